/*
 * Attaches a timed event to one specific animation, picked by its registry name, and when that
 * event fires it runs a ground split, VFX, and a server-side spread of flame, smoke and lava
 * particles plus a ground fracture in front of the player. patchAnimation is the entry point and
 * records each patched instance in PATCHED so repeat calls never add a second event. addEvent
 * wraps a dynamic proxy in an InTimeEvent at 1.05F and hands it to the animation's addEvents; the
 * proxy's fire forwards to fire. All game types are reached by reflection, and most lookups try
 * several member names in turn.
 */
package belvador.superchefcompat;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Random;
import java.util.Set;

public final class InnateImpactEffects {
    /**
     * Keyed by identity, not equals, so each distinct animation object is tracked separately;
     * guarded by synchronizing on the set because IdentityHashMap is not thread-safe.
     */
    private static final Set<Object> PATCHED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Random RANDOM = new Random();

    private InnateImpactEffects() {
    }

    public static void patchAnimation(Object animation) {
        if (animation == null) return;

        try {
            Object registryName = invoke0(animation, "getRegistryName");
            // Any other animation returns here without being recorded in PATCHED.
            if (registryName == null || !"super_chef:biped/super_chef_y_c".equals(String.valueOf(registryName))) return;

            synchronized (PATCHED) {
                // add returns false for an instance already seen, so a second call never attaches
                // a duplicate event.
                if (!PATCHED.add(animation)) return;
            }

            addEvent(animation, 1.05F);
        } catch (Throwable t) {
            System.err.println("[SuperChef Compat] Could not attach innate impact effects: " + t);
            t.printStackTrace();
        }
    }

    private static void addEvent(Object animation, float time) throws Exception {
        // Classes are resolved through the animation's own loader so their types match the ones
        // its addEvents method expects.
        ClassLoader loader = animation.getClass().getClassLoader();

        Class<?> animationEventClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent", true, loader);
        Class<?> eventClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$Event", true, loader);
        Class<?> e0Class = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$E0", true, loader);
        Class<?> sideClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$Side", true, loader);
        Class<?> inTimeClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$InTimeEvent", true, loader);

        @SuppressWarnings("unchecked")
        Enum<?> both = Enum.valueOf(sideClass.asSubclass(Enum.class), "BOTH");

        // The proxy implements E0: fire passes its first argument on, toString, hashCode and
        // equals use identity, and every other method returns null.
        Object handler = Proxy.newProxyInstance(loader, new Class<?>[]{e0Class}, (proxy, method, args) -> {
            String name = method.getName();
            if ("fire".equals(name)) {
                if (args != null && args.length > 0) fire(args[0]);
                return null;
            }
            if ("toString".equals(name)) return "SuperChefCompatInnateImpact";
            if ("hashCode".equals(name)) return System.identityHashCode(proxy);
            if ("equals".equals(name)) return proxy == (args == null ? null : args[0]);
            return null;
        });

        Method create = inTimeClass.getMethod("create", float.class, eventClass, sideClass);
        Object event = create.invoke(null, time, handler, both);

        // addEvents takes an array whose component type is AnimationEvent, so a one-element array
        // of exactly that type is built.
        Object array = Array.newInstance(animationEventClass, 1);
        Array.set(array, 0, event);

        Method addEvents = null;
        // Uses the first public one-argument addEvents whose parameter is an AnimationEvent array,
        // and throws if none exists.
        for (Method method : animation.getClass().getMethods()) {
            if (!method.getName().equals("addEvents") || method.getParameterCount() != 1) continue;
            Class<?> param = method.getParameterTypes()[0];
            if (param.isArray() && param.getComponentType().equals(animationEventClass)) {
                addEvents = method;
                break;
            }
        }

        if (addEvents == null) throw new NoSuchMethodException("StaticAnimation.addEvents(AnimationEvent[])");
        addEvents.invoke(animation, array);
    }

    public static void fire(Object event) {
        if (event == null) return;

        try {
            // Each stage has its own try, so a failure in one still lets the later stages run;
            // only the last stage logs its failure.
            ChefEventBridge.groundSplit(event, 15.0D, 0.0D, -12.0D, 0.0D, 15.0F);
        } catch (Throwable ignored) {
        }

        try {
            ChefRuntimeCompat.fireVfx(event);
        } catch (Throwable ignored) {
        }

        // Extra server-side impact: a forward fan of flame + smoke + lava and a ground fracture.
        try {
            fullSpreadImpact(event);
        } catch (Throwable t) {
            System.err.println("[SuperChef Compat] Innate impact fallback failed: " + t);
        }
    }

