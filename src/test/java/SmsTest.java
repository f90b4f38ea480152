/*
 * Buys items by SMS when their count is zero. The offer dialog shows the price, and the left soft
 * key sends through MicroEmulator's SMS connection, whose static paid flag decides the result.
 * Unpaid, a failure message appears and the count stays 0. Paid, the message text is sent, the
 * count becomes 5 and is saved, and key 5 closes the result.
 */
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import static org.junit.Assert.*;

public class SmsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.toMenu(false);
        Phone.newGame();
    }

    static void buy(int itemKey) throws Exception {
        Phone.press(Phone.KEY(itemKey));
        assertTrue(Phone.dialogText().contains("Giá 5.000 vnd"));
        Phone.press(Phone.SOFT_LEFT);
        // Waits past the "please wait" dialog to the result dialog.
        Phone.waitFor("the SMS result", () -> Phone.dialogUp() && !Phone.dialogText().equals("Vui lòng chờ"));
    }

    @Test
    public void unpaidPurchasesFailAndReturnToTheGame() throws Exception {
        Phone.set("Player2", "trapItemCount", 0);
        buy(9);
        assertEquals("Tin nhắn gửi không thành công", Phone.dialogText());
        // Key 5 closes the result dialog and returns to the level.
        Phone.press(Phone.KEY(5));
        assertFalse(Phone.dialogUp());
        assertEquals("LevelScreen", Phone.scene());
        assertEquals(0, Phone.num("Player2", "trapItemCount"));

        Phone.set("Player2", "invisibleItemCount", 0);
        buy(7);
        assertEquals("Tin nhắn gửi không thành công", Phone.dialogText());
        Phone.press(Phone.KEY(5));
        assertFalse(Phone.dialogUp());
        assertEquals(0, Phone.num("Player2", "invisibleItemCount"));
    }

    @Test
    public void aPaidPurchaseSetsAndSavesTheCount() throws Exception {
        Phone.set("Player2", "invisibleItemCount", 0);
        // paid is a static field, so it stays set for any later send in this JVM.
        Connection.paid = true;
        buy(7);
        assertEquals("sms://6555", Connection.sentTo);
        assertFalse(Connection.sentText.isEmpty());
        assertTrue(Phone.dialogText().startsWith("Chúc mừng"));
        // A paid purchase gives 5 items.
        assertEquals(5, Phone.num("Player2", "invisibleItemCount"));
        Phone.press(Phone.KEY(5));
        assertFalse(Phone.dialogUp());
        assertEquals(5, Phone.rms("item tang hinh"));
    }
}
