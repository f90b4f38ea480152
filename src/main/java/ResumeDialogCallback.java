final class ResumeDialogCallback implements Action
{
    /**
     * The argument is ignored; execute only closes the current dialog.
     */
    ResumeDialogCallback(final SmsSender3 smsSender3) {
    }
    
    @Override
    public final void execute() {
        Dialog.dismiss();
    }
}
