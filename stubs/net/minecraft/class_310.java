// Stand-in for the game's MinecraftClient (class_310): the keyboard, the player, the world and the
// interaction manager, and the queue of tasks the client thread runs each tick.
package net.minecraft;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    public final class_309 field_1774;
    public final class_746 field_1724 = new class_746();
    public final class_638 field_1687 = new class_638();
    public final class_636 field_1761 = new class_636(field_1724);

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(Path gameDir) {
        field_1774 = new class_309(gameDir.resolve("clipboard.txt"));
    }

    /** Queues a task for the client thread, from any thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; called by the client thread once a tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
