/*
 * Saves an ExtractionResult's report text as a new .txt file, either in the resolved output
 * directory or in its "look" child. Both entry points share writeToDirectory, which creates the
 * directory, names the file from the item id and a local timestamp, and picks a name not yet
 * taken.
 */
package dev.galsatix.io;

import dev.galsatix.extract.ExtractionResult;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Writes one complete timestamped UTF-8 report to a new file. */
@Environment(EnvType.CLIENT)
public final class ExportManager {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    public static Path write(ExtractionResult result) throws IOException {
        return writeToDirectory(result, OutputPathManager.resolveOutputDirectory());
    }

    /** Persists the Look-only report in a dedicated child of the normal save directory. */
    public static Path writeLook(ExtractionResult result) throws IOException {
        return writeToDirectory(result, OutputPathManager.resolveOutputDirectory().resolve("look"));
    }

    private static Path writeToDirectory(ExtractionResult result, Path directory) throws IOException {
        Files.createDirectories(directory);

        // Strips every "minecraft:" occurrence and replaces each character outside letters,
        // digits, dot, underscore and hyphen with an underscore. "minecraft:diamond_sword" becomes
        // "diamond_sword", and "mod:x" becomes "mod_x".
        String base = result.itemId().replace("minecraft:", "").replaceAll("[^a-zA-Z0-9._-]", "_");
        Path file = unique(directory, base + "_" + STAMP.format(LocalDateTime.now()), ".txt");
        // CREATE_NEW makes the open throw if another file took this name after the existence
        // check, rather than overwriting it.
        try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)) {
            writer.write(result.report());
        }
        return file;
    }

    private static Path unique(Path directory, String base, String extension) {
        Path candidate = directory.resolve(base + extension);
        int suffix = 2;
        // Tries base.txt, then base_2.txt, base_3.txt and so on until a name is free.
        while (Files.exists(candidate)) {
            candidate = directory.resolve(base + "_" + (suffix++) + extension);
        }
        return candidate;
    }

    private ExportManager() {
    }
}
