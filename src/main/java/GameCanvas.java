/*
 * Full-screen canvas that owns the game loop, the current scene and keyboard state. The
 * constructor loads saved top scores, creates every scene, activates the splash scene and loads
 * shared images for the sprite classes; start then launches run on a new thread. run updates
 * currentScene, repaints synchronously and waits until at least 50 ms have passed. keyPressed and
 * keyReleased translate device keys into slots of two static arrays: keyHeld tracks keys that are
 * down, and keyPressedFlags latches presses until clearPressedFlags or clearKeys resets them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    public static int screenWidth,  screenHeight;
    /**
     * Indexed by logical key: digits use slots 0 to 9, star 10, pound 11, and codes -6 and -7 use
     * 12 and 13.
     */
    public static boolean[] keyHeld = new boolean[0x15];
    /**
     * Set on press and never cleared on release, so one press stays visible until a clear call;
     * star and pound never set it.
     */
    public static boolean[] keyPressedFlags = new boolean[0x15];
    private int frameCount; //  biến đếm số khung kết xuất
    public static Screen currentScene;//cảnh màn hình hiện tại, Screen.java quản lí cảnh,
    public static Screen menuScene;//gioi thieu
    public static Screen mapScene;//tao ban do,
    public static Screen battleScene;//chien dau
    public static Screen helpScene;
    private static Screen splashScene;//màn hình tải
    public static Screen musicScene;
    public static Screen winScene;
    public static Screen highScoreScene;
    public GameCanvas() {
        // tải điểm cao đã lưu
        for (int i = 0; i < 5; i++) {Player2.topScores[i] = RecordStorage.loadInt("player" + i);}
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        menuScene = new MenuScreen();//màn hình menu chính,Screen.java, khởi tạo màn hình menu chính
        mapScene = new LevelSelectScreen();
        battleScene = new LevelScreen();
        helpScene = new HelpScreen();
        splashScene = new SplashScreen();
        musicScene = new MusicIntroScreen();
        winScene = new WinScreen();
        highScoreScene = new IntroTransition();
        // paint and run dereference currentScene, so it must be set before start and the first
        // paint.
        splashScene.activate();//khởi động, bắt đầu


        // The Enemy sheet holds two stacked frames, so the frame height is half the image height;
        // a load failure is swallowed and leaves those fields as they were.
        try{
            Enemy.spriteImage = Image.createImage("/cua_qua_man.png");
            Enemy.frameWidth = Enemy.spriteImage.getWidth();
            Enemy.frameHeight = Enemy.spriteImage.getHeight() / 2;
        }catch(Exception ex){}
        PushablePiece.loadImages();
        LevelScreen.loadImages();
        EffectSprite.loadImages();
        BouncingItem.loadBackgrounds();
        try{ 
            // The key image also holds two frames stacked vertically.
            AnimatedSprite.frameImage= Image.createImage("/key.png"); 
            AnimatedSprite.frameWidth = AnimatedSprite.frameImage.getWidth(); 
            AnimatedSprite.frameHeight =AnimatedSprite.frameImage.getHeight() /  2; 
        }catch(Exception ex){} 
        MusicIntroScreen.loadImages();
        SplashScreen.loadImage();
        MenuScreen.loadImages();
        HouseSprite.loadImages();
        Monster.loadImages();
        TeamSprite.loadImages();

    }
    public final void start() {
        // The loop runs on its own thread, while key events write the static key arrays that the
        // scenes read.
        new Thread(this).start();
    }
    //  tran ve khung này
    protected final void paint(Graphics g) {
        // Clears the whole screen to black before the scene draws over it.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        currentScene.paint(g);
    }
    protected final void keyPressed(int keyCode) {
        // Direct key codes are checked first; only codes not matched here fall through to the
        // game-action mapping below.
        switch (keyCode){
              //  0 - 9
        case KEY_NUM0:   case KEY_NUM1:  case KEY_NUM2: case KEY_NUM3:case KEY_NUM4: 
        case KEY_NUM5:case KEY_NUM6: case KEY_NUM7: case KEY_NUM8:case KEY_NUM9: 
            // Digits land in slots 0 to 9.
            keyHeld[(keyCode - KEY_NUM0)] = true;
            keyPressedFlags[(keyCode - KEY_NUM0)] = true;
            return;
         // Star and pound set only keyHeld, never keyPressedFlags.
         case KEY_STAR:keyHeld[10] = true;return;
         case KEY_POUND:keyHeld[11] = true;return; 
         //  S LEFT_SG RIGHT_SG   
        case -6:keyHeld[12] = true;
                keyPressedFlags[12] = true;
                return;
        case -7: keyHeld[13] = true;keyPressedFlags[13] = true;
                return;   
        case -5: keyHeld[5] = true;keyPressedFlags[5] = true;
                return;
        // Upper- and lower-case letters map onto digit slots: W 1, E 2, R 3, S 4, D 5, F 6, Z 7, X
        // 8, C 9.
        case 69: case 101:  keyHeld[2] = true;
                            keyPressedFlags[2] = true;
                            return;
        case 83: case 115: keyHeld[4] = true;
                           keyPressedFlags[4] = true;
                           return;
        case 68: case 100:keyHeld[5] = true;
                          keyPressedFlags[5] = true;
                          return;
        case 70: case 102:keyHeld[6] = true;
                         keyPressedFlags[6] = true;
                         return;
        case 82: case 114:keyHeld[3] = true;
                          keyPressedFlags[3] = true;
                          return;
        case 88:  case 120: keyHeld[8] = true;
                            keyPressedFlags[8] = true;
                            return;
        case 90:  case 122: keyHeld[7] = true;
                            keyPressedFlags[7] = true;
                            return;
        case 87:  case 119: keyHeld[1] = true;
                            keyPressedFlags[1] = true;
                            return;
        case 67:  case 99: keyHeld[9] = true;
                           keyPressedFlags[9] = true;
                           return;
        }
        // Unmatched codes go through the device's game actions: right, fire, left, up and down
        // reuse slots 6, 5, 4, 2 and 8.
        switch (getGameAction(keyCode)) {
            case Canvas.RIGHT:keyHeld[6] = true;keyPressedFlags[6] = true;return;
            case Canvas.FIRE:keyHeld[5] = true;keyPressedFlags[5] = true;return;
            case Canvas.LEFT:keyHeld[4] = true;keyPressedFlags[4] = true;return;
            case Canvas.UP:keyHeld[2] = true;keyPressedFlags[2] = true;return;
            case Canvas.DOWN: keyHeld[8] = true;keyPressedFlags[8] = true; return;
        }
    }
    //  hàm nhả phím
    protected final void keyReleased(int keyCode) {
        // Mirrors keyPressed but clears only keyHeld, so a latched press flag survives the
        // release.
        switch (keyCode) {
            case KEY_NUM0: case KEY_NUM1: case KEY_NUM2: case KEY_NUM3:case KEY_NUM4: 
            case KEY_NUM5:case KEY_NUM6:case KEY_NUM7:case KEY_NUM8:case KEY_NUM9: 
                keyHeld[(keyCode - KEY_NUM0)] = false;   return;
            case KEY_STAR: keyHeld[10] = false; return;
            case KEY_POUND: keyHeld[11] = false; return; 
                      
            case -6:keyHeld[12] = false;return;
            case -7: keyHeld[13] = false;return;
            case -5: keyHeld[5] = false;return;
            case 87:  case 119:keyHeld[1] = false;return;
            case 69: case 101:keyHeld[2] = false;return;                              
            case 83: case 115:keyHeld[4] = false;return;
            case 68:case 100:keyHeld[5] = false;return;
            case 70:case 102:keyHeld[6] = false;return;
            case 82:case 114: keyHeld[3] = false;return;
            case 88:case 120:keyHeld[8] = false;return;
            case 90:case 122: keyHeld[7] = false;return;
            case 67:case 99:keyHeld[9] = false;return;
        }
        switch (getGameAction(keyCode)) {
            case Canvas.RIGHT:keyHeld[6] = false;return;
            case Canvas.FIRE:keyHeld[5] = false;return;
            case Canvas.LEFT:keyHeld[4] = false;return;
            case Canvas.UP:keyHeld[2] = false;return;
            case Canvas.DOWN:keyHeld[8] = false;return;
        }
    }
    //  xóa bỏ lưu trữ cờ phím
    public static void clearKeys() {
        // Resets all 21 slots of both arrays.
        for (int i = 0; i < 0x15; i++) {
            keyHeld[i] = false;
            keyPressedFlags[i] = false;
        }
    }
    //  hàm xóa bỏ cờ
    public static void clearPressedFlags() {
        // Clears only the latched presses; keys still held stay marked in keyHeld.
        for (int i = 0; i < 0x15; i++) {
            keyPressedFlags[i] = false;
        }
    }

    public final void run() {
        while (true) {
            long startTime = System.currentTimeMillis();
            // Counts 0 to 99 and wraps, so 99 becomes 0.
            frameCount = (frameCount + 1) % 100;
            currentScene.update();
            repaint();
            // serviceRepaints blocks until the pending paint completes, so the next update starts
            // only after this frame is drawn.
            serviceRepaints();
            // Waits with yield until 50 ms have passed since the frame began. A frame that already
            // took longer starts the next one at once, so the loop runs at most about 20 frames
            // per second.
            while (System.currentTimeMillis() - startTime < 50L) {
                Thread.yield();
            }
        }
    }
}
