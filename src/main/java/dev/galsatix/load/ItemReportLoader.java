package dev.galsatix.load;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.galsatix.io.OutputPathManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2290;
import net.minecraft.class_2291;
import net.minecraft.class_2509;
import net.minecraft.class_2522;
import net.minecraft.class_7225;

/**
 * Reads an item back from what /extract produces: a whole report, a /give command or raw SNBT.
 * Runs on the command worker.
 */
@Environment(EnvType.CLIENT)
public final class ItemReportLoader {
    /** Slash optional, any target, then the item argument and an optional count. */
    private static final Pattern GIVE = Pattern.compile("/?give\\s+\\S+\\s+(.+)", Pattern.DOTALL);

    /**
     * path is the name typed after /extract load, possibly in the quotes that help and completion
     * put around it. A relative name is taken from the output folder, as completion lists it.
     */
    public static LoadedItem load(String path, class_7225.class_7874 registries) throws LoadFailure {
        String name = path.strip();
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        Path file;
        try {
            file = OutputPathManager.resolveOutputDirectory().resolve(name);
        } catch (InvalidPathException invalid) {
            throw new LoadFailure("nbt_extractor.load.reason.not_found", name);
        }
        if (!Files.isRegularFile(file)) throw new LoadFailure("nbt_extractor.load.reason.not_found", name);
        String text;
        try {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException unreadable) {
            throw new LoadFailure("nbt_extractor.load.reason.unreadable", name);
        }
        return loadFromText(text, file, registries);
    }

    /** The newest .txt report in the output folder or a folder directly inside it. */
    public static Path latest() throws LoadFailure {
        Path root = OutputPathManager.resolveOutputDirectory();
        if (Files.isDirectory(root)) {
            try (Stream<Path> stream = Files.walk(root, 2)) {
                Optional<Path> newest = stream
                    .filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".txt"))
                    .max(Comparator.comparing(ItemReportLoader::modified));
                if (newest.isPresent()) return newest.get();
            } catch (IOException | UncheckedIOException ignored) {
            }
        }
        throw new LoadFailure("nbt_extractor.load.reason.no_reports", root.toString());
    }

    /**
     * A report loads from its GIVE COMMAND section, or from its RAW ITEMSTACK section when that
     * command does not parse. Other text is read as a /give command, then as raw SNBT.
     */
    public static LoadedItem loadFromText(String text, Path file, class_7225.class_7874 registries) throws LoadFailure {
        String command = section(text, "GIVE COMMAND");
        String raw = command == null ? text : section(text, "RAW ITEMSTACK");
        class_1799 stack = fromCommand(command == null ? text : command, registries);
        if (stack != null) return new LoadedItem(stack, file, LoadedItem.Source.COMMAND);
        stack = raw == null ? null : fromRaw(raw, registries);
        if (stack != null) return new LoadedItem(stack, file, LoadedItem.Source.RAW);
        throw new LoadFailure("nbt_extractor.load.reason.invalid_file");
    }

    /** The first non-blank line under a title line and its rule of dashes, with CRLF or LF endings. */
    private static String section(String text, String title) {
        List<String> lines = text.lines().toList();
        for (int i = 0; i + 1 < lines.size(); i++) {
            if (lines.get(i).strip().equals(title) && lines.get(i + 1).strip().startsWith("---")) {
                return lines.stream().skip(i + 2).filter(line -> !line.isBlank()).findFirst().map(String::strip).orElse(null);
            }
        }
        return null;
    }

    private static class_1799 fromCommand(String text, class_7225.class_7874 registries) {
        Matcher give = GIVE.matcher(text.strip());
        if (!give.matches()) return null;
        StringReader reader = new StringReader(give.group(1));
        try {
            class_2291.class_7215 item = new class_2291(registries).method_9789(reader);
            reader.skipWhitespace();
            int count = reader.canRead() ? reader.readInt() : 1;
            reader.skipWhitespace();
            return reader.canRead() ? null : new class_2290(item.comp_628(), item.comp_2439()).method_9781(count, false);
        } catch (CommandSyntaxException invalid) {
            return null;
        }
    }

    private static class_1799 fromRaw(String text, class_7225.class_7874 registries) {
        try {
            return class_1799.field_24671
                .parse(registries.method_57093(class_2509.field_11560), class_2522.method_67315(text.strip()))
                .getOrThrow();
        } catch (CommandSyntaxException | IllegalStateException invalid) {
            return null;
        }
    }

    private static FileTime modified(Path file) {
        try {
            return Files.getLastModifiedTime(file);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    private ItemReportLoader() {
    }
}
