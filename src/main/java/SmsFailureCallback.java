final class SmsFailureCallback implements Action
{
    /**
     * On failure the dialog closes and the high score scene slides in.
     */
    SmsFailureCallback(final SmsSender3 smsSender3) {
    }
    
    @Override
    public final void execute() {
        Dialog.dismiss();
        IntroTransition.slidingIn = true;
        GameCanvas.highScoreScene.activate();
    }
}
