/*
 * Tests loading items back through a separate client process, by file name, as latest, from the
 * clipboard with paste or load clipboard, and from commands, whole reports or raw SNBT. It also
 * checks the reasons chat gives when a load cannot work. Loaded items are checked by extracting
 * the full command again and comparing it with FULL.
 */
package dev.galsatix.load;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.galsatix.GameClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadJobsTest {
    /**
     * The !minecraft:lore entry removes a component and must survive each round trip exactly as
     * written.
     */
    private static final String SWORD = "/give @p diamond_sword[custom_name=\"Excalibur\",damage=3,!minecraft:lore] 1";
    private static final String FULL = "/give @p minecraft:diamond_sword[minecraft:custom_name=\"Excalibur\",minecraft:damage=3,!minecraft:lore] 1";
    /**
     * Chat shows this only when an item came from raw SNBT instead of a /give command.
     */
    private static final String RAW_WARNING = "Loaded from raw SNBT";

    @TempDir
    Path dir;

    @Test
    void savedReportsLoadBackAsLatestOrByName() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type(SWORD, "Gave 1");
            Path report = client.save();
            client.type("/clear", "Removed 1 item(s)");
            String chat = client.type("/extract load latest", "Item loaded from " + report);
            // The saved report's GIVE COMMAND section parses, so latest loads from the command and
            // no raw warning appears.
            assertFalse(chat.contains(RAW_WARNING), chat);
            client.type("/extract give full", "Full /give command copied");
            assertEquals(FULL, client.clipboard());

            client.type("/clear", "Removed 1 item(s)");
            client.type("/extract load \"" + report.getFileName() + "\"", "Item loaded from " + report);
            // Tab after load lists clipboard, the saved report's file name and latest, in that
            // order.
            assertEquals(List.of("clipboard", report.getFileName().toString(), "latest"),
                    client.type("/extract load \t", "latest").lines().toList());
        }
    }

    @Test
    void pasteReadsACommandAWholeReportOrRawSnbt() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type(SWORD, "Gave 1");
            String report = Files.readString(client.save());
            client.type("/extract raw", "Raw SNBT copied");
            String raw = client.clipboard();

            // A command with no slash and a named target is still read as /give.
            client.copy(FULL.replace("/give @p", "give Steve"));
            client.type("/clear", "Removed 1 item(s)");
            client.type("/extract paste", "Item loaded from clipboard");
            String chat = client.type("/extract give full", "Full /give command copied");
            assertFalse(chat.contains(RAW_WARNING), chat);
            assertEquals(FULL, client.clipboard());

            // CRLF endings check that section headings are still found in a report pasted with
            // Windows line breaks.
            client.copy(report.replace(System.lineSeparator(), "\r\n"));
            client.type("/clear", "Removed 1 item(s)");
            client.type("/extract load clipboard", "Item loaded from clipboard");
            client.type("/extract give full", "Full /give command copied");
            assertEquals(FULL, client.clipboard());

            client.copy(raw);
            client.type("/clear", "Removed 1 item(s)");
            // Raw SNBT holds no /give command, so the item loads from raw and the warning appears.
            client.type("/extract paste", RAW_WARNING);
            client.type("/extract give full", "Full /give command copied");
            assertEquals(FULL, client.clipboard());
        }
    }

    @Test
    void loadsThatCannotWorkSayWhy() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type("/extract paste", "Could not load the item: the clipboard is empty");
            client.copy("just some words");
            client.type("/extract load clipboard", "Could not load the item: no item found in the text");
            client.type("/extract load missing.txt", "Could not load the item: file not found: missing.txt");
            // Nothing was saved in this client's folder, so latest finds no report.
            client.type("/extract load latest", "Could not load the item: no reports found in " + client.output());
            client.type("/gamemode survival", "Set own game mode to Survival Mode");
            // In survival mode, paste is refused with its own reason, whatever the clipboard
            // holds.
            client.type("/extract paste", "Could not load the item: loading items works in creative mode only");
        }
    }
}
