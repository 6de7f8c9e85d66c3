import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable{
	byte phase = -2;
	boolean running;
	SoundManager sound = new SoundManager();
	public byte houseKind;
	int level2 = 1;
	int cameraX = 0;
	int cameraY = 0;
	public int screenWidth;
	public int screenHeight;
	public int curtainPos = 0;
	public boolean curtainClosed = false;
	boolean dying = false;
	boolean gameOver = false;
	boolean targeting = false;
	boolean dirty = false;
	boolean facingLeft;  //朝左方向
	public boolean bossActive;
	Font largeFont = Font.getFont(0, 0, 16);
	Font smallFont = Font.getFont(0, 0, 8);
	public byte bossPhase;
	public byte world = 1;
	public byte level = 1;
	public byte chapter = 1;
	TileMap map = new TileMap();
	HouseImages boundsTable = new HouseImages();
	public byte blinkToggle = 0;
	public boolean soundOn;
	public boolean animLeft;
	public boolean animToggle;
	public boolean bossDefeated;
	public Image gameOverImage;
	public boolean blink = false;
	public byte maxHealth = 10;
	// per enemy kind; column 6 is the wait before attacking, column 7 the attack frame count
	public int enemyRespawnTime[][] = {
			{30, 1, 2, 1, 4, 1, 2, 4}, 
			{30, 2, 0, 1, 3, 2, 2, 7}, 
			{60, 1, 2, 2, 7, 4, 2, 3},
			{150, 1, 3, 5, 10, 10, 5, 10}, 
			{300, 2, 3, 5, 5, 15, 2, 4}
	     };
	     
	     public Enemy enemies[] = new Enemy[8];   //敌人
	     public byte actorHp[] = new byte[8];
	     public byte actorDir[] = new byte[8];
	     public byte actorState[] = new byte[8];
	     public byte actorCount = 1;
	     public byte actorTimers[] = new byte[8];
	     public byte actorIndex;
	     public byte sprayCount;
	     public byte counts[] = new byte[5];
	     public byte bulletCount;
	     public byte enemyIndex;
	     public int eachSpeed[][] = new int[10][3];
	     public boolean aboutShown;
	     public byte action = 0;
	     public boolean jumping = false;
	     public boolean dashing2 = false;
	     public boolean bossWarning;
	     public boolean attacking;
	     public boolean dust;
	     public int hpMaxWidth;
	     public int coins;
	     public int bonusPoints;
	     public byte combo;
	     public int deathTimer = 0;
	     public int mapScrollStart;
	     public boolean facing;
	     public int column;
	     public int playerRow;
	     public byte jumpScale;
	     public byte animCue;
	     public byte actionFrame;
	     

	private void checkHits() {
		if (aboutShown || attacking || dust || bossWarning || dashing2) //判断主角是否处于动画状态
			return;
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null) {
				int ex = enemies[i].x;
				int ey = enemies[i].y;
				byte kind = enemies[i].kind;
				boolean facingRight = enemies[i].facingRight;
				boolean isDead = enemies[i].dead;
				byte state = enemies[i].state;
				byte damage = enemies[i].damage;
				byte frame = enemies[i].frame;
				if (isDead)
					continue;
				// An attack lands only in its last two frames. With column 7 = 4 for kind 0, only
				// frames 2 and 3 hit.
				if (state == 3 && frame >= enemyRespawnTime[kind][7] - 2)
					if ((ey - 28) / 5 == playerRow)
						if (facingRight) {
							// When the enemy faces right, the player's leading column must fall
							// between column 2 tiles before and column 4 tiles after the enemy.
							// Kind 0 at x 50 covers 40..70.
							if ((column + jumpScale) * 5 >= ex
									- enemyRespawnTime[kind][2] * 5
									&& (column + jumpScale) * 5 <= ex
											+ enemyRespawnTime[kind][4] * 5) {
								// aboutShown is set but the loop keeps going, so several enemies
								// can hit in the same pass.
								aboutShown = true;
								animCue = (byte) (facingLeft ? 8 : 0);
								jumping = false;
								bonusPoints -= damage;
								if (kind == 1) {
									// Only kind 1 builds a combo. Its third consecutive hit
									// switches to action 1 and resets the count, and any other
									// kind resets it.
									combo++;
									if (!facingLeft) {
										if (combo >= 3) {
											action = 1;
											combo = 0;
										} else {
											actionFrame = -1;
											action = 3;
										}
									} else {
										action = 4;
										actionFrame = 4;
									}
								} else {
									combo = 0;
									if (!facingLeft) {
										action = 1;
									} else {
										action = 4;
										actionFrame = 4;
									}
								}
							}
						} else if (column * 5 <= ex
								+ enemyRespawnTime[kind][4] * 5
								+ enemyRespawnTime[kind][2] * 5
								&& column * 5 >= ex) {
							aboutShown = true;
							animCue = (byte) (facingLeft ? 8 : 0);
							jumping = false;
							// hits from behind deal double damage
							bonusPoints -= 2 * damage;
							if (kind == 1) {
								if (facingLeft) {
									combo++;
									if (combo >= 3) {
										action = 2;
										combo = 0;
									} else {
										action = 4;
										actionFrame = 4;
									}
								} else {
									action = 3;
									actionFrame = -1;
								}
							} else {
								combo = 0;
								if (facingLeft) {
									action = 2;
								} else {
									action = 3;
									actionFrame = -1;
								}
							}
						}
				// Going below zero clamps to 0 and starts the death sequence. attacking then makes
				// every later call return at once.
				if (bonusPoints < 0) {
					bonusPoints = 0;
					deathTimer = 0;
					attacking = true;
					aboutShown = false;
					action = 0;
				}
			}
		}
	}


	private void drawHud(Graphics graphics, int xPos) {
		// The clip is half the image width, so only one of two side-by-side frames shows.
		// blinkToggle 1 shifts the image left by half to show the second.
		graphics.setClip(xPos + 5,
				68 - boundsTable.cat.getHeight() + 5,
				boundsTable.cat.getWidth() / 2,
				boundsTable.cat.getHeight());
		graphics.drawImage(boundsTable.cat, xPos
				+ 5 - blinkToggle * boundsTable.cat.getWidth() / 2, 
				68 - boundsTable.cat.getHeight() + 5, 0);
		graphics.setClip(0, 28, screenWidth, 40
				+ boundsTable.footpath.getHeight());
	}

	
	private void scareNpcs() {
		// Only the first counts[actorIndex] slots are visited, and those must be non-null.
		for (int i = 0; i < counts[actorIndex]; i++)
			if (enemies[i].state != 7
					&& enemies[i].state != 5
					&& !enemies[i].flashing
					&& !enemies[i].removed)
				enemies[i].state = 4;
	}


	/**
	 * Returns true when the next tile holds an object or an enemy, and enemies found there are set
	 * to state 4.
	 */
	private boolean isBlocked() {
		if (aboutShown)
			return false;
		if (facingLeft) {
			if (column - 1 >= 0)
				// tiles 11..14 are map objects
				if (map.tiles[world - 1][level - 1][playerRow][column - 1] <= 14
						&& map.tiles[world - 1][level - 1][playerRow][column - 1] >= 11) {
					// objects is indexed by world - 2, so world 1 has none to check.
					if (world > 1)
						for (int i = 0; i < maxHealth; i++)
							if (map.objects[world - 2][level - 1][i][0] != 0
									&& map.objects[world - 2][level - 1][i][0] == playerRow
									&& map.objects[world - 2][level - 1][i][1] + 3
											- mapScrollStart == column - 1) {
								// Column 3 goes from 0 to 1 once and stays set.
								if (map.objects[world - 2][level - 1][i][3] == 0)
									map.objects[world - 2][level - 1][i][3] = 1;
								return true;
							}
				} else {
					byte hits = 0;
					for (int i = 0; i < counts[actorIndex]; i++) {
						if (enemies[i].y == 28 + playerRow * map.rowHeight
								&& enemies[i].x + enemies[i].widthTiles * map.columnWidth >= column
										* map.columnWidth
								&& column >= enemies[i].x / map.columnWidth
								&& enemies[i].state != 7
								&& enemies[i].state != 5
								&& !enemies[i].flashing
								&& !enemies[i].removed) {
							enemies[i].state = 4;
							hits++;
						}
					}
					if (hits > 0)
						return true;
				}
		} else if (map.tiles[world - 1][level - 1][playerRow][column + jumpScale] <= 14
				&& map.tiles[world - 1][level - 1][playerRow][column + jumpScale] >= 11) {
			if (world > 1) {
				for (int i = 0; i < maxHealth; i++)
					if (map.objects[world - 2][level - 1][i][0] == playerRow
							&& map.objects[world - 2][level - 1][i][1] - mapScrollStart == column
									+ jumpScale) {
						if (map.objects[world - 2][level - 1][i][3] == 0)
							map.objects[world - 2][level - 1][i][3] = 1;
						return true;
					}

			}
		} else {
			byte hits = 0;
			for (int i = 0; i < counts[actorIndex]; i++) {
				if (enemies[i].y == 28 + playerRow * map.rowHeight
						&& enemies[i].x <= (column + jumpScale) * map.columnWidth
						&& column <= enemies[i].x / map.columnWidth
						&& enemies[i].state != 7
						&& enemies[i].state != 5
						&& !enemies[i].flashing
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


	private void updateNpcs() {
		for (byte i = 0; i < counts[actorIndex]; i++) {
			if (enemies[i].dead || enemies[i].removed || bossActive)
				continue;
			if (enemies[i].flashing) {
				// cameraX serves as the flash counter. blink toggles every second tick and
				// flashing ends on the 30th.
				cameraX++;
				if (cameraX % 30 == 0) {
					enemies[i].flashing = false;
					blink = false;
					cameraX = 0;
				} else if (cameraX % 2 == 0)
					blink = !blink;
			}
			flipDirection(i);
			if (enemies[i].state == 1 || enemies[i].state == 6) {
				if (enemies[i].state == 1) {
					// level2 is the tick count, and state 1 turns into 2 on every tenth tick.
					if (level2 % 10 == 0)
						enemies[i].state = 2;
				} else if (level2 % 3 == 0) {
					// State 6 waits column 6 steps, one per third tick, then attacks with its
					// timer reset.
					if (enemies[i].timer < enemyRespawnTime[enemies[i].kind][6])
						enemies[i].timer++;
					else {
						enemies[i].state = 3;
						enemies[i].timer = 0;
					}
				}
			} else if (enemies[i].state == 2) {
				// fireRate must stay below 4 or this modulus is zero and throws. fireRate 0
				// updates on every 4th and 5th tick, and fireRate 2 on every 2nd and 3rd.
				if (level2 % (4 - enemies[i].fireRate) == 0)
					updateCounter(i);
				if (level2 % (5 - enemies[i].fireRate) == 0)
					updateSprite(i);
			} else if (enemies[i].state == 3) {
				if (level2 % 3 == 0) {
					if (enemies[i].kind == 0 || enemies[i].kind == 4)
						actorState[i] = actorState[i] != 0 ? 0 : (byte) 1;
					// Frames advance every third tick up to column 7 minus 1, then the enemy goes
					// back to state 2.
					if (enemies[i].frame < enemyRespawnTime[enemies[i].kind][7] - 1) {
						enemies[i].frame++;
						if (enemies[i].frame > 0 && enemies[i].kind == 2)
							if (enemies[i].facingRight)
								moveEnemy(i);
							else
								moveRight(i);
					} else {
						enemies[i].frame = 0;
						enemies[i].state = 2;
					}
				}
			} else if (enemies[i].state == 7) {
				// For kinds 2 and 3, actorCount only leaves 1, going to 2 when facing right and 0
				// otherwise. The 20th tick restores 1.
				if (level2 % 2 == 0 && (enemies[i].kind == 2 || enemies[i].kind == 3))
					if (enemies[i].facingRight) {
						if (actorCount == 1)
							actorCount = 2;
					} else if (actorCount == 1)
						actorCount = 0;
				if (level2 % 20 == 0) {
					enemies[i].state = 1;
					actorCount = 1;
				}
			} else if (enemies[i].state == 5)
				if (actorTimers[i] < 5) {
					if (level2 % 2 == 0)
						actorTimers[i]++;
				} else {
					actorCount = 1;
					removeNpc(i);
				}
		}

	}

	private void removeNpc(byte idx) {
		try {
			enemies[idx].dead = true;
			// Score, the kind 2 record and the completion steps run only while bulletCount is
			// positive.
			if (bulletCount > 0) {
				bulletCount = (byte) (bulletCount - 1);
				coins += enemies[idx].score;
				if (coins > hpMaxWidth)
					coins = hpMaxWidth;
				if (enemies[idx].kind == 2) {
					enemyIndex = (byte) (enemyIndex + 1);
					// eachSpeed has 10 rows, so at most 10 kind 2 removals fit. Each one stores
					// the row, the column + 2 and flag 1.
					eachSpeed[enemyIndex - 1][0] = enemies[idx].y / map.rowHeight;
					eachSpeed[enemyIndex - 1][1] = (enemies[idx].x / map.columnWidth) + 2;
					eachSpeed[enemyIndex - 1][2] = 1;
				}
				// With actorIndex below 4 only facing is cleared. At 4 or more it wraps to 0 and
				// plays the completion music, and level 3 starts the boss instead of saving.
				if (bulletCount == 0) {
					if (actorIndex < 4)
						facing = false;
					else {
						actorIndex = 0;
						sound.stop();
						sound.load("/sound/complete.mid");
						houseKind = 1;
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
						resetTimer();
					}
					// Loaded once. A failed load leaves it null and it is tried again next time.
					if (gameOverImage == null)
						try {
							gameOverImage = Image.createImage("/img/GO.png");
						} catch (Exception e) {
						}
					bossDefeated = true;
					if (sprayCount < 4)
						sprayCount = (byte) (sprayCount + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("remove npc err");
		}
	}

	private void updateCounter(byte idx) {
		switch (enemies[idx].state) {
		case 1:
			actorDir[idx] = actorDir[idx] != 0 ? 0 : (byte) 1;
			break;	
		case 2:
			// actorHp cycles 0..3 forward when facing right, with 3 wrapping to 0. Otherwise it
			// cycles backward, with 0 wrapping to 3.
			if (enemies[idx].facingRight) {
				if (actorHp[idx] < 3)
					actorHp[idx] = (byte) (actorHp[idx] + 1);
				else
					actorHp[idx] = 0;
				break;
			}
			if (actorHp[idx] > 0)
				actorHp[idx] = (byte) (actorHp[idx] - 1);
			else
				actorHp[idx] = 3;
			break;
		case 3:
			// actorState toggles 0/1 while below 2, and otherwise alternates between 2 and 3.
			if (actorState[idx] < 2) {
				actorState[idx] = actorState[idx] != 0 ? 0 : (byte) 1;
				break;
			}
			if (actorState[idx] == 3)
				actorState[idx] = 2;
			else
				actorState[idx] = 3;
			break;
		}
	}
}
