package unnamed;

/**
 * A task in GameCanvas.tasks: listed by name, with its description and done mark.
 */
public class Buff {
    public String name;
    /**
     * Created together with the task, so a new Buff never has a null state.
     */
    public BuffEffect state = new BuffEffect();

    public String toString() {
        return name;
    }
}
