/*
 * Shows a fixed house image at a stored position. All instances share four frames held in static
 * arrays, which loadImages fills once. Call loadImages before painting, because paint indexes
 * images by imageIndex, and that index must be 0 to 3. Update does nothing, so the sprite never
 * moves.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HouseSprite
  extends Entity
{
  private static Image[] images;
  private static int[] imageWidths;
  private static int[] imageHeights;
  
  public static void loadImages()
  {
    try
    {
      // This block is skipped once the arrays exist. If a load throws midway, images stays
      // non-null with null entries and is never retried.
      if (images == null)
      {
        images = new Image[4];
        imageWidths = new int[images.length];
       imageHeights = new int[images.length];
        for (int i = 0; i < images.length; i++)
        {
          images[i] = Image.createImage( "/nha_meo/nha_meo"+i+".png");
          imageWidths[i] = images[i].getWidth();
          imageHeights[i] = images[i].getHeight();
          
        }
      }
    }
    catch (IOException e)
    {
        e.printStackTrace();
        System.out.println("loiiiik");
    }
  }
  
  /**
   * The frame index is kept in imageIndex, which paint uses to pick the image.
   */
  public HouseSprite(int x, int y, int imageIndex)
  {
    this.left = x;
    this.top = y;
    this.imageIndex = imageIndex;
  }
  
  public final void paint(Graphics g)
  {
    for (int i = 0; i < images.length; i++) {
      // The image is centred horizontally and vertically on (left, top + 16).
      g.drawImage(images[imageIndex], left, top + 16, Graphics.HCENTER | Graphics.VCENTER);
    }
  }
  
  public final void update() {}
  
  /**
   * The bounds ignore image size: they form a 16 by 24 box from left-8 to left+8 and from top-8 to
   * top+16.
   */
  public final int getX()
  {
    return left - 8;
  }
  
  public final int getRight()
  {
    return left + 8;
  }
  
  public final int getY()
  {
    return top - 8;
  }
  
  public final int getBottom()
  {
    return top + 16;
  }
}
