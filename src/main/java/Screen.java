import javax.microedition.lcdui.Graphics;

// Màn hình hiển thị của trò chơi
public class Screen {
    /**
     * True while a Dialog is shown; screens then route keys through handlePendingKeys.
     */
    public static boolean busy; // Trạng thái bận

    // Cập nhật trạng thái màn hình
    public void update() {
    }

    // Vẽ nội dung màn hình
    public void paint(Graphics graphics) {
    }

    // Xử lý các sự kiện hộp thoại đang mở
    public static void handlePendingKeys() {
        // Key 12 is Yes, 13 is No, 5 is OK. Each flag is cleared before execute so the screen's
        // own update does not see it, and dismiss runs after execute, clearing any dialog buttons
        // the action just set up.
        if (Dialog.yesListener != null
                && GameCanvas.keyPressedFlags[12]) {
            GameCanvas.keyPressedFlags[12] = false;
            Dialog.yesListener.execute();
            Dialog.dismiss();
        }

        if (Dialog.noListener != null
                && GameCanvas.keyPressedFlags[13]) {
            GameCanvas.keyPressedFlags[13] = false;
            Dialog.noListener.execute();
            Dialog.dismiss();
        }

        if (Dialog.okListener != null
                && GameCanvas.keyPressedFlags[5]) {
            GameCanvas.keyPressedFlags[5] = false;
            Dialog.okListener.execute();
            Dialog.dismiss();
        }
    }

    // Kích hoạt màn hình
    public void activate() {
        // Subclasses call this first to become the current scene.
        GameCanvas.currentScene = this;
    }
}
