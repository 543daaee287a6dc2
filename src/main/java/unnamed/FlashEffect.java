package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small particle effect that drifts upward and sideways until it rises above y = 0.
 */
public class FlashEffect extends Sprite {
    // Movement properties
    int frame;           // Animation frame index (which sprite to show from the particle sheet)
    int dx;              // Horizontal step per update
    int floatMode;       // Rise mode (>0 = rise every update, 0 = rise every other frame)
    int maxAge;          // Maximum age before particle resets (frame count)
    int age;             // Current age of the particle (frame count)
    public boolean dead; // Whether particle is finished

    // Constructor: creates a new particle at specified coordinates.
    // Parameters: frame = sprite frame to use, tx = starting X position, ty = starting Y position
    public FlashEffect(int frame, int tx, int ty) {
        this.frame = frame; // Set the sprite frame (which part of the sprite sheet to draw)
        this.x = tx;       // Set the X starting position
        this.y = ty;       // Set the Y starting position
        // dx, floatMode and maxAge start random, so particles made on the same frame move apart.
        reset();            // Initialize all properties with random values
    }

    // Randomize particle properties for varied movement.
    public void reset() {
        // Draw.random has an exclusive upper bound, so dx is -1, 0 or 1 and floatMode is 0 or 1;
        // floatMode 1 makes the particle rise every update.
        this.dx = Draw.random(-1, 2);   // Random horizontal step
        this.floatMode = Draw.random(0, 2); // Random rise mode
        this.maxAge = Draw.random(20, 40); // Random lifespan in frames
        this.age = 0;                   // Reset age to 0 (particle just created/reset)
    }

    // Update particle state (called every frame)
    public void update() {
        // Skip if particle is already dead
        if (this.dead) {
            return;
        }
        // Finish the particle once it rises above y = 0
        if (this.y < 0) {
            this.dead = true; // Mark particle as dead
            return;
        }

        // Rise by one pixel: every update if floatMode > 0, otherwise every other frame
        if (this.floatMode > 0 || Draw.frameCount % 2 == 0) {
            this.y--; // Move up by 1 pixel
        }

        // Horizontal movement
        this.x += this.dx;

        // Age the particle and reset when lifespan expires
        this.age++; // Increase age counter by 1 each frame
        // When the lifespan runs out, reset rerolls the motion but keeps x and y, so the particle
        // keeps drifting and only dies once it passes y = 0.
        if (this.age > this.maxAge) { // If age exceeds maximum lifespan
            reset(); // Reset with new random properties
        }
    }

    // Draw the particle effect on screen.
    // Converts world position to screen position using camera offset.
    public void paint(Graphics graphics, int cameraX, int cameraY, int offsetX, int offsetY) {
        // Skip drawing if particle is already dead
        if (this.dead) {
            return;
        }

        // Convert world coordinates to screen coordinates
        int screenX = this.x - cameraX + offsetX; // Apply horizontal camera offset and offset
        int screenY = this.y - cameraY + offsetY; // Apply vertical camera offset and offset

        // Calculate animation frame size from the image
        int frameWidth = GameCanvas.dianImage.getWidth() / 3; // Each frame is 1/3 of the image width
        int frameHeight = GameCanvas.dianImage.getHeight(); // Each frame is the full image height

        // Draw the particle sprite frame at calculated screen position
        Draw.drawRegion(graphics, GameCanvas.dianImage, this.frame, frameWidth, frameHeight, this.kind, screenX, screenY);
    }

    // Particles don't interact with anything, so always returns false.
    public boolean collides(int x, int y, int w, int h) {
        return false; // Particle never collides with anything (pure visual effect)
    }
}
