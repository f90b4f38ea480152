/*
 * Abstract base for game objects: each subclass supplies update and paint, and position, velocity,
 * state flags and an attached follower piece are kept here as public fields. The bounds getters
 * all report left or top. reset, attachFollower and loseLife do nothing unless overridden, and
 * hitTest returns false unless overridden.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Entity
{
    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public boolean finished;
    public boolean active;
    public boolean dead;
    public static int frameDelay;
    public PushablePiece follower;
    public int left;
    public int top;
    public int stepX;
    public int stepY;
    public int facing;
    public int direction;
    public int pendingDirection;
    public int imageIndex;
    public int pickupDelay;
    
    static {
        // Static, so one delay value is shared by every entity and set when the class loads.
        Entity.frameDelay = 8;
    }
    
    public int getX() {
        return this.left;
    }
    
    public int getRight() {
        return this.left;
    }
    
    public int getY() {
        return this.top;
    }
    
    public int getBottom() {
        return this.top;
    }
    
    public abstract void update();
    
    public abstract void paint(final Graphics graphics);
    
    public void reset() {
    }
    
    public void attachFollower(final PushablePiece follower) {
    }
    
    public void loseLife() {
    }
    
    public boolean hitTest(final int x1, final int x2, final int y1, final int y2) {
        return false;
    }
}
