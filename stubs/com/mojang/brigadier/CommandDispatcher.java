// Stand-in for Brigadier's CommandDispatcher, written from its callers here: runs a command line
// through the registered trees and lists completions for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public boolean hasCommand(String name) {
        return roots.stream().anyMatch(root -> root instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(name));
    }

    /** Runs input (without its slash); a word that fits no node, or a node without a command, fails. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node;
        while (true) {
            node = match(children, reader, arguments);
            if (node == null) throw reader.error("Incorrect argument for command");
            if (!reader.canRead()) break;
            reader.skip();
            children = node.getChildren();
        }
        if (node.getCommand() == null) throw reader.error("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions, sorted, for the last word of input. */
    public List<String> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        int start = 0;
        try {
            ArgumentBuilder<S, ?> node;
            while ((node = match(children, reader, arguments)) != null && reader.canRead()) {
                reader.skip();
                children = node.getChildren();
                start = reader.getCursor();
            }
        } catch (CommandSyntaxException ignored) {
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);
        TreeSet<String> result = new TreeSet<>();
        for (ArgumentBuilder<S, ?> child : children) {
            try {
                result.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException ignored) {
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * The child whose word ends at a space or the end of input. A literal that matches exactly wins
     * over an argument beside it; when none fits, an argument's own parse error is thrown.
     */
    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, StringReader reader,
            Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (boolean literals : new boolean[] {true, false}) {
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder != literals) continue;
                reader.setCursor(start);
                try {
                    if (child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) return child;
                } catch (CommandSyntaxException error) {
                    failure = error;
                }
            }
        }
        reader.setCursor(start);
        if (failure != null) throw failure;
        return null;
    }
}
