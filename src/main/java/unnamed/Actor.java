/*
 * Builds a map actor from a spawn record, then each tick plays its animation, moves it and keeps
 * its attack box current. Movement comes from the animation: updateFrame copies the current
 * frame's x and y step into velocityX and velocityY, and the walking code applies them through
 * move. moveState picks the frame set, and actionLock decides which movement may run: 0 is free to
 * wander or seek, 2 is engaged through onEngage, and 3 is a scripted move. loopLimit and
 * stateReady decide whether a state repeats or plays once and falls back to state 0. Callers run
 * update() every tick and paint() to draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An on-map sprite driven by a per-tick update(). Its direction is the facing: 0 and 1 step
 * along y (smaller, larger), 2 and 3 along x (smaller, larger). The value in kind selects the
 * sprite kind.
 */
public class Actor extends Sprite {
    /**
     * Builds a kind-1 actor with no spawn record; animation stays null until loadAnimation runs,
     * so drawAnimation draws nothing for it.
     */
    public Actor() {
        randomize();

        kind = 1;
        canMove = true;
        flipped = true;
    }

    /**
     * The start point is also remembered as home for wander range checks, and facing is also the
     * default direction that wandering returns to.
     */
    public Actor(int initialWidth, ItemInfo info, int startX, int startY, byte facing) {
        randomize();

        width = initialWidth;
        // the spawn's behavior code selects the sprite kind; kind 1 also picks how it reacts when engaged
        if(info.behavior == 20) {
            kind = 2;
        } else if(info.behavior == 30) {
            kind = 3;
        } else if(info.behavior == 40) {
            kind = 4;
        } else if(info.behavior == 60) {
            kind = 6;
        } else if(info.behavior == 70) {
            kind = 7;
        } else if(info.behavior == 80) {
            kind = 8;
        } else if(info.behavior == 90) {
            kind = 9;
        } else {
            kind = 1;
            // Behavior 10 makes a passive actor that turns to face whoever engages it and turns
            // back afterwards. 11 resets its state on engagement but keeps its facing. Any other
            // code makes it static, so engagement only sets the lock.
            if(info.behavior == 10) {
                isPassive = true;
                isStatic = false;
            } else if(info.behavior == 11) {
                isPassive = false;
                isStatic = false;
            } else {
                isPassive = false;
                isStatic = true;
            }
        }

        // The animation must be loaded before setDirection and resetState, because resetState's
        // updateFrame reads frame sets from it.
        applySpawn(info);
        x = startX;
        homeX = startX;
        y = startY;
        homeY = startY;
        defaultDirection = facing;
        // A zero interval makes the first updateSeekTarget call pick a goal at once, since the
        // counter is 1 and 1 >= 0.
        retargetInterval = 0;
        retargetCounter = 0;
        setDirection(facing);
        resetState();
        canMove = true;
        flipped = true;
    }

    /**
     * Copies typeId from the spawn and loads its animation; a positive stunValue marks the actor
     * stunned, anything else clears the flag.
     */
    public void applySpawn(ItemInfo info) {
        this.spawn = info;
        this.typeId = this.spawn.typeId;
        if(this.spawn.stunValue > 0) {
            this.stunned = true;
        } else {
            this.stunned = false;
        }

        this.loadAnimation(this.spawn.actionName, this.spawn.frameNames);
    }

    public void loadAnimation(String name, String[] frames) {
        // Types 41 and 42 reuse animations held by GameCanvas.instance. They load no images and
        // leave frameNames and actionName as they were.
        if(typeId != 41 && typeId != 42) {
            frameNames = new String[frames.length];
            Image[] images = new Image[frames.length];

            for(int i = 0; i < frames.length; ++i) {
                frameNames[i] = "/action/" + frames[i] + GameCanvas.imageExtension;
                // Each frame image is loaded even when the animation itself is then taken from the
                // cache.
                images[i] = Display2.loadImage(frameNames[i]);
            }

            actionName = "/action/" + name + ".a2";
            // Animations are shared through Display2.imageCache under their .a2 path. loaded is
            // true when the animation was found there and false when this call built it.
            if(Display2.imageCache.containsKey(actionName)) {
                animation = (Animation)Display2.imageCache.get(actionName);
                loaded = true;
            } else {
                animation = Animation.load(actionName, images);
                Display2.imageCache.put(actionName, animation);
                loaded = false;
            }
        } else if(typeId == 41) {
            animation = GameCanvas.instance.npc41Animation;
        } else {
            animation = GameCanvas.instance.npc42Animation;
        }

        // The hit box, range checks and faceTowards use the frame's size.
        frameWidth = animation.frameWidth;
        frameHeight = animation.frameHeight;
    }

