import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Đối tượng có hiệu ứng nảy
public final class BouncingItem extends Entity {
    /**
     * Four images; imageIndex picks one, and HelpScreen draws index 3 as a backdrop.
     */
    public static Image[] backgroundImages; // Danh sách hình nền của các đối tượng nảy
    private static int[] backgroundWidths; // Chiều rộng của từng hình nền
    private static int[] backgroundHeights; // Chiều cao của từng hình nền
    public int bounceDamping; // Biến quản lý hiệu ứng nảy
    public static BouncingItem lastCreated; // Đối tượng nảy được tạo cuối cùng

    // Hàm tải hình nền cho các đối tượng nảy
    public static void loadBackgrounds() {
        try {
            if (backgroundImages == null) {
                backgroundImages = new Image[4];
                backgroundWidths = new int[4];
                backgroundHeights = new int[4];
                for (int i = 0; i < backgroundImages.length; i++) {
                    backgroundImages[i] = Image.createImage(
                            new StringBuffer().append("/bk/bk")
                                    .append(i).append(".png").toString());
                    backgroundWidths[i] = backgroundImages[i].getWidth();
                    backgroundHeights[i] = backgroundImages[i].getHeight();
                }
            }
        } catch (Exception ex) {
        }
    }

    // Hàm khởi tạo đối tượng nảy với tọa độ và trạng thái ban đầu
    public BouncingItem(int x, int y, int speed, int directionState) {
        this.left = x;
        this.top = y;
        // stepY is used as the vertical speed and imageIndex as both the image index and the bounce
        // kind.
        this.stepY = speed;
        this.imageIndex = directionState;
        this.bounceDamping = 20;
        lastCreated = this;
    }

    // Vẽ đối tượng nảy lên màn hình
    public final void paint(Graphics g) {
        g.drawImage(backgroundImages[this.imageIndex], this.left, this.top, Graphics.BOTTOM | Graphics.HCENTER);
    }

    //Cập nhật trạng thái đối tượng, bao gồm chuyển động nảy
    public final void update() {
        // stepX is the horizontal step per tick.
        this.left += this.stepX;
        this.top += this.stepY;

        // Gravity adds 2 while the speed is below 20, so speed tops out at 20 or 21 (19 becomes
        // 21).
        if (this.stepY < 20) {
            this.stepY += 2;
        }

        int upperFloorOffset = 0;
        int bottomFloorOffset = 0;
        // Screens narrower than 208 raise the floor by 14 for kind 0 and by 10 for kinds 1 and 2.
        if (GameCanvas.screenWidth < 208) {
            bottomFloorOffset = -14;
            upperFloorOffset = -10;
        }

        // Kiểm tra nếu đối tượng chạm đến giới hạn và nảy lên
        if (this.imageIndex == 0) {
            // The floor for kind 0 is screenHeight/2 + 117; on a 208 high screen that is 221.
            if (this.top >= GameCanvas.screenHeight / 2 - 8 + 125
                    + bottomFloorOffset) {
                // Each landing rebounds at 4/5 of the damping, which shrinks the same way: 20
                // gives rebounds of 16, 12, 9, 7, 5, 4, 3, 2, 1, 0.
                this.stepY = (-this.bounceDamping << 2) / 5;
                this.bounceDamping = (this.bounceDamping << 2) / 5;
                // Once the rebound is 0 the item snaps to the floor on every landing and so comes
                // to rest.
                if (this.stepY == 0) {
                    this.top = GameCanvas.screenHeight / 2 - 8 + 125
                            + bottomFloorOffset;
                    return;
                }
            }
        } else if (this.imageIndex == 1 || this.imageIndex == 2) {
            // Kinds 1 and 2 bounce at a third of the screen height; any other kind, such as 3, has
            // no floor and keeps falling.
            if (this.top >= GameCanvas.screenHeight / 3 + upperFloorOffset) {
                this.stepY = (-this.bounceDamping << 2) / 5;
                this.bounceDamping = (this.bounceDamping << 2) / 5;
                if (this.stepY == 0) {
                    this.top = GameCanvas.screenHeight / 3 + upperFloorOffset;
                }
            }
        }
    }

}
