// Stand-in for the host (Invincible): the innate skill's stack lies between min and max.
package com.p1nero.invincible.conditions;

public class StackCondition implements Condition {
    public final int min;
    public final int max;

    public StackCondition(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
