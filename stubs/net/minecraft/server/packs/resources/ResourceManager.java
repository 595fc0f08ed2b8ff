// Stand-in for the host (Minecraft): the resources a reload reads; nothing here reads them.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
