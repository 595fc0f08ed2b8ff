// Stand-in for the host (Epic Fight): the Epic Fight damage sources the mod deals.
package yesman.epicfight.world.damagesource;

import net.minecraft.world.entity.Entity;

public class EpicFightDamageSources {
    public static EpicFightDamageSource shockwave(Entity owner) {
        return new EpicFightDamageSource("shockwave", owner);
    }
}
