/*
 * Checks the mod's registrations and the rebuilt combo. Constructing the mod must add one skill
 * build listener to the mod bus on either side, two more on the client, and one reload listener to
 * the Forge bus. Posting SkillBuildEvent must replace ChefSkills.CHEF_COMBO with a ChefComboAttack
 * whose node tree shares nodes between branches, carries the jump, sprint and stack conditions and
 * priorities, and holds a timed event on y_c that clears the innate stack. An argument without the
 * expected registry must be logged and rethrown.
 */
package belvador.superchefcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.merlin204.super_chef.gameassets.ChefSkills;
import com.merlin204.super_chef.skill.ChefComboAttack;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class SuperChefCompatTest {
    private static final String CHEF = "super_chef:biped/super_chef_";

    private static List<Class<?>> eventTypes(List<EventBus.Listener> listeners) {
        return listeners.stream().<Class<?>>map(EventBus.Listener::eventType).toList();
    }

    private static List<String> animations(List<ComboNode> nodes) {
        return nodes.stream().map(node -> node.animationName).toList();
    }

    @Test
    void constructingTheModRegistersItsListenersOnEachSide() {
        // The Forge bus is shared by all tests, so its size is taken first and only the listeners
        // this load adds are compared.
        List<EventBus.Listener> forgeBus = ((EventBus) MinecraftForge.EVENT_BUS).listeners;
        int before = forgeBus.size();
        EventBus server = (EventBus) TestHost.loadMod(Dist.DEDICATED_SERVER);
        assertEquals(List.of(SkillBuildEvent.class), eventTypes(server.listeners));
        assertEquals(List.of(AddReloadListenerEvent.class), eventTypes(forgeBus.subList(before, forgeBus.size())));

        EventBus client = (EventBus) TestHost.loadMod(Dist.CLIENT);
        assertEquals(List.of(SkillBuildEvent.class, RegisterClientReloadListenersEvent.class, PatchedRenderersEvent.RegisterItemRenderer.class),
                eventTypes(client.listeners));
    }

    @Test
    void skillBuildRebuildsTheChefComboTree() {
        IEventBus modBus = TestHost.loadMod(Dist.DEDICATED_SERVER);
        // Clearing the field first proves that the post below assigns it.
        ChefSkills.CHEF_COMBO = null;
        modBus.post(new SkillBuildEvent());

        ChefComboAttack combo = assertInstanceOf(ChefComboAttack.class, ChefSkills.CHEF_COMBO);
        assertEquals("super_chef:chef_combo", combo.getRegistryName().toString());
        // The root carries no animation; its next map uses key 1 for the left branch and key 2 for
        // the right.
        ComboNode root = combo.builder.combo;
        assertNull(root.animationName);
        ComboNode left = root.next.get(1);
        ComboNode right = root.next.get(2);
        // Each branch lists its plain node first, then a jump node and a sprint node that play the
        // same y_ animation.
        assertEquals(List.of(CHEF + "a", CHEF + "y_a", CHEF + "y_a"), animations(left.conditionNodes));
        assertEquals(List.of(CHEF + "b", CHEF + "y_b", CHEF + "y_b"), animations(right.conditionNodes));

        ComboNode jumpA = left.conditionNodes.get(1);
        ComboNode sprintA = left.conditionNodes.get(2);
        assertInstanceOf(JumpCondition.class, jumpA.conditions.get(0));
        assertEquals(1, jumpA.priority);
        assertInstanceOf(SprintingCondition.class, sprintA.conditions.get(0));
        assertEquals(2, sprintA.priority);

        // Left side: a -> (a_a | the same jump and sprint nodes), a_b; a_b -> a_b_a, a_b_b, (a_b_c | y_c).
        ComboNode a = left.conditionNodes.get(0);
        assertEquals(List.of(CHEF + "a_a", CHEF + "y_a", CHEF + "y_a"), animations(a.next.get(1).conditionNodes));
        // Nodes are shared, not copied: the jump y_a node reached from a is the same object as the
        // one under the root.
        assertSame(jumpA, a.next.get(1).conditionNodes.get(1));
        ComboNode aB = a.next.get(2);
        // The a_b node is reached both from a and from the jump y_a node.
        assertSame(aB, jumpA.next.get(2));
        assertEquals(CHEF + "a_a_c", jumpA.next.get(1).next.get(3).animationName);
        ComboNode finisher = aB.next.get(3);
        assertEquals(List.of(CHEF + "a_b_c", CHEF + "y_c"), animations(finisher.conditionNodes));
        ComboNode yC = finisher.conditionNodes.get(1);
        assertEquals(2, yC.priority);
        StackCondition stack = assertInstanceOf(StackCondition.class, yC.conditions.get(0));
        // y_c takes the finisher slot only when the stack is from 1 to 2, and its priority is 2.
        assertEquals(List.of(1, 2), List.of(stack.min, stack.max));

        // Right side: b -> b_a, (b_b | y_b nodes); y_b -> b_a, b_b; b_b -> b_b_a, b_b_b, b_b_c.
        ComboNode b = right.conditionNodes.get(0);
        assertEquals(CHEF + "b_a", b.next.get(1).animationName);
        ComboNode bB = b.next.get(2).conditionNodes.get(0);
        // The b_b node is shared by b and by the y_b node.
        assertSame(bB, right.conditionNodes.get(1).next.get(2));
        assertEquals(List.of(CHEF + "b_b_a", CHEF + "b_b_b", CHEF + "b_b_c"),
                animations(List.of(bB.next.get(1), bB.next.get(2), bB.next.get(3))));

        TimeStampedEvent reset = yC.timeEvents.get(0);
        assertEquals(0.01F, reset.time);
        PlayerPatch<LivingEntity> player = TestHost.player(new ServerLevel(), 0.0D, 64.0D, 0.0D, 0.0F);
        // The event at 0.01 brings the player's innate stack down to 0 when run directly.
        reset.execute(player);
        assertEquals(0, player.getSkill(SkillSlots.WEAPON_INNATE).stack);
    }

    @Test
    void aRegistryWithoutAWorkerIsLoggedAndThrown() throws Throwable {
        // A plain Object in place of the event must make build log the failure and still throw a
        // RuntimeException.
        String err = TestHost.stderr(() -> assertThrows(RuntimeException.class, () -> ChefSkillBootstrap.build(new Object())));
        assertTrue(err.contains("[SuperChef Compat] Failed to rebuild chef_combo"), err);
    }
}
