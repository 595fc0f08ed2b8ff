// Stand-in for the host (Epic Fight): the damage tag the mod adds.
package yesman.epicfight.world.damagesource;

import net.minecraft.tags.TagKey;

public class EpicFightDamageTypeTags {
    public static final TagKey FINISHER = new TagKey("epicfight:finisher");
}
