/*
 * Attaches two server-side events to one animation, picked by its registry name. One clears the
 * weapon innate skill's stack near its start, and the other clears the player's fall distance at
 * 2.95. patchAdditionalAnimation decides whether to patch and ensures it happens once,
 * addAnimationEvent builds each event around a dynamic proxy and registers it, and the actions
 * reach the player through reflection. Each public method catches and logs its own errors.
 */
package belvador.superchefcompat;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ChefFixes {

	/**
	 * The set compares by identity, so each instance is patched at most once even if its equals
	 * treats distinct instances as equal; access is synchronized around it.
	 */
	private static final Set<Object> PATCHED = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	private ChefFixes() {
	}

	public static void patchAdditionalAnimation(Object animation) {
		if (animation == null) {
			return;
		}

		try {
			Object registryName = invoke0(animation, "getRegistryName");
			// Only an exact match on the string form of the registry name is patched; a null name
			// or any other animation is left untouched.
			if (registryName == null || !"super_chef:biped/super_chef_y_c".equals(String.valueOf(registryName))) {
				return;
			}

			synchronized (PATCHED) {
				if (!PATCHED.add(animation)) {
					return;
				}
			}

			// The instance is recorded in PATCHED before its events are added, so it stays marked
			// even if adding them fails.
			addAnimationEvent(animation, 0.01f, "SERVER", ChefFixes::resetInnateStackExact);
			addAnimationEvent(animation, 2.95f, "SERVER", ChefFixes::resetFallDistance);
		} catch (Throwable throwable) {
			System.err.println("[SuperChef Compat] additional Y_C patch failed: " + throwable);
			throwable.printStackTrace();
		}
	}

	private static void addAnimationEvent(Object animation, float time, String side, PatchAction action) throws Exception {
		// Classes resolve through the animation's own class loader, so the proxy and array types
		// match the ones its addEvents expects.
		ClassLoader loader = animation.getClass().getClassLoader();
		Class<?> eventClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent", true, loader);
		Class<?> eventFunction = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$Event", true, loader);
		Class<?> e0 = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$E0", true, loader);
		Class<?> sideClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$Side", true, loader);
		Class<?> inTimeFactory = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$InTimeEvent", true, loader);

		@SuppressWarnings({ "rawtypes", "unchecked" })
		Object sideConstant = Enum.valueOf(sideClass.asSubclass(Enum.class), side);

		// fire passes its first argument to the action. Object methods are also routed to this
		// handler, and returning null for hashCode or equals would fail on unboxing, so both are
		// answered here.
		InvocationHandler function = (proxy, method, arguments) -> {
			String name = method.getName();
			if ("fire".equals(name)) {
				if (arguments != null && arguments.length > 0) {
					action.run(arguments[0]);
				}
				return null;
			}
			if ("toString".equals(name)) {
				return "SuperChefCompatEvent[" + side + "]";
			}
			if ("hashCode".equals(name)) {
				return System.identityHashCode(proxy);
			}
			if ("equals".equals(name)) {
				return proxy == (arguments == null ? null : arguments[0]);
			}
			return null;
		};
		Object functionProxy = Proxy.newProxyInstance(loader, new Class<?>[] { e0 }, function);

		Object animationEvent = inTimeFactory.getMethod("create", float.class, eventFunction, sideClass)
				.invoke(null, time, functionProxy, sideConstant);
		Object array = Array.newInstance(eventClass, 1);
		Array.set(array, 0, animationEvent);

		Method addEvents = null;
		// Only an addEvents whose single parameter is an array of exactly AnimationEvent is
		// accepted.
		for (Method method : animation.getClass().getMethods()) {
			if ("addEvents".equals(method.getName()) && method.getParameterCount() == 1) {
				Class<?> parameter = method.getParameterTypes()[0];
				if (parameter.isArray() && eventClass.equals(parameter.getComponentType())) {
					addEvents = method;
					break;
				}
			}
		}
		if (addEvents == null) {
			throw new NoSuchMethodException("StaticAnimation.addEvents(AnimationEvent[])");
		}
		addEvents.invoke(animation, array);
	}

	/**
	 * Parameter types are checked: getSkill must accept the slot, and setStackSynchronize must
	 * take the container and an int. A missing container is logged, a missing setter is thrown and
	 * logged by the catch, and a null skill returns silently.
	 */
	public static void resetInnateStackExact(Object playerPatch) {
		if (playerPatch == null) {
			return;
		}

		try {
			Class<?> skillSlots = Class.forName("yesman.epicfight.skill.SkillSlots", true, playerPatch.getClass().getClassLoader());
			Object slot = skillSlots.getField("WEAPON_INNATE").get(null);
			Object container = null;
			for (Method method : playerPatch.getClass().getMethods()) {
				if ("getSkill".equals(method.getName()) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(slot)) {
					container = method.invoke(playerPatch, slot);
					break;
				}
			}
			if (container == null) {
				System.err.println("[SuperChef Compat] Y_C reset: WEAPON_INNATE container not found");
				return;
			}

			Object skill = container.getClass().getMethod("getSkill").invoke(container);
			if (skill == null) {
				return;
			}

			for (Method method : skill.getClass().getMethods()) {
				if ("setStackSynchronize".equals(method.getName()) && method.getParameterCount() == 2) {
					Class<?>[] parameters = method.getParameterTypes();
					if (parameters[0].isInstance(container) && (parameters[1] == Integer.TYPE || parameters[1] == Integer.class)) {
						method.invoke(skill, container, 0);
						return;
					}
				}
			}
			throw new NoSuchMethodException("Skill.setStackSynchronize(SkillContainer,int)");
		} catch (Throwable throwable) {
			System.err.println("[SuperChef Compat] Y_C innate reset failed: " + throwable);
			throwable.printStackTrace();
		}
	}

	public static void resetFallDistance(Object playerPatch) {
		if (playerPatch == null) {
			return;
		}

		try {
			Object player = invoke0(playerPatch, "getOriginal");
			if (player == null) {
				return;
			}

			// Only a missing resetFallDistance falls back to the fields; if the method exists but
			// throws, the outer catch logs the error.
			try {
				player.getClass().getMethod("resetFallDistance").invoke(player);
				return;
			} catch (NoSuchMethodException ignored) {
			}

			if (setFloatField(player, "fallDistance", 0.0f)) {
				return;
			}
			if (setFloatField(player, "f_19789_", 0.0f)) {
				return;
			}
			System.err.println("[SuperChef Compat] Y_C fall-distance field not found");
		} catch (Throwable throwable) {
			System.err.println("[SuperChef Compat] Y_C fall reset failed: " + throwable);
			throwable.printStackTrace();
		}
	}

	/**
	 * Returns true once a field with this name is set, walking up the superclasses; a non-float
	 * field gets a boxed Float. Any other failure returns false at once, without checking further
	 * superclasses.
	 */
	private static boolean setFloatField(Object owner, String name, float value) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				if (field.getType() == Float.TYPE) {
					field.setFloat(owner, value);
				} else {
					field.set(owner, value);
				}
				return true;
			} catch (NoSuchFieldException ignored) {
			} catch (Throwable ignored) {
				return false;
			}
		}
		return false;
	}

	private static Object invoke0(Object target, String name) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (name.equals(method.getName()) && method.getParameterCount() == 0) {
				return method.invoke(target);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name + "()");
	}

	@FunctionalInterface
	private interface PatchAction {
		/**
		 * run may throw any Throwable, and the proxy handler lets it escape from fire.
		 */
		void run(Object playerPatch) throws Throwable;
	}
}
