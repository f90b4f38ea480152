/*
 * Shows the victory screen: a title drops from above, speeding up and then bouncing on a line a
 * quarter of the screen down. Each bounce shrinks the bounce speed to 4/5. When the bounce speed
 * decays to 0, the title is pinned to that line and particles spawn there. paint draws the title,
 * a return label and the particles. update moves the particles and drops finished ones. Flag 5
 * activates the high score scene. The title state is static and reset only by the constructor.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WinScreen extends Screen
{
    private static Vector fireworks;
    private static int centerX;
    private static int titleY;
    private static int velocity;
    private static int bounce;
    private int[] spawnOffsets;
    private static Vector particles;
    
    static {
        WinScreen.fireworks = new Vector();
        WinScreen.particles = new Vector();
    }
    
    public WinScreen() {
        // The pool from which each particle's dx and dy are drawn at random.
        this.spawnOffsets = new int[] { -9, -8, -7, -6, -13, -15, -21, 1, 6, 7, 8, 9, 15, 20, 23, 23, 21 };
        WinScreen.bounce = 20;
        WinScreen.centerX = GameCanvas.screenWidth / 2;
        WinScreen.titleY = -20;
        WinScreen.velocity = 8;
    }

    public final void paint(final Graphics graphics) {
        TextRenderer.renderer.draw(graphics, "CHÚC MỪNG CHIẾN THẮNG", WinScreen.centerX, WinScreen.titleY, 2);
        TextRenderer.renderer.draw(graphics, "Trở về", GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 20, 2);
        for (int i = 0; i < WinScreen.particles.size(); ++i) {
            final Entity entity = (Entity)WinScreen.particles.elementAt(i);
            entity.paint(graphics);
        }
    }

    public final void update() {
        Entity entity;
        for (int i = 0; i < WinScreen.fireworks.size(); ++i) {
            entity = (Entity)WinScreen.fireworks.elementAt(i);
            entity.update();
            if (entity.finished) {
                WinScreen.fireworks.removeElement(entity);
            }
            if (entity.top > GameCanvas.screenHeight + 5) {
                entity.top = 0;
            }
        }
        WinScreen.titleY += WinScreen.velocity;
        // Falling speed grows by 2 per frame, up to 20.
        if (WinScreen.velocity < 20) {
            WinScreen.velocity += 2;
        }
        if (WinScreen.titleY >= GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 4) {
            // The title rebounds at 4/5 of bounce, and bounce itself shrinks by 4/5 with
            // truncation: 20, 16, 12, 9, 7, 5, 4, 3, 2, 1, 0. At 1, -4/5 truncates to 0. From then
            // on this branch runs every frame, so 20 particles are added each frame.
            WinScreen.velocity = (-WinScreen.bounce << 2) / 5;
            WinScreen.bounce = (WinScreen.bounce << 2) / 5;
            if (WinScreen.velocity == 0) {
                WinScreen.titleY = GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 4;
                for (int j = 0; j < 20; ++j) {
                    final int px = WinScreen.centerX;
                    final int py = WinScreen.titleY;
                    // abs of nextInt modulo 17 gives an index in 0..16. The type is chosen in 0..3
                    // the same way.
                    final int dx = this.spawnOffsets[LevelScreen.abs(LevelScreen.random.nextInt() % this.spawnOffsets.length)];
                    final int dy = this.spawnOffsets[LevelScreen.abs(LevelScreen.random.nextInt() % this.spawnOffsets.length)];
                    final int type = LevelScreen.abs(LevelScreen.random.nextInt() % 4);
                    final EffectSprite effectSprite = new EffectSprite(px, py, dx, dy, type);
                    WinScreen.particles.addElement(effectSprite);
                }
            }
        }
        for (int l = 0; l < WinScreen.particles.size(); ++l) {
            entity = (Entity)WinScreen.particles.elementAt(l);
            entity.update();
            // Particles are dropped once their finished flag is set.
            if (entity.finished) {
                // The post-decrement keeps l on the element that moved into the removed slot.
                WinScreen.particles.removeElementAt(l--);
            }
        }
        // Flag 5 goes to the high score scene.
        if (GameCanvas.keyPressedFlags[5]) {
            IntroTransition.slidingIn = true;
            GameCanvas.highScoreScene.activate();
        }
        GameCanvas.clearKeys();
    }
}
