// Stand-in for Mojang's GameProfile.
package com.mojang.authlib;

import java.util.UUID;

/** The UUID is taken as the real constructor takes it; nothing here reads it. */
public class GameProfile {
    private final String name;

    public GameProfile(UUID id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
