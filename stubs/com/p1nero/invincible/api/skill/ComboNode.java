// Stand-in for the host (Invincible): a node of a combo tree, keeping what it is given.
package com.p1nero.invincible.api.skill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.conditions.Condition;

public class ComboNode {
    public String animationName;
    public int priority;
    public final List<Condition> conditions = new ArrayList<>();
    public final List<ComboNode> conditionNodes = new ArrayList<>();
    public final Map<Integer, ComboNode> next = new HashMap<>();
    public final List<TimeStampedEvent> timeEvents = new ArrayList<>();

    public static ComboNode create() {
        return new ComboNode();
    }

    public ComboNode setAnimationName(String animationName) {
        this.animationName = animationName;
        return this;
    }

    public ComboNode setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ComboNode addCondition(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public ComboNode addConditionNode(ComboNode node) {
        conditionNodes.add(node);
        return this;
    }

    public ComboNode addTimeEvent(TimeStampedEvent event) {
        timeEvents.add(event);
        return this;
    }

    public ComboNode key1(ComboNode node) {
        next.put(1, node);
        return this;
    }

    public ComboNode key2(ComboNode node) {
        next.put(2, node);
        return this;
    }

    public ComboNode key3(ComboNode node) {
        next.put(3, node);
        return this;
    }
}
