package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static drawing and maths helpers. Transforms are the javax.microedition.lcdui.game.Sprite
 * constants (0 none, 1 vertical flip, 2 mirror, ...). Every draw is anchored top-left, and a
 * null image draws nothing.
 */
public class Draw {
    /** Global tick counter; the game loop increments it once per tick. */
    public static int frameCount;

    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    private static final Random rnd = new Random();

    /** A random int with min <= r < maxExclusive; min when the range is empty. */
    public static int random(int min, int maxExclusive) {
        if (maxExclusive <= min) {
            return min;
        }
        // Example: random(0, 3) gives 0, 1 or 2, and random(5, 5) gives 5.
        return min + rnd.nextInt(maxExclusive - min);
    }

    /** Integer square root rounded down, 0 for n <= 0. */
    public static int sqrt(int n) {
        if (n <= 0) {
            return 0;
        }
        long r = (long) Math.sqrt(n);
        // the double result may be one off for large n
        while (r * r > n) {
            r--;
        }
        // After both loops r*r <= n < (r+1)*(r+1). The long keeps (r+1)*(r+1) from overflowing
        // when n is near Integer.MAX_VALUE.
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return (int) r;
    }

    /** True when the two rectangles overlap; rectangles that only touch do not collide. */
    public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Example: x1 = 0, w1 = 10 and x2 = 10 share only the edge at 10. 0 < x2 + w2 holds but 10
        // < 10 fails, so there is no collision.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** Loads an image resource; prints the error and returns null when that fails. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("loadImage " + path + ": " + e);
            return null;
        }
    }

    /** Draws the whole image with its top-left at x,y. */
    public static void drawImage(Graphics g, Image img, int x, int y, int transform) {
        if (img == null) {
            return;
        }
        drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y);
    }

    /**
     * Draws cell number cell of a grid of cellW x cellH cells, counted row by row. Example: a
     * 30x20 image with 10x10 cells has 3 columns, so cell 4 is at (10, 10).
     */
    public static void drawRegion(Graphics g, Image img, int cell, int cellW, int cellH, int transform, int x, int y) {
        if (img == null) {
            return;
        }
        // Integer division drops a partial column at the right edge, so such a column is never
        // addressed. cellW must not be 0.
        int columns = img.getWidth() / cellW;
        drawRegion(g, img, cell % columns * cellW, cell / columns * cellH, cellW, cellH, transform, x, y);
    }

    /** Draws the region (sx, sy, w, h) of img, transformed, with its top-left at x,y. */
    public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y) {
        if (img == null) {
            return;
        }
        g.drawRegion(img, sx, sy, w, h, transform, x, y, TOP_LEFT);
    }

    /**
     * Image font: glyphs holds one square cell (its height) per character of charset. Characters
     * missing from charset leave a gap; every character advances x by cell + spacing.
     */
    public static void drawText(Graphics g, Image glyphs, String text, String charset, int x, int y, int spacing, int transform) {
        if (glyphs == null) {
            return;
        }
        int cell = glyphs.getHeight();
        for (int i = 0; i < text.length(); i++) {
            int index = charset.indexOf(text.charAt(i));
            if (index >= 0) {
                // Cells are square: each glyph is as wide as the strip is high.
                drawRegion(g, glyphs, index, cell, cell, transform, x, y);
            }
            x += cell + spacing;
        }
    }

    /**
     * Digit strip of ten cells '0'..'9', each cellW wide. Every character advances x by
     * cellW + spacing, so spacing -1 overlaps the digits by one pixel.
     */
    public static void drawNumber(Graphics g, Image digits, String number, int x, int y, int cellW, int spacing) {
        if (digits == null) {
            return;
        }
        for (int i = 0; i < number.length(); i++) {
            // Characters other than digits, such as '-', leave a gap of one cell.
            int d = number.charAt(i) - '0';
            if (d >= 0 && d <= 9) {
                drawRegion(g, digits, d * cellW, 0, cellW, digits.getHeight(), 0, x, y);
            }
            x += cellW + spacing;
        }
    }

    /**
     * Gradient fill from the first colour to the second, top to bottom when vertical and left to
     * right otherwise, one colour per pixel row or column.
     */
    public static void fillBox(Graphics g, int x, int y, int w, int h, int topColor, int bottomColor, boolean vertical) {
        // Equal ends take one fill instead of one rect per pixel line.
        if (topColor == bottomColor) {
            g.setColor(topColor);
            g.fillRect(x, y, w, h);
            return;
        }
        int steps = vertical ? h : w;
        for (int i = 0; i < steps; i++) {
            // mix each channel: i = 0 gives topColor, i = steps - 1 gives bottomColor
            int color = 0;
            // Only the three colour channels are mixed, so any alpha byte in the inputs is
            // dropped.
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = topColor >> shift & 0xFF;
                int b = bottomColor >> shift & 0xFF;
                // Example: with 3 steps from 0x000000 to 0x0000FF the blue channel runs 0, 127,
                // 255. Math.max keeps a one-pixel box from dividing by zero.
                color |= a + (b - a) * i / Math.max(1, steps - 1) << shift;
            }
            g.setColor(color);
            if (vertical) {
                g.fillRect(x, y + i, w, 1);
            } else {
                g.fillRect(x + i, y, 1, h);
            }
        }
    }

    /** Translucent fill: argb's alpha byte sets the opacity (0x88FFFFFF is half-white). */
    public static void fillRect(Graphics g, int argb, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new w*h pixel buffer and image are built on every call, so the cost grows with the
        // area.
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        // true makes createRGBImage keep each pixel's alpha byte. With false the fill would be
        // opaque.
        g.drawImage(Image.createRGBImage(pixels, w, h, true), x, y, TOP_LEFT);
    }
}
