// Stand-in for the host (Minecraft): the particle types the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
    public static final SimpleParticleType LAVA = new SimpleParticleType("lava");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("large_smoke");
}
