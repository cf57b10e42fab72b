// Stand-in for Cloth Config's ConfigEntryBuilder (a small working replacement); a built field is its own entry.
package me.shedaniel.clothconfig2.api;

import java.util.function.*;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new FieldBuilder<>(label, value, Boolean::parseBoolean);
    }

    public FieldBuilder<Integer> startIntField(Component label, int value) {
        return new FieldBuilder<>(label, value, Integer::parseInt);
    }

    public FieldBuilder<String> startStrField(Component label, String value) {
        return new FieldBuilder<>(label, value, text -> text);
    }

    public static final class FieldBuilder<T> {
        final Component label;
        Component category;
        T value;
        private final Function<String, T> parser;
        private Consumer<T> saveConsumer;
        private int min = Integer.MIN_VALUE;
        private int max = Integer.MAX_VALUE;

        FieldBuilder(Component label, T value, Function<String, T> parser) {
            this.label = label;
            this.value = value;
            this.parser = parser;
        }

        /**
         * Available on every field type here; Cloth Config offers bounds only on numeric field
         * builders.
         */
        public FieldBuilder<T> setMin(int min) {
            this.min = min;
            return this;
        }

        public FieldBuilder<T> setMax(int max) {
            this.max = max;
            return this;
        }

        public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        /**
         * Returns the builder itself as the entry, whereas Cloth Config builds a separate list
         * entry.
         */
        public FieldBuilder<T> build() {
            return this;
        }

        void set(String text) {
            value = parser.apply(text);
        }

        void save() {
            saveConsumer.accept(value);
        }

        String error() {
            if (!(value instanceof Integer number)) return null;
            if (number < min) return "below its minimum of " + min;
            return number > max ? "above its maximum of " + max : null;
        }
    }
}
