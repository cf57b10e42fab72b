// Stand-in for Minecraft's Component: a translation key shows its text from the loaded language, else the raw key.
package net.minecraft.network.chat;

import java.util.*;

public record Component(String text, boolean translatable) implements FormattedText {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    @Override
    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(text, text) : text;
    }
}
