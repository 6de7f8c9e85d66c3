import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws enemies and the player from horizontal sprite sheets. Each frame is shown by
 * clipping to one frame's width and drawing the whole sheet shifted left by frameIndex *
 * frameWidth.
 */
public final class GameCanvas extends Canvas implements Runnable {
    byte gameState = -2;
    boolean running;
    SoundManager soundManager = new SoundManager();
    public byte menuSelection;
    int stage = 1;
    int score = 0;
    public int screenWidth;
    public int screenHeight;
    public int frameCounter;
    public byte turnLeftPending;
    public byte turnRightPending;
    public long turnStartTime;
    public long currentTime;
    boolean walking;
    boolean facingLeft;
    TileMap tileMap = new TileMap();
    public Image[] enemyImages = new Image[5];
    /**
     * Multiplies the byte returned by columnOffset before it is added to an enemy's x.
     */
    public int columnWidth = 10;
    /**
     * Loops run up to enemyCounts[currentLevel], so no count may exceed the 8 slots here.
     */
    public Enemy[] enemies = new Enemy[8];
    public byte enemyFrame = 1;
    public byte currentLevel;
    /**
     * Indexed by currentLevel, so currentLevel must stay within 0..4.
     */
    public byte[] enemyCounts = new byte[5];
    public Image walkImage;
    public Image idleImage;
    public Image attackImage;
    public Image specialImage;
    public Image climbImage;
    public Image fireImage;
    public Image crouchImage;
    public Image summonImage;
    public Image fireballImage;
    public Image[] summonEffectImages = new Image[2];
    public Image sparkImage;
    public byte effectFrame;
    public boolean showSparks;
    public boolean attacking;
    public boolean specialActive;
    public boolean climbing;
    public byte climbDirection = 0;
    public boolean firing = false;
    public boolean hanging = false;
    public boolean playerHidden = false;
    public boolean summonEffect;
    public boolean crouching;
    public boolean summoning;
    public byte fireTimer;
    public byte fireDistance;
    public boolean summonFacing;
    /**
     * Used as row at [0], column at [1], and tile image index plus 2 at [2]. [2] below 2 throws,
     * and the catch in drawEffects skips the rest of the frame.
     */
    public byte[] pathBuffer = new byte[4];
    public int walkHeight;
    public int idleHeight;
    public int attackHeight;
    public int specialHeight;
    public int climbHeight;
    public int summonHeight;
    public int summonWidth;
    public int effectBaseHeight;
    public int playerColumn;
    public int playerRow;
    public byte fireOffset;
    public byte walkFrame;
    public byte idleFrame;
    public byte attackFrame;
    public byte specialFrame;
    public byte climbFrame;


    /**
     * i2 is the frame count of the sheet; both branches show its last frame. With a 60 px sheet
     * and i2 = 3, the clip is 20 px wide and the unmirrored sheet shifts left by 40.
     */
    private void drawSpriteScaled(Graphics g, byte i, int i2) {
        byte offset = columnOffset(i);
        byte spriteIndex = this.enemies[i].spriteIndex;

        g.setClip(this.enemies[i].x + (offset * this.columnWidth), this.enemies[i].y - this.enemyImages[spriteIndex].getHeight(), this.enemyImages[spriteIndex].getWidth() / i2, this.enemyImages[spriteIndex].getHeight());
        if (this.enemies[i].facingRight) {
            // Anchor 36 is BOTTOM|LEFT, so enemy y is the sprite's foot line; the clip above
            // starts one image height higher.
            g.drawImage(this.enemyImages[spriteIndex], this.enemies[i].x - ((i2 - 1) * this.enemyImages[spriteIndex].getWidth() / i2) + (offset * this.columnWidth), this.enemies[i].y, 36);
        } else {
            // Transform 2 mirrors the sheet, which reverses the frame order, so the last frame
            // lands at offset 0 and needs no shift.
            g.drawRegion(this.enemyImages[spriteIndex], 0, 0, this.enemyImages[spriteIndex].getWidth(), this.enemyImages[spriteIndex].getHeight(), 2, this.enemies[i].x + (offset * this.columnWidth), this.enemies[i].y, 36);
        }
    }

