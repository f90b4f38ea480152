import javax.microedition.lcdui.Graphics;

public abstract class Entity
{
    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public boolean visible;
    public boolean active;
    public boolean dead;
    /**
     * Shared by every entity; it starts at 8 and nothing here changes it.
     */
    public static int frameDelay;
    public PushablePiece menu;
    public int left;
    public int top;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int hitX;
    public int hitY;
    public int hitSize;
    
    static {
        Entity.frameDelay = 8;
    }
    
    public int getX() {
        return this.left;
    }
    
    public int getCenterX() {
        return this.left;
    }
    
    public int getY() {
        return this.top;
    }
    
    public int getCenterY() {
        return this.top;
    }
    
    public abstract void update();
    
    public abstract void paint(final Graphics p0);
    
    /**
     * These hooks are no-ops by default, so subclasses override only the ones they need.
     */
    public void reset() {
    }
    
    public void setTarget(final PushablePiece menu) {
    }
    
    public void onShow() {
    }
    
    /**
     * By default an entity never reports a hit.
     */
    public boolean hitTest(final int n, final int n2, final int n3, final int n4) {
        return false;
    }
}
