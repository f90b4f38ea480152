import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Runs on its own thread because opening and sending block.
 */
final class SmsSender2 implements Runnable
{//đối tượng luồng riêng, đơn  giản chỉ cần run()
 private final String address;//địa chỉ code SMS, số điện thoại
 private final String text;// noi dung tin nhan
 SmsSender2(String address, String text){this.address=address;this.text=text;}
 public final void run(){
	 MessageConnection m;
	 TextMessage t;
 try
 {
	 Dialog.show("Vui lòng chờ",null,null, new AlertCloseListener(this), 0);// thông báo chờ
  // address serves both as the connection URL and the message destination.
  m = (MessageConnection)Connector.open(address);// kết nối với đối tượng ở xa máy chủ
  (t=(TextMessage)m.newMessage(MessageConnection.TEXT_MESSAGE)).setAddress(address);
  t.setPayloadText(text);
  m.send(t);// gửi tin nhắn với địa chỉ số điện thoại
   // Changed only after send returns. A positive count is kept as is; otherwise it becomes 5.
   Player2.invisibleItemCount=Player2.invisibleItemCount>0?Player2.invisibleItemCount:5;//tang vật phẩm
  Dialog.show("Chúc mừng bạn đã có thêm 5 vật phẩm tàng hình để tiếp tục chơi",null,null, new ShowItemAction(this), 0);
 }
 catch(Exception e){Dialog.show("Tin nhắn gửi không thành công",null,null, new ReturnToGameAction(this), 0);}
 }
}
