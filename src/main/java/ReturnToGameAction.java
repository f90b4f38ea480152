/**
 * Closes the dialog and reactivates GameCanvas.battleScene; the constructor argument is ignored.
 */
final class ReturnToGameAction
    implements Action
{

    ReturnToGameAction(SmsSender2 sender)
    {
    }

    public final void execute()
    {
        Dialog.dismiss();
        GameCanvas.battleScene.activate();
    }
}
