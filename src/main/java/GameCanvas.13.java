import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game screen is drawn for a fixed 240 by 320 display, and every full fill and clip reset uses
 * those sizes.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final int[] enemyXs;
    private final int[] enemyYs;
    private final int[] bulletXs;
    private final int[] bulletYs;
    private static Image backgroundPhoto;
    private static Image effectImage;
    private static Image stageImage;
    private static Image lifeIconImage;
    private static Image blinkOffImage;
    private static Image blinkOnImage;
    private static Image[] bulletImages = new Image[4];
    private static Image beamImage;
    private int playerX;
    private int playerY;
    private int bestTime;
    private static Image[] enemyImages = new Image[9];
    private static Image[] enemyHitImages = new Image[9];
    private int[] enemyX2;
    private int[] enemyY2;
    private static int charColumn = 0;
    private static int charRow = 0;
    private String alphabet;
    private Image digitImage;

    /**
     * This is the name entry screen. A failure while drawing is swallowed, so the frame ends half
     * drawn instead of stopping the paint.
     */
    private void drawNameEntry(Graphics g) {
        try {
            g.setColor(0x0F585890);
            g.fillRect(0, 0, 240, 320);

            g.setClip(0, 0, 240, 320);
            // Draw the "input name" banner
            g.setClip(0, 0, 240, 320);
            g.setColor(0x000000);
            g.fillRect(48, 40, 136, 16);
            g.setFont(font);
            g.setColor(0xffffff);
            g.drawRect(48, 40, 136, 16);
            g.drawString(nameBuffer.toString(), 55, 41, Graphics.LEFT | Graphics.TOP);
            // Draw the text input cursor
            int cursorX = 30 + g.getFont().stringWidth(nameBuffer.toString()) + 20 + 5;
            int cursorTop = 42;
            int cursorBottom = g.getFont().getHeight() + 40;
            // The post-increment makes a four-frame cycle: the cursor is drawn while the counter
            // was 2 or 3 and hidden at 0 and 1.
            if (cursorBlink++ > 1) {
                g.drawLine(cursorX, cursorTop, cursorX, cursorBottom - 5);
            }

            if (cursorBlink > 3) {
                cursorBlink = 0;
            }
            // Draw the character set banner
            int charIndex = 0;
            g.setFont(font);
            for (int row = 0; row < 4; ++row) {
                for (int column = 0; column < 7; ++column) {
                    // row * 6 + column peaks at 3 * 6 + 6 = 24, so all 28 cells of the 4 by 7 grid
                    // are drawn and alphabet needs at least 28 characters. A shorter one throws
                    // inside the try, and the highlight and labels are skipped silently.
                    if (row * 6 + column < 28) {
                        String letter = alphabet.substring(charIndex, charIndex + 1);
                        ++charIndex;
                        int letterX = 60 + column * 19;
                        int letterY = 145 + row * 20;
                        g.setColor(0xffffff);
                        g.drawString(letter, letterX, letterY, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
            g.setColor(0xffffff);
            g.drawString("", 195, 141, Graphics.TOP | Graphics.HCENTER);
            // Draw the highlight cursor
            int highlightX = 60 + charColumn * 19;
            // The 12-pixel box spans from 2 to 14 pixels below the letter's top, and from 8 left
            // to 7 right of its centre.
            int highlightY = 156 + charRow * 20 - 3;

            g.setColor(0xffffff);
            g.drawRoundRect(highlightX - 9 + 1, highlightY - 6, 15, 12, 4, 4);

            g.setColor(0xffffff);
            g.drawString("选择", 2, 320 - lineHeight, Graphics.LEFT | Graphics.TOP);
            g.drawString("完成", 240 - 2 * buttonGap, 320 - lineHeight, Graphics.LEFT | Graphics.TOP);

        } catch (Exception e) {
        }
    }

    // Draws text from a bitmap strip of ten glyphs per row, starting at '0'
    private void drawSmallText(Graphics g, String text, int dx, int dy) {
        for (int i = 0; i < text.length(); i++) {
            String strID = text.substring(i, i + 1);
            // For a one-character string, hashCode equals the character's code, so CharID minus 16
            // is the character minus '0'. For "7" that is 55 - 32 - 16 = 7.
            int CharID = strID.hashCode() - 32;
            // This also sets the shared charWidth field, so later readers of charWidth see this
            // strip's glyph width.
            charWidth = digitImage.getWidth() / 10;
            int FramePos = dx + i * charWidth;
            // Clipping to half the strip height shows only its top row.
            g.setClip(FramePos, dy, charWidth, digitImage.getHeight() / 2);
            // Shifting the strip left by the glyph index times charWidth puts that glyph under the
            // clip. With a 100-pixel-wide strip, charWidth is 10 and "7" is drawn 70 pixels left
            // of FramePos. Only '0' to '9' land inside the ten-glyph row.
            g.drawImage(digitImage, (FramePos - ((CharID - 16) * charWidth)), dy, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, 240, 320);
    }

    private void drawColoredText(Graphics g, String text, int dx, int dy, int color) {
        for (int i = 0; i < text.length(); i++) {
            String strID = text.substring(i, i + 1);
            int CharID = strID.hashCode() - 32;
            // This has the same side effect on charWidth, taken from the normal strip, so both
            // colour variants are treated as having equal glyph width.
            charWidth = fontImageNormal.getWidth() / 10;
            int FramePos = dx + i * charWidth;
            // Colour 0 uses the normal strip and 1 the selected one. Any other value draws nothing
            // but still resets the clip.
            if (color == 0) {
                g.setClip(FramePos, dy, charWidth, fontImageNormal.getHeight());
                g.drawImage(fontImageNormal, (FramePos - ((CharID - 16) * charWidth)), dy, Graphics.TOP | Graphics.LEFT);
            } else if (color == 1) {
                g.setClip(FramePos, dy, charWidth, fontImageSelected.getHeight());
                g.drawImage(fontImageSelected, (FramePos - ((CharID - 16) * charWidth)), dy,
                        Graphics.TOP | Graphics.LEFT);
            }

        }
        g.setClip(0, 0, 240, 320);
    }

    private static boolean hardMode = false;
    /**
     * Because this is static, the typed name is shared by every canvas instance and survives
     * creating a new one.
     */
    private static final StringBuffer nameBuffer = new StringBuffer("");
    private byte cursorBlink;
    private Image fontImageNormal;
    private Image fontImageSelected;
    private int menuIndex;
    private String[] dialogLinesA;
    private String[] dialogLinesB;
    private String[] dialogLinesC;
    private String[] dialogLinesD;
    Image bossImage1;
    Image bossImage2;
    Image bossImage3;
    Image bossImage4;

    /**
     * This draws one line of the chosen boss's dialog, indexed by menuIndex. Past the last line
     * (3, 7, 4 and 7 for bosses 1 to 4) it sets aboutVisible instead of drawing. A selectboss
     * outside 1 to 4 draws nothing. Each dialog array needs at least one more entry than its last
     * line.
     */
    private void drawDialog(Graphics g, int selectboss) {
        g.setClip(0, 0, 240, 320);
        // Alternate the blink frame of the continue arrow between 1 and 2
        aimSpeed = aimSpeed + 1 > 2 ? 1 : aimSpeed + 1;
        if (selectboss == 1) {
            if (menuIndex > 3) {
                aboutVisible = true;
                return;
            }
            if (menuIndex > 0 && menuIndex <= 2) {
                // Speaker at the bottom of the screen
                g.setColor(0x0F585890);
                // The band starts 15 pixels below the bar's top and runs to the bottom of the
                // 320-pixel screen.
                g.fillRect(0, 320 - barImage.getHeight() + 15, 240, barImage.getHeight() - 15);
                g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                // Bottom text is wrapped to 100 pixels because the avatar takes the left side,
                // whereas the portrait branch wraps to 200.
                lines = wrapText(dialogLinesA[menuIndex], 100);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 70 + avatarImage.getWidth(),
                            320 - barImage.getHeight() + 22 + i * lineHeight, 0xffffff, 17);
                }

                if (aimSpeed == 1) {
                    g.drawImage(arrowImage3, 230, 320 - barImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                // Boss portrait at the top of the screen
                g.setColor(0x0F585890);
                g.fillRect(0, 120, 240, 4 * lineHeight);
                g.setColor(0xffffff);
                // The portrait's bottom edge sits at y 120, directly above the four-line text
                // band.
                g.drawImage(bossImage1, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);
                lines = wrapText(dialogLinesA[menuIndex], 200);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, 17);
                }
                if (aimSpeed == 1) {
                    g.drawImage(arrowImage3, 230, 155, Graphics.LEFT | Graphics.TOP);
                }
            }

        } else if (selectboss == 2) {
            if (menuIndex > 7) {
                aboutVisible = true;
                return;
            }

            if (menuIndex == 1 || menuIndex == 3 || menuIndex == 7) {
                g.setColor(0x0F585890);
                g.fillRect(0, 320 - barImage.getHeight() + 15, 240, barImage.getHeight() - 15);
                g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                lines = wrapText(dialogLinesB[menuIndex], 100);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 70 + avatarImage.getWidth(),
                            320 - barImage.getHeight() + 22 + i * lineHeight, 0xffffff, 17);
                }
                if (aimSpeed == 1) {
                    g.drawImage(arrowImage3, 230, 320 - barImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                g.setColor(0x0F585890);
                g.fillRect(0, 120, 240, 4 * lineHeight);
                g.setColor(0xffffff);
                // This is lifted by bossImage1's height, as in the other portrait branches, so all
                // portraits are placed as if equally tall.
                g.drawImage(bossImage2, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);
                lines = wrapText(dialogLinesB[menuIndex], 200);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, 17);
                }
                if (aimSpeed == 1) {
                    g.drawImage(arrowImage3, 230, 155, Graphics.LEFT | Graphics.TOP);
                }

            }

        } else if (selectboss == 3) {
            if (menuIndex > 4) {
                aboutVisible = true;
                return;
            }
            if (menuIndex == 1 || menuIndex == 2 || menuIndex == 4) {
                g.setColor(0x0F585890);
                g.fillRect(0, 320 - barImage.getHeight() + 15, 240, barImage.getHeight() - 15);
                g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.setColor(0xffffff);

                lines = wrapText(dialogLinesC[menuIndex], 100);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 70 + avatarImage.getWidth(),
                            320 - barImage.getHeight() + 22 + i * lineHeight, 0xffffff, 17);
                }
                if (aimSpeed == 1) {
                    g.drawImage(arrowImage3, 230, 320 - barImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                g.setColor(0x0F585890);
                g.fillRect(0, 120, 240, 4 * lineHeight);
                g.setColor(0xffffff);
                g.drawImage(bossImage3, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);
                lines = wrapText(dialogLinesC[menuIndex], 200);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, 17);
                }
                if (aimSpeed == 1) {
                    g.drawImage(arrowImage3, 230, 155, Graphics.LEFT | Graphics.TOP);
                }
            }

        } else if (selectboss == 4) {
            if (menuIndex <= 7) {
                if (menuIndex == 1 || menuIndex == 4 || menuIndex == 7) {
                    g.setColor(0x0F585890);
                    g.fillRect(0, 320 - barImage.getHeight() + 15, 240, barImage.getHeight() - 15);
                    g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                    g.setColor(0xffffff);

                    lines = wrapText(dialogLinesD[menuIndex], 100);
                    for (int i = 0; i < lines.length; i++) {
                        drawText(g, lines[i], 70 + avatarImage.getWidth(),
                                320 - barImage.getHeight() + 22 + i * lineHeight, 0xffffff, 17);
                    }

                    if (aimSpeed == 1) {
                        g.drawImage(arrowImage3, 230, 320 - barImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    g.setColor(0x0F585890);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xffffff);
                    g.drawImage(bossImage4, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);

                    lines = wrapText(dialogLinesD[menuIndex], 200);
                    for (int i = 0; i < lines.length; i++) {
                        drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, 17);
                    }
                    if (aimSpeed == 1) {
                        g.drawImage(arrowImage3, 230, 155, Graphics.LEFT | Graphics.TOP);
                    }
                }

            } else {
                aboutVisible = true;
            }
        }
    }

    private Image image;
    private Image buttonImage;
    private Image backButtonImage;
    private Image confirmButtonImage;
    private int menuCursor;
    private Image[] enemyShotImages;
    private boolean bossActive2;
    private int cooldown;
    private boolean inGame;
    private boolean loaded;
    private boolean dirty;
    private int bombs;
    private int baseY;
    private int life;
    private int difficultyLevel;
    private static Image bombIconImage;
    private static Image bulletImage;
    private static Image bulletImage2;
    private static Image mineImage;
    private static Image laserHitImage;
    private static Image arrowImage;
    private int[] aimVector;
    private static Image bombImage;
    private Image counterIcon;
    private static Image bombImage2;
    private static Image itemImage;
    private static Image bossBombImage;
    private Image explosionImage;
    private int stageNumber;
    private boolean allClear;
    private boolean gameOver;
    private int lineHeight;
    private Image bottomImage;
    private int buttonGap;
    private int charWidth;
    private String[] lines;
    private Image background2;
    private Image barImage;
    private Image avatarImage;
    private Image bgImage;
    private Image arrowImage3;
    private int aimAngle;
    private int aimSpeed;
    private boolean musicPlaying;
    private boolean aboutVisible;
    private static Image endBackground;
    Image bossHpImage0;
    Image bossHpImage1;
    Image bossHpImage2;
    private Random random;
    private GameState currentScene;
    private GameState state;
    private boolean running = true;
    private int menuState = 0;
    private int stageIndex = 0;
    private String homeUrl = "http://wap.gameportal.example/?from=game";
    private int frameCount = 0;
    private int elapsed = 0;
    private int frameTimer = 0;
    private boolean stateFlag;

    public static String lastMessage = "";
    public static int difficulty = 2;

    private void saveGame() {
        try {
            // The store is created on the first save when absent.
            RecordStore record = RecordStore.openRecordStore("LD", true);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(outStream);
            // DataOutputStream.write keeps only the low eight bits, so each of these six ints is
            // stored as one byte and only 0 to 255 comes back unchanged.
            dataOut.write(difficultyLevel);
            dataOut.write(life);
            dataOut.write(aimAngle);
            dataOut.write(stageNumber);
            dataOut.write(bombs);
            dataOut.write(baseY);
            dataOut.writeBoolean(musicPlaying);
            dataOut.writeBoolean(hardMode);
            dataOut.writeBoolean(inGame);

            // The record is six single bytes followed by three booleans, nine bytes in all, and a
            // reader has to use the same order.
            byte[] data = outStream.toByteArray();
            // The first record added to a new store gets id 1, so an existing save is overwritten
            // in place at id 1 instead of appended.
            if (record.getNumRecords() > 0) {
                record.setRecord(1, data, 0, data.length);
            } else {
                record.addRecord(data, 0, data.length);
            }
            outStream.close();
            record.closeRecordStore();

        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        }
    }

    /**
     * Each image is loaded only while its field is null, so repeated calls are cheap. Static
     * images persist across canvases, so backgroundPhoto and stageImage keep the file chosen by
     * menuCursor and stageNumber at first load until set back to null.
     */
    private void loadImages() {

        if (fontImageNormal == null) {
            fontImageNormal = loadImage("/ming.png");
        }

        if (fontImageSelected == null) {
            fontImageSelected = loadImage("/qian.png");
        }
        if (bossHpImage0 == null) {
            bossHpImage0 = loadImage("/bosshp0.png");
        }
        if (bossHpImage1 == null) {
            bossHpImage1 = loadImage("/bosshp1.png");
        }
        if (bossHpImage2 == null) {
            bossHpImage2 = loadImage("/bosshp2.png");
        }
        if (bossImage1 == null) {

            bossImage1 = loadImage("/boss-1.png");
        }
        if (bossImage2 == null) {
            bossImage2 = loadImage("/boss-2.png");
        }
        if (bossImage3 == null) {
            bossImage3 = loadImage("/boss-3.png");

        }
        if (bossImage4 == null) {
            bossImage4 = loadImage("/boss-4.png");

        }

        if (backgroundPhoto == null) {
            backgroundPhoto = loadImage("/p" + menuCursor + ".png");

        }
        if (effectImage == null) {
            effectImage = loadImage("/p.png");

        }
        if (bulletImage2 == null) {
            bulletImage2 = loadImage("/tshot.png");

        }
        if (mineImage == null) {
            mineImage = loadImage("/subShot.png");

        }
        if (lifeIconImage == null) {
            lifeIconImage = loadImage("/lifeicon.png");

        }

        if (bombIconImage == null) {
            bombIconImage = loadImage("/bombicon.png");

        }

        if (blinkOffImage == null) {
            blinkOffImage = loadImage("/bombicon0.png");
        }
        if (blinkOnImage == null) {
            blinkOnImage = loadImage("/bombicon1.png");
        }
        if (bulletImage == null) {
            bulletImage = loadImage("/pg.png");

        }
        if (arrowImage == null) {
            arrowImage = loadImage("/bomb_p.png");

        }
        if (bombImage == null) {
            bombImage = loadImage("/sa1.png");

        }
        if (beamImage == null) {
            beamImage = loadImage("/sa2.png");
        }
        if (endBackground == null) {
            endBackground = loadImage("/sa3.png");

        }

        if (bombImage2 == null) {
            bombImage2 = loadImage("/ebomb2.png");

        }

        if (bossBombImage == null) {
            bossBombImage = loadImage("/bomb_boss.png");

        }

        for (int i = 0; i < 4; i++) {
            if (bulletImages[i] == null) {
                bulletImages[i] = loadImage("/jg_" + i + ".png");

            }
        }

        if (laserHitImage == null) {
            laserHitImage = loadImage("/lazerHit.png");

        }

        // Slot 0 of both enemy arrays is never filled because enemy images start at 1.
        for (int i = 1; i < 9; i++) {
            if (enemyImages[i] == null) {
                enemyImages[i] = loadImage("/e" + i + ".png");
            }
            if (enemyHitImages[i] == null) {
                enemyHitImages[i] = loadImage("/y" + i + ".png");
            }
        }

        // Unlike the rest, these eight are reloaded on every call, and enemyShotImages must
        // already have at least eight slots.
        for (int i = 0; i < 8; i++) {
            enemyShotImages[i] = loadImage("/eshot" + i + ".png");
        }

        if (itemImage == null) {
            itemImage = loadImage("/item.png");
        }

        if (bottomImage == null) {
            bottomImage = loadImage("/x.png");
        }
        if (stageImage == null) {
            stageImage = loadImage("/stage" + stageNumber + ".png");
        }
        if (counterIcon == null) {
            counterIcon = loadImage("/money_beijing.png");
        }

        if (explosionImage == null) {
            explosionImage = loadImage("/dancao.png");
        }
        if (bgImage == null) {
            bgImage = loadImage("/player_tou.png");
        }
    }

    private void loadMenuImages() {

        if (image == null) {
            image = loadImage("/l1.png");
        }
        if (background2 == null) {
            background2 = loadImage("/l2.png");
        }

        if (backButtonImage == null) {
            backButtonImage = loadImage("/fanhui.png");
        }
        if (confirmButtonImage == null) {
            confirmButtonImage = loadImage("/queren.png");
        }

        // Positions are cleared here too, and enemyY2 must be at least as long as enemyX2.
        for (int i = 0; i < enemyX2.length; i++) {
            enemyX2[i] = 0;
            enemyY2[i] = 0;

        }
    }

    /**
     * These static accessors give other classes reach into this canvas's private state.
     */
    static int getCurrentStage(GameCanvas canvas) {
        return canvas.stageNumber;
    }

    /**
     * This returns the canvas's own array, so writes by the caller change the live bullet
     * positions.
     */
    static int[] getBulletXs(GameCanvas canvas) {
        return canvas.bulletXs;
    }

    static int[] getBulletYs(GameCanvas canvas) {
        return canvas.bulletYs;
    }

    /**
     * This reads stageIndex, and nextTick returns the value from before its increment.
     */
    static int getTickCount(GameCanvas canvas) {
        return canvas.stageIndex;
    }

    static int nextTick(GameCanvas canvas) {
        return canvas.stageIndex++;
    }

    static boolean isAllClear(GameCanvas canvas) {
        return canvas.allClear;
    }

    static int getScore(GameCanvas canvas) {
        return canvas.frameCount;
    }

    static GameState getPlayerData(GameCanvas canvas) {
        return canvas.state;
    }

    static Random getRandom(GameCanvas canvas) {
        return canvas.random;
    }

    static int[] getEnemyXs(GameCanvas canvas) {
        return canvas.enemyXs;
    }

    static int[] getEnemyYs(GameCanvas canvas) {
        return canvas.enemyYs;
    }

    /**
     * This stores the given array itself, so later changes by the caller are seen through
     * getRankOrder.
     */
    static int[] setRankOrder(GameCanvas canvas, int[] order) {
        canvas.aimVector = order;
        return order;
    }

    static int getScrollX(GameCanvas canvas) {
        return canvas.playerX;
    }

    static int getScrollY(GameCanvas canvas) {
        return canvas.playerY;
    }

    static int[] getRankOrder(GameCanvas canvas) {
        return canvas.aimVector;
    }

    /**
     * Returns bestTime after the addition.
     */
    static int addScroll(GameCanvas canvas, int amount) {
        return canvas.bestTime += amount;
    }

    /**
     * The value argument is ignored, and bossActive2 always becomes true.
     */
    static boolean setRoundOver(GameCanvas canvas, boolean value) {
        return canvas.bossActive2 = true;
    }

    /**
     * The argument is ignored, and cooldown is always set to 40.
     */
    static int resetCooldown(GameCanvas canvas, int value) {
        return canvas.cooldown = 40;
    }

    /**
     * The argument is ignored, and gameOver always becomes true.
     */
    static boolean setMenuShown(GameCanvas canvas, boolean value) {
        return canvas.gameOver = true;
    }

    /**
     * The argument is ignored, and elapsed is always set to 100.
     */
    static int resetEnergy(GameCanvas canvas, int value) {
        return canvas.elapsed = 100;
    }
}
