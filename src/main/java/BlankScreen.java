/*
 * An Entity whose update and paint both do nothing.
 */
import javax.microedition.lcdui.Graphics;

public final class BlankScreen extends Entity
{
    public final void update() {
    }
    
    public final void paint(final Graphics graphics) {
    }
}
