/*
 * Shows a logo centred on a black screen and periodically switches to the music scene. loadImage
 * must run before the first paint, because paint draws the static image it loads. If loading
 * throws, the exception is swallowed and the image field stays null.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen extends Screen
{
    private static Image image;
    private static int imageWidth;
    private static int imageHeight;
    /**
     * Counts updates modulo 100; update uses it to decide when to switch scenes.
     */
    private static int frameCounter;
    
    public static void loadImage() {
        try {
            // The width and height are cached here so that paint can pass the full image region to
            // drawRegion.
            SplashScreen.imageWidth = (SplashScreen.image = Image.createImage("/lg.png")).getWidth();
            SplashScreen.imageHeight = SplashScreen.image.getHeight();
        }
        catch (Exception ex) {}
    }
    
    public final void update() {
        // The counter wraps at 100 and fires on 30, 60, 90 and 0, so musicScene is first activated
        // on the 30th update.
        if ((SplashScreen.frameCounter = (SplashScreen.frameCounter + 1) % 100) % 30 == 0) {
            GameCanvas.musicScene.activate();
            GameCanvas.clearPressedFlags();
        }
        GameCanvas.clearKeys();
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The whole image is drawn with its centre at the screen centre.
        graphics.drawRegion(SplashScreen.image, 0, 0, SplashScreen.imageWidth, SplashScreen.imageHeight, Sprite.TRANS_NONE, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
