package unnamed;

/**
 * A task in GameCanvas.pendingEffects: listed by name, with its description and done mark.
 */
public class Buff {
    public String name;
    public BuffEffect effect = new BuffEffect();

    public String toString() {
        return name;
    }
}
