// Stand-in for the host (Epic Fight): what Epic Fight adds to a living entity: its armature, animator and model matrix.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;

public class LivingEntityPatch<T extends LivingEntity> {
    private final T original;
    private final Armature armature;
    private final Animator animator = new Animator(this);

    public LivingEntityPatch(T original, Armature armature) {
        this.original = original;
        this.armature = armature;
    }

    public T getOriginal() {
        return original;
    }

    public Armature getArmature() {
        return armature;
    }

    public Animator getAnimator() {
        return animator;
    }

    public float getYRot() {
        return original.getYRot();
    }

    /** The model turned to the entity's yaw. */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return OpenMatrix4f.createRotatorDeg(-getYRot(), Vec3f.Y_AXIS);
    }
}
