// Stand-in for the host (Epic Fight): an armature's joints, found by name.
package yesman.epicfight.api.model;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final Map<String, Joint> joints = new HashMap<>();

    public Armature(Joint... joints) {
        for (Joint joint : joints) {
            this.joints.put(joint.getName(), joint);
        }
    }

    public Joint searchJointByName(String name) {
        return joints.get(name);
    }

    /** The joint's model-space transform stands for the posed one. */
    public OpenMatrix4f getBindedTransformFor(Pose pose, Joint joint) {
        return new OpenMatrix4f(joint.bindTransform);
    }
}
