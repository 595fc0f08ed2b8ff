// Stand-in for the host (Minecraft): a particle type known by its name.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
