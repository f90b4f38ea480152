// Đóng hộp thoại
final class CloseDialogAction implements Action {
    CloseDialogAction(Player2 player) {
    }

    /**
     * Goes through Dialog.dismiss, which also clears busy and pressed-key flags.
     */
    public final void execute() {
        Dialog.dismiss();
    }
}
