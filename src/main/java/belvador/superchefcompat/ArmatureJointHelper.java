/*
 * Finds an entity's left or right tool joint by reflection. It reads the armature through
 * getArmature, then tries the armature's public joint accessor, then that accessor through each
 * directly implemented interface, then declared fields up the class chain, and returns the first
 * non-null joint. Every failure path ends in null, with thrown errors logged.
 */
package belvador.superchefcompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ArmatureJointHelper {

	private ArmatureJointHelper() {
	}

	public static Object getToolJoint(Object entity, String toolHand) {
		if (entity == null) {
			return null;
		}

		try {
			Object armature = entity.getClass().getMethod("getArmature").invoke(entity);
			if (armature == null) {
				return null;
			}

			// Only "toolL" or "left" in any case picks the left accessor; every other value, null
			// included, picks the right one.
			String jointMethod = "toolL".equals(toolHand) || "left".equalsIgnoreCase(toolHand)
					? "leftToolJoint"
					: "rightToolJoint";

			try {
				Method method = armature.getClass().getMethod(jointMethod);
				method.setAccessible(true);
				Object joint = method.invoke(armature);
				if (joint != null) {
					return joint;
				}
			} catch (NoSuchMethodException ignored) {
			}

			for (Class<?> ifc : armature.getClass().getInterfaces()) {
				try {
					Method method = ifc.getMethod(jointMethod);
					method.setAccessible(true);
					Object joint = method.invoke(armature);
					if (joint != null) {
						return joint;
					}
				} catch (ReflectiveOperationException ignored) {
				}
			}

			// Fields are tried under the raw hand name first, then the fixed side name; for "left"
			// that is field "left", then "Tool_L".
			String[] fieldNames = { toolHand, "leftToolJoint".equals(jointMethod) ? "Tool_L" : "Tool_R" };
			for (String fieldName : fieldNames) {
				for (Class<?> current = armature.getClass(); current != null; current = current.getSuperclass()) {
					try {
						Field field = current.getDeclaredField(fieldName);
						field.setAccessible(true);
						Object joint = field.get(armature);
						if (joint != null) {
							return joint;
						}
					} catch (NoSuchFieldException ignored) {
					}
				}
			}

			return null;
		} catch (Throwable throwable) {
			System.err.println("[SuperChef Compat] Failed to resolve " + toolHand + " tool joint: " + throwable);
			return null;
		}
	}
}
