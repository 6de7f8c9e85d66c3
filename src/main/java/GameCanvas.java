/*
 * Runs a MIDP game on one full-screen canvas. A thread started by the constructor steps a phase
 * state machine every 50 ms and then repaints. The phases are logo (-2), loading (-1), sound
 * choice (0), title menu (1), play (2), stage-clear curtain (3), all clear (4), game over (5),
 * pause (6), quit prompt (7), help text (8) and resource loading (9). paint picks a screen by
 * phase, and the key callbacks mostly set flags and counters that run() and paint read on the next
 * frame. Play keeps a tile grid per world and level, a scrolling window onto it tracked by
 * mapScrollStart, up to eight enemies spawned in waves from levelLayouts, and player flags that
 * choose one pose per frame. Phase 9 loads a stage's images, map and houses before play starts,
 * and phase 3 swaps in the next level or world once its curtain has closed.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.gemmyplanet.bj.midp.util.TextBox;

/**
 * Canvas supplies paint and the key callbacks. Runnable lets the constructor pass this same object
 * to a new Thread, so run(), paint and the key handlers all read and write the fields below.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /** 游戏当前状态，决定绘制哪个界面、响应什么输入 */
    byte phase = -2;
    /** 返回菜单加载标志 */
    boolean returnToMenu;
    /** 音效与 BGM 管理器 */
    SoundManager sound = new SoundManager();
    /** Loop count of the loaded track, for * to restart it: -1 loops, 1 plays once */
    public byte musicLoops;
    /**
     * Frame counter, incremented once per run() pass and wrapped to 0 after 10000. Timings are
     * written as tick modulo 2, 3, 4, 10, 20, 30 or 40. The logo phase and the dying sequence
     * reset it so that a count starts from a known value.
     */
    int tick = 1;
    /**
     * One flash counter shared by every blinking enemy. updateNpcs adds 1 to it for each blinking
     * enemy on each frame, so with two enemies blinking it advances twice per frame.
     */
    int blinkCounter = 0;
    /**
     * Counts updates while respawning is set after a recovery; run() clears respawning and this
     * counter once it passes 10.
     */
    int respawnTimer = 0;
    /**
     * Read in the constructor only after setFullScreenMode, and used with screenHeight for every
     * layout on screen.
     */
    public int screenWidth;
    public int screenHeight; // screen dimensions
    /**
     * Half the height left over when a square of screenWidth sits in the middle of the screen.
     * drawScreenFrame adds it to the top and bottom curtain bars. Example: a 240 by 320 screen
     * gives 40.
     */
    public int verticalMargin;
    /**
     * Width of each curtain bar in pixels. Phases 3 and 5 grow it by 10 every other frame and set
     * curtainClosed once it reaches half the screen width.
     */
    public int curtainPos = 0; // curtain transition
    public boolean curtainClosed = false;
    /**
     * run() keeps looping while this is true; the constructor sets it just before starting the
     * thread, so the first check passes.
     */
    boolean running = false;
    /** 上方向按下标志 */
    boolean upPressed = false;
    /** 下方向按下标志 */
    boolean downPressed = false;
    /** 右方向按下标志 */
    boolean rightPressed = false;
    /** 左方向按下标志 */
    boolean leftPressed = false;
    /** 左键连按计数（用于双击判定） */
    public byte leftTapCount;
    /** 右键连按计数（用于双击判定） */
    public byte rightTapCount;
    /** 双击判定：第一次按下的时间 */
    public long firstTapTime;
    /** 双击判定：第二次按下的时间 */
    public long lastTimeStamp;
    public long frameStamp;
    /** 方向键按住中 */
    boolean directionHeld;
    /** 玩家是否面朝左 */
    boolean facingLeft;
    /** Boss 对话是否进行中 */
    public boolean bossActive;
    /**
     * The large font is used for the Loading, GAME OVER, pause and VERY GOOD captions. smallFont
     * serves the soft-key labels and the dialogue text, and defaultFont the message box and the
     * help page.
     */
    Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font defaultFont = Font.getDefaultFont();
    /** 文本资源 */
    MenuScreen menuScreen;
    /** Boss 对话阶段：0、1、2 */
    public byte bossPhase;
    /**
     * timerMinutes, timerTens and timerSeconds are single digits that advanceTimer steps like a
     * clock up to 9, 5 and 9. timerFrames counts the play frames between steps.
     */
    public byte timerMinutes;
    public byte timerTens;
    public byte timerSeconds;
    public int timerFrames;
    public boolean timerStopped;
    /**
     * Supplies the random starting direction of enemies of kinds other than 3 and 4 in spawnNpcs.
     */
    Random random = new Random();
    /**
     * World and level count from 1, because drawHouse indexes layouts with world - 1 and level
     * - 1; a 0 throws and ends that house's drawing in the catch.
     */
    /** 当前大关（1~4） */
    public byte world = 1;
    /** 当前小关（1~3） */
    public byte level = 1;
    /** 已达到的最高大关 */
    public byte bestWorld = 1;
    /** 已达到的最高小关 */
    public byte bestLevel = 1;
    /** 地图与格子尺寸数据 */
    TileMap map = new TileMap();
    /** 场景边界表 */
    HouseImages resources = new HouseImages();
    /**
     * faciaFrame through overheadFrame are animation counters. animate() advances them from tick
     * during play, and drawHouse, drawMapItem and drawHud use them as frame indices into strip
     * images.
     */
    public byte faciaFrame = 0;
    public byte bankLogoFrame = 0;
    public byte coffeeFrame = 0;
    public byte redWallFrame = 0;
    public byte sideAnimFrame = 0;
    public byte glowState = 0;
    public boolean itemSweepBack = false;
    public byte itemSweep = 0;
    public byte blinkToggle = 0;
    public byte bobOffset = 0;
    public byte overheadFrame = 0;
    public boolean bobActive;
    /**
     * Holds the whole message-board image. loadCommonImages cuts the four edge tiles from it, and
     * drawFrame draws each corner from it through a 5-by-5 clip.
     */
    public Image cornerImage;
    public Image msgBoardTop;
    public Image bottomEdgeImage;
    public Image leftEdgeImage;
    public Image msgBoardLeftSide;
    /**
     * Throwaway Graphics reused while cutting the edge tiles; each getGraphics call points it at
     * the next mutable image.
     */
    public Graphics scratchGraphics;
    /**
     * Pixel width of the loading bar fill. loadTitleImages raises it in steps up to 100, which
     * fills the bar drawn in phase -1.
     */
    public int loadingWidth;
    public Image mlLogo;
    /**
     * Two loading-screen pictures; loadingFrame picks which one phase -1 paints and centres.
     */
    public Image loadingFrames[] = new Image[2];
    public Image musicImage;
    public Image musicPointImage;
    public Image onOffImage;
    /**
     * Top y of the music picture on the sound screen. Phase 0 moves it between 23 and 28 every
     * other frame, with bobDown giving the direction.
     */
    public int bobY;
    public boolean bobDown;
    public byte loadingFrame = 0;
    /**
     * Makes phase -1 load the save and the title images only on its first frame; later loading
     * frames just wait for tick.
     */
    public boolean firstRun = true;
    /**
     * When set, loadTitleImages skips its progress pauses and stops the current track before
     * loading the menu music.
     */
    public boolean instantLoad = false;
    public Image titleImage;
    public Image menuImage;
    /**
     * Size of the whole menu strip. The strip holds six equal entries stacked vertically, and
     * drawTitleScreen clips to one sixth of its height.
     */
    public int menuWidth;
    public int menuHeight;
    public Image pointerImage;
    /** 音乐是否开启 */
    public boolean soundOn; // sound enabled
    /** 主菜单当前选中项（0~4） */
    public byte menuIndex; // menu selection index
    /** 主菜单光标对应的显示项 */
    public byte menuEntry;
    /**
     * Toggles between 0 and 1 every other frame on the title screen, moving both pointers out from
     * the menu window by 2 or 4 pixels.
     */
    public byte pointerShift;
    public Image speakUpBank;
    public Image speakBankImage;
    public Image speakBoxImage;
    public Image womanImage;
    public Image furySmallImage;
    public Image furyLarge;
    public Image voidoidImage;
    public Image tRexImage;
    public Image sharpImage;
    /**
     * animLeft shows the left speaker box and portrait in the speech dialogue. animToggle shows
     * the right one and is only read when animLeft is false.
     */
    public boolean animLeft;
    public boolean animToggle;
    /** Boss 对话当前回合 */
    public int challengeRound;
    /**
     * Status bar source images. loadStatusImages draws them into statusBarImage and then drops all
     * of them except the HP and MP unit images.
     */
    public Image furyLogo;
    public Image commBox;
    public Image hpUnitImage;
    public Image mpUnitImage;
    public Image blueBgImage;
    public Image statusBarImage;
    public Image hpLogo;
    public Image mpLogo;
    /** 说明页面的滚动行偏移 */
    protected int scrollLine = 0;
    /** 对话文本缓冲区 */
    StringBuffer dialogBuffer;
    /**
     * Rebuilt from dialogBuffer on every dialogue paint, and by setDialog for the help page.
     */
    TextBox dialogText;
    /** Boss 对话中的当前选项（0~8） */
    public byte challengeChoice;
    /** 说明页面的总行数 */
    public int maxScroll;
    /**
     * Height of the footpath image. drawPlay uses it to inset the level 3 grey strips and to push
     * the road band down.
     */
    public int footpathHeight;
    /**
     * Holds the x of each house along the street, in pixels, written by setupHouses(); at most 10
     * of the 15 entries are filled there.
     */
    public int houseX[] = new int[15];
    /** Per slot: tile width, tile height, tile columns, tile rows. */
    public int brickLayout[][] = new int[10][4];
    /**
     * While set, drawPlay shows the GO image on even goBlinkStep values; run() advances the step
     * every 4 frames and clears this flag after step 8.
     */
    public boolean goBlinking;
    public byte goBlinkStep;
    public Image goImage;
    /**
     * Two rain frames, drawn only in world 2, where animate() swaps rainFrame every other frame.
     */
    public Image rainImages[] = new Image[2];
    public byte rainFrame;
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

    /**
     * Shared on/off phase for every blinking enemy. drawUnit skips a blinking enemy while this is
     * true, and updateNpcs toggles it every second count of blinkCounter.
     */
    public boolean blink = false;
    /**
     * Number of rows scanned in each switch table by drawMapItem and isBlocked.
     */
    public byte switchSlots = 10;
    /**
     * There is one row per enemy type 0..4. Column 0 is the timer period used by the state 4
     * checks.
     */
    // per enemy kind; column 6 is the wait before attacking, column 7 the attack frame count
    public int enemyStats[][] = { { 30, 1, 2, 1, 4, 1, 2, 4 },
                    { 30, 2, 0, 1, 3, 2, 2, 7 },
                    { 60, 1, 2, 2, 7, 4, 2, 3 },
                    { 150, 1, 3, 5, 10, 10, 5, 10 },
                    { 300, 2, 3, 5, 5, 15, 2, 4 } };
    /**
     * Sprite sheets indexed by enemy kind 0..4. Kinds 3 and 4 are filled by loadDragonImages and
     * loadBossImages, and the lower kinds by loadNpcImages.
     */
    public Image npcMoveImages[] = new Image[5];
    public Image npcStopImages[] = new Image[5];
    public Image npcFightImages[] = new Image[5];
    public Image npcHurtImages[] = new Image[5];
    /**
     * fireImages holds the flame head and the trail piece of kind 0. bossFireImages holds three
     * mouth frames and one trail piece of kind 4.
     */
    public Image fireImages[] = new Image[2];
    public Image bossFireImages[] = new Image[4];

    /**
     * Multiplies the byte returned by getDirection before it is added to an enemy's x.
     */
    public int columnSpacing = 10;
    /**
     * lightImages and laserImages are the flash and beam frames of kind 3. npcFireImage is the
     * four-slot fire strip of kind 1.
     */
    public Image lightImages[] = new Image[2];
    public Image laserImages[] = new Image[3];
    public Image npcFireImage;

    /**
     * Loops run up to waveSizes[waveIndex], so no count may exceed the 8 slots here.
     */
    public Enemy enemies[] = new Enemy[8];
    /**
     * moveFrames, stopFrames and fightFrames run parallel to enemies by index, 0..7.
     */
    public byte moveFrames[] = new byte[8];
    /**
     * stopFrames picks one half of a two-frame stop sheet. fightFrames chooses between walking and
     * fighting art for kinds 0 and 4.
     */
    public byte stopFrames[] = new byte[8];
    public byte fightFrames[] = new byte[8];
    /**
     * Hurt frame shared by all kind 2 and 3 enemies in state 7. The value 1 is the neutral middle
     * frame, and it is restored whenever such an enemy leaves state 7 or is removed.
     */
    public byte npcHurtFrame = 1;
    /**
     * Per-slot count of the removal flicker in state 5; removeNpc runs once it reaches 5.
     */
    public byte removeTimers[] = new byte[8];
    /** 当前敌人批次序号 */
    public byte waveIndex;
    /**
     * Number of waves finished, capped at 4. drawPlay uses it to shift pickups after the map
     * scrolls.
     */
    public byte wavesCleared;
    /** 每滚动多少格生成一批敌人 */
    public byte spawnSpacing = 18;
    /**
     * Indexed by waveIndex, so waveIndex must stay within 0..4.
     */
    /** 各批次的敌人数量 */
    public byte waveSizes[] = new byte[5];
    /**
     * Index into levelLayouts of the first entry of the current wave, which is the sum of the
     * sizes of the earlier waves. Example: in wave 2 after two waves of 4 it is 8.
     */
    public byte waveOffset;
    /**
     * Enemies of the current wave still alive. removeNpc counts it down, and the wave ends when it
     * reaches 0.
     */
    public byte enemiesLeft;
    /** 拾取物数量 */
    public byte pickupCount;
    /**
     * Drawn once for each live pickup in drawPlay.
     */
    public Image hpPickupImage;
    /** 拾取物表：行、列、是否存在 */
    public int pickups[][] = new int[10][3];
    /**
     * runImage through bulletImage are player sprite sheets loaded by loadFuryImages. The run and
     * attack sheets have six frames, jump and hurt four, throw three, idle two, and the kill
     * sheets five.
     */
    public Image runImage;
    public Image idleImage;
    public Image attackImage;
    public Image jumpImage;
    public Image hurtImage;
    public Image throwImage;
    public Image deadImage;
    public Image restImage;
    public Image frisbeeImage;
    public Image killImages[] = new Image[2];
    public Image bulletImage;
    /**
     * killFrame picks one of five slots in the kill sheets during the special attack. killShown
     * marks that killFrame has climbed to 4.
     */
    public byte killFrame;
    public boolean killShown;
    public boolean sparksOn;
    /**
     * Number of spark toggles left in the special attack. resetState starts it at 10, and the end
     * of each special attack sets it to 15.
     */
    public int sparkCount;
    /**
     * attacking, jumping and throwing are started by key handlers and cleared by run() when their
     * frame sweep ends. attackHit records whether the current swing connected.
     */
    public boolean attacking;
    public boolean attackHit;
    public boolean jumping;
    public boolean hurt;
    /**
     * Hurt direction code set by checkHits. Action 1 pushes the player left through movePlayer and
     * 2 pushes right; 3 and 4 are short flinches played in run(); 0 means none.
     */
    public byte action = 0;
    public boolean throwing = false;
    public boolean dashing = false;
    /**
     * dying marks the blink after standing on tile 7. During it, hidden turns the idle pose off
     * and on.
     */
    public boolean dying = false;
    public boolean hidden = false;
    /** 拾取判定方向：0 = 向左，1 = 向右 */
    public byte stepDirection;
    /**
     * specialAttack runs the kill-and-spark sequence in run() and drawEffects. jumpKeyHeld is set
     * by key 1 or 3 and cleared on any key release.
     */
    public boolean specialAttack;
    public boolean jumpKeyHeld;
    /**
     * knockedOut starts when health drops below 0. resting then refills health, and respawning
     * pauses movement for a few updates after that.
     */
    public boolean knockedOut;
    public boolean resting;
    public boolean respawning;
    /**
     * Spare lives. Each recovery from a knock-out uses one, and a knock-out with 0 left ends the
     * game.
     */
    public byte lives = 5;
    /** 能量上限 */
    public int barUnits;
    /** 当前能量 */
    public int energy;
    /** 当前生命值 */
    public int health;
    /**
     * throwTimer steps by 3 per update while throwing. drawEffects derives frisbeeDistance from it
     * each frame.
     */
    public byte throwTimer;
    public byte frisbeeDistance;
    /**
     * Counts consecutive hits from kind 1 enemies; the third one makes checkHits knock the player
     * back.
     */
    public byte combo;
    /**
     * Updates since the knock-out began; resting starts once it passes 15.
     */
    public int deathTimer = 0;
    public boolean restFlip;
    /**
     * Jump target stored by movePlayer: obstacle row, start column, tile value and obstacle width.
     * stepForward, stepBack and drawEffects read it while the jump lasts.
     */
    public byte pathBuffer[] = new byte[4];
    /**
     * Sheet heights are cached once at load, so the clip rectangles drawn every frame need no
     * getHeight calls.
     */
    public int runHeight;
    public int idleHeight;
    public int attackHeight;
    public int jumpHeight;
    public int hurtHeight;
    public int restHeight;
    public int restHalfWidth;
    /**
     * Height of the road band below the street. The constructor sets it to screenHeight - 79, so
     * screenHeight - effectBaseHeight is always 79.
     */
    public int effectBaseHeight;
    /** 地图已滚动的格数 */
    public int mapScrollStart;
    /**
     * Scroll offset of the world 4 floor. stepForward steps it from 0 to 46 and then wraps it to
     * 0.
     */
    public int animFrame;
    /** 本段滚动是否已生成过敌人 */
    public boolean waveActive;
    /** 玩家所在列 */
    public int column;
    /** 玩家所在行 */
    public int playerRow;
    /** 玩家占用的列宽 */
    public byte playerWidth;
    /**
     * runFrame cycles 0..5 and idleFrame toggles between 0 and 1. animCue is the attack frame,
     * 0..8. jumpFrame and hurtFrame step their own sheets.
     */
    public byte runFrame;
    public byte idleFrame;
    public byte animCue;
    public byte jumpFrame;
    public byte hurtFrame;
    /** 退出确认的来源：1 = 主菜单，2 = 失败界面，3 = 通关界面 */
    public byte exitFrom = 0;

    /**
     * Loads the logo and loading pictures first, because the first two phases paint them. It then
     * cuts the message-board tiles, resets counters and level state, and starts the game loop.
     */
    public GameCanvas(Display display) {
        try {
            // Any exception in this block lands in the catch below. The catch prints one line and
            // skips every step after the failing one, including starting the loop thread.
            mlLogo = Image.createImage("/img/MLColorSmall.png");
            for (int i = 0; i < 2; i++) {
                loadingFrames[i] = Image.createImage("/img/logo_" + i + ".png");
            }

            loadCommonImages();
            // initState clears the menu, timer and dialogue fields. resetState then sets the
            // player, waves and map window for the field defaults of world 1, level 1.
            initState();
            resetState();
            // Starts on the logo screen, which run() leaves for the loading screen when tick
            // reaches 40.
            phase = -2;
            // Full-screen mode is requested before the size is read, because the canvas size can
            // change when it takes effect.
            setFullScreenMode(true);
            screenWidth = getWidth();
            screenHeight = getHeight();
            verticalMargin = (screenHeight - screenWidth) / 2;

            // Subtracts the 28-pixel status bar, the 40-pixel street band and 11 more pixels. A
            // 320-pixel-tall screen leaves 241.
            effectBaseHeight = screenHeight - 28 - 40 - 11;
            running = true;
            // Text source for the opening dialogue, the help page and the fight scripts, looked up
            // by keys such as begin.1.0.
            menuScreen = new MenuScreen(GameMidlet.instance, "/data/speak.txt");
            // Starts run() on a new thread. From here on, run(), paint and the key callbacks share
            // these fields.
            new Thread(this).start();
        } catch (Exception e) {
            System.out.println("GameCanvas err");
        }
    }

    /**
     * Puts the player, waves, scroll position and map window back to the start of the current
     * world and level, so callers must set world and level first. It is called for a new game, for
     * a continue and on every level or world change.
     */
    private void resetState() {
        dying = false;
        hidden = false;
        dashing = false;
        leftTapCount = 0;
        rightTapCount = 0;
        mapScrollStart = 0;
        animFrame = 0;
        tick = 1;
        waveIndex = 0;
        wavesCleared = 0;
        runFrame = 0;
        idleFrame = 0;
        animCue = 2;
        animCue = 0;
        jumpFrame = 0;
        hurtFrame = 0;
        // The value 1 makes the player probe and collect on the right side; handleLeft switches it
        // to 0.
        stepDirection = 1;
        // The player starts on row 14 at the left edge, four columns wide.
        playerRow = 14;
        column = 0;
        playerWidth = 4;
        combo = 0;
        // Loads the stage's tiles before updateMapWindow writes the visible objects into them.
        map.load(world, level);
        waveActive = true;
        respawning = false;
        directionHeld = false;
        facingLeft = false;
        attacking = false;
        attackHit = false;
        jumping = false;
        hurt = false;
        knockedOut = false;
        resting = false;
        specialAttack = false;
        killFrame = 0;
        killShown = false;
        sparksOn = false;
        sparkCount = 10;
        restFlip = false;
        frisbeeDistance = 0;
        throwTimer = 0;
        waveOffset = 0;
        // Waves 0 to 3 hold four enemies each, and wave 4 holds six, or seven on level 3. Every
        // size must fit in the eight enemy slots.
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                waveSizes[4] = (byte) (level == 3 ? 7 : 6);
            } else {
                waveSizes[i] = 4;
            }
        }
        goBlinking = false;
        goBlinkStep = 0;
        // Read only after waveSizes is filled, so it starts with the value of slot 0.
        enemiesLeft = waveSizes[0];
        // Runs after mapScrollStart was reset to 0, so the window is built from the first column.
        updateMapWindow();
        for (int i = 0; i < 4; i++) {
            pathBuffer[i] = 0;
        }
        // Energy starts empty on each stage, so throws and the special attack are paid from the
        // score of defeated enemies.
        energy = 0;
        // Chooses which side speaks first in the opening dialogue: the left box in world 2,
        // neither box in world 1, and the right box in worlds 3 and 4.
        if (world == 2) {
            animLeft = true;
            animToggle = false;
        } else {
            animLeft = false;
            // World 2 was handled above, so animToggle is true for any world other than 1 and 2.
            animToggle = world != 1;
        }
        // On level 1 dialogBuffer is left as it was; on every other level it is cleared.
        if (level == 1) {
            // Level 1 opens with the story dialogue. While bossActive is set, run() skips the play
            // update until handleSelect ends the dialogue.
            bossActive = true;
            bossPhase = 0;
            return;
        }
        // Dropped so that the next dialogue shown reloads its text by key.
        dialogBuffer = null;
        bossActive = false;
    }

    /**
     * Resets the menu cursor, loading bar, pickup count, timer and dialogue rounds. The
     * constructor calls it once, before the first resetState.
     */
    private void initState() {
        menuIndex = 0;
        loadingWidth = 0;
        pickupCount = 0;
        menuEntry = 0;
        pointerShift = 0;
        timerTens = 0;
        timerSeconds = 0;
        timerMinutes = 0;
        timerFrames = 0;
        if (level == 1) {
            bossActive = true;
            bossPhase = 0;
        } else {
            dialogBuffer = null;
            bossActive = false;
            // bossPhase 3 is outside the 0..2 range that drawDialog draws, so no dialogue appears.
            bossPhase = 3;
        }
        timerStopped = false;
        animLeft = false;
        animToggle = false;
        challengeRound = 0;
        // Puts the music picture at the top of its bounce range, moving down first.
        bobY = 23;
        bobDown = false;
        rainFrame = 0;
    }

    /**
     * Reopens the curtain so that phase 3 or 5 can close it again from the edges.
     */
    private void resetCurtain() {
        curtainClosed = false;
        curtainPos = 0;
    }

    // Writes the objects that fall in the 25 visible columns (from mapScrollStart on) into the cell grid
    // and clears the cell just past each one.
    private void updateMapWindow() {
        // Three levels per world in itemCounts, e.g. world 2, level 3 gives index (2 - 1) * 3 +
        // (3 - 1) = 5.
        for (int i = 0; i < map.itemCounts[(world - 1) * 3 + (level - 1)]; i++) {
            // Each object is handled in its own try, so an index error on one entry only skips
            // that entry and the loop carries on.
            try {
                // The object column relative to mapScrollStart must fall in 0..24 for the object to be
                // written into the window.
                if (map.items[world - 1][level - 1][i][1] - mapScrollStart >= 0
                        && map.items[world - 1][level - 1][i][1] - mapScrollStart <= 24) {
                    // objectSizes is indexed by object kind - 2, and its column 1 is the width in
                    // cells. Example: an object 3 wide at column 30 with mapScrollStart 20 writes
                    // its kind into window columns 10, 11 and 12.
                    for (int j = 0; j < map.objectSizes[map.items[world - 1][level - 1][i][2] - 2][1]; j++) {
                        map.tiles[world - 1][level - 1][map.items[world - 1][level - 1][i][0]][map.items[world - 1][level - 1][i][1]
                                - mapScrollStart + j] = map.items[world - 1][level - 1][i][2];
                    }
                    // Clears the cell just past the object. That cell held the object's last cell
                    // before the window moved one column; in the example it is cell 13.
                    map.tiles[world - 1][level - 1][map.items[world - 1][level - 1][i][0]][map.items[world - 1][level - 1][i][1]
                            - mapScrollStart + map.objectSizes[map.items[world - 1][level - 1][i][2] - 2][1]] = 0;
                    continue;
                }
                // An object partly off the left edge is not rewritten; only the cell it just left
                // is cleared. A width-3 object is therefore gone from the grid three scroll steps
                // after reaching column 0.
                if (map.items[world - 1][level - 1][i][1] - mapScrollStart >= -map.objectSizes[map.items[world - 1][level - 1][i][2] - 2][1]
                        && map.items[world - 1][level - 1][i][1] - mapScrollStart < 0) {
                    map.tiles[world - 1][level - 1][map.items[world - 1][level - 1][i][0]][map.items[world - 1][level - 1][i][1]
                            - mapScrollStart + map.objectSizes[map.items[world - 1][level - 1][i][2] - 2][1]] = 0;
                    continue;
                }
                // Objects inside or left of the window are skipped here. The first object found
                // right of column 24 ends the whole pass, so entries after it are not looked at.
                if (map.items[world - 1][level - 1][i][1] - mapScrollStart < -4
                        || map.items[world - 1][level - 1][i][1] - mapScrollStart <= 24) {
                    continue;
                }
                return;
            } catch (Exception e) {
                // Prints a line and moves on to the next object.
                System.out.println("change map bar");
            }
        }
    }

    /**
     * Cuts msgboard.png into four edge tiles by drawing it at negative offsets into small mutable
     * images. The offsets reach x and y 20, so the source must be at least 20 by 20 pixels.
     */
    private void loadCommonImages() {
        try {
            cornerImage = Image.createImage("/img/msgboard.png");
            // Top edge: source columns 5..14 of rows 0..4.
            msgBoardTop = Image.createImage(10, 5);
            scratchGraphics = msgBoardTop.getGraphics();
            scratchGraphics.drawImage(cornerImage, -5, 0, 0);
            // Bottom edge: source columns 5..14 of rows 15..19.
            bottomEdgeImage = Image.createImage(10, 5);
            scratchGraphics = bottomEdgeImage.getGraphics();
            scratchGraphics.drawImage(cornerImage, -5, -15, 0);
            // Left edge: source columns 0..4 of rows 5..14.
            leftEdgeImage = Image.createImage(5, 10);
            scratchGraphics = leftEdgeImage.getGraphics();
            scratchGraphics.drawImage(cornerImage, 0, -5, 0);
            // Right edge, drawn at x + w - 5 by drawFrame: source columns 15..19 of rows 5..14.
            msgBoardLeftSide = Image.createImage(5, 10);
            scratchGraphics = msgBoardLeftSide.getGraphics();
            scratchGraphics.drawImage(cornerImage, -15, -5, 0);
            // Also serves as the scroll arrow on the help page; loadMusicImages loads it again
            // later.
            musicPointImage = Image.createImage("/img/music_point.png");
            repaint();
        } catch (Exception e) {
            System.out.println("load common image fail");
        }
    }

    /**
     * Frees the logo, loading and sound-screen pictures when phase 0 is left. The phases that draw
     * them are never set again afterwards.
     */
    private void releaseLogoImages() {
        mlLogo = null;
        for (int i = 0; i < 2; i++) {
            loadingFrames[i] = null;
        }
        musicImage = null;
        onOffImage = null;
    }

    // Sets up each house of the level; its x is the sum of the widths of the ones before it.
    private void setupHouses() {
        // The running x is rebuilt for each house from the widths of the houses before it, then
        // reset to 0.
        int x = 0;
        // The house list ends at the first row whose kind is 0 or less, or after 10 rows.
        for (int i = 0; i < 10 && resources.layouts[world - 1][level - 1][i][0] > 0; i++) {
            // Passes the house kind from column 0 to resources.loadHouse before the slot's brick
            // layout is measured.
            resources.loadHouse(resources.layouts[world - 1][level - 1][i][0]);
            // E.g. widths of 5, 3 and 8 in rows 0 to 2 give x of 0, 5 and 8.
            for (int j = i; j > 0; j--) {
                // Adds the width, column 2, of every earlier house. Ten houses need at most 45
                // additions.
                x += resources.layouts[world - 1][level - 1][j - 1][2];
            }
            houseX[i] = x;
            x = 0;
            // Fills brickLayout[i], which drawHouse reads to tile the wall of this slot.
            setBrickLayout(i);
        }
    }

    /**
     * Turns a house's brick code (column 1) and width (column 2) into the tile grid that drawHouse
     * draws. Code 0 means no wall; otherwise the code's magnitude picks bricks[|code| - 1].
     */
    private void setBrickLayout(int index) {
        // All four entries become 0, so drawHouse draws no wall rows or columns for this slot.
        if (this.resources.layouts[this.world - 1][this.level - 1][index][1] == 0) {
            int i = 0;
            while (i < 4) {
                this.brickLayout[index][i] = 0; ++i;
            }
            return;
        }
        // The brick size comes from the image, so the grid follows the art.
        this.brickLayout[index][0] =
            this.resources.bricks[Math.abs(this.resources.layouts[this.world - 1][this.level - 1][index][1]) - 1].getWidth();
        this.brickLayout[index][1] =
            this.resources.bricks[Math.abs(this.resources.layouts[this.world - 1][this.level - 1][index][1]) - 1].getHeight();
        // Counts the whole bricks that fit the house width. Example: a width of 60 with 10-pixel
        // bricks gives 6.
        this.brickLayout[index][2] =
            this.resources.layouts[this.world - 1][this.level - 1][index][2] / this.brickLayout[index][0];
        // A negative code fixes the wall at four rows. A positive code fills the 40-pixel street
        // band, so 8-pixel bricks give 5 rows.
        if (this.resources.layouts[this.world - 1][this.level - 1][index][1] < 0) {
            this.brickLayout[index][3] = 4;
        } else {
            this.brickLayout[index][3] = 40 / this.brickLayout[index][1];
        }
    }

    /**
     * Clears the brick layouts and unloads the house images of the current world and level, so it
     * must run before world or level changes.
     */
    private void unloadHouses() {
        // The row is zeroed before the end check, so the first unused row is zeroed too, while
        // rows after it keep their values.
        for (int idx = 0; idx < 10; idx++) {
            for (int j = 0; j < 4; j++) {
                this.brickLayout[idx][j] = 0;
            }
            if (this.resources.layouts[this.world - 1][this.level - 1][idx][0] <= 0)
                break;
            this.resources.unloadHouse(this.resources.layouts[this.world - 1][this.level - 1][idx][0]);
        }
    }

    /* 绘制提示框 */

    private void drawMessageBox(Graphics graphics, String caption) {
        // A 60-pixel-tall box with 10-pixel side margins, centred vertically.
        drawFrame(graphics, 10, this.screenHeight / 2 - 30, this.screenWidth - 20, 60, 0);
        graphics.setColor(16777215);
        graphics.setFont(this.defaultFont);
        // Anchor 17 is TOP | HCENTER, and the y centres one line of the default font on the
        // screen.
        graphics.drawString(caption, this.screenWidth / 2, (this.screenHeight - this.defaultFont.getHeight()) / 2 + 1, 17);
    }
    /**
     * Draws a framed box from the cut edge tiles: edges first, then the fill, then the corners.
     * Drawing the corners last covers edge tiles that overrun near them. Both sides must be at
     * least 10 pixels so that each edge gets 5.
     */
    private void drawFrame(Graphics g, int x, int y, int w, int h, int fill) {
        if (w < 10) {
            System.out.println("width must >10 ");
            return;
        } else if (h < 10) {
            System.out.println("height must >10 ");
            return;
        }

        // 上下边框
        for (int cx = x + 5; cx < x + w - 5; cx += 10) {
            // Edge tiles step by 10 from 5 pixels in. The last tile can run into the corner area,
            // which the corner draws then cover.
            g.drawImage(this.msgBoardTop, cx, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.bottomEdgeImage, cx, y + h - 5, Graphics.TOP | Graphics.LEFT);
        }

        // 左右边框
        for (int cy = y + 5; cy < y + h - 5; cy += 10) {
            g.drawImage(this.leftEdgeImage, x, cy, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.msgBoardLeftSide, x + w - 5, cy, Graphics.TOP | Graphics.LEFT);
        }

        // The fill covers only the inner area and leaves the 5-pixel border showing.
        g.setColor(fill);
        g.fillRect(x + 5, y + 5, w - 10, h - 10);

        // 左上
        g.setClip(x, y, 5, 5);
        // Each corner clip is 5 by 5, and the whole board image is anchored at the matching
        // corner, so only that corner of the source shows.
        g.drawImage(this.cornerImage, x, y, Graphics.TOP | Graphics.LEFT);

        // 右上
        g.setClip(x + w - 5, y, 5, 5);
        g.drawImage(this.cornerImage, x + w, y, Graphics.TOP | Graphics.RIGHT);

        // 左下
        g.setClip(x, y + h - 5, 5, 5);
        g.drawImage(this.cornerImage, x, y + h, Graphics.BOTTOM | Graphics.LEFT);

        // 右下
        g.setClip(x + w - 5, y + h - 5, 5, 5);
        g.drawImage(this.cornerImage, x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);

        // Puts back the full-screen clip that later draws in the same paint expect.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Loads the title and menu images in steps, raising the loading bar and pausing 50 ms between
     * steps unless instantLoad is set. The null checks let it run again when returning from play,
     * after releaseTitleImages has cleared the images.
     */
    private void loadTitleImages() {
        try {
            if (this.titleImage == null) {
                this.titleImage = Image.createImage("/img/title.png");
            }
            if (!this.instantLoad) {
                // These pauses run on the loop thread, so no other phase update happens while they
                // last.
                this.loadingWidth += 10;
                repaint();
                Thread.sleep(50L);
            }
            if (this.menuImage == null) {
                this.menuImage = Image.createImage("/img/menu.png");
            }
            this.menuWidth = this.menuImage.getWidth();
            this.menuHeight = this.menuImage.getHeight();
            // Also loads the dialogue images for levels 1 and 3 while the bar fills.
            loadSpeakImages();
            if (!this.instantLoad) {
                this.loadingWidth += 10;
                repaint();
                Thread.sleep(50L);
                // loadingFrame selects which loadingFrames image the loading screen shows, so it
                // must stay 0 or 1.
                this.loadingFrame = 1;
            }
            if (this.pointerImage == null) {
                this.pointerImage = Image.createImage("/img/point.png");
            }
            if (!this.instantLoad) {
                // 100 fills the bar, whose inside is 100 pixels wide.
                this.loadingWidth = 100;
                repaint();
                Thread.sleep(50L);
            } else {
                this.sound.stop();
            }
            // Loads the menu track; the handlers start it with play(1) when soundOn is set.
            this.sound.load("/sound/menu.mid");
        } catch (Exception e) {
            System.out.println("load title err");
        }
    }

    /**
     * Frees the menu images when play starts. Phase 9 reloads them before phase 1 is shown again.
     */
    private void releaseTitleImages() {
        this.titleImage = null;
        this.menuImage = null;
        this.pointerImage = null;
    }

    /**
     * Builds the status bar once per entry into play. It draws the logos and boxes into a
     * screen-wide 28-pixel image, then drops the sources, keeping only the HP and MP unit images
     * that drawPlay draws every frame.
     */
    private void loadStatusImages() {
        try {
            this.furyLogo = Image.createImage("/img/state/fury_logo.png");
            this.commBox = Image.createImage("/img/state/commbox.png");
            this.hpUnitImage = Image.createImage("/img/state/HP_state.png");
            this.mpUnitImage = Image.createImage("/img/state/MP_state.png");
            this.blueBgImage = Image.createImage("/img/state/blue_bg.png");
            this.hpLogo = Image.createImage("/img/state/hp_logo.png");
            this.mpLogo = Image.createImage("/img/state/mp_logo.png");
            // The number of bar units fits in one box, minus two. A 60-pixel box with 5-pixel
            // units gives 10, and health starts at that maximum.
            this.barUnits = this.commBox.getWidth() / this.hpUnitImage.getWidth() - 2;
            this.health = this.barUnits;
            // 28 rows, the same band that everything drawn in play is offset below.
            this.statusBarImage = Image.createImage(this.screenWidth, 28);
            drawStatusBar(this.statusBarImage.getGraphics());
            // drawStatusBar(Graphics) reads these images, so it must not run again until this
            // method has reloaded them.
            this.furyLogo = null;
            this.commBox = null;
            this.blueBgImage = null;
            this.hpLogo = null;
            this.mpLogo = null;
        } catch (Exception e) {
        }
    }

    /**
     * Drops the boss dialogue portraits once the boss intro ends. loadSpeakImages loads them again
     * for the next level 3.
     */
    private void releaseStatusImages() {
        this.furyLarge = null;
        this.sharpImage = null;
        this.tRexImage = null;
        this.voidoidImage = null;
    }

    /**
     * Loads dialogue art for levels 1 and 3 only. Both levels need the speech frame, the box and
     * two small portraits. Level 3 adds the large portrait, sharpImage and one boss portrait
     * chosen by whether the world is 2.
     */
    private void loadSpeakImages() {
        try {
            if (this.level != 1 && this.level != 3) {
                return;
            }
            if (this.speakUpBank == null) {
                this.speakUpBank = Image.createImage("/img/speak/speak_up_bank.png");
            }
            if (this.speakBankImage == null) {
                this.speakBankImage = Image.createImage("/img/speak/speak_bank.png");
            }
            if (this.speakBoxImage == null) {
                this.speakBoxImage = Image.createImage("/img/speak/speak_box.png");
            }
            if (this.furySmallImage == null) {
                this.furySmallImage = Image.createImage("/img/speak/fury_small.png");
            }
            if (this.womanImage == null) {
                this.womanImage = Image.createImage("/img/speak/woman.png");
            }
            // Level 1 frees the level 3 portraits and stops here.
            if (this.level != 3) {
                this.furyLarge = null;
                this.sharpImage = null;
                this.tRexImage = null;
                this.voidoidImage = null;
                return;
            }
            if (this.furyLarge == null) {
                this.furyLarge = Image.createImage("/img/speak/fury_large.png");
            }
            if (this.sharpImage == null) {
                this.sharpImage = Image.createImage("/img/speak/sharp.png");
            }
            // World 2 gets tRexImage and every other world gets voidoidImage, matching what
            // drawDialog draws in bossPhase 1.
            if (this.world == 2) {
                if (this.tRexImage != null) {
                    return;
                }
                this.tRexImage = Image.createImage("/img/speak/T-Rex.png");
                return;
            } else if (this.voidoidImage != null) {
                return;
            } else {
                this.voidoidImage = Image.createImage("/img/speak/Voidoid.png");
                return;
            }
        } catch (Exception e) {
            System.out.println("load speak img err");
        }
    }

    /**
     * Loads every player sprite sheet for a stage and caches the heights, and half the rest width,
     * that the clip rectangles need.
     */
    private void loadFuryImages() {
        try {
            this.runImage = Image.createImage("/img/man_run.png");
            this.runHeight = this.runImage.getHeight();
            this.idleImage = Image.createImage("/img/man_stop.png");
            this.idleHeight = this.idleImage.getHeight();
            this.attackImage = Image.createImage("/img/fury_Fight.png");
            this.attackHeight = this.attackImage.getHeight();
            this.jumpImage = Image.createImage("/img/man_jump.png");
            this.jumpHeight = this.jumpImage.getHeight();
            this.hurtImage = Image.createImage("/img/by_attack.png");
            this.hurtHeight = this.hurtImage.getHeight();
            this.throwImage = Image.createImage("/img/reng.png");
            this.deadImage = Image.createImage("/img/man_dead.png");
            this.restImage = Image.createImage("/img/man_rest.png");
            this.restHeight = this.restImage.getHeight();
            // Half the rest sheet's width is the clip width drawEffects uses, so the sheet holds
            // two frames side by side.
            this.restHalfWidth = this.restImage.getWidth() / 2;
            this.frisbeeImage = Image.createImage("/img/frisbee.png");
            for (int i = 0; i < 2; i++) {
                this.killImages[i] = Image.createImage("/img/kill_" + i + ".png");
            }
            this.bulletImage = Image.createImage("/img/bullet.png");
        } catch (Exception e) {
            System.out.println("load fury image fail");
        }
    }

    /**
     * Loads the enemy art for the current world: kinds 0 and 1 in worlds 1 and 2, and kinds 0 to 2
     * in worlds 3 and 4. It also loads the shared fire and pickup images, then spawns the first
     * wave.
     */
    private void loadNpcImages() {
        int npcTypes;
        try {
            switch (this.world) {
                case 1:
                    npcTypes = 2;
                    break;
                case 2:
                    for (int i2 = 0; i2 < 2; i2++) {
                        // World 2 also has rain drawn over the street.
                        if (this.rainImages[i2] == null) {
                            this.rainImages[i2] = Image.createImage("/img/rain" + i2 + ".png");
                        }
                    }
                    npcTypes = 2;
                    break;
                case 3:
                    npcTypes = 3;
                    break;
                case 4:
                    npcTypes = 3;
                    break;
                default:
                    // Any other world loads no enemy kinds, but still loads the shared images and
                    // spawns.
                    npcTypes = 0;
                    break;
            }
            for (int i3 = 0; i3 < npcTypes; i3++) {
                // NPC kind 2 has no standing image, so index 2 of npcStopImages is never filled.
                if (i3 != 2 && this.npcStopImages[i3] == null) {
                    this.npcStopImages[i3] = Image.createImage("/img/npc/npc_" + i3 + "_stop.png");
                }
                if (this.npcFightImages[i3] == null) {
                    this.npcFightImages[i3] = Image.createImage("/img/npc/npc_" + i3 + "_fight.png");
                }
                if (this.npcHurtImages[i3] == null) {
                    this.npcHurtImages[i3] = Image.createImage("/img/npc/npc_" + i3 + "_by_attack.png");
                }
                if (this.npcMoveImages[i3] == null) {
                    this.npcMoveImages[i3] = Image.createImage("/img/npc/npc_" + i3 + "_move.png");
                }
            }
            // Both fire images are loaded in every world, since kind 0 can appear in all of them.
            for (int i4 = 0; i4 < 2; i4++) {
                if (this.fireImages[i4] == null) {
                    this.fireImages[i4] = Image.createImage("/img/npc/fire_" + i4 + ".png");
                }
            }
            if (this.npcFireImage == null) {
                this.npcFireImage = Image.createImage("/img/npc/npc_1_fire.png");
            }
            if (this.hpPickupImage == null) {
                this.hpPickupImage = Image.createImage("/img/HP_start.png");
            }
            // musicLoops, waveOffset and mapScrollStart are reset before wave 0, because spawnNpcs
            // reads the last two.
            this.musicLoops = -1;
            this.waveOffset = 0;
            this.mapScrollStart = 0;
            // Spawns wave 0 at scroll 0 for the current world and level.
            spawnNpcs(this.world, this.level, (byte) 0);
        } catch (Exception e) {
            System.out.println("load npc err");
        }
    }

    /**
     * Creates the enemies of one wave from levelLayouts, reading entries from waveOffset on and
     * placing them in slots from 0 up. Each entry is {row, column, type}, and the type picks the
     * enemyStats row.
     */
    private void spawnNpcs(byte worldNum, byte levelNum, byte wave) {
        byte kind;
        byte spriteMode;
        boolean special;
        try {
            // A wave stops after waveSizes[wave] enemies or at a -1 row, whichever comes first.
            // Entries are read from slot + waveOffset, and slot also indexes the eight-entry actor
            // arrays.
            for (int slot = 0; slot < this.waveSizes[wave] && this.levelLayouts[worldNum - 1][levelNum - 1][slot + this.waveOffset][0] != -1; slot++) {
                // Turns the map column into a screen x relative to the scroll. Example: column 20
                // at mapScrollStart 0 with tileWidth 5 gives x 100.
                int x = (this.levelLayouts[worldNum - 1][levelNum - 1][slot + this.waveOffset][1] - this.mapScrollStart) * this.map.tileWidth;
                // The 28 adds the status bar above the map. Example: row 16 with tileHeight 5
                // gives y 108.
                int y = (this.levelLayouts[worldNum - 1][levelNum - 1][slot + this.waveOffset][0] * this.map.tileHeight) + 28;
                // Clears the slot's frame counters so that a reused slot does not carry the
                // previous enemy's animation.
                this.moveFrames[slot] = 0;
                this.fightFrames[slot] = 0;
                this.removeTimers[slot] = 0;
                this.stopFrames[slot] = 0;
                byte type = (byte) this.levelLayouts[worldNum - 1][levelNum - 1][slot + this.waveOffset][2];
                // types 13 and 14 are special variants of kinds 2 and 4
                if (type == 13) {
                    kind = 2;
                    spriteMode = 1;
                    special = true;
                } else if (type == 14) {
                    kind = 4;
                    spriteMode = 1;
                    special = true;
                } else {
                    // Any other type is used directly as the enemyStats row, so it must be 0..4.
                    kind = (byte) this.levelLayouts[worldNum - 1][levelNum - 1][slot + this.waveOffset][2];
                    spriteMode = 2;
                    special = false;
                }
                // Columns 0..5 of enemyStats become the new enemy's hp, speed, power, armor, reach
                // and score.
                int hp = this.enemyStats[kind][0];
                byte speed = (byte) this.enemyStats[kind][1];
                int power = this.enemyStats[kind][2];
                byte armor = (byte) this.enemyStats[kind][3];
                byte reach = (byte) this.enemyStats[kind][4];
                int score = this.enemyStats[kind][5];
                // Math.abs(nextInt()) % 2 is always 0 or 1. Even Integer.MIN_VALUE, whose absolute
                // value stays negative, is even and gives 0.
                byte facing = kind != 3 && kind != 4 ? (byte) (Math.abs(this.random.nextInt()) % 2) : (byte) 0;
                // Each entry gets a fresh Enemy. The slot index also indexes moveFrames,
                // stopFrames, fightFrames and removeTimers.
                this.enemies[slot] = new Enemy(x, y, (byte) 3, (byte) 2, true, kind, spriteMode, hp, speed,
                        power, armor, reach, (byte) 0, (byte) 0,
                        score, false, special, facing, false);
            }
            // Wave 4 on level 3 starts the boss fight. The current track is stopped before the
            // boss music starts, and musicLoops is reset to -1.
            if (wave == 4 && this.level == 3) {
                this.bossActive = true;
                this.animLeft = false;
                this.animToggle = false;
                this.bossPhase = 1;
                this.sound.stop();
                this.sound.load("/sound/boss.mid");
                this.musicLoops = -1;
            }
        } catch (Exception e) {
            // Printed and swallowed. An index error stops the wave at the failing entry, keeps the
            // earlier slots filled and skips the boss start.
            e.printStackTrace();
            System.out.println("creat npc err");
        }
    }
    /**
     * Paints the fixed part of the status bar into the off-screen image: a 28-row fill of colour
     * 0, the logo, the HP and MP labels, two stacked boxes, and blueBgImage along the bottom.
     */
    private void drawStatusBar(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, 28);
        // Shifts every later draw in this method down by one pixel.
        g.translate(0, 1);
        g.drawImage(this.furyLogo, 0, 0, 0);
        g.drawImage(this.hpLogo, this.furyLogo.getWidth() + 1, 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(this.mpLogo, this.furyLogo.getWidth() + 1, 1 + this.hpLogo.getHeight() + 2, Graphics.LEFT | Graphics.TOP);
        for (int i = 0; i < 2; i++) {
            // Two boxes, one under the other and 2 pixels apart. drawPlay fills them with units at
            // y 3 and y 13.
            g.drawImage(this.commBox, this.furyLogo.getWidth() + 1 + this.hpLogo.getWidth(), 1 + (this.commBox.getHeight() + 2) * i, Graphics.LEFT | Graphics.TOP);
        }
        g.drawImage(this.blueBgImage, 0, 28 - this.blueBgImage.getHeight() - 1, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Paints the sound screen: the bouncing music picture, the on/off picture, and a pointer at x
     * 25 when sound is on or at x 60 when it is off.
     */
    private void drawMenu(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.musicImage, 41, this.bobY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.onOffImage, 23, 77, Graphics.TOP | Graphics.LEFT);
        if (this.soundOn) {
            graphics.drawImage(this.musicPointImage, 25, 95, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(this.musicPointImage, 60, 95, Graphics.TOP | Graphics.LEFT);
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        // Logo phase: a filled background with the logo centred on it.
        if (this.phase == -2) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.mlLogo, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        } else if (this.phase == -1) {
            // Loading phase: the picture centred, with a 101-by-6 outline 40 pixels below its top
            // and a fill loadingWidth pixels wide inside the outline.
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.loadingFrames[this.loadingFrame], (this.screenWidth - this.loadingFrames[this.loadingFrame].getWidth()) / 2, (this.screenHeight - this.loadingFrames[this.loadingFrame].getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16777215);
            graphics.drawRect((this.screenWidth - 100) / 2, ((this.screenHeight - this.loadingFrames[this.loadingFrame].getHeight()) / 2) + 40, 101, 6);
            graphics.setColor(16711782);
            graphics.fillRect(((this.screenWidth - 100) / 2) + 1, ((this.screenHeight - this.loadingFrames[this.loadingFrame].getHeight()) / 2) + 40 + 1, this.loadingWidth, 5);
            return;
        } else if (this.phase == 0) {
            drawMenu(graphics);
            return;
        } else if (this.phase == 1) {
            drawTitleScreen(graphics);
            return;
        } else if (this.phase == 8) {
            // Help page. The clip keeps the text out of the bottom 15 rows, where the arrows and
            // the Title label go.
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight - 15);
            drawDialogAt(graphics, 5, 10);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            // Transforms 5 and 6 are Sprite.TRANS_ROT90 and TRANS_ROT270, giving opposite arrows.
            // The left one hides near maxScroll - 6 and the right one hides at scrollLine 0.
            if (this.scrollLine < this.maxScroll - 6) {
                graphics.drawRegion(this.musicPointImage, 0, 0, this.musicPointImage.getWidth(), this.musicPointImage.getHeight(), 5, (this.screenWidth / 2) - 5, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (this.scrollLine > 0) {
                graphics.drawRegion(this.musicPointImage, 0, 0, this.musicPointImage.getWidth(), this.musicPointImage.getHeight(), 6, (this.screenWidth / 2) + 5, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
            }
            drawLeftSoftLabel(graphics, "Title");
            return;
        } else if (this.phase == 9) {
            // Shown while phase 9 loads a stage or the menu on the loop thread.
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(16777215);
            graphics.setFont(this.largeFont);
            graphics.drawString("Loading", this.screenWidth / 2, this.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
            return;
        } else if (this.phase == 7) {
            // Quit prompt. Ok quits, and Back returns to the screen recorded in exitFrom.
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            drawMessageBox(graphics, "Quit game, sure?");
            drawLeftSoftLabel(graphics, "Ok");
            drawRightSoftLabel(graphics, "Back");
            return;
        } else if (this.phase == 2) {
            // Clears any narrow clip left from the last frame before the play layers are drawn.
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            drawPlay(graphics);
            return;
        } else if (this.phase == 3) {
            // Stage clear draws only the curtain bars and their outline; nothing else is cleared.
            drawScreenFrame(graphics);
            return;
        } else if (this.phase == 5) {
            drawScreenFrame(graphics);
            // The game-over caption and both labels appear only once the curtain has closed.
            if (this.curtainClosed) {
                graphics.setFont(this.largeFont);
                graphics.setColor(16777215);
                graphics.drawString("GAME OVER", this.screenWidth / 2, (this.screenHeight - this.largeFont.getHeight()) / 2, Graphics.BOTTOM | Graphics.HCENTER);
                drawLeftSoftLabel(graphics, "Title");
                drawRightSoftLabel(graphics, "Exit");
                return;
            }
            return;
        } else if (this.phase == 6) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(16711680);
            graphics.setFont(this.largeFont);
            graphics.drawString("—PAUSE—", this.screenWidth / 2, this.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
            drawLeftSoftLabel(graphics, "Continue");
            drawRightSoftLabel(graphics, "Title");
            return;
        } else if (this.phase != 4) {
            return;
        } else {
            // Phase 4 draws only its caption, without clearing the screen first.
            graphics.setFont(this.largeFont);
            graphics.setColor(16777215);
            graphics.drawString("VERY GOOD", this.screenWidth / 2, (this.screenHeight - this.largeFont.getHeight()) / 2, Graphics.BOTTOM | Graphics.HCENTER);
            return;
        }
    }

    @Override
    public final void showNotify() {
    }

    @Override
    public final void hideNotify() {
    }
    /**
     * Draws the closing curtain as four bars of colour 0 from the edges, plus an outline around
     * the area still open. Example: width 240, verticalMargin 40 and curtainPos 120 make the side
     * bars meet in the middle.
     */
    private void drawScreenFrame(Graphics graphics) {
        try {
            graphics.setColor(0);
            // The side bars are curtainPos wide. The top and bottom bars are curtainPos +
            // verticalMargin high, and the outline marks the open area between them.
            graphics.drawRect(this.curtainPos, this.verticalMargin + this.curtainPos, this.screenWidth - (this.curtainPos * 2), this.screenHeight - (2 * (this.curtainPos + this.verticalMargin)));
            graphics.fillRect(0, 0, this.curtainPos, this.screenHeight);
            graphics.fillRect(this.screenWidth - this.curtainPos, 0, this.curtainPos, this.screenHeight);
            graphics.fillRect(0, 0, this.screenWidth, this.curtainPos + this.verticalMargin);
            graphics.fillRect(0, this.screenHeight - (this.curtainPos + this.verticalMargin), this.screenWidth, this.curtainPos + this.verticalMargin);
        } catch (Exception e) {
            System.out.println("draw screen err");
        }
    }

    private void drawTitleScreen(Graphics graphics) {
        // The title screen is a full picture, with the one-entry menu window 20 pixels above the
        // bottom.
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

        graphics.drawImage(this.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Pointers sit on both sides of the menu window, moved out by (pointerShift + 1) * 2
        // pixels. The right one is drawn with TRANS_MIRROR.
        graphics.drawImage(this.pointerImage, ((this.screenWidth - this.menuImage.getWidth()) / 2) - this.pointerImage.getWidth() - ((this.pointerShift + 1) * 2), (this.screenHeight - 20) + ((this.pointerImage.getHeight() - (this.menuHeight / 6)) / 2), Graphics.TOP | Graphics.LEFT);
        graphics.drawRegion(this.pointerImage, 0, 0, this.pointerImage.getWidth(), this.pointerImage.getHeight(), 2, ((this.screenWidth - this.menuImage.getWidth()) / 2) + this.menuWidth + ((this.pointerShift + 1) * 2), (this.screenHeight - 20) + ((this.pointerImage.getHeight() - (this.menuHeight / 6)) / 2), Graphics.TOP | Graphics.LEFT);
        // The menu image is a strip of six equal entries. The clip shows one entry, and
        // menuEntry shifts the strip up one entry height per step.
        graphics.setClip((this.screenWidth - this.menuImage.getWidth()) / 2, this.screenHeight - 20, this.menuWidth, this.menuHeight / 6);
        graphics.drawImage(this.menuImage, this.screenWidth / 2, (this.screenHeight - 20) - (this.menuEntry * this.menuHeight / 6), Graphics.TOP | Graphics.HCENTER);
        // Ok picks the menu entry under the window, and Exit opens the quit prompt.
        drawLeftSoftLabel(graphics, "Ok");
        drawRightSoftLabel(graphics, "Exit");
    }


   /**
    * Draws one play frame in layers: the status bar and its units, the footpath and strips, the
    * houses, the floor or road, the pickups, then map items, enemies and the player row by row,
    * and finally GO, rain, dialogue and the Pause label.
    */
   private void drawPlay(Graphics graphics) {
      try {
          graphics.drawImage(statusBarImage, 0, 0, 0);
          // Clipped to the bar so that long unit rows cannot spill below it.
          graphics.setClip(0, 0, this.screenWidth, 28);
          // One unit image per health point from x 35, with energy on the row at y 13. Example:
          // health 10 with 5-pixel units covers x 35..84.
          for (int i = 0; i < health; i++) {
              graphics.drawImage(hpUnitImage, 35 + i * hpUnitImage.getWidth(), 3, 0);
          }
          for (int i = 0; i < energy; i++) {
              graphics.drawImage(mpUnitImage, 35 + i * mpUnitImage.getWidth(), 13, 0);
          }
          graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);

          if (world != 4) {
              // Draws the footpath once per pixel column with its bottom at y 79, which is
              // screenHeight - effectBaseHeight, 11 pixels under the street line at 68.
              for (int road = 0; road < screenWidth; road++) {
                  graphics.drawImage(resources.footpath, road, this.screenHeight - effectBaseHeight,
                          Graphics.BOTTOM | Graphics.LEFT);
              }

              // grey strips on the third level
              if (level == 3) {
                  for (int i = 0; i < 2; i++) {
                      // The bounds are pixel x values, and mapScrollStart * 5 turns scrolled
                      // columns into pixels.
                      if (resources.bounds[world - 1][i][0] - (mapScrollStart * 5) <= this.screenWidth) {
                          graphics.setColor(0x545454);
                          // The strip is inset by footpathHeight on both sides of a 50-pixel band.
                          // With footpathHeight 5, it starts 5 pixels in and is 40 wide.
                          graphics.fillRect(resources.bounds[world - 1][i][0] - (mapScrollStart * 5) + footpathHeight,
                                  28, 50 - (2 * footpathHeight), this.screenHeight);
                      }
                  }
              }
          }

          // Houses are limited to y 28..78, which is the street band plus the row under it.
          graphics.setClip(0, 28, this.screenWidth, 28 + 23);
          graphics.setColor(0x000000);
          // Clears the band so that gaps between houses show colour 0.
          graphics.fillRect(0, 28, this.screenWidth, 40);
          for (int i = 0; i < resources.spacings[world - 1][level - 1]; i++) {
              // A house is drawn while its left edge is left of the screen's right edge and its
              // right edge, x plus width [2], has not scrolled past x=0. Its x comes from
              // houseX[i], so spacings must not exceed the 15 entries of houseX.
              if (houseX[i] - (mapScrollStart * 5) < this.screenWidth &&
                      houseX[i] - (mapScrollStart * 5) >= -resources.layouts[world - 1][level - 1][i][2]) {
                  drawHouse(resources.layouts[world - 1][level - 1][i][0], i,
                          graphics, houseX[i] - (mapScrollStart * 5));
              }
          }

          graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
          if (world == 4) {
              // World 4 draws a floor instead: three rows of two-part tiles repeated seven times,
              // starting 200 pixels left of the screen and moving further left by animFrame.
              for (int column = 0; column < 7; column++) {
                  for (int part = 0; part < 2; part++) {
                      graphics.drawImage(resources.floors[0][part], -200 - animFrame + part * resources.floors[0][0].getWidth() +
                              column * (resources.floors[0][0].getWidth() + resources.floors[0][1].getWidth()), 68, 0);
                      graphics.drawImage(resources.floors[1][part], -200 - animFrame + resources.floors[0][0].getWidth() +
                              part * resources.floors[1][0].getWidth() + column * (resources.floors[1][0].getWidth() +
                              resources.floors[1][1].getWidth()), 68 + resources.floors[0][0].getHeight(), 0);
                      graphics.drawImage(resources.floors[2][part], -200 - animFrame + resources.floors[0][0].getWidth() +
                              resources.floors[1][0].getWidth() + part * resources.floors[2][0].getWidth() + column *
                              (resources.floors[2][0].getWidth() + resources.floors[2][1].getWidth()),
                              68 + resources.floors[0][0].getHeight() + resources.floors[1][0].getHeight(), 0);
                  }
              }
          } else {
              graphics.setColor(0x545454);
              // The road band starts at y=68, pushed down by footpathHeight, and is
              // effectBaseHeight pixels tall.
              graphics.fillRect(0, 68 + footpathHeight, screenWidth, effectBaseHeight);
              graphics.setColor(0x848484);
              // 25 dashes, 45 pixels apart, each 25x3, sit centred in the band. With effectBaseHeight 40
              // they are at screenHeight - 21. Past 25*45 = 1125 pixels of scroll no dashes are
              // left.
              for (int i = 0; i < 25; i++) {
                  graphics.fillRect(5 + i * 45 - mapScrollStart * 5, this.screenHeight -
                          (effectBaseHeight + 3) / 2, 25, 3);
              }
          }

          // pickups scrolled with the map, dropped once off screen
          for (int i = 0; i < pickupCount; i++) {
              // Only pickups still flagged as present are moved and drawn.
              if (pickups[i][2] != 0) {
                  if (!waveActive && wavesCleared != 0) {
                      // While the wave is inactive after at least one clear, each pickup's column
                      // drops by mapScrollStart - (wavesCleared - 1) * spawnSpacing, and this is
                      // applied on every paint while that holds. Example: wavesCleared 1 and
                      // mapScrollStart 3 subtract 3.
                      pickups[i][1] -= mapScrollStart - (wavesCleared - 1) * spawnSpacing;
                  }
                  // A slot whose column goes negative is switched off, not removed. The loop still
                  // counts up to pickupCount.
                  if (pickups[i][1] >= 0) {
                      // Pickup rows already include the status bar offset, because they are stored
                      // from y / tileHeight or with 28 / tileHeight added, so no 28 is added here.
                      // Anchor 36 is BOTTOM | LEFT.
                      graphics.drawImage(hpPickupImage, pickups[i][1] * map.tileWidth,
                              pickups[i][0] * map.tileHeight, 36);
                  } else {
                      pickups[i][2] = 0;
                  }
              }
          }

          // Items, enemies and the player are drawn one row at a time, so lower rows overlap
          // higher ones.
          drawSprites(graphics);

          // goBlinkStep runs from 0 to 8, so GO shows on five of the steps.
          if (goBlinking && (goBlinkStep % 2 == 0)) {
              graphics.drawImage(goImage, this.screenWidth / 3, this.screenHeight / 2,
                      Graphics.BOTTOM | Graphics.LEFT);
          }

          if (world == 2) {
              drawRain(graphics);
          }

          // The dialogue is painted last so that it covers the play field.
          drawDialog(graphics);

          if (!this.bossActive) {
              // drawDialog draws nothing unless bossActive is set, so the pause label and the dialog
              // never show together.
              drawLeftSoftLabel(graphics, "Pause");
          }
      } catch (Exception e) {
          // Any error ends this frame's drawing; the next repaint starts again from the top.
          e.printStackTrace();
          System.out.println("paint play err");
      }
  }


    /**
     * Covers the screen with a 3x4 grid of rain tiles. rainFrame picks one of the two frames, so
     * it must be 0 or 1.
     */
    private void drawRain(Graphics graphics) {
        // Three columns by four rows of one frame, so the screen is fully covered only when a
        // frame is at least a third of its width and a quarter of its height.
        for (int i = 0; i < 3; i++) {
            for (int row = 0; row < 4; row++) {
                graphics.drawImage(this.rainImages[this.rainFrame], i * rainImages[this.rainFrame].getWidth(),
                            row * rainImages[this.rainFrame].getHeight(), 0);
            }
        }
    }

  /**
   * Paints the dialogue for bossPhase 0 (the opening), 1 (the full-screen boss intro) and 2 (after
   * the fight). Each round's text is loaded lazily by the key prefix begin, fight or fight_over
   * plus the world and challengeRound.
   */
  private void drawDialog(Graphics graphics) {
      if (bossActive) {
          try {
              if (bossPhase < 3) {
                  // The boss intro covers the whole screen with the large portrait, sharpImage and
                  // the world's boss portrait.
                  if (bossPhase == 1) {
                      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                      graphics.setColor(0x000000);
                      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                      graphics.drawImage(furyLarge, 40, 21, Graphics.TOP | Graphics.RIGHT);
                      
                      if (world == 2) {
                          graphics.drawImage(tRexImage, 70, 28, 0);
                          graphics.drawImage(sharpImage, 41, 10, 0);
                      } else {
                          graphics.drawImage(voidoidImage, this.screenWidth, 0,
                                  Graphics.TOP | Graphics.RIGHT);
                          graphics.drawImage(sharpImage, 41, 1, 0);
                      }

                      // The round's text is fetched once, because handleSelect clears dialogBuffer
                      // whenever the round changes.
                      if (dialogBuffer == null) {
                          dialogBuffer = new StringBuffer(
                                  this.menuScreen.getText("fight." + this.world + "." + this.challengeRound));
                      }
                      // The TextBox is rebuilt every frame from the buffer. Scrolling comes from
                      // challengeChoice (10 pixels per step) and scrollLine.
                      dialogText = new TextBox(20, dialogBuffer, this.smallFont,
                              0xffffff);
                      dialogText.setWidth(120);
                      int pos = 0;

                      // The text is clipped to a 24-pixel strip at the bottom of the screen.
                      graphics.setClip(0, this.screenHeight - 24, this.screenWidth, 24);
                      dialogText.paint(graphics, 3, this.screenHeight - 24 - (10 * challengeChoice),
                              120, this.scrollLine, 40, 2, 1);
                  } else {
                      // Two passes draw the speech frame: the top strip at the bottom and one box
                      // height higher, and the side piece at the left and right edges.
                      for (int footprint = 0; footprint < 2; footprint++) {
                          graphics.drawImage(speakUpBank, 0, this.screenHeight - (footprint *
                                  (speakBoxImage.getHeight() + speakUpBank.getHeight())), 36);
                          graphics.drawImage(speakBankImage, footprint * (this.screenWidth - speakBankImage.getWidth()),
                                  this.screenHeight, 36);
                      }

                      // In the opening and the after-fight dialogue, fills the box and then a
                      // two-line text band over it.
                      if (bossPhase == 0 || bossPhase == 2) {
                          graphics.setColor(0x314f8a);
                          graphics.fillRect(speakBankImage.getWidth(),
                                  this.screenHeight - speakBoxImage.getHeight() - speakUpBank.getHeight(),
                                  this.screenWidth - (2 * speakBankImage.getWidth()),
                                  speakBoxImage.getHeight() - speakUpBank.getHeight());
                          graphics.setColor(0);
                          graphics.fillRect(speakBankImage.getWidth(),
                                  this.screenHeight - speakUpBank.getHeight() - (2 * (this.smallFont.getHeight() + 1)),
                                  this.screenWidth - (2 * speakBankImage.getWidth()),
                                  2 * (this.smallFont.getHeight() + 1));
                      }

                      // animLeft wins when both flags are set, so only one speaker is ever drawn.
                      if (animLeft || animToggle) {
                          if (animLeft) {
                              graphics.drawImage(speakBoxImage, 0, this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.LEFT);
                              graphics.drawImage(furySmallImage, 0, this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.LEFT);
                          } else if (animToggle) {
                              graphics.drawImage(speakBoxImage, this.screenWidth, this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.RIGHT);
                              graphics.drawImage(womanImage, this.screenWidth,
                                      this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.RIGHT);
                          }
                      }

                      if (bossPhase == 0) {
                          if (dialogBuffer == null) {
                              dialogBuffer = new StringBuffer(this.menuScreen
                                      .getText("begin." + this.world + "." + this.challengeRound));
                          }
                          dialogText = new TextBox(20,
                                  dialogBuffer, this.smallFont, 0xffffff);
                          dialogText.setWidth(120 - speakBoxImage.getWidth());
                          graphics.setClip(0,
                                  this.screenHeight - speakUpBank.getHeight() - 2 * (this.smallFont.getHeight() + 2),
                                  this.screenWidth,
                                  speakUpBank.getHeight() + (2 * (this.smallFont.getHeight() + 2)));

                          // The text goes beside the speaker. In worlds 1 and 2 an even round puts
                          // it at 3 + box width and an odd round at 3. Worlds 3 and 4 give 0 for
                          // even rounds and 6 + box width for odd ones, matching who speaks in
                          // handleSelect.
                          if (world != 1 && world != 2) {
                              dialogText.paint(graphics, challengeRound % 2 * (3 + speakBoxImage.getWidth()) +
                                      challengeRound % 2 * 3, this.screenHeight - speakUpBank.getHeight() -
                                      (2 * (smallFont.getHeight() + 1)) - (10 * challengeChoice),
                                      120 - speakBoxImage.getWidth(), scrollLine, 40, 2, 1);
                          } else {
                              dialogText.paint(graphics, (1 - challengeRound % 2) * (3 + speakBoxImage.getWidth()) +
                                      challengeRound % 2 * 3, this.screenHeight - speakUpBank.getHeight() -
                                      (2 * (smallFont.getHeight() + 1)) - (10 * challengeChoice),
                                      120 - speakBoxImage.getWidth(), scrollLine, 40, 2, 1);
                          }
                      } else if (bossPhase == 2) {
                          if (dialogBuffer == null) {
                              dialogBuffer = new StringBuffer(this.menuScreen.getText("fight_over."
                                      + this.world + "." + this.challengeRound));
                          }
                          dialogText = new TextBox(20,
                                  dialogBuffer, this.smallFont, 0xffffff);
                          dialogText.setWidth(120 - speakBoxImage.getWidth());
                          graphics.setClip(0,
                                  this.screenHeight - speakUpBank.getHeight() - 2 * (this.smallFont.getHeight() + 2),
                                  this.screenWidth,
                                  speakUpBank.getHeight() + (2 * (this.smallFont.getHeight() + 2)));
                          // Even rounds put the text at 0 and odd rounds at 6 + box width, beside
                          // the left speaker that handleSelect shows on odd rounds.
                          dialogText.paint(graphics, this.challengeRound % 2 *
                                          (3 + speakBoxImage.getWidth()) + this.challengeRound % 2 * 3,
                                  this.screenHeight - speakUpBank.getHeight() - 2 *
                                          (smallFont.getHeight() + 1) - 10 * challengeChoice,
                                  120 - speakBoxImage.getWidth(), this.scrollLine, 40, 2, 1);
                      }
                  }
              }
          } catch (Exception ex) {
              System.out.println("draw speak err");
              ex.printStackTrace();
          }
      }
  }

  /**
   * Sets up the help text. maxScroll becomes its line count, and handleDown stops at maxScroll -
   * 6, leaving six lines on screen at the end.
   */
  private void setDialog(String text, Font font) {
      this.dialogBuffer = new StringBuffer(text);
      this.dialogText = new TextBox(60, this.dialogBuffer, font,
              16777215);
      this.dialogText.setWidth(120);
      this.maxScroll = dialogText.getLineCount();
  }

  /**
   * Paints the help text starting at line scrollLine, at the given origin.
   */
  private void drawDialogAt(Graphics graphics, int startX, int startY) {
      dialogText.paint(graphics, startX, startY, 120, scrollLine, 40, 2, 0);
  }



  /**
   * Walks rows from the top to row 19. In each row it draws the visible map items, then the
   * current wave's enemies, then the player if the player is on that row, so things lower on
   * screen are drawn over higher ones.
   */
  private void drawSprites(Graphics graphics) {
        byte b0;

        // Rows above 10 are walked only on levels 2 and 3 outside world 4, the stages where
        // settleRow lets things climb as high as row 5.
        if ((this.level != 2 && this.level != 3) || this.world == 4) {
            b0 = 10;
        } else {
            b0 = 0;
        }

        for (int i = b0; i < 20; ++i) {
            int j;

            for (j = 0; j < this.map.itemCounts[(this.world - 1) * 3 + (this.level - 1)]; ++j) {
              // Items from 4 columns left of the window up to column 24 are considered, so items
              // partly scrolled off the left still draw.
              if (this.map.items[this.world - 1][this.level - 1][j][1] - this.mapScrollStart >= -4 &&
                    this.map.items[this.world - 1][this.level - 1][j][1] - this.mapScrollStart <= 24) {
                    if (i == this.map.items[this.world - 1][this.level - 1][j][0]) {
                        this.drawMapItem(graphics, j);
                    }
                }
            }

            // Enemies are drawn only while a wave is running and still has enemies left.
            if (this.enemiesLeft > 0 && this.waveActive) {

                for (j = 0; j < this.waveSizes[this.waveIndex]; ++j) {
                    // An enemy's row is its y minus the bar height, divided by tileHeight.
                    if (i == (this.enemies[j].y - 28) / this.map.tileHeight) {
                        this.drawUnit(graphics, (byte) j);
                    }
                }
            }


            // The player is drawn after the items and enemies of the same row.
            if (i == this.playerRow) {
                this.drawEffects(graphics);
            }
        }

      // Leaves the play-area clip in place for the layers drawn next.
      graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
    }
    
    /**
     * Items are {row, column, kind}. Kinds above 10 are switches, read from the switch table of
     * the previous world, so they only apply from world 2 on. Other kinds draw itemImages[kind -
     * 2]. Anchor 36 puts the image's bottom at 28 + row * tileHeight.
     */
    private void drawMapItem(Graphics graphics, int item) {
        // Each item starts from the play-area clip, because earlier sprites may have narrowed it.
        graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);

        try {
            if (this.map.items[this.world - 1][this.level - 1][item][2] > 10) {
               // World 1 has no switch table, so switch items draw nothing there.
               if (this.world > 1) {
                  byte switchIndex = 0;

                  // switchSlots is used as the bound for the switch table scan.
                  while(switchIndex < this.switchSlots) {
                     // A switch entry matches the item by row and column; a switch row of 0 counts
                     // as empty.
                     if (this.map.switches[this.world - 2][this.level - 1][switchIndex][0] != 0 && this.map.switches[this.world - 2][this.level - 1][switchIndex][0] == this.map.items[this.world - 1][this.level - 1][item][0] && this.map.switches[this.world - 2][this.level - 1][switchIndex][1] == this.map.items[this.world - 1][this.level - 1][item][1]) {
                        int cell;
                        // Column 3 is the switch state. State 0 draws itemImages[9]; state 1 draws
                        // itemImages[8] and becomes 2 once the swing reaches far enough; state 2
                        // applies the switch's effect.
                        if (this.map.switches[this.world - 2][this.level - 1][switchIndex][3] == 0) {
                           graphics.drawImage(this.map.itemImages[9], (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight, 36);
                           break;
                        }

                        if (this.map.switches[this.world - 2][this.level - 1][switchIndex][3] == 1) {
                           graphics.drawImage(this.map.itemImages[8], (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight, 36);
                           boolean triggered;
                           if (this.facingLeft) {
                              triggered = this.animCue >= 2 && this.attackHit;
                           } else {
                              triggered = this.animCue >= 5 && this.attackHit;
                           }

                           if (triggered) {
                              this.map.switches[this.world - 2][this.level - 1][switchIndex][3] = 2;
                           }

                           if (this.map.switches[this.world - 2][this.level - 1][switchIndex][3] == 2) {
                              // Kind 12 drops a pickup one column right of the switch, clears
                              // three grid cells and moves the item to row 0. After that, the
                              // non-zero switch row no longer matches the item.
                              if (this.map.items[this.world - 1][this.level - 1][item][2] == 12) {
                                 // Uses the same ten-row pickups table as removeNpc.
                                 ++this.pickupCount;
                                 // 28 / tileHeight turns the bar height into rows. For example,
                                 // tileHeight 14 adds 2 rows.
                                 this.pickups[this.pickupCount - 1][0] = 28 / this.map.tileHeight + this.map.items[this.world - 1][this.level - 1][item][0];
                                 this.pickups[this.pickupCount - 1][1] = this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart + 1;
                                 this.pickups[this.pickupCount - 1][2] = 1;

                                 for(cell = 0; cell < 3; ++cell) {
                                    this.map.tiles[this.world - 1][this.level - 1][this.map.items[this.world - 1][this.level - 1][item][0]][this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart + cell] = 0;
                                 }

                                 this.map.items[this.world - 1][this.level - 1][item][0] = 0;
                              } else if (this.map.items[this.world - 1][this.level - 1][item][2] > 12) {
                                 // Kinds above 12 switch off the first active enemy standing
                                 // exactly on the switch's pixel position, then leave the method.
                                 for(cell = 0; cell < this.waveSizes[this.waveIndex]; ++cell) {
                                    if (this.enemies[cell].x == (this.map.switches[this.world - 2][this.level - 1][switchIndex][1] - this.mapScrollStart) * this.map.tileWidth && this.enemies[cell].y - 28 == this.map.switches[this.world - 2][this.level - 1][switchIndex][0] * this.map.tileHeight && this.enemies[cell].active) {
                                       if (this.enemies[cell].active) {
                                          this.enemies[cell].active = false;
                                          this.map.items[this.world - 1][this.level - 1][item][0] = 0;
                                       }
                                       return;
                                    }
                                 }
                              } else {
                                 // Kind 11 clears the three grid cells and moves the item to row 0
                                 // without dropping a pickup.
                                 for(cell = 0; cell < 3; ++cell) {
                                    this.map.tiles[this.world - 1][this.level - 1][this.map.items[this.world - 1][this.level - 1][item][0]][this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart + cell] = 0;
                                 }

                                 this.map.items[this.world - 1][this.level - 1][item][0] = 0;
                              }
                           }
                        }
                     }

                     ++switchIndex;
                  }
               }

            } else {
               byte kind;
               // Kind 0 marks an empty entry and draws nothing.
               if (this.map.items[this.world - 1][this.level - 1][item][2] != 0) {
                  kind = this.map.items[this.world - 1][this.level - 1][item][2];
                  graphics.drawImage(this.map.itemImages[kind - 2], (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight, 36);
                  if (kind == 5) {
                     // sideAnimImage is a two-frame strip. The clip shows one half, and
                     // sideAnimFrame picks which half. itemSweep shifts the strip by 5 pixels per
                     // step. While itemSweepBack is set, it is drawn mirrored (transform 2).
                     graphics.setClip((this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth + this.itemSweep * 5, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight - this.map.sideAnimImage.getHeight(), this.map.sideAnimImage.getWidth() / 2, this.map.sideAnimImage.getHeight());
                     if (this.itemSweepBack) {
                        graphics.drawRegion(this.map.sideAnimImage, 0, 0, this.map.sideAnimImage.getWidth(), this.map.sideAnimImage.getHeight(), 2, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth - this.sideAnimFrame * this.map.sideAnimImage.getWidth() / 2 + this.itemSweep * 5, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight, 36);
                     } else {
                        graphics.drawImage(this.map.sideAnimImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth - this.sideAnimFrame * this.map.sideAnimImage.getWidth() / 2 + this.itemSweep * 5, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight, 36);
                     }
                  } else if (kind == 3) {
                     // Kind 3 also draws a top piece and a three-frame strip above it, with
                     // bobOffset 0..2 picking the frame.
                     graphics.drawImage(this.map.topImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth + 10, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight - 15, 36);
                     graphics.setClip((this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth + 10, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight - 25, this.map.topAnimImage.getWidth() / 3, this.map.topAnimImage.getHeight());
                     graphics.drawImage(this.map.topAnimImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth + 10 - this.bobOffset * this.map.topAnimImage.getWidth() / 3, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight - 25, 0);
                  } else if (kind >= 8) {
                     // Kinds 8 and up get a four-frame overhead strip centred over the item, with
                     // overheadFrame picking the frame. Kind 9 sits 6 pixels lower, the others 3.
                     byte offset = 3;
                     if (kind == 8) {
                        offset = 3;
                     } else if (kind == 9) {
                        offset = 6;
                     }

                     graphics.setClip((this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth + (this.map.itemImages[kind - 2].getWidth() - this.map.overheadAnimImage.getWidth() / 4) / 2, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight - this.map.itemImages[kind - 2].getHeight() - this.map.overheadAnimImage.getHeight() + offset, this.map.overheadAnimImage.getWidth() / 4, this.map.overheadAnimImage.getHeight());
                     graphics.drawImage(this.map.overheadAnimImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.tileWidth + (this.map.itemImages[kind - 2].getWidth() - this.map.overheadAnimImage.getWidth() / 4) / 2 - this.overheadFrame * this.map.overheadAnimImage.getWidth() / 4, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.tileHeight - this.map.itemImages[kind - 2].getHeight() - this.map.overheadAnimImage.getHeight() + offset, 0);
                  }

               }
            }
        } catch (Exception ex) {
            // One bad item is reported and skipped for this frame.
            ex.printStackTrace();
            System.out.println("draw bar err");
        }
    }

  /**
   * Returns -1 or 1 only while the enemy is in state 3, and 0 otherwise. Drawing code multiplies
   * the result by columnSpacing, so an attacking enemy is drawn 10 pixels further in its walking
   * direction.
   */
  private byte getDirection(byte index) {
      return this.enemies[index].state == 3 ? (byte) (this.enemies[index].movingLeft ? -1 : 1) : 0;
  }

   /**
    * Draws one enemy by state: 1 and 6 standing, 2 walking, 3 attacking with its kind's effect, 4
    * being hit (which also drains hp), 5 the removal flicker, and 7 the knock-back frame. Each
    * branch clips to one frame of a sheet and shifts the sheet left to pick that frame; facing
    * right uses TRANS_MIRROR.
    */
   private void drawUnit(Graphics graphics, byte id) {
      try {
         // Dead or removed enemies draw nothing, but the clip is still reset.
         if (this.enemies[id].dead || this.enemies[id].removed) {
            graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
            return;
         }

         switch(this.enemies[id].state) {
            case 1:
            case 6:
               // Kinds 2 and 3 have no stop sheet, so they stand in the first frame of their walk
               // sheet.
               if (this.enemies[id].kind == 2 || this.enemies[id].kind == 3) {
                  byte type = this.enemies[id].kind;
                  byte col = this.getDirection(id);
                  graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcMoveImages[type].getHeight(), this.npcMoveImages[type].getWidth() / 4, this.npcMoveImages[type].getHeight());
                  // A blinking enemy is skipped while the shared blink flag is on, which makes it
                  // flash.
                  if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                     if (this.enemies[id].movingLeft) {
                        graphics.drawImage(this.npcMoveImages[type], this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                     } else {
                        // In the mirrored sheet, original frame 0 sits in slot 3, so the draw is
                        // shifted left by three quarters of the sheet width.
                        graphics.drawRegion(this.npcMoveImages[type], 0, 0, this.npcMoveImages[type].getWidth(), this.npcMoveImages[type].getHeight(), 2, -3 * this.npcMoveImages[type].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                     }
                  }
               } else {
                  // Other kinds use a two-frame stop sheet, with stopFrames picking the half.
                  graphics.setClip(this.enemies[id].x, this.enemies[id].y - this.npcStopImages[this.enemies[id].kind].getHeight(), this.npcStopImages[this.enemies[id].kind].getWidth() / 2, this.npcStopImages[this.enemies[id].kind].getHeight());
                  if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                     if (this.enemies[id].movingLeft) {
                        graphics.drawImage(this.npcStopImages[this.enemies[id].kind], -this.stopFrames[id] * this.npcStopImages[this.enemies[id].kind].getWidth() / 2 + this.enemies[id].x, this.enemies[id].y, 36);
                     } else {
                        graphics.drawRegion(this.npcStopImages[this.enemies[id].kind], 0, 0, this.npcStopImages[this.enemies[id].kind].getWidth(), this.npcStopImages[this.enemies[id].kind].getHeight(), 2, -this.stopFrames[id] * this.npcStopImages[this.enemies[id].kind].getWidth() / 2 + this.enemies[id].x, this.enemies[id].y, 36);
                     }
                  }
               }
               break;
            case 2: {
               byte type = this.enemies[id].kind;
               byte col = this.getDirection(id);
               graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcMoveImages[type].getHeight(), this.npcMoveImages[type].getWidth() / 4, this.npcMoveImages[type].getHeight());
               if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                  if (this.enemies[id].movingLeft) {
                     // moveFrames[id] picks the slot in the 4-frame strip. In the mirrored draw
                     // below, the same slot holds original frame 3-moveFrames.
                     graphics.drawImage(this.npcMoveImages[type], -this.moveFrames[id] * this.npcMoveImages[type].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                  } else {
                     graphics.drawRegion(this.npcMoveImages[type], 0, 0, this.npcMoveImages[type].getWidth(), this.npcMoveImages[type].getHeight(), 2, -this.moveFrames[id] * this.npcMoveImages[type].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                  }
               }
               break;
            }
            case 3:
               // Kinds 0 and 4 share the last branch with the flame or boss fire; kinds 1, 2 and 3
               // each have their own branch.
               if (this.enemies[id].kind != 0 && this.enemies[id].kind != 4) {
                  if (this.enemies[id].kind == 1) {
                     graphics.setClip(this.enemies[id].x, this.enemies[id].y - this.npcFightImages[this.enemies[id].kind].getHeight(), this.npcFightImages[this.enemies[id].kind].getWidth() / 2, this.npcFightImages[this.enemies[id].kind].getHeight());
                     if (this.enemies[id].movingLeft) {
                        // Kind 1 shows its second fight frame on frame 0, and its first frame plus
                        // the fire strip after that.
                        if (this.enemies[id].frame == 0) {
                           graphics.drawImage(this.npcFightImages[1], this.enemies[id].x - this.npcFightImages[1].getWidth() / 2, this.enemies[id].y, 36);
                        } else {
                           graphics.drawImage(this.npcFightImages[1], this.enemies[id].x, this.enemies[id].y, 36);
                           // The fire strip has four slots, and the one shown is 5 - frame, so
                           // nothing is drawn once frame passes 5.
                           if (5 - this.enemies[id].frame >= 0) {
                              graphics.setClip(this.enemies[id].x - 5, this.enemies[id].y - this.npcFightImages[1].getHeight() - 5, this.npcFireImage.getWidth() / 4, this.npcFireImage.getHeight());
                              graphics.drawImage(this.npcFireImage, -(5 - this.enemies[id].frame) * this.npcFireImage.getWidth() / 4 + this.enemies[id].x - 5, this.enemies[id].y - this.npcFightImages[1].getHeight() - 5, 0);
                           }
                        }
                     } else if (this.enemies[id].frame == 0) {
                        graphics.drawRegion(this.npcFightImages[1], 0, 0, this.npcFightImages[1].getWidth(), this.npcFightImages[1].getHeight(), 2, this.enemies[id].x, this.enemies[id].y, 36);
                     } else {
                        // Mirrored and anchored with 40, BOTTOM | RIGHT, at half the sheet width
                        // past x, so the clip shows the original first frame.
                        graphics.drawRegion(this.npcFightImages[1], 0, 0, this.npcFightImages[1].getWidth(), this.npcFightImages[1].getHeight(), 2, this.enemies[id].x + this.npcFightImages[1].getWidth() / 2, this.enemies[id].y, 40);
                        if (this.enemies[id].frame - 2 <= 3) {
                           graphics.setClip(this.enemies[id].x + this.npcFightImages[1].getWidth() / 2 - this.npcFireImage.getWidth() / 4 + 10, this.enemies[id].y - this.npcFightImages[1].getHeight() - 5, this.npcFireImage.getWidth() / 4, this.npcFireImage.getHeight());
                           graphics.drawRegion(this.npcFireImage, 0, 0, this.npcFireImage.getWidth(), this.npcFireImage.getHeight(), 2, this.enemies[id].x + this.npcFightImages[1].getWidth() / 2 - (this.enemies[id].frame - 2) * this.npcFireImage.getWidth() / 4 + 10, this.enemies[id].y - this.npcFightImages[1].getHeight() - 5, 24);
                        }
                     }
                  } else if (this.enemies[id].kind == 2) {
                     byte col = this.getDirection(id);
                     graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcFightImages[this.enemies[id].kind].getHeight(), this.npcFightImages[this.enemies[id].kind].getWidth() / 3, this.npcFightImages[this.enemies[id].kind].getHeight());
                     // Kind 2's fight sheet has three frames, and frame 3 reuses slot 2.
                     byte maxW = this.enemies[id].frame == 3 ? 2 : this.enemies[id].frame;
                     if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                        if (this.enemies[id].movingLeft) {
                           graphics.drawImage(this.npcFightImages[this.enemies[id].kind], -maxW * this.npcFightImages[this.enemies[id].kind].getWidth() / 3 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                        } else {
                           graphics.drawRegion(this.npcFightImages[this.enemies[id].kind], 0, 0, this.npcFightImages[this.enemies[id].kind].getWidth(), this.npcFightImages[this.enemies[id].kind].getHeight(), 2, this.enemies[id].x - maxW * this.npcFightImages[this.enemies[id].kind].getWidth() / 3 + col * this.columnSpacing, this.enemies[id].y, 36);
                        }
                     }
                  } else if (this.enemies[id].kind == 3) {
                     int per = 0;
                     byte col = this.getDirection(id);
                     // Kind 3 shows its walk pose on frames 0, 1 and 9, with a flash image on 0
                     // and 1. The other frames show the fight sheet, chosen by the parity of
                     // frame.
                     if (this.enemies[id].frame == 0 || this.enemies[id].frame == 1 || this.enemies[id].frame == 9) {
                        graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcMoveImages[3].getHeight(), this.npcMoveImages[3].getWidth() / 4, this.npcFightImages[3].getHeight());
                        if (this.enemies[id].movingLeft) {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawImage(this.npcMoveImages[3], this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].frame == 0 || this.enemies[id].frame == 1) {
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawImage(this.lightImages[this.enemies[id].frame], this.enemies[id].x + 12 + col * this.columnSpacing, this.enemies[id].y - this.npcFightImages[3].getHeight() - 5, 3);
                           }
                        } else {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawRegion(this.npcMoveImages[3], 0, 0, this.npcMoveImages[3].getWidth(), this.npcMoveImages[3].getHeight(), 2, -this.npcMoveImages[3].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].frame == 0 || this.enemies[id].frame == 1) {
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawRegion(this.lightImages[this.enemies[id].frame], 0, 0, this.lightImages[this.enemies[id].frame].getWidth(), this.lightImages[this.enemies[id].frame].getHeight(), 2, this.enemies[id].x + this.npcMoveImages[3].getWidth() / 4 - 12 + col * this.columnSpacing, this.enemies[id].y - this.npcFightImages[3].getHeight() - 5, 3);
                           }
                        }
                     } else {
                        graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcFightImages[3].getHeight(), this.npcFightImages[3].getWidth() / 2, this.npcFightImages[3].getHeight());
                        if (this.enemies[id].movingLeft) {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawImage(this.npcFightImages[3], -(this.enemies[id].frame % 2) * this.npcFightImages[3].getWidth() / 2 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].frame % 2 == 0) {
                              // Even frames add a beam: frame 2 shows laserImages[0], frame 4
                              // shows [1], and frames 6 and 8 show [2].
                              per = this.enemies[id].frame / 2 == 4 ? 2 : this.enemies[id].frame / 2 - 1;
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawImage(this.laserImages[per], this.enemies[id].x + 9 + col * this.columnSpacing, this.enemies[id].y - this.npcFightImages[3].getHeight() + 12, 24);
                           }
                        } else {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawRegion(this.npcFightImages[3], 0, 0, this.npcFightImages[3].getWidth(), this.npcFightImages[3].getHeight(), 2, this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].frame % 2 == 0) {
                              per = this.enemies[id].frame / 2 == 4 ? 2 : this.enemies[id].frame / 2 - 1;
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawRegion(this.laserImages[per], 0, 0, this.laserImages[per].getWidth(), this.laserImages[per].getHeight(), 2, this.enemies[id].x + this.npcFightImages[3].getWidth() / 2 - 9 + col * this.columnSpacing, this.enemies[id].y - this.npcFightImages[3].getHeight() + 12, 20);
                           }
                        }
                     }
                  }
               } else {
                  // Kinds 0 and 4 draw the whole fight image, with fightFrames 0 swapping in a
                  // walk frame, and then their attack effect on the full play clip.
                  graphics.setClip(this.enemies[id].x, this.enemies[id].y - this.npcFightImages[this.enemies[id].kind].getHeight(), this.npcFightImages[this.enemies[id].kind].getWidth(), this.npcFightImages[this.enemies[id].kind].getHeight());
                  if (this.enemies[id].movingLeft) {
                     if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                        // fightFrames 0 draws the third walking frame in place of the action frame.
                        if (this.fightFrames[id] == 0) {
                           graphics.drawImage(this.npcMoveImages[this.enemies[id].kind], -2 * this.npcMoveImages[this.enemies[id].kind].getWidth() / 4 + this.enemies[id].x, this.enemies[id].y, 36);
                        } else {
                           graphics.drawImage(this.npcFightImages[this.enemies[id].kind], this.enemies[id].x, this.enemies[id].y, 36);
                        }
                     }

                     graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                     if (this.enemies[id].kind == 0) {
                        if (this.enemies[id].frame != 0) {
                           graphics.drawImage(this.fireImages[0], this.enemies[id].x, this.enemies[id].y - 19, 40);

                           // The flame head sits at y - 19, and each frame past 2 adds one trail
                           // piece further out, spaced by the piece width plus 5. Example: frame 4
                           // draws the pieces for i 2 and 3.
                           for(int i = 2; i < this.enemies[id].frame; ++i) {
                              graphics.drawImage(this.fireImages[1], this.enemies[id].x - this.fireImages[0].getWidth() - (i - 1) * (this.fireImages[1].getWidth() + 5), this.enemies[id].y - 19 - (this.fireImages[0].getHeight() - this.fireImages[1].getHeight()) / 2, 36);
                           }
                        }
                     } else if (this.enemies[id].kind == 4) {
                        this.drawStatusBar(graphics, id);
                     }
                  } else {
                     if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                        if (this.fightFrames[id] == 0) {
                           graphics.drawRegion(this.npcMoveImages[this.enemies[id].kind], 0, 0, this.npcMoveImages[this.enemies[id].kind].getWidth(), this.npcMoveImages[this.enemies[id].kind].getHeight(), 2, -this.npcMoveImages[this.enemies[id].kind].getWidth() / 4 + this.enemies[id].x, this.enemies[id].y, 36);
                        } else {
                           graphics.drawRegion(this.npcFightImages[this.enemies[id].kind], 0, 0, this.npcFightImages[this.enemies[id].kind].getWidth(), this.npcFightImages[this.enemies[id].kind].getHeight(), 2, this.enemies[id].x, this.enemies[id].y, 36);
                        }
                     }

                     graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                     if (this.enemies[id].kind == 0) {
                        if (this.enemies[id].frame != 0) {
                           graphics.drawRegion(this.fireImages[0], 0, 0, this.fireImages[0].getWidth(), this.fireImages[0].getHeight(), 2, this.enemies[id].x + this.npcFightImages[this.enemies[id].kind].getWidth(), this.enemies[id].y - 19, 36);

                           for(int i = 2; i < this.enemies[id].frame; ++i) {
                              graphics.drawRegion(this.fireImages[1], 0, 0, this.fireImages[1].getWidth(), this.fireImages[1].getHeight(), 2, this.enemies[id].x + this.fireImages[0].getWidth() + (i - 1) * (this.fireImages[1].getWidth() + 5), this.enemies[id].y - 19 - (this.fireImages[0].getHeight() - this.fireImages[1].getHeight()) / 2, 36);
                              // stop the flame once it reaches the player's cell on the same row
                              if (this.enemies[id].y == 28 + this.playerRow * this.map.tileHeight && this.enemies[id].x + this.fireImages[0].getWidth() + (i - 1) * (this.fireImages[1].getWidth() + 5) >= this.column * this.map.tileWidth) {
                                 break;
                              }
                           }
                        }
                     } else if (this.enemies[id].kind == 4) {
                        this.drawStatusBar(graphics, id);
                     }
                  }
               }
               break;
            case 4: {
               byte col = this.getDirection(id);
               byte type = this.enemies[id].kind;
               // The hit sheet shows on odd animCue values or while sparks are on. Otherwise the
               // enemy is drawn in a walk frame and set back to state 1, which ends the hit.
               if (this.animCue % 2 == 1 || this.sparksOn) {
                  // Hit sheets have three frames for kinds 2 and 3 and two frames for the other
                  // kinds.
                  int column = this.enemies[id].kind != 2 && this.enemies[id].kind != 3 ? 2 : 3;
                  graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcHurtImages[type].getHeight(), this.npcHurtImages[type].getWidth() / column, this.npcHurtImages[type].getHeight());
                  if (this.enemies[id].hp > 0) {
                     byte page = 0;
                     // hp drains five times faster while the player is throwing. The modulo
                     // checks below only fire when a decrement lands exactly on a multiple.
                     if (this.throwing) {
                        this.enemies[id].hp -= 5;
                     } else {
                        this.enemies[id].hp -= 1;
                     }

                     // For types 3 and 4, every time hp lands on a multiple of a fifth of the first
                     // stat (150/5 = 30 for type 3, 300/5 = 60 for type 4), the actor drops into
                     // blinking state 3 and blinkCounter is reset. The divisor is never zero
                     // because every first stat is at least 30.
                     if ((type == 3 || type == 4) && this.enemies[id].hp > 0 && this.enemies[id].hp % (this.enemyStats[type][0] / 5) == 0) {
                        this.enemies[id].blinking = true;
                        this.enemies[id].state = 3;
                        this.blinkCounter = 0;
                     }

                     // This check runs after the one above, so when hp is a multiple of
                     // both (type 3 at 150), state 7 wins over state 3. Half the first stat is 15,
                     // 15, 30, 75 or 150 for types 0 to 4. A positive hit leaves the switch before
                     // drawing, so page 1 is only drawn when hp reaches exactly 0.
                     if (this.enemies[id].hp % (this.enemyStats[type][0] / 2) == 0) {
                        page = 1;
                        if (this.enemies[id].hp > 0) {
                           this.enemies[id].state = 7;
                           break;
                        }
                     }

                     if (this.enemies[id].movingLeft) {
                        graphics.drawImage(this.npcHurtImages[type], this.enemies[id].x - page * this.npcHurtImages[type].getWidth() / column + col * this.columnSpacing, this.enemies[id].y, 36);
                        break;
                     }

                     int extra = this.enemies[id].kind == 2 || this.enemies[id].kind == 3 ? 2 : 1;
                     graphics.drawRegion(this.npcHurtImages[type], 0, 0, this.npcHurtImages[type].getWidth(), this.npcHurtImages[type].getHeight(), 2, this.enemies[id].x - extra * this.npcHurtImages[type].getWidth() / column - 15 + col * this.columnSpacing, this.enemies[id].y, 36);
                  } else {
                     // At 0 hp or below, the enemy moves on to state 5 and its removal flicker.
                     this.enemies[id].state = 5;
                  }
               } else {
                  if (this.enemies[id].hp > 0) {
                     graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.npcMoveImages[type].getHeight(), this.npcMoveImages[type].getWidth() / 4, this.npcMoveImages[type].getHeight());
                     if (this.enemies[id].movingLeft) {
                        graphics.drawImage(this.npcMoveImages[type], this.enemies[id].x - 2 * this.npcMoveImages[type].getWidth() / 4 + col * this.columnSpacing, this.enemies[id].y, 36);
                     } else {
                        graphics.drawRegion(this.npcMoveImages[type], 0, 0, this.npcMoveImages[type].getWidth(), this.npcMoveImages[type].getHeight(), 2, this.enemies[id].x - this.npcMoveImages[type].getWidth() / 4 + col * this.columnSpacing, this.enemies[id].y, 36);
                     }

                     this.enemies[id].state = 1;
                  }
               }
               break;
            }
            case 5:
               // This draws only on even removeTimers values, so the actor flickers while in state
               // 5.
               if (this.removeTimers[id] % 2 != 0) {
                  break;
               }

               if (this.enemies[id].kind != 2 && this.enemies[id].kind != 3) {
                  // Kinds 2 and 3 pass three frames and the other kinds two, matching their hit
                  // sheets.
                  this.drawSpriteScaled(graphics, id, 2);
               } else {
                  this.drawSpriteScaled(graphics, id, 3);
               }
               break;
            case 7:
               // The knock-back frame of state 7.
               this.drawSpriteCentered(graphics, id);
         }

         // Every state ends with the play-area clip restored.
         graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
      } catch (Exception e) {
         // Reports the enemy that failed to draw; the caller goes on with the next enemy.
         System.out.println("type=" + this.enemies[id].kind);
         System.out.println("state=" + this.enemies[id].state);
         System.out.println("draw npc err");
         e.printStackTrace();
      }

   }

   /**
    * Draws kind 4's fire: a mouth frame at the boss and up to two trail pieces in front of it. The
    * mouth frame is 0 on even frames, 1 on frame 1 and 2 on other odd frames, so frames 0..5 give
    * 0, 1, 0, 2, 0, 2.
    */
   private void drawStatusBar(Graphics graphics, byte i) {
      graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
      byte per = (byte)(this.enemies[i].frame % 2 == 0 ? 0 : (this.enemies[i].frame == 1 ? 1 : 2));
      if (this.enemies[i].movingLeft) {
         // Anchor 10 is VCENTER | RIGHT, so fire facing left ends at the boss's x. The mirrored
         // draw uses anchor 6, VCENTER | LEFT, starting 3 pixels past the boss's right edge.
         graphics.drawImage(this.bossFireImages[per], this.enemies[i].x, this.enemies[i].y - 23, 10);
      } else {
         graphics.drawRegion(this.bossFireImages[per], 0, 0, this.bossFireImages[per].getWidth(), this.bossFireImages[per].getHeight(), 2, this.enemies[i].x + this.enemies[i].width * this.map.tileWidth + 3, this.enemies[i].y - 23, 6);
      }

      if (this.enemies[i].frame > 0) {
         int j;
         int showOffset;
         // Frames 1 and 2 draw that many trail pieces. From frame 3 on, two pieces are drawn one
         // tile further out.
         if (this.enemies[i].frame < 3) {
            j = this.enemies[i].frame;
            showOffset = 0;
         } else {
            j = 2;
            showOffset = 1;
         }

         for(int k = 0; k < j; ++k) {
            if (this.enemies[i].movingLeft) {
               graphics.drawImage(this.bossFireImages[3], this.enemies[i].x - this.bossFireImages[per].getWidth() - k * (this.bossFireImages[3].getWidth() + 5) - showOffset * this.map.tileWidth, this.enemies[i].y - 23, 10);
            } else {
               graphics.drawRegion(this.bossFireImages[3], 0, 0, this.bossFireImages[3].getWidth(), this.bossFireImages[3].getHeight(), 2, this.enemies[i].x + this.enemies[i].width * this.map.tileWidth + this.bossFireImages[per].getWidth() + 3 + k * (this.bossFireImages[3].getWidth() + 5) + showOffset * this.map.tileWidth, this.enemies[i].y - 23, 6);
            }
         }
      }

   }

    /**
     * Canvas that draws enemies and the player from horizontal sprite sheets. Each frame is shown by
     * clipping to one frame's width and drawing the whole sheet shifted left by timerSeconds *
     * frameWidth.
     */

    private void drawSpriteScaled(Graphics g, byte i, int i2) {
        // Shows the last frame of an i2-frame hit sheet in both directions. Facing left it shifts
        // to slot i2 - 1, and the mirrored sheet holds that same frame in slot 0.
        byte offset = getDirection(i);
        byte spriteIndex = this.enemies[i].kind;

        // The clip is one frame wide at the drawn x, including the attack offset.
        g.setClip(this.enemies[i].x + (offset * this.columnSpacing), this.enemies[i].y - this.npcHurtImages[spriteIndex].getHeight(), this.npcHurtImages[spriteIndex].getWidth() / i2, this.npcHurtImages[spriteIndex].getHeight());
        if (this.enemies[i].movingLeft) {
            g.drawImage(this.npcHurtImages[spriteIndex], this.enemies[i].x - ((i2 - 1) * this.npcHurtImages[spriteIndex].getWidth() / i2) + (offset * this.columnSpacing), this.enemies[i].y, 36);
        } else {
            g.drawRegion(this.npcHurtImages[spriteIndex], 0, 0, this.npcHurtImages[spriteIndex].getWidth(), this.npcHurtImages[spriteIndex].getHeight(), 2, this.enemies[i].x + (offset * this.columnSpacing), this.enemies[i].y, 36);
        }
    }

    private void drawSpriteCentered(Graphics g, byte i) {
        // Shows a hit frame. Most kinds get frame 1 of two in both directions; kinds 2 and 3 use
        // frame npcHurtFrame of three, mirrored when facing right.
        byte offset = getDirection(i);
        int i3 = 2;
        byte i4 = 1;
        byte i5 = 0;

        // sprites 2 and 3 have three animation frames
        if (this.enemies[i].kind == 2 || this.enemies[i].kind == 3) {
            i4 = this.npcHurtFrame;
            i3 = 3;
            i5 = this.npcHurtFrame;
        }
        byte spriteIndex = this.enemies[i].kind;

        g.setClip(this.enemies[i].x + (offset * this.columnSpacing), this.enemies[i].y - this.npcHurtImages[spriteIndex].getHeight(), this.npcHurtImages[spriteIndex].getWidth() / i3, this.npcHurtImages[spriteIndex].getHeight());
        if (this.enemies[i].movingLeft) {
            g.drawImage(this.npcHurtImages[spriteIndex], this.enemies[i].x - ((i4 * this.npcHurtImages[spriteIndex].getWidth()) / i3) + (offset * this.columnSpacing), this.enemies[i].y, 36);
        } else {
            // In the mirrored sheet, slot k holds original frame (frames - 1 - k), so with 3
            // frames this shows frame 2 - npcHurtFrame.
            g.drawRegion(this.npcHurtImages[spriteIndex], 0, 0, this.npcHurtImages[spriteIndex].getWidth(), this.npcHurtImages[spriteIndex].getHeight(), 2, this.enemies[i].x - ((i5 * this.npcHurtImages[spriteIndex].getWidth()) / i3) + (offset * this.columnSpacing), this.enemies[i].y, 36);
        }
    }

    

    /**
     * Chooses one player pose by flag priority: jump, attack, run, hurt or dash, knocked out, rest
     * or special attack, throw, then idle. The throwing branch also applies frisbee hits to
     * enemies.
     */
    private void drawEffects(Graphics g) {
        try {
            // During a jump, the middle frames are drawn at the obstacle stored in pathBuffer, 10
            // pixels left of its start column and 10 below its top. The take-off frame is drawn at
            // the player's own column.
            if (this.jumping) {
                if (this.facingLeft) {
                    // Facing left, the jump counts down from 3, so frame 3 is the take-off at the
                    // player's column.
                    if (this.jumpFrame == 3) {
                        g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.jumpHeight, this.jumpImage.getWidth() / 4, this.jumpHeight);
                        g.drawRegion(this.jumpImage, 0, 0, this.jumpImage.getWidth(), this.jumpImage.getHeight(), 2, (-this.jumpFrame * this.jumpImage.getWidth() / 4) + (this.column * 5), 28 + (this.playerRow * 5) - this.idleHeight, 20);
                    } else {
                        g.setClip(this.pathBuffer[1] * this.map.tileWidth - 10, 28 + (this.pathBuffer[0] * this.map.tileHeight) - this.map.itemImages[this.pathBuffer[2] - 2].getHeight() + 10, this.jumpImage.getWidth() / 4, this.jumpHeight);
                        g.drawRegion(this.jumpImage, 0, 0, this.jumpImage.getWidth(), this.jumpImage.getHeight(), 2, (-this.jumpFrame * this.jumpImage.getWidth() / 4) + (this.pathBuffer[1] * this.map.tileWidth) - 10, 28 + (this.pathBuffer[0] * this.map.tileHeight) - this.map.itemImages[this.pathBuffer[2] - 2].getHeight() + 10, 0);
                    }
                } else if (this.jumpFrame == 0) {
                    g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.jumpHeight, this.jumpImage.getWidth() / 4, this.jumpHeight);
                    g.drawImage(this.jumpImage, (-this.jumpFrame * this.jumpImage.getWidth() / 4) + (this.column * 5), 28 + (this.playerRow * 5) - this.idleHeight, 20);
                } else {
                    g.setClip(this.pathBuffer[1] * this.map.tileWidth - 10, 28 + (this.playerRow * this.map.tileHeight) - this.map.itemImages[this.pathBuffer[2] - 2].getHeight() + 10, this.jumpImage.getWidth() / 4, this.jumpHeight);
                    g.drawImage(this.jumpImage, (-this.jumpFrame * this.jumpImage.getWidth() / 4) + (this.pathBuffer[1] * this.map.tileWidth) - 10, 28 + (this.pathBuffer[0] * this.map.tileHeight) - this.map.itemImages[this.pathBuffer[2] - 2].getHeight() + 10, 0);
                }
            } else if (this.attacking) {
                int i = 0;
                int i2 = 0;
                if (this.facingLeft) {
                    // Facing left, the attack sheet is drawn mirrored and 15 pixels left of the
                    // player.
                    g.setClip((this.column * 5) - 10 - 5, 28 + (this.playerRow * 5) - this.attackHeight, this.attackImage.getWidth() / 6, this.attackHeight);
                    // Worked values: animCue 0..3 uses mirrored slots 0..3, 4 uses slot 5, 5
                    // uses slot 4, 6 uses slot 5.
                    byte frame = this.animCue > 3 ? (byte) (5 - (this.animCue % 2)) : this.animCue;
                    g.drawRegion(this.attackImage, 0, 0, this.attackImage.getWidth(), this.attackImage.getHeight(), 2, (-frame * this.attackImage.getWidth() / 6) + (this.column * 5) - 10 - 5, 28 + (this.playerRow * 5), 36);
                } else {
                    g.setClip((this.column * 5) + 5, 28 + (this.playerRow * 5) - this.attackHeight, this.attackImage.getWidth() / 6, this.attackHeight);
                    // Worked values: animCue 0..4 gives 0,1,0,1,0; 5 gives 2; 6 gives 3.
                    int i3 = this.animCue < 5 ? this.animCue % 2 : this.animCue - 3;
                    g.drawImage(this.attackImage, (-(byte) i3 * this.attackImage.getWidth() / 6) + (this.column * 5) + 5, 28 + (this.playerRow * 5), 36);
                }
            } else if (this.directionHeld) {
                // Running uses the six-frame sheet with runFrame, mirrored when facing left.
                g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.runHeight, this.runImage.getWidth() / 6, this.runHeight);
                if (this.facingLeft) {
                    g.drawRegion(this.runImage, 0, 0, this.runImage.getWidth(), this.runImage.getHeight(), 2, (-this.runFrame * this.runImage.getWidth() / 6) + (this.column * 5), 28 + (this.playerRow * 5), 36);
                } else {
                    g.drawImage(this.runImage, (-this.runFrame * this.runImage.getWidth() / 6) + (this.column * 5), 28 + (this.playerRow * 5), 36);
                }
            } else if (this.hurt || this.dashing) {
                g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.hurtHeight, this.hurtImage.getWidth() / 4, this.hurtHeight);
                // Directions 1 and 3, or dashing while facing right, draw unmirrored. Directions 2
                // and 4, or dashing while facing left, draw mirrored. Any other direction while
                // hurt without dashing draws nothing.
                if (this.action != 1 && this.action != 3 && (this.facingLeft || !this.dashing)) {
                    if (this.action == 2 || this.action == 4 || this.facingLeft && this.dashing) {
                        g.drawRegion(this.hurtImage, 0, 0, this.hurtImage.getWidth(), this.hurtImage.getHeight(), 2, (-this.hurtFrame * this.hurtImage.getWidth() / 4) + (this.column * this.map.tileWidth), 28 + (this.playerRow * this.map.tileHeight), 36);
                    }
                } else {
                    g.drawImage(this.hurtImage, (-this.hurtFrame * this.hurtImage.getWidth() / 4) + (this.column * this.map.tileWidth), 28 + (this.playerRow * this.map.tileHeight), 36);
                }
                g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
            } else if (this.knockedOut) {
                // Knocked out: one still image, so no clip is needed.
                g.drawImage(this.deadImage, this.column * 5, 28 + (this.playerRow * 5), 36);
            } else if (this.resting || this.specialAttack) {
                g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.restHeight, this.restHalfWidth, this.restHeight);
                // The summon image sits right of the player's x when restFlip is set, and left
                // of it otherwise. Anchor 0 places it by its top-left corner.
                if (this.restFlip) {
                    g.drawImage(this.restImage, this.column * 5, 28 + (this.playerRow * 5) - this.restHeight, 0);
                } else {
                    g.drawImage(this.restImage, (this.column * 5) - this.restHalfWidth, 28 + (this.playerRow * 5) - this.restHeight, 0);
                }
                if (this.specialAttack) {
                    for (int i6 = 0; i6 < 3; i6++) {
                        // Three pairs of five-frame kill sprites at staggered spots around the
                        // road band, all on killFrame, followed by one sprite from killImages[1].
                        g.setClip(20 * i6, this.screenHeight - this.effectBaseHeight / 2 - 30 + i6 * 10 - this.killImages[0].getHeight(), this.killImages[0].getWidth() / 5, this.killImages[0].getHeight());
                        g.drawImage(this.killImages[0], 20 * i6 - this.killFrame * this.killImages[0].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2 - 30 + i6 * 10, 36);
                        g.setClip(40 - i6 * 20, this.screenHeight - this.effectBaseHeight / 2 + 10 + i6 * 10 - this.killImages[0].getHeight(), this.killImages[0].getWidth() / 5, this.killImages[0].getHeight());
                        g.drawImage(this.killImages[0], 40 - i6 * 20 - this.killFrame * this.killImages[0].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2 + 10 + i6 * 10, 36);
                    }
                    g.setClip(40 + this.killImages[0].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2 - this.killImages[1].getHeight(), this.killImages[1].getWidth() / 5, this.killImages[1].getHeight());
                    g.drawImage(this.killImages[1], 40 + this.killImages[0].getWidth() / 5 - this.killFrame * this.killImages[1].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2, 36);
                    if (this.sparksOn) {
                        g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                        // With sparks on, bullet images are scattered 10 and 20 pixels around a
                        // point right of the kill sprites.
                        g.drawImage(this.bulletImage, 40 + 2 * this.killImages[0].getWidth() / 5 + 12, this.screenHeight - this.effectBaseHeight / 2 - 39, 0);
                        for (int i6 = 0; i6 < 3; i6++) {
                            for (int i7 = 0; i7 < 2; i7++) {
                                g.drawImage(this.bulletImage, 40 + this.killImages[0].getWidth() / 5 + 12 - i6 * 20, this.screenHeight - this.effectBaseHeight / 2 - 39 + (2 * i7 - 1) * i6 * 10, 0);
                            }
                        }
                    }
                }
                g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
            } else if (this.throwing) {
                // throwTimer values 0, 1 and 20 draw no frisbee; the other values reached by steps
                // of 3 draw it.
                if (this.throwTimer != 0 && this.throwTimer != 1 && this.throwTimer != 20) {
                    // the projectile flies out until tick 10 and comes back afterwards
                    if (this.throwTimer <= 10) {
                        // With steps of 3, the distance is 1, 4 and 7 on the way out (timer 3, 6,
                        // 9) and 7, 4 and 1 on the way back (timer 12, 15, 18).
                        this.frisbeeDistance = (byte) (this.throwTimer - 2);
                    } else {
                        this.frisbeeDistance = (byte) (19 - this.throwTimer);
                    }
                    if (this.facingLeft) {
                        // The frisbee is drawn only while its column is on screen, but the hit
                        // checks below run either way.
                        if (this.column - this.frisbeeDistance >= 0) {
                            g.drawImage(this.frisbeeImage, (this.column - this.frisbeeDistance) * this.map.tileWidth, 28 + (this.playerRow * this.map.tileHeight) - 19, 36);
                        }
                        for (int i5 = 0; i5 < this.waveSizes[this.waveIndex]; i5++) {
                            // An enemy on the same row whose columns cover the frisbee's column
                            // goes to state 4 unless it is already in state 7 or 5. animCue 1 is
                            // odd, so drawUnit shows the hit sheet.
                            if (this.column - this.frisbeeDistance >= this.enemies[i5].x / this.map.tileWidth && this.column - this.frisbeeDistance < this.enemies[i5].x / this.map.tileWidth + this.enemies[i5].width
                                    && this.playerRow * this.map.tileHeight + 28 == this.enemies[i5].y && this.enemies[i5].state != 7 && this.enemies[i5].state != 5) {
                                this.enemies[i5].state = 4;
                                this.animCue = 1;
                            }
                        }
                    } else {
                        // Facing right, the frisbee starts past the player's right edge, at column
                        // + playerWidth.
                        if (this.column + this.frisbeeDistance + this.playerWidth <= 24) {
                            g.drawImage(this.frisbeeImage, (this.column + this.playerWidth + this.frisbeeDistance) * this.map.tileWidth, 28 + (this.playerRow * this.map.tileHeight) - 19, 36);
                        }
                        for (int i5 = 0; i5 < this.waveSizes[this.waveIndex]; i5++) {
                            if (this.column + this.playerWidth + this.frisbeeDistance >= this.enemies[i5].x / this.map.tileWidth && this.column + this.playerWidth + this.frisbeeDistance < this.enemies[i5].x / this.map.tileWidth + this.enemies[i5].width
                                    && this.playerRow * this.map.tileHeight + 28 == this.enemies[i5].y && this.enemies[i5].state != 7 && this.enemies[i5].state != 5) {
                                this.enemies[i5].state = 4;
                                this.animCue = 1;
                            }
                        }
                    }
                }
                g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.throwImage.getHeight(), this.throwImage.getWidth() / 3, this.throwImage.getHeight());
                if (this.facingLeft) {
                    // Facing left, timer 0 or 20 gives slot 2, 1 gives slot 1 and any other value
                    // slot 0, all mirrored. Facing right, 0 or 20 gives 0, 1 gives 1 and others 2.
                    // Both directions thus show original frame 0 at rest and frame 2 mid-throw.
                    int i5 = this.throwTimer != 0 && this.throwTimer != 20 ? this.throwTimer == 1 ? 1 : 0 : 2;
                    g.drawRegion(this.throwImage, 0, 0, this.throwImage.getWidth(), this.throwImage.getHeight(), 2, (-i5 * this.throwImage.getWidth() / 3) + (this.column * this.map.tileWidth), 28 + (this.playerRow * this.map.tileHeight), 36);
                } else {
                    int i5 = this.throwTimer != 0 && this.throwTimer != 20 ? this.throwTimer == 1 ? 1 : 2 : 0;
                    g.drawImage(this.throwImage, (-i5 * this.throwImage.getWidth() / 3) + (this.column * this.map.tileWidth), 28 + (this.playerRow * this.map.tileHeight), 36);
                }
            } else if (!this.hidden) {
                // Idle pose with two frames. While hidden is set during the dying blink, no branch
                // draws, so the player flickers.
                g.setClip(this.column * 5, 28 + (this.playerRow * 5) - this.idleHeight, this.idleImage.getWidth() / 2, this.idleHeight);
                // a pending turn takes effect after 300 ms
                if (!this.facingLeft && this.leftTapCount == 1 || this.facingLeft && this.rightTapCount == 1) {
                    this.lastTimeStamp = System.currentTimeMillis();
                    if (this.lastTimeStamp - this.firstTapTime >= 300L) {
                        this.facingLeft = !this.facingLeft;
                        this.leftTapCount = 0;
                        this.rightTapCount = 0;
                    }
                }
                if (this.facingLeft) {
                    g.drawRegion(this.idleImage, 0, 0, this.idleImage.getWidth(), this.idleImage.getHeight(), 2, (-this.idleFrame * this.idleImage.getWidth() / 2) + (this.column * 5), 28 + (this.playerRow * 5), 36);
                } else {
                    g.drawImage(this.idleImage, (-this.idleFrame * this.idleImage.getWidth() / 2) + (this.column * 5), 28 + (this.playerRow * 5), 36);
                }
            }
            g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
        } catch (Exception e) {
            System.out.println("draw fury err");
        }
    }


    /**
     * Draws the brick wall and the decorations of one house. The street band
     * spans y = 28 to y = 68.
     */
    private void drawHouse(int houseType, int slot,
			   Graphics graphics, int x) {
	// Any exception stops only this house: an index outside layouts, brickLayout or an image
	// array, or a null image. The catch prints the type and returns normally.
	try {
	    // Layout code 0 means no wall. Otherwise brickLayout gives [2] columns by [3] rows of
	    // bricks sized [0] by [1] pixels, drawn from the top of the band.
	    if (resources.layouts[world - 1][level - 1][slot][1] != 0) {
		for (int row = 0; row < brickLayout[slot][3]; row++) {
		    // house type 9 leaves out its top brick row
		    if (houseType != 9 || row != 0) {
			for (int col = 0; col < brickLayout[slot][2]; col++)
			    graphics.drawImage(resources.bricks[Math.abs(resources.layouts[world - 1][level - 1][slot][1]) - 1],
					       x + col * brickLayout[slot][0],
					       28 + row * brickLayout[slot][1],
					       Graphics.LEFT | Graphics.TOP);
		    }
		}
	    }
	    // Decorations by house kind, placed relative to x and the width in layouts column 2. y 68
	    // is the street line that most pieces stand on.
	    switch (houseType) {
	    case 10:
		// Kind 10, clipped to the 40-pixel band: the top image is drawn at every pixel column of
		// the width, three windows run in from each side, and a two-part door in the middle gets
		// animated half-wall pieces and dark wall pieces below them.
		graphics.setClip(0, 28, screenWidth, 40);
		for (int n = 0; n < resources.layouts[world - 1][level - 1][slot][2]; n++)
		    graphics.drawImage(resources.kfcTablet, x + n, 28, 0);
		for (int n = 0; n < 3; n++) {
		    graphics.drawImage(resources.kfcWindows,
				       x + brickLayout[slot][0] / 2
				       + n * (resources.kfcWindows.getWidth() + brickLayout[slot][0] / 4),
				       28 + resources.kfcTablet.getHeight() + 4, 0);
		    graphics.drawImage(resources.kfcWindows,
				       x + resources.layouts[world - 1][level - 1][slot][2]
				       - brickLayout[slot][0] / 2
				       - n * (resources.kfcWindows.getWidth() + brickLayout[slot][0] / 4),
				       28 + resources.kfcTablet.getHeight() + 4,
				       Graphics.RIGHT | Graphics.TOP);
		}
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.kfcDoor[n],
				       x + resources.layouts[world - 1][level - 1][slot][2] / 2
				       + (n - 1) * resources.kfcDoor[0].getWidth(),
				       68, Graphics.LEFT | Graphics.BOTTOM);
		    // The clip is half a red wall wide, and the image is shifted left by redWallFrame half
		    // widths, so only one half shows. A 20 pixel wall gives a 10 pixel window.
		    graphics.setClip(x + resources.layouts[world - 1][level - 1][slot][2] / 2
				     - resources.kfcDoor[0].getWidth()
				     + (n - 1) * resources.kfcRedWall[0].getWidth() / 2
				     + n * 2 * resources.kfcDoor[0].getWidth(),
				     68 - resources.kfcDoor[0].getHeight(),
				     resources.kfcRedWall[0].getWidth() / 2,
				     resources.kfcRedWall[n].getHeight());
		    graphics.drawImage(resources.kfcRedWall[n],
				       x + resources.layouts[world - 1][level - 1][slot][2] / 2
				       - resources.kfcDoor[0].getWidth()
				       + (n - 1 - redWallFrame) * resources.kfcRedWall[0].getWidth() / 2
				       + n * 2 * resources.kfcDoor[0].getWidth(),
				       68 - resources.kfcDoor[0].getHeight(), 0);
		    // Goes back to the band plus the footpath height, so the dark wall pieces can reach
		    // below the street line.
		    graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		    for (int m = 0; m < 4; m++)
			graphics.drawImage(resources.kfcBlackWall,
					   x + resources.layouts[world - 1][level - 1][slot][2] / 2
					   - resources.kfcDoor[0].getWidth()
					   + (n - 1) * resources.kfcRedWall[0].getWidth() / 2
					   + n * 2 * resources.kfcDoor[0].getWidth(),
					   68 - resources.kfcDoor[0].getHeight()
					   + resources.kfcRedWall[0].getHeight()
					   + m * resources.kfcBlackWall.getHeight(), 0);
		}
		break;
	    // Kind 9 had its top brick row skipped above. Here it draws a row one brick down, shifted
	    // half a brick and one brick wider, plus three windows counted in from the right.
	    case 9:
		for (int n = 0; n < brickLayout[slot][2] + 1; n++)
		    graphics.drawImage(resources.bricks[Math.abs(resources.layouts[world - 1][level - 1][slot][1]) - 1],
				       x + n * brickLayout[slot][0] - brickLayout[slot][0] / 2,
				       28 + brickLayout[slot][1], 0);
		for (int n = 0; n < 3; n++)
		    graphics.drawImage(resources.brownWindows,
				       x + resources.layouts[world - 1][level - 1][slot][2]
				       - (n + 1) * brickLayout[slot][0] - brickLayout[slot][0] / 2
				       - n * resources.brownWindows.getWidth(),
				       28 + 4 * brickLayout[slot][1],
				       Graphics.RIGHT | Graphics.TOP);
		break;
	    // Kinds 30 and 31 fill the bottom three brick rows with one colour; 30 adds a rail and 31
	    // two stoves.
	    case 30:
		graphics.setColor(3951179);
		graphics.fillRect(x, 68 - 3 * brickLayout[slot][1],
				  resources.layouts[world - 1][level - 1][slot][2],
				  3 * brickLayout[slot][1]);
		graphics.drawImage(resources.safetyRail,
				   x + resources.layouts[world - 1][level - 1][slot][2] - brickLayout[slot][0],
				   68 - brickLayout[slot][1],
				   Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    case 31:
		graphics.setColor(3951179);
		graphics.fillRect(x, 68 - 3 * brickLayout[slot][1],
				  resources.layouts[world - 1][level - 1][slot][2],
				  3 * brickLayout[slot][1]);
		for (int n = 0; n < 2; n++)
		    graphics.drawImage(resources.stove,
				       x + 2 * brickLayout[slot][0]
				       + n * (resources.stove.getWidth() + brickLayout[slot][0]),
				       68, Graphics.LEFT | Graphics.BOTTOM);
		break;
	    // Kind 23: two rows of three windows from the left and one at the right, a lower piece at
	    // the left and a door.
	    case 23:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 3; col++)
			graphics.drawImage(resources.blackWindows411,
					   x + brickLayout[slot][0]
					   + col * (resources.blackWindows411.getWidth() + brickLayout[slot][0]),
					   28 + row * (resources.blackWindows411.getHeight() + brickLayout[slot][1]),
					   0);
		    graphics.drawImage(resources.blackWindows411,
				       x + resources.layouts[world - 1][level - 1][slot][2] - brickLayout[slot][0],
				       28 + row * (resources.blackWindows411.getHeight() + brickLayout[slot][1]),
				       Graphics.RIGHT | Graphics.TOP);
		}
		graphics.drawImage(resources.down411, x, 68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.door411,
				   x + resources.layouts[world - 1][level - 1][slot][2] - 3 * brickLayout[slot][0],
				   68, Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    // Kind 8: only a door at the left of the house.
	    case 8:
		graphics.drawImage(resources.brownDoor, x, 68, Graphics.LEFT
				   | Graphics.BOTTOM);
		break;
	    // Kind 7: a half-brick-shifted brick row two rows down, a door with its header, and a 2 by
	    // 2 window grid at the right.
	    case 7:
		for (int n = 0; n < brickLayout[slot][2] + 1; n++)
		    graphics.drawImage(resources.bricks[Math.abs(resources.layouts[world - 1][level - 1][slot][1]) - 1],
				       x + n * brickLayout[slot][0] - brickLayout[slot][0] / 2,
				       28 + 2 * brickLayout[slot][1], 0);
		graphics.drawImage(resources.fColourWindows, x + brickLayout[slot][0],
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.fColourDoorHeader,
				   x + brickLayout[slot][0]
				   - (resources.fColourDoorHeader.getWidth() - resources.fColourWindows.getWidth()) / 2,
				   28 + 2 * brickLayout[slot][1] + brickLayout[slot][1] / 2, 0);
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 2; col++)
			graphics.drawImage(resources.pinkWindows,
					   x + resources.layouts[world - 1][level - 1][slot][2]
					   - (col + 1) * brickLayout[slot][0]
					   - col * resources.pinkWindows.getWidth(),
					   68 - 2 * (row + 1) * brickLayout[slot][1]
					   - brickLayout[slot][1] / 2
					   - row * resources.pinkWindows.getHeight(),
					   Graphics.RIGHT | Graphics.BOTTOM);
		}
		break;
	    // Kind 6: the wall image and the animated cat from drawHud.
	    case 6:
		graphics.drawImage(resources.greenWall, x, 68, Graphics.LEFT
				   | Graphics.BOTTOM);
		drawHud(graphics, x);
		break;
	    // Kind 5: a 2 by 2 window grid starting two bricks in from the left.
	    case 5:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 2; col++)
			graphics.drawImage(resources.redWindows,
					   x + (col + 2) * brickLayout[slot][0]
					   + col * resources.redWindows.getWidth(),
					   68 - 2 * (row + 1) * brickLayout[slot][1]
					   - row * resources.redWindows.getHeight(),
					   Graphics.LEFT | Graphics.BOTTOM);
		}
		break;
	    // Kind 4: a band filled with colour 0 and two stacked images centred on the house.
	    case 4:
		graphics.setColor(0);
		graphics.fillRect(x, 28, resources.layouts[world - 1][level - 1][slot][2], 40);
		graphics.drawImage(resources.atm[1],
				   x + (resources.layouts[world - 1][level - 1][slot][2]
					- resources.atm[1].getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.atm[0],
				   x + (resources.layouts[world - 1][level - 1][slot][2]
					- resources.atm[0].getWidth()) / 2,
				   68 - resources.atm[1].getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
		// The clip is half the logo wide and centred, and bankLogoFrame shifts the logo left by
		// bankLogoFrame half widths. With house width 60 and a 40 pixel logo, the window is x + 20
		// to x + 40. The logo starts at x + 20 for bankLogoFrame 0 or at x for bankLogoFrame 1.
		graphics.setClip(x + (resources.layouts[world - 1][level - 1][slot][2]
				      - resources.bankLogo.getWidth() / 2) / 2,
				 28, resources.bankLogo.getWidth() / 2, 22);
		graphics.drawImage(resources.bankLogo,
				   x + (resources.layouts[world - 1][level - 1][slot][2]
					- (1 + 2 * bankLogoFrame) * resources.bankLogo.getWidth() / 2) / 2,
				   39, Graphics.VCENTER | Graphics.LEFT);
		graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		break;
	    case 3:
		graphics.drawImage(resources.hairDoorFrame, x, 68,
				   Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.hairShopDoor,
				   x + (resources.hairDoorFrame.getWidth() - resources.hairShopDoor.getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		// The clip is one third of the facia wide, ends at x, and reaches 3 pixels below the street
		// line. The image's right edge sits at x plus faciaFrame thirds, so faciaFrame 0 shows its
		// right third and 2 its left third.
		graphics.setClip(x - resources.faciaHairShop[0].getWidth() / 3,
				 71 - resources.faciaHairShop[0].getHeight(),
				 resources.faciaHairShop[0].getWidth() / 3,
				 resources.faciaHairShop[0].getHeight());
		graphics.drawImage(resources.faciaHairShop[0],
				   x + faciaFrame * resources.faciaHairShop[0].getWidth() / 3,
				   71, Graphics.RIGHT | Graphics.BOTTOM);
		graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		graphics.setColor(5196955);
		graphics.fillRect(x, 28, resources.hairDoorFrame.getWidth(),
				  40 - resources.hairDoorFrame.getHeight());
		graphics.drawImage(resources.faciaHairShop[1], x + 1,
				   68 - resources.hairDoorFrame.getHeight(),
				   Graphics.LEFT | Graphics.BOTTOM);
		break;
	    // Kind 2: a door centred three brick rows up over a coloured band, with the colour
	    // depending on whether the world is 1, then the cat.
	    case 2:
		graphics.drawImage(resources.blackDoor,
				   x + (resources.layouts[world - 1][level - 1][slot][2]
					- resources.blackDoor.getWidth()) / 2,
				   68 - 3 * brickLayout[slot][1],
				   Graphics.LEFT | Graphics.BOTTOM);
		graphics.setColor(world == 1 ? 1447446 : 5395026);
		graphics.fillRect(x, 68 - 3 * brickLayout[slot][1],
				  resources.layouts[world - 1][level - 1][slot][2],
				  3 * brickLayout[slot][1]);
		drawHud(graphics, x);
		break;
	    case 1:
		// Has its own try, so a failure while drawing the windows stops only the windows of this
		// house.
		try {
		    for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 3; col++)
			    graphics.drawImage(resources.yellowWindows,
					       x + (col + 1) * brickLayout[slot][0]
					       + col * resources.yellowWindows.getWidth(),
					       68 - 3 * (row + 1) * brickLayout[slot][1]
					       - row * resources.yellowWindows.getHeight(),
					       Graphics.LEFT | Graphics.BOTTOM);
		    }
		} catch (Exception exception) {
		    exception.printStackTrace();
		}
		break;
	    // Kinds 17 and 18 differ only in the bottom-left pieces: 18 mirrors them and adds the cat.
	    case 17:
	    case 18:
		graphics.drawImage(resources.basketWindows,
				   x + brickLayout[slot][0], 28, 0);
		graphics.drawImage(resources.basketWindows,
				   x + resources.layouts[world - 1][level - 1][slot][2] - brickLayout[slot][0],
				   28, Graphics.RIGHT | Graphics.TOP);
		graphics.drawImage(resources.bastDoor,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2,
				   28 + 5 * brickLayout[slot][1],
				   Graphics.HCENTER | Graphics.TOP);
		if (houseType == 17) {
		    graphics.drawImage(resources.bastJ, x, 68, Graphics.LEFT
				       | Graphics.BOTTOM);
		    graphics.drawImage(resources.net, x, 68, Graphics.LEFT
				       | Graphics.BOTTOM);
		} else {
		    graphics.drawRegion(resources.bastJ, 0, 0, resources.bastJ.getWidth(), resources.bastJ.getHeight(), Sprite.TRANS_MIRROR, x, 68, Graphics.BOTTOM | Graphics.LEFT);
		    graphics.drawRegion(resources.net, 0, 0, resources.net.getWidth(), resources.net.getHeight(), Sprite.TRANS_MIRROR, x, 68, Graphics.BOTTOM | Graphics.LEFT);
		    drawHud(graphics, x);
		}
		break;
	    // Kind 12 fills the area below its brick rows and uses the footpath image, rotated, for
	    // the two side edges, one pixel row at a time, with corner pieces at the bottom.
	    case 12:
		for (int n = 0; n < 2; n++)
		    graphics.drawImage(resources.brownWindows,
				       x + brickLayout[slot][0]
				       + n * (resources.brownWindows.getWidth() + 2 * brickLayout[slot][1]),
				       28 - resources.brownWindows.getHeight() / 2, 0);
		graphics.setColor(5526612);
		graphics.fillRect(x, 28 + brickLayout[slot][3] * brickLayout[slot][1],
				  resources.layouts[world - 1][level - 1][slot][2],
				  40 + resources.footpath.getHeight() - brickLayout[slot][3] * brickLayout[slot][1]);
		for (int n = 0; n < 40 + resources.footpath.getHeight()
			 - brickLayout[slot][3] * brickLayout[slot][1] - 3; n++) {
		    graphics.drawRegion(resources.footpath, 0, 0, resources.footpath.getWidth(), resources.footpath.getHeight(),
					Sprite.TRANS_MIRROR_ROT270, x,
					28 + brickLayout[slot][3] * brickLayout[slot][1] + n, 0);
		    graphics.drawRegion(resources.footpath, 0, 0, resources.footpath.getWidth(), resources.footpath.getHeight(),
					Sprite.TRANS_MIRROR_ROT90,
					x + resources.layouts[world - 1][level - 1][slot][2],
					28 + brickLayout[slot][3] * brickLayout[slot][1] + n,
					Graphics.RIGHT | Graphics.TOP);
		}
		graphics.drawImage(resources.corner,
				   x + resources.layouts[world - 1][level - 1][slot][2] - 1,
				   68 + resources.footpath.getHeight(),
				   Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawRegion(resources.corner, 0, 0, resources.corner.getWidth(), resources.corner.getHeight(),
				    Sprite.TRANS_MIRROR, x + 1, 68 + resources.footpath.getHeight(),
				    Graphics.LEFT | Graphics.BOTTOM);
		break;
	    // Kind 29 draws windows reaching past the house on both sides, a centred door and a pipe.
	    case 29:
		graphics.drawImage(resources.chimneyWindows, x - 3 * brickLayout[slot][0],
				   28 - 2 * brickLayout[slot][1], 0);
		graphics.drawImage(resources.chimneyWindows,
				   x + resources.layouts[world - 1][level - 1][slot][2] - 3 * brickLayout[slot][0],
				   28 - 2 * brickLayout[slot][1],
				   Graphics.RIGHT | Graphics.TOP);
		graphics.drawImage(resources.door411,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawImage(resources.smokePipe, x + brickLayout[slot][0] / 2, 28,
				   Graphics.RIGHT | Graphics.TOP);
		break;
	    // Kind 26: 2 by 2 windows at the right, a six-piece ladder with a rotated piece at its
	    // foot, and a pipe.
	    case 26:
		for (int col = 0; col < 2; col++) {
		    for (int row = 0; row < 2; row++)
			graphics.drawImage(resources.chimneyWindows,
					   x + resources.layouts[world - 1][level - 1][slot][2]
					   - brickLayout[slot][0]
					   - col * (resources.chimneyWindows.getWidth() + 2 * brickLayout[slot][0]),
					   28 + row * (resources.chimneyWindows.getHeight() + 3 * brickLayout[slot][1]),
					   Graphics.RIGHT | Graphics.TOP);
		}
		for (int n = 0; n < 6; n++)
		    graphics.drawImage(resources.ladder, x + brickLayout[slot][0],
				       68 - (n + 1) * resources.ladder.getHeight(),
				       Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawRegion(resources.ladder, 0, 0, resources.ladder.getWidth(), resources.ladder.getHeight(),
				    Sprite.TRANS_ROT180, x + brickLayout[slot][0], 68,
				    Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.smokePipe,
				   x + 3 * brickLayout[slot][0] / 2 + resources.ladder.getWidth(), 28, 0);
		break;
	    // Kinds 27 and 25 start with the sky and a band two bricks high. Kind 27 adds a stove, a
	    // rail and a drum.
	    case 27:
		graphics.drawImage(resources.sky, x, 28, 0);
		graphics.setColor(3820106);
		graphics.fillRect(x, 68 - 2 * brickLayout[slot][0],
				  resources.layouts[world - 1][level - 1][slot][2],
				  2 * brickLayout[slot][0]);
		graphics.drawRegion(resources.stove, 0, 0, resources.stove.getWidth(), resources.stove.getHeight(),
				    Sprite.TRANS_MIRROR,
				    x + resources.layouts[world - 1][level - 1][slot][2] / 2, 68,
				    Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawImage(resources.safetyRail, x, 68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.oilDrum,
				   x + resources.layouts[world - 1][level - 1][slot][2], 68,
				   Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    // Kind 25 adds two columns of two-part pipes and a rotated stove at the right.
	    case 25:
		graphics.drawImage(resources.sky, x, 28, 0);
		graphics.setColor(3820106);
		graphics.fillRect(x, 68 - 2 * brickLayout[slot][0],
				  resources.layouts[world - 1][level - 1][slot][2],
				  2 * brickLayout[slot][0]);
		for (int col = 0; col < 2; col++) {
		    for (int row = 0; row < 2; row++)
			graphics.drawImage(resources.pipes[row],
					   x - brickLayout[slot][0]
					   + col * (resources.pipes[0].getWidth() + brickLayout[slot][0]),
					   28 + row * resources.pipes[0].getHeight(), 0);
		}
		graphics.drawRegion(resources.stove, 0, 0, resources.stove.getWidth(), resources.stove.getHeight(),
				    Sprite.TRANS_ROT90,
				    x + resources.layouts[world - 1][level - 1][slot][2],
				    68 - brickLayout[slot][1],
				    Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    // Kind 21: two window columns on each side of a centred door between two pillars, with a
	    // top piece above.
	    case 21:
		for (int count = 0; count < 2; count++)
		    for (int count2 = 0; count2 < 2; count2++) {
			graphics.drawImage(resources.windows228,
					   x + (count + 1) * (brickLayout[slot][0] + resources.windows228.getWidth()),
					   68 - (count2 + 1) * (2 * brickLayout[slot][1] + resources.windows228.getHeight()),
					   Graphics.RIGHT | Graphics.TOP);
			graphics.drawImage(resources.windows228,
					   x + resources.layouts[world - 1][level - 1][slot][2]
					   - (count + 1) * (brickLayout[slot][0] + resources.windows228.getWidth()),
					   68 - (count2 + 1) * (2 * brickLayout[slot][1] + resources.windows228.getHeight()),
					   Graphics.LEFT | Graphics.TOP);
		    }
		graphics.drawImage(resources.door228,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawImage(resources.pillar228,
				   x + (resources.layouts[world - 1][level - 1][slot][2]
					- resources.door228.getWidth()) / 2,
				   68, Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.pillar228,
				   x + (resources.layouts[world - 1][level - 1][slot][2]
					+ resources.door228.getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.up217,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2,
				   28 + 2 * brickLayout[slot][1], Graphics.HCENTER | Graphics.TOP);
		break;
	    // Kind 20: windows on both sides, two blank panels, a one-pixel colour strip repeated 9
	    // bricks minus 6 wide, the animated coffee sign, title pieces spreading out from the
	    // middle, and windows at the bottom.
	    case 20:
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.widows218[0], x + brickLayout[slot][0] / 2,
				       68 - (n + 1) * (2 * brickLayout[slot][1] + resources.widows218[0].getHeight()),
				       0);
		    graphics.drawImage(resources.widows218[0],
				       x + resources.layouts[world - 1][level - 1][slot][2] - brickLayout[slot][0] / 2,
				       68 - (n + 1) * (2 * brickLayout[slot][1] + resources.widows218[0].getHeight()),
				       Graphics.RIGHT | Graphics.TOP);
		}
		graphics.drawImage(resources.blank218, x + 3 * brickLayout[slot][0],
				   28 + brickLayout[slot][1], 0);
		graphics.drawImage(resources.blank218,
				   x + resources.layouts[world - 1][level - 1][slot][2] - 3 * brickLayout[slot][0],
				   28 + brickLayout[slot][1], Graphics.RIGHT | Graphics.TOP);
		for (int n = 0; n < 9 * brickLayout[slot][0] - 6; n++)
		    graphics.drawImage(resources.color218, x + 3 * brickLayout[slot][0] + 3 + n,
				       28 + brickLayout[slot][1], 0);
		// As with the bank logo, the clip is half the coffee image wide and centred. coffeeFrame 0
		// shows its left half and 1 its right half.
		graphics.setClip(x + (resources.layouts[world - 1][level - 1][slot][2]
				      - resources.coffee.getWidth() / 2) / 2,
				 28 + brickLayout[slot][1]
				 + (resources.color218.getHeight() - resources.coffee.getHeight()) / 2,
				 resources.coffee.getWidth() / 2,
				 resources.coffee.getHeight());
		graphics.drawImage(resources.coffee,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2
				   + (1 - 2 * coffeeFrame) * resources.coffee.getWidth() / 4,
				   28 + brickLayout[slot][1] + resources.color218.getHeight() / 2,
				   Graphics.HCENTER | Graphics.VCENTER);
		graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		graphics.drawImage(resources.title218[0],
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2,
				   28 + brickLayout[slot][1] + resources.color218.getHeight(),
				   Graphics.HCENTER | Graphics.TOP);
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.title218[1],
				       x + (resources.layouts[world - 1][level - 1][slot][2]
					    - resources.title218[0].getWidth()) / 2
				       - n * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + brickLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.RIGHT | Graphics.TOP);
		    graphics.drawImage(resources.title218[1],
				       x + (resources.layouts[world - 1][level - 1][slot][2]
					    + resources.title218[0].getWidth()) / 2
				       + n * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + brickLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.LEFT | Graphics.TOP);
		    graphics.drawImage(resources.title218[0],
				       x + (resources.layouts[world - 1][level - 1][slot][2]
					    - resources.title218[0].getWidth()) / 2
				       - (n + 1) * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + brickLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.LEFT | Graphics.TOP);
		    graphics.drawImage(resources.title218[0],
				       x + (resources.layouts[world - 1][level - 1][slot][2]
					    + resources.title218[0].getWidth()) / 2
				       + (n + 1) * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + brickLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.RIGHT | Graphics.TOP);
		}
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.widows218[1],
				       x + resources.layouts[world - 1][level - 1][slot][2] / 2
				       - n * resources.widows218[1].getWidth(), 68,
				       Graphics.RIGHT | Graphics.BOTTOM);
		    graphics.drawImage(resources.widows218[1],
				       x + resources.layouts[world - 1][level - 1][slot][2] / 2
				       + n * resources.widows218[1].getWidth(), 68,
				       Graphics.LEFT | Graphics.BOTTOM);
		}
		break;
	    // Kind 19: a title, two windows, a top piece, a one-brick band three rows up and a door.
	    case 19:
		graphics.drawImage(resources.title217,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2, 28,
				   Graphics.HCENTER | Graphics.TOP);
		graphics.drawImage(resources.windows217, x + brickLayout[slot][0],
				   28 + resources.title217.getHeight() + 3 * brickLayout[slot][1] / 2, 0);
		graphics.drawImage(resources.windows217,
				   x + resources.layouts[world - 1][level - 1][slot][2] - brickLayout[slot][0],
				   28 + resources.title217.getHeight() + 3 * brickLayout[slot][1] / 2,
				   Graphics.RIGHT | Graphics.TOP);
		graphics.drawImage(resources.up217,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2,
				   28 + resources.title217.getHeight(), Graphics.HCENTER | Graphics.TOP);
		graphics.setColor(12106171);
		graphics.fillRect(x, 68 - 3 * brickLayout[slot][1],
				  resources.layouts[world - 1][level - 1][slot][2],
				  brickLayout[slot][1]);
		graphics.drawImage(resources.door217,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2,
				   68 - brickLayout[slot][1] / 2, Graphics.HCENTER | Graphics.BOTTOM);
		break;
	    // Kind 22 is a single image.
	    case 22:
		graphics.drawImage(resources.image318, x, 28, 0);
		break;
	    // Kind 28: sky, six awnings and twelve iron pieces along the street.
	    case 28:
		graphics.drawImage(resources.sky, x, 28, 0);
		for (int n = 0; n < 6; n++)
		    graphics.drawImage(resources.awning, x + n * resources.awning.getWidth(),
				       68 - resources.iron.getHeight(),
				       Graphics.LEFT | Graphics.BOTTOM);
		for (int n = 0; n < 12; n++)
		    graphics.drawImage(resources.iron, x + n * resources.iron.getWidth(),
				       68, Graphics.LEFT | Graphics.BOTTOM);
		break;
	    // Kind 11: a 2 by 3 window grid whose column step uses the window height, and a door under
	    // its header.
	    case 11:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 3; col++)
			graphics.drawImage(resources.yellowWindows,
					   x + brickLayout[slot][0]
					   + col * (resources.yellowWindows.getHeight()
						    + (brickLayout[slot][0] + brickLayout[slot][0] / 2)),
					   68 - 4 * brickLayout[slot][1]
					   - row * (resources.yellowWindows.getHeight() + 2 * brickLayout[slot][1]),
					   Graphics.LEFT | Graphics.BOTTOM);
		}
		graphics.drawImage(resources.fColourWindows,
				   x + (resources.fColourDoorHeader.getWidth() - resources.fColourWindows.getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.fColourDoorHeader, x,
				   68 - resources.fColourWindows.getHeight(),
				   Graphics.LEFT | Graphics.BOTTOM);
		break;
	    // Kind 13: a 2 by 3 window grid, a door with its header at the right, and the facia image
	    // past the right edge.
	    case 13:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 3; col++)
			graphics.drawImage(resources.brownWindows,
					   x + (col + 1) * brickLayout[slot][0]
					   + col * resources.brownWindows.getWidth(),
					   68 - 2 * brickLayout[slot][1]
					   - row * (2 * brickLayout[slot][1] + resources.brownWindows.getHeight()),
					   Graphics.LEFT | Graphics.BOTTOM);
		}
		graphics.drawImage(resources.hairShopDoor,
				   x + resources.layouts[world - 1][level - 1][slot][2]
				   - (resources.fColourDoorHeader.getWidth() - resources.hairShopDoor.getWidth()) / 2,
				   68, Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.fColourDoorHeader,
				   x + resources.layouts[world - 1][level - 1][slot][2],
				   68 - resources.hairShopDoor.getHeight(),
				   Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.faciaHairShop[0],
				   x + resources.layouts[world - 1][level - 1][slot][2]
				   + brickLayout[slot][0] / 2 - 20,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		break;
	    // Kind 14: two one-pixel strips repeated across the width, a background row under a
	    // centred sign, a double door and two windows on each side.
	    case 14:
		for (int n = 0; n < resources.layouts[world - 1][level - 1][slot][2]; n++) {
		    graphics.drawImage(resources.dingUp211, x + n,
				       28 + resources.ding211.getHeight(),
				       Graphics.LEFT | Graphics.BOTTOM);
		    graphics.drawImage(resources.bg2211, x + n,
				       28 + resources.ding211.getHeight() + 4, 0);
		}
		for (int n = 0; n < resources.ding211.getWidth() / resources.bg211.getWidth(); n++)
		    graphics.drawImage(resources.bg211,
				       x + n * resources.bg211.getWidth()
				       + (resources.layouts[world - 1][level - 1][slot][2]
					  - resources.ding211.getWidth()) / 2,
				       28 + resources.ding211.getHeight(), 0);
		graphics.drawImage(resources.ding211,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2, 28,
				   Graphics.HCENTER | Graphics.TOP);
		graphics.drawImage(resources.door211,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.door211,
				   x + resources.layouts[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.LEFT | Graphics.BOTTOM);
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.windows211,
				       x + brickLayout[slot][0]
				       + n * (brickLayout[slot][0] + resources.windows211.getWidth()),
				       68 - brickLayout[slot][1], Graphics.LEFT | Graphics.BOTTOM);
		    graphics.drawImage(resources.windows211,
				       x + resources.layouts[world - 1][level - 1][slot][2]
				       - brickLayout[slot][0]
				       - n * (brickLayout[slot][0] + resources.windows211.getWidth()),
				       68 - brickLayout[slot][1], Graphics.RIGHT | Graphics.BOTTOM);
		}
		break;
	    // Kind 15 is a single image.
	    case 15:
		graphics.drawImage(resources.drink212, x, 28, 0);
		break;
	    // Kind 24: two pairs of panels across the top and a band two bricks high.
	    case 24:
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.blank41[0],
				       x + n * resources.blank41[0].getWidth(), 28, 0);
		    graphics.drawImage(resources.blank41[1],
				       x + 2 * resources.blank41[0].getWidth()
				       + n * resources.blank41[1].getWidth(), 28, 0);
		}
		graphics.setColor(3820106);
		graphics.fillRect(x, 68 - 2 * brickLayout[slot][0],
				  resources.layouts[world - 1][level - 1][slot][2],
				  2 * brickLayout[slot][0]);
		break;
	    default:
		break;
	    }
	} catch (Exception exception) {
	    // The kind is printed so the failing art can be found; the house is skipped for this
	    // frame.
	    System.out.println("house_type=" + houseType);
	    System.out.println("draw house err");
	}
    }

    // Advances the three counters like digits (0..9, 0..5, 0..9) and stops at the maximum.
    private void advanceTimer() {
        // run() calls this every 20 play frames until timerStopped is set.
        if (this.timerSeconds < 9) {
            this.timerSeconds = (byte) (this.timerSeconds + 1);
            this.timerFrames = 0;
            return;
        }
        this.timerSeconds = 0;
        if (this.timerTens < 5) {
            this.timerTens = (byte) (this.timerTens + 1);
            return;
        }
        this.timerTens = 0;
        if (this.timerMinutes < 9) {
            this.timerMinutes = (byte) (this.timerMinutes + 1);
        } else {
            // At 9, 5, 9 the digits stay there, and timerStopped stops any further calls.
            this.timerStopped = true;
            this.timerSeconds = 9;
            this.timerTens = 5;
            this.timerMinutes = 9;
        }
    }

    /**
     * Loaded at the end of the loading phase so that the sound screen has them; a failure is
     * ignored.
     */
    private void loadMusicImages() {
        try {
            this.musicImage = Image.createImage("/img/music.png");
            this.onOffImage = Image.createImage("/img/ON_OFF.png");
            this.musicPointImage = Image.createImage("/img/music_point.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Called every frame during play. faciaFrame cycles 0 to 2, and bobOffset ping-pongs 0 to 2
     * every 3 ticks. blinkToggle flips every 30 ticks and sideAnimFrame every 20.
     */
    private void animate() {
        // Every other frame: rain, facia, the two-state signs and the item sweep.
        if (this.tick % 2 == 0) {
            if (world == 2) {
                this.rainFrame = (this.rainFrame == 0) ? (byte) 1 : (byte) 0;
            }
            this.faciaFrame = (this.faciaFrame < 2) ? (byte) (this.faciaFrame + 1) : 0;
            // bankLogoFrame, redWallFrame, coffeeFrame and glowState always flip together, keyed
            // on bankLogoFrame.
            if (this.bankLogoFrame == 0) {
                this.redWallFrame = 1;
                this.coffeeFrame = 1;
                this.bankLogoFrame = 1;
                this.glowState = 1;
            } else {
                this.redWallFrame = 0;
                this.coffeeFrame = 0;
                this.bankLogoFrame = 0;
                this.glowState = 0;
            }
            // itemSweepBack acts as the direction flag for itemSweep, which sweeps 0 to 8 and back.
            // Each turn-around spends one extra step at the end value.
            if (this.itemSweepBack) {
                if (this.itemSweep > 0) {
                    this.itemSweep = (byte) (this.itemSweep - 1);
                } else {
                    this.itemSweepBack = false;
                }
            } else if (this.itemSweep < 8) {
                this.itemSweep = (byte) (this.itemSweep + 1);
            } else {
                this.itemSweepBack = true;
            }
        }
        if (this.tick % 30 == 0) {
            this.blinkToggle = this.blinkToggle == 0 ? (byte) 1 : (byte) 0;
        }
        // Every third frame, overheadFrame cycles 0..3 and bobOffset moves one step.
        if (this.tick % 3 == 0) {
            this.overheadFrame = this.overheadFrame < 3 ? (byte) (this.overheadFrame + 1) : (byte) 0;
            if (this.bobActive) {
                if (this.bobOffset < 2) {
                    this.bobOffset = (byte) (this.bobOffset + 1);
                } else {
                    this.bobActive = false;
                }
            } else if (this.bobOffset > 0) {
                this.bobOffset = (byte) (this.bobOffset - 1);
            } else {
                this.bobActive = true;
            }
        }
        if (this.tick % 20 == 0) {
            this.sideAnimFrame = this.sideAnimFrame == 0 ? (byte) 1 : (byte) 0;
        }
    }

    // Main loop: advances the current phase once per 50 ms frame and repaints.
    public final void run() {
        // Any exception leaves the while loop, so the game stops updating and repainting.
        try {
            while (this.running) {
            if (this.phase == -2) {
                // The logo shows for 40 frames, about 2 seconds at 50 ms each plus work time.
                if (this.tick % 40 == 0) {
                    this.phase = -1;
                    // tick restarts at 0 so that the loading phase counts its 20 frames from zero.
                    this.tick = 0;
                }
            } else if (this.phase == -1) {
                // The save, the title images and the menu music load on the first loading frame,
                // and the pauses inside show the bar filling.
                if (this.firstRun) {
                    loadProgress();
                    loadTitleImages();
                    this.loadingFrame = 1;
                    this.firstRun = false;
                }
                // Phase -1 lasts until tick reaches 20, about 1 s. The music images are loaded
                // before the canvas leaves it, so phase 0 is never painted without them.
                if (this.tick % 20 == 0) {
                    loadMusicImages();
                    this.phase = 0;
                }
            } else if (this.phase == 0) {
                // Sound screen: moves the music picture between y 23 and 28 every other frame.
                if (this.tick % 2 == 0) {
                    if (this.bobDown) {
                        if (this.bobY > 23) {
                            this.bobY--;
                        } else {
                            this.bobDown = false;
                        }
                    } else if (this.bobY < 28) {
                        this.bobY++;
                    } else {
                        this.bobDown = true;
                    }
                }
            } else if (this.phase == 1) {
                // Title screen: the pointers twitch every other frame.
                if (this.tick % 2 == 0) {
                    if (this.pointerShift == 0) {
                        this.pointerShift = 1;
                    } else {
                        this.pointerShift = 0;
                    }
                }
            } else if (this.phase == 9) {
                // Phase 9 entered from pause, game over or all clear frees the stage art, reloads
                // the title screen and starts the menu track.
                if (this.returnToMenu) {
                    unloadHouses();
                    unloadDragonImages();
                    unloadBossImages();
                    loadTitleImages();
                    this.phase = 1;
                    if (this.soundOn) {
                        this.sound.play(1);
                    }
                } else {
                    // Phase 9 entered from the menu loads the play track and the current stage's
                    // art in the order the drawing code needs.
                    this.sound.load("/sound/play.mid");
                    // Level 3 gets the boss art and the boss intro text for round 0. Level 1 frees
                    // that art and gets the opening text.
                    if (this.level == 3) {
                        if (world == 2) {
                            loadDragonImages();
                        } else {
                            loadBossImages();
                        }
                        this.dialogBuffer = null;
                        this.dialogBuffer = new StringBuffer(this.menuScreen.getText("fight." + world + ".0"));
                    } else if (this.level == 1) {
                        unloadDragonImages();
                        unloadBossImages();
                        this.dialogBuffer = null;
                        this.dialogBuffer = new StringBuffer(this.menuScreen.getText("begin." + world + ".0"));
                    }
                    // Also sets health back to barUnits.
                    loadStatusImages();
                    // The map is reset and the ground loaded before setupHouses, which reads the
                    // house layouts.
                    this.map.reset();
                    this.resources.loadGround();
                    // In world 4, footpathHeight keeps whatever value it already had.
                    if (world != 4) {
                        this.footpathHeight = this.resources.footpath.getHeight();
                    }
                    this.resources.loadBricks();
                    setupHouses();
                    // loadNpcImages also spawns wave 0, so it runs after the map and the houses
                    // are ready.
                    loadFuryImages();
                    loadNpcImages();
                    loadSpeakImages();
                    this.houseX[0] = 0;
                    if (this.soundOn) {
                        this.sound.play(-1);
                    }
                    // musicLoops is -1 during play and 1 after game over.
                    this.musicLoops = -1;
                    // Play begins on the next frame.
                    this.phase = 2;
                }
            } else if (this.phase == 2) {
                // While bossActive is set, the whole phase-2 update is skipped, timerFrames
                // included, so the counters in advanceTimer also stop.
                if (!this.bossActive) {
                    animate();
                    this.timerFrames++;
                    // Once advanceTimer sets timerStopped at its cap, it is no longer called. One
                    // step happens per 20 frames.
                    if (this.timerFrames % 20 == 0 && !this.timerStopped) {
                        advanceTimer();
                    }
                    // The dying blink lasts until tick passes 20, about 20 frames. hidden toggles
                    // and health drops by 1 every 4 ticks. If health goes below 0, it is
                    // clamped to 0 and the knockedOut countdown starts instead.
                    if (this.dying) {
                        if (this.tick > 20) {
                            this.dying = false;
                            this.hidden = false;
                            this.tick = 1;
                        } else if (this.tick % 4 == 0) {
                            this.hidden = !this.hidden;
                            this.health--;
                            if (this.health < 0) {
                                this.health = 0;
                                this.deathTimer = 0;
                                this.knockedOut = true;
                                this.hurt = false;
                                this.dying = false;
                                this.hidden = false;
                                this.action = 0;
                            }
                        }
                    }
                    // GO flashes for 9 steps, one step every 4 frames.
                    if (this.goBlinking && this.tick % 4 == 0) {
                        if (this.goBlinkStep < 8) {
                            this.goBlinkStep = (byte) (this.goBlinkStep + 1);
                        } else {
                            this.goBlinking = false;
                        }
                    }
                    // Player, scene and action updates run on every other frame, roughly every 100
                    // ms. updateNpcs below still runs every frame.
                    if (this.tick % 2 == 0) {
                        // After respawning is set, respawnTimer counts to 11 over 11 updates, about
                        // 22 frames, and the player is not updated during that time.
                        if (!this.respawning) {
                            movePlayer();
                        } else {
                            this.respawnTimer++;
                            if (this.respawnTimer > 10) {
                                this.respawning = false;
                                this.respawnTimer = 0;
                            }
                        }
                        // Enemy hits are checked every other frame, including while the player is
                        // respawning.
                        checkHits();
                        // Priority order: a hurt or dash animation first, then the jump, then the
                        // attack, then throwing, the knock-out, standing, and rest or special
                        // attack.
                        if (!this.hurt && !this.dashing) {
                            if (!this.jumping) {
                                if (!this.attacking) {
                                    if (this.throwing) {
                                        // throwTimer goes 0, 3, 6, …, 21 in 7 updates, then is
                                        // reset to 0 on the next one. animCue flips on each step.
                                        if (this.throwTimer < 20) {
                                            this.throwTimer = (byte) (this.throwTimer + 3);
                                            if (this.animCue == 1) {
                                                this.animCue = 0;
                                            } else {
                                                this.animCue = 1;
                                            }
                                        } else {
                                            this.animCue = 0;
                                            this.throwTimer = 0;
                                            this.throwing = false;
                                        }
                                    } else if (this.knockedOut) {
                                        // A knock-out lasts 16 updates before rest starts and a
                                        // life is used. Example: with 5 lives, the sixth knock-out
                                        // ends the game.
                                        this.deathTimer++;
                                        if (this.deathTimer > 15) {
                                            this.knockedOut = false;
                                            this.resting = true;
                                            if (this.lives > 0) {
                                                this.lives = (byte) (this.lives - 1);
                                            } else {
                                                resetCurtain();
                                                // Game over: the curtain closes from the open state
                                                // and the over track plays once.
                                                this.phase = 5;
                                                this.sound.stop();
                                                this.sound.load("/sound/over.mid");
                                                this.musicLoops = 1;
                                                if (this.soundOn) {
                                                    this.sound.play(1);
                                                }
                                            }
                                        }
                                    } else if (!this.resting && !this.specialAttack) {
                                        if (!this.directionHeld) {
                                            // Standing still toggles the idle frame. Standing on
                                            // tile 7 starts dying, checked every 4 frames.
                                            this.idleFrame = this.idleFrame == 0 ? (byte) 1 : (byte) 0;
                                            if (this.tick % 4 == 0 && this.map.tiles[this.world - 1][this.level - 1][this.playerRow][this.column] == 7 && !this.dying) {
                                                this.dying = true;
                                                this.tick = 1;
                                            }
                                        }
                                    } else {
                                        // health refills by 3 per update and can overshoot
                                        // barUnits by up to 2. Once it is full, the respawning
                                        // camera sequence runs.
                                        this.restFlip = !this.restFlip;
                                        if (this.resting) {
                                            if (this.health < this.barUnits) {
                                                this.health += 3;
                                            } else {
                                                this.resting = false;
                                                this.respawning = true;
                                                this.respawnTimer = 0;
                                            }
                                        } else if (!this.killShown) {
                                            // Special attack: killFrame climbs to 4, then the
                                            // sparks toggle sparkCount times and scare enemies
                                            // each time they turn on, then killFrame falls back to
                                            // 0 and the flags reset. Example: sparkCount 10 gives
                                            // five scares.
                                            if (this.killFrame < 4) {
                                                this.killFrame = (byte) (this.killFrame + 1);
                                            } else {
                                                this.killShown = true;
                                            }
                                        } else if (this.sparkCount > 0) {
                                            this.sparksOn = !this.sparksOn;
                                            if (this.sparksOn) {
                                                scareNpcs();
                                            }
                                            this.sparkCount--;
                                        } else {
                                            this.sparksOn = false;
                                            if (this.killFrame > 0) {
                                                this.killFrame--;
                                            } else {
                                                this.specialAttack = false;
                                                this.killShown = false;
                                                this.killFrame = 0;
                                                this.sparkCount = 15;
                                            }
                                        }
                                    }
                                } else {
                                    // isBlocked is re-evaluated on every update. On a hit,
                                    // animCue sweeps the full 0..8 range. Otherwise it sweeps 0..4
                                    // facing right or 8..4 facing left. attacking clears when the
                                    // sweep ends.
                                    this.attackHit = isBlocked();
                                    if (this.attackHit) {
                                        if (!this.facingLeft) {
                                            if (this.animCue < 8) {
                                                this.animCue = (byte) (this.animCue + 1);
                                            } else {
                                                this.animCue = 0;
                                                this.attacking = false;
                                            }
                                        } else if (this.animCue > 0) {
                                            this.animCue = (byte) (this.animCue - 1);
                                        } else {
                                            this.animCue = 8;
                                            this.attacking = false;
                                        }
                                    } else if (!this.facingLeft) {
                                        if (this.animCue < 4) {
                                            this.animCue = (byte) (this.animCue + 1);
                                        } else {
                                            this.animCue = 0;
                                            this.attacking = false;
                                        }
                                    } else if (this.animCue > 4) {
                                        this.animCue = (byte) (this.animCue - 1);
                                    } else {
                                        this.animCue = 8;
                                        this.attacking = false;
                                    }
                                }
                            } else if (this.facingLeft) {
                                // Facing left, the jump frame counts down from 3 and stepBack
                                // lands the player. Facing right, it counts up to 4 and
                                // stepForward lands. Both move by the obstacle width in
                                // pathBuffer, because jumping is still true when they run.
                                if (this.jumpFrame > -1) {
                                    this.jumpFrame = (byte) (this.jumpFrame - 1);
                                    if (this.jumpFrame == -1) {
                                        stepBack();
                                        this.jumping = false;
                                        this.jumpFrame = 3;
                                    }
                                }
                            } else if (this.jumpFrame < 4) {
                                this.jumpFrame = (byte) (this.jumpFrame + 1);
                                if (this.jumpFrame == 4) {
                                    stepForward(this.waveActive);
                                    this.jumping = false;
                                    this.jumpFrame = 0;
                                }
                            }
                        } else if (this.action != 1 && (this.facingLeft || !this.dashing)) {
                            // The else branch runs for action 2, or while dashing and facing left.
                            // hurtFrame then falls to 0, after which either dashing clears or
                            // facingLeft becomes true.
                            if (this.action != 2 && (!this.facingLeft || !this.dashing)) {
                                if (this.action == 3 || this.action == 4) {
                                    // Action 3 ends on its first update whenever hurtFrame
                                    // starts at 0 or above, leaving it at 0. Action 4 ends once
                                    // hurtFrame is 2 or below, leaving it at 3.
                                    if (this.action == 3) {
                                        this.hurtFrame = (byte) (this.hurtFrame + 1);
                                        if (this.hurtFrame >= 1) {
                                            this.hurtFrame = 0;
                                            this.action = 0;
                                            this.hurt = false;
                                        }
                                    } else {
                                        this.hurtFrame = (byte) (this.hurtFrame - 1);
                                        if (this.hurtFrame <= 2) {
                                            this.hurtFrame = 3;
                                            this.action = 0;
                                            this.hurt = false;
                                        }
                                    }
                                }
                            } else if (this.hurtFrame > 0) {
                                this.hurtFrame = (byte) (this.hurtFrame - 1);
                            } else {
                                if (this.dashing) {
                                    this.dashing = false;
                                } else {
                                    this.facingLeft = true;
                                    this.action = 0;
                                    this.hurt = false;
                                }
                                this.hurtFrame = 3;
                            }
                        } else if (this.hurtFrame < 3) {
                            // Action 1, or a dash while facing right: hurtFrame climbs to 3, then
                            // the dash ends or the hurt ends facing right.
                            this.hurtFrame = (byte) (this.hurtFrame + 1);
                        } else {
                            if (this.dashing) {
                                this.dashing = false;
                            } else {
                                this.action = 0;
                                this.hurt = false;
                                this.facingLeft = false;
                            }
                            this.hurtFrame = 0;
                        }
                    }
                    // Enemies update every frame, but only while a wave still has enemies left.
                    if (this.waveActive && this.enemiesLeft > 0) {
                        updateNpcs();
                    }
                }
            } else if (this.phase == 3 || this.phase == 5) {
                // Phases 3 and 5 close the curtain by 10 pixels every other frame.
                if (this.tick % 2 == 0 && !this.curtainClosed) {
                    if (this.curtainPos < this.screenWidth / 2) {
                        this.curtainPos += 10;
                    } else {
                        this.curtainClosed = true;
                    }
                }
                // Once the curtain is closed, stage clear loads the next level, or the next world,
                // or shows the all-clear screen.
                if (this.curtainClosed && this.phase != 5) {
                    if (this.level < 3) {
                        unloadHouses();
                        // Pickups from the old stage are cleared before the next level loads.
                        resetSlots();
                        this.level = (byte) (this.level + 1);
                        // The third level of each world loads its boss art.
                        if (this.level == 3) {
                            loadSpeakImages();
                            if (world == 2) {
                                loadDragonImages();
                            } else {
                                loadBossImages();
                            }
                        }
                        this.map.reset();
                        this.resources.loadGround();
                        setupHouses();
                        // Wave offset and scroll go back to 0 before spawning, since spawnNpcs
                        // reads both.
                        this.waveOffset = 0;
                        this.mapScrollStart = 0;
                        // Every slot is emptied so that no enemy from the last level stays past
                        // the new wave.
                        for (int i = 0; i < 8; i++) {
                            this.enemies[i] = null;
                        }
                        spawnNpcs(world, this.level, (byte) 0);
                        // resetState runs after spawning and resets the waves and the map window
                        // for the new level.
                        resetState();
                        this.curtainPos = 0;
                        this.phase = 2;
                        this.sound.stop();
                        this.sound.load("/sound/play.mid");
                        this.musicLoops = -1;
                        if (this.soundOn) {
                            this.sound.play(-1);
                        }
                    } else if (world < 4) {
                        unloadHouses();
                        resetSlots();
                        unloadBossImages();
                        unloadDragonImages();
                        // The next world starts from level 1.
                        world = (byte) (world + 1);
                        this.level = 1;
                        this.map.reset();
                        this.resources.loadGround();
                        setupHouses();
                        loadNpcImages();
                        loadSpeakImages();
                        for (int i = 0; i < 2; i++) {
                            if (this.rainImages[i] == null) {
                                this.rainImages[i] = Image.createImage("/img/rain" + i + ".png");
                            }
                        }
                        resetState();
                        this.curtainPos = 0;
                        if (world == 2) {
                            this.animLeft = true;
                            this.animToggle = false;
                        } else {
                            this.animLeft = false;
                            this.animToggle = true;
                        }
                        this.phase = 2;
                        this.sound.stop();
                        this.sound.load("/sound/play.mid");
                        this.musicLoops = -1;
                        if (this.soundOn) {
                            this.sound.play(-1);
                        }
                    } else {
                        // After world 4, level 3, the all-clear screen is shown.
                        this.phase = 4;
                    }
                }
            }
            // Wraps tick so the modulo timings keep working.
            if (this.tick > 10000) {
                this.tick = 0;
            } else {
                this.tick++;
            }
            // Sleeps before repainting, so one frame takes 50 ms plus the time spent above.
            Thread.sleep(50);
            repaint();
            }
        } catch (Exception ex) {
            // Reached only after the loop has been left by an exception.
            System.out.println("run err");
            ex.printStackTrace();
        }
    }

    /**
     * Frees the kind 3 art: flash, beam, fight, walk and hit sheets.
     */
    private void unloadDragonImages() {
        for (int i = 0; i < 2; i++) {
            this.lightImages[i] = null;
        }
        this.npcFightImages[3] = null;
        for (int i = 0; i < 3; i++) {
            this.laserImages[i] = null;
        }
        this.npcMoveImages[3] = null;
        this.npcHurtImages[3] = null;
    }

    /**
     * Loads the kind 3 art for level 3 of world 2; the null checks skip images already loaded.
     */
    private void loadDragonImages() {
        try {
            for (int i = 0; i < 2; i++) {
                if (this.lightImages[i] == null) {
                    this.lightImages[i] = Image.createImage("/img/npc/light_" + i + ".png");
                }
            }
            if (this.npcFightImages[3] == null) {
                this.npcFightImages[3] = Image.createImage("/img/npc/npc_3_fight.png");
            }
            for (int i = 0; i < 3; i++) {
                if (this.laserImages[i] == null) {
                    this.laserImages[i] = Image.createImage("/img/npc/laser_" + i + ".png");
                }
            }
            if (this.npcMoveImages[3] == null) {
                this.npcMoveImages[3] = Image.createImage("/img/npc/npc_3_move.png");
            }
            if (this.npcHurtImages[3] == null) {
                this.npcHurtImages[3] = Image.createImage("/img/npc/npc_3_by_attack.png");
            }
        } catch (Exception ex) {
            System.out.println("load big dargon err");
        }
    }

    /**
     * Frees the kind 4 art.
     */
    private void unloadBossImages() {
        for (int i = 0; i < 4; i++) {
            this.bossFireImages[i] = null;
        }
        this.npcMoveImages[4] = null;
        this.npcFightImages[4] = null;
        this.npcStopImages[4] = null;
        this.npcHurtImages[4] = null;
    }

    /**
     * Loads the kind 4 art for level 3 of the worlds other than 2.
     */
    private void loadBossImages() {
        try {
            for (int i = 0; i < 4; i++) {
                if (this.bossFireImages[i] == null) {
                    this.bossFireImages[i] = Image.createImage("/img/npc/boss_fire_" + i + ".png");
                }
            }
            if (this.npcMoveImages[4] == null) {
                this.npcMoveImages[4] = Image.createImage("/img/npc/npc_4_move.png");
            }
            if (this.npcFightImages[4] == null) {
                this.npcFightImages[4] = Image.createImage("/img/npc/npc_4_fight.png");
            }
            if (this.npcHurtImages[4] == null) {
                this.npcHurtImages[4] = Image.createImage("/img/npc/npc_4_by_attack.png");
            }
            if (this.npcStopImages[4] == null) {
                this.npcStopImages[4] = Image.createImage("/img/npc/npc_4_stop.png");
            }
        } catch (Exception ex) {
            System.out.println("load boss err");
        }
    }

    /**
     * Marks all ten pickup rows empty and resets the pickup count.
     */
    private void resetSlots() {
        this.pickupCount = 0;
        for (int i = 0; i < 10; i++) {
            this.pickups[i][2] = 0;
        }
    }

	/**
	 * Applies enemy attacks to the player. An enemy in state 3 hits once its frame reaches
	 * enemyStats[kind][7] - 2, if it is on the player's row and the player is within its range.
	 * Health drops, and action selects the knock-back or flinch that run() then plays.
	 */
	private void checkHits() {
		if (hurt || knockedOut || resting || specialAttack || dashing) //判断主角是否处于动画状态
			return;
		// Scans all eight slots rather than only the current wave; empty slots are skipped.
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null) {
				int ex = enemies[i].x;
				int ey = enemies[i].y;
				byte kind = enemies[i].kind;
				// facingRight holds the enemy's movingLeft flag.
				boolean facingRight = enemies[i].movingLeft;
				boolean isDead = enemies[i].dead;
				byte state = enemies[i].state;
				byte damage = enemies[i].damage;
				byte frame = enemies[i].frame;
				if (isDead)
					continue;
				// Example: kind 0, whose column 7 is 4, hits on frames 2 and 3; kind 1, whose
				// column 7 is 7, hits on frames 5 and 6.
				if (state == 3 && frame >= enemyStats[kind][7] - 2)
					if ((ey - 28) / 5 == playerRow)
						if (facingRight) {
							// The player's right edge must lie between ex - enemyStats[kind][2] *
							// 5 and ex + enemyStats[kind][4] * 5. Example: kind 0 at x 100 covers
							// 90..120.
							if ((column + playerWidth) * 5 >= ex
									- enemyStats[kind][2] * 5
									&& (column + playerWidth) * 5 <= ex
											+ enemyStats[kind][4] * 5) {
								// hurt is set but the loop keeps going, so several enemies
								// can hit in the same pass.
								hurt = true;
								animCue = (byte) (facingLeft ? 8 : 0);
								throwing = false;
								health -= damage;
								// Kind 1 counts combo hits. Facing right, the third hit sets
								// action 1, the knock-back, and earlier hits a short flinch.
								if (kind == 1) {
									combo++;
									if (!facingLeft) {
										if (combo >= 3) {
											action = 1;
											combo = 0;
										} else {
											hurtFrame = -1;
											action = 3;
										}
									} else {
										action = 4;
										hurtFrame = 4;
									}
								} else {
									combo = 0;
									if (!facingLeft) {
										action = 1;
									} else {
										action = 4;
										hurtFrame = 4;
									}
								}
							}
						} else if (column * 5 <= ex
								+ enemyStats[kind][4] * 5
								+ enemyStats[kind][2] * 5
								&& column * 5 >= ex) {
							// From the other side, the player's left edge must lie between ex and
							// ex + (enemyStats[kind][4] + enemyStats[kind][2]) * 5.
							hurt = true;
							animCue = (byte) (facingLeft ? 8 : 0);
							throwing = false;
							// hits from behind deal double damage
							health -= 2 * damage;
							if (kind == 1) {
								if (facingLeft) {
									combo++;
									if (combo >= 3) {
										action = 2;
										combo = 0;
									} else {
										action = 4;
										hurtFrame = 4;
									}
								} else {
									action = 3;
									hurtFrame = -1;
								}
							} else {
								combo = 0;
								if (facingLeft) {
									action = 2;
								} else {
									action = 3;
									hurtFrame = -1;
								}
							}
						}
				// Going below zero clamps to 0 and starts the death sequence. knockedOut then makes
				// every later call return at once.
				if (health < 0) {
					health = 0;
					deathTimer = 0;
					knockedOut = true;
					hurt = false;
					action = 0;
				}
			}
		}
	}


	/**
	 * Draws the two-frame cat at the lower left of a house, with blinkToggle picking the half,
	 * then restores the band clip.
	 */
	private void drawHud(Graphics graphics, int xPos) {
		graphics.setClip(xPos + 5,
				68 - resources.cat.getHeight() + 5,
				resources.cat.getWidth() / 2,
				resources.cat.getHeight());
		graphics.drawImage(resources.cat, xPos
				+ 5 - blinkToggle * resources.cat.getWidth() / 2, 
				68 - resources.cat.getHeight() + 5, 0);
		graphics.setClip(0, 28, screenWidth, 40
				+ resources.footpath.getHeight());
	}

	
	/**
	 * Puts every enemy of the wave that can still be hit into state 4, where drawUnit drains its
	 * hp. Called each time the special attack's sparks turn on.
	 */
	private void scareNpcs() {
		// Only the first waveSizes[waveIndex] slots are visited, and those must be non-null.
		for (int i = 0; i < waveSizes[waveIndex]; i++)
			if (enemies[i].state != 7
					&& enemies[i].state != 5
					&& !enemies[i].blinking
					&& !enemies[i].removed)
				enemies[i].state = 4;
	}


	/**
	 * Decides whether the current swing connects, and starts its effect. A switch tile next to the
	 * player goes from state 0 to 1, and enemies in reach go to state 4. A hurt player never
	 * connects.
	 */
	private boolean isBlocked() {
		if (hurt)
			return false;
		if (facingLeft) {
			// Facing left, the cell left of the player is checked for tiles 11..14.
			if (column - 1 >= 0)
				// tiles 11..14 are map objects
				if (map.tiles[world - 1][level - 1][playerRow][column - 1] <= 14
						&& map.tiles[world - 1][level - 1][playerRow][column - 1] >= 11) {
					// A switch on the left matches when its column + 3 minus the scroll equals
					// that cell. World 1 has no switch table, so the swing misses there.
					if (world > 1)
						for (int i = 0; i < switchSlots; i++)
							if (map.switches[world - 2][level - 1][i][0] != 0
									&& map.switches[world - 2][level - 1][i][0] == playerRow
									&& map.switches[world - 2][level - 1][i][1] + 3
											- mapScrollStart == column - 1) {
								if (map.switches[world - 2][level - 1][i][3] == 0)
									map.switches[world - 2][level - 1][i][3] = 1;
								return true;
							}
				} else {
					// Facing left, every enemy on the row whose span reaches the player's column
					// and starts at or left of it is hit.
					byte hits = 0;
					for (int i = 0; i < waveSizes[waveIndex]; i++) {
						if (enemies[i].y == 28 + playerRow * map.tileHeight
								&& enemies[i].x + enemies[i].width * map.tileWidth >= column
										* map.tileWidth
								&& column >= enemies[i].x / map.tileWidth
								&& enemies[i].state != 7
								&& enemies[i].state != 5
								&& !enemies[i].blinking
								&& !enemies[i].removed) {
							enemies[i].state = 4;
							hits++;
						}
					}
					if (hits > 0)
						return true;
				}
		} else if (map.tiles[world - 1][level - 1][playerRow][column + playerWidth] <= 14
				&& map.tiles[world - 1][level - 1][playerRow][column + playerWidth] >= 11) {
			// Facing right, a switch matches when its column minus the scroll is the cell just
			// past the player.
			if (world > 1) {
				for (int i = 0; i < switchSlots; i++)
					if (map.switches[world - 2][level - 1][i][0] == playerRow
							&& map.switches[world - 2][level - 1][i][1] - mapScrollStart == column
									+ playerWidth) {
						if (map.switches[world - 2][level - 1][i][3] == 0)
							map.switches[world - 2][level - 1][i][3] = 1;
						return true;
					}

			}
		} else {
			// Facing right, an enemy is hit if its x is within the player's right edge and its
			// column is at or right of the player's column.
			byte hits = 0;
			for (int i = 0; i < waveSizes[waveIndex]; i++) {
				if (enemies[i].y == 28 + playerRow * map.tileHeight
						&& enemies[i].x <= (column + playerWidth) * map.tileWidth
						&& column <= enemies[i].x / map.tileWidth
						&& enemies[i].state != 7
						&& enemies[i].state != 5
						&& !enemies[i].blinking
						&& !enemies[i].removed) {
					enemies[i].state = 4;
					hits++;
				}
			}
			if (hits > 0)
				return true;
		}
		return false;
	}


	/**
	 * Updates each enemy of the current wave once per frame while no dialogue is open: flashing
	 * first, then turning toward the player, then its state's timer. States go 1 to 2 to 6 to 3
	 * and back to 2, with 4, 7 and 5 for hits and removal.
	 */
	private void updateNpcs() {
		for (byte i = 0; i < waveSizes[waveIndex]; i++) {
			if (enemies[i].dead || enemies[i].removed || bossActive)
				continue;
			if (enemies[i].blinking) {
				// blinkCounter serves as the flash counter. blink toggles every second tick and
				// flashing ends on the 30th.
				blinkCounter++;
				if (blinkCounter % 30 == 0) {
					enemies[i].blinking = false;
					blink = false;
					blinkCounter = 0;
				} else if (blinkCounter % 2 == 0)
					blink = !blink;
			}
			// Turns the enemy toward the player before its state acts.
			flipDirection(i);
			if (enemies[i].state == 1 || enemies[i].state == 6) {
				// State 1 waits for a tick that is a multiple of 10, then starts walking.
				if (enemies[i].state == 1) {
					// tick is the tick count, and state 1 turns into 2 on every tenth tick.
					if (tick % 10 == 0)
						enemies[i].state = 2;
				} else if (tick % 3 == 0) {
					// State 6 counts its timer on every third frame up to enemyStats[kind][6],
					// then attacks. Example: kind 0, with 2, counts 0, 1, 2 and attacks on the
					// third check, within 9 frames.
					if (enemies[i].timer < enemyStats[enemies[i].kind][6])
						enemies[i].timer++;
					else {
						enemies[i].state = 3;
						enemies[i].timer = 0;
					}
				}
			} else if (enemies[i].state == 2) {
				// Walking: the sheet steps every 4 - fireRate frames and the enemy moves every 5 -
				// fireRate frames. Example: fireRate 1 animates every 3 frames and moves every 4.
				if (tick % (4 - enemies[i].fireRate) == 0)
					updateCounter(i);
				if (tick % (5 - enemies[i].fireRate) == 0)
					updateSprite(i);
			} else if (enemies[i].state == 3) {
				// Attacking: frame advances on every third frame up to enemyStats[kind][7] - 1,
				// then resets and the enemy walks again. Kind 2 moves one tile per frame while it
				// attacks.
				if (tick % 3 == 0) {
					if (enemies[i].kind == 0 || enemies[i].kind == 4)
						fightFrames[i] = fightFrames[i] != 0 ? 0 : (byte) 1;
					if (enemies[i].frame < enemyStats[enemies[i].kind][7] - 1) {
						enemies[i].frame++;
						if (enemies[i].frame > 0 && enemies[i].kind == 2)
							if (enemies[i].movingLeft)
								moveEnemy(i);
							else
								moveRight(i);
					} else {
						enemies[i].frame = 0;
						enemies[i].state = 2;
					}
				}
			} else if (enemies[i].state == 7) {
				// For kinds 2 and 3, npcHurtFrame only leaves 1, going to 2 when facing right and 0
				// otherwise. The 20th tick restores 1.
				if (tick % 2 == 0 && (enemies[i].kind == 2 || enemies[i].kind == 3))
					if (enemies[i].movingLeft) {
						if (npcHurtFrame == 1)
							npcHurtFrame = 2;
					} else if (npcHurtFrame == 1)
						npcHurtFrame = 0;
				if (tick % 20 == 0) {
					enemies[i].state = 1;
					npcHurtFrame = 1;
				}
			} else if (enemies[i].state == 5)
				if (removeTimers[i] < 5) {
					// State 5: the removal count rises every other frame up to 5, about 10 frames,
					// and then removeNpc runs.
					if (tick % 2 == 0)
						removeTimers[i]++;
				} else {
					npcHurtFrame = 1;
					removeNpc(i);
				}
		}

	}

	/**
	 * Marks the enemy dead, counts it off the wave, adds its score to energy and, for kind 2,
	 * drops a pickup. The last enemy of a wave ends the wave, or the stage after the final wave.
	 */
	private void removeNpc(byte idx) {
		try {
			enemies[idx].dead = true;
			// Score, the kind 2 record and the completion steps run only while enemiesLeft is
			// positive.
			if (enemiesLeft > 0) {
				enemiesLeft = (byte) (enemiesLeft - 1);
				// Example: energy 8 plus a kind 2 score of 4 with barUnits 10 gives 10.
				energy += enemies[idx].score;
				if (energy > barUnits)
					energy = barUnits;
				if (enemies[idx].kind == 2) {
					pickupCount = (byte) (pickupCount + 1);
					// pickups has 10 rows, so at most 10 kind 2 removals fit. Each one stores
					// the row, the column + 2 and flag 1.
					pickups[pickupCount - 1][0] = enemies[idx].y / map.tileHeight;
					// Two columns right of the enemy's left column.
					pickups[pickupCount - 1][1] = (enemies[idx].x / map.tileWidth) + 2;
					pickups[pickupCount - 1][2] = 1;
				}
				// With waveIndex below 4 only waveActive is cleared. At 4 or more it wraps to 0 and
				// plays the completion music, and level 3 starts the boss instead of saving.
				if (enemiesLeft == 0) {
					// Waves 0..3 only stop here; stepForward spawns the next one after more
					// scrolling.
					if (waveIndex < 4)
						waveActive = false;
					else {
						waveIndex = 0;
						sound.stop();
						sound.load("/sound/complete.mid");
						musicLoops = 1;
						if (soundOn)
							sound.play(1);
						if (level == 3) {
							bossActive = true;
							animLeft = false;
							animToggle = false;
							bossPhase = 2;
						} else {
							saveProgress();
							phase = 3;
						}
						resetCurtain();
					}
					// GO is loaded once, then flashed after each wave.
					if (goImage == null)
						try {
							goImage = Image.createImage("/img/GO.png");
						} catch (Exception e) {
						}
					goBlinking = true;
					// Capped at 4, the range drawPlay's pickup shift uses.
					if (wavesCleared < 4)
						wavesCleared = (byte) (wavesCleared + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("remove npc err");
		}
	}

	/**
	 * Steps the frame counter for the enemy's state; updateNpcs calls it only in state 2.
	 */
	private void updateCounter(byte idx) {
		switch (enemies[idx].state) {
		case 1:
			stopFrames[idx] = stopFrames[idx] != 0 ? 0 : (byte) 1;
			break;	
		case 2:
			// moveFrames cycles 0..3 forward when facing right, with 3 wrapping to 0. Otherwise it
			// cycles backward, with 0 wrapping to 3.
			if (enemies[idx].movingLeft) {
				if (moveFrames[idx] < 3)
					moveFrames[idx] = (byte) (moveFrames[idx] + 1);
				else
					moveFrames[idx] = 0;
				break;
			}
			if (moveFrames[idx] > 0)
				moveFrames[idx] = (byte) (moveFrames[idx] - 1);
			else
				moveFrames[idx] = 3;
			break;
		case 3:
			// fightFrames toggles 0/1 while below 2, and otherwise alternates between 2 and 3.
			if (fightFrames[idx] < 2) {
				fightFrames[idx] = fightFrames[idx] != 0 ? 0 : (byte) 1;
				break;
			}
			if (fightFrames[idx] == 3)
				fightFrames[idx] = 2;
			else
				fightFrames[idx] = 3;
			break;
		}
	}

  // Tile values 0, 5 and 7 are passable; 7 is a deadly tile.
  private void movePlayer()
  {
    // There is no step while jumping, or while no direction is held unless jumpKeyHeld, hurt or
    // dashing holds.
    if ((this.jumping) || ((!this.directionHeld) && (!this.jumpKeyHeld) && (!this.hurt) && (!this.dashing)))
      return;
    // runFrame counts 0..5 forward when facing right and backward when facing left, wrapping at
    // each end.
    if ((this.directionHeld) && (!this.hurt) && (!this.knockedOut)) {
      if (this.facingLeft)
        this.runFrame = (this.runFrame <= 0 ? (byte)5 : (byte)(this.runFrame - 1));
      else if (this.runFrame > 4)
        this.runFrame = 0;
      else
        this.runFrame = (byte)(this.runFrame + 1);
    }
    // A jump needs tile 2 or 6 right next to the player on the facing side, and a passable landing
    // cell beyond it.
    if (this.jumpKeyHeld)
    {
      // stepDirection picks the side probed. With 0 it is column - 1; with 1 it is column +
      // playerWidth + 1, so column 5 with playerWidth 2 probes 8. A probe left of column 0 finds
      // nothing to clear.
      if ((this.column + this.stepDirection * (this.playerWidth + 2) - 1 >= 0) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.stepDirection * (this.playerWidth + 2) - 1)] == 2) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.stepDirection * (this.playerWidth + 2) - 1)] == 6)))
      {
        // pathBuffer is written before the landing check, so it keeps the last obstacle probed
        // even when no jump starts.
        this.pathBuffer[0] = ((byte)this.playerRow);
        // pathBuffer holds row, start column, tile value and objectSizes[tile - 2][1]. Because
        // objectSizes is indexed by tile - 2, tile 2 uses row 0 and tile 6 row 4. The start column is
        // the probed tile's column, shifted left by that objectSizes value when stepDirection is 0.
        this.pathBuffer[1] = (byte)(this.column + this.stepDirection * this.playerWidth + 2 * this.stepDirection - 1 + (this.stepDirection - 1) * this.map.objectSizes[(this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.stepDirection * this.playerWidth + 2 * this.stepDirection - 1)] - 2)][1]);
        this.pathBuffer[2] = this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.stepDirection * this.playerWidth + 2 * this.stepDirection - 1)];
        this.pathBuffer[3] = this.map.objectSizes[(this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.stepDirection * this.playerWidth + 2 * this.stepDirection - 1)] - 2)][1];
        // The landing column is start + stepDirection * width + (2 * stepDirection - 1) *
        // playerWidth, and it must lie in 0..24 and be passable. Example with stepDirection 1,
        // column 5, playerWidth 2 and width 3: the probed tile is at 8 and the landing is
        // 8 + 3 + 2 = 13.
        if ((this.pathBuffer[1] + this.stepDirection * this.pathBuffer[3] + (2 * this.stepDirection - 1) * this.playerWidth >= 0) && (this.pathBuffer[1] + this.stepDirection * this.pathBuffer[3] + (2 * this.stepDirection - 1) * this.playerWidth <= 24) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.pathBuffer[1] + this.stepDirection * this.pathBuffer[3] + (2 * this.stepDirection - 1) * this.playerWidth)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.pathBuffer[1] + this.stepDirection * this.pathBuffer[3] + (2 * this.stepDirection - 1) * this.playerWidth)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.pathBuffer[1] + this.stepDirection * this.pathBuffer[3] + (2 * this.stepDirection - 1) * this.playerWidth)] == 7)))
        {
          // The loop changes nothing but jumping, which ends true whenever playerWidth is zero or
          // more.
          byte b = 0;
          while (b < this.playerWidth + 1)
          {
            if (b == this.playerWidth)
              this.jumping = true;
            b = (byte)(b + 1);
          }
        }
      }
    }
    else if ((!this.rightPressed) && ((!this.hurt) || (this.action != 2)) && ((!this.facingLeft) || (!this.dashing)))
    {
      // Moves left for the left key, a push from action 1, or a dash while facing right.
      if ((this.leftPressed) || ((this.hurt) && (this.action == 1)) || ((!this.facingLeft) && (this.dashing)))
      {
        try {
          // The cell to the left must be 0, 5 or 7, and the player must not be dying.
          if ((this.column - 1 >= 0) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column - 1)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column - 1)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column - 1)] == 7)) && (!this.dying))
          {
            // Level 2 has one raised zone between positions[world-1][0] and [1], in pixels.
            // Outside it, or on row 10 and below, the player steps freely. Inside it above row 10,
            // the pinning branch only runs when the player is already on the zone's first column,
            // so it leaves mapScrollStart unchanged and the player stays put.
            if (this.level == 2)
            {
              if (this.world == 4)
                stepBack();
              else if ((this.mapScrollStart + this.column < this.resources.positions[(this.world - 1)][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.playerWidth > this.resources.positions[(this.world - 1)][1] / this.map.tileWidth))
                stepBack();
              else if (this.playerRow >= 10)
                stepBack();
              else if (this.mapScrollStart + this.column <= this.resources.positions[(this.world - 1)][0] / this.map.tileWidth)
                this.mapScrollStart = (this.resources.positions[(this.world - 1)][0] / this.map.tileWidth - this.column);
              else
                stepBack();
            }
            else if (this.level == 3)
            {
              // Level 3 has two such zones, from bounds[world-1][0] and [1], and the same rules
              // apply to whichever zone holds the player.
              if (this.world == 4)
                stepBack();
              else if ((((this.mapScrollStart + this.column < this.resources.bounds[(this.world - 1)][0][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.playerWidth > this.resources.bounds[(this.world - 1)][0][1] / this.map.tileWidth)) && ((this.mapScrollStart + this.column < this.resources.bounds[(this.world - 1)][1][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.playerWidth > this.resources.bounds[(this.world - 1)][1][1] / this.map.tileWidth)))) stepBack();
              else if (this.playerRow >= 10)
                stepBack();
              else if ((this.mapScrollStart + this.column >= this.resources.bounds[(this.world - 1)][0][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.playerWidth <= this.resources.bounds[(this.world - 1)][0][1] / this.map.tileWidth))
              {
                if (this.mapScrollStart + this.column <= this.resources.bounds[(this.world - 1)][0][0] / this.map.tileWidth)
                  this.mapScrollStart = (this.resources.bounds[(this.world - 1)][0][0] / this.map.tileWidth - this.column);
                else
                  stepBack();
              }
              else if ((this.mapScrollStart + this.column >= this.resources.bounds[(this.world - 1)][1][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.playerWidth < this.resources.bounds[(this.world - 1)][1][1] / this.map.tileWidth))
              {
                if (this.mapScrollStart + this.column <= this.resources.bounds[(this.world - 1)][1][0] / this.map.tileWidth)
                  this.mapScrollStart = (this.resources.bounds[(this.world - 1)][1][0] / this.map.tileWidth - this.column);
                else
                  stepBack();
              }
            }
            else
            {
              // Level 1 has no zones.
              stepBack();
            }
            if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] == 7)
            {
              this.dying = true;
              this.tick = 1;
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return;
      }
      // Up and down move a whole row only if every column under the player's width is passable.
      if (this.upPressed)
      {
        if (this.playerRow - 1 < 0) return;
        // The loop stops at the first blocked cell, so reaching the last iteration means all
        // playerWidth cells above are passable, or the player is dying.
        for (int i = 0; (i < this.playerWidth) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow - 1)][(this.column + i)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow - 1)][(this.column + i)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow - 1)][(this.column + i)] == 7) || (this.dying)); i++)
        {
          if (i == this.playerWidth - 1)
            this.playerRow = settleRow(this.playerRow, this.column, this.playerWidth);
        }
        if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] != 7) return;
      }
      else
      {
        // Row 19 is the lowest row.
        if ((!this.downPressed) || (this.playerRow >= 19)) return;
        for (int i = 0; (i < this.playerWidth) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow + 1)][(this.column + i)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow + 1)][(this.column + i)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow + 1)][(this.column + i)] == 7) || (this.dying)); i++)
        {
          if (i == this.playerWidth - 1)
            this.playerRow += 1;
        }
        if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] != 7) return;
      }
      this.dying = true;
      this.tick = 1;
    }
    else if (((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.playerWidth + this.column)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.playerWidth + this.column)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.playerWidth + this.column)] == 7)) && (!this.dying))
    {
      // Right moves check the cell just past the right edge, then apply the same zone rules, using
      // fitsInRow to keep the right edge inside the zone.
      if (this.level == 2)
      {
        if (this.world == 4)
          stepForward(this.waveActive);
        else if ((this.mapScrollStart + this.column < this.resources.positions[(this.world - 1)][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.playerWidth > this.resources.positions[(this.world - 1)][1] / this.map.tileWidth))
          stepForward(this.waveActive);
        else if (this.playerRow >= 10)
          stepForward(this.waveActive);
        else if (!fitsInRow(this.mapScrollStart + this.column, this.playerWidth, this.resources.positions[(this.world - 1)][1]))
          this.mapScrollStart = (this.resources.positions[(this.world - 1)][1] / this.map.tileWidth - this.column - this.playerWidth);
        else
          stepForward(this.waveActive);
      }
      else if (this.level == 3)
      {
        if (this.world == 4)
          stepForward(this.waveActive);
        else if ((((this.mapScrollStart + this.column < this.resources.bounds[(this.world - 1)][0][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.playerWidth > this.resources.bounds[(this.world - 1)][0][1] / this.map.tileWidth)) && ((this.mapScrollStart + this.column < this.resources.bounds[(this.world - 1)][1][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.playerWidth > this.resources.bounds[(this.world - 1)][1][1] / this.map.tileWidth)))) stepForward(this.waveActive);
        else if (this.playerRow >= 10)
          stepForward(this.waveActive);
        else if ((this.mapScrollStart + this.column >= this.resources.bounds[(this.world - 1)][0][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.playerWidth <= this.resources.bounds[(this.world - 1)][0][1] / this.map.tileWidth))
        {
          if (!fitsInRow(this.mapScrollStart + this.column, this.playerWidth, this.resources.bounds[(this.world - 1)][0][1]))
            this.mapScrollStart = (this.resources.bounds[(this.world - 1)][0][1] / this.map.tileWidth - this.column - this.playerWidth);
          else
            stepForward(this.waveActive);
        }
        else if ((this.mapScrollStart + this.column >= this.resources.bounds[(this.world - 1)][1][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.playerWidth < this.resources.bounds[(this.world - 1)][1][1] / this.map.tileWidth))
        {
          if (!fitsInRow(this.mapScrollStart + this.column, this.playerWidth, this.resources.bounds[(this.world - 1)][1][1]))
            this.mapScrollStart = (this.resources.bounds[(this.world - 1)][1][1] / this.map.tileWidth - this.column - this.playerWidth);
          else
            stepForward(this.waveActive);
        }
      }
      else
      {
        stepForward(this.waveActive);
      }
      // Landing on tile 7 sets dying and resets tick to 1.
      if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] == 7)
      {
        this.dying = true;
        this.tick = 1;
        return;
      }
    }
  }

  /**
   * True while start + width stays left of the bound's column. Example: bound 300 with tileWidth 5
   * is column 60; start 55 with width 4 gives 59, which fits, while start 56 does not.
   */
  private boolean fitsInRow(int start, int width, int bound)
  {
    return start + width < bound / this.map.tileWidth;
  }

  /**
   * Turns an enemy around once it has passed the player; updateNpcs calls it every frame before
   * the state update.
   */
  private void flipDirection(int index)
  {
    // A left-moving enemy turns right once its right edge is at or left of the player's left
    // pixel, or it sits at x 0. States 3, 4 and 5 never flip. Turning right zeroes stopFrames,
    // moveFrames and fightFrames.
    if (this.enemies[index].movingLeft)
    {
      if ((this.enemies[index].state == 4) || (this.enemies[index].state == 5) || (this.enemies[index].state == 3) || ((this.enemies[index].x + this.enemies[index].width * this.map.tileWidth > this.column * this.map.tileWidth) && (this.enemies[index].x != 0))) return;
      this.enemies[index].movingLeft = false;
      this.stopFrames[index] = 0;
      this.moveFrames[index] = 0;
      this.fightFrames[index] = 0;
    }
    else
    {
      // A right-moving enemy turns left once x reaches (column + playerWidth) * tileWidth, or its
      // right edge sits on column 24. Turning sets moveFrames 4 and fightFrames 2.
      if ((this.enemies[index].state == 4) || (this.enemies[index].state == 5) || (this.enemies[index].state == 3) || ((this.enemies[index].x < (this.column + this.playerWidth) * this.map.tileWidth) && (this.enemies[index].x / this.map.tileWidth + this.enemies[index].width != 24))) return;
      this.enemies[index].movingLeft = true;
      this.moveFrames[index] = 4;
      this.fightFrames[index] = 2;
    }
  }

  /**
   * Moves the enemy down one row if every cell under its width on the next row is passable and it
   * is above row 20.
   */
  private void moveDownward(byte index)
  {
    int i = 0;
    while (i < this.enemies[index].width)
    {
      if ((this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight + 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight + 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight + 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 7)) return;
      if ((i == this.enemies[index].width - 1) && ((this.enemies[index].y - 28) / this.map.tileHeight < 20))
        this.enemies[index].y += this.map.tileHeight;
      i++;
    }
  }

  /**
   * Moves the enemy up the way settleRow moves the player. If a cell above is blocked, the enemy
   * faces left, or right when it is at x 0.
   */
  private void moveUpward(byte index)
  {
    int i = 0;
    while (i < this.enemies[index].width)
    {
      if ((this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight - 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight - 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight - 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 7))
      {
        if (this.enemies[index].x > 0) {
          this.enemies[index].movingLeft = true; return;
        }
        this.enemies[index].movingLeft = false;
        return;
      }

      if (i == this.enemies[index].width - 1)
        this.enemies[index].y = (settleRow((this.enemies[index].y - 28) / this.map.tileHeight, this.enemies[index].x / this.map.tileWidth, this.enemies[index].width) * this.map.tileHeight + 28);
      i++;
    }
  }

  /**
   * Walks the enemy toward the player and puts it in state 6, the wait before attacking, once it
   * is on the player's row and within reach.
   */
  private void checkArrival(byte index)
  {
    if (this.enemies[index].movingLeft)
    {
      // Example with tileWidth 16, column 10 and playerWidth 2: the player's right edge is 192. An
      // enemy at x 240 with reach 2 reaches to 208 and keeps walking. At x 224 it reaches 192 and
      // may arrive.
      if (this.enemies[index].x - this.enemies[index].reach * this.map.tileWidth > (this.column + this.playerWidth) * this.map.tileWidth) {
        moveEnemy(index); return;
      }
      if ((this.enemies[index].x - this.enemies[index].reach * this.map.tileWidth > (this.column + this.playerWidth) * this.map.tileWidth) || (this.enemies[index].x < this.column * this.map.tileWidth) || (this.enemies[index].y != this.playerRow * this.map.tileHeight + 28)) return;
    }
    else
    {
      // Moving right, the enemy walks until its right edge plus its reach touches the player's
      // column, and it arrives only if its own column is not past the player's.
      if (this.enemies[index].x + this.enemies[index].width * this.map.tileWidth + this.enemies[index].reach * this.map.tileWidth < this.column * this.map.tileWidth) {
        moveRight(index); return;
      }
      if ((this.enemies[index].x / this.map.tileWidth + this.enemies[index].width + this.enemies[index].reach < this.column) || (this.enemies[index].x / this.map.tileWidth > this.column) || (this.enemies[index].y != this.playerRow * this.map.tileHeight + 28)) return;
    }
    this.enemies[index].state = 6;
  }

  /**
   * Matches the player's row first, one row at a time, and only then closes in horizontally.
   */
  private void alignRow(byte index)
  {
    if (this.enemies[index].y - 28 < this.playerRow * this.map.tileHeight)
      moveDownward(index);
    else if (this.enemies[index].y - 28 > this.playerRow * this.map.tileHeight)
      moveUpward(index);
    else
      checkArrival(index);
  }

  /**
   * Called from updateNpcs on the walking timer.
   */
  private void updateSprite(byte index)
  {
    // Only state 2 enemies act, and a jumping player sets them to state 1. moveMode 0 aligns rows,
    // 1 slides left, and any other value only checks arrival.
    if (this.enemies[index].state != 2) return;
    if (this.jumping)
      this.enemies[index].state = 1;
    else if (this.enemies[index].moveMode == 0)
      alignRow(index);
    else if (this.enemies[index].moveMode == 1)
      slideLeft(index);
    else
      checkArrival(index);
  }

  /**
   * Moves a moveMode 1 enemy one tile left toward the player, clamped to the zones as the player
   * is. Once it is left of the player, or at the first tile, it hands over to alignRow.
   */
  private void slideLeft(byte index)
  {
    try
    {
      // An enemy with x below tileWidth has no column to its left, so nothing blocks it. When
      // blocked on the left, the enemy drops one tile while y < screenHeight.
      if ((this.enemies[index].x / this.map.tileWidth - 1 >= 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth - 1)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth - 1)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth - 1)] != 7))
      {
        if (this.enemies[index].y < this.screenHeight)
          this.enemies[index].y += this.map.tileHeight;
        return;
      }
      if (this.enemies[index].falling) return;
      // Past the first tile, an enemy already left of the player turns right and aligns; otherwise
      // it steps left.
      if (this.enemies[index].x > this.map.tileWidth) {
        if (this.enemies[index].x + this.enemies[index].width * this.map.tileWidth <= this.column * this.map.tileWidth) {
          this.enemies[index].movingLeft = false;
          alignRow(index);
        } else {
          this.enemies[index].movingLeft = true;
          // On levels 2 and 3, rows above 10 clamp the step so that the enemy stops at the zone's
          // left edge.
          if (this.level == 2)
          {
            if (this.world == 4)
              this.enemies[index].x -= this.map.tileWidth;
            else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.resources.positions[(this.world - 1)][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.resources.positions[(this.world - 1)][1]))
              this.enemies[index].x -= this.map.tileWidth;
            else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
            {
              if (this.mapScrollStart * this.map.tileWidth + this.enemies[index].x > this.resources.positions[(this.world - 1)][0])
                this.enemies[index].x -= this.map.tileWidth;
              else
                this.enemies[index].x = (this.resources.positions[(this.world - 1)][0] - this.mapScrollStart * this.map.tileWidth);
            }
            else this.enemies[index].x -= this.map.tileWidth;
          }
          else if (this.level == 3)
          {
            if (this.world == 4)
              this.enemies[index].x -= this.map.tileWidth;
            else if (((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.resources.bounds[(this.world - 1)][0][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.resources.bounds[(this.world - 1)][0][1])) && ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.resources.bounds[(this.world - 1)][1][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.resources.bounds[(this.world - 1)][1][1])))
              this.enemies[index].x -= this.map.tileWidth;
            else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
            {
              if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.resources.bounds[(this.world - 1)][0][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.resources.bounds[(this.world - 1)][0][1]))
              {
                if (this.mapScrollStart * this.map.tileWidth + this.enemies[index].x > this.resources.bounds[(this.world - 1)][0][0])
                  this.enemies[index].x -= this.map.tileWidth;
                else
                  this.enemies[index].x = (this.resources.bounds[(this.world - 1)][0][0] - this.mapScrollStart * this.map.tileWidth);
              }
              else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.resources.bounds[(this.world - 1)][1][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.resources.bounds[(this.world - 1)][1][1]))
              {
                if (this.mapScrollStart * this.map.tileWidth + this.enemies[index].x > this.resources.bounds[(this.world - 1)][1][0])
                  this.enemies[index].x -= this.map.tileWidth;
                else
                  this.enemies[index].x = (this.resources.bounds[(this.world - 1)][1][0] - this.mapScrollStart * this.map.tileWidth);
              }
            }
            else this.enemies[index].x -= this.map.tileWidth;
          }
          else
            this.enemies[index].x -= this.map.tileWidth;
        }
      }
      else {
        // At or left of the first tile, the enemy turns right and aligns.
        this.enemies[index].movingLeft = false;
        alignRow(index);
      }
    } catch (Exception e) { e.printStackTrace();
      System.out.println(new StringBuffer().append("npc_x=").append(this.enemies[index].x).toString());
    }
  }

  /**
   * Steps one tile right, or drops a row instead when blocked or falling, and stops at a right
   * edge of 240 pixels. Zones clamp the right edge as fitsInRow does for the player.
   */
  private void moveRight(int index)
  {
    if (((this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth + this.enemies[index].width)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth + this.enemies[index].width)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth + this.enemies[index].width)] != 7)) || (this.enemies[index].falling))
    {
      if (this.enemies[index].y < this.screenHeight)
        this.enemies[index].y += this.map.tileHeight;
    }
    else if (this.enemies[index].x + this.enemies[index].width * this.map.tileWidth < 240)
    {
      if (this.level == 2)
      {
        if (this.world == 4)
          this.enemies[index].x += this.map.tileWidth;
        else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.resources.positions[(this.world - 1)][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.resources.positions[(this.world - 1)][1]))
          this.enemies[index].x += this.map.tileWidth;
        else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
        {
          if (fitsInRow(this.mapScrollStart + this.enemies[index].x / this.map.tileWidth, this.enemies[index].width, this.resources.positions[(this.world - 1)][1]))
            this.enemies[index].x += this.map.tileWidth;
          else
            this.enemies[index].x = (this.resources.positions[(this.world - 1)][1] - (this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth);
        }
        else this.enemies[index].x += this.map.tileWidth;
      }
      else if (this.level == 3)
      {
        if (this.world == 4)
          this.enemies[index].x += this.map.tileWidth;
        else if (((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.resources.bounds[(this.world - 1)][0][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.resources.bounds[(this.world - 1)][0][1])) && ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.resources.bounds[(this.world - 1)][1][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.resources.bounds[(this.world - 1)][1][1])))
          this.enemies[index].x += this.map.tileWidth;
        else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
        {
          if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.resources.bounds[(this.world - 1)][0][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.resources.bounds[(this.world - 1)][0][1]))
          {
            if (fitsInRow(this.mapScrollStart + this.enemies[index].x / this.map.tileWidth, this.enemies[index].width, this.resources.bounds[(this.world - 1)][0][1]))
              this.enemies[index].x += this.map.tileWidth;
            else
              this.enemies[index].x = (this.resources.bounds[(this.world - 1)][0][1] - (this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth);
          }
          else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.resources.bounds[(this.world - 1)][1][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.resources.bounds[(this.world - 1)][1][1]))
          {
            if (fitsInRow(this.mapScrollStart + this.enemies[index].x / this.map.tileWidth, this.enemies[index].width, this.resources.bounds[(this.world - 1)][1][1]))
              this.enemies[index].x += this.map.tileWidth;
            else
              this.enemies[index].x = (this.resources.bounds[(this.world - 1)][1][1] - (this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth);
          }
        }
        else this.enemies[index].x += this.map.tileWidth;
      }
      else
        this.enemies[index].x += this.map.tileWidth;
    }
  }

    /**
     * 游戏主画布。
     * <p>
     * 负责处理按键输入、菜单与游戏阶段的切换、敌人移动、拾取判定以及关卡进度的读写。
     * </p>
     */

    private void moveEnemy(int index) {
        // When blocked on the left, the enemy drops one row while y is above screenHeight.
        if (map.tiles[world - 1][level - 1][(enemies[index].y - 28) / map.tileHeight][enemies[index].x / map.tileWidth - 1] != 0 &&
            map.tiles[world - 1][level - 1][(enemies[index].y - 28) / map.tileHeight][enemies[index].x / map.tileWidth - 1] != 5 &&
            map.tiles[world - 1][level - 1][(enemies[index].y - 28) / map.tileHeight][enemies[index].x / map.tileWidth - 1] != 7) {
            if ((enemies[index].y < screenHeight)) {
                enemies[index].y += map.tileHeight;
            }
        } else {
            // It steps left only when it is not falling and is past the first tile; zones clamp
            // the step on rows above 10.
            if (!(enemies[index].falling) && (enemies[index].x > map.tileWidth))
            {
                if ((level == 2) && (world != 4)) {
                    //判断死点
                    if (((mapScrollStart * map.tileWidth + enemies[index].x >= resources.positions[world - 1][0])
                        && ((mapScrollStart + enemies[index].width)
                        * map.tileWidth + enemies[index].x <= resources.positions[world - 1][1]))) {
                        if (((enemies[index].y - 28) / map.tileHeight) < 10)
                        {
                            if (mapScrollStart * map.tileWidth + enemies[index].x > resources.positions[world-1][0]) {
                                enemies[index].x -= map.tileWidth;
                            } else {
                                enemies[index].x = resources.positions[world - 1][0] - mapScrollStart * map.tileWidth;
                            }
                        } else {
                            enemies[index].x -= map.tileWidth;
                        }
                    } else {
                        enemies[index].x -= map.tileWidth;
                    }
                } else if ((level == 3) && (world != 4)) {
                    //判断两段死点边界
                    if (((mapScrollStart * map.tileWidth + enemies[index].x >= resources.bounds[world - 1][0][0])
                        && ((mapScrollStart + enemies[index].width) * map.tileWidth + enemies[index].x <= resources.bounds[world - 1][0][1])) || ((mapScrollStart * map.tileWidth + enemies[index].x >= resources.bounds[world - 1][1][0])
                        && ((mapScrollStart + enemies[index].width) * map.tileWidth + enemies[index].x <= resources.bounds[world - 1][1][1])))
                    {
                        if (((enemies[index].y - 28) / map.tileHeight) < 10) {
                            if (((mapScrollStart * map.tileWidth + enemies[index].x >= resources.bounds[world - 1][0][0])
                                && ((mapScrollStart + enemies[index].width) * map.tileWidth + enemies[index].x <= resources.bounds[world - 1][0][1])))
                            {
                                if (mapScrollStart * map.tileWidth + enemies[index].x > resources.bounds[world - 1][0][0]) {
                                    enemies[index].x -= map.tileWidth;
                                } else {
                                    enemies[index].x = resources.bounds[world - 1][0][0] - mapScrollStart * map.tileWidth;
                                }
                            } else if (((mapScrollStart * map.tileWidth + enemies[index].x >= resources.bounds[world - 1][1][0])
                                && ((mapScrollStart + enemies[index].width) * map.tileWidth + enemies[index].x <= resources.bounds[world - 1][1][1]))) {
                                if (mapScrollStart * map.tileWidth + enemies[index].x > resources.bounds[world - 1][1][0]) {
                                    enemies[index].x -= map.tileWidth;
                                } else {
                                    enemies[index].x = resources.bounds[world - 1][1][0] - mapScrollStart * map.tileWidth;
                                }
                            }
                        } else {
                            enemies[index].x -= map.tileWidth;
                        }
                    } else {
                        enemies[index].x -= map.tileWidth;
                    }

                } else {
                    enemies[index].x -= map.tileWidth;
                }
            }

        }
    }

    /**
     * Moves the player right. A jump lands past the obstacle, a wave in progress moves the player
     * across the screen, and with no wave the map scrolls instead, spawning the next wave every
     * spawnSpacing columns.
     */
    private void stepForward(boolean fast) {
        if (!dashing) {
            // animCue 0 is the right-facing start of the attack sweep.
            animCue = 0;
        }

        // The play field is 24 columns wide. The player covers column to column + playerWidth.
        if ((column + playerWidth) < 24) {
            if (jumping) {
                // A dash moves by the step table entry plus the player's own width, then is
                // clamped so the right edge stays at 24. Example: column 18, playerWidth 2 and step
                // 3 give 23, which is clamped to 22.
                column = column + (map.objectSizes[pathBuffer[2] - 2][1] + playerWidth);

                if ((column + playerWidth) >= 24) {
                    column = (24 - playerWidth);
                }

                collectPickups(stepDirection);
            } else {
                // While a wave is active the screen stays put and the player walks. Otherwise the
                // player keeps the same column and the map scrolls underneath.
                if (fast) {
                    column = column + 1;
                    collectPickups(stepDirection);
                } else {
                    // Example: with spawnSpacing 18, a wave spawns at scroll 18, 36 and so on,
                    // each time after the previous wave was cleared.
                    mapScrollStart = mapScrollStart + 1;

                    if (world == 4)
                    // 第 4 大关循环推进动画帧
                    {
                        animFrame = (animFrame < 46) ? (animFrame + 1) : 0;
                    }

                    collectPickups(stepDirection);
                    // The window is rebuilt after each scroll step.
                    updateMapWindow();

                    // waveActive blocks a second spawn at the same scroll point. stepBack clears it
                    // once the player is at column 0 with enemiesLeft at 0.
                    if (((mapScrollStart % (spawnSpacing)) == 0) && !(waveActive))
                    // 每滚动固定格数生成下一批敌人
                    {
                        waveActive = true;

                        // waveSizes has 5 entries, so waveIndex stays within 0..4. waveOffset
                        // adds up the sizes of waves already passed, and enemiesLeft takes the
                        // new batch's count. After the last batch the index wraps to 0 without
                        // touching either.
                        if (waveIndex < 4) {
                            goBlinkStep = 0;
                            waveOffset += waveSizes[waveIndex];
                            waveIndex++;
                            enemiesLeft = waveSizes[waveIndex];
                        } else {
                            waveIndex = 0;
                        }

                        spawnNpcs(world, level, waveIndex);
                    }
                }
            }
        }
    }

    /**
     * Takes any pickup directly ahead of the player on the player's row.
     */
    private void collectPickups(byte dir) {
        for (int i = 0; i < pickupCount; i++) {
            // Facing right (dir 1), the pickup must sit at column + playerWidth. Facing left (dir
            // 0), it must sit at column - 1. The row check adds 28 / tileHeight rows in integer
            // division, so tileHeight 14 adds 2.
            if ((pickups[i][2] != 0)
                && ((column + dir * playerWidth)
                  == (pickups[i][1] + 1 - dir))
                && (playerRow + 28 / map.tileHeight == pickups[i][0])) {
                // Each pickup adds 5, up to barUnits. Example: 97 of 100 becomes 100. A pickup
                // touched at the cap is still removed.
                if (health < barUnits) {
                    health = (health + 5);

                    if (health > barUnits) {
                        health = barUnits;
                    }
                }

                pickups[i][2] = 0;
            }
        }
    }

    /**
     * Moves the player left one column, or back over the obstacle when jumping; the map never
     * scrolls back.
     */
    private void stepBack() {
        if (!dashing) {
            // animCue 8 is the left-facing start of the attack sweep.
            animCue = 8;
        }

        if (column > 0) {
            if (jumping) {
                column = column - (map.objectSizes[pathBuffer[2] - 2][1] + playerWidth);

                if (column < 0) {
                    column = 0;
                }

                collectPickups(stepDirection);
                return;
            }

            column = column - 1;
            collectPickups(stepDirection);
            return;
        }

        // Reaching the left edge with enemiesLeft at 0 re-arms the next batch spawn in
        // stepForward.
        if (enemiesLeft == 0) {
            waveActive = false;
            column = 0;
        }
    }

    /** 未到该位置允许的最低行时逐行减一：边界区内为第 5 行，其余为第 10 行 */
    private int settleRow(int row, int offset, byte span) {
        // Examples: on level 1, row 12 becomes 11, row 11 becomes 10 and row 10 stays 10. Inside a
        // zone on level 2, row 6 becomes 5 and row 5 stays.
        if (level != 1 && world != 4) {
            boolean inZone;

            if (level == 2) {
                inZone = mapScrollStart + offset >= resources.positions[world - 1][0] / map.tileWidth
                        && mapScrollStart + offset + span <= resources.positions[world - 1][1] / map.tileWidth;
            } else {
                inZone = mapScrollStart + offset >= resources.bounds[world - 1][0][0] / map.tileWidth
                        && mapScrollStart + offset + span <= resources.bounds[world - 1][0][1] / map.tileWidth
                        || mapScrollStart + offset >= resources.bounds[world - 1][1][0] / map.tileWidth
                        && mapScrollStart + offset + span <= resources.bounds[world - 1][1][1] / map.tileWidth;
            }

            // Outside a zone the limit is row 10.
            if (inZone ? row <= 5 : row <= 10) {
                return row;
            }
        } else if (row <= 10) {
            row = 10;
            return row;
        }

        row--;
        return row;
    }

    /**
     * Maps raw key codes to handlers. The soft keys and number keys are matched first, and every
     * other key goes through getGameAction.
     */
    public final void keyPressed(int keyCode) {
        int gameAction;

        // 左软键
        if (keyCode == -6 || keyCode == -202) {
            handleLeftSoftKey();
            return;
        }

        // 右软键
        if (keyCode == -7 || keyCode == -203) {
            handleRightSoftKey();
            return;
        }

        // ===== 数字键 5 = 确认 =====
        if (keyCode == Canvas.KEY_NUM5) {
            handleSelect();
            return;
        }

        // ===== 数字键 2/8/4/6 = 方向 =====
        if (keyCode == Canvas.KEY_NUM2) {
            handleUp();
            return;
        }
        if (keyCode == Canvas.KEY_NUM8) {
            handleDown();
            return;
        }
        if (keyCode == Canvas.KEY_NUM4) {
            handleLeft();
            return;
        }
        if (keyCode == Canvas.KEY_NUM6) {
            handleRight();
            return;
        }

        // ===== 功能键 0/1/3/*/# =====
        if (keyCode == Canvas.KEY_NUM0) {
            // 按 0 消耗 5 点能量
            if ((energy > 5) && !(jumpKeyHeld)
                    && !(knockedOut) && !(hurt)
                    && !(resting)) {
                // A throw costs 5 energy and needs more than 5 in hand.
                energy = (energy - 5);
                throwing = true;
            }

            return;
        }

        if (keyCode == Canvas.KEY_NUM1) {
            // 面朝左时有效
            if (facingLeft) {
                // Key 1 jumps only when facing left, and key 3 only when facing right.
                jumpKeyHeld = true;
            }
            return;
        }

        if (keyCode == Canvas.KEY_NUM3) {
            // 面朝右时有效
            if (!(facingLeft)) {
                jumpKeyHeld = true;
            }
            return;
        }

        if (keyCode == Canvas.KEY_STAR) {
            // 按*切换音乐开关（主菜单除外）
            if (!(phase == 1)) {
                soundOn = !(soundOn);

                if (soundOn) {
                    sound.play(musicLoops);
                } else {
                    sound.stop();
                }
            }

            return;
        }

        if (keyCode == Canvas.KEY_POUND) {
            // 按#消耗三分之一能量上限
            if ((energy >= (barUnits / 3)) && !jumpKeyHeld
                    && !knockedOut && !hurt && !resting
                    && !(throwing || (this.directionHeld))) {
                // Example: barUnits 10 costs 3, by integer division.
                energy = energy - barUnits / 3;
                specialAttack = true;
            }

            return;
        }

        // ===== 标准 Game Action 键 =====
        gameAction = getGameAction(keyCode);

        // The FIRE and arrow game actions reach the same handlers as keys 5, 2, 8, 4 and 6.
        if (gameAction == Canvas.FIRE) {
            handleSelect();
        } else if (gameAction == Canvas.UP) {
            handleUp();
        } else if (gameAction == Canvas.DOWN) {
            handleDown();
        } else if (gameAction == Canvas.LEFT) {
            handleLeft();
        } else if (gameAction == Canvas.RIGHT) {
            handleRight();
        }
    }

    /**
     * Repeats run the handlers again, so a held direction key also counts as taps for the
     * double-tap logic in handleLeft and handleRight.
     */
    public final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        // Any key release clears all four direction flags and directionHeld, whichever key was let
        // go.
        this.leftPressed = false;
        this.rightPressed = false;
        this.upPressed = false;
        this.downPressed = false;
        this.directionHeld = false;
        this.jumpKeyHeld = false;
        // runFrame becomes 5 when facing left and 0 when facing right.
        this.runFrame = facingLeft ?((byte) 5) : ((byte) 0);
    }

	// --- 左软键：确认 ---
	private void handleLeftSoftKey() {
		// Sound screen: accepts the current choice and opens the title menu.
		if (phase == 0) {
			releaseLogoImages();
			phase = 1;

			if (soundOn) {
				sound.play(1);
			}
		} else if (phase == 1) {
			switch (menuIndex) {
				case 0: // 新游戏
					// A new game always starts at world 1, level 1; continue keeps the world and
					// level that loadProgress read.
					world = 1;
					level = 1;
					resetState();
					lives = 5;
					// The menu player is released before phase 9 loads the play track.
					sound.release();
					phase = 9;
					// returnToMenu is false when leaving the menu and true when coming from phases 4, 5
					// and 6. It records which path entered phase 9.
					returnToMenu = false;
					releaseTitleImages();

					break;

				case 1: // 继续游戏
					resetState();
					lives = 5;
					sound.release();
					phase = 9;
					returnToMenu = false;
					releaseTitleImages();

					break;

				case 2: // 音乐开关
					// Toggling sound also changes the entry that syncMenuCursor shows.
					soundOn = !(soundOn);

					if (soundOn) {
						sound.play(1);
					} else {
						sound.stop();
					}

					syncMenuCursor();

					return;

				case 3: // 说明
					// The help text comes from the text source by key.
					setDialog(menuScreen.getText("explain.show"), defaultFont);
					scrollLine = 0;
					phase = 8;

					break;

				case 4: // 退出确认
					exitFrom = 1;
					phase = 7;

					break;
			}
		} else if (phase == 7) {
			sound.release();
			// Quit confirmed.
			GameMidlet.quit();
		} else if (phase == 8) {
			scrollLine = 0;
			phase = 1;
		} else if (phase == 2 && !bossActive) {
			// Pause is refused while a dialogue is open.
			phase = 6;
			sound.stop();
		} else if (phase == 6) {
			phase = 2;

			if (soundOn) {
				sound.play(-1);
			}
		} else if ((phase == 5) || (phase == 4)) {
			// From game over or all clear, returns to the menu through the loading phase.
			sound.release();
			sound.load("/sound/menu.mid");
			phase = 9;
			returnToMenu = true;
		}
	}

	// --- 右软键：返回 ---
	private void handleRightSoftKey() {
		if (phase == 0) {
			// Sound screen: Back turns sound off and opens the menu.
			soundOn = false;
			phase = 1;
		} else if (phase == 1) {
			exitFrom = 1;
			phase = 7;

			if (soundOn) {
				sound.stop();
			}
		} else if (phase == 7) {
			// exitFrom records where the exit prompt came from, so cancelling returns there.
			if (exitFrom == 1) {
				// 取消退出，回到主菜单
				phase = 1;

				if (soundOn) {
					sound.play(1);
				}
			} else if (exitFrom == 2) {
				// 取消退出，回到原界面
				phase = 5;
			} else if (exitFrom == 3) {
				phase = 4;
			}
		} else if (phase == 6) {
			// From pause, Title returns to the menu through the loading phase.
			sound.release();
			sound.load("/sound/menu.mid");
			phase = 9;
			returnToMenu = true;
		} else if ((phase == 5) || (phase == 4)) {
			// Exit from all clear or game over opens the prompt and records 3 or 2 so that Back
			// can return.
			exitFrom = (byte) (phase == 4 ? 3 : 2);
			phase = 7;
		}
	}

	// --- 数字键5：确认 ---
	private void handleSelect() {
    	// Phases 0 and 1 behave exactly as the left soft key.
    	if (phase == 0) {
    	    releaseLogoImages();
            phase = 1;

            if (soundOn) {
                sound.play(1);
            }
        } else if (phase == 1) {
            switch (menuIndex) {
                case 0 :    // 新游戏
                    world = 1;
                    level = 1;
                    resetState();
                    lives = 5;
                    sound.release();
                    phase = 9;
                    returnToMenu = false;
                    releaseTitleImages();

                    break;

                case 1 :    // 继续游戏
                    resetState();
                    lives = 5;
                    sound.release();
                    phase = 9;
                    returnToMenu = false;
                    releaseTitleImages();

                    break;

                case 2 :    // 音乐开关
                    soundOn = !(soundOn);

                    if (soundOn) {
                        sound.play(1);
                    } else {
                        sound.stop();
                    }

                    syncMenuCursor();

                    return;

                case 3 :    // 说明
                    setDialog(menuScreen.getText("explain.show"), defaultFont);
                    scrollLine = 0;
                    phase = 8;

                    break;

                case 4 :    // 退出确认
                    exitFrom = 1;
                    phase = 7;

                    break;
            }
        } else if (phase == 2) {
            // Boss 对话推进
            if (bossActive) {
                // Each select moves to the next round, and clearing dialogBuffer makes drawDialog
                // load the next text.
                challengeRound++;
                challengeChoice = 0;
    			dialogBuffer = null;
    			int max = 0;

                if (bossPhase == 0) {
                    // Opening rounds per world are 5, 4, 3 and 2 for worlds 1 to 4; reaching round
                    // max + 1 ends the dialogue.
                    switch (world) {
                        case 1 :
                            max = 4;

                            break;

                        case 2 :
                            max = 3;
    						break;

    					case 3 :
                            max = 2;

                            break;

                        case 4 :
                            max = 1;

                            break;
                    }

                    if (challengeRound > max) {
                    	bossActive = false;
                        // Ends the opening, so play updates run again.
                        bossPhase = 1;
                        challengeRound = 0;

                        return;
                    }

    				// 按回合奇偶与大关决定显示哪一方
    				if (challengeRound % 2 == 0) {
    					// In worlds 1 and 2 the left speaker has the even rounds; in worlds 3 and
    					// 4 it has the odd rounds.
    					animLeft = (world == 1) || (world == 2);
    				} else {
    					animLeft = (world == 3) || (world == 4);
    				}
    				animToggle = !animLeft;
    			} else if (bossPhase == 1) {
                    // Boss intro rounds per world are 2, 2, 3 and 1 for worlds 1 to 4.
                    switch (world) {
                        case 1 :
                            max = 1;

                            break;

                        case 2 :
                            max = 1;

                            break;

                        case 3 :
                            max = 2;

                            break;

                        case 4 :
                            max = 0;

                            break;
                    }

                    if (challengeRound > max) {
                        if (soundOn) {
                            // Restarts the play music looped and frees the boss portraits.
                            sound.play(-1);
                        }
                        musicLoops = -1;

                        bossActive = false;
    					// The after-fight dialogue is prepared for removeNpc, which opens it when
    					// the boss wave ends.
    					bossPhase = 2;
    					challengeRound = 0;
    					releaseStatusImages();

    					return;
    				}
    			} else if (bossPhase == 2) {
    				// After four after-fight rounds, the stage is saved and the curtain closes.
    				if (challengeRound > 3) {
    					// 对话结束，保存进度并进入过关
    					bossPhase = 0;
    					challengeRound = 0;
    					saveProgress();
    					waveIndex = 0;
    					phase = 3;

    					return;
    				}

    				// Odd rounds show the left speaker.
    				animLeft = (challengeRound % 2 != 0);
    				animToggle = !animLeft;

    			}

                return;
			}

    		// Outside the dialogue, select sets attacking only when no other action is running.
    		if (!throwing && !knockedOut && !hurt && !resting) {
    			// Outside dialogue, select swings an attack.
    			attacking = true;
    		}
    	} else if ((phase == 5) || (phase == 4)) {
    		// Game over and all clear return to the menu.
    		sound.release();
    		sound.load("/sound/menu.mid");
    		phase = 9;
    		returnToMenu = true;
    	}
    }

    /** 将光标状态与音乐开关同步 */
    private void syncMenuCursor() {
        // Example: indices 0 and 1 show entries 0 and 1, index 2 shows entry 2 or 3 depending on
        // sound, 3 shows 4 and 4 shows 5, covering the six entries of the menu strip.
        menuEntry = (menuIndex < 2) ? menuIndex : (menuIndex == 2) ? (soundOn ? (byte)2 : (byte)3) : (byte)(menuIndex + 1);
    }

    /**
     * 左方向键处理。
     * <ul>
     * <li>开场(0): 切换音乐开关</li>
     * <li>菜单(1): 光标上移，到顶后回到最后一项</li>
     * <li>游戏中: 向左转向移动；面朝右时需连按，300 毫秒内双击触发冲刺</li>
     * </ul>
     */
    private void handleLeft() {
        // Left presses reset the right tap count, so a double tap needs the same key twice.
        rightTapCount = 0;

        if (phase == 0) {
            soundOn = !(soundOn);
        } else if (phase == 1) {
            if (menuIndex > 0) {
                menuIndex--;
                syncMenuCursor();
            } else {
                // Wraps from the first menu entry to the last.
                menuIndex = 4;
                menuEntry = (byte)(menuIndex + 1);
            }
        } else if (!((jumping || hurt || throwing || bossActive
                || knockedOut || resting || dashing || dying))) {
            boolean move = true;

            // Facing right, a first left tap only arms a turn. A second tap within 300 ms starts a
            // dash, which movePlayer moves to the left while the player still faces right; a
            // slower second tap turns and walks.
            if (!(facingLeft)) {
                // 连按两次左键触发冲刺
                if (leftTapCount == 0) {
                    firstTapTime = System.currentTimeMillis();
                    leftTapCount = (byte) (leftTapCount + 1);
                } else if (leftTapCount == 1) {
                    lastTimeStamp = System.currentTimeMillis();
                    leftTapCount++;

                    if ((lastTimeStamp - firstTapTime) < 300L) {
                        dashing = true;
                        hurtFrame = 0;
                        leftTapCount = 0;
                    }

                    firstTapTime = 0L;
                    lastTimeStamp = 0L;
                } else {
                    leftTapCount = 0;
                }

                // 第一次按下或已触发冲刺时不转向
                move = (leftTapCount == 2) && !(dashing);
            }

            if (move) {
                leftPressed = true;
                directionHeld = true;
                animCue = 8;
                jumpFrame = 0;
                // 0 makes movePlayer probe the left side and collectPickups look at column - 1.
                stepDirection = 0;
                facingLeft = true;
                jumpFrame = 3;
                leftTapCount = 0;
            }
        }
        // Any left press ends an attack in progress.
        attacking = false;
        attackHit = false;
        animCue = 0;
        rightPressed = upPressed = downPressed = false;
    }

    /**
     * 右方向键处理。
     * <ul>
     * <li>开场(0): 切换音乐开关</li>
     * <li>菜单(1): 光标下移，到底后回到第一项</li>
     * <li>游戏中: 向右转向移动；面朝左时需连按，300 毫秒内双击触发冲刺</li>
     * </ul>
     */
    private void handleRight() {
        // Right presses reset the left tap count, so a double tap needs the same key twice.
        leftTapCount = 0;

        if (phase == 0) {
            soundOn = !(soundOn);
        } else if (phase == 1) {
            if (menuIndex < 4) {
                menuIndex++;
                syncMenuCursor();
            } else {
                // Wraps from the last menu entry to the first.
                menuIndex = 0;
                menuEntry = 0;
            }
        } else if (!((jumping || hurt || throwing || bossActive || knockedOut || resting || dashing || dying))) {
            boolean move = true;

            // Facing left, a quick double tap on right dashes right while still facing left;
            // hurtFrame starts at 3 because that dash counts down.
            if (facingLeft) {
                // 连按两次右键触发冲刺
                if (rightTapCount == 0) {
                    firstTapTime = System.currentTimeMillis();
                    rightTapCount = (byte) (rightTapCount + 1);
                } else if (rightTapCount == 1) {
                    lastTimeStamp = System.currentTimeMillis();
                    rightTapCount++;

                    if ((lastTimeStamp - firstTapTime) < 300L) {
                        dashing = true;
                        hurtFrame = 3;
                        rightTapCount = 0;
                    }

                    firstTapTime = 0L;
                    lastTimeStamp = 0L;
                } else {
                    rightTapCount = 0;
                }

                // 第一次按下或已触发冲刺时不转向
                move = (rightTapCount == 2) && !(dashing);
            }

            if (move) {
                rightPressed = true;
                directionHeld = true;
                animCue = 0;
                facingLeft = false;
                jumpFrame = 0;
                // 1 makes the probes and pickups use the right side.
                stepDirection = 1;
                rightTapCount = 0;
            }
        }
        // Any right press ends an attack in progress.
        attacking = false;
        attackHit = false;
        animCue = 0;
        leftPressed = upPressed = downPressed = false;
    }

    /**
     * 上方向键处理。
     * <ul>
     * <li>菜单(1): 记录上键按下</li>
     * <li>说明(8): 向上滚动</li>
     * <li>游戏(2): 向上移动；Boss 对话中选项上移</li>
     * </ul>
     */
    private void handleUp() {
        // On the title menu only the flag is set; the cursor moves with left and right.
        if (phase == 1) {
            upPressed = true;
        } else if (phase == 8) {
            if (scrollLine > 0) {
                scrollLine--;
            }
        } else if (phase == 2) {
            if (!(attacking || jumping || hurt
                    || throwing || bossActive || knockedOut
                    || resting || dying)) {
                upPressed = true;
                directionHeld = true;
                attacking = false;
                attackHit = false;
                animCue = 0;
            }

            if (bossActive && challengeChoice > 0) { challengeChoice--; }
        }

        leftPressed = rightPressed = downPressed = false;
    }

    /**
     * 下方向键处理。
     * <ul>
     * <li>菜单(1): 记录下键按下</li>
     * <li>说明(8): 向下滚动</li>
     * <li>游戏(2): 向下移动；Boss 对话中选项下移</li>
     * </ul>
     */
    private void handleDown() {
        if (phase == 1) {
            downPressed = true;
        } else if (phase == 8) {
        	if (scrollLine < (maxScroll - 6)) { scrollLine++; }
        } else if (phase == 2) {
        	if (!(attacking || jumping || hurt
        			|| throwing || bossActive || knockedOut
        			|| resting || dying)) {
    			downPressed = true;
    			directionHeld = true;
    			attacking = false;
    			attackHit = false;
    			animCue = 0;
        	}

            if (bossActive && challengeChoice < 8) { challengeChoice++; }
        }

        leftPressed = rightPressed = upPressed = false;
    }

    private void drawLeftSoftLabel(Graphics graphics, String text) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        graphics.setFont(smallFont);
        graphics.drawString(text, 1, screenHeight - 1, 36);
    }

    private void drawRightSoftLabel(Graphics graphics, String text) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        graphics.setFont(smallFont);
        graphics.drawString(text, screenWidth - 1, screenHeight - 1, 40);
    }

    private void loadProgress() {
        try {
            if (GameMidlet.instance.records.read("fury", 1) != "") {
                String stageData = GameMidlet.instance.records.read("fury", 1);
                // 存档依次为：最高大关、最高小关、当前大关、当前小关
                bestWorld = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(0))));

                bestLevel = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(1))));

                world = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(2))));

                level = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(3))));
            } else {
                bestWorld = 1;
                bestLevel = 1;
                world = 1;
                level = 1;
            }
        } catch (Exception e) {
            System.out.println("read rote1 fail");
        }
    }

    private void saveProgress() {
        StringBuffer writeStr = new StringBuffer();
        try {
            if ((world > bestWorld) || ((world == bestWorld) && (level > bestLevel))) {
                bestWorld = world;
                bestLevel = level;
                writeStr.append(bestWorld);
                writeStr.append(bestLevel);

                // The saved current stage is the one after the cleared stage, or 4-1 after the
                // last one. Example: clearing world 2 level 3 with best 2-2 writes "2331", and
                // clearing 1-2 with best 1-1 writes "1213".
                if (level == 3) {
                    writeStr.append(world < 4 ? world + 1 : world);

                    writeStr.append(1);
                } else {
                    writeStr.append(world);
                    writeStr.append(level + 1);
                }

                if (GameMidlet.instance.records.read("fury", 1) != "") {
                    GameMidlet.instance.records.write("fury", 1, writeStr.toString());
                } else {
                    GameMidlet.instance.records.add("fury", writeStr.toString());
                }
            }
        } catch (Exception e) {
            System.out.println("write result fail");
            e.printStackTrace();
        }
    }
}
