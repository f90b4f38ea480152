import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Piece that walks toward (posX, posY) one axis at a time and can drag a chain of followers
 * through menu. width and height hold the per-update step, not a size. offsetY holds the state (1
 * up, 2 down, 3 left, 4 right, 5 at start and after reset). hitX holds a pending state, or -1 for
 * none.
 */
public final class PushablePiece extends Entity
{
 private static Image[]frames;
 private static int[] frameHeights;
 public static int[]frameWidths;//chieu rong cua ban
 public static int tileSize=32;
 /**
  * Entries are cast to BlankScreen when taken. Each entry's left/top becomes the next target, head
  * first.
  */
 private Vector followQueue = new Vector();//chua danh sach dich chuong ngai den toa do cua chuong ngai day quan co
 /**
  * Used for down and right steps; maxSpeed is used for up and left.
  */
 private int accel=4;//toc do
 private int maxSpeed=4;
 private int[]frameOrder={2,3,4,5};
 private int frameIndex;
 private int walkFrame=0;
 // 0:static frames, 1: walk up, 2: move down, 3: move left, 4: move right, 5 : walk
 private int[][]animTable={{0,0,0,0},{7,8,9,10},{2,3,4,5},{17,18,19,20},{12,13,14,15},{0,0,0,0,0}};
 /**
  * Indexed by offsetX (0 to 4). Each row alternates two frames while the piece stands still.
  */
 private int[][]walkTable={{1,2},{6,7},{1,2},{16,17},{11,12}};//chuyen dong

 public PushablePiece(int x, int y, int rnd1, int rnd2, int typeId,int score)
 {
  //ban dau toa do bang nhau
  left=x;
  top=y;
  width=0;//ban dau ban co
  height=0;
  // Selects the image and frame size, so it must be 0 to 3, the entries loadImages fills.
  hitY=typeId;//kieu ban
  offsetY=5;
  offsetX=0;
  // velX/velY and posX/posY all start at the spawn point, so the first update does not move the
  // piece.
  velX=x;
  velY=y;
  posX=x;
  posY=y;
  this.hitX=-1;
 }

