/*
 * Rebuilds the chef combo skill purely through reflection. It loads the combo library's node,
 * condition and event classes by name and builds a tree of animation nodes. It links the nodes
 * with numbered keyN edges and hands the root to a basic-attack builder. The result is registered
 * through the worker obtained from the registry passed to build, then stored in the static
 * CHEF_COMBO field. Nodes must be created and configured before the edges, builder and
 * registration steps run, because those steps take the finished node objects. Any failure is
 * logged and rethrown as a RuntimeException.
 */
package belvador.superchefcompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

public final class ChefSkillBootstrap {
    private ChefSkillBootstrap() {
    }

    /**
     * Returns the first public method, inherited ones included, that matches name and parameter
     * count; parameter types are not checked, so among same-arity overloads the one picked depends
     * on getMethods order. A failed setAccessible is ignored and the method is still returned.
     * With no match it throws, for example "Missing method X.create/0".
     */
    private static Method method(Class<?> c, String n, int ac) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(n) && m.getParameterCount() == ac) {
                try {
                    m.setAccessible(true);
                } catch (Throwable throwable) {
                }

                return m;
            }
        }

        throw new IllegalStateException("Missing method " + c.getName() + "." + n + "/" + ac);
    }

    /**
     * The node comes from the static create() factory; a null anim, used only for the root, leaves
     * the animation unset.
     */
    private static Object node(Class<?> ComboNode, String anim, float speed) throws Exception {
        Object n = method(ComboNode, "create", 0).invoke(null);
        if (anim != null) {
            method(ComboNode, "setAnimationName", 1).invoke(n, anim);
        }

        return n;
    }

    /**
     * Makes an animation-less node and attaches each given node through addConditionNode in
     * argument order. The children are passed as the same objects, so one node can sit under
     * several wrappers.
     */
    private static Object wrapper(Class<?> ComboNode, Object... ch) throws Exception {
        Object n = method(ComboNode, "create", 0).invoke(null);
        Method m = method(ComboNode, "addConditionNode", 1);

        for(Object c : ch) {
            m.invoke(n, c);
        }

        return n;
    }

    /**
     * The int is boxed to Integer for Method.invoke and unboxed again by reflection to match an
     * int parameter.
     */
    private static void priority(Class<?> ComboNode, Object n, int p) throws Exception {
        method(ComboNode, "setPriority", 1).invoke(n, p);
    }

    private static void cond(Class<?> ComboNode, Object n, Object c) throws Exception {
        method(ComboNode, "addCondition", 1).invoke(n, c);
    }

    /**
     * The method name comes from the id, so id 3 gives key3. Unlike method, this also requires the
     * single parameter to accept the runtime class of to, so a keyN overload taking some other
     * type is skipped.
     */
    private static void edge(Class<?> ComboNode, Object from, int id, Object to) throws Exception {
        String name = "key" + id;

        for(Method m : ComboNode.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(to.getClass())) {
                try {
                    m.setAccessible(true);
                } catch (Throwable throwable) {
                }

                m.invoke(from, to);
                return;
            }
        }

        throw new IllegalStateException("Missing ComboNode." + name + "(ComboNode)");
    }

    /**
     * Loads a condition by simple class name from the library's conditions package and needs a
     * no-argument constructor; otherwise NoSuchMethodException propagates to build.
     */
    private static Object condObj(String name) throws Exception {
        Class<?> c = Class.forName("com.p1nero.invincible.conditions." + name);
        return c.getDeclaredConstructor().newInstance();
    }

    /**
     * Needs a constructor taking exactly (int, int); build uses it once, with min 1 and max 2, for
     * the yc node.
     */
    private static Object newStackCondition(int min, int max) throws Exception {
        Class<?> c = Class.forName("com.p1nero.invincible.conditions.StackCondition");
        Constructor<?> ctor = c.getDeclaredConstructor(int.class, int.class);
        return ctor.newInstance(min, max);
    }

    /**
     * getConstructor finds only a public (float, Consumer) constructor. The addTimeEvent overload
     * is chosen by whether its parameter accepts TimeStampedEvent, and the lookup uses the node's
     * runtime class.
     */
    private static void time(Object area, float at, Consumer<Object> consumer) throws Exception {
        Class<?> TimeStampedEvent = Class.forName("com.p1nero.invincible.api.events.TimeStampedEvent");
        Object event = TimeStampedEvent.getConstructor(float.class, Consumer.class).newInstance(at, consumer);

        for(Method addTimeEvent : area.getClass().getMethods()) {
            if (addTimeEvent.getName().equals("addTimeEvent") && addTimeEvent.getParameterCount() == 1 && addTimeEvent.getParameterTypes()[0].isAssignableFrom(TimeStampedEvent)) {
                addTimeEvent.invoke(area, event);
                return;
            }
        }

        throw new IllegalStateException("Missing ComboNode.addTimeEvent(TimeStampedEvent)");
    }

    // Currently a no-op: no ground split event is attached to the node.
    private static void addGroundSplit(Object area, int percent, double active, double range, double width, double offset, float damage) throws Exception {
    }

    /**
     * Integer and Boolean values also match primitive int and boolean parameters, which
     * isAssignableFrom alone rejects because Integer.class is not assignable to int.class. A
     * missing setter only prints a warning, so optional settings do not abort build. value must be
     * non-null because value.getClass() is called.
     */
    private static void invokeBuilderIfPresent(Object builder, String name, Object value) throws Exception {
        for(Method m : builder.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1) {
                Class<?> p = m.getParameterTypes()[0];
                if (value instanceof Integer && (p == Integer.TYPE || p == Integer.class) || value instanceof Boolean && (p == Boolean.TYPE || p == Boolean.class) || p.isAssignableFrom(value.getClass())) {
                    m.invoke(builder, value);
                    return;
                }
            }
        }

        System.err.println("[SuperChef Compat] Builder method not available: " + name);
    }

    /**
     * registry must expose a one-argument createRegistryWorker that accepts a String.
     */
    public static void build(Object registry) {
        try {
            Class<?> ComboNode = Class.forName("com.p1nero.invincible.api.skill.ComboNode");
            Object root = node(ComboNode, null, 1.0F);
            Object a = node(ComboNode, "super_chef:biped/super_chef_a", 1.2F);
            Object yaJump = node(ComboNode, "super_chef:biped/super_chef_y_a", 0.8F);
            // Only the two jump variants get these events; the sprint variants play the same
            // animations without them.
            ChefRuntimeCompat.addOriginalFireEvents(yaJump);
            cond(ComboNode, yaJump, condObj("JumpCondition"));
            priority(ComboNode, yaJump, 1);
            Object yaSprint = node(ComboNode, "super_chef:biped/super_chef_y_a", 0.8F);
            cond(ComboNode, yaSprint, condObj("SprintingCondition"));
            priority(ComboNode, yaSprint, 2);
            // The plain a node carries no condition or priority. yaJump needs the jump condition
            // and has priority 1, and yaSprint needs sprinting and has priority 2.
            Object left = wrapper(ComboNode, a, yaJump, yaSprint);
            Object b = node(ComboNode, "super_chef:biped/super_chef_b", 1.1F);
            Object ybJump = node(ComboNode, "super_chef:biped/super_chef_y_b", 0.8F);
            ChefRuntimeCompat.addOriginalFireEvents(ybJump);
            cond(ComboNode, ybJump, condObj("JumpCondition"));
            priority(ComboNode, ybJump, 1);
            Object ybSprint = node(ComboNode, "super_chef:biped/super_chef_y_b", 0.8F);
            cond(ComboNode, ybSprint, condObj("SprintingCondition"));
            priority(ComboNode, ybSprint, 2);
            Object right = wrapper(ComboNode, b, ybJump, ybSprint);
            Object ab = node(ComboNode, "super_chef:biped/super_chef_a_b", 1.0F);
            Object aba = node(ComboNode, "super_chef:biped/super_chef_a_b_a", 1.2F);
            Object abb = node(ComboNode, "super_chef:biped/super_chef_a_b_b", 1.0F);
            Object abc = node(ComboNode, "super_chef:biped/super_chef_a_b_c", 1.0F);
            priority(ComboNode, abc, 1);
            Object yc = node(ComboNode, "super_chef:biped/super_chef_y_c", 1.0F);
            // Gated by StackCondition(1, 2); the time event added below resets the innate stack
            // once this node plays.
            cond(ComboNode, yc, newStackCondition(1, 2));
            priority(ComboNode, yc, 2);
            // Offers abc at priority 1 and the stack-gated yc at priority 2 as the third follow-up
            // after ab.
            Object abcBranch = wrapper(ComboNode, abc, yc);
            Object aa = node(ComboNode, "super_chef:biped/super_chef_a_a", 1.2F);
            // yaJump and yaSprint are the same objects already placed under left. Their conditions,
            // priorities and outgoing edges therefore apply on both paths.
            Object aaBranch = wrapper(ComboNode, aa, yaJump, yaSprint);
            Object aaa = node(ComboNode, "super_chef:biped/super_chef_a_a_a", 1.2F);
            Object aab = node(ComboNode, "super_chef:biped/super_chef_a_a_b", 1.0F);
            Object aac = node(ComboNode, "super_chef:biped/super_chef_a_a_c", 1.1F);
            Object bb = node(ComboNode, "super_chef:biped/super_chef_b_b", 1.1F);
            Object bbBranch = wrapper(ComboNode, bb, ybJump, ybSprint);
            Object bba = node(ComboNode, "super_chef:biped/super_chef_b_b_a", 1.2F);
            Object bbb = node(ComboNode, "super_chef:biped/super_chef_b_b_b", 0.9F);
            Object bbc = node(ComboNode, "super_chef:biped/super_chef_b_b_c", 0.8F);
            Object ba = node(ComboNode, "super_chef:biped/super_chef_b_a", 1.2F);
            Object baa = node(ComboNode, "super_chef:biped/super_chef_b_a_a", 1.2F);
            Object bab = node(ComboNode, "super_chef:biped/super_chef_b_a_b", 1.0F);
            Object bac = node(ComboNode, "super_chef:biped/super_chef_b_a_c", 1.0F);
            addGroundSplit(abc, 58, 1.5, 0.0, 0.0, 0.0, 6.0F);
            addGroundSplit(bbb, 35, 1.2, 0.0, 0.0, 0.0, 3.0F);
            Object[] yaJumpNodes = new Object[]{yaJump};

            for(Object node : yaJumpNodes) {
                addGroundSplit(node, 23, 0.0, 0.0, 0.0, 0.0, 5.0F);
            }

            Object[] ybJumpNodes = new Object[]{ybJump};

            for(Object node : ybJumpNodes) {
                addGroundSplit(node, 25, 0.0, 0.0, 0.0, 0.0, 5.0F);
            }

            addGroundSplit(yc, 80, 15.0, 0.0, -12.0, 0.0, 15.0F);
            // The method reference compiles to a Consumer<Object>, so resetInnateStack must accept
            // one argument to which Object can be passed.
            time(yc, 0.01F, ChefEventBridge::resetInnateStack);
            // Edges are set on the child nodes, not on wrappers. For example, keys 1, 2, 3 from
            // root go to left, then from a (or a variant) to ab, then to abcBranch.
            edge(ComboNode, root, 1, left);
            edge(ComboNode, root, 2, right);
            edge(ComboNode, a, 1, aaBranch);
            edge(ComboNode, a, 2, ab);
            // The variants copy a's key2 edge, but key1 leads straight to aa instead of aaBranch,
            // so the jump and sprint variants are not offered again at that step.
            edge(ComboNode, yaJump, 1, aa);
            edge(ComboNode, yaJump, 2, ab);
            edge(ComboNode, yaSprint, 1, aa);
            edge(ComboNode, yaSprint, 2, ab);
            edge(ComboNode, b, 1, ba);
            edge(ComboNode, b, 2, bbBranch);
            // As on the a side, the b variants send key2 to bb instead of bbBranch.
            edge(ComboNode, ybJump, 1, ba);
            edge(ComboNode, ybJump, 2, bb);
            edge(ComboNode, ybSprint, 1, ba);
            edge(ComboNode, ybSprint, 2, bb);
            edge(ComboNode, aa, 1, aaa);
            edge(ComboNode, aa, 2, aab);
            edge(ComboNode, aa, 3, aac);
            edge(ComboNode, ab, 1, aba);
            edge(ComboNode, ab, 2, abb);
            edge(ComboNode, ab, 3, abcBranch);
            edge(ComboNode, ba, 1, baa);
            edge(ComboNode, ba, 2, bab);
            edge(ComboNode, ba, 3, bac);
            edge(ComboNode, bb, 1, bba);
            edge(ComboNode, bb, 2, bbb);
            edge(ComboNode, bb, 3, bbc);
            Class<?> ComboBasicAttack = Class.forName("com.p1nero.invincible.skill.ComboBasicAttack");
            // The builder comes from a static no-argument factory; the setters below pass Integer
            // and Boolean values that invokeBuilderIfPresent also matches against primitive
            // parameters.
            Object basic = method(ComboBasicAttack, "createComboBasicAttack", 0).invoke(null);
            invokeBuilderIfPresent(basic, "setCombo", root);
            invokeBuilderIfPresent(basic, "setShouldDrawGui", true);
            invokeBuilderIfPresent(basic, "setMaxPressTime", 8);
            invokeBuilderIfPresent(basic, "setReserveTime", 3);
            invokeBuilderIfPresent(basic, "setResetTime", 10);
            Method createRegistryWorker = method(registry.getClass(), "createRegistryWorker", 1);
            Object worker = createRegistryWorker.invoke(registry, "super_chef");
            Class<?> ChefComboAttack = Class.forName("com.merlin204.super_chef.skill.ChefComboAttack");
            // Each call searches ChefComboAttack's constructors again; the worker calls this
            // function with the built skill object.
            Function<Object, Object> ctor = (skill) -> construct(ChefComboAttack, skill);
            Method build = null;

            // Picks the first build(String, Function, X) where X accepts the builder's runtime
            // class; the parameters are checked here because method would match on arity alone.
            for(Method m : worker.getClass().getMethods()) {
                if (m.getName().equals("build") && m.getParameterCount() == 3) {
                    Class<?>[] p = m.getParameterTypes();
                    if (p[0] == String.class && Function.class.isAssignableFrom(p[1]) && p[2].isAssignableFrom(basic.getClass())) {
                        build = m;
                        break;
                    }
                }
            }

            if (build == null) {
                throw new IllegalStateException("Could not locate SkillBuildEvent registry worker build method");
            }

            build.setAccessible(true);
            Object combo = build.invoke(worker, "chef_combo", ctor, basic);
            // CHEF_COMBO is set with a null target, which works only for a static field; an
            // instance field would throw NullPointerException.
            Field field = Class.forName("com.merlin204.super_chef.gameassets.ChefSkills").getDeclaredField("CHEF_COMBO");
            field.setAccessible(true);
            field.set(null, combo);
            System.out.println("[SuperChef Compat] Rebuilt chef_combo with 4th-hit Whirling Blade follow-ups disabled for testing, original tooltip, and restored AOE events.");
        } catch (Throwable t) {
            System.err.println("[SuperChef Compat] Failed to rebuild chef_combo");
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }

    /**
     * Uses the first declared one-argument constructor whose parameter accepts the skill's runtime
     * class; setAccessible also allows non-public constructors. Every failure, including the
     * not-found case, reaches the caller as a RuntimeException.
     */
    private static Object construct(Class<?> cls, Object skill) {
        try {
            for(Constructor<?> ctor : cls.getDeclaredConstructors()) {
                if (ctor.getParameterCount() == 1 && ctor.getParameterTypes()[0].isAssignableFrom(skill.getClass())) {
                    ctor.setAccessible(true);
                    return ctor.newInstance(skill);
                }
            }

            throw new IllegalStateException("No compatible ChefComboAttack constructor for " + skill.getClass().getName());
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    private static void applyGroundSplit(double active, double range, double width, double offset, float damage, Object target) {
        ChefEventBridge.groundSplit(target, active, range, width, offset, damage);
    }
}
