/*
 * Builds a copy of a weapon item stack carrying an integer CustomModelData tag: 1 for spatula and
 * right, 2 for skillet and left. customModel clones the stack, gets or creates the copy's compound
 * tag, and writes the int. Each step first tries the listed method names and then falls back to a
 * search by signature. A null source returns null, and any other failure becomes a
 * RuntimeException.
 */
package belvador.superchefcompat;

import java.lang.reflect.Method;

/** Creates weapon render stacks without referencing Minecraft item classes directly. */
public final class CuisineItemStackHelper {
    /**
     * Each array lists names tried in order, the readable name first.
     */
    private static final String[] COPY_NAMES = {"copy", "m_41777_"};
    private static final String[] GET_TAG_NAMES = {"getOrCreateTag", "m_41784_"};
    private static final String[] PUT_INT_NAMES = {"putInt", "m_128405_"};

    private CuisineItemStackHelper() {
    }

    public static Object spatula(Object source) {
        return customModel(source, 1);
    }

    public static Object skillet(Object source) {
        return customModel(source, 2);
    }

    /**
     * right and left are aliases that map the two hands to model values 1 and 2.
     */
    public static Object right(Object source) {
        return spatula(source);
    }

    public static Object left(Object source) {
        return skillet(source);
    }

    private static Object customModel(Object source, int modelData) {
        if (source == null) return null;
        try {
            Object copy = invokeNoArgReturningSameType(source, COPY_NAMES);
            if (copy == null) copy = findCopyFallback(source);
            if (copy == null) throw new IllegalStateException("Could not clone Super Chef weapon ItemStack");
            Object tag = invokeNoArgReturningNamedType(copy, GET_TAG_NAMES, "net.minecraft.nbt.CompoundTag");
            if (tag == null) tag = findCompoundTagFallback(copy);
            if (tag == null) throw new IllegalStateException("Could not access ItemStack CompoundTag");
            if (!invokePutInt(tag, "CustomModelData", modelData)) {
                throw new IllegalStateException("Could not set CustomModelData on ItemStack");
            }
            return copy;
        } catch (Throwable t) {
            throw new RuntimeException("Failed to build internal Super Chef weapon render stack", t);
        }
    }

    /**
     * getMethod sees only public methods, and NoSuchMethodException just moves on to the next
     * name. A name is used only if its return type is assignable to the target's class. Returning
     * null lets the caller try the fallback.
     */
    private static Object invokeNoArgReturningSameType(Object target, String[] names) throws Exception {
        Class<?> c = target.getClass();
        for (String name : names) {
            try {
                Method m = c.getMethod(name);
                if (m.getParameterCount() == 0 && c.isAssignableFrom(m.getReturnType())) return m.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * Invokes each public no-argument method returning the target's type until one yields a
     * non-null, distinct instance of that class. This rejects methods that return the target
     * itself.
     */
    private static Object findCopyFallback(Object target) throws Exception {
        Class<?> c = target.getClass();
        for (Method m : c.getMethods()) {
            if (m.getParameterCount() != 0 || !c.isAssignableFrom(m.getReturnType())) continue;
            Object value = m.invoke(target);
            if (value != null && value != target && c.isInstance(value)) return value;
        }
        return null;
    }

    /**
     * The return type is compared by name, so this class never has to load the CompoundTag class.
     */
    private static Object invokeNoArgReturningNamedType(Object target, String[] names, String returnTypeName) throws Exception {
        Class<?> c = target.getClass();
        for (String name : names) {
            try {
                Method m = c.getMethod(name);
                if (m.getParameterCount() != 0 || !m.getReturnType().getName().equals(returnTypeName)) continue;
                return m.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * The first public no-argument method returning a CompoundTag with a non-null result wins.
     */
    private static Object findCompoundTagFallback(Object target) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getParameterCount() != 0 || !m.getReturnType().getName().equals("net.minecraft.nbt.CompoundTag")) continue;
            Object tag = m.invoke(target);
            if (tag != null) return tag;
        }
        return null;
    }

    /**
     * Tries the named putInt(String, int) methods first, then any public method with exactly
     * (String, int) parameters. For skillet this writes "CustomModelData" = 2. It returns false
     * only when neither lookup finds a method.
     */
    private static boolean invokePutInt(Object tag, String name, int value) throws Exception {
        Class<?> c = tag.getClass();
        for (String methodName : PUT_INT_NAMES) {
            try {
                c.getMethod(methodName, String.class, int.class).invoke(tag, name, value);
                return true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        for (Method m : c.getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 2 && params[0] == String.class && params[1] == int.class) {
                m.invoke(tag, name, value);
                return true;
            }
        }
        return false;
    }
}