    /**
     * Removes this actor's frame images and animation from the shared cache under the same keys
     * loadAnimation used, so a later loadAnimation for that action builds the animation again.
     * With animation null, drawAnimation and updateFrame do nothing.
     */
    public void releaseAnimation() {
        if(frameNames != null) {
            for(int i = 0; i < frameNames.length; ++i) {
                Display2.imageCache.remove(frameNames[i]);
            }
        }

        if(actionName != null) {
            Display2.imageCache.remove(actionName);
        }

        this.animation = null;
    }

    /**
     * Returns to state 0 at frame 0 with no loop limit and no effect; this is how one-shot states
     * end. Velocity is zeroed here, then refilled by updateFrame from frame 0 when an animation is
     * loaded.
     */
    public void resetState() {
        this.moveState = 0;
        this.actionLock = 0;
        this.frame = 0;
        this.stateReady = true;
        this.velocityX = 0;
        this.velocityY = 0;
        this.loopLimit = -1;
        this.stopEffect();
        this.updateFrame();
    }

    /**
     * Switches only if the state differs and stateReady is set, and returns whether it switched.
     * States 0 and 1 stay interruptible. Any other state clears stateReady, so later calls are
     * refused until resetState runs when that state's frames run out.
     */
    public boolean setMoveState(byte state) {
        if (this.moveState == state) {
            return false;
        } else if (this.stateReady) {
            this.moveState = state;
            this.frame = 0;
            if (this.moveState != 0 && this.moveState != 1) {
                this.stateReady = false;
            } else {
                this.stateReady = true;
            }

            this.loopLimit = -1;
            this.updateFrame();
            return true;
        } else {
            return false;
        }
    }

    public void changeState(byte state, boolean reset) {
        if (reset) {
            this.resetState();
        }

        this.setMoveState(state);
    }

    /**
     * The loop count applies only if the switch succeeded. With loops 2 and a 4-frame set, frames
     * 0 to 3 play twice, then stepFrame calls resetState.
     */
    public void changeStateWithLoop(byte state, boolean reset, int loops) {
        if (reset) {
            this.resetState();
        }

        if (this.setMoveState(state)) {
            this.loopLimit = loops;
            this.loopCount = 0;
        }

    }

    /**
     * Refreshes frameSet, pose and velocity from moveState, direction and frame. For example,
     * state 1 facing 3 reads frame set (1 << 2) + 3 = 7.
     */
    public void updateFrame() {
        if (this.animation == null) {
            return;
        }
        // frame sets are grouped four per state, one for each facing
        this.frameSet = this.animation.frameSets[(this.moveState << 2) + this.direction];
        // values maps the frame to a pose, and keys and extras give the x and y step for that
        // frame. The x step is negated when mirrored, the same flag passed to draw.
        this.pose = this.animation.poses[this.frameSet.values[this.frame]];
        this.velocityY = this.frameSet.extras[this.frame];
        if (this.mirrored) {
            this.velocityX = -this.frameSet.keys[this.frame];
        } else {
            this.velocityX = this.frameSet.keys[this.frame];
        }

    }

    /**
     * Runs at the start of each tick. A frame index that the previous stepFrame left past the end
     * means a one-shot state finished, so the actor falls back to state 0; otherwise the current
     * frame's pose and step are loaded.
     */
    public void advanceFrame() {
        if (this.frame >= this.frameSet.size) {
            this.resetState();
        } else {
            this.updateFrame();
        }

    }

