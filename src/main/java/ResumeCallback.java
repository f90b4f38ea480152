final class ResumeCallback implements Action
{
    /**
     * The argument is ignored; execute only closes the current dialog.
     */
    ResumeCallback(final Player2 player2) {
    }
    
    @Override
    public final void execute() {
        Dialog.dismiss();
    }
}
