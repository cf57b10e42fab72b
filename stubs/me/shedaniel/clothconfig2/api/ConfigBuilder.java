// Stand-in for Cloth Config's ConfigBuilder and its screen (a small working replacement).
package me.shedaniel.clothconfig2.api;

import java.util.*;

import me.shedaniel.clothconfig2.api.ConfigEntryBuilder.FieldBuilder;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigBuilder {
    private final List<FieldBuilder<?>> entries = new ArrayList<>();
    private Component title;
    private Runnable savingRunnable;

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    /**
     * The parent is ignored here; Cloth Config returns to it when its screen closes.
     */
    public ConfigBuilder setParentScreen(Screen parent) {
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    /**
     * Always makes a new category over the builder's one shared entry list; Cloth Config reuses a
     * category with the same name.
     */
    public ConfigCategory getOrCreateCategory(Component name) {
        return new ConfigCategory(name, entries);
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public Screen build() {
        return new ClothConfigScreen();
    }

    // An entry's path is CATEGORY.ENTRY, the last parts of their translation keys.
    private static String path(FieldBuilder<?> entry) {
        String category = entry.category.text(), label = entry.label.text();
        return category.substring(category.lastIndexOf('.') + 1) + "." + label.substring(label.lastIndexOf('.') + 1);
    }

    public final class ClothConfigScreen extends Screen {
        public void set(String path, String value) {
            entries.stream().filter(entry -> path(entry).equals(path)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no entry " + path)).set(value);
        }

        public void save() {
            for (FieldBuilder<?> entry : entries) {
                if (entry.error() != null) throw new IllegalArgumentException(entry.label.getString() + " is " + entry.error());
            }
            entries.forEach(FieldBuilder::save);
            savingRunnable.run();
        }

        @Override
        public String toString() {
            StringBuilder out = new StringBuilder(title.getString()).append('\n');
            for (FieldBuilder<?> entry : entries) {
                out.append(entry.category.getString()).append(" > ").append(entry.label.getString()).append(": ").append(entry.value).append("  (").append(path(entry)).append(")\n");
            }
            return out.toString();
        }
    }
}
