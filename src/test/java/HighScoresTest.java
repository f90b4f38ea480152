/*
 * Menu entry 2 shows the high-score scene. The test checks that Player2.topScores matches the
 * saved "player0" to "player4" values, samples a pixel once the doors stop sliding, and returns to
 * the menu with key 5.
 */
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class HighScoresTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
    }

    @Test
    public void showsTheStoredTopFiveAndReturnsOnFive() throws Exception {
        Phone.choose(2);
        Phone.waitForScene("IntroTransition");
        int[] top = (int[]) Phone.get("Player2", "topScores");
        for (int i = 0; i < 5; i++) {
            assertEquals(Phone.rms("player" + i), top[i]);
        }
        Phone.waitFor("the doors", () -> !Phone.flag("IntroTransition", "slidingIn"));
        Image screen = Phone.screen();
        int[] pixel = new int[1];
        // Reads one pixel 70 pixels left of the screen's centre, at half its height; the alpha
        // byte is masked off before the compare.
        screen.getRGB(pixel, 0, 1, screen.getWidth() / 2 - 70, screen.getHeight() / 2, 1, 1);
        assertEquals("the score panel", 0x32325A, pixel[0] & 0xFFFFFF);
        Phone.press(Phone.KEY(5));
        Phone.waitForMenu();
    }
}
