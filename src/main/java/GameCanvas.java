import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.gemmyplanet.bj.midp.util.MidpUtil;

/**
 * Canvas that also runs its own game thread; the constructor starts that thread last, after sizes,
 * state and the menu screen are set.
 */
public final class GameCanvas extends Canvas implements Runnable {

    byte phase = -2;
    boolean phaseFlag;
    SoundManager sound = new SoundManager();
    public byte houseKind;
    int level2 = 1;
    int cameraX = 0;
    int cameraY = 0;
    public int screenWidth;
    public int screenHeight; // screen dimensions
    public int gameTicks;
    public int curtainPos = 0; // curtain transition
    public boolean curtainClosed = false;
    boolean initialized = false;
    boolean ready = false;
    boolean suspended = false;
    boolean pending = false;
    boolean dirty = false;
    public byte armed;
    public byte downTapCount;
    public long firstTapTime;
    public long lastTimeStamp;
    public long frameStamp;
    boolean grounded;
    boolean jumping;
    public boolean bossActive;
    Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font defaultFont = Font.getDefaultFont();
    MenuScreen menuScreen;
    public byte bossPhase;
    public byte coinCount;
    public byte fireCooldown;
    public byte frameIndex;
    public int animCounter;
    public boolean shakeEnabled;
    Random random = new Random();
    public byte world = 1;
    public byte level = 1;
    public byte chapter = 1;
    public byte lastStage = 1;
    TileMap map = new TileMap();
    HouseImages houseImages = new HouseImages();
    public byte dirX = 0;
    public byte dirY = 0;
    public byte moveState = 0;
    public byte moveStep = 0;
    public byte moveTimer = 0;
    public byte cursorPos = 0;
    public boolean blinkTimer = false;
    public byte itemType = 0;
    public byte bonusTimer = 0;
    public byte blinkOffset = 0;
    public byte ammo = 0;
    public boolean bonusActive;
    public Image cornerImage;
    public Image msgBoardTop;
    public Image bottomEdgeImage;
    public Image leftEdgeImage;
    public Image msgBoardLeftSide;
    public Graphics scratchGraphics;
    public int bgScroll;
    public Image mlLogo;
    /**
     * Filled from /img/logo_0.png and /img/logo_1.png in the constructor and set back to null by
     * releaseLogoImages().
     */
    public Image loadingFrames[] = new Image[2];
    public Image bubbleImage;
    public Image bgImage;
    public Image backdropImage;
    public int bobY;
    public boolean stage;
    public byte introStep = 0;
    public boolean firstRun = true;
    public boolean instantLoad = false;
    public Image playerImage;
    public Image enemyImage;
    public int menuWidth;
    public int menuHeight;
    public Image objectImage;
    public boolean soundOn; // sound enabled
    public byte menuIndex; // menu selection index
    public byte attackState;
    public byte blinkState;
    public Image speakUpBank;
    public Image floorImage;
    public Image doorImage;
    public Image keyImage;
    public Image coinImage;
    public Image furyLarge;
    public Image ladderImage;
    public Image platformImage;
    public Image sharpImage;
    public boolean secondWorld;
    public boolean laterWorld;
    public int challengeRound;
    public Image furyLogo;
    public Image commBox;
    public Image heroHurtImage;
    public Image bossImage;
    public Image bossHurtImage;
    public Image bulletImage;
    public Image explosionImage;
    public Image mpLogo;
    protected int frameCounter = 0;
    StringBuffer sb;
    MidpUtil midpUtil;
    public byte challengeChoice;
    public int score;
    public int highScore;
    /**
     * Holds the start delay of each spawn row written by setupEnemies(); at most 10 of the 15
     * entries are filled there.
     */
    public int cooldowns[] = new int[15];
    public int iTable[][] = new int[10][4];
    public boolean bossDefeated;
    public byte fadeLevel;
    public Image gameOverImage;
    public Image rainImages[] = new Image[2];
    public byte cameraState;
    // per house and layout: rows of {row, column, type}, padded with {-1, -1, -1}
    public int levelLayouts[][][][] = {
            {
                    { { 16, 12, 1 }, { 12, 20, 0 }, { 15, 32, 0 }, { 18, 34, 1 }, { 13, 42, 1 }, { 16, 44, 0 },
                            { 18, 50, 0 }, { 15, 52, 0 }, { 14, 62, 1 }, { 16, 66, 0 }, { 18, 72, 1 }, { 15, 74, 0 },
                            { 12, 78, 0 }, { 15, 82, 1 }, { 17, 90, 1 }, { 15, 92, 0 }, { 13, 96, 1 }, { 16, 100, 0 },
                            { 17, 102, 1 }, { 19, 105, 0 }, { 15, 105, 1 }, { 14, 107, 1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 12, 20, 0 }, { 16, 12, 1 }, { 15, 32, 0 }, { 14, 34, 1 }, { 13, 42, 0 }, { 16, 44, 1 },
                            { 18, 50, 1 }, { 15, 52, 0 }, { 14, 62, 0 }, { 16, 66, 1 }, { 18, 72, 0 }, { 17, 74, 1 },
                            { 12, 78, 0 }, { 15, 82, 1 }, { 17, 90, 1 }, { 14, 92, 0 }, { 13, 96, 0 }, { 16, 100, 0 },
                            { 17, 102, 1 }, { 19, 105, 1 }, { 15, 105, 0 }, { 18, 106, 1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 12, 20, 0 }, { 16, 12, 0 }, { 15, 32, 1 }, { 14, 33, 0 }, { 13, 42, 1 }, { 16, 44, 0 },
                            { 18, 50, 0 }, { 16, 52, 0 }, { 14, 62, 1 }, { 16, 66, 0 }, { 18, 72, 0 }, { 17, 74, 1 },
                            { 12, 78, 0 }, { 15, 82, 1 }, { 17, 90, 1 }, { 16, 91, 1 }, { 13, 96, 4 }, { 16, 100, 0 },
                            { 17, 102, 1 }, { 19, 105, 0 }, { 15, 105, 1 }, { 18, 102, 0 }, { 16, 106, 1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 } } },
            {
                    { { 14, 18, 0 }, { 16, 20, 1 }, { 15, 30, 1 }, { 13, 31, 0 }, { 15, 36, 1 }, { 13, 43, 0 },
                            { 16, 48, 1 }, { 18, 54, 1 }, { 16, 60, 1 }, { 14, 62, 1 }, { 18, 66, 1 }, { 15, 70, 0 },
                            { 15, 80, 1 }, { 12, 88, 1 }, { 17, 90, 0 }, { 14, 92, 1 }, { 13, 98, 1 }, { 16, 102, 1 },
                            { 17, 105, 1 }, { 19, 100, 1 }, { 15, 105, 0 }, { 12, 102, 0 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 14, 26, 1 }, { 16, 26, 1 }, { 15, 32, 1 }, { 13, 34, 0 }, { 13, 42, 0 }, { 16, 44, 1 },
                            { 18, 46, 1 }, { 17, 50, 0 }, { 14, 60, 1 }, { 16, 65, 1 }, { 18, 70, 0 }, { 13, 71, 1 },
                            { 12, 78, 1 }, { 15, 82, 0 }, { 17, 85, 1 }, { 18, 88, 0 }, { 13, 96, 1 }, { 16, 100, 1 },
                            { 17, 102, 1 }, { 19, 105, 1 }, { 15, 106, 0 }, { 14, 108, 1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 12, 20, 0 }, { 16, 12, 0 }, { 15, 32, 1 }, { 14, 33, 0 }, { 13, 42, 1 }, { 16, 44, 0 },
                            { 18, 50, 0 }, { 16, 52, 1 }, { 14, 62, 1 }, { 16, 66, 1 }, { 18, 72, 0 }, { 17, 74, 0 },
                            { 12, 78, 0 }, { 15, 82, 1 }, { 17, 90, 1 }, { 16, 91, 1 }, { 13, 96, 3 }, { 16, 100, 0 },
                            { 17, 102, 1 }, { 19, 105, 0 }, { 15, 105, 1 }, { 18, 102, 0 }, { 16, 106, 1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 } } },
            {
                    { { 14, 18, 2 }, { 16, 20, 1 }, { 15, 30, 1 }, { 13, 31, 0 }, { 13, 43, 0 }, { 16, 48, 1 },
                            { 18, 54, 1 }, { 17, 55, 0 }, { 16, 60, 1 }, { 14, 62, 2 }, { 18, 66, 0 }, { 15, 70, 1 },
                            { 15, 80, 0 }, { 12, 88, 1 }, { 17, 90, 1 }, { 14, 92, 1 }, { 13, 98, 1 }, { 16, 102, 2 },
                            { 17, 105, 1 }, { 19, 100, 1 }, { 15, 105, 0 }, { 12, 102, 0 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 14, 26, 1 }, { 16, 26, 2 }, { 15, 32, 1 }, { 13, 34, 0 }, { 13, 42, 0 }, { 16, 44, 1 },
                            { 18, 46, 1 }, { 17, 50, 0 }, { 14, 60, 1 }, { 16, 65, 1 }, { 18, 70, 0 }, { 13, 71, 1 },
                            { 12, 78, 1 }, { 15, 82, 0 }, { 17, 85, 1 }, { 18, 88, 0 }, { 13, 96, 2 }, { 16, 100, 1 },
                            { 17, 102, 2 }, { 19, 105, 1 }, { 15, 106, 0 }, { 14, 108, 0 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 12, 20, 0 }, { 16, 12, 0 }, { 15, 32, 1 }, { 14, 33, 1 }, { 13, 42, 1 }, { 16, 44, 0 },
                            { 18, 50, 2 }, { 16, 52, 0 }, { 14, 62, 1 }, { 16, 66, 1 }, { 18, 72, 0 }, { 17, 74, 0 },
                            { 12, 78, 0 }, { 15, 82, 1 }, { 17, 90, 1 }, { 16, 91, 1 }, { 13, 96, 4 }, { 16, 100, 0 },
                            { 17, 102, 1 }, { 19, 105, 0 }, { 15, 105, 2 }, { 18, 102, 0 }, { 16, 106, 1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 } } },
            {
                    { { 14, 18, 1 }, { 16, 20, 1 }, { 15, 30, 1 }, { 13, 31, 0 }, { 13, 43, 0 }, { 16, 48, 1 },
                            { 18, 54, 1 }, { 17, 55, 0 }, { 16, 60, 1 }, { 14, 62, 1 }, { 18, 66, 0 }, { 15, 70, 0 },
                            { 15, 80, 0 }, { 12, 88, 2 }, { 17, 90, 1 }, { 14, 92, 1 }, { 13, 98, 1 }, { 16, 102, 1 },
                            { 17, 105, 2 }, { 19, 100, 1 }, { 15, 105, 0 }, { 12, 102, 0 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 14, 26, 1 }, { 16, 26, 1 }, { 15, 32, 1 }, { 13, 34, 0 }, { 13, 42, 0 }, { 16, 44, 2 },
                            { 18, 46, 1 }, { 17, 50, 0 }, { 14, 60, 1 }, { 16, 65, 1 }, { 18, 70, 0 }, { 13, 71, 1 },
                            { 12, 78, 1 }, { 15, 82, 0 }, { 17, 85, 0 }, { 18, 88, 0 }, { 13, 96, 1 }, { 16, 100, 1 },
                            { 17, 102, 2 }, { 19, 105, 1 }, { 15, 106, 0 }, { 14, 108, 0 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 } },
                    { { 12, 20, 0 }, { 16, 12, 0 }, { 15, 32, 1 }, { 14, 33, 1 }, { 13, 42, 1 }, { 16, 44, 0 },
                            { 18, 50, 0 }, { 16, 52, 0 }, { 14, 62, 0 }, { 16, 66, 0 }, { 18, 72, 0 }, { 17, 74, 1 },
                            { 12, 78, 0 }, { 15, 82, 1 }, { 17, 90, 2 }, { 16, 91, 1 }, { 13, 96, 4 }, { 16, 100, 0 },
                            { 17, 102, 1 }, { 19, 105, 0 }, { 15, 105, 1 }, { 18, 102, 0 }, { 16, 106, 0 },
                            { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 }, { -1, -1, -1 },
                            { -1, -1, -1 }, { -1, -1, -1 } } }
    };

