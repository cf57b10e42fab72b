/*
 * Gives Mod Menu a factory that opens ConfigScreen, with Mod Menu's own screen as the parent.
 */
package com.beldarix;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() { return ConfigScreen::create; }
}
