// Stand-in for Brigadier's CommandSyntaxException: a command or argument that does not parse; its
// message reaches chat.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
