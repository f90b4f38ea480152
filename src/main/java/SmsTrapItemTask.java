/*
 * Sends one text SMS to the stored address and, after the send returns, refills the trap item
 * stock to 5. A wait dialog comes before the send, and a success or failure dialog comes after it,
 * each bound to an action object that holds this task.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsTrapItemTask implements Runnable {
   private final String address;
   private final String payload;

   SmsTrapItemTask(String address, String payload) {
      this.address = address;
      this.payload = payload;
   }

   public final void run() {
      try {
         MessageDialog.show("Vui lòng chờ", null, null, new TrapWaitAction(this), 0);
         // Send the payload as a text SMS to the address
         MessageConnection connection;
         TextMessage message;
         (message = (TextMessage)(connection = (MessageConnection)Connector.open(this.address)).newMessage(MessageConnection.TEXT_MESSAGE)).setAddress(this.address);
         message.setPayloadText(this.payload);
         connection.send(message);
         // An exception while opening, building or sending jumps to the failure dialog before this
         // check, so the stock changes only after a completed send. A stock of 0 becomes 5, while
         // 3 stays 3.
         if(GameState.trapItems <= 0) {
            GameState.trapItems = 5;
         }

         MessageDialog.show("Chúc mừng bạn đã có thêm 5 vật phẩm nhốt trùm để tiếp tục chơi", null, null, new TrapSuccessAction(this), 0);
      } catch (Exception e) {
         MessageDialog.show("Tin nhắn gửi không thành công", null, null, new TrapFailureAction(this), 0);
      }
   }
}
