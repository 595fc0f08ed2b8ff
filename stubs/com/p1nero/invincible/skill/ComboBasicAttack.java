// Stand-in for the host (Invincible): a combo attack skill and the builder it keeps.
package com.p1nero.invincible.skill;

import com.p1nero.invincible.api.skill.ComboNode;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class ComboBasicAttack extends Skill {
    public final Builder builder;

    public ComboBasicAttack(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    public static Builder createComboBasicAttack() {
        return new Builder();
    }

    public static class Builder extends SkillBuilder {
        public ComboNode combo;
        public boolean shouldDrawGui;
        public int maxPressTime;
        public int reserveTime;
        public int resetTime;

        public Builder setCombo(ComboNode combo) {
            this.combo = combo;
            return this;
        }

        public Builder setShouldDrawGui(boolean shouldDrawGui) {
            this.shouldDrawGui = shouldDrawGui;
            return this;
        }

        public Builder setMaxPressTime(int maxPressTime) {
            this.maxPressTime = maxPressTime;
            return this;
        }

        public Builder setReserveTime(int reserveTime) {
            this.reserveTime = reserveTime;
            return this;
        }

        public Builder setResetTime(int resetTime) {
            this.resetTime = resetTime;
            return this;
        }
    }
}
