import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    byte phase = -2;
    boolean running;
    SoundManager sound = new SoundManager();
    public byte houseKind;
    int level2 = 1;
    int cameraX = 0;
    int cameraY = 0;
    public int screenWidth;
    public int screenHeight;
    public int gameTicks;
    public int curtainPos = 0;
    public boolean curtainClosed = false;
    boolean initialized = false;
    boolean dead = false;
    boolean gameOver = false;
    public boolean bossActive;
    Font largeFont = Font.getFont(0, 0, 16);
    Font defaultFont = Font.getDefaultFont();
    public byte bossPhase;
    Random random = new Random();
    public byte world = 1;
    public byte level = 1;
    TileMap map = new TileMap();
    HouseImages boundsTable = new HouseImages();
    public Image cornerImage;
    public Image msgBoardTop;
    public Image bottomEdgeImage;
    public Image leftEdgeImage;
    public Image msgBoardLeftSide;
    public int bgScroll;
    public Image mlLogo;
    public Image[] loadingFrames = new Image[2];
    public Image bubbleImage;
    public Image bgImage;
    public Image backdropImage;
    public int bobY;
    public byte introStep = 0;
    public boolean instantLoad = false;
    public Image playerImage;
    public Image enemyImage;
    public int menuWidth;
    public int menuHeight;
    public Image objectImage;
    public boolean soundOn;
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
    public boolean animLeft;
    public boolean animToggle;
    public Image furyLogo;
    public Image commBox;
    public Image heroHurtImage;
    public Image bossImage;
    public Image bossHurtImage;
    public Image bulletImage;
    public Image explosionImage;
    public Image mpLogo;
    protected int frameCounter = 0;
    public int maxScroll;
    public int[][] hitBoxes = new int[10][4];
    public Image[] rainImages = new Image[2];
    public int[][] enemyStats = {{30, 1, 2, 1, 4, 1, 2, 4}, {30, 2, 0, 1, 3, 2, 2, 7}, {60, 1, 2, 2, 7, 4, 2, 3},
            {150, 1, 3, 5, 10, 10, 5, 10}, {300, 2, 3, 5, 5, 15, 2, 4}};
    public Image[] dragonMoveImages = new Image[5];
    public Image[] blockIcons = new Image[5];
    public Image[] actionFrames = new Image[5];
    public Image[] attackFrames = new Image[5];
    public Image[] fireImages = new Image[2];
    public Image glowImage;
    public Enemy[] enemies = new Enemy[8];
    public byte[] actorHp = new byte[8];
    public byte[] actorDir = new byte[8];
    public byte[] actorState = new byte[8];
    public byte[] actorTimers = new byte[8];
    public byte[] counts = new byte[5];
    public byte npcOffset;
    public Image bannerImage;
    public Image fireImage;
    public Image healthIcon;
    public Image fightImage;
    public Image attackImage;
    public Image attackImage2;
    public Image rengImage;
    public Image arrowIcon;
    public Image dustImage;
    public Image flagIcon;
    public Image[] buttonImages = new Image[2];
    public Image bulletImage2;
    public int hpMaxWidth;
    public int bonusPoints;
    public int bulletCount2;
    public int enemyCount;
    public int coinsCollected;
    public int jumpHeight;
    public int attackHeight;
    public int dustHeight;
    public int damageTaken;
    public int mapScrollStart;

    private void setNpcStats(int index) {
        int[] box;
        int v;
        // A zero brick id in column 1 means this row has no hit box, so all four values are
        // cleared.
        if (this.boundsTable.layouts[this.world - 1][this.level - 1][index][1] == 0) {
            int i = 0;
            while (i < 4) {
                this.hitBoxes[index][i] = 0; ++i;
            }
            return;
        }
        // The sign of the brick id only chooses how column 3 is computed. Its absolute value minus
        // one selects the brick image, so id -2 and id 2 both use bricks[1].
        this.hitBoxes[index][0] =
            this.boundsTable.bricks[Math.abs(this.boundsTable.layouts[this.world - 1][this.level - 1][index][1]) - 1].getWidth();
        this.hitBoxes[index][1] =
            this.boundsTable.bricks[Math.abs(this.boundsTable.layouts[this.world - 1][this.level - 1][index][1]) - 1].getHeight();
        // Column 2 is the layout span divided by the brick width. A span of 100 with 20-pixel
        // bricks gives 5.
        this.hitBoxes[index][2] =
            this.boundsTable.layouts[this.world - 1][this.level - 1][index][2] / this.hitBoxes[index][0];
        // A negative id fixes column 3 at 4. Otherwise it is 40 divided by the brick height, so a
        // 10-pixel brick also gives 4.
        if (this.boundsTable.layouts[this.world - 1][this.level - 1][index][1] < 0) {
            box = this.hitBoxes[index];
            v = 4;
        } else {
            box = this.hitBoxes[index];
            v = 40 / this.hitBoxes[index][1];
        }
        box[3] = v;
    }

    private void loadStageData() {
        // Each row is cleared before the end test, so the row that ends the list is zeroed too.
        // Rows after it keep their old values.
        for (int idx = 0; idx < 10; idx++) {
            for (int j = 0; j < 4; j++) {
                this.hitBoxes[idx][j] = 0;
            }
            // A house id of zero or less in column 0 ends the list.
            if (this.boundsTable.layouts[this.world - 1][this.level - 1][idx][0] <= 0)
                break;
            this.boundsTable.unloadHouse(this.boundsTable.layouts[this.world - 1][this.level - 1][idx][0]);
        }
    }

    /* 绘制提示框 */

    private void drawMessageBox(Graphics graphics, String caption) {
        // The box is 60 pixels high, centred vertically, with 10-pixel margins. Anchor 17 is TOP |
        // HCENTER, so the text is centred horizontally.
        drawFrame(graphics, 10, this.screenHeight / 2 - 30, this.screenWidth - 20, 60, 0);
        graphics.setColor(16777215);
        graphics.setFont(this.defaultFont);
        graphics.drawString(caption, this.screenWidth / 2, (this.screenHeight - this.defaultFont.getHeight()) / 2 + 1, 17);
    }
    private void drawFrame(Graphics g, int x, int y, int w, int h, int fill) {
        // Widths or heights under 10 would leave nothing between the 5-pixel borders, so the frame
        // is skipped.
        if (w < 10) {
            System.out.println("width must >10 ");
            return;
        } else if (h < 10) {
            System.out.println("height must >10 ");
            return;
        }

        // 上下边框
        for (int cx = x + 5; cx < x + w - 5; cx += 10) {
            g.drawImage(this.msgBoardTop, cx, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.bottomEdgeImage, cx, y + h - 5, Graphics.TOP | Graphics.LEFT);
        }

        // 左右边框
        for (int cy = y + 5; cy < y + h - 5; cy += 10) {
            g.drawImage(this.leftEdgeImage, x, cy, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.msgBoardLeftSide, x + w - 5, cy, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(fill);
        g.fillRect(x + 5, y + 5, w - 10, h - 10);

        // 左上
        g.setClip(x, y, 5, 5);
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

        // The clip is restored to the whole screen so later drawing is not confined to the last
        // corner cell.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    private void loadTitleImages() {
        try {
            // Images are only loaded when null, so returning to the title reuses what is already
            // in memory.
            if (this.playerImage == null) {
                this.playerImage = Image.createImage("/img/title.png");
            }
            // When loading is not instant, each step advances the bar by 10, repaints and sleeps
            // so the loading screen can show progress.
            if (!this.instantLoad) {
                this.bgScroll += 10;
                repaint();
                Thread.sleep(50L);
            }
            if (this.enemyImage == null) {
                this.enemyImage = Image.createImage("/img/menu.png");
            }
            this.menuWidth = this.enemyImage.getWidth();
            this.menuHeight = this.enemyImage.getHeight();
            loadSpeakImages();
            if (!this.instantLoad) {
                this.bgScroll += 10;
                repaint();
                Thread.sleep(50L);
                // introStep selects which loadingFrames image the loading screen shows, so it must
                // stay 0 or 1.
                this.introStep = 1;
            }
            if (this.objectImage == null) {
                this.objectImage = Image.createImage("/img/point.png");
            }
            if (!this.instantLoad) {
                // A value of 100 fills the loading bar, whose outline is 101 wide and whose fill
                // starts one pixel in.
                this.bgScroll = 100;
                repaint();
                Thread.sleep(50L);
            } else {
                this.sound.stop();
            }
            this.sound.play("/sound/menu.mid");
        } catch (Exception e) {
            System.out.println("load title err");
        }
    }

    private void releaseTitleImages() {
        this.playerImage = null;
        this.enemyImage = null;
        this.objectImage = null;
    }

    private void loadStatusImages() {
        try {
            this.furyLogo = Image.createImage("/img/state/fury_logo.png");
            this.commBox = Image.createImage("/img/state/commbox.png");
            this.heroHurtImage = Image.createImage("/img/state/HP_state.png");
            this.bossImage = Image.createImage("/img/state/MP_state.png");
            this.bossHurtImage = Image.createImage("/img/state/blue_bg.png");
            this.explosionImage = Image.createImage("/img/state/hp_logo.png");
            this.mpLogo = Image.createImage("/img/state/mp_logo.png");
            // The number of bar units fits in one box, minus two. A 60-pixel box with 5-pixel
            // units gives 10, and bonusPoints starts at that maximum.
            this.hpMaxWidth = this.commBox.getWidth() / this.heroHurtImage.getWidth() - 2;
            this.bonusPoints = this.hpMaxWidth;
            // The fixed parts of the status bar are drawn once into a screen-wide, 28-pixel-high
            // off-screen image. This has to happen before the sources are nulled below, because
            // drawStatusBar reads them.
            this.bulletImage = Image.createImage(this.screenWidth, 28);
            drawStatusBar(this.bulletImage.getGraphics());
            this.furyLogo = null;
            this.commBox = null;
            this.bossHurtImage = null;
            this.explosionImage = null;
            this.mpLogo = null;
        } catch (Exception e) {
        }
    }

    private void releaseStatusImages() {
        // These are the same four images that loadSpeakImages drops outside level 3.
        this.furyLarge = null;
        this.sharpImage = null;
        this.platformImage = null;
        this.ladderImage = null;
    }

    private void loadSpeakImages() {
        try {
            // Speech images are used only on levels 1 and 3. Level 1 drops the level-3-only images
            // so they don't stay in memory.
            if (this.level != 1 && this.level != 3) {
                return;
            }
            if (this.speakUpBank == null) {
                this.speakUpBank = Image.createImage("/img/speak/speak_up_bank.png");
            }
            if (this.floorImage == null) {
                this.floorImage = Image.createImage("/img/speak/speak_bank.png");
            }
            if (this.doorImage == null) {
                this.doorImage = Image.createImage("/img/speak/speak_box.png");
            }
            if (this.coinImage == null) {
                this.coinImage = Image.createImage("/img/speak/fury_small.png");
            }
            if (this.keyImage == null) {
                this.keyImage = Image.createImage("/img/speak/woman.png");
            }
            if (this.level != 3) {
                this.furyLarge = null;
                this.sharpImage = null;
                this.platformImage = null;
                this.ladderImage = null;
                return;
            }
            if (this.furyLarge == null) {
                this.furyLarge = Image.createImage("/img/speak/fury_large.png");
            }
            if (this.sharpImage == null) {
                this.sharpImage = Image.createImage("/img/speak/sharp.png");
            }
            // World 2 uses one portrait and every other world uses the other. Only the one for the
            // current world is loaded.
            if (this.world == 2) {
                if (this.platformImage != null) {
                    return;
                }
                this.platformImage = Image.createImage("/img/speak/T-Rex.png");
                return;
            } else if (this.ladderImage != null) {
                return;
            } else {
                this.ladderImage = Image.createImage("/img/speak/Voidoid.png");
                return;
            }
        } catch (Exception e) {
            System.out.println("load speak img err");
        }
    }

    private void loadFuryImages() {
        try {
            this.fireImage = Image.createImage("/img/man_run.png");
            this.bulletCount2 = this.fireImage.getHeight();
            this.healthIcon = Image.createImage("/img/man_stop.png");
            this.enemyCount = this.healthIcon.getHeight();
            this.fightImage = Image.createImage("/img/fury_Fight.png");
            this.coinsCollected = this.fightImage.getHeight();
            this.attackImage = Image.createImage("/img/man_jump.png");
            this.jumpHeight = this.attackImage.getHeight();
            this.attackImage2 = Image.createImage("/img/by_attack.png");
            this.attackHeight = this.attackImage2.getHeight();
            this.rengImage = Image.createImage("/img/reng.png");
            this.arrowIcon = Image.createImage("/img/man_dead.png");
            this.dustImage = Image.createImage("/img/man_rest.png");
            this.dustHeight = this.dustImage.getHeight();
            // Half the width of the resting image is cached along with the sprite heights.
            this.damageTaken = this.dustImage.getWidth() / 2;
            this.flagIcon = Image.createImage("/img/frisbee.png");
            for (int i = 0; i < 2; i++) {
                this.buttonImages[i] = Image.createImage("/img/kill_" + i + ".png");
            }
            this.bulletImage2 = Image.createImage("/img/bullet.png");
        } catch (Exception e) {
            System.out.println("load fury image fail");
        }
    }

    private void loadNpcImages() {
        int npcTypes;
        try {
            // The world decides how many NPC kinds to load. Unknown worlds load none, but the
            // fire, glow and banner images and the spawn still happen.
            switch (this.world) {
                case 1:
                    npcTypes = 2;
                    break;
                case 2:
                    for (int i2 = 0; i2 < 2; i2++) {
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
                    npcTypes = 0;
                    break;
            }
            for (int i3 = 0; i3 < npcTypes; i3++) {
                // NPC kind 2 has no standing image, so index 2 of blockIcons is never filled.
                if (i3 != 2 && this.blockIcons[i3] == null) {
                    this.blockIcons[i3] = Image.createImage("/img/npc/npc_" + i3 + "_stop.png");
                }
                if (this.actionFrames[i3] == null) {
                    this.actionFrames[i3] = Image.createImage("/img/npc/npc_" + i3 + "_fight.png");
                }
                if (this.attackFrames[i3] == null) {
                    this.attackFrames[i3] = Image.createImage("/img/npc/npc_" + i3 + "_by_attack.png");
                }
                if (this.dragonMoveImages[i3] == null) {
                    this.dragonMoveImages[i3] = Image.createImage("/img/npc/npc_" + i3 + "_move.png");
                }
            }
            for (int i4 = 0; i4 < 2; i4++) {
                if (this.fireImages[i4] == null) {
                    this.fireImages[i4] = Image.createImage("/img/npc/fire_" + i4 + ".png");
                }
            }
            if (this.glowImage == null) {
                this.glowImage = Image.createImage("/img/npc/npc_1_fire.png");
            }
            if (this.bannerImage == null) {
                this.bannerImage = Image.createImage("/img/HP_start.png");
            }
            // houseKind, npcOffset and mapScrollStart are reset before wave 0, because spawnNpcs
            // reads the last two.
            this.houseKind = -1;
            this.npcOffset = 0;
            this.mapScrollStart = 0;
            spawnNpcs(this.world, this.level, (byte) 0);
        } catch (Exception e) {
            System.out.println("load npc err");
        }
    }

    private void spawnNpcs(byte worldNum, byte levelNum, byte wave) {
        byte kind;
        byte spriteMode;
        boolean special;
        try {
            // A wave stops after counts[wave] enemies or at a -1 row, whichever comes first.
            // Entries are read from slot + npcOffset, and slot also indexes the eight-entry actor
            // arrays.
            for (int slot = 0; slot < this.counts[wave] && this.npcSpawns[worldNum - 1][levelNum - 1][slot + this.npcOffset][0] != -1; slot++) {
                // The column comes first and has mapScrollStart subtracted, so spawns are placed
                // relative to the current scroll: column 12, mapScrollStart 10 and tileWidth 16
                // give x = 32.
                int x = (this.npcSpawns[worldNum - 1][levelNum - 1][slot + this.npcOffset][1] - this.mapScrollStart) * this.map.tileWidth;
                // The 28 pixels move enemies below the status bar, which is 28 pixels high. The
                // row index here is also the field that ends the list when it holds -1.
                int y = (this.npcSpawns[worldNum - 1][levelNum - 1][slot + this.npcOffset][0] * this.map.tileHeight) + 28;
                this.actorHp[slot] = 0;
                this.actorState[slot] = 0;
                this.actorTimers[slot] = 0;
                this.actorDir[slot] = 0;
                byte type = (byte) this.npcSpawns[worldNum - 1][levelNum - 1][slot + this.npcOffset][2];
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
                    kind = (byte) this.npcSpawns[worldNum - 1][levelNum - 1][slot + this.npcOffset][2];
                    spriteMode = 2;
                    special = false;
                }
                // kind indexes enemyStats, which has five rows, so after the 13/14 mapping the
                // type must be 0 to 4. Only columns 0 to 5 are read here.
                int hp = this.enemyStats[kind][0];
                byte speed = (byte) this.enemyStats[kind][1];
                int power = this.enemyStats[kind][2];
                byte armor = (byte) this.enemyStats[kind][3];
                byte reach = (byte) this.enemyStats[kind][4];
                int score = this.enemyStats[kind][5];
                // nextInt() % 2 can only be 0 or 1 after Math.abs, because even Integer.MIN_VALUE,
                // which stays negative, gives 0. Kinds 3 and 4 always get facing 0.
                byte facing = kind != 3 && kind != 4 ? (byte) (Math.abs(this.random.nextInt()) % 2) : (byte) 0;
                this.enemies[slot] = new Enemy(x, y, (byte) 3, (byte) 2, true, kind, spriteMode, hp, speed,
                        power, armor, reach, (byte) 0, (byte) 0,
                        score, false, special, facing, false);
            }
            // Wave 4 on level 3 starts the boss fight. The current track is stopped before the
            // boss music starts, and houseKind is reset to -1.
            if (wave == 4 && this.level == 3) {
                this.bossActive = true;
                this.animLeft = false;
                this.animToggle = false;
                this.bossPhase = 1;
                this.sound.stop();
                this.sound.play("/sound/boss.mid");
                this.houseKind = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("creat npc err");
        }
    }
    private void drawStatusBar(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, 28);
        // The one-pixel shift applies to everything drawn after it. Here it only affects the
        // off-screen image's graphics. With the shift, the bottom image ends exactly on row 28.
        g.translate(0, 1);
        g.drawImage(this.furyLogo, 0, 0, 0);
        g.drawImage(this.explosionImage, this.furyLogo.getWidth() + 1, 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(this.mpLogo, this.furyLogo.getWidth() + 1, 1 + this.explosionImage.getHeight() + 2, Graphics.LEFT | Graphics.TOP);
        // Two boxes are stacked with a 2-pixel gap, to the right of the logo and its label images.
        for (int i = 0; i < 2; i++) {
            g.drawImage(this.commBox, this.furyLogo.getWidth() + 1 + this.explosionImage.getWidth(), 1 + (this.commBox.getHeight() + 2) * i, Graphics.LEFT | Graphics.TOP);
        }
        g.drawImage(this.bossHurtImage, 0, 28 - this.bossHurtImage.getHeight() - 1, Graphics.LEFT | Graphics.TOP);
    }

    private void drawMenu(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.bubbleImage, 41, this.bobY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.backdropImage, 23, 77, Graphics.TOP | Graphics.LEFT);
        // The marker image moves between x 25 and x 60 to show whether sound is on.
        if (this.soundOn) {
            graphics.drawImage(this.bgImage, 25, 95, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(this.bgImage, 60, 95, Graphics.TOP | Graphics.LEFT);
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        if (this.phase == -2) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.mlLogo, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        } else if (this.phase == -1) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // The loading bar sits 40 pixels below the top of the loading frame.
            graphics.drawImage(this.loadingFrames[this.introStep], (this.screenWidth - this.loadingFrames[this.introStep].getWidth()) / 2, (this.screenHeight - this.loadingFrames[this.introStep].getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16777215);
            graphics.drawRect((this.screenWidth - 100) / 2, ((this.screenHeight - this.loadingFrames[this.introStep].getHeight()) / 2) + 40, 101, 6);
            graphics.setColor(16711782);
            graphics.fillRect(((this.screenWidth - 100) / 2) + 1, ((this.screenHeight - this.loadingFrames[this.introStep].getHeight()) / 2) + 40 + 1, this.bgScroll, 5);
            return;
        } else if (this.phase == 0) {
            drawMenu(graphics);
            return;
        } else if (this.phase == 1) {
            drawTitleScreen(graphics);
            return;
        } else if (this.phase == 8) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // The bottom 15 pixels are kept out of the backdrop so the soft-key label area stays
            // black.
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight - 15);
            drawBackdrop(graphics, 5, 10);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            // Transforms 5 and 6 are Sprite.TRANS_ROT90 and TRANS_ROT270, giving opposite arrows.
            // The left one hides near maxScroll - 6 and the right one hides at frameCounter 0.
            if (this.frameCounter < this.maxScroll - 6) {
                graphics.drawRegion(this.bgImage, 0, 0, this.bgImage.getWidth(), this.bgImage.getHeight(), 5, (this.screenWidth / 2) - 5, this.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (this.frameCounter > 0) {
                graphics.drawRegion(this.bgImage, 0, 0, this.bgImage.getWidth(), this.bgImage.getHeight(), 6, (this.screenWidth / 2) + 5, this.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
            }
            drawLeftLabel(graphics, "Title");
            return;
        } else if (this.phase == 9) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(16777215);
            graphics.setFont(this.largeFont);
            graphics.drawString("Loading", this.screenWidth / 2, this.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
            return;
        } else if (this.phase == 7) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            drawMessageBox(graphics, "Quit game, sure?");
            drawLeftLabel(graphics, "Ok");
            drawRightLabel(graphics, "Back");
            return;
        } else if (this.phase == 2) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            drawGameplay(graphics);
            return;
        } else if (this.phase == 3) {
            drawScreenFrame(graphics);
            return;
        } else if (this.phase == 5) {
            drawScreenFrame(graphics);
            if (this.curtainClosed) {
                graphics.setFont(this.largeFont);
                graphics.setColor(16777215);
                graphics.drawString("GAME OVER", this.screenWidth / 2, (this.screenHeight - this.largeFont.getHeight()) / 2, Graphics.BOTTOM | Graphics.HCENTER);
                drawLeftLabel(graphics, "Title");
                drawRightLabel(graphics, "Exit");
                return;
            }
            return;
        } else if (this.phase == 6) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(16711680);
            graphics.setFont(this.largeFont);
            graphics.drawString("—PAUSE—", this.screenWidth / 2, this.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
            drawLeftLabel(graphics, "Continue");
            drawRightLabel(graphics, "Title");
            return;
        } else if (this.phase != 4) {
            return;
        } else {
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
    private void drawScreenFrame(Graphics graphics) {
        try {
            graphics.setColor(0);
            // The side bars are curtainPos wide. The top and bottom bars are curtainPos +
            // gameTicks high, and the outline marks the open area between them.
            graphics.drawRect(this.curtainPos, this.gameTicks + this.curtainPos, this.screenWidth - (this.curtainPos * 2), this.screenHeight - (2 * (this.curtainPos + this.gameTicks)));
            graphics.fillRect(0, 0, this.curtainPos, this.screenHeight);
            graphics.fillRect(this.screenWidth - this.curtainPos, 0, this.curtainPos, this.screenHeight);
            graphics.fillRect(0, 0, this.screenWidth, this.curtainPos + this.gameTicks);
            graphics.fillRect(0, this.screenHeight - (this.curtainPos + this.gameTicks), this.screenWidth, this.curtainPos + this.gameTicks);
        } catch (Exception e) {
            System.out.println("draw screen err");
        }
    }

    private void drawTitleScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

        graphics.drawImage(this.playerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Pointers sit on both sides of the menu window, moved out by (blinkState + 1) * 2 pixels.
        // The right one is drawn with TRANS_MIRROR.
        graphics.drawImage(this.objectImage, ((this.screenWidth - this.enemyImage.getWidth()) / 2) - this.objectImage.getWidth() - ((this.blinkState + 1) * 2), (this.screenHeight - 20) + ((this.objectImage.getHeight() - (this.menuHeight / 6)) / 2), Graphics.TOP | Graphics.LEFT);
        graphics.drawRegion(this.objectImage, 0, 0, this.objectImage.getWidth(), this.objectImage.getHeight(), 2, ((this.screenWidth - this.enemyImage.getWidth()) / 2) + this.menuWidth + ((this.blinkState + 1) * 2), (this.screenHeight - 20) + ((this.objectImage.getHeight() - (this.menuHeight / 6)) / 2), Graphics.TOP | Graphics.LEFT);
        // The menu image is a strip of six equal entries. The clip shows one entry, and
        // attackState shifts the strip up one entry height per step.
        graphics.setClip((this.screenWidth - this.enemyImage.getWidth()) / 2, this.screenHeight - 20, this.menuWidth, this.menuHeight / 6);
        graphics.drawImage(this.enemyImage, this.screenWidth / 2, (this.screenHeight - 20) - (this.attackState * this.menuHeight / 6), Graphics.TOP | Graphics.HCENTER);
        drawLeftLabel(graphics, "Ok");
        drawRightLabel(graphics, "Exit");
    }
}
