// Stand-in for the host (Minecraft, client): the overlay of an item drawn with no hurt or white flash.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 10 << 16;
}
