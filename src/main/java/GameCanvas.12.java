import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas drawn on fixed 240 by 320 coordinates. Positions are absolute and not scaled
 * to the actual screen size.
 */
public final class GameCanvas extends Canvas implements Runnable {
	// Main game canvas


	private final Font font = Font.getFont(64, 0, 8);

	private GameState state;

	private Image image;

	private String[] lines;

	private boolean dialogOpen;

	private boolean canUpgrade;

	private boolean loaded;

	private int baseY;

	private Image counterIcon;

	private Image explosionImage;

	private int explosionFrame;

	private Image bottomImage;

	private Image backButtonImage;

	private Image confirmButtonImage;

	private static Image cursorImage;

	private static Image bombIconImage;

	private static Image blinkOffImage;

	private static Image blinkOnImage;

	private int playerY;

	private int lives;

	private int baseIndex;

	private int animationTick;

	private boolean bossWarning;

	private int lineHeight;

	private String[] hintTexts;

	private int hintIndex;

	private Image selectorFrame0;

	private Image selectorFrame1;

	private Image selectorFrame2;

	private Image selectorFrame3;

	private Image enemyImageA;

	private Image enemyImageB;

	private Image enemyImageC;

	private Image enemyImageD;

	private Image barImage;

	private Image avatarImage;

	private Image bgImage;

	private Image pickupImageD;

	private Image buttonImageA;

	private Image arrowImage3;

	private Image buttonImageC;

	private Image[] spriteFrames;

	private int[] spriteXs;

	private int[] spriteYs;

	private int[] altSpriteXs;

	private int[] altSpriteYs;

	private int[] spriteWidths;

	private int[] lowerSpriteXs;

	private int[] lowerSpriteYs;

	private int clipHeight;

	private boolean animDone;

	private int lives2;

	private int animTick2;

	private int aimAngle;

	private int aimSpeed;

	private static boolean hardMode = false;

	private int bgSpeed;

	private int bgLayer;

	private boolean busy;

	private int combo2;

	private int blinkTick;

	private boolean explosionActive;

	private boolean musicPlaying;

	private int bonusTimer;

	private boolean fired0;

	private boolean fired1;

	private boolean fired2;

	private boolean fired3;

	private boolean shopLocked;

	private int coins;

	private boolean bossMode;

	private boolean creditsVisible;

	private boolean aboutVisible;

	private String[] dialogLines;

	private static final StringBuffer nameBuffer = new StringBuffer("");

