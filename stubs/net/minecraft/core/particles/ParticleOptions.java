// Stand-in for the host (Minecraft): a particle that can be sent.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
