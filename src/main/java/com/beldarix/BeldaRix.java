/*
 * Builds identifiers in the beldarix namespace: id("ping_hud") gives beldarix:ping_hud.
 */
package com.beldarix;

import net.minecraft.resources.Identifier;

public final class BeldaRix {
    private BeldaRix() {
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("beldarix", path);
    }
}
