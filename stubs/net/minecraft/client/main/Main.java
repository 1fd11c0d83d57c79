// Stand-in for the game client program: loads every fabric.mod.json on the class path and calls its
// client entrypoints, registers client commands, ticks 20 times a second, and reads chat lines from
// standard input. Typed lines go through a chat screen; a line ending in a Tab prints completions.
// Of the game's own commands it knows /give, /clear, /gamemode and /summon item. Chat prints as
// UTF-8.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2290;
import net.minecraft.class_2291;
import net.minecraft.class_2477;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Runs a console client with no window, unlike the game: start loads mods, registers client
 * commands and starts a 20-per-second tick thread, play queues each input line onto that thread
 * through client.execute, and chat hands slash commands to Fabric's dispatcher or to the few game
 * commands coded here.
 */
public final class Main {
    private static final int TICKS_PER_LINE = 20;

    private final class_310 client;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final class_7157 registryAccess = new class_7157() {
    };
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            client.field_1724.method_7353(message, false);
        }

        @Override
        public void sendError(class_2561 message) {
            sendFeedback(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
        }

        @Override
        public class_310 getClient() {
            return client;
        }

        @Override
        public class_746 getPlayer() {
            return client.field_1724;
        }
    };
    private volatile long ticks;

    private Main(Path gameDir) {
        client = new class_310(gameDir);
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Main game = start(gameDir);
        game.play(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    /** Loads the mods in gameDir and starts the client thread. */
    public static Main start(Path gameDir) throws Exception {
        Files.createDirectories(gameDir);
        FabricLoader.getInstance().setGameDir(gameDir);
        Main game = new Main(FabricLoader.getInstance().getGameDir());
        game.loadMods();
        ClientCommandRegistrationCallback.EVENT.invoker().register(game.dispatcher, game.registryAccess);
        Thread thread = new Thread(game::tickLoop, "Render thread");
        thread.setDaemon(true);
        thread.start();
        return game;
    }

    public class_310 client() {
        return client;
    }

    /** Types each line TICKS_PER_LINE ticks after the one before; after the last, ticks 2 seconds more. */
    public void play(BufferedReader input) throws IOException, InterruptedException {
        for (String line; (line = input.readLine()) != null; ) {
            String typed = line;
            client.execute(() -> chat(typed));
            waitTicks(TICKS_PER_LINE);
        }
        waitTicks(40);
    }

    private void waitTicks(int count) throws InterruptedException {
        long end = ticks + count;
        while (ticks < end) Thread.sleep(5);
    }

    private void tickLoop() {
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            try {
                client.runTasks();
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            } catch (RuntimeException error) {
                // A failing task or tick handler is printed and ticking goes on, where the game
                // would stop with a crash report.
                error.printStackTrace();
            }
            ticks++;
            try {
                Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
            } catch (InterruptedException stop) {
                return;
            }
        }
    }

    private void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject metadata;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                metadata = JsonParser.parseReader(reader).getAsJsonObject();
            }
            String id = metadata.get("id").getAsString();
            try (InputStream lang = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                if (lang != null) {
                    class_2477.putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
            JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                ((ClientModInitializer) Class.forName(className).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** What pressing Enter (or Tab, for a line ending in one) in a new chat screen does; client thread only. */
    public void chat(String line) {
        class_408 screen = new class_408();
        screen.method_25423(client, 320, 240);
        screen.field_2382.method_1852(line);
        String text = screen.field_2382.method_1882();
        if (text.endsWith("\t")) {
            String partial = text.substring(0, text.length() - 1);
            if (partial.startsWith("/")) dispatcher.getCompletionSuggestions(partial.substring(1), source).forEach(System.out::println);
            return;
        }
        if (text.isBlank()) return;
        if (!text.startsWith("/")) {
            System.out.println("<Player> " + text);
            return;
        }
        String command = text.substring(1);
        try {
            if (dispatcher.hasCommand(command.split(" ", 2)[0])) {
                dispatcher.execute(command, source);
            } else {
                // Commands that Fabric's dispatcher does not know run here on the client, whereas
                // the game sends them to the server.
                gameCommand(new StringReader(command));
            }
        } catch (CommandSyntaxException error) {
            source.sendError(class_2561.method_43470(error.getMessage()));
        }
    }

    private void gameCommand(StringReader reader) throws CommandSyntaxException {
        class_746 player = client.field_1724;
        class_1661 inventory = player.method_31548();
        String name = reader.readUnquotedString();
        if (name.equals("give")) {
            reader.expect(' ');
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            reader.expect(' ');
            class_2291.class_7215 item = new class_2291(registryAccess).method_9789(reader);
            int count = 1;
            if (reader.canRead()) {
                reader.expect(' ');
                count = reader.readInt();
            }
            if (reader.canRead()) throw reader.error("Incorrect argument for command");
            class_1799 stack = new class_2290(item.comp_628(), item.comp_2439()).method_9781(count, true);
            // The whole stack goes into the first empty slot of the 36, with no merging and no
            // splitting at the stack size, unlike /give in the game, which merges stacks and drops
            // what does not fit.
            for (int slot = 0; slot < 36; slot++) {
                if (inventory.method_5438(slot).method_7960()) {
                    inventory.method_5447(slot, stack);
                    System.out.println("Gave " + count + " [" + class_7923.field_41178.method_10221(stack.method_7909()) + "] to Player");
                    return;
                }
            }
            System.out.println("No space for the item in the inventory of Player");
        } else if (name.equals("clear") && !reader.canRead()) {
            int removed = 0;
            for (int slot = 0; slot < 36; slot++) {
                removed += inventory.method_5438(slot).method_7947();
                inventory.method_5447(slot, class_1799.field_8037);
            }
            System.out.println(removed == 0 ? "No items were found on player Player" : "Removed " + removed + " item(s) from player Player");
        } else if (name.equals("gamemode")) {
            reader.expect(' ');
            String mode = reader.readUnquotedString();
            // Only two modes are accepted, whereas the game also takes adventure and spectator.
            if (reader.canRead() || !mode.equals("creative") && !mode.equals("survival")) throw reader.error("Unknown game mode '" + mode + "'");
            player.setCreative(mode.equals("creative"));
            System.out.println("Set own game mode to " + (mode.equals("creative") ? "Creative" : "Survival") + " Mode");
        } else if (name.equals("summon")) {
            reader.expect(' ');
            if (!reader.readUnquotedString().equals("item")) throw reader.error("Only item entities can be summoned here");
            for (int axis = 0; axis < 3; axis++) {
                reader.expect(' ');
                // The three coordinates are read and ignored, whereas the game parses them as a
                // position.
                reader.readUnquotedString();
            }
            reader.expect(' ');
            int start = reader.getCursor();
            class_2487 data = class_2522.method_67315(reader.getRemaining());
            try {
                client.field_1687.addEntity(new class_1542(class_1799.field_24671.parse(class_2509.field_11560, data.method_10580("Item")).getOrThrow()));
            } catch (IllegalStateException invalid) {
                reader.setCursor(start);
                throw reader.error("Invalid item: " + invalid.getMessage());
            }
            System.out.println("Summoned new Item");
        } else {
            throw reader.error("Unknown or incomplete command");
        }
    }
}
