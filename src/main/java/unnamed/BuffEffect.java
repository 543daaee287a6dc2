package unnamed;

/**
 * The state of a task: its description text and whether it is done.
 */
public class BuffEffect {
    public String text;
    /**
     * Saved and loaded one boolean per task, in task order.
     */
    public boolean done;
}
