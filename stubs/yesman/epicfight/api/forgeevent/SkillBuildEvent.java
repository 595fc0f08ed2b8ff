// Stand-in for the host (Epic Fight): posted on each mod bus so that the mod builds its skills.
package yesman.epicfight.api.forgeevent;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class SkillBuildEvent {
    public ModRegistryWorker createRegistryWorker(String namespace) {
        return new ModRegistryWorker(namespace);
    }

    public static class ModRegistryWorker {
        private final String namespace;

        private ModRegistryWorker(String namespace) {
            this.namespace = namespace;
        }

        /** Names the builder "namespace:name" and builds the skill from it. */
        public <B extends SkillBuilder, S extends Skill> S build(String name, Function<B, S> constructor, B builder) {
            builder.setRegistryName(new ResourceLocation(namespace, name));
            return constructor.apply(builder);
        }
    }
}
