/*
 * Drives chef and Epic Fight combat effects through reflection. groundSplit forwards to a static
 * animation helper, and resetInnateStack clears the weapon innate skill's stack.
 * dealAreaDamageCurrent gathers living entities inside a sphere and hits each one with an optional
 * shockwave source and an indirect magic source, then sets it alight. The private helpers look
 * members up under a readable name and an alternate name. The public entry points catch every
 * Throwable and log it.
 */
package belvador.superchefcompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public final class ChefEventBridge {

	private ChefEventBridge() {
	}

	/**
	 * The first declared groundSplit with six parameters is taken regardless of their types and
	 * invoked statically; the boxed doubles and float must fit those parameters or the call fails
	 * and is logged.
	 */
	public static void groundSplit(Object player, double x, double y, double z, double range, float damage) {
		try {
			Class<?> animations = Class.forName("com.merlin204.super_chef.gameassets.ChefAnimations");
			Method method = null;
			for (Method candidate : animations.getDeclaredMethods()) {
				if (candidate.getName().equals("groundSplit") && candidate.getParameterCount() == 6) {
					method = candidate;
					break;
				}
			}
			if (method == null) {
				throw new NoSuchMethodException("ChefAnimations.groundSplit");
			}
			method.setAccessible(true);
			method.invoke(null, player, x, y, z, range, damage);
		} catch (Throwable throwable) {
			// InvocationTargetException is unwrapped so the log and stack trace show the error
			// raised inside the target rather than the reflective wrapper.
			Throwable cause = throwable instanceof InvocationTargetException && ((InvocationTargetException) throwable).getCause() != null
					? ((InvocationTargetException) throwable).getCause()
					: throwable;
			System.err.println("[SuperChef Compat] groundSplit failed: " + cause);
			cause.printStackTrace();
		}
	}

	public static void dealAreaDamageCurrent(Object level, Object center, Object player, float damage, float heavyRadius, Object stunType) {
		// Any null argument or a radius of zero or less makes the call a no-op.
		if (level == null || center == null || player == null || heavyRadius <= 0.0f) {
			return;
		}

		try {
			double cx = vec(center, "x", "f_82479_", "x", "m_7096_");
			double cy = vec(center, "y", "f_82480_", "y", "m_7098_");
			double cz = vec(center, "z", "f_82481_", "z", "m_7094_");
			double radius = heavyRadius;

			// The query box is a cube with half-side radius around the centre, and the predicate
			// below trims it to a sphere. With radius 4 at (0,64,0) the box spans (-4,60,-4) to
			// (4,68,4). An entity at (3,64,3) lies inside the box but has squared distance 18 >
			// 16, so it is skipped.
			Class<?> aabbClass = Class.forName("net.minecraft.world.phys.AABB");
			Object box = aabbClass.getConstructor(double.class, double.class, double.class,
					double.class, double.class, double.class)
					.newInstance(cx - radius, cy - radius, cz - radius,
							cx + radius, cy + radius, cz + radius);
			Class<?> livingClass = Class.forName("net.minecraft.world.entity.LivingEntity");

			// The player and dead entities are excluded, and a reflective failure for one entity
			// only excludes that entity instead of aborting the sweep.
			Predicate<Object> predicate = entity -> {
				try {
					if (entity == player || !isAlive(entity)) {
						return false;
					}
					Object pos = invoke0Any(entity, "position", "m_20182_");
					double dx = vec(pos, "x", "f_82479_", "x", "m_7096_") - cx;
					double dy = vec(pos, "y", "f_82480_", "y", "m_7098_") - cy;
					double dz = vec(pos, "z", "f_82481_", "z", "m_7094_") - cz;
					return dx * dx + dy * dy + dz * dz <= radius * radius;
				} catch (Throwable ignored) {
					return false;
				}
			};

			// The first public method with either name and three parameters is used; it receives
			// the class, the box and the predicate in that order.
			Method getEntitiesMethod = null;
			for (Method candidate : level.getClass().getMethods()) {
				if ((candidate.getName().equals("getEntitiesOfClass") || candidate.getName().equals("m_6443_"))
						&& candidate.getParameterCount() == 3) {
					getEntitiesMethod = candidate;
					break;
				}
			}
			if (getEntitiesMethod == null) {
				throw new NoSuchMethodException("ServerLevel.getEntitiesOfClass");
			}

			List<?> entities = (List<?>) getEntitiesMethod.invoke(level, livingClass, box, predicate);
			// Iterating over a copy keeps the hits from disturbing the list returned by the level.
			for (Object target : new ArrayList<>(entities)) {
				// When the invulnerability counter reads zero or more it is cleared before the
				// shockwave hit, so an earlier immunity window cannot swallow the hit. The whole
				// shockwave step is skipped when no shockwave source can be built.
				if (getIntField(target, "invulnerableTime", "f_19802_") >= 0) {
					setIntField(target, 0, "invulnerableTime", "f_19802_");
					Object shockwave = currentShockwave(player);
					if (shockwave != null) {
						invokeFluentIfPresent(shockwave, "setInitialPosition", center);
						addDamageTag(shockwave, "yesman.epicfight.world.damagesource.EpicFightDamageTypeTags", "FINISHER");
						addDamageTag(shockwave, "net.minecraft.tags.DamageTypeTags", "IS_EXPLOSION");
						invokeFluentIfPresent(shockwave, "setStunType", stunType);
						// For damage 20 the shockwave gets base impact 4 and deals 10, then the
						// magic hit below deals the full 20.
						invokeFloatIfPresent(shockwave, "setBaseImpact", damage / 5.0f);
						hurt(target, shockwave, damage * 0.5f);
					}
				}
				// The counter is cleared again because the shockwave hit may have restarted it,
				// which would block the magic hit.
				setIntField(target, 0, "invulnerableTime", "f_19802_");
				// The magic source comes from the player's damage sources, with the player as both
				// the direct and the causing entity.
				hurt(target, invokeTwoArgsAny(invoke0Any(player, "damageSources", "m_269291_"),
						new String[] { "indirectMagic", "m_269104_" }, player, player), damage);
				invokeIntAny(target, 5, "setSecondsOnFire", "m_20254_");
			}
		} catch (Throwable throwable) {
			Throwable cause = throwable instanceof InvocationTargetException && ((InvocationTargetException) throwable).getCause() != null
					? ((InvocationTargetException) throwable).getCause()
					: throwable;
			System.err.println("[SuperChef Compat] current dealAreaDamage failed: " + cause);
			cause.printStackTrace();
		}
	}

	/**
	 * Returns the first public static one-argument shockwave factory applied to the player, or
	 * null when there is none.
	 */
	private static Object currentShockwave(Object player) throws Exception {
		Class<?> sources = Class.forName("yesman.epicfight.world.damagesource.EpicFightDamageSources");
		for (Method method : sources.getMethods()) {
			if (method.getName().equals("shockwave") && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1) {
				return method.invoke(null, player);
			}
		}
		return null;
	}

	/**
	 * A missing tag class, field or addRuntimeTag method is ignored, so tagging never stops the
	 * damage pass.
	 */
	private static void addDamageTag(Object source, String tagClass, String fieldName) {
		try {
			invokeFluentIfPresent(source, "addRuntimeTag", Class.forName(tagClass).getField(fieldName).get(null));
		} catch (Throwable ignored) {
		}
	}

	private static boolean isAlive(Object entity) throws Exception {
		// Only a Boolean TRUE result counts as alive.
		Object result = invoke0Any(entity, "isAlive", "m_6084_");
		return Boolean.TRUE.equals(result);
	}

	/**
	 * The first public hurt method with two parameters whose second is a primitive float is used;
	 * if none exists, NoSuchMethodException is thrown.
	 */
	private static void hurt(Object entity, Object source, float amount) throws Exception {
		if (source == null) {
			return;
		}
		for (Method method : entity.getClass().getMethods()) {
			if ((method.getName().equals("hurt") || method.getName().equals("m_6469_"))
					&& method.getParameterCount() == 2 && method.getParameterTypes()[1] == Float.TYPE) {
				method.invoke(entity, source, amount);
				return;
			}
		}
		throw new NoSuchMethodException("LivingEntity.hurt");
	}

	/**
	 * Looks up the WEAPON_INNATE slot, gets its container through the first one-argument getSkill,
	 * and calls the skill's setStackSynchronize with that container and 0. A missing container,
	 * skill or setter returns silently; only thrown errors are logged.
	 */
	public static void resetInnateStack(Object playerPatch) {
		if (playerPatch == null) {
			return;
		}
		try {
			Object slot = Class.forName("yesman.epicfight.skill.SkillSlots").getField("WEAPON_INNATE").get(null);
			Object container = null;
			for (Method method : playerPatch.getClass().getMethods()) {
				if (method.getName().equals("getSkill") && method.getParameterCount() == 1) {
					container = method.invoke(playerPatch, slot);
					break;
				}
			}
			if (container == null) {
				return;
			}
			Object skill = container.getClass().getMethod("getSkill").invoke(container);
			if (skill == null) {
				return;
			}
			for (Method method : skill.getClass().getMethods()) {
				if (method.getName().equals("setStackSynchronize") && method.getParameterCount() == 2) {
					method.invoke(skill, container, 0);
					return;
				}
			}
		} catch (Throwable throwable) {
			System.err.println("[SuperChef Compat] innate reset failed: " + throwable);
		}
	}

	/**
	 * A null argument or no matching method is a silent no-op. Matching uses plain assignability
	 * from the argument's runtime class, so a primitive parameter never matches a boxed value;
	 * float setters therefore go through invokeFloatIfPresent.
	 */
	private static void invokeFluentIfPresent(Object target, String methodName, Object argument) throws Exception {
		if (argument == null) {
			return;
		}
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == 1
					&& compatible(method.getParameterTypes()[0], argument.getClass())) {
				method.invoke(target, argument);
				return;
			}
		}
	}

	private static void invokeFloatIfPresent(Object target, String methodName, float argument) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == 1
					&& method.getParameterTypes()[0] == Float.TYPE) {
				method.invoke(target, argument);
				return;
			}
		}
	}

	private static boolean compatible(Class<?> parameter, Class<?> argument) {
		return parameter.isAssignableFrom(argument);
	}

	/**
	 * Searches from the runtime class up through its superclasses, trying every name at each
	 * level, so a subclass field wins. If nothing matches, the exception lists all the names
	 * tried.
	 */
	private static int getIntField(Object target, String... names) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (String name : names) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return field.getInt(target);
				} catch (NoSuchFieldException ignored) {
				}
			}
		}
		throw new NoSuchFieldException(Arrays.toString(names));
	}

	private static void setIntField(Object target, int value, String... names) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (String name : names) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					field.setInt(target, value);
					return;
				} catch (NoSuchFieldException ignored) {
				}
			}
		}
		throw new NoSuchFieldException(Arrays.toString(names));
	}

	/**
	 * Names are tried in the given order, each against all public methods, taking the first
	 * one-parameter method with a primitive int.
	 */
	private static void invokeIntAny(Object target, int argument, String... names) throws Exception {
		for (String name : names) {
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0] == Integer.TYPE) {
					method.invoke(target, argument);
					return;
				}
			}
		}
		throw new NoSuchMethodException(Arrays.toString(names));
	}

	private static Object invokeTwoArgsAny(Object target, String[] names, Object first, Object second) throws Exception {
		for (String name : names) {
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == 2) {
					// An IllegalArgumentException from mismatched argument types moves on to the
					// next overload or name.
					try {
						return method.invoke(target, first, second);
					} catch (IllegalArgumentException ignored) {
					}
				}
			}
		}
		throw new NoSuchMethodException(Arrays.toString(names));
	}

	/**
	 * Only public no-argument methods are found. Any reflective failure, including an exception
	 * thrown by the method itself, falls through to the next name.
	 */
	private static Object invoke0Any(Object target, String... names) throws Exception {
		for (String name : names) {
			try {
				return target.getClass().getMethod(name).invoke(target);
			} catch (ReflectiveOperationException ignored) {
			}
		}
		throw new NoSuchMethodException(Arrays.toString(names));
	}

	// Reads a vector component from a public field first, then falls back to an accessor method.
	private static double vec(Object target, String fieldName, String srgFieldName, String methodName, String srgMethodName) throws Exception {
		for (String name : new String[] { fieldName, srgFieldName }) {
			try {
				return target.getClass().getField(name).getDouble(target);
			} catch (ReflectiveOperationException ignored) {
			}
		}
		for (String name : new String[] { methodName, srgMethodName }) {
			try {
				return ((Number) target.getClass().getMethod(name).invoke(target)).doubleValue();
			} catch (ReflectiveOperationException ignored) {
			}
		}
		// Only the readable field name appears in the exception, though all four lookups failed.
		throw new NoSuchFieldException(fieldName);
	}
}
