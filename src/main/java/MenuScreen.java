/*
 * Runs the main menu, which is a two-leaf door over five stacked menu images and a set of bouncing
 * items. loadImages must run before paint, because paint draws imgMenu and doorImage without null
 * checks. update ignores menu keys until BouncingItem.lastCreated has bounceDamping 0, then moves
 * choose and on confirm sets menuClosing. The door opens while doorOpening is set (a public flag
 * that this class never sets to true), advancing doorOffset up to half the screen width. Once
 * menuClosing is set, the door closes back to offset 0, which clears bouncingItems and activates
 * the scene that choose selects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class MenuScreen extends Screen
{

    public static boolean doorOpening; //cua dang mo
    private static boolean doorOpened; // chi update khi cua mo xong
    public static Image doorImage; //hinh anh cua
    private static int doorOffset = 0; //khoang cach dich chuyen
    public static int doorWidth,doorHeight;//kich thuoc cua
    private static int tick = 0; //bien dem fps
    private static boolean menuClosing; //dang tat menu
    /**
     * Extra vertical nudge in pixels for each menu image, indexed like imgMenu. paint adds it to
     * that image's y.
     */
    private static int[] deviation = new int[] { 0, -1, 1, -2, -2 }; //do lech text
    public static Image[] imgMenu; //hinh anh chu trong menu
    private static int[] imageWidths; // chieu rong tung hinh anh
    private static int[] imageHeights; // chieu cao tung hinh anh
    /**
     * Selected menu index, kept in 0..4 by wrapping. It picks the image that sways and, after
     * confirm, which scene opens when the door closes.
     */
    private int choose;
    /**
     * Static, so it outlives a MenuScreen instance. Each construction adds two items, and it is
     * emptied only when the door finishes closing.
     */
    private static Vector bouncingItems = new Vector();
    public static MenuScreen instance;
    private Entity item;

    /**
     * Each load sits in its own try, so a failure loading the menu images still lets the door
     * image load. Unlike the menu images, the door image is reloaded on every call.
     */
    public static void loadImages() {
        Image img = null;
        
        try {
            try {
                // imgMenu is set only on the first successful pass, so later calls skip reloading.
                // imageWidths and imageHeights are filled in step with it.
                if(MenuScreen.imgMenu == null) {
                    MenuScreen.imgMenu = new Image[5];
                    imageWidths = new int[5];
                    imageHeights = new int[5];
                    for(int i = 0; i < MenuScreen.imgMenu.length; ++i) {
                      	
                        MenuScreen.imgMenu[i] = Image.createImage("/menu/menu" + (i + 1) + ".png");
                  
                        imageWidths[i] = MenuScreen.imgMenu[i].getWidth();
                        imageHeights[i] = MenuScreen.imgMenu[i].getHeight();
                    }
                }
            } catch(Exception ex) {
                System.out.println("vi tri 2");
            }
            try {
            	img = Image.createImage("/cua/cua.png");
                MenuScreen.doorImage = img;
                MenuScreen.doorWidth = img.getWidth();
                MenuScreen.doorHeight = img.getHeight();
            } catch(Exception ex) {
            	 System.out.println("vi tri 3");
            }
       }catch(Exception e) {
    	   System.out.println("troi oiiiiiiiiiiiiiiiiii");
       }
    }
    /**
     * Queues two BouncingItem entities in the shared bouncingItems. The second item's last argument is 2 on
     * screens narrower than 208 px and 1 otherwise.
     */
    public final void addButtons()
    {
        // Both items start at the horizontal centre with a negative y. item is overwritten, so
        // afterwards it holds the second item.
        this.item = new BouncingItem(GameCanvas.screenWidth / 2, -16, 4, 0);
        MenuScreen.bouncingItems.addElement(this.item);
        if (GameCanvas.screenWidth < 208 )
        {
            this.item = new BouncingItem(GameCanvas.screenWidth / 2, -26, 8, 2);
            MenuScreen.bouncingItems.addElement(this.item);
        }
        else
        {
            this.item = new BouncingItem(GameCanvas.screenWidth / 2, -26, 8, 1);
            MenuScreen.bouncingItems.addElement(this.item);
        }
    }
    
    private int swayStep = 3; 
    public MenuScreen() {
        MenuScreen.instance = this;
        this.addButtons();
       
    }
    public final void update() {
    	// Menu input waits until the last created item has stopped bouncing, but the sway, door
    	// and item animation below still run every frame.
    	if (BouncingItem.lastCreated.bounceDamping != 0) {
			GameCanvas.clearKeys();
		}else{
			if (menuClosing == true) {
	            GameCanvas.clearKeys();
	        }
	        if (MenuScreen.doorOpening) {
	            GameCanvas.clearKeys();
	        }
	        // Flag 8 moves the selection down and flag 2 moves it up, with wrap-around (4 down
	        // goes to 0, 0 up goes to 4). Each flag is reset after use, so one press moves one
	        // step.
	        if (GameCanvas.keyPressedFlags[8]) {
	        	this.choose++;
	            
	            if (this.choose > 4) {
	            	this.choose = 0;
	            }
	            GameCanvas.keyPressedFlags[8] = false;
	        } else if (GameCanvas.keyPressedFlags[2]) {
	        	this.choose--;
	           
	            if (this.choose < 0) {
	            	this.choose = 4;
	            }
	            GameCanvas.keyPressedFlags[2] = false;
	        }
	        // Flag 5 confirms. Entries 0, 2 and 3 start the door closing (0 also stops the music).
	        // Entry 4 calls notifyDestroyed at once, with no door animation.
	        if (GameCanvas.keyPressedFlags[5]) {
	            if (this.choose == 0) {
	            	try {
	                    MusicPlayer.stop();
	                }
	                catch (MediaException ex) {

	                	ex.printStackTrace();
                        System.out.println("vso koh"); 
	                }
	            	MenuScreen.menuClosing = true;
	            }
	            else if (this.choose == 1) {
	            	// Continue works only with saved lives above 0 and a saved level of at most 9.
	            	// Otherwise nothing happens and the menu stays. resetGame runs first, so every
	            	// value restored below overwrites the reset one.
	            	final int savedLevel = RecordStorage.loadInt("le_vel");
	                final int mang = RecordStorage.loadInt("mang");
	                if(mang>0&&savedLevel<=9){
	                	LevelScreen.instance.resetGame();
		                LevelScreen.level = savedLevel;
		                LevelScreen.instance.bonusCount = RecordStorage.loadInt("bonous");
		                Player2.lives = mang;
		                Player2.score = RecordStorage.loadInt("diem");
		                Player2.trapItemCount = RecordStorage.loadInt("item nhot");
		                Player2.invisibleItemCount = RecordStorage.loadInt("item tang hinh");
		                Player2.targetScore = RecordStorage.loadInt("cong diem cao");
		                MenuScreen.menuClosing = true;
	                }
	                
	            }
	            else if (this.choose == 3) {
	            	MenuScreen.menuClosing = true;
	            }
	            
	            else if(this.choose == 2){
	            	MenuScreen.menuClosing = true;	
	            }
	            else if(this.choose == 4){
	            	 Midlet.instance.notifyDestroyed();
	            }
	        }
	        // Keys are cleared each frame after the checks, so a flag never carries over into the
	        // next frame.
	        GameCanvas.clearKeys();
		}
		// tick cycles 0..99, and frameToggle toggles between 0 and 1 every second frame.
		MenuScreen.tick = (MenuScreen.tick + 1) % 100;
		if(MenuScreen.tick % 2 == 0)
        {
    	   this.frameToggle++;
            if(this.frameToggle > 1)
            {
            	this.frameToggle = 0;
            }
        }
        // swayOffset sways the selected image. It moves by 3 per frame and reverses at +5 or -5, so
        // starting from 0 it runs 3, 6, 3, 0, -3, -6, -3 and so on.
        this.swayOffset += this.swayStep;
        	
        // Adding screenWidth/2 to both sides cancels out, so these tests are just swayOffset >= 5
        // and swayOffset <= -5.
        if((this.swayOffset + GameCanvas.screenWidth / 2) >= GameCanvas.screenWidth/2+5)
        {
        	this.swayStep = -this.swayStep;
        }
        else if((this.swayOffset + GameCanvas.screenWidth / 2) <= GameCanvas.screenWidth/2-5)
        {
        	this.swayStep = -this.swayStep;
        }
        //mo cua
        if (MenuScreen.doorOpening && (MenuScreen.doorOffset += 6) >= GameCanvas.screenWidth / 2) {
        	MenuScreen.doorOffset = GameCanvas.screenWidth / 2;
            MenuScreen.doorOpened = true;
            MenuScreen.doorOpening = false;
        }
        //dang dong cua
        if (menuClosing) {
        	// The door closes 6 px per frame and may pass below 0 before the branch for choose
        	// clamps it. Only entries 0 to 3 have a closing branch.
        	MenuScreen.doorOffset -= 6;
        	// New game: after resetGame, the saved lives and item counts replace the current ones
        	// only when they are larger, so loading here can raise these values but never lower
        	// them.
        	if(this.choose==0){
            if (MenuScreen.doorOffset <= 0) {
            	MenuScreen.doorOffset = 0;
                MenuScreen.bouncingItems.removeAllElements();
                LevelScreen.instance.resetGame();
                LevelSelectScreen.starting = true;
                GameCanvas.mapScene.activate();
                LevelSelectScreen.blinkTimer = 40;
                	MenuScreen.menuClosing = false;
            	int mang=RecordStorage.loadInt("mang");
            	int item_nhot=RecordStorage.loadInt("item nhot");
            	int item_tang_hinh=RecordStorage.loadInt("item tang hinh");
            	if(mang>Player2.lives)
            		Player2.lives = mang;
            	if(item_nhot>Player2.trapItemCount)
            		Player2.trapItemCount = item_nhot;
            	if(item_tang_hinh>Player2.invisibleItemCount)
            		Player2.invisibleItemCount = item_tang_hinh;
            }
            }else if(this.choose==1){
            	// Continue needs no resetGame here, since the confirm step already reset and
            	// restored the saved state.
            	if (MenuScreen.doorOffset <= 0) {
                	MenuScreen.doorOffset = 0;
                    MenuScreen.bouncingItems.removeAllElements();
                    LevelSelectScreen.starting = true;
                    GameCanvas.mapScene.activate();
                        LevelSelectScreen.blinkTimer = 40;
                        MenuScreen.menuClosing = false;
                }
                	
            }else if(this.choose == 3)
            {
            	// Entry 3 opens the help scene and entry 2 opens the high score scene, each once
            	// the door has fully shut.
            	if (MenuScreen.doorOffset <= 0) {
                	MenuScreen.doorOffset = 0;
                    MenuScreen.bouncingItems.removeAllElements();
                    HelpScreen.transitioning = true;
                    GameCanvas.helpScene.activate();
                        MenuScreen.menuClosing = false;
                }
            }else if(this.choose==2){
            	if (MenuScreen.doorOffset <= 0) {
                	MenuScreen.doorOffset = 0;
                    MenuScreen.bouncingItems.removeAllElements();
                    GameCanvas.highScoreScene.activate();
                    IntroTransition.slidingIn = true;
                        MenuScreen.menuClosing = false;
                }
            	
            }
        }
        // Items update every frame, including while input is blocked, which is what lets their
        // bouncing settle.
        for (int i = 0; i < MenuScreen.bouncingItems.size(); ++i) {
        	final Entity entity = (Entity)MenuScreen.bouncingItems.elementAt(i);
        	entity.update();
        }
    }
    
    
    private int frameToggle ;
    /**
     * Horizontal shift of the selected menu image, which update keeps in about -6..6.
     */
    private int swayOffset ;
    public final void paint(final Graphics graphics) {
    graphics.setColor(4434662);
    // The screen is filled with a solid colour first and then the shared background image is drawn
    // centred on it.
    graphics.fillRoundRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 0);
    graphics.drawImage(HelpScreen.backgroundImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    // This cancels any translation left on the Graphics, so the items, menu images and door draw
    // in screen coordinates.
    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    for (int i = 0; i < MenuScreen.bouncingItems.size(); ++i)
    {
    	Entity e = (Entity)MenuScreen.bouncingItems.elementAt(i);
        e.paint(graphics);
    }
    // The images stack 25 px apart from baseY, and screens up to 208 px wide shift them up 12.
    // With height 208, image 2's bottom is 106 + 2 - 12 + 50 + 1 = 147.
    int baseY=GameCanvas.screenHeight/2+2;
    int shiftY ;
    if(GameCanvas.screenWidth<=208){
    	shiftY=-12;
    }else{
    	shiftY=0;
    }
    // The menu images appear only after the items stop bouncing and the door has fully opened, and
    // they are drawn before the door so the door leaves cover them.
    if(BouncingItem.lastCreated.bounceDamping==0){
        if (MenuScreen.doorOpened) {
            for(int i = 0; i < MenuScreen.imgMenu.length; ++i)
            {
            	if((this.choose)==i)
                {
            		graphics.drawImage(MenuScreen.imgMenu[i], GameCanvas.screenWidth / 2+this.swayOffset, baseY+2+shiftY+i*25+MenuScreen.deviation[i],Graphics.BOTTOM | Graphics.HCENTER);
                }
                else
                {
                	graphics.drawImage(MenuScreen.imgMenu[i], GameCanvas.screenWidth / 2, baseY+2+MenuScreen.deviation[i]+shiftY+i*25,Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        }
    }
   
    // The left half is drawn mirrored and anchored at its right edge. The right half
    // is anchored at its left edge, so at offset 0 the two meet in the centre.
    graphics.drawRegion(MenuScreen.doorImage, 0, 0, MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_MIRROR, GameCanvas.screenWidth / 2 - MenuScreen.doorOffset, GameCanvas.screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
    graphics.drawRegion(MenuScreen.doorImage, 0, 0, MenuScreen.doorWidth, MenuScreen.doorHeight, Sprite.TRANS_NONE, GameCanvas.screenWidth / 2 + MenuScreen.doorOffset, GameCanvas.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);
}

	
}
