/*
 * Controls the player on a tile map: each update animates the score, handles the item keys, starts
 * a one-tile step from the direction keys, and then advances the step with collision snapping.
 * Lives, score, targetScore, item counts, blinkTimer and topScores are static and shared with
 * other screens. A step starts in tryMove, which sets the velocity and drags any attached
 * PushablePiece follower. update then applies that velocity each frame until Entity.frameDelay
 * frames pass or a solid tile is hit. direction holds 0 for standing, 1 to 4 for up, down, left
 * and right, 5 for just respawned and 6 for dying, where case 6 either respawns or saves the top-5
 * table.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player2 extends Entity {
	private static Image img ;//anh nhan vat
    private static int cellHeight; // kich thuoc frame
    private static int cellWidth;
    /**
     * Spent by flag 9 and restored from the record store by the menu. update never lets it drop
     * below 0.
     */
    public static int trapItemCount=2; //vat pham nhot quai
    public static int invisibleItemCount = 2;
    public int deathDone;
    /**
     * Counts down one per update. paint draws only on even values, so the player blinks until it
     * reaches 0.
     */
    static int blinkTimer = 20; // dem de nhay
    static int lives;  //tong so mang
    static int score; //tong diem
    /**
     * The value that score counts toward. addScore and reduceScore change only this, and score
     * follows it one point per frame.
     */
    static int targetScore; // tong diem cao nhat duoc
    /**
     * These make each bonus life a one-time award. Nothing in this class clears them.
     */
    public static boolean bonus5000Given;
    public static boolean bonus7000Given;
    public static boolean bonus9000Given;
    private int frameRow; //hang frame nhan vat
    private int frameCol; //cot frame nhan vat
    /**
     * saveScores keeps this table sorted in descending order and writes it to slots
     * player0..player4.
     */
    public static int[] topScores; //top 5 highscore
    /**
     * Pixels moved per frame during a step.
     */
    private int step = 4; //so buoc di chuyen
    public static Player2 instance; //nhan vat 1
    /**
     * Frames since the current step began. A step ends when this reaches Entity.frameDelay.
     */
    private int elapsed; //so frame tu luc bat dau di chuyen
    /**
     * The last direction whose step was stopped by a solid tile. This class only writes it.
     */
    private int blockedDir;
    static {
       
        Player2.topScores = new int[] { 0, 60, 40, 20, 10 };
        try
        {
        	Player2.img = Image.createImage("/malwe.png");
        	// The sheet is 4 columns by 6 rows of equal cells. If loading throws, img stays null
        	// and both cell sizes stay 0.
        	Player2.cellWidth = Player2.img.getWidth() / 4;
        	Player2.cellHeight = Player2.img.getHeight() / 6;
        }
        catch (IOException ex)
        {
        }
    }

        
        
    /**
     * Every construction registers this object as instance and resets lives to 3. direction 5
     * means the first update skips input.
     */
    public Player2(final int x, final int y, final int i, final int b, final int c) {
        this.elapsed = 0;
        this.left = x;
        this.top = y;
        this.velX = 0;
        this.velY = 0;
        this.direction = 5;
        this.frameRow = 0;
        this.frameCol = 0;
        Player2.instance = this;
        Player2.lives = 3;
    }

    public final void paint(final Graphics graphics) {
        // Nothing is drawn once lives reach 0. While blinkTimer runs, the sprite is drawn only on
        // even values, so it blinks frame by frame. The bottom-centre anchor sits one tile below
        // top.
        if (Player2.lives > 0 && Player2.blinkTimer % 2 == 0) {
            graphics.drawRegion(Player2.img, this.frameCol * Player2.cellWidth, this.frameRow * Player2.cellHeight, Player2.cellWidth, Player2.cellHeight, Sprite.TRANS_NONE, this.left, this.top + TileMap.tileSize, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final void update() {
        // With no lives left, nothing updates: no score animation, no movement and no case 6.
        if (Player2.lives <= 0) {
            return;
        }
        // The shown score moves 1 point per frame toward targetScore. A gap of 100 therefore takes
        // 100 frames to count up.
        if (Player2.score < Player2.targetScore) {
            ++Player2.score;
            // A multiple of 5000, 7000 or 9000 gives one extra life, guarded by its flag. Because the
            // checks are chained with else-if, 35000 only ever hits the 5000 check.
            if (Player2.score % 5000 == 0) {
                if (!Player2.bonus5000Given) {
                    Player2.bonus5000Given = true;
                    Player2.lives++;

                }
            } else if (Player2.score % 7000 == 0) {
                if (!Player2.bonus7000Given) {
                    Player2.bonus7000Given = true;
                    Player2.lives++;
                }
            } else if (Player2.score % 9000 == 0) {
                if (!Player2.bonus9000Given) {
                    Player2.bonus9000Given = true;
                    Player2.lives++;
                }
            }
        } else if (Player2.score > Player2.targetScore) {
            --Player2.score;
            if (Player2.score <= 0) {
                Player2.score = 0;
            }
        }
        // direction 5 skips all input for one frame. The check at the end of update then turns it
        // into 0.
        if (this.direction != 5) {
            // Flag 7 spends an invisibility item to start its effect, but only if neither item
            // effect is running. With no items left, the purchase dialog opens instead, and the
            // count never drops below 0.
            if (GameCanvas.keyPressedFlags[7]) {
                if (!LevelScreen.trapActive && !LevelScreen.invisibleActive) {
                    if (Player2.invisibleItemCount > 0) {
                        // A dying player (direction 6) cannot start an item effect, and the count
                        // is kept.
                        if (this.direction != 6) {
                            LevelScreen.invisibleActive = true;
                            LevelScreen.invisibleTimer = 0;
                            --Player2.invisibleItemCount;
                            if (Player2.invisibleItemCount <= 0) {
                                Player2.invisibleItemCount = 0;
                            }
                        }
                    }
                    else {
                        Dialog.show("Bạn có muốn mua vật phẩm tàng hình không? Giá 5.000 vnd: 5 vật phẩm", new BuySmsAction(this), new CloseDialogAction(this), null, 0);
                    }
                }
                GameCanvas.keyPressedFlags[7] = false;
            }
            else if (GameCanvas.keyPressedFlags[9]) {
                // Flag 9 does the same job for the trap item as flag 7 does for invisibility.
                // Either effect running blocks both keys.
                if (!LevelScreen.invisibleActive && !LevelScreen.trapActive) {
                    if (Player2.trapItemCount > 0) {
                    	if (this.direction != 6) {
                            LevelScreen.trapActive = true;
                            LevelScreen.trapTimer = 0;
                            --Player2.trapItemCount;
                            if (Player2.trapItemCount <= 0) {
                                Player2.trapItemCount = 0;
                            }
                            System.out.println("vao kohng 9999");
                        }
                    }
                    else {
                        Dialog.show("Bạn có muốn mua vật phẩm nhốt quái vật không? Giá 5.000 vnd: 5 vật phẩm", new SmsAction(this), new ResumeCallback(this), null, 0);
                    }
                }
                GameCanvas.keyPressedFlags[9] = false;
            }
            // A new step starts only while the player is standing still, so a key cannot change
            // course mid-step. A held key keeps starting steps back to back, while a pressed flag
            // is consumed.
            if (this.velX == 0 && this.velY == 0) {
                if (GameCanvas.keyHeld[4] || GameCanvas.keyPressedFlags[4]) {
                    GameCanvas.keyPressedFlags[4] = false;
                    // Facing turns to the key's direction unless the player is dying or already
                    // faces that way. Row 2 is used, with column 3 for left, 2 for right, 1 for up
                    // and 0 for down.
                    if (this.direction != 6 && this.direction != 3) {
                        this.direction = 3;
                        this.frameCol = 3;
                        this.frameRow = 2;
                    }
                    // The pre-check looks one tile plus one step ahead. tryMove then sets the
                    // velocity only if its own probe points allow it.
                    if (this.canMoveLeft()) {
                        this.elapsed = 0;
                        this.tryMove(-this.step, 0);
                    }
                }
                else if (GameCanvas.keyHeld[6] || GameCanvas.keyPressedFlags[6]) {
                    GameCanvas.keyPressedFlags[6] = false;
                    if (this.direction != 6 && this.direction != 4) {
                        this.direction = 4;
                        this.frameCol = 2;
                        this.frameRow = 2;
                    }
                    if (this.canMoveRight()) {
                        this.elapsed = 0;
                        this.tryMove(this.step, 0);
                    }
                }
                else if (GameCanvas.keyHeld[2] || GameCanvas.keyPressedFlags[2]) {
                    GameCanvas.keyPressedFlags[2] = false;
                    if (this.direction != 6 && this.direction != 1) {
                        this.direction = 1;
                        this.frameCol = 1;
                        this.frameRow = 2;
                    }
                    if (this.canMoveUp()) {
                        this.elapsed = 0;
                        this.tryMove(0, -this.step);
                        this.frameCol = 1;
                        this.frameRow = 2;
                    }
                }
                else if (GameCanvas.keyHeld[8] || GameCanvas.keyPressedFlags[8]) {
                    GameCanvas.keyPressedFlags[8] = false;
                    if (this.direction != 6 && this.direction != 2) {
                        this.direction = 2;
                        this.frameCol = 0;
                        this.frameRow = 2;
                    }
                    if (this.canMoveDown()) {
                        this.elapsed = 0;
                        this.tryMove(0, this.step);
                        this.frameCol = 0;
                        this.frameRow = 2;
                    }
                }
            }
        }
        if (Player2.blinkTimer > 0) {
            --Player2.blinkTimer;
        }
        // With frameDelay 4 and step 4, a step moves 4 px in each of 4 frames, 16 px in all. The
        // last frame moves and then clears the velocity.
        ++this.elapsed;
        this.left += this.velX;
        this.top += this.velY;
        // The walking cases cycle rows 2..5 every second frame and jump back to row 0 when
        // blocked. The column stays whatever facing set.
        switch (this.direction) {
            case 5: {
                // Just after respawn the cell is column 0, with row 1 shown only on every fourth
                // frame.
                this.frameCol = 0;
                this.frameRow = 0;
                if (LevelScreen.frameCounter % 4 == 0) {
                    ++this.frameRow;
                    if (this.frameRow > 1) {
                        this.frameRow = 0;
                    }
                }
                break;
            }
            case 0: {
                // Standing (direction 0) toggles between rows 0 and 1 every second frame, in the
                // column of the last facing.
                if (LevelScreen.frameCounter % 2 == 0) {
                    ++this.frameRow;
                    if (this.frameRow > 1) {
                        this.frameRow = 0;
                    }
                    break;
                }
                break;
            }
            case 1: {
                if (LevelScreen.frameCounter % 2 == 0) {
                    ++this.frameRow;
                    if (this.frameRow > 5) {
                        this.frameRow = 2;
                    }
                }
                // If there is a solid tile just over one tile above, top snaps to the grid and the
                // step stops. With tileSize 16 and top 104, the probe is at 86 and top becomes 80 +
                // 32 = 112.
                if (TileMap.isSolid(this.left, this.top - TileMap.tileSize - 2, 4)) {
                    this.top = (this.top - TileMap.tileSize - 2) / TileMap.tileSize * TileMap.tileSize + 2 * TileMap.tileSize;
                    this.velY = 0;
                    this.frameRow = 0;
                    this.blockedDir = 1;
                    break;
                }
                // A step lasts Entity.frameDelay frames, after which velocity and elapsed reset.
                if (this.elapsed < Entity.frameDelay) {
                    // Each frame of a step re-runs tryMove with the current velocity, so the probe
                    // points and the follower are checked again along the way.
                    this.tryMove(this.velX, this.velY);
                    break;
                }
                this.velY = 0;
                this.elapsed = 0;
                break;
            }
            case 2: {
                if (LevelScreen.frameCounter % 2 == 0) {
                    ++this.frameRow;
                    if (this.frameRow > 5) {
                        this.frameRow = 2;
                    }
                }
                // With tileSize 16 and top 100, a solid tile at 116 snaps top to 112 - 16 = 96.
                if (TileMap.isSolid(this.left, this.top + TileMap.tileSize, 4)) {
                    // This snap is the downward counterpart of the upward one and keeps the player
                    // one tile above the solid row.
                    this.top = (this.top + TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                    this.velY = 0;
                    this.blockedDir = 2;
                    this.frameRow = 0;
                    break;
                }
                if (this.elapsed < Entity.frameDelay) {
                    this.tryMove(this.velX, this.velY);
                    break;
                }
                this.velY = 0;
                this.elapsed = 0;
                break;
            }
            case 3: {
                if (LevelScreen.frameCounter % 2 == 0) {
                    ++this.frameRow;
                    if (this.frameRow > 5) {
                        this.frameRow = 2;
                    }
                }
                // This is the horizontal counterpart of the upward snap, applied to left.
                if (TileMap.isSolid(this.left - TileMap.tileSize - 2, this.top, 4)) {
                    this.left = (this.left - TileMap.tileSize - 2) / TileMap.tileSize * TileMap.tileSize + 2 * TileMap.tileSize;
                    this.velX = 0;
                    this.blockedDir = 3;
                    this.frameRow = 0;
                    break;
                }
                if (this.elapsed < Entity.frameDelay) {
                    this.tryMove(this.velX, this.velY);
                    break;
                }
                this.velX = 0;
                this.elapsed = 0;
                break;
            }
            case 4: {
                if (LevelScreen.frameCounter % 2 == 0) {
                    ++this.frameRow;
                    if (this.frameRow > 5) {
                        this.frameRow = 2;
                    }
                }
                // This is the horizontal counterpart of the downward snap, applied to left.
                if (TileMap.isSolid(this.left + TileMap.tileSize, this.top, 4)) {
                    this.left = (this.left + TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                    this.velX = 0;
                    this.blockedDir = 4;
                    this.frameRow = 0;
                    break;
                }
                if (this.elapsed < Entity.frameDelay) {
                    this.tryMove(this.velX, this.velY);
                    break;
                }
                this.elapsed = 0;
                this.velX = 0;
                break;
            }
            case 6: {
                // While lives remain the player respawns at once. At 0 lives the scores are saved
                // only once, guarded by deathDone.
                if (Player2.lives > 0) {
                    this.respawn();
                }
                else if (this.deathDone == 0) {
                    this.saveScores();
                    this.deathDone = 1;
                }
                break;
            }
        }
        // Any step that has ended or been stopped returns to direction 0, except while dying.
        if (this.velX == 0 && this.velY == 0 && this.direction != 6) {
            this.direction = 0;
        }
    }

    /**
     * Puts the player at tile column 15, row 5, which is (240, 80) with 16 px tiles. It also
     * detaches any follower, clears dead, and restarts 20 frames of blinking.
     */
    public final void respawn() {
        this.direction = 5;
        this.left = 15 * TileMap.tileSize;
        this.top = 5 * TileMap.tileSize;
        this.velX = 0;
        this.velY = 0;
        this.frameCol = 0;
        this.frameRow = 0;
        this.follower = null;
        this.dead = false;
        if (LevelScreen.frameCounter % 4 == 0) {
            ++this.frameRow;
            if (this.frameRow > 1) {
                this.frameRow = 0;
            }
        }
        Player2.blinkTimer = 20;
    }

    /**
     * Each call starts a new thread, so the game loop does not wait. The sender receives the
     * address first, then the text.
     */
    public static void buyInvisibleItems(final String text, final String address) {
        new Thread(new SmsSender2(address, text)).start();
    }

    /**
     * Replaces the lowest entry with the current score when it is higher, sorts in descending order
     * and saves slots player0..player4. {100,60,40,20,10} with score 50 becomes {100,60,50,40,20}.
     */
    public final void saveScores() {
        // The search finds the lowest entry, and on ties it keeps the earliest index.
        int min = Player2.topScores[0];
        int minIndex = 0;
        for (int k = 1; k < Player2.topScores.length; ++k) {
            if (Player2.topScores[k] < min) {
                min = Player2.topScores[k];
                minIndex = k;
            }
        }
        if (Player2.score > min) {
            Player2.topScores[minIndex] = Player2.score;
        }
        // An exchange sort over the fixed 5 entries that moves larger values to the front.
        for (int l = 0; l < 4; ++l) {
            for (int n = l + 1; n < 5; ++n) {
                if (topScores[l] < topScores[n]) {
                    final int temp = topScores[n];
                    topScores[n] = topScores[l];
                    topScores[l] = temp;
                }
            }
        }
        for (int slot = 0; slot < 5; ++slot) {
            RecordStorage.saveInt("player" + slot, Player2.topScores[slot]);
        }
    }

    /**
     * Works the same way as buyInvisibleItems, but with SmsSender. Each call starts its own thread
     * and sends to address with text.
     */
    public static void buyTrapItems(final String text, final String address) {
    	
        new Thread(new SmsSender(address, text)).start();
    }

    private void tryMove(final int nx, final int ny) {
     boolean move = false;
        // A zero move returns early and leaves the velocity and follower untouched.
        if (nx == 0 && ny == 0) {
            return;
        }
        // Twelve points are probed around the cell shifted by (nx, ny): three along the bottom
        // edge, three along each side (6 px in from the bottom, 6 px in from the top, and
        // mid-height), and three along the top edge. The move is refused only when all twelve are
        // solid.
        if (TileMap.isSolid(this.left + nx, this.top + ny, 4) && TileMap.isSolid(this.left + Player2.cellWidth / 2 + nx - 6, this.top + ny, 4) && TileMap.isSolid(this.left - Player2.cellWidth / 2 + nx + 6, this.top + ny, 4) && TileMap.isSolid(this.left + Player2.cellWidth / 2 + nx, this.top + ny - 6, 4) && TileMap.isSolid(this.left + Player2.cellWidth / 2 + nx, this.top - Player2.cellHeight + 6 + ny, 4) && TileMap.isSolid(this.left + Player2.cellWidth / 2 + nx, this.top - Player2.cellHeight / 2 + ny, 4) && TileMap.isSolid(this.left - Player2.cellWidth / 2 + nx, this.top + ny - 6, 4) && TileMap.isSolid(this.left - Player2.cellWidth / 2 + nx, this.top - Player2.cellHeight + 6 + ny, 4) && TileMap.isSolid(this.left - Player2.cellWidth / 2 + nx, this.top - Player2.cellHeight / 2 + ny, 4) && TileMap.isSolid(this.left + nx, this.top - Player2.cellHeight + ny, 4) && TileMap.isSolid(this.left + Player2.cellWidth / 2 + nx - 6, this.top - Player2.cellHeight + ny, 4) && TileMap.isSolid(this.left - Player2.cellWidth / 2 + nx + 6, this.top - Player2.cellHeight + ny, 4)) {
           move = false;
        }else{
        	move = true;
        }
        if (move) {
            this.velX = nx;
            this.velY = ny;
            // While a piece is attached, it is aligned with or pushed along by the player. When it
            // is clamped against the player's edge (cellHeight - 12 below, or half a cell), its
            // pendingDirection is set to the player's direction.
            if (this.follower != null) {
                // Moving up, the follower stays in the player's column and is held by its velY at
                // no more than top + cellHeight - 12. With cellHeight 32 and top 100 the limit is
                // 120, so a follower at 118 with ny -4 would reach 122 and is instead clamped to
                // 120 with pendingDirection 1.
                if (this.direction == 1) {
                    if (this.follower.velY == this.top) {
                        this.follower.setHome(this.left, this.top);
                        return;
                    }
                    if (this.follower.left != this.left) {
                        this.follower.setHome(this.left, this.follower.velY);
                        return;
                    }
                    if (this.follower.velY >= this.top + Player2.cellHeight - 12) {
                        this.follower.setHome(this.left, this.follower.velY + ny);
                        return;
                    }
                    if (this.follower.direction == 2) {
                        System.out.println("XUONG");
                        if (this.follower.velY - ny >= this.top + Player2.cellHeight - 12) {
                            this.follower.velY = this.top + Player2.cellHeight - 12;
                            this.follower.pendingDirection = 1;
                        }
                        else {
                            this.follower.velY -= ny;
                        }
                        this.follower.setHome(this.left, this.follower.velY);
                        return;
                    }
                    if (this.follower.direction == this.direction && this.follower.velY < this.top + Player2.cellHeight - 12) {
                        if (this.follower.velY - ny >= this.top + Player2.cellHeight - 12) {
                            this.follower.velY = this.top + Player2.cellHeight - 12;
                            this.follower.pendingDirection = 1;
                        }
                        this.follower.setHome(this.left, this.follower.velY);
                        return;
                    }
                }
                else if (this.direction == 2) {
                    // Moving down, the limit is top - cellHeight/2, which is 84 with cellHeight 32
                    // and top 100. A follower at or above it moves along by ny, and one that would
                    // cross it is clamped there with pendingDirection 2.
                    if (this.follower.velY == this.top) {
                        this.follower.setHome(this.left, this.top);
                        return;
                    }
                    if (this.follower.left != this.left) {
                        this.follower.setHome(this.left, this.follower.velY);
                        return;
                    }
                    if (this.follower.velY <= this.top - Player2.cellHeight / 2) {
                        this.follower.setHome(this.left, this.follower.velY + ny);
                        return;
                    }
                    if (this.follower.direction == 1) {
                        if (this.follower.velY - ny <= this.top - Player2.cellHeight / 2) {
                            this.follower.velY = this.top - Player2.cellHeight / 2;
                            this.follower.pendingDirection = 2;
                        }
                        else {
                            this.follower.velY -= ny;
                        }
                        this.follower.setHome(this.left, this.follower.velY);
                        return;
                    }
                    if (this.follower.direction == this.direction && this.follower.velY > this.top - Player2.cellHeight / 2) {
                        if (this.follower.velY - ny <= this.top - Player2.cellHeight / 2) {
                            this.follower.velY = this.top - Player2.cellHeight / 2;
                            this.follower.pendingDirection = 2;
                        }
                        this.follower.setHome(this.left, this.follower.velY);
                        return;
                    }
                }
                else if (this.direction == 4) {
                    // Moving right compares velX to left - cellWidth/2, which is 88 with cellWidth
                    // 24 and left 100. Unlike the vertical branches, the horizontal ones have no
                    // column realignment step.
                    if (this.follower.velX == this.left) {
                        this.follower.setHome(this.left, this.top);
                        return;
                    }
                    if (this.follower.velX <= this.left - Player2.cellWidth / 2) {
                        this.follower.setHome(this.follower.velX + nx, this.top);
                        return;
                    }
                    if (this.follower.direction == 3) {
                        if (this.follower.velX - nx <= this.left - Player2.cellWidth / 2) {
                            this.follower.velX = this.left - Player2.cellWidth / 2;
                            this.follower.pendingDirection = 4;
                        }
                        else {
                            this.follower.velX -= nx;
                        }
                        this.follower.setHome(this.follower.velX, this.top);
                        return;
                    }
                    if (this.follower.direction == this.direction && this.follower.velX > this.left - Player2.cellWidth / 2) {
                        if (this.follower.velX - nx <= this.left - Player2.cellWidth / 2) {
                            this.follower.velX = this.left - Player2.cellWidth / 2;
                            this.follower.pendingDirection = 4;
                        }
                        else {
                            this.follower.velX -= nx;
                        }
                        this.follower.setHome(this.follower.velX, this.top);
                        return;
                    }
                }
                else if (this.direction == 3) {
                    // Moving left mirrors the rightward branch, with the limit at left +
                    // cellWidth/2 and pendingDirection 3.
                    if (this.follower.velX == this.left) {
                        this.follower.setHome(this.left, this.top);
                        return;
                    }
                    if (this.follower.velX >= this.left + Player2.cellWidth / 2) {
                        this.follower.setHome(this.follower.velX + nx, this.top);
                        return;
                    }
                    if (this.follower.direction == 4) {
                        if (this.follower.velX - nx >= this.left + Player2.cellWidth / 2) {
                            this.follower.velX = this.left + Player2.cellWidth / 2;
                            this.follower.pendingDirection = 3;
                        }
                        else {
                            this.follower.velX -= nx;
                        }
                        this.follower.setHome(this.follower.velX, this.top);
                        return;
                    }
                    if (this.follower.direction == this.direction && this.follower.velX < this.left + Player2.cellWidth / 2) {
                        if (this.follower.velX - nx >= this.left + Player2.cellWidth / 2) {
                            this.follower.velX = this.left + Player2.cellWidth / 2;
                            this.follower.pendingDirection = 3;
                        }
                        else {
                            this.follower.velX -= nx;
                        }
                        this.follower.setHome(this.follower.velX, this.top);
                    }
                }
            }
        }
    }

   
    /**
     * The first piece attaches directly. Later pieces are chained onto the attached one through
     * its own attachFollower.
     */
    public final void attachFollower(final PushablePiece follower) {
        // Later pieces form a chain: each new one is handed to the piece already attached, which
        // passes it on through its own attachFollower.
        if (this.follower == null) {
            this.follower = follower;
        }
        else {
        	this.follower.attachFollower(follower);
        }
    }

    /**
     * Lowers targetScore only while the shown score is above 0, and clamps it at 0. A target of 30
     * reduced by 50 becomes 0, and update then counts score down one per frame.
     */
    public static void reduceScore(final int points) {
        if (Player2.score > 0) {
            Player2.targetScore -= points;
        }
        if (Player2.targetScore <= 0) {
            Player2.targetScore = 0;
        }
        System.out.println("giam diem: " + Player2.targetScore);
    }
    /**
     * The probe is one tile plus one step beyond left. Any exception from TileMap.isSolid is
     * treated as blocked, and the other three checks work the same way.
     */
    private boolean canMoveRight() {
        try {
            if (TileMap.isSolid(this.left + TileMap.tileSize + this.step, this.top, 4)) {
                return false;
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    private boolean canMoveLeft() {
        try {
            if (TileMap.isSolid(this.left - TileMap.tileSize - this.step, this.top, 4)) {
                return false;
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    private boolean canMoveUp() {
        try {
            if (TileMap.isSolid(this.left, this.top - TileMap.tileSize - this.step, 4)) {
                return false;
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    private boolean canMoveDown() {
        try {
            if (TileMap.isSolid(this.left, this.top + TileMap.tileSize + this.step, 4)) {
                return false;
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Takes one life and never goes below 0. The last life puts the score in the top-5 table here:
     * the game-over dialog stops updates before case 6 could.
     */
    public final void loseLife() {
        --Player2.lives;
        if (Player2.lives <= 0) {
            Player2.lives = 0;
            this.saveScores();
        }
    }

    /**
     * Only the target rises. Bonus lives are then checked as score counts past each value.
     */
    public static void addScore(final int points) {
        Player2.targetScore += points;
    }

    @Override
    public final boolean hitTest(final int x1, final int x2, final int y1, final int y2) {
        // Returns true for any box passed in.
        return true;
    }

    /**
     * The box is the cell inset by 4 px. With cellWidth 24 and left 100, getX gives 92 and
     * getRight gives 108.
     */
    @Override
    public final int getX() {
        return this.left - Player2.cellWidth / 2 + 4;
    }

    @Override
    public final int getRight() {
        return this.left + Player2.cellWidth / 2 - 4;
    }

    @Override
    public final int getY() {
        // Vertically the box spans from top - cellHeight + 4 to top - 4.
        return this.top - Player2.cellHeight + 4;
    }

    @Override
    public final int getBottom() {
        return this.top - 4;
    }
}
