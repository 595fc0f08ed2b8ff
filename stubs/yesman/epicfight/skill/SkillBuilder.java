// Stand-in for the host (Epic Fight): what a skill is built from.
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public class SkillBuilder {
    protected ResourceLocation registryName;

    public SkillBuilder setRegistryName(ResourceLocation registryName) {
        this.registryName = registryName;
        return this;
    }
}
