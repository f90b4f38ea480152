/*
 * Moves and draws grid-bound enemies that share three image strips, each cut into seven stacked
 * frames: frames 0-1 face down, 2-3 right, 4-5 left and 6 up. loadImages fills the static images,
 * frameWidths and frameHeights arrays. It must run before paint or any bounds getter, because
 * those index the arrays by imageIndex. Each update first adds stepX and stepY to left and top,
 * then in state 0 picks a new direction and step from TileMap probes and LevelScreen.random. All
 * instances read the shared LevelScreen.trapActive, frameCounter and random.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Roaming enemy on the tile grid. stepX and stepY hold the horizontal and vertical step per tick,
 * imageIndex selects the image strip and direction holds the direction code (1 up, 2 down, 3 left,
 * 4 right, 5 random).
 */
public final class Monster extends Entity
{

    /**
     * Frames per image strip, one entry per strip; loadImages divides each strip's height by it.
     */
    private static int[] frameCounts;
    /**
     * Steering mode: 0 turns at walls and junctions, 1 bounces left and right, 2 bounces up and
     * down.
     */
    private int state;

    static 
    {
        // Seven frames in each of the three strips, matching the frame indices 0 to 6 that update
        // uses.
        frameCounts = (new int[] {
            7, 7, 7
        });
	
    }

