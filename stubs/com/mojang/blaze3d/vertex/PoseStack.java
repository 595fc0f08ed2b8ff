// Stand-in for the host (Minecraft, client): a stack of pose matrices, reached by its SRG names.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    public final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    /** pushPose */
    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    /** popPose */
    public void m_85849_() {
        poses.pop();
    }
}
