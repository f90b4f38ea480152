/*
 * Level-select map: a background with ten stars, one per level, that the view scrolls toward with
 * easing until the current level's star sits at a fixed spot on screen. The constructor loads the
 * images, works out the view and tile-window sizes, and resets scrolling to the origin. Each
 * update eases the scroll, reads keys only once the doors are fully open, counts down the blink
 * timer and steps the door slide. Key 5 starts the closing slide. When the doors meet, the battle
 * scene is activated and the level is reset. paint draws the background and stars under the scroll
 * offset and the doors in screen coordinates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Màn hình chọn cấp độ trò chơi
public final class LevelSelectScreen extends Screen {
    private static int screenWidth; // Chiều rộng màn hình
    private static int screenHeight; // Chiều cao màn hình
    private static int halfWidth; // Nửa chiều rộng
    /**
     * Two thirds of the screen height; the scroll target places the current star at this screen
     * height, just as halfWidth centres it horizontally.
     */
    private static int horizonY; // Vị trí tầm nhìn Y
    /**
     * Counts down once per update; the current star is drawn only on even values, so it flashes
     * while positive and stays shown at 0.
     */
    public static int blinkTimer; // Bộ đếm nhấp nháy
    /**
     * First tile column and row under the scroll; lastColumn and lastRow extend them by the
     * visible counts, clamped to the TileMap size during easing.
     */
    private static int tileColumn; // Cột của ô gạch
    private static int tileRow; // Hàng của ô gạch
    private static int visibleColumns; // Số cột hiển thị
    private static int visibleRows; // Số hàng hiển thị
    private static int lastColumn; // Cột cuối
    private static int lastRow; // Hàng cuối
    private static int targetX; // Tọa độ X mục tiêu
    private static int targetY; // Tọa độ Y mục tiêu
    private static int deltaX; // Độ chênh lệch X
    private static int deltaY; // Độ chênh lệch Y
    /**
     * Fixed-point accumulators with 4 fractional bits; only the low 4 bits carry over from one
     * tick to the next.
     */
    private static int velocityX; // Vận tốc X
    private static int velocityY; // Vận tốc Y
    private static int scrollX; // Cuộn ngang
    private static int scrollY; // Cuộn dọc
    /**
     * Largest scroll that keeps the background covering the screen; 0 when the background is
     * smaller than the screen.
     */
    private static int maxScrollX; // Cuộn tối đa theo X
    private static int maxScrollY; // Cuộn tối đa theo Y
    private static Image backgroundImage; // Hình nền
    private static Image[] starImages; // Hình sao
    /**
     * Door distance from the centre line, as in the help screen: 0 closed, screenWidth / 2 fully
     * open.
     */
    private static int slideOffset; // Độ trượt ngang
    public static boolean starting; // Trạng thái khởi đầu
    private static boolean closing; // Trạng thái đóng
    /**
     * Star positions for levels 0 to 9, indexed by LevelScreen.level and laid out around the
     * screen centre at construction time.
     */
    private int[] starXs;
    private int[] starYs;
    private static int[] starWidths; // Chiều rộng của hình sao
    private static int[] starHeights; // Chiều cao của hình sao

    static {
        starting = false;
        closing = false;
    }

    public LevelSelectScreen() {
        // These offsets read GameCanvas.screenWidth and screenHeight, so the screen size must be
        // known before this constructor runs; star 7 uses a fixed Y of 35.
        this.starXs = new int[] {
                GameCanvas.screenWidth / 2 + 50,
                GameCanvas.screenWidth / 2,
                GameCanvas.screenWidth / 2 - 25,
                GameCanvas.screenWidth / 2 - 75,
                GameCanvas.screenWidth / 2 - 80,
                GameCanvas.screenWidth / 2 - 80,
                GameCanvas.screenWidth / 2 - 50,
                GameCanvas.screenWidth / 2,
                GameCanvas.screenWidth / 2 + 50,
                GameCanvas.screenWidth / 2 + 50 };
        this.starYs = new int[] {
                GameCanvas.screenHeight / 2 + 100,
                GameCanvas.screenHeight / 2 + 100,
                GameCanvas.screenHeight / 2 + 50,
                GameCanvas.screenHeight / 2 + 50,
                GameCanvas.screenHeight / 2,
                GameCanvas.screenHeight / 2 - 25,
                GameCanvas.screenHeight / 2 - 120,
                35,
                GameCanvas.screenHeight / 2 - 40,
                GameCanvas.screenHeight / 2 - 15 };

        // Khởi tạo hình ảnh
        try {
            // The background is reloaded on every construction, while the star images below are
            // loaded only once.
            backgroundImage = Image.createImage("/qua_man/qua_man.png");

            // Star images: 0 for passed levels, 1 for levels still ahead, 2 for the current one.
            if (starImages == null) {
                starImages = new Image[3];
                starWidths = new int[3];
                starHeights = new int[3];
                for (int i = 0; i < starImages.length; i++) {
                    starImages[i] = Image.createImage(new StringBuffer()
                            .append("/star/star")
                            .append(i).append(".png").toString());
                    starWidths[i] = starImages[i].getWidth();
                    starHeights[i] = starImages[i].getHeight();
                }
            }
        } catch (Exception exception) {
        }

        screenHeight = GameCanvas.screenHeight;
        // Stores the screen width and halves it in one step.
        halfWidth = (screenWidth = GameCanvas.screenWidth) / 2;
        horizonY = 2 * screenHeight / 3;
        // For example, a width of 176 with 16-pixel tiles gives 11 + 1 = 12 columns with no
        // remainder. A width of 180 also gives 12, then the remainder of 4 adds one more column
        // for 13.
        visibleColumns = screenWidth / TileMap.tileSize + 1;
        visibleRows = screenHeight / TileMap.tileSize + 2;
        if (screenWidth % TileMap.tileSize != 0) {
            ++visibleColumns;
        }

        // For example, a 240-wide background on a 176-wide screen allows 64 pixels of scroll.
        maxScrollX = backgroundImage.getWidth() - GameCanvas.screenWidth;
        if (GameCanvas.screenWidth > backgroundImage.getWidth()) {
            maxScrollX = 0;
        }

        // The range is 0 when the background is shorter than the screen, as for X.
        maxScrollY = Math.max(0, backgroundImage.getHeight() - GameCanvas.screenHeight);
        targetX = 0;
        scrollX = 0;
        targetY = 0;
        scrollY = 0;
        if (scrollX < 0) {
            scrollX = 0;
        }

        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
        }

        // With scroll at 0 the tile window starts at column and row 0.
        tileColumn = scrollX / TileMap.tileSize;
        tileRow = scrollY / TileMap.tileSize;
        lastColumn = tileColumn + visibleColumns;
        lastRow = tileRow + visibleRows;
        System.out.println("up dat");
    }

    // Cập nhật trạng thái màn hình
    public final void update() {
        // Easing runs only while scroll and target differ. The target is refreshed below, so a
        // level change moves the view from the next tick.
        if (scrollX != targetX || scrollY != targetY) {
            // The subtraction binds before the shift, so this is four times the remaining
            // distance. With 10 pixels left, velocity becomes 40, scroll moves 40 >> 4 = 2 and 8
            // carries over, so each tick covers about a quarter of what remains. For negative
            // values, >> rounds down and & 15 keeps the non-negative remainder, so both directions
            // split the same way.
            deltaX = targetX - scrollX << 2;
            deltaY = targetY - scrollY << 2;
            velocityX += deltaX;
            scrollX += velocityX >> 4;
            velocityX &= 15;
            velocityY += deltaY;
            scrollY += velocityY >> 4;
            velocityY &= 15;
            // If the target lies beyond the allowed range, scroll stops at the bound while the
            // easing keeps running each tick.
            if (scrollX < 0) {
                scrollX = 0;
            }

            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
            }

            if (scrollY < 0) {
                scrollY = 0;
            }

            if (scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }

            tileColumn = scrollX / TileMap.tileSize;
            tileRow = scrollY / TileMap.tileSize;
            if (tileRow < 0) {
                tileRow = 0;
            }

            lastColumn = tileColumn + visibleColumns;
            lastRow = tileRow + visibleRows;
            // The tile window is clamped to the map so it never reaches past the last row or
            // column.
            if (lastRow > TileMap.mapHeight) {
                lastRow = TileMap.mapHeight;
            }

            if (lastColumn > TileMap.mapWidth) {
                lastColumn = TileMap.mapWidth;
            }
        }

        // The target centres the current star horizontally and puts it at horizonY;
        // LevelScreen.level must be 0 to 9, the length of starXs.
        targetX = this.starXs[LevelScreen.level] - halfWidth;
        targetY = this.starYs[LevelScreen.level] - horizonY;

        try {
            // Xử lý phím; chỉ nhận phím chọn khi cửa đã mở hẳn
            keys: {
                try {
                    // During either slide, keys are cleared and ignored.
                    if (closing || starting) {
                        GameCanvas.clearKeys();
                        break keys;
                    }
                    // Before the doors are fully open, this exit skips the clear at the end of the
                    // block, so pressed flags stay pending.
                    if (slideOffset < GameCanvas.screenWidth / 2) {
                        break keys;
                    }
                    // Key 5 plays the /m1 sound and starts closing the doors.
                    if (GameCanvas.keyPressedFlags[5]) {
                        MusicPlayer.play("/m1");
                        closing = true;
                    }
                } catch (Exception exception) {
                    System.out.println("loi update key qua man");
                    exception.printStackTrace();
                }
                // Reached once the doors are open and not sliding, whether or not key 5 was
                // pressed, and also after a caught exception.
                GameCanvas.clearPressedFlags();
            }

            // Hiệu ứng nhấp nháy của sao
            if (blinkTimer > 0) {
                --blinkTimer;
            }

            // Hiệu ứng mở cửa
            if (starting) {
                slideOffset += 6;
                if (slideOffset >= GameCanvas.screenWidth / 2) {
                    starting = false;
                    slideOffset = GameCanvas.screenWidth / 2;
                }

            }

            // Hiệu ứng đóng cửa
            if (closing) {
                slideOffset -= 6;
                if (slideOffset <= 0) {
                    slideOffset = 0;
                    // Once the doors meet, the fade-in flag is set and the battle scene is
                    // activated before the level is reset. closing is cleared last, so this branch
                    // runs only once.
                    LevelScreen.fadeInPending = true;
                    GameCanvas.battleScene.activate();
                    LevelScreen.instance.resetLevel();
                    closing = false;
                }

            }
        } catch (Exception exception) {
            System.out.println("loi up date qua man");
            exception.printStackTrace();
        }
    }

    // Vẽ màn hình
    public final void paint(Graphics graphics) {
        graphics.setColor(9992524);
        graphics.fillRoundRect(0, 0, GameCanvas.screenWidth,
                GameCanvas.screenHeight, 0, 0);
        // The origin is reset to 0,0 and then shifted by the scroll, so the background and stars
        // move with it.
        graphics.translate(-graphics.getTranslateX(),
                -graphics.getTranslateY());
        graphics.translate(-scrollX, -scrollY);

        // On screens up to 208 wide, the background scrolls with the view. Wider screens drop the
        // scroll, so the background and the stars after it are drawn unscrolled around the centre.
        if (GameCanvas.screenWidth <= 208) {
            graphics.drawImage(backgroundImage, GameCanvas.screenWidth / 2, 0,
                    Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.translate(-graphics.getTranslateX(),
                    -graphics.getTranslateY());
            graphics.drawImage(backgroundImage, GameCanvas.screenWidth / 2,
                    GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        try {
            // Each star is drawn bottom-centred, 2 pixels right of and below its stored position.
            for (int i = 0; i < 10; ++i) {
                if (i == LevelScreen.level) {
                    if (blinkTimer % 2 == 0) {
                        graphics.drawImage(starImages[2],
                                this.starXs[i] + 2, this.starYs[i] + 2, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                } else if (i < LevelScreen.level) {
                    graphics.drawImage(starImages[0],
                            this.starXs[i] + 2, this.starYs[i] + 2, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    graphics.drawImage(starImages[1],
                            this.starXs[i] + 2, this.starYs[i] + 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        } catch (Exception exception) {
            System.out.println("loi Mqua_man");
            exception.printStackTrace();
        }

        // Resets the origin so the doors are placed in screen coordinates whatever the scroll.
        graphics.translate(-graphics.getTranslateX(),
                -graphics.getTranslateY());
        // The mirrored left door is anchored at its right edge and the right door at its left
        // edge, so at slideOffset 0 they meet at the centre.
        graphics.drawRegion(MenuScreen.doorImage, 0, 0,
                MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_MIRROR,
                GameCanvas.screenWidth / 2 - slideOffset,
                GameCanvas.screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
        graphics.drawRegion(MenuScreen.doorImage, 0, 0,
                MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_NONE,
                GameCanvas.screenWidth / 2 + slideOffset,
                GameCanvas.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);
    }
}
