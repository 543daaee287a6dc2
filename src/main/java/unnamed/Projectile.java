package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One shot of a skill animation: it plays frame set sprite of anim once, a frame every two
 * ticks, moving by (vx, vy) each tick. It lands halfway through (hasHit is true on that tick only) and
 * runs duration ticks. phase is the frame set, which for kinds 34-36 is the stage (0, 1, 2).
 */
public class Projectile {
    static final int MIN_DURATION = 8;
    public int phase, elapsed, duration;
    public boolean paused;
    Animation anim;
    int sprite, x, y, vx, vy;
    boolean flip;

    public Projectile(Animation anim, int sprite, int x, int y, int vx, int vy, boolean flip) {
        this(anim, sprite, x, y, vx, vy, flip, false);
    }

    /** held starts it paused, until SkillRunner releases it. */
    public Projectile(Animation anim, int sprite, int x, int y, int vx, int vy, boolean flip, boolean held) {
        this.anim = anim;
        this.sprite = sprite;
        // draw always plays sprite. phase only starts equal to it and is read and changed from
        // outside.
        this.phase = sprite;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.flip = flip;
        this.paused = held;
        // Two ticks per frame, never less than 8 ticks. A 6-frame set runs 12 ticks and lands at
        // tick 6. A null anim or an out-of-range set keeps 8.
        duration = MIN_DURATION;
        if (anim != null && sprite >= 0 && sprite < anim.count) {
            duration = Math.max(MIN_DURATION, 2 * anim.frameSets[sprite].size);
        }
    }

    public void update() {
        elapsed++;
        x += vx;
        y += vy;
    }

    public void draw(Graphics g) {
        // paused only hides the shot here; update does not check it.
        if (anim != null && !paused && elapsed < duration) {
            anim.drawFrame(g, sprite, elapsed / 2, x, y, flip);
        }
    }

    public boolean hasHit() {
        // Exact equality, so this is true on one tick only. With an odd duration such as 9, that
        // tick is 4.
        return elapsed == duration / 2;
    }

    public boolean isAtTarget() {
        return elapsed >= duration / 2;
    }

    public boolean isFinished() {
        return elapsed >= duration;
    }
}
