/*
 * Static helpers on plain strings: cleanText normalizes a word for lookup, fullCleanText builds on
 * it, and the rest format words and meanings for display.
 */
package hindi.english.translator.appcompany.common;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the dictionary screens and the floating dictionary.
 */
public class OneTimeClass {

    /**
     * The word as the dictionary stores it: lower case, single spaces, no outer spaces, and only
     * letters, digits, apostrophes and hyphens. Null stays null.
     */
    public static String cleanText(String text) {
        if (text == null) {
            return null;
        }
        // Example: "Well-Known, Word!" lowers to "well-known, word!". The comma and ! become
        // spaces, the run of spaces collapses, and the trim gives "well-known word".
        return text.toLowerCase(Locale.ENGLISH)
                .replaceAll("[^\\p{L}\\p{M}\\p{N}\\s'-]", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }

    /**
     * cleanText without the hyphens too, so that nothing is left that a full-text MATCH would
     * read as an operator.
     */
    public static String fullCleanText(String text) {
        String cleaned = cleanText(text);
        if (cleaned == null) {
            return null;
        }
        // So "well-known word" becomes "well known word"; hyphens turn into spaces rather than
        // vanishing, so the parts stay separate words.
        return cleaned.replace('-', ' ').replaceAll("\\s+", " ").trim();
    }

    /** True when the text holds any letter of the Devanagari block. */
    public static boolean isDevanagiri(String text) {
        // The text must not be null. Devanagari lies in the Basic Multilingual Plane, so checking
        // each char is enough.
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeBlock.of(text.charAt(i)) == Character.UnicodeBlock.DEVANAGARI) {
                return true;
            }
        }
        return false;
    }

    /** Upper-cases the first letter of each word and lower-cases the rest. */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            // Only whitespace starts a new word, so "don't" gives "Don't" and "well-known" gives
            // "Well-known".
            if (Character.isWhitespace(c)) {
                wordStart = true;
                out.append(c);
            } else if (wordStart) {
                out.append(Character.toTitleCase(c));
                wordStart = false;
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    /**
     * The meaning as HTML: its text escaped, line breaks kept, and each occurrence of the searched
     * word (or a longer form of it, such as "happily" for "happ") in bold.
     */
    public static String formatter(String meaning, String word) {
        // Escaping comes first, so markup in the meaning shows as text, and the br tags added here
        // are the only real tags.
        String html = TextUtils.htmlEncode(meaning == null ? "" : meaning).replace("\n", "<br>");
        if (word == null || word.trim().isEmpty()) {
            return html;
        }
        // The word is escaped the same way so it matches the escaped text. The lookbehind stops a
        // match that starts inside a word or an entity, such as the "amp" of &amp; when searching
        // "amp".
        Matcher matcher = Pattern.compile("(?<![\\p{L}\\p{M}&#])" + Pattern.quote(TextUtils.htmlEncode(word.trim()))
                + "[\\p{L}\\p{M}]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(html);
        return matcher.replaceAll("<b>$0</b>");
    }
}