 public final void paint(Graphics g)
 {
  try{
	  // The standing animation plays when the piece is still and not in state 5, or whenever
	  // offsetY is 0. A moving piece uses animTable.
	  if(((width ==0&& height==0)&&offsetY!=5)||offsetY ==0)//std width  la ban truyen !=0-> keo sau
	  {
	   if(LevelScreen.frameCounter%2==0)
	   {
	    walkFrame++;
	    walkFrame%=walkTable[offsetX].length;
	   }
	   // Frames are stacked vertically, so frame 16 of a 30 px sheet starts at y 480. Anchor 33 is
	   // HCENTER|BOTTOM.
	   g.drawRegion(frames[hitY],0,walkTable[offsetX][walkFrame]*frameHeights[hitY],frameWidths[hitY],frameHeights[hitY],0,left,top+16,33);
	  }
	  else
	  {
	   g.drawRegion(frames[hitY],0,animTable[offsetY][frameIndex]*frameHeights[hitY],frameWidths[hitY],frameHeights[hitY],0,left,top+16,33);
	  }
  }
  catch(Exception e){System.out.println(offsetY+" >>> "+offsetX+" >>> "+frameIndex+" >>> "+walkFrame);}
 }
 /**
  * The step is chosen before moving. The piece stops only once it has passed the target, then
  * snaps back onto it.
  */
 public final void update()
 {
  // Counts down one per update to 0; reset starts it at 20.
  if(hitSize>0){hitSize--;}
  updateMotion();
  left+=width;
  top+=height;
  if(width!=0 || height!=0)
  {
   if(LevelScreen.frameCounter%2==0)
   {
    frameIndex++;
    if(frameIndex>= animTable[offsetY].length){frameIndex=0;}
   }
  }
  else{frameIndex=0;}


  if((width ==0&& height==0)){return;}
  //go tile
  else if(offsetY==5)
  {
   frameIndex=0;
  }
  //keo phai
  else if(offsetY==4)
  {
   // Moving right stops only after passing posX. Then the next queued target is loaded, and any
   // pending hitX becomes the new direction.
   if(left>posX)
   {
    left=posX;
    width=0;
    if(followQueue.size()>0){advanceQueue();}
    //tiep tuc dich theo toa do
    if(hitX!=-1)
    {
     offsetY=hitX;
     hitX=-1;
    }
    return;
   }
  }
  //keo trai
  else if(offsetY==3)
  {
   if(left<posX)
   {
    left=posX;
    width=0;
    if(followQueue.size()>0){advanceQueue();}
    if(hitX!=-1)
    {
     offsetY=hitX;
     hitX=-1;
    }
    return;
   }
  }
  else if(offsetY==0)
  {
   // State 0 never moves by itself; each update takes the next queued target.
   advanceQueue();
   frameIndex=0;
   return;
  }
  //keo len
  else if(offsetY==1)
  {
   if(top<posY)
   {
    top=posY;
    height=0;
    if(followQueue.size()>0){advanceQueue();}
    if(hitX!=-1)
    {
     offsetY=hitX;
     hitX=-1;
    }
    return;
   }
  }
  //keo xuong
  else if(offsetY==2)
  {
   if(top>posY)
   {
    top=posY;
    height=0;
    if(followQueue.size()>0){advanceQueue();}
    if(hitX!=-1)
    {
     offsetY=hitX;
     hitX=-1;
    }
   }
  }
 }
 public final void reset()
 {
  // Drops the whole follower chain. followQueue is not cleared here.
  menu=null;
  offsetY=5;
  dead=false;
  left=posX;
  top=posY;
  velX=posX;
  velY=posY;
  hitX=-1;
  hitSize=20;
  width=0;
  height=0;
 }
 private void advanceQueue()
 {
  if(followQueue.size()>0)
  {
   // Any other type in the queue throws ClassCastException here. The head is removed only after
   // its point becomes the target.
   Entity temp = (BlankScreen)followQueue.elementAt(0);
   posX=temp.left;
   posY=temp.top;
   updateMotion();
   followQueue.removeElementAt(0);
  }
 }
 //them chuong ngai
 public final void attachFollower(PushablePiece item)
 {
  // Appends to the end of the chain, so each piece has at most one direct follower. Recursion
  // depth grows with chain length.
  if(menu==null){menu=item;}else{menu.attachFollower(item);}
 }
 public final void setHome(int x, int y)
 {
  // Also updates velX/velY, which the leader reads as this follower's requested position.
  velX=x;
  velY=y;
  posX=x;
  posY=y;
 }
 /**
  * Vertical targets win over horizontal ones. If already at the target, the previous step and
  * direction are kept.
  */
 private void updateMotion()
 {
  //truot xuong
  if(top<posY)
  {
   offsetY=2;
   offsetX=2;
   height=accel;
   width =0;
  }
  //truot len
  else if(top >posY)
  {
   offsetY=1;
   offsetX=1;
   height=-maxSpeed;
   width=0;
  }
  //truot sang phai
  else if(left< posX)
  {
   offsetY=4;
   offsetX=4;
   width=accel;
   height=0;
  }
  //truot sang trai
  else if(left>posX)
  {
   offsetY=3;
   offsetX=3;
   width=-maxSpeed;
   height=0;
  }
  if(this.menu!=null)
  {
   // Boxes run getX..getCenterX and getY..top-4. With 30 px frames, a piece at left 100, top 200
   // spans x 89..111 and y 174..196.
   int followerLeft=this.menu.getX(),followerRight=this.menu.getCenterX(),leftEdge=this.getX(),rightEdge=this.getCenterX(),followerTop=this.menu.getY(),followerBottom=this.menu.top-4,topEdge=this.getY(),bottomEdge=this.top-4;//+4:lech 8 px f1 dung

//nếu va chạm thì junk chết ngay lập tức
   if(LevelScreen.rectsOverlap(followerLeft,followerRight,leftEdge,rightEdge,followerTop,followerBottom,topEdge,bottomEdge)){this.dead=true;}
   //TH junk chết
   if(this.dead)
   {
     // dead is cleared only by reset, so once set, this adjustment runs on every later update.
     if(this.offsetY==1)//kéo lên
     {
       //junk động
       if(this.menu.velY==this.top)
       {
        this.menu.setHome(this.left,this.top);//gán cho menu vị trí của nó
       //junk ko động
       }else if(this.menu.left!=this.left)
       {
        this.menu.setHome(this.left,this.menu.velY);
       }
       //chưa va chạm
       else if(this.menu.velY>this.top+frameHeights[0]/2)
       {
        this.menu.setHome(this.left,this.menu.velY+this.height);
       //kéo xuống
       }else if(this.menu.offsetY==2)
       {
        // Pushes a follower moving down back by one step (height is -4 here, so velY grows by 4),
        // never closer than half a frame below. At the limit, hitX=1 turns it upward once it
        // stops. Example: top 100, velY 112 gives 116 ≥ 115, so velY becomes 115.
        if(this.menu.velY-this.height>=this.top+frameHeights[0]/2)
        {
         this.menu.velY=this.top+frameHeights[0]/2;
         this.menu.hitX=1;
        }
        else
        {
         this.menu.velY=this.menu.velY-this.height;//tốc độ lùi lại
        }
        this.menu.setHome(this.left,this.menu.velY);
       //kéo lên
       }else if(this.menu.offsetY==this.offsetY && this.menu.velY<this.top+frameHeights[0]/2)
       {
        if(this.menu.velY-this.height>=this.top+frameHeights[0]/2)
        {
         this.menu.velY=this.top+frameHeights[0]/2;
         this.menu.hitX=1;
        }
        this.menu.setHome(this.left,this.menu.velY);
       }
     }
     else if(this.offsetY==2)
     {
      //junk1 động
      if(this.menu.velY==this.top)
      {
       this.menu.setHome(this.left,this.top);
      }
      else if(this.menu.left!=this.left)
      {
       this.menu.setHome(this.left,this.menu.velY);
      }
      else if(this.menu.velY<this.top-frameHeights[0]/2)
      {
       this.menu.setHome(this.left,this.menu.velY+this.height);
      }
      else if(this.menu.offsetY==1)//kéo lên
      {
       // Mirror of the upward case: height is +4, the limit is half a frame above, and hitX is 2.
       if(this.menu.velY-this.height<=this.top-frameHeights[0]/2)
       {
        this.menu.velY=this.top-frameHeights[0]/2;
        this.menu.hitX=2;
       }
       else
       {
        this.menu.velY=this.menu.velY-this.height;
       }
       this.menu.setHome(this.left,this.menu.velY);
      }
      else if(this.menu.offsetY==this.offsetY && this.menu.velY>this.top-frameHeights[0]/2)
      {
       if(this.menu.velY-this.height<=this.top-frameHeights[0]/2)
       {
        this.menu.velY=this.top-frameHeights[0]/2;
        this.menu.hitX=2;
       }
       this.menu.setHome(this.left,this.menu.velY);
      }
     }
     else if(this.offsetY==4)
     {
      if(this.menu.velX==this.left)
      {
       this.menu.setHome(this.left,this.top);
      }
      else if(this.menu.velX<this.left-frameWidths[0]/2)
      {
       this.menu.setHome(this.menu.velX+this.width,this.top);
      }
      else if(this.menu.offsetY==3)
      {
       // Horizontal version: width is +4, the limit is left-15, and hitX is 4.
       if(this.menu.velX-this.width<=this.left-frameWidths[0]/2)
       {
        this.menu.velX=this.left-frameWidths[0]/2;
        this.menu.hitX=4;
       }
       else
       {
        this.menu.velX=this.menu.velX-this.width;
       }
       this.menu.setHome(this.menu.velX,this.top);
      }
      else if(this.menu.offsetY==this.offsetY && this.menu.velX>this.left-frameWidths[0]/2)
      {
       if(this.menu.velX-this.width<=this.left-frameWidths[0]/2)
       {
        this.menu.velX=this.left-frameWidths[0]/2;
        this.menu.hitX=4;
       }
       else
       {
        this.menu.velX=this.menu.velX-this.width;
       }
       this.menu.setHome(this.menu.velX,this.top);
      }
     }
     else if(this.offsetY==3)
     {
      if(this.menu.velX==this.left)
      {
       this.menu.setHome(this.left,this.top);
      }
      else if(this.menu.velX>this.left+frameWidths[0]/2)
      {
       this.menu.setHome(this.menu.velX+this.width,this.top);
      }
      else if(this.menu.offsetY==4)
      {
       // width is -4, so velX grows by 4 up to left+15, then hitX is 3.
       if(this.menu.velX-this.width>=this.left+frameWidths[0]/2)
       {
        this.menu.velX=this.left+frameWidths[0]/2;
        this.menu.hitX=3;
       }
       else
       {
        this.menu.velX=this.menu.velX-this.width;
       }
       this.menu.setHome(this.menu.velX,this.top);
      }
      else if(this.menu.offsetY==this.offsetY && this.menu.velX<this.left+frameWidths[0]/2)
      {
       if(this.menu.velX-this.width>=this.left+frameWidths[0]/2)
       {
        this.menu.velX=this.left+frameWidths[0]/2;
        this.menu.hitX=3;
       }
       else
       {
        this.menu.velX=this.menu.velX-this.width;
       }
       this.menu.setHome(this.menu.velX,this.top);
      }
     }
   }
  }
 }
 /**
  * Box is inset 4 px from the frame on each side; x is centred on left, and y ends at top.
  */
 public final int getX(){return left-frameWidths[hitY]/2+4;}
 public final int getCenterX(){return left+frameWidths[hitY]/2-4;}
 public final int getY(){return top-frameHeights[hitY]+4;}
 public final int getCenterY(){return top-4;}
 
