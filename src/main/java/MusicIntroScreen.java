import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Màn hình giới thiệu âm thanh
public final class MusicIntroScreen extends Screen {
	private static int frameTick; // Bộ đếm khung hình
	private static int[] frameWidths; // Chiều rộng từng khung hình
	private static int[] frameHeights; // Chiều cao từng khung hình
	private static Image[] images; // Danh sách hình ảnh
	private int frame; // Khung hình hiện tại
	private static Vector sprites = new Vector(); // Danh sách các đối tượng hoạt hình
	/**
	 * Image 0 holds two frames stacked vertically, so its frame height is half the image height;
	 * images 1 and 2 are single frames.
	 */
	private static int[] frameRows = new int[] { 2, 1, 1 }; // Số hàng khung hình của từng hình ảnh

	// Tải hình ảnh cho màn hình giới thiệu âm thanh
	public static void loadImages() {
		try {
			// Loaded once; a failure is swallowed and leaves later images null.
			if (images == null) {
				images = new Image[3];
				frameWidths = new int[3];
				frameHeights = new int[3];
				for (int i = 0; i < images.length; i++) {
					images[i] = Image.createImage(new StringBuffer().append("/music/music").append(i).append(".png")
							.toString());
					frameWidths[i] = images[i].getWidth();
					frameHeights[i] = images[i].getHeight() / frameRows[i];
				}
			}
		} catch (Exception exception) {
		}
	}

	// Cập nhật trạng thái của màn hình âm thanh
	public final void update() {
		// The frame toggles every 6 ticks, but since 100 is not a multiple of 6, the toggle after
		// tick 96 comes at tick 0, only four ticks later.
		frameTick = (frameTick + 1) % 100;

		if (frameTick % 6 == 0) {
			frame++;
			if (frame > 1) {
				frame = 0;
			}
		}

		for (int i = 0; i < sprites.size(); i++) {
			Entity entity = (Entity) sprites.elementAt(i);
			entity.update();
		}

		// Key 12 turns music on and starts /m00; key 13 goes to the menu scene with music left as
		// it was.
		if (GameCanvas.keyPressedFlags[12]) {
			MusicPlayer.enabled = true;

			MusicPlayer.play("/m00");
			MenuScreen.doorOpening = true;
			GameCanvas.menuScene.activate();
		} else if (GameCanvas.keyPressedFlags[13]) {
			GameCanvas.menuScene.activate();
			MenuScreen.doorOpening = true;
		}
		GameCanvas.clearKeys();
	}

	// Vẽ màn hình giới thiệu âm thanh
	public final void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.drawRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.drawImage(images[1], 5, GameCanvas.screenHeight - images[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(images[2], GameCanvas.screenWidth - images[2].getWidth() - 5,
				GameCanvas.screenHeight - images[2].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
		// frame selects row 0 or 1 of image 0, drawn bottom-centred.
		graphics.drawRegion(images[0], 0, frameHeights[0] * frame, frameWidths[0], frameHeights[0], Sprite.TRANS_NONE,
				GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);

		for (int i = 0; i < sprites.size(); i++) {
			Entity entity = (Entity) sprites.elementAt(i);
			entity.paint(graphics);
		}
	}
}
