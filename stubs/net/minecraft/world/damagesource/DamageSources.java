// Stand-in for the host (Minecraft): the damage sources an entity can deal.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource indirectMagic(Entity source, Entity causingEntity) {
        return new DamageSource("indirectMagic", causingEntity);
    }
}
