// Stand-in for the host (Epic Fight): a biped armature whose tool joints are Tool_L and Tool_R.
package yesman.epicfight.model.armature;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.model.armature.types.ToolHolderArmature;

public class HumanoidArmature extends Armature implements ToolHolderArmature {
    public HumanoidArmature(Joint... joints) {
        super(joints);
    }

    @Override
    public Joint leftToolJoint() {
        return searchJointByName("Tool_L");
    }

    @Override
    public Joint rightToolJoint() {
        return searchJointByName("Tool_R");
    }
}
