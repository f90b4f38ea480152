/**
 * Dismisses the open Dialog when executed; the constructor keeps no state.
 */
final class DialogCloseListener implements Action
{
 DialogCloseListener(SmsSender sender){}
 public final void execute(){Dialog.dismiss();}
}
