// Stand-in for the host (Epic Fight): an animation event, fired with the entity patch on the side it names.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationEvent {
    public interface Event {
    }

    public interface E0 extends Event {
        void fire(LivingEntityPatch<?> entitypatch);
    }

    public enum Side {
        CLIENT,
        SERVER,
        BOTH
    }

    public final Event event;
    public final Side side;

    protected AnimationEvent(Event event, Side side) {
        this.event = event;
        this.side = side;
    }

    public static class InTimeEvent extends AnimationEvent {
        public final float time;

        private InTimeEvent(float time, Event event, Side side) {
            super(event, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, Event event, Side side) {
            return new InTimeEvent(time, event, side);
        }
    }
}
