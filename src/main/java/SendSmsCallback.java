/**
 * Action that sends a fixed text to a fixed SMS address; its argument is ignored.
 */
final class SendSmsCallback implements Action
{
    SendSmsCallback(final LevelScreen levelScreen) {
    }
    
    @Override
    public final void execute() {
        LevelScreen.sendMessage("TEA BUY GIAICUUMEOCON", "sms://6755");
    }
}
