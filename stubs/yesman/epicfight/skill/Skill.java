// Stand-in for the host (Epic Fight): a skill, named by its builder, that sets the stack of the container holding it.
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public class Skill {
    private final ResourceLocation registryName;

    public Skill(SkillBuilder builder) {
        this.registryName = builder.registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public void setStackSynchronize(SkillContainer container, int amount) {
        container.stack = amount;
    }
}
