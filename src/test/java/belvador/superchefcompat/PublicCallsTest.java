/*
 * Checks the two helpers outside any animation. The area damage call must give each living entity
 * inside its sphere a shockwave hit and a fire hit from the caster, leave out both the caster and
 * an entity just past the radius, and hit nothing with radius 0. The tool joint lookup must
 * resolve side names to the same joints whether the armature offers an accessor or only fields
 * named Tool_L and Tool_R, and return null for a null patch.
 */
package belvador.superchefcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

class PublicCallsTest {
    /** An armature with no tool joint accessor, only the fields. */
    static class FieldArmature extends Armature {
        /**
         * The fields carry the exact names the helper looks up when the armature has no accessor,
         * and they are private, so it must reach them without one.
         */
        private final Joint Tool_L;
        private final Joint Tool_R;

        FieldArmature(Joint left, Joint right) {
            this.Tool_L = left;
            this.Tool_R = right;
        }
    }

    @Test
    void areaDamageHitsTheLivingInsideTheSphereButThePlayer() {
        ServerLevel level = new ServerLevel();
        LivingEntity player = new LivingEntity(level, 0.0D, 64.0D, 0.0D);
        LivingEntity near = new LivingEntity(level, 1.0D, 64.0D, 1.0D);
        // At (3, 66, 2) the entity is about 4.12 from the centre: beyond the radius of 4, though
        // within a cube of that half-size.
        LivingEntity inTheBoxOnly = new LivingEntity(level, 3.0D, 66.0D, 2.0D);
        Vec3 center = new Vec3(0.0D, 64.0D, 0.0D);

        // Amount 10 and radius 4 around the player's own position.
        ChefEventBridge.dealAreaDamageCurrent(level, center, player, 10.0F, 4.0F, StunType.KNOCKDOWN);

        // Each entity hit gets two hits: a shockwave at half the amount, 5.0, then an indirect
        // magic hit at the full 10.0 caused by the player.
        assertEquals(2, near.hits.size());
        EpicFightDamageSource shockwave = (EpicFightDamageSource) near.hits.get(0).source();
        assertEquals(5.0F, near.hits.get(0).amount());
        assertEquals("shockwave", shockwave.msgId);
        // The initial position is the same Vec3 object passed in.
        assertSame(center, shockwave.initialPosition);
        assertEquals(Set.of(EpicFightDamageTypeTags.FINISHER, DamageTypeTags.IS_EXPLOSION), shockwave.runtimeTags);
        assertEquals(StunType.KNOCKDOWN, shockwave.stunType);
        assertEquals(2.0F, shockwave.baseImpact);
        assertEquals("indirectMagic", near.hits.get(1).source().msgId);
        assertSame(player, near.hits.get(1).source().causingEntity);
        assertEquals(10.0F, near.hits.get(1).amount());
        // The fire hit also sets 100 ticks of fire.
        assertEquals(100, near.remainingFireTicks);
        assertTrue(inTheBoxOnly.hits.isEmpty());
        assertTrue(player.hits.isEmpty());

        // Clearing the invulnerable time means a second hit could land; with radius 0 none does,
        // since the entity is about 1.41 from the centre.
        near.invulnerableTime = 0;
        ChefEventBridge.dealAreaDamageCurrent(level, center, player, 10.0F, 0.0F, StunType.KNOCKDOWN);
        assertEquals(2, near.hits.size());
    }

    @Test
    void toolJointsComeFromTheAccessorOrTheFields() {
        Joint left = new Joint("Tool_L", 1, new OpenMatrix4f());
        Joint right = new Joint("Tool_R", 0, new OpenMatrix4f());
        LivingEntity entity = new LivingEntity(new ServerLevel(), 0.0D, 64.0D, 0.0D);
        // Right joint first, then left.
        LivingEntityPatch<LivingEntity> withAccessor = new LivingEntityPatch<>(entity, new HumanoidArmature(right, left));
        assertSame(left, ArmatureJointHelper.getToolJoint(withAccessor, "toolL"));
        // Side names match regardless of case, and toolL also means the left joint.
        assertSame(left, ArmatureJointHelper.getToolJoint(withAccessor, "LEFT"));
        assertSame(right, ArmatureJointHelper.getToolJoint(withAccessor, "main"));
        // main and null both give the right joint.
        assertSame(right, ArmatureJointHelper.getToolJoint(withAccessor, null));

        LivingEntityPatch<LivingEntity> withFields = new LivingEntityPatch<>(entity, new FieldArmature(left, right));
        assertSame(left, ArmatureJointHelper.getToolJoint(withFields, "toolL"));
        assertSame(left, ArmatureJointHelper.getToolJoint(withFields, "left"));
        assertSame(right, ArmatureJointHelper.getToolJoint(withFields, "right"));
        // A null patch yields null rather than an exception.
        assertNull(ArmatureJointHelper.getToolJoint(null, "left"));
    }
}
