/*
 * Every tenth end-of-client-tick while look mode is on, walks the current level's entities and
 * keeps the last stack recorded for each item entity UUID. Stacks that are new or differ from that
 * record, and have a non-zero component count, go to one background worker. The worker extracts
 * and writes them, then posts a chat notice back through client.execute. SEEN and lastLevel are
 * reset whenever the level object changes, no level is loaded, or the mode is switched, so each
 * fresh start treats every loaded stack as new.
 */
package dev.galsatix.look;

import dev.galsatix.ExtractorNBT;
import dev.galsatix.extract.ExtractionResult;
import dev.galsatix.extract.ItemExtractor;
import dev.galsatix.io.ExportManager;
import dev.galsatix.io.ExtractorConfig;
import dev.galsatix.io.OutputPathManager;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Periodically scans the loaded dropped item entities of the client world and exports a snapshot
 * of each stack that carries components whenever it is new or has changed since the last scan.
 */
@Environment(EnvType.CLIENT)
public final class LookMonitor {
    /**
     * One daemon thread, so exports run one at a time in the order they were queued and never keep
     * the JVM alive at shutdown.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "nbt-for-give-look");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Holds the last stack recorded per item entity UUID for the current level; it is compared
     * against on the next scan and pruned to the UUIDs still loaded.
     */
    private static final Map<UUID, class_1799> SEEN = new HashMap<>();

    /**
     * Compared by reference with the client's level, so switching to any other level object clears
     * SEEN.
     */
    private static class_638 lastLevel;
    private static int ticks;
    /**
     * Throttling state for chat notices; both fields are read and written inside the
     * client.execute callback.
     */
    private static long lastNotifyTime;
    private static int pendingNotifies;

    private LookMonitor() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(LookMonitor::tick);
    }

    public static boolean toggle() {
        // Reuses setEnabled so toggling also resets per-level tracking, and returns the new state.
        return setEnabled(!ExtractorConfig.get().lookEnabled);
    }

    /**
     * Clearing SEEN means that, once enabled, every loaded stack with components is exported again
     * on the first scan, even ones exported before; resetting ticks puts that scan on the tenth
     * tick.
     */
    public static boolean setEnabled(boolean enabled) {
        ExtractorConfig.setLookEnabled(enabled);
        SEEN.clear();
        lastLevel = null;
        ticks = 0;
        return enabled;
    }

    public static boolean isEnabled() {
        return ExtractorConfig.get().lookEnabled;
    }

    public static Path outputDirectory() {
        // Look exports go to a look subfolder of whatever directory OutputPathManager resolves.
        return OutputPathManager.resolveOutputDirectory().resolve("look");
    }

    private static void tick(class_310 client) {
        // Tracking is dropped once when the mode goes off or the level unloads; the lastLevel
        // check avoids clearing the map on every idle tick.
        if (!isEnabled() || client.field_1687 == null) {
            if (lastLevel != null) {
                SEEN.clear();
                lastLevel = null;
            }
            return;
        }
        if (client.field_1687 != lastLevel) {
            SEEN.clear();
            lastLevel = client.field_1687;
        }
        // Only every tenth tick is scanned: ticks 10, 20, 30 and so on after tracking starts.
        if (++ticks % 10 != 0) {
            return;
        }

        Set<UUID> currentlyLoaded = new HashSet<>();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof class_1542 itemEntity)) {
                continue;
            }
            UUID uuid = itemEntity.method_5667();
            // Added before the empty check, so an entity whose stack is currently empty keeps its
            // old SEEN entry through the prune below.
            currentlyLoaded.add(uuid);
            class_1799 stack = itemEntity.method_6983();
            if (stack.method_7960()) {
                continue;
            }
            // The new stack replaces the stored record before the comparison, so the map holds the
            // latest state even for stacks that are not exported.
            class_1799 snapshot = stack.method_7972();
            class_1799 previous = SEEN.put(uuid, snapshot);
            // Skipped when method_57847 reports zero, or when method_31577 matches the previous
            // record; a UUID with no previous record is exported whenever its count is non-zero.
            if (snapshot.method_57380().method_57847() == 0
                    || previous != null && class_1799.method_31577(previous, snapshot)) {
                continue;
            }
            capture(client, snapshot, client.field_1687);
        }
        // Forgets entities no longer returned by method_18112, so a UUID that appears again later
        // is treated as new.
        SEEN.keySet().retainAll(currentlyLoaded);
    }

    private static void capture(class_310 client, class_1799 snapshot, class_638 level) {
        WORKER.execute(() -> {
            try {
                // Checked again on the worker because the mode may have been switched off while
                // the task waited in the queue.
                if (!isEnabled()) {
                    return;
                }
                // Uses the level captured at scan time, even if the client has since moved to
                // another level.
                ExtractionResult result = ItemExtractor.extract(snapshot, level.method_30349());
                Path file = ExportManager.writeLook(result);
                client.execute(() -> {
                    if (client.field_1724 == null || !isEnabled()) {
                        return;
                    }
                    // Coalesce chat feedback when captures arrive in quick succession.
                    long now = System.currentTimeMillis();
                    // Notices within 300 ms of the last shown one are only counted. For example,
                    // captures at 0, 100 and 250 ms show one message and count 2; the next capture
                    // at 300 ms or later shows its message with " (+2)".
                    if (now - lastNotifyTime < 300L) {
                        pendingNotifies++;
                        return;
                    }
                    lastNotifyTime = now;
                    class_2561 msg = class_2561.method_43469("nbt_extractor.look.captured",
                                    result.itemId(), result.componentCount(), file.toString())
                            .method_27692(class_124.field_1060);
                    if (pendingNotifies > 0) {
                        msg = msg.method_27661().method_10852(
                                class_2561.method_43470(" (+" + pendingNotifies + ")")
                                        .method_27692(class_124.field_1077));
                        // Reset only when a message is shown, so suppressed notices are reported
                        // only when a later capture arrives.
                        pendingNotifies = 0;
                    }
                    client.field_1724.method_7353(msg, false);
                });
            } catch (Throwable error) {
                // Failures are logged on the worker and produce no chat message.
                ExtractorNBT.LOGGER.error("Look mode failed to export an item", error);
            }
        });
    }
}
