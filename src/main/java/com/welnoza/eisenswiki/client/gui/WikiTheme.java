package com.welnoza.eisenswiki.client.gui;

/**
 * The wiki GUI's palette plus the shared accent helpers.
 *
 * <p>The accent-driven fields are mutable; {@link #applyAccent(int)} derives
 * the accent's bright and dimmed forms and points all accent-driven fields at
 * them.
 */
public final class WikiTheme {

    /** The default accent (6FC3F0). */
    public static final int DEFAULT_ACCENT = 0x6FC3F0;

    // -- fixed surfaces ----
    static final int DIM_BACKDROP = 0xB0000A12;
    /**
     * These are ARGB values, with alpha in the top byte. For example, 0xF0 makes the panel nearly
     * opaque and 0x55 makes the row highlight translucent.
     */
    static final int PANEL_BG = 0xF00A0E16;
    static final int PANEL_HEADER_BG = 0xFF121821;
    static final int FIELD_BG = 0xFF10151D;
    static final int SELECTED_ROW_BG = 0x552C5875;
    static final int SCROLLBAR_TRACK = 0x50101820;
    static final int TEXT_LABEL = 0xFF7F98AC;
    static final int TEXT_BODY = 0xFFD8E4EC;
    static final int TEXT_MUTED = 0xFF5B7185;

    /** Panel trim, derived from the accent at 55%. */
    static int PANEL_BORDER = 0xFF6FC3F0;
    /** Bright panel border, set exactly by the accent. */
    static int PANEL_BORDER_BRIGHT = 0xFF6FC3F0;
    /**
     * These initial values are replaced by the static block below.
     */
    static int SCROLLBAR_THUMB = 0xFF6FC3F0;
    static int SCROLLBAR_THUMB_ACTIVE = 0xFF6FC3F0;
    /** Header-level text colour, set exactly by the accent. */
    static int TEXT_HEADER = 0xFF6FC3F0;

    static {
        // This runs at class initialisation, so the derived fields hold the 55% forms before any
        // use.
        applyAccent(DEFAULT_ACCENT);
    }

    private WikiTheme() {
    }

    /**
     * Points every accent-driven field at the given accent. The derived
     * trim/thumb forms are the accent at 55%.
     *
     * @param accentRgb the accent, RGB without alpha (alpha is forced opaque)
     */
    public static void applyAccent(int accentRgb) {
        // Any alpha bits in the input are discarded and replaced with full opacity.
        int bright = 0xFF000000 | (accentRgb & 0xFFFFFF);
        // For example, 0x6FC3F0 gives channels 111, 195, 240, which become 61, 107, 132, so the
        // result is 0xFF3D6B84.
        int derived = 0xFF000000 | scale(accentRgb, 0.55f);
        PANEL_BORDER_BRIGHT = bright;
        TEXT_HEADER = bright;
        SCROLLBAR_THUMB_ACTIVE = bright;
        PANEL_BORDER = derived;
        SCROLLBAR_THUMB = derived;
    }

    /** Multiplies each channel of an RGB value by factor, no alpha involved. */
    private static int scale(int rgb, float factor) {
        // Each channel is truncated rather than rounded. With a factor of 0.55 every channel stays
        // within 0..255.
        int r = (int) (((rgb >> 16) & 0xFF) * factor);
        int g = (int) (((rgb >> 8) & 0xFF) * factor);
        int b = (int) ((rgb & 0xFF) * factor);
        return (r << 16) | (g << 8) | b;
    }

    /** Parses a 6-digit hex string (optional leading '#'), or the fallback. */
    public static int parseHex(String text, int fallback) {
        Integer parsed = tryParseHex(text);
        // The fallback is returned unchanged, without masking.
        return parsed != null ? parsed : fallback;
    }

    /**
     * Parses a 6-digit hex string (optional leading '#'); null when the text
     * is not valid RGB.
     */
    public static Integer tryParseHex(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("#")) {
            trimmed = trimmed.substring(1);
        }
        // Exactly six hex digits are required. Three-digit forms, eight-digit ARGB and a "0x"
        // prefix are all rejected.
        if (!trimmed.matches("[0-9a-fA-F]{6}")) {
            return null;
        }
        return Integer.parseInt(trimmed, 16) & 0xFFFFFF;
    }

    /** Formats an RGB int as a 6-digit uppercase hex string. */
    public static String toHex(int rgb) {
        // Alpha is masked off, so 0xFF6FC3F0 formats as "6FC3F0".
        return String.format("%06X", rgb & 0xFFFFFF);
    }
}