	private void drawStageScreen(Graphics graphics) {
		// Render the stage screen: background, panels, hint text and the animated stage path
		graphics.setColor(14807286);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(257448080);
		graphics.fillRect(0, 320 - barImage.getHeight() + 15, 240, barImage.getHeight() - 15);
		graphics.drawImage(enemyImageC, 0, 0, 0);
		graphics.drawImage(bgImage, 0, enemyImageB.getHeight() + 40, 0);
		if (aimAngle == 0) {
			// All five frames are placed using selectorFrame0's width, so they must share that
			// width to line up.
			graphics.drawImage(selectorFrame0, 240 - selectorFrame0.getWidth(),
					(enemyImageC.getHeight() >> 1) + 25, 0);
		} else if (aimAngle == 1) {
			graphics.drawImage(selectorFrame1, 240 - selectorFrame0.getWidth(),
					(enemyImageC.getHeight() >> 1) + 25, 0);
		} else if (aimAngle == 2) {
			graphics.drawImage(selectorFrame2, 240 - selectorFrame0.getWidth(),
					(enemyImageC.getHeight() >> 1) + 25, 0);
		} else if (aimAngle == 3) {
			graphics.drawImage(selectorFrame3, 240 - selectorFrame0.getWidth(),
					(enemyImageC.getHeight() >> 1) + 25, 0);
		} else if (aimAngle == 4) {
			graphics.drawImage(enemyImageA, 240 - selectorFrame0.getWidth(), (enemyImageC.getHeight() >> 1) + 25, 0);
		}
		// -1 gives white, because only the low 24 bits of the color are used.
		graphics.setColor(-1);
		graphics.drawString(new StringBuffer().append("").append(nameBuffer.toString()).toString(),
				bgImage.getWidth() / 3 - 8, enemyImageB.getHeight() + 48, 0);
		graphics.drawImage(enemyImageB, 0, 0, 0);
		graphics.drawImage(pickupImageD, (enemyImageC.getWidth() >> 1) - 4,
				(enemyImageC.getHeight() >> 1) + 2, 0);
		graphics.drawImage(buttonImageA, (enemyImageC.getWidth() >> 1) + 3,
				(enemyImageC.getHeight() >> 1) + 49, 0);
		graphics.drawImage(pickupImageD, enemyImageC.getWidth() / 3 + 1,
				(enemyImageC.getHeight() >> 1) + 41, 0);
		graphics.drawImage(pickupImageD, enemyImageC.getWidth() / 8, (enemyImageC.getHeight() >> 1) + 42, 0);
		graphics.drawImage(pickupImageD, enemyImageC.getWidth() / 5, (enemyImageC.getHeight() >> 1) + 15, 0);
		graphics.drawImage(buttonImageC, enemyImageC.getWidth() >> 1,
				(enemyImageC.getHeight() >> 1) + 77, 0);
		// Each later stage covers one more waypoint with buttonImageC, so markers accumulate:
		// stage 1 covers one waypoint and stage 4 covers four.
		switch (aimAngle) {
			case 1:
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) + 3,
						(enemyImageC.getHeight() >> 1) + 49, 0);
				break;
			case 2:
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) + 3,
						(enemyImageC.getHeight() >> 1) + 49, 0);
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) - 4,
						(enemyImageC.getHeight() >> 1) + 2, 0);
				break;
			case 3:
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) + 3,
						(enemyImageC.getHeight() >> 1) + 49, 0);
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) - 4,
						(enemyImageC.getHeight() >> 1) + 2, 0);
				graphics.drawImage(buttonImageC, enemyImageC.getWidth() / 5,
						(enemyImageC.getHeight() >> 1) + 15, 0);
				break;
			case 4:
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) + 3,
						(enemyImageC.getHeight() >> 1) + 49, 0);
				graphics.drawImage(buttonImageC, (enemyImageC.getWidth() >> 1) - 4,
						(enemyImageC.getHeight() >> 1) + 2, 0);
				graphics.drawImage(buttonImageC, enemyImageC.getWidth() / 5,
						(enemyImageC.getHeight() >> 1) + 15, 0);
				graphics.drawImage(buttonImageC, enemyImageC.getWidth() / 3 + 1,
						(enemyImageC.getHeight() >> 1) + 41, 0);
				break;
		}
		// aimSpeed cycles 0, 1, 2 once per paint, and the arrow below is drawn only on 1, which is
		// one paint in three.
		aimSpeed = ++aimSpeed > 2 ? 0 : aimSpeed;
		if (!musicPlaying) {
			if (aimAngle == 0) {
				if (hintIndex == 3) {
					graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
					// hintTexts is read at fixed indices up to 7, so it needs at least eight
					// entries.
					lines = this.wrapText(hintTexts[3], 130);
					for (int i = 0; i < lines.length; ++i) {
						this.drawText(graphics, lines[i], 70 + avatarImage.getWidth() - 10,
								320 - barImage.getHeight() + 22 + i * lineHeight, 16777215, 17);
					}
					graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(), 0);
				} else {
					graphics.drawImage(barImage, 240 - barImage.getWidth(), 320 - barImage.getHeight(), 0);
					// hintIndex is used directly as an index here and must stay within hintTexts.
					lines = this.wrapText(hintTexts[hintIndex], 130);
					for (int i = 0; i < lines.length; ++i) {
						this.drawText(graphics, lines[i], 70, 320 - barImage.getHeight() + 20 + i * lineHeight,
								16777215, 17);
					}
					if (aimSpeed == 1) {
						graphics.drawImage(arrowImage3,
								240 - barImage.getWidth() - arrowImage3.getWidth() + 15,
								320 - barImage.getHeight() + 25 + 15, 0);
					}
				}
			}
		} else if (aimAngle == 0) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[3], 240 - barImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - barImage.getHeight() + 25 + i * lineHeight, 16777215, 17);
			}
			if (hardMode) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(), 0);
			}
		} else if (aimAngle == 1) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[4], 240 - barImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - barImage.getHeight() + 25 + i * lineHeight, 16777215, 17);
			}
			if (hardMode) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		} else if (aimAngle == 2) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[5], 240 - barImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - barImage.getHeight() + 25 + i * lineHeight, 16777215, 17);
			}
			if (hardMode) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		} else if (aimAngle == 3) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[6], 240 - barImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - barImage.getHeight() + 25 + i * lineHeight, 16777215, 17);
			}
			if (hardMode) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		} else if (aimAngle == 4) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[7], 240 - barImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - barImage.getHeight() + 25 + i * lineHeight, 16777215, 17);
			}
			if (hardMode) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		}
		// Segment count per stage is 3, 6, 12, 6, 9 for aimAngle 0 to 4. Any other value leaves
		// lives2 as it was on the last paint.
		switch (aimAngle) {
			case 0:
				lives2 = 3;
				break;
			case 1:
				lives2 = 6;
				break;
			case 2:
				lives2 = 12;
				break;
			case 3:
				lives2 = 6;
				break;
			case 4:
				lives2 = 9;
				break;
		}
		// animTick2 advances once per paint, and every 20 paints reveal one more path segment.
		// When the step count equals lives2 it restarts from 0, so a stage loops every 20 * lives2
		// paints, e.g. 240 paints for stage 2.
		if (animTick2 / 20 == lives2) {
			animDone = true;
			animTick2 = 0;
			animDone = false;
		}
		if (!animDone) {
			++animTick2;
		}
		if (aimAngle == 0) {
			if (!animDone) {
				// The clip grows with each step. At animTick2 40 (step 2) it starts at y 181 and
				// is 8 wide and 15 tall.
				graphics.setClip(120, 191 - animTick2 / 20 * 5, animTick2 / 20 + 6,
						5 * animTick2 / 20 + 5);
			}
			// spriteFrames and the lower arrays need 12 entries, the alt arrays 6, and spriteXs
			// and spriteYs 3, matching the largest counts drawn below.
			for (int i = 0; i < lives2; ++i) {
				graphics.drawImage(spriteFrames[i], spriteXs[i], spriteYs[i], 0);
			}
			// Restores the full-screen clip so later drawing is not cut to the reveal rectangle.
			graphics.setClip(0, 0, 240, 320);
		} else {
			if (aimAngle == 1) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(spriteFrames[i], spriteXs[i], spriteYs[i], 0);
				}
				if (!animDone) {
					// animTick2 / 20 can equal lives2 on the paint before the reset, so these
					// lookups index up to lives2 itself.
					graphics.setClip(altSpriteXs[animTick2 / 20],
							altSpriteYs[animTick2 / 20] - 1,
							altSpriteXs[animTick2 / 20] + spriteWidths[animTick2 / 20],
							altSpriteYs[animTick2 / 20] + clipHeight);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(spriteFrames[i], altSpriteXs[i] - 1,
							altSpriteYs[i], 0);
				}
				graphics.setClip(0, 0, 240, 320);
			} else if (aimAngle == 2) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(spriteFrames[i], spriteXs[i], spriteYs[i], 0);
				}
				for (int i = 0; i < 6; ++i) {
					graphics.drawImage(spriteFrames[i], altSpriteXs[i], altSpriteYs[i], 0);
				}
				if (!animDone) {
					// Same leftward reveal as stage 4, starting at x 116 with a fixed height of
					// 40.
					graphics.setClip(116 - animTick2 / 20 * 6, 116, 6 + animTick2 / 20 * 6, 40);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(spriteFrames[i], lowerSpriteXs[i], lowerSpriteYs[i], 0);
				}
				graphics.setClip(0, 0, 240, 320);
			} else if (aimAngle == 3) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(spriteFrames[i], spriteXs[i], spriteYs[i], 0);
				}
				for (int i = 0; i < 6; ++i) {
					graphics.drawImage(spriteFrames[i], altSpriteXs[i], altSpriteYs[i] - 1, 0);
				}
				for (int i = 0; i < 12; ++i) {
					graphics.drawImage(spriteFrames[i], lowerSpriteXs[i], lowerSpriteYs[i], 0);
				}
				if (!animDone) {
					graphics.setClip(50, 147, animTick2 / 20 * 6 + enemyImageD.getWidth(),
							animTick2 / 20 + 100);
				}
				for (int i = 0; i < lives2; ++i) {
					// The stage 3 path is computed from the index: 6 pixels right and 1 down per
					// segment, starting at (50, 147).
					graphics.drawImage(spriteFrames[i], 50 + i * 6, i + 147, 0);
				}
				graphics.setClip(0, 0, 240, 320);
			} else if (aimAngle == 4) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(spriteFrames[i], spriteXs[i], spriteYs[i], 0);
				}
				for (int i = 0; i < 6; ++i) {
					graphics.drawImage(spriteFrames[i], altSpriteXs[i], altSpriteYs[i] - 1, 0);
				}
				for (int i = 0; i < 12; ++i) {
					graphics.drawImage(spriteFrames[i], lowerSpriteXs[i], lowerSpriteYs[i], 0);
				}
				for (int i = 0; i < 7; ++i) {
					graphics.drawImage(spriteFrames[i], 50 + i * 6, i + 147, 0);
				}
				if (!animDone) {
					// The stage 4 path runs leftward from x 80 in 6-pixel steps, so the clip's
					// left edge moves left as it widens. At step 3 it spans x 62 to 86.
					graphics.setClip(80 - animTick2 / 20 * 6, 174, 6 + animTick2 / 20 * 6, 10);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(spriteFrames[i], 80 - i * 6, 174, 0);
				}
				graphics.setClip(0, 0, 240, 320);
			}
		}
		graphics.drawImage(backButtonImage, 240 - backButtonImage.getWidth(),
				320 - backButtonImage.getHeight(), 0);
	}

	private void drawTrainingHud(Graphics graphics) {

		// At the checks below blinkTick takes values 1 to 5. The off frame shows at 1, nothing at
		// 2, and the on frame at 3, 4 and 5, then it wraps back to 0.
		blinkTick++;
		// Slots above baseIndex up to baseY show the plain bomb icon, and slots baseIndex down to
		// 1 blink; slot 0 is never drawn. Every slot is offset by blinkOffImage's width, so all
		// three icons need that width to line up.
		for (int p = baseY; p > baseIndex; p--)
			graphics.drawImage(bombIconImage,
					240 - counterIcon.getWidth() + 1 + p * blinkOffImage.getWidth(),
					320 - counterIcon.getHeight() - 2, 36);
		// Anchor 36 is BOTTOM | LEFT, so each icon's bottom sits 2 pixels above the top of the
		// counter icon's area.
		for (int i = baseIndex; i > 0; i--) {
			if (blinkTick < 2)
				graphics.drawImage(blinkOffImage, 240 - counterIcon.getWidth() + i * blinkOffImage.getWidth(),
						320 - counterIcon.getHeight() - 2, 36);
			if (blinkTick > 2)
				graphics.drawImage(blinkOnImage, 240 - counterIcon.getWidth() + i * blinkOffImage.getWidth(),
						320 - counterIcon.getHeight() - 2, 36);
		}

		if (blinkTick > 4)
			blinkTick = 0;

		// The name, lives and cursor panel is drawn only while playerY is above 270.
		if (playerY < 270) {
			graphics.drawImage(bgImage, 0, 320 - enemyImageB.getHeight() - 10, 0);
			// Each 240 * n / 240 expression reduces to n, a position on the 240-pixel-wide layout.
			graphics.drawImage(bottomImage, 240 * 47 / 240, 320 - enemyImageB.getHeight() - 10, 0);
			drawNumber(graphics, String.valueOf(lives), 240 * 54 / 240, 320 - enemyImageB.getHeight() - 10, 0);

			graphics.setColor(0xffffff);
			graphics.drawString(new StringBuffer().append("").append(nameBuffer.toString()).toString(),
					240 * 25 / 240, 320 - enemyImageB.getHeight(), 0);

			boolean pf = bossWarning;
			graphics.drawImage(cursorImage, 240 * 35 / 240, 320 - enemyImageB.getHeight() - 2, 36);

		}

		// 爆炸
		if (baseIndex < baseY && explosionActive) {
			// The second pass reveals the explosion in 13 equal columns, one more per 40 ticks of
			// animationTick. For example, a 130-pixel-wide image at frame 3 shows 30 pixels.
			explosionFrame = animationTick / 40;
			graphics.setClip(70 + explosionImage.getWidth() / 2, 290 + explosionImage.getHeight() / 2,
					explosionImage.getWidth(), explosionImage.getHeight());
			graphics.drawImage(explosionImage, 70 + explosionImage.getWidth() / 2,
					290 + explosionImage.getHeight() / 2 - 240 * 10 / 240, 0);
			graphics.setClip(70 + explosionImage.getWidth() / 2,
					290 + explosionImage.getHeight() - 240 * 10 / 240,
					explosionImage.getWidth() / 13 * explosionFrame, explosionImage.getHeight() / 2);
			graphics.drawImage(explosionImage, 70 + explosionImage.getWidth() / 2,
					290 + explosionImage.getHeight() - 240 * 10 / 240, 0);
			graphics.setClip(0, 0, 240, 320);
			// The flag is cleared after one draw, so the explosion stays on screen only if it is
			// set again before each paint.
			explosionActive = false;
		}

		// 标题
		graphics.setColor(255, 255, 255);
		// Anchor 24 is TOP | RIGHT, so the title is right-aligned against x 240.
		graphics.drawString("试练场", 240, 0, 24);
	}

	/**
	 * Three modes. Without credits it shows dialogLines[coins]. With credits and the shop unlocked
	 * it consumes one fired flag and draws nothing. Once locked it shows the tutorial or boss
	 * dialog, depending on bossMode.
	 */
	private void drawDialog(Graphics graphics) {

		if (!creditsVisible) {
			// 人物对话
			graphics.setColor(257448080);
			graphics.fillRect(0, 320 - barImage.getHeight() + 15,
					240, barImage.getHeight() - 15);
			graphics.setColor(255, 255, 255);
			// Here aimSpeed alternates between 0 and 1, so the arrow shows every other paint. The
			// boss branch cycles 0 to 2 instead.
			aimSpeed = ++aimSpeed > 1 ? 0 : aimSpeed;
			// dialogLines[coins] is read before the coins <= 6 check, so coins must be a valid
			// index even when nothing else is drawn for it.
			lines = wrapText(dialogLines[coins], 130);
			if (coins <= 6) {
				if (coins == 2 || coins == 11 || coins == 13) {
					graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
					for (int i = 0; i < lines.length; ++i) {
						drawText(graphics, lines[i], 70 + avatarImage.getWidth() - 240 * 10 / 240,
								320 - barImage.getHeight() + 21 + i * lineHeight,
								(255 << 16) + (255 << 8) + 255, 17);
					}

					if (aimSpeed != 1)
						return;

					graphics.drawImage(arrowImage3,
							230,
							320 - barImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
							0);
					return;
				}
				graphics.drawImage(barImage, 240 - barImage.getWidth(), 320 - barImage.getHeight(), 0);
				for (int i = 0; i < lines.length; ++i) {
					drawText(graphics, lines[i], 70, 320 - barImage.getHeight() + 21 + i * lineHeight,
							(255 << 16) + (255 << 8) + 255, 17);
				}

				if (aimSpeed != 1)
					return;

				graphics.drawImage(arrowImage3,
						240 - barImage.getWidth() - arrowImage3.getWidth() + 240 * 15 / 240,
						320 - barImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240, 0);
				return;
			}
		}
		else if (!shopLocked) {
			// Only one pending flag is consumed per paint, in order fired0 to fired3. fired3 is
			// not cleared; it locks this path into the branch below instead.
			if (fired0) {
				combo2 = 1;
				bgSpeed = 0;
				bgLayer = 0;
				fired0 = false;
				busy = false;
			} else if (fired1) {
				combo2 = 2;
				bgSpeed = 0;
				bgLayer = 0;
				fired1 = false;
				busy = false;
			} else if (fired2) {
				combo2 = 3;
				bgSpeed = 0;
				bgLayer = 0;
				fired2 = false;
				busy = false;
			} else if (fired3)
				this.shopLocked = true;
		} else {
			if (!bossMode) {
				// bonusTimer counts paints and is not reset here, so the reset at exactly 100
				// fires once per count.
				++bonusTimer;
				if (bonusTimer == 100) {
					aboutVisible = false;
					coins = 0;
				}

				aimSpeed = ++aimSpeed > 1 ? 0 : aimSpeed;
				switch (coins) {
					case 0:
						graphics.setColor(257448080);
						graphics.fillRect(0, 320 - barImage.getHeight() + 15,
								240, barImage.getHeight() - 15);
						graphics.setColor(16777215);
						graphics.drawImage(barImage, 240 - barImage.getWidth(),
								320 - barImage.getHeight(), 0);
						// Case 0 shows the fixed entry dialogLines[4] rather than indexing by
						// coins.
						lines = this.wrapText(this.dialogLines[4], 130);
						for (int i = 0; i < lines.length; i++) {
							drawText(graphics, lines[i], 5,
									320 - barImage.getHeight() + 21 + i * this.lineHeight,
									16777215, 0);
						}

						if (this.aimSpeed == 1) {
							graphics.drawImage(this.arrowImage3, 240 - this.barImage.getWidth()
									- this.arrowImage3.getWidth() + 240 * 15 / 240,
									320 - this.barImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
									0);
							return;
						}
						break;
					case 1:
						graphics.setColor(257448080);
						graphics.fillRect(0, 320 - barImage.getHeight() + 15,
								240, barImage.getHeight() - 15);
						graphics.setColor(16777215);
						graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);

						if (aimSpeed == 1) {
							graphics.drawImage(arrowImage3, 140, 320 - 10, 0);
						}

						if (bossMode)
							break;
						graphics.drawString("明白", avatarImage.getWidth() + 240 * 3 / 240, 300, 0);
						graphics.drawString("不明白", 240 - 240 * 52 / 240, 300, 0);
						break;

				}

			} else if (bossMode) {
				aimSpeed = ++aimSpeed > 2 ? 0 : aimSpeed;
				// Above 6 the boss branch draws nothing, not even the panel.
				if (coins <= 6) {
					graphics.setColor(257448080);
					graphics.fillRect(
							0, 320 - barImage.getHeight() + 15, 240,
							barImage.getHeight() - 15);
					graphics.setColor(16777215);
					if (coins == 3 || coins == 11 || coins == 13) {
						graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
						lines = wrapText(dialogLines[coins], 130);
						for (int i = 0; i < lines.length; i++) {
							drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
									320 - barImage.getHeight() + 21 + i * this.lineHeight,
									0xffffff, 17);
						}

						if (aimSpeed == 1) {
							graphics.drawImage(arrowImage3,
									230,
									320 - barImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
									0);
						}

					} else {
						graphics.drawImage(barImage, 240 - barImage.getWidth(),
								320 - barImage.getHeight(), 0);
						lines = wrapText(dialogLines[coins], 130);
						for (int i = 0; i < lines.length; i++) {
							drawText(graphics, lines[i], 70,
									320 - barImage.getHeight() + 21 + i * this.lineHeight,
									16777215, 17);
						}

						if (aimSpeed == 1) {
							graphics.drawImage(arrowImage3,
									240 - barImage.getWidth() - arrowImage3.getWidth() + 240 * 15 / 240,
									320 - barImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
									0);
						}
					}
				}
			}
		}
	}
}
