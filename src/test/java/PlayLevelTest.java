/*
 * Plays the first level in stages: one step right, the key, one kitten delivered, then the rest
 * through clearLevel. targetScore is checked after each stage, and the saved values are checked
 * when the map comes back.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PlayLevelTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
        Phone.newGame();
    }

    @Test
    public void rescueTheKittensAndLeaveByTheDoor() throws Exception {
        Object cat = Phone.player();
        int x = Phone.num(cat, "left");
        Phone.press(Phone.KEY(6));
        // velX dropping back to 0 marks the end of one step.
        Phone.waitFor("a step", () -> Phone.num(cat, "velX") == 0);
        assertTrue(Phone.num(cat, "left") > x);

        Phone.trapMonsters();
        Phone.takeKey();
        // Taking the key is worth 10.
        assertEquals(10, Phone.num("Player2", "targetScore"));

        Object kitten = Phone.list("pieces").get(0);
        Phone.touch(kitten);
        Phone.waitFor("a follower", () -> Phone.list("activeSprites").contains(kitten));
        // Picking up a kitten adds 10 and delivering it adds 50, so the score goes from 10 to 20
        // to 70.
        assertEquals(20, Phone.num("Player2", "targetScore"));
        // The first kitten picked up hangs on the cat's follower field.
        assertSame(kitten, Phone.get(cat, "follower"));
        Phone.touch(Phone.list("triggers").get(0));
        Phone.waitFor("the delivery", () -> Phone.list("activeSprites").size() == 1);
        assertEquals(70, Phone.num("Player2", "targetScore"));
        assertFalse("the door stays shut while kittens are out", Phone.flag("Enemy", "open"));

        Phone.clearLevel();
        Phone.waitForScene("LevelSelectScreen");
        assertEquals(1, Phone.num("LevelScreen", "level"));
        assertEquals(1, Phone.rms("le_vel"));
        // The trapped monsters never hit the cat, so the 4 starting lives are saved unchanged.
        assertEquals(4, Phone.rms("mang"));
        assertEquals(Phone.num("Player2", "targetScore"), Phone.rms("cong diem cao"));
        // 10 for the key, plus 14 kittens at 10 for pickup and 50 for delivery, is 850.
        assertEquals(10 + 14 * 10 + 14 * 50, Phone.rms("cong diem cao"));
        assertEquals(Phone.num("Player2", "trapItemCount"), Phone.rms("item nhot"));
    }
}
