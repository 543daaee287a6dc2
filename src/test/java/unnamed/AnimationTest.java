package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Reading an .a2 animation and drawing its frames. */
public class AnimationTest {
    private static final String A2 = "# two poses cut from one 8x4 image\n"
            + "size 20 10\n"
            + "\n"
            + "pose 0 0 0 4 4  1 2  0 0 4 4\n"
            + "pose 0 4 0 4 4 10 0  1 1 2 2   # right half\n"
            + "set 0/1/0 1/2/-1\n"
            + "set 1/0/0\n";
    private static Animation anim;

    @BeforeClass
    public static void setUp() throws Exception {
        Emu.init();
        // left half red, right half blue
        int[] rgb = new int[8 * 4];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = i % 8 < 4 ? 0xFFFF0000 : 0xFF0000FF;
        }
        Image strip = Image.createRGBImage(rgb, 8, 4, false);
        anim = Animation.load(A2.getBytes("UTF-8"), new Image[] {strip});
    }

    @Test
    public void readsPosesAndSets() {
        assertEquals(20, anim.frameWidth);
        assertEquals(2, anim.poses.length);
        assertEquals(2, anim.count);
        Pose p = anim.poses[1];
        assertEquals(10, p.dx);
        assertEquals(1, p.hitRect.x);
        assertEquals(2, p.hitRect.width);
        Table set = anim.frameSets[0];
        assertEquals(2, set.size);
        assertEquals(1, set.values[1]);
        assertEquals(2, set.keys[1]);
        assertEquals(-1, set.extras[1]);
        assertEquals(4, anim.iconWidth(1));
        assertNull(Animation.load((byte[]) null, null));
        assertNull(Animation.load("/no-such.a2", null));
    }

    @Test
    public void drawsTheRightPoseAndRegionMirroredInsideTheFrame() {
        assertEquals(10, anim.getBounds(anim.poses[1], false).x);
        assertEquals(6, anim.getBounds(anim.poses[1], true).x);   // 20 - 10 - 4
        Image img = Image.createImage(40, 20);
        Graphics g = img.getGraphics();
        anim.drawFrame(g, 0, 3, 5, 5, false);       // tick 3 of 2 frames: pose 1, blue at x 15
        assertEquals(0x0000FF, pixel(img, 15, 5));
        assertEquals(0x0000FF, pixel(img, 18, 8));
        assertEquals(0xFFFFFF, pixel(img, 6, 7));   // pose 0 not drawn
        anim.draw(g, 0, 5, 5, true);                // pose 0 mirrored: red at x 5 + 20 - 1 - 4
        assertEquals(0xFF0000, pixel(img, 20, 7));
        new Animation().draw(g, anim.poses[0], 0, 0, false);   // no images: nothing drawn
    }

    private static int pixel(Image img, int x, int y) {
        int[] px = new int[1];
        img.getRGB(px, 0, 1, x, y, 1, 1);
        return px[0] & 0xFFFFFF;
    }
}