    private static void fullSpreadImpact(Object event) throws Exception {
        Object player = invoke0(event, "getOriginal");
        if (player == null) return;

        Object level = invoke0Any(player, "level", "m_9236_");
        if (level == null) return;

        // Particles and the fracture are spawned only when the level is a ServerLevel.
        if (!Class.forName("net.minecraft.server.level.ServerLevel").isInstance(level)) return;

        double px = number(invoke0Any(player, "getX", "m_20185_"));
        double py = number(invoke0Any(player, "getY", "m_20186_"));
        double pz = number(invoke0Any(player, "getZ", "m_20189_"));

        // A non-numeric yaw counts as 0. Example: yaw 0 gives fx 0 and fz 1, so the centre is (px,
        // pz + 5); yaw 90 gives fx -1 and fz ≈ 0, so the centre is (px - 5, pz).
        float yaw = (float) number(invoke0Any(event, "getYRot"));
        double yawRad = Math.toRadians(yaw);
        double fx = -Math.sin(yawRad);
        double fz = Math.cos(yawRad);

        // Centre the effect five blocks in front of the player.
        double cx = px + fx * 5.0D;
        double cy = py + 0.15D;
        double cz = pz + fz * 5.0D;

        Class<?> particleTypes = Class.forName("net.minecraft.core.particles.ParticleTypes");
        Object flame = staticFieldAny(particleTypes, "FLAME", "f_123744_");
        Object lava = staticFieldAny(particleTypes, "LAVA", "f_123741_");
        // Returns the first field that exists, or null if none does; sendParticles skips a null
        // particle.
        Object smoke = staticFieldAny(particleTypes, "LARGE_SMOKE", "f_123755_", "CAMPFIRE_COSY_SMOKE");

        // Arguments are count, then x/y/z spread, then speed: 95 flame, 45 smoke and 22 lava, each
        // layer slightly tighter than the one before.
        sendParticles(level, flame, cx, cy, cz, 95, 2.4D, 0.9D, 2.4D, 0.045D);
        sendParticles(level, smoke, cx, cy + 0.20D, cz, 45, 2.1D, 0.7D, 2.1D, 0.025D);
        sendParticles(level, lava, cx, cy + 0.10D, cz, 22, 1.8D, 0.5D, 1.8D, 0.030D);

        // Ground fracture at the impact centre, if Epic Fight's LevelUtil offers it.
        try {
            // The fracture is centred 0.90 below the player's y at the horizontal impact centre.
            Object center = Class.forName("net.minecraft.world.phys.Vec3")
                    .getConstructor(double.class, double.class, double.class)
                    .newInstance(cx, py - 0.90D, cz);

            Class<?> levelUtil = Class.forName("yesman.epicfight.api.utils.LevelUtil");
            // Calls the first public static five-argument circleSlamFracture with player, level,
            // centre, 8.0 and false; any failure is ignored.
            for (Method m : levelUtil.getMethods()) {
                if (!m.getName().equals("circleSlamFracture")) continue;
                if (!Modifier.isStatic(m.getModifiers())) continue;
                if (m.getParameterCount() != 5) continue;
                m.invoke(null, player, level, center, 8.0D, false);
                return;
            }
        } catch (Throwable ignored) {
            // The fracture is optional.
        }
    }

    private static void sendParticles(Object level, Object particle, double x, double y, double z,
                                      int count, double dx, double dy, double dz, double speed) throws Exception {
        if (particle == null) return;
        // Picks the first nine-parameter method under either name whose fifth parameter is int and
        // whose first accepts the particle; if none matches, nothing is spawned.
        for (Method m : level.getClass().getMethods()) {
            if (!m.getName().equals("sendParticles") && !m.getName().equals("m_8767_")) continue;
            if (m.getParameterCount() != 9) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p[4] != int.class) continue;
            if (!p[0].isInstance(particle)) continue;
            m.invoke(level, particle, x, y, z, count, dx, dy, dz, speed);
            return;
        }
    }

    private static Object invoke0(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    /**
     * Returns the result of the first name that invokes successfully. If every name fails, it
     * rethrows the last failure when that is an Exception; it throws NoSuchMethodException when no
     * names are given or the last failure was an Error.
     */
    private static Object invoke0Any(Object target, String... methods) throws Exception {
        Throwable last = null;
        for (String method : methods) {
            try {
                return invoke0(target, method);
            } catch (Throwable t) {
                last = t;
            }
        }
        if (last instanceof Exception) throw (Exception) last;
        throw new NoSuchMethodException();
    }

    private static Object staticFieldAny(Class<?> cls, String... names) {
        for (String name : names) {
            try {
                return cls.getField(name).get(null);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Null and anything that is not a Number become 0.0.
     */
    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0D;
    }
}
