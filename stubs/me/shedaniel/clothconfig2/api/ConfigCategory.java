// Stand-in for Cloth Config's ConfigCategory (a small working replacement).
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class ConfigCategory {
    private final Component name;
    private final List<ConfigEntryBuilder.FieldBuilder<?>> entries;

    ConfigCategory(Component name, List<ConfigEntryBuilder.FieldBuilder<?>> entries) {
        this.name = name;
        this.entries = entries;
    }

    /**
     * Every category appends to the builder's single shared list.
     */
    public ConfigCategory addEntry(ConfigEntryBuilder.FieldBuilder<?> entry) {
        entry.category = name;
        entries.add(entry);
        return this;
    }
}