    /**
     * Moves to the next frame at the end of each tick. At the end of the set, loopLimit 0 repeats
     * forever and a positive limit repeats until loopCount reaches it. With no limit, states 0 and
     * 1 wrap, while other states leave frame at size for advanceFrame to end.
     */
    public void stepFrame() {
        ++this.frame;
        if (this.frame >= this.frameSet.size) {
            if (this.loopLimit == 0) {
                this.frame = 0;
            } else if (this.loopLimit > 0) {
                ++this.loopCount;
                if (this.loopCount < this.loopLimit) {
                    this.frame = 0;
                } else {
                    this.resetState();
                }
            } else if (this.moveState == 0 || this.moveState == 1) {
                this.frame = 0;
            }
        }

    }

    public void updateAnimation() {
        this.advanceFrame();
    }

    public void applyVelocity() {
        this.move(this.velocityX, this.velocityY);
    }

    /**
     * Keeps the applied step in stepX and stepY; isNearHome compares distances against its size.
     */
    public void move(int dx, int dy) {
        this.stepX = dx;
        this.stepY = dy;
        this.x += this.stepX;
        this.y += this.stepY;
    }

    /**
     * The frame restarts only on an actual turn, so setting the same facing again each tick does
     * not restart the walk cycle.
     */
    public void setDirection(byte facing) {
        if (this.direction != facing) {
            this.frame = 0;
        }
        this.direction = facing;
    }

    public void setPosition(int newX, int newY) {
        this.x = newX;
        this.y = newY;
    }

    /**
     * Patrols along the default facing: it walks until isFarFromHome, pauses, turns to
     * opposite(defaultDirection) and walks back until isNearHome, then pauses and turns to the
     * default again. It is skipped when wanderRange is not positive or actionLock is non-zero, as
     * during a scripted move or while engaged.
     */
    public void updateWander() {
        if (this.wanderRange <= 0) {
            return;
        }
        if (this.actionLock != 0) {
            return;
        }
        if (this.pausing) {
            ++this.pauseTimer;
            // A pause ends on its 41st tick. Meanwhile roll, which update advances once per tick,
            // triggers a random facing on every tick where it is a multiple of 10.
            if (this.pauseTimer > 40) {
                this.pauseTimer = 0;
                this.pausing = false;
                if (this.returning) {
                    this.setDirection(opposite(this.defaultDirection));
                } else {
                    this.setDirection(this.defaultDirection);
                }
            } else if (this.roll % 10 == 0) {
                this.setDirection((byte) Draw.random(0, 4));
            }
            this.setMoveState((byte) 0);
        } else {
            // Distances are measured only along the axis of the current facing.
            if (this.returning) {
                if (this.isNearHome()) {
                    this.pausing = true;
                    this.returning = false;
                }
            } else if (this.isFarFromHome()) {
                this.pausing = true;
                this.returning = true;
            }
            this.setMoveState((byte) 1);
            this.applyVelocity();
        }
    }

    public void setFollowTarget(Actor target) {
        this.followTarget = target;
    }

