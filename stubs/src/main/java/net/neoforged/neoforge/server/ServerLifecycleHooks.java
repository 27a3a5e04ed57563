// Stand-in for NeoForge's ServerLifecycleHooks: the host sets the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }
}
