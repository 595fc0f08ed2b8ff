// Stand-in for the host (Minecraft): an entity in a level, with the state the mod reads and resets.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int invulnerableTime;
    public float fallDistance;
    public int remainingFireTicks;
    private final Level level;
    private final Vec3 position;
    private float yRot;

    public Entity(Level level, double x, double y, double z) {
        this.level = level;
        this.position = new Vec3(x, y, z);
        level.entities.add(this);
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Fixed true; Minecraft's is false once the entity is removed.
     */
    public boolean isAlive() {
        return true;
    }

    public void resetFallDistance() {
        fallDistance = 0.0F;
    }

    /**
     * No fire protection cut here, which Minecraft applies to living entities.
     */
    public void setSecondsOnFire(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }
}
