/*
 * The own player Steve reports 35 ms, but pongs return after 300 ms; after 30 ticks the HUD number
 * must be between 300 and 999, while Alex's 80 ms still appears.
 */
package com.beldarix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OwnPingTest {
    @Test
    void hudShowsTheMeasuredPongNotTheReportedLatency(@TempDir Path dir) throws Exception {
        BeldaRixTest.dir = dir;
        String out = BeldaRixTest.run("--player", "Alex:80", "--pong", "300", "--ticks", "30");
        int ping = Integer.parseInt(out.replaceAll("(?s).*?text 0 3 \\w+ (\\d+) ms.*", "$1"));
        assertTrue(ping >= 300 && ping < 1000 && out.contains(" 80 ms"), out);
    }
}
