/**
 * Action that closes the dialog and then makes the battle scene current; the sender argument is
 * ignored.
 */
final class ReturnAction implements Action {
    ReturnAction(SmsSender sender) {
    }

    public final void execute() {
        Dialog.dismiss();
        GameCanvas.battleScene.activate();
    }
}
