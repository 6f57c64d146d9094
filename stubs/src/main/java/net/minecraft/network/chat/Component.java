// Stand-in for Minecraft: a text component.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

/** A piece of text shown to players. */
public interface Component {
    /** The text. */
    String getString();

    /** Plain text. */
    static Component literal(String text) {
        return () -> text;
    }

    /** Text translated from the key when read. */
    static Component translatable(String key) {
        return () -> I18n.m_118938_(key);
    }
}
