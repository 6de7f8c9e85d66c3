import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    byte phase = -2;
    boolean returnToMenu;
    SoundManager sound = new SoundManager();
    public byte houseKind;
    int tick = 1;
    int cameraY = 0;
    public int screenWidth;
    public int screenHeight;
    public int curtainPos = 0;
    public boolean curtainClosed = false;
    boolean running = false;
    boolean dead = false;
    boolean gameOver = false;
    boolean pending = false;
    boolean ready = false;
    public byte armed;
    public byte downTapCount;
    public long firstTapTime;
    public long lastTimeStamp;
    public long frameStamp;
    boolean grounded;
    boolean facingLeft;
    public boolean bossActive;
    Font largeFont = Font.getFont(0, 0, 16);
    Font smallFont = Font.getFont(0, 0, 8);
    Font defaultFont = Font.getDefaultFont();
    MenuScreen menuScreen;
    public byte coinCount;
    public byte fireCooldown;
    public byte frameIndex;
    public int animCounter;
    public boolean shakeEnabled;
    public byte world = 1;
    public byte level = 1;
    TileMap map = new TileMap();
    HouseImages boundsTable = new HouseImages();
    public byte dirX = 0;
    public byte jumpState = 0;
    public byte fireState = 0;
    public byte hitState = 0;
    public byte doorState = 0;
    public byte glowState = 0;
    public boolean bossAlive = false;
    public byte itemType = 0;
    public byte blinkToggle = 0;
    public byte bobOffset = 0;
    public byte ammo = 0;
    public boolean bobActive;
    public Image bubbleImage;
    public Image bgImage;
    public Image backdropImage;
    public int bobY;
    public boolean bobDown;
    public byte introStep = 0;
    public boolean firstRun = true;
    public boolean soundOn;
    public byte blinkState;
    public boolean animLeft;
    public boolean animToggle;
    StringBuffer dialogBuffer;
    public int highScore;
    public int[] cooldowns = new int[15];
    public boolean bossDefeated;
    public byte fadeLevel;
    public Image[] rainImages = new Image[2];
    public byte cameraState;
    public Image[] dragonMoveImages = new Image[5];
    public Image[] blockIcons = new Image[5];
    public Image[] actionFrames = new Image[5];
    public Image[] attackFrames = new Image[5];
    public Image[] bossFireImages = new Image[4];
    public Image[] effectImages = new Image[2];
    public Image[] gemIcons = new Image[3];
    public Enemy[] enemies = new Enemy[8];
    public byte npcOffset;
    public byte bulletCount;
    public byte enemyIndex;
    public int[][] gridSlots = new int[10][3];
    public byte buttonState;
    public boolean buttonHeld;
    public boolean buttonPressed;
    public int flashCount;
    public boolean airborne;
    public boolean attackHit;
    public boolean dashing;
    public boolean aboutShown;
    public byte action = 0;
    public boolean jumping = false;
    public boolean turning = false;
    public boolean dying = false;
    public boolean idle = false;
    public boolean bossWarning;
    public boolean attacking;
    public boolean dust;
    public boolean levelLost;
    public byte lives = 5;
    public int hpMaxWidth;
    public int bonusPoints;
    public byte jumpStep;
    public int deathTimer = 0;
    public boolean fadeIn;
    public int mapScrollStart;
    public boolean facing;
    public int column;
    public int playerRow;
    public byte cursorBlink;
    public byte animCue;
    public byte actionState;
    public byte actionFrame;

    // Advances the three counters like digits (0..9, 0..6, 0..9) and stops at the maximum.
    private void advanceTimer() {
        if (this.frameIndex < 9) {
            this.frameIndex = (byte) (this.frameIndex + 1);
            this.animCounter = 0;
            return;
        }
        this.frameIndex = 0;
        if (this.fireCooldown < 6) {
            this.fireCooldown = (byte) (this.fireCooldown + 1);
            return;
        }
        this.fireCooldown = 0;
        if (this.coinCount < 9) {
            this.coinCount = (byte) (this.coinCount + 1);
        } else {
            this.shakeEnabled = true;
            this.frameIndex = 9;
            this.fireCooldown = 5;
            this.coinCount = 9;
        }
    }

    /**
     * A failed load is swallowed. The image that failed and any after it stay as they were,
     * possibly null.
     */
    private void loadMusicImages() {
        try {
            this.bubbleImage = Image.createImage("/img/music.png");
            this.backdropImage = Image.createImage("/img/ON_OFF.png");
            this.bgImage = Image.createImage("/img/music_point.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Called every frame during play. dirX cycles 0 to 2, and bobOffset ping-pongs 0 to 2 every 3
     * ticks. blinkToggle flips every 30 ticks and doorState every 20.
     */
    private void animate() {
        if (this.tick % 2 == 0) {
            if (world == 2) {
                this.cameraState = (this.cameraState == 0) ? (byte) 1 : (byte) 0;
            }
            this.dirX = (this.dirX < 2) ? (byte) (this.dirX + 1) : 0;
            if (this.jumpState == 0) {
                this.hitState = 1;
                this.fireState = 1;
                this.jumpState = 1;
                this.glowState = 1;
            } else {
                this.hitState = 0;
                this.fireState = 0;
                this.jumpState = 0;
                this.glowState = 0;
            }
            // bossAlive acts as the direction flag for itemType, which sweeps 0 to 8 and back.
            // Each turn-around spends one extra step at the end value.
            if (this.bossAlive) {
                if (this.itemType > 0) {
                    this.itemType = (byte) (this.itemType - 1);
                } else {
                    this.bossAlive = false;
                }
            } else if (this.itemType < 8) {
                this.itemType = (byte) (this.itemType + 1);
            } else {
                this.bossAlive = true;
            }
        }
        if (this.tick % 30 == 0) {
            this.blinkToggle = this.blinkToggle == 0 ? (byte) 1 : (byte) 0;
        }
        if (this.tick % 3 == 0) {
            this.ammo = this.ammo < 3 ? (byte) (this.ammo + 1) : (byte) 0;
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
            this.doorState = this.doorState == 0 ? (byte) 1 : (byte) 0;
        }
    }

    // Main loop: advances the current phase once per 50 ms frame and repaints.
    public final void run() {
        // Any exception thrown by a phase step leaves the while loop and ends this thread; only
        // "run err" and the stack trace are printed. This includes the rain image loads further
        // down, which have no try of their own.
        try {
            while (this.running) {
            // Phase -2 holds until tick reaches a multiple of 40, about 2 s of 50 ms frames. It
            // then restarts tick at 0 for phase -1.
            if (this.phase == -2) {
                if (this.tick % 40 == 0) {
                    this.phase = -1;
                    this.tick = 0;
                }
            } else if (this.phase == -1) {
                // firstRun makes the progress and title loads happen once per canvas, even if
                // phase -1 runs again.
                if (this.firstRun) {
                    loadProgress();
                    loadTitleImages();
                    this.introStep = 1;
                    this.firstRun = false;
                }
                // Phase -1 lasts until tick reaches 20, about 1 s. The music images are loaded as
                // the canvas leaves it.
                if (this.tick % 20 == 0) {
                    this.phase = 0;
                    loadMusicImages();
                }
            } else if (this.phase == 0) {
                // bobY bounces between 23 and 28, moving one pixel every other frame. bobDown
                // selects the direction.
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
                if (this.tick % 2 == 0) {
                    if (this.blinkState == 0) {
                        this.blinkState = (byte) 1;
                    } else {
                        this.blinkState = (byte) 0;
                    }
                }
            } else if (this.phase == 9) {
                // Phase 9 is a one-shot transition, either back to the menu in phase 1 or into
                // play in phase 2. Stage and boss images are released before the title images are
                // loaded.
                if (this.returnToMenu) {
                    unloadStage();
                    unloadDragonImages();
                    unloadBossImages();
                    loadTitleImages();
                    this.phase = 1;
                    if (this.soundOn) {
                        this.sound.start(1);
                    }
                } else {
                    this.sound.load("/sound/play.mid");
                    // Level 3 loads the world's boss set: dragon images in world 2, boss images
                    // otherwise. Level 1 releases both sets. Level 2 leaves them as they are.
                    if (this.level == 3) {
                        if (world == 2) {
                            loadDragonImages();
                        } else {
                            loadBossImages();
                        }
                        this.dialogBuffer = null;
                        // The string key is built from the world number, e.g. "fight.2.0" in world
                        // 2.
                        this.dialogBuffer = new StringBuffer(this.menuScreen.getString("fight." + ((int) world) + ".0"));
                    } else if (this.level == 1) {
                        unloadDragonImages();
                        unloadBossImages();
                        this.dialogBuffer = null;
                        this.dialogBuffer = new StringBuffer(this.menuScreen.getString("begin." + ((int) world) + ".0"));
                    }
                    loadStatusImages();
                    this.map.reset();
                    this.boundsTable.loadGround();
                    // In world 4, highScore keeps whatever value it already had.
                    if (world != 4) {
                        this.highScore = this.boundsTable.footpath.getHeight();
                    }
                    this.boundsTable.loadBricks();
                    computeStageScores();
                    loadFuryImages();
                    loadNpcImages();
                    loadSpeakImages();
                    this.cooldowns[0] = 0;
                    if (this.soundOn) {
                        this.sound.start(-1);
                    }
                    // houseKind is -1 during play and 1 after game over.
                    this.houseKind = (byte) -1;
                    this.phase = (byte) 2;
                }
            } else if (this.phase == 2) {
                // While bossActive is set, the whole phase-2 update is skipped, animCounter
                // included, so the counters in advanceTimer also stop.
                if (!this.bossActive) {
                    animate();
                    this.animCounter++;
                    // Once advanceTimer sets shakeEnabled at its cap, it is no longer called. One
                    // step happens per 20 frames.
                    if (this.animCounter % 20 == 0 && !this.shakeEnabled) {
                        advanceTimer();
                    }
                    // The dying blink lasts until tick passes 20, about 20 frames. idle toggles
                    // and bonusPoints drops by 1 every 4 ticks. If bonusPoints goes below 0, it is
                    // clamped to 0 and the attacking countdown starts instead.
                    if (this.dying) {
                        if (this.tick > 20) {
                            this.dying = false;
                            this.idle = false;
                            this.tick = 1;
                        } else if (this.tick % 4 == 0) {
                            this.idle = !this.idle;
                            this.bonusPoints--;
                            if (this.bonusPoints < 0) {
                                this.bonusPoints = 0;
                                this.deathTimer = 0;
                                this.attacking = true;
                                this.aboutShown = false;
                                this.dying = false;
                                this.idle = false;
                                this.action = (byte) 0;
                            }
                        }
                    }
                    if (this.bossDefeated && this.tick % 4 == 0) {
                        if (this.fadeLevel < 8) {
                            this.fadeLevel = (byte) (this.fadeLevel + 1);
                        } else {
                            this.bossDefeated = false;
                        }
                    }
                    // Player, scene and action updates run on every other frame, roughly every 100
                    // ms. moveBullets below still runs every frame.
                    if (this.tick % 2 == 0) {
                        // After levelLost is set, cameraY counts to 11 over 11 updates, about 22
                        // frames, and the player is not updated during that time.
                        if (!this.levelLost) {
                            updatePlayer();
                        } else {
                            this.cameraY++;
                            if (this.cameraY > 10) {
                                this.levelLost = false;
                                this.cameraY = 0;
                            }
                        }
                        updateScene();
                        if (!this.aboutShown && !this.turning) {
                            if (!this.dashing) {
                                if (!this.airborne) {
                                    if (this.jumping) {
                                        // jumpStep goes 0, 3, 6, …, 21 in 7 updates, then is reset
                                        // to 0 on the next one. animCue flips on each step.
                                        if (this.jumpStep < 20) {
                                            this.jumpStep = (byte) (this.jumpStep + 3);
                                            if (this.animCue == 1) {
                                                this.animCue = (byte) 0;
                                            } else {
                                                this.animCue = 1;
                                            }
                                        } else {
                                            this.animCue = (byte) 0;
                                            this.jumpStep = (byte) 0;
                                            this.jumping = false;
                                        }
                                    } else if (this.attacking) {
                                        // deathTimer counts half-rate updates, so "> 15" means 16
                                        // updates, about 32 frames. lives only drops while above
                                        // 0, so starting from 5, the sixth loss reaches the
                                        // game-over branch.
                                        this.deathTimer++;
                                        if (this.deathTimer > 15) {
                                            this.attacking = false;
                                            this.dust = true;
                                            if (this.lives > 0) {
                                                this.lives = (byte) (this.lives - 1);
                                            } else {
                                                // The old music is stopped before the game-over
                                                // track is loaded and started. phase 5 only closes
                                                // the curtain and never advances a level.
                                                endGame();
                                                this.phase = 5;
                                                this.sound.stop();
                                                this.sound.load("/sound/over.mid");
                                                this.houseKind = (byte) 1;
                                                if (this.soundOn) {
                                                    this.sound.start(1);
                                                }
                                            }
                                        }
                                    } else if (!this.dust && !this.bossWarning) {
                                        if (!this.grounded) {
                                            this.cursorBlink = this.cursorBlink == 0 ? (byte) 1 : (byte) 0;
                                            // world and level are 1-based here, so both are
                                            // reduced by 1 to index tiles. Tile 7 starts dying
                                            // only on every 4th tick and only when not already
                                            // dying.
                                            if (this.tick % 4 == 0 && this.map.tiles[this.world - 1][this.level - 1][this.playerRow][this.column] == 7 && !this.dying) {
                                                this.dying = true;
                                                // Resetting the shared tick restarts every tick % n
                                                // rhythm in this loop. It also makes the "tick > 20"
                                                // test above count frames from this moment.
                                                this.tick = 1;
                                            }
                                        }
                                    } else {
                                        // bonusPoints refills by 3 per update and can overshoot
                                        // hpMaxWidth by up to 2. Once it is full, the levelLost
                                        // camera sequence runs.
                                        this.fadeIn = !this.fadeIn;
                                        if (this.dust) {
                                            if (this.bonusPoints < this.hpMaxWidth) {
                                                this.bonusPoints += 3;
                                            } else {
                                                this.bonusPoints = this.bonusPoints;
                                                this.dust = false;
                                                this.levelLost = true;
                                                this.cameraY = 0;
                                            }
                                        } else if (!this.buttonHeld) {
                                            if (this.buttonState < 4) {
                                                this.buttonState = (byte) (this.buttonState + 1);
                                            } else {
                                                this.buttonHeld = true;
                                            }
                                        } else if (this.flashCount > 0) {
                                            this.buttonPressed = !this.buttonPressed;
                                            if (this.buttonPressed) {
                                                onFlash();
                                            }
                                            this.flashCount--;
                                        } else {
                                            this.buttonPressed = false;
                                            if (this.buttonState > 0) {
                                                this.buttonState--;
                                            } else {
                                                this.bossWarning = false;
                                                this.buttonHeld = false;
                                                this.buttonState = (byte) 0;
                                                this.flashCount = 15;
                                            }
                                        }
                                    }
                                } else {
                                    // checkAttackHit is re-evaluated on every update. On a hit,
                                    // animCue sweeps the full 0..8 range. Otherwise it sweeps 0..4
                                    // facing right or 8..4 facing left. airborne clears when the
                                    // sweep ends.
                                    this.attackHit = checkAttackHit();
                                    if (this.attackHit) {
                                        if (!this.facingLeft) {
                                            if (this.animCue < 8) {
                                                this.animCue = (byte) (this.animCue + 1);
                                            } else {
                                                this.animCue = (byte) 0;
                                                this.airborne = false;
                                            }
                                        } else if (this.animCue > 0) {
                                            this.animCue = (byte) (this.animCue - 1);
                                        } else {
                                            this.animCue = (byte) 8;
                                            this.airborne = false;
                                        }
                                    } else if (!this.facingLeft) {
                                        if (this.animCue < 4) {
                                            this.animCue = (byte) (this.animCue + 1);
                                        } else {
                                            this.animCue = (byte) 0;
                                            this.airborne = false;
                                        }
                                    } else if (this.animCue > 4) {
                                        this.animCue = (byte) (this.animCue - 1);
                                    } else {
                                        this.animCue = (byte) 8;
                                        this.airborne = false;
                                    }
                                }
                            } else if (this.facingLeft) {
                                if (this.actionState > -1) {
                                    this.actionState = (byte) (this.actionState - 1);
                                    if (this.actionState == -1) {
                                        finishDash();
                                        this.dashing = false;
                                        this.actionState = (byte) 3;
                                    }
                                }
                            } else if (this.actionState < 4) {
                                this.actionState = (byte) (this.actionState + 1);
                                if (this.actionState == 4) {
                                    setNpcStats(this.facing ? 1 : 0);
                                    this.dashing = false;
                                    this.actionState = (byte) 0;
                                }
                            }
                        } else if (this.action != 1 && (this.facingLeft || !this.turning)) {
                            // The else branch runs for action 2, or while turning and facing left.
                            // actionFrame then falls to 0, after which either turning clears or
                            // facingLeft becomes true.
                            if (this.action != 2 && (!this.facingLeft || !this.turning)) {
                                if (this.action == 3 || this.action == 4) {
                                    // Action 3 ends on its first update whenever actionFrame
                                    // starts at 0 or above, leaving it at 0. Action 4 ends once
                                    // actionFrame is 2 or below, leaving it at 3.
                                    if (this.action == 3) {
                                        this.actionFrame = (byte) (this.actionFrame + 1);
                                        if (this.actionFrame >= 1) {
                                            this.actionFrame = (byte) 0;
                                            this.action = (byte) 0;
                                            this.aboutShown = false;
                                        }
                                    } else {
                                        this.actionFrame = (byte) (this.actionFrame - 1);
                                        if (this.actionFrame <= 2) {
                                            this.actionFrame = (byte) 3;
                                            this.action = (byte) 0;
                                            this.aboutShown = false;
                                        }
                                    }
                                }
                            } else if (this.actionFrame > 0) {
                                this.actionFrame = (byte) (this.actionFrame - 1);
                            } else {
                                if (this.turning) {
                                    this.turning = false;
                                } else {
                                    this.facingLeft = true;
                                    this.action = (byte) 0;
                                    this.aboutShown = false;
                                }
                                this.actionFrame = (byte) 3;
                            }
                        } else if (this.actionFrame < 3) {
                            this.actionFrame = (byte) (this.actionFrame + 1);
                        } else {
                            if (this.turning) {
                                this.turning = false;
                            } else {
                                this.action = (byte) 0;
                                this.aboutShown = false;
                                this.facingLeft = false;
                            }
                            this.actionFrame = (byte) 0;
                        }
                    }
                    if (this.facing && this.bulletCount > 0) {
                        moveBullets();
                    }
                }
            } else if (this.phase == 3 || this.phase == 5) {
                // The curtain closes 10 px every other frame until it reaches half the width. With
                // width 240 that is 12 steps. With width 176 it stops at 90, past the half of 88.
                if (this.tick % 2 == 0 && !this.curtainClosed) {
                    if (this.curtainPos < this.screenWidth / 2) {
                        this.curtainPos += 10;
                    } else {
                        this.curtainClosed = true;
                    }
                }
                // Phase 3 advances through levels 1 to 3 inside a world, then to level 1 of the
                // next world up to world 4. After the last level of world 4 it moves to phase 4.
                if (this.curtainClosed && this.phase != 5) {
                    if (this.level < 3) {
                        unloadStage();
                        resetSlots();
                        this.level = (byte) (this.level + 1);
                        if (this.level == 3) {
                            loadSpeakImages();
                            if (world == 2) {
                                loadDragonImages();
                            } else {
                                loadBossImages();
                            }
                        }
                        this.map.reset();
                        this.boundsTable.loadGround();
                        computeStageScores();
                        this.npcOffset = (byte) 0;
                        this.mapScrollStart = 0;
                        // All 8 enemy slots are cleared so nothing from the previous level carries
                        // over.
                        for (int i = 0; i < 8; i++) {
                            this.enemies[i] = null;
                        }
                        findSafeHeight(world, this.level, (byte) 0);
                        resetState();
                        this.curtainPos = 0;
                        this.phase = 2;
                        this.sound.stop();
                        this.sound.load("/sound/play.mid");
                        this.houseKind = (byte) -1;
                        if (this.soundOn) {
                            this.sound.start(-1);
                        }
                    } else if (world < 4) {
                        unloadStage();
                        resetSlots();
                        unloadBossImages();
                        unloadDragonImages();
                        world = (byte) (world + 1);
                        this.level = (byte) 1;
                        this.map.reset();
                        this.boundsTable.loadGround();
                        computeStageScores();
                        loadNpcImages();
                        loadSpeakImages();
                        // Rain images are created only if absent and are kept across worlds.
                        for (int i = 0; i < 2; i++) {
                            if (this.rainImages[i] == null) {
                                this.rainImages[i] = Image.createImage("/img/rain" + i + ".png");
                            }
                        }
                        resetState();
                        this.curtainPos = 0;
                        // World 2 starts with animLeft set and animToggle cleared. Every other
                        // world starts the opposite way.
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
                        this.houseKind = (byte) -1;
                        if (this.soundOn) {
                            this.sound.start(-1);
                        }
                    } else {
                        this.phase = (byte) 4;
                    }
                }
            }
            // tick wraps from 10000 to 0, so the modulo rhythms lose their regular spacing once
            // per wrap. For %30, 9990 and then 0 are only 11 frames apart. For %20, 10000 and 0
            // fire on back-to-back frames.
            if (this.tick > 10000) {
                this.tick = 0;
            } else {
                this.tick++;
            }
            // A frame is 50 ms of sleep plus the time the update takes, so frame-based durations
            // are lower bounds.
            Thread.sleep(50);
            repaint();
            }
        } catch (Exception ex) {
            System.out.println("run err");
            ex.printStackTrace();
        }
    }

    /**
     * Only the index-3 slots and the light and laser images are released. Index 4 belongs to the
     * boss set, so the two sets never overwrite each other.
     */
    private void unloadDragonImages() {
        for (int i = 0; i < 2; i++) {
            this.effectImages[i] = null;
        }
        this.actionFrames[3] = null;
        for (int i = 0; i < 3; i++) {
            this.gemIcons[i] = null;
        }
        this.dragonMoveImages[3] = null;
        this.attackFrames[3] = null;
    }

    /**
     * Slots that are already filled are not reloaded. A failing load skips the rest of the set,
     * leaving those slots null.
     */
    private void loadDragonImages() {
        try {
            for (int i = 0; i < 2; i++) {
                if (this.effectImages[i] == null) {
                    this.effectImages[i] = Image.createImage("/img/npc/light_" + i + ".png");
                }
            }
            if (this.actionFrames[3] == null) {
                this.actionFrames[3] = Image.createImage("/img/npc/npc_3_fight.png");
            }
            for (int i = 0; i < 3; i++) {
                if (this.gemIcons[i] == null) {
                    this.gemIcons[i] = Image.createImage("/img/npc/laser_" + i + ".png");
                }
            }
            if (this.dragonMoveImages[3] == null) {
                this.dragonMoveImages[3] = Image.createImage("/img/npc/npc_3_move.png");
            }
            if (this.attackFrames[3] == null) {
                this.attackFrames[3] = Image.createImage("/img/npc/npc_3_by_attack.png");
            }
        } catch (Exception ex) {
            System.out.println("load big dargon err");
        }
    }

    private void unloadBossImages() {
        for (int i = 0; i < 4; i++) {
            this.bossFireImages[i] = null;
        }
        this.dragonMoveImages[4] = null;
        this.actionFrames[4] = null;
        this.blockIcons[4] = null;
        this.attackFrames[4] = null;
    }

    /**
     * Same pattern as the dragon set, using index 4 and the four boss fire frames.
     */
    private void loadBossImages() {
        try {
            for (int i = 0; i < 4; i++) {
                if (this.bossFireImages[i] == null) {
                    this.bossFireImages[i] = Image.createImage("/img/npc/boss_fire_" + i + ".png");
                }
            }
            if (this.dragonMoveImages[4] == null) {
                this.dragonMoveImages[4] = Image.createImage("/img/npc/npc_4_move.png");
            }
            if (this.actionFrames[4] == null) {
                this.actionFrames[4] = Image.createImage("/img/npc/npc_4_fight.png");
            }
            if (this.attackFrames[4] == null) {
                this.attackFrames[4] = Image.createImage("/img/npc/npc_4_by_attack.png");
            }
            if (this.blockIcons[4] == null) {
                this.blockIcons[4] = Image.createImage("/img/npc/npc_4_stop.png");
            }
        } catch (Exception ex) {
            System.out.println("load boss err");
        }
    }

    /**
     * Only column 2 of each of the 10 rows is cleared. Columns 0 and 1 keep their values.
     */
    private void resetSlots() {
        this.enemyIndex = 0;
        for (int i = 0; i < 10; i++) {
            this.gridSlots[i][2] = 0;
        }
    }
}
