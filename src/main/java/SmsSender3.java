/*
 * Sends one text message when run and reports the outcome through dialogs. A waiting dialog
 * appears first, followed by either a success or a failure dialog. After a successful send, lives
 * are set to 15 and saved under "mang". Any exception from opening, building or sending leads
 * instead to the failure dialog, whose action slides in the high score scene.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender3 implements Runnable
{
    private final String address;
    private final String payload;
    
    SmsSender3(final String address, final String payload) {
        this.address = address;
        this.payload = payload;
    }
    
    @Override
    public final void run() {
        try {
            Dialog.show("Vui lòng chờ", null, null, new ResumeDialogCallback(this), 0);
            // The same address string is used both to open the connection and as the message's
            // destination.
            final MessageConnection messageConnection = (MessageConnection)Connector.open(this.address);
            final TextMessage textMessage = (TextMessage)messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
            textMessage.setAddress(this.address);
            textMessage.setPayloadText(this.payload);
            messageConnection.send(textMessage);
            // Lives are set to 15, not added to, and only after send returns without an exception.
            Player2.lives = 15;
            LevelScreen.saveInt("mang", Player2.lives);
            Dialog.show("Chúc mừng bạn đã có thêm 15 mạng để tiếp tục chơi", null, null, new SmsSuccessCallback(this), 0);
        }
        catch (Exception ex) {
            Dialog.show("Tin nhắn gửi không thành công", null, null, new SmsFailureCallback(this), 0);
        }
    }
}
