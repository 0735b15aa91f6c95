import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every screen is drawn on a fixed 240x320 area. Anchor 17 centres text horizontally on its x and
 * hangs it from its y.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private String homeUrl = "http://wap.games.example/?from=game";
    // 默认字体
    private final Font font = Font.getFont(64, 0, 8);
    private GameState state;
    // 帧计数器
    private int frameCount = 0;
    private int elapsed = 0;
    public static int difficulty = 2;
    // 排版时累计的行数
    private int cursorOffset = 0;
    // 高亮行索引
    private int highlightIndex = -1;
    public static boolean isPaused = false;
    private boolean soundEnabled;
    private Image background = null;
    private Image image;
    private Image background2;
    private String[] lines;
    private boolean bossActive2;
    private int cooldown;
    private Image dialogBackground;
    private String[] messages;
    private int cursorX;
    private boolean paused;
    private boolean running2;
    private boolean active2;
    private boolean dialogVisible;
    private String[] levelNames;
    private int[] menuValues;
    private String[] descriptions;
    private boolean canUpgrade;
    private boolean loaded;
    private boolean dirty;
    private int coins2;
    private int baseY;
    private Image counterIcon;
    private Image explosionImage;
    private int explosionFrame;
    private Image backButtonImage;
    private Image confirmButtonImage;
    private Image hudIconC;
    private Image hudIconD;
    private Image cannonSprite;
    private Image hudIconF;
    private Image hudIconG;
    private int bulletSpeed;
    private int enemySpeed;
    private int cannonCount;
    private int missileCount;
    private int hitCount2;
    private int bombCount2;
    private int missCount;
    private Image dialogImage;
    private static Image cursorImage;
    private static Image bombIconImage;
    private static Image blinkOffImage;
    private static Image blinkOnImage;
    private int bossX;
    private int playerX;
    private int playerY;
    private boolean alive2;
    private int hitCount;
    private int lives;
    private int baseIndex;
    private int animationTick;
    private int displayWeapon;
    private int[] enemyY2;
    private int[] barrageY;
    private boolean[] enemyAlive;
    private static Image itemImage;
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    // 界面计时器
    private int introTimer;
    private int gameTicks;
    // 第几关数
    private int stageNumber;
    // 目标完成
    private boolean gameOver;
    private boolean bossWarning;
    private int menuScroll;
    // 文字高度
    private int lineHeight;
    private long lastAnimTime;
    private long elapsedMs;

    //动画的帧
    private byte animFrame;
    //背景图片
    private Image menuBackground;
    //菜单栏选择背景
    private Image menuItemImage;
    private Image arrowImage2;
    private int levelCursor;
    //闪烁动画帧
    private int blinkFrame;

    private int messageIndex;
    //字符宽度
    private int charWidth;
    private Random random2;

    private Image bossImageA;
    private Image bossImageB;
    private int gameOverTimer;
    private int explosionTimer;
    private Image enemyImageB;
    private Image bgImage;
    private int blinkTick;
    private boolean explosionActive;
    private boolean aboutVisible;
    private static final StringBuffer nameBuffer = new StringBuffer("");

    //文字排版，每行多少字
    private String[] wrapText(String text, int maxWidth) {
        int width = 0;
        Vector<String> lines2 = new Vector<>();
        int start = 0;
        // Appending a newline makes the loop flush the last line too, so even an empty text yields
        // one empty line.
        String text2 = String.valueOf(text) + "\n";
        for (int i = 0; i < text2.length(); i++) {
            width += this.font.charWidth(text2.charAt(i));
            // The character that pushes the width to maxWidth or beyond starts the next line,
            // because start is set to i. On a newline, start moves past it so the newline is
            // dropped. With 12-pixel characters and maxWidth 190, the break comes at the 16th
            // character (192 pixels), so the line holds 15 characters.
            if (width >= maxWidth || text2.charAt(i) == '\n') {
                lines2.addElement(new String(text2.substring(start, i)));
                // cursorOffset is never reset here, so it counts lines across every call, not just
                // this one.
                this.cursorOffset++;
                start = i;
                if (text2.charAt(i) == '\n') {
                    start++;
                }
                width = 0;
            }
            // An '&' records the current cumulative line count as highlightIndex. Without an '&',
            // highlightIndex keeps whatever value it had before.
            if (text2.charAt(i) == '&') {
                this.highlightIndex = this.cursorOffset;
            }
        }
        String[] output = new String[lines2.size()];
        for (int i2 = 0; i2 < lines2.size(); i2++) {
            output[i2] = lines2.elementAt(i2);
            // Only the output line whose index equals highlightIndex loses its first character, so
            // the '&' must open that line for the marker to be stripped.
            if (i2 == this.highlightIndex && this.highlightIndex != -1) {
                int k = output[i2].length();
                output[i2] = output[i2].substring(1, k);
            }
        }
        return output;
    }

    //广告画面
    private void drawAdScreen(Graphics graphics) {
        this.elapsedMs = System.currentTimeMillis();
        if (this.elapsedMs - this.lastAnimTime >= 1000) {
            this.lastAnimTime = System.currentTimeMillis();
            // animFrame is a byte. Wrapping it at 100 keeps it far below the byte limit, and the
            // even/odd test swaps the two ad images once per second.
            this.animFrame++;
            if (this.animFrame % 2 == 0) {
                this.background = loadImage("/ad0.png");
            }
            if (this.animFrame % 2 == 1) {
                this.background = loadImage("/ad1.png");
            }
            if (this.animFrame == 100) {
                this.animFrame = (byte) 0;
            }
        }
        graphics.setFont(this.font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setClip(60, 2, 120, 60);
        graphics.setColor(16776960);
        graphics.drawRect(61, 3, 118, 58);
        graphics.drawImage(this.background, 120, 2, 17);
        graphics.setColor(65280);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawLine(0, 70, 240, 70);
        graphics.setClip(0, 71, 240, 227);
        graphics.setColor(16776960);
        for (int i = 0; i < this.lines.length; i++) {
            // The colour is not set back, so the highlighted line and every line after it use the
            // second colour.
            if (i == this.highlightIndex) {
                graphics.setColor(16777215);
            }
            graphics.drawString(this.lines[i], 120, (i * this.lineHeight) + 70, 17);
        }
        graphics.setClip(0, 298, 240, 320);
        graphics.drawString("确定", 0, 320 - this.lineHeight, 0);
        graphics.drawString("退出", 240 - this.font.stringWidth("退出"), 320 - this.lineHeight, 0);
        graphics.setColor(16776960);
        for (int i2 = 0; i2 < 5; i2++) {
            // Each pass shortens the line by one pixel from both ends, from 112..120 down to a
            // single point at 116. This draws a downward arrow here and an upward one on the next
            // line.
            graphics.drawLine(i2 + 112, i2 + 315, 120 - i2, i2 + 315);
            graphics.drawLine(i2 + 112, 310 - i2, 120 - i2, 310 - i2);
        }
        if (318 + (this.lines.length * this.lineHeight) < 71) {
            this.menuScroll = 0;
        }
        // isPaused is cleared first so the launch task starts only once per pause.
        if (difficulty == 1 && isPaused) {
            isPaused = false;
            LaunchTask launchTask = new LaunchTask(this, 0);
            new Thread(launchTask).start();
            saveData();
        }
        // A difficulty of 0 or less leaves the ad screen. Dropping the banner image and calling
        // System.gc frees its memory before state 14 starts.
        if (difficulty <= 0) {
            this.background = null;
            this.soundEnabled = true;
            saveData();
            releaseSprite();
            startNewGame();
            this.gameTicks = 0;
            setState(14);
            System.gc();
        }
    }

    //加载图片
    public static Image loadImage(String url) {
        Image img = null;
        try {
            img = Image.createImage(url);
        } catch (Exception e) {
            System.out.println("加图片出错！");
        }
        return img;
    }

    //商店画面
    private void drawShop(Graphics graphics) {
        graphics.setColor(15717805);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(this.menuBackground, 0, 0, 0);
        // Rows are one image height plus a 1-pixel gap apart. With a 20-pixel item and cursor 2,
        // the highlight is at 2*20+74+2 = 116.
        graphics.drawImage(this.menuItemImage, 40, (this.levelCursor * this.menuItemImage.getHeight()) + 74 + this.levelCursor, 0);
        graphics.setColor(0);
        graphics.drawString(new StringBuffer().append("").append(this.coins2).toString(), 65, 53, 0);
        for (int i = 0; i < this.levelNames.length; i++) {
            graphics.drawString(this.levelNames[i], 10, (i * this.menuItemImage.getHeight()) + 74 + i, 0);
            graphics.drawString(new StringBuffer().append("").append(this.menuValues[i]).toString(), 95, (i * this.menuItemImage.getHeight()) + 74 + i, 0);
        }
        // A description wider than 240 pixels is split after 15 characters onto a second row at y
        // 280. With charWidth 12, 20 characters give 240/240 = 1 row, so it is split.
        int rows = (this.descriptions[this.levelCursor].length() * this.charWidth) / 240;
        if (rows < 0) {
            rows = 0;
        }
        if (rows > 0) {
            graphics.drawString(this.descriptions[this.levelCursor].substring(0, 15), 2, 260, 0);
            graphics.drawString(this.descriptions[this.levelCursor].substring(15, this.descriptions[this.levelCursor].length()), 2, 280, 0);
        } else {
            graphics.drawString(this.descriptions[this.levelCursor], 2, 260, 0);
        }
        // blinkFrame cycles 0 to 3, and blinking parts show only on frame 3.
        this.blinkFrame = this.blinkFrame + 1 > 3 ? 0 : this.blinkFrame + 1;
        int sliceWidth = this.hudIconC.getWidth() / 3;
        if (this.cannonCount > 0 || this.missileCount > 0 || this.hitCount2 > 0 || this.missCount > 0 || this.bombCount2 > 0) {
            if (this.canUpgrade) {
                switch (this.levelCursor) {
                    case 0:
                        graphics.drawImage(this.dialogImage, 40, 110, 0);
                        // Each clip is one slice wide, and each icon is drawn one slice to the
                        // left of its clip. Only its second third shows. This assumes every icon
                        // has hudIconC's width.
                        graphics.setClip(sliceWidth + 25, 130, sliceWidth, this.hudIconC.getHeight());
                        graphics.drawImage(this.hudIconC, 25, 130, 0);
                        graphics.setClip((sliceWidth << 1) + 25, 130, sliceWidth, this.hudIconC.getHeight());
                        graphics.drawImage(this.hudIconD, sliceWidth + 25, 130, 0);
                        graphics.setClip((sliceWidth * 3) + 25, 130, sliceWidth, this.hudIconC.getHeight());
                        graphics.drawImage(this.cannonSprite, (sliceWidth << 1) + 25, 130, 0);
                        graphics.setClip((sliceWidth << 2) + 25, 130, sliceWidth, this.hudIconC.getHeight());
                        graphics.drawImage(this.hudIconF, (sliceWidth * 3) + 25, 130, 0);
                        graphics.setClip((sliceWidth * 5) + 25, 130, sliceWidth, this.hudIconC.getHeight());
                        graphics.drawImage(this.hudIconG, (sliceWidth << 2) + 25, 130, 0);
                        graphics.setClip(0, 0, 240, 320);
                        if (this.blinkFrame > 2) {
                            // The arrow sits under the icon for the current level. With a 30-pixel
                            // slice and bulletSpeed 2, it is drawn at 30+34+60 = 124.
                            graphics.drawImage(this.arrowImage2, sliceWidth + 34 + (this.bulletSpeed * sliceWidth), 130 + this.hudIconC.getHeight(), 0);
                            break;
                        }
                        break;
                    case 3:
                        graphics.drawImage(this.dialogImage, 40, 110, 0);
                        // The three 18x18 windows are 36 pixels apart, but the image offset is the
                        // same in each. Each window therefore shows a different frame, and the
                        // blink shifts all of them by one frame.
                        graphics.setClip(60, 130, 18, 18);
                        if (this.blinkFrame > 2) {
                            graphics.drawImage(itemImage, 24, 130, 20);
                        } else {
                            graphics.drawImage(itemImage, 6, 130, 20);
                        }
                        graphics.setClip(96, 130, 18, 18);
                        if (this.blinkFrame > 2) {
                            graphics.drawImage(itemImage, 24, 130, 20);
                        } else {
                            graphics.drawImage(itemImage, 6, 130, 20);
                        }
                        graphics.setClip(132, 130, 18, 18);
                        if (this.blinkFrame > 2) {
                            graphics.drawImage(itemImage, 24, 130, 20);
                        } else {
                            graphics.drawImage(itemImage, 6, 130, 20);
                        }
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(0);
                        if (this.enemySpeed == 0) {
                            graphics.drawString("机炮", 100, 130 + itemImage.getHeight() + 20, 0);
                        }
                        if (this.enemySpeed == 1) {
                            graphics.drawString("散弹", 100, 130 + itemImage.getHeight() + 20, 0);
                        }
                        if (this.enemySpeed == 2) {
                            graphics.drawString("激光", 100, 130 + itemImage.getHeight() + 20, 0);
                        }
                        if (this.blinkFrame > 2) {
                            // The 36-pixel step lines the arrow up with the windows at 60, 96 and
                            // 132 for enemySpeed 0 to 2.
                            graphics.drawImage(this.arrowImage2, 64 + (this.enemySpeed * 36), 130 + itemImage.getHeight(), 0);
                            break;
                        }
                        break;
                }
            } else if (this.dirty) {
                graphics.drawImage(this.dialogImage, 40, 110, 0);
                graphics.drawString("已升至最高级", 64, 134, 0);
            } else if (!this.loaded) {
                graphics.drawImage(this.dialogImage, 40, 110, 0);
                graphics.drawString("金钱不足", 70, 134, 0);
                graphics.drawString("购买失败", 70, 154, 0);
            } else {
                graphics.drawImage(this.dialogImage, 40, 110, 0);
                graphics.drawString("购买成功", 70, 134, 0);
            }
        }
        graphics.setColor(257448080);
        graphics.fillRect(130, 40, 240, 40);
        graphics.setColor(16777215);
        graphics.drawString(new StringBuffer().append("Hi~!").append(nameBuffer.toString()).toString(), 132, 42, 0);
        graphics.drawString("需要什么吗？", 132, 60, 0);
        graphics.drawImage(this.confirmButtonImage, 0, 320 - this.confirmButtonImage.getHeight(), 0);
        graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
    }

    //开场画面
    private void drawIntro(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 242, 322);
        if (this.introTimer < 100) {
            graphics.drawImage(null, 120, 160, 3);
            return;
        }
        if (this.introTimer < 100 || this.introTimer >= 200) {
            if (this.introTimer >= 200 && this.introTimer < 260) {
                graphics.drawImage(this.background2, 0, 0, 0);
                // From 200 to 259 the bar grows one pixel per tick, the same way as on the loading
                // screen.
                graphics.setClip(79, 240, (this.introTimer - 200) + 2, 5);
                graphics.drawImage(this.image, 80, 242, 0);
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(16777215);
                this.lines = wrapText(this.messages[this.messageIndex], 190);
                for (int i = 0; i < this.lines.length; i++) {
                    drawOutlinedText(graphics, this.lines[i], 120, ((i * this.lineHeight) + 260) - 5, 16777215, 17);
                }
                return;
            }
            return;
        }
        graphics.drawImage(null, 120, 160, 3);
    }

    //游戏画面
    private void drawGame(Graphics graphics) {
        for (int i10 = 0; i10 < this.enemyY2.length; i10++) {
            // Anything below 285 is pushed to 340, off the 320-pixel screen, so it no longer draws
            // over the bottom HUD.
            if (this.enemyY2[i10] > 285) {
                this.enemyY2[i10] = 340;
            }
        }
        for (int i11 = 0; i11 < this.barrageY.length; i11++) {
            // barrageY is compared at one tenth of its stored value, so a stored 2900 counts as
            // 290 and is past the 285 limit.
            if (this.barrageY[i11] / 10 > 285) {
                this.barrageY[i11] = 320;
            }
        }
        for (int i12 = 0; i12 < this.enemyY.length; i12++) {
            if (this.enemyY[i12] > 285) {
                this.enemyY[i12] = 340;
            }
        }
        if (this.playerY > 285) {
            this.playerY = 285;
        }
        drawScrollingBackground(graphics);
        // While bossX runs from 1 to 9, every even value fills the screen with the weapon's
        // colour, giving a flash on alternate frames.
        if (this.bossX > 0 && this.bossX < 10) {
            if (this.bossX % 2 == 0) {
                switch (this.displayWeapon) {
                    case 0:
                        graphics.setColor(242, 76, 78);
                        break;
                    case 1:
                        graphics.setColor(255, 204, 1);
                        break;
                    case 2:
                        graphics.setColor(76, 182, 255);
                        break;
                }
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(16777215);
            }
        }
        if (this.state != null) {
            this.state.draw(graphics);
            if (this.bossActive2 && this.cooldown > 0) {
                this.state.drawOverlay(graphics);
                this.state.frameCount++;
                this.cooldown--;
            }
        }
        // drawSprites is confined to the bottom 26-pixel strip.
        graphics.setClip(0, 294, 240, 26);
        drawSprites(graphics);
        for (int i13 = 0; i13 < this.enemyAlive.length; i13++) {
            graphics.setClip(this.enemyX[i13] - 9, this.enemyY[i13] - 9, 18, 18);
            if (this.enemyAlive[i13]) {
                // itemImage is a strip of 18-pixel frames and the 18x18 clip shows one of them.
                // The frame is 2*type, plus 1 when frameCount % 10 >= 5. Type 3 therefore uses
                // offsets 117 and 135, which are frames 6 and 7, and each enemy flips frame every
                // 5 ticks.
                switch (this.enemyType[i13]) {
                    case 0:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, this.enemyX[i13] - 9, this.enemyY[i13] - 9, 20);
                            break;
                        } else {
                            graphics.drawImage(itemImage, this.enemyX[i13] - (18 + 9), this.enemyY[i13] - 9, 20);
                            break;
                        }
                    case 1:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, this.enemyX[i13] - 45, this.enemyY[i13] - 9, 20);
                            break;
                        } else {
                            graphics.drawImage(itemImage, this.enemyX[i13] - 63, this.enemyY[i13] - 9, 20);
                            break;
                        }
                    case 2:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, this.enemyX[i13] - 81, this.enemyY[i13] - 9, 20);
                            break;
                        } else {
                            graphics.drawImage(itemImage, this.enemyX[i13] - 99, this.enemyY[i13] - 9, 20);
                            break;
                        }
                    case 3:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, (this.enemyX[i13] - 99) - 18, this.enemyY[i13] - 9, 20);
                            break;
                        } else {
                            graphics.drawImage(itemImage, (this.enemyX[i13] - 99) - 36, this.enemyY[i13] - 9, 20);
                            break;
                        }
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
        updateCombat(graphics);
        this.blinkTick++;
        for (int i14 = this.baseY; i14 > this.baseIndex; i14--) {
            graphics.drawImage(bombIconImage, ((240 - this.counterIcon.getWidth()) + 1) + (i14 * blinkOffImage.getWidth()), (320 - this.counterIcon.getHeight()) - 2, 36);
        }
        for (int i15 = this.baseIndex; i15 > 0; i15--) {
            // blinkTick cycles 0 to 5. The off image shows at 0 and 1, nothing at 2, and the on
            // image at 3 to 5.
            if (this.blinkTick < 2) {
                graphics.drawImage(blinkOffImage, (240 - this.counterIcon.getWidth()) + (i15 * blinkOffImage.getWidth()), (320 - this.counterIcon.getHeight()) - 2, 36);
            }
            if (this.blinkTick > 2) {
                graphics.drawImage(blinkOnImage, (240 - this.counterIcon.getWidth()) + (i15 * blinkOnImage.getWidth()), (320 - this.counterIcon.getHeight()) - 2, 36);
            }
        }
        if (this.blinkTick > 4) {
            this.blinkTick = 0;
        }
        if (this.baseIndex < this.baseY && this.explosionActive) {
            this.explosionFrame = this.animationTick / 40;
            graphics.setClip(((this.playerX - 53) + (this.explosionImage.getWidth() / 2)) - 0, (this.playerY + 10) + (this.explosionImage.getHeight() / 2), this.explosionImage.getWidth(), this.explosionImage.getHeight());
            graphics.drawImage(this.explosionImage, ((this.playerX - 53) + (this.explosionImage.getWidth() / 2)) - 0, (((this.playerY + 10) + (this.explosionImage.getHeight() / 2)) - 10) - 0, 0);
            // The second clip widens by one thirteenth of the image width for every 40 animation
            // ticks, revealing the explosion step by step.
            graphics.setClip(((this.playerX - 53) + (this.explosionImage.getWidth() / 2)) - 0, ((this.playerY + 10) + this.explosionImage.getHeight()) - 10, (this.explosionImage.getWidth() / 13) * this.explosionFrame, this.explosionImage.getHeight() / 2);
            graphics.drawImage(this.explosionImage, ((this.playerX - 53) + (this.explosionImage.getWidth() / 2)) - 0, (((this.playerY + 10) + this.explosionImage.getHeight()) - 10) - 0, 0);
            graphics.setClip(0, 0, 240, 320);
            // explosionTimer wraps after 20. The explosion stops once the counter passes 18.
            this.explosionTimer = this.explosionTimer + 1 > 20 ? 0 : this.explosionTimer + 1;
            if (this.explosionTimer > 18) {
                this.explosionActive = false;
            }
        }
        // The HUD panel is drawn only while the player is above y 270, so it never covers the
        // player near the bottom.
        if (this.playerY < 270) {
            graphics.drawImage(this.bgImage, 0, (320 - this.enemyImageB.getHeight()) - 10, 0);
            graphics.setColor(255, 0, 0);
            drawColoredText(graphics, new StringBuffer().append("").append(this.lives).toString(), 0 + 54, (320 - this.enemyImageB.getHeight()) - 10, 0);
            graphics.setColor(16777215);
            graphics.drawString(new StringBuffer().append("").append(nameBuffer.toString()).toString(), 25, 0 + (320 - this.enemyImageB.getHeight()), 0);
            graphics.drawImage(cursorImage, 35, (320 - this.enemyImageB.getHeight()) - 2, 36);
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString(new StringBuffer().append("第 ").append(this.stageNumber).append(" 关").toString(), 240, 25, 24);
        drawPlayer(graphics);
        // After death, the second player sprite is drawn for 40 frames.
        if (!this.alive2 && this.hitCount < 40) {
            drawPlayer2(graphics);
            this.hitCount++;
        }
        drawBullets(graphics);
        drawHudOverlay(graphics);
        if (this.state != null) {
            this.state.drawHud(graphics);
        }
        if (this.state != null && this.state.timer <= 0) {
            this.state.drawOverlay(graphics);
        }
        if (!this.aboutVisible) {
            drawDialog(graphics, this.stageNumber);
        }
        try {
            // The game-over images are loaded once, on first need. A failed load leaves them null,
            // and they are tried again on the next frame.
            if (this.bossImageA == null) {
                this.bossImageA = loadImage("/gameover_0.png");
            }
            if (this.bossImageB == null) {
                this.bossImageB = loadImage("/gameover_1.png");
            }
        } catch (Exception e) {
        }
        if (this.lives == 0) {
            graphics.setClip(0, 0, 240, 320);
            // gameOverTimer cycles 0 to 20, so the images show on 5 of every 21 frames.
            this.gameOverTimer = this.gameOverTimer + 1 > 20 ? 0 : this.gameOverTimer + 1;
            if (this.gameOverTimer > 15) {
                graphics.drawImage(this.bossImageA, 0, 20, 0);
                graphics.drawImage(this.bossImageB, (240 - this.bossImageB.getWidth()) / 2, (320 - this.bossImageA.getHeight()) - 40, 0);
            }
            graphics.setColor(255, 0, 0);
            graphics.drawImage(this.confirmButtonImage, 0, 320 - this.confirmButtonImage.getHeight(), 0);
            graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
        }
        // The completion text shows on 2 of every 4 frames, which makes it blink.
        if (this.gameOver && (this.frameCount % 4) < 2) {
            graphics.drawString("目标完成!", 120, 145, 17);
        }
    }

    //Loading (加载)画面
    private void drawLoading(Graphics graphics) {
        try {
            if (this.image == null) {
                this.image = Image.createImage("/l1.png");
            }
            if (this.background2 == null) {
                this.background2 = Image.createImage("/l2.png");
            }
        } catch (Exception e) {
        }
        if (this.gameTicks > 60 || this.gameTicks < 0) {
            return;
        }
        graphics.drawImage(this.background2, 0, 0, 0);
        // The bar is revealed gameTicks+2 pixels wide. At 30 ticks, 32 pixels show. Outside 0 to
        // 60 nothing is drawn.
        graphics.setClip(79, 240, this.gameTicks + 2, 5);
        graphics.drawImage(this.image, 80, 242, 0);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        this.lines = wrapText(this.messages[this.messageIndex], 190);
        for (int i = 0; i < this.lines.length; i++) {
            drawOutlinedText(graphics, this.lines[i], 120, ((i * this.lineHeight) + 260) - 5, 16777215, 17);
        }
    }

    private int randomInt(int min, int max) {
        // Both ends are included. For 1..6 the remainder is -5..5, its absolute value is 0..5, and
        // adding 1 gives 1..6. If max is min-1 the divisor is 0 and the call throws.
        return Math.abs(this.random2.nextInt() % ((max - min) + 1)) + min;
    }
}
