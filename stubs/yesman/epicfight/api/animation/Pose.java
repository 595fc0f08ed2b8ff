// Stand-in for the host (Epic Fight): the animator's current pose; the joints' transforms stand for it here.
package yesman.epicfight.api.animation;

public class Pose {
}
