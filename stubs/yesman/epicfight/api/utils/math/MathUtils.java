// Stand-in for the host (Epic Fight): applies a transform to the top of a pose stack.
package yesman.epicfight.api.utils.math;

import com.mojang.blaze3d.vertex.PoseStack;

public class MathUtils {
    public static void mulStack(PoseStack poseStack, OpenMatrix4f matrix) {
        poseStack.poses.peek().mul(OpenMatrix4f.exportToMojangMatrix(matrix));
    }
}
