// Stand-in for the host (Epic Fight): an armature with a tool joint in each hand.
package yesman.epicfight.model.armature.types;

import yesman.epicfight.api.animation.Joint;

public interface ToolHolderArmature {
    Joint leftToolJoint();

    Joint rightToolJoint();
}
