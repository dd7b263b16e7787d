// Stand-in for Mojang's authlib: only the members the mod and the stand-in game call.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile && name.equals(((GameProfile) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
