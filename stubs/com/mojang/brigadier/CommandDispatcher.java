// Stand-in for Brigadier's CommandDispatcher: the registered command trees, and the running of a
// command line through them (word by word; a node whose requirement the source fails is not there).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public boolean hasRoot(String literal) {
        return roots.stream().anyMatch(root -> root.getLiteral().equals(literal));
    }

    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split("\\s+")) {
            // Takes the first child that accepts each whitespace-split word and never backtracks,
            // whereas Brigadier weighs every matching child and reads quoted or greedy arguments.
            node = candidates.stream().filter(c -> c.getRequirement().test(source) && c.accepts(word, arguments)).findFirst().orElse(null);
            if (node == null) {
                break;
            }
            candidates = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
