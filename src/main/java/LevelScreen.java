/*
 * Runs one level of a tile-map game. resetGame and resetLevel fill shared static lists with
 * pieces, monsters, a house trigger, a door and a target sprite, update moves and collides them
 * once per frame, and paint draws the world under the scrolling camera and then the HUD. The
 * player touches the target first, then collects pieces into a carried chain in activeSprites and
 * brings it to the house, which scores each carried piece. Once no piece is left and the exit is
 * unlocked, touching the door clears the level, the transition doors animate, progress is saved
 * through RecordStorage and the next level or the win scene is activated. Monsters cost score and
 * a life when they touch the player, and they drop the whole chain when they touch a carried
 * piece.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelScreen extends Screen {
    /**
     * Counts frames from 0 to 99 and then wraps. update ties animFrame to it, stepping it on every
     * fourth value; because 100 is a multiple of 4, the rhythm stays even across the wrap.
     */
    public static int frameCounter = 0;
    /**
     * Seeded from the clock, so piece types, house types and particle motion differ between runs.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Holds the pushable pieces still lying on the map. update casts one to PushablePiece when it
     * is picked up.
     */
    private static Vector pieces = new Vector();
    /**
     * Monsters placed by resetLevel. Touching the player costs 100 points and a life, and touching
     * a carried piece costs 80 and drops the chain.
     */
    private static Vector hazards = new Vector();
    /**
     * House sprites. Touching one marks every entry of activeSprites as finished, which delivers
     * and scores the carried pieces.
     */
    private static Vector triggers = new Vector();
    /**
     * Particles created by spawnParticle. update removes each one once its finished flag is set.
     */
    private static Vector effects = new Vector();
    /**
     * TeamSprite items spawned after the first delivery on odd levels below 8. Touching one
     * unlocks the exit and raises bonusCount.
     */
    private static Vector bonusItems = new Vector();
    /**
     * Painted after the translation is reset, so these entities are placed in screen coordinates,
     * not world coordinates.
     */
    private static Vector overlays = new Vector();
    /**
     * Painted in world coordinates after the player and before the particles.
     */
    private static Vector decorations = new Vector();
    /**
     * Holds four frames stacked vertically. paint picks one of them by animFrame.
     */
    private static Image livesSheet;
    private static Image item0Image;
    private static Image item1Image;
    private static Image hudIconImage;
    public static Image hudSlotImage;
    private static Image bannerImage;
    /**
     * The width of one lives frame and, from loadImages, a quarter of the sheet height, so each
     * drawRegion call cuts out exactly one frame.
     */
    private static int livesSheetWidth;
    private static int livesFrameHeight;
    /**
     * Size of the item icon image, used to stack the two item counters above the bottom edge of
     * the screen.
     */
    private static int item0Width;
    private static int item0Height;
    /**
     * Height of the second item icon. paint uses it as the bottom margin for the HUD slots and the
     * counters.
     */
    public static int item1Height;
    /**
     * Number of bonus items collected this game, capped at 4. It is saved with the level and
     * drives the four HUD icons.
     */
    public int bonusCount;
    /**
     * Seven particle offsets from -3 to 3. Index 3 is never assigned and keeps Java's default 0,
     * so a particle can stand still on that axis.
     */
    private int[] jitterOffsets;
    private static int viewWidth;
    private static int viewHeight;
    private static int viewCenterX;
    private static int viewCenterY;
    /**
     * 1 means the door ignores the player even when the map is clear. resetLevel sets it on levels
     * 1, 3, 5 and 7, touching a bonus item clears it, and resetGame sets it back to 0.
     */
    private static int exitLocked;
    /**
     * First and last visible tile columns and rows. They are recomputed whenever the camera moves,
     * and lastTileX/lastTileY are capped at the map size.
     */
    public static int firstTileX;
    public static int firstTileY;
    private static int visibleTilesX;
    private static int visibleTilesY;
    public static int lastTileX;
    public static int lastTileY;
    /**
     * Scroll position the camera eases toward: the player's top-left corner minus half the view,
     * so the player sits near the centre.
     */
    private static int cameraTargetX;
    private static int cameraTargetY;
    /**
     * Holds the last per-frame step, which is four times the remaining distance in sixteenths of a
     * pixel.
     */
    private static int scrollVelX;
    private static int scrollVelY;
    /**
     * Fractional scroll carried between frames in the low 4 bits (sixteenths of a pixel), so slow
     * approaches still arrive.
     */
    private static int scrollFracX;
    private static int scrollFracY;
    private static int scrollX;
    private static int scrollY;
    /**
     * Largest scroll that keeps the view inside the map. It works out to mapWidth*tileSize -
     * viewWidth; for example, a 30-tile map of 16-pixel tiles with a 240-pixel view gives 480 -
     * 240 = 240.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    /**
     * 150 means idle. When the value is below its duration, the matching effect runs and the value
     * climbs by one per frame back to 150.
     */
    public static int invisibleTimer = 150;
    private static int invisibleDuration = 150;
    public static int trapTimer = 150;
    private static int trapDuration = 150;
    /**
     * Current level, 0 to 9. update raises it past 9 after the last level, and that switches to
     * the win scene.
     */
    public static int level = 0;
    /**
     * Half-gap between the two transition door images, from 0 (closed at the centre) to
     * screenWidth/2 (fully apart). It moves in steps of 6.
     */
    private static int transitionTimer;
    /**
     * Index 0 is always playerSprite; every place that clears this list re-adds the player first.
     * Entries from index 1 on are the carried pieces, which is why most loops start at 1.
     */
    private static Vector activeSprites = new Vector();
    /**
     * Created once in the constructor and reused across levels and games; resetLevel and resetGame
     * only respawn it.
     */
    private static Entity playerSprite;
    private static Vector doors = new Vector();
    /**
     * While set, monsters neither hurt the player nor break the chain. update clears it when
     * invisibleTimer reaches its duration.
     */
    public static boolean invisibleActive;
    public static boolean trapActive;
    /**
     * Set when only the player remains in activeSprites and pieces is empty. It lets the door end
     * the level.
     */
    private static boolean allClear;
    /**
     * While set, monsters are harmless, and update closes the transition doors and then returns to
     * the menu scene.
     */
    public static boolean gameEnding;
    public static LevelScreen instance;
    /**
     * While set, update discards key input every frame and opens the transition doors by 6 per
     * frame.
     */
    public static boolean fadeInPending;
    /**
     * Ensures the extra life and items for collecting four bonus items are given only once per
     * game; only resetGame clears it.
     */
    private boolean bonusAwarded;
    /**
     * Frame index 0 to 3 for the lives icon. It advances once every four frames.
     */
    private int animFrame;
    /**
     * The target that must be touched before any piece can be collected. It is null after being
     * touched or until resetLevel places it.
     */
    private static Entity keySprite;
    private int bannerValue;
    private int bannerLimit;
    /**
     * Spawn point in pixels (tile 15, 5). It is only passed to the Player2 constructor.
     */
    private int playerStartX;
    private int playerStartY;
    /**
     * Base pixel positions for the rows and columns of pieces that resetLevel lays out, seven
     * tiles from the origin.
     */
    private int columnStartY;
    private int columnStartX;
    /**
     * Limits the bonus item to the first delivery in a level.
     */
    private boolean bonusSpawned;
    /**
     * Set by touching the target; the piece loop in update needs it before any piece can be
     * collected.
     */
    private boolean keyTaken;
    /**
     * Set by touching the door while allClear and unlocked. From then on, update runs the
     * level-exit transition.
     */
    private boolean levelCleared;
    /**
     * The door of the current level, also stored in doors. resetLevel replaces it each time.
     */
    private Entity doorSprite;

    /**
     * Sets up the view geometry, creates the player, loads the tileset and places the camera at
     * the top-left corner. It stores itself in instance so other screens can reach it.
     */
    public LevelScreen() {
        bannerValue = 150;
        bannerLimit = 150;
        bonusCount = 0;
        jitterOffsets = new int[7];
        jitterOffsets[0] = -3;
        jitterOffsets[1] = -2;
        jitterOffsets[2] = -1;
        jitterOffsets[4] = 1;
        jitterOffsets[5] = 2;
        jitterOffsets[6] = 3;
        // The view always covers the whole canvas, so the centre offsets below put the player
        // mid-screen.
        viewHeight = GameCanvas.screenHeight;
        viewWidth = GameCanvas.screenWidth;
        viewCenterX = viewWidth / 2;
        viewCenterY = viewHeight / 2;
        playerStartY = 5 * TileMap.tileSize;
        playerStartX = 15 * TileMap.tileSize;
        columnStartX = 7 * TileMap.tileSize;
        columnStartY = 7 * TileMap.tileSize;
        instance = this;
        doorSprite = null;
        // The player is added as element 0 of activeSprites, which the rest of the class relies
        // on.
        playerSprite = new Player2(playerStartX, playerStartY, 0, 0, 5);
        activeSprites.addElement(playerSprite);
        TileMap.loadTileset("/tile0.png");
        // One extra column and two extra rows cover tiles cut off at the edges while scrolling,
        // plus one more column when the width is not a whole number of tiles. For example, with
        // 16-pixel tiles a 240-pixel width gives 15 + 1 = 16 columns, and a 250-pixel width gives
        // 15 + 1 + 1 = 17.
        visibleTilesX = viewWidth / TileMap.tileSize + 1;
        visibleTilesY = viewHeight / TileMap.tileSize + 2;
        if (viewWidth % TileMap.tileSize != 0) {
            ++visibleTilesX;
        }
        // The limits use TileMap.mapWidth and mapHeight as they stand when the constructor runs.
        // resetLevel loads new maps but does not recompute maxScrollX or maxScrollY.
        int rightBound = (TileMap.mapWidth - 1) * TileMap.tileSize;
        maxScrollX = rightBound - viewWidth + TileMap.tileSize;
        maxScrollY = (TileMap.mapHeight - 1) * TileMap.tileSize - viewHeight + TileMap.tileSize;
        cameraTargetX = 0;
        scrollX = 0;
        cameraTargetY = 0;
        scrollY = 0;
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
        // Sets the first visible tile range. update refreshes it only on frames when the camera
        // actually moves.
        firstTileX = scrollX / TileMap.tileSize;
        firstTileY = scrollY / TileMap.tileSize;
        lastTileX = firstTileX + visibleTilesX;
        lastTileY = firstTileY + visibleTilesY;
        System.out.println(new StringBuffer(String.valueOf(maxScrollX)).append("lim yyyyyyyyyyyyyyyyyyyyyy").toString());
    }

    /**
     * Loads every HUD image inside one try block, so if one load fails, the images after it stay
     * null and only a message and stack trace are printed.
     */
    public static void loadImages() {
        try {
            livesSheet = Image.createImage("/mang.png");
            livesSheetWidth = livesSheet.getWidth();
            // The lives sheet holds four equal frames stacked vertically, matching animFrame's
            // range of 0 to 3.
            livesFrameHeight = livesSheet.getHeight() / 4;
            item0Image = Image.createImage("/item/item0.png");
            item0Width = item0Image.getWidth();
            item0Height = item0Image.getHeight();
            item1Image = Image.createImage("/item/item1.png");
            item1Height = item1Image.getHeight();
            hudIconImage = Image.createImage("/nen/nen0.png");
            hudSlotImage = Image.createImage("/nen/nen1.png");
            bannerImage = Image.createImage("/dh.png");
        } catch (Exception e) {
            System.out.println("mang loi");
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the current level: clears the entity lists, resets timers and flags, respawns the
     * player, builds that level's layout in the switch and then loads its map. It returns at once
     * for levels above 9, so it changes nothing after the game is won.
     */
    public final void resetLevel() {
        if (level > 9) return;
        // Restores the score to targetScore, so points earned in a failed attempt are discarded;
        // only progress saved through targetScore counts.
        LevelSelectScreen.blinkTimer = 40;
        // Every restart of a level puts the score back to Player2.targetScore.
        Player2.score = Player2.targetScore;
        // bonusItems and effects are not cleared here, so a bonus item or particles left from
        // before can survive a restart.
        triggers.removeAllElements();
        hazards.removeAllElements();
        doors.removeAllElements();
        pieces.removeAllElements();
        activeSprites.removeAllElements();
        activeSprites.addElement(playerSprite);
        if (level % 2 != 0) {
            bonusSpawned = false;
        }
        if (level >= 10) level = 0;
        // Locks the door on these four levels. update clears the lock when a bonus item is
        // touched, and that item only appears on odd levels below 8, after the first delivery.
        if (level == 1 || level == 3 || level == 5 || level == 7) {
            // resetLevel never sets exitLocked back to 0, so on the other levels it keeps whatever
            // value it had before the call.
            exitLocked = 1;
        }
        // The target is dropped here and recreated by the case below, so keyTaken must be earned
        // again on every attempt.
        keySprite = null;
        transitionTimer = 0;
        keyTaken = false;
        bonusSpawned = false;
        levelCleared = false;
        allClear = false;
        // Drops any carried chain. The pieces it held are not re-added, because pieces was just
        // emptied and the switch rebuilds it.
        playerSprite.follower = null;
        trapActive = false;
        invisibleActive = false;
        invisibleTimer = 150;
        trapTimer = 150;
        invisibleDuration = 150;
        trapDuration = 150;
        bannerLimit = bannerValue = 150;
        // Closes the door. update sets Enemy.open again once allClear holds.
        Enemy.open = false;
        Player2.instance.deathDone = 0;
        // respawn runs before the new map is loaded by TileMap.loadMap at the end of this method.
        Player2.instance.respawn();

        // Every case adds one door, several rows of pieces to pieces, one or two monsters, one
        // house trigger and the target sprite. The map file is loaded only after the switch.
        switch (level) {
            // Level 0: fourteen pieces in rows of 3, 3, 4 and 4, one monster, the house at tile
            // (5, 10) and the target at (400, 176).
            case 0:
                HouseSprite houseSprite;
                Monster monster;
                PushablePiece piece;
                doorSprite = new Enemy(48, 32);
                doors.addElement(doorSprite);
                int col;
                for (col = 0; col < 3; ++col) {
                    // random.nextInt() % 4 lies in -3..3 and abs folds it into 0..3, so each piece
                    // gets one of four types. The x values here are 144, 240 and 336.
                    piece = new PushablePiece(144 + col * 96, 176, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col = 0; col < 3; ++col) {
                    piece = new PushablePiece(144 + col * 96, 304, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col = 0; col < 4; ++col) {
                    piece = new PushablePiece(columnStartX + col * 96, 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col = 0; col < 4; ++col) {
                    piece = new PushablePiece(columnStartX + col * 96, 23 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                houseSprite = new HouseSprite(5 * TileMap.tileSize, 10 * TileMap.tileSize, 0);
                triggers.addElement(houseSprite);
                monster = new Monster(5 * TileMap.tileSize, 27 * TileMap.tileSize, -4, 0, 0, 3, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(400, 176);
                break;
            // Level 1: fourteen pieces. The first two groups are vertical columns at x 176 and
            // 304.
            case 1:
                doorSprite = new Enemy(96, 32);
                doors.addElement(doorSprite);
                int col1;
                for (col1 = 0; col1 < 3; ++col1) {
                    // col1 << 6 is col1 * 64, so the y values are 176, 240 and 304.
                    piece = new PushablePiece(176, 176 + (col1 << 6), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col1 = 0; col1 < 3; ++col1) {
                    piece = new PushablePiece(304, 176 + (col1 << 6), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col1 = 0; col1 < 4; ++col1) {
                    piece = new PushablePiece(columnStartX + col1 * 96, 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col1 = 0; col1 < 4; ++col1) {
                    piece = new PushablePiece(columnStartX + col1 * 96, 23 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(5 * TileMap.tileSize, 27 * TileMap.tileSize, -4, 0, 0, 3, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(112, 176);
                houseSprite = new HouseSprite(23 * TileMap.tileSize, 18 * TileMap.tileSize, 1);
                triggers.addElement(houseSprite);
                break;
            // Level 2: twenty pieces in two rows and two columns, spaced by PushablePiece.tileSize
            // plus the first frame width, and two monsters.
            case 2:
                doorSprite = new Enemy(160, 32);
                doors.addElement(doorSprite);
                int col2;
                for (col2 = 0; col2 < 5; ++col2) {
                    // Every piece in this first row uses type 1; the other groups pick types at
                    // random.
                    piece = new PushablePiece(columnStartX + col2 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 7 * TileMap.tileSize, 0, 0, 1, 5);
                    pieces.addElement(piece);
                }
                for (col2 = 0; col2 < 5; ++col2) {
                    piece = new PushablePiece(columnStartX + col2 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 27 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col2 = 0; col2 < 5; ++col2) {
                    piece = new PushablePiece(3 * TileMap.tileSize, columnStartY + col2 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col2 = 0; col2 < 5; ++col2) {
                    piece = new PushablePiece(27 * TileMap.tileSize, columnStartY + col2 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(3 * TileMap.tileSize, 14 * TileMap.tileSize, 0, -4, 0, 1, 0);
                hazards.addElement(monster);
                monster = new Monster(17 * TileMap.tileSize, 14 * TileMap.tileSize, 0, 5, 1, 2, 0);
                hazards.addElement(monster);
                houseSprite = new HouseSprite(7 * TileMap.tileSize, 14 * TileMap.tileSize, 2);
                triggers.addElement(houseSprite);
                keySprite = new AnimatedSprite(368, 240);
                break;
            // Level 3: twenty pieces in two rows and two columns, one monster and house type 3.
            case 3:
                doorSprite = new Enemy(208, 32);
                doors.addElement(doorSprite);
                int col3;
                for (col3 = 0; col3 < 5; ++col3) {
                    piece = new PushablePiece(columnStartX + col3 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col3 = 0; col3 < 5; ++col3) {
                    piece = new PushablePiece(columnStartX + col3 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 23 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(3 * TileMap.tileSize, 14 * TileMap.tileSize, 0, -4, 0, 1, 0);
                hazards.addElement(monster);
                for (col3 = 0; col3 < 5; ++col3) {
                    piece = new PushablePiece(3 * TileMap.tileSize, columnStartY + col3 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col3 = 0; col3 < 5; ++col3) {
                    piece = new PushablePiece(27 * TileMap.tileSize, columnStartY + col3 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                houseSprite = new HouseSprite(15 * TileMap.tileSize, 14 * TileMap.tileSize, 3);
                triggers.addElement(houseSprite);
                keySprite = new AnimatedSprite(208, 304);
                break;
            // Level 4: twenty-two pieces in rows of 4, 5 and 3 plus two columns of 5, and one
            // monster.
            case 4:
                doorSprite = new Enemy(288, 32);
                doors.addElement(doorSprite);
                int col4;
                for (col4 = 0; col4 < 4; ++col4) {
                    piece = new PushablePiece(96 + col4 * 96, 11 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col4 = 0; col4 < 5; ++col4) {
                    piece = new PushablePiece(columnStartX + col4 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 23 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col4 = 0; col4 < 3; ++col4) {
                    piece = new PushablePiece(columnStartX + 64 + col4 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 19 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col4 = 0; col4 < 5; ++col4) {
                    piece = new PushablePiece(3 * TileMap.tileSize, columnStartY + col4 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col4 = 0; col4 < 5; ++col4) {
                    piece = new PushablePiece(27 * TileMap.tileSize, columnStartY + col4 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(23 * TileMap.tileSize, 14 * TileMap.tileSize, 0, 5, 1, 2, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(176, 208);
                houseSprite = new HouseSprite(23 * TileMap.tileSize, 18 * TileMap.tileSize, 1);
                triggers.addElement(houseSprite);
                break;
            // Level 5: twenty pieces in five groups of 3 and one column of 5. The house type is
            // chosen at random.
            case 5:
                doorSprite = new Enemy(400, 32);
                doors.addElement(doorSprite);
                int col5;
                for (col5 = 0; col5 < 3; ++col5) {
                    piece = new PushablePiece(columnStartX + col5 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col5 = 0; col5 < 3; ++col5) {
                    piece = new PushablePiece(columnStartX + col5 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 27 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col5 = 0; col5 < 3; ++col5) {
                    piece = new PushablePiece(columnStartX + 64 + col5 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 19 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col5 = 0; col5 < 3; ++col5) {
                    piece = new PushablePiece(columnStartX + 64 + col5 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 11 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col5 = 0; col5 < 3; ++col5) {
                    piece = new PushablePiece(3 * TileMap.tileSize, columnStartY + col5 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col5 = 0; col5 < 5; ++col5) {
                    piece = new PushablePiece(27 * TileMap.tileSize, columnStartY + col5 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(11 * TileMap.tileSize, 14 * TileMap.tileSize, 0, -4, 2, 1, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(304, 208);
                // The house type is random only on this level, using the same 0..3 folding as the
                // piece types.
                houseSprite = new HouseSprite(23 * TileMap.tileSize, 26 * TileMap.tileSize, abs(random.nextInt() % 4));
                triggers.addElement(houseSprite);
                break;
            // Level 6: twenty pieces. Two columns are spaced 96 pixels apart and two inner columns
            // start 66 pixels lower.
            case 6:
                doorSprite = new Enemy(400, 32);
                doors.addElement(doorSprite);
                int col6;
                for (col6 = 0; col6 < 3; ++col6) {
                    piece = new PushablePiece(columnStartX + 4 + col6 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col6 = 0; col6 < 3; ++col6) {
                    piece = new PushablePiece(columnStartX + col6 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 27 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col6 = 0; col6 < 3; ++col6) {
                    piece = new PushablePiece(3 * TileMap.tileSize, columnStartY + col6 * 96, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col6 = 0; col6 < 4; ++col6) {
                    piece = new PushablePiece(7 * TileMap.tileSize, columnStartY + 66 + col6 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col6 = 0; col6 < 4; ++col6) {
                    piece = new PushablePiece(23 * TileMap.tileSize, columnStartY + 66 + col6 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col6 = 0; col6 < 3; ++col6) {
                    piece = new PushablePiece(27 * TileMap.tileSize, columnStartY + col6 * 96, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(11 * TileMap.tileSize, 14 * TileMap.tileSize, 0, -4, 2, 1, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(304, 176);
                houseSprite = new HouseSprite(15 * TileMap.tileSize, 23 * TileMap.tileSize, 2);
                triggers.addElement(houseSprite);
                break;
            // Level 7: twenty-four pieces in five rows of 4 and one column of 4.
            case 7:
                doorSprite = new Enemy(256, 32);
                doors.addElement(doorSprite);
                int col7;
                for (col7 = 0; col7 < 4; ++col7) {
                    piece = new PushablePiece(columnStartX + 4 + col7 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 3 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col7 = 0; col7 < 4; ++col7) {
                    piece = new PushablePiece(columnStartX + col7 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 27 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col7 = 0; col7 < 4; ++col7) {
                    piece = new PushablePiece(columnStartX + 4 + col7 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 11 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col7 = 0; col7 < 4; ++col7) {
                    piece = new PushablePiece(columnStartX + 4 + col7 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 19 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col7 = 0; col7 < 4; ++col7) {
                    piece = new PushablePiece(columnStartX + 4 + col7 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 15 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col7 = 0; col7 < 4; ++col7) {
                    piece = new PushablePiece(27 * TileMap.tileSize, columnStartY + col7 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(26 * TileMap.tileSize, 15 * TileMap.tileSize, 0, -4, 2, 1, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(144, 240);
                houseSprite = new HouseSprite(9 * TileMap.tileSize, 26 * TileMap.tileSize, 2);
                triggers.addElement(houseSprite);
                break;
            // Level 8: thirty pieces in six rows of 5.
            case 8:
                doorSprite = new Enemy(416, 32);
                doors.addElement(doorSprite);
                int col8;
                for (col8 = 0; col8 < 5; ++col8) {
                    piece = new PushablePiece(columnStartX + 4 + col8 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 3 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col8 = 0; col8 < 5; ++col8) {
                    piece = new PushablePiece(columnStartX + col8 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 27 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col8 = 0; col8 < 5; ++col8) {
                    piece = new PushablePiece(columnStartX + 4 + col8 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 11 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col8 = 0; col8 < 5; ++col8) {
                    piece = new PushablePiece(columnStartX + 4 + col8 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col8 = 0; col8 < 5; ++col8) {
                    piece = new PushablePiece(columnStartX + 4 + col8 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 19 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col8 = 0; col8 < 5; ++col8) {
                    piece = new PushablePiece(columnStartX + 4 + col8 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 23 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(26 * TileMap.tileSize, 15 * TileMap.tileSize, 0, -4, 2, 1, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(304, 144);
                houseSprite = new HouseSprite(9 * TileMap.tileSize, 22 * TileMap.tileSize, 2);
                triggers.addElement(houseSprite);
                break;
            // Level 9: thirty pieces in one column and five rows of 5. The monster is created with
            // a step of 8.
            case 9:
                doorSprite = new Enemy(336, 32);
                doors.addElement(doorSprite);
                int col9;
                for (col9 = 0; col9 < 5; ++col9) {
                    piece = new PushablePiece(3 * TileMap.tileSize, columnStartY + col9 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col9 = 0; col9 < 5; ++col9) {
                    piece = new PushablePiece(columnStartX + 4 + col9 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 11 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col9 = 0; col9 < 5; ++col9) {
                    piece = new PushablePiece(columnStartX + 4 + col9 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 7 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col9 = 0; col9 < 5; ++col9) {
                    piece = new PushablePiece(columnStartX + 4 + col9 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 19 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col9 = 0; col9 < 5; ++col9) {
                    piece = new PushablePiece(columnStartX + 4 + col9 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 23 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                for (col9 = 0; col9 < 5; ++col9) {
                    piece = new PushablePiece(columnStartX + 4 + col9 * (PushablePiece.tileSize + PushablePiece.frameWidths[0]), 15 * TileMap.tileSize, 0, 0, abs(random.nextInt() % 4), 5);
                    pieces.addElement(piece);
                }
                monster = new Monster(3 * TileMap.tileSize, 15 * TileMap.tileSize, 0, 8, 2, 2, 0);
                hazards.addElement(monster);
                keySprite = new AnimatedSprite(336, 176);
                houseSprite = new HouseSprite(9 * TileMap.tileSize, 18 * TileMap.tileSize, 2);
                triggers.addElement(houseSprite);
                break;

        }
        // Builds the resource name from the level number; for example, level 3 loads "/map3".
        TileMap.loadMap(new StringBuffer("/map").append(level).toString());
    }

    /**
     * Returns to a new game: level 0, score 0, 4 lives, 10 of each item, no bonus progress and an
     * empty level. It neither places entities nor loads a map, so the first level only gets its
     * layout from a later resetLevel call.
     */
    public final void resetGame() {
        LevelSelectScreen.blinkTimer = 40;
        triggers.removeAllElements();
        hazards.removeAllElements();
        doors.removeAllElements();
        pieces.removeAllElements();
        activeSprites.removeAllElements();
        activeSprites.addElement(playerSprite);
        bonusItems.removeAllElements();
        bonusCount = 0;
        exitLocked = 0;
        bonusSpawned = false;
        invisibleActive = false;
        trapActive = false;
        invisibleTimer = 150;
        trapTimer = 150;
        invisibleDuration = 150;
        trapDuration = 150;
        bannerLimit = bannerValue = 150;
        // Both the live score and the restart baseline go to 0, so a later resetLevel also
        // restores 0.
        Player2.targetScore = Player2.score = 0;
        Player2.instance.deathDone = 0;
        keySprite = null;
        fadeInPending = false;
        keyTaken = false;
        bonusSpawned = false;
        bonusAwarded = false;
        levelCleared = false;
        playerSprite.follower = null;
        Player2.bonus9000Given =
                Player2.bonus7000Given = Player2.bonus5000Given = false;
        level = 0;
        // Starting stock of the two item kinds, shown on the HUD counters.
        Player2.trapItemCount = Player2.invisibleItemCount = 10;
        Player2.lives = 4;
        Enemy.open = false;
        Player2.instance.deathDone = 0;
        Player2.instance.respawn();
    }

    /**
     * Plain absolute value, applied after % so a random index or type is never negative.
     */
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * Advances one frame in a fixed order: input, camera, target, player and carried sprites,
     * piece pickup, monsters, item timers, chain loss, house delivery, particle cleanup, scoring
     * of delivered pieces, level-exit and fade transitions, bonus items and the door. Each step
     * reads flags set by earlier steps in the same frame.
     */
    public final void update() {
        // While a dialog is busy, the whole world is frozen: only pending keys are handled and the
        // frame ends here.
        if (Screen.busy) {
            Screen.handlePendingKeys();
            GameCanvas.clearPressedFlags();
            return;
        } else if (fadeInPending) {
            GameCanvas.clearKeys();
        }
        // With no lives left, key 5 is swallowed so it cannot act in the game; otherwise key 13
        // asks whether to leave, with two action callbacks.
        if (Player2.lives <= 0) {
            if (GameCanvas.keyPressedFlags[5]) {
                GameCanvas.keyPressedFlags[5] = false;
            }
        } else {
            if (GameCanvas.keyPressedFlags[13]) {
                GameCanvas.keyPressedFlags[13] = false;
                Dialog.show("Bạn có muốn thoát không ?",
                        new PlayMusicAction(this),
                        new StartGameAction(this),
                        null, 0);
            }
        }
        // Moves the camera a quarter of the way to its target each frame using 4-bit fixed point.
        // For example, a gap of 100 becomes 400 sixteenths, which moves the camera 25 pixels and
        // leaves a fraction of 0. A gap of -10 becomes -40, which moves it -3 pixels, because the
        // shift rounds down, and keeps 8 as the fraction.
        if (scrollX != cameraTargetX || scrollY != cameraTargetY) {
            // smooth camera follow
            int dx = cameraTargetX - scrollX;
            int dy = cameraTargetY - scrollY;
            dx = dx << 2;
            dy = dy << 2;
            scrollVelX = dx;
            scrollVelY = dy;
            scrollFracX = scrollFracX + scrollVelX;
            scrollX = scrollX + (scrollFracX >> 4);
            scrollFracX = scrollFracX & 0xF;
            scrollFracY = scrollFracY + scrollVelY;
            scrollY = scrollY + (scrollFracY >> 4);
            scrollFracY = scrollFracY & 0xF;
            // clamp camera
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
            // update visible tile bounds
            firstTileX = scrollX / TileMap.tileSize;
            firstTileY = scrollY / TileMap.tileSize;
            if (firstTileY < 0) {
                firstTileY = 0;
            }
            lastTileX = firstTileX + visibleTilesX;
            lastTileY = firstTileY + visibleTilesY;
            if (lastTileY > TileMap.mapHeight) {
                lastTileY = TileMap.mapHeight;
            }
            if (lastTileX > TileMap.mapWidth) {
                lastTileX = TileMap.mapWidth;
            }
        }
        // camera target follows player
        cameraTargetX = playerSprite.left - viewCenterX;
        cameraTargetY = playerSprite.top - viewCenterY;
        // With frameCounter wrapping at 100, animFrame cycles 0, 1, 2, 3 and advances every fourth
        // frame.
        if (frameCounter % 4 == 0) {
            animFrame++;
            if (animFrame > 3) {
                animFrame = 0;
            }
        }
        // The target must be touched first. That sets keyTaken, without which no piece can
        // be picked up, and dropping the target makes it score only once per attempt.
        if (keySprite != null) {
            // Touching the target scores 10, spawns 20 particles and sets keyTaken. Clearing
            // keySprite stops later frames from scoring it again and stops paint from drawing it.
            keySprite.update();
            if (rectsOverlap(playerSprite.getX(), playerSprite.getRight(), keySprite.getX(), keySprite.getRight(),
                    playerSprite.getY(), playerSprite.getBottom(), keySprite.getY(), keySprite.getBottom())) {

                Player2.addScore(10);
                for (int p = 0; p < 20; p++) {
                    // Indexes 0..6 pick one of the seven offsets, so each particle drifts by -3..3
                    // pixels per axis; the frame picks one of the four particle images.
                    int moveX = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                    int moveY = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                    int frame = abs(random.nextInt() % 4); // frame animation hiệu ứng hạt
                    spawnParticle(keySprite.left, keySprite.top, moveX, moveY, frame);
                }
                keyTaken = true;
                keySprite = null;
                System.out.println("va cham khong");

            }
        }
        // Incremented after the animFrame check, so the check sees the value from before this
        // frame's increment.
        frameCounter = (frameCounter + 1) % 100;
        playerSprite.update();
        // Starts at 1 because the player was already updated just above.
        for (int i = 1; i < activeSprites.size(); i++) {
            Entity sprite = (Entity) activeSprites.elementAt(i);
            sprite.update();
        }
        for (int i = 0; i < pieces.size(); i++) {
            Entity piece = (Entity) pieces.elementAt(i);
            piece.update();
            // direction 6 is the state set when a hazard hits the player; no pickups happen in
            // that state.
            if (piece.pickupDelay == 0
                    && playerSprite.direction != 6
                    && keyTaken) {
                if (rectsOverlap(playerSprite.getX(), playerSprite.getRight(), piece.getX(), piece.getRight(),
                        playerSprite.getY(), playerSprite.getBottom(), piece.getY(), piece.getBottom())) {
                    Player2.addScore(10);
                    piece.direction = 0;
                    for (int p = 0; p < 20; p++) {
                        int moveX = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                        int moveY = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                        int frame = abs(random.nextInt() % 4); // frame animation hiệu ứng hạt
                        spawnParticle(piece.left, piece.top, moveX, moveY, frame);
                    }
                    // One more particle with frame 4 and no motion is spawned on the piece itself,
                    // besides the 20 scattered ones.
                    spawnParticle(piece.left, piece.top, 0, 0, 4);
                    piece.active = false;
                    // Moves the touched piece from pieces to the carried list. The break is
                    // needed because removing from pieces shifts later indexes, so at most one
                    // piece is picked up per frame.
                    playerSprite.attachFollower((PushablePiece) piece);
                    activeSprites.addElement(piece);
                    pieces.removeElement(piece);
                    break;
                }
            }
        }
        // Collected across the monster loop and acted on after the item timers, so the chain is
        // dropped only after every monster has been checked.
        boolean playerHit = false;
        boolean followerHit = false;
        // Each monster is updated and tested first against the player and then against every
        // carried piece.
        for (int k = 0; k < hazards.size(); k++) {
            Entity hazard = (Entity) hazards.elementAt(k);
            hazard.update();
            // A hit only counts when the player is not already in state 6, no item effect or ending
            // is running, the level is not cleared and Player2.blinkTimer is 0.
            if (playerSprite.direction != 6 && !gameEnding && !levelCleared
                    && rectsOverlap(playerSprite.getX(), playerSprite.getRight(), hazard.getX(), hazard.getRight(),
                    playerSprite.getY(), playerSprite.getBottom(), hazard.getY(), hazard.getBottom())
                    && Player2.blinkTimer == 0 && !invisibleActive && !trapActive) {
                // A hit costs 100 points and a life, stops the player's motion, and sets direction
                // 6, which blocks further hits and pickups.
                Player2.reduceScore(100);
                playerSprite.stepX = 0;
                playerSprite.stepY = 0;
                playerSprite.direction = 6;
                playerSprite.loseLife();
                playerHit = true;
                for (int p = 0; p < 20; p++) {
                    int moveX = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                    int moveY = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                    int frame = abs(random.nextInt() % 4); // frame animation hiệu ứng hạt
                    spawnParticle(playerSprite.left, playerSprite.top, moveX, moveY, frame);
                }

                // Leaves the monster loop, so monsters after this one are not updated or tested
                // this frame.
                break;
            }
            // Only the inner loop breaks on a hit. Each monster that touches any carried piece
            // deducts its own 80 points, so two monsters on the chain cost 160.
            for (int l = 1; l < activeSprites.size(); l++) {
                Entity other = (Entity) activeSprites.elementAt(l);

                if (rectsOverlap(hazard.getX(), hazard.getRight(), other.getX(), other.getRight(),
                        hazard.getY(), hazard.getBottom(), other.getY(), other.getBottom())
                        && !invisibleActive && !gameEnding && !trapActive) {
                    Player2.reduceScore(80);
                    followerHit = true;

                    break;
                }
            }
        }
        // bannerValue drops one per frame toward bannerLimit. A running item effect sets the limit to
        // 0, and finishing the effect resets both to 150.
        if (bannerValue > bannerLimit) {
            bannerValue--;
        }
        // An item effect runs only after invisibleTimer or trapTimer is lowered below its duration
        // of 150; it then climbs one per frame. Invisibility takes priority over the trap.
        if (invisibleTimer < invisibleDuration) {
            invisibleTimer++;
            bannerLimit = 0;
            if (invisibleTimer >= invisibleDuration) {
                invisibleTimer = invisibleDuration;
                bannerValue = bannerLimit = 150;
                invisibleActive = false;
            }
        } else if (trapTimer < trapDuration) {
            trapTimer++;
            bannerLimit = 0;
            if (trapTimer >= trapDuration) {
                trapTimer = trapDuration;
                bannerValue = bannerLimit = 150;
                trapActive = false;
            }
        }
        // playerHit takes priority over followerHit. Every carried piece is reset and returned to
        // pieces, so a hit loses all pieces in hand but not the score already earned.
        if (playerHit) {
            for (int k = 1; k < activeSprites.size(); k++) {
                Entity sprite = (Entity) activeSprites.elementAt(k);
                sprite.reset();
                pieces.addElement(sprite);
            }
            activeSprites.removeAllElements();
            activeSprites.addElement(playerSprite);
        } else if (followerHit) {
            // Clears the first follower's dead flag and drops the chain reference; the loop below
            // then returns each carried piece to the map.
            playerSprite.follower.dead = false;
            playerSprite.follower = null;

            for (int k = 1; k < activeSprites.size(); k++) {
                Entity sprite = (Entity) activeSprites.elementAt(k);
                sprite.reset();
                pieces.addElement(sprite);
            }
            activeSprites.removeAllElements();
            activeSprites.addElement(playerSprite);
        }
        // A trigger marks the whole list, player included. The scoring loop below starts at index
        // 1, so only carried pieces are removed and scored.
        for (int k = 0; k < triggers.size(); k++) {
            Entity trigger = (Entity) triggers.elementAt(k);
            trigger.update();
            if (rectsOverlap(playerSprite.getX(), playerSprite.getRight(), trigger.getX(), trigger.getRight(),
                    playerSprite.getY(), playerSprite.getBottom(), trigger.getY(), trigger.getBottom())) {
                // Setting finished = true here marks entities as done:
                // carried pieces marked this way are removed and scored below. Effects and bonus
                // items use the same flag. Index 0, the player, gets no particles.
                for (int l = 0; l < activeSprites.size(); l++) {
                    Entity sprite = (Entity) activeSprites.elementAt(l);
                    if (l != 0) {
                        for (int p = 0; p < 20; p++) {
                            int moveX = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                            int moveY = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                            int frame = abs(random.nextInt() % 4); // frame animation hiệu ứng hạt
                            spawnParticle(sprite.left, sprite.top, moveX, moveY, frame);
                        }
                    }
                    sprite.finished = true;
                    playerSprite.follower = null;
                }
            }
        }
        // removeElementAt(k--) steps the index back, so the element that slides into slot k is
        // still visited.
        for (int k = 0; k < effects.size(); k++) {
            Entity effect = (Entity) effects.elementAt(k);
            effect.update();

            if (effect.finished) {
                effects.removeElementAt(k--);
            }
        }
        // Each delivered piece leaves the list and scores 50. A chain of 4 delivered at once
        // therefore gives 200.
        for (int k = 1; k < activeSprites.size(); k++) {
            Entity sprite = (Entity) activeSprites.elementAt(k);
            if (sprite.finished) {
                activeSprites.removeElementAt(k--);
                Player2.addScore(50);
                // Only the first delivery in a level can spawn the bonus item, and only on levels
                // 1, 3, 5 and 7. The item is created at pixel (224, 96) and given the current
                // bonusCount.
                if (!bonusSpawned) {

                    bonusSpawned = true;
                    if (level % 2 != 0 && level < 8) {
                        TeamSprite teamSprite = new TeamSprite(224, 96, 0, 0, bonusCount, 3);
                        bonusItems.addElement(teamSprite);
                    }
                }
            }
        }
        // Only the player is left, so no piece is waiting in pieces or being carried.
        if (activeSprites.size() + pieces.size() == 1) {
            allClear = true;
            Enemy.open = true;
            // The level ends only after the door has set levelCleared. transitionTimer then climbs
            // by 6 per frame to half the screen width; from 0 on a 240-pixel screen that takes 20
            // frames, and if a finished fade-in already left it at 120, it completes on the first
            // frame.
            if (levelCleared) {
                transitionTimer += 6;
                if (transitionTimer >= GameCanvas.screenWidth / 2) {
                    transitionTimer = GameCanvas.screenWidth / 2;
                    // Progress is saved under separate record names right after the level number
                    // is raised, so a saved game resumes at the next level.
                    level++;
                    saveInt("le_vel", level);
                    saveInt("diem", Player2.score);
                    saveInt("mang", Player2.lives);
                    saveInt("item nhot", Player2.trapItemCount);
                    saveInt("item tang hinh", Player2.invisibleItemCount);
                    saveInt("cong diem cao", Player2.targetScore);
                    saveInt("bonous", bonusCount);
                    // After the last level, the scores are saved and the win scene is shown;
                    // otherwise the map scene is activated with LevelSelectScreen.starting set.
                    if (level > 9) {
                        Player2.instance.saveScores();
                        GameCanvas.winScene.activate();
                    } else {
                        LevelSelectScreen.starting = true;
                        GameCanvas.mapScene.activate();
                        levelCleared = false;
                        allClear = false;
                    }
                }
            }
        }
        // Opens the doors at the start of a level. It stops at half the screen width and then lets
        // input through again.
        if (fadeInPending) {
            transitionTimer += 6;
            if (transitionTimer >= GameCanvas.screenWidth / 2) {
                transitionTimer = GameCanvas.screenWidth / 2;
                fadeInPending = false;
            }
        }
        // Closes the doors by 6 per frame. At 0 it switches to the menu, sets the menu's door flag
        // and rebuilds its buttons.
        if (gameEnding) {
            transitionTimer -= 6;
            if (transitionTimer <= 0) {
                transitionTimer = 0;
                GameCanvas.menuScene.activate();
                MenuScreen.doorOpening = true;
                MenuScreen.instance.addButtons();

                gameEnding = false;
                GameCanvas.clearKeys();
            }
        }

        // Touching a bonus item unlocks the exit, adds 20 points and raises bonusCount, which is
        // capped at 4. The item is only marked here and removed in the loop below.
        for (int k = 0; k < bonusItems.size(); k++) {
            Entity bonus = (Entity) bonusItems.elementAt(k);
            bonus.update();
            if (rectsOverlap(playerSprite.getX(), playerSprite.getRight(), bonus.getX(), bonus.getRight(),
                    playerSprite.getY(), playerSprite.getBottom(), bonus.getY(), bonus.getBottom())) {
                exitLocked = 0;
                bonusCount++;
                Player2.addScore(20);
                if (bonusCount >= 4) {
                    bonusCount = 4;
                }
                bonus.finished = true;
                System.out.println("va chammmmmmmmmmmmmmmmm");
            }
        }
        // Reaching four bonus items gives one extra life and one of each item kind. bonusAwarded
        // keeps this to once per game, though bonusCount stays at 4.
        if (bonusCount == 4) {
            if (!bonusAwarded) {
                bonusAwarded = true;
                Player2.lives++;
                Player2.trapItemCount++;
                Player2.invisibleItemCount++;
            }
            System.out.println("tanggggggggggggggggggggggggggg");
        }
        // Marked bonus items burst into 20 particles, leave the list and have their flag cleared.
        if (bonusItems.size() > 0) {
            for (int k = 0; k < bonusItems.size(); k++) {
                Entity bonus = (Entity) bonusItems.elementAt(k);
                if (bonus.finished) {
                    for (int p = 0; p < 20; p++) {
                        int moveX = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                        int moveY = jitterOffsets[abs(random.nextInt() % jitterOffsets.length)];
                        int frame = abs(random.nextInt() % 4); // frame animation hiệu ứng hạt
                        spawnParticle(bonus.left, bonus.top, moveX, moveY, frame);
                    }
                    bonusItems.removeElementAt(k);
                    bonus.finished = false;
                    System.out.println(" huy teammmm");
                }
            }
        }
        // Every door is updated each frame, but a door ends the level only while allClear holds
        // and exitLocked is 0.
        for (int k = 0; k < doors.size(); k++) {
            Entity door = (Entity) doors.elementAt(k);
            door.update();

            // the exit opens only once all pieces are cleared and no bonus is pending
            if (allClear && exitLocked == 0 &&
                    rectsOverlap(playerSprite.getX(), playerSprite.getRight(), door.getX(), door.getRight(),
                            playerSprite.getY(), playerSprite.getBottom(), door.getY(), door.getBottom())) {
                levelCleared = true;
                System.out.println("cua qua man");
            }
        }
    }

    // Saves an int value via the RecordStorage helper
    public static void saveInt(String recordName, int value) {
        RecordStorage.saveInt(recordName, value);
    }

    // Sends a message on a background thread using SmsSender3
    public static void sendMessage(String text, String address) {
        // Runs SmsSender3 on its own thread, so the game loop does not wait for the message to be
        // sent.
        new Thread(new SmsSender3(address, text)).start();
    }

    // Spawn particle effect at given location
    private static void spawnParticle(int x, int y, int dx, int dy, int spriteIndex) {
        // Adds a particle to effects; update advances it and removes it once it reports finished.
        EffectSprite particle = new EffectSprite(x, y, dx, dy, spriteIndex);
        effects.addElement(particle);
    }

    // Axis-aligned rect overlap test (using left/right/top/bottom style bounds)
    public static boolean rectsOverlap(int leftA, int rightA, int leftB, int rightB,
                                       int topA, int bottomA, int topB, int bottomB) {
        // Edges are inclusive, so rectangles that only touch count as overlapping. For example, A
        // spanning x 0..10 and B spanning x 10..20 overlap when their y ranges also meet. The
        // arguments are the two x spans first, then the two y spans.
        return leftA <= rightB && rightA >= leftB && topA <= bottomB && bottomA >= topB;
    }

    /**
     * Draws in two passes: world entities under the camera translation, then the HUD, dialogs and
     * transition doors in screen space. Any exception during drawing is caught and printed, so a
     * bad frame does not stop the loop.
     */
    public final void paint(Graphics g) {
        // reset translation and apply the camera scroll before drawing tiles
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-scrollX, -scrollY);

        TileMap.paint(g);
        try {
            // world-space culling bounds
            final int worldLeft = scrollX;
            final int worldRight = scrollX + viewWidth;
            final int worldTop = scrollY;
            final int worldBottom = scrollY + viewHeight;

            // target sprite
            if (keySprite != null) {
                keySprite.paint(g);
            }
            // triggers
            for (int i = 0; i < triggers.size(); i++) {
                Entity trigger = (Entity) triggers.elementAt(i);
                trigger.paint(g);
            }
            // pieces (but only paint those that intersect view)
            for (int i = 0; i < pieces.size(); i++) {
                Entity piece = (Entity) pieces.elementAt(i);
                if (piece.hitTest(worldLeft, worldRight, worldTop, worldBottom)) {
                    piece.paint(g);
                }
            }
            // doors (always drawn)
            for (int i = 0; i < doors.size(); i++) {
                Entity door = (Entity) doors.elementAt(i);
                door.paint(g);
            }
            // active sprites (sorted by top for depth order)
            if (activeSprites.size() - 1 > 0) {
                Entity[] actors = new Entity[activeSprites.size() - 1];
                for (int i = 0; i < actors.length; i++) {
                    actors[i] = (Entity) activeSprites.elementAt(i + 1);
                }
                int count = actors.length;
                // simple exchange sort by 'top' (for draw order)
                for (int i = 0; i < count - 1; i++) {
                    for (int j = i + 1; j < count; j++) {
                        if (actors[i].top > actors[j].top) {
                            Entity tmp = actors[j];
                            actors[j] = actors[i];
                            actors[i] = tmp;
                        }
                    }
                }
                // draw actors with the invisibility flicker
                if (invisibleTimer % 2 == 0) {
                    for (int i = 0; i < actors.length; i++) {
                        if (actors[i].hitTest(worldLeft, worldRight, worldTop, worldBottom)) {
                            actors[i].paint(g);
                        }
                    }
                }
            }
            // hazards
            for (int i = 0; i < hazards.size(); i++) {
                Entity hazard = (Entity) hazards.elementAt(i);
                hazard.paint(g);
            }
            // player
            if (invisibleTimer % 2 == 0) {
                playerSprite.paint(g);
            }
            // decorations
            for (int i = 0; i < decorations.size(); i++) {
                Entity deco = (Entity) decorations.elementAt(i);
                deco.paint(g);
            }
            // effects (particles)
            for (int i = 0; i < effects.size(); i++) {
                Entity effect = (Entity) effects.elementAt(i);
                effect.paint(g);
            }
            // bonus items
            for (int i = 0; i < bonusItems.size(); i++) {
                Entity bonus = (Entity) bonusItems.elementAt(i);
                bonus.paint(g);
            }
            // back to screen/HUD space
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // HUD: right top slot + level label
            g.drawImage(hudSlotImage, GameCanvas.screenWidth - 50, 26, Graphics.TOP | Graphics.LEFT);
            TextRenderer.renderer.draw(g,
                    new StringBuffer("Lv: ").append(level + 1).toString(),
                    GameCanvas.screenWidth - 40, 26, 0);
            // left top icon and slot
            g.drawImage(hudIconImage, 5, 5, Graphics.TOP | Graphics.LEFT);
            g.drawImage(hudSlotImage, 5, 26, Graphics.TOP | Graphics.LEFT);
            // score text
            TextRenderer.renderer.draw(g,
                    new StringBuffer().append(Player2.score).append(" ").toString(),
                    12, 26, 0);
            // overlays (if any)
            for (int i = 0; i < overlays.size(); i++) {
                Entity overlay = (Entity) overlays.elementAt(i);
                overlay.paint(g);
            }
            // bottom right slot
            g.drawImage(hudSlotImage, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - item1Height - 1, Graphics.TOP | Graphics.RIGHT);
            if (Screen.busy) {
                g.drawImage(hudSlotImage, 5, GameCanvas.screenHeight - item1Height - 1, Graphics.TOP | Graphics.LEFT);
            }
            // banner / info slots
            if (invisibleActive) {
                g.drawImage(hudSlotImage, GameCanvas.screenWidth / 2 - 12, 8, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bannerImage, GameCanvas.screenWidth / 2 - 12, 5, Graphics.TOP | Graphics.HCENTER);
                TextRenderer.renderer.draw(g,
                        new StringBuffer().append(bannerValue).toString(),
                        GameCanvas.screenWidth / 2 + 5, 8, 0);
            } else if (trapActive) {
                g.drawImage(hudSlotImage, GameCanvas.screenWidth / 2 - 12, 8, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bannerImage, GameCanvas.screenWidth / 2 - 12, 5, Graphics.TOP | Graphics.HCENTER);
                TextRenderer.renderer.draw(g,
                        new StringBuffer().append(bannerValue).toString(),
                        GameCanvas.screenWidth / 2 + 5, 8, 0);
            }
            // lives sprite and text
            g.drawRegion(livesSheet, 0, animFrame * livesFrameHeight,
                    livesSheetWidth, livesFrameHeight, Sprite.TRANS_NONE, 8, 7, Graphics.TOP | Graphics.LEFT);
            TextRenderer.renderer.draw(g,
                    new StringBuffer(" x").append(Player2.lives).toString(), 24, 7, 0);
            // bonus team icons
            for (int i = 0; i < 4; i++) {
                // Icons are bottom-centred 12 px apart. The bonusCount icons from images 4..7 are
                // drawn over the four from 8..11.
                g.drawImage(TeamSprite.images[8 + i],
                        GameCanvas.screenWidth - 50 + i * 12 + 3, 21, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // The first bonusCount slots are drawn again with images 4 onward, over the four
            // images drawn just before.
            for (int i = 0; i < bonusCount; i++) {
                g.drawImage(TeamSprite.images[4 + i],
                        GameCanvas.screenWidth - 50 + i * 12 + 3, 21, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // if not modal dialog, draw some UI words
            if (!Screen.busy) {
                TextRenderer.renderer.draw(g, "Thoát",
                        GameCanvas.screenWidth - 45, GameCanvas.screenHeight - 19, 0);
                g.drawRegion(item0Image, 0, 0, item0Width, item0Height,
                        Sprite.TRANS_MIRROR, 5, GameCanvas.screenHeight - item0Height - item1Height - 3, Graphics.TOP | Graphics.LEFT);
                g.drawImage(item1Image, 5, GameCanvas.screenHeight - item1Height - 2, Graphics.TOP | Graphics.LEFT);
                TextRenderer.renderer.draw(g,
                        new StringBuffer(" x").append(Player2.trapItemCount).toString(),
                        20, GameCanvas.screenHeight - item0Height - item1Height - 2, 0);
                TextRenderer.renderer.draw(g,
                        new StringBuffer(" x").append(Player2.invisibleItemCount).toString(),
                        20, GameCanvas.screenHeight - item0Height - 1, 0);
                // With no lives left, paint itself opens the paid-continue dialog, with callbacks
                // for sending the message or resuming, whenever no dialog is already busy.
                if (Player2.lives <= 0) {
                    Dialog.show("Hết mạng rồi. Bạn có muốn gửi tin nhắn để tiếp tục chơi không? Giá 15.000 vnd: 15 mạng",
                            new SendSmsCallback(this),
                            new ResumeGameCallback(this),
                            null, 0);
                }
            } 
            // The dialog is drawn after the HUD, so it appears on top of it.
            if (Screen.busy) {
                Dialog.paint(g);
            }
            // doors (transition) visuals
            g.drawRegion(MenuScreen.doorImage, 0, 0, MenuScreen.doorWidth, MenuScreen.doorHeight,
                    Sprite.TRANS_MIRROR, GameCanvas.screenWidth / 2 - transitionTimer, GameCanvas.screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
            g.drawRegion(MenuScreen.doorImage, 0, 0, MenuScreen.doorWidth, MenuScreen.doorHeight,
                    Sprite.TRANS_NONE, GameCanvas.screenWidth / 2 + transitionTimer, GameCanvas.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);
            return;   
        } catch (Exception e) {
            System.out.println("loi paint va cham ");
            e.printStackTrace();
            return;
        }
    }
}
