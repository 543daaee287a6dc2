package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Poses cut from a few images, and frame sets that play them. Read from an .a2 text file, one
 * entry a line ('#' starts a comment, blank lines are ignored):
 *   size frameWidth frameHeight
 *   pose image sx sy w h dx dy hitX hitY hitW hitH
 *   set pose/dx/dy pose/dx/dy ...
 * Poses and sets are numbered in file order. In a set's Table, values[i] is the pose of frame i
 * and keys[i], extras[i] are that frame's x and y step.
 */
public class Animation {
    public int frameWidth;
    public int frameHeight;
    public Table[] frameSets;
    public Pose[] poses;
    public int count;           // = frameSets.length
    private Image[] images;

    /** Reads the .a2 resource at path; null when it is missing. */
    public static Animation load(String path, Image[] images) {
        String text = StringUtil.readText(path);
        return text == null ? null : parse(text, images);
    }

    /** Parses .a2 bytes (e.g. from PackedResources.getBytes); null when data is null. */
    public static Animation load(byte[] data, Image[] images) {
        if (data == null) {
            return null;
        }
        try {
            return parse(new String(data, "UTF-8"), images);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static Animation parse(String text, Image[] images) {
        Animation a = new Animation();
        a.images = images;
        Vector poses = new Vector();
        Vector sets = new Vector();
        String[] lines = StringUtil.split(text, '\n');
        if (lines == null) {
            lines = new String[0];   // empty file: no poses, no sets
        }
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Everything from the first '#' is dropped, so no value can contain '#'.
            if (line.indexOf('#') >= 0) {
                line = line.substring(0, line.indexOf('#'));
            }
            String[] w = words(line);
            if (w.length == 0) {
                continue;
            }
            if (w[0].equals("size")) {
                // A line with too few words or a non-number throws here. parse catches nothing, so
                // the whole load fails.
                a.frameWidth = Integer.parseInt(w[1]);
                a.frameHeight = Integer.parseInt(w[2]);
            } else if (w[0].equals("pose")) {
                Pose p = new Pose();
                p.image = Integer.parseInt(w[1]);
                p.sx = Integer.parseInt(w[2]);
                p.sy = Integer.parseInt(w[3]);
                p.width = Integer.parseInt(w[4]);
                p.height = Integer.parseInt(w[5]);
                p.dx = Integer.parseInt(w[6]);
                p.dy = Integer.parseInt(w[7]);
                p.hitRect = new Rect();
                p.hitRect.x = Integer.parseInt(w[8]);
                p.hitRect.y = Integer.parseInt(w[9]);
                p.hitRect.width = Integer.parseInt(w[10]);
                p.hitRect.height = Integer.parseInt(w[11]);
                poses.addElement(p);
            } else if (w[0].equals("set")) {
                // One frame per word after "set": "set 0/0/0 1/2/0" makes a table of size 2.
                Table t = new Table((short) (w.length - 1));
                for (int j = 1; j < w.length; j++) {
                    // Every frame needs all three parts, pose/dx/dy; a missing part throws.
                    String[] f = StringUtil.split(w[j], '/');
                    t.values[j - 1] = Short.parseShort(f[0]);
                    t.keys[j - 1] = Short.parseShort(f[1]);
                    t.extras[j - 1] = Short.parseShort(f[2]);
                }
                sets.addElement(t);
            }
        }
        a.poses = new Pose[poses.size()];
        poses.copyInto(a.poses);
        a.frameSets = new Table[sets.size()];
        sets.copyInto(a.frameSets);
        // Cached so that drawFrame and iconWidth can bound-check without reading the array length.
        a.count = a.frameSets.length;
        return a;
    }

    /** The non-empty words of a line, separated by spaces or tabs. */
    private static String[] words(String line) {
        Vector out = new Vector();
        int start = -1;
        // Runs one past the end so that a word ending the line is still added.
        for (int i = 0; i <= line.length(); i++) {
            // Any character up to ' ' counts as blank, so tabs and a trailing '\r' from CRLF files
            // are dropped.
            boolean blank = i == line.length() || line.charAt(i) <= ' ';
            if (blank && start >= 0) {
                out.addElement(line.substring(start, i));
                start = -1;
            } else if (!blank && start < 0) {
                start = i;
            }
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    /** The pose's rectangle relative to the actor origin, mirrored inside the frame when flip. */
    public Rect getBounds(Pose p, boolean flip) {
        Rect r = new Rect();
        // Mirrored x: frameWidth 64, dx 10, width 20 gives 64 - 10 - 20 = 34.
        r.x = flip ? frameWidth - p.dx - p.width : p.dx;
        r.y = p.dy;
        r.width = p.width;
        r.height = p.height;
        return r;
    }

    /**
     * Draws pose p for an actor at x,y. flip mirrors it inside the frame: a pose at dx = 10,
     * 20 wide in a 64-wide frame is drawn at x + 34. A missing image draws nothing.
     */
    public void draw(Graphics g, Pose p, int x, int y, boolean flip) {
        // A bad image index or a missing image is skipped silently rather than thrown.
        if (p == null || images == null || p.image < 0 || p.image >= images.length || images[p.image] == null) {
            return;
        }
        Rect r = getBounds(p, flip);
        int transform = flip ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0;
        Draw.drawRegion(g, images[p.image], p.sx, p.sy, p.width, p.height, transform, x + r.x, y + r.y);
    }

    /** Draws pose number pose; an index out of range draws nothing. */
    public void draw(Graphics g, int pose, int x, int y, boolean flip) {
        if (pose >= 0 && pose < poses.length) {
            draw(g, poses[pose], x, y, flip);
        }
    }

    /** Plays frame set set: draws its frame tick % size. */
    public void drawFrame(Graphics g, int set, int tick, int x, int y, boolean flip) {
        if (set < 0 || set >= count || frameSets[set].size == 0) {
            return;
        }
        Table t = frameSets[set];
        // tick must not be negative: a negative remainder would pick a negative pose, which the
        // pose overload draws as nothing.
        draw(g, t.values[tick % t.size], x, y, flip);
    }

    /** Width of the first pose of set set, 0 if there is none (used for inline icons). */
    public int iconWidth(int set) {
        if (set < 0 || set >= count || frameSets[set].size == 0) {
            return 0;
        }
        return poses[frameSets[set].values[0]].width;
    }
}
