package unnamed;

/**
 * A plain rectangle: hit boxes and pose bounds.
 */
public class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
}
