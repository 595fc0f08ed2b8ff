// Stand-in for the host (Minecraft): the server's level, recording the particles it sends to players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Particles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    public final List<Particles> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    /**
     * Returns count; Minecraft returns the number of players the particles were sent to.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count, dx, dy, dz, speed));
        return count;
    }
}
