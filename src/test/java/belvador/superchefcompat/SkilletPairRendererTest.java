/*
 * Checks the registered skillet pair renderer. Loading on the client side, it takes the provider
 * under superchefcompat:skillet_pair, renders with one turned and one plain joint matrix, and
 * reads the shared drawn list: two skillet stacks, model data 1 on the right joint and 2 on the
 * left, each moved by an offset applied in its joint's space. The held stack must stay untagged
 * and the pose stack must end with the single pose it began with.
 */
package belvador.superchefcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

class SkilletPairRendererTest {
    /**
     * Transforming the zero vector through the drawn pose gives the position where the item's
     * origin lands.
     */
    private static void assertDrawn(ItemRenderer.Drawn drawn, int modelData, float x, float y, float z) {
        assertEquals("super_chef:skillet", drawn.stack().item);
        assertEquals(modelData, drawn.stack().getTag().getInt("CustomModelData"));
        Vector3f origin = drawn.pose().transformPosition(new Vector3f());
        assertEquals(x, origin.x, 1.0E-5F);
        assertEquals(y, origin.y, 1.0E-5F);
        assertEquals(z, origin.z, 1.0E-5F);
    }

    @Test
    void theRegisteredRendererDrawsTheSpatulaRightAndTheSkilletLeft() {
        PatchedRenderersEvent.RegisterItemRenderer event = new PatchedRenderersEvent.RegisterItemRenderer();
        // Only a client load registers the renderer listener, so the event would come back empty
        // on the server side.
        TestHost.loadMod(Dist.CLIENT).post(event);
        RenderItemBase renderer = event.providers.get(new ResourceLocation("superchefcompat", "skillet_pair")).apply(new JsonObject());
        // Tool_R has id 0 and Tool_L id 1. The right joint is turned a quarter about Y, so the
        // renderer's offset, applied in joint space, is turned with it.
        OpenMatrix4f[] joints = {OpenMatrix4f.createTranslation(1.0F, 2.0F, 3.0F).rotateDeg(90.0F, Vec3f.Y_AXIS), OpenMatrix4f.createTranslation(4.0F, 5.0F, 6.0F)};
        ItemStack held = new ItemStack("super_chef:skillet");
        PoseStack poseStack = new PoseStack();
        // The drawn list is shared between renders, so it is emptied before this one.
        List<ItemRenderer.Drawn> drawn = Minecraft.m_91087_().m_91291_().drawn;
        drawn.clear();

        renderer.renderItemInHand(held, TestHost.player(new ServerLevel(), 0.0D, 64.0D, 0.0D, 0.0F), InteractionHand.MAIN_HAND, joints, null, poseStack, 15728880, 0.0F);

        assertEquals(2, drawn.size());
        assertDrawn(drawn.get(0), 1, 0.87F, 2.0F, 3.0F);
        // The left joint is not turned, so its origin (3.9, 5, 5.87) is the joint's (4, 5, 6)
        // moved by -0.1 in x and -0.13 in z.
        assertDrawn(drawn.get(1), 2, 3.9F, 5.0F, 5.87F);
        // The tags go on the drawn copies, never on the held stack.
        assertNull(held.getTag());
        // A single pose left means every push during the render was popped.
        assertEquals(1, poseStack.poses.size());
        assertNull(CuisineItemStackHelper.right(null));
    }
}
