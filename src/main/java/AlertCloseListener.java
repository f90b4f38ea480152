/**
 * Dismisses the open Dialog when executed; the sender argument is not stored.
 */
final class AlertCloseListener implements Action
{
 AlertCloseListener(SmsSender2 sender){}
 public final void execute(){Dialog.dismiss();}
}
