// Stand-in of Brigadier com.mojang.brigadier.suggestion.Suggestions, for the brivibex mod.
// The completions offered for a span of the line, sorted by text.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public StringRange getRange() {
        return range;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /**
     * Always rebuilds through create, where Brigadier returns an empty list as is and a single
     * Suggestions unchanged.
     */
    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions suggestions : input) {
            all.addAll(suggestions.getList());
        }
        return create(command, all);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        Map<String, Suggestion> distinct = new LinkedHashMap<>();
        for (Suggestion suggestion : suggestions) {
            start = Math.min(start, suggestion.getRange().getStart());
            end = Math.max(end, suggestion.getRange().getEnd());
            // Duplicates are dropped by text before widening, keeping the first; Brigadier drops
            // only suggestions equal in range, text and tooltip after widening.
            distinct.putIfAbsent(suggestion.getText(), suggestion);
        }
        StringRange range = new StringRange(start, end);
        List<Suggestion> sorted = new ArrayList<>();
        // Every suggestion is widened to the common span, as Brigadier's expand does.
        for (Suggestion suggestion : distinct.values()) {
            String text = command.substring(start, suggestion.getRange().getStart()) + suggestion.getText()
                    + command.substring(suggestion.getRange().getEnd(), end);
            sorted.add(new Suggestion(range, text));
        }
        sorted.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(range, sorted);
    }

    @Override
    public String toString() {
        return "Suggestions{range=" + range.getStart() + ".." + range.getEnd() + ", suggestions=" + suggestions + "}";
    }
}
