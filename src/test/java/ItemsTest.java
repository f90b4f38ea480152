/*
 * In a new level, key 7 uses invisibility and key 9 the trap. When the count is zero, each key
 * instead raises an offer dialog that the right soft key closes. The test then checks that
 * invisibility spares a life and that a trap holds a monster still.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ItemsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
        Phone.newGame();
    }

    @Test
    public void invisibilityAndTrapItemsAndTheOfferWhenNoneAreLeft() throws Exception {
        Phone.set("Player2", "invisibleItemCount", 0);
        Phone.press(Phone.KEY(7));
        assertTrue(Phone.dialogUp());
        assertTrue(Phone.dialogText().contains("tàng hình"));
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(Phone.dialogUp());
        Phone.set("Player2", "trapItemCount", 0);
        Phone.press(Phone.KEY(9));
        assertTrue(Phone.dialogText().contains("nhốt quái vật"));
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(Phone.dialogUp());

        Phone.set("Player2", "invisibleItemCount", 2);
        // Waiting for the blink to end makes sure the unchanged lives below come from invisibility
        // and not from the blink.
        Phone.waitFor("the blink to end", () -> Phone.num("Player2", "blinkTimer") == 0);
        Phone.press(Phone.KEY(7));
        assertEquals(1, Phone.num("Player2", "invisibleItemCount"));
        Object monster = Phone.list("hazards").get(0);
        Phone.touch(monster);
        Phone.pause(300);
        // 4 is the life count a new game starts with.
        assertEquals("invisible: no hit", 4, Phone.num("Player2", "lives"));
        Phone.set("Player2", "blinkTimer", 1000);
        Phone.waitFor("invisibility to end", () -> !Phone.flag("LevelScreen", "invisibleActive"));

        Phone.set("Player2", "trapItemCount", 2);
        // Tile column 15, row 5 at 16 pixels per tile is an open square of the first map.
        Phone.moveCat(15 * 16, 5 * 16);
        Phone.press(Phone.KEY(9));
        assertEquals(1, Phone.num("Player2", "trapItemCount"));
        // The monster's position is recorded and must stay the same for half a second while
        // trapped.
        int x = Phone.num(monster, "left"), y = Phone.num(monster, "top");
        Phone.pause(500);
        assertEquals(x, Phone.num(monster, "left"));
        assertEquals(y, Phone.num(monster, "top"));
    }
}
