import javax.microedition.lcdui.Graphics;

// Hộp thoại hiển thị thông báo và nút Có/Không/Ok
public final class Dialog {
    /**
     * show must run before paint, because paint reads the length of this array.
     */
    private static String[] messageLines; // Dòng thông báo
    public static Action yesListener; // Hành động khi chọn Có
    public static Action noListener; // Hành động khi chọn Không
    public static Action okListener; // Hành động khi chọn Ok
    /**
     * paint draws the box and text only while this is 0; show resets it to 0.
     */
    private static int phase = 0; // Pha hiển thị
    private static int textTopY; // Vị trí Y bắt đầu của văn bản

    // Vẽ hộp thoại
    public static void paint(Graphics graphics) {
        if (phase == 0) {
            // Vẽ hình nền của hộp thoại
            if (messageLines.length == 1) {
                graphics.drawImage(HelpScreen.frameImages[1],
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                graphics.drawImage(HelpScreen.frameImages[0],
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // Vẽ từng dòng văn bản
            for (int i = 0; i < messageLines.length; i++) {
                int y = textTopY + 20 * i;
                TextRenderer.renderer.draw(graphics, messageLines[i],
                        GameCanvas.screenWidth / 2, y, 2);
            }
        }

        // Vẽ nút Có
        if (yesListener != null) {
            TextRenderer.renderer.draw(graphics, "Có", 20,
                    GameCanvas.screenHeight - 18, 0);
        }

        // Vẽ nút Không
        if (noListener != null) {
            TextRenderer.renderer.draw(graphics, "Không",
                    GameCanvas.screenWidth - 45, GameCanvas.screenHeight - 18,
                    0);
        }

        // Vẽ nút Ok
        if (okListener != null) {
            TextRenderer.renderer.draw(graphics, "OK",
                    GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 20,
                    2);
        }
    }

    // Hiển thị hộp thoại với thông báo và các nút
    public static void show(String message, Action yesAction,
                            Action noAction, Action okAction, int unused) {
        // While busy is set, screens pass keys through Screen.handlePendingKeys.
        Screen.busy = true;
        // Lines are wrapped 14 px narrower than frame 0 so text stays inside the box.
        messageLines = TextRenderer.renderer.wrap(message,
                HelpScreen.frameImages[0].getWidth() - 14);

        // Tính vị trí Y bắt đầu của văn bản dựa trên số dòng
        if (messageLines.length == 1) {
            textTopY = GameCanvas.screenHeight / 2
                    - TextRenderer.renderer.getLineHeight() / 2;
        } else {
            // Centres the 20 px rows: for height 208 and 3 lines, 104 - 30 + 2 = 76, giving rows
            // at 76, 96 and 116.
            textTopY = GameCanvas.screenHeight / 2
                    - 20 * messageLines.length / 2 + 2;
        }

        yesListener = yesAction;
        noListener = noAction;
        okListener = okAction;
        phase = 0;
    }

    // Đóng hộp thoại
    public static void dismiss() {
        // messageLines and phase are left as they are, so paint keeps drawing the last box; only
        // the buttons disappear.
        yesListener = null;
        noListener = null;
        okListener = null;
        Screen.busy = false;
        // Clears flags so the key that closed the dialog is not seen again.
        GameCanvas.clearPressedFlags();
    }
}
