// Stand-in for the host (Invincible): a condition a combo node needs; Invincible checks it, not this mod.
package com.p1nero.invincible.conditions;

public interface Condition {
}