    /**
     * Every 10 to 19 ticks it picks a new goal: the follow target's position, or a random point
     * within wanderRange of home. Between picks it steps if GameCanvas allows it, otherwise it is
     * nudged.
     */
    public void updateSeekTarget() {
        if (this.wanderRange <= 0) {
            return;
        }
        if (this.actionLock != 0) {
            return;
        }
        ++this.retargetCounter;
        if (this.retargetCounter >= this.retargetInterval) {
            this.retargetCounter = 0;
            this.retargetInterval = Draw.random(10, 20);
            if (this.followTarget == null) {
                this.seekX = this.homeX + Draw.random(-this.wanderRange, this.wanderRange);
                this.seekY = this.homeY + Draw.random(-this.wanderRange, this.wanderRange);
            } else {
                this.seekX = this.followTarget.x;
                this.seekY = this.followTarget.y;
            }
            int currentX = this.x;
            int currentY = this.y;
            if (currentX == this.seekX && currentY == this.seekY) {
                this.setMoveState((byte) 0);
            } else {
                this.setMoveState((byte) 1);
            }
            // Half the time the x axis is tried first, otherwise y. An axis is chosen only when
            // the remaining distance on it is at least the current frame's step, and if neither
            // passes the facing is unchanged. Example: with the goal 30 ahead in x, 3 below, and
            // steps of 4 both ways, only the x test passes, so the actor faces 3 either way.
            if (Draw.random(0, 100) < 50) {
                if (Math.abs(this.seekX - currentX) >= Math.abs(this.velocityX)) {
                    if (this.seekX > currentX) {
                        this.setDirection((byte) 3);
                    } else {
                        this.setDirection((byte) 2);
                    }
                } else if (Math.abs(this.seekY - currentY) >= Math.abs(this.velocityY)) {
                    if (this.seekY > currentY) {
                        this.setDirection((byte) 1);
                    } else {
                        this.setDirection((byte) 0);
                    }
                }
            } else if (Math.abs(this.seekY - currentY) >= Math.abs(this.velocityY)) {
                if (this.seekY > currentY) {
                    this.setDirection((byte) 1);
                } else {
                    this.setDirection((byte) 0);
                }
            } else if (Math.abs(this.seekX - currentX) >= Math.abs(this.velocityX)) {
                if (this.seekX > currentX) {
                    this.setDirection((byte) 3);
                } else {
                    this.setDirection((byte) 2);
                }
            }
        } else if (GameCanvas.canMoveByOwnStep(this)) {
            this.setMoveState((byte) 1);
            this.applyVelocity();
        } else {
            GameCanvas.nudgeActor(this, 4);
        }

    }

    /**
     * Starts a scripted move that adds (dx, dy) on each tick for duration ticks. actionLock 3
     * suspends wandering and seeking until updateMove clears it.
     */
    public void startMoveTo(int dx, int dy, int duration) {
        this.targetX = dx;
        this.targetY = dy;
        this.moveDuration = duration;
        this.moveTime = 0;
        this.moveMode = 1;
        this.actionLock = 3;
    }

    /**
     * Starts a scripted move to an absolute point. The current position is recorded as the start,
     * and updateMove interpolates to the point over duration ticks.
     */
    public void startJump(int destX, int destY, int duration) {
        this.jumpStartX = this.x;
        this.jumpStartY = this.y;
        this.jumpTargetX = destX;
        this.jumpTargetY = destY;
        this.moveDuration = duration;
        this.moveTime = 0;
        this.moveMode = 0;
        this.actionLock = 3;
    }

    /**
     * Ends the move once moveTime exceeds moveDuration, returning to state 0 and clearing
     * actionLock; a fixed-step move of duration 5 therefore moves on 5 ticks. A duration of 0 ends
     * on the first tick, before any division.
     */
    public void updateMove() {
        if (this.actionLock != 3) {
            return;
        }
        ++this.moveTime;
        if (this.moveTime > this.moveDuration) {
            this.setMoveState((byte) 0);
            this.actionLock = 0;
        } else {
            this.setMoveState((byte) 1);
            if (this.moveMode == 1) {
                this.move(this.targetX, this.targetY);
            } else if (this.moveMode == 0) {
                // linear interpolation from the start point to the target over the duration
                int nextX = this.jumpStartX + (this.jumpTargetX - this.jumpStartX) * this.moveTime / this.moveDuration;
                int nextY = this.jumpStartY + (this.jumpTargetY - this.jumpStartY) * this.moveTime / this.moveDuration;
                // Moving by the difference from the current position lands on the interpolated
                // point: start x 100, target 160 and duration 6 give 100 + 60 * 2 / 6 = 120 at
                // tick 2 and 160 at tick 6. Integer division truncates the points in between.
                this.move(nextX - this.x, nextY - this.y);
            }
        }

    }

    /**
     * True when the distance from home along the facing axis is smaller than the last step's size,
     * that is, home is within one step.
     */
    public boolean isNearHome() {
        if (this.direction != 0 && this.direction != 1) {
            if (Math.abs(this.x - this.homeX) < Math.abs(this.stepX)) {
                return true;
            }
        } else if (Math.abs(this.y - this.homeY) < Math.abs(this.stepY)) {
            return true;
        }

        return false;
    }

