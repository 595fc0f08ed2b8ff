/*
 * Gives a fixed playback speed for a chef animation: the table speed for its registry name times
 * BOOST. Because the base comes from the table and not from the current speed, every call for an
 * animation returns the same value. For example, super_chef_b_b_c gives 0.80 × 1.03 = 0.824. NaN
 * marks any animation without a fixed speed.
 */
package belvador.superchefcompat;

import java.util.Map;

/**
 * Non-compounding +3% multiplier applied to the original Super Chef animation speeds.
 */
public final class FixedChefSpeed {
    /**
     * For example, 1.20 × 1.03 gives 1.236.
     */
    private static final float BOOST = 1.03f;
    /**
     * These equal the speeds ChefSkillBootstrap.build passes for the same animations.
     * Map.ofEntries gives an immutable map and throws at class initialisation if a key is
     * repeated.
     */
    private static final Map<String, Float> ORIGINAL_SPEEDS = Map.ofEntries(
            Map.entry("super_chef:biped/super_chef_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_a_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_a_a_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_a_a_b", 1.00f),
            Map.entry("super_chef:biped/super_chef_a_a_c", 1.10f),
            Map.entry("super_chef:biped/super_chef_b", 1.10f),
            Map.entry("super_chef:biped/super_chef_b_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_b_a_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_b_a_b", 1.00f),
            Map.entry("super_chef:biped/super_chef_b_a_c", 1.00f),
            Map.entry("super_chef:biped/super_chef_a_b", 1.00f),
            Map.entry("super_chef:biped/super_chef_a_b_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_a_b_b", 1.00f),
            Map.entry("super_chef:biped/super_chef_a_b_c", 1.00f),
            Map.entry("super_chef:biped/super_chef_b_b", 1.10f),
            Map.entry("super_chef:biped/super_chef_b_b_a", 1.20f),
            Map.entry("super_chef:biped/super_chef_b_b_b", 0.90f),
            Map.entry("super_chef:biped/super_chef_b_b_c", 0.80f),
            Map.entry("super_chef:biped/super_chef_y_a", 0.80f),
            Map.entry("super_chef:biped/super_chef_y_b", 0.80f),
            Map.entry("super_chef:biped/super_chef_y_c", 1.00f)
    );

    private FixedChefSpeed() {
    }

    /**
     * The key is the toString of the result of a public getRegistryName(). A null holder, null id,
     * unknown name or any thrown error returns NaN, which callers must test with Float.isNaN
     * because NaN never equals itself.
     */
    public static float get(Object animationHolder) {
        if (animationHolder == null) return Float.NaN;
        try {
            Object id = animationHolder.getClass().getMethod("getRegistryName").invoke(animationHolder);
            if (id == null) return Float.NaN;
            Float original = ORIGINAL_SPEEDS.get(id.toString());
            return original == null ? Float.NaN : original * BOOST;
        } catch (Throwable t) {
            return Float.NaN;
        }
    }
}