    private void drawSpriteCentered(Graphics g, byte i) {
        byte offset = columnOffset(i);
        // Defaults to a 2-frame sheet. Frame 1 unmirrored and slot 0 mirrored are the same
        // original frame.
        int i3 = 2;
        byte i4 = 1;
        byte i5 = 0;

        // sprites 2 and 3 have three animation frames
        if (this.enemies[i].spriteIndex == 2 || this.enemies[i].spriteIndex == 3) {
            i4 = this.enemyFrame;
            i3 = 3;
            i5 = this.enemyFrame;
        }
        byte spriteIndex = this.enemies[i].spriteIndex;

        g.setClip(this.enemies[i].x + (offset * this.columnWidth), this.enemies[i].y - this.enemyImages[spriteIndex].getHeight(), this.enemyImages[spriteIndex].getWidth() / i3, this.enemyImages[spriteIndex].getHeight());
        if (this.enemies[i].facingRight) {
            g.drawImage(this.enemyImages[spriteIndex], this.enemies[i].x - ((i4 * this.enemyImages[spriteIndex].getWidth()) / i3) + (offset * this.columnWidth), this.enemies[i].y, 36);
        } else {
            // In the mirrored sheet, slot k holds original frame (frames - 1 - k), so with 3
            // frames this shows frame 2 - enemyFrame.
            g.drawRegion(this.enemyImages[spriteIndex], 0, 0, this.enemyImages[spriteIndex].getWidth(), this.enemyImages[spriteIndex].getHeight(), 2, this.enemies[i].x - ((i5 * this.enemyImages[spriteIndex].getWidth()) / i3) + (offset * this.columnWidth), this.enemies[i].y, 36);
        }
    }

    

