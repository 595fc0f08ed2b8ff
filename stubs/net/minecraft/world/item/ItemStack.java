// Stand-in for the host (Minecraft): an item with its tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    /**
     * A string here; Minecraft's ItemStack holds an Item.
     */
    public final String item;
    private CompoundTag tag;

    public ItemStack(String item) {
        this.item = item;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }
}
