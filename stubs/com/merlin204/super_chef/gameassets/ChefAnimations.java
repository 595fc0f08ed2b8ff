// Stand-in for the host (Super Chef): the ground split is not rebuilt; each call is recorded.
package com.merlin204.super_chef.gameassets;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ChefAnimations {
    public record GroundSplit(LivingEntityPatch<?> entitypatch, double x, double y, double z, double range, float damage) {
    }

    public static final List<GroundSplit> GROUND_SPLITS = new ArrayList<>();

    public static void groundSplit(LivingEntityPatch<?> entitypatch, double x, double y, double z, double range, float damage) {
        GROUND_SPLITS.add(new GroundSplit(entitypatch, x, y, z, range, damage));
    }
}
