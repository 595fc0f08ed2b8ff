// Stand-in for the host (Epic Fight): the animations loaded, by registry name.
package yesman.epicfight.api.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimationManager {
    private static final AnimationManager INSTANCE = new AnimationManager();
    private final Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> animations = new LinkedHashMap<>();

    @FunctionalInterface
    public interface AnimationAccessor<A extends StaticAnimation> {
        A get();
    }

    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    /** The host's loading: the animation replaces the one loaded before under its name. */
    public void register(StaticAnimation animation) {
        animations.put(animation.getRegistryName(), () -> animation);
    }

    public Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> getAnimations(Predicate<AnimationAccessor<? extends StaticAnimation>> filter) {
        Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> found = new LinkedHashMap<>();
        animations.forEach((name, accessor) -> {
            if (filter.test(accessor)) {
                found.put(name, accessor);
            }
        });
        return found;
    }
}
