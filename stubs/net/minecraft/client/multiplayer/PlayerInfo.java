// Stand-in for Minecraft's PlayerInfo, made from NAME:LATENCY.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerInfo {
    private final GameProfile profile;
    private final int latency;

    /**
     * The UUID is derived from the name here; the game receives it from the server.
     */
    public PlayerInfo(String player) {
        String name = player.substring(0, player.lastIndexOf(':'));
        profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        latency = Integer.parseInt(player.substring(name.length() + 1));
    }

    public GameProfile getProfile() {
        return profile;
    }

    public int getLatency() {
        return latency;
    }

    public PlayerSkin getSkin() {
        return new PlayerSkin(profile.name());
    }
}
