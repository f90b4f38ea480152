import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {

    public static Midlet instance;
    private static GameCanvas canvas; 
    public Midlet() {
        instance = this;
        // The canvas is static and built only once, so a second Midlet construction reuses the
        // same canvas.
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
        // start runs only after the canvas has been made the current screen.
        canvas.start();
    }

    protected void startApp() {}

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {}
}
