/*
 * Shows two pages of help text in a dialog over a fixed backdrop, framed by two doors that slide
 * apart and back together. activate makes this the current scene and shows page 0. Each update
 * handles key 12 (close) and key 13 (next page), then steps the opening slide while transitioning
 * is set, or the closing slide while closing is set. When the closing slide reaches the centre,
 * the menu scene is activated. The frame images loaded here are shared with Dialog, which draws
 * them behind every message.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Màn hình hướng dẫn trò chơi
public final class HelpScreen extends Screen {
    public static Image backgroundImage;
    /**
     * Dialog draws index 1 behind one-line messages and index 0 otherwise, and wraps text to index
     * 0's width minus 14.
     */
    public static Image[] frameImages;
    private static int[] frameWidths;
    private static int[] frameHeights;
    /**
     * While true, update widens slideOffset by 6 per tick up to half the screen width and then
     * clears it.
     */
    public static boolean transitioning = false;
    private static boolean closing = false;
    /**
     * Distance of each door from the centre line: 0 means closed, screenWidth / 2 means fully
     * open. It is static, so its value carries over between activations.
     */
    private static int slideOffset = 0;
    private static String[] helpTexts;
    /**
     * Cycles between 0 and 1, the two entries of helpTexts.
     */
    private int helpPage = 0;

    static {
        // Khởi tạo
        try {
            backgroundImage = Image.createImage("/hinh_nen0.png");

            // The guard builds the arrays once; if an image fails to load, the exception skips the
            // remaining entries and is swallowed.
            if (frameImages == null) {
                frameImages = new Image[2];
                frameWidths = new int[2];
                frameHeights = new int[2];
                for (int i = 0; i < frameImages.length; i++) {
                    frameImages[i] = Image.createImage(
                            new StringBuffer().append("/khung_go/khung")
                                    .append(i).append(".png").toString());
                    frameWidths[i] = frameImages[i].getWidth();
                    frameHeights[i] = frameImages[i].getHeight();
                }
            }
        } catch (Exception exception) {
        }

        helpTexts = new String[] {
                "Dùng phím: lên (2), xuống (8), trái (4), phải (6): di chuyển Chú mèo để tìm chìa khóa, tránh những con quái vật, giải cứu mèo con và đưa về nhà.",
                "Dùng phím (9) tạo khả năng tàng hình, phím (7) để nhốt con quái vật lại. Hết mạng bạn hãy nhắn tin chỉ với 15.000 vnd: 15 mạng. Chúc bạn may mắn nhé." };
    }

    // Cập nhật trạng thái màn hình
    public final void update() {
        // The help dialogs are shown with null listeners, so this passes keys on only when some
        // other dialog with listeners is open.
        if (Screen.busy) {
            Screen.handlePendingKeys();
        }

        // Key 12 is checked first, so it wins when both keys are pressed.
        if (GameCanvas.keyPressedFlags[12]) { // Đóng
            closing = true;
            Dialog.dismiss();
        } else if (GameCanvas.keyPressedFlags[13]) { // Tiếp
            // Page 1 wraps to 0, so Next on the last page shows the first page again.
            this.helpPage++;
            if (this.helpPage > 1) {
                this.helpPage = 0;
            }
            Dialog.show(helpTexts[this.helpPage], null, null, null, 0);
        }

        GameCanvas.clearKeys();

        // Hiệu ứng trượt mở (opening animation)
        if (transitioning) {
            slideOffset += 6;
            // At half the width the left door's right edge sits at x = 0 and the right door's left
            // edge at screenWidth, so both are just off screen.
            if (slideOffset >= GameCanvas.screenWidth / 2) {
                slideOffset = GameCanvas.screenWidth / 2;
                transitioning = false;
            }
            // Returning here defers the closing check, so a close requested during the opening
            // slide starts only after the doors are fully open.
            return;
        } else if (closing) { // Hiệu ứng đóng lại (closing animation)
            // When the doors meet, control passes back to the menu scene; closing is cleared
            // last, so this runs only once.
            slideOffset -= 6;
            if (slideOffset <= 0) {
                slideOffset = 0;
                // Sets the flag the menu reads before the menu scene becomes current.
                MenuScreen.doorOpening = true;
                GameCanvas.menuScene.activate();
                MenuScreen.instance.addButtons();
                closing = false;
            }
            return;
        }
    }

    // Vẽ màn hình hướng dẫn
    public final void paint(Graphics graphics) {
        graphics.setColor(4434662);
        graphics.fillRoundRect(0, 0, GameCanvas.screenWidth,
                GameCanvas.screenHeight, 0, 0);
        graphics.drawImage(backgroundImage, GameCanvas.screenWidth / 2,
                GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        // Item image 3 doubles as the help backdrop, so BouncingItem.loadBackgrounds must have
        // loaded it before this paint runs.
        graphics.drawImage(BouncingItem.backgroundImages[3],
                GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        // HUD slot images sit in the bottom corners, under the Đóng and Tiếp labels drawn below.
        graphics.drawImage(LevelScreen.hudSlotImage, 5,
                GameCanvas.screenHeight - LevelScreen.item1Height - 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(LevelScreen.hudSlotImage,
                GameCanvas.screenWidth - 5,
                GameCanvas.screenHeight - LevelScreen.item1Height - 1, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(MenuScreen.imgMenu[3],
                GameCanvas.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);

        // Vẽ hộp thoại
        Dialog.paint(graphics);
        // The labels are drawn after the dialog so they stay on top of its frame.
        TextRenderer.renderer.draw(graphics, "Tiếp",
                GameCanvas.screenWidth - 16, GameCanvas.screenHeight - 19, 1);
        TextRenderer.renderer.draw(graphics, "Đóng", 12,
                GameCanvas.screenHeight - 19, 0);

        // Vẽ hai cánh cửa trượt mở/đóng
        graphics.drawRegion(MenuScreen.doorImage, 0, 0,
                MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_MIRROR,
                GameCanvas.screenWidth / 2 - slideOffset,
                GameCanvas.screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
        // The left door is mirrored and anchored by its right edge, the right one by its left edge,
        // so at slideOffset 0 both meet at the centre line.
        graphics.drawRegion(MenuScreen.doorImage, 0, 0,
                MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_NONE,
                GameCanvas.screenWidth / 2 + slideOffset,
                GameCanvas.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);
    }

    //Kích hoạt màn hình hướng dẫn
    public final void activate() {
        // This resets only the page; slideOffset and the slide flags keep whatever values they
        // had.
        super.activate();
        this.helpPage = 0;
        Dialog.show(helpTexts[0], null, null, null, 0);
    }
}
