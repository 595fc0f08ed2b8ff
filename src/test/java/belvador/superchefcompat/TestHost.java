/*
 * Plays the loader and the game for the mod's tests. loadMod sets the side and constructs the mod
 * against a fresh mod bus, and reload registers animations, then runs every server reload listener
 * added through MinecraftForge.EVENT_BUS. player builds an entity patch in a given level. The
 * other helpers check a recorded particle send or capture what an action writes to standard error.
 */
package belvador.superchefcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.function.Executable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Does the loader's and the game's part for the tests, as the example does. */
final class TestHost {
    private TestHost() {
    }

    /** Constructs the mod as Forge does and returns its mod bus. */
    static IEventBus loadMod(Dist dist) {
        // The side is static and is set before construction, so the mod's constructor sees the
        // test's side; it also stays set for later tests in the same JVM.
        FMLEnvironment.dist = dist;
        // begin() makes a fresh context and bus, so listeners left by an earlier test's mod are
        // not on it.
        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        new SuperChefCompat();
        return modBus;
    }

    /** Epic Fight loads the animations, then the server's reload listeners run, the mod's among them. */
    static void reload(StaticAnimation... animations) {
        for (StaticAnimation animation : animations) {
            // Registered before the event is posted so the listeners see them; a repeated name
            // replaces the earlier animation.
            AnimationManager.getInstance().register(animation);
        }
        // The listeners run after post returns, in the order they were added, and each is given
        // null as its resource manager.
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        event.getListeners().forEach(listener -> listener.reload(null));
    }

    static StaticAnimation chef(String name, float totalTime) {
        // For example chef("slash", 1.2F) gives an animation named
        // super_chef:biped/super_chef_slash.
        return new StaticAnimation("super_chef:biped/super_chef_" + name, totalTime);
    }

    /** A player whose right tool joint sits at (-0.4, 0.8, 0.3) and left at (0.4, 0.8, 0.3) in the model, with an innate stack of 3. */
    static PlayerPatch<LivingEntity> player(Level level, double x, double y, double z, float yaw) {
        // The constructor adds the entity to level.entities, so getEntitiesOfClass on that level
        // can find it.
        LivingEntity player = new LivingEntity(level, x, y, z);
        player.setYRot(yaw);
        PlayerPatch<LivingEntity> patch = new PlayerPatch<>(player, new HumanoidArmature(
                new Joint("Tool_R", 0, OpenMatrix4f.createTranslation(-0.4F, 0.8F, 0.3F)),
                new Joint("Tool_L", 1, OpenMatrix4f.createTranslation(0.4F, 0.8F, 0.3F))));
        patch.skills.put(SkillSlots.WEAPON_INNATE, new SkillContainer(new Skill(new SkillBuilder()), 3));
        return patch;
    }

    /**
     * Type and count must match exactly, and coordinates within 1.0E-4; spread and speed are not
     * compared.
     */
    static void assertSent(ServerLevel.Particles sent, ParticleOptions type, int count, double x, double y, double z) {
        assertEquals(type, sent.type());
        assertEquals(count, sent.count());
        assertEquals(x, sent.x(), 1.0E-4D);
        assertEquals(y, sent.y(), 1.0E-4D);
        assertEquals(z, sent.z(), 1.0E-4D);
    }

    /** What the action printed to standard error. */
    static String stderr(Executable action) throws Throwable {
        // Kept so the finally block restores it even when the action throws, in which case the
        // exception propagates.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            action.execute();
        } finally {
            System.setErr(err);
        }
        // Decoded with the default charset, the same one the PrintStream encoded with.
        return captured.toString();
    }
}
