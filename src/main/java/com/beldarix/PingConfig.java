/*
 * Holds the mod's settings in three groups and stores them as pretty-printed JSON in beldarix.json
 * in Fabric's config directory. load turns a flat layout into the grouped one through migrateFlat
 * and saves it back, and falls back to defaults on any error. BeldaRixClient.CONFIG holds the
 * result. The lookups map a ping to a 24-bit color or a bar count from 1 to 5, using the four
 * general thresholds that the HUD and tab methods share.
 */
package com.beldarix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class PingConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Group keys are written in upper case, and load checks for "GENERAL" to tell the grouped
     * layout from the flat one.
     */
    @SerializedName("GENERAL") public General general = new General();
    @SerializedName("TAB") public Tab tab = new Tab();
    @SerializedName("HUD") public Hud hud = new Hud();

    public static PingConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("beldarix.json");
        try (Reader r = Files.newBufferedReader(path)) {
            JsonObject json = GSON.fromJson(r, JsonObject.class);
            // A file without a GENERAL key, or an empty one that parses to null, is treated as the
            // flat layout.
            boolean flat = json == null || !json.has("GENERAL");
            PingConfig c = flat ? migrateFlat(json) : GSON.fromJson(json, PingConfig.class);
            // Migrated settings are written back straight away, so the next load takes the grouped
            // path.
            if (flat && c != null) c.save();
            // Gson builds the object through the no-arg constructors, so groups or fields missing
            // from the file keep their defaults.
            return c == null ? new PingConfig() : c;
        } catch (Exception ignored) {
            // Any failure gives defaults and saves them over the existing file: a missing file,
            // malformed JSON, or a value of the wrong type during migration.
            PingConfig c = new PingConfig();
            c.save();
            return c;
        }
    }

    public void save() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("beldarix.json");
        // Write errors are ignored, and the in-memory settings stay in use.
        try (Writer w = Files.newBufferedWriter(path)) { GSON.toJson(this, w); } catch (Exception ignored) {}
    }

    /**
     * Returns 0xRRGGBB with no alpha; renderHud adds its own alpha.
     */
    public int hudColorFor(int ping) {
        return colorFor(ping, general.goodMax, general.normalMax, general.decentMax, general.badMax,
                general.goodColor, general.normalColor, general.decentColor, general.badColor, general.veryBadColor);
    }

    public int tabColorFor(int ping) {
        return hudColorFor(ping);
    }

    public int hudBarCountFor(int ping) {
        return barCountFor(ping);
    }

    public int tabBarCountFor(int ping) {
        return barCountFor(ping);
    }

    /**
     * Thresholds are inclusive upper bounds. With the defaults, a ping of 20 gives 5 bars, 21
     * gives 4, 150 gives 2 and 201 gives 1.
     */
    private int barCountFor(int ping) {
        if (ping <= general.goodMax) return 5;
        if (ping <= general.normalMax) return 4;
        if (ping <= general.decentMax) return 3;
        if (ping <= general.badMax) return 2;
        return 1;
    }

    // Converts the older flat key layout into the grouped GENERAL/TAB/HUD layout.
    private static PingConfig migrateFlat(JsonObject old) {
        // Keys missing from the old file, and settings not copied here such as pingOpacity and
        // headOpacity, keep their defaults.
        PingConfig c = new PingConfig();
        if (old == null) return c;
        copyInt(old, "hudX", v -> c.hud.hudX = v);
        copyInt(old, "hudY", v -> c.hud.hudY = v);
        copyBoolean(old, "hudEnabled", v -> c.hud.enabled = v);
        copyBoolean(old, "hudShowValue", v -> c.hud.showValue = v);
        copyBoolean(old, "hudShowIndicator", v -> c.hud.showIndicator = v);
        copyBoolean(old, "tabEnabled", v -> c.tab.enabled = v);
        copyBoolean(old, "tabShowValue", v -> c.tab.showValue = v);
        copyBoolean(old, "tabShowIndicator", v -> c.tab.showIndicator = v);
        copyBoolean(old, "tabShowHeads", v -> c.tab.showHeads = v);
        copyInt(old, "hudBackgroundOpacity", v -> c.hud.backgroundOpacity = v);
        copyInt(old, "tabBackgroundOpacity", v -> c.tab.backgroundOpacity = v);
        // The old HUD thresholds and colors become the shared general values.
        copyInt(old, "hudGreenMax", v -> c.general.goodMax = v);
        copyInt(old, "hudLightGreenMax", v -> c.general.normalMax = v);
        copyInt(old, "hudYellowMax", v -> c.general.decentMax = v);
        copyInt(old, "hudRedMax", v -> c.general.badMax = v);
        copyString(old, "hudDarkGreen", v -> c.general.goodColor = v);
        copyString(old, "hudLightGreen", v -> c.general.normalColor = v);
        copyString(old, "hudYellow", v -> c.general.decentColor = v);
        copyString(old, "hudRed", v -> c.general.badColor = v);
        copyString(old, "hudDarkRed", v -> c.general.veryBadColor = v);
        return c;
    }

    private static void copyInt(JsonObject json, String key, IntConsumer consumer) {
        // A JSON value of the wrong type makes the getter throw. load catches this and falls back
        // to defaults.
        if (json.has(key)) consumer.accept(json.get(key).getAsInt());
    }

    private static void copyBoolean(JsonObject json, String key, BooleanConsumer consumer) {
        if (json.has(key)) consumer.accept(json.get(key).getAsBoolean());
    }

    private static void copyString(JsonObject json, String key, StringConsumer consumer) {
        if (json.has(key)) consumer.accept(json.get(key).getAsString());
    }

    private interface IntConsumer { void accept(int value); }

    private interface BooleanConsumer { void accept(boolean value); }

    private interface StringConsumer { void accept(String value); }

    public static final class General {
        /**
         * Ping limits in milliseconds; any ping above badMax uses veryBadColor.
         */
        public int goodMax = 20;
        public int normalMax = 50;
        public int decentMax = 100;
        public int badMax = 200;
        public String goodColor = "#087F23";
        public String normalColor = "#55C94B";
        public String decentColor = "#F2D21B";
        public String badColor = "#E53935";
        public String veryBadColor = "#8B0000";
    }

    public static final class Tab {
        public boolean enabled = true;
        public boolean showValue = true;
        public boolean showIndicator = true;
        public boolean showHeads = true;
        public int backgroundOpacity = 0;
        public int pingOpacity = 100;
        public int headOpacity = 100;
    }

    public static final class Hud {
        public boolean enabled = true;
        public boolean showValue = true;
        public boolean showIndicator = true;
        /**
         * Box position as percentages of the free screen space, 0..100.
         */
        public int hudX = 0;
        public int hudY = 1;
        /**
         * Opacity percentages; a background of 0 leaves the box fully transparent.
         */
        public int backgroundOpacity = 0;
        public int pingOpacity = 100;
    }

    /**
     * Uses the same ordered, inclusive tests as barCountFor. With the defaults, a ping of 75 is
     * above 50 and no more than 100, so it gets decentColor.
     */
    private static int colorFor(int ping, int green, int lightGreen, int yellow, int red, String greenColor, String lightGreenColor, String yellowColor, String redColor, String darkRedColor) {
        if (ping <= green) return parseColor(greenColor);
        if (ping <= lightGreen) return parseColor(lightGreenColor);
        if (ping <= yellow) return parseColor(yellowColor);
        if (ping <= red) return parseColor(redColor);
        return parseColor(darkRedColor);
    }

    /**
     * Removes every '#', parses the rest as unsigned hex and keeps the low 24 bits, so "#55C94B"
     * gives 0x55C94B and an 8-digit value loses its first byte. Null or bad text gives white,
     * 0xFFFFFF.
     */
    private static int parseColor(String value) {
        try { return Integer.parseUnsignedInt(value.replace("#", ""), 16) & 0xFFFFFF; }
        catch (Exception ignored) { return 0xFFFFFF; }
    }
}
