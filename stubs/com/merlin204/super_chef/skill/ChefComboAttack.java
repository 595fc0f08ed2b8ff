// Stand-in for the host (Super Chef): the chef's combo attack skill.
package com.merlin204.super_chef.skill;

import com.p1nero.invincible.skill.ComboBasicAttack;

public class ChefComboAttack extends ComboBasicAttack {
    public ChefComboAttack(ComboBasicAttack.Builder builder) {
        super(builder);
    }
}
