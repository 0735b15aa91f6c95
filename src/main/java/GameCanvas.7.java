import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This canvas draws for a 240x320 screen, and every layout constant assumes that size.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Proportional face, plain style, small size.
     */
    private final Font font = Font.getFont(64, 0, 8);
    private GameMidlet midlet;
    private GameState state;
    private int frameCount = 0;
    private int highlightIndex = -1;
    private Image background = null;
    private Image image;
    private Image image1;
    private String[] lines;
    private Image dialogBackground;
    private boolean cheatPending;
    private int tomb;
    private boolean bossKilled;
    private int grade;
    private Image gradeImage;
    private Image shengli1Image;
    private Image shengliImage;
    private Image guoguanBgImage;
    private Image buttonImage;
    private Image buttonImage1;
    private Image levelImage;
    private static Image puffImage;
    private static Image effectImage;
    private static Image stageImage;
    private static Image bulletImage;
    private int bossX;
    private int playerX;
    private int playerY;
    private boolean bulletsActive;
    private int[] bulletXs2;
    private int[] bulletYs2;
    private int maxLives;
    private boolean alive2;
    private int bulletDelay;
    private int lives;
    private int baseIndex;
    private int bestTime;
    private int blinkTimer;
    private int weaponType;
    private int weaponLevel;
    private int mouseY;
    private boolean key1Held;
    private boolean downPressed;
    private boolean key3Held;
    private boolean downDown;
    private static Image arrowImage;
    private boolean[] coinActive;
    private static Image bossBombImage;
    private boolean bossWarning;
    private int lineHeight;
    private int countA;
    private int countB;
    private int countC;
    private int comboTimer;
    private int shakeOffset;
    private int flashTimer;
    private int flashTimer2;
    private int alpha;
    /**
     * System face, plain style, small size.
     */
    private static Font dialogFont = Font.getFont(0, 0, 8);
    private Image dialogBar;
    private Image helpPanel;
    private boolean upgradePicked;
    private boolean weaponAPicked;
    private boolean weaponBPicked;
    private boolean weaponCPicked;
    private Image numberImage;

    private void drawIntro2(Graphics graphics) {
        graphics.drawImage(guoguanBgImage, 0, 0, 0);
        // The title drops one pixel per frame until it rests at y = 20.
        shakeOffset = ++shakeOffset > 20 ? 20 : shakeOffset;
        // The subtitle slides down 3 pixels per frame and stops 10 pixels below the title's bottom
        // edge. For example, a 40-pixel title stops it at y = 70. The digit roll-in waits for this
        // stop.
        flashTimer = flashTimer + 3 > 25 + shengli1Image.getHeight() + 5 ? 25 + shengli1Image.getHeight() + 5 : flashTimer + 3;
        graphics.drawImage(shengli1Image, (240 - shengli1Image.getWidth()) / 2, shakeOffset, 0);
        graphics.drawImage(shengliImage, (240 - shengliImage.getWidth()) / 2, flashTimer, 0);
        // This cycles through 0 to 10, eleven frames. alpha advances only on 8, 9 and 10, so it
        // gains 3 per 11 frames and needs about 110 frames to reach 30. It advances during the
        // slide as well, so phases can pass before the slide stops.
        flashTimer2 = ++flashTimer2 > 10 ? 0 : flashTimer2;
        if (flashTimer2 >= 8) {
            alpha = ++alpha > 30 ? 30 : alpha;
        }
        if (cheatPending) {
            // Each count is drawn as three digits: hundreds, tens and ones. A value of 1000 or
            // more makes the hundreds string two characters long. Columns are a tenth of
            // numberImage's width apart, for example 12 pixels for a 120-pixel strip.
            drawDigit(graphics, new StringBuffer().append("").append(countA / 100).toString(), 100, 20 + shengli1Image.getHeight() + 85);
            drawDigit(graphics, new StringBuffer().append("").append(countA % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
            drawDigit(graphics, new StringBuffer().append("").append(countA % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
            drawDigit(graphics, new StringBuffer().append("").append(countB / 100).toString(), 100, 20 + shengli1Image.getHeight() + 115);
            drawDigit(graphics, new StringBuffer().append("").append(countB % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
            drawDigit(graphics, new StringBuffer().append("").append(countB % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 115);
            drawDigit(graphics, new StringBuffer().append("").append(countC / 100).toString(), 100, 20 + shengli1Image.getHeight() + 140);
            drawDigit(graphics, new StringBuffer().append("").append(countC % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 140);
            drawDigit(graphics, new StringBuffer().append("").append(countC % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 140);
            // comboTimer's row is drawn only here and never during the roll-in.
            drawDigit(graphics, new StringBuffer().append("").append(comboTimer / 100).toString(), 100, 20 + shengli1Image.getHeight() + 190);
            drawDigit(graphics, new StringBuffer().append("").append(comboTimer % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 190);
            drawDigit(graphics, new StringBuffer().append("").append(comboTimer % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 190);
            // The grade badge sits in the bottom-right corner, raised 40 pixels, with its number
            // inset 12 right and 3 down.
            graphics.drawImage(gradeImage, 240 - gradeImage.getWidth(), 320 - gradeImage.getHeight() - 40, 0);
            drawSmallText(graphics, new StringBuffer().append("").append(grade).toString(), 240 - gradeImage.getWidth() + 12, 320 - gradeImage.getHeight() - 40 + 3, 1);
        } else if (flashTimer >= 25 + shengli1Image.getHeight() + 5 && alpha < 30) {
            // Counts roll in digit by digit, one row per phase
            if (alpha > 0 && alpha < 10) {
                // The ranges overlap at 3, 6, 13, 16, 23 and 26, and the earlier branch wins, so
                // at alpha 3 only the first placeholder digit shows. Nothing is drawn at alpha 0.
                if (alpha > 0 && alpha <= 3) {
                    // flashTimer2 runs 0 to 10, so the placeholder digit flickers instead of
                    // showing the real one: /4 and /5 give 0 to 2, and /6 gives 0 to 1.
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 4).toString(), 100, 20 + shengli1Image.getHeight() + 85);
                } else if (alpha >= 3 && alpha <= 6) {
                    drawDigit(graphics, new StringBuffer().append("").append(countA / 100).toString(), 100, 20 + shengli1Image.getHeight() + 85);
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 5).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                } else if (alpha >= 6 && alpha < 10) {
                    drawDigit(graphics, new StringBuffer().append("").append(countA / 100).toString(), 100, 20 + shengli1Image.getHeight() + 85);
                    drawDigit(graphics, new StringBuffer().append("").append(countA % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 6).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
                }
            } else if (alpha >= 10 && alpha < 20) {
                drawDigit(graphics, new StringBuffer().append("").append(countA / 100).toString(), 100, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, new StringBuffer().append("").append(countA % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, new StringBuffer().append("").append(countA % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
                if (alpha >= 10 && alpha <= 13) {
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 5).toString(), 100, 20 + shengli1Image.getHeight() + 115);
                } else if (alpha >= 13 && alpha <= 16) {
                    drawDigit(graphics, new StringBuffer().append("").append(countB / 100).toString(), 100, 20 + shengli1Image.getHeight() + 115);
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 6).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
                } else if (alpha >= 16 && alpha < 20) {
                    drawDigit(graphics, new StringBuffer().append("").append(countB / 100).toString(), 100, 20 + shengli1Image.getHeight() + 115);
                    drawDigit(graphics, new StringBuffer().append("").append(countB % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 4).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 115);
                }
            } else if (alpha >= 20 && alpha < 30) {
                drawDigit(graphics, new StringBuffer().append("").append(countA / 100).toString(), 100, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, new StringBuffer().append("").append(countA % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, new StringBuffer().append("").append(countA % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, new StringBuffer().append("").append(countB / 100).toString(), 100, 20 + shengli1Image.getHeight() + 115);
                drawDigit(graphics, new StringBuffer().append("").append(countB % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
                drawDigit(graphics, new StringBuffer().append("").append(countB % 10).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 115);
                if (alpha >= 20 && alpha <= 23) {
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 5).toString(), 100, 20 + shengli1Image.getHeight() + 140);
                } else if (alpha >= 23 && alpha <= 26) {
                    drawDigit(graphics, new StringBuffer().append("").append(countC / 100).toString(), 100, 20 + shengli1Image.getHeight() + 140);
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 6).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 140);
                } else if (alpha >= 26 && alpha < 30) {
                    drawDigit(graphics, new StringBuffer().append("").append(countC / 100).toString(), 100, 20 + shengli1Image.getHeight() + 140);
                    drawDigit(graphics, new StringBuffer().append("").append(countC % 100 / 10).toString(), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 140);
                    drawDigit(graphics, new StringBuffer().append("").append(flashTimer2 / 4).toString(), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 140);
                }
                // Once this is set, the next frame takes the first branch. From then on every row,
                // including comboTimer, shows its final value along with the grade.
                cheatPending = true;
            }
        }
        graphics.drawImage(buttonImage, 20, 20 + shengli1Image.getHeight() + 85, 0);
        graphics.drawImage(buttonImage1, 0, 320 - buttonImage1.getHeight(), 0);
    }

    private void drawLevelIntro(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (levelImage == null) {
            // This is loaded once, on the first draw.
            levelImage = loadImage("/tongguan.png");
        }
        graphics.drawImage(levelImage, (240 - levelImage.getWidth()) / 2, 90, 0);
        graphics.setColor(257448080);
        graphics.fillRect(0, 320 - dialogBar.getHeight() + 15, 240, dialogBar.getHeight() - 15);
        graphics.drawImage(helpPanel, 0, 320 - helpPanel.getHeight(), 0);
        graphics.setColor(-1);
        // The text is rewrapped to 100 pixels on every frame.
        lines = wrapText("我每次说呵呵的时候，都表示…我认真起来了！", 100);
        for (int i = 0; i < lines.length; i++) {
            drawColoredText(graphics, lines[i], 70 + helpPanel.getWidth(), 320 - dialogBar.getHeight() + 22 + i * lineHeight, 16777215, 17);
        }
        graphics.drawImage(buttonImage1, 0, 320 - buttonImage1.getHeight(), 0);
    }

    private static void drawBackdrop(Graphics graphics) {
        graphics.setColor(16, 32, 64);
        // This fills one pixel past every edge of the 240x320 screen.
        graphics.fillRect(-1, -1, 242, 322);
    }

    private void drawScrollingBackground(Graphics graphics) {
        // From timer 21 to 39, while the round runs, the screen flashes white when timer % 4 is 2
        // or 3 and black when it is 0 or 1. The early return skips the background, the effect and
        // the grade.
        if (state != null && !state.roundOver && state.timer > 20 && state.timer < 40) {
            if (state.timer % 4 != 0 && state.timer % 4 != 1) {
                graphics.setColor(255, 255, 255);
            } else {
                graphics.setColor(0, 0, 0);
            }
            graphics.fillRect(0, 0, 240, 320);
            return;
        }
        graphics.drawImage(stageImage, 0, mouseY, 20);
        graphics.drawImage(stageImage, 0, mouseY - 220, 20);
        // Tiles are laid from mouseY % h downward, plus one tile above to cover the top gap.
        // Example: with h = 100 and mouseY = 250, the top tile is at -50 and the loop draws at 50,
        // 150, 250 and 350.
        graphics.drawImage(stageImage, 0, 0 - (stageImage.getHeight() - mouseY % stageImage.getHeight()), 20);
        for (int i = 0; i < 240 / stageImage.getHeight() + 2; i++) {
            graphics.drawImage(stageImage, 0, mouseY % stageImage.getHeight() + stageImage.getHeight() * i, 20);
        }
        Graphics clipGraphics = graphics;
        GameCanvas canvas = this;
        // The effect sprite is a strip of three 28-pixel frames centred on its middle one, and the
        // 28x28 clip shows one frame. Drawing 28 pixels to the right brings the left frame into
        // view while key3Held moves left. Drawing 28 to the left shows the right frame for
        // downDown. The effect sits 20 pixels right of and 30 below the player.
        clipGraphics.setClip(canvas.playerX - 14 + 20, canvas.playerY - 14 + 30, 28, 28);
        if (canvas.alive2) {
            // While blinkTimer is positive the sprite shows only on frames where it is divisible
            // by 4. At zero or below it shows every frame.
            if (canvas.blinkTimer > 0 && canvas.blinkTimer % 4 == 0) {
                if (canvas.key3Held) {
                    clipGraphics.drawImage(effectImage, canvas.playerX + 28 + 20, canvas.playerY + 30, 3);
                } else if (canvas.downDown) {
                    clipGraphics.drawImage(effectImage, canvas.playerX - 28 + 20, canvas.playerY + 30, 3);
                } else {
                    clipGraphics.drawImage(effectImage, canvas.playerX + 20, canvas.playerY + 30, 3);
                }
            } else if (canvas.blinkTimer <= 0) {
                if (canvas.key3Held) {
                    clipGraphics.drawImage(effectImage, canvas.playerX + 28 + 20, canvas.playerY + 30, 3);
                } else if (canvas.downDown) {
                    clipGraphics.drawImage(effectImage, canvas.playerX - 28 + 20, canvas.playerY + 30, 3);
                } else {
                    clipGraphics.drawImage(effectImage, canvas.playerX + 20, canvas.playerY + 30, 3);
                }
            }
        }
        // The clip must be reset here, because later draws share this Graphics.
        clipGraphics.setClip(0, 0, 240, 320);
        graphics.drawImage(gradeImage, 240 - gradeImage.getWidth(), 320 - gradeImage.getHeight(), 0);
        drawSmallText(graphics, new StringBuffer().append("").append(grade).toString(), 240 - gradeImage.getWidth() + 12, 320 - gradeImage.getHeight() + 3, 1);
    }

    private void drawMenuDialog(Graphics graphics, int x, int y) {
        String[] labels = {"你确定要访问游戏频道", "并退出游戏", ""};
        // The font is saved and restored so the caller's font is unchanged.
        Font oldFont = graphics.getFont();
        graphics.setFont(dialogFont);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(8421504);
        graphics.drawRect(0, 0, 239, 319);
        graphics.setColor(16777215);
        graphics.drawImage(dialogBackground, 120, 160, 3);
        for (int row = 0; row < labels.length; row++) {
            // Rows are centred at x = 120, starting at y = 106 and spaced by font height plus 4.
            graphics.drawString(labels[row], 120, 106 + row * (dialogFont.getHeight() + 4), 17);
        }
        graphics.setColor(16777215);
        // The soft key labels sit in the bottom corners: anchor 36 is bottom-left and 40 is
        // bottom-right.
        graphics.drawString("确定", 3, 318, 36);
        graphics.drawString("返回", 237, 318, 40);
        graphics.setFont(oldFont);
    }

    private void drawExitDialog(Graphics graphics, int x, int y) {
        String[] labels = {"更多精彩游戏", "尽在游戏频道", "wap.gamechannel.example"};
        Font oldFont = graphics.getFont();
        graphics.setFont(dialogFont);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(8421504);
        graphics.drawRect(0, 0, 239, 319);
        graphics.setColor(16777215);
        graphics.drawImage(dialogBackground, 120, 160, 3);
        for (int row = 0; row < labels.length; row++) {
            graphics.drawString(labels[row], 120, 106 + row * (dialogFont.getHeight() + 4), 17);
        }
        graphics.setColor(16777215);
        graphics.drawString("确定", 3, 318, 36);
        graphics.drawString("退出", 237, 318, 40);
        graphics.setFont(oldFont);
    }

    private void drawPlayer(Graphics graphics) {
        graphics.setClip(playerX - 14, playerY - 14, 28, 28);
        if (alive2) {
            // The three-frame banking and blink rule match the effect in drawScrollingBackground.
            if (blinkTimer > 0 && blinkTimer % 4 == 0) {
                if (key3Held) {
                    graphics.drawImage(puffImage, playerX + 28, playerY, 3);
                } else if (downDown) {
                    graphics.drawImage(puffImage, playerX - 28, playerY, 3);
                } else {
                    graphics.drawImage(puffImage, playerX, playerY, 3);
                }
            } else if (blinkTimer <= 0) {
                if (key3Held) {
                    graphics.drawImage(puffImage, playerX + 28, playerY, 3);
                } else if (downDown) {
                    graphics.drawImage(puffImage, playerX - 28, playerY, 3);
                } else {
                    graphics.drawImage(puffImage, playerX, playerY, 3);
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
        if (!alive2) {
            // When alive2 is false, drawPlayer2 draws instead of the sprite.
            drawPlayer2(graphics);
        }
    }

    private void movePlayer() {
        // While bulletDelay is positive the player drifts up 4 pixels per tick and input is
        // ignored.
        if (bulletDelay > 0) {
            playerY -= 4;
        }
        if (alive2 && bulletDelay <= 0) {
            if (key1Held) {
                // The clamp applies only once the limit is reached, so one step can pass it. With
                // maxLives 4, playerY 9 becomes 5, then 7 on the next tick. The bounds are y 7 to
                // 313 and x 3 to 237.
                if (playerY <= 7) {
                    playerY = 7;
                } else {
                    // maxLives is the step in pixels per tick for all four directions.
                    playerY -= maxLives;
                }
            }
            if (downPressed) {
                if (playerY >= 313) {
                    playerY = 313;
                } else {
                    playerY += maxLives;
                }
            }
            if (key3Held) {
                if (playerX <= 3) {
                    playerX = 3;
                } else {
                    playerX -= maxLives;
                }
            }
            if (downDown) {
                if (playerX >= 237) {
                    playerX = 237;
                    return;
                }
                playerX += maxLives;
            }
        }
    }

    private void drawBullets(Graphics graphics) {
        // The muzzle points are refreshed on every call, even when nothing is drawn. They sit 8
        // pixels either side of the player and 20 above.
        bulletXs2[0] = playerX - 8;
        bulletYs2[0] = playerY - 20;
        bulletXs2[1] = playerX + 8;
        bulletYs2[1] = playerY - 20;
        if (alive2 && bulletsActive) {
            // Bullet frames are 13 pixels wide and are banked by 13 the same way as the player
            // sprite.
            graphics.setClip(bulletXs2[0] - 6, bulletYs2[0] - 4, 13, 9);
            if (key3Held) {
                graphics.drawImage(bulletImage, bulletXs2[0] + 13, bulletYs2[0], 3);
            } else if (downDown) {
                graphics.drawImage(bulletImage, bulletXs2[0] - 13, bulletYs2[0], 3);
            } else {
                graphics.drawImage(bulletImage, bulletXs2[0], bulletYs2[0], 3);
            }
            graphics.setClip(bulletXs2[1] - 6, bulletYs2[1] - 4, 13, 9);
            if (key3Held) {
                graphics.drawImage(bulletImage, bulletXs2[1] + 13, bulletYs2[1], 3);
            } else if (downDown) {
                graphics.drawImage(bulletImage, bulletXs2[1] - 13, bulletYs2[1], 3);
            } else {
                graphics.drawImage(bulletImage, bulletXs2[1], bulletYs2[1], 3);
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    // Frames sit side by side in the sprite strip; the clip shows one of them
    protected static void drawPuff(Graphics graphics, int frame, int x, int y) {
        // There are seven 41-pixel frames, each held 3 ticks, repeating every 21 ticks. A negative
        // frame gives a negative remainder and always shows the first frame.
        graphics.setClip(x - 20, y - 15, 41, 30);
        if (frame % 21 < 3) {
            graphics.drawImage(arrowImage, x - 20, y - 15, 20);
        } else if (frame % 21 < 6) {
            graphics.drawImage(arrowImage, x - 20 - 41, y - 15, 20);
        } else if (frame % 21 < 9) {
            graphics.drawImage(arrowImage, x - 20 - 82, y - 15, 20);
        } else if (frame % 21 < 12) {
            graphics.drawImage(arrowImage, x - 20 - 123, y - 15, 20);
        } else if (frame % 21 < 15) {
            graphics.drawImage(arrowImage, x - 20 - 164, y - 15, 20);
        } else if (frame % 21 < 18) {
            graphics.drawImage(arrowImage, x - 20 - 205, y - 15, 20);
        } else if (frame % 21 < 21) {
            graphics.drawImage(arrowImage, x - 20 - 246, y - 15, 20);
        }
        graphics.setClip(0, 0, 240, 320);
    }

    protected static void drawHit(Graphics graphics, int frame, int x, int y) {
        // There are six 35x54 frames, 3 ticks each, repeating every 18 ticks. As in drawPuff, a
        // negative frame shows the first one.
        graphics.setClip(x - 17, y - 27, 35, 54);
        if (frame % 18 < 3) {
            graphics.drawImage(bossBombImage, x - 17, y - 27, 20);
        } else if (frame % 18 < 6) {
            graphics.drawImage(bossBombImage, x - 17 - 35, y - 27, 20);
        } else if (frame % 18 < 9) {
            graphics.drawImage(bossBombImage, x - 17 - 70, y - 27, 20);
        } else if (frame % 18 < 12) {
            graphics.drawImage(bossBombImage, x - 17 - 105, y - 27, 20);
        } else if (frame % 18 < 15) {
            graphics.drawImage(bossBombImage, x - 17 - 140, y - 27, 20);
        } else if (frame % 18 < 18) {
            graphics.drawImage(bossBombImage, x - 17 - 175, y - 27, 20);
        }
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Pickup 0 levels up the current weapon. Pickups 1 to 3 switch to weapon type 0 to 2, or level
     * it up if that type is already held. The level caps at 4, and a pickup at the cap adds 1000
     * to bestTime instead. Switching type keeps the current level. Every known pickup adds 10 to
     * countB, and any other value does nothing.
     */
    private void fireWeapon(int weapon) {
        switch (weapon) {
            case 0:
                countB += 10;
                if (weaponLevel >= 4) {
                    bestTime += 1000;
                } else {
                    weaponLevel++;
                }
                upgradePicked = true;
                return;
            case 1:
                countB += 10;
                if (weaponType == 0) {
                    if (weaponLevel >= 4) {
                        bestTime += 1000;
                    } else {
                        weaponLevel++;
                    }
                } else {
                    weaponType = 0;
                }
                weaponAPicked = true;
                return;
            case 2:
                countB += 10;
                if (weaponType == 1) {
                    if (weaponLevel >= 4) {
                        bestTime += 1000;
                    } else {
                        weaponLevel++;
                    }
                } else {
                    weaponType = 1;
                }
                weaponBPicked = true;
                return;
            case 3:
                countB += 10;
                if (weaponType == 2) {
                    if (weaponLevel >= 4) {
                        bestTime += 1000;
                    } else {
                        weaponLevel++;
                    }
                } else {
                    weaponType = 2;
                }
                weaponCPicked = true;
                return;
            default:
                return;
        }
    }

    private void fireBurst() {
        // This needs a stock in baseIndex and a live player, and each burst uses one.
        if (baseIndex > 0 && alive2) {
            // This gives 30 ticks of blink, and updateLife does nothing while blinkTimer is
            // positive.
            blinkTimer = 30;
            bossX = 1;
            baseIndex--;
            // This assumes coinActive holds at least 100 entries.
            for (int i = 0; i < 100; i++) {
                coinActive[i] = false;
            }
            switch (weaponType) {
                case 0:
                    spawnBulletKind(3, 0, -70, playerX, playerY - 30);
                    spawnBulletKind(3, 0, -70, playerX - 21, playerY - 15);
                    spawnBulletKind(3, 0, -70, playerX + 21, playerY - 15);
                    spawnBulletKind(3, 0, -70, playerX, playerY + 20);
                    spawnBulletKind(3, -80, -70, playerX, playerY - 20);
                    spawnBulletKind(3, 80, -70, playerX, playerY - 5);
                    spawnBulletKind(3, -80, -70, playerX, playerY + 10);
                    spawnBulletKind(3, 80, -70, playerX, playerY + 25);
                    return;
                case 1:
                    spawnBulletKind(4, 0, -60, playerX, playerY - 30);
                    spawnBulletKind(4, -100, -60, playerX, playerY);
                    spawnBulletKind(4, 100, -60, playerX, playerY);
                    spawnBulletKind(4, 0, 60, playerX, playerY);
                    spawnBulletKind(4, -100, 60, playerX, playerY);
                    spawnBulletKind(4, 100, 60, playerX, playerY);
                    return;
                case 2:
                    // This kind spawns at fixed points down the centre column, wherever the player
                    // is.
                    spawnBulletKind(5, 0, -100, 120, 320);
                    spawnBulletKind(5, 0, -100, 120, 240);
                    spawnBulletKind(5, 0, -100, 120, 160);
                    return;
                default:
                    return;
            }
        }
    }

    private void updateLife() {
        // While blinkTimer is positive a hit costs nothing. With bossWarning set no life is lost,
        // but the player still dies and the weapon level drops to 1.
        if (blinkTimer <= 0) {
            if (!bossWarning) {
                lives--;
            }
            alive2 = false;
            weaponLevel = 1;
        }
    }

}
