// Stand-in for the host (Epic Fight): a damage source that keeps what the mod sets on it.
package yesman.epicfight.world.damagesource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Only stores a hit's stun type, base impact, start position and added tags; each setter returns
 * this for chaining.
 */
public class EpicFightDamageSource extends DamageSource {
    public final Set<TagKey> runtimeTags = new HashSet<>();
    public Vec3 initialPosition;
    public StunType stunType;
    public float baseImpact;

    public EpicFightDamageSource(String msgId, Entity causingEntity) {
        super(msgId, causingEntity);
    }

    public EpicFightDamageSource setInitialPosition(Vec3 initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public EpicFightDamageSource addRuntimeTag(TagKey tag) {
        runtimeTags.add(tag);
        return this;
    }

    public EpicFightDamageSource setStunType(StunType stunType) {
        this.stunType = stunType;
        return this;
    }

    public EpicFightDamageSource setBaseImpact(float baseImpact) {
        this.baseImpact = baseImpact;
        return this;
    }
}
