import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Bản đồ gồm các ô gạch
public final class TileMap {
    public static int mapWidth; // Chiều rộng của bản đồ
    public static int mapHeight; // Chiều cao của bản đồ
    private static byte[] mapData; // Mảng dữ liệu của bản đồ
    private static int[] collisionFlags; // Cờ xác định các ô có va chạm
    /**
     * Also used by LevelSelectScreen to size its visible tile range.
     */
    public static int tileSize = 16; // Kích thước của mỗi ô gạch
    private static Image[] tileImages; // Danh sách hình ảnh của các ô gạch

    // Tải hình ảnh tileset (bộ ô gạch)
    public static final void loadTileset(String tilesetPath) {
        // Fixed 30x30; loadMap sizes its arrays from these values, so it must run after this.
        mapWidth = 30;
        mapHeight = 30;

        try {
            Image tileset;
            int length;

            // The tileset is a vertical strip with one tile per 16 px of height, so 64 px gives 4
            // tiles; extra width is ignored.
            tileImages = new Image[length = (tileset = Image.createImage(tilesetPath)).getHeight()
                    / tileSize];

            for (int i = 0; i < length; ++i) {
                tileImages[i] = Image.createImage(tileset,
                        0, i * tileSize, tileSize,
                        tileSize, Sprite.TRANS_NONE);
            }

        } catch (Exception exception) {
            System.out.println("Error load tile");
            exception.printStackTrace();
        }
    }

    // Tải bản đồ từ một tệp dữ liệu
    public static void loadMap(String mapPath) {
        InputStream inputStream = null;
        try {
            inputStream = ("").getClass()
                    .getResourceAsStream(mapPath);
            // Both arrays are allocated before reading, so a failed read leaves remaining cells 0,
            // meaning empty and not solid.
            mapData = new byte[mapWidth * mapHeight];
            collisionFlags = new int[mapWidth * mapHeight];

            for (int i = 0; i < mapWidth * mapHeight; ++i) {
                mapData[i] = (byte) inputStream.read();
                // Bytes are signed, so values above 127 read as negative and are never solid; 4 to
                // 31 are solid.
                if (mapData[i] >= 4 && mapData[i] <= 31) {
                    collisionFlags[i] |= 4;
                }
            }

        } catch (Exception exception) {
            System.out.println(new StringBuffer().append("Error Load Map ")
                    .append(exception.toString()).toString());
            System.out.println("loi day ne: ");
            exception.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception exception) {
            }
        }
    }

    // Vẽ bản đồ lên màn hình
    public static void paint(Graphics graphics) {
        int startX = LevelScreen.firstTileX;
        int endX = LevelScreen.lastTileX;
        int startY = LevelScreen.firstTileY;
        int endY = LevelScreen.lastTileY;

        // The end bounds are exclusive.
        for (int x = startX; x < endX; ++x) {
            for (int y = startY; y < endY; ++y) {
                try {
                    int tileIndex;
                    // Value 0 is empty and value v draws tileImages[v-1]; an out-of-range index is
                    // swallowed and the cell skipped.
                    if ((tileIndex = mapData[y * mapWidth + x] - 1) != -1) {
                        graphics.drawImage(tileImages[tileIndex],
                                x * tileSize, y * tileSize, 0);
                    }
                } catch (Exception exception) {
                }
            }
        }
    }

    // Kiểm tra xem một điểm có bị va chạm hay không
    public static boolean isSolid(int pixelX, int pixelY, int direction) {
        // direction is not read. Division truncates, so -15 to -1 map to tile 0; coordinates
        // outside the map throw.
        int tileX = pixelX / tileSize;
        int tileY = pixelY / tileSize;
        if ((collisionFlags[tileY * mapWidth + tileX] & 4) == 4) {
            return true;
        }
        return false;
    }
}
