/*
 * Plays a winning finish in the emulated game: it seeds the record store so the player stands on
 * level 9 with a score, starts and clears a level, then checks that the win scene saved level 10
 * and copied the player's score into the top high-score record, waits for fireworks and presses
 * key 5 to leave.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class WinTest {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once before every test in the class, so the emulator starts a single time.
        Phone.start();
        Phone.toMenu(false);
    }

    @Test
    public void theTenthLevelWinsSavesTheScoreAndShowsTheHighScores() throws Exception {
        // Level 9 is seeded so that the level cleared next is the tenth, which is why le_vel must
        // read 10 afterwards.
        Phone.call("RecordStorage", "saveInt", "le_vel", 9);
        Phone.call("RecordStorage", "saveInt", "mang", 3);
        Phone.call("RecordStorage", "saveInt", "item nhot", 10);
        Phone.call("RecordStorage", "saveInt", "diem", 2000);
        Phone.call("RecordStorage", "saveInt", "cong diem cao", 2000);
        Phone.choose(1);
        Phone.enterLevel();
        Phone.clearLevel();
        Phone.waitForScene("WinScreen");
        assertEquals(10, Phone.rms("le_vel"));
        // The high-score slot player0 must equal the score held by Player2 at the win.
        assertEquals(Phone.num("Player2", "score"), Phone.rms("player0"));
        assertTrue(Phone.rms("player0") >= 2000);
        // Fireworks count as shown once the WinScreen particles Vector is no longer empty.
        Phone.waitFor("fireworks", () -> !((java.util.Vector<?>) Phone.get("WinScreen", "particles")).isEmpty());
        Phone.screen();
        Phone.press(Phone.KEY(5));
        Phone.waitForScene("IntroTransition");
    }
}
