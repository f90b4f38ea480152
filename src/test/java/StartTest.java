/*
 * From launch, checks that the splash is followed by the music prompt. Accepting music with the
 * left soft key leads to the menu, with tune "/m00" in the player's STARTED state.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void logoThenMusicPromptThenMenuWithMusic() throws Exception {
        assertEquals("SplashScreen", Phone.scene());
        Phone.waitForScene("MusicIntroScreen");
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitForScene("MenuScreen");
        assertTrue(Phone.flag("MusicPlayer", "enabled"));
        assertEquals("/m00", Phone.tune());
        assertEquals(400, Phone.musicState());
    }
}
