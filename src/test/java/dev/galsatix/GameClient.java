package dev.galsatix;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Runs the stand-in client as a user starts it, in its own process with the mod on the class path,
 * types chat lines into it and reads back what chat printed. The home folder is the game folder,
 * which has no Desktop, so reports go to <gameDir>/nbt-for-give.
 */
public final class GameClient implements AutoCloseable {
    private final Path gameDir;
    private final Process process;
    private final Writer input;
    private final StringBuffer printed = new StringBuffer();
    private final Chat chat = new Chat(printed::toString);

    public GameClient(Path gameDir) throws IOException {
        this.gameDir = gameDir;
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + gameDir, "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = lines.readLine()) != null; ) printed.append(line).append('\n');
            } catch (IOException ended) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Types line, then returns the chat printed since the last call, up to the line holding expected. */
    public String type(String line, String expected) throws Exception {
        input.write(line + "\n");
        input.flush();
        return chat.await(expected, line);
    }

    /** Types /extract save and returns the report it wrote. */
    public Path save() throws Exception {
        String saved = type("/extract save", "Report saved to ");
        return Path.of(saved.substring(saved.indexOf("Report saved to ") + 16).lines().findFirst().orElseThrow());
    }

    /** The default output folder, as the home folder has no Desktop. */
    public Path output() {
        return gameDir.resolve("nbt-for-give");
    }

    public String clipboard() throws IOException {
        return Files.readString(gameDir.resolve("clipboard.txt"), StandardCharsets.UTF_8);
    }

    public void copy(String text) throws IOException {
        Files.writeString(gameDir.resolve("clipboard.txt"), text, StandardCharsets.UTF_8);
    }

    /** Ends the input as the user would; the client exits two seconds later. */
    @Override
    public void close() throws Exception {
        input.close();
        if (!process.waitFor(20, TimeUnit.SECONDS)) process.destroyForcibly();
    }

    /** What a client printed, read one expected line at a time. */
    public static final class Chat {
        private final Supplier<String> printed;
        private int read;

        public Chat(Supplier<String> printed) {
            this.printed = printed;
        }

        /** The chat printed since the last call, up to the line holding expected; fails after 30 seconds. */
        public String await(String expected, String typed) throws InterruptedException {
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
            while (true) {
                String text = printed.get();
                int at = text.indexOf(expected, read);
                if (at >= 0) {
                    int end = text.indexOf('\n', at) + 1;
                    String result = text.substring(read, end);
                    read = end;
                    return result;
                }
                if (System.nanoTime() > deadline) fail("After " + typed + ", no \"" + expected + "\" in chat:\n" + text.substring(read));
                Thread.sleep(20);
            }
        }
    }
}
