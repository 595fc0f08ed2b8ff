// Stand-in for the host (Minecraft): a living entity that takes hits, each followed by a short invulnerability.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public record Hit(DamageSource source, float amount) {
    }

    public final List<Hit> hits = new ArrayList<>();
    public float health = 20.0F;

    public LivingEntity(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }

    public boolean hurt(DamageSource source, float amount) {
        // Any invulnerability blocks here; Minecraft blocks only above 10 ticks, and not a bigger
        // hit.
        if (invulnerableTime > 0 || !isAlive()) {
            return false;
        }
        hits.add(new Hit(source, amount));
        health -= amount;
        invulnerableTime = 20;
        return true;
    }
}
