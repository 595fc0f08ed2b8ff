// Stand-in for the host (Epic Fight): plays an animation for its entity, firing the animation's events in time.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationEvent.InTimeEvent;
import yesman.epicfight.api.animation.property.AnimationEvent.Side;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.PlaybackSpeedModifier;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    private final LivingEntityPatch<?> entitypatch;

    public Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    public Pose getPose(float partialTicks) {
        return new Pose();
    }

    /**
     * Plays the animation to its end, a tick (1/20 s) at a time: the play speed modifier, if any, sets
     * the tick's speed, then each event that the tick passes fires in time order if its side is this
     * level's. Returns each tick's speed.
     */
    public List<Float> playAnimation(StaticAnimation animation, float speed) {
        boolean client = entitypatch.getOriginal().level().isClientSide;
        PlaybackSpeedModifier modifier = animation.getProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER).orElse(null);
        List<InTimeEvent> events = new ArrayList<>();
        for (AnimationEvent event : animation.events) {
            if (event instanceof InTimeEvent inTime && (event.side == Side.BOTH || (event.side == Side.CLIENT) == client)) {
                events.add(inTime);
            }
        }
        events.sort(Comparator.comparingDouble(event -> event.time));
        List<Float> speeds = new ArrayList<>();
        float prevElapsed = 0.0F;
        float elapsed = 0.0F;
        while (elapsed < animation.totalTime) {
            if (modifier != null) {
                speed = modifier.modify(animation, entitypatch, speed, prevElapsed, elapsed);
            }
            speeds.add(speed);
            prevElapsed = elapsed;
            elapsed = Math.min(elapsed + speed * 0.05F, animation.totalTime);
            for (InTimeEvent event : events) {
                if (event.time > prevElapsed && event.time <= elapsed) {
                    ((AnimationEvent.E0) event.event).fire(entitypatch);
                }
            }
        }
        return speeds;
    }
}
