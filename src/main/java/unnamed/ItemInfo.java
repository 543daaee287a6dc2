package unnamed;

/**
 * Spawn data of a map sprite: its .a2 action, frame images and behaviour code.
 */
public class ItemInfo {
    public int typeId;
    public int behavior;      // 10 passive, 11 active, 20..90 other kinds, else static
    public int stunValue;
    public String actionName; // "/action/<actionName>.a2"
    public String[] frameNames;
}
