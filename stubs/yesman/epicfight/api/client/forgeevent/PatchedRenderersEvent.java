// Stand-in for the host (Epic Fight, client): posted on each mod bus so that mods hand in their item renderers.
package yesman.epicfight.api.client.forgeevent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public class PatchedRenderersEvent {
    public static class RegisterItemRenderer extends PatchedRenderersEvent {
        public final Map<ResourceLocation, Function<JsonElement, RenderItemBase>> providers = new HashMap<>();

        public void addItemRenderer(ResourceLocation id, Function<JsonElement, RenderItemBase> provider) {
            providers.put(id, provider);
        }
    }
}
