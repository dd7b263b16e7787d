/*
 * Turns wiki source text into a flat list of styled tokens in a single left-to-right pass. parse
 * collects plain characters in a buffer, and each markup character first flushes that buffer as a
 * word token carrying the current bold, italic, strike and color state, then updates that state or
 * emits a special token. The style state lives only inside one parse call and carries across
 * spaces and line breaks until it is toggled or cleared by &r. Token is an immutable value built
 * only through its static factories.
 */
package com.welnoza.eisenswiki.wiki;

import java.util.ArrayList;
import java.util.List;

public class WikiMarkup {

    private static final String PLAYER_NAME_TAG = "@pl";

    /**
     * Not instantiable; all entry points are static.
     */
    private WikiMarkup() {}

    /** A single laid-out element from a wiki text chunk. */
    public static class Token {
        /** Display text; {@code null} for image, item-icon and line-break tokens. */
        public final String text;
        public final boolean bold;
        public final boolean italic;
        public final boolean strikethrough;
        /**
         * A lowercase selector 0-9 or a-f, or null for the default color; 'r' never appears here
         * because &r resets instead.
         */
        public final Character colorCode;
        /** Target id for a link token, otherwise {@code null}. */
        public final String linkTarget;
        /** Image URL for an inline {@code [[img:<url>]]} token, otherwise {@code null}. */
        public final String imageUrl;
        /** Command template for a {@code [[cmd:...]]} token, otherwise {@code null}. */
        public final String commandTemplate;
        /** Whether a {@code [[cmd:self:...]]} runs as the player. */
        public final boolean commandAsPlayer;
        /** Item alias for an {@code [[item:...]]} (text only) or {@code [[itemicon:...]]} (icon only) token, otherwise {@code null}. */
        public final String itemAlias;
        /** Whether this item token renders an inline item icon (rather than item name text). */
        public final boolean inlineItemIcon;
        /** Whether this entry is an explicit line break. */
        public final boolean forcedBreak;

        /**
         * Private so that tokens come only from the factories, each of which sets exactly one kind
         * of payload.
         */
        private Token(String text, boolean bold, boolean italic, boolean strikethrough,
                      Character colorCode, String linkTarget, String imageUrl, String commandTemplate,
                      boolean commandAsPlayer, String itemAlias, boolean inlineItemIcon, boolean forcedBreak) {
            this.text = text;
            this.bold = bold;
            this.italic = italic;
            this.strikethrough = strikethrough;
            this.colorCode = colorCode;
            this.linkTarget = linkTarget;
            this.imageUrl = imageUrl;
            this.commandTemplate = commandTemplate;
            this.commandAsPlayer = commandAsPlayer;
            this.itemAlias = itemAlias;
            this.inlineItemIcon = inlineItemIcon;
            this.forcedBreak = forcedBreak;
        }

        static Token word(String text, boolean bold, boolean italic, boolean strikethrough, Character colorCode) {
            return new Token(text, bold, italic, strikethrough, colorCode, null, null, null, false, null, false, false);
        }

        static Token link(String text, boolean bold, boolean italic, boolean strikethrough, Character colorCode, String linkTarget) {
            return new Token(text, bold, italic, strikethrough, colorCode, linkTarget, null, null, false, null, false, false);
        }

        /**
         * Images, commands and item tokens carry no bold, italic, strike or color, whatever the
         * style is where they appear.
         */
        static Token image(String imageUrl) {
            return new Token(null, false, false, false, null, null, imageUrl, null, false, null, false, false);
        }

        static Token command(String label, String commandTemplate, boolean asPlayer) {
            return new Token(label, false, false, false, null, null, null, commandTemplate, asPlayer, null, false, false);
        }

        static Token item(String label, String itemAlias) {
            return new Token(label, false, false, false, null, null, null, null, false, itemAlias, false, false);
        }

        static Token itemIcon(String itemAlias) {
            return new Token(null, false, false, false, null, null, null, null, false, itemAlias, true, false);
        }

        static Token lineBreak() {
            return new Token(null, false, false, false, null, null, null, null, false, null, false, true);
        }

        /**
         * Copies every other field, so a caller can replace the text while keeping style, targets
         * and flags.
         */
        public Token withText(String text) {
            return new Token(text, bold, italic, strikethrough, colorCode, linkTarget,
                    imageUrl, commandTemplate, commandAsPlayer, itemAlias, inlineItemIcon, forcedBreak);
        }
    }

    public static List<Token> parse(String text) {
        return parse(text, null);
    }

