/*
 * Registers the client-side /extract command tree and carries out each branch. Extraction and
 * loading run on a single daemon worker thread, guarded by the shared RUNNING flag so only one job
 * is in flight. The worker then hands results back through source.getClient().execute, where chat
 * feedback and clipboard or inventory changes happen. Extract modes share one path in execute and
 * differ only in which text goes to field_1774.method_1455; load and paste share the same worker
 * pattern and end in addLoadedItem. Path, look and chat-limit branches write ExtractorConfig or
 * LookMonitor directly on the calling thread and report the new state.
 */
package dev.galsatix.command;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.serialization.JsonOps;

import dev.galsatix.ExtractorNBT;
import dev.galsatix.extract.ExtractionResult;
import dev.galsatix.extract.ItemExtractor;
import dev.galsatix.io.ExportManager;
import dev.galsatix.io.ExtractorConfig;
import dev.galsatix.io.OutputPathManager;
import dev.galsatix.load.ItemReportLoader;
import dev.galsatix.load.LoadFailure;
import dev.galsatix.load.LoadedItem;
import dev.galsatix.look.LookMonitor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_6903;
import net.minecraft.class_7157;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class ExtractCommand {
    /**
     * Shared busy flag for execute, load and loadClipboard. Each claims it with
     * compareAndSet(false, true) before queuing work and the worker clears it in finally, so a
     * second request while one runs gets the busy error instead of being queued.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean();
    /**
     * One daemon thread: jobs run one after another off the client thread, and the thread does not
     * keep the JVM alive on exit.
     */
    private static final ExecutorService WORKER =
        Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "nbt-for-give-worker");
            thread.setDaemon(true);
            return thread;
        });

    /**
     * Builds the tree inside the registration callback; every handler captures that callback's
     * registries value, which extraction and loading need. Bare /extract runs the same GIVE mode
     * as /extract give, and /extract paste is the same handler as /extract load clipboard.
     * Handlers return 0 on an immediate refusal and SINGLE_SUCCESS once work is queued or a
     * setting is changed.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registries) -> dispatcher.register(
            literal("extract")
                .executes(context -> execute(
                    context.getSource(),
                    registries,
                    Mode.GIVE
                ))
                .then(literal("give")
                    .executes(context -> execute(
                        context.getSource(),
                        registries,
                        Mode.GIVE
                    ))
                    .then(literal("full")
                        .executes(context -> execute(
                            context.getSource(),
                            registries,
                            Mode.GIVE_FULL
                        ))
                    )
                )
                .then(literal("save")
                    .executes(context -> execute(
                        context.getSource(),
                        registries,
                        Mode.SAVE
                    ))
                )
                .then(literal("raw")
                    .executes(context -> execute(
                        context.getSource(),
                        registries,
                        Mode.RAW
                    ))
                )
                .then(literal("json")
                    .executes(context -> execute(
                        context.getSource(),
                        registries,
                        Mode.JSON
                    ))
                )
                .then(literal("pretty")
                    .executes(context -> execute(
                        context.getSource(),
                        registries,
                        Mode.PRETTY
                    ))
                )
                .then(literal("paste")
                    .executes(context -> loadClipboard(context.getSource(), registries))
                )
                .then(literal("look")
                    .executes(context -> toggleLook(context.getSource()))
                    .then(literal("on")
                        .executes(context -> setLook(context.getSource(), true))
                    )
                    .then(literal("off")
                        .executes(context -> setLook(context.getSource(), false))
                    )
                )
                .then(literal("chatlimit")
                    .executes(context -> toggleChatLimit(context.getSource()))
                    .then(literal("on")
                        .executes(context -> setChatLimit(context.getSource(), true))
                    )
                    .then(literal("off")
                        .executes(context -> setChatLimit(context.getSource(), false))
                    )
                )
                .then(literal("load")
                    .then(literal("latest")
                        .executes(context -> load(
                            context.getSource(),
                            registries,
                            null
                        ))
                    )
                    .then(literal("clipboard")
                        .executes(context -> loadClipboard(
                            context.getSource(),
                            registries
                        ))
                    )
                    .then(argument("file", StringArgumentType.greedyString())
                        .suggests((context, builder) -> {
                            // The two literals are offered first, so they still appear if the
                            // directory scan below fails.
                            builder.suggest("latest");
                            builder.suggest("clipboard");
                            try {
                                Path root =
                                    OutputPathManager.resolveOutputDirectory();
                                if (Files.isDirectory(root)) {
                                    // Depth 2 covers the output directory itself, its subfolders
                                    // and the files one folder down; deeper files are not
                                    // suggested.
                                    try (Stream<Path> stream =
                                        Files.walk(
                                            root,
                                            2
                                        )
                                    ) {
                                        // Keeps regular files whose name ends in .txt in any
                                        // letter case, so item.TXT matches, and turns each into a
                                        // path relative to root with forward slashes, e.g.
                                        // sub\item.txt becomes sub/item.txt.
                                        stream
                                            .filter(p -> Files.isRegularFile(
                                                p
                                            ) &&
                                                p
                                                    .getFileName()
                                                    .toString()
                                                    .toLowerCase()
                                                    .endsWith(".txt")
                                            )
                                            .map(p ->
                                                root
                                                    .relativize(
                                                        p
                                                    )
                                                    .toString()
                                                    .replace('\\', '/')
                                            )
                                            .forEach(
                                                name -> {
                                                    // Names with a space are offered wrapped in double
                                                    // quotes, e.g. my item.txt becomes "my item.txt".
                                                    if (name.contains(" ")) {
                                                        builder.suggest(
                                                            "\"" + name + "\""
                                                        );
                                                    } else {
                                                        builder.suggest(
                                                            name
                                                        );
                                                    }
                                                }
                                            );
                                    }
                                }
                            } catch (Exception ignored) {}
                            // Any exception from resolving or walking the directory is dropped by
                            // the catch above, leaving whatever was suggested before it.
                            return builder.buildFuture();
                        })
                        .executes(context -> load(
                            context.getSource(),
                            registries,
                            StringArgumentType.getString(context, "file")
                        ))
                    )
                )
                .then(literal("help")
                    .executes(context -> showHelp(context.getSource()))
                )
                .then(literal("path")
                    .executes(context -> showPath(context.getSource()))
                    .then(literal("reset")
                        .executes(context -> resetPath(context.getSource()))
                    )
                    .then(literal("off")
                        .executes(context -> setClipboardSaving(
                            context.getSource(),
                            false
                        ))
                    )
                    .then(literal("on")
                        .executes(context -> setClipboardSaving(
                            context.getSource(),
                            true
                        ))
                    )
                    .then(argument(
                        "directory",
                        StringArgumentType.string()
                    )
                        .executes(context -> setPath(
                            context.getSource(),
                            StringArgumentType.getString(context, "directory")
                        ))
                    )
                )
        ));
    }

    /**
     * Starts an extraction of the stack from method_6047. An empty stack (method_7960) fails
     * before the busy check, so it never claims RUNNING. The worker builds the report, optionally
     * writes it, and posts one client-thread task that sets the text for the mode and sends the
     * save, stats, length and clipboard messages. Returns SINGLE_SUCCESS as soon as the job is
     * queued, before its outcome is known.
     */
    private static int execute(
        FabricClientCommandSource source,
        class_7157 registries,
        Mode mode
    ) {
        class_1799 held = source.getPlayer().method_6047();
        if (held.method_7960()) {
            source.sendError(
                class_2561
                    .method_43471("nbt_extractor.error.empty_hand")
                    .method_27692(class_124.field_1061)
            );
            return 0;
        }
        // Claimed only after the empty-hand check; from here the only path is the worker task,
        // whose finally clears it.
        if (!RUNNING.compareAndSet(false, true)) {
            source.sendError(
                class_2561
                    .method_43471("nbt_extractor.error.busy")
                    .method_27692(class_124.field_1061)
            );
            return 0;
        }

        // The worker receives snapshot, the method_7972 result, rather than held, and both
        // extraction and JSON encoding read that one value.
        class_1799 snapshot = held.method_7972();
        source.sendFeedback(
            class_2561
                .method_43471("nbt_extractor.status.serializing")
                .method_27692(class_124.field_1080)
        );
        WORKER.execute(() -> {
            try {
                ExtractionResult result = ItemExtractor.extract(
                    snapshot,
                    registries
                );
                // A file is written in SAVE mode, or in any mode while saveClipboardReports is on;
                // otherwise file stays null and no saved message is sent.
                boolean saveReport =
                    mode == Mode.SAVE ||
                    ExtractorConfig.get().saveClipboardReports;
                Path file = saveReport ? ExportManager.write(result) : null;
                String jsonText = null;
                // JSON text is built only for JSON mode. getOrThrow throws if encoding fails,
                // which sends the whole job to the outer catch and the failed error, so no
                // client-thread task with clipboard text is posted.
                if (mode == Mode.JSON) {
                    class_6903<JsonElement> ops = registries.method_57093(JsonOps.INSTANCE);
                    JsonElement jsonElement = class_1799.field_24671.encodeStart(ops, snapshot)
                            .getOrThrow();
                    jsonText = new GsonBuilder().setPrettyPrinting()
                            .create()
                            .toJson(jsonElement);
                }
                // Copied into an effectively final local because the client-thread lambda cannot
                // capture jsonText, which is reassigned above.
                String finalJson = jsonText;
                boolean isFull = mode == Mode.GIVE_FULL;
                // GIVE_FULL uses canonicalCommand; every other mode, including RAW, JSON and
                // PRETTY, still computes command() because the stats and the length warning read
                // giveCommand.
                final String giveCommand = isFull
                    ? result.canonicalCommand()
                    : result.command();

                // UI work is posted to the client thread. RUNNING is cleared when this worker task
                // ends, which can be before the posted task runs.
                source.getClient().execute(
                    () -> {
                        try {
                            // Only the text handed to field_1774.method_1455 differs per mode;
                            // SAVE hands over the give command too.
                            switch (mode) {
                                case GIVE -> source
                                    .getClient()
                                    .field_1774
                                    .method_1455(giveCommand);
                                case GIVE_FULL -> source
                                    .getClient()
                                    .field_1774
                                    .method_1455(giveCommand);
                                case RAW -> source
                                    .getClient()
                                    .field_1774
                                    .method_1455(result.rawSnbt());
                                // In JSON mode a failed encode has already thrown before this task
                                // is posted, so the null check only guards the call.
                                case JSON -> {
                                    if (finalJson != null) {
                                        source
                                            .getClient()
                                            .field_1774
                                            .method_1455(finalJson);
                                    }
                                }
                                case PRETTY -> source
                                    .getClient()
                                    .field_1774
                                    .method_1455(result.pretty());
                                case SAVE -> source
                                    .getClient()
                                    .field_1774
                                    .method_1455(giveCommand);
                            }
                        } catch (
                            Throwable error
                        ) {
                            // A throw while setting the text is only logged; the messages below
                            // are still sent, including the clipboard confirmation.
                            ExtractorNBT.LOGGER.warn(
                                "Failed to set system clipboard: {}",
                                error.getMessage()
                            );
                        }
                        if (file != null) {
                            source.sendFeedback(
                                class_2561
                                    .method_43469(
                                        "nbt_extractor.status.saved",
                                        file.toString()
                                    )
                                    .method_27692(class_124.field_1060)
                            );
                        }
                        // Both stats messages carry the component count and the length of
                        // giveCommand; only the translation key differs for GIVE_FULL.
                        if (isFull) {
                            source.sendFeedback(
                                class_2561
                                    .method_43469(
                                        "nbt_extractor.status.stats_full",
                                        result.componentCount(),
                                        giveCommand.length()
                                    )
                                    .method_27692(class_124.field_1075)
                            );
                        } else {
                            source.sendFeedback(
                                class_2561
                                    .method_43469(
                                        "nbt_extractor.status.stats",
                                        result.componentCount(),
                                        giveCommand.length()
                                    )
                                    .method_27692(class_124.field_1075)
                            );
                        }
                        // Warn when the command may be too long for a command block
                        if (giveCommand.length() > 32500) {
                            // Strictly greater: a 32500-character command gives no warning, a
                            // 32501-character one does. The check uses giveCommand even in RAW,
                            // JSON or PRETTY mode, where different text was handed over.
                            source.sendFeedback(
                                class_2561
                                    .method_43471(
                                        "nbt_extractor.warning.command_block"
                                    )
                                    .method_27692(class_124.field_1054)
                            );
                        }
                        // SAVE has a null key, so a save sends no clipboard confirmation even
                        // though the give command was passed to method_1455.
                        if (mode.clipboardKey != null) {
                            source.sendFeedback(
                                class_2561
                                    .method_43471(mode.clipboardKey)
                                    .method_27692(class_124.field_1060)
                            );
                        }
                    }
                );
            } catch (
                Throwable error
            ) {
                // Any failure in extraction, writing or encoding lands here; the error goes to the
                // log with its stack trace and to chat as the class name plus message.
                ExtractorNBT.LOGGER.error(
                    "Item export failed",
                    error
                );
                // Example: an IllegalStateException with no message gives the detail
                // "IllegalStateException: null".
                String detail =
                    error.getClass().getSimpleName() + ": " + error.getMessage();
                source.getClient().execute(() ->
                    source.sendError(
                        class_2561
                            .method_43469(
                                "nbt_extractor.error.failed",
                                detail
                            )
                            .method_27692(class_124.field_1061)
                    )
                );
            } finally {
                // Cleared on success or failure so a later command can claim the flag.
                RUNNING.set(false);
            }
        });
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Reports the resolved output directory, then whether saveClipboardReports is on, as two
     * messages whose key and formatting follow the setting.
     */
    private static int showPath(FabricClientCommandSource source) {
        source.sendFeedback(
            class_2561
                .method_43469(
                    "nbt_extractor.path.current",
                    OutputPathManager.resolveOutputDirectory().toString()
                )
                .method_27692(class_124.field_1075)
        );
        source.sendFeedback(
            class_2561
                .method_43471(
                    ExtractorConfig.get().saveClipboardReports
                        ? "nbt_extractor.path.saving_on"
                        : "nbt_extractor.path.saving_off"
                )
                .method_27692(
                    ExtractorConfig.get().saveClipboardReports
                        ? class_124.field_1060
                        : class_124.field_1054
                )
        );
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Resets the stored path first, then resolves the directory again so the message shows the
     * path now in effect.
     */
    private static int resetPath(FabricClientCommandSource source) {
        ExtractorConfig.resetOutputPath();
        source.sendFeedback(
            class_2561
                .method_43469(
                    "nbt_extractor.path.reset",
                    OutputPathManager.resolveOutputDirectory().toString()
                )
                .method_27692(class_124.field_1060)
        );
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Writes the flag that makes execute save a report in every mode, not only SAVE; the reply key
     * and formatting follow the requested value.
     */
    private static int setClipboardSaving(
        FabricClientCommandSource source,
        boolean enabled
    ) {
        ExtractorConfig.setSaveClipboardReports(enabled);
        source.sendFeedback(
            class_2561
                .method_43471(
                    enabled
                        ? "nbt_extractor.path.saving_enabled"
                        : "nbt_extractor.path.saving_disabled"
                )
                .method_27692(
                    enabled ? class_124.field_1060 : class_124.field_1054
                )
        );
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Reports from the value LookMonitor.toggle returns, so the message matches the state after
     * the flip; the enabled message includes LookMonitor.outputDirectory().
     */
    private static int toggleLook(FabricClientCommandSource source) {
        boolean enabled = LookMonitor.toggle();
        if (enabled) {
            source.sendFeedback(
                class_2561
                    .method_43469(
                        "nbt_extractor.look.enabled",
                        LookMonitor.outputDirectory().toString()
                    )
                    .method_27692(class_124.field_1060)
            );
        } else {
            source.sendFeedback(
                class_2561
                    .method_43471("nbt_extractor.look.disabled")
                    .method_27692(class_124.field_1054)
            );
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Unlike toggleLook, this reports the requested value rather than a value read back from
     * LookMonitor.
     */
    private static int setLook(
        FabricClientCommandSource source,
        boolean enabled
    ) {
        LookMonitor.setEnabled(enabled);
        if (enabled) {
            source.sendFeedback(
                class_2561
                    .method_43469(
                        "nbt_extractor.look.enabled",
                        LookMonitor.outputDirectory().toString()
                    )
                    .method_27692(class_124.field_1060)
            );
        } else {
            source.sendFeedback(
                class_2561
                    .method_43471("nbt_extractor.look.disabled")
                    .method_27692(class_124.field_1054)
            );
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Flips unlimitedChat by reading the stored value and writing its negation. The input-field
     * hook reads this setting when a class_408 screen initializes, so the change applies to
     * screens opened afterwards.
     */
    private static int toggleChatLimit(FabricClientCommandSource source) {
        boolean newState =
            !ExtractorConfig.get().unlimitedChat;
        ExtractorConfig.setUnlimitedChat(newState);
        source.sendFeedback(
            class_2561
                .method_43471(
                    newState
                        ? "nbt_extractor.chatlimit.enabled"
                        : "nbt_extractor.chatlimit.disabled"
                )
                .method_27692(
                    newState
                        ? class_124.field_1060
                        : class_124.field_1054
                )
        );
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Sets the value directly, so repeating on or off just stores the same value again and sends
     * the same message.
     */
    private static int setChatLimit(
        FabricClientCommandSource source,
        boolean enabled
    ) {
        ExtractorConfig.setUnlimitedChat(enabled);
        source.sendFeedback(
            class_2561
                .method_43471(
                    enabled
                        ? "nbt_extractor.chatlimit.enabled"
                        : "nbt_extractor.chatlimit.disabled"
                )
                .method_27692(
                    enabled
                        ? class_124.field_1060
                        : class_124.field_1054
                )
        );
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Loads an item from clipboard text. Checks run in order: method_68878 must be true
     * (creative_only reason), the clipboard read must succeed and be non-blank, then RUNNING must
     * be free. The text is read here on the calling thread and only parsing runs on the worker,
     * which reports through addLoadedItem or sendLoadError on the client thread.
     */
    private static int loadClipboard(
        FabricClientCommandSource source,
        class_7157 registries
    ) {
        if (!source.getPlayer().method_68878()) {
            sendLoadError(
                source,
                new LoadFailure(
                    "nbt_extractor.load.reason.creative_only"
                )
            );
            return 0;
        }

        String clipboard;
        try {
            // A throw while reading is reported with the empty_clipboard reason rather than a
            // separate one.
            clipboard = source.getClient().field_1774.method_1460();
        } catch (Throwable error) {
            sendLoadError(
                source,
                new LoadFailure(
                    "nbt_extractor.load.reason.empty_clipboard"
                )
            );
            return 0;
        }
        // Blank text, e.g. only spaces or newlines, fails here, before RUNNING is claimed.
        if (clipboard == null || clipboard.isBlank()) {
            sendLoadError(
                source,
                new LoadFailure(
                    "nbt_extractor.load.reason.empty_clipboard"
                )
            );
            return 0;
        }

        if (!RUNNING.compareAndSet(false, true)) {
            source.sendError(
                class_2561
                    .method_43471("nbt_extractor.error.busy")
                    .method_27692(class_124.field_1061)
            );
            return 0;
        }

        source.sendFeedback(
            class_2561
                .method_43471("nbt_extractor.load.loading")
                .method_27692(class_124.field_1080)
        );
        WORKER.execute(() -> {
            try {
                // Path.of("clipboard") is passed as the file path, since the text has no file of
                // its own.
                LoadedItem loaded = ItemReportLoader.loadFromText(
                    clipboard,
                    Path.of("clipboard"),
                    registries
                );
                source.getClient().execute(() ->
                    addLoadedItem(source, loaded)
                );
            } catch (LoadFailure failure) {
                // A LoadFailure carries its own reason and is shown as is; other throwables below
                // are logged and shown with the invalid_file reason.
                source.getClient().execute(() ->
                    sendLoadError(source, failure)
                );
            } catch (Throwable error) {
                ExtractorNBT.LOGGER.error(
                    "Clipboard item load failed",
                    error
                );
                source.getClient().execute(() ->
                    sendLoadError(
                        source,
                        new LoadFailure(
                            "nbt_extractor.load.reason.invalid_file"
                        )
                    )
                );
            } finally {
                RUNNING.set(false);
            }
        });
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Loads an item from a report file; a null requestedPath means the latest report. The creative
     * check comes first, then "clipboard" in any case, e.g. CLIPBOARD, is passed to loadClipboard
     * before RUNNING is claimed here, since loadClipboard claims it itself.
     */
    private static int load(
        FabricClientCommandSource source,
        class_7157 registries,
        String requestedPath
    ) {
        if (!source.getPlayer().method_68878()) {
            sendLoadError(
                source,
                new LoadFailure("nbt_extractor.load.reason.creative_only")
            );
            return 0;
        }
        if ("clipboard".equalsIgnoreCase(requestedPath)) {
            return loadClipboard(source, registries);
        }
        if (!RUNNING.compareAndSet(false, true)) {
            source.sendError(
                class_2561
                    .method_43471("nbt_extractor.error.busy")
                    .method_27692(class_124.field_1061)
            );
            return 0;
        }

        source.sendFeedback(
            class_2561
                .method_43471("nbt_extractor.load.loading")
                .method_27692(class_124.field_1080)
        );
        WORKER.execute(() -> {
            try {
                // The latest report is looked up on the worker, so a failed lookup goes through
                // the same catch blocks as a failed load.
                String path =
                    requestedPath == null
                        ? ItemReportLoader.latest().toString()
                        : requestedPath;
                LoadedItem loaded = ItemReportLoader.load(path, registries);
                source.getClient().execute(() ->
                    addLoadedItem(source, loaded)
                );
            } catch (LoadFailure failure) {
                source.getClient().execute(() ->
                    sendLoadError(source, failure)
                );
            } catch (Throwable error) {
                ExtractorNBT.LOGGER.error("Item load failed", error);
                source.getClient().execute(() ->
                    sendLoadError(
                        source,
                        new LoadFailure(
                            "nbt_extractor.load.reason.invalid_file"
                        )
                    )
                );
            } finally {
                // Cleared whatever the outcome, as in execute.
                RUNNING.set(false);
            }
        });
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Runs on the client thread after a load. The player, method_68878 and field_1761 are checked
     * again because state can change while the worker ran. The stack goes into the selected slot
     * if that slot is empty, else into the first empty slot from findEmptyInventorySlot, and is
     * then passed to field_1761.method_2909 with its menu slot index.
     */
    private static void addLoadedItem(
        FabricClientCommandSource source,
        LoadedItem loaded
    ) {
        class_310 client = source.getClient();
        class_746 player = client.field_1724;
        if (
            player == null ||
            !player.method_68878() ||
            client.field_1761 == null
        ) {
            sendLoadError(
                source,
                new LoadFailure("nbt_extractor.load.reason.creative_only")
            );
            return;
        }

        class_1661 inventory = player.method_31548();
        int selected = inventory.method_67532();
        // Example: with selected slot 4 empty, target is 4; if slot 4 is filled and slots 0 and 1
        // are filled but 2 is empty, target is 2.
        int target = inventory.method_5438(selected).method_7960()
            ? selected : findEmptyInventorySlot(inventory);
        if (target < 0) {
            sendLoadError(
                source,
                new LoadFailure(
                    "nbt_extractor.load.reason.inventory_full"
                )
            );
            return;
        }

        class_1799 stack = loaded.stack().method_7972();
        inventory.method_5447(target, stack);
        // Hotbar slots 0-8 sit at 36-44 in the player's menu; the main inventory keeps its index
        int menuSlot = target < 9 ? 36 + target : target;
        // Example: target 3 maps to menu slot 39, while target 20 stays 20.
        client.field_1761.method_2909(stack.method_7972(), menuSlot);

        source.sendFeedback(
            class_2561
                .method_43469(
                    "nbt_extractor.load.loaded",
                    loaded.file().toString()
                )
                .method_27692(class_124.field_1060)
        );
        // A report loaded through the RAW source gets an extra warning after the loaded message.
        if (loaded.source() == LoadedItem.Source.RAW) {
            source.sendFeedback(
                class_2561
                    .method_43471("nbt_extractor.load.raw_fallback")
                    .method_27692(class_124.field_1054)
            );
        }
    }

    /**
     * Scans slots 0 to 35 in order and returns the lowest empty index, so hotbar slots 0 to 8 fill
     * before the rest; returns -1 when all 36 are occupied, which addLoadedItem reports as
     * inventory_full.
     */
    private static int findEmptyInventorySlot(class_1661 inventory) {
        for (int slot = 0; slot < 36; slot++) {
            if (inventory.method_5438(slot).method_7960()) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Translates the failure's key with its arguments, then nests that text as the argument of the
     * generic load.failed message.
     */
    private static void sendLoadError(
        FabricClientCommandSource source,
        LoadFailure failure
    ) {
        class_2561 reason =
            class_2561.method_43469(failure.translationKey(), failure.arguments());
        source.sendError(
            class_2561
                .method_43469("nbt_extractor.load.failed", reason)
                .method_27692(class_124.field_1061)
        );
    }

    /**
     * The directory argument is a brigadier string, so a path with spaces must be quoted. Relative
     * input is resolved against the process working directory and normalized before storing, e.g.
     * exports/../out becomes the working directory plus /out. An exception from parsing or storing
     * is reported with its message and returns 0.
     */
    private static int setPath(
        FabricClientCommandSource source,
        String value
    ) {
        try {
            Path configured = Path.of(value).toAbsolutePath().normalize();
            ExtractorConfig.setOutputPath(configured.toString());
            source.sendFeedback(
                class_2561
                    .method_43469(
                        "nbt_extractor.path.changed",
                        configured.toString()
                    )
                    .method_27692(class_124.field_1060)
            );
            return Command.SINGLE_SUCCESS;
        } catch (Exception error) {
            source.sendError(
                class_2561
                    .method_43469(
                        "nbt_extractor.error.invalid_path",
                        error.getMessage()
                    )
                    .method_27692(class_124.field_1061)
            );
            return 0;
        }
    }

    /**
     * Sends a title with two formattings, then one helpLine per entry, each pairing literal
     * command text with a key under nbt_extractor.help.
     */
    private static int showHelp(
        FabricClientCommandSource source
    ) {
        source.sendFeedback(
            class_2561
                .method_43471("nbt_extractor.help.title")
                .method_27695(class_124.field_1065, class_124.field_1067)
        );
        helpLine(
            source,
            "/extract",
            "nbt_extractor.help.extract"
        );
        helpLine(
            source,
            "/extract give",
            "nbt_extractor.help.give"
        );
        helpLine(
            source,
            "/extract give full",
            "nbt_extractor.help.give_full"
        );
        helpLine(
            source,
            "/extract save",
            "nbt_extractor.help.save"
        );
        helpLine(
            source,
            "/extract raw",
            "nbt_extractor.help.raw"
        );
        helpLine(
            source,
            "/extract json",
            "nbt_extractor.help.json"
        );
        helpLine(
            source,
            "/extract pretty",
            "nbt_extractor.help.pretty"
        );
        helpLine(
            source,
            "/extract paste",
            "nbt_extractor.help.paste"
        );
        helpLine(
            source,
            "/extract look",
            "nbt_extractor.help.look"
        );
        helpLine(
            source,
            "/extract look on|off",
            "nbt_extractor.help.look_state"
        );
        helpLine(
            source,
            "/extract load \"<file.txt>\"",
            "nbt_extractor.help.load"
        );
        helpLine(
            source,
            "/extract load clipboard",
            "nbt_extractor.help.load_clipboard"
        );
        helpLine(
            source,
            "/extract load latest",
            "nbt_extractor.help.load_latest"
        );
        helpLine(
            source,
            "/extract path",
            "nbt_extractor.help.path_show"
        );
        helpLine(
            source,
            "/extract path \"<folder>\"",
            "nbt_extractor.help.path_set"
        );
        helpLine(
            source,
            "/extract path reset",
            "nbt_extractor.help.path_reset"
        );
        helpLine(
            source,
            "/extract path on|off",
            "nbt_extractor.help.path_toggle"
        );
        helpLine(
            source,
            "/extract chatlimit",
            "nbt_extractor.help.chatlimit"
        );
        helpLine(
            source,
            "/extract chatlimit on|off",
            "nbt_extractor.help.chatlimit_state"
        );
        helpLine(
            source,
            "/extract help",
            "nbt_extractor.help.help"
        );
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Builds one chat line from three parts: the literal command text, a literal separator and the
     * translated description, each with its own class_124 formatting.
     */
    private static void helpLine(
        FabricClientCommandSource source,
        String command,
        String descriptionKey
    ) {
        source.sendFeedback(class_2561
            .method_43470("⏵ " + command)
            .method_27692(class_124.field_1075)
            .method_10852(class_2561
                .method_43470(" — ")
                .method_27692(class_124.field_1063)
            )
            .method_10852(class_2561
                .method_43471(descriptionKey)
                .method_27692(class_124.field_1080)
            )
        );
    }

    /**
     * Extract modes, each holding the translation key of the confirmation sent after its text is
     * handed over; the switch in execute handles all six.
     */
    @Environment(EnvType.CLIENT)
private enum Mode {
    GIVE("nbt_extractor.clipboard.give"),
    GIVE_FULL("nbt_extractor.clipboard.give_full"),
    SAVE(null),
    RAW("nbt_extractor.clipboard.raw"),
    JSON("nbt_extractor.clipboard.json"),
    PRETTY("nbt_extractor.clipboard.pretty");

    final String clipboardKey;

    private Mode(
        final String clipboardKey
    ) {
        this.clipboardKey = clipboardKey;
    }
}

/**
 * Private so the class is used only through its static members.
 */
private ExtractCommand() {
}
}
