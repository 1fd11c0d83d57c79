// Stand-in for the game's Text (class_2561): chat text, rendered as plain text by getString().
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... arguments) {
        return new class_5250(null, key, arguments);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    class_5250 method_27661();

    String getString();
}
