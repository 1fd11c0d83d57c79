package dev.galsatix.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.galsatix.GameClient;
import dev.galsatix.Items;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.parallel.Execution;
import org.junit.jupiter.api.parallel.ExecutionMode;

/**
 * Runs the stand-in client inside this JVM, so that several chat lines can be sent in one client
 * tick. The client, the mod and their settings live once per JVM: only this class starts them.
 */
@Execution(ExecutionMode.SAME_THREAD)
class ExtractCommandTest {
    private static final ByteArrayOutputStream CHAT = new ByteArrayOutputStream();
    private static final GameClient.Chat READER = new GameClient.Chat(() -> CHAT.toString(StandardCharsets.UTF_8));
    private static final PrintStream STANDARD_OUT = System.out;
    private static Main game;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        System.setProperty("user.home", dir.toString());
        System.setOut(new PrintStream(CHAT, true, StandardCharsets.UTF_8));
        game = Main.start(dir);
    }

    @AfterAll
    static void stop() {
        System.setOut(STANDARD_OUT);
    }

    /** Sends lines in one client tick, then returns the chat up to the line holding expected. */
    private static String chat(String expected, String... lines) throws Exception {
        game.client().execute(() -> {
            for (String line : lines) game.chat(line);
        });
        return READER.await(expected, String.join(", ", lines));
    }

    /** Puts the stack that itemArgument names in the first slots, on the client thread. */
    private static void fill(String itemArgument, int slots) throws Exception {
        class_1799 stack = Items.stack(itemArgument);
        class_1661 inventory = game.client().field_1724.method_31548();
        game.client().execute(() -> {
            for (int slot = 0; slot < slots; slot++) inventory.method_5447(slot, stack);
        });
    }

    @Test
    void aSecondJobWhileOneRunsIsBusyAndTheNextOneRuns() throws Exception {
        // A list of 3000 numbers keeps the first job busy well past the second request.
        StringBuilder list = new StringBuilder("stone[custom_data={list:[0");
        for (int i = 1; i < 3000; i++) list.append(',').append(i);
        fill(list + "]}]", 1);
        String printed = chat("Minimized /give command copied", "/extract", "/extract raw");
        assertTrue(printed.contains("Another extraction or load is still running"), printed);
        chat("Raw SNBT copied to the clipboard", "/extract raw");
        chat("Removed", "/clear");
    }

    @Test
    void loadingIntoAFullInventoryFails() throws Exception {
        fill("dirt", 36);
        game.client().field_1774.method_1455("/give @p stone 1");
        chat("Could not load the item: the inventory is full", "/extract paste");
        chat("Removed 36 item(s)", "/clear");
    }
}
