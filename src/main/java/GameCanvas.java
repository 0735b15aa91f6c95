import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// Main gameplay canvas and game loop.
public final class GameCanvas extends Canvas implements Runnable
{

    private String homeUrl = "http://portal.example/?from=game";

    /**
     * Face 64 is FACE_PROPORTIONAL, style 0 is STYLE_PLAIN and size 8 is SIZE_SMALL.
     */
    private final Font font = Font.getFont(64, 0, 8);

    private GameMidlet midlet;

    private Thread gameThread;

    private Random random;

    private GameState currentScene;

    private GameState state;

    private boolean running = true;

    private int menuState = 0;

    private int stageIndex = 0;

    private int frameCount = 0;

    private int elapsed = 0;

    /**
     * The public static fields lastMessage, lastHint, difficulty and isPaused are shared by every
     * GameCanvas and outlive any one instance.
     */
    public static String lastMessage = "";

    public static String lastHint = "";

    public static int difficulty = 2;

    private int cursorOffset = 0;

    private int highlightIndex = -1;

    public static boolean isPaused = false;

    private boolean soundEnabled;

    private Image background = null;

    private Image foregroundImage;

    private Image overlayImage;

    private String[] tipLines;

    private int levelTimer;

    private boolean tipVisible;

    private int cooldown;

    private Image dialogBackground;

    private String[] messages;

    private boolean confirmPending;

    private boolean actionPending;

    private boolean confirmDrawn;

    private boolean inGame;

    private int comboCount;

    private Image[] digitImagesHigh;

    private Image[] digitImages;

    private int bombCount;

    private int cursorX;

    private boolean item0Selected;

    private boolean item1Selected;

    private boolean item2Selected;

    private boolean paused;

    private boolean active2;

    private boolean dialogVisible;

    private boolean dialogOpen;

    private boolean dialogPending;

    private int dialogIndex;

    private Image shopPanelImage;

    private Image shopCursorImage;

    private Image shopIconImage;

    private String[] levelNames;

    private int[] menuValues;

    private String[] descriptions;

    private boolean canUpgrade;

    private boolean loaded;

    private boolean dirty;

    private int coins2;

    private int bombs;

    private int baseY;

    private int life;

    private int difficultyLevel;

    private Image lifeIconImage;

    private Image bombIconImage;

    private int explosionFrame;

    private Image hudFrameImage;

    private Image hudBarImage;

    private Image hudDigitImage;

    private Image hudWeaponImage;

    private Image hudPowerImage;

    Image titleImage;

    Image titleTextImage;

    Image titleBackImage;

    private Image playerSprite;

    private Image playerShadowImage;

    private Image shieldImage;

    private Image converterImage;

    private Image flameImage;

    private Image bulletImage;

    private Image bombImage;

    private int alpha;

    private int powerLevel;

    private int cannonLevel;

    private int cannonLives;

    private int bombDamage;

    private int hitCount2;

    private int bombCount2;

    private Image explosionImage;

    private int menuCursor;

    private Image warningImage;

    private Image bossBarImage;

    /**
     * Paired by index with enemyYs, and both have 40 entries. Each pair lies on a ring of radius
     * about 10: entry 0 is (10, 0), 8 is (0, -10), 16 is (-10, 0), 24 is (0, 10), and 32 returns
     * to (10, 0). Entries 32 to 39 therefore repeat entries 0 to 7.
     */
    private final int[] enemyXs = new int[]{10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9,
            -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};

    private final int[] enemyYs = new int[]{0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0,
            2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};
    /**
     * bulletXs, bulletYs, hitRangeX and angleTable each have five entries with zero at index 0,
     * and they must stay the same length.
     */
    private final int[] bulletXs = new int[]{0, 88, 179, 97, 247};
    private final int[] bulletYs = new int[]{0, 71, 60, 126, 127};
    private final int[] hitRangeX = new int[]{0, 27, 89, 16, 123};

    private final int[] angleTable = new int[]{0, 27, 13, 30, 3};

    private Image cloudImage;

    private Image starImage;