    /**
     * True when the distance from home along the facing axis exceeds wanderRange.
     */
    public boolean isFarFromHome() {
        if (this.direction != 0 && this.direction != 1) {
            if (Math.abs(this.x - this.homeX) > this.wanderRange) {
                return true;
            }
        } else if (Math.abs(this.y - this.homeY) > this.wanderRange) {
            return true;
        }

        return false;
    }

    /**
     * Only kind 4 has a hit box. It is placed relative to the actor's top-left and reaches 60 from
     * the frame's center in the facing direction, 40 wide across it. For facing 0 with an 80 by
     * 100 frame: x = (80 - 40) >> 1 = 20 and y = 50 - 60 = -10, so it spans y -10 to 50 and ends
     * at the center.
     */
    public void updateHitBox() {
        if (this.kind != 4) {
            return;
        }
        if (this.hitBox == null) {
            this.hitBox = new Rect();
        }
        switch (this.direction) {
            case 0:
                this.hitBox.x = frameWidth - 40 >> 1;
                this.hitBox.y = (frameHeight >> 1) - 60;
                this.hitBox.width = 40;
                this.hitBox.height = 60;
                break;
            case 1:
                this.hitBox.x = frameWidth - 40 >> 1;
                this.hitBox.y = frameHeight >> 1;
                this.hitBox.width = 40;
                this.hitBox.height = 60;
                break;
            case 2:
                this.hitBox.x = (frameWidth >> 1) - 60;
                this.hitBox.y = frameHeight - 40 >> 1;
                this.hitBox.width = 60;
                this.hitBox.height = 40;
                break;
            case 3:
                this.hitBox.x = frameWidth >> 1;
                this.hitBox.y = frameHeight - 40 >> 1;
                this.hitBox.width = 60;
                this.hitBox.height = 40;
        }

    }

    /**
     * Tests the kind-4 hit box, shifted to world position, against the target's whole frame.
     * hitBox is created by updateHitBox, which update runs each tick.
     */
    public boolean hitsTarget(Actor target) {
        if (this.kind != 4) {
            return false;
        }
        return Draw.collides(
            this.x + this.hitBox.x,
            this.y + this.hitBox.y,
            this.hitBox.width,
            this.hitBox.height,
            target.x,
            target.y,
            target.frameWidth,
            target.frameHeight
        );
    }

    /**
     * While hidden is set, the actor is frozen and paint draws nothing. The frame advances before
     * movement, so movement uses this frame's steps, and stepFrame runs last.
     */
    public void update() {
        // roll counts every tick, hidden or not.
        ++this.roll;
        if (this.hidden) {
            this.stopEffect();
            return;
        }
        this.updateAnimation();
        this.updateEffect();
        if (this.canMove) {
            // Kind 3 seeks a goal unless attacking, when it runs scripted moves instead. Other
            // kinds run updateMove, which acts only under actionLock 3, and updateWander, which
            // acts only under actionLock 0.
            if (this.kind == 3) {
                if (this.attacking) {
                    this.updateMove();
                } else {
                    this.updateSeekTarget();
                }
            } else {
                this.updateMove();
                this.updateWander();
            }
        }

        this.updateHitBox();
        this.stepFrame();
    }

    /**
     * A length of 0 plays the effect until stopEffect is called. Any other non-negative length is
     * replaced by the size of the effect's frame set in GameCanvas.faceAnim. A negative id or
     * length stops the current effect.
     */
    public void startEffect(byte id, int length) {
        if (id >= 0 && length >= 0) {
            this.effectId = id;
            if (length == 0) {
                this.effectLength = length;
            } else {
                this.effectLength = GameCanvas.faceAnim.frameSets[this.effectId].size;
            }

            this.effectFrame = 0;
            this.effectActive = true;
        } else {
            this.stopEffect();
        }

    }

    public void stopEffect() {
        this.effectActive = false;
    }

    /**
     * With a positive length, the effect stops on the first update that finds effectFrame at or
     * past that length; a length of 0 never stops here.
     */
    public void updateEffect() {
        if (this.effectActive) {
            if (this.effectLength > 0 && this.effectFrame >= this.effectLength) {
                this.stopEffect();
            }
            ++this.effectFrame;
        }

    }

