// Stand-in for Fabric API's HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.*;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Holds just a no-op chat entry, not every vanilla element.
     */
    public static final List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, deltaTracker) -> {
    })));

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        int index = 0;
        while (!ELEMENTS.get(index).getKey().equals(beforeThis)) index++;
        ELEMENTS.add(index, Map.entry(id, element));
    }
}
