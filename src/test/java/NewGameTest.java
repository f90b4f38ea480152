/*
 * With music accepted, menu entry 0 starts a new game. The test checks the starting lives and item
 * counts on the level map while music is not yet playing. Then, in level 0, it checks that tune
 * "/m1" plays, that the map's corner tile is solid and (15, 5) is open, and that 14 kittens wait.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class NewGameTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(true);
    }

    @Test
    public void resetsTheGameShowsTheMapAndStartsTheLevel() throws Exception {
        // stored lives and items only raise the new game's 4 lives and 10 items
        Phone.call("RecordStorage", "saveInt", "mang", 7);
        Phone.call("RecordStorage", "saveInt", "item nhot", 3);
        Phone.choose(0);
        Phone.waitForScene("LevelSelectScreen");
        // 400 is the media player's STARTED state, so no tune is playing on the map.
        assertNotEquals(400, Phone.musicState());
        // The stored 7 is above 4 and is kept; the stored trap count 3 is below 10, so 10 is used.
        assertEquals(7, Phone.num("Player2", "lives"));
        assertEquals(10, Phone.num("Player2", "trapItemCount"));
        assertEquals(10, Phone.num("Player2", "invisibleItemCount"));
        assertEquals(0, Phone.num("LevelScreen", "level"));

        Phone.enterLevel();
        assertEquals("/m1", Phone.tune());
        assertEquals(400, Phone.musicState());
        // Coordinates are in pixels at 16 per tile.
        assertTrue((Boolean) Phone.call("TileMap", "isSolid", 0, 0, 4));
        assertFalse((Boolean) Phone.call("TileMap", "isSolid", 15 * 16, 5 * 16, 4));
        assertEquals(14, Phone.list("pieces").size());
    }
}