    public boolean blink = false;
    public byte maxHealth = 10;
    /**
     * Five rows of eight values, one row per enemy kind, matching the five-entry enemy image
     * arrays below.
     */
    public int enemyStats[][] = { { 30, 1, 2, 1, 4, 1, 2, 4 },
                    { 30, 2, 0, 1, 3, 2, 2, 7 },
                    { 60, 1, 2, 2, 7, 4, 2, 3 },
                    { 150, 1, 3, 5, 10, 10, 5, 10 },
                    { 300, 2, 3, 5, 5, 15, 2, 4 } };
    public Image enemyImages[] = new Image[5];
    public Image enemyHitImages[] = new Image[5];
    public Image mapBlocks[] = new Image[5];
    public Image enemyDieImages[] = new Image[5];
    public Image fireImages[] = new Image[2];
    public Image fireImage2[] = new Image[4];

    public int columnSpacing = 10;
    public Image effectImages[] = new Image[2];
    public Image iconImages[] = new Image[3];
    public Image itemsImage;

    /**
     * The per-enemy arrays below all hold 8 entries and share one index, so they must keep the
     * same length.
     */
    public Enemy enemies[] = new Enemy[8];
    public byte enemyStates[] = new byte[8];
    public byte enemyTimers[] = new byte[8];
    public byte enemyLives[] = new byte[8];
    public byte enemyCount = 1;
    public byte enemyKinds[] = new byte[8];
    public byte killCount;
    public byte hitCount;
    public byte spawnLimit = 18;
    public byte buf[] = new byte[5];
    public byte bufIndex;
    public byte currentBuf;
    public byte bonusStep;
    public Image panelImage;
    public int slotTable[][] = new int[10][3];
    public Image cloudPlatform;
    public Image skyImage;
    public Image fightImage;
    public Image attackImage;
    public Image attackImage2;
    public Image rengImage;
    public Image newImage;
    public Image titleImage;
    public Image hintImage;
    public Image arrowImages[] = new Image[2];
    public Image cursorImage;
    public byte buttonState;
    public boolean buttonHeld;
    public boolean buttonPressed;
    public int flashCount;
    public boolean falling;
    public boolean landing;
    public boolean climbing;
    public boolean sliding;
    public byte jumpStep = 0;
    public boolean keyUp = false;
    public boolean keyDown = false;
    public boolean keyLeft = false;
    public boolean keyRight = false;
    public byte cooldown;
    public boolean dash;
    public boolean sprint;
    public boolean duck;
    public boolean shooting;
    public boolean hurt;
    public byte lifeCount = 5;
    public int tickCount;
    public int scrollOffset;
    public int scrollSpeed;
    public byte shotCount;
    public byte shotTimer;
    public byte combo;
    public int bonusPoints = 0;
    public boolean bossWarning;
    public byte collected[] = new byte[4];
    public int playerX;
    public int playerY;
    public int velocityX;
    public int velocityY;
    public int targetX;
    public int targetY;
    public int hudTop;
    public int hudBottom;
    public int mapColumn;
    public int columnPixel;
    public boolean facing;
    public int jumpOffset;
    public int jumpHeight;
    public byte jumpScale;
    public byte cursorBlink;
    public byte cursorStep;
    public byte animCue;
    public byte actionState;
    public byte actionFrame;
    public byte pauseIndex = 0;

