final class ResumeCallback implements Action
{
    /**
     * The argument is ignored; run only closes the current dialog.
     */
    ResumeCallback(final Player2 player2) {
    }
    
    @Override
    public final void run() {
        Dialog.dismiss();
    }
}
