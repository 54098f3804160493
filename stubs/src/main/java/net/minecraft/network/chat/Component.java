// Stand-in for Minecraft 1.21.1's Component: literal text, or a key resolved through Language with
// its arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public String getString() {
        if (!translatable) {
            return text;
        }
        String format = Language.getOrDefault(text);
        try {
            return String.format(format, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /**
     * Returns the resolved text here; the game's components print their contents and style
     * instead.
     */
    @Override
    public String toString() {
        return getString();
    }
}
