/*
 * Launches the scripted client through KnotClient.main with stdout captured, then checks the
 * printed draw lines, the config screen and the saved JSON. The config is static and mods load
 * only once per JVM, so each test first resets all three config sections.
 */
package com.beldarix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeldaRixTest {
    @TempDir
    static Path dir;

    // The start, with you as Steve (35 ms) and no ticks unless args say otherwise.
    static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The finally puts stdout back even when main throws, so later output is not swallowed.
        System.setOut(new PrintStream(buffer));
        try {
            // Options are read in pairs, in order, so a later --ticks replaces 0, while each
            // --player adds a row: with "Alex:120" the list is Steve then Alex, and Steve stays
            // the own player.
            KnotClient.main(Stream.concat(Stream.of("--gameDir", dir.toString(), "--ticks", "0", "--player", "Steve:35"), Stream.of(args)).toArray(String[]::new));
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    static int count(String text, String part) {
        // split treats part as a regex and limit -1 keeps trailing empties, so the number of
        // matches is the number of pieces minus one; "." stops at newlines, so a fill pattern
        // counts lines.
        return text.split(part, -1).length - 1;
    }

    @BeforeEach
    void reset() throws Exception {
        FabricLoader.getInstance().setGameDir(dir);
        BeldaRixClient.CONFIG.general = new PingConfig.General();
        BeldaRixClient.CONFIG.tab = new PingConfig.Tab();
        BeldaRixClient.CONFIG.hud = new PingConfig.Hud();
    }

    @Test
    void hudIsDrawnBeforeChatInTheColourAndBarsOfOwnPing() throws Exception {
        String out = run();
        // The element is attached before chat, so its draw lines sit between these two markers.
        String hud = out.substring(out.indexOf("hud beldarix:ping_hud"), out.indexOf("hud minecraft:chat"));
        assertTrue(hud.contains("text 0 3 FF55C94B 35 ms"));
        assertEquals(4, count(hud, "fill .* FF55C94B"));
        BeldaRixClient.CONFIG.hud.enabled = false;
        assertTrue(run().contains("hud beldarix:ping_hud\nhud minecraft:chat"));
    }

    @Test
    void tabRowsShowPingAndBarsOrTheVanillaIcon() throws Exception {
        String tab = run("--player", "Alex:120").split("tab list")[1];
        assertTrue(tab.contains(" FFE53935 120 ms\n"));
        assertEquals(2, count(tab, "fill .* FFE53935"));
        BeldaRixClient.CONFIG.tab.enabled = false;
        tab = run().split("tab list")[1];
        // With the tab feature off, the vanilla icon shows instead: 35 ms is below 150, which
        // gives ping_5.
        assertTrue(tab.contains("minecraft:icon/ping_5"));
        assertFalse(tab.contains(" ms") || tab.contains("head"));
    }

    @Test
    void headsFollowShowHeadsAndHeadOpacity() throws Exception {
        BeldaRixClient.CONFIG.tab.headOpacity = 40;
        // An opacity of 40 out of 100 is 102 out of 255, hex 66, which becomes the alpha byte of
        // the white tint.
        assertTrue(run().contains("head 267 10 8 66FFFFFF Steve"));
        BeldaRixClient.CONFIG.tab.showHeads = false;
        assertFalse(run().contains("head"));
    }

    @Test
    void screenListsTranslatedLabelsSavesValuesAndRefusesOutOfRange() throws Exception {
        Path file = dir.resolve("config/beldarix.json");
        String out = run("--set", "hud.x=50", "--set", "general.green_max=40");
        // The screen prints before the changes apply, so X still reads 0; the absence of a raw key
        // means the translations were loaded.
        assertTrue(out.contains("\nsaved\n") && out.contains("HUD > X position %: 0") && !out.contains("config.beldarix"));
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"hudX\": 50") && saved.contains("\"goodMax\": 40"));
        // One out-of-range value makes save throw before any entry is stored, so the file keeps
        // its earlier contents.
        assertTrue(run("--set", "hud.x=150").contains("not saved: X position % is above its maximum of 100"));
        assertEquals(saved, Files.readString(file));
    }

    @Test
    void unreadableFileGetsDefaultsAndFlatFileIsMigratedGrouped() throws Exception {
        Path file = dir.resolve("config/beldarix.json");
        Files.writeString(file, "not json {");
        assertEquals(20, PingConfig.load().general.goodMax);
        assertTrue(Files.readString(file).contains("\"GENERAL\""));
        Files.writeString(file, "{\"hudX\": 40, \"tabEnabled\": false, \"hudGreenMax\": 30, \"hudDarkGreen\": \"#00FF00\"}");
        PingConfig flat = PingConfig.load();
        // Flat keys move into groups: hudGreenMax goes to general.goodMax and hudDarkGreen to
        // general.goodColor.
        assertTrue(flat.hud.hudX == 40 && !flat.tab.enabled && flat.general.goodColor.equals("#00FF00"));
        assertEquals(30, PingConfig.load().general.goodMax);
        assertTrue(Files.readString(file).contains("\"GENERAL\""));
    }

    @Test
    void bandsIncludeTheirMaxAndUnparsableColoursAreWhite() {
        PingConfig config = new PingConfig();
        // Band maxima are inclusive: 20 still gets the first band's colour and 5 bars, and 201
        // falls in the tab's last band with 1 bar.
        assertEquals(0x087F23, config.hudColorFor(20));
        assertEquals(5, config.hudBarCountFor(20));
        assertEquals(0x8B0000, config.tabColorFor(201));
        assertEquals(1, config.tabBarCountFor(201));
        config.general.normalColor = "#ZZZ";
        assertEquals(0xFFFFFF, config.hudColorFor(35));
    }
}
