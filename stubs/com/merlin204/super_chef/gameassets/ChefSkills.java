// Stand-in for the host (Super Chef): the chef's skills.
package com.merlin204.super_chef.gameassets;

import yesman.epicfight.skill.Skill;

public class ChefSkills {
    public static Skill CHEF_COMBO;
}
