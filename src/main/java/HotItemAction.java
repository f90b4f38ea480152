final class HotItemAction implements Action {
    HotItemAction(SmsSender sender) {
    }

    /**
     * Stores Player2.trapItemCount under "item nhot", then closes the dialog.
     */
    public final void execute() {
        LevelScreen.saveInt("item nhot", Player2.trapItemCount);
        Dialog.dismiss();
    }
}
