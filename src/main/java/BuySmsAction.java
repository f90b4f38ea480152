final class BuySmsAction implements Action {
    BuySmsAction(Player2 player) {
    }

    /**
     * The player argument is ignored; this only forwards these two fixed strings to
     * Player2.saveRecord.
     */
    public final void execute() {
        Player2.saveRecord("TEA BUY GIAICUUMEOCON", "sms://6555");
    }
}
