/*
 * Checks what the reload patch does to the chef animations on a dedicated server load: the timed
 * events each one ends up with, and the no-gravity span of y_c, after two reloads in a row.
 * Further tests play y_c to see the innate stack and fall distance reset and two ground splits
 * recorded, play the listed animations to see their fixed speed held on every tick, and load
 * ChefEventBridge without super_chef classes to see a ground split logged rather than thrown. The
 * mod is loaded once for the class.
 */
package belvador.superchefcompat;

import static belvador.superchefcompat.TestHost.chef;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.merlin204.super_chef.gameassets.ChefAnimations;
import com.merlin204.super_chef.gameassets.ChefAnimations.GroundSplit;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import yesman.epicfight.api.animation.property.AnimationEvent.InTimeEvent;
import yesman.epicfight.api.animation.property.AnimationProperty.ActionAnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class AnimationEventsTest {
    @BeforeAll
    static void loadMod() {
        TestHost.loadMod(Dist.DEDICATED_SERVER);
    }

    /**
     * Each event becomes its time and side, so a float such as 0.38333333 is compared as printed.
     */
    private static List<String> events(StaticAnimation animation) {
        return animation.events.stream().map(event -> ((InTimeEvent) event).time + " " + event.side).toList();
    }

    @Test
    void reloadRestoresEachAnimationsEventsOnce() {
        StaticAnimation yA = chef("y_a", 1.0F);
        StaticAnimation yB = chef("y_b", 1.0F);
        StaticAnimation yC = chef("y_c", 3.0F);
        StaticAnimation aBC = chef("a_b_c", 1.2F);
        StaticAnimation bBB = chef("b_b_b", 1.0F);
        StaticAnimation a = chef("a", 0.6F);
        StaticAnimation idle = new StaticAnimation("epicfight:biped/living/idle", 1.0F);
        // The second reload runs every patcher again over the same animations; the lists below
        // must still show each event once, in the order added.
        TestHost.reload(yA, yB, yC, aBC, bBB, a, idle);
        TestHost.reload();

        assertEquals(List.of("0.38333333 BOTH", "0.05 SERVER", "0.1 SERVER", "0.15 SERVER"), events(yA));
        assertEquals(List.of("0.41666666 BOTH", "0.05 SERVER", "0.1 SERVER", "0.15 SERVER"), events(yB));
        // Events compare as ordered lists, so a change in the order the patchers add them fails
        // this check even with the same contents.
        assertEquals(List.of("0.01 SERVER", "1.3333334 BOTH", "0.01 SERVER", "2.95 SERVER", "1.05 BOTH"), events(yC));
        assertEquals(List.of("0.96666664 BOTH"), events(aBC));
        assertEquals(List.of("0.5833333 BOTH"), events(bBB));
        // The a animation and the living idle animation get no timed events.
        assertEquals(List.of(), events(a));
        assertEquals(List.of(), events(idle));

        TimePairList noGravity = yC.getProperty(ActionAnimationProperty.NO_GRAVITY_TIME).orElseThrow();
        // The span covers both 0 and a time far past the 3.0 length, so gravity stays off for the
        // whole of y_c, while y_a gets no such property.
        assertTrue(noGravity.isTimeInPairs(0.0F) && noGravity.isTimeInPairs(1.0E6F));
        assertFalse(yA.getProperty(ActionAnimationProperty.NO_GRAVITY_TIME).isPresent());
    }

    @Test
    void playingYcOnTheServerResetsTheStackAndTheFallAndSplitsTheGround() {
        StaticAnimation yC = chef("y_c", 3.0F);
        TestHost.reload(yC);
        PlayerPatch<LivingEntity> player = TestHost.player(new ServerLevel(), 10.0D, 64.0D, 10.0D, 0.0F);
        // A nonzero fall distance lets the assertion below show that the animation reset it.
        player.getOriginal().fallDistance = 12.0F;
        // The ground split list is shared and only grows, so it is cleared before the play.
        ChefAnimations.GROUND_SPLITS.clear();

        player.getAnimator().playAnimation(yC, 1.0F);

        assertEquals(0, player.getSkill(SkillSlots.WEAPON_INNATE).stack);
        assertEquals(0.0F, player.getOriginal().fallDistance);
        GroundSplit split = new GroundSplit(player, 15.0D, 0.0D, -12.0D, 0.0D, 15.0F);
        // The innate impact at 1.05 splits the ground with the same values as the event at 1.3333.
        assertEquals(List.of(split, split), ChefAnimations.GROUND_SPLITS);
    }

    @Test
    void listedAnimationsPlayAtTheirFixedSpeedEveryTick() {
        StaticAnimation a = chef("a", 0.6F);
        StaticAnimation bBC = chef("b_b_c", 1.0F);
        StaticAnimation idle = new StaticAnimation("epicfight:biped/living/idle", 1.0F);
        TestHost.reload(a, bBC, idle);
        PlayerPatch<LivingEntity> player = TestHost.player(new ServerLevel(), 0.0D, 64.0D, 0.0D, 0.0F);

        // 2.0 is asked for, yet every tick must report 1.236, and there must be more than one tick
        // to check.
        List<Float> speeds = player.getAnimator().playAnimation(a, 2.0F);
        assertTrue(speeds.size() > 1);
        speeds.forEach(speed -> assertEquals(1.236F, speed, 1.0E-5F));
        player.getAnimator().playAnimation(bBC, 1.0F).forEach(speed -> assertEquals(0.824F, speed, 1.0E-5F));
        // Idle has no modifier, so the requested 0.7 passes through exactly.
        player.getAnimator().playAnimation(idle, 0.7F).forEach(speed -> assertEquals(0.7F, speed));
    }

    @Test
    void aGroundSplitWithoutSuperChefIsLoggedNotThrown() throws Throwable {
        URL classes = ChefEventBridge.class.getProtectionDomain().getCodeSource().getLocation();
        // The loader reads the mod's own classes but delegates to the platform loader, not the
        // application class path, and refuses every super_chef class, so ChefEventBridge loads
        // while its reference to super_chef fails once reached.
        ClassLoader withoutSuperChef = new URLClassLoader(new URL[]{classes}, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.merlin204.super_chef.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // Looked up by reflection with the bridge's parameter types: an Object, four doubles and a
        // float.
        Method groundSplit = withoutSuperChef.loadClass(ChefEventBridge.class.getName())
                .getMethod("groundSplit", Object.class, double.class, double.class, double.class, double.class, float.class);

        String err = TestHost.stderr(() -> groundSplit.invoke(null, new Object(), 0.0D, 0.0D, 0.0D, 0.0D, 5.0F));
        // The logged line must name ClassNotFoundException, showing the missing class was caught
        // and reported.
        assertTrue(err.contains("[SuperChef Compat] groundSplit failed: java.lang.ClassNotFoundException"), err);
    }
}
