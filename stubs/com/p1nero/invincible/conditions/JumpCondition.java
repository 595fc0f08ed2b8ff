// Stand-in for the host (Invincible): the player is jumping.
package com.p1nero.invincible.conditions;

public class JumpCondition implements Condition {
}