    public void drawEffect(Graphics graphics, int screenX, int screenY) {
        if (this.hidden) {
            return;
        }
        if (this.effectActive) {
            Rect bounds = this.animation.getBounds(this.pose, this.mirrored);
            // Centers the effect horizontally over the actor's frame and places it 5 pixels above
            // the top of the current pose's bounds.
            int effectX = screenX + (this.animation.frameWidth - GameCanvas.faceAnim.frameWidth) / 2;
            int effectY = screenY + bounds.y - 5;

            GameCanvas.faceAnim.drawFrame(graphics, this.effectId, this.effectFrame, effectX, effectY, false);
        }

    }

    public void drawAnimation(Graphics graphics, int screenX, int screenY) {
        if (this.animation != null) {
            this.animation.draw(graphics, this.pose, screenX, screenY, this.mirrored);
        }
    }

    public void drawHitBox(Graphics graphics, int screenX, int screenY) {
        // Draw.frameCount & 7 runs from 0 to 7 and the box is skipped on 0 and 1, so it blinks,
        // shown on six frames in every eight.
        if (this.kind == 4 && (Draw.frameCount & 7) > 1) {
            Display2.applyClip(graphics);
            Draw.fillRect(graphics, -1996488705, screenX + this.hitBox.x, screenY + this.hitBox.y, this.hitBox.width, this.hitBox.height);
        }

    }

    public void drawOverlay(Graphics graphics, int screenX, int screenY) {
        if (this.attacking) {
        }

    }

    public void paint(Graphics graphics, int viewX, int viewY, int offsetX, int offsetY) {
        if (this.hidden) {
            return;
        }
        // Converts world to screen coordinates; for example, x 300 with viewX 240 and offsetX 8
        // draws at 68.
        int screenX = this.x - viewX + offsetX;
        int screenY = this.y - viewY + offsetY;

        // The hit box is drawn first, beneath the sprite, and the effect after the sprite, on top
        // of it.
        this.drawHitBox(graphics, screenX, screenY);
        this.drawAnimation(graphics, screenX, screenY);
        this.drawEffect(graphics, screenX, screenY);
        this.drawOverlay(graphics, screenX, screenY);
    }

    /**
     * Uses the current pose's hitRect, so this area follows the animation, unlike the range checks
     * below, which use the whole frame.
     */
    public boolean collides(int x, int y, int w, int h) {
        return Draw.collides(this.x + this.pose.hitRect.x, this.y + this.pose.hitRect.y, this.pose.hitRect.width, this.pose.hitRect.height, x, y, w, h);
    }

    /**
     * Each range check tests this actor's frame rectangle against the other's frame grown by a
     * margin. Here the margin is 20 above and 20 below, with none sideways.
     */
    public boolean isInAttackRange(Actor other) {
        return Draw.collides(this.x, this.y, frameWidth, frameHeight, other.x, other.y - 20, other.frameWidth, other.frameHeight + 40);
    }

    /**
     * The margin is 40 above and below, and the rectangle is 20 wider on the right only, since x
     * is not shifted.
     */
    public boolean isInTallRange(Actor other) {
        return Draw.collides(this.x, this.y, frameWidth, frameHeight, other.x, other.y - 40, other.frameWidth + 20, other.frameHeight + 80);
    }

    /**
     * The margin is 20 on each side and 10 above and below.
     */
    public boolean isInLongRange(Actor other) {
        return Draw.collides(this.x, this.y, frameWidth, frameHeight, other.x - 20, other.y - 10, other.frameWidth + 40, other.frameHeight + 20);
    }

    /**
     * The margin is 5 on every side; isInLargeRange below uses 40 on every side.
     */
    public boolean isInTouchRange(Actor other) {
        return Draw.collides(this.x, this.y, frameWidth, frameHeight, other.x - 5, other.y - 5, other.frameWidth + 10, other.frameHeight + 10);
    }

    public boolean isInLargeRange(Actor other) {
        return Draw.collides(this.x, this.y, frameWidth, frameHeight, other.x - 40, other.y - 40, other.frameWidth + 80, other.frameHeight + 80);
    }