    public static void loadImages()
    {
        // Any exception is dropped. Because images is already non-null by then, a failed load is
        // not retried on later calls, and the entries not yet loaded stay null.
        try
        {
            // The null check loads once; the arrays are static and shared by every Monster.
            if(Monster.images == null)
            {
                Monster.images = new Image[3];
                Monster.frameWidths = new int[Monster.images.length];
                Monster.frameHeights = new int[Monster.images.length];
                for(int i = 0; i < Monster.images.length; i++)
                {
                    // Loads /quai_vat/quai_vat0.png through quai_vat2.png, in strip-index order.
                    images[i] = Image.createImage((new StringBuffer("/quai_vat/quai_vat")).append(i).append(".png").toString());
                    Monster.frameWidths[i] = Monster.images[i].getWidth();
                    // Frames are stacked vertically, so each frame is the strip height divided by
                    // 7; a 168-pixel strip gives 24-pixel frames.
                    Monster.frameHeights[i] = Monster.images[i].getHeight() / Monster.frameCounts[i];
                }

            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Arguments map straight onto the inherited fields: xSpeed to stepX, ySpeed to stepY, type to
     * imageIndex, direction to direction. The last argument is not read.
     */
    public Monster(int x, int y, int xSpeed, int ySpeed, int type, int direction, int unused)
    {
        left = x;
        top = y;
        stepX = xSpeed;
        stepY = ySpeed;
        this.imageIndex = type;
        this.direction = direction;
        // Starts in steering mode 0; frame starts at 0 by default.
        state = 0;
    }

    /**
     * The source rectangle is row number frame of the strip: y offset frame * frameHeight, full
     * strip width.
     */
    public final void paint(Graphics g)
    {
        // Bottom-centred, so left is the horizontal centre and top + 16
        // the bottom edge of the drawn frame.
        g.drawRegion(images[imageIndex], 0, frame * frameHeights[imageIndex], frameWidths[imageIndex], frameHeights[imageIndex], Sprite.TRANS_NONE, left, top + 16, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void update()
    {
        // While the trap runs the monster neither moves nor animates.
        if(LevelScreen.trapActive)
        {
            return;
        }
        // Direction 1 must move upward. Any branch that sets direction to 1 without touching stepY
        // gets its sign flipped here on the next tick.
        if(direction == 1 && stepY > 0)
        {
            stepY = -stepY;
        }
        // Moving before steering means the probes below test the position after this tick's step,
        // and any step set below applies from the next tick.
        left += stepX;
        top += stepY;
        if(LevelScreen.frameCounter % 2 == 0)
        {
            // Advances every second tick, but each branch below that sets frame outright replaces
            // this value on the same tick.
            frame++;
        }
        if(state == 0)
        {
            // Each case sets the base frame for its facing and probes the tile ahead. It then
            // either snaps to the tile edge and turns when blocked, or may turn at an open side
            // junction.
            switch(direction)
            {
            case 1: 
                {
                    // Up has a single frame, so it stays fixed at 6 with no animation.
                    frame = 6;
                    int upOrRight[] = {1, 4};
                    int upOrLeft[] = {1, 3};
                    int leftUpRight[] = {3, 1, 4};
                    int leftOrRight[] = {3, 4};
                    // The probe sits tileSize + 8 above top on the centre column. A non-solid
                    // result means the way up is still open, so only side turns are considered.
                    if(!TileMap.isSolid(left, top - TileMap.tileSize - 8, 4)) 
                    {
                        try 
                        {
                            if(canMoveLeft() && canMoveRight())
                            {
                                // the index range follows leftUpRight, so an index past the end of leftOrRight ends up in the catch below
                                int choice = LevelScreen.abs(LevelScreen.random.nextInt() % leftUpRight.length);
                                direction = leftOrRight[choice];
                                if(direction == 4)
                                {
                                    // A side turn is allowed only when top is a multiple of
                                    // tileSize; otherwise direction goes back to 1 and the turn is
                                    // retried next tick. With tileSize 16, top 36 keeps going up
                                    // while top 32 turns.
                                    if(top != (top /TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        direction = 1;
                                    } else
                                    {
                                        // Turning clears the vertical step, so the monster moves
                                        // purely sideways at 4 per tick.
                                        stepY = 0;
                                        stepX = 4;
                                    }
                                } else
                                if(direction == 3)
                                {
                                    if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        direction = 1;
                                    } else
                                    {
                                        stepY = 0;
                                        stepX = -4;
                                    }
                                }
                            } else if(canMoveRight())
                            {
                                // Only the right side is open, so the draw is between continuing
                                // up and turning right.
                                int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrRight.length);
                                direction = upOrRight[choice];
                                if(direction == 4)
                                {
                                    if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        direction = 1;
                                    } else
                                    {
                                        stepY = 0;
                                        stepX = 4;
                                    }
                                }
                            } else if(canMoveLeft())
                            {
                                // Only the left side is open, so the draw is between continuing up
                                // and turning left.
                                int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrLeft.length);
                                direction = upOrLeft[choice];
                                if(direction == 3)
                                {
                                    if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                    {
                                        direction = 1;
                                    } else
                                    {
                                        stepY = 0;
                                        stepX = -4;
                                    }
                                }
                            }
                        }
                        catch(Exception _ex) { }
                    } else
                    {
						// Blocked above, top snaps to a row boundary. For top at least tileSize,
						// this equals top rounded down to a multiple of tileSize: with tileSize
						// 16, top 37 gives (21 / 16) * 16 + 16 = 32.
						top = (top - TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize + TileMap.tileSize;
                            
						stepY = 0;
                        boolean leftFree = canMoveLeft();
                        boolean rightFree = canMoveRight();
                        // Prefers the only open side; with neither side open, it reverses
                        // downward.
                        if(leftFree && !rightFree)
                        {
                            direction = 3;
                            stepX = -4;
                        } else
                        if(!leftFree && rightFree)
                        {
                            direction = 4;
                            stepX = 4;
                        } else
                        if(leftFree && rightFree)
                        {
                            // leftOrRight has two entries here, {3, 4}. stepX defaults to 4 and is
                            // negated only for 3.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % leftOrRight.length);
                            direction = leftOrRight[choice];
                            stepX = 4;
                            if(direction == 3)
                            {
                                stepX = -4;
                            }
                        } else
                        {
                            direction = 2;
                            stepY = 4;
                        }
                    }
                }
                break;

            case 2: 
                {
                    // Down animates between 0 and 1: frame is 1 on ticks where frameCounter is a
                    // multiple of 6 and 0 otherwise.
                    frame = 0;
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

                    // Probes one tileSize below top on the centre column; solid means the way down
                    // is blocked.
                    if(TileMap.isSolid(left, top + TileMap.tileSize, 4))
                    {
						// Snaps top down to a row boundary: with tileSize 16, top 37 gives (53 /
						// 16) * 16 - 16 = 32.
						top = (top + TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
						stepY = 0;
                        boolean leftFree = canMoveLeft();
                        boolean rightFree = canMoveRight();
                        if(leftFree && !rightFree)
                        {
                            direction = 3;
                            stepX = -4;
                        } else
                        if(!leftFree && rightFree)
                        {
                            direction = 4;
                            stepX = 4;
                        } else
                        if(leftFree && rightFree)
                        {
                            // Here rightOrLeft is {4, 3}. stepX defaults to 4 and flips for 3.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % rightOrLeft.length);
                            direction = rightOrLeft[choice];
                            stepX = 4;
                            if(direction == 3)
                            {
                                stepX = -4;
                            }
                        } else
                        {
                            // Both sides are closed, so it reverses to up with an upward step.
                            direction = 1;
                            stepY = -4;
                        }
                    } else
                    {
                        // The way down is still open. Each array holds the candidate directions
                        // for the side openings found, and drawing 2 changes nothing.
                        if(canMoveLeft() && canMoveRight())
                        {
                            // Picking 1 leaves stepY positive. The flip at the top of update
                            // turns it upward on the next tick.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upLeftRight.length);
                            direction = upLeftRight[choice];
                            if(direction == 4)
                            {
                                // Side turns need top on a row boundary; otherwise direction is
                                // put back to 2 and the draw repeats on a later tick.
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 2;
                                } else
                                {
                                    stepY = 0;
                                    stepX = 4;
                                }
                            } else
                            if(direction == 3)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 2;
                                } else
                                {
                                    stepY = 0;
                                    stepX = -4;
                                }
                            }
                        } else
                        if(canMoveRight())
                        {
                            // Only the right side is open, so the draw is between continuing down
                            // and turning right.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrRight.length);
                            direction = downOrRight[choice];
                            if(direction == 4)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 2;
                                } else
                                {
                                    stepY = 0;
                                    stepX = 4;
                                }
                            }
                        } else
                        if(canMoveLeft())
                        {
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrLeft.length);
                            direction = downOrLeft[choice];
                            if(direction == 3)
                            {
                                if(top != (top / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 2;
                                } else
                                {
                                    stepY = 0;
                                    stepX = -4;
                                }
                            }
                        }
                    }
                }
                break;

            case 3: 
                {
                    // Left animates between 4 and 5; frame is 5 only on ticks where frameCounter
                    // is a multiple of 6.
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

                    // Probes at the left edge of the frame, half a frame width left of the centre.
                    if(TileMap.isSolid(left - frameWidths[imageIndex] / 2, top, 4))
                    {
                        // Snaps left to a column boundary from the blocked probe point: with
                        // tileSize 16, frame width 16 and left 40, this gives (32 / 16) * 16 + 32
                        // = 64.
                        left = (left - frameWidths[imageIndex] / 2) / TileMap.tileSize * TileMap.tileSize + 2 * TileMap.tileSize;
                        stepX = 0;
                        boolean upFree = canMoveUp();
                        boolean downFree = canMoveDown();
                        // Prefers the only open vertical way and picks at random when both are
                        // open. When neither is open, it reverses to the right.
                        if(upFree && !downFree)
                        {
                            direction = 1;
                            stepY = -4;
                        } else
                        if(!upFree && downFree)
                        {
                            direction = 2;
                            stepY = 4;
                        } else
                        if(upFree && downFree)
                        {
                            // Both vertical ways are open. stepY defaults to -4 and flips to 4
                            // only for direction 2.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            direction = upOrDown[choice];
                            stepY = -4;
                            if(direction == 2)
                            {
                                stepY = 4;
                            }
                        } else
                        {
                            direction = 4;
                            stepX = 4;
                        }
                    } else
                    {
                        // The way left is still open, so it may turn up or down at openings, but
                        // only when left is a multiple of tileSize. Otherwise direction returns to
                        // 3 and the turn waits for a later tick.
                        if(canMoveUp() && canMoveDown())
                        {
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            direction = upOrDown[choice];
                            if(direction == 1)
                            {
                                if(left != (left /TileMap.tileSize) *TileMap.tileSize)
                                {
                                    direction = 3;
                                } else
                                {
                                    stepX = 0;
                                    stepY = -4;
                                }
                            } else
                            if(direction == 2)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 3;
                                } else
                                {
                                    stepX = 0;
                                    stepY = 4;
                                }
                            } 
                        } else
                        if(canMoveUp())
                        {
                            // Only up is open, so the draw is between continuing left and turning
                            // up.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrLeft.length);
                            direction = upOrLeft[choice];
                            if(direction == 1)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 3;
                                } else
                                {
                                    stepX = 0;
                                    stepY = -4;
                                }
                            }
                        } else
                        if(canMoveDown())
                        {
                            // Only down is open, so the draw is between continuing left and
                            // turning down.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrLeft.length);
                            direction = downOrLeft[choice];
                            if(direction == 2)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 3;
                                } else
                                {
                                    stepX = 0;
                                    stepY = 4;
                                }
                            }
                        }
                    }
                }
                break;

            case 4: 
                {
                    // Right animates between 2 and 3; frame is 3 only on ticks where frameCounter
                    // is a multiple of 6.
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

                    // Probes at the right edge of the frame, half a frame width right of the
                    // centre.
                    if(TileMap.isSolid(left + frameWidths[imageIndex] / 2, top, 4))
                    {
                        // Snaps left to a column boundary: with tileSize 16, frame width 16 and
                        // left 40, this gives (48 / 16) * 16 - 16 = 32.
                        left = (left + frameWidths[imageIndex] / 2) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                        stepX = 0;
                        boolean upFree = canMoveUp();
                        boolean downFree = canMoveDown();
                        // Same choice as when facing left, but the dead-end reversal goes to
                        // direction 3.
                        if(upFree && !downFree)
                        {
                            direction = 1;
                            stepY = -4;
                        } else
                        if(!upFree && downFree)
                        {
                            direction = 2;
                            stepY = 4;
                        } else
                        if(upFree && downFree)
                        {
                            // upOrDown is {1, 2}; stepY starts at -4 and turns positive only when
                            // 2 is drawn.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            direction = upOrDown[choice];
                            stepY = -4;
                            if(direction == 2)
                            {
                                stepY = 4;
                            }
                        } else
                        {
                            direction = 3;
                            stepX = -4;
                        }
                    } else
                    {
                        // Vertical turns need left on a column boundary; otherwise direction
                        // returns to 4 and the draw repeats on a later tick.
                        if(canMoveUp() && canMoveDown())
                        {
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrDown.length);
                            direction = upOrDown[choice];
                            if(direction == 1)
                            {
                                if(left != (left / TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 4;
                                } else
                                {
                                    stepX = 0;
                                    stepY = -4;
                                }
                            } else
                            if(direction == 2)
                            {
                                if(left != (left /TileMap.tileSize) *TileMap.tileSize)
                                {
                                    direction = 4;
                                } else
                                {
                                    stepX = 0;
                                    stepY = 4;
                                }
                            } 
                        } else
                        if(canMoveUp())
                        {
                            // Only up is open, so the draw is between continuing right and turning
                            // up.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % upOrRight.length);
                            direction = upOrRight[choice];
                            if(direction == 1)
                            {
                                if(left != (left /TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 4;
                                } else
                                {
                                    stepX = 0;
                                    stepY = -4;
                                }
                            }
                        } else
                        if(canMoveDown())
                        {
                            // Only down is open, so the draw is between continuing right and
                            // turning down.
                            int choice = LevelScreen.abs(LevelScreen.random.nextInt() % downOrRight.length);
                            direction = downOrRight[choice];
                            if(direction == 2)
                            {
                                if(left != (left /TileMap.tileSize) * TileMap.tileSize)
                                {
                                    direction = 4;
                                } else
                                {
                                    stepX = 0;
                                    stepY = 4;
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
                    // nextInt() % 4 lies in -3..3, so with abs taken as the magnitude, i is 1 to
                    // 4. Each value sets one direction with a pure step of 4. Since direction
                    // leaves 5 here, the random pick happens on one tick only, and later ticks
                    // steer through the chosen case.
                    int i = LevelScreen.abs(LevelScreen.random.nextInt() % 4) + 1;
                    if(i == 1)
                    {
                        direction = 1;
                        stepY = -4;
                        stepX = 0;
                    } else
                    if(i == 2)
                    {
                        direction = 2;
                        stepY = 4;
                        stepX = 0;
                    } else
                    if(i == 3)
                    {
                        direction = 3;
                        stepY = 0;
                        stepX = -4;
                    } else
                    if(i == 4)
                    {
                        direction = 4;
                        stepY = 0;
                        stepX = 4;
                    }
                }
                break;
            }
        } else
        if(state == 1)
        {
            // Horizontal bounce: at a wall, left is snapped as in steering mode, stepX changes
            // sign and direction swaps between 3 and 4.
            if(direction == 3)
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
                if(TileMap.isSolid(left - frameWidths[imageIndex] / 2, top, 4))
                {
                    left = (left - frameWidths[imageIndex] / 2) / TileMap.tileSize * TileMap.tileSize + 2 * TileMap.tileSize;
                    stepX = -stepX;
                    direction = 4;
                }
            } else
            if(direction == 4)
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
                if(TileMap.isSolid(left + frameWidths[imageIndex] / 2, top, 4))
                {
                    left = (left + frameWidths[imageIndex] / 2) / TileMap.tileSize * TileMap.tileSize - TileMap.tileSize;
                    stepX = -stepX;
                    direction = 3;
                    frame = 3;
                }
            }
        } else
        if(state == 2)
        {
            // Vertical bounce: at a ceiling or floor, top is snapped to a row boundary, stepY
            // changes sign and direction swaps between 1 and 2.
            if(direction == 1)
            {
                frame = 6;
                if(TileMap.isSolid(left, top - TileMap.tileSize - 8, 4))
                {
                    top = (top - TileMap.tileSize) / TileMap.tileSize * TileMap.tileSize + TileMap.tileSize;
                    stepY = -stepY;
                    direction = 2;
                }
            } else
            if(direction == 2)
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
                    stepY = -stepY;
                    direction = 1;
                }
            }
        }
    }

    /**
     * Open only when two points are both non-solid: one on the centre column and one 16 pixels
     * left of it, both tileSize + 8 above top. Any exception counts as blocked.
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
     * Same two-point test as canMoveUp, but tileSize + 8 below top; any exception counts as
     * blocked.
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
     * Tests tileSize + 8 right of left, at top and at 16 pixels above it. Both points must be
     * non-solid, and any exception reports blocked.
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
     * Mirror of canMoveRight, probing tileSize + 8 left of the centre.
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
     * Bounds shrink the frame by 4 on each side. left is the centre, so with frame width 20 and
     * left 50, getX is 44 and getRight is 56.
     */
    public final int getX()
    {
        return left - frameWidths[imageIndex] / 2 + 4;
    }

    public final int getRight()
    {
        return (left + frameWidths[imageIndex] / 2) - 4;
    }

    /**
     * Vertical bounds run from frameHeight - 4 above top down to 4 above top: with frameHeight 24
     * and top 100, they are 80 and 96.
     */
    public final int getY()
    {
        return (top - frameHeights[imageIndex]) + 4;
    }

    public final int getBottom()
    {
        return top - 4;
    }

    /**
     * Shared by all instances and indexed by imageIndex; null until loadImages runs.
     */
    private static Image images[];
    private static int frameWidths[];
    private static int frameHeights[];
    /**
     * Row of the strip that paint draws; in state 0 with direction 1 to 5, update resets it to a
     * value in 0..6 every tick.
     */
    private int frame;
}
