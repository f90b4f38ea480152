import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Hoạt cảnh hai khung hình
public final class AnimatedSprite extends Entity {
    /**
     * Two frames stacked vertically; this must be set before any sprite is painted.
     */
    public static Image frameImage; // Hình ảnh các khung hoạt cảnh
    public static int frameWidth; // Chiều rộng của mỗi khung
    public static int frameHeight; // Chiều cao của mỗi khung
    private int frameIndex; // Chỉ số khung hiện tại

    // Khởi tạo hoạt cảnh với tọa độ
    public AnimatedSprite(int x, int y) {
        this.left = x;
        this.top = y;
        this.frameIndex = 0;
    }

    // Vẽ hoạt cảnh lên màn hình
    public final void paint(Graphics g) {
        g.drawRegion(frameImage, 0, this.frameIndex * frameHeight,
                frameWidth, frameHeight, Sprite.TRANS_NONE, this.left, this.top, Graphics.HCENTER | Graphics.VCENTER);
    }

    // Cập nhật hoạt cảnh
    public final void update() {
        // Driven by the shared LevelScreen.frameCounter, so all sprites switch frames together,
        // every fourth count.
        if (LevelScreen.frameCounter % 4 == 0) {
            this.frameIndex++;
            if (this.frameIndex > 1) {
                this.frameIndex = 0;
            }
        }
    }

    // Lấy tọa độ X cạnh trái của hoạt cảnh
    public final int getX() {
        // The bounds treat left as the horizontal centre and top as the bottom edge.
        return this.left - frameWidth / 2;
    }

    // Lấy tọa độ X cạnh phải của hoạt cảnh
    public final int getRight() {
        // Returns the right edge, left plus half the frame width.
        return this.left + frameWidth / 2;
    }

    // Lấy tọa độ Y cạnh trên của hoạt cảnh
    public final int getY() {
        return this.top - frameHeight;
    }

    // Lấy tọa độ Y cạnh dưới của hoạt cảnh
    public final int getBottom() {
        // Returns top unchanged, the bottom edge of these bounds.
        return this.top;
    }
}
