/*
 * Saves the player's lives and two item counts under fixed keys, stops the current music, sets
 * LevelScreen.gameEnding, then starts the "/m00" track.
 */
import javax.microedition.media.MediaException;

final class PlayMusicAction implements Action
{
  PlayMusicAction(LevelScreen levelScreen) {}
  
  public final void execute()
  {
    LevelScreen.saveInt("mang", Player2.lives);
    LevelScreen.saveInt("item nhot", Player2.trapItemCount);
    LevelScreen.saveInt("item tang hinh", Player2.invisibleItemCount);
    try
    {
      MusicPlayer.stop();
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    LevelScreen.gameEnding = true;
    MusicPlayer.play("/m00");
  }
}
