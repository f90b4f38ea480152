/**
 * Action that saves the current lives under "mang" again, then closes the dialog.
 */
final class SmsSuccessCallback implements Action
{
    SmsSuccessCallback(final SmsSender3 smsSender3) {
    }
    
    @Override
    public final void execute() {
        LevelScreen.saveInt("mang", Player2.lives);
        Dialog.dismiss();
    }
}
