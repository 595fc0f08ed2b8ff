// Stand-in for the host (Epic Fight): a player's slot holding a skill and its stack.
package yesman.epicfight.skill;

public class SkillContainer {
    private final Skill skill;
    public int stack;

    public SkillContainer(Skill skill, int stack) {
        this.skill = skill;
        this.stack = stack;
    }

    public Skill getSkill() {
        return skill;
    }
}
