/*
 * Each test sets fields by reflection, calls one game method and checks the result. The tests
 * cover RecordStorage, TileMap, the top-five table, followers behind a dead piece, bonus item
 * movement and score counting. Only the MIDlet is started, so the game keeps running alongside
 * these calls.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** Rules the jobs rest on, called on the game's own classes while it runs. */
public class RulesTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void recordStorageKeepsOneValuePerName() throws Exception {
        // A name never saved reads as 0, and a second save replaces the first, negative values
        // included.
        assertEquals(0, Phone.rms("never saved"));
        Phone.call("RecordStorage", "saveInt", "diem", 5);
        Phone.call("RecordStorage", "saveInt", "diem", -12);
        assertEquals(-12, Phone.rms("diem"));
    }

    @Test
    public void tileMapReadsSolidTilesAndSurvivesAMissingMap() throws Exception {
        Phone.call("TileMap", "loadMap", "/map4");
        // On map4, tile column 29, row 10 (3 pixels in) is solid, while column 28, row 28 is open.
        assertTrue((Boolean) Phone.call("TileMap", "isSolid", 29 * 16 + 3, 10 * 16, 4));
        assertFalse((Boolean) Phone.call("TileMap", "isSolid", 28 * 16, 28 * 16, 4));
        // Loading a missing map does not throw, and it leaves even the corner tile open.
        Phone.call("TileMap", "loadMap", "/no such map");
        assertFalse((Boolean) Phone.call("TileMap", "isSolid", 0, 0, 4));
    }

    @Test
    public void theTopFiveTableTakesOnlyABetterScoreAndStaysSorted() throws Exception {
        // 50 goes between 60 and 40, so 40 and 20 shift down one slot and 10 drops out. Slots are
        // saved as "player0" to "player4".
        Phone.set("Player2", "topScores", new int[] { 100, 60, 40, 20, 10 });
        Phone.set("Player2", "score", 50);
        Phone.call(Phone.get("Player2", "instance"), "saveScores");
        assertArrayEquals(new int[] { 100, 60, 50, 40, 20 }, (int[]) Phone.get("Player2", "topScores"));
        assertEquals(50, Phone.rms("player2"));
        assertEquals(20, Phone.rms("player4"));
        // 5 is below the lowest entry, 20, so the table and its saved values stay as they were.
        Phone.set("Player2", "score", 5);
        Phone.call(Phone.get("Player2", "instance"), "saveScores");
        assertArrayEquals(new int[] { 100, 60, 50, 40, 20 }, (int[]) Phone.get("Player2", "topScores"));
        assertEquals(20, Phone.rms("player4"));
    }

    static Object piece(int x, int y) throws Exception {
        // Builds a piece at (x, y) through the first public constructor, with the other four
        // arguments set to zero.
        return Phone.type("PushablePiece").getConstructors()[0].newInstance(x, y, 0, 0, 0, 0);
    }

    @Test
    public void aDeadLeaderPushesBackAFollowerTooCloseBehindGoingDownOrRight() throws Exception {
        // Each follower starts 12 pixels from its leader at 200 and ends 15 away. 188 becomes 185
        // and 88 becomes 85, a push back of 3 pixels.
        Object down = piece(100, 200), above = piece(100, 188);
        Phone.set(down, "posY", 300);
        Object right = piece(100, 200), behind = piece(88, 200);
        Phone.set(right, "posX", 300);
        for (Object[] pair : new Object[][] { { down, above, 2 }, { right, behind, 4 } }) {
            Phone.set(pair[0], "dead", true);
            Phone.set(pair[0], "follower", pair[1]);
            Phone.set(pair[1], "direction", pair[2]);
            Phone.call(pair[0], "update");
        }
        assertEquals(185, Phone.num(above, "posY"));
        assertEquals(85, Phone.num(behind, "posX"));
    }

    @Test
    public void aBonusItemGoingDownBetweenOpenSidesNeverTurnsBack() throws Exception {
        Phone.call("TileMap", "loadMap", "/map0");
        // A TeamSprite at (160, 101) on map0. Each pass resets its top and its direction to 2
        // before one update, and the direction must never come out as 1.
        Object item = Phone.type("TeamSprite").getConstructors()[0].newInstance(160, 101, 0, 2, 0, 2);
        for (int i = 0; i < 30; i++) {
            Phone.set(item, "top", 101);
            Phone.set(item, "direction", 2);
            Phone.call(item, "update");
            assertNotEquals(1, Phone.num(item, "direction"));
        }
    }

    static void countTo(int from, int to) throws Exception {
        Phone.set("Player2", "score", from);
        Phone.set("Player2", "targetScore", to);
        // update is called once per point of difference, matching the one-point-per-update count
        // up that 4990 to 5000 in ten calls shows.
        for (int i = from; i < to; i++) {
            Phone.call(Phone.get("Player2", "instance"), "update");
        }
    }

    @Test
    public void scoreCountsUpAndEachBonusLifeComesOnce() throws Exception {
        Phone.set("Player2", "lives", 4);
        // Crossing 5000 raises lives from 4 to 5. Reaching 5000 again adds nothing, reaching 9000
        // twice adds only one life, and reaching 18000 adds none.
        countTo(4990, 5000);
        assertEquals(5000, Phone.num("Player2", "score"));
        assertEquals(5, Phone.num("Player2", "lives"));
        countTo(4999, 5000);
        assertEquals(5, Phone.num("Player2", "lives"));
        countTo(8999, 9000);
        countTo(8999, 9000);
        assertEquals(6, Phone.num("Player2", "lives"));
        countTo(17999, 18000);
        assertEquals(6, Phone.num("Player2", "lives"));

        Phone.set("Player2", "targetScore", 50);
        // Taking 100 from 50 stops at 0.
        Phone.call("Player2", "reduceScore", 100);
        assertEquals(0, Phone.num("Player2", "targetScore"));
    }
}
