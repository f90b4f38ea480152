/*
 * Moves a sprite around a tile map as a wanderer. Each update first adds the step to the position.
 * Then, depending on the current direction, it probes TileMap.isSolid ahead and to the sides, may
 * snap to a tile boundary, and may pick a new direction at random from LevelScreen.random. Twelve
 * shared frames come from loadImages, which must run before paint, update or the bound getters,
 * because those read images, imageWidths and imageHeights. Four private canMove helpers each probe
 * two points and feed the turn decisions.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * stepX and stepY hold the step per update, direction the direction code, and imageIndex the
 * frame index.
 */
public final class TeamSprite extends Entity
{
  public static Image[] images;
  private static int[] imageWidths;
  private static int[] imageHeights;
  
  public static void loadImages()
  {
    try
    {
      // Frames load only on the first call, so imageIndex must stay within 0 to 11. Any exception
      // is caught and printed, which can leave images non-null with null entries, and later calls
      // then do not retry.
      if (images == null)
      {
        images = new Image[12];
        imageWidths = new int[images.length];
        imageHeights = new int[images.length];
        for (int i = 0; i < images.length; i++)
        {
          images[i] = Image.createImage( "/team/team"+i+".png");
          imageWidths[i] = images[i].getWidth();
          imageHeights[i] = images[i].getHeight();
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("loi team");
      e.printStackTrace();
    }
  }
  
  
  /**
   * Stores the raw center position, the per-update step and the direction. With direction 5, the
   * first update moves by the given step and then picks a random direction.
   */
  public TeamSprite(int x, int y, int w, int h, int imageIndex, int direction)
  {
    this.left = x;
    this.top = y;
    this.stepX = w;
    this.stepY = h;
    this.imageIndex = imageIndex;
    this.direction = direction;
  }
  
  public final void paint(Graphics g)
  {
    // The frame is centred on (left, top), so those coordinates are the sprite's center.
    g.drawImage(images[imageIndex], left, top, Graphics.HCENTER | Graphics.VCENTER);
  }
  
  // direction: 1 up, 2 down, 3 left, 4 right, 5 pick one at random
  public final void update()
  {
    // Going up needs a negative vertical step, so a positive stepY is flipped; for example, 2
    // becomes -2. Other directions get their sign from the assignments below.
    if ((direction == 1) && (stepY > 0))
    {
      stepY = (-stepY);
    }
    // The move happens before any wall check, so the probes below look from the new position and
    // may pull the sprite back to a tile edge.
    left += stepX;
    top += stepY;
    switch (direction)
    {
    case 5: 
    {
      // The remainder of nextInt() by 4 lies in -3 to 3, and after abs plus one it selects one of
      // the four branches below. Up gets a speed of 4, while the other directions move by 2.
      int i = LevelScreen.abs(LevelScreen.random.nextInt() % 4) + 1;
      if (i == 1)
      {
        direction = 1;
        stepX = 0;
        stepY = -4;
      }
      else if (i == 2)
      {
        direction = 2;
        stepX = 0;
        stepY = 2;
      }
      else if (i == 3)
      {
        direction = 3;
        stepX = -2;
        stepY = 0;
      }
      else if (i == 4)
      {
        direction = 4;
        stepX = 2;
        stepY = 0;
      }
      break;
    }
    case 1: 
    {
      int[] downOrRight = { 2, 4 };
      int[] downOrLeft = { 2, 3 };
      int[] downLeftRight = { 2, 3, 4 };
      int[] upOrRight = { 1, 4 };
      int[] upOrLeft = { 1, 3 };
      int[] leftUpRight = { 3, 1, 4 };
      int[] leftOrRight = { 3, 4 };
      // Probes the point one tile plus 8 pixels above the center; a solid hit means a wall
      // overhead.
      if (TileMap.isSolid(left, top - TileMap.tileSize - 8, 4))
      {
        // Snaps top to the row just below the wall. With tileSize 16 and top 37: (37 - 16) / 16 =
        // 1, times 16 is 16, plus 16 gives 32.
        top = TileMap.tileSize + (top - TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize;
        stepY = 0;
        // Vertical motion has stopped. The sprite turns toward whichever side is free, picks at
        // random when both are, and reverses downward at 2 when both are blocked.
        boolean leftFree = canMoveLeft();
        boolean rightFree = canMoveRight();
        if ((leftFree) && (!rightFree))
        {
          direction = 3;
          stepX = -2;
        }
        else
        {
          if ((!leftFree) && (rightFree))
          {
            direction = 4;
            stepX = 2;
          }
          else
          {
            if ((leftFree) && (rightFree))
            {
              direction = leftOrRight[LevelScreen.abs(LevelScreen.random.nextInt() % leftOrRight.length)];
              stepX = 2;
              if (direction == 3) {
                stepX = -2;
              }
            }
            else
            {
              direction = 2;
              stepY = 2;
            }
          }
        }
      }
      else
      {
        // With no wall above, the sprite may branch sideways. An exception here is swallowed, and
        // the sprite keeps whatever direction and step it had been given so far.
        try
        {
          if ((canMoveLeft()) && (canMoveRight()))
          {
            // A sideways pick takes effect only when top is an exact multiple of tileSize, which
            // keeps turns aligned to rows. With tileSize 16, top 48 allows the turn, but top 50
            // reverts to up with stepY unchanged.
            direction = leftUpRight[LevelScreen.abs(LevelScreen.random.nextInt() % leftUpRight.length)];
            if (direction == 4)
            {
              if (top == top / TileMap.tileSize * TileMap.tileSize)
              {
                stepY = 0;
                stepX = 2;
              }
              else
              {
                direction = 1;
              }
            }
            else if (direction == 3)
            {
              if (top == top / TileMap.tileSize * TileMap.tileSize)
              {
                stepY = 0;
                stepX = -2;
              }
              else
              {
                direction = 1;
              }
            }
          }
          else if (canMoveRight())
          {
            // Only the right side is open, so the choice is between continuing up and turning
            // right, under the same row alignment rule.
            direction = upOrRight[LevelScreen.abs(LevelScreen.random.nextInt() % upOrRight.length)];
            if (direction == 4)
            {
              if (top == top / TileMap.tileSize * TileMap.tileSize)
              {
                stepY = 0;
                stepX = 2;
              }
              else
              {
                direction = 1;
              }
            }
          }
          else if (canMoveLeft())
          {
            // Only the left side is open, so the choice is between up and left, again only on a
            // row boundary.
            direction = upOrLeft[LevelScreen.abs(LevelScreen.random.nextInt() % upOrLeft.length)];
            if (direction == 3)
            {
              if (top == top / TileMap.tileSize * TileMap.tileSize)
              {
                stepY = 0;
                stepX = -2;
              }
              else
              {
                direction = 1;
              }
            }
          }
        }
        catch (Exception e) {}
      }
      break;
    }
    case 2: 
    {
      int[] upOrRight = { 1, 4 };
      int[] upOrLeft = { 1, 3 };
      int[] upLeftRight = { 1, 3, 4 };
      int[] downOrLeft = { 2, 3 };
      int[] downOrRight = { 2, 4 };
      int[] downLeftRight = { 2, 3, 4 };
      int[] rightOrLeft = { 4, 3 };
      // Probes exactly one tile below the center, without the extra 8 pixels the upward probe
      // adds.
      if (TileMap.isSolid(left, top + TileMap.tileSize, 4))
      {
        // Snaps top to the row above the wall. With tileSize 16 and top 37: (37 + 16) / 16 = 3,
        // times 16 is 48, minus 16 gives 32.
        top = (top + TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
        stepY = 0;
        // The sprite turns toward the free side, chooses at random if both are free, and heads
        // back up at -2 when both sides are blocked.
        boolean leftFree = canMoveLeft();
        boolean rightFree = canMoveRight();
        if ((leftFree) && (!rightFree))
        {
          direction = 3;
          stepX = -2;
        }
        else
        {
          if ((!leftFree) && (rightFree))
          {
            direction = 4;
            stepX = 2;
          }
          else
          {
            if ((leftFree) && (rightFree))
            {
              direction = rightOrLeft[LevelScreen.abs(LevelScreen.random.nextInt() % rightOrLeft.length)];
              stepX = 2;
              if (direction == 3) {
                stepX = -2;
              }
            }
            else
            {
              direction = 1;
              stepY = -2;
            }
          }
        }
      }
      else if ((canMoveLeft()) && (canMoveRight()))
      {
        // Picks down, left or right. A sideways choice holds only on a tile boundary and otherwise
        // falls back to down.
        direction = downLeftRight[LevelScreen.abs(LevelScreen.random.nextInt() % downLeftRight.length)];
        if (direction == 4)
        {
          if (top == top / TileMap.tileSize * TileMap.tileSize)
          {
            stepY = 0;
            stepX = 2;
          }
          else
          {
            direction = 2;
          }
        }
        else if (direction == 3)
        {
          if (top == top / TileMap.tileSize * TileMap.tileSize)
          {
            stepY = 0;
            stepX = -2;
          }
          else
          {
            direction = 2;
          }
        }
      }
      else if (canMoveRight())
      {
        // Only the right side is open, so the choice is between continuing down and turning right,
        // and the turn holds only on a row boundary.
        direction = downOrRight[LevelScreen.abs(LevelScreen.random.nextInt() % downOrRight.length)];
        if (direction == 4)
        {
          if (top == top / TileMap.tileSize * TileMap.tileSize)
          {
            stepY = 0;
            stepX = 2;
          }
          else
          {
            direction = 2;
          }
        }
      }
      else if (canMoveLeft())
      {
        // Only the left side is open, so the choice is between down and left under the same
        // alignment rule.
        direction = downOrLeft[LevelScreen.abs(LevelScreen.random.nextInt() % downOrLeft.length)];
        if (direction == 3)
        {
          if (top == top / TileMap.tileSize * TileMap.tileSize)
          {
            stepY = 0;
            stepX = -2;
          }
          else
          {
            direction = 2;
          }
        }
      }
      break;
    }
    case 4: 
    {
      int[] upOrRight = { 1, 4 };
      int[] downOrRight = { 2, 4 };
      int[] upOrDown = { 1, 2 };
      // Probes half the current frame width to the right of the center, which is the sprite's
      // right edge at its current row.
      if (TileMap.isSolid(left + imageWidths[imageIndex] / 2, top, 4))
      {
        // Moves to the right edge, rounds down to a tile boundary, then backs off one tile. With
        // tileSize 16, frame width 20 and left 70: 70 + 10 = 80, 80 / 16 * 16 = 80, minus 16 gives
        // 64.
        left = imageWidths[imageIndex] / 2 + left;
        left = left / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
        stepX = 0;
        // Horizontal motion has stopped. The sprite goes up or down if only one is free, picks at
        // random if both are, and reverses to the left at -2 otherwise.
        boolean upFree = canMoveUp();
        boolean downFree = canMoveDown();
        if ((upFree) && (!downFree))
        {
          direction = 1;
          stepY = -2;
        }
        else
        {
          if ((!upFree) && (downFree))
          {
            direction = 2;
            stepY = 2;
          }
          else
          {
            if ((upFree) && (downFree))
            {
              direction = upOrDown[LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length)];
              stepY = -2;
              if (direction == 2) {
                stepY = 2;
              }
            }
            else
            {
              direction = 3;
              stepX = -2;
            }
          }
        }
      }
      else if ((canMoveDown()) && (canMoveUp()))
      {
        // A vertical turn needs left to be a multiple of tileSize, which keeps turns aligned to
        // columns. Otherwise the pick reverts to right and stepX stays as it was.
        direction = upOrDown[LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length)];
        if (direction == 1)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = -2;
          }
          else
          {
            direction = 4;
          }
        }
        else if (direction == 2)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = 2;
          }
          else
          {
            direction = 4;
          }
        }
      }
      else if (canMoveDown())
      {
        // Only the lower side is open, so the choice is between down and right, with the turn
        // allowed only on a column boundary.
        direction = downOrRight[LevelScreen.abs(LevelScreen.random.nextInt() % downOrRight.length)];
        if (direction == 2)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = 2;
          }
          else
          {
            direction = 4;
          }
        }
      }
      else if (canMoveUp())
      {
        // Only the upper side is open, so the choice is between up and right under the same column
        // rule.
        direction = upOrRight[LevelScreen.abs(LevelScreen.random.nextInt() % upOrRight.length)];
        if (direction == 1)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = -2;
          }
          else
          {
            direction = 4;
          }
        }
      }
      break;
    }
    case 3: 
    {
      int[] downOrLeft = { 2, 3 };
      int[] upOrLeft = { 1, 3 };
      int[] upOrDown = { 1, 2 };
      
      // Mirrors the right-hand check by probing half the frame width to the left of the center.
      if (TileMap.isSolid(left - imageWidths[imageIndex] / 2, top, 4))
      {
        // Moves to the left edge, rounds to a tile boundary, then adds two tiles. With tileSize
        // 16, frame width 20 and left 70: 70 - 10 = 60, 60 / 16 * 16 = 48, plus 32 gives 80. Java
        // division truncates toward zero, so negative positions round upward instead.
        left -= imageWidths[imageIndex] / 2;
        left = (left / TileMap.tileSize * TileMap.tileSize);
        left += TileMap.tileSize + TileMap.tileSize;
        stepX = 0;
        // Uses the same vertical escape as the right-hand case, but a dead end reverses to the
        // right at 2.
        boolean upFree = canMoveUp();
        boolean downFree = canMoveDown();
        if ((upFree) && (!downFree))
        {
          direction = 1;
          stepY = -2;
        }
        else
        {
          if ((!upFree) && (downFree))
          {
            direction = 2;
            stepY = 2;
          }
          else
          {
            if ((upFree) && (downFree))
            {
              direction = upOrDown[LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length)];
              stepY = -2;
              if (direction == 2) {
                stepY = 2;
              }
            }
            else
            {
              direction = 4;
              stepX = 2;
            }
          }
        }
      }
      else if ((canMoveDown()) && (canMoveUp()))
      {
        // Applies the same column alignment as direction 4, and a failed turn falls back to left.
        direction = upOrDown[LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length)];
        if (direction == 1)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = -2;
          }
          else
          {
            direction = 3;
          }
        }
        else if (direction == 2)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = 2;
          }
          else
          {
            direction = 3;
          }
        }
      }
      else if (canMoveDown())
      {
        // Only the lower side is open, so the choice is between down and left, aligned to columns.
        direction = downOrLeft[LevelScreen.abs(LevelScreen.random.nextInt() % downOrLeft.length)];
        if (direction == 2)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = 2;
          }
          else
          {
            direction = 3;
          }
        }
      }
      else if (canMoveUp())
      {
        // Only the upper side is open, so the choice is between up and left, aligned to columns.
        direction = upOrLeft[LevelScreen.abs(LevelScreen.random.nextInt() % upOrLeft.length)];
        if (direction == 1)
        {
          if (left == left / TileMap.tileSize * TileMap.tileSize)
          {
            stepX = 0;
            stepY = -2;
          }
          else
          {
            direction = 3;
          }
        }
      }
      break;
    }
    }
  }
  
  /**
   * Up counts as free only if two points one tile plus 8 pixels above are both clear: the center
   * column and the point 16 pixels to its left. Any exception from TileMap counts as blocked.
   */
  private boolean canMoveUp()
  {
    try
    {
      if ((TileMap.isSolid(left, top - TileMap.tileSize - 8, 4)) || (TileMap.isSolid(left - 16, top - TileMap.tileSize - 8, 4))) {
        return false;
      }
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * Down uses the same two columns as the up probe, one tile plus 8 pixels below the center, and
   * an exception again counts as blocked.
   */
  private boolean canMoveDown()
  {
    try
    {
      if ((TileMap.isSolid(left, top + TileMap.tileSize + 8, 4)) || (TileMap.isSolid(left - 16, top + TileMap.tileSize + 8, 4))) {
        return false;
      }
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * Right samples one tile plus 8 pixels to the right of the center, at the current row and 16
   * pixels higher, and an exception means blocked.
   */
  private boolean canMoveRight()
  {
    try
    {
      if ((TileMap.isSolid(left + TileMap.tileSize + 8, top, 4)) || (TileMap.isSolid(left + TileMap.tileSize + 8, top - 16, 4))) {
        return false;
      }
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * Left samples the mirrored points one tile plus 8 pixels to the left, and an exception means
   * blocked.
   */
  private boolean canMoveLeft()
  {
    try
    {
      if ((TileMap.isSolid(left - TileMap.tileSize - 8, top, 4)) || (TileMap.isSolid(left - TileMap.tileSize - 8, top - 16, 4))) {
        return false;
      }
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  /**
   * The four getters give a box centered on (left, top) and sized by the current frame. For
   * example, a 20 by 30 frame at (100, 50) spans x 90 to 110 and y 35 to 65.
   */
  public final int getX()
  {
    return left - imageWidths[imageIndex] / 2;
  }
  
  public final int getRight()
  {
    return left + imageWidths[imageIndex] / 2;
  }
  
  public final int getY()
  {
    return top - imageHeights[imageIndex] / 2;
  }
  
  public final int getBottom()
  {
    return top + imageHeights[imageIndex] / 2;
  }
}