    public GameCanvas(Display display) {
        try {
            mlLogo = Image.createImage("/img/MLColorSmall.png");
            for (int i = 0; i < 2; i++) {
                loadingFrames[i] = Image.createImage("/img/logo_" + i + ".png");
            }

            loadCommonImages();
            initState();
            resetState();
            phase = -2;
            // Full-screen mode is switched on before the size is read, because getWidth() and
            // getHeight() report the area of the current mode.
            setFullScreenMode(true);
            screenWidth = getWidth();
            screenHeight = getHeight();
            // Half the height left over beyond the width, e.g. a 240x320 screen gives (320 - 240)
            // / 2 = 40.
            gameTicks = (screenHeight - screenWidth) / 2;

            // Keeps 28 + 40 + 11 = 79 pixels below this line, e.g. a height of 320 gives 241.
            hudBottom = screenHeight - 28 - 40 - 11;
            initialized = true;
            // Reads GameMidlet.instance, so the midlet has to be set before this canvas is built.
            menuScreen = new MenuScreen(GameMidlet.instance, "/data/speak.txt");
            // Started last so the thread only sees the fields set above; an exception earlier in
            // the try stops construction there and no thread is started.
            new Thread(this).start();
        } catch (Exception e) {
            System.out.println("GameCanvas err");
        }
    }

