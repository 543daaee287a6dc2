package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One shot of a skill animation.
 */
public class Projectile {
    public int phase, elapsed, duration;
    public boolean paused;

    public Projectile(Animation anim, int sprite, int x, int y, int vx, int vy, boolean flip) { }
    public Projectile(Animation anim, int sprite, int x, int y, int vx, int vy, boolean flip, boolean held) { }
    public void update() { }
    public void draw(Graphics g) { }
    public boolean hasHit() { return false; }
    public boolean isAtTarget() { return false; }
    public boolean isFinished() { return false; }
}
