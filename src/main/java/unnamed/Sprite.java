package unnamed;

import javax.microedition.lcdui.Graphics;

// Abstract base class for game entities
public abstract class Sprite {
    // Position properties
    public int x; // X position
    public int y; // Y position
    
    // Size and state
    public int width;
    public int frameWidth;
    public byte kind;
    public int frameHeight;
    public byte direction; // 0=up,1=down,2=left,3=right
    public boolean hidden;
    public boolean active;
    public boolean mirrored;
    
    // Flags for entity state management
    public boolean flipped;
    public boolean poisoned;
    public boolean stunned;
    public int roll;     // Random value set by randomize()

    // Roll a new random value
	public void randomize() {
		this.roll = Draw.random(0, 100);
	}

    // Utility function: convert direction index to opposite direction
    // 0=up→1=down, 1=down→0=up, 2=left→3=right, 3=right→2=left, 4↔6, 5↔7
    public static byte opposite(byte dir) {
        // The pairs are symmetric: applying opposite twice gives back the original value for 0
        // through 7.
        switch (dir) {
            case 0: return 1; // up → down
            case 1: return 0; // down → up
            case 2: return 3; // left → right
            case 3: return 2; // right → left
            case 4: return 6;
            case 5: return 7;
            case 6: return 4;
            case 7: return 5;
        }
        // Any value outside 0 to 7 maps to 0.
        return 0; // Default: up
    }

    // Abstract methods that must be implemented by subclasses
    
    // Update entity state
    public abstract void update();
    
	// Render entity on screen with camera/offset applied
	public abstract void paint(Graphics graphics, int cameraX, int cameraY, int offsetX, int offsetY);
    
    // Check if this entity collides with a rectangular area
    // Returns: true if collision detected
    public abstract boolean collides(int x, int y, int w, int h);
}
