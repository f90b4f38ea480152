final class BuySmsAction implements Action {
    BuySmsAction(Player2 player) {
    }

    /**
     * The player argument is ignored; this only forwards these two fixed strings to
     * Player2.buyInvisibleItems.
     */
    public final void execute() {
        Player2.buyInvisibleItems("TEA BUY GIAICUUMEOCON", "sms://6555");
    }
}
