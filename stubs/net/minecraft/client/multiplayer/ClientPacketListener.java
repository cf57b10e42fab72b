// Stand-in for Minecraft's ClientPacketListener and the game's server: it answers pings after pongDelay.
package net.minecraft.client.multiplayer;

import java.util.*;
import java.util.concurrent.*;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.network.protocol.ping.*;

public class ClientPacketListener {
    private final List<PlayerInfo> players;
    private final long pongDelay;

    public ClientPacketListener(List<PlayerInfo> players, long pongDelay) {
        this.players = players;
        this.pongDelay = pongDelay;
    }

    /**
     * The reply comes from CompletableFuture's delayed executor thread rather than the network,
     * echoing the request's time unchanged.
     */
    public void send(ServerboundPingRequestPacket packet) {
        CompletableFuture.runAsync(() -> handlePongResponse(new ClientboundPongResponsePacket(packet.time())),
                CompletableFuture.delayedExecutor(pongDelay, TimeUnit.MILLISECONDS));
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return players.stream().filter(info -> info.getProfile().id().equals(id)).findFirst().orElse(null);
    }

    public List<PlayerInfo> getListedOnlinePlayers() {
        return players;
    }

    public boolean onlineMode() {
        return true;
    }

    public void handlePongResponse(ClientboundPongResponsePacket packet) {
        KnotClient.inject(this, "handlePongResponse", packet);
    }
}
