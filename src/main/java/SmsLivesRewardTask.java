/*
 * Sends one text SMS to the stored address, then sets lives to 15 and saves that under the key
 * "mang". A wait dialog comes before the send, and a success or failure dialog comes after it,
 * each bound to an action object that holds this task.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsLivesRewardTask implements Runnable {
   private final String address;
   private final String payload;

   SmsLivesRewardTask(String address, String payload) {
      this.address = address;
      this.payload = payload;
   }

   public final void run() {
      try {
         MessageDialog.show("Vui lòng chờ", null, null, new LivesWaitAction(this), 0);
         // Send the payload as a text SMS to the address
         MessageConnection connection;
         TextMessage message;
         (message = (TextMessage)(connection = (MessageConnection)Connector.open(this.address)).newMessage(MessageConnection.TEXT_MESSAGE)).setAddress(this.address);
         message.setPayloadText(this.payload);
         connection.send(message);
         // This runs only when send returns without throwing, so a failed send leaves lives
         // unchanged. The count is assigned rather than added, so a player with 3 lives ends up
         // with 15.
         GameState.lives = 15;
         PrefsStore.putInt("mang", GameState.lives);
         MessageDialog.show("Chúc mừng bạn đã có thêm 15 mạng để tiếp tục chơi", null, null, new LivesSuccessAction(this), 0);
      } catch (Exception e) {
         MessageDialog.show("Tin nhắn gửi không thành công", null, null, new LivesFailureAction(this), 0);
      }
   }
}
