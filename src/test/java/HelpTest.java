/*
 * Opens menu entry 3 and steps through the dialog pages held in HelpScreen.helpTexts. The right
 * soft key goes from page one to page two and then wraps back to page one, and the left soft key
 * returns to the menu.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class HelpTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
    }

    @Test
    public void twoPagesThenCloseToTheMenu() throws Exception {
        String[] pages = (String[]) Phone.get("HelpScreen", "helpTexts");
        Phone.choose(3);
        Phone.waitForScene("HelpScreen");
        Phone.waitFor("the first page", () -> Phone.get("Dialog", "messageLines") != null);
        assertEquals(pages[0], Phone.dialogText());
        // Paints one frame through the canvas, so an exception while drawing the dialog fails the
        // test here.
        Phone.screen();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(pages[1], Phone.dialogText());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(pages[0], Phone.dialogText());
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitForMenu();
    }
}
