final class ShowItemAction
    implements Action
{

    ShowItemAction(SmsSender2 sender)
    {
    }

    public final void execute()
    {
        // Stores the current invisibleItemCount under "item tang hinh", then closes the dialog.
        LevelScreen.saveInt("item tang hinh", Player2.invisibleItemCount);
        Dialog.dismiss();
    }
}