    /**
     * Chooses one player pose by flag priority: special, attack, walk, climb/hang, crouch, summon,
     * fire, then idle. The firing branch also applies fireball hits to enemies.
     */
    private void drawEffects(Graphics g) {
        try {
            if (this.specialActive) {
                if (this.facingLeft) {
                    // A mirrored 4-frame sheet puts original frame 0 in slot 3. Both
                    // player-anchored cases therefore draw frame 0, and other frames are drawn at
                    // the tile held in pathBuffer.
                    if (this.specialFrame == 3) {
                        g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.specialHeight, this.specialImage.getWidth() / 4, this.specialHeight);
                        g.drawRegion(this.specialImage, 0, 0, this.specialImage.getWidth(), this.specialImage.getHeight(), 2, (-this.specialFrame * this.specialImage.getWidth() / 4) + (this.playerColumn * 5), 28 + (this.playerRow * 5) - this.idleHeight, 20);
                    } else {
                        g.setClip(this.pathBuffer[1] * this.tileMap.tileWidth - 10, 28 + (this.pathBuffer[0] * this.tileMap.tileHeight) - this.tileMap.tileImages[this.pathBuffer[2] - 2].getHeight() + 10, this.specialImage.getWidth() / 4, this.specialHeight);
                        g.drawRegion(this.specialImage, 0, 0, this.specialImage.getWidth(), this.specialImage.getHeight(), 2, (-this.specialFrame * this.specialImage.getWidth() / 4) + (this.pathBuffer[1] * this.tileMap.tileWidth) - 10, 28 + (this.pathBuffer[0] * this.tileMap.tileHeight) - this.tileMap.tileImages[this.pathBuffer[2] - 2].getHeight() + 10, 0);
                    }
                } else if (this.specialFrame == 0) {
                    g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.specialHeight, this.specialImage.getWidth() / 4, this.specialHeight);
                    g.drawImage(this.specialImage, (-this.specialFrame * this.specialImage.getWidth() / 4) + (this.playerColumn * 5), 28 + (this.playerRow * 5) - this.idleHeight, 20);
                } else {
                    g.setClip(this.pathBuffer[1] * this.tileMap.tileWidth - 10, 28 + (this.playerRow * this.tileMap.tileHeight) - this.tileMap.tileImages[this.pathBuffer[2] - 2].getHeight() + 10, this.specialImage.getWidth() / 4, this.specialHeight);
                    g.drawImage(this.specialImage, (-this.specialFrame * this.specialImage.getWidth() / 4) + (this.pathBuffer[1] * this.tileMap.tileWidth) - 10, 28 + (this.pathBuffer[0] * this.tileMap.tileHeight) - this.tileMap.tileImages[this.pathBuffer[2] - 2].getHeight() + 10, 0);
                }
            } else if (this.attacking) {
                int i = 0;
                int i2 = 0;
                if (this.facingLeft) {
                    g.setClip((this.playerColumn * 5) - 10 - 5, 28 + (this.playerRow * 5) - this.attackHeight, this.attackImage.getWidth() / 6, this.attackHeight);
                    // Worked values: attackFrame 0..3 uses mirrored slots 0..3, 4 uses slot 5, 5
                    // uses slot 4, 6 uses slot 5.
                    byte frame = this.attackFrame > 3 ? (byte) (5 - (this.attackFrame % 2)) : this.attackFrame;
                    g.drawRegion(this.attackImage, 0, 0, this.attackImage.getWidth(), this.attackImage.getHeight(), 2, (-frame * this.attackImage.getWidth() / 6) + (this.playerColumn * 5) - 10 - 5, 28 + (this.playerRow * 5), 36);
                } else {
                    g.setClip((this.playerColumn * 5) + 5, 28 + (this.playerRow * 5) - this.attackHeight, this.attackImage.getWidth() / 6, this.attackHeight);
                    // Worked values: attackFrame 0..4 gives 0,1,0,1,0; 5 gives 2; 6 gives 3.
                    int i3 = this.attackFrame < 5 ? this.attackFrame % 2 : this.attackFrame - 3;
                    g.drawImage(this.attackImage, (-(byte) i3 * this.attackImage.getWidth() / 6) + (this.playerColumn * 5) + 5, 28 + (this.playerRow * 5), 36);
                }
            } else if (this.walking) {
                g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.walkHeight, this.walkImage.getWidth() / 6, this.walkHeight);
                if (this.facingLeft) {
                    g.drawRegion(this.walkImage, 0, 0, this.walkImage.getWidth(), this.walkImage.getHeight(), 2, (-this.walkFrame * this.walkImage.getWidth() / 6) + (this.playerColumn * 5), 28 + (this.playerRow * 5), 36);
                } else {
                    g.drawImage(this.walkImage, (-this.walkFrame * this.walkImage.getWidth() / 6) + (this.playerColumn * 5), 28 + (this.playerRow * 5), 36);
                }
            } else if (this.climbing || this.hanging) {
                g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.climbHeight, this.climbImage.getWidth() / 4, this.climbHeight);
                // Directions 1 and 3, or hanging while facing right, draw unmirrored. Directions 2
                // and 4, or hanging while facing left, draw mirrored. Any other direction while
                // climbing without hanging draws nothing.
                if (this.climbDirection != 1 && this.climbDirection != 3 && (this.facingLeft || !this.hanging)) {
                    if (this.climbDirection == 2 || this.climbDirection == 4 || this.facingLeft && this.hanging) {
                        g.drawRegion(this.climbImage, 0, 0, this.climbImage.getWidth(), this.climbImage.getHeight(), 2, (-this.climbFrame * this.climbImage.getWidth() / 4) + (this.playerColumn * this.tileMap.tileWidth), 28 + (this.playerRow * this.tileMap.tileHeight), 36);
                    }
                } else {
                    g.drawImage(this.climbImage, (-this.climbFrame * this.climbImage.getWidth() / 4) + (this.playerColumn * this.tileMap.tileWidth), 28 + (this.playerRow * this.tileMap.tileHeight), 36);
                }
                // The play area begins 28 px down. The clip is restored to it so later draws are
                // not cut to one frame's width.
                g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
            } else if (this.crouching) {
                g.drawImage(this.crouchImage, this.playerColumn * 5, 28 + (this.playerRow * 5), 36);
            } else if (this.summoning || this.summonEffect) {
                g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.summonHeight, this.summonWidth, this.summonHeight);
                // The summon image sits right of the player's x when summonFacing is set, and left
                // of it otherwise. Anchor 0 places it by its top-left corner.
                if (this.summonFacing) {
                    g.drawImage(this.summonImage, this.playerColumn * 5, 28 + (this.playerRow * 5) - this.summonHeight, 0);
                } else {
                    g.drawImage(this.summonImage, (this.playerColumn * 5) - this.summonWidth, 28 + (this.playerRow * 5) - this.summonHeight, 0);
                }
                if (this.summonEffect) {
                    // Draws two diagonal lines of three 5-frame effects. The upper one steps x 0,
                    // 20, 40 and the lower one 40, 20, 0, each moving 10 px down per step.
                    for (int i6 = 0; i6 < 3; i6++) {
                        g.setClip(20 * i6, this.screenHeight - this.effectBaseHeight / 2 - 30 + i6 * 10 - this.summonEffectImages[0].getHeight(), this.summonEffectImages[0].getWidth() / 5, this.summonEffectImages[0].getHeight());
                        g.drawImage(this.summonEffectImages[0], 20 * i6 - this.effectFrame * this.summonEffectImages[0].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2 - 30 + i6 * 10, 36);
                        g.setClip(40 - i6 * 20, this.screenHeight - this.effectBaseHeight / 2 + 10 + i6 * 10 - this.summonEffectImages[0].getHeight(), this.summonEffectImages[0].getWidth() / 5, this.summonEffectImages[0].getHeight());
                        g.drawImage(this.summonEffectImages[0], 40 - i6 * 20 - this.effectFrame * this.summonEffectImages[0].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2 + 10 + i6 * 10, 36);
                    }
                    g.setClip(40 + this.summonEffectImages[0].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2 - this.summonEffectImages[1].getHeight(), this.summonEffectImages[1].getWidth() / 5, this.summonEffectImages[1].getHeight());
                    g.drawImage(this.summonEffectImages[1], 40 + this.summonEffectImages[0].getWidth() / 5 - this.effectFrame * this.summonEffectImages[1].getWidth() / 5, this.screenHeight - this.effectBaseHeight / 2, 36);
                    if (this.showSparks) {
                        // Sparks are single images, so the clip is widened first or they would be
                        // cut to a frame's width.
                        g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                        g.drawImage(this.sparkImage, 40 + 2 * this.summonEffectImages[0].getWidth() / 5 + 12, this.screenHeight - this.effectBaseHeight / 2 - 39, 0);
                        // For i6 = 2 the sparks sit 40 px left of the row and 20 px above and
                        // below it. At i6 = 0 both i7 passes draw the same point.
                        for (int i6 = 0; i6 < 3; i6++) {
                            for (int i7 = 0; i7 < 2; i7++) {
                                g.drawImage(this.sparkImage, 40 + this.summonEffectImages[0].getWidth() / 5 + 12 - i6 * 20, this.screenHeight - this.effectBaseHeight / 2 - 39 + (2 * i7 - 1) * i6 * 10, 0);
                            }
                        }
                    }
                }
                g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
            } else if (this.firing) {
                // Ticks 0, 1 and 20 are windup and recovery poses with no projectile.
                if (this.fireTimer != 0 && this.fireTimer != 1 && this.fireTimer != 20) {
                    // the projectile flies out until tick 10 and comes back afterwards
                    if (this.fireTimer <= 10) {
                        // Ticks 2..10 give distances 0..8, and ticks 11..19 give 8..0.
                        this.fireDistance = (byte) (this.fireTimer - 2);
                    } else {
                        this.fireDistance = (byte) (19 - this.fireTimer);
                    }
                    if (this.facingLeft) {
                        // Drawing is limited to columns 0..24, but the hit test below runs
                        // regardless.
                        if (this.playerColumn - this.fireDistance >= 0) {
                            g.drawImage(this.fireballImage, (this.playerColumn - this.fireDistance) * this.tileMap.tileWidth, 28 + (this.playerRow * this.tileMap.tileHeight) - 19, 36);
                        }
                        for (int i5 = 0; i5 < this.enemyCounts[this.currentLevel]; i5++) {
                            // An enemy covers tile columns x / tileWidth up to widthInTiles - 1
                            // beyond that. It must also stand on the player's row, and y is
                            // compared as a foot line. Enemies in states 7 or 5 are not hit.
                            if (this.playerColumn - this.fireDistance >= this.enemies[i5].x / this.tileMap.tileWidth && this.playerColumn - this.fireDistance < this.enemies[i5].x / this.tileMap.tileWidth + this.enemies[i5].widthInTiles
                                    && this.playerRow * this.tileMap.tileHeight + 28 == this.enemies[i5].y && this.enemies[i5].state != 7 && this.enemies[i5].state != 5) {
                                this.enemies[i5].state = 4;
                                this.attackFrame = 1;
                            }
                        }
                    } else {
                        if (this.playerColumn + this.fireDistance + this.fireOffset <= 24) {
                            g.drawImage(this.fireballImage, (this.playerColumn + this.fireOffset + this.fireDistance) * this.tileMap.tileWidth, 28 + (this.playerRow * this.tileMap.tileHeight) - 19, 36);
                        }
                        for (int i5 = 0; i5 < this.enemyCounts[this.currentLevel]; i5++) {
                            if (this.playerColumn + this.fireOffset + this.fireDistance >= this.enemies[i5].x / this.tileMap.tileWidth && this.playerColumn + this.fireOffset + this.fireDistance < this.enemies[i5].x / this.tileMap.tileWidth + this.enemies[i5].widthInTiles
                                    && this.playerRow * this.tileMap.tileHeight + 28 == this.enemies[i5].y && this.enemies[i5].state != 7 && this.enemies[i5].state != 5) {
                                this.enemies[i5].state = 4;
                                this.attackFrame = 1;
                            }
                        }
                    }
                }
                g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.fireImage.getHeight(), this.fireImage.getWidth() / 3, this.fireImage.getHeight());
                if (this.facingLeft) {
                    // Mirrored slots reverse the order, so each tick shows the same original frame
                    // as the right-facing case: 0 and 20 show frame 0, 1 shows frame 1, others
                    // frame 2.
                    int i5 = this.fireTimer != 0 && this.fireTimer != 20 ? this.fireTimer == 1 ? 1 : 0 : 2;
                    g.drawRegion(this.fireImage, 0, 0, this.fireImage.getWidth(), this.fireImage.getHeight(), 2, (-i5 * this.fireImage.getWidth() / 3) + (this.playerColumn * this.tileMap.tileWidth), 28 + (this.playerRow * this.tileMap.tileHeight), 36);
                } else {
                    int i5 = this.fireTimer != 0 && this.fireTimer != 20 ? this.fireTimer == 1 ? 1 : 2 : 0;
                    g.drawImage(this.fireImage, (-i5 * this.fireImage.getWidth() / 3) + (this.playerColumn * this.tileMap.tileWidth), 28 + (this.playerRow * this.tileMap.tileHeight), 36);
                }
            } else if (!this.playerHidden) {
                g.setClip(this.playerColumn * 5, 28 + (this.playerRow * 5) - this.idleHeight, this.idleImage.getWidth() / 2, this.idleHeight);
                // a pending turn takes effect after 300 ms
                if (!this.facingLeft && this.turnLeftPending == 1 || this.facingLeft && this.turnRightPending == 1) {
                    this.currentTime = System.currentTimeMillis();
                    if (this.currentTime - this.turnStartTime >= 300L) {
                        this.facingLeft = !this.facingLeft;
                        this.turnLeftPending = 0;
                        this.turnRightPending = 0;
                    }
                }
                if (this.facingLeft) {
                    g.drawRegion(this.idleImage, 0, 0, this.idleImage.getWidth(), this.idleImage.getHeight(), 2, (-this.idleFrame * this.idleImage.getWidth() / 2) + (this.playerColumn * 5), 28 + (this.playerRow * 5), 36);
                } else {
                    g.drawImage(this.idleImage, (-this.idleFrame * this.idleImage.getWidth() / 2) + (this.playerColumn * 5), 28 + (this.playerRow * 5), 36);
                }
            }
            g.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
        } catch (Exception e) {
            System.out.println("draw fury err");
        }
    }
}
