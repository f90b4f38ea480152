/*
 * Starts from a save at level 1 and shows that clearing all the kittens and touching the door is
 * not enough. Only after the bonus item is taken, raising bonusCount by one, does the door lead to
 * the map. The map then shows level 2, and the new count is saved under "bonous".
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class LockedLevelTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
    }

    @Test
    public void aLockedLevelOpensOnlyAfterItsBonusIsTaken() throws Exception {
        ContinueTest.save(1, 3);
        Phone.choose(1);
        Phone.enterLevel();
        Object screen = Phone.get("LevelScreen", "instance");
        int bonuses = Phone.num(screen, "bonusCount");
        Phone.clearLevel();
        Phone.pause(300);
        assertEquals("the door stays locked", 1, Phone.num("LevelScreen", "level"));
        Object bonus = Phone.list("bonusItems").get(0);
        // The touch is repeated on each poll because the bonus item moves between touches.
        Phone.waitFor("the bonus", () -> {
            Phone.touch(bonus);
            return Phone.num(screen, "bonusCount") == bonuses + 1;
        });
        Phone.touch(Phone.list("doors").get(0));
        Phone.waitForScene("LevelSelectScreen");
        assertEquals(2, Phone.num("LevelScreen", "level"));
        assertEquals(bonuses + 1, Phone.rms("bonous"));
    }
}
