package belvador.superchefcompat;

import java.util.function.Function;

/**
 * Ignores its input and creates a new SkilletPairRenderer by class name on every call, wrapping
 * any reflective failure in a RuntimeException.
 */
public final class SkilletPairRendererProvider implements Function<Object, Object> {
    @Override
    public Object apply(Object input) {
        try {
            return Class.forName("belvador.superchefcompat.SkilletPairRenderer").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to create Super Chef paired renderer", e);
        }
    }
}
