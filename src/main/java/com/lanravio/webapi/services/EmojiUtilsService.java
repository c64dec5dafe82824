package com.lanravio.webapi.services;

import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

@Service
public class EmojiUtilsService {

    // Emoji and pictographs: the emoji planes (faces, pictographs, transport, flags, skin tones...),
    // misc symbols and dingbats, misc technical (clocks, hourglass, play buttons), stars and
    // arrows of the 2B00 block, the few geometric shapes that are emoji (not the bullets), the
    // joiner, variation selectors, the keycap mark and the tag characters. Letters with accents,
    // digits and the usual punctuation are not touched.
    private static final Pattern EMOJIS = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}"
                    + "\\x{2600}-\\x{27BF}"
                    + "\\x{2300}-\\x{23FF}"
                    + "\\x{2B00}-\\x{2BFF}"
                    + "\\x{25AA}\\x{25AB}\\x{25B6}\\x{25C0}\\x{25FB}-\\x{25FE}"
                    + "\\x{2934}\\x{2935}\\x{3030}\\x{303D}\\x{3297}\\x{3299}"
                    + "\\x{203C}\\x{2049}"
                    + "\\x{200D}\\x{20E3}"
                    + "\\x{FE00}-\\x{FE0F}"
                    + "\\x{E0020}-\\x{E007F}]");

    // Comments, then every tag: "<" followed by a letter, "/", "!" or "?", up to the next ">".
    // A "<" followed by a space or a digit ("a < b", "<3") is text and stays.
    private static final Pattern TAGS = Pattern.compile("<!--.*?-->|<[/!?]?[a-zA-Z][^<>]*>", Pattern.DOTALL);

    // A tag opened at the end of the text and never closed ("<img src=x onerror=...").
    private static final Pattern TAG_NON_FERME = Pattern.compile("<[/!?]?[a-zA-Z][^<>]*$", Pattern.DOTALL);

    /**
     * Removes the emojis of the text; null gives null.
     */
    public String removeEmojis(String texte) {
        if (texte == null) {
            return null;
        }
        return EMOJIS.matcher(texte).replaceAll("");
    }

    /**
     * Removes the HTML tags (and comments) of the text and keeps what is between them; null gives
     * null.
     */
    public String removeHtmlTags(String texte) {
        if (texte == null) {
            return null;
        }
        String resultat = TAGS.matcher(texte).replaceAll("");
        return TAG_NON_FERME.matcher(resultat).replaceAll("");
    }
}