    private void resetState() {
        keyLeft = false;
        keyRight = false;
        keyDown = false;
        armed = 0;
        downTapCount = 0;
        mapColumn = 0;
        columnPixel = 0;
        level2 = 1;
        killCount = 0;
        hitCount = 0;
        cursorBlink = 0;
        cursorStep = 0;
        animCue = 2;
        animCue = 0;
        actionState = 0;
        actionFrame = 0;
        cooldown = 1;
        jumpHeight = 14;
        jumpOffset = 0;
        jumpScale = 4;
        combo = 0;
        // The map is loaded for the current world and level before updateMapWindow() below reads
        // its objects and cells.
        map.load(world, level);
        facing = true;
        hurt = false;
        grounded = false;
        jumping = false;
        falling = false;
        landing = false;
        climbing = false;
        sliding = false;
        duck = false;
        shooting = false;
        dash = false;
        buttonState = 0;
        buttonHeld = false;
        buttonPressed = false;
        flashCount = 10;
        bossWarning = false;
        shotTimer = 0;
        shotCount = 0;
        bufIndex = 0;
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                // The last slot is 7 on level 3 and 6 otherwise; the first four slots are always
                // 4.
                buf[4] = (byte) (level == 3 ? 7 : 6);
            } else {
                buf[i] = 4;
            }
        }
        bossDefeated = false;
        fadeLevel = 0;
        // Read only after buf is filled, so it starts with the value of slot 0.
        currentBuf = buf[0];
        // Runs after mapColumn was reset to 0, so the window is built from the first column.
        updateMapWindow();
        for (int i = 0; i < 4; i++) {
            collected[i] = 0;
        }
        scrollOffset = 0;
        if (world == 2) {
            secondWorld = true;
            laterWorld = false;
        } else {
            secondWorld = false;
            // World 2 was handled above, so laterWorld is true for any world other than 1 and 2.
            laterWorld = world != 1;
        }
        // On level 1 sb is left as it was; on every other level it is cleared.
        if (level == 1) {
            bossActive = true;
            bossPhase = 0;
            return;
        }
        sb = null;
        bossActive = false;
    }

    private void initState() {
        menuIndex = 0;
        bgScroll = 0;
        bonusStep = 0;
        attackState = 0;
        blinkState = 0;
        fireCooldown = 0;
        frameIndex = 0;
        coinCount = 0;
        animCounter = 0;
        // For levels other than 1 bossPhase becomes 3 here; resetState() never sets bossPhase on
        // those levels, so this value stands.
        if (level == 1) {
            bossActive = true;
            bossPhase = 0;
        } else {
            sb = null;
            bossActive = false;
            bossPhase = 3;
        }
        shakeEnabled = false;
        // Cleared here and set again from world by resetState(), which the constructor runs right
        // after this.
        secondWorld = false;
        laterWorld = false;
        challengeRound = 0;
        bobY = 23;
        stage = false;
        cameraState = 0;
    }

    private void resetCurtain() {
        curtainClosed = false;
        curtainPos = 0;
    }

    // Writes the objects that fall in the 25 visible columns (from mapColumn on) into the cell grid
    // and clears the cell just past each one.
    private void updateMapWindow() {
        // Three levels per world in objectCounts, e.g. world 2, level 3 gives index (2 - 1) * 3 +
        // (3 - 1) = 5.
        for (int i = 0; i < map.objectCounts[(world - 1) * 3 + (level - 1)]; i++) {
            try {
                // The object column relative to mapColumn must fall in 0..24 for the object to be
                // written into the window.
                if (map.objects[world - 1][level - 1][i][1] - mapColumn >= 0
                        && map.objects[world - 1][level - 1][i][1] - mapColumn <= 24) {
                    // Object types start at 2, since type - 2 indexes objectSizes, and entry [1]
                    // of that row is the width in cells.
                    for (int j = 0; j < map.objectSizes[map.objects[world - 1][level - 1][i][2] - 2][1]; j++) {
                        map.cells[world - 1][level - 1][map.objects[world - 1][level - 1][i][0]][map.objects[world - 1][level - 1][i][1]
                                - mapColumn + j] = map.objects[world - 1][level - 1][i][2];
                    }
                    // The cell right after the object is cleared, so one object's width plus one
                    // cell is changed.
                    map.cells[world - 1][level - 1][map.objects[world - 1][level - 1][i][0]][map.objects[world - 1][level - 1][i][1]
                            - mapColumn + map.objectSizes[map.objects[world - 1][level - 1][i][2] - 2][1]] = 0;
                    continue;
                }
                // An object that has scrolled partly off the left edge only gets the cell after
                // its end cleared, e.g. at relative column -2 with width 3 that is cell 1.
                if (map.objects[world - 1][level - 1][i][1] - mapColumn >= -map.objectSizes[map.objects[world - 1][level - 1][i][2] - 2][1]
                        && map.objects[world - 1][level - 1][i][1] - mapColumn < 0) {
                    map.cells[world - 1][level - 1][map.objects[world - 1][level - 1][i][0]][map.objects[world - 1][level - 1][i][1]
                            - mapColumn + map.objectSizes[map.objects[world - 1][level - 1][i][2] - 2][1]] = 0;
                    continue;
                }
                // Objects further left are skipped; only an object past column 24 reaches the
                // return below.
                if (map.objects[world - 1][level - 1][i][1] - mapColumn < -4
                        || map.objects[world - 1][level - 1][i][1] - mapColumn <= 24) {
                    continue;
                }
                // Ends the scan at the first object beyond the window, so objects must be listed
                // in ascending column order.
                return;
            } catch (Exception e) {
                System.out.println("change map bar");
            }
        }
    }

    private void loadCommonImages() {
        try {
            // The board sheet is cut into 5-pixel edge strips with 10-pixel middles, so it needs
            // at least 20x20 pixels: the pieces come from x 5 or 15 and y 5 or 15.
            cornerImage = Image.createImage("/img/msgboard.png");
            msgBoardTop = Image.createImage(10, 5);
            // Each piece is a mutable image drawn with the sheet at a negative offset, so only the
            // wanted part lands inside it.
            scratchGraphics = msgBoardTop.getGraphics();
            scratchGraphics.drawImage(cornerImage, -5, 0, 0);
            bottomEdgeImage = Image.createImage(10, 5);
            scratchGraphics = bottomEdgeImage.getGraphics();
            scratchGraphics.drawImage(cornerImage, -5, -15, 0);
            leftEdgeImage = Image.createImage(5, 10);
            scratchGraphics = leftEdgeImage.getGraphics();
            scratchGraphics.drawImage(cornerImage, 0, -5, 0);
            msgBoardLeftSide = Image.createImage(5, 10);
            scratchGraphics = msgBoardLeftSide.getGraphics();
            scratchGraphics.drawImage(cornerImage, -15, -5, 0);
            // Any failure above skips this load as well, since all loads share one try.
            bgImage = Image.createImage("/img/music_point.png");
            repaint();
        } catch (Exception e) {
            System.out.println("load common image fail");
        }
    }

    private void releaseLogoImages() {
        mlLogo = null;
        // Loop bound matches the two-entry loadingFrames array.
        for (int i = 0; i < 2; i++) {
            loadingFrames[i] = null;
        }
        // Only references are dropped here, so these images can be freed once no other field holds
        // them.
        bubbleImage = null;
        backdropImage = null;
    }

    // Sets up each enemy of the stage; its start delay is the sum of the delays of the ones before it.
    private void setupEnemies() {
        // Rebuilt for every row, so each row gets its own sum and not a running total.
        int delay = 0;
        // The spawn list ends at the first row whose kind is 0 or less, or after 10 rows.
        for (int i = 0; i < 10 && houseImages.spawnTable[world - 1][level - 1][i][0] > 0; i++) {
            houseImages.loadImages(houseImages.spawnTable[world - 1][level - 1][i][0]);
            // E.g. delays of 5, 3 and 8 in rows 0 to 2 give start delays of 0, 5 and 8.
            for (int j = i; j > 0; j--) {
                delay += houseImages.spawnTable[world - 1][level - 1][j - 1][2];
            }
            cooldowns[i] = delay;
            delay = 0;
            initEnemy(i);
        }
    }

}
