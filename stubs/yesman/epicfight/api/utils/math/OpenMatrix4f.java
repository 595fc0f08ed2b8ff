// Stand-in for the host (Epic Fight): a 4x4 transform, its products worked out by JOML.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.world.phys.Vec3;

/**
 * Values sit in a JOML Matrix4f here, so mulBack and mulFront follow JOML's mul and mulLocal; Epic
 * Fight's own class keeps sixteen float fields of its own.
 */
public class OpenMatrix4f {
    private final Matrix4f matrix;

    public OpenMatrix4f() {
        matrix = new Matrix4f();
    }

    public OpenMatrix4f(OpenMatrix4f source) {
        matrix = new Matrix4f(source.matrix);
    }

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        return new OpenMatrix4f().translate(x, y, z);
    }

    public static OpenMatrix4f createRotatorDeg(float degrees, Vec3f axis) {
        return new OpenMatrix4f().rotateDeg(degrees, axis);
    }

    /** this = this x other, in place. */
    public OpenMatrix4f mulBack(OpenMatrix4f other) {
        matrix.mul(other.matrix);
        return this;
    }

    /** this = other x this, in place. */
    public OpenMatrix4f mulFront(OpenMatrix4f other) {
        matrix.mulLocal(other.matrix);
        return this;
    }

    public OpenMatrix4f translate(float x, float y, float z) {
        matrix.translate(x, y, z);
        return this;
    }

    public OpenMatrix4f rotateDeg(float degrees, Vec3f axis) {
        return rotate((float) Math.toRadians(degrees), axis);
    }

    public OpenMatrix4f rotate(float radians, Vec3f axis) {
        matrix.rotate(radians, axis.x, axis.y, axis.z);
        return this;
    }

    public static Vec3 transform(OpenMatrix4f matrix, Vec3 position) {
        Vector3f result = matrix.matrix.transformPosition(new Vector3f((float) position.x, (float) position.y, (float) position.z));
        return new Vec3(result.x, result.y, result.z);
    }

    public static Matrix4f exportToMojangMatrix(OpenMatrix4f matrix) {
        return new Matrix4f(matrix.matrix);
    }
}
