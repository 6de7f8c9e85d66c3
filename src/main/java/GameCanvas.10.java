import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主画布。
 * <p>
 * 负责处理按键输入、菜单与游戏阶段的切换、敌人移动、拾取判定以及关卡进度的读写。
 * </p>
 */
public final class GameCanvas extends Canvas implements Runnable {

    /** 游戏当前状态，决定绘制哪个界面、响应什么输入 */
    byte phase = -2;

    /** 返回菜单加载标志 */
    boolean running;

    /** 音效与 BGM 管理器 */
    SoundManager sound = new SoundManager();

    /** 当前场景类型，用于选择 BGM */
    public byte houseKind;

    int timer = 0;
    int counter = 0;

    public int screenWidth;
    public int screenHeight;
    public int gameTicks;
    public int curtainPos = 0;
    public boolean curtainClosed = false;

    /** 上方向按下标志 */
    boolean dead = false;

    /** 下方向按下标志 */
    boolean gameOver = false;

    /** 右方向按下标志 */
    boolean flagP = false;

    /** 左方向按下标志 */
    boolean dirty = false;

    /** 左键连按计数（用于双击判定） */
    public byte armed;

    /** 右键连按计数（用于双击判定） */
    public byte downTapCount;

    /** 双击判定：第一次按下的时间 */
    public long firstTapTime;

    /** 双击判定：第二次按下的时间 */
    public long lastTimeStamp;

    /** 方向键按住中 */
    boolean grounded;

    /** 玩家是否面朝左 */
    boolean facingLeft;

    /** Boss 对话是否进行中 */
    public boolean bossActive;

    /**
     * The arguments are face, style and size. Face 0 and style 0 are the system face and plain
     * style, and sizes 16 and 8 are SIZE_LARGE and SIZE_SMALL.
     */
    Font largeFont = Font.getFont(0, 0, 16);
    Font smallFont = Font.getFont(0, 0, 8);
    Font defaultFont = Font.getDefaultFont();

    /** 文本资源 */
    TextResource menuScreen;

    /** Boss 对话阶段：0、1、2 */
    public byte bossPhase;

    public byte bossKind;
    public byte bossStep;
    public byte bossFrame;
    public int bossTimer;
    public boolean bossDefeated;

    Random random = new Random();

    /** 当前大关（1~4） */
    public byte world = 1;

    /** 当前小关（1~3） */
    public byte level = 1;

    /** 已达到的最高大关 */
    public byte chapter = 1;

    /** 已达到的最高小关 */
    public byte lastStage = 1;

    /** 地图与格子尺寸数据 */
    TileMap map = new TileMap();

    /** 场景边界表 */
    HouseImages boundsTable = new HouseImages();

    public Image bgImage;
    public Image backdropImage;

    /** 音乐是否开启 */
    public boolean soundOn;

    /** 主菜单当前选中项（0~4） */
    public byte menuIndex;

    /** 主菜单光标对应的显示项 */
    public byte attackState;

    public boolean animLeft;
    public boolean animToggle;

    /** Boss 对话当前回合 */
    public int challengeRound;

    /** 说明页面的滚动行偏移 */
    protected int frameCounter = 0;

    /** 对话文本缓冲区 */
    StringBuffer dialogBuffer;

    /** Boss 对话中的当前选项（0~8） */
    public byte challengeChoice;

    /** 说明页面的总行数 */
    public int maxScroll;

    public byte spawnStep;

    /**
     * Eight enemy slots.
     */
    public Enemy[] enemies = new Enemy[8];

    /** 当前敌人批次序号 */
    public byte actorIndex;

    /** 每滚动多少格生成一批敌人 */
    public byte groundY = 18;

    /** 各批次的敌人数量 */
    public byte[] actorCounts = new byte[5];

    public byte npcOffset;
    public byte bulletCount;

    /** 拾取物数量 */
    public byte enemyIndex;

    /** 拾取物表：行、列、是否存在 */
    public int[][] enemyCoors = new int[10][3];

