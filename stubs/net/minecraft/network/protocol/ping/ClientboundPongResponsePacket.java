// Stand-in for Minecraft's pong response packet.
package net.minecraft.network.protocol.ping;

public record ClientboundPongResponsePacket(long time) {
}
