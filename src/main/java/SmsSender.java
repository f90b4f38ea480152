/*
 * Runs an SMS send: it shows a dialog, opens a MessageConnection to address and sends text. On
 * success it tops up Player2.trapItemCount and shows a dialog carrying HotItemAction. Any
 * exception shows a dialog carrying ReturnAction.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable
{

    SmsSender(String address, String content)
    {
        this.address = address;
        text = content;
    }

    public final void run()
    {
        try
        {
            Dialog.show("Vui l\u00f2ng ch\u1edd", null, null, new DialogCloseListener(this), 0);

            // address serves both as the connection URL for Connector.open and as the message
            // destination.
            MessageConnection smsConn = (MessageConnection) Connector.open(address); 
            TextMessage smsMsg = (TextMessage) smsConn.newMessage(MessageConnection.TEXT_MESSAGE);
            smsMsg.setAddress(address);
            smsMsg.setPayloadText(text);
            smsConn.send(smsMsg);
            // Refills to 5 only when the count is zero or below; a positive count is left
            // unchanged rather than increased.
            if(Player2.trapItemCount <= 0)
            {
                Player2.trapItemCount = 5;
            }
            Dialog.show("Ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 c\u00f3 th\u00eam 5 v\u1eadt ph\u1ea9m nh\u1ed1t tr\u00f9m \u0111\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i", null, null, new HotItemAction(this), 0);
        }
        catch(Exception e)
        {
            Dialog.show("Tin nh\u1eafn g\u1eedi kh\u00f4ng th\u00e0nh c\u00f4ng", null, null, new ReturnAction(this), 0);
        }
    }

    private final String address;
    private final String text;
}
