package unnamed;

/**
 * A text style, and also one parsed rich-text tag (see RichTextLayout).
 * kind 0 closes a style, 1 opens one, 2 is an inline icon.
 */
public class Color {
    // The characters that may follow '<' to start a tag: style, close, icon.
    private static final String TAG_STARTS = "c/i";

    public int kind;
    public int color;      // text colour
    public int outlineColor;  // outline colour
    public byte style;     // style passed to StringUtil.drawText: 0 plain, 1 outlined
    public int iconIndex;  // frame set of the icon animation, kind 2 only

    /** The default style: plain white text. */
    public Color() {
        this(0xFFFFFF, 0, (byte) 0);
    }

    public Color(int color, int outlineColor, byte style) {
        // A constructed tag starts as a style opener; parseTag changes kind afterwards for close
        // and icon tags.
        this.kind = 1;
        this.color = color;
        this.outlineColor = outlineColor;
        this.style = style;
    }

    /** Index of c in the tag-start characters, -1 if c cannot start a tag. */
    public static int tagIndex(char c) {
        return TAG_STARTS.indexOf(c);
    }

    /**
     * Parses the text between '<' and '>': "c=rrggbb,rrggbb,n" (style), "/c" or "/" (close),
     * "i=n" (icon). Anything else gives null, and the caller keeps the '<' as text.
     */
    public static Color parseTag(String body) {
        try {
            // Both spellings give the same closing tag.
            if (body.equals("/c") || body.equals("/")) {
                Color tag = new Color();
                tag.kind = 0;
                return tag;
            }
            if (body.startsWith("c=")) {
                String[] f = StringUtil.split(body.substring(2), ',');
                // Exactly three fields. Fewer or more make the whole tag malformed.
                if (f == null || f.length != 3) {
                    return null;
                }
                // Colours are hex digits without a prefix and the style is decimal. Byte.parseByte
                // rejects a style outside -128..127, so such a tag is malformed too.
                return new Color(Integer.parseInt(f[0], 16), Integer.parseInt(f[1], 16), Byte.parseByte(f[2]));
            }
            if (body.startsWith("i=")) {
                int index = Integer.parseInt(body.substring(2));
                // A negative frame set is rejected just like a malformed number.
                if (index < 0) {
                    return null;
                }
                Color tag = new Color();
                tag.kind = 2;
                tag.iconIndex = index;
                return tag;
            }
        } catch (NumberFormatException e) {
            // a malformed number makes the whole tag malformed
        }
        return null;
    }
}
