/*
 * With music refused, checks the menu's resting state. Key 2 from entry 0 wraps to entry 4 and key
 * 8 wraps back to 0. Choosing entry 4 ends the MIDlet, which shows when the emulator's current
 * MIDlet is no longer Midlet.instance.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
    }

    @Test
    public void entriesWrapAndTheLastEndsTheMidlet() throws Exception {
        Object menu = Phone.get("MenuScreen", "instance");
        assertFalse("the right soft key leaves the music off", Phone.flag("MusicPlayer", "enabled"));
        // Once the menu is ready, doorOffset is half the screen width.
        assertEquals(Phone.num("GameCanvas", "screenWidth") / 2, Phone.num("MenuScreen", "doorOffset"));
        assertEquals(0, Phone.num(menu, "choose"));
        Phone.press(Phone.KEY(2));
        assertEquals(4, Phone.num(menu, "choose"));
        Phone.press(Phone.KEY(8));
        assertEquals(0, Phone.num(menu, "choose"));
        Phone.choose(4);
        Phone.waitFor("the MIDlet to end", () -> Phone.midlet() != Phone.get("Midlet", "instance"));
    }
}
