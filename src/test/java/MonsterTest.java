/*
 * Plays the monster rules on a new level by setting Player2 fields and moving sprites directly. A
 * monster touching the cat costs a life and 100 points and drops the follower. A monster on a
 * follower costs 80 without a life. Followers delivered home are gone before a monster reaches
 * them. On the last life the score enters the top five and a dialog comes up.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MonsterTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
        Phone.newGame();
    }

    /**
     * Hits are tried only once the blink timer is zero and the cat's direction is not 6.
     */
    static void readyToBeHit() throws Exception {
        Phone.waitFor("the blink to end", () -> Phone.num("Player2", "blinkTimer") == 0
                && Phone.num(Phone.player(), "direction") != 6);
    }

    /**
     * The key is taken first if it is still there. The touched kitten moves from pieces into
     * activeSprites.
     */
    static Object followOneKitten() throws Exception {
        Phone.takeKey();
        Object kitten = Phone.list("pieces").get(0);
        Phone.touch(kitten);
        Phone.waitFor("a follower", () -> Phone.list("activeSprites").contains(kitten));
        return kitten;
    }

    @Test
    public void monstersCostLivesAndPointsAndEndTheGame() throws Exception {
        // Starting both scores at 1000 keeps the deductions clear of the zero floor that
        // reduceScore applies.
        Phone.set("Player2", "targetScore", 1000);
        Phone.set("Player2", "score", 1000);
        Object monster = Phone.list("hazards").get(0);
        Object kitten = followOneKitten();
        readyToBeHit();
        int limit = Phone.num("Player2", "targetScore");
        Phone.touch(monster);
        Phone.waitFor("the hit", () -> Phone.num("Player2", "lives") == 3);
        assertEquals(limit - 100, Phone.num("Player2", "targetScore"));
        // One active sprite remains: the dropped follower is back among the pieces.
        assertEquals(1, Phone.list("activeSprites").size());
        assertTrue(Phone.list("pieces").contains(kitten));

        // a monster touching a follower costs 80 and drops the followers
        readyToBeHit();
        // A long blink keeps the cat from losing a life, so only the follower's hit is counted.
        Phone.set("Player2", "blinkTimer", 1000);
        Object follower = followOneKitten();
        limit = Phone.num("Player2", "targetScore");
        Phone.set(follower, "left", Phone.num(monster, "left"));
        Phone.set(follower, "top", Phone.num(monster, "top"));
        Phone.waitFor("the follower hit", () -> Phone.list("activeSprites").size() == 1);
        assertEquals(limit - 80, Phone.num("Player2", "targetScore"));
        assertEquals(3, Phone.num("Player2", "lives"));

        // two followers brought home leave together, so a monster on one of them the next frame
        // costs nothing; the test runs these two frames itself
        followOneKitten();
        Object last = followOneKitten();
        limit = Phone.num("Player2", "targetScore");
        Object screen = Phone.get("LevelScreen", "instance");
        // Swapping in a bare Screen stops the canvas from updating the level. The saved level
        // instance is updated by hand for two frames and then put back.
        Phone.set("GameCanvas", "currentScene", Phone.type("Screen").newInstance());
        Phone.pause(100);
        Phone.touch(Phone.list("triggers").get(0));
        Phone.call(screen, "update");
        Phone.set(monster, "left", Phone.num(last, "left"));
        Phone.set(monster, "top", Phone.num(last, "top"));
        Phone.call(screen, "update");
        Phone.set("GameCanvas", "currentScene", screen);
        assertEquals(1, Phone.list("activeSprites").size());
        // Two deliveries at 50 each add 100, and the monster on the last follower takes nothing
        // away.
        assertEquals(limit + 100, Phone.num("Player2", "targetScore"));

        // the last life: the score enters the top-5 table and the SMS offer comes up
        Phone.set("Player2", "lives", 1);
        // Setting score equal to targetScore leaves no counting in progress, so this exact value
        // is the one that lands in the table.
        int score = Phone.num("Player2", "targetScore");
        Phone.set("Player2", "score", score);
        // A zero blink timer lets this hit count at once.
        Phone.set("Player2", "blinkTimer", 0);
        Phone.touch(monster);
        Phone.waitFor("the game-over dialog", Phone::dialogUp);
        assertEquals(0, Phone.num("Player2", "lives"));
        assertTrue(Phone.dialogText().startsWith("Hết mạng rồi."));
        assertEquals(score, ((int[]) Phone.get("Player2", "topScores"))[0]);
        assertEquals(score, Phone.rms("player0"));
        // The right soft key on the game-over dialog leads to the high-score scene.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitForScene("IntroTransition");
    }
}
