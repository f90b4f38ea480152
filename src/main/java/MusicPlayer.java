import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/*
 * thu vien phat am thanh
 */

//them music and playersound
public final class MusicPlayer
{
 private static MusicPlayer instance = null;//thuc the cua lop MusicPlayer
 private Player player;
 private String currentName="";// ten ban nhac hien tai dang phat am thanh
 protected MusicPlayer(){}
 private static MusicPlayer getInstance()
 {
  if(instance == null){instance = new MusicPlayer();}//neu chua co thi khoi tao
  return instance;
 }
//phuong thuc tinh, thuoc lop
 //goi den phuong thuc nay moi phat được nhạc
 public static void play(String name)
 {
  // name is a resource path without ".mid". Nothing happens while enabled is false, and any
  // failure is only logged.
  MusicPlayer mp=MusicPlayer.getInstance();
  if(enabled)
  {
   try
   {
	  //mp da tro toi instance
    if(mp.currentName.equals(name))//neu lai la ban dang choi
    {
     mp.player.stop();
     mp.player.start();
    }//nếu khac bai nhac, dang su dung
    else
    {
     // The old player is closed before the new one is created, so only one player stays open.
     if(mp.player!=null){mp.player.stop();mp.player.close();}//ding ban cu
     mp.player =     Manager.createPlayer("".getClass().getResourceAsStream(name+".mid"),"audio/midi");//be midi file nhac
     mp.player.realize();
       // Controls exist only after realize, so this must follow it.
       VolumeControl vc = (VolumeControl) mp.player.getControl("VolumeControl"); //điều khiển âm thanh độ ồn
      vc.setLevel(100);//cài đặt mức âm lượng cho Player
     mp.player.setLoopCount(-1);//lặp vô hạn
     mp.player.prefetch();//them nạp vào bộ nhớ
     mp.player.start();//phát bài nhạc
     // Set last, so a failed load is tried again on the next call with the same name.
     mp.currentName=name;//gán lại tên bài nhạc đang phát trong nhạc trong, phục vụ cho câu lệnh đầu tiên
    }
   }
   catch(Exception ex){System.out.println("loi load file audio");}
  }
 }
// loai bỏ nhạc
 public static void stop() throws MediaException
 {
  // Also gated on enabled, so turning enabled off before calling stop leaves the track playing.
  if(enabled)
  {
   MusicPlayer mp = MusicPlayer.getInstance();
   if(mp.player!=null){try{mp.player.stop();}catch(MediaException ex){}}
  }
 }

 public static boolean enabled;
}
