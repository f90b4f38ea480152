/*
 * Sends one text SMS to the stored address and, after the send returns, refills the stealth item
 * stock to 5. A wait dialog comes before the send, and a success or failure dialog comes after it,
 * each bound to an action object that holds this task.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsStealthItemTask implements Runnable {
   private final String address;
   private final String payload;

   SmsStealthItemTask(String address, String payload) {
      this.address = address;
      this.payload = payload;
   }

   public final void run() {
      try {
         MessageDialog.show("Vui lòng chờ", null, null, new StealthWaitAction(this), 0);
         // Send the payload as a text SMS to the address
         MessageConnection connection;
         TextMessage message;
         (message = (TextMessage)(connection = (MessageConnection)Connector.open(this.address)).newMessage(MessageConnection.TEXT_MESSAGE)).setAddress(this.address);
         message.setPayloadText(this.payload);
         connection.send(message);
         // Only an empty or negative stock is topped up: 0 or -1 becomes 5, while a stock of 2
         // stays 2.
         if(GameState.stealthItems <= 0) {
            GameState.stealthItems = 5;
         }

         MessageDialog.show("Chúc mừng bạn đã có thêm 5 vật phẩm tàng hình để tiếp tục chơi", null, null, new StealthSuccessAction(this), 0);
      } catch (Exception e) {
         MessageDialog.show("Tin nhắn gửi không thành công", null, null, new StealthFailureAction(this), 0);
      }
   }
}
