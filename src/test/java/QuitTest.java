/*
 * In a level, the right soft key asks whether to quit. A second right soft key answers no and play
 * continues. The left soft key answers yes: it saves item counts and lives, then returns to the
 * menu with tune "/m00" playing. A new game afterwards starts with its door shut.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class QuitTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(true);
        Phone.newGame();
    }

    @Test
    public void noKeepsPlayingYesSavesAndGoesBackToTheMenu() throws Exception {
        // Opens this game's door first, so the later check shows the open state is not carried
        // over.
        Phone.bringKittensHome();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("Bạn có muốn thoát không ?", Phone.dialogText());
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(Phone.dialogUp());
        assertEquals("LevelScreen", Phone.scene());

        Phone.set("Player2", "trapItemCount", 6);
        // Reopens the quit dialog, then answers yes.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(6, Phone.rms("item nhot"));
        // 10 is the untouched invisibility count of a new game.
        assertEquals(10, Phone.rms("item tang hinh"));
        assertEquals(Phone.num("Player2", "lives"), Phone.rms("mang"));
        Phone.waitForMenu();
        assertEquals("/m00", Phone.tune());
        assertEquals(400, Phone.musicState());

        // the next game's door waits for its kittens: the quit game's open door is not carried over
        Phone.newGame();
        Phone.touch(Phone.list("doors").get(0));
        assertFalse(Phone.flag(Phone.get("LevelScreen", "instance"), "levelCleared"));
    }
}
