import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The boss of stages 1 to 4. The canvas creates it waiting in resetStage and hands it over once
 * the stage's spawn table is spent; from then on updatePlay calls update, picks its attack with
 * fireAttack by the stage's frame windows, and calls expire once damage has taken its life
 * below zero. It reaches the canvas only through the static accessors of GameCanvas.
 */
public final class GameState {

    // Shot kind, ticks between shots and shape of each attack 0..11 (three for each stage).
    private static final int[] SHOT_KIND = {1, 5, 2, 1, 5, 4, 6, 3, 5, 1, 5, 6};
    private static final int[] SHOT_EVERY = {6, 12, 5, 2, 3, 10, 8, 25, 10, 5, 12, 7};
    private static final int AIMED = 0, RING = 1, FAN = 2, DOWN = 3;
    private static final int[] SHOT_SHAPE = {AIMED, RING, FAN, AIMED, RING, DOWN, FAN, DOWN, RING, AIMED, RING, FAN};
    // The highest frame of each stage's cycle, past the last frame window updatePlay uses.
    private static final int[] FRAME_LIMITS = {0, 140, 220, 220, 380};

    private final GameCanvas canvas;
    private final int stage;
    private final int width;
    private final int height;
    private final int maxLife;
    private int dx = 1;

    /** Position of the centre, in pixels. */
    int x;
    int y;
    /** Remaining life; updatePlay calls expire once it is below zero. */
    int life;
    boolean alive = true;
    /** Ticks left of the entrance; the screen flashes from 39 to 21, then the boss moves in. */
    int timer = 60;
    /** Ticks until the next shot; updatePlay counts it down. */
    int cooldown;
    /** Set once in battle: frame then cycles from 0 to frameLimit. */
    boolean looping;
    int frame;
    int frameLimit;
    /** Set when the boss dies, so no more waves are spawned and the screen no longer flashes. */
    boolean wavesStopped;
    boolean roundOver;
    /** Hits show only in battle; a hit sets flashing until the next overlay is drawn. */
    boolean canFlash;
    boolean flashing;
    /** Explosion frame, advanced by the canvas after the boss dies. */
    int frameCount;
    /** Ticks since death; updatePlay drops the boss at 40. */
    int age;

    GameState(GameCanvas canvas) {
        this.canvas = canvas;
        stage = GameCanvas.getCurrentStage(canvas);
        width = GameCanvas.getBossWidths(canvas)[stage];
        height = GameCanvas.getBossHeights(canvas)[stage];
        maxLife = 300 + 150 * stage;
        life = maxLife;
        frameLimit = FRAME_LIMITS[stage];
        x = 120;
        y = -height / 2;
    }

    void update() {
        GameCanvas.nextTick(canvas);
        if (!alive) {
            age++;
            return;
        }
        if (timer > 0) {
            timer--;
            if (timer < 20) {
                y += (height + 20) / 20;
            }
            return;
        }
        looping = true;
        canFlash = true;
        int range = (240 - width) / 2;
        if (range > 0) {
            x += dx;
            if (x <= 120 - range || x >= 120 + range) {
                dx = -dx;
            }
        }
    }

    void fireAttack(int attack) {
        if (cooldown > 0 || !alive) {
            return;
        }
        cooldown = SHOT_EVERY[attack];
        int kind = SHOT_KIND[attack];
        int muzzleY = y + height / 2;
        switch (SHOT_SHAPE[attack]) {
            case AIMED:
                GameCanvas.setAimVector(canvas, GameCanvas.aimAt(x, muzzleY, GameCanvas.getPlayerX(canvas),
                        GameCanvas.getPlayerY(canvas), 4));
                int[] aim = GameCanvas.getAimVector(canvas);
                canvas.spawnEnemyShot(kind, x, muzzleY, aim[0], aim[1]);
                break;
            case RING:
                int[] ringX = GameCanvas.getBurstDx(canvas);
                int[] ringY = GameCanvas.getBurstDy(canvas);
                for (int i = GameCanvas.getRandom(canvas).nextInt(5); i < 40; i += 5) {
                    canvas.spawnEnemyShot(kind, x, y, ringX[i] * 3, ringY[i] * 3);
                }
                break;
            case FAN:
                for (int vx = -20; vx <= 20; vx += 20) {
                    canvas.spawnEnemyShot(kind, x, muzzleY, vx, 40);
                }
                break;
            default:
                canvas.spawnEnemyShot(kind, x - width / 4, muzzleY, 0, 50);
                canvas.spawnEnemyShot(kind, x + width / 4, muzzleY, 0, 50);
                break;
        }
    }

    void damage(int amount) {
        life -= amount;
    }

    /** Ends the stage: score, the overlay after the round, "target complete" and the countdown. */
    void expire() {
        alive = false;
        canFlash = false;
        wavesStopped = true;
        roundOver = true;
        life = 0;
        GameCanvas.addScore(canvas, 5000 * stage);
        GameCanvas.setBossBlasting(canvas, true);
        GameCanvas.resetBossBlastTicks(canvas, 40);
        GameCanvas.setStageCleared(canvas, true);
        GameCanvas.resetResultCountdown(canvas, 100);
    }

    void draw(Graphics g) {
        if (!alive || GameCanvas.getBoss(canvas) != this || !GameCanvas.isAllClear(canvas)) {
            return;
        }
        Image image = stage == 1 ? canvas.bossImage1 : stage == 2 ? canvas.bossImage2
                : stage == 3 ? canvas.bossImage3 : canvas.bossImage4;
        if (flashing && GameCanvas.getFrameCount(canvas) % 2 == 0) {
            g.setColor(16777215);
            g.fillRect(x - width / 2, y - height / 2, width, height);
        } else if (image != null) {
            g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** The life bar: frame, the fill cut to the life left, and the label. */
    void drawHud(Graphics g) {
        if (!alive || timer > 0 || canvas.bossHpImage0 == null) {
            return;
        }
        int left = 120 - canvas.bossHpImage0.getWidth() / 2;
        g.drawImage(canvas.bossHpImage0, left, 4, Graphics.LEFT | Graphics.TOP);
        g.setClip(left + 2, 6, canvas.bossHpImage1.getWidth() * life / maxLife, canvas.bossHpImage1.getHeight());
        g.drawImage(canvas.bossHpImage1, left + 2, 6, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 240, 320);
        g.drawImage(canvas.bossHpImage2, left - 2, 4, Graphics.RIGHT | Graphics.TOP);
    }

    /** In battle, a spark where the last hit landed; after death, the explosions. */
    void drawOverlay(Graphics g) {
        if (alive) {
            if (flashing) {
                GameCanvas.drawHit(g, GameCanvas.getFrameCount(canvas), x, y + height / 2);
                flashing = false;
            }
            return;
        }
        for (int i = 0; i < 4; i++) {
            GameCanvas.drawPuff(g, frameCount + 5 * i, x - width / 4 + (i % 2) * width / 2, y - height / 4 + (i / 2) * height / 2);
        }
        GameCanvas.drawHit(g, frameCount, x, y);
    }
}
