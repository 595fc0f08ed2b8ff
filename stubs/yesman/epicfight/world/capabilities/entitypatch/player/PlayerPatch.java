// Stand-in for the host (Epic Fight): a player's patch, with its skill slots.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends LivingEntity> extends LivingEntityPatch<T> {
    public final Map<SkillSlots, SkillContainer> skills = new EnumMap<>(SkillSlots.class);

    public PlayerPatch(T original, Armature armature) {
        super(original, armature);
    }

    /**
     * A slot with nothing put in this map gives null here, while Epic Fight's player patch holds a
     * container for every skill slot.
     */
    public SkillContainer getSkill(SkillSlots slot) {
        return skills.get(slot);
    }
}
