import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * 64, 0 and 8 are the MIDP constants for a proportional, plain, small font.
     */
    private final Font font = Font.getFont(64, 0, 8);
    private GameMidlet midlet;
    private Thread gameThread;
    private GameState state;
    private int frameCount = 0;
    private int elapsed = 0;
    public static String lastMessage = "";
    public static String lastHint = "";
    private Image image;
    private int cursorX;

    private boolean dialogVisible;

    private boolean dialogOpen;
    private boolean canUpgrade;
    private int baseY;

    private final int[] burstDx;

    private final int[] burstDy;

    private int playerX;
    private int playerY;
    private int[] xBulletArrayX2;
    private int[] xBulletArrayY2;
    private boolean alive2;

    private int baseIndex;
    private int animationTick;
    private boolean absorbedHit;

    // Positions are stored in tenths of a pixel.
    protected final void addSprite(int kind, int x, int y, int vx, int life) {
        // Takes the first free slot of 100. When every slot is busy the sprite is dropped with no
        // signal.
        for (int i = 0; i < 100; i++) {
            if (!this.coinActive[i]) {
                this.coinActive[i] = true;
                this.debrisX[i] = kind;
                this.debrisY[i] = x * 10;
                this.barrageY[i] = y * 10;
                this.debrisVy[i] = vx;
                this.debrisLife[i] = life;
                return;
            }
        }
    }

    private void drawDebris(Graphics g) {
        int i;
        for (i = 0; i < 100; i++) {
            if (this.coinActive[i]) {
                // A kind 3 shot bursts into sixteen kind 5 fragments near the bottom of the screen.
                if (this.debrisX[i] == 3 && this.barrageY[i] / 10 >= 280) {
                    int x = this.debrisY[i] / 10;
                    int y = this.barrageY[i] / 10;
                    this.addSprite(5, x, y, this.burstDx[0] << 1, this.burstDy[0] << 1);
                    this.addSprite(5, x, y, this.burstDx[2] << 1, this.burstDy[2] << 1);
                    this.addSprite(5, x, y, this.burstDx[4] << 1, this.burstDy[4] << 1);
                    this.addSprite(5, x, y, this.burstDx[6] << 1, this.burstDy[6] << 1);
                    this.addSprite(5, x, y, this.burstDx[8] << 1, this.burstDy[8] << 1);
                    this.addSprite(5, x, y, this.burstDx[10] << 1, this.burstDy[10] << 1);
                    this.addSprite(5, x, y, this.burstDx[12] << 1, this.burstDy[12] << 1);
                    this.addSprite(5, x, y, this.burstDx[14] << 1, this.burstDy[14] << 1);
                    this.addSprite(5, x, y, this.burstDx[16] << 1, this.burstDy[16] << 1);
                    this.addSprite(5, x, y, this.burstDx[18] << 1, this.burstDy[18] << 1);
                    this.addSprite(5, x, y, this.burstDx[20] << 1, this.burstDy[20] << 1);
                    this.addSprite(5, x, y, this.burstDx[22] << 1, this.burstDy[22] << 1);
                    this.addSprite(5, x, y, this.burstDx[24] << 1, this.burstDy[24] << 1);
                    this.addSprite(5, x, y, this.burstDx[26] << 1, this.burstDy[26] << 1);
                    this.addSprite(5, x, y, this.burstDx[28] << 1, this.burstDy[28] << 1);
                    this.addSprite(5, x, y, this.burstDx[30] << 1, this.burstDy[30] << 1);
                    this.coinActive[i] = false;
                }
                // In tenths, so shots live within x -10..250 px and y -10..330 px. Anything
                // outside this is freed here rather than in updateDebris.
                if (this.debrisY[i] >= -100 && this.debrisY[i] <= 2500 && this.barrageY[i] >= -100 && this.barrageY[i] <= 3300) {
                    // Both shield points are tested before the player, so a shot overlapping a
                    // shield and the player is only absorbed. A shield box is ±9 px wide and ±6 px
                    // high; the player box is ±14 px both ways. All hits need alive2.
                    if (this.alive2 && Math.abs(this.debrisY[i] / 10 - this.xBulletArrayX2[0]) <= 9 && Math.abs(this.barrageY[i] / 10 - this.xBulletArrayY2[0]) <= 6) {
                        // Absorbing always removes the shot and sets absorbedHit, but only adds 40
                        // to animationTick while baseIndex is below baseY.
                        if (this.baseIndex < this.baseY) {
                            this.animationTick += 40;
                        }
                        this.absorbedHit = true;
                        this.coinActive[i] = false;
                    } else if (this.alive2 && Math.abs(this.debrisY[i] / 10 - this.xBulletArrayX2[1]) <= 9 && Math.abs(this.barrageY[i] / 10 - this.xBulletArrayY2[1]) <= 6) {
                        if (this.baseIndex < this.baseY) {
                            this.animationTick += 40;
                        }
                        this.absorbedHit = true;
                        this.coinActive[i] = false;
                    } else if (this.alive2 && Math.abs(this.debrisY[i] / 10 - this.playerX) <= 14 && Math.abs(this.barrageY[i] / 10 - this.playerY) <= 14) {
                        this.coinActive[i] = false;
                        this.updateLife();
                    }
                } else {
                    this.coinActive[i] = false;
                }
            }
        }
        for (i = 0; i < 100; i++) {
            // Only kinds up to 7 are drawn. Higher kinds still move and collide but stay
            // invisible.
            if (this.coinActive[i] && this.debrisX[i] <= 7) {
                switch (this.debrisX[i]) {
                    case 1:
                        // Each shot image is a strip of frames. The clip shows one frame, and the
                        // image is shifted left by one frame width (10 px here, so -15) to show
                        // the second. Frames alternate every two ticks.
                        g.setClip(this.debrisY[i] / 10 - 5, this.barrageY[i] / 10 - 4, 10, 8);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[1], this.debrisY[i] / 10 - 5, this.barrageY[i] / 10 - 4, 20);
                        } else {
                            g.drawImage(this.enemyShotImages[1], this.debrisY[i] / 10 - 15, this.barrageY[i] / 10 - 4, 20);
                        }
                        break;
                    case 2:
                        g.setClip(this.debrisY[i] / 10 - 5, this.barrageY[i] / 10 - 1, 10, 3);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[2], this.debrisY[i] / 10 - 5, this.barrageY[i] / 10 - 1, 20);
                        } else {
                            // Unlike the others, kind 2 has its frames stacked vertically: a 3 px
                            // tall frame, shifted up by 3.
                            g.drawImage(this.enemyShotImages[2], this.debrisY[i] / 10 - 5, this.barrageY[i] / 10 - 4, 20);
                        }
                        break;
                    case 3:
                        g.setClip(this.debrisY[i] / 10 - 8, this.barrageY[i] / 10 - 8, 17, 17);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[3], this.debrisY[i] / 10 - 8, this.barrageY[i] / 10 - 8, 20);
                        } else {
                            g.drawImage(this.enemyShotImages[3], this.debrisY[i] / 10 - 25, this.barrageY[i] / 10 - 8, 20);
                        }
                        break;
                    case 4:
                        g.setClip(this.debrisY[i] / 10 - 1, this.barrageY[i] / 10 - 5, 3, 10);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[4], this.debrisY[i] / 10 - 1, this.barrageY[i] / 10 - 5, 20);
                        } else {
                            g.drawImage(this.enemyShotImages[4], this.debrisY[i] / 10 - 4, this.barrageY[i] / 10 - 5, 20);
                        }
                        break;
                    case 5:
                        g.setClip(this.debrisY[i] / 10 - 2, this.barrageY[i] / 10 - 2, 5, 4);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[5], this.debrisY[i] / 10 - 2, this.barrageY[i] / 10 - 2, 20);
                        } else {
                            g.drawImage(this.enemyShotImages[5], this.debrisY[i] / 10 - 7, this.barrageY[i] / 10 - 2, 20);
                        }
                        break;
                    case 6:
                        g.setClip(this.debrisY[i] / 10 - 3, this.barrageY[i] / 10 - 3, 6, 7);
                        // Kind 6 cycles four 6 px frames, two ticks each, over eight ticks.
                        if (this.frameCount % 8 < 2) {
                            g.drawImage(this.enemyShotImages[6], this.debrisY[i] / 10 - 3, this.barrageY[i] / 10 - 3, 20);
                        } else if (this.frameCount % 8 < 4 && this.frameCount % 8 >= 2) {
                            g.drawImage(this.enemyShotImages[6], this.debrisY[i] / 10 - 9, this.barrageY[i] / 10 - 3, 20);
                        } else if (this.frameCount % 8 < 6 && this.frameCount % 8 >= 4) {
                            g.drawImage(this.enemyShotImages[6], this.debrisY[i] / 10 - 15, this.barrageY[i] / 10 - 3, 20);
                        } else if (this.frameCount % 8 < 8 && this.frameCount % 8 >= 6) {
                            g.drawImage(this.enemyShotImages[6], this.debrisY[i] / 10 - 21, this.barrageY[i] / 10 - 3, 20);
                        }
                        break;
                    default:
                        // Anchor 3 centres the whole image on the position, with no clip. Every
                        // other kind uses anchor 20, top-left.
                        g.drawImage(this.enemyShotImages[this.debrisX[i]], this.debrisY[i] / 10, this.barrageY[i] / 10, 3);
                        break;
                }
                // Resets the clip to the full 240x320 screen so later drawing is not cut to the
                // last shot's frame.
                g.setClip(0, 0, 240, 320);
            }
        }
    }

    private void updateDebris() {
        int i;
        for (i = 0; i < 100; i++) {
            if (this.coinActive[i]) {
                // Kind 2 bounces off the left and right screen edges only. The test is on whole
                // pixels, so it can flip again next update if the shot has not moved back inside.
                if (this.debrisX[i] == 2 && (this.debrisY[i] / 10 <= 0 || this.debrisY[i] / 10 >= 240)) {
                    this.debrisVy[i] = -this.debrisVy[i];
                }
                // Once a kind 4 shot is at or below 320 px it is re-aimed at the player on every
                // update until it leaves that band.
                if (this.debrisX[i] == 4 && this.barrageY[i] / 10 >= 320) {
                    // The returned pair is in tenths per update, matching the stored positions.
                    this.aimVector = computeVelocity(this.debrisY[i] / 10, this.barrageY[i] / 10, this.playerX, this.playerY, 4);
                    this.debrisVy[i] = this.aimVector[0];
                    this.debrisLife[i] = this.aimVector[1];
                }
                // The fourth addSprite argument moves x and the fifth moves y.
                this.debrisY[i] += this.debrisVy[i];
                this.barrageY[i] += this.debrisLife[i];
            }
        }
    }

    private Image[] enemyShotImages;
    private boolean[] coinActive;
    private int[] debrisX;
    private int[] debrisY;
    private int[] barrageY;
    private int[] debrisVy;
    private int[] debrisLife;
    private int[] aimVector;

    private boolean[] enemyAlive;
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] itemState;
    private int[] itemTimer;
    private Image image0;
    private Image image1;
    private Image image2;
    private Image image3;
    private Image image4;
    private Image image5;
    private Image image6;
    private Image image7;
    private Image image8;
    private Image image9;
    private Image image10;
    private Image image11;
    private Image image12;
    private Image image13;
    private Image image14;
    private Image[] images;

    private void spawnEnemy(int type, int x, int y) {
        // First free slot wins. If none is free the enemy is not created.
        for (int i = 0; i < this.enemyAlive.length; i++) {
            if (!this.enemyAlive[i]) {
                this.enemyAlive[i] = true;
                this.enemyType[i] = type;
                // New enemies start with itemState 8 and itemTimer 4.
                this.itemState[i] = 8;
                this.itemTimer[i] = 4;
                this.enemyX[i] = x;
                this.enemyY[i] = y;
                return;
            }
        }
    }

    // Velocity toward the target: the major axis moves 9 per step, the minor one proportionally,
    // both scaled by 4. The speed argument is not used.
    public static int[] computeVelocity(int fromX, int fromY, int toX, int toY, int speed) {
        int xSpeed = 0;
        int ySpeed = 0;
        if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            xSpeed = toX < fromX ? -9 : 9;
            ySpeed = toY < fromY ? -(Math.abs(fromY - toY) * 9 / Math.abs(fromX - toX)) : Math.abs(fromY - toY) * 9 / Math.abs(fromX - toX);
        } else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            ySpeed = toY < fromY ? -9 : 9;
            xSpeed = toX < fromX ? -(Math.abs(fromX - toX) * 9 / Math.abs(fromY - toY)) : Math.abs(fromX - toX) * 9 / Math.abs(fromY - toY);
        } else {
            ySpeed = toY < fromY ? -9 : 9;
            xSpeed = toX < fromX ? -9 : 9;
        }
        int[] result = new int[]{xSpeed << 2, ySpeed << 2};
        return result;
    }

    private static void drawTextLine(String s, int x, int y, int anchor, Graphics g) {
        // -1 keeps all colour bits set, which draws white.
        g.setColor(-1);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Returns null when the resource is absent or reading fails. Otherwise it returns the whole
     * content decoded as UTF-8.
     */
    private String readTextResource(String path) {
        String text = null;
        InputStream inputStream = this.getClass().getResourceAsStream(path);
        if (inputStream != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                int ch;
                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }
                byte[] bytes = bos.toByteArray();
                text = new String(bytes, "UTF-8");
                inputStream.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    // Reads a resource of the form "port|text" into the two static strings.
    private String loadServerConfig(String path) {
        String text = null;
        InputStream inputStream = this.getClass().getResourceAsStream(path);
        if (inputStream != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                int ch;
                while ((ch = inputStream.read()) != -1) {
                    bos.write(ch);
                }
                byte[] bytes = bos.toByteArray();
                text = new String(bytes, "UTF-8");
                text = text.trim();
                int index = text.indexOf("|");
                lastMessage = text.substring(0, index);
                lastHint = text.substring(index + 1, text.length());
                System.out.println("s_txt = " + lastHint);
                System.out.println("s_port = " + lastMessage);
                inputStream.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    private void drawLabel(Graphics g, String text, int x, int y, int ignored, int anchor) {
        g.setFont(this.font);
        g.setColor(16777215);
        g.drawString(text, x, y, anchor);
    }

    /**
     * image5, image8, image9, image10 and image13 are kept, so the next loadImages reloads only
     * the cleared ones.
     */
    private void clearImages() {
        this.image0 = null;
        this.image1 = null;
        this.image2 = null;
        this.image3 = null;
        this.image4 = null;
        this.image6 = null;
        this.image7 = null;
        this.image11 = null;
        this.image12 = null;
        this.image14 = null;
        this.images = null;
    }

    /**
     * Each image is loaded only while its field is null, so calling this again does not reload
     * images that are still held.
     */
    private void loadImages() {
        if (this.image0 == null) {
            this.image0 = loadImage("/BOSS_tou.png");
        }
        if (this.image1 == null) {
            this.image1 = loadImage("/no4.png");
        }
        if (this.image2 == null) {
            this.image2 = loadImage("/no3.png");
        }
        if (this.image3 == null) {
            this.image3 = loadImage("/no2.png");
        }
        if (this.image4 == null) {
            this.image4 = loadImage("/no1.png");
        }
        if (this.image5 == null) {
            this.image5 = loadImage("/chuji.png");
        }
        if (this.image6 == null) {
            this.image6 = loadImage("/map.png");
        }
        if (this.image7 == null) {
            this.image7 = loadImage("/dian.png");
        }
        if (this.image8 == null) {
            this.image8 = loadImage("/siling.png");
        }
        if (this.image9 == null) {
            this.image9 = loadImage("/player.png");
        }
        if (this.image10 == null) {
            this.image10 = loadImage("/player_tou.png");
        }
        if (this.image11 == null) {
            this.image11 = loadImage("/qizhi.png");
        }
        if (this.image12 == null) {
            this.image12 = loadImage("/oldqizhi.png");
        }
        if (this.image13 == null) {
            this.image13 = loadImage("/sanjiao.png");
        }
        if (this.image14 == null) {
            this.image14 = loadImage("/guoguan.png");
        }
        if (this.images == null) {
            // All 14 entries point to the same image7 object.
            this.images = new Image[14];
            for (int j = 0; j < 14; j++) {
                if (this.images[j] == null) {
                    this.images[j] = this.image7;
                }
            }
        }
    }
}
