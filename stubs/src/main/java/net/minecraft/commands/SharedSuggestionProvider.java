// Stand-in of Minecraft 1.20.1 net.minecraft.commands.SharedSuggestionProvider (SRG names), for the brivibex mod.
// Completion helpers: ids and words matching what was typed so far, as vanilla filters them.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    // suggestResource: with a ':' typed the full id must match, else the namespace (or a minecraft path).
    static CompletableFuture<Suggestions> m_82957_(Stream<ResourceLocation> ids, SuggestionsBuilder builder) {
        String input = builder.getRemainingLowerCase();
        boolean hasColon = input.indexOf(':') > -1;
        ids.forEach(id -> {
            if (hasColon ? m_82949_(input, id.toString())
                    : m_82949_(input, id.m_135827_()) || id.m_135827_().equals("minecraft") && m_82949_(input, id.m_135815_())) {
                builder.suggest(id.toString());
            }
        });
        return builder.buildFuture();
    }

    // suggest: plain words starting with what was typed (or with it after an '_').
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> words, SuggestionsBuilder builder) {
        String input = builder.getRemainingLowerCase();
        for (String word : words) {
            if (m_82949_(input, word.toLowerCase(Locale.ROOT))) {
                builder.suggest(word);
            }
        }
        return builder.buildFuture();
    }

    // matchesSubStr: input matches at the start of the text or right after one of its '_'.
    static boolean m_82949_(String input, String text) {
        for (int i = 0; !text.startsWith(input, i); ++i) {
            i = text.indexOf('_', i);
            if (i < 0) {
                return false;
            }
        }
        return true;
    }
}
