/*
 * Checks that /extract chatlimit lifts the chat field's 256-character cap and that the setting is
 * saved with the game folder, so it outlasts a client restart.
 */
package dev.galsatix;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatLimitTest {
    /** About 400 characters, so the chat field's own 256 cut it inside the quoted string. */
    private static final String LONG_GIVE = "/give @p stone[custom_data={text:\"" + "a".repeat(360) + "\"}] 1";

    @TempDir
    Path dir;

    @Test
    void unlimitedChatTakesLongCommandsWholeAndIsKept() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type(LONG_GIVE, "Unclosed quoted string");
            client.type("/extract chatlimit on", "Unlimited chat on: the chat field takes commands of any length");
            client.type(LONG_GIVE, "Gave 1 [minecraft:stone] to Player");
        }
        // A new client on the same folder still takes the long command, which shows the setting
        // was kept; bare /extract chatlimit then switches it off.
        try (GameClient client = new GameClient(dir)) {
            client.type(LONG_GIVE, "Gave 1 [minecraft:stone] to Player");
            client.type("/extract chatlimit", "Unlimited chat off: the chat field takes up to 256 characters");
            client.type(LONG_GIVE, "Unclosed quoted string");
        }
    }
}
