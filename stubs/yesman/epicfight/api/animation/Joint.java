// Stand-in for the host (Epic Fight): an armature joint with its id and its transform in model space.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Joint {
    private final String name;
    private final int id;
    public final OpenMatrix4f bindTransform;

    public Joint(String name, int id, OpenMatrix4f bindTransform) {
        this.name = name;
        this.id = id;
        this.bindTransform = bindTransform;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
