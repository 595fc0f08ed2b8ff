// Stand-in for the host (Invincible): what a combo node runs on the entity patch at a time of its animation.
package com.p1nero.invincible.api.events;

import java.util.function.Consumer;

public class TimeStampedEvent {
    public final float time;
    private final Consumer<Object> event;

    public TimeStampedEvent(float time, Consumer<Object> event) {
        this.time = time;
        this.event = event;
    }

    public void execute(Object entitypatch) {
        event.accept(entitypatch);
    }
}
