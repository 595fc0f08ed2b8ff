// Stand-in for the host (Epic Fight): an animation that keeps the events and properties it is given.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;

public class StaticAnimation {
    private final ResourceLocation registryName;
    public final float totalTime;
    public final List<AnimationEvent> events = new ArrayList<>();
    private final Map<AnimationProperty<?>, Object> properties = new HashMap<>();

    public StaticAnimation(String registryName, float totalTime) {
        // A name without a colon throws here, since this ResourceLocation stub splits at the
        // colon; Minecraft puts such a name under the minecraft namespace.
        this.registryName = new ResourceLocation(registryName);
        this.totalTime = totalTime;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public StaticAnimation addEvents(AnimationEvent... events) {
        this.events.addAll(Arrays.asList(events));
        return this;
    }

    public <V> StaticAnimation addProperty(AnimationProperty.StaticAnimationProperty<V> property, V value) {
        properties.put(property, value);
        return this;
    }

    public StaticAnimation addPropertyUnsafe(AnimationProperty<?> property, Object value) {
        properties.put(property, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(AnimationProperty<V> property) {
        return Optional.ofNullable((V) properties.get(property));
    }
}
