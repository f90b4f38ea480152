/**
 * When executed, closes the current dialog through Dialog.dismiss and does nothing else.
 */
final class StartGameAction implements Action
{
  StartGameAction(LevelScreen levelScreen) {}
  
  public final void execute()
  {
    Dialog.dismiss();
  }
}