    private static Image enemySmallImage;

    private static Image enemyMediumImage;

    private static Image enemyLargeImage;

    private static Image enemyBulletImage;

    private static Image laserImage;

    private static Image missileImage;

    private static Image itemImage;

    private static Image coinImage;

    private static Image sparkImage;

    private static Image debrisImage;

    private static Image[] bossImages = new Image[4];

    private static Image bossPartImage;

    private static Image bossCoreImage;

    private static Image bossWingImage;

    private static Image bossGunImage;

    private int bossX;

    private int playerX;

    private int playerY;

    private boolean bulletsActive;

    private int[] supportX;

    private int[] supportY;

    private int maxLives;

    private boolean alive2;

    private int bulletSpeed;

    private int cannonCount;

    private int hitCount;

    private int missileCount;

    private int enemySpeed;

    private int missCount;

    private int bulletDelay;

    private int lives;

    private int baseIndex;

    /**
     * The arrays from here through bulletKind share one 30-slot index, and slot i of each
     * describes the same entry. Resizing one means resizing all.
     */
    private int[] bulletSlots = new int[30];

    private int[] bulletX = new int[30];

    private int[] bulletY = new int[30];

    private int[] bulletDx = new int[30];

    private int[] bulletDy = new int[30];

    private boolean[] bulletActive = new boolean[30];

    private int[] bulletKind = new int[30];

    private int mouseY;

    private int touchX;

    private int dragStartX;

    private int dragStartY;

    private boolean key1Held = false;

    private boolean downPressed = false;

    private boolean key3Held = false;

    private boolean downDown = false;

    private static Image[] explosionFrames = new Image[9];

    private static Image[] smokeFrames = new Image[9];

    private static Image bombBlastImage;

    private static Image bombWaveImage;

    /**
     * The arrays from active through age share one 20-slot index and must keep equal lengths.
     */
    private boolean[] active = new boolean[20];

    private int[] enemyType2 = new int[20];

    private int[] enemyX2 = new int[20];

    private int[] enemyY2 = new int[20];

    private int[] bulletVy = new int[20];

    private int[] bulletDamage = new int[20];

    private int[] bulletKind2 = new int[20];

    private int[] enemyWidth = new int[20];

    private int[] enemyHeight = new int[20];

    private int[] bulletSize = new int[20];

    private int[] bonus = new int[20];

    private int[] bulletTimer = new int[20];

    private int[] bulletOwner = new int[20];

    private int[] age = new int[20];

    private Image[] enemyShotImages = new Image[8];

    /**
     * coinActive through debrisLife share one 100-slot index.
     */
    private boolean[] coinActive = new boolean[100];

    private int[] debrisX = new int[100];

    private int[] debrisY = new int[100];

    private int[] barrageY = new int[100];

    private int[] debrisVy = new int[100];

    private int[] debrisLife = new int[100];

    private int[] aimVector = new int[2];

    /**
     * enemyAlive through itemTimer share one 10-slot index, with turretImage declared between
     * them.
     */
    private boolean[] enemyAlive = new boolean[10];

    private static Image turretImage;

    private int[] enemyType = new int[10];

    private int[] enemyX = new int[10];

    private int[] enemyY = new int[10];

    private int[] itemState = new int[10];

    private int[] itemVelX = new int[10];

    private int[] itemVelY = new int[10];

    private int[] itemTimer = new int[10];

    private static Image itemBoxImage;

    private int introTimer = 0;

    private int gameTicks = 0;

    private int bonusTicks = 0;

    private int stageNumber = 0;

    private boolean bossActive = false;

    private int[] menuItemWidths = null;

    private int menuItemCount;

    private boolean allClear = false;

    private boolean exitPrompt = false;

    private boolean gameOver = false;

    boolean alive = true;

    /**
     * Eleven entries, zero at both ends.
     */
    private final int[] stageScores = new int[]{0, 50, 50, 56, 56, 52, 54, 52, 54, 53, 0};

    private int cheatIndex;

    private boolean bossWarning;

    private int cheatFlashTimer;

