package unnamed;

/**
 * One frame of an Animation: the region (sx, sy, width, height) of images[image], drawn at
 * (dx, dy) from the actor origin. hitRect is the pose's hit box, relative to the same origin.
 */
public class Pose {
    /**
     * An index into images, so it must lie inside that array.
     */
    public int image;
    public int sx;
    public int sy;
    public int width;
    public int height;
    public int dx;
    public int dy;
    public Rect hitRect;
}
