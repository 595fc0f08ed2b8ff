/*
 * Draws a paired item as two stacks, one on each tool joint of the entity's armature. For each
 * hand it builds a local offset and rotation and multiplies it in front of that joint's animated
 * transform. The result is applied to poseStack between a bracketing pair of calls, so one hand's
 * transform is undone before the next, and the hand's stack comes from CuisineItemStackHelper.
 */
package belvador.superchefcompat;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.model.armature.types.ToolHolderArmature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class SkilletPairRenderer extends RenderItemBase {
    public SkilletPairRenderer() {
        super(new JsonObject());
    }

    @Override
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entityPatch, InteractionHand hand, OpenMatrix4f[] transformMatrices, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        // The armature must be a ToolHolderArmature; any other type throws ClassCastException
        // here.
        Joint rightHand = ((ToolHolderArmature)entityPatch.getArmature()).rightToolJoint();
        // The offset of -0.13 on z and the -90° turn about X are applied in the joint's own space,
        // then combined with that joint's entry in transformMatrices, indexed by joint id.
        OpenMatrix4f rightMatrix = new OpenMatrix4f().translate(0.0f, 0.0f, -0.13f).rotateDeg(-90.0f, Vec3f.X_AXIS).mulFront(transformMatrices[rightHand.getId()]);
        poseStack.m_85836_();
        MathUtils.mulStack(poseStack, rightMatrix);
        Minecraft.m_91087_().m_91291_().m_269128_((ItemStack) CuisineItemStackHelper.right(stack), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight, OverlayTexture.f_118083_, poseStack, buffer, null, 0);
        poseStack.m_85849_();
        Joint leftHand = ((ToolHolderArmature)entityPatch.getArmature()).leftToolJoint();
        // Same pattern for the left hand with a -0.1 x offset, -125° about X and 90° about Y, then
        // rotate with 0.4 rather than the degree variant about Z.
        OpenMatrix4f leftMatrix = new OpenMatrix4f().translate(-0.1f, 0.0f, -0.13f).rotateDeg(-125.0f, Vec3f.X_AXIS).rotateDeg(90.0f, Vec3f.Y_AXIS).rotate(0.4f, Vec3f.Z_AXIS).mulFront(transformMatrices[leftHand.getId()]);
        poseStack.m_85836_();
        MathUtils.mulStack(poseStack, leftMatrix);
        // The left stack is also drawn with the THIRD_PERSON_RIGHT_HAND display context.
        Minecraft.m_91087_().m_91291_().m_269128_((ItemStack) CuisineItemStackHelper.left(stack), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight, OverlayTexture.f_118083_, poseStack, buffer, null, 0);
        poseStack.m_85849_();
    }
}
