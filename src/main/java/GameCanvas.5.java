import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
    private String homeUrl = "http://wap.games.example/?from=game";
    /**
     * Small plain proportional font, set on the Graphics at the start of every paint.
     */
    private final Font font = Font.getFont(64, 0, 8);
    private GameState state;
    private boolean running = true;
    private int menuState = 0;
    private int frameCount = 0;
    private int elapsed = 0;
    /**
     * Written by saveData together with soundEnabled; being static, it is shared by every
     * instance.
     */
    public static int difficulty = 2;
    private int cursorOffset = 0;
    private int highlightIndex = -1;
    private boolean soundEnabled;
    private Image background = null;
    private Image image;
    private Image background2;
    private Image dialogBackground;
    private boolean actionPending;
    private boolean confirmDrawn;
    private int comboCount;
    private Image[] digitImagesHigh;
    private Image[] digitImages;
    private int bombCount;
    private int cursorX;
    private boolean item0Selected;
    private boolean item1Selected;
    private boolean item2Selected;
    private boolean paused;
    private boolean running2;
    private boolean active2;
    private boolean dialogVisible;
    private boolean dialogOpen;
    private int dialogIndex;
    private Image bottomLeftImage;
    private Image bulletImage3;
    private Image bgImage2;
    private boolean canUpgrade;
    private boolean loaded;
    private boolean dirty;
    private Image shengli1Image;
    private Image shengliImage;
    private Image guoguanBgImage;
    private Image buttonImage;
    private Image backButtonImage;
    private Image confirmButtonImage;
    private int menuCursor;
    private Image continueImage;
    private Image ammoImage;
    private Image arrowRightImage;
    private static Image backgroundPhoto;
    private int playerX;
    private int playerY;
    private boolean alive2;
    private int hitCount;
    private int blinkTimer;
    private boolean key1Held;
    private boolean downPressed;
    private boolean key3Held;
    private boolean downDown;
    private static Image itemImage;
    private final int[] cheatCode;
    private int cheatIndex;
    private boolean bossWarning;
    private int cheatFlashTimer;
    /**
     * Four labels drawn by drawMenu and indexed by menuCursor2. A value outside 0 to 3 highlights
     * none of them.
     */
    private static String[] menuItems = {"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9", "\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};
    private int menuCursor2;
    private int guoguanFrame;
    private Image coverImage;
    private Image characterImage;
    private int itemOffsetY;
    /**
     * Small plain system font used by drawMenu.
     */
    private static Font dialogFont = Font.getFont(0, 0, 8);
    private int bgOffsetX;
    private int animTick;
    private int bgSpeed;
    private int bgLayer;
    private boolean isFirstRun;
    private boolean isTutorial;
    private boolean busy;
    private int combo2;
    private boolean musicPlaying;
    private int animFrameA;
    private int animFrameB;
    private boolean shopLocked;
    private boolean bossMode;
    private Image digitImage;

    protected final void keyReleased(int keyCode) {
        switch (this.menuState) {
            case 2:
                return;
            case 8:
                if (this.running) {
                    // Only while running, releasing a digit key or its matching negative code
                    // clears the corresponding held flag. State 23 repeats the same mapping, and
                    // the two must be kept in step.
                    switch (keyCode) {
                        case -3:
                        case 52:
                            this.key3Held = false;
                            return;
                        case -2:
                        case 56:
                            this.downPressed = false;
                            return;
                        case -1:
                        case 50:
                            this.key1Held = false;
                            return;
                        case -4:
                        case 54:
                            this.downDown = false;
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 10:
                // a key sequence entered on the help screen toggles the cheat
                if (!this.bossWarning) {
                    switch (keyCode) {
                        case 50:
                            // When the index is 0, a release of 50 moves straight to index 1
                            // before the comparison below. That key is therefore checked against
                            // cheatCode[1], not cheatCode[0].
                            if (this.cheatIndex == 0) {
                                this.cheatIndex = 1;
                                break;
                            }
                            break;
                    }
                    // This comparison reads cheatCode at indices up to 9, so the array needs at
                    // least ten entries. Any wrong key drops the sequence back to the start.
                    if (this.cheatCode[this.cheatIndex] == keyCode) {
                        this.cheatIndex++;
                    } else {
                        this.cheatIndex = 0;
                    }
                    // Ten matched keys set the flag and start the flash. The whole block is
                    // guarded by !bossWarning, so once the flag is set, later releases on this
                    // screen are ignored and the index stays at 10.
                    if (this.cheatIndex > 9) {
                        if (!this.bossWarning) {
                            this.bossWarning = true;
                        } else {
                            this.bossWarning = false;
                        }
                        this.cheatFlashTimer = 20;
                        return;
                    }
                    return;
                }
                return;
            case 23:
                if (this.running) {
                    switch (keyCode) {
                        case -3:
                        case 52:
                            this.key3Held = false;
                            return;
                        case -2:
                        case 56:
                            this.downPressed = false;
                            return;
                        case -1:
                        case 50:
                            this.key1Held = false;
                            return;
                        case -4:
                        case 54:
                            this.downDown = false;
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 100:
                return;
            default:
                return;
        }
    }

    private void drawMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.setFont(dialogFont);
        // Screen size is fixed at 240 by 320. Items start at y 127 with 25 px spacing, for example
        // the fourth item at 202, and the selected one is drawn red.
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        for (int index = 0; index < menuItems.length; index++) {
            if (this.menuCursor2 == index) {
                graphics.setColor(16711680);
                graphics.drawString(menuItems[index], 80, 122 + (index * 25) + 5, 0);
                graphics.setColor(16777215);
            } else {
                graphics.drawString(menuItems[index], 80, 122 + (index * 25) + 5, 0);
            }
            drawText("\u786e\u5b9a", 1, 319, 36, graphics);
        }
    }

    protected final void paint(Graphics graphics) {
        graphics.setFont(this.font);
        GameCanvas self = this;
        // The path comes from menuCursor at the first paint, for example "/p2.png" when it is 2.
        // The image is static and loaded only while null, so later changes to menuCursor do not
        // reload it.
        if (backgroundPhoto == null) {
            backgroundPhoto = loadImage(new StringBuffer().append("/p").append(self.menuCursor).append(".png").toString());
        }
        // When not running, the pause screen replaces the drawing of every state. The state 99
        // screen below is still drawn over it.
        if (!self.running) {
            Graphics screen = graphics;
            GameCanvas self2 = self;
            screen.setColor(0);
            screen.fillRect(0, 0, 240, 320);
            drawText("\u6e38\u620f\u6682\u505c", 120, 160, 33, screen);
            drawText("\u6309\u53f3\u8f6f\u952e\u8fd4\u56de", 120, 165, 17, screen);
        } else {
            drawBackdrop(graphics);
            switch (self.menuState) {
                case 1:
                    self.drawIntro(graphics);
                    break;
                case 2:
                    Graphics screen2 = graphics;
                    GameCanvas self3 = self;
                    Graphics screen3 = screen2;
                    GameCanvas self4 = self;
                    // Row pitch is taken from the height of the first digit image, so the layout
                    // assumes all menu images share that height.
                    self4.bombCount = self4.digitImages[0].getHeight();
                    screen3.setColor(15717805);
                    screen3.fillRect(0, 0, 240, 320);
                    // Each case clears only the flags of the rows next to it, with rows 0 and 5
                    // counted as neighbours. The highlight therefore stays on a single row only
                    // while comboCount moves one step at a time, wrapping between 0 and 5. A jump
                    // of more than one leaves an old row highlighted.
                    switch (self4.comboCount) {
                        case 0:
                            self4.active2 = false;
                            self4.item1Selected = false;
                            self4.item0Selected = true;
                            break;
                        case 1:
                            self4.item0Selected = false;
                            self4.item2Selected = false;
                            self4.item1Selected = true;
                            break;
                        case 2:
                            self4.item1Selected = false;
                            self4.paused = false;
                            self4.item2Selected = true;
                            break;
                        case 3:
                            self4.item2Selected = false;
                            self4.running2 = false;
                            self4.paused = true;
                            break;
                        case 4:
                            self4.paused = false;
                            self4.active2 = false;
                            self4.running2 = true;
                            break;
                        case 5:
                            self4.running2 = false;
                            self4.active2 = true;
                            self4.item0Selected = false;
                            break;
                    }
                    screen3.drawImage(self4.bgImage2, 0, 0, 0);
                    screen3.drawImage(self4.bottomLeftImage, 240 - self4.bottomLeftImage.getWidth(), 320 - self4.bottomLeftImage.getHeight(), 0);
                    screen3.drawImage(self4.bulletImage3, 0, 0, 0);
                    // Highlighted rows sit at 10 + i*h + bulletH + 10 + 20i, and normal rows at
                    // itemOffsetY + 10 + i*h + bulletH + 15 + 20i. With h = 20, bulletH = 40,
                    // itemOffsetY = 5 and i = 2, that gives 140 against 150. Once row 0 has been
                    // highlighted, itemOffsetY stays 5.
                    if (self4.item0Selected) {
                        self4.itemOffsetY = 5;
                        screen3.drawImage(self4.digitImagesHigh[0], self4.ammoImage.getWidth() + 5, 10 + (0 * self4.bombCount) + self4.bulletImage3.getHeight() + 10, 0);
                    } else {
                        screen3.drawImage(self4.digitImages[0], self4.ammoImage.getWidth() + 5, self4.itemOffsetY + 10 + (0 * self4.bombCount) + self4.bulletImage3.getHeight() + 15, 0);
                    }
                    if (self4.item1Selected) {
                        screen3.drawImage(self4.digitImagesHigh[1], self4.ammoImage.getWidth() + 5, 10 + (1 * self4.bombCount) + self4.bulletImage3.getHeight() + 10 + 20, 0);
                    } else {
                        screen3.drawImage(self4.digitImages[1], self4.ammoImage.getWidth() + 5, self4.itemOffsetY + 10 + (1 * self4.bombCount) + self4.bulletImage3.getHeight() + 15 + 20, 0);
                    }
                    if (self4.item2Selected) {
                        screen3.drawImage(self4.digitImagesHigh[2], self4.ammoImage.getWidth() + 5, 10 + (2 * self4.bombCount) + self4.bulletImage3.getHeight() + 10 + 40, 0);
                    } else {
                        screen3.drawImage(self4.digitImages[2], self4.ammoImage.getWidth() + 5, self4.itemOffsetY + 10 + (2 * self4.bombCount) + self4.bulletImage3.getHeight() + 15 + 40, 0);
                    }
                    if (self4.paused) {
                        screen3.drawImage(self4.digitImagesHigh[3], self4.ammoImage.getWidth() + 5, 10 + (3 * self4.bombCount) + self4.bulletImage3.getHeight() + 10 + 60, 0);
                    } else {
                        screen3.drawImage(self4.digitImages[3], self4.ammoImage.getWidth() + 5, self4.itemOffsetY + 10 + (3 * self4.bombCount) + self4.bulletImage3.getHeight() + 15 + 60, 0);
                    }
                    if (self4.running2) {
                        screen3.drawImage(self4.digitImagesHigh[4], self4.ammoImage.getWidth() + 5, 10 + (4 * self4.bombCount) + self4.bulletImage3.getHeight() + 10 + 80, 0);
                    } else {
                        screen3.drawImage(self4.digitImages[4], self4.ammoImage.getWidth() + 5, self4.itemOffsetY + 10 + (4 * self4.bombCount) + self4.bulletImage3.getHeight() + 15 + 80, 0);
                    }
                    if (self4.active2) {
                        screen3.drawImage(self4.digitImagesHigh[5], self4.ammoImage.getWidth() + 5, 10 + (5 * self4.bombCount) + self4.bulletImage3.getHeight() + 10 + 100, 0);
                    } else {
                        screen3.drawImage(self4.digitImages[5], self4.ammoImage.getWidth() + 5, self4.itemOffsetY + 10 + (5 * self4.bombCount) + self4.bulletImage3.getHeight() + 15 + 100, 0);
                    }
                    if (self4.dialogVisible) {
                        if (self4.actionPending) {
                            // setColor(int) uses only the low 24 bits as RGB, so the high byte of
                            // this value has no effect; -1 below gives white.
                            screen3.setColor(257448080);
                            // The strip covers the bottom 60 px, from y 260 to 320. confirmDrawn
                            // and dialogOpen record that the prompt has been drawn.
                            screen3.fillRect(0, 260, 240, 60);
                            screen3.setColor(-1);
                            screen3.drawString("\u662f\u5426\u6e05\u9664\u4fdd\u5b58\u8bb0\u5f55\u91cd\u65b0\u5f00\u59cb", 10, 265, 0);
                            screen3.drawImage(self4.confirmButtonImage, 0, 320 - self4.confirmButtonImage.getHeight(), 0);
                            screen3.drawImage(self4.backButtonImage, 240 - self4.backButtonImage.getWidth(), 320 - self4.backButtonImage.getHeight(), 0);
                            self4.confirmDrawn = true;
                        }
                        screen3.drawImage(self4.continueImage, self4.ammoImage.getWidth() + self4.digitImagesHigh[0].getWidth() + 10, self4.bulletImage3.getHeight() + 23, 0);
                        self4.dialogOpen = true;
                    }
                    if (self4.dialogVisible) {
                        screen3.drawImage(self4.ammoImage, self4.ammoImage.getWidth() + self4.digitImagesHigh[0].getWidth() + self4.cursorX - 10, self4.bulletImage3.getHeight() + 23 + ((self4.dialogIndex * self4.continueImage.getHeight()) / 2), 0);
                        screen3.drawImage(self4.arrowRightImage, self4.ammoImage.getWidth() + self4.digitImagesHigh[0].getWidth() + self4.cursorX + self4.continueImage.getWidth() + 11, self4.bulletImage3.getHeight() + 23 + ((self4.dialogIndex * self4.continueImage.getHeight()) / 2), 0);
                    } else {
                        screen3.drawImage(self4.ammoImage, self4.cursorX, 30 + (self4.comboCount * self4.bombCount) + self4.bulletImage3.getHeight() + 2 + (self4.comboCount * 20), 0);
                        screen3.drawImage(self4.arrowRightImage, self4.ammoImage.getWidth() + self4.digitImagesHigh[0].getWidth() + 10 + self4.cursorX, 2 + (self4.comboCount * self4.bombCount) + self4.bulletImage3.getHeight() + 30 + (self4.comboCount * 20), 0);
                    }
                    // cursorX cycles 0, 1, 2, 0 on each paint, so the pointer and arrow shift by
                    // up to 2 px.
                    self4.cursorX = ++self4.cursorX > 2 ? 0 : self4.cursorX;
                    screen2.setClip(0, 0, 240, 320);
                    break;
                case 3:
                    Graphics screen4 = graphics;
                    GameCanvas self5 = self;
                    drawBackdrop(screen4);
                    screen4.setColor(255, 255, 255);
                    screen4.drawString("\u5173\u4e8e", 120, 10, 17);
                    screen4.drawString("\u5185\u5bb9\u63d0\u4f9b:", 120, 40, 17);
                    screen4.drawString("\u793a\u4f8b\u5de5\u4f5c\u5ba4", 120, 60, 17);
                    screen4.drawString("\u6e38\u620f\u5f00\u53d1\u56e2\u961f ", 120, 80, 17);
                    screen4.drawString("\u5ba2\u670d\u7535\u8bdd\uff1a", 120, 100, 17);
                    screen4.drawString("000-00000000", 120, 120, 17);
                    screen4.drawString("\u5ba2\u670d\u90ae\u7bb1\uff1a", 120, 140, 17);
                    screen4.drawString("service@mail.example", 120, 160, 17);
                    drawText("\u8fd4\u56de", 239, 319, 40, screen4);
                    screen4.drawImage(self5.backButtonImage, 240 - self5.backButtonImage.getWidth(), 320 - self5.backButtonImage.getHeight(), 0);
                    break;
                case 8:
                    self.drawGame(graphics);
                    break;
                case 10:
                    Graphics screen5 = graphics;
                    GameCanvas self6 = self;
                    drawBackdrop(screen5);
                    // While the flash timer is positive, every even value fills the screen blue,
                    // so the help screen blinks.
                    if (self6.cheatFlashTimer > 0 && self6.cheatFlashTimer % 2 == 0) {
                        screen5.setColor(255);
                        screen5.fillRect(0, 0, 240, 320);
                    }
                    drawText("\u64cd\u4f5c\u65b9\u6cd5", 120, 11, 17, screen5);
                    drawText("2,4,6,8\u4e3a\u4e0a\u4e0b\u5de6\u53f3", 120, 33, 17, screen5);
                    drawText("0\u30015\u3001\u4e2d\u952e\u4e3a\u653e\u70b8\u5f39", 120, 54, 17, screen5);
                    drawText("\u5de6\u8f6f\u952e:\u83dc\u5355/\u786e\u5b9a", 120, 75, 17, screen5);
                    drawText("\u53f3\u8f6f\u952e:\u8fd4\u56de", 120, 96, 17, screen5);
                    if (self6.bossWarning) {
                        drawText("\u751f\u547d\u65e0\u9650\uff1a\u5f00\u542f", 120, 113, 17, screen5);
                    }
                    screen5.drawImage(self6.backButtonImage, 240 - self6.backButtonImage.getWidth(), 320 - self6.backButtonImage.getHeight(), 0);
                    break;
                case 12:
                    self.drawIntro2(graphics);
                    break;
                case 13:
                    self.drawLevelIntro(graphics);
                    break;
                case 14:
                    self.drawLoading(graphics);
                    break;
                case 20:
                    Graphics screen6 = graphics;
                    GameCanvas self7 = self;
                    screen6.setColor(16777215);
                    screen6.fillRect(0, 0, 240, 320);
                    screen6.drawImage(self7.coverImage, 0, 0, 0);
                    // guoguanFrame cycles through 0 to 8, and the character is drawn only on
                    // frames 0 to 4, so it blinks, visible five paints out of nine.
                    self7.guoguanFrame = ++self7.guoguanFrame > 8 ? 0 : self7.guoguanFrame;
                    if (self7.guoguanFrame <= 4) {
                        screen6.drawImage(self7.characterImage, (240 - self7.characterImage.getWidth()) / 2, (320 - self7.characterImage.getHeight()) - 20, 0);
                        break;
                    }
                    break;
                case 21:
                    self.drawShop(graphics);
                    break;
                case 22:
                    self.paintStage(graphics);
                    break;
                case 23:
                    Graphics screen7 = graphics;
                    GameCanvas self8 = self;
                    // Clamps the player so its y never passes 290 before anything in this state is
                    // drawn.
                    if (self8.playerY > 290) {
                        self8.playerY = 290;
                    }
                    self8.drawScrollingBackground(screen7);
                    if (self8.bossMode) {
                        self8.drawSprites(screen7);
                    }
                    Graphics screen8 = screen7;
                    GameCanvas self9 = self8;
                    // bgSpeed turns upward at 30 and downward at 180, so it swings between 30 and
                    // 180 and the 210 cap below is never reached. The pickup's x, which is 30 +
                    // bgSpeed, therefore runs from 60 to 210.
                    if (self8.bgSpeed == 30) {
                        self9.isFirstRun = true;
                    }
                    if (self9.bgSpeed == 180) {
                        self9.isFirstRun = false;
                    }
                    // bgLayer turns at 50 and 220, so the pickup's y, which is 50 + bgLayer, runs
                    // from 100 to 270 and bounces independently of x.
                    if (self9.bgLayer == 50) {
                        self9.isTutorial = true;
                    }
                    if (self9.bgLayer == 220) {
                        self9.isTutorial = false;
                    }
                    if (self9.isFirstRun) {
                        self9.bgSpeed = ++self9.bgSpeed > 210 ? 210 : self9.bgSpeed;
                    } else {
                        self9.bgSpeed = --self9.bgSpeed < 30 ? 30 : self9.bgSpeed;
                    }
                    if (self9.isTutorial) {
                        self9.bgLayer = ++self9.bgLayer > 220 ? 220 : self9.bgLayer;
                    } else {
                        self9.bgLayer = --self9.bgLayer < 50 ? 50 : self9.bgLayer;
                    }
                    self9.animTick++;
                    if (!self9.busy) {
                        // The 18 by 18 clip shows one frame of the strip image. Shifting the image
                        // left by bgOffsetX * 18 selects the frame; for example, frame 3 draws the
                        // image 54 pixels left of the window.
                        screen8.setClip(30 + self9.bgSpeed, 50 + self9.bgLayer, 18, 18);
                        screen8.drawImage(itemImage, (30 - (self9.bgOffsetX * 18)) + self9.bgSpeed, 50 + self9.bgLayer, 20);
                        // The pickup is collected when the player is within 21 px horizontally and
                        // 28 px vertically of a point 5 px right of and 5 px below the window's
                        // corner. busy then stops both the drawing and this check until it is
                        // cleared.
                        if (!self9.shopLocked && self9.alive2 && Math.abs(self9.playerX - (35 + self9.bgSpeed)) <= 21 && Math.abs(self9.playerY - (55 + self9.bgLayer)) <= 28) {
                            self9.fireWeapon(self9.combo2);
                            self9.blinkTimer = 30;
                            self9.busy = true;
                        }
                    }
                    // animTick counts 1 to 5, so ticks 3 and 4 show animFrameA and tick 5 shows
                    // animFrameB before the counter resets. Each frame pair therefore plays over
                    // five paints.
                    if (self9.animTick > 2) {
                        self9.bgOffsetX = self9.animFrameA;
                    }
                    if (self9.animTick > 4) {
                        self9.bgOffsetX = self9.animFrameB;
                        self9.animTick = 0;
                    }
                    // combo2 picks frames 2*combo2 and 2*combo2+1. This runs after the frame
                    // choice above, so a change shows from the next paint. A value outside 0 to 3
                    // keeps the previous pair.
                    switch (self9.combo2) {
                        case 0:
                            self9.animFrameA = 0;
                            self9.animFrameB = 1;
                            break;
                        case 1:
                            self9.animFrameA = 2;
                            self9.animFrameB = 3;
                            break;
                        case 2:
                            self9.animFrameA = 4;
                            self9.animFrameB = 5;
                            break;
                        case 3:
                            self9.animFrameA = 6;
                            self9.animFrameB = 7;
                            break;
                    }
                    // Restores the full-screen clip; without it, every later draw in this state
                    // would be cut to the 18 by 18 pickup window.
                    screen8.setClip(0, 0, 240, 320);
                    if (self8.bossMode) {
                        self8.drawOverlay(screen7);
                    }
                    // The field, combat, player and bullets are drawn in this order, so each
                    // paints over the ones before it and bullets end up on top.
                    self8.paintTrialField(screen7);
                    self8.updateCombat(screen7);
                    self8.drawPlayer(screen7);
                    self8.drawBullets(screen7);
                    // After death, the second player image is drawn for 40 paints, counted by
                    // hitCount.
                    if (!self8.alive2 && self8.hitCount < 40) {
                        self8.drawPlayer2(screen7);
                        self8.hitCount++;
                    }
                    self8.paintDialog(screen7);
                    // Each result-screen image loads only while null, so it is fetched on the
                    // first paint after musicPlaying is set and reused afterwards.
                    if (self8.musicPlaying) {
                        if (self8.digitImage == null) {
                            self8.digitImage = loadImage("/guoguannum.png");
                        }
                        if (self8.guoguanBgImage == null) {
                            self8.guoguanBgImage = loadImage("/guoguanbeijing.png");
                        }
                        if (self8.buttonImage == null) {
                            self8.buttonImage = loadImage("/pingjia.png");
                        }
                        if (self8.shengliImage == null) {
                            self8.shengliImage = loadImage("/shengli.png");
                        }
                        if (self8.shengli1Image == null) {
                            self8.shengli1Image = loadImage("/shengli1.png");
                        }
                        self8.drawIntro2(screen7);
                        break;
                    }
                    break;
                case 24:
                    self.drawNameEntry(graphics);
                    break;
                case 100:
                    self.drawAdScreen(graphics);
                    break;
                case 103:
                    Graphics screen9 = graphics;
                    Font font = Font.getFont(0, 1, 0);
                    screen9.setClip(0, 0, 240, 320);
                    screen9.setColor(0);
                    screen9.fillRect(0, 0, 240, 320);
                    screen9.setColor(-1);
                    screen9.drawString("\u786e\u8ba4\u56de\u83dc\u5355", 120, 160, 17);
                    screen9.drawString("\u662f", 2, 320 - font.getHeight() - 5, 0);
                    screen9.drawString("\u5426", (240 - font.stringWidth("\u5426")) - 5, 320 - font.getHeight() - 5, 0);
                    break;
                case 105:
                    self.drawExitDialog(graphics, 240, 320);
                    break;
                case 116:
                    self.drawMenu(graphics);
                    break;
                case 225:
                    self.drawMenuDialog(graphics, 240, 320);
                    break;
                case 226:
                    int width = 240;
                    int height = 320;
                    Graphics screen10 = graphics;
                    GameCanvas self10 = self;
                    screen10.setColor(0);
                    screen10.fillRect(0, 0, 240, 320);
                    screen10.setColor(8421504);
                    screen10.drawRect(0, 0, width - 1, height - 1);
                    screen10.setColor(16777215);
                    // Anchor 3 centres the image on the screen, and anchor 33 puts the title's
                    // bottom edge at the centre.
                    screen10.drawImage(self10.dialogBackground, width / 2, height / 2, 3);
                    screen10.drawString("\u9000\u51fa\u6e38\u620f", width / 2, height / 2, 33);
                    screen10.drawString("\u5426", 3, height - 2, 36);
                    screen10.drawString("\u662f", width - 3, height - 2, 40);
                    break;
            }
        }
        if (self.menuState == 99) {
            Graphics screen11 = graphics;
            graphics.setClip(0, 0, 240, 320);
            screen11.setColor(0);
            screen11.fillRect(0, 0, 240, 320);
            screen11.setColor(-1);
            screen11.drawString("\u6e38\u620f\u6682\u505c", 120, 160, 17);
            screen11.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 120, 180, 17);
        }
    }

    // Writes the settings into the first record of the store.
    private void saveData() {
        try {
            // The record holds one boolean followed by one int, 5 bytes in all, and a reader must
            // use the same order. The store is created if it does not exist yet.
            RecordStore store = RecordStore.openRecordStore("LDZJ", true);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(buffer);
            dos.writeBoolean(soundEnabled);
            dos.writeInt(difficulty);
            byte[] data = buffer.toByteArray();
            // Overwrites record id 1, which is the id the first record added to a store receives.
            // Any failure is only printed, so the settings go unsaved without further notice.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            buffer.close();
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        }
    }
}
