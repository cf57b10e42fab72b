/*
 * Builds a Cloth Config screen that edits the shared BeldaRixClient.CONFIG object in place. Each
 * entry starts from the current field value, and its save consumer writes the edited value back
 * into the matching field of the general, tab or hud group. The saving runnable then writes the
 * whole object to disk. The HUD reads CONFIG on every frame, so saved changes show without a
 * reload.
 */
package com.beldarix;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigScreen {
    private ConfigScreen() {
    }

    /**
     * Each call reads CONFIG afresh, so a screen opened after a save starts from the saved values.
     * parent is the screen that is shown again when this one closes.
     */
    public static Screen create(Screen parent) {
        PingConfig c = BeldaRixClient.CONFIG;
        ConfigBuilder b = ConfigBuilder.create().setParentScreen(parent)
                .setTitle(Component.translatable("config.beldarix.title"));
        ConfigEntryBuilder e = b.entryBuilder();
        // PingConfig's color and bar lookups read only this general group, so its thresholds and
        // colors drive both the tab and the HUD settings.
        ConfigCategory general = b.getOrCreateCategory(Component.translatable("config.beldarix.general"));
        addGeneralValues(general, e, c);
        ConfigCategory tab = b.getOrCreateCategory(Component.translatable("config.beldarix.tab"));
        // The tab group has its own enable, value, indicator and head settings, kept apart from
        // the hud group even where the label keys are shared.
        tab.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.enabled"), c.tab.enabled).setSaveConsumer(v -> c.tab.enabled = v).build());
        tab.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.show_value"), c.tab.showValue).setSaveConsumer(v -> c.tab.showValue = v).build());
        tab.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.show_indicator"), c.tab.showIndicator).setSaveConsumer(v -> c.tab.showIndicator = v).build());
        tab.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.show_heads"), c.tab.showHeads).setSaveConsumer(v -> c.tab.showHeads = v).build());
        // setMin and setMax limit these percent fields to 0..100, the same scale used for opacity
        // when drawing.
        tab.addEntry(e.startIntField(Component.translatable("config.beldarix.head_opacity"), c.tab.headOpacity).setMin(0).setMax(100).setSaveConsumer(v -> c.tab.headOpacity = v).build());
        tab.addEntry(e.startIntField(Component.translatable("config.beldarix.ping_opacity"), c.tab.pingOpacity).setMin(0).setMax(100).setSaveConsumer(v -> c.tab.pingOpacity = v).build());
        tab.addEntry(e.startIntField(Component.translatable("config.beldarix.background_opacity"), c.tab.backgroundOpacity).setMin(0).setMax(100).setSaveConsumer(v -> c.tab.backgroundOpacity = v).build());
        ConfigCategory hud = b.getOrCreateCategory(Component.translatable("config.beldarix.hud"));
        hud.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.enabled"), c.hud.enabled).setSaveConsumer(v -> c.hud.enabled = v).build());
        hud.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.show_value"), c.hud.showValue).setSaveConsumer(v -> c.hud.showValue = v).build());
        hud.addEntry(e.startBooleanToggle(Component.translatable("config.beldarix.show_indicator"), c.hud.showIndicator).setSaveConsumer(v -> c.hud.showIndicator = v).build());
        // A value of 0 puts the box at the left or top edge, and 100 leaves it just inside the
        // right or bottom edge.
        hud.addEntry(e.startIntField(Component.translatable("config.beldarix.x"), c.hud.hudX).setMin(0).setMax(100).setSaveConsumer(v -> c.hud.hudX = v).build());
        hud.addEntry(e.startIntField(Component.translatable("config.beldarix.y"), c.hud.hudY).setMin(0).setMax(100).setSaveConsumer(v -> c.hud.hudY = v).build());
        hud.addEntry(e.startIntField(Component.translatable("config.beldarix.ping_opacity"), c.hud.pingOpacity).setMin(0).setMax(100).setSaveConsumer(v -> c.hud.pingOpacity = v).build());
        hud.addEntry(e.startIntField(Component.translatable("config.beldarix.background_opacity"), c.hud.backgroundOpacity).setMin(0).setMax(100).setSaveConsumer(v -> c.hud.backgroundOpacity = v).build());
        // Persists the fields written by the save consumers, so edits survive a restart.
        b.setSavingRunnable(c::save);
        return b.build();
    }

    /**
     * Thresholds have only a minimum of 0 and are not checked against each other. The lookups test
     * them in order, so with goodMax 60 and normalMax 50 no ping can reach the normal band.
     */
    private static void addGeneralValues(ConfigCategory category, ConfigEntryBuilder e, PingConfig c) {
        category.addEntry(e.startIntField(Component.translatable("config.beldarix.green_max"), c.general.goodMax).setMin(0).setSaveConsumer(v -> c.general.goodMax = v).build());
        category.addEntry(e.startIntField(Component.translatable("config.beldarix.light_green_max"), c.general.normalMax).setMin(0).setSaveConsumer(v -> c.general.normalMax = v).build());
        category.addEntry(e.startIntField(Component.translatable("config.beldarix.yellow_max"), c.general.decentMax).setMin(0).setSaveConsumer(v -> c.general.decentMax = v).build());
        category.addEntry(e.startIntField(Component.translatable("config.beldarix.red_max"), c.general.badMax).setMin(0).setSaveConsumer(v -> c.general.badMax = v).build());
        // Colors are free text. parseColor reads them as hex and falls back to white for anything
        // unparseable, such as "green".
        category.addEntry(e.startStrField(Component.translatable("config.beldarix.dark_green"), c.general.goodColor).setSaveConsumer(v -> c.general.goodColor = v).build());
        category.addEntry(e.startStrField(Component.translatable("config.beldarix.light_green"), c.general.normalColor).setSaveConsumer(v -> c.general.normalColor = v).build());
        category.addEntry(e.startStrField(Component.translatable("config.beldarix.yellow"), c.general.decentColor).setSaveConsumer(v -> c.general.decentColor = v).build());
        category.addEntry(e.startStrField(Component.translatable("config.beldarix.red"), c.general.badColor).setSaveConsumer(v -> c.general.badColor = v).build());
        category.addEntry(e.startStrField(Component.translatable("config.beldarix.dark_red"), c.general.veryBadColor).setSaveConsumer(v -> c.general.veryBadColor = v).build());
    }
}
