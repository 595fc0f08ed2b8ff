// Stand-in for the host (Minecraft): a listener that the game calls, in order, when it reloads its resources.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
