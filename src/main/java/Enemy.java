import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A static sprite whose bottom edge is at y 32. It shows frame row 1 while the shared open flag
 * is set and row 0 otherwise.
 */
public final class Enemy extends Entity
{
	public static Image spriteImage;
	
    public static int frameWidth;
    public static int frameHeight;
    private int frame;
    public static boolean open;
    
    public Enemy(int x, int index) {
        this.left = x;
        this.top = 32;
    }

    public final void paint(Graphics graphics) {
    	if(!open){
    		this.frame = 0;
    	}else{
    		this.frame = 1;
    	}
        graphics.drawRegion(Enemy.spriteImage, 0, this.frame * Enemy.frameHeight, Enemy.frameWidth, Enemy.frameHeight, Sprite.TRANS_NONE, this.left, this.top, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void update() {
    }

    public final int getX() {
        // The box is 16 px wide around left and one frame tall above top.
        return this.left - 8;
    }

    public final int getRight() {
        return this.left + 8;
    }

    public final int getY() {
        return this.top - Enemy.frameHeight;
    }

    public final int getBottom() {
        return this.top;
    }

}
