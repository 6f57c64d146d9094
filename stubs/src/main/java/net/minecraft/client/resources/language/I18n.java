// Stand-in for Minecraft: the client's translations (no language files are loaded here).
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

/** Translates keys with the loaded language; a key without translation stays itself. */
public class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    /** get: the translation of the key with the args filled in, or the key itself. */
    public static String m_118938_(String key, Object... args) {
        String text = TRANSLATIONS.get(key);
        return text == null ? key : String.format(text, args);
    }

    /** Adds a translation, as a language file would. */
    public static void setTranslation(String key, String text) {
        TRANSLATIONS.put(key, text);
    }
}