    /**
     * Faces along the axis with the larger distance between frame centers, and ties go to x. For
     * example, another actor whose center is 10 to the right and 10 below gives facing 3.
     */
    public void faceTowards(Actor other) {
        int centerX = this.x + (frameWidth >> 1);
        int centerY = this.y + (frameHeight >> 1);
        int otherCenterX = other.x + (other.frameWidth >> 1);
        int otherCenterY = other.y + (other.frameHeight >> 1);

        if (Math.abs(centerX - otherCenterX) >= Math.abs(centerY - otherCenterY)) {
            if (centerX < otherCenterX) {
                this.setDirection((byte) 3);
            } else {
                this.setDirection((byte) 2);
            }
        } else if (centerY < otherCenterY) {
            this.setDirection((byte) 1);
        } else {
            this.setDirection((byte) 0);
        }

    }

    /**
     * A passive actor saves its facing only when it is not already engaged. Repeated calls while
     * actionLock is 2 therefore keep the facing from before the first engagement for onDisengage
     * to restore.
     */
    public void onEngage(Actor other) {
        if (!this.isStatic) {
            if (this.isPassive) {
                if (this.actionLock != 2) {
                    this.savedDirection = this.direction;
                }

                this.faceTowards(other);
            }

            // Every non-static actor drops its current state on engagement. Static actors only
            // take the lock, which still stops wandering and seeking.
            this.resetState();
        }

        this.actionLock = 2;
    }

    /**
     * Clearing actionLock lets wandering or seeking resume on the next tick.
     */
    public void onDisengage() {
        if (!this.isStatic) {
            this.resetState();
            if (this.isPassive) {
                this.setDirection(this.savedDirection);
            }
        }

        this.actionLock = 0;
    }

    /**
     * States 0 and 1 loop and stay interruptible; other values play once.
     */
    public byte moveState;
    /**
     * 0 is free, onEngage sets 2, and startMoveTo or startJump set 3. Any non-zero value stops
     * updateWander and updateSeekTarget.
     */
    public byte actionLock;
    public ItemInfo spawn;
    public int typeId;
    public Animation animation;
    public Table frameSet;
    public Pose pose;
    public int frame;
    /**
     * False while a one-shot state plays; setMoveState refuses changes until resetState sets it
     * again.
     */
    public boolean stateReady;
    /**
     * -1 means no limit, 0 loops forever, and a positive value is the number of plays.
     */
    public int loopLimit;
    public int loopCount;
    /**
     * Per-tick step read from the current frame; the x step is negated when mirrored.
     */
    public int velocityX;
    public int velocityY;
    public int pendingStep;
    /**
     * A value that is not positive disables wandering and seeking.
     */
    public int wanderRange;
    /**
     * Set from the spawn point; wander distances and random seek goals are measured from here.
     */
    int homeX;
    int homeY;
    byte defaultDirection;
    /**
     * returning means walking back toward home; pausing means standing while pauseTimer counts.
     */
    boolean returning;
    boolean pausing;
    int pauseTimer;
    /**
     * Facing that onDisengage restores.
     */
    byte savedDirection;
    boolean isPassive;
    boolean isStatic;
    public boolean loaded;
    public String line;
    public int spawnDelay;
    byte effectId;
    boolean effectActive;
    int effectFrame;
    /**
     * 0 means the effect runs until it is stopped.
     */
    int effectLength;
    String actionName;
    String[] frameNames;
    /**
     * 1 adds a fixed step on each tick (startMoveTo); 0 interpolates toward a point (startJump).
     */
    byte moveMode;
    int moveDuration;
    int targetX;
    int targetY;
    int moveTime;
    int jumpTargetX;
    int jumpTargetY;
    int jumpStartX;
    int jumpStartY;
    /**
     * Last step passed to move.
     */
    public int stepX;
    public int stepY;
    public int retargetInterval;
    public int retargetCounter;
    /**
     * Current seek goal in world coordinates.
     */
    public int seekX;
    public int seekY;
    private Actor followTarget;
    public boolean attacking;
    /**
     * Offset from the actor's position, used by kind 4 only; null until the first updateHitBox.
     */
    public Rect hitBox;
    public boolean canMove;
}