    private boolean bossDefeated;

    private int hiScore;

    private int lastKey;

    private static String[] pauseMenuItems = {"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u5e2e\u52a9",
            "\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};

    private int menuScroll;

    private int menuOffset;

    private int lineHeight;

    private int charWidth;

    private long lastAnimTime;

    private long elapsedMs;

    private byte animFrame;

    private int guoguanFrame;

    private Image clearBannerImage;

    private Image clearStarImage;

    private Image clearTextImage;

    private Image clearPanelImage;

    private Image clearScoreImage;

    private int levelCursor;

    private int blinkFrame;

    private int messageIndex;

    private int lives2;

    private int maxStage;

    private Random random2;

    private int countA;

    private int ammo;

    private int countC;

    private int comboTimer;

    private int shakeOffset;

    private int flashTimer;

    private int flashTimer2;

    private int gameOverTimer;

    private Image gameOverImage;

    private Image gameOverTextImage;

    private int explosionTimer;

    /**
     * Face 0 is FACE_SYSTEM. It is plain and small like font, but static and shared by all
     * instances.
     */
    private static Font smallFont = Font.getFont(0, 0, 8);

    private int drawCount;

    private int hintIndex;

    private String[] storyLines;

    private int animTick2;

    private Image storyBackgroundImage;

    private Image storyPortraitImage;

    private Image storyFrameImage;

    private Image storyArrowImage;

    private Image storyPlanetImage;

    private Image storyShipImage;

    private Image storyEarthImage;

    private Image storyAlienImage;

    private Image storyTextBoxImage;

    private Image storyLogoImage;

    private Image storyStarImage;

    private Image storyCloudImage;

    private Image storyFlameImage;

    private Image storyGlowImage;

    private Image storyLightImage;

    private Image[] storyFrames;

    private int[] trailX;

    private int[] trailY;

    private int[] flameX;

    private int[] flameY;

    private int[] flameSize;

    private int[] streakY;

    private int[] streakX;

    private int aimSpeed;

    private boolean aimLocked;

    private int bgOffsetX;

    private int animTick;

    private int aimAngle;

    /**
     * Static, so the value loaded from "LD" stays for later instances too.
     */
    private static boolean hardMode = false;

    private int bgSpeed;

    private int bgLayer;

    private int bgScrollY;

    private int bgScrollX;

    private boolean isTutorial;

    private boolean tutorialDone;

    private boolean explosionActive;

    private int combo2;

    private int blinkTick;

    private boolean soundToggled;

    private boolean musicPlaying;

    private int bonusTimer;

    private int animFrameA;

    private int animFrameB;

    private boolean fired0;

    private boolean fired1;

    private boolean fired2;

    private boolean fired3;

    private boolean fired4;

    private int coins;

    private boolean bossMode;

    private boolean creditsVisible;

    private boolean aboutVisible;

    private String[] dialogLines;

    /**
     * One buffer shared by all instances, like the static bufferStart and bufferEnd below it.
     */
    private static final StringBuffer textBuffer = new StringBuffer("");

    private byte cursorBlink;

    private static int bufferStart = 0;

    private static int bufferEnd = 0;

    private String nameAlphabet;

    private Image keyboardImage;

    private Image keyCursorImage;

    private Image nameBoxImage;

    private int menuIndex;

    private String[] dialogLinesA;

    private String[] dialogLinesB;

    private String[] dialogLinesC;

    private String[] dialogLinesD;

    Image bossImage1;

    Image bossImage2;

    Image bossImage3;

    Image bossImage4;

    public GameCanvas(GameMidlet midlet)
    {
        new Random();
        levelTimer = 0;

        dialogBackground = null;

        // The constructor's last step sets messageIndex from randomInt(0, 2), and this array has
        // three entries.
        messages = new String[]{"飞机前边的能量转换器能吸收敌人子弹的能量转换成炸弹", "在出击界面按上下左右，可以选择玩过的关卡重复游戏",
                "不同的BOSS适合用不同的炸弹去战胜他！"};

        digitImagesHigh = null;
        digitImages = null;

        // levelNames, menuValues and descriptions are read by the same index, five entries each. A
        // new entry has to be added to all three.
        levelNames = new String[]{"飞机换色", "增加生命", "增加炸弹", "更换武器", "升级威力"};

        menuValues = new int[]{20, 20, 20, 30, 50};

        descriptions = new String[]{"更换战机的颜色。", "增加战机一条命.", "增加战机一枚炸弹.", "更换武器的种类，共三种", "提升武器威力一级，最高三级。"};

        bombs = 4;

        baseY = 4;
        life = 0;

        difficultyLevel = 1;
        explosionFrame = 1;
        menuCursor = 0;
        bossX = 0;
        bulletsActive = true;
        supportX = new int[2];
        supportY = new int[2];
        maxLives = 3;
        alive2 = true;
        bulletSpeed = 0;
        cannonCount = 0;
        enemySpeed = 0;
        missCount = 0;
        bulletDelay = 0;
        cheatIndex = 0;
        bossWarning = false;
        cheatFlashTimer = 0;
        bossDefeated = false;
        hiScore = 888;
        lastKey = 8888;
        menuScroll = 0;
        menuOffset = 0;
        lineHeight = font.getHeight();
        // Measured once on a single wide character. Like lineHeight, it depends on what the device
        // returns for this font.
        charWidth = font.stringWidth("\u6211");
        lastAnimTime = 0L;
        elapsedMs = 0L;
        animFrame = 0;
        maxStage = 13;
        random2 = new Random();
        countC = 200;
        storyLines = new String[]{"\u52c7\u58eb,\u6b22\u8fce\u52a0\u5165\u62ef\u6551\u5bb6\u56ed\u7684\u884c\u52a8!",
                "\u5982\u679c\u4f60\u662f\u7b2c\u4e00\u6b21\u8fdb\u5165\u6e38\u620f\uff0c\u5c31\u8ddf\u6211\u53bb\u8bad\u7ec3\u573a\u5427!",
                "\u4e00\u7fa4\u4e0d\u9760\u8c31\u7684\u5916\u661f\u751f\u7269\u5360\u9886\u4e86\u5730\u7403,\u8ba9\u6211\u4eec\u53bb\u593a\u56de\u5bb6\u56ed!",
                "\u8bf7\u8fdb\u5165\u6559\u5b66\u5173!", "\u521d\u6218\u94f6\u6cb3!", "\u4e58\u80dc\u8ffd\u51fb!",
                "\u6df1\u5165\u654c\u540e!", "\u91cd\u8fd4\u5bb6\u56ed!"};
        animTick2 = 0;
        storyFrames = null;
        trailX = new int[]{120, 121, 122};
        trailY = new int[]{191, 186, 181};
        int[] sizes = {6, 6, 6};
        flameX = new int[]{122, 121, 120, 119, 118, 117, 116};
        flameY = new int[]{162, 157, 152, 147, 142, 137, 132};
        flameSize = new int[]{6, 6, 6, 6, 6, 6, 6};
        streakY = new int[]{116, 110, 104, 98, 92, 86, 80, 74, 68, 62, 56, 50, 44};
        streakX = new int[]{116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128};
        aimSpeed = 5;
        aimAngle = 0;
        dialogLines = new String[]{"\u6b22\u8fce\u6765\u5230\u6559\u5b66\u5173\uff0c\u8fd9\u91cc\u6211\u4f1a\u544a\u8bc9\u4f60\uff0c\u5982\u4f55\u53bb\u548c\u654c\u4eba\u6218\u6597\u3002",
                "\u6218\u573a\u4e0a\u6709\u4e09\u79cd\u80fd\u91cf\u5f39\uff0c\u6bcf\u79cd\u80fd\u91cf\u5f39\u90fd\u914d\u6709\u4e0d\u540c\u5a01\u529b\u7684\u70b8\u5f39,\u63090\u91ca\u653e\u3002",
                "\u53bb\u8bd5\u4e00\u4e0b\u5427\uff01", "",
                "\u673a\u4f53\u524d\u9762\u90a3\u4e24\u4e2a\u80fd\u91cf\u8f6c\u6362\u5668,\u53ef\u4ee5\u5438\u6536\u654c\u4eba\u7684\u5b50\u5f39\uff0c\u8f6c\u6362\u4e3a\u70b8\u5f39\u3002",
                "\u5f53\u6ee1\u5929\u5b50\u5f39\u98de\u6765\u7684\u65f6\u5019\uff0c\u627e\u5230\u4e00\u4e2a\u597d\u4f4d\u7f6e\uff0c\u7136\u540e\u5c31\u5438\u6536\u80fd\u529b\uff0c\u653e\u70b8\u5f39\uff01",
                "\u51fb\u6bc1\u524d\u9762\u7684\u654c\u673a\uff0c\u4f60\u5c31\u901a\u8fc7\u4e86\uff01", "", "", "", ""};
        cursorBlink = 0;
        // Holds 28 selectable characters: A to Z, then a space and '<'.
        nameAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";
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
        // Called before any images load or the thread starts. In full-screen mode getWidth and
        // getHeight report the whole display, not the area left after softkey labels.
        GameCanvas.this.setFullScreenMode(true);
        try
        {
            // With createIfNecessary true, the first launch creates an empty store. The read is
            // then skipped, so soundEnabled and difficulty keep their defaults and difficulty
            // stays 2.
            RecordStore recordstore = RecordStore.openRecordStore("LDZJ", true);
            if (recordstore.getNumRecords() > 0)
            {
                // Record IDs in a RecordStore start at 1, so this reads the first record added.
                // The layout is a boolean followed by a four-byte big-endian int, five bytes in
                // all.
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(1));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                this.soundEnabled = datainputstream.readBoolean();
                // difficulty is static, so this replaces the value for the whole class, not only
                // for this instance.
                difficulty = datainputstream.readInt();
                datainputstream.close();
                bytearrayinputstream.close();
            }
            recordstore.closeRecordStore();
        }
        catch (Exception exception)
        {
            // Any failure here, including a short record, is only logged. A field assigned before
            // the failure keeps the loaded value, so soundEnabled can be loaded while difficulty
            // keeps its default.
            System.out.println("Can't load Role RMS");
        }
        readTextResource("/tishi.txt");
        loadTextResource("/baidu.txt");

        try
        {
            // Record 1 of "LD" is six single bytes followed by three booleans, nine bytes in all.
            // The read order here must match the order they were written.
            RecordStore recordstore = RecordStore.openRecordStore("LD", true);
            if (recordstore.getNumRecords() > 0)
            {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(1));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                // read() returns one unsigned byte, 0 to 255. On a record that is too short it
                // returns -1 instead of throwing, so only the readBoolean calls below raise
                // EOFException, and these six fields can be left at -1.
                this.difficultyLevel = datainputstream.read();
                life = datainputstream.read();
                aimAngle = datainputstream.read();
                stageNumber = datainputstream.read();
                bombs = datainputstream.read();
                baseY = datainputstream.read();
                musicPlaying = datainputstream.readBoolean();
                hardMode = datainputstream.readBoolean();
                inGame = datainputstream.readBoolean();
                datainputstream.close();
                bytearrayinputstream.close();
            }
            recordstore.closeRecordStore();
        }
        catch (Exception exception)
        {
            // As above, fields read before an exception keep the loaded values and the rest keep
            // the defaults set earlier in this constructor.
            System.out.println("Can't load Role RMS");
        }

        this.midlet = midlet;
        this.gameThread = null;

        this.random = new Random();

        this.playerX = 120;
        this.playerY = 256;

        loadMenuImages();

        resetArrays();

        // From here run() can execute at the same time as the rest of this constructor, so it may
        // run before setState(20) below has happened. Any field the loop reads needs its value
        // before this point.
        this.gameThread = new Thread(this);
        this.gameThread.start();

        this.messageIndex = randomInt(0, 2);

        this.setState(20);
    }
}
