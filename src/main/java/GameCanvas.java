/*
 * Runs a vertical scrolling shooter on a fixed 240 by 320 MIDP canvas. A thread started by the
 * constructor loops in run(), at most one pass per 25 ms: it updates the screen selected by
 * menuState, then forces a synchronous repaint. keyPressed and keyReleased switch screens and set
 * held-key flags, while setState loads and frees each screen's images before it publishes the new
 * menuState. Bullets, enemies, enemy shots and items live in fixed pools of parallel arrays; run()
 * moves and spawns them, but paint resolves bullet and shot hits through updateCombat and
 * checkAndDrawEnemyShots. Settings and progress persist in two record stores, read by the
 * constructor and written by saveData and saveGame, and static accessors at the end expose live
 * canvas state to other classes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// Main gameplay canvas and game loop.
public final class GameCanvas extends Canvas implements Runnable
{

    //wap.portal.example/?from=game";
    //wap.gameportal.example/?from=game";
    //wap.games.example/?from=game";
    //wap.games.example/?from=game";
    //wap.portal.example/?from=game";
    //wap.game-portal.example/?from=game";
    //wap.gameportal.example/?from=game";
    private String homeUrl = "http://portal.example/?from=game";

    /**
     * Small plain proportional font, set on the Graphics at the start of every paint.
     */
    // 默认字体
    /**
     * Proportional face, plain style, small size.
     */
    // Main game canvas
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);


    /**
     * Used only to shut the application down. run() calls destroyApp and notifyDestroyed once
     * alive turns false, and the exit and link screens call them directly.
     */
    private GameMidlet midlet;


    /**
     * Thread that executes run(). It is created and started near the end of the constructor, after
     * every field that run() and paint read has its starting value.
     */
    private Thread gameThread;


    /**
     * Handed out through getRandom. The canvas's own random choices go through randomInt, which
     * draws from random2 instead.
     */
    private Random random;


    /**
     * Boss created by resetStage and held here while the stage's waves play. updatePlay moves it
     * into boss once allClear is set, and releaseStage drops it so that the next resetStage builds
     * a fresh one.
     */
    private GameState waitingBoss;

    // --- Estados do Jogo e Navegação ---
    private GameState boss;


    /**
     * When false, paint replaces every screen with the pause text and run() skips all updates.
     * resetStage sets it back to true.
     */
    private boolean running = true;


    /**
     * Current screen. paint draws 1 intro, 2 main menu, 3 info page, 8 stage play, 10 help, 12
     * stage result, 13 ending, 14 loading, 20 cover, 21 shop, 22 stage map, 23 training, 24 name
     * entry, 99 suspended, 100 ad page, 103 return-to-menu prompt, 105 and 225 the two link
     * dialogs, 116 pause menu and 226 exit prompt. States set through setState get their images
     * first; several are assigned directly.
     */
    private int menuState = 0;


    /**
     * Changed only through nextTick and read through getTickCount; no method of this class updates
     * it otherwise.
     */
    private int bossTicks = 0;

    // 帧计数器
    private int frameCount = 0;


    /**
     * Updates left before the result screen once stageCleared is set. resetResultCountdown sets it
     * to 100 and updatePlay counts it down, so the result follows about 2.5 s later at the 25 ms
     * pace.
     */
    private int resultCountdown = 0;


    /**
     * Text before the '|' of the configuration resource read by loadServerConfig; it stays empty
     * if that read does not happen.
     */
    public static String lastMessage = "";


    /**
     * Text after the '|' of the same resource, with surrounding whitespace trimmed from the whole
     * text first.
     */
    public static String lastHint = "";

    /**
     * Persisted together with soundEnabled in the settings record. drawAdScreen starts a
     * LaunchTask when it is 1 and isPaused is set, and starts stage 1 directly when it is 0 or
     * less; the default here is 2.
     */
    public static int difficulty = 2;

    // 排版时累计的行数
    private int cursorOffset = 0;

    // 高亮行索引
    private int highlightIndex = -1;


    /**
     * Static flag read and cleared by drawAdScreen. Together with difficulty 1 it makes that
     * screen start one LaunchTask thread and save the settings.
     */
    public static boolean isPaused = false;


    /**
     * First value of the settings record. drawAdScreen forces it to true before saving when
     * difficulty is 0 or less.
     */
    private boolean soundEnabled;

    // --- Recursos e Configurações Visuais ---
    private Image adImage = null;


    /**
     * Bar strip revealed by a growing clip on the loading screens. It is dropped at loading tick
     * 61 and reloaded by drawLoading the next time that screen paints.
     */
    private Image loadingBarImage;


    /**
     * Full-screen picture behind the loading bar, loaded and dropped together with
     * loadingBarImage.
     */
    private Image loadingImage;


    /**
     * Output of the most recent wrapText call. Many draw methods overwrite it, so drawAdScreen
     * shows whatever text was wrapped last.
     */
    private String[] lines;


    /**
     * Highest score reached. destroyEnemy raises it after each kill; addScore does not touch it.
     */
    private int bestScore;


    /**
     * Set through setBossBlasting. While it is true and bossBlastTicks is positive, drawGame draws
     * the boss overlay and counts bossBlastTicks down once per paint.
     */
    private boolean bossBlasting;


    /**
     * Paints of boss overlay still to play; resetBossBlastTicks sets it to 40.
     */
    private int bossBlastTicks;


    /**
     * Picture behind the exit and link prompts, loaded from /last.png when one of those screens is
     * first chosen. A failed load leaves it null.
     */
    private Image exitPanelImage;


    /**
     * Tips shown under the loading bar, picked by tipIndex.
     */
    private String[] loadingTips;


    /**
     * Two-step confirmation flag. On the result screen and at the end of training the first
     * confirm press only sets it and the second acts. drawResult also sets it when the tally
     * finishes, and setState(22) clears it.
     */
    private boolean confirmArmed;


    /**
     * True while the main menu shows the prompt to wipe the saved game. The first confirm on the
     * new-game entry sets it when hasSave is true.
     */
    private boolean overwritePrompt;


    /**
     * Set by paint once the wipe prompt has been drawn, so the wipe happens only on a confirm
     * press made while the prompt is visible.
     */
    private boolean overwriteConfirmed;


    /**
     * Whether progress has been saved; the last boolean of the progress record. It is set when a
     * stage is cleared and cleared when the player starts over.
     */
    private boolean hasSave;


    /**
     * Main menu row, 0 to 5, wrapping both ways. Confirm treats the rows as new game, link prompt,
     * shop, help, info page and exit, in that order.
     */
    private int menuEntry;


    /**
     * Highlighted menu row pictures, /6.png to /11.png. releaseMenuImages drops them and
     * setState(2) reloads them.
     */
    private Image[] menuItemImagesHigh;


    /**
     * Plain menu row pictures, /0.png to /5.png. paint takes the row pitch from entry 0.
     */
    private Image[] menuItemImages;


    /**
     * Height of the first plain menu picture, recomputed on every main-menu paint and used to
     * space both rows and pointer.
     */
    private int menuRowHeight;


    /**
     * Offset cycling 0, 1, 2 once per main-menu paint, which makes the pointer and arrow jiggle
     * sideways by a couple of pixels.
     */
    private int cursorX;


    /**
     * item0Selected to item5Selected mark which menu rows are drawn with their highlighted
     * picture. paint maintains them from menuEntry.
     */
    private boolean item0Selected;


    private boolean item1Selected;


    private boolean item2Selected;


    private boolean item3Selected;


    private boolean item5Selected;


    /**
     * True once the new-game row has been confirmed. The pointer then moves between the two
     * sub-entries, and up and down change subMenuEntry instead of menuEntry.
     */
    private boolean subMenuOpen;


    /**
     * Set by paint after it has drawn the submenu, so a confirm press acts on subMenuEntry only
     * when the submenu was already on screen.
     */
    private boolean dialogOpen;


    private boolean item4Selected;


    /**
     * Sub-entry 0 or 1 of the new-game submenu: 0 starts a new game, 1 continues to the stage map.
     */
    private int subMenuEntry;


    /**
     * Corner decorations of the main menu. menu1Image sits bottom right, menu2Image top left, and
     * menu2Image's height sets where the rows begin.
     */
    private Image menu1Image;


    private Image menu2Image;


    /**
     * Main menu background, drawn at the origin before the rows.
     */
    private Image menuBgImage;


    /**
     * Shop item names. drawShop lists them, and keyPressed clamps shopCursor to their count.
     */
    private String[] shopItems;


    /**
     * Prices shown beside each item. The amounts actually taken from money are written out in
     * keyPressed, so a price change has to be made there too.
     */
    private int[] shopPrices;


    /**
     * One description per shop item, drawn at the bottom of the shop. drawShop splits it after 15
     * characters when it judges the text wider than 240 pixels.
     */
    private String[] descriptions;


    /**
     * True while a choice popup, plane colour or weapon type, is open; any up, down or back key
     * clears it.
     */
    private boolean shopPromptShown;


    /**
     * Outcome of the last purchase attempt. drawShop shows the success message or the
     * not-enough-money message from it.
     */
    private boolean purchaseSucceeded;


    /**
     * Set when a bomb or weapon-power purchase is refused because the cap is already reached;
     * drawShop then shows the maxed message.
     */
    private boolean itemMaxed;


    /**
     * Currency for the shop. A cleared stage adds totalBonus / 10, and the end of training sets it
     * to 100.
     */
    private int money;


    /**
     * Lives given at the start of each stage. It starts at 4, grows by one per purchase and is
     * persisted in the progress record.
     */
    private int startLives;


    /**
     * Bombs given at each stage start and on every respawn, capped at 7 by the shop. updateGame
     * and the HUD also treat it as the bomb capacity that absorbed shots refill towards.
     */
    private int startBombs;


    /**
     * Weapon type 0 to 2 applied by startNewGame, chosen in the shop.
     */
    private int startWeaponType;


    /**
     * Weapon level applied by startNewGame; the shop raises it to at most 3.
     */
    private int startWeaponLevel;


    /**
     * Panel in the bottom-right corner behind the money figure. Its width and height also position
     * the bomb icons.
     */
    private Image moneyPanelImage;


    /**
     * Gauge picture drawn twice: once whole, then clipped to show how far bombCharge has filled.
     */
    private Image gaugeImage;


    /**
     * Number of thirteenths of the gauge width revealed, recomputed as bombCharge / 40 each time
     * the gauge is drawn.
     */
    private int gaugeFill;


    /**
     * Picture drawn between the head panel and the lives count in the training HUD.
     */
    private Image livesXImage;


    /**
     * Title picture of the result screen, drawn at titleY as it slides down to 20.
     */
    private Image shengli1Image;


    /**
     * Second result picture, drawn at subtitleY as it slides down three pixels per paint.
     */
    private Image shengliImage;


    /**
     * Result screen background, drawn first at the origin.
     */
    private Image guoguanBgImage;


    /**
     * Labels drawn to the left of the result rows.
     */
    private Image ratingImage;


    /**
     * bossHpImage0 to bossHpImage2 are loaded with the play images and freed by setState(2).
     */
    Image bossHpImage0;


    Image bossHpImage1;


    Image bossHpImage2;


    /**
     * playerImage0 to playerImage4 are the five plane colours shown in the shop popup, loaded when
     * the shop opens.
     */
    private Image playerImage0;


    private Image playerImage1;


    private Image playerImage2;


    private Image playerImage3;


    private Image playerImage4;


    /**
     * Loaded once by the constructor and never freed, since most screens draw it.
     */
    private Image backButtonImage;


    /**
     * Loaded once by the constructor and kept, like backButtonImage.
     */
    private Image confirmButtonImage;


    /**
     * Progress of the result tally, 0 to 30: 1 to 9 roll in the clear bonus, 10 to 19 the kill
     * bonus and 20 to 29 the life bonus.
     */
    private int tallyPhase;


    private int powerLevel;


    private int cannonLevel;


    private int cannonLives;


    private int bombDamage;


    /**
     * Press counter, 0 or 1, for the bomb purchase; the purchase is attempted when it becomes 1.
     */
    private int bombStep;


    /**
     * Press counter, 0 to 2, for weapon type: 1 opens the choice popup and 2 buys the choice.
     */
    private int weaponStep;


    /**
     * Popup frame drawn at (40, 110) for every shop message and choice.
     */
    private Image shopPopupImage;


    /**
     * Plane colour 0 to 4 bought in the shop. It selects the /p<n>.png ship image, and the
     * constructor sets it to 0 because it is not saved.
     */
    private int selectedPlane;


    /**
     * Continue picture drawn beside the first menu row while the submenu is open; its height
     * spaces the two sub-entries.
     */
    private Image continueImage;


    /**
     * Pointer drawn left of the selected menu row. Its width also offsets every row picture to the
     * right.
     */
    private Image menuPointerImage;


    /**
     * Paired by index with burstDy, and both have 40 entries. Each pair lies on a ring of radius
     * about 10: entry 0 is (10, 0), 8 is (0, -10), 16 is (-10, 0), 24 is (0, 10), and 32 returns
     * to (10, 0). Entries 32 to 39 therefore repeat entries 0 to 7.
     */
    private final int[] burstDx = new int[]{10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9,
            -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};


    private final int[] burstDy = new int[]{0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0,
            2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};

    /**
     * bossWidths, bossHeights, hitRangeX and hitRangeY each have five entries with zero at index 0,
     * and they must stay the same length.
     */
    private final int[] bossWidths = new int[]{0, 88, 179, 97, 247};

    private final int[] bossHeights = new int[]{0, 71, 60, 126, 127};

    /**
     * Indexed by stageNumber, like hitRangeY. Every bullet, bomb and laser test against the boss
     * uses these half-sizes, so stageNumber must stay between 0 and 4 while a boss exists.
     */
    private final int[] hitRangeX = new int[]{0, 27, 89, 16, 123};


    /**
     * Half-height of the boss hit box per stage. With stage 4's value of 3, a shot must pass
     * within 3 pixels of the boss's y to hit it.
     */
    private final int[] hitRangeY = new int[]{0, 27, 13, 30, 3};


    /**
     * Arrow drawn right of the selected menu row or sub-entry.
     */
    private Image menuArrowImage;


    /**
     * Picture for the ending screen, loaded on its first paint and kept.
     */
    private Image endingImage;


    /**
     * Static ship strip of three 28-pixel frames. paint and loadPlayImages load it only while it
     * is null, and buying a new colour sets it to null.
     */
    private static Image playerShipImage;


    /**
     * Static shadow strip drawn below and right of the ship. setState(2) frees it only once the
     * ship image is null.
     */
    private static Image shipShadowImage;


    /**
     * Static background tile of the current stage, loaded from the file named by stageNumber. It
     * is cleared when a stage ends so that the next one loads its own.
     */
    private static Image stageImage;


    /**
     * Static icon drawn beside the lives figure.
     */
    private static Image lifeIconImage;


    /**
     * Static icon for a spent bomb slot.
     */
    private static Image bombIconImage;


    /**
     * bombIconImage0 and bombIconImage1 are the two blink frames of an available bomb. Every
     * slot's x is spaced by bombIconImage0's width.
     */
    private static Image bombIconImage0;


    private static Image bombIconImage1;


    /**
     * Static strip of three 13-pixel pod frames: centre, banked left and banked right.
     */
    private static Image podImage;

    // 图片
    private static Image shotImage;


    /**
     * Static two-frame strip for pod shots, each frame 5 by 14 pixels.
     */
    private static Image subShotImage;


    /**
     * Static beam segments, one per weapon level 1 to 4, loaded from /jg_0.png to /jg_3.png. Each
     * holds two frames side by side.
     */
    private static Image[] laserImages = new Image[4];


    /**
     * Static flash drawn at the top end of the laser beam.
     */
    private static Image laserHitImage;


    /**
     * Static strip of three 37-pixel frames for the rockets of the first weapon's bomb.
     */
    private static Image gunBombImage;


    /**
     * Static multi-frame picture for the blasts of the second weapon's bomb.
     */
    private static Image spreadBombImage;


    /**
     * Static picture for the third weapon's bomb, drawn centred and alternating between two x
     * positions.
     */
    private static Image laserBombImage;


    /**
     * Bomb flash counter: 0 when idle, set to 1 by dropBomb and advanced by updateGame every
     * update after that. drawGame flashes the screen while it is 1 to 9.
     */
    private int bombFlash;

    // 角色
    private int playerX;


    private int playerY;


    /**
     * Whether the two pods are drawn; true at construction and set again by startNewGame.
     */
    private boolean podsShown;


    /**
     * podX and podY hold the two pod centres. drawPods refreshes them from the ship position on
     * every paint; updateGame fires from these points and checkAndDrawEnemyShots absorbs shots
     * there.
     */
    private int[] podX;


    private int[] podY;


    /**
     * Pixels moved per update in each held direction.
     */
    private int playerSpeed;

    // --- Estado do Jogador e Jogo ---
    private boolean playerAlive;


    /**
     * Plane colour under the shop arrow, 0 to 4, wrapping; it is copied into selectedPlane when
     * the colour is bought.
     */
    private int planeChoice;


    /**
     * Press counter for the colour purchase: 1 opens the popup, 2 buys, and one more press returns
     * it to 0.
     */
    private int planeStep;


    /**
     * Counts paints after a death. The death puff plays while it is below 21, and updateGame
     * respawns the ship once it reaches 40.
     */
    private int deathTicks;


    /**
     * Press counter, 0 or 1, for buying a life.
     */
    private int lifeStep;


    /**
     * Weapon type under the shop arrow, 0 to 2, wrapping.
     */
    private int weaponChoice;


    /**
     * Press counter, 0 or 1, for buying weapon power.
     */
    private int powerStep;


    /**
     * Updates left in which the ship drifts up 4 pixels per update and ignores input. resetStage
     * and each respawn set it to 20.
     */
    private int respawnTicks;


    /**
     * Lives left. At 0 drawGame shows the game-over overlay and keyPressed offers to continue or
     * return to the menu.
     */
    private int lives;


    /**
     * Bombs available. A respawn refills them to startBombs, and each time bombCharge fills one
     * more is added.
     */
    private int bombs;

    // 子弹池
    private int[] bulletSlots = new int[30];


    /**
     * bulletX and bulletY hold positions in tenths of a pixel, so 2400 is x 240; every hit test
     * and draw divides by 10.
     */
    private int[] bulletX = new int[30];


    private int[] bulletY = new int[30];


    /**
     * bulletDx and bulletDy are velocities in tenths of a pixel per update, so -80 moves a bullet
     * 8 pixels up.
     */
    private int[] bulletDx = new int[30];


    private int[] bulletDy = new int[30];


    /**
     * Pool flags for the 30 player bullet slots. Both spawn methods take the first false entry and
     * do nothing when none is free.
     */
    private boolean[] bulletActive = new boolean[30];


    /**
     * Kind of each bullet: 0 main-gun round, 1 spread shot, 3 bomb rocket, 4 bomb blast, 5 bomb
     * column, 10 pod shot. It selects damage, hit rules, bounds and sprite.
     */
    private int[] bulletKind = new int[30];


    /**
     * Background scroll offset, 0 to 319, advanced one pixel per play update and wrapping to 0
     * after 319.
     */
    private int scrollY;


    /**
     * Updates until the next player shot. updateGame fires when it drops below 0 and reloads it
     * according to the weapon.
     */
    private int shotCooldown;


    /**
     * Updates until the pods fire again; reloaded to 30 after each pair of shots.
     */
    private int podShotTimer;


    /**
     * Laser length in pixels. updateGame resets it to playerY + 40 and updateCombat shortens it to
     * the distance of an enemy or boss in the beam.
     */
    private int beamLength;


    /**
     * upHeld to rightHeld record which direction keys are down. keyPressed sets them, keyReleased
     * clears them in states 8 and 23, and clearHeldKeys clears them all when play is interrupted.
     */
    private boolean upHeld = false;


    private boolean downHeld = false;


    private boolean leftHeld = false;


    private boolean rightHeld = false;

    /**
     * Static enemy sprite strips. loadPlayImages fills entries 1 to 8 from /e1.png to /e8.png;
     * drawEnemies picks the entry from the enemy type.
     */
    private static Image[] enemyImages = new Image[9];


    /**
     * Static shadow strips matching enemyImages, loaded from /y1.png to /y8.png and drawn offset
     * below and right of each enemy.
     */
    private static Image[] enemyShadowImages = new Image[9];


    /**
     * Static strip of six 30-pixel frames played in an enemy slot after a kill.
     */
    private static Image enemyBlastImage;


    /**
     * Static strip of seven 41-pixel frames that drawPuff plays for the ship's death.
     */
    private static Image playerBlastImage;

    // 敌机数据
    /**
     * Parallel to enemyType. True draws the slot as a live sprite; false lets the second pass
     * play the six-frame animation for it.
     */
    /**
     * The arrays from enemyActive through enemyAge share one 20-slot index and must keep equal
     * lengths.
     */
    private boolean[] enemyActive = new boolean[20];


    /**
     * 0 marks a free slot; 1 to 9 select size, life, score, movement, firing pattern and sprite.
     */
    private int[] enemyType = new int[20];


    /**
     * enemyX and enemyY are centres in whole pixels, unlike the bullet and shot pools.
     */
    private int[] enemyX = new int[20];


    private int[] enemyY = new int[20];


    /**
     * Path phase for the movement state machine in moveEnemies and the frame chooser in
     * drawEnemies. spawnEnemy seeds it from its vy argument.
     */
    private int[] enemyPhase = new int[20];


    /**
     * enemyDx and enemyDy keep the last step that moveEnemies applied.
     */
    private int[] enemyDx = new int[20];


    private int[] enemyDy = new int[20];


    /**
     * enemyWidth and enemyHeight come from spawnEnemy's tables and set the hit boxes, half the
     * size either side of the centre.
     */
    private int[] enemyWidth = new int[20];


    private int[] enemyHeight = new int[20];


    /**
     * Hit points. A hit that finds it at 0 or below destroys the enemy; otherwise the damage is
     * subtracted.
     */
    private int[] enemyLife = new int[20];


    /**
     * Score that destroyEnemy adds when this enemy dies.
     */
    private int[] enemyBonus = new int[20];


    /**
     * Item dropped on death: 0 to 3 spawn that item type, while 99 and any other value drop
     * nothing.
     */
    private int[] enemyDrop = new int[20];

    /**
     * spawnEnemy sets this to 99 and destroyEnemy sets it to 0. A slot is only reused while
     * this value is 18 or more.
     */
    private int[] enemyBlastTick = new int[20];


    /**
     * Updates since spawn, advanced by fireEnemyShots; the firing schedules compare against it.
     */
    private int[] enemyAge = new int[20];


    /**
     * Enemy shot sprites /eshot0.png to /eshot7.png, indexed by shot kind. loadPlayImages reloads
     * all eight every time it runs.
     */
    private Image[] enemyShotImages = new Image[8];


    /**
     * enemyShotActive through enemyShotDy share one 100-slot index.
     */
    private boolean[] enemyShotActive = new boolean[100];


    /**
     * Shot kind 1 to 7 picks the sprite. Kind 2 bounces off the side edges, kind 3 bursts near the
     * bottom and kind 4 turns back towards the ship at the bottom edge.
     */
    private int[] enemyShotKind = new int[100];


    /**
     * enemyShotX and enemyShotY are in tenths of a pixel, like the player bullets.
     */
    private int[] enemyShotX = new int[100];


    private int[] enemyShotY = new int[100];


    /**
     * Velocity in tenths of a pixel per update; aimAt results are stored here as they are.
     */
    private int[] enemyShotDx = new int[100];


    private int[] enemyShotDy = new int[100];


    /**
     * Holds the last vector from aimAt. It is shared with other classes through getAimVector and
     * setAimVector.
     */
    private int[] aimVector = new int[2];


    /**
     * itemActive through itemStepTimer share one 10-slot index, with itemImage declared between
     * them.
     */
    private boolean[] itemActive = new boolean[10];


    /**
     * Static strip of 18-pixel frames, two per item type, so item type t uses frames 2t and 2t +
     * 1.
     */
    private static Image itemImage;


    /**
     * Item type 0 to 3, as understood by takePickup.
     */
    private int[] itemType = new int[10];


    /**
     * itemX and itemY are centres in whole pixels.
     */
    private int[] itemX = new int[10];


    private int[] itemY = new int[10];


    /**
     * Drift direction in keypad layout: 8 up, 2 down, 4 left, 6 right, and 7, 9, 1, 3 the
     * diagonals. updatePlay turns it one step anticlockwise after every four moves.
     */
    private int[] itemDirection = new int[10];


    /**
     * Step applied on each move, set from itemDirection.
     */
    private int[] itemDx = new int[10];


    private int[] itemDy = new int[10];


    /**
     * Moves left in the current direction; reloaded to 4 at each turn.
     */
    private int[] itemStepTimer = new int[10];


    /**
     * Static strip of six 35-pixel frames played by drawHit.
     */
    private static Image bossBlastImage;

    // 界面计时器
    private int introTimer = 0;


    /**
     * Update count on the loading screen. Ticks 1 to 60 try to load the stage picture; tick 61
     * resets the stage and starts play.
     */
    private int loadingTicks = 0;


    private int menuTicks = 0;

    // 第几关数
    private int stageNumber = 0;


    /**
     * False until runSpawnTable has loaded the table for stageNumber; resetStage clears it for
     * each new stage.
     */
    private boolean spawnTableLoaded = false;


    /**
     * Wave codes for the current stage, one per runSpawnTable call after the loading call; 0
     * spawns nothing.
     */
    private int[] spawnTable = null;


    /**
     * Next table index. It stops at the last entry, which is then replayed on every later call.
     */
    private int spawnIndex;


    /**
     * Set when the spawn table is used up with no boss out. It lets updatePlay release the waiting
     * boss.
     */
    private boolean allClear = false;


    /**
     * Ensures the boss hand-off happens only once per stage.
     */
    private boolean bossReleased = false;

    // 目标完成
    private boolean stageCleared = false;


    /**
     * Loop condition of run(); the exit paths set it false before destroying the application.
     */
    boolean alive = true;


    /**
     * Key codes matched in order by keyReleased on the help screen, with a 0 at each end.
     */
    private final int[] cheatCode = new int[]{0, KEY_NUM2, KEY_NUM2, KEY_NUM8, KEY_NUM8, KEY_NUM4, KEY_NUM6, KEY_NUM4, KEY_NUM6, KEY_NUM5, 0};


    /**
     * Position reached in cheatCode; reset to 0 on any mismatch.
     */
    private int cheatIndex;


    /**
     * When set, hitPlayer stops taking lives; the help screen shows an extra line while it is on.
     */
    private boolean infiniteLives;


    /**
     * Help-screen flash counter, set to 20 on a completed sequence and counted down by run().
     * paint fills the screen blue on even values, so it flashes ten times.
     */
    private int cheatFlashTimer;


    /**
     * True while a game is in progress. It decides whether help and the exit prompt lead back to
     * the pause menu or to the main menu.
     */
    private boolean gameStarted;


    /**
     * Screen to return to after a suspension; 888 means nothing is saved.
     */
    private int savedState;


    /**
     * Last key pressed. Actions that leave a screen set it to 0x22b8, which is 8888, the same
     * value the constructor starts with.
     */
    private int lastKey;

    /**
     * Four labels drawn by drawPauseMenu and indexed by pauseMenuIndex. A value outside 0 to 3 highlights
     * none of them.
     */
    private static String[] pauseMenuItems = {"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9",
            "\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};


    /**
     * Pause menu row, 0 to 3, wrapping both ways.
     */
    private int pauseMenuIndex;


    private int menuOffset;

    // 文字高度
    private int lineHeight;

    //字符宽度
    private int charWidth;


    /**
     * lastAnimTime and elapsedMs time the picture swap on the ad page, in milliseconds.
     */
    private long lastAnimTime;


    private long elapsedMs;

    //动画的帧
    private byte animFrame;


    /**
     * Cover blink counter, cycling 0 to 8.
     */
    private int coverBlinkFrame;


    /**
     * Cover picture and the blinking character drawn over it, both loaded by setState(20).
     */
    private Image coverImage;


    private Image characterImage;

    //背景图片
    private Image shopImage;

    //菜单栏选择背景
    private Image selectImage;


    /**
     * Arrow drawn under the chosen plane or weapon in shop popups.
     */
    private Image shopArrowImage;


    /**
     * Shop row, 0 to 4, clamped rather than wrapping.
     */
    private int shopCursor;

    //闪烁动画帧
    private int blinkFrame;


    /**
     * Index 0 to 2 into loadingTips, re-rolled on most paths into the loading screen.
     */
    private int tipIndex;


    /**
     * Vertical shift of the plain menu rows: 0 until row 0 has been highlighted once, then 5.
     */
    private int itemOffsetY;


    private int maxStage;


    /**
     * Random source behind randomInt.
     */
    private Random random2;


    /**
     * clearBonus, killBonus and lifeBonus are the three result rows and totalBonus is their sum;
     * drawResult shows each as three digits.
     */
    private int clearBonus;


    /**
     * Gains 10 per pickup and a random 0 to 50 at each stage result.
     */
    private int killBonus;


    /**
     * Starts at 200 for the training result; updatePlay recomputes it from the lives lost at the
     * end of each stage.
     */
    private int lifeBonus;


    private int totalBonus;


    /**
     * titleY and subtitleY are the sliding y positions of the two result pictures.
     */
    private int titleY;


    private int subtitleY;


    /**
     * Result-screen tick, 0 to 10. It paces tallyPhase and feeds the flickering placeholder
     * digits.
     */
    private int tallyTick;


    /**
     * Game-over blink counter, 0 to 20; the pictures show only on 16 to 20.
     */
    private int gameOverTimer;


    /**
     * gameOverImage and gameOverTextImage are loaded on the first play paint and kept.
     */
    private Image gameOverImage;


    private Image gameOverTextImage;


    /**
     * Counts paints while the gauge beside the ship is shown.
     */
    private int gaugeTimer;

    /**
     * Small plain system font used by drawPauseMenu.
     */
    /**
     * Plain and small like font, but static and shared by all instances.
     */
    private static Font dialogFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


    /**
     * Counts blast-animation frames drawn by drawEnemies, 18 per kill; run() ends the training
     * when it equals 71.
     */
    private int tutorialTicks;


    private int hintIndex;


    /**
     * Stage map texts: entries 0 to 2 are the intro pages stepped by hintPage, 3 the training
     * prompt, and 4 to 7 one line each for stages 1 to 4.
     */
    private String[] hintTexts;


    /**
     * Intro page on the stage map, 0 to 3; reaching 3 unlocks the training.
     */
    private int hintPage;


    /**
     * mapFrame0 to mapFrame4 are the stage pictures for selectedStage 0 to 4, all positioned with
     * mapFrame0's width.
     */
    private Image mapFrame0;


    private Image mapFrame1;


    private Image mapFrame2;


    private Image mapFrame3;


    private Image mapFrame4;


    /**
     * Banner at the top of the stage map. Its height also places the head panel there and the HUD
     * panel in play.
     */
    private Image sortieImage;


    /**
     * Map background. Its width and height anchor every flag, marker and path position on the map.
     */
    private Image mapImage;


    /**
     * Single dot picture that every path dot reference points to.
     */
    private Image pathDotImage;


    /**
     * Commander portrait. Its height sets the height and position of every dialog strip at the
     * bottom of the screen.
     */
    private Image commanderImage;


    /**
     * Player portrait, drawn for lines the player speaks.
     */
    private Image avatarImage;


    /**
     * Panel holding the player name; clearMapImages keeps it.
     */
    private Image headPanelImage;


    /**
     * flagImage marks stages on the map and startFlagImage the starting point.
     */
    private Image flagImage;


    private Image startFlagImage;


    /**
     * Blinking arrow that signals more dialog.
     */
    private Image nextArrowImage;


    /**
     * Marker drawn over cleared waypoints on the map.
     */
    private Image clearedMarkImage;


    /**
     * Fourteen references to pathDotImage, indexed by dot number.
     */
    private Image[] pathDots;


    /**
     * The path0, path1 and path2 arrays hold dot coordinates for the first three path segments: 3,
     * 7 and 13 points.
     */
    private int[] path0X;


    private int[] path0Y;


    private int[] path1X;


    private int[] path1Y;


    /**
     * Clip widths for the second segment's reveal.
     */
    private int[] path1ClipWidths;


    private int[] path2X;


    private int[] path2Y;


    /**
     * Clip height for the second segment's reveal.
     */
    private int clipHeight;


    private boolean animDone;


    /**
     * Shared counter: the number of path dots for the selected stage on the map, and the item
     * frame index for the training pickup.
     */
    private int lives2;


    /**
     * Paints since the path animation or pickup frame last restarted.
     */
    private int animTick2;


    /**
     * Stage chosen on the map: 0 before the training is done, then 1 up to stageNumber.
     */
    private int selectedStage;


    /**
     * Static and persisted: whether the training is offered on the map.
     */
    private static boolean tutorialUnlocked = false;


    /**
     * pickupDx and pickupDy move the training pickup, each bouncing between its own bounds.
     */
    private int pickupDx;


    private int pickupDy;


    private int bgScrollY;


    private int bgScrollX;


    /**
     * Vertical direction of the training pickup.
     */
    private boolean pickupMovesDown;


    private boolean tutorialDone;


    /**
     * Gauge visibility, set whenever a pod absorbs a shot.
     */
    private boolean gaugeShown;


    /**
     * Item type 0 to 3 offered in the training, advanced by drawTrainingDialog as each one is
     * collected.
     */
    private int pickupKind;


    /**
     * Bomb icon blink counter, 0 to 4, advanced by each HUD draw.
     */
    private int blinkTick;


    private boolean soundToggled;


    /**
     * Unlocks stage selection on the map. It is set when the training ends and persisted.
     */
    private boolean stageSelectEnabled;


    /**
     * Paints since the last training pickup was taken; at 100 the action pauses for dialog.
     */
    private int bonusTimer;


    /**
     * animFrameA and animFrameB are the two item frames the training pickup alternates between.
     */
    private int animFrameA;


    private int animFrameB;


    /**
     * pickup0Collected to pickup3Collected are set by takePickup per item type; drawTrainingDialog
     * consumes them one per paint.
     */
    private boolean pickup0Collected;


    private boolean pickup1Collected;


    private boolean pickup2Collected;


    private boolean pickup3Collected;


    /**
     * True once the last training pickup is taken; it switches the training dialog to its later
     * pages.
     */
    private boolean allPickupsCollected;


    /**
     * Training dialog page: 0 to 2 before the exercises, then the later pages before and during
     * the second part; above 6 the action resumes.
     */
    private int tutorialPage;


    /**
     * Second training part, with enemies from the stage 0 spawn table.
     */
    private boolean tutorialSecondPart;


    /**
     * True once the opening training dialog is done and the pickup exercise runs.
     */
    private boolean tutorialStarted;


    /**
     * Gate between dialog and action in stages and training. Updates run only while it is true,
     * and drawGame shows the boss dialog while it is false.
     */
    private boolean actionPhase;


    /**
     * Training dialog lines indexed by tutorialPage; empty entries pad the array.
     */
    private String[] dialogLines;

    /**
     * One buffer shared by all instances, like the static cursorColumn and cursorRow below it.
     */
    private static final StringBuffer nameBuffer = new StringBuffer("");


    /**
     * Name caret blink counter, 0 to 3; the caret shows on the two later values.
     */
    private byte cursorBlink;


    /**
     * Column 0 to 6 of the name grid.
     */
    private static int cursorColumn = 0;


    /**
     * Row 0 to 3 of the name grid.
     */
    private static int cursorRow = 0;


    /**
     * 28 characters laid out row by row in the 7 by 4 name grid; the last one, '<', is the delete
     * cell.
     */
    private String alphabet;


    /**
     * Digit strip for the result screen: ten glyphs across its top half.
     */
    private Image numberImage;


    /**
     * fontImageNormal and fontImageSelected are digit strips for the lives and money figures.
     */
    private Image fontImageNormal;


    private Image fontImageSelected;


    /**
     * Boss dialog page, advanced by the bomb key while actionPhase is false.
     */
    private int dialogPage;


    /**
     * dialogLinesA to dialogLinesD are the boss dialogs for stages 1 to 4.
     */
    private String[] dialogLinesA;


    private String[] dialogLinesB;


    private String[] dialogLinesC;


    private String[] dialogLinesD;


    /**
     * bossImage1 to bossImage4 are the portraits drawn with boss lines; each is placed using
     * bossImage1's height.
     */
    Image bossImage1;


    Image bossImage2;


    Image bossImage3;


    Image bossImage4;

	/**
	 * Score from kills and from pickups at the level cap; reset by startNewGame.
	 */
	private int score;

	/**
	 * Invulnerability and blink counter, counted down once per update; hitPlayer ignores hits
	 * while it is positive.
	 */
	private int blinkTimer;

	/**
	 * Weapon type 0 to 2: 0 fires straight rounds, 1 a fan of spread shots, 2 a continuous laser.
	 * It also decides which bomb dropBomb fires.
	 */
	private int weaponType;

	/**
	 * Weapon level 1 to 4. Pickups raise it and each death sets it back to 1.
	 */
	private int weaponLevel;

	/**
	 * Bomb refill progress. Each absorbed shot adds 40 while bombs is below startBombs, and 640,
	 * sixteen shots, converts into one bomb.
	 */
	private int bombCharge;

  /**
   * True once the current training pickup has been collected, which hides it until the next one is
   * set up.
   */
  private boolean pickupTaken;

    /**
     * Horizontal direction of the training pickup.
     */
    private boolean pickupMovesRight;

    private int tomb;

    private boolean bossKilled;

   private boolean toggled;

   private boolean pending;


	/**
	 * Blink counter for the more-dialog arrow, shared by every dialog; each dialog wraps it at its
	 * own limit.
	 */
	private int arrowBlink;



    /**
     * Loads saved settings and progress, reads the text resources, loads the images that are
     * always kept and starts the game thread. The thread starts before the cover state is set, so
     * its first passes may run with menuState 0, for which run() updates nothing and paint only
     * fills the backdrop.
     */
    public GameCanvas(GameMidlet midlet)
    {
        bestScore = 0;

        exitPanelImage = null;

        // The constructor's last step sets tipIndex from randomInt(0, 2), and this array has
        // three entries.
        loadingTips = new String[]{"飞机前边的能量转换器能吸收敌人子弹的能量转换成炸弹", "在出击界面按上下左右，可以选择玩过的关卡重复游戏",
                "不同的BOSS适合用不同的炸弹去战胜他！"};

        menuItemImagesHigh = null;
        menuItemImages = null;

        // shopItems, shopPrices and descriptions are read by the same index, five entries each. A
        // new entry has to be added to all three.
        shopItems = new String[]{"飞机换色", "增加生命", "增加炸弹", "更换武器", "升级威力"};

        shopPrices = new int[]{20, 20, 20, 30, 50};

        descriptions = new String[]{"更换战机的颜色。", "增加战机一条命.", "增加战机一枚炸弹.", "更换武器的种类，共三种", "提升武器威力一级，最高三级。"};

        // These defaults stand unless the progress record read below replaces them.
        startLives = 4;

        startBombs = 4;
        startWeaponType = 0;

        startWeaponLevel = 1;
        gaugeFill = 1;
        selectedPlane = 0;
        bombFlash = 0;
        podsShown = true;
        podX = new int[2];
        podY = new int[2];
        playerSpeed = 3;
        playerAlive = true;
        planeChoice = 0;
        planeStep = 0;
        weaponChoice = 0;
        powerStep = 0;
        respawnTicks = 0;
        cheatIndex = 0;
        infiniteLives = false;
        cheatFlashTimer = 0;
        gameStarted = false;
        // 888 is the nothing-saved marker shared by hideNotify and keyPressed.
        savedState = 888;
        lastKey = 8888;
        pauseMenuIndex = 0;
        menuOffset = 0;
        // lineHeight and charWidth are measured on the default font. drawDigit and drawColoredText
        // later set charWidth to their strip's glyph width, so drawShop's wrap test uses whichever
        // width was set last.
        lineHeight = font.getHeight();
        charWidth = font.stringWidth("\u6211");
        lastAnimTime = 0L;
        elapsedMs = 0L;
        animFrame = 0;
        maxStage = 13;
        random2 = new Random();
        // 200 is the life bonus shown on the training result; each stage result recomputes it.
        lifeBonus = 200;
        hintTexts = new String[]{"\u52c7\u58eb,\u6b22\u8fce\u52a0\u5165\u62ef\u6551\u5bb6\u56ed\u7684\u884c\u52a8!",
                "\u5982\u679c\u4f60\u662f\u7b2c\u4e00\u6b21\u8fdb\u5165\u6e38\u620f\uff0c\u5c31\u8ddf\u6211\u53bb\u8bad\u7ec3\u573a\u5427!",
                "\u4e00\u7fa4\u4e0d\u9760\u8c31\u7684\u5916\u661f\u751f\u7269\u5360\u9886\u4e86\u5730\u7403,\u8ba9\u6211\u4eec\u53bb\u593a\u56de\u5bb6\u56ed!",
                "\u8bf7\u8fdb\u5165\u6559\u5b66\u5173!", "\u521d\u6218\u94f6\u6cb3!", "\u4e58\u80dc\u8ffd\u51fb!",
                "\u6df1\u5165\u654c\u540e!", "\u91cd\u8fd4\u5bb6\u56ed!"};
        hintPage = 0;
        pathDots = null;
        // Dot positions for the map path animation: path0 runs up from (120, 191), path1 continues
        // up and slightly left, and path2 runs left in 6-pixel steps.
        path0X = new int[]{120, 121, 122};
        path0Y = new int[]{191, 186, 181};
        path1X = new int[]{122, 121, 120, 119, 118, 117, 116};
        path1Y = new int[]{162, 157, 152, 147, 142, 137, 132};
        path1ClipWidths = new int[]{6, 6, 6, 6, 6, 6, 6};
        path2X = new int[]{116, 110, 104, 98, 92, 86, 80, 74, 68, 62, 56, 50, 44};
        path2Y = new int[]{116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128};
        clipHeight = 5;
        selectedStage = 0;
        dialogLines = new String[]{"\u6b22\u8fce\u6765\u5230\u6559\u5b66\u5173\uff0c\u8fd9\u91cc\u6211\u4f1a\u544a\u8bc9\u4f60\uff0c\u5982\u4f55\u53bb\u548c\u654c\u4eba\u6218\u6597\u3002",
                "\u6218\u573a\u4e0a\u6709\u4e09\u79cd\u80fd\u91cf\u5f39\uff0c\u6bcf\u79cd\u80fd\u91cf\u5f39\u90fd\u914d\u6709\u4e0d\u540c\u5a01\u529b\u7684\u70b8\u5f39,\u63090\u91ca\u653e\u3002",
                "\u53bb\u8bd5\u4e00\u4e0b\u5427\uff01", "",
                "\u673a\u4f53\u524d\u9762\u90a3\u4e24\u4e2a\u80fd\u91cf\u8f6c\u6362\u5668,\u53ef\u4ee5\u5438\u6536\u654c\u4eba\u7684\u5b50\u5f39\uff0c\u8f6c\u6362\u4e3a\u70b8\u5f39\u3002",
                "\u5f53\u6ee1\u5929\u5b50\u5f39\u98de\u6765\u7684\u65f6\u5019\uff0c\u627e\u5230\u4e00\u4e2a\u597d\u4f4d\u7f6e\uff0c\u7136\u540e\u5c31\u5438\u6536\u80fd\u529b\uff0c\u653e\u70b8\u5f39\uff01",
                "\u51fb\u6bc1\u524d\u9762\u7684\u654c\u673a\uff0c\u4f60\u5c31\u901a\u8fc7\u4e86\uff01", "", "", "", ""};
        cursorBlink = 0;
        alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";
        // Lengths 4, 8, 5 and 8 let drawBossDialog read pages 0 to 3, 0 to 7, 0 to 4 and 0 to 7 of
        // the four boss dialogs.
        dialogLinesA = new String[]{"\u54c7\u54c8\u54c8\u54c8\u54c8,\u539f\u6765\u4ed6\u4eec\u6d3e\u6765\u7684\u5c31\u662f\u4f60\u8fd9\u4e2a\u5c0f\u5154\u5d3d\u5b50\uff1f",
                ".....\u6ca1\u7d20\u8d28.\u5916\u661f\u4eba\u8bf4\u8bdd\u4e5f\u8fd9\u4e48\u4e0d\u9760\u8c31",
                "\u53bb\u6b7b\u5427\uff01",
                "\u8bf4\u4ec0\u4e48\uff1f\uff1f\u770b\u6211\u628a\u4f60\u6241\u7684\u50cf\u8def\u8fb9\u7684\u5783\u573e\u6876\uff01"};
        dialogLinesB = new String[]{"\u8001\u56db\u679c\u7136\u8d25\u7ed9\u4e86\u4f60\u8fd9\u4e2a\u5c0f\u5154\u5d3d\u5b50",
                "\u9664\u4e86\u5c0f\u5154\u5d3d\u5b50\u4f60\u4eec\u8fd8\u4f1a\u8bf4\u522b\u7684\u5417\uff1f\u6ca1\u7d20\u8d28\u2026\u2026",
                "\u54fc\u2026\u4f60\u7adf\u7136\u6562\u8bf4\u6211\u6ca1\u7d20\u8d28\u2026\u627e\u6b7b!",
                "\u518d\u600e\u4e48\u6709\u7d20\u8d28\u4e5f\u662f\u7b2c\u4e8c\u4e2a\u5c31\u51fa\u573a\u7684\u2026",
                "\u554a\u554a\u554a\u554a\uff01\uff01\u6c14\u6b7b\u6211\u4e86\uff01",
                "\u5982\u679c\u4e0d\u662f\u6211\u4eec\u7b56\u5212\u559c\u6b22\u5c0f\u767d\u8138,\u6211\u600e\u4e48\u53ef\u80fd\u80cc\u4e0a3\u53f7\uff01",
                "\u5c0f\u5154\u5d3d\u5b50\uff0c\u8bf4\u6211\u6ca1\u7d20\u8d28\uff0c\u4f60\u8981\u4ed8\u51fa\u4ee3\u4ef7",
                "\u54fc\u54fc\u2026"};
        dialogLinesC = new String[]{"\u5c0f\u5b50\u3002\u524d\u9762\u662f\u4f60\u7684\u5bb6\u56ed\u53ef\u60dc\u8fd9\u91cc\u5c31\u662f\u4f60\u7684\u575f\u5893\u3002",
                "\u2026\u90a3\u4ec0\u4e48\uff0c\u4f60\u5c31\u662f\u8001\u4e09\u8bf4\u7684\u5c0f\u767d\u8138\u5417\uff1f",
                "\u4e0d\u50cf\u554a\u2026",
                "\u2026\u8bf4\u4ec0\u4e48\u5462\u4f60\uff01\uff01\u8ba8\u538c\uff01\uff01\u6ca1\u7d20\u8d28\uff01\uff01",
                "\u2026\u8fd9\u8bdd\u662f\u6211\u8bf4\u7684\uff01\u770b\u6765\u4f60\u4eec\u7b56\u5212\u679c\u7136\u559c\u6b22\u5c0f\u767d\u8138\uff01"};
        dialogLinesD = new String[]{"\u516b\u5e74\u4e86\u2026\u522b\u63d0\u5b83\u4e86",
                "\u6069\uff1f\u867e\u7c73\u4e1c\u897f\uff1f",
                "\u516b\u5e74\u4e86\uff0c\u7ec8\u4e8e\u6709\u4eba\u80fd\u8d70\u5230\u8fd9\u91cc\u3002",
                "\u6211\u5df2\u7ecf\u7b49\u7684\u592a\u4e45\u4e86\u2026", "\u2026\u2026\u4f60\u75c5\u4e86\uff1f",
                "\u2026\u2026\u5c0f\u5b50\u5728\u6211\u7684\u5730\u76d8\u8fd8\u6562\u7316\u72c2,\u597d\u597d\u73cd\u60dc\u5427\u3002",
                "\u8fd9\u662f\u4f60\u6700\u540e\u4e00\u6b21\u5728\u7a7a\u4e2d\u98de\u4e86",
                "\u5475\u5475\uff01\u4f60\u679c\u7136\u6709\u75c5"};
        // Full-screen mode gives the 240 by 320 area that every draw in this class is laid out
        // for.
        GameCanvas.this.setFullScreenMode(true);
        try
        {
            // Settings record: record 1 holds a boolean then an int, the layout saveData writes. A
            // missing or unreadable record leaves the defaults and only logs.
            RecordStore store = RecordStore.openRecordStore("LDZJ", true);
            if (store.getNumRecords() > 0)
            {
                ByteArrayInputStream buffer = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream in = new DataInputStream(buffer);
                this.soundEnabled = in.readBoolean();
                difficulty = in.readInt();
                in.close();
                buffer.close();
            }
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
            System.out.println("Can't load Role RMS");
        }
        readTextResource("/tishi.txt");
        // Fills lastMessage and lastHint from the configuration resource.
        loadServerConfig("/baidu.txt");

        try
        {
            // Progress record: six single bytes then three booleans, in exactly the order saveGame
            // writes them. read() yields each byte as 0 to 255.
            RecordStore store = RecordStore.openRecordStore("LD", true);
            if (store.getNumRecords() > 0)
            {
                ByteArrayInputStream buffer = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream in = new DataInputStream(buffer);
                this.startWeaponLevel = in.read();
                startWeaponType = in.read();
                selectedStage = in.read();
                stageNumber = in.read();
                startLives = in.read();
                startBombs = in.read();
                stageSelectEnabled = in.readBoolean();
                tutorialUnlocked = in.readBoolean();
                hasSave = in.readBoolean();
                in.close();
                buffer.close();
            }
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
            System.out.println("Can't load Role RMS");
        }

        this.midlet = midlet;
        this.gameThread = null;

        this.random = new Random();

        // Start position for the cover and menu screens; resetStage moves the ship to (120, 340)
        // before play.
        this.playerX = 120;
        this.playerY = 256;

        // Loads the loading pictures and the back and confirm buttons, and zeroes the enemy
        // positions.
        loadMenuImages();

        resetArrays();

        this.gameThread = new Thread(this);
        this.gameThread.start();

        // randomInt(0, 2) gives 0, 1 or 2, one index per loading tip.
        this.tipIndex = randomInt(0, 2);

        // The cover screen comes first; any key there leads to the main menu.
        this.setState(20);
    }



	/**
	 * Seeds the bullet velocities and marks every enemy slot's blast as finished, so spawnEnemy
	 * can use all twenty slots from the start.
	 */
	private void resetArrays() {
		for (int i = 0; i < bulletX.length; i++) {
			bulletDx[i] = 0;
			bulletDy[i] = -24;
		}
		for (int i = 0; i < 20; i++) {
			// 99 is at least 18, which is what spawnEnemy needs before it reuses a slot.
			enemyBlastTick[i] = 99;
		}
	}



	/**
	 * Prepares the images for the target screen, then publishes it. Because menuState is assigned
	 * only after loading, paint never sees the new screen with its pictures missing. Screens
	 * entered elsewhere by writing menuState directly skip this preparation.
	 */
	private void setState(int state) {
		switch (state) {
		// Main menu: drops everything tied to play, the map and the shop, then loads any missing
		// menu pictures.
		case 2:
			coverImage = null;
			characterImage = null;
			stageImage = null;
			clearMapImages();
			fontImageNormal = null;
			fontImageSelected = null;
			bossHpImage0 = null;
			bossHpImage1 = null;
			bossHpImage2 = null;
			bossImage1 = null;
			bossImage2 = null;
			bossImage3 = null;
			bossImage4 = null;
			// The ship's shadow is freed only once the ship image is gone.
			if (playerShipImage == null) {
				shipShadowImage = null;
			}
			// the shared images are only freed once no sprite needs them
			if (shotImage == null && subShotImage == null && lifeIconImage == null && bombIconImage == null
					&& bombIconImage0 == null && bombIconImage1 == null && podImage == null && enemyBlastImage == null
					&& gunBombImage == null && spreadBombImage == null && laserBombImage == null && playerBlastImage == null
					&& bossBlastImage == null) {
				for (int i = 0; i < 4; i++) {
					laserImages[i] = null;
				}
			}
			// Enemy shadows are freed only for enemies whose image is already gone; slot 0 is never
			// touched.
			if (laserHitImage == null) {
				for (int i = 1; i < 9; i++) {
					if (enemyImages[i] == null) {
						enemyShadowImages[i] = null;
					}
				}
			}
			for (int i = 0; i < 8; i++) {
				enemyShotImages[i] = null;
			}
			itemImage = null;
			livesXImage = null;
			stageImage = null;
			moneyPanelImage = null;
			gaugeImage = null;
			headPanelImage = null;
			itemImage = null;
			playerImage0 = null;
			playerImage1 = null;
			playerImage2 = null;
			playerImage3 = null;
			playerImage4 = null;
			shopImage = null;
			selectImage = null;
			shopArrowImage = null;
			shopPopupImage = null;
			// Collection is requested after the play pictures are released and before the menu
			// pictures load, giving the runtime a chance to reclaim them first.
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
			if (menuPointerImage == null) {
				menuPointerImage = loadImage("/jiantou1.png");
			}
			if (menuArrowImage == null) {
				menuArrowImage = loadImage("/jiantou2.png");
			}
			if (continueImage == null) {
				continueImage = loadImage("/kaishijixu.png");
			}
			// Files 0 to 5 go here and 6 to 11 into menuItemImagesHigh, so menuItemImagesHigh[0] is
			// /6.png.
			if (menuItemImages == null) {
				menuItemImages = new Image[6];
				for (int i = 0; i < 6; i++) {
					menuItemImages[i] = loadImage("/" + i + ".png");
				}
			}
			if (menuItemImagesHigh == null) {
				menuItemImagesHigh = new Image[6];
				int i = 6;
				int index = 0;
				while (i < 12) {
					menuItemImagesHigh[index] = loadImage("/" + i + ".png");
					i++;
					index++;
				}
			}
			break;
		// Stage play and training share one preparation: the map pictures go and the play pictures
		// come in.
		case 8:
		case 23:
			clearMapImages();
			loadPlayImages();
			break;
		// Result screen pictures, each loaded only when missing and then kept.
		case 12:
			if (numberImage == null) {
				numberImage = loadImage("/guoguannum.png");
			}
			if (guoguanBgImage == null) {
				guoguanBgImage = loadImage("/guoguanbeijing.png");
			}
			if (ratingImage == null) {
				ratingImage = loadImage("/pingjia.png");
			}
			if (shengliImage == null) {
				shengliImage = loadImage("/shengli.png");
			}
			if (shengli1Image == null) {
				shengli1Image = loadImage("/shengli1.png");
			}
			break;
		// Cover: loads the cover and character pictures if missing.
		case 20:
			if (coverImage == null) {
				coverImage = loadImage("/fengmian.png");
			}
			if (characterImage == null) {
				characterImage = loadImage("/renyi.png");
			}
			break;
		// Shop: menu pictures are released first, then the item and shop pictures load.
		case 21:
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
			if (shopPopupImage == null) {
				shopPopupImage = loadImage("/shangdianbeijing.png");
			}
			break;
		// Stage map: clears the two-step confirm and loads the map pictures.
		case 22:
			confirmArmed = false;
			loadMapImages();
			break;
		// Name entry only releases the menu pictures; it draws with fonts and shapes alone.
		case 24:
			releaseMenuImages();
			System.gc();
			break;
		// Other states need no preparation and are only published.
		default:
			break;
		}
		// Assigned last so that the loads above finish before the new screen becomes visible.
		menuState = state;
	}



	/**
	 * Game loop. Each pass updates the current screen, paints synchronously and sleeps out the
	 * rest of a 25 ms frame; when alive turns false the loop ends and the application is
	 * destroyed.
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
				// Stage play runs only outside dialog. updatePlay covers movement, spawning, the
				// boss, items and contact damage.
				case 8:
					if (actionPhase) {
						updatePlay();
					}
					break;
				// The help-screen flash counts down here, one step per pass.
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
					// actionPhase is cleared, so state 8 runs no game logic until it is set
					// again.
					if (loadingTicks > 60) {
						loadingBarImage = null;
						loadingImage = null;
						resetStage();
						setState(8);
						actionPhase = false;
					}
					break;
				// Training: the same per-update work as stage play, but enemies, enemy shots and
				// the spawn table run only in the second part.
				case 23:
					if (actionPhase) {
						frameCount++;
						if (scrollY == 319) {
							scrollY = 0;
						} else {
							scrollY++;
						}
						updateGame();
						movePlayer();
						if (tutorialSecondPart) {
							// In training stageNumber is 0, whose table places wave 5 at four
							// positions. It is called every update here instead of every 30th, so
							// entries pass 30 times faster than in a stage.
							runSpawnTable();
							moveEnemies();
							fireEnemyShots();
							moveEnemyShots();
							// End of training: the result values are filled in, 100 money is
							// granted, stage 1 becomes the current and selected stage, and stage
							// selection unlocks, which makes paint show the result.
							if (tutorialTicks == 71) {
								clearBonus = randomInt(100, 200);
								killBonus += randomInt(0, 50);
								tallyPhase = 0;
								totalBonus = killBonus + clearBonus + lifeBonus;
								money = 100;
								selectedStage = 1;
								stageNumber = 1;
								frameCount = 0;
								bombs = startBombs;
								stageSelectEnabled = true;
								tutorialTicks = 0;
							}
						}
						// Losing every life in training also unlocks stage 1 and returns to the
						// map.
						if (lives == 0) {
							selectedStage = 1;
							stageNumber = 1;
							frameCount = 0;
							bombs = startBombs;
							stageSelectEnabled = true;
							tutorialTicks = 0;
							setState(22);
						}
					}
					break;
				default:
					break;
				}
			}
			// serviceRepaints blocks until the requested paint has run, so the frame time measured
			// next includes drawing.
			repaint();
			serviceRepaints();
			long frameTime = System.currentTimeMillis() - startTime;
			// Example: a pass that took 10 ms sleeps 15 ms, while one that took over 25 ms does
			// not sleep at all.
			if (frameTime < 25L) {
				try {
					Thread.sleep(25L - frameTime);
				} catch (Exception e) {
				}
			}
		}
		// Reached only after alive turns false.
		try {
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		} catch (Exception e) {
		}
	}



	/**
	 * One stage update: scroll, ship and shots, a spawn-table step every 30th update, enemy
	 * movement and fire, the boss, items, contact damage and the end-of-stage countdown. Bullet
	 * and shot hits are resolved in paint, not here.
	 */
	private void updatePlay() {
		frameCount++;
		// the background scrolls over 320 lines
		if (scrollY == 319) {
			scrollY = 0;
		} else {
			scrollY++;
		}

		updateGame();
		movePlayer();
		// Each spawn-table entry therefore lasts 30 updates, about 0.75 s at the 25 ms pace.
		if (frameCount % 30 == 0) {
			runSpawnTable();
		}
		moveEnemies();
		fireEnemyShots();
		moveEnemyShots();

		// once the stage is cleared the waiting boss enters, only once
		if (allClear && boss == null && !stageCleared) {
			if (!bossReleased) {
				boss = waitingBoss;
				waitingBoss = null;
			}
			bossReleased = true;
		}
		// Once the boss object's age reaches 40 the reference is dropped, and the boss is no
		// longer updated, drawn or hit.
		if (boss != null && boss.age >= 40) {
			boss = null;
		}

		if (allClear && boss != null) {
			// The boss's cooldown counts down towards 0 on each update while it is out.
			if (boss.cooldown > 0)
				boss.cooldown--;
			boss.update();
			// A looping boss advances frame on each update and wraps to 0 after frameLimit; the
			// attack windows below read this frame.
			if (boss.looping) {
				if (boss.frame == boss.frameLimit)
					boss.frame = 0;
				else
					boss.frame++;
			}
			// Each stage picks attacks by frame windows; frames between the windows fire
			// nothing. Only stage 4 includes frame 0.
			switch (stageNumber) {
			case 1:
				if (boss.frame > 0 && boss.frame < 20)
					boss.fireAttack(0);
				else if (boss.frame >= 60 && boss.frame < 80)
					boss.fireAttack(1);
				else if (boss.frame >= 100 && boss.frame < 120)
					boss.fireAttack(2);
				break;
			case 2:
				if (boss.frame > 0 && boss.frame < 40 && boss.frame % 2 == 0)
					boss.fireAttack(3);
				else if (boss.frame >= 60 && boss.frame < 80
						&& boss.frame % 3 == 0)
					boss.fireAttack(4);
				else if (boss.frame >= 120 && boss.frame < 180)
					boss.fireAttack(5);
				break;
			case 3:
				if (boss.frame > 0 && boss.frame < 60)
					boss.fireAttack(6);
				else if (boss.frame >= 80 && boss.frame < 140)
					boss.fireAttack(7);
				else if (boss.frame >= 150 && boss.frame < 200)
					boss.fireAttack(8);
				break;
			case 4:
				if (boss.frame >= 0 && boss.frame < 20)
					boss.fireAttack(9);
				else if (boss.frame >= 40 && boss.frame < 100)
					boss.fireAttack(10);
				else if (boss.frame >= 120 && boss.frame < 180)
					boss.fireAttack(11);
				else if (boss.frame >= 200 && boss.frame < 260)
					boss.fireAttack(11);
				else if (boss.frame >= 280 && boss.frame < 360)
					boss.fireAttack(10);
				break;
			default:
				break;
			}
			// A boss life below 0 calls expire.
			if (boss.life < 0)
				boss.expire();
		}

		// Extra waves during the boss fight: stage 1 sends wave 6 at frame 100, stage 2 at frames
		// 100 and 200, and stage 3 sends wave 9 whenever frame % 70 is 1, at 1, 71, 141 and so on.
		if (allClear && boss != null && !boss.wavesStopped) {
			switch (stageNumber) {
			case 1:
				if (boss.frame == 100)
					spawnWave(6);
				break;
			case 2:
				if (boss.frame == 100 || boss.frame == 200)
					spawnWave(6);
				break;
			case 3:
				if (boss.frame % 70 == 1)
					spawnWave(9);
				break;
			default:
				break;
			}
		}

		// items drift in a circle, stepping through the keypad directions
		for (int i = 0; i < itemActive.length; i++) {
			// Items move every other update. Four moves in each of eight directions cancel out in
			// x and y, while the extra pixel every fourth update adds 16 pixels per 64-update
			// loop, so items circle while sinking.
			if (itemActive[i] && frameCount % 2 == 0 && itemStepTimer[i] >= 0) {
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
				if (frameCount % 4 == 0)
					itemY[i]++;
			}
		}
		// A pickup needs the item within 21 pixels across and 12 pixels vertically of the ship's
		// centre.
		for (int i = 0; i < itemActive.length; i++) {
			if (playerAlive && itemActive[i] && Math.abs(playerX - itemX[i]) <= 21
					&& Math.abs(playerY - itemY[i]) <= 12) {
				takePickup(itemType[i]);
				blinkTimer = 30;
				itemActive[i] = false;
			}
			// Items at y 330 or below are removed; drawGame pushes items past 285 to 340, so they
			// end here.
			if (itemY[i] >= 330)
				itemActive[i] = false;
		}
		// Contact damage from enemies, except types 3 and 7 and free slots. The box is half the
		// enemy size plus 4 across and plus 6 down; for a 46 by 33 type 4 that is 27 and 22
		// pixels.
		for (int i = 0; i < 20; i++) {
			if (enemyType[i] != 0 && enemyType[i] != 3 && enemyType[i] != 7 && enemyActive[i] && playerAlive
					&& Math.abs(enemyX[i] - playerX) <= enemyWidth[i] / 2 + 4
					&& Math.abs(enemyY[i] - playerY) <= enemyHeight[i] / 2 + 6) {
				hitPlayer();
			}
		}
		// The boss body hurts within 27 pixels on both axes, whatever the stage.
		if (boss != null && boss.alive && playerAlive && Math.abs(boss.x - playerX) <= 27
				&& Math.abs(boss.y - playerY) <= 27) {
			hitPlayer();
		}

		// resultCountdown counts down to 0 before the result screen; it stays at 0, so this fires on the
		// first game-over tick if it was never set.
		if (stageCleared) {
			if (resultCountdown > 0)
				resultCountdown--;
			if (resultCountdown == 0) {
				// Stages 1 to 3 go to the result screen. Example: startLives 4, lives 3 and a roll
				// of 20 give lifeBonus 200 - 60 - 20 = 120; money then grows by a tenth of the
				// total, rounded down.
				if (stageNumber < 4) {
					clearBonus = randomInt(100, 200);
					killBonus += randomInt(0, 50);
					lifeBonus = startLives * 50 - lives * 20 - randomInt(0, 40);
					tallyPhase = 0;
					totalBonus = killBonus + clearBonus + lifeBonus;
					money += totalBonus / 10;
					setState(12);
				} else {
					// Stage 4 ends the game with the ending screen.
					setState(13);
				}
				// Dropping the stage picture lets the next stage load its own.
				stageImage = null;
			}
		}
	}



	/**
	 * Used whenever play is interrupted, so no direction stays held when the player comes back.
	 */
	private void clearHeldKeys() {
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
	}



	/**
	 * Called when the canvas leaves the screen. The state is saved only if none is saved yet, so a
	 * second hide does not overwrite it with 99; the next key press restores it.
	 */
	public final void hideNotify() {
		if (savedState == 888) {
			savedState = menuState;
		}
		menuState = 99;
		clearHeldKeys();
	}



	/**
	 * Nothing happens on return; the suspended screen stays until a key is pressed.
	 */
	public final void showNotify() {
	}



	/**
	 * Drops every main-menu picture; setState(2) reloads them.
	 */
	private void releaseMenuImages() {
		menuBgImage = null;
		menu1Image = null;
		menu2Image = null;
		menuPointerImage = null;
		menuArrowImage = null;
		continueImage = null;
		menuItemImages = null;
		menuItemImagesHigh = null;
	}



	/**
	 * Loads the background for stageNumber if it is missing. A failure is swallowed and retried on
	 * the next loading tick.
	 */
	private void loadStageImage() {
		try {
			if (stageImage == null)
				stageImage = Image.createImage("/stage" + stageNumber + ".png");
		} catch (Exception e) {
		}
	}



	/**
	 * Starts from stage 1 with the shop's base lives, bombs and weapon and a zero score, then
	 * resets the stage.
	 */
	private void startNewGame() {
		gameStarted = true;
		scrollY = 0;
		stageNumber = 1;
		score = 0;
		lives = startLives;
		bombs = startBombs;
		podsShown = true;
		weaponType = startWeaponType;
		weaponLevel = startWeaponLevel;
		stageCleared = false;
		resetStage();
	}



	/**
	 * Puts the ship below the screen at y 340 with 60 updates of blink and 20 of upward drift,
	 * empties every pool and re-arms the spawn table. The drift lifts the ship 80 pixels, and
	 * drawGame also clamps y to 285 whenever it paints.
	 */
	private void resetStage() {
		stageCleared = false;
		running = true;
		playerAlive = true;
		playerX = 120;
		playerY = 340;
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
		deathTicks = 0;
		blinkTimer = 60;
		respawnTicks = 20;
		spawnTableLoaded = false;
		spawnIndex = 0;
		allClear = false;
		bossReleased = false;
		boss = null;
		// Only created when missing, so a boss already waiting is reused; releaseStage and the
		// boss hand-off both null it.
		if (waitingBoss == null) {
			waitingBoss = new GameState(this);
		}

		// These loop bounds are fixed counts, so the arrays must hold at least 30 bullets, 20
		// enemies, 100 enemy shots and 10 items.
		for (int i = 0; i < 30; i++) {
			bulletActive[i] = false;
		}
		for (int i = 0; i < 20; i++) {
			enemyActive[i] = false;
			enemyType[i] = 0;
			enemyBlastTick[i] = 99;
			enemyDrop[i] = 99;
		}
		for (int i = 0; i < 100; i++)
			enemyShotActive[i] = false;
		for (int i = 0; i < 10; i++)
			itemActive[i] = false;
	}



	/**
	 * Discards the waiting boss and the stage picture before another stage starts.
	 */
	private void releaseStage() {
		waitingBoss = null;
		stageImage = null;
	}


	

	// Atualiza o estado do jogo a cada quadro
	private void updateGame() {
	// Renascimento do jogador e cooldowns
	if (!this.playerAlive && this.deathTicks >= 40 && this.lives > 0) {
		// Respawn needs the player dead, deathTicks of at least 40 and a life left. It grants 60
		// updates of blinking and 20 of shot delay.
		this.playerAlive = true;
		this.deathTicks = 0;
		// Every respawn refills the bombs to startBombs.
		this.bombs = this.startBombs;
		this.blinkTimer = 60;
		this.respawnTicks = 20;
		this.playerX = 120;
		this.playerY = 340;
	}
	if (this.respawnTicks > 0) {
		this.respawnTicks--;
	}
	if (this.blinkTimer > 0) {
		this.blinkTimer--;
	}

	// Disparo do jogador
		this.shotCooldown--;
		// shotCooldown is the player's shot cooldown: a reload of 5 fires every 6th update (4, 3, 2, 1,
		// 0, -1), a reload of 4 every 5th and a reload of 1 every 2nd.
		if (this.shotCooldown < 0) {
			switch (this.weaponType) {
				case 0: // balas
				switch (weaponLevel) {
					case 1:
						// Coordinates here are pixels; spawnBulletKind scales them to tenths, so
						// dy -80 moves a round 8 pixels per update.
						this.spawnBulletKind(0, 0, -80, this.playerX, this.playerY - 6);
						this.shotCooldown = 5;
						break;
					case 2:
						this.spawnBulletKind(0, 0, -80, this.playerX - 4, this.playerY - 6);
						this.spawnBulletKind(0, 0, -80, this.playerX + 4, this.playerY - 6);
						this.shotCooldown = 5;
						break;
					case 3:
						this.spawnBulletKind(0, 0, -80, this.playerX, this.playerY - 6);
						this.spawnBulletKind(0, 0, -80, this.playerX - 8, this.playerY - 6);
						this.spawnBulletKind(0, 0, -80, this.playerX + 8, this.playerY - 6);
						this.shotCooldown = 5;
						break;
					case 4:
						this.spawnBulletKind(0, 0, -90, this.playerX, this.playerY - 6);
						this.spawnBulletKind(0, 0, -90, this.playerX - 8, this.playerY - 4);
						this.spawnBulletKind(0, 0, -90, this.playerX + 8, this.playerY - 4);
						// Level 4 is the fastest: rounds move 9 pixels per update and a volley
						// leaves every 5th update.
						this.shotCooldown = 4;
						break;
					}
					break;
				case 1:
					// Spread shots start at the ship's centre; dx -10 drifts 1 pixel left per
					// update while dy -110 climbs 11.
					switch (weaponLevel) {
						case 1:
							this.spawnBullet(1, -10, -110);
							this.spawnBullet(1, 10, -110);
							break;
						case 2:
							this.spawnBullet(1, 0, -120);
							this.spawnBullet(1, -20, -110);
							this.spawnBullet(1, 20, -110);
							break;
						case 3:
							this.spawnBullet(1, -10, -110);
							this.spawnBullet(1, 10, -110);
							this.spawnBullet(1, -30, -100);
							this.spawnBullet(1, 30, -100);
							break;
						case 4:
							this.spawnBullet(1, 0, -120);
							this.spawnBullet(1, -20, -110);
							this.spawnBullet(1, 20, -110);
							this.spawnBullet(1, -40, -100);
							this.spawnBullet(1, 40, -100);
							break;
					}
					this.shotCooldown = 5;
					break;
				case 2: // laser
					// The beam starts 40 pixels longer than the distance to the top; updateCombat
					// shortens it when something is in the way.
					this.beamLength = this.playerY+40;
					this.shotCooldown = 1;
					break;
			}
		}

		// Disparo dos conversores
		if (this.podShotTimer > 0)
			this.podShotTimer--;
		// The two pods fire every 30 updates. podX and podY need at least two entries.
		if (this.podShotTimer == 0) {
			// tiros partem das posições 0 e 1 com leve separação
			spawnBulletKind(10, -5, -50, podX[0], podY[0]);
			// Pod shots are kind 10, drifting half a pixel outward and rising 5 pixels per update.
			spawnBulletKind(10, 5, -50, podX[1], podY[1]);
			this.podShotTimer = 30;
		}

		// Atualiza balas com padrões
		for (int i = 0; i < bulletSlots.length; i++) {
			int k = bulletKind[i];
			if (k == 3) {
				// Kind 3 bullets reverse horizontal direction whenever bombFlash is a multiple of 8,
				// so while bombFlash stays at 0 they flip on every update.
				if ((this.bombFlash % 8) == 0) bulletDx[i] = -bulletDx[i]; // ziguezague
			}
			// Every slot moves, active or not; only active slots are tested and drawn.
			bulletX[i] += bulletDx[i];
			bulletY[i] += bulletDy[i];
		}

		// Holding the tick at 1 keeps bombs at startBombs, the value restored on respawn.
		if (this.bombs == this.startBombs)
			this.bombCharge = 1;
		// bombs goes up by one once bombCharge reaches 640, since 640 / 40 = 16 > 15.
		if (this.bombCharge / 40 > 15) {
			this.bombs++;
			this.bombCharge = 1;
		}

		// bombFlash advances only once it is positive.
		if (this.bombFlash > 0)
			this.bombFlash++;

}



  /**
   * Key handling for every screen. The key is stored in lastKey and a switch on menuState picks
   * the action; most screen changes go through setState, but pause and exit screens are entered by
   * writing menuState directly.
   */
  protected final void keyPressed(final int keyCode) {
    // In state 99, savedState holds the state to return to. Any key except -999 restores it, then
    // savedState is set to 888; no other handling runs for the press.
    if (menuState == 99) {
      if (keyCode != -999) {
        menuState = savedState;
        savedState = 888;
      }
      return;
    }
    lastKey = keyCode;
    // On the intro a key jumps introTimer to its next milestone, first 100, then 200.
    if (menuState == 1 && introTimer < 100) {
      introTimer = 100;

    } else if ((menuState == 1 && introTimer > 100) && (introTimer < 200)) {
      introTimer = 200;
    }
    switch (menuState) {
      // Main menu: up and down move the row, or the sub-entry when the submenu is open; confirm
      // acts on the row.
      case 2:
        switch (lastKey) {
          case -2:
          case KEY_NUM8:
            if (!subMenuOpen) {
              // Wraps 5 to 0 going down and 0 to 5 going up.
              menuEntry = ++menuEntry > 5 ? 0 : menuEntry;
            } else {
              subMenuEntry = ++subMenuEntry > 1 ? 0 : subMenuEntry;
            }
            break;

          case -1:
          case KEY_NUM2:
            if (!subMenuOpen) {
              menuEntry = --menuEntry < 0 ? 5 : menuEntry;
            } else {
              subMenuEntry = --subMenuEntry < 0 ? 1 : subMenuEntry;
            }
            break;
          case -7:
            subMenuOpen = false;
            dialogOpen = false;
            overwriteConfirmed = false;
            overwritePrompt = false;
            break;
          case -5:
          case -6:
          case KEY_NUM5:
            switch (menuEntry) {
              case 0:
                subMenuOpen = true;
                // A first confirm only opens the submenu; subMenuEntry (0..1) is acted on only once
                // dialogOpen is true.
                if (dialogOpen) {
                  switch (subMenuEntry) {
                    case 0:
                      // Without a save, the new-game entry goes straight to name entry.
                      if (!hasSave) {
                        setState(24);
                        break;
                      }
                      overwritePrompt = true;
                      if (overwriteConfirmed) {
                        // Start over: reset progress before entering a new name
                        selectedStage = 0;
                        stageNumber = 0;
                        lives2 = 3;
                        bombs = 4;
                        lives = 4;
                        weaponType = 0;
                        weaponLevel = 1;
                        stageImage = null;
                        hasSave = false;
                        actionPhase = false;
                        // The wiped progress is saved before name entry begins.
                        saveGame();
                        setState(24);
                        overwritePrompt = false;
                      }
                      break;
                    case 1:
                      // Continue shows the map starting from its first intro page.
                      hintPage = 0;
                      setState(22);
                  }
                }
                break;
              case 1:
                // If the image fails to load, the error is only logged, and the state still
                // changes with exitPanelImage unchanged.
                try {
                  exitPanelImage = Image.createImage("/last.png");
                } catch (final IOException e) {
                  e.printStackTrace();
                }
                menuState = 225;
                lastKey = 0x22b8;
                break;
              case 2:
                // Rows 2 to 5 open the shop, help, info page and exit prompt.
                setState(21);
                break;
              case 3:
                setState(10);
                break;
              case 4:
                setState(3);
                break;
              case 5:
                menuState = 226;
                try {
                  exitPanelImage = Image.createImage("/last.png");
                } catch (final IOException e) {
                  e.printStackTrace();
                }

                break;
            }

            break;
          // Left closes the submenu without acting on it.
          case -3:
            subMenuOpen = false;
            dialogOpen = false;
            break;
        }
        break;
      case 3:
        switch (lastKey) {
          case -7:
            setState(2);
            break;
        }
        break;
         
          
      case 8:
        
        switch (lastKey) {
          case -6:
            // With no lives left, this key continues: lives and bombs are restored from the shop
            // base values and the stage restarts. The return skips the pause-menu handling below.
            if (lives == 0) {
              actionPhase = true;
              lives = startLives;
              bombs = startBombs;
              tipIndex = randomInt(0, 2);
              gameStarted = true;
              setState(14);
              return;
            }
            // During play this key opens the pause menu; clearHeldKeys runs first.
            if (running && actionPhase) {
              clearHeldKeys();
              menuState = 116;
              lastKey = 0x22b8;

            }
            break;
          // Drops a bomb during action; outside action the same key pages the boss dialog.
          case -5:
            if (running && actionPhase) {
              dropBomb();
            }
            if (!actionPhase) {
              // Each level has its own number of story pages
              switch (stageNumber) {
                case 1:
                  // Each cap is one past the last line drawBossDialog shows, so reaching it makes
                  // the dialog set actionPhase and play begins.
                  dialogPage = ++dialogPage > 4 ? 4 : dialogPage;
                  break;

                case 2:
                  dialogPage = ++dialogPage > 8 ? 8 : dialogPage;
                  break;

                case 3:
                  dialogPage = ++dialogPage > 5 ? 5 : dialogPage;
                  break;

                case 4:
                  dialogPage = ++dialogPage > 8 ? 8 : dialogPage;
                  break;

                default:
                  
                  break;
              }
            }
            
            break;
          // Direction keys only set held flags; movePlayer applies them once per update.
          case -1:
          case KEY_NUM2:
            if (running) {
              upHeld = true;
            }
            break;
          case -2:
          case KEY_NUM8:
            if (running) {
              downHeld = true;
            }
            break;
          case -3:
          case KEY_NUM4:
            if (running) {
              leftHeld = true;
            }
            
            break;
          case -4:
          case KEY_NUM6:
            if (running) {
              rightHeld = true;
            }
            
            break;
          // With no lives left this key gives up and returns to the main menu.
          case -7:
            if (lives == 0) {
              actionPhase = true;
              gameStarted = false;
              setState(2);
              break;
            }
            
            break;
            case KEY_NUM0:
            case KEY_NUM5:
            if (running && actionPhase) {
              dropBomb();
            }
            


          default:
            break;
        }
        break;
    
        // Help screen: back returns to the pause menu during a game, otherwise to the main menu.
        case 10:
           switch (this.lastKey) {
          case -7:
            if (gameStarted) {
              menuState = 116;
            } else {
              this.setState(2);
            }
          default:
            break;
        }
        
               
        break;
        case 12:
        
        switch (lastKey) {
          case -6:
            // After stage 4 the result leads to the ending instead of the map.
            if (stageNumber >= 4) {
              setState(13);
              break;
            }
            
            // Next stage: the boss dialog restarts from page 0 and progress is saved before the
            // map opens.
            if (confirmArmed) {
              dialogPage = 0;
              stageNumber++;
              selectedStage++;
              hasSave = true;
              saveGame();
              setState(22);
            } else {
              confirmArmed = true;
            }
            
            break;

          default:
            break;
        }
         
        break;
        case 13:
          switch (lastKey) {
            case -6:
              this.setState(2);
              gameStarted = false;
              break;

            default:
              break;
          }
          break;
       
      // Cover: any key opens the main menu.
      case 20:
        this.setState(2);
        break;
        // Shop screen
        case 21:
        switch (this.lastKey) {
          // Back closes an open purchase prompt first; only with nothing open does it return to
          // the main menu.
          case -7:
            if (planeStep == 0 && lifeStep == 0 && bombStep == 0 && weaponStep == 0 && powerStep == 0) {
              shopPromptShown = false;
              planeStep = 0;
              lifeStep = 0;
              bombStep = 0;
              powerStep = 0;
              weaponStep = 0;
              setState(2);
            } else {
              shopPromptShown = false;
              planeStep = 0;
              lifeStep = 0;
              bombStep = 0;
              powerStep = 0;
              weaponStep = 0;
              setState(21);
            }
            break;
          // Up and down close any prompt and move the row, clamped to 0 to 4.
          case -1:
            shopPromptShown = false;
            planeStep = 0;
            lifeStep = 0;
            bombStep = 0;
            powerStep = 0;
            weaponStep = 0;
            shopCursor = --shopCursor < 0 ? 0 : shopCursor;
            break;
          case -2:
            shopPromptShown = false;
            planeStep = 0;
            lifeStep = 0;
            bombStep = 0;
            powerStep = 0;
            weaponStep = 0;
            shopCursor = ++shopCursor > shopItems.length - 1 ? shopItems.length - 1 : shopCursor;
            break;
          // Left and right change the choice inside an open colour or weapon popup.
          case -3:
            if (weaponStep == 1) {
              weaponChoice = --weaponChoice < 0 ? 2 : weaponChoice;
            }
            if (planeStep == 1) {
              planeChoice = --planeChoice < 0 ? 4 : planeChoice;
            }
            break;
          case -4:
            if (weaponStep == 1) {
              weaponChoice = ++weaponChoice > 2 ? 0 : weaponChoice;
            }
            if (planeStep == 1) {
              planeChoice = ++planeChoice > 4 ? 0 : planeChoice;
            }
            break;
          case -5:
          case -6:
            switch (shopCursor) {
              case 0:
                // Plane colour: the first press opens the popup, the second buys the choice for 20
                // and the third closes it.
                planeStep = ++planeStep > 2 ? 0 : planeStep;
                itemMaxed = false;
                if (planeStep > 0) {
                  shopPromptShown = true;
                  if (planeStep >= 2) {
                    if (money - 20 >= 0) {
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                      money -= 20;
                      selectedPlane = planeChoice;
                      // The shared static ship image is dropped once the plane changes.
                      playerShipImage = null;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }
                break;
              case 1:
                // A life costs 20 and is bought on every other press; the press in between only
                // hides the message.
                lifeStep = ++lifeStep > 1 ? 0 : lifeStep;
                if (lifeStep == 1) {
                  itemMaxed = false;
                  if (money - 20 >= 0) {
                    money -= 20;
                    startLives += 1;
                    purchaseSucceeded = true;
                    shopPromptShown = false;
                  } else {
                    shopPromptShown = false;
                    purchaseSucceeded = false;
                  }
                }

                break;
              case 2:
                // Bombs are capped at 7. At the cap, a press shows the maxed prompt instead of
                // charging.
                if (startBombs >= 7) {
                  bombStep = ++bombStep > 1 ? 0 : bombStep;
                  if (bombStep == 1) {
                    startBombs = 7;
                    itemMaxed = true;
                    shopPromptShown = true;
                  }
                } else {
                  // Below the cap a bomb costs 20 and is bought on every other press.
                  bombStep = ++bombStep > 1 ? 0 : bombStep;
                  if (bombStep == 1) {
                    itemMaxed = false;
                    if (money - 20 >= 0) {
                      money -= 20;
                      startBombs += 1;
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }

                break;
              case 3:
                // Weapon type works like the colour purchase: open, then buy for 30.
                weaponStep = ++weaponStep > 2 ? 0 : weaponStep;
                itemMaxed = false;
                if (weaponStep > 0) {
                  shopPromptShown = true;
                  if (weaponStep >= 2) {
                    if ((money - 30) >= 0) {
                      money -= 30;
                      startWeaponType = weaponChoice;
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }
                break;
              case 4:
                // Weapon power is capped at 3 and costs 50. At the cap, itemMaxed is set but,
                // unlike bombs, no prompt flag is raised.
                if (startWeaponLevel >= 3) {
                  powerStep = ++powerStep > 1 ? 0 : powerStep;
                  if (powerStep == 1) {
                    startWeaponLevel = 3;
                    itemMaxed = true;
                    purchaseSucceeded = false;
                    shopPromptShown = false;
                  }
                } else {
                  // Below the cap weapon power costs 50 and is bought on every other press.
                  powerStep = ++powerStep > 1 ? 0 : powerStep;
                  if (powerStep == 1) {
                    itemMaxed = false;
                    if ((money - 50) >= 0) {
                      money -= 50;
                      startWeaponLevel += 1;
                      shopPromptShown = false;
                      purchaseSucceeded = true;
                    } else {
                      shopPromptShown = false;
                      purchaseSucceeded = false;
                    }
                  }
                }
                break;
            }
            break;
        }
        break;
    
        case 22:
        
        switch (lastKey) {
          case -6:
            // With stage selection on, confirm starts the selected stage through the loading
            // screen; otherwise it enters the training once it is unlocked.
            if(stageSelectEnabled) {
              // Only selectedStage 1 rebuilds the game through startNewGame; levels 2 to 4 set
              // stageNumber directly. Every level restores lives and bombs from the shop base
              // values.
              switch (selectedStage) {
                case 1:
                  actionPhase = false;
                  releaseStage();
                  startNewGame();
                  loadingTicks=0;
                  lives = startLives;
                  bombs = startBombs;
                  tipIndex = randomInt(0, 2);
                  setState(14);
                  
                  System.gc();
                  break;
                // Stages 2 to 4 keep the current score and weapon; the loading screen's tick 61
                // runs resetStage.
                case 2: 
                  actionPhase = false;
                  lives = startLives;
                  bombs = startBombs;
                  stageNumber = 2;
                  loadingTicks=0;
                  tipIndex = randomInt(0, 2);
                  setState(14);
                  break;
                case 3: 
                  
                  actionPhase = false;
                  
                  lives = startLives;
                  bombs = startBombs;

                  stageNumber = 3;
                  loadingTicks=0;
                  tipIndex = randomInt(0, 2);
                  setState(14);
                
                break;
                case 4:

                  actionPhase = false;
                  lives = startLives;
                  bombs = startBombs;

                  
                  stageNumber = 4;
                  loadingTicks=0;
                  tipIndex = randomInt(0, 2);
                  setState(14);
                  break;

                default:
                  break;
              }

              break;
            } else if (tutorialUnlocked) {
              System.out.println("\u8fdb\u5165\u6559\u5b66\u6a21\u5f0f");

              stageNumber = 0;
              lives = startLives;
              bombs = startBombs;
              weaponType = startWeaponType;
              weaponLevel = startWeaponLevel;
              playerX = 120;
              playerY = 340;
              tutorialStarted = false;
              frameCount = 0;
              tutorialSecondPart = false;
              pickup0Collected = false;
              pickup1Collected = false;
              pickup2Collected = false;
              pickup3Collected = false;
              allPickupsCollected = false;
              pickupTaken = false;
              pickupKind = 0;
              // These overwrite the shop values set just above, so the training always starts with
              // weapon type 0 at level 1.
              weaponType = 0;
              weaponLevel = 1;
              tutorialPage = 0;
              bonusTimer = 0;
              actionPhase = false;
              setState(23);
              resetStage();
              setState(23);
              break;
            }
            break;
          case -7:
            setState(2);
            break;
          case -2:
            if (stageSelectEnabled) {
              // Down lowers the level, never below 1. Up raises it, never above stageNumber.
              selectedStage = --selectedStage <= 0 ? 1 : selectedStage;
              animTick2 = 0;
            }
            break;
          case -1:
            if (stageSelectEnabled) {
              selectedStage = ++selectedStage > stageNumber ? stageNumber : selectedStage;
              animTick2 = 0;
            }
            break;
          case -5:
            // Pressing this key three times unlocks the tutorial
            if (!tutorialUnlocked) {
              hintPage++;
            }
            if (hintPage >= 3) {
              hintPage = 3;
              tutorialUnlocked = true;
            }
          default:
            break;
        }
        break;
    
        // Training: directions and bombs work as in play, and the bomb key also pages the training
        // dialog.
        case 23:
       switch (lastKey) {
          case -1:
          case KEY_NUM2:
            if (running) {
              upHeld = true;
            }
            break;
          case -2:
          case KEY_NUM8:
            if (running) {
              downHeld = true;
              System.out.println("down keypress");
            }
            break;
          case -3:
          case KEY_NUM4:
            if (running) {
              leftHeld = true;
            }
            break;
          case -4:
          case KEY_NUM6:
            if (running) {
              rightHeld = true;
            }
            break;
          case KEY_NUM0:
            if (running && actionPhase) {
              dropBomb();
            }
            break;
          case KEY_NUM5:
            if (running && actionPhase) {
              dropBomb();
            }
            break;
          case -5:
            if (running && actionPhase) {
              dropBomb();
          }
           
         
          
    
          // While the opening pages 0 to 2 show, each press advances a page; the press that
          // reaches page 3 starts the pickup exercise.
          if ( !tutorialStarted &&  !tutorialSecondPart) {

            if (!actionPhase) {
              tutorialPage++;
            }
            
            if (tutorialPage >= 3) {
              tutorialPage = 3;
              tutorialStarted = true;
              actionPhase = true;
            }
          } else {
            if (!tutorialSecondPart &&  tutorialStarted) {  

              if (!actionPhase) {
                
                // After the pickups, a press on page 0 starts the second part from page 4 and
                // advances; presses in the second part then step the page until it passes 6 and
                // the action resumes.
                if (tutorialPage == 0) {
                  tutorialPage = 4;
                  tutorialSecondPart = true;

                  
                }
               
                tutorialPage++;
                
                if (tutorialPage > 6) {
                  tutorialPage = 6;

                  
                  
                }
              }
            } else if (tutorialSecondPart) {

              if (!actionPhase) {
                tutorialPage++;
              }
              if (tutorialPage > 6) {
              
                actionPhase = true;
              }
            }
          }
          break;
          // After the training result, two presses return to the map.
          case -6:
          if (stageSelectEnabled) {
            if (confirmArmed) {
              setState(22);
            } else confirmArmed=true;
          }
          break;
          // On page 1 of the first part this restarts the pickup exercise from the opening dialog.
          case -7:
          if (!tutorialSecondPart && tutorialStarted) {
            if (tutorialPage == 1) {
              tutorialStarted = false;
              pickup0Collected = false;
              pickup1Collected = false;
              pickup2Collected = false;
              pickup3Collected = false;
              allPickupsCollected = false;
              pickupTaken = false;
              pickupKind = 0;
              weaponType = 0;
              weaponLevel = 1;
              tutorialPage = 0;
              bonusTimer = 0;
              actionPhase = false;
              setState(23);
              
            }
          }
          break;
        }
        break;
    
        // Name entry: a grid of 7 columns and 4 rows whose last cell deletes a character
        case 24:
        
        switch (lastKey) {
          // Back leaves name entry for the map without requiring a name.
          case -7:
            setState(22);
            break;
          case -6:
            if (cursorRow * 5 + cursorColumn < 28) {
              // The last cell deletes; every other cell appends alphabet[column + row * 7], up to
              // five characters, so row 2, column 3 adds 'R'.
              if (cursorColumn == 6 && cursorRow == 3) {
                if (nameBuffer.length() > 0) {
                  nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                }
              } else if (nameBuffer.length() < 5) {
                nameBuffer.append(alphabet.charAt(cursorColumn + cursorRow * 7));
              }
            }
            break;
          // Up from row 0 wraps to row 3; the column is kept.
          case -1:
            if (cursorRow > 0) {
              cursorRow--;
            } else {
              cursorRow = 3;
              if (cursorColumn > 6) {
                cursorColumn = 6;
              }
              cursorRow = 3;
            }
            break;
          // Down from row 3 wraps to row 0.
          case -2:
            if (cursorRow == 3) {
              cursorRow = 0;
            }
            else {
              if (cursorRow == 2 && cursorColumn > 6) {
                cursorColumn = 6;
              }
              cursorRow += 1;              
            }
            break;
          // Left from column 0 wraps to column 6.
          case -3:
            if (cursorColumn > 0) {
              cursorColumn--;
            } else {
              if (cursorRow < 3) {
                cursorColumn = 6;
              } else {
                cursorColumn = 6;
              }
            }
            break;
          // Right from column 6 wraps to column 0 on every row.
          case -4:
            if (cursorRow < 3) {
              if (cursorColumn == 6) {
                cursorColumn = 0;
              }
              else {
                cursorColumn++;
              }
            } else {
              if (cursorColumn == 6) {
                cursorColumn = 0;
              } else {
                cursorColumn++;
              }
            }
            break;
          
        }
        break;
        // Return-to-menu prompt: one key goes back to the pause menu, the other abandons the game
        // for the main menu.
        case 103:
        switch (lastKey) {
          case -7:
          setState(116);
          actionPhase = false;
          clearHeldKeys();
          lastKey = 0x22b8;

          break;
          
         
          case -6:
          subMenuOpen = false;
          dialogOpen = false;
          overwriteConfirmed = false;
          overwritePrompt = false;
          clearHeldKeys();
          setState(2);
          gameStarted = false;
          lastKey = 0x22b8;
          break;
          
        }
        break;

      // Exit dialog: one key quits at once; the other first asks the platform to open homeUrl,
      // then quits.
      case 105:
        switch (lastKey) {
          case -7:
            try {
                alive = false;
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
            } catch (final Exception ex) {}
            lastKey = 0x22b8;
            break;
          case -6:

              try {
                  GameMidlet.app.platformRequest(this.homeUrl);
              } catch (final Exception e) {
                e.printStackTrace();
              }
              try {
                  alive = false;
                  midlet.destroyApp(false);
                  midlet.notifyDestroyed();
              } catch (final Exception ex) {}
              lastKey = 0x22b8;

            break;
                
          default:
            break;
        }
        break;
      // Pause menu: up and down wrap over the four rows; confirm resumes, opens help, asks about
      // returning to the menu, or asks about exiting.
      case 116:
        switch (lastKey) {
            case -2:
            case KEY_NUM8:


              pauseMenuIndex++;
              if (pauseMenuIndex > pauseMenuItems.length - 1) {
                pauseMenuIndex = 0;
              }
              downHeld = false;
              break;
            case -1:
            case KEY_NUM2:
              

              pauseMenuIndex--;
              if (pauseMenuIndex < 0) {
                pauseMenuIndex = pauseMenuItems.length - 1;
              }
              upHeld = false;
              break;
            case -5:
            case -6:
            case KEY_NUM5:
              switch (pauseMenuIndex) {
                case 0:
                  // Resuming writes menuState directly, so nothing is reloaded; the play pictures
                  // are still in memory.
                  menuState = 8;
                  lastKey = 0x22b8;

                  break;
                case 1:
                  menuState = 10;
                  lastKey = 0x22b8;
                  break;
                case 2:
                  menuState = 103;
                  lastKey = 0x22b8;
                  break;
                case 3:
                  menuState = 226;
                  if (exitPanelImage == null) {
                    try {
                      exitPanelImage = Image.createImage("/last.png");
                    } catch (final IOException e) {
                      e.printStackTrace();
                    }
                  }
                  lastKey = 0x22b8;
                  break;
              }
          }
        break;
      // Link prompt: confirm opens homeUrl and quits, back returns to the main menu.
      case 225:
        switch (lastKey) {
          case -6:
            try {
                GameMidlet.app.platformRequest(this.homeUrl);
            } catch (final Exception e) {
              e.printStackTrace();
            }
            try {
                alive = false;
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
            } catch (final Exception ex) {}
            lastKey = 0x22b8;
            break;
          case -7:
            menuState = 2;
            lastKey = 0x22b8;
            break;
        }
        break;

      // Exit prompt: one key returns to the game or the menu, the other moves on to the exit
      // dialog.
      case 226:
        switch (lastKey) {
          case -6:

            if (gameStarted) {
              menuState = 116;
            } else {
              menuState = 2;
            }
            lastKey = 0x22b8;
            break;
          case -7:
            menuState = 105;
            lastKey = 0x22b8;
            break;
        }
       

      case 100:
        break;
        
      

    }

  }



    /**
     * Clears held-direction flags in play and training, and feeds the cheat matcher on the help
     * screen; other screens ignore releases.
     */
    protected final void keyReleased(int keyCode) {
        switch (this.menuState) {
            case 2:
                return;
            case 8:
                if (this.running) {
                    switch (keyCode) {
                        case -3:
                        case KEY_NUM4:
                            this.leftHeld = false;
                            return;
                        case -2:
                        case KEY_NUM8:
                            this.downHeld = false;
                            return;
                        case -1:
                        case KEY_NUM2:
                            this.upHeld = false;
                            return;
                        case -4:
                        case KEY_NUM6:
                            this.rightHeld = false;
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 10:
                // a key sequence entered on the help screen toggles the cheat
                if (!this.infiniteLives) {
                    switch (keyCode) {
                        case KEY_NUM2:
                            // When the index is 0, a release of key 2 moves straight to index 1
                            // before the comparison below. That key is therefore checked against
                            // cheatCode[1], not cheatCode[0].
                            if (this.cheatIndex == 0) {
                                this.cheatIndex = 1;
                                break;
                            }
                            break;
                    }
                    if (this.cheatCode[this.cheatIndex] == keyCode) {
                        this.cheatIndex++;
                    } else {
                        this.cheatIndex = 0;
                    }
                    // Ten matched keys set the flag and start the flash. The whole block is
                    // guarded by !infiniteLives, so once the flag is set, later releases on this
                    // screen are ignored and the index stays at 10.
                    if (this.cheatIndex > 9) {
                        if (!this.infiniteLives) {
                            this.infiniteLives = true;
                        } else {
                            this.infiniteLives = false;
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
                        case KEY_NUM4:
                            this.leftHeld = false;
                            return;
                        case -2:
                        case KEY_NUM8:
                            this.downHeld = false;
                            return;
                        case -1:
                        case KEY_NUM2:
                            this.upHeld = false;
                            return;
                        case -4:
                        case KEY_NUM6:
                            this.rightHeld = false;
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



    /**
     * Fills the screen black and lists the four pause entries 25 pixels apart, the selected one in
     * red; row 2, for example, is drawn at y 177.
     */
    private void drawPauseMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.setFont(dialogFont);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        for (int index = 0; index < pauseMenuItems.length; index++) {
            if (this.pauseMenuIndex == index) {
                graphics.setColor(16711680);
                graphics.drawString(pauseMenuItems[index], 80, 122 + (index * 25) + 5, 0);
                graphics.setColor(16777215);
            } else {
                graphics.drawString(pauseMenuItems[index], 80, 122 + (index * 25) + 5, 0);
            }
            drawText("\u786e\u5b9a", 1, 319, Graphics.LEFT | Graphics.BOTTOM, graphics);
        }
    }



    /**
     * Draws the current screen. It first makes sure the ship sprite exists, then draws either the
     * pause text or the backdrop plus the screen for menuState; the suspended state 99 is painted
     * last, over everything.
     */
    protected final void paint(Graphics graphics) {
        graphics.setFont(this.font);
        // The path comes from selectedPlane at the first paint, for example "/p2.png" when it is 2.
        // The image is static and loaded only while null, so later changes to selectedPlane do not
        // reload it.
        if (playerShipImage == null) {
            playerShipImage = loadImage("/p" + this.selectedPlane + ".png");
        }
        if (!this.running) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            drawText("\u6e38\u620f\u6682\u505c", 120, 160, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            drawText("\u6309\u53f3\u8f6f\u952e\u8fd4\u56de", 120, 165, Graphics.TOP | Graphics.HCENTER, graphics);
        } else {
            // The backdrop goes down before every screen, so states without a case below show only
            // it.
            drawBackdrop(graphics);
            switch (this.menuState) {
                case 1:
                    this.drawIntro(graphics);
                    break;
                case 2:
                    // Row pitch is taken from the height of the first menu item image, so the layout
                    // assumes all menu images share that height.
                    this.menuRowHeight = this.menuItemImages[0].getHeight();
                    graphics.setColor(15717805);
                    graphics.fillRect(0, 0, 240, 320);
                    // Each case clears only the flags of the rows next to it, with rows 0 and 5
                    // counted as neighbours. The highlight therefore stays on a single row only
                    // while menuEntry moves one step at a time, wrapping between 0 and 5. A jump
                    // of more than one leaves an old row highlighted.
                    switch (this.menuEntry) {
                        case 0:
                            this.item5Selected = false;
                            this.item1Selected = false;
                            this.item0Selected = true;
                            break;
                        case 1:
                            this.item0Selected = false;
                            this.item2Selected = false;
                            this.item1Selected = true;
                            break;
                        case 2:
                            this.item1Selected = false;
                            this.item3Selected = false;
                            this.item2Selected = true;
                            break;
                        case 3:
                            this.item2Selected = false;
                            this.item4Selected = false;
                            this.item3Selected = true;
                            break;
                        case 4:
                            this.item3Selected = false;
                            this.item5Selected = false;
                            this.item4Selected = true;
                            break;
                        case 5:
                            this.item4Selected = false;
                            this.item5Selected = true;
                            this.item0Selected = false;
                            break;
                    }
                    graphics.drawImage(this.menuBgImage, 0, 0, 0);
                    graphics.drawImage(this.menu1Image, 240 - this.menu1Image.getWidth(), 320 - this.menu1Image.getHeight(), 0);
                    graphics.drawImage(this.menu2Image, 0, 0, 0);
                    // Highlighted rows sit at 10 + i*h + menu2H + 10 + 20i, and normal rows at
                    // itemOffsetY + 10 + i*h + menu2H + 15 + 20i. With h = 20, menu2H = 40,
                    // itemOffsetY = 5 and i = 2, that gives 140 against 150. Once row 0 has been
                    // highlighted, itemOffsetY stays 5.
                    if (this.item0Selected) {
                        this.itemOffsetY = 5;
                        graphics.drawImage(this.menuItemImagesHigh[0], this.menuPointerImage.getWidth() + 5, 10 + (0 * this.menuRowHeight) + this.menu2Image.getHeight() + 10, 0);
                    } else {
                        graphics.drawImage(this.menuItemImages[0], this.menuPointerImage.getWidth() + 5, this.itemOffsetY + 10 + (0 * this.menuRowHeight) + this.menu2Image.getHeight() + 15, 0);
                    }
                    if (this.item1Selected) {
                        graphics.drawImage(this.menuItemImagesHigh[1], this.menuPointerImage.getWidth() + 5, 10 + (1 * this.menuRowHeight) + this.menu2Image.getHeight() + 10 + 20, 0);
                    } else {
                        graphics.drawImage(this.menuItemImages[1], this.menuPointerImage.getWidth() + 5, this.itemOffsetY + 10 + (1 * this.menuRowHeight) + this.menu2Image.getHeight() + 15 + 20, 0);
                    }
                    if (this.item2Selected) {
                        graphics.drawImage(this.menuItemImagesHigh[2], this.menuPointerImage.getWidth() + 5, 10 + (2 * this.menuRowHeight) + this.menu2Image.getHeight() + 10 + 40, 0);
                    } else {
                        graphics.drawImage(this.menuItemImages[2], this.menuPointerImage.getWidth() + 5, this.itemOffsetY + 10 + (2 * this.menuRowHeight) + this.menu2Image.getHeight() + 15 + 40, 0);
                    }
                    if (this.item3Selected) {
                        graphics.drawImage(this.menuItemImagesHigh[3], this.menuPointerImage.getWidth() + 5, 10 + (3 * this.menuRowHeight) + this.menu2Image.getHeight() + 10 + 60, 0);
                    } else {
                        graphics.drawImage(this.menuItemImages[3], this.menuPointerImage.getWidth() + 5, this.itemOffsetY + 10 + (3 * this.menuRowHeight) + this.menu2Image.getHeight() + 15 + 60, 0);
                    }
                    if (this.item4Selected) {
                        graphics.drawImage(this.menuItemImagesHigh[4], this.menuPointerImage.getWidth() + 5, 10 + (4 * this.menuRowHeight) + this.menu2Image.getHeight() + 10 + 80, 0);
                    } else {
                        graphics.drawImage(this.menuItemImages[4], this.menuPointerImage.getWidth() + 5, this.itemOffsetY + 10 + (4 * this.menuRowHeight) + this.menu2Image.getHeight() + 15 + 80, 0);
                    }
                    if (this.item5Selected) {
                        graphics.drawImage(this.menuItemImagesHigh[5], this.menuPointerImage.getWidth() + 5, 10 + (5 * this.menuRowHeight) + this.menu2Image.getHeight() + 10 + 100, 0);
                    } else {
                        graphics.drawImage(this.menuItemImages[5], this.menuPointerImage.getWidth() + 5, this.itemOffsetY + 10 + (5 * this.menuRowHeight) + this.menu2Image.getHeight() + 15 + 100, 0);
                    }
                    if (this.subMenuOpen) {
                        if (this.overwritePrompt) {
                            graphics.setColor(257448080);
                            // The strip covers the bottom 60 px, from y 260 to 320. overwriteConfirmed
                            // and dialogOpen record that the prompt has been drawn.
                            graphics.fillRect(0, 260, 240, 60);
                            graphics.setColor(-1);
                            graphics.drawString("\u662f\u5426\u6e05\u9664\u4fdd\u5b58\u8bb0\u5f55\u91cd\u65b0\u5f00\u59cb", 10, 265, 0);
                            graphics.drawImage(this.confirmButtonImage, 0, 320 - this.confirmButtonImage.getHeight(), 0);
                            graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
                            this.overwriteConfirmed = true;
                        }
                        // The continue picture sits right of the first row, 23 pixels below the
                        // top decoration.
                        graphics.drawImage(this.continueImage, this.menuPointerImage.getWidth() + this.menuItemImagesHigh[0].getWidth() + 10, this.menu2Image.getHeight() + 23, 0);
                        this.dialogOpen = true;
                    }
                    if (this.subMenuOpen) {
                        // In the submenu the pointer and arrow drop by half the continue picture's
                        // height per sub-entry.
                        graphics.drawImage(this.menuPointerImage, this.menuPointerImage.getWidth() + this.menuItemImagesHigh[0].getWidth() + this.cursorX - 10, this.menu2Image.getHeight() + 23 + ((this.subMenuEntry * this.continueImage.getHeight()) / 2), 0);
                        graphics.drawImage(this.menuArrowImage, this.menuPointerImage.getWidth() + this.menuItemImagesHigh[0].getWidth() + this.cursorX + this.continueImage.getWidth() + 11, this.menu2Image.getHeight() + 23 + ((this.subMenuEntry * this.continueImage.getHeight()) / 2), 0);
                    } else {
                        // Example: with rows 20 high, a 40-pixel decoration and menuEntry 1, the
                        // pointer sits at y 30 + 20 + 40 + 2 + 20 = 112.
                        graphics.drawImage(this.menuPointerImage, this.cursorX, 30 + (this.menuEntry * this.menuRowHeight) + this.menu2Image.getHeight() + 2 + (this.menuEntry * 20), 0);
                        graphics.drawImage(this.menuArrowImage, this.menuPointerImage.getWidth() + this.menuItemImagesHigh[0].getWidth() + 10 + this.cursorX, 2 + (this.menuEntry * this.menuRowHeight) + this.menu2Image.getHeight() + 30 + (this.menuEntry * 20), 0);
                    }
                    this.cursorX = ++this.cursorX > 2 ? 0 : this.cursorX;
                    graphics.setClip(0, 0, 240, 320);
                    break;
                case 3:
                    drawBackdrop(graphics);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("\u5173\u4e8e", 120, 10, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u5185\u5bb9\u63d0\u4f9b:", 120, 40, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u793a\u4f8b\u5de5\u4f5c\u5ba4", 120, 60, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u6e38\u620f\u5f00\u53d1\u56e2\u961f ", 120, 80, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u5ba2\u670d\u7535\u8bdd\uff1a", 120, 100, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("000-00000000", 120, 120, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u5ba2\u670d\u90ae\u7bb1\uff1a", 120, 140, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("service@mail.example", 120, 160, Graphics.TOP | Graphics.HCENTER);
                    drawText("\u8fd4\u56de", 239, 319, Graphics.RIGHT | Graphics.BOTTOM, graphics);
                    graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
                    break;
                case 8:
                    this.drawGame(graphics);
                    break;
                case 10:
                    drawBackdrop(graphics);
                    if (this.cheatFlashTimer > 0 && this.cheatFlashTimer % 2 == 0) {
                        graphics.setColor(255);
                        graphics.fillRect(0, 0, 240, 320);
                    }
                    // Help text: five fixed lines, plus a sixth while infiniteLives is on.
                    drawText("\u64cd\u4f5c\u65b9\u6cd5", 120, 11, Graphics.TOP | Graphics.HCENTER, graphics);
                    drawText("2,4,6,8\u4e3a\u4e0a\u4e0b\u5de6\u53f3", 120, 33, Graphics.TOP | Graphics.HCENTER, graphics);
                    drawText("0\u30015\u3001\u4e2d\u952e\u4e3a\u653e\u70b8\u5f39", 120, 54, Graphics.TOP | Graphics.HCENTER, graphics);
                    drawText("\u5de6\u8f6f\u952e:\u83dc\u5355/\u786e\u5b9a", 120, 75, Graphics.TOP | Graphics.HCENTER, graphics);
                    drawText("\u53f3\u8f6f\u952e:\u8fd4\u56de", 120, 96, Graphics.TOP | Graphics.HCENTER, graphics);
                    if (this.infiniteLives) {
                        drawText("\u751f\u547d\u65e0\u9650\uff1a\u5f00\u542f", 120, 113, Graphics.TOP | Graphics.HCENTER, graphics);
                    }
                    graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
                    break;
                case 12:
                    this.drawResult(graphics);
                    break;
                case 13:
                    this.drawEnding(graphics);
                    break;
                case 14:
                    this.drawLoading(graphics);
                    break;
                // Cover: white fill and the cover picture, then the character centred 20 pixels
                // above the bottom during its visible phase.
                case 20:
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.drawImage(this.coverImage, 0, 0, 0);
                    // coverBlinkFrame cycles through 0 to 8, and the character is drawn only on
                    // frames 0 to 4, so it blinks, visible five paints out of nine.
                    this.coverBlinkFrame = ++this.coverBlinkFrame > 8 ? 0 : this.coverBlinkFrame;
                    if (this.coverBlinkFrame <= 4) {
                        graphics.drawImage(this.characterImage, (240 - this.characterImage.getWidth()) / 2, (320 - this.characterImage.getHeight()) - 20, 0);
                        break;
                    }
                    break;
                case 21:
                    this.drawShop(graphics);
                    break;
                case 22:
                    this.drawStageMap(graphics);
                    break;
                case 23:
                    // Training keeps the ship at or above y 290, five pixels lower than stage
                    // play's 285 limit.
                    if (this.playerY > 290) {
                        this.playerY = 290;
                    }
                    this.drawScrollingBackground(graphics);
                    if (this.tutorialSecondPart) {
                        this.drawEnemies(graphics);
                    }
                    // pickupDx turns upward at 30 and downward at 180, so it swings between 30 and
                    // 180 and the 210 cap below is never reached. The pickup's x, which is 30 +
                    // pickupDx, therefore runs from 60 to 210.
                    if (this.pickupDx == 30) {
                        this.pickupMovesRight = true;
                    }
                    if (this.pickupDx == 180) {
                        this.pickupMovesRight = false;
                    }
                    // pickupDy turns at 50 and 220, so the pickup's y, which is 50 + pickupDy, runs
                    // from 100 to 270 and bounces independently of x.
                    if (this.pickupDy == 50) {
                        this.pickupMovesDown = true;
                    }
                    if (this.pickupDy == 220) {
                        this.pickupMovesDown = false;
                    }
                    if (this.pickupMovesRight) {
                        this.pickupDx = ++this.pickupDx > 210 ? 210 : this.pickupDx;
                    } else {
                        this.pickupDx = --this.pickupDx < 30 ? 30 : this.pickupDx;
                    }
                    if (this.pickupMovesDown) {
                        this.pickupDy = ++this.pickupDy > 220 ? 220 : this.pickupDy;
                    } else {
                        this.pickupDy = --this.pickupDy < 50 ? 50 : this.pickupDy;
                    }
                    this.animTick2++;
                    if (!this.pickupTaken) {
                        // The 18 by 18 clip shows one frame of the strip image. Shifting the image
                        // left by lives2 * 18 selects the frame; for example, frame 3 draws the
                        // image 54 pixels left of the window.
                        graphics.setClip(30 + this.pickupDx, 50 + this.pickupDy, 18, 18);
                        graphics.drawImage(itemImage, (30 - (this.lives2 * 18)) + this.pickupDx, 50 + this.pickupDy, Graphics.LEFT | Graphics.TOP);
                        if (!this.allPickupsCollected && this.playerAlive && Math.abs(this.playerX - (35 + this.pickupDx)) <= 21 && Math.abs(this.playerY - (55 + this.pickupDy)) <= 28) {
                            this.takePickup(this.pickupKind);
                            this.blinkTimer = 30;
                            this.pickupTaken = true;
                        }
                    }
                    // animTick2 counts 1 to 5, so ticks 3 and 4 show animFrameA and tick 5 shows
                    // animFrameB before the counter resets. Each frame pair therefore plays over
                    // five paints.
                    if (this.animTick2 > 2) {
                        this.lives2 = this.animFrameA;
                    }
                    if (this.animTick2 > 4) {
                        this.lives2 = this.animFrameB;
                        this.animTick2 = 0;
                    }
                    // pickupKind picks frames 2*pickupKind and 2*pickupKind+1. This runs after the frame
                    // choice above, so a change shows from the next paint. A value outside 0 to 3
                    // keeps the previous pair.
                    switch (this.pickupKind) {
                        case 0:
                            this.animFrameA = 0;
                            this.animFrameB = 1;
                            break;
                        case 1:
                            this.animFrameA = 2;
                            this.animFrameB = 3;
                            break;
                        case 2:
                            this.animFrameA = 4;
                            this.animFrameB = 5;
                            break;
                        case 3:
                            this.animFrameA = 6;
                            this.animFrameB = 7;
                            break;
                    }
                    graphics.setClip(0, 0, 240, 320);
                    if (this.tutorialSecondPart) {
                        this.checkAndDrawEnemyShots(graphics);
                    }
                    // The field, combat with its bullets, player and pods are drawn in this order, so each
                    // paints over the ones before it and the pods end up on top.
                    this.drawTrainingHud(graphics);
                    this.updateCombat(graphics);
                    this.drawPlayer(graphics);
                    this.drawPods(graphics);
                    // After death, the death puff is drawn for 40 paints, counted by
                    // deathTicks.
                    if (!this.playerAlive && this.deathTicks < 40) {
                        this.drawDeathPuff(graphics);
                        this.deathTicks++;
                    }
                    this.drawTrainingDialog(graphics);
                    // Each result-screen image loads only while null, so it is fetched on the
                    // first paint after stageSelectEnabled is set and reused afterwards.
                    if (this.stageSelectEnabled) {
                        if (this.numberImage == null) {
                            this.numberImage = loadImage("/guoguannum.png");
                        }
                        if (this.guoguanBgImage == null) {
                            this.guoguanBgImage = loadImage("/guoguanbeijing.png");
                        }
                        if (this.ratingImage == null) {
                            this.ratingImage = loadImage("/pingjia.png");
                        }
                        if (this.shengliImage == null) {
                            this.shengliImage = loadImage("/shengli.png");
                        }
                        if (this.shengli1Image == null) {
                            this.shengli1Image = loadImage("/shengli1.png");
                        }
                        this.drawResult(graphics);
                        break;
                    }
                    break;
                case 24:
                    this.drawNameEntry(graphics);
                    break;
                case 100:
                    this.drawAdScreen(graphics);
                    break;
                // Return-to-menu prompt. The bold font is only measured to place the two labels;
                // it is not set on the Graphics.
                case 103:
                    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.setColor(-1);
                    graphics.drawString("\u786e\u8ba4\u56de\u83dc\u5355", 120, 160, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("\u662f", 2, 320 - font.getHeight() - 5, 0);
                    graphics.drawString("\u5426", (240 - font.stringWidth("\u5426")) - 5, 320 - font.getHeight() - 5, 0);
                    break;
                case 105:
                    this.drawExitDialog(graphics, 240, 320);
                    break;
                case 116:
                    this.drawPauseMenu(graphics);
                    break;
                case 225:
                    this.drawLinkPrompt(graphics, 240, 320);
                    break;
                case 226:
                    int width = 240;
                    int height = 320;
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.setColor(8421504);
                    graphics.drawRect(0, 0, width - 1, height - 1);
                    graphics.setColor(16777215);
                    // The image is centred on the screen, and the title's bottom edge sits at the
                    // centre.
                    graphics.drawImage(this.exitPanelImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawString("\u9000\u51fa\u6e38\u620f", width / 2, height / 2, Graphics.BOTTOM | Graphics.HCENTER);
                    graphics.drawString("\u5426", 3, height - 2, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString("\u662f", width - 3, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
                    break;
            }
        }
        // The suspended screen is painted over whatever the switch drew.
        if (this.menuState == 99) {
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(-1);
            graphics.drawString("\u6e38\u620f\u6682\u505c", 120, 160, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 120, 180, Graphics.TOP | Graphics.HCENTER);
        }
    }



    // Writes the settings into the first record of the store.
    private void saveData() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("LDZJ", true);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(buffer);
            dos.writeBoolean(soundEnabled);
            dos.writeInt(difficulty);
            byte[] data = buffer.toByteArray();
            // The first save adds the record, which becomes record 1; later saves overwrite it.
            // The store is closed in every case.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            buffer.close();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        } finally {
            try { if (store != null) store.closeRecordStore(); } catch (Exception e) {}
        }
    }



    //文字排版，每行多少字
    private String[] wrapText(String text, int maxWidth) {
        // Example: with 12-pixel glyphs and maxWidth 190, the running width reaches 192 on the
        // sixteenth character, so the first line holds 15 characters and the sixteenth starts the
        // next.
        int width = 0;
        Vector<String> lines2 = new Vector<>();
        int start = 0;
        // The appended newline flushes the last line.
        String text2 = String.valueOf(text) + "\n";
        this.cursorOffset = 0;
        this.highlightIndex = -1;
        for (int i = 0; i < text2.length(); i++) {
            width += this.font.charWidth(text2.charAt(i));
            if (width >= maxWidth || text2.charAt(i) == '\n') {
                lines2.addElement(new String(text2.substring(start, i)));
                // cursorOffset counts the lines of this call, so it is the index of the next line.
                this.cursorOffset++;
                start = i;
                // After a newline the break character is skipped; after a width break the
                // character that overflowed starts the next line.
                if (text2.charAt(i) == '\n') {
                    start++;
                }
                width = 0;
            }
            // An '&' records the index of the line it stands in as highlightIndex. Without an
            // '&', highlightIndex stays -1.
            if (text2.charAt(i) == '&') {
                this.highlightIndex = this.cursorOffset;
            }
        }
        // Copies the lines out and drops the first character of the line that held '&'.
        String[] output = new String[lines2.size()];
        for (int i = 0; i < lines2.size(); i++) {
            output[i] = lines2.elementAt(i);
            if (i == this.highlightIndex && this.highlightIndex != -1) {
                output[i] = output[i].substring(1);
            }
        }
        return output;
    }



    //广告画面
    private void drawAdScreen(Graphics graphics) {
        // Every 1000 ms the picture swaps between /ad0.png and /ad1.png, reloaded from the
        // resource each time; animFrame restarts at 100.
        this.elapsedMs = System.currentTimeMillis();
        if (this.elapsedMs - this.lastAnimTime >= 1000) {
            this.lastAnimTime = System.currentTimeMillis();
            this.animFrame++;
            if (this.animFrame % 2 == 0) {
                this.adImage = loadImage("/ad0.png");
            }
            if (this.animFrame % 2 == 1) {
                this.adImage = loadImage("/ad1.png");
            }
            if (this.animFrame == 100) {
                this.animFrame = 0;
            }
        }
        graphics.setFont(this.font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        // The picture is confined to a 120 by 60 box at the top centre and framed in yellow.
        graphics.setClip(60, 2, 120, 60);
        graphics.setColor(16776960);
        graphics.drawRect(61, 3, 118, 58);
        graphics.drawImage(this.adImage, 120, 2, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(65280);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawLine(0, 70, 240, 70);
        graphics.setClip(0, 71, 240, 227);
        graphics.setColor(16776960);
        // Lines are drawn in yellow until highlightIndex, then in white from that line on,
        // starting 70 pixels down and one lineHeight apart.
        for (int i = 0; i < this.lines.length; i++) {
            if (i == this.highlightIndex) {
                graphics.setColor(16777215);
            }
            graphics.drawString(this.lines[i], 120, (i * this.lineHeight) + 70, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setClip(0, 298, 240, 320);
        graphics.drawString("确定", 0, 320 - this.lineHeight, 0);
        graphics.drawString("退出", 240 - this.font.stringWidth("退出"), 320 - this.lineHeight, 0);
        graphics.setColor(16776960);
        // Two small yellow triangles at the bottom centre, each row 2 pixels narrower than the
        // last.
        for (int i = 0; i < 5; i++) {
            graphics.drawLine(i + 112, i + 315, 120 - i, i + 315);
            graphics.drawLine(i + 112, 310 - i, 120 - i, 310 - i);
        }
        if (318 + (this.lines.length * this.lineHeight) < 71) {
            this.pauseMenuIndex = 0;
        }
        if (difficulty == 1 && isPaused) {
            isPaused = false;
            LaunchTask launchTask = new LaunchTask(this, 0);
            new Thread(launchTask).start();
            saveData();
        }
        // A difficulty of 0 or less skips the page: settings are saved and stage 1 starts through
        // the loading screen.
        if (difficulty <= 0) {
            this.adImage = null;
            this.soundEnabled = true;
            saveData();
            releaseStage();
            startNewGame();
            this.loadingTicks = 0;
            setState(14);
            System.gc();
        }
    }



    //加载图片
    public static Image loadImage(String url) {
        // Returns the image, or null after logging when the resource cannot be loaded; lazy
        // loaders retry while their field stays null.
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
        graphics.drawImage(this.shopImage, 0, 0, 0);
        graphics.drawImage(this.selectImage, 40, (this.shopCursor * this.selectImage.getHeight()) + 74 + this.shopCursor, 0);
        graphics.setColor(0);
        graphics.drawString(String.valueOf(this.money), 65, 53, 0);
        for (int i = 0; i < this.shopItems.length; i++) {
            graphics.drawString(this.shopItems[i], 10, (i * this.selectImage.getHeight()) + 74 + i, 0);
            graphics.drawString(String.valueOf(this.shopPrices[i]), 95, (i * this.selectImage.getHeight()) + 74 + i, 0);
        }
        int rows = (this.descriptions[this.shopCursor].length() * this.charWidth) / 240;
        if (rows < 0) {
            rows = 0;
        }
        if (rows > 0) {
            graphics.drawString(this.descriptions[this.shopCursor].substring(0, 15), 2, 260, 0);
            graphics.drawString(this.descriptions[this.shopCursor].substring(15, this.descriptions[this.shopCursor].length()), 2, 280, 0);
        } else {
            graphics.drawString(this.descriptions[this.shopCursor], 2, 260, 0);
        }
        this.blinkFrame = this.blinkFrame + 1 > 3 ? 0 : this.blinkFrame + 1;
        int sliceWidth = this.playerImage0.getWidth() / 3;
        if (this.planeStep > 0 || this.lifeStep > 0 || this.bombStep > 0 || this.powerStep > 0 || this.weaponStep > 0) {
            if (this.shopPromptShown) {
                switch (this.shopCursor) {
                    case 0:
                        graphics.drawImage(this.shopPopupImage, 40, 110, 0);
                        // Each clip is one slice wide, and each icon is drawn one slice to the
                        // left of its clip. Only its second third shows. This assumes every icon
                        // has playerImage0's width.
                        graphics.setClip(sliceWidth + 25, 130, sliceWidth, this.playerImage0.getHeight());
                        graphics.drawImage(this.playerImage0, 25, 130, 0);
                        graphics.setClip((sliceWidth << 1) + 25, 130, sliceWidth, this.playerImage0.getHeight());
                        graphics.drawImage(this.playerImage1, sliceWidth + 25, 130, 0);
                        graphics.setClip((sliceWidth * 3) + 25, 130, sliceWidth, this.playerImage0.getHeight());
                        graphics.drawImage(this.playerImage2, (sliceWidth << 1) + 25, 130, 0);
                        graphics.setClip((sliceWidth << 2) + 25, 130, sliceWidth, this.playerImage0.getHeight());
                        graphics.drawImage(this.playerImage3, (sliceWidth * 3) + 25, 130, 0);
                        graphics.setClip((sliceWidth * 5) + 25, 130, sliceWidth, this.playerImage0.getHeight());
                        graphics.drawImage(this.playerImage4, (sliceWidth << 2) + 25, 130, 0);
                        graphics.setClip(0, 0, 240, 320);
                        if (this.blinkFrame > 2) {
                            // The arrow sits under the icon for the current level. With a 30-pixel
                            // slice and planeChoice 2, it is drawn at 30+34+60 = 124.
                            graphics.drawImage(this.shopArrowImage, sliceWidth + 34 + (this.planeChoice * sliceWidth), 130 + this.playerImage0.getHeight(), 0);
                            break;
                        }
                        break;
                    case 3:
                        graphics.drawImage(this.shopPopupImage, 40, 110, 0);
                        graphics.setClip(60, 130, 18, 18);
                        if (this.blinkFrame > 2) {
                            graphics.drawImage(itemImage, 24, 130, Graphics.LEFT | Graphics.TOP);
                        } else {
                            graphics.drawImage(itemImage, 6, 130, Graphics.LEFT | Graphics.TOP);
                        }
                        graphics.setClip(96, 130, 18, 18);
                        if (this.blinkFrame > 2) {
                            graphics.drawImage(itemImage, 24, 130, Graphics.LEFT | Graphics.TOP);
                        } else {
                            graphics.drawImage(itemImage, 6, 130, Graphics.LEFT | Graphics.TOP);
                        }
                        graphics.setClip(132, 130, 18, 18);
                        if (this.blinkFrame > 2) {
                            graphics.drawImage(itemImage, 24, 130, Graphics.LEFT | Graphics.TOP);
                        } else {
                            graphics.drawImage(itemImage, 6, 130, Graphics.LEFT | Graphics.TOP);
                        }
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(0);
                        if (this.weaponChoice == 0) {
                            graphics.drawString("机炮", 100, 130 + itemImage.getHeight() + 20, 0);
                        }
                        if (this.weaponChoice == 1) {
                            graphics.drawString("散弹", 100, 130 + itemImage.getHeight() + 20, 0);
                        }
                        if (this.weaponChoice == 2) {
                            graphics.drawString("激光", 100, 130 + itemImage.getHeight() + 20, 0);
                        }
                        if (this.blinkFrame > 2) {
                            // The 36-pixel step lines the arrow up with the windows at 60, 96 and
                            // 132 for weaponChoice 0 to 2.
                            graphics.drawImage(this.shopArrowImage, 64 + (this.weaponChoice * 36), 130 + itemImage.getHeight(), 0);
                            break;
                        }
                        break;
                }
            } else if (this.itemMaxed) {
                graphics.drawImage(this.shopPopupImage, 40, 110, 0);
                graphics.drawString("已升至最高级", 64, 134, 0);
            } else if (!this.purchaseSucceeded) {
                graphics.drawImage(this.shopPopupImage, 40, 110, 0);
                graphics.drawString("金钱不足", 70, 134, 0);
                graphics.drawString("购买失败", 70, 154, 0);
            } else {
                graphics.drawImage(this.shopPopupImage, 40, 110, 0);
                graphics.drawString("购买成功", 70, 134, 0);
            }
        }
        graphics.setColor(257448080);
        graphics.fillRect(130, 40, 240, 40);
        graphics.setColor(16777215);
        graphics.drawString("Hi~!" + nameBuffer.toString(), 132, 42, 0);
        graphics.drawString("需要什么吗？", 132, 60, 0);
        graphics.drawImage(this.confirmButtonImage, 0, 320 - this.confirmButtonImage.getHeight(), 0);
        graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
    }



    //开场画面
    private void drawIntro(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 242, 322);
        if (this.introTimer < 100) {
            graphics.drawImage(null, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (this.introTimer < 100 || this.introTimer >= 200) {
            if (this.introTimer >= 200 && this.introTimer < 260) {
                graphics.drawImage(this.loadingImage, 0, 0, 0);
                graphics.setClip(79, 240, (this.introTimer - 200) + 2, 5);
                graphics.drawImage(this.loadingBarImage, 80, 242, 0);
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(16777215);
                this.lines = wrapText(this.loadingTips[this.tipIndex], 190);
                for (int i = 0; i < this.lines.length; i++) {
                    drawText(graphics, this.lines[i], 120, ((i * this.lineHeight) + 260) - 5, 16777215, Graphics.TOP | Graphics.HCENTER);
                }
                return;
            }
            return;
        }
        graphics.drawImage(null, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
    }



    //游戏画面
    private void drawGame(Graphics graphics) {
        for (int i = 0; i < this.enemyY.length; i++) {
            if (this.enemyY[i] > 285) {
                this.enemyY[i] = 340;
            }
        }
        for (int i = 0; i < this.enemyShotY.length; i++) {
            // enemyShotY is compared at one tenth of its stored value, so a stored 2900 counts as
            // 290 and is past the 285 limit.
            if (this.enemyShotY[i] / 10 > 285) {
                this.enemyShotY[i] = 3400;
            }
        }
        for (int i = 0; i < this.itemY.length; i++) {
            if (this.itemY[i] > 285) {
                this.itemY[i] = 340;
            }
        }
        if (this.playerY > 285) {
            this.playerY = 285;
        }
        drawScrollingBackground(graphics);
        // While bombFlash runs from 1 to 9, every even value fills the screen with the weapon's
        // colour, giving a flash on alternate frames.
        if (this.bombFlash > 0 && this.bombFlash < 10) {
            if (this.bombFlash % 2 == 0) {
                switch (this.weaponType) {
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
        if (this.boss != null) {
            this.boss.draw(graphics);
            if (this.bossBlasting && this.bossBlastTicks > 0) {
                this.boss.drawOverlay(graphics);
                this.boss.frameCount++;
                this.bossBlastTicks--;
            }
        }
        // drawEnemies is confined to the bottom 26-pixel strip.
        graphics.setClip(0, 294, 240, 26);
        drawEnemies(graphics);
        for (int i = 0; i < this.itemActive.length; i++) {
            graphics.setClip(this.itemX[i] - 9, this.itemY[i] - 9, 18, 18);
            if (this.itemActive[i]) {
                // itemImage is a strip of 18-pixel frames and the 18x18 clip shows one of them.
                // The frame is 2*type, plus 1 when frameCount % 10 >= 5. Type 3 therefore uses
                // offsets 117 and 135, which are frames 6 and 7, and each item flips frame every
                // 5 ticks.
                switch (this.itemType[i]) {
                    case 0:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, this.itemX[i] - 9, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        } else {
                            graphics.drawImage(itemImage, this.itemX[i] - (18 + 9), this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        }
                    case 1:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, this.itemX[i] - 45, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        } else {
                            graphics.drawImage(itemImage, this.itemX[i] - 63, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        }
                    case 2:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, this.itemX[i] - 81, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        } else {
                            graphics.drawImage(itemImage, this.itemX[i] - 99, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        }
                    case 3:
                        if (this.frameCount % 10 < 5) {
                            graphics.drawImage(itemImage, (this.itemX[i] - 99) - 18, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        } else {
                            graphics.drawImage(itemImage, (this.itemX[i] - 99) - 36, this.itemY[i] - 9, Graphics.LEFT | Graphics.TOP);
                            break;
                        }
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
        updateCombat(graphics);
        this.blinkTick++;
        for (int i = this.startBombs; i > this.bombs; i--) {
            graphics.drawImage(bombIconImage, ((240 - this.moneyPanelImage.getWidth()) + 1) + (i * bombIconImage0.getWidth()), (320 - this.moneyPanelImage.getHeight()) - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
        for (int i = this.bombs; i > 0; i--) {
            if (this.blinkTick < 2) {
                graphics.drawImage(bombIconImage0, (240 - this.moneyPanelImage.getWidth()) + (i * bombIconImage0.getWidth()), (320 - this.moneyPanelImage.getHeight()) - 2, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (this.blinkTick > 2) {
                graphics.drawImage(bombIconImage1, (240 - this.moneyPanelImage.getWidth()) + (i * bombIconImage1.getWidth()), (320 - this.moneyPanelImage.getHeight()) - 2, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
        if (this.blinkTick > 4) {
            this.blinkTick = 0;
        }
        if (this.bombs < this.startBombs && this.gaugeShown) {
            this.gaugeFill = this.bombCharge / 40;
            graphics.setClip(((this.playerX - 53) + (this.gaugeImage.getWidth() / 2)) - 0, (this.playerY + 10) + (this.gaugeImage.getHeight() / 2), this.gaugeImage.getWidth(), this.gaugeImage.getHeight());
            graphics.drawImage(this.gaugeImage, ((this.playerX - 53) + (this.gaugeImage.getWidth() / 2)) - 0, (((this.playerY + 10) + (this.gaugeImage.getHeight() / 2)) - 10) - 0, 0);
            // The second clip widens by one thirteenth of the image width for every 40 of
            // bombCharge, revealing the gauge's fill step by step.
            graphics.setClip(((this.playerX - 53) + (this.gaugeImage.getWidth() / 2)) - 0, ((this.playerY + 10) + this.gaugeImage.getHeight()) - 10, (this.gaugeImage.getWidth() / 13) * this.gaugeFill, this.gaugeImage.getHeight() / 2);
            graphics.drawImage(this.gaugeImage, ((this.playerX - 53) + (this.gaugeImage.getWidth() / 2)) - 0, (((this.playerY + 10) + this.gaugeImage.getHeight()) - 10) - 0, 0);
            graphics.setClip(0, 0, 240, 320);
            // gaugeTimer wraps after 20. The gauge hides once the counter passes 18.
            this.gaugeTimer = this.gaugeTimer + 1 > 20 ? 0 : this.gaugeTimer + 1;
            if (this.gaugeTimer > 18) {
                this.gaugeShown = false;
            }
        }
        if (this.playerY < 270) {
            graphics.drawImage(this.headPanelImage, 0, (320 - this.sortieImage.getHeight()) - 10, 0);
            graphics.setColor(255, 0, 0);
            drawColoredText(graphics, String.valueOf(this.lives), 0 + 54, (320 - this.sortieImage.getHeight()) - 10, 0);
            graphics.setColor(16777215);
            graphics.drawString(nameBuffer.toString(), 25, 0 + (320 - this.sortieImage.getHeight()), 0);
            graphics.drawImage(lifeIconImage, 35, (320 - this.sortieImage.getHeight()) - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString("第 " + this.stageNumber + " 关", 240, 25, Graphics.RIGHT | Graphics.TOP);
        drawPlayer(graphics);
        // After death, the death puff is drawn for 40 frames.
        if (!this.playerAlive && this.deathTicks < 40) {
            drawDeathPuff(graphics);
            this.deathTicks++;
        }
        drawPods(graphics);
        checkAndDrawEnemyShots(graphics);
        if (this.boss != null) {
            this.boss.drawHud(graphics);
        }
        if (this.boss != null && this.boss.timer <= 0) {
            this.boss.drawOverlay(graphics);
        }
        if (!this.actionPhase) {
            drawBossDialog(graphics, this.stageNumber);
        }
        try {
            if (this.gameOverImage == null) {
                this.gameOverImage = loadImage("/gameover_0.png");
            }
            if (this.gameOverTextImage == null) {
                this.gameOverTextImage = loadImage("/gameover_1.png");
            }
        } catch (Exception e) {
        }
        if (this.lives == 0) {
            graphics.setClip(0, 0, 240, 320);
            this.gameOverTimer = this.gameOverTimer + 1 > 20 ? 0 : this.gameOverTimer + 1;
            if (this.gameOverTimer > 15) {
                graphics.drawImage(this.gameOverImage, 0, 20, 0);
                graphics.drawImage(this.gameOverTextImage, (240 - this.gameOverTextImage.getWidth()) / 2, (320 - this.gameOverImage.getHeight()) - 40, 0);
            }
            graphics.setColor(255, 0, 0);
            graphics.drawImage(this.confirmButtonImage, 0, 320 - this.confirmButtonImage.getHeight(), 0);
            graphics.drawImage(this.backButtonImage, 240 - this.backButtonImage.getWidth(), 320 - this.backButtonImage.getHeight(), 0);
        }
        if (this.stageCleared && (this.frameCount % 4) < 2) {
            graphics.drawString("目标完成!", 120, 145, Graphics.TOP | Graphics.HCENTER);
        }
    }



    //Loading (加载)画面
    private void drawLoading(Graphics graphics) {
        try {
            if (this.loadingBarImage == null) {
                this.loadingBarImage = Image.createImage("/l1.png");
            }
            if (this.loadingImage == null) {
                this.loadingImage = Image.createImage("/l2.png");
            }
        } catch (Exception e) {
        }
        if (this.loadingTicks > 60 || this.loadingTicks < 0) {
            return;
        }
        graphics.drawImage(this.loadingImage, 0, 0, 0);
        // The bar is revealed loadingTicks+2 pixels wide. At 30 ticks, 32 pixels show. Outside 0 to
        // 60 nothing is drawn.
        graphics.setClip(79, 240, this.loadingTicks + 2, 5);
        graphics.drawImage(this.loadingBarImage, 80, 242, 0);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        this.lines = wrapText(this.loadingTips[this.tipIndex], 190);
        for (int i = 0; i < this.lines.length; i++) {
            drawText(graphics, this.lines[i], 120, ((i * this.lineHeight) + 260) - 5, 16777215, Graphics.TOP | Graphics.HCENTER);
        }
    }



    private int randomInt(int min, int max) {
        return Math.abs(this.random2.nextInt() % ((max - min) + 1)) + min;
    }



    private void drawResult(Graphics graphics) {
        graphics.drawImage(guoguanBgImage, 0, 0, 0);
        titleY = ++titleY > 20 ? 20 : titleY;
        subtitleY = subtitleY + 3 > 25 + shengli1Image.getHeight() + 5 ? 25 + shengli1Image.getHeight() + 5 : subtitleY + 3;
        graphics.drawImage(shengli1Image, (240 - shengli1Image.getWidth()) / 2, titleY, 0);
        graphics.drawImage(shengliImage, (240 - shengliImage.getWidth()) / 2, subtitleY, 0);
        // This cycles through 0 to 10, eleven frames. tallyPhase advances only on 8, 9 and 10, so it
        // gains 3 per 11 frames and needs about 110 frames to reach 30. It advances during the
        // slide as well, so phases can pass before the slide stops.
        tallyTick = ++tallyTick > 10 ? 0 : tallyTick;
        if (tallyTick >= 8) {
            tallyPhase = ++tallyPhase > 30 ? 30 : tallyPhase;
        }
        if (confirmArmed) {
            drawDigit(graphics, String.valueOf(clearBonus / 100), 100, 20 + shengli1Image.getHeight() + 85);
            drawDigit(graphics, String.valueOf(clearBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
            drawDigit(graphics, String.valueOf(clearBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
            drawDigit(graphics, String.valueOf(killBonus / 100), 100, 20 + shengli1Image.getHeight() + 115);
            drawDigit(graphics, String.valueOf(killBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
            drawDigit(graphics, String.valueOf(killBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 115);
            drawDigit(graphics, String.valueOf(lifeBonus / 100), 100, 20 + shengli1Image.getHeight() + 140);
            drawDigit(graphics, String.valueOf(lifeBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 140);
            drawDigit(graphics, String.valueOf(lifeBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 140);
            // totalBonus's row is drawn only here and never during the roll-in.
            drawDigit(graphics, String.valueOf(totalBonus / 100), 100, 20 + shengli1Image.getHeight() + 190);
            drawDigit(graphics, String.valueOf(totalBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 190);
            drawDigit(graphics, String.valueOf(totalBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 190);
            // The money panel sits in the bottom-right corner, raised 40 pixels, with its number
            // inset 12 right and 3 down.
            graphics.drawImage(moneyPanelImage, 240 - moneyPanelImage.getWidth(), 320 - moneyPanelImage.getHeight() - 40, 0);
            drawColoredText(graphics, String.valueOf(money), 240 - moneyPanelImage.getWidth() + 12, 320 - moneyPanelImage.getHeight() - 40 + 3, 1);
        } else if (subtitleY >= 25 + shengli1Image.getHeight() + 5 && tallyPhase < 30) {
            // Counts roll in digit by digit, one row per phase
            if (tallyPhase > 0 && tallyPhase < 10) {
                // The ranges overlap at 3, 6, 13, 16, 23 and 26, and the earlier branch wins, so
                // at tallyPhase 3 only the first placeholder digit shows. Nothing is drawn at tallyPhase 0.
                if (tallyPhase > 0 && tallyPhase <= 3) {
                    // tallyTick runs 0 to 10, so the placeholder digit flickers instead of
                    // showing the real one: /4 and /5 give 0 to 2, and /6 gives 0 to 1.
                    drawDigit(graphics, String.valueOf(tallyTick / 4), 100, 20 + shengli1Image.getHeight() + 85);
                } else if (tallyPhase >= 3 && tallyPhase <= 6) {
                    drawDigit(graphics, String.valueOf(clearBonus / 100), 100, 20 + shengli1Image.getHeight() + 85);
                    drawDigit(graphics, String.valueOf(tallyTick / 5), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                } else if (tallyPhase >= 6 && tallyPhase < 10) {
                    drawDigit(graphics, String.valueOf(clearBonus / 100), 100, 20 + shengli1Image.getHeight() + 85);
                    drawDigit(graphics, String.valueOf(clearBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                    drawDigit(graphics, String.valueOf(tallyTick / 6), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
                }
            } else if (tallyPhase >= 10 && tallyPhase < 20) {
                drawDigit(graphics, String.valueOf(clearBonus / 100), 100, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, String.valueOf(clearBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, String.valueOf(clearBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
                if (tallyPhase >= 10 && tallyPhase <= 13) {
                    drawDigit(graphics, String.valueOf(tallyTick / 5), 100, 20 + shengli1Image.getHeight() + 115);
                } else if (tallyPhase >= 13 && tallyPhase <= 16) {
                    drawDigit(graphics, String.valueOf(killBonus / 100), 100, 20 + shengli1Image.getHeight() + 115);
                    drawDigit(graphics, String.valueOf(tallyTick / 6), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
                } else if (tallyPhase >= 16 && tallyPhase < 20) {
                    drawDigit(graphics, String.valueOf(killBonus / 100), 100, 20 + shengli1Image.getHeight() + 115);
                    drawDigit(graphics, String.valueOf(killBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
                    drawDigit(graphics, String.valueOf(tallyTick / 4), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 115);
                }
            } else if (tallyPhase >= 20 && tallyPhase < 30) {
                drawDigit(graphics, String.valueOf(clearBonus / 100), 100, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, String.valueOf(clearBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, String.valueOf(clearBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 85);
                drawDigit(graphics, String.valueOf(killBonus / 100), 100, 20 + shengli1Image.getHeight() + 115);
                drawDigit(graphics, String.valueOf(killBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 115);
                drawDigit(graphics, String.valueOf(killBonus % 10), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 115);
                if (tallyPhase >= 20 && tallyPhase <= 23) {
                    drawDigit(graphics, String.valueOf(tallyTick / 5), 100, 20 + shengli1Image.getHeight() + 140);
                } else if (tallyPhase >= 23 && tallyPhase <= 26) {
                    drawDigit(graphics, String.valueOf(lifeBonus / 100), 100, 20 + shengli1Image.getHeight() + 140);
                    drawDigit(graphics, String.valueOf(tallyTick / 6), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 140);
                } else if (tallyPhase >= 26 && tallyPhase < 30) {
                    drawDigit(graphics, String.valueOf(lifeBonus / 100), 100, 20 + shengli1Image.getHeight() + 140);
                    drawDigit(graphics, String.valueOf(lifeBonus % 100 / 10), 100 + numberImage.getWidth() / 10, 20 + shengli1Image.getHeight() + 140);
                    drawDigit(graphics, String.valueOf(tallyTick / 4), 100 + (numberImage.getWidth() / 10 << 1), 20 + shengli1Image.getHeight() + 140);
                }
                // This is set at tallyPhase 29, the last phase, and the next frame takes the first branch.
                // From then on every row, including totalBonus, shows its final value with the money panel.
                if (tallyPhase >= 29) {
                    confirmArmed = true;
                }
            }
        }
        graphics.drawImage(ratingImage, 20, 20 + shengli1Image.getHeight() + 85, 0);
        graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(), 0);
    }



    private void drawEnding(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (endingImage == null) {
            endingImage = loadImage("/tongguan.png");
        }
        graphics.drawImage(endingImage, (240 - endingImage.getWidth()) / 2, 90, 0);
        graphics.setColor(257448080);
        graphics.fillRect(0, 320 - commanderImage.getHeight() + 15, 240, commanderImage.getHeight() - 15);
        graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
        graphics.setColor(-1);
        lines = wrapText("我每次说呵呵的时候，都表示…我认真起来了！", 100);
        for (int i = 0; i < lines.length; i++) {
            drawText(graphics, lines[i], 70 + avatarImage.getWidth(), 320 - commanderImage.getHeight() + 22 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(), 0);
    }



    private static void drawBackdrop(Graphics graphics) {
        graphics.setColor(16, 32, 64);
        graphics.fillRect(-1, -1, 242, 322);
    }



    private void drawScrollingBackground(Graphics graphics) {
        // From timer 21 to 39, while the round runs, the screen flashes white when timer % 4 is 2
        // or 3 and black when it is 0 or 1. The early return skips the background, the ship's
        // shadow and the money panel.
        if (boss != null && !boss.roundOver && boss.timer > 20 && boss.timer < 40) {
            if (boss.timer % 4 != 0 && boss.timer % 4 != 1) {
                graphics.setColor(255, 255, 255);
            } else {
                graphics.setColor(0, 0, 0);
            }
            graphics.fillRect(0, 0, 240, 320);
            return;
        }
        graphics.drawImage(stageImage, 0, scrollY, Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(stageImage, 0, scrollY - 220, Graphics.LEFT | Graphics.TOP);
        // Tiles are laid from scrollY % h downward, plus one tile above to cover the top gap.
        // Example: with h = 100 and scrollY = 250, the top tile is at -50 and the loop draws at 50,
        // 150, 250 and 350.
        graphics.drawImage(stageImage, 0, 0 - (stageImage.getHeight() - scrollY % stageImage.getHeight()), Graphics.LEFT | Graphics.TOP);
        for (int i = 0; i < 240 / stageImage.getHeight() + 2; i++) {
            graphics.drawImage(stageImage, 0, scrollY % stageImage.getHeight() + stageImage.getHeight() * i, Graphics.LEFT | Graphics.TOP);
        }
        // The shadow sprite is a strip of three 28-pixel frames centred on its middle one, and the
        // 28x28 clip shows one frame. Drawing 28 pixels to the right brings the left frame into
        // view while leftHeld moves left. Drawing 28 to the left shows the right frame for
        // rightHeld. The shadow sits 20 pixels right of and 30 below the player.
        graphics.setClip(this.playerX - 14 + 20, this.playerY - 14 + 30, 28, 28);
        if (this.playerAlive) {
            if (this.blinkTimer > 0 && this.blinkTimer % 4 == 0) {
                if (this.leftHeld) {
                    graphics.drawImage(shipShadowImage, this.playerX + 28 + 20, this.playerY + 30, Graphics.HCENTER | Graphics.VCENTER);
                } else if (this.rightHeld) {
                    graphics.drawImage(shipShadowImage, this.playerX - 28 + 20, this.playerY + 30, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(shipShadowImage, this.playerX + 20, this.playerY + 30, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (this.blinkTimer <= 0) {
                if (this.leftHeld) {
                    graphics.drawImage(shipShadowImage, this.playerX + 28 + 20, this.playerY + 30, Graphics.HCENTER | Graphics.VCENTER);
                } else if (this.rightHeld) {
                    graphics.drawImage(shipShadowImage, this.playerX - 28 + 20, this.playerY + 30, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(shipShadowImage, this.playerX + 20, this.playerY + 30, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(moneyPanelImage, 240 - moneyPanelImage.getWidth(), 320 - moneyPanelImage.getHeight(), 0);
        drawColoredText(graphics, String.valueOf(money), 240 - moneyPanelImage.getWidth() + 12, 320 - moneyPanelImage.getHeight() + 3, 1);
    }



    private void drawLinkPrompt(Graphics graphics, int x, int y) {
        String[] labels = {"你确定要访问游戏频道", "并退出游戏", ""};
        Font oldFont = graphics.getFont();
        graphics.setFont(dialogFont);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(8421504);
        graphics.drawRect(0, 0, 239, 319);
        graphics.setColor(16777215);
        graphics.drawImage(exitPanelImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        for (int row = 0; row < labels.length; row++) {
            graphics.drawString(labels[row], 120, 106 + row * (dialogFont.getHeight() + 4), Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setColor(16777215);
        // The soft key labels sit in the bottom corners.
        graphics.drawString("确定", 3, 318, Graphics.LEFT | Graphics.BOTTOM);
        graphics.drawString("返回", 237, 318, Graphics.RIGHT | Graphics.BOTTOM);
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
        graphics.drawImage(exitPanelImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        for (int row = 0; row < labels.length; row++) {
            graphics.drawString(labels[row], 120, 106 + row * (dialogFont.getHeight() + 4), Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setColor(16777215);
        graphics.drawString("确定", 3, 318, Graphics.LEFT | Graphics.BOTTOM);
        graphics.drawString("退出", 237, 318, Graphics.RIGHT | Graphics.BOTTOM);
        graphics.setFont(oldFont);
    }



    private void drawPlayer(Graphics graphics) {
        graphics.setClip(playerX - 14, playerY - 14, 28, 28);
        if (playerAlive) {
            // The three-frame banking and blink rule match the shadow in drawScrollingBackground.
            if (blinkTimer > 0 && blinkTimer % 4 == 0) {
                if (leftHeld) {
                    graphics.drawImage(playerShipImage, playerX + 28, playerY, Graphics.HCENTER | Graphics.VCENTER);
                } else if (rightHeld) {
                    graphics.drawImage(playerShipImage, playerX - 28, playerY, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(playerShipImage, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (blinkTimer <= 0) {
                if (leftHeld) {
                    graphics.drawImage(playerShipImage, playerX + 28, playerY, Graphics.HCENTER | Graphics.VCENTER);
                } else if (rightHeld) {
                    graphics.drawImage(playerShipImage, playerX - 28, playerY, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(playerShipImage, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
        if (!playerAlive) {
            // When playerAlive is false, drawDeathPuff draws instead of the sprite.
            drawDeathPuff(graphics);
        }
    }



    private void movePlayer() {
        // While respawnTicks is positive the player drifts up 4 pixels per tick and input is
        // ignored.
        if (respawnTicks > 0) {
            playerY -= 4;
        }
        if (playerAlive && respawnTicks <= 0) {
            if (upHeld) {
                // The clamp applies only once the limit is reached, so one step can pass it. With
                // playerSpeed 4, playerY 9 becomes 5, then 7 on the next tick. The bounds are y 7 to
                // 313 and x 3 to 237.
                if (playerY <= 7) {
                    playerY = 7;
                } else {
                    // playerSpeed is the step in pixels per tick for all four directions.
                    playerY -= playerSpeed;
                }
            }
            if (downHeld) {
                if (playerY >= 313) {
                    playerY = 313;
                } else {
                    playerY += playerSpeed;
                }
            }
            if (leftHeld) {
                if (playerX <= 3) {
                    playerX = 3;
                } else {
                    playerX -= playerSpeed;
                }
            }
            if (rightHeld) {
                if (playerX >= 237) {
                    playerX = 237;
                    return;
                }
                playerX += playerSpeed;
            }
        }
    }



    private void drawPods(Graphics graphics) {
        // The pod positions are refreshed on every call, even when nothing is drawn. They sit 8
        // pixels either side of the player and 20 above.
        podX[0] = playerX - 8;
        podY[0] = playerY - 20;
        podX[1] = playerX + 8;
        podY[1] = playerY - 20;
        if (playerAlive && podsShown) {
            // Pod frames are 13 pixels wide and are banked by 13 the same way as the player
            // sprite.
            graphics.setClip(podX[0] - 6, podY[0] - 4, 13, 9);
            if (leftHeld) {
                graphics.drawImage(podImage, podX[0] + 13, podY[0], Graphics.HCENTER | Graphics.VCENTER);
            } else if (rightHeld) {
                graphics.drawImage(podImage, podX[0] - 13, podY[0], Graphics.HCENTER | Graphics.VCENTER);
            } else {
                graphics.drawImage(podImage, podX[0], podY[0], Graphics.HCENTER | Graphics.VCENTER);
            }
            graphics.setClip(podX[1] - 6, podY[1] - 4, 13, 9);
            if (leftHeld) {
                graphics.drawImage(podImage, podX[1] + 13, podY[1], Graphics.HCENTER | Graphics.VCENTER);
            } else if (rightHeld) {
                graphics.drawImage(podImage, podX[1] - 13, podY[1], Graphics.HCENTER | Graphics.VCENTER);
            } else {
                graphics.drawImage(podImage, podX[1], podY[1], Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }



    // Frames sit side by side in the sprite strip; the clip shows one of them
    protected static void drawPuff(Graphics graphics, int frame, int x, int y) {
        graphics.setClip(x - 20, y - 15, 41, 30);
        if (frame % 21 < 3) {
            graphics.drawImage(playerBlastImage, x - 20, y - 15, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 21 < 6) {
            graphics.drawImage(playerBlastImage, x - 20 - 41, y - 15, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 21 < 9) {
            graphics.drawImage(playerBlastImage, x - 20 - 82, y - 15, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 21 < 12) {
            graphics.drawImage(playerBlastImage, x - 20 - 123, y - 15, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 21 < 15) {
            graphics.drawImage(playerBlastImage, x - 20 - 164, y - 15, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 21 < 18) {
            graphics.drawImage(playerBlastImage, x - 20 - 205, y - 15, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 21 < 21) {
            graphics.drawImage(playerBlastImage, x - 20 - 246, y - 15, Graphics.LEFT | Graphics.TOP);
        }
        graphics.setClip(0, 0, 240, 320);
    }



    protected static void drawHit(Graphics graphics, int frame, int x, int y) {
        graphics.setClip(x - 17, y - 27, 35, 54);
        if (frame % 18 < 3) {
            graphics.drawImage(bossBlastImage, x - 17, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 18 < 6) {
            graphics.drawImage(bossBlastImage, x - 17 - 35, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 18 < 9) {
            graphics.drawImage(bossBlastImage, x - 17 - 70, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 18 < 12) {
            graphics.drawImage(bossBlastImage, x - 17 - 105, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 18 < 15) {
            graphics.drawImage(bossBlastImage, x - 17 - 140, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 18 < 18) {
            graphics.drawImage(bossBlastImage, x - 17 - 175, y - 27, Graphics.LEFT | Graphics.TOP);
        }
        graphics.setClip(0, 0, 240, 320);
    }



    /**
     * Pickup 0 levels up the current weapon. Pickups 1 to 3 switch to weapon type 0 to 2, or level
     * it up if that type is already held. The level caps at 4, and a pickup at the cap adds 1000
     * to score instead. Switching type keeps the current level. Every known pickup adds 10 to
     * killBonus, and any other value does nothing.
     */
    private void takePickup(int pickup) {
        switch (pickup) {
            case 0:
                killBonus += 10;
                if (weaponLevel >= 4) {
                    score += 1000;
                } else {
                    weaponLevel++;
                }
                pickup0Collected = true;
                return;
            case 1:
                killBonus += 10;
                if (weaponType == 0) {
                    if (weaponLevel >= 4) {
                        score += 1000;
                    } else {
                        weaponLevel++;
                    }
                } else {
                    weaponType = 0;
                }
                pickup1Collected = true;
                return;
            case 2:
                killBonus += 10;
                if (weaponType == 1) {
                    if (weaponLevel >= 4) {
                        score += 1000;
                    } else {
                        weaponLevel++;
                    }
                } else {
                    weaponType = 1;
                }
                pickup2Collected = true;
                return;
            case 3:
                killBonus += 10;
                if (weaponType == 2) {
                    if (weaponLevel >= 4) {
                        score += 1000;
                    } else {
                        weaponLevel++;
                    }
                } else {
                    weaponType = 2;
                }
                pickup3Collected = true;
                return;
            default:
                return;
        }
    }



    private void dropBomb() {
        // This needs a stock in bombs and a live player, and each burst uses one.
        if (bombs > 0 && playerAlive) {
            // This gives 30 ticks of blink, and hitPlayer does nothing while blinkTimer is
            // positive.
            blinkTimer = 30;
            bombFlash = 1;
            bombs--;
            // This assumes enemyShotActive holds at least 100 entries.
            for (int i = 0; i < 100; i++) {
                enemyShotActive[i] = false;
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
                    spawnBulletKind(5, 0, -100, 120, 320);
                    spawnBulletKind(5, 0, -100, 120, 240);
                    spawnBulletKind(5, 0, -100, 120, 160);
                    return;
                default:
                    return;
            }
        }
    }



    private void hitPlayer() {
        // While blinkTimer is positive a hit costs nothing. With infiniteLives set no life is lost,
        // but the player still dies and the weapon level drops to 1.
        if (blinkTimer <= 0) {
            if (!infiniteLives) {
                lives--;
            }
            playerAlive = false;
            weaponLevel = 1;
        }
    }



   private void drawDeathPuff(Graphics g) {
      // deathTicks doubles as the puff animation frame and is drawn only for values 0 to 20.
      if (deathTicks < 21) {
         drawPuff(g, deathTicks, playerX, playerY);
      }
   }



   // ==========================================================================
   // 子弹发射 —— 从对象池中找一个空闲子弹槽位激活
   // ==========================================================================
   private void spawnBullet(int kind, int dx, int dy) {
      if (!playerAlive) return;
      for (int j = 0; j < bulletSlots.length; j++) {
         if (!bulletActive[j]) {
            bulletActive[j] = true;
            bulletKind[j] = 1;
            bulletX[j] = 10 * playerX;
            bulletY[j] = 10 * playerY;
            bulletDx[j] = dx;
            bulletDy[j] = dy;
            return;
         }
      }
   }



   private void spawnBulletKind(int kind, int dx, int dy, int x, int y) {
      if (!playerAlive) return;
      for (int j = 0; j < bulletSlots.length; j++) {
         if (!bulletActive[j]) {
            bulletActive[j] = true;
            bulletKind[j] = kind;
            bulletX[j] = x * 10;
            bulletY[j] = y * 10;
            bulletDx[j] = dx;
            bulletDy[j] = dy;
            return;
         }
      }
   }



   private void updateCombat(Graphics g) {
      int i;
      int j;
      // 玩家子弹：激光（type==2）持续开火
      if (weaponType == 2 && playerAlive) {
         for (i = 0; i < 20; i++) {
            if (enemyActive[i] && enemyType[i] != 0 && enemyY[i] <= playerY && enemyY[i] >= -(enemyWidth[i] >> 1) - 4
                    && Math.abs(playerX - enemyX[i]) <= (enemyWidth[i] >> 1) + 4) {
               // beamLength is the laser length in pixels. With several enemies in the beam, the last
               // matching slot index wins, not the nearest. A boss hit below overrides it.
               // Example: playerY 280, enemy at y 80, beamLength 200.
               beamLength = playerY - enemyY[i];
               // Laser damage per frame equals weaponLevel. An enemy is retired only on a frame after
               // its value has already dropped below zero, so it takes one more hit at 0.
               if (enemyLife[i] < 0) {
                  destroyEnemy(i);
               } else {
                  enemyLife[i] -= weaponLevel;
               }
            }
         }
         // BOSS 检测激光
         if (boss != null && boss.alive && Math.abs(playerX - boss.x) <= hitRangeX[stageNumber] && boss.y <= playerY) {
            beamLength = playerY - boss.y;
            boss.damage(weaponLevel);     // BOSS受激光伤害
            if (boss.canFlash) {
               boss.flashing = true;
            }
         }
      }
      // 子弹与敌机、BOSS 的碰撞
      for (i = 0; i < bulletSlots.length; i++) {
         if (!bulletActive[i]) {
            continue;
         }

         switch (bulletKind[i]) {
            case 3:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < -10 || bulletX[i] / 10 > 250) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!enemyActive[j] || enemyType[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY[j]) <=
                          (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (enemyLife[j] <= 0) {
                        destroyEnemy(j);
                     } else {
                        enemyLife[j] -= 30;
                     }
                  }
               }

               // BOSS 命中
               if (boss != null && boss.alive
                       && Math.abs(bulletX[i] / 10 - boss.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - boss.y) <= hitRangeY[stageNumber]) {
                  bulletActive[i] = false;
                  boss.damage(60);
                  if (boss.canFlash) {
                     boss.flashing = true;
                  }
               }
               break;

            case 1:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!enemyActive[j] || enemyType[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY[j]) <=
                          (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (enemyLife[j] <= 0) {
                        destroyEnemy(j);
                     } else {
                        enemyLife[j] -= 6;
                     }
                  }
               }

               // BOSS 命中
               if (boss != null && boss.alive
                       && Math.abs(bulletX[i] / 10 - boss.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - boss.y) <= hitRangeY[stageNumber]) {
                  bulletActive[i] = false;
                  boss.damage(6);
                  if (boss.canFlash) {
                     boss.flashing = true;
                  }
               }
               break;
            case 10:
            case 11:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!enemyActive[j] || enemyType[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX[j]) <= (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY[j]) <= (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (enemyLife[j] <= 0) {
                        destroyEnemy(j);
                     } else {
                        enemyLife[j] -= 6;
                     }
                  }
               }

               // BOSS 命中
               if (boss != null && boss.alive
                       && Math.abs(bulletX[i] / 10 - boss.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - boss.y) <= hitRangeY[stageNumber]) {
                  bulletActive[i] = false;
                  boss.damage(6);
                  if (boss.canFlash) {
                     boss.flashing = true;
                  }
               }
               break;
            case 0:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!enemyActive[j] || enemyType[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY[j]) <=
                          (enemyHeight[j] >> 1)) {
                     bulletActive[i] = false;
                     if (enemyLife[j] <= 0) {
                        destroyEnemy(j);
                     } else {
                        enemyLife[j] -= 6;
                     }
                  }
               }

               // BOSS 命中
               if (boss != null && boss.alive
                       && Math.abs(bulletX[i] / 10 - boss.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - boss.y) <= hitRangeY[stageNumber]) {
                  bulletActive[i] = false;
                  boss.damage(6);
                  if (boss.canFlash) {
                     boss.flashing = true;
                  }
               }
               break;

            // 穿透：命中后子弹不消失
            case 4:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (!enemyActive[j] || enemyType[j] == 0) {
                     continue;
                  }
                  if (Math.abs(bulletX[i] / 10 - enemyX[j]) <=
                          (enemyWidth[j] >> 1)
                          && Math.abs(bulletY[i] / 10 - enemyY[j]) <=
                          (enemyHeight[j] >> 1)) {
                     if (enemyLife[j] <= 0) {
                        destroyEnemy(j);
                     } else {
                        enemyLife[j] -= 15;
                     }
                  }
               }

               // BOSS 命中
               if (boss != null && boss.alive
                       && Math.abs(bulletX[i] / 10 - boss.x) <= hitRangeX[stageNumber]
                       && Math.abs(bulletY[i] / 10 - boss.y) <= hitRangeY[stageNumber]) {
                  boss.damage(60);
                  if (boss.canFlash) {
                     boss.flashing = true;
                  }
               }
               break;

            // 全屏伤害
            case 5:
               if (bulletY[i] / 10 < -10 || bulletX[i] / 10 < 0 || bulletX[i] / 10 > 240) {
                  bulletActive[i] = false;
               }
               for (j = 0; j < 20; j++) {
                  if (enemyActive[j] && enemyType[j] != 0) {
                     if (enemyLife[j] <= 0) {
                        destroyEnemy(j);
                     } else {
                        enemyLife[j] -= 30;
                     }
                  }
               }

               // BOSS 范围伤害
               if (boss != null && boss.alive
                       && Math.abs(bulletY[i] / 10 - boss.y) <= hitRangeX[stageNumber] + 50) {
                  if (frameCount % 5 == 0) {
                     boss.damage(3);   // 间隔伤害
                  }
                  if (frameCount % 2 == 0 && boss.canFlash) {
                     boss.flashing = true;
                  }
               }

               break;

         }
      }

      // --- 绘制激光（光束模式）到Canvas ---
      if (weaponType == 2 && playerAlive) {
         // The beam is drawn in 10 px segments, one short of the full length. Example: beamLength 200
         // gives 19 segments stacked upward from the player.
         int count = beamLength / 10 - 1;
         for (i = 0; i < count; i++) {
            // frameCount % 4 < 2 switches animation frame every two frames. weaponLevel 1 to 4 picks
            // both the beam image and its clip width. Any other weaponLevel draws no beam, though it
            // still sets the damage above.
            if (frameCount % 4 < 2) {
               switch (weaponLevel) {
                  case 1:
                     g.setClip(playerX - 1, -10, 3, playerY + 5);
                     g.drawImage(laserImages[0], playerX - 1, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
                  case 2:
                     g.setClip(playerX - 2, -10, 5, playerY + 5);
                     g.drawImage(laserImages[1], playerX - 2, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
                  case 3:
                     g.setClip(playerX - 4, -10, 8, playerY + 5);
                     g.drawImage(laserImages[2], playerX - 4, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
                  case 4:
                     g.setClip(playerX - 6, -10, 12, playerY + 5);
                     g.drawImage(laserImages[3], playerX - 6, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
               }
            } else {
               switch (weaponLevel) {
                  case 1:
                     g.setClip(playerX - 1, -10, 3, playerY + 5);
                     g.drawImage(laserImages[0], playerX - 1 - 3, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
                  case 2:
                     g.setClip(playerX - 2, -10, 5, playerY + 5);
                     g.drawImage(laserImages[1], playerX - 2 - 5, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
                  case 3:
                     g.setClip(playerX - 4, -10, 8, playerY + 5);
                     g.drawImage(laserImages[2], playerX - 4 - 8, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
                  case 4:
                     g.setClip(playerX - 6, -10, 12, playerY + 5);
                     g.drawImage(laserImages[3], playerX - 6 - 12, playerY - 10 * (i + 1), Graphics.LEFT | Graphics.TOP);
                     break;
               }

            }
         }
         // The screen is assumed to be 240×320. The clip must be reset before the centred muzzle
         // is drawn, or it would be cut by the last segment's clip.
         g.setClip(0, 0, 240, 320);
         if (frameCount % 4 < 2) {
            g.drawImage(laserHitImage, playerX, playerY - count * 10 - 5, Graphics.HCENTER | Graphics.VCENTER);
         }
      }

      // 遍历子弹池中的所有子弹
      for (i = 0; i < bulletSlots.length; i++) {
         if (!bulletActive[i]) {
            continue;
         }
         switch (bulletKind[i]) {
            case 0:
               // Each clip shows one cell of a sprite strip. This kind
               // shows the cell at offset 0 and kind 1 below shows the cell 12 px to the right.
               g.setClip(bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 12, 11);
               g.drawImage(shotImage, bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, Graphics.LEFT | Graphics.TOP);
               break;
            case 1:
               g.setClip(bulletX[i] / 10 - 6, bulletY[i] / 10 - 5, 12, 11);
               g.drawImage(shotImage, bulletX[i] / 10 - 18, bulletY[i] / 10 - 5, Graphics.LEFT | Graphics.TOP);
               break;
            case 10:
            case 11:
               g.setClip(bulletX[i] / 10 - 2, bulletY[i] / 10 - 7, 5, 14);
               // 两帧交替
               if (frameCount % 4 < 2) {
                  g.drawImage(subShotImage, bulletX[i] / 10 - 2, bulletY[i] / 10 - 7, Graphics.LEFT | Graphics.TOP);
               } else {
                  g.drawImage(subShotImage, bulletX[i] / 10 - 2 - 5, bulletY[i] / 10 - 7, Graphics.LEFT | Graphics.TOP);
               }
               break;
            case 4:
               // 根据方向选择动画帧
               if (bulletDx[i] == 0 && bulletDy[i] < 0) {
                  if (frameCount % 4 < 2) {
                     g.setClip(bulletX[i] / 10 - 24, bulletY[i] / 10 - 37, 48, 74);
                     g.drawImage(spreadBombImage, bulletX[i] / 10 - 24, bulletY[i] / 10 - 37, Graphics.LEFT | Graphics.TOP);
                  } else {
                     g.setClip(bulletX[i] / 10 - 24, bulletY[i] / 10 - 37, 38, 74);
                     g.drawImage(spreadBombImage, bulletX[i] / 10 - 24 - 103, bulletY[i] / 10 - 37, Graphics.LEFT | Graphics.TOP);
                  }
               }
               if (bulletDx[i] < 0 && bulletDy[i] < 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(spreadBombImage, bulletX[i] / 10 - 48 - 14, bulletY[i] / 10 - 10, Graphics.LEFT | Graphics.TOP);
               }
               if (bulletDx[i] > 0 && bulletDy[i] < 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(spreadBombImage, bulletX[i] / 10 - 48 - 28 - 14, bulletY[i] / 10 - 10, Graphics.LEFT | Graphics.TOP);
               }
               if (bulletDx[i] == 0 && bulletDy[i] > 0) {
                  g.setClip(bulletX[i] / 10 - 5, bulletY[i] / 10 - 15, 10, 30);
                  g.drawImage(spreadBombImage, bulletX[i] / 10 - 48 - 5, bulletY[i] / 10 - 74 + 15, Graphics.LEFT | Graphics.TOP);
               }
               if (bulletDx[i] < 0 && bulletDy[i] > 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(spreadBombImage, bulletX[i] / 10 - 48 - 14, bulletY[i] / 10 - 10 - 21, Graphics.LEFT | Graphics.TOP);
               }
               if (bulletDx[i] > 0 && bulletDy[i] > 0) {
                  g.setClip(bulletX[i] / 10 - 14, bulletY[i] / 10 - 10, 28, 21);
                  g.drawImage(spreadBombImage, bulletX[i] / 10 - 48 - 28 - 14, bulletY[i] / 10 - 10 - 21, Graphics.LEFT | Graphics.TOP);
               }
               break;
            case 5:
               g.setClip(0, 0, 240, 320);
               if (frameCount % 4 < 2) {
                  g.drawImage(laserBombImage, bulletX[i] / 10 + 120, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
               } else {
                  g.drawImage(laserBombImage, bulletX[i] / 10 - 120, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
               }
               break;
            case 3:
               g.setClip(bulletX[i] / 10 - 18, bulletY[i] / 10 - 18, 37, 37);
               // 根据方向选择动画帧
               if (Math.abs(bulletDx[i]) > bulletDy[i] && bulletDx[i] < 0) {
                  g.drawImage(gunBombImage, bulletX[i] / 10 - 18, bulletY[i] / 10 - 18, Graphics.LEFT | Graphics.TOP);
               }
               if (Math.abs(bulletDx[i]) > bulletDy[i] && bulletDx[i] > 0) {
                  g.drawImage(gunBombImage, bulletX[i] / 10 - 37 - 18, bulletY[i] / 10 - 18, Graphics.LEFT | Graphics.TOP);
               }
               if (bulletDx[i] == 0) {
                  g.drawImage(gunBombImage, bulletX[i] / 10 - 74 - 18, bulletY[i] / 10 - 18, Graphics.LEFT | Graphics.TOP);
               }
               break;
         }
      }
      g.setClip(0, 0, 240, 320);
   }



   // 首次调用时载入关卡脚本，之后每次调用执行脚本的下一步
   private void runSpawnTable() {
      // The first call for a stage only loads its spawn table and sets spawnTableLoaded; it spawns
      // nothing. An unknown stageNumber leaves the table null and spawnTableLoaded false, so every call
      // repeats this branch.
      if (!spawnTableLoaded) {
         switch (stageNumber) {
            case 0:
               spawnTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                       0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0,
                       0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
               spawnTableLoaded = true;
               return;
            case 1:
               spawnTable = new int[]{16, 0, 2, 0, 3, 0, 0, 0, 5, 0, 2, 0, 0, 0, 2, 0, 0, 13, 0, 0, 0, 2, 0, 0, 14, 0, 0,
                       0, 0, 2, 5, 0, 0, 15, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 3, 0, 0, 0, 2, 0, 5, 0, 0, 0, 2, 0, 0,
                       13, 0, 0, 0, 2, 0, 0, 14, 0, 0, 0, 0, 2, 5, 0, 0, 15, 0, 0, 6, 0, 0, 0, 0};
               spawnTableLoaded = true;
               return;
            case 2:
               spawnTable = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0,
                       0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 6,
                       0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0};

               spawnTableLoaded = true;
               return;
            case 3:
               spawnTable = new int[]{16, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0, 0, 4, 0, 0, 2, 0, 0, 8, 0,
                       0, 2, 5, 0, 0, 4, 0, 0, 2, 0, 0, 6, 0, 0, 2, 0, 4, 0, 0, 2, 0, 0, 5, 0, 0, 0, 2, 0, 0, 4, 0,
                       0, 7, 0, 0, 2, 0, 0, 8, 0, 0, 2, 5, 0, 0, 4, 0, 0, 9, 9, 9, 0, 0};
               spawnTableLoaded = true;
               return;
            case 4:
               spawnTable = new int[]{16, 0, 11, 0, 4, 0, 0, 11, 0, 0, 5, 0, 0, 0, 11, 0, 0, 4, 0, 0, 5, 0, 0, 11, 0, 0,
                       2, 0, 0, 4, 0, 0, 0, 10, 0, 0, 2, 0, 0, 6, 10, 0, 5, 0, 0, 0, 11, 0, 0, 0, 5, 0, 0, 0, 11,
                       0, 0, 2, 0, 0, 4, 0, 0, 10, 0, 0, 0, 0, 10, 0, 11, 0, 0, 4, 0, 0, 6, 6, 6, 0, 0};
               spawnTableLoaded = true;
               return;
         }
         spawnTable = null;
         return;
      } else {
         // spawnIndex is not reset here. It must be a valid index into the table just loaded.
         int n = spawnTable[spawnIndex];
         spawnWave(n);
         if (spawnIndex < spawnTable.length - 1) {
            spawnIndex++;
            return;
         } else {
            if (boss != null || stageCleared) {
               return;
            } else {
               allClear = true;
            }
         }

      }
   }



    /**
     * Every frame is cut from a horizontal strip. setClip limits drawing to one frame-sized box at
     * the sprite, then the whole strip is drawn shifted left by frame index times frame width, so
     * only that frame shows through. setClip replaces the clip rather than intersecting it, so
     * each draw sets its own box first. The pass over enemyShadowImages runs before the pass over
     * enemyImages, so the latter ends up on top.
     */
    private void drawEnemies(Graphics g) {
        // First pass: the second image set, drawn offset from each sprite's position
        for (int i = 0; i < enemyType.length; i++) {
            if (enemyActive[i]) {
                switch (enemyType[i]) {
                    case 1:
                        // Frame width 22. enemyPhase values 3 to 9 pick frames 0 to 6; for example,
                        // 5 shifts the strip 44 px and shows frame 2. Any other value sets the
                        // clip and draws nothing.
                        g.setClip(enemyX[i] - 11 + 20, enemyY[i] - 10 + 30, 22, 21);
                        switch (enemyPhase[i]) {
                            case 3: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 - 22 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 5: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 - 44 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 6: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 - 66 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 - 88 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 - 110 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 9: g.drawImage(enemyShadowImages[0], enemyX[i] - 11 - 132 + 20, enemyY[i] - 10 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 2:
                        g.setClip(enemyX[i] - 12 + 20, enemyY[i] - 8 + 30, 25, 17);
                        switch (enemyPhase[i]) {
                            case 1: g.drawImage(enemyShadowImages[1], enemyX[i] - 12 - 25 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyShadowImages[1], enemyX[i] - 12 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyShadowImages[1], enemyX[i] - 12 - 50 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyShadowImages[1], enemyX[i] - 12 - 75 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyShadowImages[1], enemyX[i] - 12 - 100 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 3:
                        g.setClip(enemyX[i] - 11 + 5, enemyY[i] - 8 + 5, 22, 17);
                        if (Math.abs(enemyX[i] - playerX) > Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyShadowImages[2], enemyX[i] - 11 + 5, enemyY[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyShadowImages[2], enemyX[i] - 11 - 88 + 5, enemyY[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 > Math.abs(enemyY[i] - playerY) && Math.abs(enemyX[i] - playerX) < Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyShadowImages[2], enemyX[i] - 11 - 22 + 5, enemyY[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyShadowImages[2], enemyX[i] - 11 - 66 + 5, enemyY[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 < Math.abs(enemyY[i] - playerY)) {
                            g.drawImage(enemyShadowImages[2], enemyX[i] - 11 - 44 + 5, enemyY[i] - 8 + 5, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 4:
                        g.setClip(enemyX[i] - 23 + 20, enemyY[i] - 16 + 30, 46, 33);
                        switch (enemyPhase[i]) {
                            case 3: g.drawImage(enemyShadowImages[3], enemyX[i] - 23 + 20, enemyY[i] - 16 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyShadowImages[3], enemyX[i] - 23 - 92 + 20, enemyY[i] - 16 + 30, Graphics.LEFT | Graphics.TOP); break;
                            default: g.drawImage(enemyShadowImages[3], enemyX[i] - 23 - 46 + 20, enemyY[i] - 16 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 5:
                        g.setClip(enemyX[i] - 14 + 20, enemyY[i] - 17 + 30, 29, 35);
                        g.drawImage(enemyShadowImages[4], enemyX[i] - 14 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                        switch (frameCount % 6) {
                            case 0: case 1: case 2:
                                g.setClip(enemyX[i] - 12 - 14 + 20, enemyY[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyShadowImages[4], enemyX[i] - 12 - 14 - 29 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX[i] + 12 - 14 + 20, enemyY[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyShadowImages[4], enemyX[i] + 12 - 14 - 29 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3: case 4: case 5:
                                g.setClip(enemyX[i] - 12 - 14 + 20, enemyY[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyShadowImages[4], enemyX[i] - 12 - 14 - 58 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX[i] + 12 - 14 + 20, enemyY[i] - 17 + 30, 29, 35);
                                g.drawImage(enemyShadowImages[4], enemyX[i] + 12 - 14 - 58 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                        break;
                    case 6:
                        g.setClip(enemyX[i] - 12 + 20, enemyY[i] - 8 + 30, 25, 17);
                        switch (enemyPhase[i]) {
                            case 1: g.drawImage(enemyShadowImages[5], enemyX[i] - 12 - 25 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyShadowImages[5], enemyX[i] - 12 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyShadowImages[5], enemyX[i] - 12 - 50 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyShadowImages[5], enemyX[i] - 12 - 75 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyShadowImages[5], enemyX[i] - 12 - 100 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 7:
                        g.setClip(enemyX[i] - 12 + 5, enemyY[i] - 12 + 5, 24, 25);
                        if (Math.abs(enemyX[i] - playerX) > Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyShadowImages[6], enemyX[i] - 12 + 5, enemyY[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyShadowImages[6], enemyX[i] - 12 - 96 + 5, enemyY[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 > Math.abs(enemyY[i] - playerY) && Math.abs(enemyX[i] - playerX) < Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyShadowImages[6], enemyX[i] - 12 - 24 + 5, enemyY[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyShadowImages[6], enemyX[i] - 12 - 72 + 5, enemyY[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 < Math.abs(enemyY[i] - playerY)) {
                            g.drawImage(enemyShadowImages[6], enemyX[i] - 12 - 48 + 5, enemyY[i] - 12 + 5, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 8:
                        g.setClip(enemyX[i] - 22 + 20, enemyY[i] - 17 + 30, 45, 35);
                        if (frameCount % 6 < 3) g.drawImage(enemyShadowImages[7], enemyX[i] - 22 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                        else g.drawImage(enemyShadowImages[7], enemyX[i] - 22 - 45 + 20, enemyY[i] - 17 + 30, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 9:
                        g.setClip(enemyX[i] - 12 + 20, enemyY[i] - 8 + 30, 25, 17);
                        switch (enemyPhase[i]) {
                            case 1: g.drawImage(enemyShadowImages[8], enemyX[i] - 12 - 25 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyShadowImages[8], enemyX[i] - 12 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyShadowImages[8], enemyX[i] - 12 - 50 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyShadowImages[8], enemyX[i] - 12 - 75 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyShadowImages[8], enemyX[i] - 12 - 100 + 20, enemyY[i] - 8 + 30, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                }
            }
        }
        for (int i = 0; i < enemyType.length; i++) {
            if (enemyActive[i]) {
                switch (enemyType[i]) {
                    case 1:
                        g.setClip(enemyX[i] - 11, enemyY[i] - 10, 22, 21);
                        switch (enemyPhase[i]) {
                            case 3: g.drawImage(enemyImages[0], enemyX[i] - 11, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[0], enemyX[i] - 11 - 22, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 5: g.drawImage(enemyImages[0], enemyX[i] - 11 - 44, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 6: g.drawImage(enemyImages[0], enemyX[i] - 11 - 66, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[0], enemyX[i] - 11 - 88, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[0], enemyX[i] - 11 - 110, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                            case 9: g.drawImage(enemyImages[0], enemyX[i] - 11 - 132, enemyY[i] - 10, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 2:
                        g.setClip(enemyX[i] - 12, enemyY[i] - 8, 25, 17);
                        switch (enemyPhase[i]) {
                            case 1: g.drawImage(enemyImages[1], enemyX[i] - 12 - 25, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyImages[1], enemyX[i] - 12, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[1], enemyX[i] - 12 - 50, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[1], enemyX[i] - 12 - 75, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[1], enemyX[i] - 12 - 100, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 3:
                        g.setClip(enemyX[i] - 11, enemyY[i] - 8, 22, 17);
                        if (Math.abs(enemyX[i] - playerX) > Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyImages[2], enemyX[i] - 11, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyImages[2], enemyX[i] - 11 - 88, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 > Math.abs(enemyY[i] - playerY) && Math.abs(enemyX[i] - playerX) < Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyImages[2], enemyX[i] - 11 - 22, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyImages[2], enemyX[i] - 11 - 66, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 < Math.abs(enemyY[i] - playerY)) {
                            g.drawImage(enemyImages[2], enemyX[i] - 11 - 44, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 4:
                        g.setClip(enemyX[i] - 23, enemyY[i] - 16, 46, 33);
                        switch (enemyPhase[i]) {
                            case 3: g.drawImage(enemyImages[3], enemyX[i] - 23, enemyY[i] - 16, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[3], enemyX[i] - 23 - 92, enemyY[i] - 16, Graphics.LEFT | Graphics.TOP); break;
                            default: g.drawImage(enemyImages[3], enemyX[i] - 23 - 46, enemyY[i] - 16, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 5:
                        g.setClip(enemyX[i] - 14, enemyY[i] - 17, 29, 35);
                        g.drawImage(enemyImages[4], enemyX[i] - 14, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                        switch (frameCount % 6) {
                            case 0: case 1: case 2:
                                g.setClip(enemyX[i] - 12 - 14, enemyY[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX[i] - 12 - 14 - 29, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX[i] + 12 - 14, enemyY[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX[i] + 12 - 14 - 29, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3: case 4: case 5:
                                g.setClip(enemyX[i] - 12 - 14, enemyY[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX[i] - 12 - 14 - 58, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                                g.setClip(enemyX[i] + 12 - 14, enemyY[i] - 17, 29, 35);
                                g.drawImage(enemyImages[4], enemyX[i] + 12 - 14 - 58, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                        break;
                    case 6:
                        g.setClip(enemyX[i] - 12, enemyY[i] - 8, 25, 17);
                        switch (enemyPhase[i]) {
                            case 1: g.drawImage(enemyImages[5], enemyX[i] - 12 - 25, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyImages[5], enemyX[i] - 12, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[5], enemyX[i] - 12 - 50, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[5], enemyX[i] - 12 - 75, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[5], enemyX[i] - 12 - 100, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                    case 7:
                        g.setClip(enemyX[i] - 12, enemyY[i] - 12, 24, 25);
                        if (Math.abs(enemyX[i] - playerX) > Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyImages[6], enemyX[i] - 12, enemyY[i] - 12, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyImages[6], enemyX[i] - 12 - 96, enemyY[i] - 12, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 > Math.abs(enemyY[i] - playerY) && Math.abs(enemyX[i] - playerX) < Math.abs(enemyY[i] - playerY) << 1) {
                            if (enemyX[i] > playerX) g.drawImage(enemyImages[6], enemyX[i] - 12 - 24, enemyY[i] - 12, Graphics.LEFT | Graphics.TOP);
                            else if (enemyX[i] < playerX) g.drawImage(enemyImages[6], enemyX[i] - 12 - 72, enemyY[i] - 12, Graphics.LEFT | Graphics.TOP);
                        } else if (Math.abs(enemyX[i] - playerX) << 1 < Math.abs(enemyY[i] - playerY)) {
                            g.drawImage(enemyImages[6], enemyX[i] - 12 - 48, enemyY[i] - 12, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 8:
                        g.setClip(enemyX[i] - 22, enemyY[i] - 17, 45, 35);
                        if (frameCount % 6 < 3) g.drawImage(enemyImages[7], enemyX[i] - 22, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                        else g.drawImage(enemyImages[7], enemyX[i] - 22 - 45, enemyY[i] - 17, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 9:
                        g.setClip(enemyX[i] - 12, enemyY[i] - 8, 25, 17);
                        switch (enemyPhase[i]) {
                            case 1: g.drawImage(enemyImages[8], enemyX[i] - 12 - 25, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 2: g.drawImage(enemyImages[8], enemyX[i] - 12, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 4: g.drawImage(enemyImages[8], enemyX[i] - 12 - 50, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 7: g.drawImage(enemyImages[8], enemyX[i] - 12 - 75, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                            case 8: g.drawImage(enemyImages[8], enemyX[i] - 12 - 100, enemyY[i] - 8, Graphics.LEFT | Graphics.TOP); break;
                        }
                        break;
                }
            } else {
                // Inactive slot: play the six-frame animation, three ticks per frame
                if (enemyBlastTick[i] < 18) {
                    // enemyBlastTick[i] counts ticks of the animation from 0, and the frame is the
                    // tick count divided by three over a 30 px strip. For example, 7 gives 7 % 18
                    // = 7, which is below 9, so the strip shifts 60 px to frame 2. The box is 30
                    // by 38 centred on the slot's position. A negative count also shows frame 0
                    // until it climbs past 2.
                    int frame = enemyBlastTick[i];
                    int cx = enemyX[i];
                    int cy = enemyY[i];
                    g.setClip(cx - 15, cy - 19, 30, 38);
                    if (frame % 18 < 3) g.drawImage(enemyBlastImage, cx - 15, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 6) g.drawImage(enemyBlastImage, cx - 15 - 30, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 9) g.drawImage(enemyBlastImage, cx - 15 - 60, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 12) g.drawImage(enemyBlastImage, cx - 15 - 90, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 15) g.drawImage(enemyBlastImage, cx - 15 - 120, cy - 19, Graphics.LEFT | Graphics.TOP);
                    else if (frame % 18 < 18) g.drawImage(enemyBlastImage, cx - 15 - 150, cy - 19, Graphics.LEFT | Graphics.TOP);
                    g.setClip(0, 0, 240, 320);
                    tutorialTicks++;
                    enemyBlastTick[i]++;
                }
            }
        }
    }



    // Places a new sprite in the first free slot of the 20 sprite slots.
    private void spawnEnemy(int type, int x, int y, int vy, int timer) {
        int[] widths = {0, 20, 25, 20, 46, 29, 25, 20, 45, 25};
        int[] heights = {0, 21, 17, 16, 33, 35, 17, 24, 35, 17};
        int[] bonuses = {0, 100, 150, 100, 300, 300, 1000, 2000, 5000, 150};
        int[] enemyLives = {0, 2, 2, 20, 100, 100, 24, 50, 120, 2};
        for (int i = 0; i < 20; i++) {
            // A slot is taken only if it holds no type and enemyBlastTick is at least 18.
            // destroyEnemy sets enemyBlastTick to 0, so a slot freed by a kill is skipped here
            // until that value climbs back to 18. A slot freed by leaving the screen keeps 99 and
            // can be reused at once.
            if (this.enemyType[i] == 0 && this.enemyBlastTick[i] >= 18) {
                this.enemyActive[i] = true;
                this.enemyBlastTick[i] = 99;
                this.enemyType[i] = type;
                this.enemyPhase[i] = vy;
                this.enemyWidth[i] = widths[type];
                this.enemyHeight[i] = heights[type];
                this.enemyBonus[i] = bonuses[type];
                this.enemyLife[i] = enemyLives[type];
                this.enemyX[i] = x;
                this.enemyY[i] = y;
                this.enemyDrop[i] = timer;
                this.enemyAge[i] = 0;
                return;
            }
        }
    }



    private void spawnDefault(int type, int x, int y, int vy) {
        // Timer 99 lies outside the drop codes 0..3 that destroyEnemy handles, so these sprites
        // drop nothing.
        spawnEnemy(type, x, y, vy, 99);
    }



    private void addSprite(int type, int x, int y, int vy, int timer) {
        spawnEnemy(type, x, y, vy, timer);
    }



    private void spawnWave(int wave) {
        switch (wave) {
        case 0:
            return;

        case 1:
            addSprite(1, -15, 64, 3, 1);
            addSprite(1, -35, 64, 3, 2);
            addSprite(1, -55, 64, 3, 3);
            return;

        case 2:
            spawnDefault(2, 48, -20, 2);
            spawnDefault(2, 96, -30, 2);
            spawnDefault(2, 144, -20, 2);
            spawnDefault(2, 192, -30, 2);
            return;

        case 3:
            spawnDefault(3, 40, -20, 2);
            spawnDefault(3, 40, -50, 2);
            spawnDefault(3, 40, -80, 2);
            spawnDefault(3, 200, -20, 2);
            spawnDefault(3, 200, -50, 2);
            spawnDefault(3, 200, -80, 2);
            return;

        case 4:
            spawnDefault(4, 80, -20, 2);
            spawnDefault(4, 160, -20, 2);
            return;

        case 5:
            addSprite(5, 120, -19, 2, 0);
            return;

        case 6:
            spawnDefault(6, 0, -20, 2);
            spawnDefault(6, 240, -20, 2);
            return;

        case 7:
            spawnDefault(7, 50, -20, 2);
            spawnDefault(7, 190, -20, 2);
            return;

        case 8:
            spawnDefault(8, 60, -40, 2);
            spawnDefault(8, 180, -40, 2);
            return;

        case 9:
            spawnDefault(7, -20, 240, 6);
            spawnDefault(7, 260, 240, 4);
            return;

        case 10:
            spawnDefault(8, 60, -40, 2);
            spawnDefault(8, 120, -60, 2);
            spawnDefault(8, 180, -40, 2);
            return;

        case 11:
            spawnDefault(2, 95, -20, 2);
            spawnDefault(2, 70, -30, 2);
            spawnDefault(2, 120, -10, 2);
            spawnDefault(2, 145, -20, 2);
            spawnDefault(2, 170, -30, 2);
            return;

        case 12:
            spawnDefault(7, 80, -20, 2);
            spawnDefault(7, 160, -20, 2);
            spawnDefault(7, 80, -50, 2);
            spawnDefault(7, 160, -50, 2);
            return;

        case 13:
            spawnDefault(3, 40, -20, 2);
            spawnDefault(3, 80, -50, 2);
            spawnDefault(3, 40, -80, 2);
            spawnDefault(3, 200, -20, 2);
            spawnDefault(3, 160, -50, 2);
            spawnDefault(3, 200, -80, 2);
            return;

        case 14:
            spawnDefault(3, 34, -20, 2);
            spawnDefault(3, 68, -50, 2);
            spawnDefault(3, 102, -80, 2);
            spawnDefault(3, 204, -20, 2);
            spawnDefault(3, 170, -50, 2);
            spawnDefault(3, 136, -80, 2);
            return;

        case 15:
            spawnDefault(3, 120, -20, 2);
            spawnDefault(3, 80, -50, 2);
            spawnDefault(3, 60, -80, 2);
            spawnDefault(3, 160, -50, 2);
            spawnDefault(3, 180, -80, 2);
            return;

        case 16:
            // For a non-negative weaponType, these two formulas give the two values in 1..3
            // other than weaponType % 3 + 1. With weaponType 0 they give 2 and 3; with 1
            // they give 3 and 1.
            addSprite(9, 80, -20, 2, (this.weaponType + 1) % 3 + 1);
            addSprite(9, 160, -20, 2, (this.weaponType + 2) % 3 + 1);
            break;
        }
    }



    // Moves every active sprite along its path; sprites far off screen are freed.
    private void moveEnemies() {
        for (int i = 0; i < enemyType.length; i++) {
            if (this.enemyX[i] < -100 || this.enemyX[i] > 340 || this.enemyY[i] < -100 || this.enemyY[i] > 370) {
                this.enemyActive[i] = false;
                this.enemyType[i] = 0;
            }
            if (!this.enemyActive[i]) {
                continue;
            }
            switch (this.enemyType[i]) {
            case 1:
                // For type 1, enemyPhase is a path phase stepping from 3 to 9. Each phase sets a
                // per-frame step, with enemyDx as x and enemyDy as y, and it advances at
                // a clamp. The sprite runs right at 3 px to x 110, curves down through x 115, 120
                // and y 106, 111, 116, then leaves left at 3 px.
                switch (this.enemyPhase[i]) {
                case 3:
                    this.enemyDx[i] = 3;
                    this.enemyDy[i] = 0;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyX[i] >= 110) {
                        this.enemyX[i] = 110;
                        this.enemyPhase[i] = 4;
                    }
                    break;

                case 4:
                    this.enemyDx[i] = 2;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyX[i] >= 115) {
                        this.enemyX[i] = 115;
                        this.enemyPhase[i] = 5;
                    }
                    break;

                case 5:
                    this.enemyDx[i] = 1;
                    this.enemyDy[i] = 2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyX[i] >= 120) {
                        this.enemyX[i] = 120;
                        this.enemyPhase[i] = 6;
                    }
                    break;

                case 6:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 3;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 106) {
                        this.enemyY[i] = 106;
                        this.enemyPhase[i] = 7;
                    }
                    break;

                case 7:
                    this.enemyDx[i] = -1;
                    this.enemyDy[i] = 2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 111) {
                        this.enemyY[i] = 111;
                        this.enemyPhase[i] = 8;
                    }
                    break;

                case 8:
                    this.enemyDx[i] = -2;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 116) {
                        this.enemyY[i] = 116;
                        this.enemyPhase[i] = 9;
                    }
                    break;

                case 9:
                    this.enemyDx[i] = -3;
                    this.enemyDy[i] = 0;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    break;
                }
                break;

            case 2:
                switch (this.enemyPhase[i]) {
                case 1:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 170) {
                        this.enemyY[i] = 170;
                        this.enemyPhase[i] = 4;
                    }
                    break;

                case 2:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 3;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 160) {
                        this.enemyY[i] = 160;
                        this.enemyPhase[i] = 1;
                    }
                    break;

                case 4:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 175) {
                        this.enemyY[i] = 175;
                        this.enemyPhase[i] = 7;
                    }
                    break;

                case 7:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 177) {
                        this.enemyY[i] = 177;
                        this.enemyPhase[i] = 8;
                    }
                    break;

                case 8:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = -3;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    break;
                }
                break;

            case 3:
                switch (this.enemyPhase[i]) {
                case 2:
                    this.enemyDy[i] = 1;
                    this.enemyY[i] += this.enemyDy[i];
                    break;

                case 3:
                    this.enemyDx[i] = -1;
                    this.enemyX[i] += this.enemyDx[i];
                    break;

                case 4:
                    this.enemyDx[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    break;
                }
                if (this.frameCount % 10 == 0) {
                    this.enemyY[i]++;
                }
                break;

            case 4:
                if (this.enemyY[i] >= 60 && this.enemyPhase[i] == 2) {
                    this.enemyY[i] = 60;
                    if (this.enemyX[i] > this.playerX) {
                        this.enemyPhase[i] = 3;
                    } else if (this.enemyX[i] < this.playerX) {
                        this.enemyPhase[i] = 4;
                    }
                } else if (this.enemyY[i] < 60) {
                    this.enemyDy[i] = 3;
                    this.enemyY[i] += this.enemyDy[i];
                }
                if (this.enemyX[i] > this.playerX && this.frameCount % 2 == 0) {
                    this.enemyPhase[i] = 3;
                    this.enemyX[i]--;
                }
                if (this.enemyX[i] < this.playerX && this.frameCount % 2 == 0) {
                    this.enemyPhase[i] = 4;
                    this.enemyX[i]++;
                }
                if (this.enemyX[i] == this.playerX) {
                    this.enemyPhase[i] = 0;
                }
                break;

            case 5:
                if (this.enemyY[i] >= 50 && this.enemyPhase[i] == 2) {
                    this.enemyY[i] = 50;
                } else {
                    this.enemyDy[i] = 3;
                    this.enemyY[i] += this.enemyDy[i];
                }
                if (this.enemyX[i] > this.playerX && this.frameCount % 2 == 0) {
                    this.enemyX[i]--;
                }
                if (this.enemyX[i] < this.playerX && this.frameCount % 2 == 0) {
                    this.enemyX[i]++;
                }
                break;

            case 6:
                if (this.enemyX[i] <= 120) {
                    this.enemyDx[i] = 1;
                } else {
                    this.enemyDx[i] = -1;
                }
                switch (this.enemyPhase[i]) {
                case 1:
                    this.enemyDy[i] = 3;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 170) {
                        this.enemyY[i] = 170;
                        this.enemyPhase[i] = 4;
                    }
                    break;

                case 2:
                    this.enemyDy[i] = 4;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 160) {
                        this.enemyY[i] = 160;
                        this.enemyPhase[i] = 1;
                    }
                    break;

                case 4:
                    this.enemyDy[i] = 2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 175) {
                        this.enemyY[i] = 175;
                        this.enemyPhase[i] = 7;
                    }
                    break;

                case 7:
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 177) {
                        this.enemyY[i] = 177;
                        this.enemyPhase[i] = 8;
                    }
                    break;

                case 8:
                    this.enemyDy[i] = -4;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    break;
                }
                break;

            case 7:
                switch (this.enemyPhase[i]) {
                case 2:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    break;

                case 4:
                    this.enemyDx[i] = -1;
                    this.enemyDy[i] = 0;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyX[i] < 195) {
                        this.enemyX[i] = 195;
                        this.enemyPhase[i] = 8;
                    }
                    break;

                case 6:
                    this.enemyDx[i] = 1;
                    this.enemyDy[i] = 0;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyX[i] > 45) {
                        this.enemyX[i] = 45;
                        this.enemyPhase[i] = 8;
                    }
                    break;

                case 8:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = -1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    break;
                }
                break;

            case 8:
                if (this.enemyPhase[i] == 2) {
                    // The pause window of ages 85..160 brackets the volleys that fireEnemyShots fires
                    // at ages 85 to 135. The sprite holds still while it shoots, then resumes its
                    // descent at 1 px per frame.
                    if (this.enemyAge[i] <= 160 && this.enemyAge[i] >= 85) {
                        this.enemyDx[i] = 0;
                        this.enemyDy[i] = 0;
                    } else {
                        this.enemyDx[i] = 0;
                        this.enemyDy[i] = 1;
                    }
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                }
                break;

            case 9:
                switch (this.enemyPhase[i]) {
                case 1:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 170) {
                        this.enemyY[i] = 170;
                        this.enemyPhase[i] = 4;
                    }
                    break;

                case 2:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 160) {
                        this.enemyY[i] = 160;
                        this.enemyPhase[i] = 1;
                    }
                    break;

                case 4:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 175) {
                        this.enemyY[i] = 175;
                        this.enemyPhase[i] = 7;
                    }
                    break;

                case 7:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = 1;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    if (this.enemyY[i] >= 177) {
                        this.enemyY[i] = 177;
                        this.enemyPhase[i] = 8;
                    }
                    break;

                case 8:
                    this.enemyDx[i] = 0;
                    this.enemyDy[i] = -2;
                    this.enemyX[i] += this.enemyDx[i];
                    this.enemyY[i] += this.enemyDy[i];
                    break;
                }
                break;
            }
        }
    }



    // Ages every active sprite and lets each enemy type fire on its own schedule.
    private void fireEnemyShots() {
        for (int i = 0; i < this.enemyActive.length; i++) {
            if (!this.enemyActive[i]) {
                continue;
            }
            this.enemyAge[i]++;
            switch (this.enemyType[i]) {
            case 2:
                if (this.enemyAge[i] == 34) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 3:
                if (this.enemyX[i] < 80 || this.enemyX[i] > 160 || this.frameCount % 20 != 0) {
                    if (this.enemyY[i] == 240 || this.enemyY[i] == 160) {
                        this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX, this.playerY, 4);
                        spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    }
                }
                break;

            case 4:
                if (this.enemyAge[i] >= 24 && this.enemyAge[i] % 20 == 0) {
                    spawnEnemyShot(6, this.enemyX[i] - 5, this.enemyY[i], -5, 40);
                    spawnEnemyShot(6, this.enemyX[i] + 5, this.enemyY[i], 5, 40);
                    spawnEnemyShot(6, this.enemyX[i] - 15, this.enemyY[i] - 5, -15, 20);
                    spawnEnemyShot(6, this.enemyX[i] + 15, this.enemyY[i] - 5, 15, 20);
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 5:
                if (this.enemyAge[i] >= 24 && this.enemyAge[i] % 20 == 0) {
                    spawnEnemyShot(5, this.enemyX[i] - 5, this.enemyY[i], -20, 40);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i] + 5, 0, 40);
                    spawnEnemyShot(5, this.enemyX[i] + 5, this.enemyY[i], 20, 40);
                }
                break;

            case 6:
                if (this.enemyAge[i] >= 24 && this.enemyAge[i] % 15 == 0) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX - 15, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX, this.playerY + 9, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX + 15, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 7:
                if (this.enemyPhase[i] == 8 && this.enemyAge[i] % 20 == 0) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                }
                if (this.enemyPhase[i] == 2 && this.enemyY[i] == 160) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX - 15, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX, this.playerY + 9, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX + 15, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i], this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                }
                break;

            case 8:
                if (this.enemyAge[i] == 85 || this.enemyAge[i] == 125) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX - 10, this.playerY - 5, 4);
                    spawnEnemyShot(5, this.enemyX[i] - 10, this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    spawnEnemyShot(5, this.enemyX[i] + 10, this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                } else if (this.enemyAge[i] == 90 || this.enemyAge[i] == 130) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX - 10, this.playerY, 4);
                    spawnEnemyShot(5, this.enemyX[i] - 10, this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    spawnEnemyShot(5, this.enemyX[i] + 10, this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                } else if (this.enemyAge[i] == 95 || this.enemyAge[i] == 135) {
                    this.aimVector = aimAt(this.enemyX[i], this.enemyY[i], this.playerX - 10, this.playerY + 5, 4);
                    spawnEnemyShot(5, this.enemyX[i] - 10, this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                    spawnEnemyShot(5, this.enemyX[i] + 10, this.enemyY[i], this.aimVector[0], this.aimVector[1]);
                }
                break;
            }
        }
    }



    // Destroys the enemy in the given slot: parting shots, item drop, score, and freeing the slot.
    private void destroyEnemy(int index) {
        if (this.enemyType[index] == 2) {
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX, this.playerY, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
        }
        if (this.enemyType[index] == 3 || this.enemyType[index] == 7) {
            if (this.enemyX[index] <= this.playerX) {
                spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 30, 10);
                spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 20, 20);
                spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 10, 30);
            } else {
                spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], -30, 10);
                spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], -20, 20);
                spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], -10, 30);
            }
        }
        if (this.enemyType[index] == 4) {
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX - 15, this.playerY, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX, this.playerY + 9, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX + 15, this.playerY, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX - 30, this.playerY, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX, this.playerY + 18, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
            this.aimVector = aimAt(this.enemyX[index], this.enemyY[index], this.playerX + 30, this.playerY, 4);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], this.aimVector[0], this.aimVector[1]);
        }
        if (this.enemyType[index] == 8) {
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], -20, -20);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 0, -30);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 20, -20);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], -30, 0);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 30, 0);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], -20, 20);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 0, 30);
            spawnEnemyShot(5, this.enemyX[index], this.enemyY[index], 20, 20);
        }
        switch (this.enemyDrop[index]) {
        case 0:
            spawnItem(0, this.enemyX[index], this.enemyY[index]);
            break;

        case 1:
            spawnItem(1, this.enemyX[index], this.enemyY[index]);
            break;

        case 2:
            spawnItem(2, this.enemyX[index], this.enemyY[index]);
            break;

        case 3:
            spawnItem(3, this.enemyX[index], this.enemyY[index]);
            break;
        }
        // score accumulates the bonus of every kill. bestScore is raised to it whenever it is
        // passed, so bestScore holds the highest total reached.
        this.score += this.enemyBonus[index];
        if (this.score > this.bestScore) {
            this.bestScore = this.score;
        }
        this.enemyActive[index] = false;
        // Setting 0 here, not 99, keeps this slot out of spawnEnemy until enemyBlastTick is back at
        // 18 or more.
        this.enemyBlastTick[index] = 0;
        this.enemyType[index] = 0;
    }



    // Positions are stored in tenths of a pixel.
    protected final void spawnEnemyShot(int kind, int x, int y, int vx, int vy) {
        for (int i = 0; i < 100; i++) {
            if (!this.enemyShotActive[i]) {
                this.enemyShotActive[i] = true;
                this.enemyShotKind[i] = kind;
                this.enemyShotX[i] = x * 10;
                this.enemyShotY[i] = y * 10;
                this.enemyShotDx[i] = vx;
                this.enemyShotDy[i] = vy;
                return;
            }
        }
    }



    private void checkAndDrawEnemyShots(Graphics g) {
        int i;
        for (i = 0; i < 100; i++) {
            if (this.enemyShotActive[i]) {
                // A kind 3 shot bursts into sixteen kind 5 fragments near the bottom of the screen.
                if (this.enemyShotKind[i] == 3 && this.enemyShotY[i] / 10 >= 280) {
                    int x = this.enemyShotX[i] / 10;
                    int y = this.enemyShotY[i] / 10;
                    this.spawnEnemyShot(5, x, y, this.burstDx[0] << 1, this.burstDy[0] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[2] << 1, this.burstDy[2] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[4] << 1, this.burstDy[4] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[6] << 1, this.burstDy[6] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[8] << 1, this.burstDy[8] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[10] << 1, this.burstDy[10] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[12] << 1, this.burstDy[12] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[14] << 1, this.burstDy[14] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[16] << 1, this.burstDy[16] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[18] << 1, this.burstDy[18] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[20] << 1, this.burstDy[20] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[22] << 1, this.burstDy[22] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[24] << 1, this.burstDy[24] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[26] << 1, this.burstDy[26] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[28] << 1, this.burstDy[28] << 1);
                    this.spawnEnemyShot(5, x, y, this.burstDx[30] << 1, this.burstDy[30] << 1);
                    this.enemyShotActive[i] = false;
                }
                // In tenths, so shots live within x -10..250 px and y -10..330 px. Anything
                // outside this is freed here rather than in moveEnemyShots.
                if (this.enemyShotX[i] >= -100 && this.enemyShotX[i] <= 2500 && this.enemyShotY[i] >= -100 && this.enemyShotY[i] <= 3300) {
                    // Both pods are tested before the player, so a shot overlapping a
                    // pod and the player is only absorbed. A pod box is ±9 px wide and ±6 px
                    // high; the player box is ±14 px both ways. All hits need playerAlive.
                    if (this.playerAlive && Math.abs(this.enemyShotX[i] / 10 - this.podX[0]) <= 9 && Math.abs(this.enemyShotY[i] / 10 - this.podY[0]) <= 6) {
                        // Absorbing always removes the shot and sets gaugeShown, but only adds 40
                        // to bombCharge while bombs is below startBombs.
                        if (this.bombs < this.startBombs) {
                            this.bombCharge += 40;
                        }
                        this.gaugeShown = true;
                        this.enemyShotActive[i] = false;
                    } else if (this.playerAlive && Math.abs(this.enemyShotX[i] / 10 - this.podX[1]) <= 9 && Math.abs(this.enemyShotY[i] / 10 - this.podY[1]) <= 6) {
                        if (this.bombs < this.startBombs) {
                            this.bombCharge += 40;
                        }
                        this.gaugeShown = true;
                        this.enemyShotActive[i] = false;
                    } else if (this.playerAlive && Math.abs(this.enemyShotX[i] / 10 - this.playerX) <= 14 && Math.abs(this.enemyShotY[i] / 10 - this.playerY) <= 14) {
                        this.enemyShotActive[i] = false;
                        this.hitPlayer();
                    }
                } else {
                    this.enemyShotActive[i] = false;
                }
            }
        }
        for (i = 0; i < 100; i++) {
            if (this.enemyShotActive[i] && this.enemyShotKind[i] <= 7) {
                switch (this.enemyShotKind[i]) {
                    case 1:
                        g.setClip(this.enemyShotX[i] / 10 - 5, this.enemyShotY[i] / 10 - 4, 10, 8);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[1], this.enemyShotX[i] / 10 - 5, this.enemyShotY[i] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(this.enemyShotImages[1], this.enemyShotX[i] / 10 - 15, this.enemyShotY[i] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 2:
                        g.setClip(this.enemyShotX[i] / 10 - 5, this.enemyShotY[i] / 10 - 1, 10, 3);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[2], this.enemyShotX[i] / 10 - 5, this.enemyShotY[i] / 10 - 1, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(this.enemyShotImages[2], this.enemyShotX[i] / 10 - 5, this.enemyShotY[i] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 3:
                        g.setClip(this.enemyShotX[i] / 10 - 8, this.enemyShotY[i] / 10 - 8, 17, 17);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[3], this.enemyShotX[i] / 10 - 8, this.enemyShotY[i] / 10 - 8, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(this.enemyShotImages[3], this.enemyShotX[i] / 10 - 25, this.enemyShotY[i] / 10 - 8, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 4:
                        g.setClip(this.enemyShotX[i] / 10 - 1, this.enemyShotY[i] / 10 - 5, 3, 10);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[4], this.enemyShotX[i] / 10 - 1, this.enemyShotY[i] / 10 - 5, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(this.enemyShotImages[4], this.enemyShotX[i] / 10 - 4, this.enemyShotY[i] / 10 - 5, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 5:
                        g.setClip(this.enemyShotX[i] / 10 - 2, this.enemyShotY[i] / 10 - 2, 5, 4);
                        if (this.frameCount % 4 < 2) {
                            g.drawImage(this.enemyShotImages[5], this.enemyShotX[i] / 10 - 2, this.enemyShotY[i] / 10 - 2, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(this.enemyShotImages[5], this.enemyShotX[i] / 10 - 7, this.enemyShotY[i] / 10 - 2, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 6:
                        g.setClip(this.enemyShotX[i] / 10 - 3, this.enemyShotY[i] / 10 - 3, 6, 7);
                        if (this.frameCount % 8 < 2) {
                            g.drawImage(this.enemyShotImages[6], this.enemyShotX[i] / 10 - 3, this.enemyShotY[i] / 10 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (this.frameCount % 8 < 4 && this.frameCount % 8 >= 2) {
                            g.drawImage(this.enemyShotImages[6], this.enemyShotX[i] / 10 - 9, this.enemyShotY[i] / 10 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (this.frameCount % 8 < 6 && this.frameCount % 8 >= 4) {
                            g.drawImage(this.enemyShotImages[6], this.enemyShotX[i] / 10 - 15, this.enemyShotY[i] / 10 - 3, Graphics.LEFT | Graphics.TOP);
                        } else if (this.frameCount % 8 < 8 && this.frameCount % 8 >= 6) {
                            g.drawImage(this.enemyShotImages[6], this.enemyShotX[i] / 10 - 21, this.enemyShotY[i] / 10 - 3, Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    default:
                        // The whole image is centred on the position, with no clip. Every other
                        // kind is drawn from its top-left corner.
                        g.drawImage(this.enemyShotImages[this.enemyShotKind[i]], this.enemyShotX[i] / 10, this.enemyShotY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                }
                g.setClip(0, 0, 240, 320);
            }
        }
    }



    private void moveEnemyShots() {
        int i;
        for (i = 0; i < 100; i++) {
            if (this.enemyShotActive[i]) {
                if (this.enemyShotKind[i] == 2 && (this.enemyShotX[i] / 10 <= 0 || this.enemyShotX[i] / 10 >= 240)) {
                    this.enemyShotDx[i] = -this.enemyShotDx[i];
                }
                if (this.enemyShotKind[i] == 4 && this.enemyShotY[i] / 10 >= 320) {
                    this.aimVector = aimAt(this.enemyShotX[i] / 10, this.enemyShotY[i] / 10, this.playerX, this.playerY, 4);
                    this.enemyShotDx[i] = this.aimVector[0];
                    this.enemyShotDy[i] = this.aimVector[1];
                }
                // The fourth spawnEnemyShot argument moves x and the fifth moves y.
                this.enemyShotX[i] += this.enemyShotDx[i];
                this.enemyShotY[i] += this.enemyShotDy[i];
            }
        }
    }



    private void spawnItem(int type, int x, int y) {
        // First free slot wins. If none is free the item is not created.
        for (int i = 0; i < this.itemActive.length; i++) {
            if (!this.itemActive[i]) {
                this.itemActive[i] = true;
                this.itemType[i] = type;
                // New items start with itemDirection 8 and itemStepTimer 4.
                this.itemDirection[i] = 8;
                this.itemStepTimer[i] = 4;
                this.itemX[i] = x;
                this.itemY[i] = y;
                return;
            }
        }
    }



    // Velocity toward the target: the major axis moves 9 per step, the minor one proportionally,
    // both scaled by 4. The speed argument is not used.
    public static int[] aimAt(int fromX, int fromY, int toX, int toY, int speed) {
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
        return new int[]{xSpeed << 2, ySpeed << 2};
    }



    private static void drawText(String s, int x, int y, int anchor, Graphics g) {
        g.setColor(-1);
        g.drawString(s, x, y, anchor);
    }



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



    private void drawText(Graphics g, String text, int x, int y, int ignored, int anchor) {
        g.setFont(this.font);
        g.setColor(16777215);
        g.drawString(text, x, y, anchor);
    }



    /**
     * sortieImage, commanderImage, avatarImage, headPanelImage and nextArrowImage are kept, so the next loadMapImages reloads only
     * the cleared ones.
     */
    private void clearMapImages() {
        this.mapFrame0 = null;
        this.mapFrame1 = null;
        this.mapFrame2 = null;
        this.mapFrame3 = null;
        this.mapFrame4 = null;
        this.mapImage = null;
        this.pathDotImage = null;
        this.flagImage = null;
        this.startFlagImage = null;
        this.clearedMarkImage = null;
        this.pathDots = null;
    }



    private void loadMapImages() {
        if (this.mapFrame0 == null) {
            this.mapFrame0 = loadImage("/BOSS_tou.png");
        }
        if (this.mapFrame1 == null) {
            this.mapFrame1 = loadImage("/no4.png");
        }
        if (this.mapFrame2 == null) {
            this.mapFrame2 = loadImage("/no3.png");
        }
        if (this.mapFrame3 == null) {
            this.mapFrame3 = loadImage("/no2.png");
        }
        if (this.mapFrame4 == null) {
            this.mapFrame4 = loadImage("/no1.png");
        }
        if (this.sortieImage == null) {
            this.sortieImage = loadImage("/chuji.png");
        }
        if (this.mapImage == null) {
            this.mapImage = loadImage("/map.png");
        }
        if (this.pathDotImage == null) {
            this.pathDotImage = loadImage("/dian.png");
        }
        if (this.commanderImage == null) {
            this.commanderImage = loadImage("/siling.png");
        }
        if (this.avatarImage == null) {
            this.avatarImage = loadImage("/player.png");
        }
        if (this.headPanelImage == null) {
            this.headPanelImage = loadImage("/player_tou.png");
        }
        if (this.flagImage == null) {
            this.flagImage = loadImage("/qizhi.png");
        }
        if (this.startFlagImage == null) {
            this.startFlagImage = loadImage("/oldqizhi.png");
        }
        if (this.nextArrowImage == null) {
            this.nextArrowImage = loadImage("/sanjiao.png");
        }
        if (this.clearedMarkImage == null) {
            this.clearedMarkImage = loadImage("/guoguan.png");
        }
        if (this.pathDots == null) {
            // All 14 entries point to the same pathDotImage object.
            this.pathDots = new Image[14];
            for (int j = 0; j < 14; j++) {
                if (this.pathDots[j] == null) {
                    this.pathDots[j] = this.pathDotImage;
                }
            }
        }
    }



	private void drawStageMap(Graphics graphics) {
		// Render the stage screen: background, panels, hint text and the animated stage path
		graphics.setColor(14807286);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(257448080);
		graphics.fillRect(0, 320 - commanderImage.getHeight() + 15, 240, commanderImage.getHeight() - 15);
		graphics.drawImage(mapImage, 0, 0, 0);
		graphics.drawImage(headPanelImage, 0, sortieImage.getHeight() + 40, 0);
		if (selectedStage == 0) {
			// All five frames are placed using mapFrame0's width, so they must share that
			// width to line up.
			graphics.drawImage(mapFrame0, 240 - mapFrame0.getWidth(),
					(mapImage.getHeight() >> 1) + 25, 0);
		} else if (selectedStage == 1) {
			graphics.drawImage(mapFrame1, 240 - mapFrame0.getWidth(),
					(mapImage.getHeight() >> 1) + 25, 0);
		} else if (selectedStage == 2) {
			graphics.drawImage(mapFrame2, 240 - mapFrame0.getWidth(),
					(mapImage.getHeight() >> 1) + 25, 0);
		} else if (selectedStage == 3) {
			graphics.drawImage(mapFrame3, 240 - mapFrame0.getWidth(),
					(mapImage.getHeight() >> 1) + 25, 0);
		} else if (selectedStage == 4) {
			graphics.drawImage(mapFrame4, 240 - mapFrame0.getWidth(), (mapImage.getHeight() >> 1) + 25, 0);
		}
		graphics.setColor(-1);
		graphics.drawString(nameBuffer.toString(),
				headPanelImage.getWidth() / 3 - 8, sortieImage.getHeight() + 48, 0);
		graphics.drawImage(sortieImage, 0, 0, 0);
		graphics.drawImage(flagImage, (mapImage.getWidth() >> 1) - 4,
				(mapImage.getHeight() >> 1) + 2, 0);
		graphics.drawImage(startFlagImage, (mapImage.getWidth() >> 1) + 3,
				(mapImage.getHeight() >> 1) + 49, 0);
		graphics.drawImage(flagImage, mapImage.getWidth() / 3 + 1,
				(mapImage.getHeight() >> 1) + 41, 0);
		graphics.drawImage(flagImage, mapImage.getWidth() / 8, (mapImage.getHeight() >> 1) + 42, 0);
		graphics.drawImage(flagImage, mapImage.getWidth() / 5, (mapImage.getHeight() >> 1) + 15, 0);
		graphics.drawImage(clearedMarkImage, mapImage.getWidth() >> 1,
				(mapImage.getHeight() >> 1) + 77, 0);
		// Each later stage covers one more waypoint with clearedMarkImage, so markers accumulate:
		// stage 1 covers one waypoint and stage 4 covers four.
		switch (selectedStage) {
			case 1:
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) + 3,
						(mapImage.getHeight() >> 1) + 49, 0);
				break;
			case 2:
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) + 3,
						(mapImage.getHeight() >> 1) + 49, 0);
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) - 4,
						(mapImage.getHeight() >> 1) + 2, 0);
				break;
			case 3:
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) + 3,
						(mapImage.getHeight() >> 1) + 49, 0);
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) - 4,
						(mapImage.getHeight() >> 1) + 2, 0);
				graphics.drawImage(clearedMarkImage, mapImage.getWidth() / 5,
						(mapImage.getHeight() >> 1) + 15, 0);
				break;
			case 4:
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) + 3,
						(mapImage.getHeight() >> 1) + 49, 0);
				graphics.drawImage(clearedMarkImage, (mapImage.getWidth() >> 1) - 4,
						(mapImage.getHeight() >> 1) + 2, 0);
				graphics.drawImage(clearedMarkImage, mapImage.getWidth() / 5,
						(mapImage.getHeight() >> 1) + 15, 0);
				graphics.drawImage(clearedMarkImage, mapImage.getWidth() / 3 + 1,
						(mapImage.getHeight() >> 1) + 41, 0);
				break;
		}
		// arrowBlink cycles 0, 1, 2 once per paint, and the arrow below is drawn only on 1, which is
		// one paint in three.
		arrowBlink = ++arrowBlink > 2 ? 0 : arrowBlink;
		if (!stageSelectEnabled) {
			if (selectedStage == 0) {
				if (hintPage == 3) {
					graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
					lines = this.wrapText(hintTexts[3], 130);
					for (int i = 0; i < lines.length; ++i) {
						this.drawText(graphics, lines[i], 70 + avatarImage.getWidth() - 10,
								320 - commanderImage.getHeight() + 22 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
					}
					graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(), 0);
				} else {
					graphics.drawImage(commanderImage, 240 - commanderImage.getWidth(), 320 - commanderImage.getHeight(), 0);
					// hintPage is used directly as an index here and must stay within hintTexts.
					lines = this.wrapText(hintTexts[hintPage], 130);
					for (int i = 0; i < lines.length; ++i) {
						this.drawText(graphics, lines[i], 70, 320 - commanderImage.getHeight() + 20 + i * lineHeight,
								16777215, Graphics.TOP | Graphics.HCENTER);
					}
					if (arrowBlink == 1) {
						graphics.drawImage(nextArrowImage,
								240 - commanderImage.getWidth() - nextArrowImage.getWidth() + 15,
								320 - commanderImage.getHeight() + 25 + 15, 0);
					}
				}
			}
		} else if (selectedStage == 0) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[3], 240 - commanderImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - commanderImage.getHeight() + 25 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
			}
			if (tutorialUnlocked) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(), 0);
			}
		} else if (selectedStage == 1) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[4], 240 - commanderImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - commanderImage.getHeight() + 25 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
			}
			if (tutorialUnlocked) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		} else if (selectedStage == 2) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[5], 240 - commanderImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - commanderImage.getHeight() + 25 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
			}
			if (tutorialUnlocked) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		} else if (selectedStage == 3) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[6], 240 - commanderImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - commanderImage.getHeight() + 25 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
			}
			if (tutorialUnlocked) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		} else if (selectedStage == 4) {
			graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
			lines = this.wrapText(hintTexts[7], 240 - commanderImage.getWidth());
			for (int i = 0; i < lines.length; ++i) {
				this.drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
						320 - commanderImage.getHeight() + 25 + i * lineHeight, 16777215, Graphics.TOP | Graphics.HCENTER);
			}
			if (tutorialUnlocked) {
				graphics.drawImage(confirmButtonImage, 0, 320 - confirmButtonImage.getHeight(),
						0);
			}
			graphics.drawString("\u4e0a\u4e0b\u53ef\u4ee5\u9009\u62e9\u5173\u5361", avatarImage.getWidth() + 10,
					275, 0);
		}
		// Segment count per stage is 3, 6, 12, 6, 9 for selectedStage 0 to 4. Any other value leaves
		// lives2 as it was on the last paint.
		switch (selectedStage) {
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
		// When the step count reaches lives2 it restarts from 0, so a stage loops every 20 * lives2
		// paints, e.g. 240 paints for stage 2.
		if (animTick2 / 20 >= lives2) {
			animDone = true;
			animTick2 = 0;
			animDone = false;
		}
		if (!animDone) {
			++animTick2;
		}
		if (selectedStage == 0) {
			if (!animDone) {
				graphics.setClip(120, 191 - animTick2 / 20 * 5, animTick2 / 20 + 6,
						5 * animTick2 / 20 + 5);
			}
			// pathDots and the path2 arrays need 12 entries, the path1 arrays 6, and path0X
			// and path0Y 3, matching the largest counts drawn below.
			for (int i = 0; i < lives2; ++i) {
				graphics.drawImage(pathDots[i], path0X[i], path0Y[i], 0);
			}
			graphics.setClip(0, 0, 240, 320);
		} else {
			if (selectedStage == 1) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(pathDots[i], path0X[i], path0Y[i], 0);
				}
				if (!animDone) {
					graphics.setClip(path1X[animTick2 / 20],
							path1Y[animTick2 / 20] - 1,
							path1X[animTick2 / 20] + path1ClipWidths[animTick2 / 20],
							path1Y[animTick2 / 20] + clipHeight);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(pathDots[i], path1X[i] - 1,
							path1Y[i], 0);
				}
				graphics.setClip(0, 0, 240, 320);
			} else if (selectedStage == 2) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(pathDots[i], path0X[i], path0Y[i], 0);
				}
				for (int i = 0; i < 6; ++i) {
					graphics.drawImage(pathDots[i], path1X[i], path1Y[i], 0);
				}
				if (!animDone) {
					graphics.setClip(116 - animTick2 / 20 * 6, 116, 6 + animTick2 / 20 * 6, 40);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(pathDots[i], path2X[i], path2Y[i], 0);
				}
				graphics.setClip(0, 0, 240, 320);
			} else if (selectedStage == 3) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(pathDots[i], path0X[i], path0Y[i], 0);
				}
				for (int i = 0; i < 6; ++i) {
					graphics.drawImage(pathDots[i], path1X[i], path1Y[i] - 1, 0);
				}
				for (int i = 0; i < 12; ++i) {
					graphics.drawImage(pathDots[i], path2X[i], path2Y[i], 0);
				}
				if (!animDone) {
					graphics.setClip(50, 147, animTick2 / 20 * 6 + pathDotImage.getWidth(),
							animTick2 / 20 + 100);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(pathDots[i], 50 + i * 6, i + 147, 0);
				}
				graphics.setClip(0, 0, 240, 320);
			} else if (selectedStage == 4) {
				for (int i = 0; i < 3; ++i) {
					graphics.drawImage(pathDots[i], path0X[i], path0Y[i], 0);
				}
				for (int i = 0; i < 6; ++i) {
					graphics.drawImage(pathDots[i], path1X[i], path1Y[i] - 1, 0);
				}
				for (int i = 0; i < 12; ++i) {
					graphics.drawImage(pathDots[i], path2X[i], path2Y[i], 0);
				}
				for (int i = 0; i < 7; ++i) {
					graphics.drawImage(pathDots[i], 50 + i * 6, i + 147, 0);
				}
				if (!animDone) {
					graphics.setClip(80 - animTick2 / 20 * 6, 174, 6 + animTick2 / 20 * 6, 10);
				}
				for (int i = 0; i < lives2; ++i) {
					graphics.drawImage(pathDots[i], 80 - i * 6, 174, 0);
				}
				graphics.setClip(0, 0, 240, 320);
			}
		}
		graphics.drawImage(backButtonImage, 240 - backButtonImage.getWidth(),
				320 - backButtonImage.getHeight(), 0);
	}



	private void drawTrainingHud(Graphics graphics) {

		blinkTick++;
		// Slots above bombs up to startBombs show the plain bomb icon, and slots bombs down to
		// 1 blink; slot 0 is never drawn. Every slot is offset by bombIconImage0's width, so all
		// three icons need that width to line up.
		for (int p = startBombs; p > bombs; p--)
			graphics.drawImage(bombIconImage,
					240 - moneyPanelImage.getWidth() + 1 + p * bombIconImage0.getWidth(),
					320 - moneyPanelImage.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
		// Each icon's bottom sits 2 pixels above the top of the money panel.
		for (int i = bombs; i > 0; i--) {
			if (blinkTick < 2)
				graphics.drawImage(bombIconImage0, 240 - moneyPanelImage.getWidth() + i * bombIconImage0.getWidth(),
						320 - moneyPanelImage.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
			if (blinkTick > 2)
				graphics.drawImage(bombIconImage1, 240 - moneyPanelImage.getWidth() + i * bombIconImage0.getWidth(),
						320 - moneyPanelImage.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
		}

		if (blinkTick > 4)
			blinkTick = 0;

		// The name, lives and life icon panel is drawn only while playerY is above 270.
		if (playerY < 270) {
			graphics.drawImage(headPanelImage, 0, 320 - sortieImage.getHeight() - 10, 0);
			graphics.drawImage(livesXImage, 240 * 47 / 240, 320 - sortieImage.getHeight() - 10, 0);
			drawColoredText(graphics, String.valueOf(lives), 240 * 54 / 240, 320 - sortieImage.getHeight() - 10, 0);

			graphics.setColor(0xffffff);
			graphics.drawString(nameBuffer.toString(),
					240 * 25 / 240, 320 - sortieImage.getHeight(), 0);

			graphics.drawImage(lifeIconImage, 240 * 35 / 240, 320 - sortieImage.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);

		}

		// 爆炸
		if (bombs < startBombs && gaugeShown) {
			// The second pass reveals the gauge's fill in 13 equal columns, one more per 40 of
			// bombCharge. For example, a 130-pixel-wide image at frame 3 shows 30 pixels.
			gaugeFill = bombCharge / 40;
			graphics.setClip(70 + gaugeImage.getWidth() / 2, 290 + gaugeImage.getHeight() / 2,
					gaugeImage.getWidth(), gaugeImage.getHeight());
			graphics.drawImage(gaugeImage, 70 + gaugeImage.getWidth() / 2,
					290 + gaugeImage.getHeight() / 2 - 240 * 10 / 240, 0);
			graphics.setClip(70 + gaugeImage.getWidth() / 2,
					290 + gaugeImage.getHeight() - 240 * 10 / 240,
					gaugeImage.getWidth() / 13 * gaugeFill, gaugeImage.getHeight() / 2);
			graphics.drawImage(gaugeImage, 70 + gaugeImage.getWidth() / 2,
					290 + gaugeImage.getHeight() - 240 * 10 / 240, 0);
			graphics.setClip(0, 0, 240, 320);
			// The flag is cleared after one draw, so the gauge stays on screen only if it is
			// set again before each paint.
			gaugeShown = false;
		}

		// 标题
		graphics.setColor(255, 255, 255);
		// The title is right-aligned against x 240.
		graphics.drawString("试练场", 240, 0, Graphics.RIGHT | Graphics.TOP);
	}



	/**
	 * Three modes. Before the exercises start it shows dialogLines[tutorialPage]. Once they have
	 * started and until every pickup is collected it consumes one collected flag and draws
	 * nothing. After that it shows the first or second part's dialog, depending on
	 * tutorialSecondPart.
	 */
	private void drawTrainingDialog(Graphics graphics) {

		if (!tutorialStarted) {
			// 人物对话
			graphics.setColor(257448080);
			graphics.fillRect(0, 320 - commanderImage.getHeight() + 15,
					240, commanderImage.getHeight() - 15);
			graphics.setColor(255, 255, 255);
			// Here arrowBlink alternates between 0 and 1, so the arrow shows every other paint. The
			// boss branch cycles 0 to 2 instead.
			arrowBlink = ++arrowBlink > 1 ? 0 : arrowBlink;
			// dialogLines[tutorialPage] is read before the tutorialPage <= 6 check, so tutorialPage must be a valid
			// index even when nothing else is drawn for it.
			lines = wrapText(dialogLines[tutorialPage], 130);
			if (tutorialPage <= 6) {
				if (tutorialPage == 2 || tutorialPage == 11 || tutorialPage == 13) {
					graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
					for (int i = 0; i < lines.length; ++i) {
						drawText(graphics, lines[i], 70 + avatarImage.getWidth() - 240 * 10 / 240,
								320 - commanderImage.getHeight() + 21 + i * lineHeight,
								(255 << 16) + (255 << 8) + 255, Graphics.TOP | Graphics.HCENTER);
					}

					if (arrowBlink != 1)
						return;

					graphics.drawImage(nextArrowImage,
							230,
							320 - commanderImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
							0);
					return;
				}
				graphics.drawImage(commanderImage, 240 - commanderImage.getWidth(), 320 - commanderImage.getHeight(), 0);
				for (int i = 0; i < lines.length; ++i) {
					drawText(graphics, lines[i], 70, 320 - commanderImage.getHeight() + 21 + i * lineHeight,
							(255 << 16) + (255 << 8) + 255, Graphics.TOP | Graphics.HCENTER);
				}

				if (arrowBlink != 1)
					return;

				graphics.drawImage(nextArrowImage,
						240 - commanderImage.getWidth() - nextArrowImage.getWidth() + 240 * 15 / 240,
						320 - commanderImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240, 0);
				return;
			}
		}
		else if (!allPickupsCollected) {
			// Only one pending flag is consumed per paint, in order pickup0Collected to pickup3Collected. pickup3Collected is
			// not cleared; it locks this path into the branch below instead.
			if (pickup0Collected) {
				pickupKind = 1;
				pickupDx = 0;
				pickupDy = 0;
				pickup0Collected = false;
				pickupTaken = false;
			} else if (pickup1Collected) {
				pickupKind = 2;
				pickupDx = 0;
				pickupDy = 0;
				pickup1Collected = false;
				pickupTaken = false;
			} else if (pickup2Collected) {
				pickupKind = 3;
				pickupDx = 0;
				pickupDy = 0;
				pickup2Collected = false;
				pickupTaken = false;
			} else if (pickup3Collected)
				this.allPickupsCollected = true;
		} else {
			if (!tutorialSecondPart) {
				++bonusTimer;
				if (bonusTimer == 100) {
					actionPhase = false;
					tutorialPage = 0;
				}

				arrowBlink = ++arrowBlink > 1 ? 0 : arrowBlink;
				switch (tutorialPage) {
					case 0:
						graphics.setColor(257448080);
						graphics.fillRect(0, 320 - commanderImage.getHeight() + 15,
								240, commanderImage.getHeight() - 15);
						graphics.setColor(16777215);
						graphics.drawImage(commanderImage, 240 - commanderImage.getWidth(),
								320 - commanderImage.getHeight(), 0);
						// Case 0 shows the fixed entry dialogLines[4] rather than indexing by
						// tutorialPage.
						lines = this.wrapText(this.dialogLines[4], 130);
						for (int i = 0; i < lines.length; i++) {
							drawText(graphics, lines[i], 5,
									320 - commanderImage.getHeight() + 21 + i * this.lineHeight,
									16777215, 0);
						}

						if (this.arrowBlink == 1) {
							graphics.drawImage(this.nextArrowImage, 240 - this.commanderImage.getWidth()
									- this.nextArrowImage.getWidth() + 240 * 15 / 240,
									320 - this.commanderImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
									0);
							return;
						}
						break;
					case 1:
						graphics.setColor(257448080);
						graphics.fillRect(0, 320 - commanderImage.getHeight() + 15,
								240, commanderImage.getHeight() - 15);
						graphics.setColor(16777215);
						graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);

						if (arrowBlink == 1) {
							graphics.drawImage(nextArrowImage, 140, 320 - 10, 0);
						}

						if (tutorialSecondPart)
							break;
						graphics.drawString("明白", avatarImage.getWidth() + 240 * 3 / 240, 300, 0);
						graphics.drawString("不明白", 240 - 240 * 52 / 240, 300, 0);
						break;

				}

			} else if (tutorialSecondPart) {
				arrowBlink = ++arrowBlink > 2 ? 0 : arrowBlink;
				if (tutorialPage <= 6) {
					graphics.setColor(257448080);
					graphics.fillRect(
							0, 320 - commanderImage.getHeight() + 15, 240,
							commanderImage.getHeight() - 15);
					graphics.setColor(16777215);
					if (tutorialPage == 3 || tutorialPage == 11 || tutorialPage == 13) {
						graphics.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), 0);
						lines = wrapText(dialogLines[tutorialPage], 130);
						for (int i = 0; i < lines.length; i++) {
							drawText(graphics, lines[i], 70 + avatarImage.getWidth(),
									320 - commanderImage.getHeight() + 21 + i * this.lineHeight,
									0xffffff, Graphics.TOP | Graphics.HCENTER);
						}

						if (arrowBlink == 1) {
							graphics.drawImage(nextArrowImage,
									230,
									320 - commanderImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
									0);
						}

					} else {
						graphics.drawImage(commanderImage, 240 - commanderImage.getWidth(),
								320 - commanderImage.getHeight(), 0);
						lines = wrapText(dialogLines[tutorialPage], 130);
						for (int i = 0; i < lines.length; i++) {
							drawText(graphics, lines[i], 70,
									320 - commanderImage.getHeight() + 21 + i * this.lineHeight,
									16777215, Graphics.TOP | Graphics.HCENTER);
						}

						if (arrowBlink == 1) {
							graphics.drawImage(nextArrowImage,
									240 - commanderImage.getWidth() - nextArrowImage.getWidth() + 240 * 15 / 240,
									320 - commanderImage.getHeight() + 240 * 25 / 240 + 240 * 15 / 240,
									0);
						}
					}
				}
			}
		}
	}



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
            int highlightX = 60 + cursorColumn * 19;
            int highlightY = 156 + cursorRow * 20 - 3;

            g.setColor(0xffffff);
            g.drawRoundRect(highlightX - 9 + 1, highlightY - 6, 15, 12, 4, 4);

            g.setColor(0xffffff);
            g.drawString("选择", 2, 320 - lineHeight, Graphics.LEFT | Graphics.TOP);
            g.drawString("完成", 240 - 2 * charWidth, 320 - lineHeight, Graphics.LEFT | Graphics.TOP);

        } catch (Exception e) {
        }
    }



    // Draws text from a bitmap strip of ten glyphs per row, starting at '0'
    private void drawDigit(Graphics g, String text, int dx, int dy) {
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            // For a one-character string, hashCode equals the character's code, so charId minus 16
            // is the character minus '0'. For "7" that is 55 - 32 - 16 = 7.
            int charId = glyph.hashCode() - 32;
            charWidth = numberImage.getWidth() / 10;
            int framePos = dx + i * charWidth;
            g.setClip(framePos, dy, charWidth, numberImage.getHeight() / 2);
            // Shifting the strip left by the glyph index times charWidth puts that glyph under the
            // clip. With a 100-pixel-wide strip, charWidth is 10 and "7" is drawn 70 pixels left
            // of framePos. Only '0' to '9' land inside the ten-glyph row.
            g.drawImage(numberImage, (framePos - ((charId - 16) * charWidth)), dy, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, 240, 320);
    }



    private void drawColoredText(Graphics g, String text, int dx, int dy, int color) {
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            int charId = glyph.hashCode() - 32;
            charWidth = fontImageNormal.getWidth() / 10;
            int framePos = dx + i * charWidth;
            if (color == 0) {
                g.setClip(framePos, dy, charWidth, fontImageNormal.getHeight());
                g.drawImage(fontImageNormal, (framePos - ((charId - 16) * charWidth)), dy, Graphics.TOP | Graphics.LEFT);
            } else if (color == 1) {
                g.setClip(framePos, dy, charWidth, fontImageSelected.getHeight());
                g.drawImage(fontImageSelected, (framePos - ((charId - 16) * charWidth)), dy,
                        Graphics.TOP | Graphics.LEFT);
            }

        }
        g.setClip(0, 0, 240, 320);
    }



    /**
     * This draws one line of the chosen boss's dialog, indexed by dialogPage. Past the last line
     * (3, 7, 4 and 7 for bosses 1 to 4) it sets actionPhase instead of drawing. A selectboss
     * outside 1 to 4 draws nothing. Each dialog array needs at least one more entry than its last
     * line.
     */
    private void drawBossDialog(Graphics g, int selectboss) {
        g.setClip(0, 0, 240, 320);
        // Alternate the blink frame of the continue arrow between 1 and 2
        arrowBlink = arrowBlink + 1 > 2 ? 1 : arrowBlink + 1;
        if (selectboss == 1) {
            if (dialogPage > 3) {
                actionPhase = true;
                return;
            }
            if (dialogPage > 0 && dialogPage <= 2) {
                // Speaker at the bottom of the screen
                g.setColor(0x0F585890);
                g.fillRect(0, 320 - commanderImage.getHeight() + 15, 240, commanderImage.getHeight() - 15);
                g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                lines = wrapText(dialogLinesA[dialogPage], 100);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 70 + avatarImage.getWidth(),
                            320 - commanderImage.getHeight() + 22 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                }

                if (arrowBlink == 1) {
                    g.drawImage(nextArrowImage, 230, 320 - commanderImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                // Boss portrait at the top of the screen
                g.setColor(0x0F585890);
                g.fillRect(0, 120, 240, 4 * lineHeight);
                g.setColor(0xffffff);
                g.drawImage(bossImage1, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);
                lines = wrapText(dialogLinesA[dialogPage], 200);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                }
                if (arrowBlink == 1) {
                    g.drawImage(nextArrowImage, 230, 155, Graphics.LEFT | Graphics.TOP);
                }
            }

        } else if (selectboss == 2) {
            if (dialogPage > 7) {
                actionPhase = true;
                return;
            }

            if (dialogPage == 1 || dialogPage == 3 || dialogPage == 7) {
                g.setColor(0x0F585890);
                g.fillRect(0, 320 - commanderImage.getHeight() + 15, 240, commanderImage.getHeight() - 15);
                g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                lines = wrapText(dialogLinesB[dialogPage], 100);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 70 + avatarImage.getWidth(),
                            320 - commanderImage.getHeight() + 22 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                }
                if (arrowBlink == 1) {
                    g.drawImage(nextArrowImage, 230, 320 - commanderImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                g.setColor(0x0F585890);
                g.fillRect(0, 120, 240, 4 * lineHeight);
                g.setColor(0xffffff);
                g.drawImage(bossImage2, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);
                lines = wrapText(dialogLinesB[dialogPage], 200);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                }
                if (arrowBlink == 1) {
                    g.drawImage(nextArrowImage, 230, 155, Graphics.LEFT | Graphics.TOP);
                }

            }

        } else if (selectboss == 3) {
            if (dialogPage > 4) {
                actionPhase = true;
                return;
            }
            if (dialogPage == 1 || dialogPage == 2 || dialogPage == 4) {
                g.setColor(0x0F585890);
                g.fillRect(0, 320 - commanderImage.getHeight() + 15, 240, commanderImage.getHeight() - 15);
                g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.setColor(0xffffff);

                lines = wrapText(dialogLinesC[dialogPage], 100);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 70 + avatarImage.getWidth(),
                            320 - commanderImage.getHeight() + 22 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                }
                if (arrowBlink == 1) {
                    g.drawImage(nextArrowImage, 230, 320 - commanderImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                g.setColor(0x0F585890);
                g.fillRect(0, 120, 240, 4 * lineHeight);
                g.setColor(0xffffff);
                g.drawImage(bossImage3, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);
                lines = wrapText(dialogLinesC[dialogPage], 200);
                for (int i = 0; i < lines.length; i++) {
                    drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                }
                if (arrowBlink == 1) {
                    g.drawImage(nextArrowImage, 230, 155, Graphics.LEFT | Graphics.TOP);
                }
            }

        } else if (selectboss == 4) {
            if (dialogPage <= 7) {
                if (dialogPage == 1 || dialogPage == 4 || dialogPage == 7) {
                    g.setColor(0x0F585890);
                    g.fillRect(0, 320 - commanderImage.getHeight() + 15, 240, commanderImage.getHeight() - 15);
                    g.drawImage(avatarImage, 0, 320 - avatarImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                    g.setColor(0xffffff);

                    lines = wrapText(dialogLinesD[dialogPage], 100);
                    for (int i = 0; i < lines.length; i++) {
                        drawText(g, lines[i], 70 + avatarImage.getWidth(),
                                320 - commanderImage.getHeight() + 22 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                    }

                    if (arrowBlink == 1) {
                        g.drawImage(nextArrowImage, 230, 320 - commanderImage.getHeight() + 35, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    g.setColor(0x0F585890);
                    g.fillRect(0, 120, 240, 4 * lineHeight);
                    g.setColor(0xffffff);
                    g.drawImage(bossImage4, 0, 120 - bossImage1.getHeight(), Graphics.LEFT | Graphics.TOP);

                    lines = wrapText(dialogLinesD[dialogPage], 200);
                    for (int i = 0; i < lines.length; i++) {
                        drawText(g, lines[i], 110, 125 + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (arrowBlink == 1) {
                        g.drawImage(nextArrowImage, 230, 155, Graphics.LEFT | Graphics.TOP);
                    }
                }

            } else {
                actionPhase = true;
            }
        }
    }



    private void saveGame() {
        RecordStore record = null;
        try {
            record = RecordStore.openRecordStore("LD", true);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(outStream);
            dataOut.write(startWeaponLevel);
            dataOut.write(startWeaponType);
            dataOut.write(selectedStage);
            dataOut.write(stageNumber);
            dataOut.write(startLives);
            dataOut.write(startBombs);
            dataOut.writeBoolean(stageSelectEnabled);
            dataOut.writeBoolean(tutorialUnlocked);
            dataOut.writeBoolean(hasSave);

            byte[] data = outStream.toByteArray();
            if (record.getNumRecords() > 0) {
                record.setRecord(1, data, 0, data.length);
            } else {
                record.addRecord(data, 0, data.length);
            }
            outStream.close();

        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        } finally {
            try { if (record != null) record.closeRecordStore(); } catch (Exception e) {}
        }
    }



    /**
     * Each image is loaded only while its field is null, so repeated calls are cheap. Static
     * images persist across canvases, so playerShipImage and stageImage keep the file chosen by
     * selectedPlane and stageNumber at first load until set back to null.
     */
    private void loadPlayImages() {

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

        if (playerShipImage == null) {
            playerShipImage = loadImage("/p" + selectedPlane + ".png");

        }
        if (shipShadowImage == null) {
            shipShadowImage = loadImage("/p.png");

        }
        if (shotImage == null) {
            shotImage = loadImage("/tshot.png");

        }
        if (subShotImage == null) {
            subShotImage = loadImage("/subShot.png");

        }
        if (lifeIconImage == null) {
            lifeIconImage = loadImage("/lifeicon.png");

        }

        if (bombIconImage == null) {
            bombIconImage = loadImage("/bombicon.png");

        }

        if (bombIconImage0 == null) {
            bombIconImage0 = loadImage("/bombicon0.png");
        }
        if (bombIconImage1 == null) {
            bombIconImage1 = loadImage("/bombicon1.png");
        }
        if (podImage == null) {
            podImage = loadImage("/pg.png");

        }
        if (playerBlastImage == null) {
            playerBlastImage = loadImage("/bomb_p.png");

        }
        if (gunBombImage == null) {
            gunBombImage = loadImage("/sa1.png");

        }
        if (spreadBombImage == null) {
            spreadBombImage = loadImage("/sa2.png");
        }
        if (laserBombImage == null) {
            laserBombImage = loadImage("/sa3.png");

        }

        if (enemyBlastImage == null) {
            enemyBlastImage = loadImage("/ebomb2.png");

        }

        if (bossBlastImage == null) {
            bossBlastImage = loadImage("/bomb_boss.png");

        }

        for (int i = 0; i < 4; i++) {
            if (laserImages[i] == null) {
                laserImages[i] = loadImage("/jg_" + i + ".png");

            }
        }

        if (laserHitImage == null) {
            laserHitImage = loadImage("/lazerHit.png");

        }

        for (int i = 1; i < 9; i++) {
            if (enemyImages[i] == null) {
                enemyImages[i] = loadImage("/e" + i + ".png");
            }
            if (enemyShadowImages[i] == null) {
                enemyShadowImages[i] = loadImage("/y" + i + ".png");
            }
        }

        for (int i = 0; i < 8; i++) {
            enemyShotImages[i] = loadImage("/eshot" + i + ".png");
        }

        if (itemImage == null) {
            itemImage = loadImage("/item.png");
        }

        if (livesXImage == null) {
            livesXImage = loadImage("/x.png");
        }
        if (stageImage == null) {
            stageImage = loadImage("/stage" + stageNumber + ".png");
        }
        if (moneyPanelImage == null) {
            moneyPanelImage = loadImage("/money_beijing.png");
        }

        if (gaugeImage == null) {
            gaugeImage = loadImage("/dancao.png");
        }
        if (headPanelImage == null) {
            headPanelImage = loadImage("/player_tou.png");
        }
    }



    private void loadMenuImages() {

        if (loadingBarImage == null) {
            loadingBarImage = loadImage("/l1.png");
        }
        if (loadingImage == null) {
            loadingImage = loadImage("/l2.png");
        }

        if (backButtonImage == null) {
            backButtonImage = loadImage("/fanhui.png");
        }
        if (confirmButtonImage == null) {
            confirmButtonImage = loadImage("/queren.png");
        }

        // Positions are cleared here too, and enemyY must be at least as long as enemyX.
        for (int i = 0; i < enemyX.length; i++) {
            enemyX[i] = 0;
            enemyY[i] = 0;

        }
    }



    static int getCurrentStage(GameCanvas canvas) {
        return canvas.stageNumber;
    }



    /**
     * This returns the canvas's own array, so writes by the caller change the boss sizes of
     * every stage.
     */
    static int[] getBossWidths(GameCanvas canvas) {
        return canvas.bossWidths;
    }



    static int[] getBossHeights(GameCanvas canvas) {
        return canvas.bossHeights;
    }



    /**
     * This reads bossTicks, and nextTick returns the value from before its increment.
     */
    static int getTickCount(GameCanvas canvas) {
        return canvas.bossTicks;
    }



    static int nextTick(GameCanvas canvas) {
        return canvas.bossTicks++;
    }



    static boolean isAllClear(GameCanvas canvas) {
        return canvas.allClear;
    }



    static int getFrameCount(GameCanvas canvas) {
        return canvas.frameCount;
    }



    static GameState getBoss(GameCanvas canvas) {
        return canvas.boss;
    }



    static Random getRandom(GameCanvas canvas) {
        return canvas.random;
    }



    static int[] getBurstDx(GameCanvas canvas) {
        return canvas.burstDx;
    }



    static int[] getBurstDy(GameCanvas canvas) {
        return canvas.burstDy;
    }



    /**
     * This stores the given array itself, so later changes by the caller are seen through
     * getAimVector.
     */
    static int[] setAimVector(GameCanvas canvas, int[] order) {
        canvas.aimVector = order;
        return order;
    }



    static int getPlayerX(GameCanvas canvas) {
        return canvas.playerX;
    }



    static int getPlayerY(GameCanvas canvas) {
        return canvas.playerY;
    }



    static int[] getAimVector(GameCanvas canvas) {
        return canvas.aimVector;
    }



    /**
     * Returns score after the addition.
     */
    static int addScore(GameCanvas canvas, int amount) {
        return canvas.score += amount;
    }



    /**
     * The value argument is ignored, and bossBlasting always becomes true.
     */
    static boolean setBossBlasting(GameCanvas canvas, boolean value) {
        return canvas.bossBlasting = true;
    }



    /**
     * The argument is ignored, and bossBlastTicks is always set to 40.
     */
    static int resetBossBlastTicks(GameCanvas canvas, int value) {
        return canvas.bossBlastTicks = 40;
    }



    /**
     * The argument is ignored, and stageCleared always becomes true.
     */
    static boolean setStageCleared(GameCanvas canvas, boolean value) {
        return canvas.stageCleared = true;
    }



    /**
     * The argument is ignored, and resultCountdown is always set to 100.
     */
    static int resetResultCountdown(GameCanvas canvas, int value) {
        return canvas.resultCountdown = 100;
    }
}
