// Stand-in for Minecraft's ping request packet.
package net.minecraft.network.protocol.ping;

public record ServerboundPingRequestPacket(long time) {
}
