/*
 * Checks the impact effects the patched y_a and y_c produce when played: on a server level, the
 * particles sent (kind, count, position, spread), the fracture made and the ground splits
 * recorded; on a client level, that only the ground splits run and the innate stack stays. The
 * shared split and fracture lists are cleared before each test so each one counts only its own
 * records.
 */
package belvador.superchefcompat;

import static belvador.superchefcompat.TestHost.assertSent;
import static belvador.superchefcompat.TestHost.chef;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.merlin204.super_chef.gameassets.ChefAnimations;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class ImpactEffectsTest {
    @BeforeAll
    static void loadMod() {
        TestHost.loadMod(Dist.DEDICATED_SERVER);
    }

    @BeforeEach
    void clearRecords() {
        ChefAnimations.GROUND_SPLITS.clear();
        LevelUtil.FRACTURES.clear();
    }

    @Test
    void playingYaSendsFlameToEachToolJoint() {
        StaticAnimation yA = chef("y_a", 1.0F);
        TestHost.reload(yA);
        ServerLevel level = new ServerLevel();
        // The last argument is the yaw; 0 here leaves the joint positions turned only by the half
        // turn the comment below describes.
        PlayerPatch<LivingEntity> player = TestHost.player(level, 10.0D, 64.0D, 10.0D, 0.0F);

        player.getAnimator().playAnimation(yA, 1.0F);

        // Yaw 0 leaves the model matrix alone, and the half turn about Y maps a joint at (x, y, z) to
        // (-x, y, -z): Tool_R (-0.4, 0.8, 0.3) stands at (10.4, 64.8, 9.7), Tool_L at (9.6, 64.8, 9.7).
        assertEquals(6, level.particles.size());
        // Three pairs, each sent to the right tool joint first and the left second.
        for (int i = 0; i < 6; i += 2) {
            assertSent(level.particles.get(i), ParticleTypes.FLAME, 50, 10.4D, 66.0D, 9.7D);
            assertSent(level.particles.get(i + 1), ParticleTypes.FLAME, 50, 9.6D, 66.0D, 9.7D);
        }
        ServerLevel.Particles sent = level.particles.get(0);
        // Spread of 0.1 on each axis and speed 1.0, checked on the first particle only.
        assertEquals(List.of(0.1D, 0.1D, 0.1D, 1.0D), List.of(sent.dx(), sent.dy(), sent.dz(), sent.speed()));
        // y_a also records one ground split, with damage 5.
        assertEquals(1, ChefAnimations.GROUND_SPLITS.size());
        assertEquals(5.0F, ChefAnimations.GROUND_SPLITS.get(0).damage());
    }

    @Test
    void theInnateImpactFansOutFiveBlocksAheadOfTheYaw() {
        // Built with length 1.2 here rather than 3.0.
        StaticAnimation yC = chef("y_c", 1.2F);
        TestHost.reload(yC);
        ServerLevel level = new ServerLevel();
        // Yaw 90 faces negative x in Minecraft's convention, so five blocks ahead of (10, 64, 10)
        // is (5, 64, 10).
        PlayerPatch<LivingEntity> player = TestHost.player(level, 10.0D, 64.0D, 10.0D, 90.0F);

        player.getAnimator().playAnimation(yC, 1.0F);

        // Two flames from other events come first, then the impact's flame, large smoke and lava.
        assertEquals(5, level.particles.size());
        assertEquals(List.of(ParticleTypes.FLAME, ParticleTypes.FLAME), level.particles.subList(0, 2).stream().map(ServerLevel.Particles::type).toList());
        // The impact particles share the centre (5, 10) in x and z but rise 0.15, 0.35 and 0.25
        // above the feet, with 95, 45 and 22 particles.
        assertSent(level.particles.get(2), ParticleTypes.FLAME, 95, 5.0D, 64.15D, 10.0D);
        assertSent(level.particles.get(3), ParticleTypes.LARGE_SMOKE, 45, 5.0D, 64.35D, 10.0D);
        assertSent(level.particles.get(4), ParticleTypes.LAVA, 22, 5.0D, 64.25D, 10.0D);
        LevelUtil.Fracture fracture = LevelUtil.FRACTURES.get(0);
        assertEquals(5.0D, fracture.center().x, 1.0E-9D);
        // The fracture sits 0.9 below the feet at the same x and z, with radius 8, and its caster
        // is the player entity.
        assertEquals(63.1D, fracture.center().y, 1.0E-9D);
        assertEquals(10.0D, fracture.center().z, 1.0E-9D);
        assertEquals(8.0D, fracture.radius());
        assertEquals(player.getOriginal(), fracture.caster());
        assertEquals(1, ChefAnimations.GROUND_SPLITS.size());
    }

    @Test
    void onAClientLevelOnlyTheGroundSplitsRun() throws Throwable {
        StaticAnimation yC = chef("y_c", 3.0F);
        TestHost.reload(yC);
        // The level built with true is the client level this test is named for.
        PlayerPatch<LivingEntity> player = TestHost.player(new Level(true), 10.0D, 64.0D, 10.0D, 0.0F);

        String err = TestHost.stderr(() -> player.getAnimator().playAnimation(yC, 1.0F));

        // Skipping the server-only effects writes nothing to stderr.
        assertEquals("", err);
        // Both ground splits still run, but no fracture is made and the stack stays at 3, so the
        // reset happens only on the server.
        assertEquals(2, ChefAnimations.GROUND_SPLITS.size());
        assertTrue(LevelUtil.FRACTURES.isEmpty());
        assertEquals(3, player.getSkill(SkillSlots.WEAPON_INNATE).stack);
    }
}
