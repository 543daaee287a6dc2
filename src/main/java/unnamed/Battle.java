package unnamed;

import java.util.Hashtable;

/**
 * A battle between the party and a group of enemies.
 */
public class Battle {
    public static Hashtable imageCache = new Hashtable();
    public static int pauseTicks;
    public static String statusText;
    public Actor2[] partyMembers;

    public Battle(Actor monster) { }
    public void update() { }
    public void paint(javax.microedition.lcdui.Graphics g) { }

    public static void showEffect(byte kind, int color) { }
    public static void showEffectOn(byte kind, int value, Actor2 target) { }
}
