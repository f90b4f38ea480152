/*
 * Plays short animated effects that drift across the screen. loadImages reads five vertical strip
 * sheets once into shared static arrays and splits each sheet's height by its frame count, so it
 * must run before any paint. Each instance moves by its step on every update and advances its
 * animation on every second game frame, read from LevelScreen.frameCounter. paint draws the
 * current frame bottom-centred at top+16.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EffectSprite extends Entity{
    private static Image[] frames;
    /**
     * Frames per sheet: effect 4 holds five and the others four, matching the two sequences below.
     */
    private static  int[] frameCounts = {4,4,4,4,5};//mac dinh
    private static int[] frameWidths;
    private static int[] frameHeights;
    private int[] loopFrames = {0,1,2,3,4};
    /**
     * The ping-pong order only reaches frame 3, so sheets 0 to 3 need just four frames.
     */
    private int[] pingPongFrames = {0,1,2,3,2,1,0};
    private int frameIndex;
    private int tick;
    public static void loadImages(){
        try{
            if(frames == null){
                frames = new Image[5];
                frameHeights = new int[5];
                frameWidths = new int[5];
                
                for(int i =0; i < frames.length; i++)
                {
                    frames[i] = Image.createImage("/hieu_ung/hieu_ung"+i+".png");
                    frameWidths[i] = frames[i].getWidth();
                    // Example: a 100 px tall sheet with 4 frames gives 25 px per frame.
                    frameHeights[i] = frames[i].getHeight() / frameCounts[i];
                }
            }
        }
        catch(Exception e){System.out.println("loi hieu ung");}
    }
    /**
     * stepX and stepY are per-update movement; imageIndex picks the effect, 0 to 4.
     */
    public EffectSprite(int left,int top,int stepX,int stepY,int imageIndex ){
        this.left = left;
        this.top = top;
        this.stepX = stepX;
        this.stepY = stepY;
        this.imageIndex  = imageIndex;
    }
    public final void paint(Graphics g){
        try{
            // The source y offset is frameIndex times the frame height, so frame 2 of a 25 px
            // sheet starts at y 50.
            g.drawRegion(frames[imageIndex],0,frameIndex * frameHeights[imageIndex], frameWidths[imageIndex],
                        frameHeights[imageIndex],Sprite.TRANS_NONE,left,top+16,Graphics.BOTTOM | Graphics.HCENTER);

        }catch(Exception ex){
          System.out.println("loi gj");
            ex.printStackTrace();
        }
    }
    public final void update(){
        left += stepX;
        top += stepY;
        if(LevelScreen.frameCounter%2==0){
            tick++;
            // Effect 4 plays 0..4 once, then holds frame 4. The others ping-pong 0-3-0 and repeat.
            // finished is set true each time a sequence ends.
            if(imageIndex== 4){
                if(tick > loopFrames.length-1){
                    // Holding tick at 4 keeps the last frame showing, and finished is set again on
                    // each later tick.
                    tick = 4;
                    finished =true;
                }
                frameIndex = loopFrames[tick];
            }else{
                if(tick > pingPongFrames.length-1){
                    tick =  0;
                    finished = true;
                }
                frameIndex = pingPongFrames[tick];
            }
        }
    }
}
