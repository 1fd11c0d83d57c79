/*
 * Tests how the client settings are read from a config file, changed by /extract subcommands and
 * kept across restarts. The settings are the output folder, whether every extraction saves a
 * report, and look mode. Each test starts a separate client process on its own temporary game
 * folder.
 */
package dev.galsatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSettingsTest {
    @TempDir
    Path dir;

    @Test
    void startLoadsTheModWithItsSavedConfig() throws Exception {
        Path folder = dir.resolve("reports");
        Files.createDirectories(dir.resolve("config"));
        // The config is written before the client starts, so the first /extract path must already
        // show both the folder and the saving flag from this file.
        Files.writeString(dir.resolve("config/nbt-for-give.json"),
                "{\"outputPath\": \"" + folder + "\", \"saveClipboardReports\": true}");
        try (GameClient client = new GameClient(dir)) {
            String chat = client.type("/extract path", "Every extraction also saves a report");
            assertTrue(chat.contains("Output folder: " + folder), chat);
        }
    }

    @Test
    void helpListsEveryCommandInEnglish() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            String chat = client.type("/extract help", "⏵ /extract help — show this help");
            assertTrue(chat.startsWith("NBT for Give commands\n"), chat);
            // Help must print exactly 20 lines beginning with ⏵ /extract, and no untranslated
            // nbt_extractor. key may leak into chat.
            assertEquals(20, chat.lines().filter(line -> line.startsWith("⏵ /extract")).count(), chat);
            assertFalse(chat.contains("nbt_extractor."), chat);
        }
    }

    @Test
    void pathIsSetShownSwitchedAndReset() throws Exception {
        // The folder name holds a space, and the path is typed in quotes.
        Path folder = dir.resolve("my reports");
        try (GameClient client = new GameClient(dir)) {
            client.type("/extract path \"" + folder + "\"", "Output folder set to " + folder);
            client.type("/extract path", "Output folder: " + folder);
            client.type("/extract path on", "Every extraction will now also save a report");
            client.type("/extract path", "Every extraction also saves a report");
            // With saving on, /extract raw also writes a report into the chosen folder, not only
            // to the clipboard.
            client.type("/give @p stone 1", "Gave 1");
            client.type("/extract raw", "Report saved to " + folder);
            client.type("/extract path off", "Only /extract save will write a report now");
            // reset goes back to the default folder that client.output() names.
            client.type("/extract path reset", "Output folder reset to " + client.output());
        }
    }

    @Test
    void settingsSurviveARestart() throws Exception {
        Path folder = dir.resolve("kept");
        try (GameClient client = new GameClient(dir)) {
            client.type("/extract path \"" + folder + "\"", "Output folder set to " + folder);
            client.type("/extract path on", "Every extraction will now also save a report");
            client.type("/extract look on", "Look mode on");
        }
        try (GameClient client = new GameClient(dir)) {
            String chat = client.type("/extract path", "Every extraction also saves a report");
            assertTrue(chat.contains("Output folder: " + folder), chat);
            // Look mode was turned on before the restart but comes back off, unlike the folder and
            // the saving flag.
            client.type("/extract look", "Look mode off");
        }
    }
}