    public boolean airborne;
    public boolean attackHit;
    public boolean dashing;
    public boolean aboutShown;
    public boolean jumping = false;
    public boolean dashing2 = false;
    public boolean dying = false;

    /** 拾取判定方向：0 = 向左，1 = 向右 */
    public byte cooldown;

    public boolean bossWarning;
    public boolean climbing;
    public boolean attacking;
    public boolean dust;

    public byte lives = 5;

    /** 能量上限 */
    public int hpMaxWidth;

    /** 当前能量 */
    public int coins;

    /** 当前生命值 */
    public int bonusPoints;

    public byte[] pathBuffer = new byte[4];

    /** 地图已滚动的格数 */
    public int mapScrollStart;

    public int animFrame;

    /** 本段滚动是否已生成过敌人 */
    public boolean facing;

    /** 玩家所在列 */
    public int column;

    /** 玩家所在行 */
    public int playerRow;

    /** 玩家占用的列宽 */
    public byte jumpScale;

    public byte bombCooldown;
    public byte animCue;
    public byte actionState;
    public byte actionFrame;

    /** 退出确认的来源：1 = 主菜单，2 = 过关/失败界面 */
    public byte pauseChoice = 0;

    private void moveEnemy(int index) {
        // The probed tile is the one left of the enemy, at row (y - 28) / tileHeight and column x
        // / tileWidth - 1, so x must be at least tileWidth. Any tile other than 0, 5 or 7 makes
        // the enemy drop one tile height per call while y is below screenHeight. Otherwise it
        // walks left.
        if (map.tiles[world - 1][level - 1][(enemies[index].y - 28) / map.tileHeight][enemies[index].x / map.tileWidth - 1] != 0 &&
            map.tiles[world - 1][level - 1][(enemies[index].y - 28) / map.tileHeight][enemies[index].x / map.tileWidth - 1] != 5 &&
            map.tiles[world - 1][level - 1][(enemies[index].y - 28) / map.tileHeight][enemies[index].x / map.tileWidth - 1] != 7) {
            if ((enemies[index].y < screenHeight)) {
                enemies[index].y += map.tileHeight;
            }
        } else {
            // An enemy stops walking once x is tileWidth or less, which also keeps the column
            // index above from going negative.
            if (!(enemies[index].halted) && (enemies[index].x > map.tileWidth))
            {
                if ((level == 2) && (world != 4)) {
                    //判断死点
                    if (((mapScrollStart * map.tileWidth + enemies[index].x >= boundsTable.positions[world - 1][0])
                        && ((mapScrollStart + enemies[index].span)
                        * map.tileWidth + enemies[index].x <= boundsTable.positions[world - 1][1]))) {
                        // Only rows above 10 are held by the zone. Rows 10 and below walk left
                        // freely.
                        if (((enemies[index].y - 28) / map.tileHeight) < 10)
                        {
                            // Walks left while past the left bound, otherwise snaps to it.
                            // Example: mapScrollStart 3, tileWidth 8, bound 64 and x 40 give 64,
                            // so x is set to 64 - 24 = 40 and the enemy stays put.
                            if (mapScrollStart * map.tileWidth + enemies[index].x > boundsTable.positions[world-1][0]) {
                                enemies[index].x -= map.tileWidth;
                            } else {
                                enemies[index].x = boundsTable.positions[world - 1][0] - mapScrollStart * map.tileWidth;
                            }
                        } else {
                            enemies[index].x -= map.tileWidth;
                        }
                    } else {
                        enemies[index].x -= map.tileWidth;
                    }
                } else if ((level == 3) && (world != 4)) {
                    //判断两段死点边界
                    if (((mapScrollStart * map.tileWidth + enemies[index].x >= boundsTable.bounds[world - 1][0][0])
                        && ((mapScrollStart + enemies[index].span) * map.tileWidth + enemies[index].x <= boundsTable.bounds[world - 1][0][1])) || ((mapScrollStart * map.tileWidth + enemies[index].x >= boundsTable.bounds[world - 1][1][0])
                        && ((mapScrollStart + enemies[index].span) * map.tileWidth + enemies[index].x <= boundsTable.bounds[world - 1][1][1])))
                    {
                        if (((enemies[index].y - 28) / map.tileHeight) < 10) {
                            if (((mapScrollStart * map.tileWidth + enemies[index].x >= boundsTable.bounds[world - 1][0][0])
                                && ((mapScrollStart + enemies[index].span) * map.tileWidth + enemies[index].x <= boundsTable.bounds[world - 1][0][1])))
                            {
                                if (mapScrollStart * map.tileWidth + enemies[index].x > boundsTable.bounds[world - 1][0][0]) {
                                    enemies[index].x -= map.tileWidth;
                                } else {
                                    enemies[index].x = boundsTable.bounds[world - 1][0][0] - mapScrollStart * map.tileWidth;
                                }
                            } else if (((mapScrollStart * map.tileWidth + enemies[index].x >= boundsTable.bounds[world - 1][1][0])
                                && ((mapScrollStart + enemies[index].span) * map.tileWidth + enemies[index].x <= boundsTable.bounds[world - 1][1][1]))) {
                                if (mapScrollStart * map.tileWidth + enemies[index].x > boundsTable.bounds[world - 1][1][0]) {
                                    enemies[index].x -= map.tileWidth;
                                } else {
                                    enemies[index].x = boundsTable.bounds[world - 1][1][0] - mapScrollStart * map.tileWidth;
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

    private void stepForward(boolean fast) {
        if (!dashing2) {
            animCue = 0;
        }

        // The play field is 24 columns wide. The player covers column to column + jumpScale.
        if ((column + jumpScale) < 24) {
            if (dashing) {
                // A dash moves by the step table entry plus the player's own width, then is
                // clamped so the right edge stays at 24. Example: column 18, jumpScale 2 and step
                // 3 give 23, which is clamped to 22.
                column = column + (map.stepTable[pathBuffer[2] - 2][1] + jumpScale);

                if ((column + jumpScale) >= 24) {
                    column = (24 - jumpScale);
                }

                collectPickups(cooldown);
            } else {
                // fast moves the player across the screen. Otherwise the map scrolls one column
                // and the player's column stays the same.
                if (fast) {
                    column = column + 1;
                    collectPickups(cooldown);
                } else {
                    mapScrollStart = mapScrollStart + 1;

                    if (world == 4)
                    // 第 4 大关循环推进动画帧
                    {
                        // Cycles through 47 frames, 0 to 46.
                        animFrame = (animFrame < 46) ? (animFrame + 1) : 0;
                    }

                    collectPickups(cooldown);
                    adjustMapBars();

                    // facing blocks a second spawn at the same scroll point. stepBack clears it
                    // once the player is at column 0 with bulletCount at 0.
                    if (((mapScrollStart % (groundY)) == 0) && !(facing))
                    // 每滚动固定格数生成下一批敌人
                    {
                        facing = true;

                        // actorCounts has 5 entries, so actorIndex stays within 0..4. npcOffset
                        // adds up the counts of batches already passed, and bulletCount takes the
                        // new batch's count. After the last batch the index wraps to 0 without
                        // touching either.
                        if (actorIndex < 4) {
                            spawnStep = 0;
                            npcOffset += actorCounts[actorIndex];
                            actorIndex++;
                            bulletCount = actorCounts[actorIndex];
                        } else {
                            actorIndex = 0;
                        }

                        spawnNpcs(world, level, actorIndex);
                    }
                }
            }
        }
    }

    private void collectPickups(byte dir) {
        for (int i = 0; i < enemyIndex; i++) {
            // Facing right (dir 1), the pickup must sit at column + jumpScale. Facing left (dir
            // 0), it must sit at column - 1. The row check adds 28 / tileHeight rows in integer
            // division, so tileHeight 14 adds 2.
            if ((enemyCoors[i][2] != 0)
                && ((column + dir * jumpScale)
                  == (enemyCoors[i][1] + 1 - dir))
                && (playerRow + 28 / map.tileHeight == enemyCoors[i][0])) {
                // Each pickup adds 5, up to hpMaxWidth. Example: 97 of 100 becomes 100. A pickup
                // touched at the cap is still removed.
                if (bonusPoints < hpMaxWidth) {
                    bonusPoints = (bonusPoints + 5);

                    if (bonusPoints > hpMaxWidth) {
                        bonusPoints = hpMaxWidth;
                    }
                }

                enemyCoors[i][2] = 0;
            }
        }
    }

    private void stepBack() {
        if (!dashing2) {
            animCue = 8;
        }

        if (column > 0) {
            if (dashing) {
                // Mirror of the forward dash, clamped at column 0.
                column = column - (map.stepTable[pathBuffer[2] - 2][1] + jumpScale);

                if (column < 0) {
                    column = 0;
                }

                collectPickups(cooldown);
                return;
            }

            column = column - 1;
            collectPickups(cooldown);
            return;
        }

        // Reaching the left edge with bulletCount at 0 re-arms the next batch spawn in
        // stepForward.
        if (bulletCount == 0) {
            facing = false;
            column = 0;
        }
    }

    /** 未到该位置允许的最低行时逐行减一：边界区内为第 5 行，其余为第 10 行 */
    private int settleRow(int row, int offset, byte span) {
        // Zones are checked in tile columns here, with the pixel bounds divided by tileWidth in
        // integer division.
        if (level != 1 && world != 4) {
            boolean inZone;

            if (level == 2) {
                inZone = mapScrollStart + offset >= boundsTable.positions[world - 1][0] / map.tileWidth
                        && mapScrollStart + offset + span <= boundsTable.positions[world - 1][1] / map.tileWidth;
            } else {
                inZone = mapScrollStart + offset >= boundsTable.bounds[world - 1][0][0] / map.tileWidth
                        && mapScrollStart + offset + span <= boundsTable.bounds[world - 1][0][1] / map.tileWidth
                        || mapScrollStart + offset >= boundsTable.bounds[world - 1][1][0] / map.tileWidth
                        && mapScrollStart + offset + span <= boundsTable.bounds[world - 1][1][1] / map.tileWidth;
            }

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
            if ((coins > 5) && !(climbing)
                    && !(attacking) && !(aboutShown)
                    && !(dust)) {
                coins = (coins - 5);
                jumping = true;
            }

            return;
        }

        if (keyCode == Canvas.KEY_NUM1) {
            // 面朝左时有效
            if (facingLeft) {
                climbing = true;
            }
            return;
        }

        if (keyCode == Canvas.KEY_NUM3) {
            // 面朝右时有效
            if (!(facingLeft)) {
                climbing = true;
            }
            return;
        }

        if (keyCode == Canvas.KEY_STAR) {
            // 按*切换音乐开关（主菜单除外）
            if (!(phase == 1)) {
                soundOn = !(soundOn);

                if (soundOn) {
                    sound.play(houseKind);
                } else {
                    sound.stop();
                }
            }

            return;
        }

        if (keyCode == Canvas.KEY_POUND) {
            // 按#消耗三分之一能量上限
            if ((coins >= (hpMaxWidth / 3)) && !climbing
                    && !attacking && !aboutShown && !dust
                    && !(jumping || (this.grounded))) {
                coins = coins - hpMaxWidth / 3;
                bossWarning = true;
            }

            return;
        }

        // ===== 标准 Game Action 键 =====
        gameAction = getGameAction(keyCode);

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

    public final void keyRepeated(int keyCode) {
        // Auto-repeat goes through keyPressed, so repeats also count as taps in the double-tap
        // dash check.
        keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        // Any key release clears all four direction flags and grounded, whichever key was let go.
        this.dirty = false;
        this.flagP = false;
        this.dead = false;
        this.gameOver = false;
        this.grounded = false;
        this.climbing = false;
        // bombCooldown becomes 5 when facing left and 0 when facing right.
        this.bombCooldown = facingLeft ?((byte) 5) : ((byte) 0);
    }

	// --- 左软键：确认 ---
	private void handleLeftSoftKey() {
		if (phase == 0) {
			releaseImages();
			phase = 1;

			if (soundOn) {
				sound.play(1);
			}
		} else if (phase == 1) {
			// This menu switch is duplicated in handleSelect, and the two must stay in step.
			switch (menuIndex) {
				case 0: // 新游戏
					world = 1;
					level = 1;
					// New game resets world and level to 1, while continue keeps their current
					// values.
					resetState();
					lives = 5;
					sound.release();
					phase = 9;
					// running is false when leaving the menu and true when coming from phases 4, 5
					// and 6. It records which path entered phase 9.
					running = false;
					releaseTitleImages();

					break;

				case 1: // 继续游戏
					resetState();
					lives = 5;
					sound.release();
					phase = 9;
					running = false;
					releaseTitleImages();

					break;

				case 2: // 音乐开关
					soundOn = !(soundOn);

					if (soundOn) {
						sound.play(1);
					} else {
						sound.stop();
					}

					syncMenuCursor();

					return;

				case 3: // 说明
					showText(menuScreen.get("explain.show"), defaultFont);
					frameCounter = 0;
					phase = 8;

					break;

				case 4: // 退出确认
					pauseChoice = 1;
					phase = 7;

					break;
			}
		} else if (phase == 7) {
			sound.release();
			GameMidlet.quit();
		} else if (phase == 8) {
			frameCounter = 0;
			phase = 1;
		} else if (phase == 2 && !bossActive) {
			phase = 6;
			sound.stop();
		} else if (phase == 6) {
			// play(-1) resumes the music stopped when entering phase 6.
			phase = 2;

			if (soundOn) {
				sound.play(-1);
			}
		} else if ((phase == 5) || (phase == 4)) {
			sound.release();
			sound.load("/sound/menu.mid");
			phase = 9;
			running = true;
		}
	}

	// --- 右软键：返回 ---
	private void handleRightSoftKey() {
		if (phase == 0) {
			soundOn = false;
			phase = 1;
		} else if (phase == 1) {
			pauseChoice = 1;
			phase = 7;

			if (soundOn) {
				sound.stop();
			}
		} else if (phase == 7) {
			// pauseChoice records where the exit prompt came from, so cancelling returns there.
			if (pauseChoice == 1) {
				// 取消退出，回到主菜单
				phase = 1;

				if (soundOn) {
					sound.play(1);
				}
			} else if (pauseChoice == 2) {
				// 取消退出，回到原界面
				phase = 5;
			}
		} else if (phase == 6) {
			sound.release();
			sound.load("/sound/menu.mid");
			phase = 9;
			running = true;
		} else if ((phase == 5) || (phase == 4)) {
			pauseChoice = 2;
			phase = 7;
		}
	}

	// --- 数字键5：确认 ---
	private void handleSelect() {
    	if (phase == 0) {
    	    releaseImages();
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
                    running = false;
                    releaseTitleImages();

                    break;

                case 1 :    // 继续游戏
                    resetState();
                    lives = 5;
                    sound.release();
                    phase = 9;
                    running = false;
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
                    showText(menuScreen.get("explain.show"), defaultFont);
                    frameCounter = 0;
                    phase = 8;

                    break;

                case 4 :    // 退出确认
                    pauseChoice = 1;
                    phase = 7;

                    break;
            }
        } else if (phase == 2) {
            // Boss 对话推进
            if (bossActive) {
                challengeRound++;
                challengeChoice = 0;
    			dialogBuffer = null;
    			int max = 0;

                // Each world allows a different number of rounds per boss phase. Phase 0 allows 4,
                // 3, 2 and 1 for worlds 1 to 4, and phase 1 allows 1, 1, 2 and 0. Going past the
                // limit moves to the next boss phase and resets the round count.
                if (bossPhase == 0) {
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
                        bossPhase = 1;
                        challengeRound = 0;

                        return;
                    }

    				// 按回合奇偶与大关决定显示哪一方
    				if (challengeRound % 2 == 0) {
    					// In worlds 1 and 2, even rounds show the left side. In worlds 3 and 4,
    					// odd rounds do. Example: world 3, round 1 sets animLeft.
    					animLeft = (world == 1) || (world == 2);
    				} else {
    					animLeft = (world == 3) || (world == 4);
    				}
    				animToggle = !animLeft;
    			} else if (bossPhase == 1) {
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
                        sound.play(-1);
                        houseKind = -1;

                        bossActive = false;
    					bossPhase = 2;
    					challengeRound = 0;
    					releaseStatusImages();

    					return;
    				}
    			} else if (bossPhase == 2) {
    				// Progress is saved only after round 3 of boss phase 2, before switching to
    				// phase 3.
    				if (challengeRound > 3) {
    					// 对话结束，保存进度并进入过关
    					bossPhase = 0;
    					challengeRound = 0;
    					saveProgress();
    					actorIndex = 0;
    					phase = 3;

    					return;
    				}

    				animLeft = (challengeRound % 2 != 0);
    				animToggle = !animLeft;

    			}

                return;
			}

    		// Outside the dialogue, select sets airborne only when no other action is running.
    		if (!jumping && !attacking && !aboutShown && !dust) {
    			airborne = true;
    		}
    	} else if ((phase == 5) || (phase == 4)) {
    		sound.release();
    		sound.load("/sound/menu.mid");
    		phase = 9;
    		running = true;
    	}
    }

    /** 将光标状态与音乐开关同步 */
    private void syncMenuCursor() {
        // Maps the five menu items to six display entries, with music on and off as two. The
        // mapping is 0→0, 1→1, 2→2 or 3, 3→4 and 4→5. The wrap branches in handleLeft and
        // handleRight set the same values directly.
        attackState = (menuIndex < 2) ? menuIndex : (menuIndex == 2) ? (soundOn ? (byte)2 : (byte)3) : (byte)(menuIndex + 1);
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
        // Clears the right key's tap count so a left tap and a right tap never pair into a dash.
        downTapCount = 0;

        if (phase == 0) {
            soundOn = !(soundOn);
        } else if (phase == 1) {
            if (menuIndex > 0) {
                menuIndex--;
                syncMenuCursor();
            } else {
                menuIndex = 4;
                attackState = (byte)(menuIndex + 1);
            }
        } else if (!((dashing || aboutShown || jumping || bossActive
                || attacking || dust || dashing2 || dying))) {
            boolean move = true;

            // When already facing left, every press turns and moves at once. When facing right,
            // the first press only arms the timer.
            if (!(facingLeft)) {
                // 连按两次左键触发冲刺
                if (armed == 0) {
                    firstTapTime = System.currentTimeMillis();
                    armed = (byte) (armed + 1);
                } else if (armed == 1) {
                    lastTimeStamp = System.currentTimeMillis();
                    armed++;

                    // Taps 250 ms apart start a dash. Taps 400 ms apart fall through and turn the
                    // player instead.
                    if ((lastTimeStamp - firstTapTime) < 300L) {
                        dashing2 = true;
                        // Dash frames start at 0 going left and at 3 going right.
                        actionFrame = 0;
                        armed = 0;
                    }

                    firstTapTime = 0L;
                    lastTimeStamp = 0L;
                } else {
                    armed = 0;
                }

                // 第一次按下或已触发冲刺时不转向
                move = (armed == 2) && !(dashing2);
            }

            if (move) {
                dirty = true;
                grounded = true;
                animCue = 8;
                actionState = 0;
                cooldown = 0;
                facingLeft = true;
                actionState = 3;
                armed = 0;
            }
        }
        airborne = false;
        attackHit = false;
        animCue = 0;
        flagP = dead = gameOver = false;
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
        armed = 0;

        if (phase == 0) {
            soundOn = !(soundOn);
        } else if (phase == 1) {
            if (menuIndex < 4) {
                menuIndex++;
                syncMenuCursor();
            } else {
                menuIndex = 0;
                attackState = 0;
            }
        } else if (!((dashing || aboutShown || jumping || bossActive || attacking || dust || dashing2 || dying))) {
            boolean move = true;

            if (facingLeft) {
                // 连按两次右键触发冲刺
                if (downTapCount == 0) {
                    firstTapTime = System.currentTimeMillis();
                    downTapCount = (byte) (downTapCount + 1);
                } else if (downTapCount == 1) {
                    lastTimeStamp = System.currentTimeMillis();
                    downTapCount++;

                    if ((lastTimeStamp - firstTapTime) < 300L) {
                        dashing2 = true;
                        actionFrame = 3;
                        downTapCount = 0;
                    }

                    firstTapTime = 0L;
                    lastTimeStamp = 0L;
                } else {
                    downTapCount = 0;
                }

                // 第一次按下或已触发冲刺时不转向
                move = (downTapCount == 2) && !(dashing2);
            }

            if (move) {
                flagP = true;
                grounded = true;
                animCue = 0;
                facingLeft = false;
                actionState = 0;
                cooldown = 1;
                downTapCount = 0;
            }
        }
        airborne = false;
        attackHit = false;
        animCue = 0;
        dirty = dead = gameOver = false;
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
        if (phase == 1) {
            dead = true;
        } else if (phase == 8) {
            if (frameCounter > 0) {
                frameCounter--;
            }
        } else if (phase == 2) {
            if (!(airborne || dashing || aboutShown
                    || jumping || bossActive || attacking
                    || dust || dying)) {
                dead = true;
                grounded = true;
                airborne = false;
                attackHit = false;
                animCue = 0;
            }

            if (bossActive && challengeChoice > 0) { challengeChoice--; }
        }

        dirty = flagP = gameOver = false;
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
            gameOver = true;
        } else if (phase == 8) {
        	// Six lines stay on screen, so the offset stops at maxScroll - 6. With 20 lines it
        	// ends at 14, and with 6 or fewer it never moves.
        	if (frameCounter < (maxScroll - 6)) { frameCounter++; }
        } else if (phase == 2) {
        	if (!(airborne || dashing || aboutShown
        			|| jumping || bossActive || attacking
        			|| dust || dying)) {
    			gameOver = true;
    			grounded = true;
    			airborne = false;
    			attackHit = false;
    			animCue = 0;
        	}

            // Dialogue choices run from 0 to 8.
            if (bossActive && challengeChoice < 8) { challengeChoice++; }
        }

        dirty = flagP = dead = false;
    }

    private void drawLeftSoftLabel(Graphics graphics, String text) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // 16777215 is 0xFFFFFF, white.
        graphics.setColor(16777215);
        graphics.setFont(smallFont);
        // Anchor 36 is BOTTOM | LEFT.
        graphics.drawString(text, 1, screenHeight - 1, 36);
    }

    private void drawRightSoftLabel(Graphics graphics, String text) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(16777215);
        graphics.setFont(smallFont);
        // Anchor 40 is BOTTOM | RIGHT.
        graphics.drawString(text, screenWidth - 1, screenHeight - 1, 40);
    }

    private void loadProgress() {
        try {
            if (GameMidlet.instance.records.read("fury", 1) != "") {
                String stageData = GameMidlet.instance.records.read("fury", 1);
                // 存档依次为：最高大关、最高小关、当前大关、当前小关
                chapter = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(0))));

                lastStage = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(1))));

                world = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(2))));

                level = (byte) (Integer.parseInt(String.valueOf(stageData.charAt(3))));
            } else {
                chapter = 1;
                lastStage = 1;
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
            // Writes only when the cleared stage is beyond the recorded best, so replaying an
            // earlier stage leaves the save untouched.
            if ((world > chapter) || ((world == chapter) && (level > lastStage))) {
                chapter = world;
                lastStage = level;
                writeStr.append(chapter);
                writeStr.append(lastStage);

                // The saved current stage is the one after the cleared stage. Example: clearing
                // world 2 level 3 with best 2-2 writes "2331", and clearing 1-2 with best 1-1
                // writes "1213".
                if (level == 3) {
                    if (world < 4) { writeStr.append(world + 1); }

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
