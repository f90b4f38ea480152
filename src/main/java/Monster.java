import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Roaming enemy on the tile grid. width and height hold the horizontal and vertical step per tick,
 * hitY selects the image strip and offsetY holds the direction code (1 up, 2 down, 3 left, 4
 * right, 5 random).
 */
public final class Monster extends Entity
{

    /**
     * Each image strip stacks 7 frames vertically: 0-1 moving down, 2-3 right, 4-5 left, 6 up.
     */
    private static int[] frameCounts;
    /**
     * 0 roams and picks a new direction at junctions, 1 bounces left and right, 2 bounces up and
     * down. The constructor always starts at 0.
     */
    private int state;

    static 
    {
        frameCounts = (new int[] {
            7, 7, 7
        });
	
    }

    /**
     * Loads the strips once; later calls do nothing while images is non-null. Any load failure is
     * swallowed and leaves images non-null, so it is not retried.
     */
    public static void loadImages()
    {
        try
        {
            if(Monster.images == null)
            {
                Monster.images = new Image[3];
                Monster.frameWidths = new int[Monster.images.length];
                Monster.frameHeights = new int[Monster.images.length];
                for(int i = 0; i < Monster.images.length; i++)
                {
                    // i runs 0..2, giving names ending in 0.png, 1.png and 2.png.
                    images[i] = Image.createImage((new StringBuffer("/quai_vat/quai_vat")).append(i).append(".png").toString());
                    Monster.frameWidths[i] = Monster.images[i].getWidth();
                    // Frame height is strip height over the frame count, e.g. a 168 px strip with
                    // 7 frames gives 24 px frames.
                    Monster.frameHeights[i] = Monster.images[i].getHeight() / Monster.frameCounts[i];
                }

            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Arguments map straight onto the inherited fields: xSpeed to width, ySpeed to height, type to
     * hitY, direction to offsetY. The last argument is not read.
     */
    public Monster(int x, int y, int xSpeed, int ySpeed, int type, int direction, int unused)
    {
        left = x;
        top = y;
        width = xSpeed;
        height = ySpeed;
        this.hitY = type;
        offsetY = direction;
        state = 0;
    }

    public final void paint(Graphics g)
    {
        // Anchor 33 is Graphics.HCENTER | BOTTOM, so left is the horizontal centre and top + 16
        // the bottom edge of the drawn frame.
        g.drawRegion(images[hitY], 0, frame * frameHeights[hitY], frameWidths[hitY], frameHeights[hitY], 0, left, top + 16, 33);
    }

    public final void update()
    {
        // While the slide-out runs the monster neither moves nor animates.
        if(LevelScreen.slideOutActive)
        {
            return;
        }
        // Direction 1 must move upward. Any branch that sets offsetY to 1 without touching height
        // gets its sign flipped here on the next tick.
        if(offsetY == 1 && height > 0)
        {
            height = -height;
        }
        // The step is applied before the direction logic, so every probe below sees the new
        // position.
        left += width;
        top += height;
        // This advances frame every other tick, but in state 0 each direction case overwrites
        // frame again below.
        if(LevelScreen.frameCounter % 2 == 0)
        {
            frame++;
        }
        if(state == 0)
        {
            switch(offsetY)
            {
            case 1: 
                {
                    frame = 6;
                    int upOrRight[] = {1, 4};
                    int upOrLeft[] = {1, 3};
                    int leftUpRight[] = {3, 1, 4};
                    int leftOrRight[] = {3, 4};
                    // Probe one tile plus 8 px above. If that is clear, the monster keeps climbing
                    // and may turn off at a side opening.
                    if(!TileMap.isSolid(left, top - TileMap.tileSize - 8, 4)) 
                    {
                        try 
                        {
                            if(canMoveLeft() && canMoveRight())
                            {
                                // the index range follows leftUpRight, so an index past the end of leftOrRight ends up in the catch below
                                int choice = LevelScreen.abs(LevelScreen.random.nextInt() % leftUpRight.length);
                                offsetY = leftOrRight[choice];
                                if(offsetY == 4)
                                {
                                    if(top != (top /TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        offsetY = 1;
                                    } else
                                    {
                                        height = 0;
                                        width = 4;
                                    }
                                } else
                                if(offsetY == 3)
                                {
                                    if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        offsetY = 1;
                                    } else
                                    {
                                        height = 0;
                                        width = -4;
                                    }
                                }
                            } else if(canMoveRight())
                            {
                                // Only the right side is open, so it either keeps going up (1) or
                                // turns right (4).
                                int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrRight.length);
                                offsetY = upOrRight[choice];
                                if(offsetY == 4)
                                {
                                    // A sideways turn is taken only when top sits exactly on a
                                    // tile row; otherwise it stays on direction 1 and tries again
                                    // next tick.
                                    if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        offsetY = 1;
                                    } else
                                    {
                                        height = 0;
                                        width = 4;
                                    }
                                }
                            } else if(canMoveLeft())
                            {
                                // Only the left side is open, so it either keeps going up (1) or
                                // turns left (3).
                                int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrLeft.length);
                                offsetY = upOrLeft[choice];
                                if(offsetY == 3)
                                {
                                    if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        offsetY = 1;
                                    } else
                                    {
                                        height = 0;
                                        width = -4;
                                    }
                                }
                            }
                        }
                        catch(Exception _ex) { }
                    } else
                    {
						// Snaps top to the start of its tile row. With a tile size of 16, top 37
						// gives (21 / 16) * 16 + 16 = 32.
						top = (top - TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize + TileMap.tileSize;
                            
						height = 0;
                        boolean leftFree = canMoveLeft();
                        boolean rightFree = canMoveRight();
                        // Blocked above: turn to the only open side. If both are open, pick one at
                        // random; if neither is, reverse downward.
                        if(leftFree && !rightFree)
                        {
                            offsetY = 3;
                            width = -4;
                        } else
                        if(!leftFree && rightFree)
                        {
                            offsetY = 4;
                            width = 4;
                        } else
                        if(leftFree && rightFree)
                        {
                            // leftOrRight has two entries here, {3, 4}. width defaults to 4 and is
                            // negated only for 3.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % leftOrRight.length);
                            offsetY = leftOrRight[choice];
                            width = 4;
                            if(offsetY == 3)
                            {
                                width = -4;
                            }
                        } else
                        {
                            offsetY = 2;
                            height = 4;
                        }
                    }
                }
                break;

            case 2: 
                {
                    frame = 0;
                    // Frame is 0 on most ticks and 1 on every sixth tick, since it is reset to 0
                    // first.
                    if(LevelScreen.frameCounter % 6 == 0)
                    {
                        frame++;
                        if(frame > 1)
                        {
                            frame = 0;
                        }
                    }
                    int upLeftRight[] = {1, 3, 4};
                    int downOrLeft[] = {2, 3};
                    int downOrRight[] = {2, 4};
                    int rightOrLeft[] = {4, 3};

                    // Probe one tile below the anchor for a floor.
                    if(TileMap.isSolid(left, top + TileMap.tileSize, 4))
                    {
						// Snaps top to the start of its tile row. With a tile size of 16, top 37
						// gives (53 / 16) * 16 - 16 = 32.
						top = (top + TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
						height = 0;
                        boolean leftFree = canMoveLeft();
                        boolean rightFree = canMoveRight();
                        if(leftFree && !rightFree)
                        {
                            offsetY = 3;
                            width = -4;
                        } else
                        if(!leftFree && rightFree)
                        {
                            offsetY = 4;
                            width = 4;
                        } else
                        if(leftFree && rightFree)
                        {
                            // Here rightOrLeft is {4, 3}. width defaults to 4 and flips for 3.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % rightOrLeft.length);
                            offsetY = rightOrLeft[choice];
                            width = 4;
                            if(offsetY == 3)
                            {
                                width = -4;
                            }
                        } else
                        {
                            offsetY = 1;
                            height = -4;
                        }
                    } else
                    {
                        if(canMoveLeft() && canMoveRight())
                        {
                            // Picking 1 leaves height positive. The flip at the top of update
                            // turns it upward on the next tick.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upLeftRight.length);
                            offsetY = upLeftRight[choice];
                            if(offsetY == 4)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    // Not on a tile row, so it keeps going down and retries the
                                    // turn later.
                                    offsetY = 2;
                                } else
                                {
                                    height = 0;
                                    width = 4;
                                }
                            } else
                            if(offsetY == 3)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 2;
                                } else
                                {
                                    height = 0;
                                    width = -4;
                                }
                            }
                        } else
                        if(canMoveRight())
                        {
                            // Only the right side is open: keep going down (2) or turn right (4).
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrRight.length);
                            offsetY = downOrRight[choice];
                            if(offsetY == 4)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 2;
                                } else
                                {
                                    height = 0;
                                    width = 4;
                                }
                            }
                        } else
                        if(canMoveLeft())
                        {
                            // Only the left side is open: keep going down (2) or turn left (3).
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrLeft.length);
                            offsetY = downOrLeft[choice];
                            if(offsetY == 3)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 2;
                                } else
                                {
                                    height = 0;
                                    width = -4;
                                }
                            }
                        }
                    }
                }
                break;

            case 3: 
                {
                    frame = 4;
                    if(LevelScreen.frameCounter % 6 == 0)
                    {
                        frame++;
                        if(frame > 5)
                        {
                            frame = 4;
                        }
                    }
                    int downOrLeft[] = {2, 3};
                    int upOrLeft[] = {1, 3};
                    int upOrDown[] = {1, 2};

                    // The wall probe sits half a frame width left of centre, at the sprite's
                    // leading edge.
                    if(TileMap.isSolid(left - frameWidths[hitY] / 2, top, 4))
                    {
                        // Realigns left after hitting a wall. With a tile size of 16 and a 24 px
                        // frame, left 50 gives (38 / 16) * 16 + 32 = 64.
                        left = (left - frameWidths[hitY] / 2) / TileMap.tileSize * TileMap.tileSize + 2 * TileMap.tileSize;
                        width = 0;
                        boolean upFree = canMoveUp();
                        boolean downFree = canMoveDown();
                        if(upFree && !downFree)
                        {
                            offsetY = 1;
                            height = -4;
                        } else
                        if(!upFree && downFree)
                        {
                            offsetY = 2;
                            height = 4;
                        } else
                        if(upFree && downFree)
                        {
                            // Both vertical ways are open. height defaults to -4 and flips to 4
                            // only for direction 2.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            offsetY = upOrDown[choice];
                            height = -4;
                            if(offsetY == 2)
                            {
                                height = 4;
                            }
                        } else
                        {
                            // Boxed in above and below, so it reverses to the right.
                            offsetY = 4;
                            width = 4;
                        }
                    } else
                    {
                        if(canMoveUp() && canMoveDown())
                        {
                            // A vertical turn is taken only when left sits exactly on a tile
                            // column; otherwise it stays on direction 3.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            offsetY = upOrDown[choice];
                            if(offsetY == 1)
                            {
                                if(left != (left /TileMap.tileSize) *TileMap.tileSize)
                                {
                                    offsetY = 3;
                                } else
                                {
                                    width = 0;
                                    height = -4;
                                }
                            } else
                            if(offsetY == 2)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 3;
                                } else
                                {
                                    width = 0;
                                    height = 4;
                                }
                            } 
                        } else
                        if(canMoveUp())
                        {
                            // Only up is open: turn up (1) or keep going left (3).
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrLeft.length);
                            offsetY = upOrLeft[choice];
                            if(offsetY == 1)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 3;
                                } else
                                {
                                    width = 0;
                                    height = -4;
                                }
                            }
                        } else
                        if(canMoveDown())
                        {
                            // Only down is open: turn down (2) or keep going left (3).
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrLeft.length);
                            offsetY = downOrLeft[choice];
                            if(offsetY == 2)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 3;
                                } else
                                {
                                    width = 0;
                                    height = 4;
                                }
                            }
                        }
                    }
                }
                break;

            case 4: 
                {
                    frame = 2;
                    if(LevelScreen.frameCounter % 6 == 0)
                    {
                        frame++;
                        if(frame > 3)
                        {
                            frame = 2;
                        }
                    }
                    int upOrRight[] = {1, 4};
                    int downOrRight[] = {2, 4};
                    int upOrDown[] = {1, 2};

                    // The wall probe sits half a frame width right of centre, at the leading edge.
                    if(TileMap.isSolid(left + frameWidths[hitY] / 2, top, 4))
                    {
                        // Realigns left after hitting a wall. With a tile size of 16 and a 24 px
                        // frame, left 50 gives (62 / 16) * 16 - 16 = 32.
                        left = (left + frameWidths[hitY] / 2) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                        width = 0;
                        boolean upFree = canMoveUp();
                        boolean downFree = canMoveDown();
                        if(upFree && !downFree)
                        {
                            offsetY = 1;
                            height = -4;
                        } else
                        if(!upFree && downFree)
                        {
                            offsetY = 2;
                            height = 4;
                        } else
                        if(upFree && downFree)
                        {
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            offsetY = upOrDown[choice];
                            height = -4;
                            if(offsetY == 2)
                            {
                                height = 4;
                            }
                        } else
                        {
                            // Boxed in above and below, so it reverses to the left.
                            offsetY = 3;
                            width = -4;
                        }
                    } else
                    {
                        if(canMoveUp() && canMoveDown())
                        {
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            offsetY = upOrDown[choice];
                            if(offsetY == 1)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 4;
                                } else
                                {
                                    width = 0;
                                    height = -4;
                                }
                            } else
                            if(offsetY == 2)
                            {
                                if(left != (left /TileMap.tileSize) *TileMap.tileSize)
                                {
                                    offsetY = 4;
                                } else
                                {
                                    width = 0;
                                    height = 4;
                                }
                            } 
                        } else
                        if(canMoveUp())
                        {
                            // Only up is open: turn up (1) or keep going right (4).
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrRight.length);
                            offsetY = upOrRight[choice];
                            if(offsetY == 1)
                            {
                                if(left != (left /TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 4;
                                } else
                                {
                                    width = 0;
                                    height = -4;
                                }
                            }
                        } else
                        if(canMoveDown())
                        {
                            // Only down is open: turn down (2) or keep going right (4).
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrRight.length);
                            offsetY = downOrRight[choice];
                            if(offsetY == 2)
                            {
                                if(left != (left /TileMap.tileSize) * TileMap.tileSize)
                                {
                                    offsetY = 4;
                                } else
                                {
                                    width = 0;
                                    height = 4;
                                }
                            }
                        }
                    }
                }
                break;

            case 5: 
                {
                    frame = 0;
                    if(LevelScreen.frameCounter % 6 == 0)
                    {
                        frame++;
                        if(frame > 1)
                        {
                            frame = 0;
                        }
                    }
                    // nextInt() % 4 lies in -3..3, so it is passed through LevelScreen.abs before
                    // adding 1. A result outside 1..4 leaves the direction unchanged. Every branch
                    // leaves a concrete direction, so 5 acts only once.
                    int i = LevelScreen.abs(LevelScreen.random.nextInt() % 4) + 1;
                    if(i == 1)
                    {
                        offsetY = 1;
                        height = -4;
                        width = 0;
                    } else
                    if(i == 2)
                    {
                        offsetY = 2;
                        height = 4;
                        width = 0;
                    } else
                    if(i == 3)
                    {
                        offsetY = 3;
                        height = 0;
                        width = -4;
                    } else
                    if(i == 4)
                    {
                        offsetY = 4;
                        height = 0;
                        width = 4;
                    }
                }
                break;
            }
        } else
        if(state == 1)
        {
            if(offsetY == 3)
            {
                frame = 4;
                if(LevelScreen.frameCounter % 6 == 0)
                {
                    frame++;
                    if(frame > 5)
                    {
                        frame = 4;
                    }
                }
                if(TileMap.isSolid(left - frameWidths[hitY] / 2, top, 4))
                {
                    left = (left - frameWidths[hitY] / 2) / TileMap.tileSize * TileMap.tileSize + 2 * TileMap.tileSize;
                    // In the bouncing states the speed is reflected rather than reset, so its
                    // magnitude is kept.
                    width = -width;
                    offsetY = 4;
                }
            } else
            if(offsetY == 4)
            {
                frame = 2;
                if(LevelScreen.frameCounter % 6 == 0)
                {
                    frame++;
                    if(frame > 3)
                    {
                        frame = 2;
                    }
                }
                if(TileMap.isSolid(left + frameWidths[hitY] / 2, top, 4))
                {
                    left = (left + frameWidths[hitY] / 2) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                    width = -width;
                    offsetY = 3;
                    // Frame 3 belongs to the rightward pair and is shown for the tick of the turn;
                    // the left branch resets it to 4 next tick.
                    frame = 3;
                }
            }
        } else
        if(state == 2)
        {
            if(offsetY == 1)
            {
                frame = 6;
                // Same ceiling probe and row snap as roaming direction 1, but it always reverses
                // instead of choosing.
                if(TileMap.isSolid(left, top - TileMap.tileSize - 8, 4))
                {
                    top = (top - TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize + TileMap.tileSize;
                    height = -height;
                    offsetY = 2;
                }
            } else
            if(offsetY == 2)
            {
                frame = 0;
                if(LevelScreen.frameCounter % 6 == 0)
                {
                    frame++;
                    if(frame > 1)
                    {
                        frame = 0;
                    }
                }
                if(TileMap.isSolid(left, top + TileMap.tileSize, 4))
                {
                    top = (top + TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                    height = -height;
                    offsetY = 1;
                }
            }
        }
    }

    /**
     * Two probes one tile plus 8 px above: one at the anchor and one 16 px left of it. Both must
     * be clear, and any exception from the probes counts as blocked.
     */
    private boolean canMoveUp()
    {
        try
        {
            if(TileMap.isSolid(left, top - TileMap.tileSize - 8, 4))
            {
                return false;
            }
            return !TileMap.isSolid(left - 16, top - TileMap.tileSize - 8, 4);
        }
        catch(Exception _ex) { }
        return false;
    }

    /**
     * Same two-probe rule as canMoveUp, one tile plus 8 px below.
     */
    private boolean canMoveDown()
    {
        try
        {
            if(TileMap.isSolid(left, top + TileMap.tileSize + 8, 4))
            {
                return false;
            }
            return !TileMap.isSolid(left - 16, top + TileMap.tileSize + 8, 4);
        }
        catch(Exception _ex) { }
        return false;
    }

    /**
     * Probes one tile plus 8 px to the right, at the anchor row and 16 px above it.
     */
    private boolean canMoveRight()
    {
        try
        {
            if(TileMap.isSolid(left + TileMap.tileSize + 8, top, 4))
            {
                return false;
            }
            return !TileMap.isSolid(left + TileMap.tileSize + 8, top - 16, 4);
        }
        catch(Exception _ex) { }
        return false;
    }

    /**
     * Probes one tile plus 8 px to the left, at the anchor row and 16 px above it.
     */
    private boolean canMoveLeft()
    {
        try
        {
            if(TileMap.isSolid(left - TileMap.tileSize - 8, top, 4))
            {
                return false;
            }
            return !TileMap.isSolid(left - TileMap.tileSize - 8, top - 16, 4);
        }
        catch(Exception _ex) { }
        return false;
    }

    /**
     * The collision box is the frame shrunk 4 px on each side, measured from top rather than from
     * the drawn bottom at top + 16.
     */
    public final int getX()
    {
        return left - frameWidths[hitY] / 2 + 4;
    }

    public final int getCenterX()
    {
        return (left + frameWidths[hitY] / 2) - 4;
    }

    public final int getY()
    {
        return (top - frameHeights[hitY]) + 4;
    }

    /**
     * Bottom edge of the collision box, 4 px above the anchor.
     */
    public final int getCenterY()
    {
        return top - 4;
    }

    private static Image images[];
    private static int frameWidths[];
    private static int frameHeights[];
    private int frame;
}
