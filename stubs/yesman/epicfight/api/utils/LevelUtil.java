// Stand-in for the host (Epic Fight): the ground fracture is not rebuilt; each call is recorded.
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LevelUtil {
    public record Fracture(LivingEntity caster, Level level, Vec3 center, double radius, boolean noSound) {
    }

    public static final List<Fracture> FRACTURES = new ArrayList<>();

    public static boolean circleSlamFracture(LivingEntity caster, Level level, Vec3 center, double radius, boolean noSound) {
        FRACTURES.add(new Fracture(caster, level, center, radius, noSound));
        return true;
    }
}
