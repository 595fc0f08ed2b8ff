/*
 * Attaches extra timed behaviour to specific animation objects at runtime, using only reflection
 * against the animation and game classes. patchAnimation is the entry point: it reads each
 * animation's registry name and records the instance in an identity set so each instance is
 * patched once. It then adds in-time events through addAnimationEvent and, for one animation, a
 * no-gravity time range through restoreNoGravity. The events call ChefEventBridge or fireVfx,
 * which finds each hand joint's world position and sends flame particles on a server level. The
 * helpers find members by name, usually trying a readable name and then a second name, and throw
 * NoSuchMethodException or NoSuchFieldException when none fits; patchAnimation and fireVfx catch
 * and log every Throwable.
 */
package belvador.superchefcompat;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ChefRuntimeCompat {
	/**
	 * Holds the animation instances already patched, compared by reference, so two distinct but
	 * equal objects are each patched. Access is synchronized on the set itself. Entries are never
	 * removed.
	 */
	private static final Set<Object> PATCHED = Collections.newSetFromMap(new IdentityHashMap<>());

	private ChefRuntimeCompat() {
	}

	public static void addOriginalFireEvents(Object animation) {
		// Intentionally a no-op; events are added by patchAnimation.
	}

	/**
	 * Returns silently for a null animation, a null registry name, or a name outside the
	 * super_chef_ prefix; only the names in the switch receive events.
	 */
	public static void patchAnimation(Object animation) {
		if (animation == null) {
			return;
		}

		try {
			Object registryNameObj = invoke0(animation, "getRegistryName");
			if (registryNameObj == null) {
				return;
			}

			// The name object is compared in its toString form, e.g.
			// "super_chef:biped/super_chef_y_c".
			String registryName = String.valueOf(registryNameObj);
			if (!registryName.startsWith("super_chef:biped/super_chef_")) {
				return;
			}

			// Marking happens before any patching, so a concurrent second call for the same
			// instance stops here. An instance whose patch later throws stays marked and is not
			// retried.
			synchronized (PATCHED) {
				if (!PATCHED.add(animation)) {
					return;
				}
			}

			switch (registryName) {
				case "super_chef:biped/super_chef_y_a", "super_chef:biped/super_chef_y_b" -> {
					// _y_a fires at 0.38333333 and _y_b at 0.41666666, on both sides, passing the
					// firing entity to groundSplit.
					addAnimationEvent(animation, registryName.endsWith("_y_a") ? 0.38333333f : 0.41666666f, "BOTH",
							candidate -> ChefEventBridge.groundSplit(candidate, 0.0D, 0.0D, 0.0D, 0.0D, 5.0f));
					addFireEvents(animation);
				}
				case "super_chef:biped/super_chef_y_c" -> {
					// Order for _y_c: no-gravity range first, then a server-only reset at 0.01,
					// then groundSplit at 1.3333334.
					restoreNoGravity(animation);
					addAnimationEvent(animation, 0.01f, "SERVER", ChefEventBridge::resetInnateStack);
					addAnimationEvent(animation, 1.3333334f, "BOTH",
							candidate -> ChefEventBridge.groundSplit(candidate, 15.0D, 0.0D, -12.0D, 0.0D, 15.0f));
				}
				case "super_chef:biped/super_chef_a_b_c" -> addAnimationEvent(animation, 0.96666664f, "BOTH",
						candidate -> ChefEventBridge.groundSplit(candidate, 1.5D, 0.0D, 0.0D, 0.0D, 6.0f));
				case "super_chef:biped/super_chef_b_b_b" -> addAnimationEvent(animation, 0.5833333f, "BOTH",
						candidate -> ChefEventBridge.groundSplit(candidate, 1.2D, 0.0D, 0.0D, 0.0D, 3.0f));
				// Other prefixed names are still marked as patched but gain nothing.
				default -> {
				}
			}
		} catch (Throwable throwable) {
			// Catching Throwable also covers linkage errors and the InvocationTargetException
			// wrapping from reflective calls, so a failed patch never reaches the caller.
			System.err.println("[SuperChef Compat] Failed to restore original animation runtime data: " + throwable);
			throwable.printStackTrace();
		}
	}

	/**
	 * Three server-only events at 0.05, 0.1 and 0.15 all run fireVfx, giving three flame bursts
	 * early in the animation.
	 */
	private static void addFireEvents(Object animation) throws Exception {
		addAnimationEvent(animation, 0.05f, "SERVER", ChefRuntimeCompat::fireVfx);
		addAnimationEvent(animation, 0.1f, "SERVER", ChefRuntimeCompat::fireVfx);
		addAnimationEvent(animation, 0.15f, "SERVER", ChefRuntimeCompat::fireVfx);
	}

	/**
	 * Lets event actions throw anything, so method references such as fireVfx and the bridge calls
	 * fit directly.
	 */
	private interface PatchAction {
		void run(Object entity) throws Throwable;
	}

	/**
	 * Classes are loaded through the animation's own class loader so they match the types its
	 * methods expect. One event is built and passed to addEvents inside a one-element array.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void addAnimationEvent(Object animation, float time, String sideName, PatchAction action)
			throws Exception {
		ClassLoader loader = animation.getClass().getClassLoader();
		Class eventClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent", true, loader);
		Class eventFunctionClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$Event", true, loader);
		Class e0Class = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$E0", true, loader);
		Class sideClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$Side", true, loader);
		Class inTimeEventClass = Class.forName("yesman.epicfight.api.animation.property.AnimationEvent$InTimeEvent", true, loader);
		// sideName must equal a constant exactly, e.g. "BOTH" or "SERVER"; otherwise valueOf
		// throws.
		Enum side = Enum.valueOf(sideClass.asSubclass(Enum.class), sideName);

		// The proxy implements E0. A fire call hands its first argument, the entity, to action.
		// hashCode and equals work by identity, toString gives a label, and any other method
		// returns null.
		Object handler = Proxy.newProxyInstance(loader, new Class<?>[]{e0Class}, (proxy, method, args) -> {
			String name = method.getName();
			if ("fire".equals(name)) {
				action.run(args[0]);
				return null;
			}
			if ("toString".equals(name)) {
				return "SuperChefCompatEvent[" + sideName + "]";
			}
			if ("hashCode".equals(name)) {
				return System.identityHashCode(proxy);
			}
			if ("equals".equals(name)) {
				return proxy == args[0];
			}
			return null;
		});

		// The proxy is passed as the Event argument, so invoke only accepts it if E0 is assignable
		// to Event.
		Method create = inTimeEventClass.getMethod("create", float.class, eventFunctionClass, sideClass);
		Object event = create.invoke(null, time, handler, side);
		// A real AnimationEvent[] is created, because an Object[] would not match the addEvents
		// parameter type.
		Object events = Array.newInstance(eventClass, 1);
		Array.set(events, 0, event);

		Method addEvents = null;
		// Only a public addEvents taking exactly an AnimationEvent array is accepted; other
		// overloads are skipped.
		for (Method method : animation.getClass().getMethods()) {
			if (method.getName().equals("addEvents") && method.getParameterCount() == 1
					&& method.getParameterTypes()[0].isArray()
					&& method.getParameterTypes()[0].getComponentType().equals(eventClass)) {
				addEvents = method;
				break;
			}
		}
		if (addEvents == null) {
			throw new NoSuchMethodException("StaticAnimation.addEvents(AnimationEvent[])");
		}
		// Wrapping the array in Object[] makes it the single argument instead of being spread as
		// the argument list.
		addEvents.invoke(animation, new Object[]{events});
	}

	/**
	 * Sets NO_GRAVITY_TIME to the pair 0 to Float.MAX_VALUE, a range covering any animation
	 * length. It uses the first public two-parameter addPropertyUnsafe found.
	 */
	private static void restoreNoGravity(Object animation) throws Exception {
		ClassLoader loader = animation.getClass().getClassLoader();
		Class<?> actionAnimationPropertyClass = Class.forName(
				"yesman.epicfight.api.animation.property.AnimationProperty$ActionAnimationProperty", true, loader);
		Object noGravity = actionAnimationPropertyClass.getField("NO_GRAVITY_TIME").get(null);
		Class<?> timePairListClass = Class.forName("yesman.epicfight.api.utils.TimePairList", true, loader);
		// The cast keeps the float[] as one argument to create.
		Object timePairList = timePairListClass.getMethod("create", float[].class)
				.invoke(null, (Object) new float[]{0.0f, Float.MAX_VALUE});

		for (Method method : animation.getClass().getMethods()) {
			if (method.getName().equals("addPropertyUnsafe") && method.getParameterCount() == 2) {
				method.invoke(animation, noGravity, timePairList);
				return;
			}
		}
		throw new NoSuchMethodException("StaticAnimation.addPropertyUnsafe");
	}

	/**
	 * Runs as an event action on the entity patch passed to fire. It returns early unless the
	 * entity's level is a ServerLevel, so particles are only sent server-side: 50 flames per hand,
	 * spread 0.1 on each axis, speed 1.0.
	 */
	public static void fireVfx(Object serverPlayerPatch) {
		if (serverPlayerPatch == null) {
			return;
		}

		try {
			Object original = invoke0(serverPlayerPatch, "getOriginal");
			Object level = invoke0Any(original, "level", "m_9236_");
			Class<?> serverLevelClass = Class.forName("net.minecraft.server.level.ServerLevel");
			if (!serverLevelClass.isInstance(level)) {
				return;
			}

			Object rightHand = jointWorldPos(serverPlayerPatch, "Tool_R");
			Object leftHand = jointWorldPos(serverPlayerPatch, "Tool_L");
			// Tries FLAME first, then the second field name.
			Object flame = staticFieldAny(Class.forName("net.minecraft.core.particles.ParticleTypes"), "FLAME", "f_123744_");
			spawnParticles(level, flame, rightHand, 50, 0.1d, 0.1d, 0.1d, 1.0d);
			spawnParticles(level, flame, leftHand, 50, 0.1d, 0.1d, 0.1d, 1.0d);
		} catch (Throwable throwable) {
			System.err.println("[SuperChef Compat] Original fireVFX failed: " + throwable);
			throwable.printStackTrace();
		}
	}

	/**
	 * Samples the pose at 0.5 and builds a world matrix from the entity position, a 180 degree Y
	 * rotation and the model matrix. It multiplies the joint's bound transform by that matrix and
	 * transforms the origin through the result.
	 */
	private static Object jointWorldPos(Object serverPlayerPatch, String jointName) throws Exception {
		Object animator = invoke0(serverPlayerPatch, "getAnimator");
		Object pose = null;
		for (Method method : animator.getClass().getMethods()) {
			if (method.getName().equals("getPose") && method.getParameterCount() == 1
					&& method.getParameterTypes()[0] == float.class) {
				// Uses the first public getPose taking a float.
				pose = method.invoke(animator, 0.5f);
				break;
			}
		}
		if (pose == null) {
			throw new NoSuchMethodException("Animator.getPose(float)");
		}

		Object original = invoke0(serverPlayerPatch, "getOriginal");
		Object pos = invoke0Any(original, "position", "m_20182_");
		double px = vec(pos, "x", "f_82479_", "x", "m_7096_");
		double py = vec(pos, "y", "f_82480_", "y", "m_7098_");
		double pz = vec(pos, "z", "f_82481_", "z", "m_7094_");

		Object armature = invoke0(serverPlayerPatch, "getArmature");
		// An armature without searchJointByName is treated as a holder, and get() is called to
		// reach the object that has it.
		try {
			armature.getClass().getMethod("searchJointByName", String.class);
		} catch (NoSuchMethodException ignored) {
			armature = invoke0(armature, "get");
		}
		Object toolJoint = invoke1(armature, "searchJointByName", jointName);
		if (toolJoint == null) {
			throw new IllegalStateException("Missing armature joint " + jointName);
		}

		Class<?> openMatrixClass = Class.forName("yesman.epicfight.api.utils.math.OpenMatrix4f");
		Class<?> vec3fClass = Class.forName("yesman.epicfight.api.utils.math.Vec3f");
		Object translation = openMatrixClass.getMethod("createTranslation", float.class, float.class, float.class)
				.invoke(null, (float) px, (float) py, (float) pz);
		Object yAxis = vec3fClass.getField("Y_AXIS").get(null);
		// mulBack results are reassigned, so the chain continues with whatever matrix each call
		// returns.
		Object rotation = openMatrixClass.getMethod("createRotatorDeg", float.class, vec3fClass).invoke(null, 180.0f, yAxis);
		Object modelMatrix = invoke1Float(serverPlayerPatch, "getModelMatrix", 1.0f);
		rotation = openMatrixClass.getMethod("mulBack", openMatrixClass).invoke(rotation, modelMatrix);
		translation = openMatrixClass.getMethod("mulBack", openMatrixClass).invoke(translation, rotation);

		Object bind = null;
		for (Method method : armature.getClass().getMethods()) {
			if (method.getName().equals("getBindedTransformFor") && method.getParameterCount() == 2) {
				bind = method.invoke(armature, pose, toolJoint);
				break;
			}
		}
		if (bind == null) {
			throw new NoSuchMethodException("Armature.getBindedTransformFor");
		}

		// A new matrix is built from bind, and the result of mulFront is discarded. The product
		// therefore has to land in jointTransform in place.
		Object jointTransform = openMatrixClass.getConstructor(openMatrixClass).newInstance(bind);
		openMatrixClass.getMethod("mulFront", openMatrixClass).invoke(jointTransform, translation);

		// Looks up Vec3.ZERO, then its second name, and only builds (0, 0, 0) if neither field
		// exists; transforming the origin yields the joint's world point.
		Class<?> vec3Class = Class.forName("net.minecraft.world.phys.Vec3");
		Object zero;
		try {
			zero = vec3Class.getField("ZERO").get(null);
		} catch (ReflectiveOperationException ignored) {
			try {
				zero = vec3Class.getField("f_82478_").get(null);
			} catch (ReflectiveOperationException ignoredToo) {
				zero = vec3Class.getConstructor(double.class, double.class, double.class).newInstance(0.0d, 0.0d, 0.0d);
			}
		}
		return openMatrixClass.getMethod("transform", openMatrixClass, vec3Class).invoke(null, jointTransform, zero);
	}

	/**
	 * Raises y by 1.2 (a joint at y 64.0 spawns at 65.2). It calls the first public nine-parameter
	 * sendParticles or second-named method with particle, x, y, z, count, spreads and speed.
	 */
	private static void spawnParticles(Object level, Object particle, Object worldPos, int count,
									   double dx, double dy, double dz, double speed) throws Exception {
		double x = vec(worldPos, "x", "f_82479_", "x", "m_7096_");
		double y = vec(worldPos, "y", "f_82480_", "y", "m_7098_") + 1.2d;
		double z = vec(worldPos, "z", "f_82481_", "z", "m_7094_");
		for (Method method : level.getClass().getMethods()) {
			if ((method.getName().equals("sendParticles") || method.getName().equals("m_8767_"))
					&& method.getParameterCount() == 9) {
				method.invoke(level, particle, x, y, z, count, dx, dy, dz, speed);
				return;
			}
		}
		throw new NoSuchMethodException("ServerLevel.sendParticles");
	}

	/**
	 * Tries both public fields as doubles, then both no-arg methods through Number, returning the
	 * first that works; the error names only fieldA.
	 */
	private static double vec(Object vec, String fieldA, String fieldB, String methodA, String methodB) throws Exception {
		for (String fieldName : new String[]{fieldA, fieldB}) {
			try {
				return vec.getClass().getField(fieldName).getDouble(vec);
			} catch (ReflectiveOperationException ignored) {
			}
		}
		for (String methodName : new String[]{methodA, methodB}) {
			try {
				Method method = vec.getClass().getMethod(methodName);
				return ((Number) method.invoke(vec)).doubleValue();
			} catch (ReflectiveOperationException ignored) {
			}
		}
		throw new NoSuchFieldException("Vec3 component " + fieldA);
	}

	/**
	 * Returns the first public static field found under either name.
	 */
	private static Object staticFieldAny(Class<?> type, String named, String obfuscated) throws Exception {
		for (String name : new String[]{named, obfuscated}) {
			try {
				return type.getField(name).get(null);
			} catch (ReflectiveOperationException ignored) {
			}
		}
		throw new NoSuchFieldException(type.getName());
	}

	/**
	 * Needs a public no-arg method with exactly this name; a null target throws
	 * NullPointerException.
	 */
	private static Object invoke0(Object target, String method) throws Exception {
		return target.getClass().getMethod(method).invoke(target);
	}

	/**
	 * Same lookup as invoke0, but tries two names and returns the first that can be found and
	 * invoked.
	 */
	private static Object invoke0Any(Object target, String named, String obfuscated) throws Exception {
		for (String name : new String[]{named, obfuscated}) {
			try {
				return target.getClass().getMethod(name).invoke(target);
			} catch (ReflectiveOperationException ignored) {
			}
		}
		throw new NoSuchMethodException(target.getClass().getName());
	}

	/**
	 * Takes the first public one-parameter method with the name whatever its parameter type; a
	 * mismatched arg makes invoke throw IllegalArgumentException.
	 */
	private static Object invoke1(Object target, String methodName, Object arg) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == 1) {
				return method.invoke(target, arg);
			}
		}
		throw new NoSuchMethodException(methodName);
	}

	/**
	 * Unlike invoke1, accepts only a primitive float parameter, so a same-named overload with
	 * another type is skipped.
	 */
	private static Object invoke1Float(Object target, String methodName, float arg) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == 1
					&& method.getParameterTypes()[0] == float.class) {
				return method.invoke(target, arg);
			}
		}
		throw new NoSuchMethodException(methodName);
	}
}
