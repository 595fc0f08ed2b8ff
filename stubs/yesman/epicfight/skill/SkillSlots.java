// Stand-in for the host (Epic Fight): the skill slot the mod resets.
package yesman.epicfight.skill;

public enum SkillSlots {
    WEAPON_INNATE
}
