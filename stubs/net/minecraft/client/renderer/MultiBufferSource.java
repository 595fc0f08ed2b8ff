// Stand-in for the host (Minecraft, client): where drawn vertices go; nothing is drawn here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
