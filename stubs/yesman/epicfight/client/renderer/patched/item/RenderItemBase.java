// Stand-in for the host (Epic Fight, client): draws an item held by an entity patch.
package yesman.epicfight.client.renderer.patched.item;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class RenderItemBase {
    public RenderItemBase(JsonElement jsonElement) {
    }

    public abstract void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entityPatch, InteractionHand hand, OpenMatrix4f[] transformMatrices, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks);
}
