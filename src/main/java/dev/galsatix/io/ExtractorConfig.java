/*
 * Keeps one process-wide settings object that every static method reads or replaces under the
 * class lock. load reads the JSON file into it. Each setter changes one field and then immediately
 * rewrites the file through save.
 */
package dev.galsatix.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** Small Gson-backed configuration stored under config/nbt-for-give.json. */
@Environment(EnvType.CLIENT)
public final class ExtractorConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("nbt-for-give.json");

    /**
     * Starts as defaults, so get returns usable values even before load runs.
     */
    private static ExtractorConfig instance = new ExtractorConfig();

    public String outputPath = "desktop";
    public int prettyMaxDepth = 64;
    public boolean saveClipboardReports = false;
    public boolean lookEnabled = false;
    public boolean unlimitedChat = false;

    public static synchronized ExtractorConfig get() {
        return instance;
    }

    public static synchronized void load() {
        if (Files.isRegularFile(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                // Gson builds the object through the no-argument constructor, so fields missing
                // from the file keep their declared defaults.
                ExtractorConfig loaded = GSON.fromJson(reader, ExtractorConfig.class);
                // A null result, as from an empty file, keeps the current instance.
                if (loaded != null) instance = loaded;
            } catch (Exception ignored) {
                // Unreadable or malformed JSON falls back to all defaults instead of propagating
                // the error.
                instance = new ExtractorConfig();
            }
        }
        instance.normalize();
        // Rewriting after normalizing stores the clamped values and fills in any fields that were
        // absent from the old file.
        save();
    }

    public static synchronized void setOutputPath(String value) {
        // Null or blank input restores "desktop"; any other input is trimmed.
        instance.outputPath = value == null || value.isBlank() ? "desktop" : value.trim();
        save();
    }

    public static synchronized void resetOutputPath() {
        instance.outputPath = "desktop";
        save();
    }

    public static synchronized void setSaveClipboardReports(boolean enabled) {
        instance.saveClipboardReports = enabled;
        save();
    }

    public static synchronized void setLookEnabled(boolean enabled) {
        instance.lookEnabled = enabled;
        save();
    }

    public static synchronized void setUnlimitedChat(boolean enabled) {
        instance.unlimitedChat = enabled;
        save();
    }

    public static synchronized void save() {
        // Write errors are swallowed, so a change still applies for this session but may not be on
        // disk for the next load.
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException ignored) {
        }
    }

    private void normalize() {
        if (outputPath == null || outputPath.isBlank()) outputPath = "desktop";
        // Clamps the depth to 1..256, so 0 becomes 1 and 1000 becomes 256.
        prettyMaxDepth = Math.max(1, Math.min(256, prettyMaxDepth));
    }

    private ExtractorConfig() {
    }
}
