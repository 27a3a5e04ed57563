// Stand-in for Minecraft's server: only its resource manager is kept.
package net.minecraft.server;

import net.minecraft.server.packs.resources.ResourceManager;

public class MinecraftServer {
    private final ResourceManager resourceManager;

    public MinecraftServer(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
