/**
 * When executed, passes a fixed message text and sms destination to Player2.buyTrapItems.
 */
final class SmsAction implements Action {
    SmsAction(Player2 player) {
    }

    public final void execute() {
        Player2.buyTrapItems("TEA BUY GIAICUUMEOCON", "sms://6555");
    }
}
