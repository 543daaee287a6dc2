package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps a font: measuring, plain and outlined drawing, wrapping, plus the static split helpers.
 */
public class StringUtil {
    private Font font;

    public StringUtil(Font font) {
        this.font = font;
    }

    /**
     * Reads a font description resource: one line "size=small|medium|large" (face system,
     * plain). A missing file or line gives the medium size.
     */
    public StringUtil(String path) {
        // Used when the file or its size line is absent, and for size=medium.
        int size = Font.SIZE_MEDIUM;
        String text = readText(path);
        String[] lines = split(text, '\n');
        // split gives null for a missing or empty file. Treat that as no lines so the default size
        // stands.
        if (lines == null) {
            lines = new String[0];
        }
        for (int i = 0; i < lines.length; i++) {
            // trim also drops the '\r' left by CRLF line ends.
            String line = lines[i].trim();
            // A later size line overrides an earlier one, and unknown lines are ignored.
            if (line.equals("size=small")) {
                size = Font.SIZE_SMALL;
            } else if (line.equals("size=large")) {
                size = Font.SIZE_LARGE;
            }
        }
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
    }

    public int getHeight() {
        return font.getHeight();
    }

    /** Row spacing for text: the font height plus 2 pixels. */
    public int lineHeight() {
        return font.getHeight() + 2;
    }

    public int charWidth(char c) {
        return font.charWidth(c);
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /** Draws s in color with its top-left at x,y. */
    public void drawString(Graphics g, String s, int x, int y, int color) {
        this.drawText(g, s, x, y, color, 0, (byte) 0);
    }

    /**
     * Draws s with its top-left at x,y. Style 0 is plain text in color; style 1 first draws the
     * text in outlineColor one pixel left, right, up and down, then in color on top.
     */
    public void drawText(Graphics g, String s, int x, int y, int color, int outlineColor, byte style) {
        // Leaves the font and color of the Graphics changed for any later drawing.
        g.setFont(font);
        // The four one-pixel offsets form the outline; the final pass on top keeps the glyphs
        // themselves in color.
        if (style == 1) {
            g.setColor(outlineColor);
            g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Splits text at '\n' and breaks every line wider than width between characters (Chinese
     * text has no spaces to break at). A line always keeps at least one character; empty text
     * gives no lines.
     */
    public String[] wrapText(String text, int width) {
        String[] lines = split(text, '\n');
        // Null or empty text.
        if (lines == null) {
            return new String[0];
        }
        Vector out = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int start = 0;
            int w = 0;
            for (int j = 0; j < line.length(); j++) {
                int cw = font.charWidth(line.charAt(j));
                // j > start keeps at least one character per line, even one wider than width, so
                // every line advances. Example: width 24 with 12-pixel characters puts two on each
                // line.
                if (w + cw > width && j > start) {
                    out.addElement(line.substring(start, j));
                    start = j;
                    // w restarts at 0 and then takes cw below, so the character that did not fit
                    // opens the new line.
                    w = 0;
                }
                w += cw;
            }
            // The rest of the line is added even when it is empty, so blank lines between '\n's
            // are kept.
            out.addElement(line.substring(start));
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    /**
     * Splits s at every sep, keeping empty fields: "a||b" gives "a", "", "b". A null or empty s
     * gives null (the ranking service answers "" when it has no rows), and s without sep gives
     * one element.
     */
    public static String[] split(String s, String sep) {
        // Callers must check for null here rather than an empty array.
        if (s == null || s.length() == 0) {
            return null;
        }
        Vector parts = new Vector();
        int start = 0;
        int at;
        // The search resumes after the separator. A separator at the very end gives a trailing
        // empty field: "a|" gives "a", "".
        while ((at = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, at));
            start = at + sep.length();
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String[] split(String s, char sep) {
        return split(s, String.valueOf(sep));
    }

    /** Reads a resource as UTF-8 text; null when it is missing or unreadable. */
    static String readText(String path) {
        InputStream in = StringUtil.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            // read returns -1 at the end of the stream; with a non-empty buffer it does not return
            // 0.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            // Decoded once at the end so a multi-byte character split across two reads stays
            // whole.
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including after a read error.
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
