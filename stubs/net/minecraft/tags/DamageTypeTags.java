// Stand-in for the host (Minecraft): the damage type tag the mod adds.
package net.minecraft.tags;

public class DamageTypeTags {
    public static final TagKey IS_EXPLOSION = new TagKey("minecraft:is_explosion");
}