 //kiem tra va cham
 public final boolean hitTest(int x1,int x2,int y1,int y2)
 {
  // Moving sideways checks only x overlap, and moving vertically checks only y. Other states check
  // both. Comparisons are strict, so touching edges do not count.
  switch(offsetY)
  {
   case 4://truot phai
   case 3://truot trai
    if(left-frameWidths[0]/2<x2 && left+frameWidths[0]/2>x1){return true;}
    else{return false;}
   case 1://truot len
   case 2://truot xuong
    if(top -frameHeights[0]<y2 && top>y1){return true;}
    else{return false;}
   default:
    if(left-frameWidths[0]/2<x2 && left+frameWidths[0]/2>x1 && top -frameHeights[0]<y2 && top>y1){return true;}
    else{return false;}
  }
 }
 public static void loadImages(){
     try{
         // frames is assigned before loading, so a failed image leaves later entries null and no
         // later call retries.
         if(frames == null){
           frames  = new Image[4];
           frameWidths = new int[4];
           frameHeights = new int[4];
          for(int i =0 ; i < frames.length; i++) {
            frames[i] =Image.createImage("/meo_con/meo"+i+".png");
            // Frame size is fixed at 30x30 whatever the image size.
            frameWidths[i] = 30;
            frameHeights[i] = 30;
          }
         }
     }
     catch(Exception e) {
      System.out.println("loi o tai class de tu");
       e.printStackTrace();
     }
}
}
