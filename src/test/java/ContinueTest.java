/*
 * Checks that menu entry 1 restores a saved game only when the stored lives are above zero and the
 * stored level can be played. The test writes RecordStorage values first, then reads the restored
 * fields of the running level.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ContinueTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
    }

    /**
     * Also used by LockedLevelTest to set up its saved game.
     */
    static void save(int level, int lives) throws Exception {
        Phone.call("RecordStorage", "saveInt", "le_vel", level);
        Phone.call("RecordStorage", "saveInt", "mang", lives);
        Phone.call("RecordStorage", "saveInt", "item nhot", 6);
    }

    @Test
    public void restoresTheSavedGameOnlyWithLivesLeftAndALevelToPlay() throws Exception {
        // With zero lives the choice is refused, so the menu never starts closing.
        save(3, 0);
        Phone.choose(1);
        Phone.pause(300);
        assertFalse(Phone.flag("MenuScreen", "menuClosing"));
        // Key 5 selects the entry that is still highlighted, and level 10 is refused as well.
        save(10, 2);
        Phone.press(Phone.KEY(5));
        Phone.pause(300);
        assertFalse(Phone.flag("MenuScreen", "menuClosing"));

        save(3, 2);
        Phone.call("RecordStorage", "saveInt", "diem", 345);
        Phone.call("RecordStorage", "saveInt", "cong diem cao", 345);
        Phone.call("RecordStorage", "saveInt", "item tang hinh", 7);
        Phone.call("RecordStorage", "saveInt", "bonous", 2);
        // With both values usable, the same key now leads through the level map into level 3.
        Phone.press(Phone.KEY(5));
        Phone.enterLevel();
        assertEquals(3, Phone.num("LevelScreen", "level"));
        assertEquals(2, Phone.num("Player2", "lives"));
        assertEquals(345, Phone.num("Player2", "score"));
        assertEquals(6, Phone.num("Player2", "trapItemCount"));
        assertEquals(7, Phone.num("Player2", "invisibleItemCount"));
        assertEquals(2, Phone.num(Phone.get("LevelScreen", "instance"), "bonusCount"));
    }
}
