final class ShowItemAction
    implements Action
{

    ShowItemAction(SmsSender2 sMSSender)
    {
    }

    public final void perform()
    {
        // Passes the current invisibleItemCount to LevelScreen.sendMessage, then closes the
        // dialog.
        LevelScreen.sendMessage("item tang hinh", Player2.invisibleItemCount);
        Dialog.dismiss();
    }
}
