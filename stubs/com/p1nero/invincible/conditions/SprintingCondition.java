// Stand-in for the host (Invincible): the player is sprinting.
package com.p1nero.invincible.conditions;

public class SprintingCondition implements Condition {
}
