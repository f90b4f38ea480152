import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Piece that walks toward (posX, posY) one axis at a time and can drag a chain of followers
 * through follower. stepX and stepY hold the per-update step. direction holds the state (1 up, 2
 * down, 3 left, 4 right, 5 at start and after reset). pendingDirection holds a pending state, or
 * -1 for none.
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
  * Used for down and right steps; upLeftSpeed is used for up and left.
  */
 private int downRightSpeed=4;//toc do
 private int upLeftSpeed=4;
 private int[]frameOrder={2,3,4,5};
 private int frameIndex;
 private int idleFrame=0;
 // 0:static frames, 1: walk up, 2: move down, 3: move left, 4: move right, 5 : walk
 private int[][]animTable={{0,0,0,0},{7,8,9,10},{2,3,4,5},{17,18,19,20},{12,13,14,15},{0,0,0,0,0}};
 /**
  * Indexed by facing (0 to 4). Each row alternates two frames while the piece stands still.
  */
 private int[][]idleTable={{1,2},{6,7},{1,2},{16,17},{11,12}};//chuyen dong

 public PushablePiece(int x, int y, int rnd1, int rnd2, int typeId,int score)
 {
  //ban dau toa do bang nhau
  left=x;
  top=y;
  stepX=0;//ban dau ban co
  stepY=0;
  // Selects the image and frame size, so it must be 0 to 3, the entries loadImages fills.
  imageIndex=typeId;//kieu ban
  direction=5;
  facing=0;
  // velX/velY and posX/posY all start at the spawn point, so the first update does not move the
  // piece.
  velX=x;
  velY=y;
  posX=x;
  posY=y;
  this.pendingDirection=-1;
 }

 public final void paint(Graphics g)
 {
  try{
	  // The standing animation plays when the piece is still and not in state 5, or whenever
	  // direction is 0. A moving piece uses animTable.
	  if(((stepX ==0&& stepY==0)&&direction!=5)||direction ==0)//std width  la ban truyen !=0-> keo sau
	  {
	   if(LevelScreen.frameCounter%2==0)
	   {
	    idleFrame++;
	    idleFrame%=idleTable[facing].length;
	   }
	   // Frames are stacked vertically, so frame 16 of a 30 px sheet starts at y 480.
	   g.drawRegion(frames[imageIndex],0,idleTable[facing][idleFrame]*frameHeights[imageIndex],frameWidths[imageIndex],frameHeights[imageIndex],Sprite.TRANS_NONE,left,top+16,Graphics.BOTTOM | Graphics.HCENTER);
	  }
	  else
	  {
	   g.drawRegion(frames[imageIndex],0,animTable[direction][frameIndex]*frameHeights[imageIndex],frameWidths[imageIndex],frameHeights[imageIndex],Sprite.TRANS_NONE,left,top+16,Graphics.BOTTOM | Graphics.HCENTER);
	  }
  }
  catch(Exception e){System.out.println(direction+" >>> "+facing+" >>> "+frameIndex+" >>> "+idleFrame);}
 }
 /**
  * The step is chosen before moving. The piece stops only once it has passed the target, then
  * snaps back onto it.
  */
 public final void update()
 {
  // Counts down one per update to 0; reset starts it at 20.
  if(pickupDelay>0){pickupDelay--;}
  updateMotion();
  left+=stepX;
  top+=stepY;
  if(stepX!=0 || stepY!=0)
  {
   if(LevelScreen.frameCounter%2==0)
   {
    frameIndex++;
    if(frameIndex>= animTable[direction].length){frameIndex=0;}
   }
  }
  else{frameIndex=0;}


  if((stepX ==0&& stepY==0)){return;}
  //go tile
  else if(direction==5)
  {
   frameIndex=0;
  }
  //keo phai
  else if(direction==4)
  {
   // Moving right stops only after passing posX. Then the next queued target is loaded, and any
   // pendingDirection becomes the new direction.
   if(left>posX)
   {
    left=posX;
    stepX=0;
    if(followQueue.size()>0){advanceQueue();}
    //tiep tuc dich theo toa do
    if(pendingDirection!=-1)
    {
     direction=pendingDirection;
     pendingDirection=-1;
    }
    return;
   }
  }
  //keo trai
  else if(direction==3)
  {
   if(left<posX)
   {
    left=posX;
    stepX=0;
    if(followQueue.size()>0){advanceQueue();}
    if(pendingDirection!=-1)
    {
     direction=pendingDirection;
     pendingDirection=-1;
    }
    return;
   }
  }
  else if(direction==0)
  {
   // State 0 never moves by itself; each update takes the next queued target.
   advanceQueue();
   frameIndex=0;
   return;
  }
  //keo len
  else if(direction==1)
  {
   if(top<posY)
   {
    top=posY;
    stepY=0;
    if(followQueue.size()>0){advanceQueue();}
    if(pendingDirection!=-1)
    {
     direction=pendingDirection;
     pendingDirection=-1;
    }
    return;
   }
  }
  //keo xuong
  else if(direction==2)
  {
   if(top>posY)
   {
    top=posY;
    stepY=0;
    if(followQueue.size()>0){advanceQueue();}
    if(pendingDirection!=-1)
    {
     direction=pendingDirection;
     pendingDirection=-1;
    }
   }
  }
 }
 public final void reset()
 {
  // Drops the whole follower chain. followQueue is not cleared here.
  follower=null;
  direction=5;
  dead=false;
  left=posX;
  top=posY;
  velX=posX;
  velY=posY;
  pendingDirection=-1;
  pickupDelay=20;
  stepX=0;
  stepY=0;
 }
 private void advanceQueue()
 {
  if(followQueue.size()>0)
  {
   // Any other type in the queue throws ClassCastException here. The head is removed only after
   // its point becomes the target.
   Entity point = (BlankScreen)followQueue.elementAt(0);
   posX=point.left;
   posY=point.top;
   updateMotion();
   followQueue.removeElementAt(0);
  }
 }
 //them chuong ngai
 public final void attachFollower(PushablePiece item)
 {
  // Appends to the end of the chain, so each piece has at most one direct follower. Recursion
  // depth grows with chain length.
  if(follower==null){follower=item;}else{follower.attachFollower(item);}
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
   direction=2;
   facing=2;
   stepY=downRightSpeed;
   stepX =0;
  }
  //truot len
  else if(top >posY)
  {
   direction=1;
   facing=1;
   stepY=-upLeftSpeed;
   stepX=0;
  }
  //truot sang phai
  else if(left< posX)
  {
   direction=4;
   facing=4;
   stepX=downRightSpeed;
   stepY=0;
  }
  //truot sang trai
  else if(left>posX)
  {
   direction=3;
   facing=3;
   stepX=-upLeftSpeed;
   stepY=0;
  }
  if(this.follower!=null)
  {
   // Boxes run getX..getRight and getY..top-4. With 30 px frames, a piece at left 100, top 200
   // spans x 89..111 and y 174..196.
   int followerLeft=this.follower.getX(),followerRight=this.follower.getRight(),leftEdge=this.getX(),rightEdge=this.getRight(),followerTop=this.follower.getY(),followerBottom=this.follower.top-4,topEdge=this.getY(),bottomEdge=this.top-4;//+4:lech 8 px f1 dung

//nếu va chạm thì junk chết ngay lập tức
   if(LevelScreen.rectsOverlap(followerLeft,followerRight,leftEdge,rightEdge,followerTop,followerBottom,topEdge,bottomEdge)){this.dead=true;}
   //TH junk chết
   if(this.dead)
   {
     // dead is cleared only by reset, so once set, this adjustment runs on every later update.
     if(this.direction==1)//kéo lên
     {
       //junk động
       if(this.follower.velY==this.top)
       {
        this.follower.setHome(this.left,this.top);//gán cho menu vị trí của nó
       //junk ko động
       }else if(this.follower.left!=this.left)
       {
        this.follower.setHome(this.left,this.follower.velY);
       }
       //chưa va chạm
       else if(this.follower.velY>this.top+frameHeights[0]/2)
       {
        this.follower.setHome(this.left,this.follower.velY+this.stepY);
       //kéo xuống
       }else if(this.follower.direction==2)
       {
        // Pushes a follower moving down back by one step (stepY is -4 here, so velY grows by 4),
        // never closer than half a frame below. At the limit, pendingDirection=1 turns it upward once
        // it stops. Example: top 100, velY 112 gives 116 ≥ 115, so velY becomes 115.
        if(this.follower.velY-this.stepY>=this.top+frameHeights[0]/2)
        {
         this.follower.velY=this.top+frameHeights[0]/2;
         this.follower.pendingDirection=1;
        }
        else
        {
         this.follower.velY=this.follower.velY-this.stepY;//tốc độ lùi lại
        }
        this.follower.setHome(this.left,this.follower.velY);
       //kéo lên
       }else if(this.follower.direction==this.direction && this.follower.velY<this.top+frameHeights[0]/2)
       {
        if(this.follower.velY-this.stepY>=this.top+frameHeights[0]/2)
        {
         this.follower.velY=this.top+frameHeights[0]/2;
         this.follower.pendingDirection=1;
        }
        this.follower.setHome(this.left,this.follower.velY);
       }
     }
     else if(this.direction==2)
     {
      //junk1 động
      if(this.follower.velY==this.top)
      {
       this.follower.setHome(this.left,this.top);
      }
      else if(this.follower.left!=this.left)
      {
       this.follower.setHome(this.left,this.follower.velY);
      }
      else if(this.follower.velY<this.top-frameHeights[0]/2)
      {
       this.follower.setHome(this.left,this.follower.velY+this.stepY);
      }
      else if(this.follower.direction==1)//kéo lên
      {
       // Mirror of the upward case: stepY is +4, the limit is half a frame above, and
       // pendingDirection is 2.
       if(this.follower.velY-this.stepY<=this.top-frameHeights[0]/2)
       {
        this.follower.velY=this.top-frameHeights[0]/2;
        this.follower.pendingDirection=2;
       }
       else
       {
        this.follower.velY=this.follower.velY-this.stepY;
       }
       this.follower.setHome(this.left,this.follower.velY);
      }
      else if(this.follower.direction==this.direction && this.follower.velY>this.top-frameHeights[0]/2)
      {
       if(this.follower.velY-this.stepY<=this.top-frameHeights[0]/2)
       {
        this.follower.velY=this.top-frameHeights[0]/2;
        this.follower.pendingDirection=2;
       }
       this.follower.setHome(this.left,this.follower.velY);
      }
     }
     else if(this.direction==4)
     {
      if(this.follower.velX==this.left)
      {
       this.follower.setHome(this.left,this.top);
      }
      else if(this.follower.velX<this.left-frameWidths[0]/2)
      {
       this.follower.setHome(this.follower.velX+this.stepX,this.top);
      }
      else if(this.follower.direction==3)
      {
       // Horizontal version: stepX is +4, the limit is left-15, and pendingDirection is 4.
       if(this.follower.velX-this.stepX<=this.left-frameWidths[0]/2)
       {
        this.follower.velX=this.left-frameWidths[0]/2;
        this.follower.pendingDirection=4;
       }
       else
       {
        this.follower.velX=this.follower.velX-this.stepX;
       }
       this.follower.setHome(this.follower.velX,this.top);
      }
      else if(this.follower.direction==this.direction && this.follower.velX>this.left-frameWidths[0]/2)
      {
       if(this.follower.velX-this.stepX<=this.left-frameWidths[0]/2)
       {
        this.follower.velX=this.left-frameWidths[0]/2;
        this.follower.pendingDirection=4;
       }
       else
       {
        this.follower.velX=this.follower.velX-this.stepX;
       }
       this.follower.setHome(this.follower.velX,this.top);
      }
     }
     else if(this.direction==3)
     {
      if(this.follower.velX==this.left)
      {
       this.follower.setHome(this.left,this.top);
      }
      else if(this.follower.velX>this.left+frameWidths[0]/2)
      {
       this.follower.setHome(this.follower.velX+this.stepX,this.top);
      }
      else if(this.follower.direction==4)
      {
       // stepX is -4, so velX grows by 4 up to left+15, then pendingDirection is 3.
       if(this.follower.velX-this.stepX>=this.left+frameWidths[0]/2)
       {
        this.follower.velX=this.left+frameWidths[0]/2;
        this.follower.pendingDirection=3;
       }
       else
       {
        this.follower.velX=this.follower.velX-this.stepX;
       }
       this.follower.setHome(this.follower.velX,this.top);
      }
      else if(this.follower.direction==this.direction && this.follower.velX<this.left+frameWidths[0]/2)
      {
       if(this.follower.velX-this.stepX>=this.left+frameWidths[0]/2)
       {
        this.follower.velX=this.left+frameWidths[0]/2;
        this.follower.pendingDirection=3;
       }
       else
       {
        this.follower.velX=this.follower.velX-this.stepX;
       }
       this.follower.setHome(this.follower.velX,this.top);
      }
     }
   }
  }
 }
 /**
  * Box is inset 4 px from the frame on each side; x is centred on left, and y ends at top.
  */
 public final int getX(){return left-frameWidths[imageIndex]/2+4;}
 public final int getRight(){return left+frameWidths[imageIndex]/2-4;}
 public final int getY(){return top-frameHeights[imageIndex]+4;}
 public final int getBottom(){return top-4;}
 
 //kiem tra va cham
 public final boolean hitTest(int x1,int x2,int y1,int y2)
 {
  // Moving sideways checks only x overlap, and moving vertically checks only y. Other states check
  // both. Comparisons are strict, so touching edges do not count.
  switch(direction)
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