    /**
     * A null input yields an empty list, not null.
     */
    public static List<Token> parse(String text, String playerName) {
        List<Token> tokens = new ArrayList<>();
        if (text == null) return tokens;

        boolean bold = false;
        boolean italic = false;
        boolean strike = false;
        Character color = null;

        StringBuilder buf = new StringBuilder();
        int i = 0;
        int length = text.length();
        while (i < length) {
            char c = text.charAt(i);

            // Appends the next character literally, so \* gives a plain asterisk. A backslash at
            // the very end has no next character, so it falls through and is kept as text.
            if (c == '\\' && i + 1 < length) {
                buf.append(text.charAt(i + 1));
                i += 2;
                continue;
            }

            // Checked before the general whitespace case because '\n' is also whitespace.
            if (c == '\n') {
                flush(tokens, buf, bold, italic, strike, color);
                tokens.add(Token.lineBreak());
                i += 1;
                continue;
            }

            // Each whitespace character becomes its own unstyled " " token, so "a  b" yields "a",
            // " ", " ", "b", and tabs become spaces. Spaces inside bold text are still unstyled.
            if (Character.isWhitespace(c)) {
                flush(tokens, buf, bold, italic, strike, color);
                tokens.add(Token.word(" ", false, false, false, null));
                i += 1;
                continue;
            }

            // Flushing before toggling keeps the buffered text in its old style: "a*b*c" yields
            // "a" plain, "b" bold, "c" plain.
            if (c == '*') {
                flush(tokens, buf, bold, italic, strike, color);
                bold = !bold; i += 1; continue;
            }
            if (c == '_') {
                flush(tokens, buf, bold, italic, strike, color);
                italic = !italic; i += 1; continue;
            }
            if (c == '~') {
                flush(tokens, buf, bold, italic, strike, color);
                strike = !strike; i += 1; continue;
            }
            // Selectors are case-insensitive. &r clears every style and the color, while any other
            // code changes only the color. "&x" is not a selector and stays literal.
            if (c == '&' && i + 1 < length && isColorSelector(text.charAt(i + 1))) {
                flush(tokens, buf, bold, italic, strike, color);
                char code = Character.toLowerCase(text.charAt(i + 1));
                if (code == 'r') {
                    bold = false; italic = false; strike = false; color = null;
                } else {
                    color = code;
                }
                i += 2; continue;
            }
            // "Hi @pl!" with player "Sam" yields "Hi", " ", "Sam", "!", with the name carrying the
            // current style.
            if (c == '@' && text.regionMatches(i, PLAYER_NAME_TAG, 0, PLAYER_NAME_TAG.length())
                    && (i + PLAYER_NAME_TAG.length() >= length
                        || !Character.isLetterOrDigit(text.charAt(i + PLAYER_NAME_TAG.length())))) {
                flush(tokens, buf, bold, italic, strike, color);
                tokens.add(Token.word(playerName != null ? playerName : PLAYER_NAME_TAG,
                        bold, italic, strike, color));
                i += PLAYER_NAME_TAG.length();
                continue;
            }
            // The inner text ends at the first "]]", so it can never contain "]]". Escapes and
            // markup inside it are not processed.
            if (c == '[' && i + 1 < length && text.charAt(i + 1) == '[') {
                flush(tokens, buf, bold, italic, strike, color);
                int close = text.indexOf("]]", i + 2);
                // An unclosed "[[" takes the rest of the text raw into the buffer and stops. The
                // final flush then emits it as one styled word, including any spaces.
                if (close < 0) {
                    buf.append(text.substring(i));
                    break;
                }
                String inner = text.substring(i + 2, close);
                // "itemicon:" does not start with "item:", so the order of these prefix checks
                // does not matter between them.
                if (inner.startsWith("img:")) {
                    String url = inner.substring("img:".length()).trim();
                    if (!url.isEmpty()) {
                        tokens.add(Token.image(url));
                    }
                } else if (inner.startsWith("cmd:")) {
                    // Split at the first pipe. The command is trimmed but the label is not.
                    // [[cmd:self: spawn|Home]] gives command "spawn", label "Home", asPlayer true.
                    // Without a pipe, the label is the whole body, including any "self:" prefix.
                    String body = inner.substring("cmd:".length());
                    String command = body;
                    String label = body;
                    int pipe = body.indexOf('|');
                    if (pipe >= 0) {
                        command = body.substring(0, pipe);
                        label = body.substring(pipe + 1);
                    }
                    command = command.trim();
                    boolean asPlayer = command.startsWith("self:");
                    if (asPlayer) command = command.substring("self:".length()).trim();
                    // A command with an empty command or label adds no token at all.
                    if (!command.isEmpty() && !label.isEmpty()) {
                        tokens.add(Token.command(label, command, asPlayer));
                    }
                } else if (inner.startsWith("item:")) {
                    String body = inner.substring("item:".length());
                    String alias = body;
                    String label = body;
                    int pipe = body.indexOf('|');
                    if (pipe >= 0) {
                        alias = body.substring(0, pipe);
                        label = body.substring(pipe + 1);
                    }
                    // Only the alias is trimmed; the label keeps its spaces.
                    alias = alias.trim();
                    if (!alias.isEmpty() && !label.isEmpty()) {
                        tokens.add(Token.item(label, alias));
                    }
                } else if (inner.startsWith("itemicon:")) {
                    String alias = inner.substring("itemicon:".length()).trim();
                    if (!alias.isEmpty()) {
                        tokens.add(Token.itemIcon(alias));
                    }
                } else {
                    // Any other content is a link. [[Home|Start]] targets "Home" with label
                    // "Start", and [[Home]] uses "Home" for both. Links keep the current style,
                    // and an empty target is still accepted.
                    String target = inner;
                    String label = inner;
                    int pipe = inner.indexOf('|');
                    if (pipe >= 0) {
                        target = inner.substring(0, pipe);
                        label = inner.substring(pipe + 1);
                    }
                    if (!label.isEmpty()) {
                        tokens.add(Token.link(label, bold, italic, strike, color, target.trim()));
                    }
                }
                // Resumes right after the closing brackets.
                i = close + 2;
                continue;
            }

            buf.append(c);
            i += 1;
        }
        // Emits any text left after the last markup character.
        flush(tokens, buf, bold, italic, strike, color);
        return tokens;
    }

    /**
     * Does nothing on an empty buffer, so no empty word tokens are produced, and it clears the
     * buffer for the next run.
     */
    private static void flush(List<Token> tokens, StringBuilder buf, boolean bold, boolean italic,
                              boolean strike, Character color) {
        if (buf.length() > 0) {
            tokens.add(Token.word(buf.toString(), bold, italic, strike, color));
            buf.setLength(0);
        }
    }

    /**
     * Accepts the color digits 0-9, the letters a-f and the reset letter r in either case.
     */
    private static boolean isColorSelector(char c) {
        c = Character.toLowerCase(c);
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || c == 'r';
    }
}
