import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	private String moreGamesUrl = "http://wap.portal.example/?from=game";
	/**
	 * Proportional face, plain style, small size.
	 */
	private final Font font = Font.getFont(64, 0, 8);
	private GameMidlet midlet;
	private GameState currentScene;
	private GameState state;
	private boolean running = true;
	private int menuState = 0;
	private int tickCount = 0;
	private int elapsed = 0;
	private int stateCounter = 0;
	private int selection = -1;
	private Image splashImage = null;
	private Image loadingImage;
	private Image loadingTextImage;
	private boolean stageReady;
	private Image[] digitImagesHigh;
	private Image[] digitImages;
	private int menuIndex;
	private boolean musicOn;
	private boolean soundOn;
	private boolean vibrationOn;
	private boolean confirmShown;
	private boolean helpShown;
	private Image menu1Image;
	private Image menu2Image;
	private Image menuBgImage;
	private boolean shopShown;
	private boolean aboutShown;
	private int coins;
	private int startLives;
	private int startBombs;
	private int startWeaponLevel;
	private int startWeaponPower;
	private Image hudImage;
	private Image hudBarImage;
	private Image weaponImage;
	private Image victoryImage2;
	private Image victoryImage;
	private Image resultBgImage;
	private Image ratingImage;
	Image effectImage1;
	Image effectImage2;
	Image effectImage3;
	private Image playerImage0;
	private Image playerImage1;
	private Image playerImage2;
	private Image playerImage3;
	private Image playerImage4;
	private Image shopBgImage;
	private Image continueImage;
	private Image arrowImage1;
	private Image arrowImage2;
	private static Image effectSheet;
	private static Image effectSheetMask;
	private static Image stageImage;
	private static Image spriteImage1;
	private static Image spriteImage2;
	private static Image spriteImage3;
	private static Image spriteImage4;
	private static Image spriteImage5;
	private static Image spriteImage6;
	private static Image spriteImage7;
	private static Image[] sharedImages = new Image[4];
	private static Image frameSheet;
	private static Image spriteImage8;
	private static Image spriteImage9;
	private static Image spriteImage10;
	private int playerX;
	private int playerY;
	private boolean bulletsActive;
	private boolean playerAlive;
	private int shotTimer;
	private int fireInterval;
	private int lives;
	private int bombs;
	private int score;
	private int blinkTimer;
	private int weaponLevel;
	private int weaponPower;
	private int[] bulletX;
	private int[] bulletDx;
	private int[] bulletDy;
	private boolean[] bulletActive;
	private int scrollY;
	private boolean key1Held;
	private boolean key2Held;
	private boolean key3Held;
	private boolean key4Held;
	private static Image[] frameImages = new Image[9];
	private static Image[] frameMaskImages = new Image[9];
	private static Image spriteImage11;
	private static Image spriteImage12;
	private boolean[] enemyActive;
	private int[] enemyType;
	private int[] enemyX;
	private int[] enemyY;
	private int[] enemyWidth;
	private int[] enemyHeight;
	private int[] enemyTimer;
	private int[] bulletOwner;
	private Image[] enemyImages;
	private boolean[] coinActive;
	private boolean[] itemActive;
	private static Image itemImage;
	private int[] itemType;
	private int[] itemX;
	private int[] itemY;
	private int[] itemDirection;
	private int[] itemDx;
	private int[] itemDy;
	private int[] itemStepTimer;
	private static Image spriteImage13;
	private int loadingTicks;
	private int menuTicks;
	private int stageNumber;
	private boolean bossActive;
	private int waveIndex;
	private boolean allClear;
	private boolean exitPrompt;
	private boolean gameOver;
	boolean alive;
	private int cheatFlashTimer;
	private boolean droppriport;
	private int savedState;
	private Image coverImage;
	private Image characterImage;
	private Image shopImage;
	private Image selectImage;
	private Image shopArrowImage;
	private int clearBonus;
	private int killBonus;
	private int lifeBonus;
	private int totalBonus;
	private int bonusStep;
	private int tutorialTicks;
	private Image hintImage;
	private int stageProgress;
	private boolean restartPending;
	private boolean tutorialActive;
	private boolean aboutVisible;
	private Image resultDigitImage;
	private Image effectImage8;
	private Image effectImage9;
	Image effectImage4;
	Image effectImage5;
	Image effectImage6;
	Image effectImage7;

	/**
	 * Bullets default to moving straight up 24 pixels per tick.
	 */
	private void resetArrays() {
		for (int i = 0; i < bulletX.length; i++) {
			bulletDx[i] = 0;
			bulletDy[i] = -24;
		}
		// Only the first 20 owner slots are reset, the same count resetStage uses.
		for (int i = 0; i < 20; i++) {
			bulletOwner[i] = 99;
		}
	}

	/**
	 * Loads or frees the images for the new state before storing it, so the loop never sees the
	 * state before its images exist.
	 */
	private void setState(int state) {
		switch (state) {
		case 2:
			coverImage = null;
			characterImage = null;
			stageImage = null;
			clearStageImages();
			effectImage8 = null;
			effectImage9 = null;
			effectImage1 = null;
			effectImage2 = null;
			effectImage3 = null;
			effectImage4 = null;
			effectImage5 = null;
			effectImage6 = null;
			effectImage7 = null;
			// The mask is freed only once its sheet is gone.
			if (effectSheet == null) {
				effectSheetMask = null;
			}
			// the shared images are only freed once no sprite needs them
			if (spriteImage6 == null && spriteImage7 == null && spriteImage1 == null && spriteImage2 == null
					&& spriteImage3 == null && spriteImage4 == null && spriteImage5 == null && spriteImage11 == null
					&& spriteImage8 == null && spriteImage9 == null && spriteImage10 == null && spriteImage12 == null
					&& spriteImage13 == null) {
				for (int i = 0; i < 4; i++) {
					sharedImages[i] = null;
				}
			}
			// Frame masks are freed only for frames whose image is already gone; slot 0 is never
			// touched.
			if (frameSheet == null) {
				for (int i = 1; i < 9; i++) {
					if (frameImages[i] == null) {
						frameMaskImages[i] = null;
					}
				}
			}
			for (int i = 0; i < 8; i++) {
				enemyImages[i] = null;
			}
			itemImage = null;
			weaponImage = null;
			stageImage = null;
			hudImage = null;
			hudBarImage = null;
			hintImage = null;
			itemImage = null;
			playerImage0 = null;
			playerImage1 = null;
			playerImage2 = null;
			playerImage3 = null;
			playerImage4 = null;
			shopImage = null;
			selectImage = null;
			shopArrowImage = null;
			shopBgImage = null;
			// Collect the freed stage images before loading the menu images, so both sets never
			// have to fit in memory at once.
			System.gc();
			if (menuBgImage == null) {
				menuBgImage = loadImage("/menubj.png");
			}
			if (menu1Image == null) {
				menu1Image = loadImage("/menu1.png");
			}
			if (menu2Image == null) {
				menu2Image = loadImage("/menu2.png");
			}
			if (arrowImage1 == null) {
				arrowImage1 = loadImage("/jiantou1.png");
			}
			if (arrowImage2 == null) {
				arrowImage2 = loadImage("/jiantou2.png");
			}
			if (continueImage == null) {
				continueImage = loadImage("/kaishijixu.png");
			}
			// Files 0 to 5 go here and 6 to 11 into digitImagesHigh, so digitImagesHigh[0] is
			// /6.png.
			if (digitImages == null) {
				digitImages = new Image[6];
				for (int i = 0; i < 6; i++) {
					digitImages[i] = loadImage("/" + i + ".png");
				}
			}
			if (digitImagesHigh == null) {
				digitImagesHigh = new Image[6];
				int i = 6;
				int index = 0;
				while (i < 12) {
					digitImagesHigh[index] = loadImage("/" + i + ".png");
					i++;
					index++;
				}
			}
			break;
		case 8:
		case 23:
			clearStageImages();
			loadImages();
			break;
		case 12:
			if (resultDigitImage == null) {
				resultDigitImage = loadImage("/guoguannum.png");
			}
			if (resultBgImage == null) {
				resultBgImage = loadImage("/guoguanbeijing.png");
			}
			if (ratingImage == null) {
				ratingImage = loadImage("/pingjia.png");
			}
			if (victoryImage == null) {
				victoryImage = loadImage("/shengli.png");
			}
			if (victoryImage2 == null) {
				victoryImage2 = loadImage("/shengli1.png");
			}
			break;
		case 20:
			if (coverImage == null) {
				coverImage = loadImage("/fengmian.png");
			}
			if (characterImage == null) {
				characterImage = loadImage("/renyi.png");
			}
			break;
		case 21:
			// Menu images are freed before the shop images load; setState(2) reloads them because
			// they are null.
			releaseMenuImages();
			System.gc();
			if (itemImage == null) {
				itemImage = loadImage("/item.png");
			}
			if (playerImage0 == null) {
				playerImage0 = loadImage("/p0.png");
			}
			if (playerImage1 == null) {
				playerImage1 = loadImage("/p1.png");
			}
			if (playerImage2 == null) {
				playerImage2 = loadImage("/p2.png");
			}
			if (playerImage3 == null) {
				playerImage3 = loadImage("/p3.png");
			}
			if (playerImage4 == null) {
				playerImage4 = loadImage("/p4.png");
			}
			if (shopImage == null) {
				shopImage = loadImage("/shangdian.png");
			}
			if (selectImage == null) {
				selectImage = loadImage("/xuanze.png");
			}
			if (shopArrowImage == null) {
				shopArrowImage = loadImage("/jiantou.png");
			}
			if (shopBgImage == null) {
				shopBgImage = loadImage("/shangdianbeijing.png");
			}
			break;
		case 22:
			stageReady = false;
			resetRun();
			break;
		case 24:
			releaseMenuImages();
			System.gc();
			break;
		default:
			break;
		}
		menuState = state;
	}

	/**
	 * Frame loop of at most one frame per 25 ms, about 40 per second; a frame that takes longer
	 * gets no sleep and the next starts at once.
	 */
	public final void run() {
		while (alive) {
			long startTime = System.currentTimeMillis();
			Thread.yield();
			if (running) {
				switch (menuState) {
				case 2:
					menuTicks++;
					break;
				case 8:
					if (aboutVisible) {
						runImpl();
					}
					break;
				case 10:
					if (cheatFlashTimer > 0)
						cheatFlashTimer--;
					break;
				case 14:
					// stage intro: load the stage picture, then start playing
					loadingTicks++;
					if (loadingTicks > 0 && loadingTicks <= 60) {
						loadStageImage();
					}
					// On tick 61 the loading pictures are dropped and the stage is reset;
					// aboutVisible is cleared, so state 8 runs no game logic until it is set
					// again.
					if (loadingTicks > 60) {
						loadingImage = null;
						loadingTextImage = null;
						resetStage();
						setState(8);
						aboutVisible = false;
					}
					break;
				case 23:
					if (aboutVisible) {
						tickCount++;
						if (scrollY == 319) {
							scrollY = 0;
						} else {
							scrollY++;
						}
						updateGame();
						movePlayer();
						if (tutorialActive) {
							runScript();
							updateSprites();
							fireBullets();
							updateDialogs();
							if (tutorialTicks == 71) {
								clearBonus = randomInt(100, 200);
								killBonus += randomInt(0, 50);
								bonusStep = 0;
								totalBonus = killBonus + clearBonus + lifeBonus;
								coins = 100;
								stageProgress = 1;
								stageNumber = 1;
								tickCount = 0;
								bombs = startBombs;
								restartPending = true;
								tutorialTicks = 0;
							}
						}
						// Losing the last life restarts from stage 1 with the starting bomb count.
						if (lives == 0) {
							stageProgress = 1;
							stageNumber = 1;
							tickCount = 0;
							bombs = startBombs;
							restartPending = true;
							tutorialTicks = 0;
							setState(22);
						}
					}
					break;
				default:
					break;
				}
			}
			repaint();
			serviceRepaints();
			long frameTime = System.currentTimeMillis() - startTime;
			if (frameTime < 25L) {
				try {
					Thread.sleep(25L - frameTime);
				} catch (Exception e) {
				}
			}
		}
		// Runs once alive turns false; the MIDlet is destroyed before it reports itself destroyed.
		try {
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		} catch (Exception e) {
		}
	}

	private void runImpl() {
		tickCount++;
		// the background scrolls over 320 lines
		if (scrollY == 319) {
			scrollY = 0;
		} else {
			scrollY++;
		}

		updateGame();
		movePlayer();
		// The script advances every 30 ticks, about 0.75 s at 25 ms a frame.
		if (tickCount % 30 == 0) {
			runScript();
		}
		updateSprites();
		fireBullets();
		updateDialogs();

		// once the stage is cleared the waiting boss enters, only once
		if (allClear && state == null && !gameOver) {
			if (!exitPrompt) {
				state = currentScene;
				currentScene = null;
			}
			exitPrompt = true;
		}
		// The boss is dropped once its age reaches 40.
		if (state != null && state.age >= 40) {
			state = null;
		}

		if (allClear && state != null) {
			if (state.cooldown > 0)
				state.cooldown--;
			state.update();
			// frame cycles 0 to frameLimit inclusive, then wraps to 0.
			if (state.looping) {
				if (state.frame == state.frameLimit)
					state.frame = 0;
				else
					state.frame++;
			}
			// Each stage picks animations by frame windows; frames between the windows keep the
			// last animation set. Only stage 4 includes frame 0.
			switch (stageNumber) {
			case 1:
				if (state.frame > 0 && state.frame < 20)
					state.setAnimation(0);
				else if (state.frame >= 60 && state.frame < 80)
					state.setAnimation(1);
				else if (state.frame >= 100 && state.frame < 120)
					state.setAnimation(2);
				break;
			case 2:
				if (state.frame > 0 && state.frame < 40 && state.frame % 2 == 0)
					state.setAnimation(3);
				else if (state.frame >= 60 && state.frame < 80
						&& state.frame % 3 == 0)
					state.setAnimation(4);
				else if (state.frame >= 120 && state.frame < 180)
					state.setAnimation(5);
				break;
			case 3:
				if (state.frame > 0 && state.frame < 60)
					state.setAnimation(6);
				else if (state.frame >= 80 && state.frame < 140)
					state.setAnimation(7);
				else if (state.frame >= 150 && state.frame < 200)
					state.setAnimation(8);
				break;
			case 4:
				if (state.frame >= 0 && state.frame < 20)
					state.setAnimation(9);
				else if (state.frame >= 40 && state.frame < 100)
					state.setAnimation(10);
				else if (state.frame >= 120 && state.frame < 180)
					state.setAnimation(11);
				else if (state.frame >= 200 && state.frame < 260)
					state.setAnimation(11);
				else if (state.frame >= 280 && state.frame < 360)
					state.setAnimation(10);
				break;
			default:
				break;
			}
			if (state.lifeTime < 0)
				state.expire();
		}

		if (allClear && state != null && !state.pauseString) {
			switch (stageNumber) {
			case 1:
				if (state.frame == 100)
					spawnWave(6);
				break;
			case 2:
				if (state.frame == 100 || state.frame == 200)
					spawnWave(6);
				break;
			// Fires on frames 1, 71, 141 and so on.
			case 3:
				if (state.frame % 70 == 1)
					spawnWave(9);
				break;
			default:
				break;
			}
		}

		// items drift in a circle, stepping through the keypad directions
		for (int i = 0; i < itemActive.length; i++) {
			if (itemActive[i] && tickCount % 2 == 0 && itemStepTimer[i] >= 0) {
				itemStepTimer[i]--;
				switch (itemDirection[i]) {
				case 1:
					itemDx[i] = -2;
					itemDy[i] = 2;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 2;
						itemStepTimer[i] = 4;
					}
					break;
				case 2:
					itemDx[i] = 0;
					itemDy[i] = 3;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 3;
						itemStepTimer[i] = 4;
					}
					break;
				case 3:
					itemDx[i] = 2;
					itemDy[i] = 2;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 6;
						itemStepTimer[i] = 4;
					}
					break;
				case 4:
					itemDx[i] = -3;
					itemDy[i] = 0;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 1;
						itemStepTimer[i] = 4;
					}
					break;
				case 6:
					itemDx[i] = 3;
					itemDy[i] = 0;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 9;
						itemStepTimer[i] = 4;
					}
					break;
				case 7:
					itemDx[i] = -2;
					itemDy[i] = -2;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 4;
						itemStepTimer[i] = 4;
					}
					break;
				case 8:
					itemDx[i] = 0;
					itemDy[i] = -3;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 7;
						itemStepTimer[i] = 4;
					}
					break;
				case 9:
					itemDx[i] = 2;
					itemDy[i] = -2;
					if (itemStepTimer[i] == 0) {
						itemDirection[i] = 8;
						itemStepTimer[i] = 4;
					}
					break;
				default:
					break;
				}

				itemX[i] += itemDx[i];
				itemY[i] += itemDy[i];
				// An extra pixel down every fourth tick makes the circle drift down the screen.
				if (tickCount % 4 == 0)
					itemY[i]++;
			}
		}
		for (int i = 0; i < itemActive.length; i++) {
			// Pickup box is 21 pixels either side horizontally and 12 vertically.
			if (playerAlive && itemActive[i] && Math.abs(playerX - itemX[i]) <= 21
					&& Math.abs(playerY - itemY[i]) <= 12) {
				fireWeapon(itemType[i]);
				blinkTimer = 30;
				itemActive[i] = false;
			}
			// Items are dropped once they pass y 330, collected or not.
			if (itemY[i] >= 330)
				itemActive[i] = false;
		}
		for (int i = 0; i < 20; i++) {
			// Enemy types 0, 3 and 7 never hurt on contact; the others hit within half their size
			// plus 4 by 6 pixels.
			if (enemyType[i] != 0 && enemyType[i] != 3 && enemyType[i] != 7 && enemyActive[i] && playerAlive
					&& Math.abs(enemyX[i] - playerX) <= enemyWidth[i] / 2 + 4
					&& Math.abs(enemyY[i] - playerY) <= enemyHeight[i] / 2 + 6) {
				updateLife();
			}
		}
		// The boss hits within a 27 pixel square around its centre.
		if (state != null && state.alive && playerAlive && Math.abs(state.x - playerX) <= 27
				&& Math.abs(state.y - playerY) <= 27) {
			updateLife();
		}

		// elapsed counts down to 0 before the result screen; it stays at 0, so this fires on the
		// first game-over tick if it was never set.
		if (gameOver) {
			if (elapsed > 0)
				elapsed--;
			if (elapsed == 0) {
				// Stages 1 to 3 go to the result screen; later stages go to state 13 with no
				// bonus.
				if (stageNumber < 4) {
					clearBonus = randomInt(100, 200);
					killBonus += randomInt(0, 50);
					// Example: startLives 3 and lives 2 give 150 minus 40 minus a random part, so
					// 110 less up to 40.
					lifeBonus = startLives * 50 - lives * 20 - randomInt(0, 40);
					bonusStep = 0;
					totalBonus = killBonus + clearBonus + lifeBonus;
					// Integer division: a total of 455 adds 45 coins.
					coins += totalBonus / 10;
					setState(12);
				} else {
					setState(13);
				}
				stageImage = null;
			}
		}
	}

	private void clearFlags() {
		key1Held = false;
		key2Held = false;
		key3Held = false;
		key4Held = false;
	}

	public final void hideNotify() {
		// savedState is only overwritten while it holds 888, so a second hide before it is reset
		// keeps the state saved by the first one.
		if (savedState == 888) {
			savedState = menuState;
		}
		// 99 matches no case in run(), so while hidden the loop only repaints and no game logic
		// advances.
		menuState = 99;
		// Keys released while the canvas is hidden never reach it, so held flags are cleared here
		// to keep movement from sticking.
		clearFlags();
	}

	public final void showNotify() {
	}

	private void releaseMenuImages() {
		menuBgImage = null;
		menu1Image = null;
		menu2Image = null;
		arrowImage1 = null;
		arrowImage2 = null;
		continueImage = null;
		digitImages = null;
		digitImagesHigh = null;
	}

	private void loadStageImage() {
		try {
			if (stageImage == null)
				stageImage = Image.createImage("/stage" + stageNumber + ".png");
		} catch (Exception localException) {
		}
	}

	private void startNewGame() {
		droppriport = true;
		scrollY = 0;
		stageNumber = 1;
		score = 0;
		// Player stats are set before resetStage, which resets only per-stage state.
		lives = startLives;
		bombs = startBombs;
		bulletsActive = true;
		weaponLevel = startWeaponLevel;
		weaponPower = startWeaponPower;
		gameOver = false;
		resetStage();
	}

	private void resetStage() {
		gameOver = false;
		running = true;
		playerAlive = true;
		playerX = 120;
		playerY = 340;
		key1Held = false;
		key2Held = false;
		key3Held = false;
		key4Held = false;
		shotTimer = 0;
		blinkTimer = 60;
		fireInterval = 20;
		bossActive = false;
		waveIndex = 0;
		allClear = false;
		exitPrompt = false;
		state = null;
		// Only created when missing, so a scene already waiting is reused; releaseSprite and the
		// boss hand-off both null it.
		if (currentScene == null) {
			currentScene = new GameState(this);
		}

		// These loop bounds are fixed counts, so the arrays must hold at least 30 bullets, 20
		// enemies, 100 coins and 10 items.
		for (int i = 0; i < 30; i++) {
			bulletActive[i] = false;
		}
		for (int i = 0; i < 20; i++) {
			enemyActive[i] = false;
			enemyType[i] = 0;
			bulletOwner[i] = 99;
			enemyTimer[i] = 99;
		}
		for (int i = 0; i < 100; i++)
			coinActive[i] = false;
		for (int i = 0; i < 10; i++)
			itemActive[i] = false;
	}

	private void releaseSprite() {
		currentScene = null;
		stageImage = null;
	}
}
