// Stand-in for the host (Minecraft): how an item is held when drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND
}
