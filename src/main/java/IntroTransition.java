/*
 * Draws the high score panel behind a pair of doors and animates those doors between that panel
 * and the menu. Code elsewhere sets slidingIn, and the doors then open 6 pixels per update until
 * each is half a screen width from centre. The key flag at index 5 sets slidingOut, which closes
 * the doors and, once they meet, hands control to the menu scene. All state is static, so a single
 * transition is shared. paint draws the background, title, five player score rows and a close
 * label, then the doors last so they cover everything beneath.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class IntroTransition extends Screen
{
    public static boolean slidingIn;
    private static boolean slidingOut;
    private static int slideOffset;
    
    static {
        IntroTransition.slidingIn = false;
    }
    
    public final void update() {
        if (GameCanvas.keyPressedFlags[5]) {
            IntroTransition.slidingOut = true;
        }
        // A close request made while the doors are still opening stays in slidingOut and is only
        // acted on after slidingIn finishes.
        GameCanvas.clearKeys();
        if (IntroTransition.slidingIn) {
            // Example: on a 176-pixel-wide screen the offset climbs 6, 12, …, 84, 90, then is
            // clamped to 88, leaving the doors fully apart and slidingIn cleared.
            if ((IntroTransition.slideOffset += 6) >= GameCanvas.screenWidth / 2) {
                IntroTransition.slideOffset = GameCanvas.screenWidth / 2;
                IntroTransition.slidingIn = false;
            }
        }
        else if (IntroTransition.slidingOut) {
            if ((IntroTransition.slideOffset -= 6) <= 0) {
                IntroTransition.slideOffset = 0;
                // Only after the doors meet does control pass to menuScene, with the menu door
                // animation and buttons.
                MenuScreen.doorOpening = true;
                GameCanvas.menuScene.activate();
                MenuScreen.instance.addButtons();
                IntroTransition.slidingOut = false;
            }
            GameCanvas.clearKeys();
        }
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setColor(4434662);
        graphics.fillRoundRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 0);
        graphics.drawImage(HelpScreen.backgroundImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        // Screens narrower than 208 put the title's bottom at a fixed y of 35, while wider ones
        // use a sixth of the height plus 10.
        if (GameCanvas.screenWidth < 208) {
            graphics.drawImage(MenuScreen.imgMenu[2], GameCanvas.screenWidth / 2, 35, Graphics.BOTTOM | Graphics.HCENTER);
        }
        else {
            graphics.drawImage(MenuScreen.imgMenu[2], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 6 + 10, Graphics.BOTTOM | Graphics.HCENTER);
        }
        graphics.drawImage(BouncingItem.backgroundImages[3], GameCanvas.screenWidth / 2 - 1, GameCanvas.screenHeight / 2 + 12, Graphics.HCENTER | Graphics.VCENTER);
        // Rows start 50 pixels above centre and sit 27 apart; i % 5 equals i here because i stays
        // below 5.
        for (int i = 0; i < 5; ++i) {
            TextRenderer.renderer.draw(graphics, new StringBuffer("Player ").append(i + 1).toString(), GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight / 2 - 50 + i % 5 * 27, 0);
            // Scores come from Player2.topScores and are drawn 50 to the right of centre, while
            // the labels sit 50 to the left.
            TextRenderer.renderer.draw(graphics, new StringBuffer(String.valueOf(Player2.topScores[i])).append(" ").toString(), GameCanvas.screenWidth / 2 + 50, GameCanvas.screenHeight / 2 - 50 + i % 5 * 27, 1);
        }
        // The slot image's top sits item1Height + 1 above the bottom edge, and the close label is
        // drawn over it 19 pixels from the bottom.
        graphics.drawImage(LevelScreen.hudSlotImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - LevelScreen.item1Height - 1, Graphics.TOP | Graphics.HCENTER);
        TextRenderer.renderer.draw(graphics, "Đóng", GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 19, 2);
        // The mirrored left door's right edge and the right door's left edge meet at centre when
        // slideOffset is 0.
        graphics.drawRegion(MenuScreen.doorImage, 0, 0, MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_MIRROR, GameCanvas.screenWidth / 2 - IntroTransition.slideOffset, GameCanvas.screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
        graphics.drawRegion(MenuScreen.doorImage, 0, 0, MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_NONE, GameCanvas.screenWidth / 2 + IntroTransition.slideOffset, GameCanvas.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);
    }
}
