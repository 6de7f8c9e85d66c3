import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
   byte jumpTimer = -2;
   boolean jumpStarted;
   SoundManager sounds = new SoundManager();
   public byte houseType;
   int cameraX = 0;
   public int screenWidth;
   public int screenHeight;
   boolean inLoad = false;
   TileMap map = new TileMap();
   public boolean blink = false;

   /**
    * There is one row per enemy type 0..4. Column 0 is the timer period used by the state 4
    * checks.
    */
   public int[][] enemyStats = new int[][]{{30, 1, 2, 1, 4, 1, 2, 4}, {30, 2, 0, 1, 3, 2, 2, 7}, {60, 1, 2, 2, 7, 4, 2, 3}, {150, 1, 3, 5, 10, 10, 5, 10}, {300, 2, 3, 5, 5, 15, 2, 4}};
   public Image[] dragonMoveImages = new Image[5];
   public Image[] blockIcons = new Image[5];
   public Image[] actionFrames = new Image[5];
   public Image[] attackFrames = new Image[5];
   public Image[] fireImages = new Image[2];
   public Image[] bossFireImages = new Image[4];
   public int columnSpacing = 10;
   public Image[] effectImages = new Image[2];
   public Image[] gemIcons = new Image[3];
   public Image glowImage;
   /**
    * These arrays all hold 8 entries and are indexed by the same actor id.
    */
   public Enemy[] enemies = new Enemy[8];
   public byte[] heritage = new byte[8];
   public byte[] actorDir = new byte[8];
   public byte[] actorState = new byte[8];
   public byte[] actorTimers = new byte[8];
   public boolean buttonPressed;
   public boolean jumping = false;
   public int column;
   public int playerRow;
   public byte animCue;

   private void drawUnit(Graphics graphics, byte id) {
      try {
         // Dead or removed actors draw nothing, but still leave the clip reset to the play area.
         if (this.enemies[id].dead || this.enemies[id].removed) {
            // The play area is everything below a 28 px band at the top of the screen. Every exit
            // path restores this clip so later drawing is not cut to one frame window.
            graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
            return;
         }

         switch(this.enemies[id].state) {
            case 1:
            case 6:
               if (this.enemies[id].type == 2 || this.enemies[id].type == 3) {
                  byte type = this.enemies[id].type;
                  byte col = this.frameOffset(id);
                  // Sprites are horizontal strips. The clip opens one frame-wide window, and the
                  // image is shifted left by whole frames to choose the one shown. Anchor 36 is
                  // BOTTOM|LEFT, so y is the actor's feet.
                  graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.dragonMoveImages[type].getHeight(), this.dragonMoveImages[type].getWidth() / 4, this.dragonMoveImages[type].getHeight());
                  // Blinking actors are skipped while blink is true, so they flash as blink
                  // toggles. Non-blinking actors always draw.
                  if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                     if (this.enemies[id].flipped) {
                        graphics.drawImage(this.dragonMoveImages[type], this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                     } else {
                        // With transform 2 (mirror), the strip is flipped as a whole, so frame k
                        // sits at slot 3-k. Shifting left by three quarters puts mirrored frame 0
                        // in the clip window, the same frame the unflipped branch shows at offset
                        // 0.
                        graphics.drawRegion(this.dragonMoveImages[type], 0, 0, this.dragonMoveImages[type].getWidth(), this.dragonMoveImages[type].getHeight(), 2, -3 * this.dragonMoveImages[type].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                     }
                  }
               } else {
                  // Block icons are 2-frame strips. The clip window is half the image wide.
                  graphics.setClip(this.enemies[id].x, this.enemies[id].y - this.blockIcons[this.enemies[id].type].getHeight(), this.blockIcons[this.enemies[id].type].getWidth() / 2, this.blockIcons[this.enemies[id].type].getHeight());
                  if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                     if (this.enemies[id].flipped) {
                        graphics.drawImage(this.blockIcons[this.enemies[id].type], -this.actorDir[id] * this.blockIcons[this.enemies[id].type].getWidth() / 2 + this.enemies[id].x, this.enemies[id].y, 36);
                     } else {
                        graphics.drawRegion(this.blockIcons[this.enemies[id].type], 0, 0, this.blockIcons[this.enemies[id].type].getWidth(), this.blockIcons[this.enemies[id].type].getHeight(), 2, -this.actorDir[id] * this.blockIcons[this.enemies[id].type].getWidth() / 2 + this.enemies[id].x, this.enemies[id].y, 36);
                     }
                  }
               }
               break;
            case 2: {
               byte type = this.enemies[id].type;
               byte col = this.frameOffset(id);
               graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.dragonMoveImages[type].getHeight(), this.dragonMoveImages[type].getWidth() / 4, this.dragonMoveImages[type].getHeight());
               if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                  if (this.enemies[id].flipped) {
                     // heritage[id] picks the slot in the 4-frame strip. In the mirrored draw
                     // below, the same slot holds original frame 3-heritage.
                     graphics.drawImage(this.dragonMoveImages[type], -this.heritage[id] * this.dragonMoveImages[type].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                  } else {
                     graphics.drawRegion(this.dragonMoveImages[type], 0, 0, this.dragonMoveImages[type].getWidth(), this.dragonMoveImages[type].getHeight(), 2, -this.heritage[id] * this.dragonMoveImages[type].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                  }
               }
               break;
            }
            case 3:
               if (this.enemies[id].type != 0 && this.enemies[id].type != 4) {
                  if (this.enemies[id].type == 1) {
                     graphics.setClip(this.enemies[id].x, this.enemies[id].y - this.actionFrames[this.enemies[id].type].getHeight(), this.actionFrames[this.enemies[id].type].getWidth() / 2, this.actionFrames[this.enemies[id].type].getHeight());
                     if (this.enemies[id].flipped) {
                        if (this.enemies[id].count == 0) {
                           graphics.drawImage(this.actionFrames[1], this.enemies[id].x - this.actionFrames[1].getWidth() / 2, this.enemies[id].y, 36);
                        } else {
                           graphics.drawImage(this.actionFrames[1], this.enemies[id].x, this.enemies[id].y, 36);
                           // The glow strip has four frames. The frame index is 5-count, so later
                           // counts step back through the strip.
                           if (5 - this.enemies[id].count >= 0) {
                              graphics.setClip(this.enemies[id].x - 5, this.enemies[id].y - this.actionFrames[1].getHeight() - 5, this.glowImage.getWidth() / 4, this.glowImage.getHeight());
                              graphics.drawImage(this.glowImage, -(5 - this.enemies[id].count) * this.glowImage.getWidth() / 4 + this.enemies[id].x - 5, this.enemies[id].y - this.actionFrames[1].getHeight() - 5, 0);
                           }
                        }
                     } else if (this.enemies[id].count == 0) {
                        graphics.drawRegion(this.actionFrames[1], 0, 0, this.actionFrames[1].getWidth(), this.actionFrames[1].getHeight(), 2, this.enemies[id].x, this.enemies[id].y, 36);
                     } else {
                        graphics.drawRegion(this.actionFrames[1], 0, 0, this.actionFrames[1].getWidth(), this.actionFrames[1].getHeight(), 2, this.enemies[id].x + this.actionFrames[1].getWidth() / 2, this.enemies[id].y, 40);
                        // The mirrored glow uses frame count-2, placed with anchor 24 (TOP|RIGHT)
                        // so it sits against the sprite's right half.
                        if (this.enemies[id].count - 2 <= 3) {
                           graphics.setClip(this.enemies[id].x + this.actionFrames[1].getWidth() / 2 - this.glowImage.getWidth() / 4 + 10, this.enemies[id].y - this.actionFrames[1].getHeight() - 5, this.glowImage.getWidth() / 4, this.glowImage.getHeight());
                           graphics.drawRegion(this.glowImage, 0, 0, this.glowImage.getWidth(), this.glowImage.getHeight(), 2, this.enemies[id].x + this.actionFrames[1].getWidth() / 2 - (this.enemies[id].count - 2) * this.glowImage.getWidth() / 4 + 10, this.enemies[id].y - this.actionFrames[1].getHeight() - 5, 24);
                        }
                     }
                  } else if (this.enemies[id].type == 2) {
                     byte col = this.frameOffset(id);
                     graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.actionFrames[this.enemies[id].type].getHeight(), this.actionFrames[this.enemies[id].type].getWidth() / 3, this.actionFrames[this.enemies[id].type].getHeight());
                     // The type 2 action strip has three frames, so count 3 reuses frame 2. Counts
                     // 0..3 show frames 0, 1, 2, 2.
                     byte maxW = this.enemies[id].count == 3 ? 2 : this.enemies[id].count;
                     if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                        if (this.enemies[id].flipped) {
                           graphics.drawImage(this.actionFrames[this.enemies[id].type], -maxW * this.actionFrames[this.enemies[id].type].getWidth() / 3 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                        } else {
                           graphics.drawRegion(this.actionFrames[this.enemies[id].type], 0, 0, this.actionFrames[this.enemies[id].type].getWidth(), this.actionFrames[this.enemies[id].type].getHeight(), 2, this.enemies[id].x - maxW * this.actionFrames[this.enemies[id].type].getWidth() / 3 + col * this.columnSpacing, this.enemies[id].y, 36);
                        }
                     }
                  } else if (this.enemies[id].type == 3) {
                     int per = 0;
                     byte col = this.frameOffset(id);
                     // Counts 0, 1 and 9 show the first walking frame instead of the 2-frame
                     // action strip. Counts 0 and 1 also draw the matching effect image above the
                     // head.
                     if (this.enemies[id].count == 0 || this.enemies[id].count == 1 || this.enemies[id].count == 9) {
                        graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.dragonMoveImages[3].getHeight(), this.dragonMoveImages[3].getWidth() / 4, this.actionFrames[3].getHeight());
                        if (this.enemies[id].flipped) {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawImage(this.dragonMoveImages[3], this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].count == 0 || this.enemies[id].count == 1) {
                              // The effect image is drawn centered (anchor 3) outside the sprite
                              // window, so the clip is widened first.
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawImage(this.effectImages[this.enemies[id].count], this.enemies[id].x + 12 + col * this.columnSpacing, this.enemies[id].y - this.actionFrames[3].getHeight() - 5, 3);
                           }
                        } else {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawRegion(this.dragonMoveImages[3], 0, 0, this.dragonMoveImages[3].getWidth(), this.dragonMoveImages[3].getHeight(), 2, -this.dragonMoveImages[3].getWidth() / 4 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].count == 0 || this.enemies[id].count == 1) {
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawRegion(this.effectImages[this.enemies[id].count], 0, 0, this.effectImages[this.enemies[id].count].getWidth(), this.effectImages[this.enemies[id].count].getHeight(), 2, this.enemies[id].x + this.dragonMoveImages[3].getWidth() / 4 - 12 + col * this.columnSpacing, this.enemies[id].y - this.actionFrames[3].getHeight() - 5, 3);
                           }
                        }
                     } else {
                        graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.actionFrames[3].getHeight(), this.actionFrames[3].getWidth() / 2, this.actionFrames[3].getHeight());
                        if (this.enemies[id].flipped) {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawImage(this.actionFrames[3], -(this.enemies[id].count % 2) * this.actionFrames[3].getWidth() / 2 + this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].count % 2 == 0) {
                              // Even counts map to gem icons as 2→0, 4→1, 6→2 and 8→2. Count 0
                              // never reaches here because it is taken by the branch for counts 0,
                              // 1 and 9.
                              per = this.enemies[id].count / 2 == 4 ? 2 : this.enemies[id].count / 2 - 1;
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawImage(this.gemIcons[per], this.enemies[id].x + 9 + col * this.columnSpacing, this.enemies[id].y - this.actionFrames[3].getHeight() + 12, 24);
                           }
                        } else {
                           if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                              graphics.drawRegion(this.actionFrames[3], 0, 0, this.actionFrames[3].getWidth(), this.actionFrames[3].getHeight(), 2, this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y, 36);
                           }

                           if (this.enemies[id].count % 2 == 0) {
                              per = this.enemies[id].count / 2 == 4 ? 2 : this.enemies[id].count / 2 - 1;
                              graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                              graphics.drawRegion(this.gemIcons[per], 0, 0, this.gemIcons[per].getWidth(), this.gemIcons[per].getHeight(), 2, this.enemies[id].x + this.actionFrames[3].getWidth() / 2 - 9 + col * this.columnSpacing, this.enemies[id].y - this.actionFrames[3].getHeight() + 12, 20);
                           }
                        }
                     }
                  }
               } else {
                  // Types 0 and 4 use a single-frame action image, so the clip covers its full
                  // width.
                  graphics.setClip(this.enemies[id].x, this.enemies[id].y - this.actionFrames[this.enemies[id].type].getHeight(), this.actionFrames[this.enemies[id].type].getWidth(), this.actionFrames[this.enemies[id].type].getHeight());
                  if (this.enemies[id].flipped) {
                     if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                        // actorState 0 draws the third walking frame in place of the action frame.
                        if (this.actorState[id] == 0) {
                           graphics.drawImage(this.dragonMoveImages[this.enemies[id].type], -2 * this.dragonMoveImages[this.enemies[id].type].getWidth() / 4 + this.enemies[id].x, this.enemies[id].y, 36);
                        } else {
                           graphics.drawImage(this.actionFrames[this.enemies[id].type], this.enemies[id].x, this.enemies[id].y, 36);
                        }
                     }

                     // Flames extend beyond the sprite's window, so they are drawn under the full
                     // play-area clip.
                     graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                     if (this.enemies[id].type == 0) {
                        if (this.enemies[id].count != 0) {
                           graphics.drawImage(this.fireImages[0], this.enemies[id].x, this.enemies[id].y - 19, 40);

                           // Trailing flame pieces start at i = 2, so count n gives one head plus
                           // n-2 pieces. With a piece 10 px wide, piece i sits (i-1)*15 px beyond
                           // the head, and it is centered vertically on the taller head image.
                           for(int i = 2; i < this.enemies[id].count; ++i) {
                              graphics.drawImage(this.fireImages[1], this.enemies[id].x - this.fireImages[0].getWidth() - (i - 1) * (this.fireImages[1].getWidth() + 5), this.enemies[id].y - 19 - (this.fireImages[0].getHeight() - this.fireImages[1].getHeight()) / 2, 36);
                           }
                        }
                     } else if (this.enemies[id].type == 4) {
                        this.drawStatusBar(graphics, id);
                     }
                  } else {
                     if (!this.enemies[id].blinking || this.enemies[id].blinking && !this.blink) {
                        if (this.actorState[id] == 0) {
                           graphics.drawRegion(this.dragonMoveImages[this.enemies[id].type], 0, 0, this.dragonMoveImages[this.enemies[id].type].getWidth(), this.dragonMoveImages[this.enemies[id].type].getHeight(), 2, -this.dragonMoveImages[this.enemies[id].type].getWidth() / 4 + this.enemies[id].x, this.enemies[id].y, 36);
                        } else {
                           graphics.drawRegion(this.actionFrames[this.enemies[id].type], 0, 0, this.actionFrames[this.enemies[id].type].getWidth(), this.actionFrames[this.enemies[id].type].getHeight(), 2, this.enemies[id].x, this.enemies[id].y, 36);
                        }
                     }

                     graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
                     if (this.enemies[id].type == 0) {
                        if (this.enemies[id].count != 0) {
                           graphics.drawRegion(this.fireImages[0], 0, 0, this.fireImages[0].getWidth(), this.fireImages[0].getHeight(), 2, this.enemies[id].x + this.actionFrames[this.enemies[id].type].getWidth(), this.enemies[id].y - 19, 36);

                           for(int i = 2; i < this.enemies[id].count; ++i) {
                              graphics.drawRegion(this.fireImages[1], 0, 0, this.fireImages[1].getWidth(), this.fireImages[1].getHeight(), 2, this.enemies[id].x + this.fireImages[0].getWidth() + (i - 1) * (this.fireImages[1].getWidth() + 5), this.enemies[id].y - 19 - (this.fireImages[0].getHeight() - this.fireImages[1].getHeight()) / 2, 36);
                              // stop the flame once it reaches the player's cell on the same row
                              if (this.enemies[id].y == 28 + this.playerRow * this.map.tileHeight && this.enemies[id].x + this.fireImages[0].getWidth() + (i - 1) * (this.fireImages[1].getWidth() + 5) >= this.column * this.map.tileWidth) {
                                 break;
                              }
                           }
                        }
                     } else if (this.enemies[id].type == 4) {
                        this.drawStatusBar(graphics, id);
                     }
                  }
               }
               break;
            case 4: {
               byte col = this.frameOffset(id);
               byte type = this.enemies[id].type;
               // Attack frames show only on odd animCue ticks or while the button is held.
               // Otherwise the walking frame is shown and the actor returns to state 1.
               if (this.animCue % 2 == 1 || this.buttonPressed) {
                  // This is the number of frames in the attack strip: 3 for types 2 and 3, and 2
                  // for the rest. The clip window is one frame wide.
                  int column = this.enemies[id].type != 2 && this.enemies[id].type != 3 ? 2 : 3;
                  graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.attackFrames[type].getHeight(), this.attackFrames[type].getWidth() / column, this.attackFrames[type].getHeight());
                  if (this.enemies[id].timer > 0) {
                     byte page = 0;
                     Enemy enemy;
                     // The timer drains five times faster while the player is jumping. The modulo
                     // checks below only fire when a decrement lands exactly on a multiple.
                     if (this.jumping) {
                        enemy = this.enemies[id];
                        enemy.timer -= 5;
                     } else {
                        enemy = this.enemies[id];
                        enemy.timer -= 1;
                     }

                     // For types 3 and 4, every time the timer lands on a multiple of a fifth of
                     // the first stat (150/5 = 30 for type 3, 300/5 = 60 for type 4), the actor
                     // drops into blinking state 3 and cameraX is reset. The divisor is never zero
                     // because every first stat is at least 30.
                     if ((type == 3 || type == 4) && this.enemies[id].timer > 0 && this.enemies[id].timer % (this.enemyStats[type][0] / 5) == 0) {
                        this.enemies[id].blinking = true;
                        this.enemies[id].state = 3;
                        this.cameraX = 0;
                     }

                     // This check runs after the one above, so when the timer is a multiple of
                     // both (type 3 at 150), state 7 wins over state 3. Half the first stat is 15,
                     // 15, 30, 75 or 150 for types 0 to 4. A positive hit leaves the switch before
                     // drawing, so page 1 is only drawn when the timer reaches exactly 0.
                     if (this.enemies[id].timer % (this.enemyStats[type][0] / 2) == 0) {
                        page = 1;
                        if (this.enemies[id].timer > 0) {
                           this.enemies[id].state = 7;
                           break;
                        }
                     }

                     if (this.enemies[id].flipped) {
                        graphics.drawImage(this.attackFrames[type], this.enemies[id].x - page * this.attackFrames[type].getWidth() / column + col * this.columnSpacing, this.enemies[id].y, 36);
                        break;
                     }

                     int extra = this.enemies[id].type == 2 || this.enemies[id].type == 3 ? 2 : 1;
                     graphics.drawRegion(this.attackFrames[type], 0, 0, this.attackFrames[type].getWidth(), this.attackFrames[type].getHeight(), 2, this.enemies[id].x - extra * this.attackFrames[type].getWidth() / column - 15 + col * this.columnSpacing, this.enemies[id].y, 36);
                  } else {
                     // Once the timer is used up, the actor moves to state 5, which draws the
                     // scaled sprite.
                     this.enemies[id].state = 5;
                  }
               } else {
                  if (this.enemies[id].timer > 0) {
                     graphics.setClip(this.enemies[id].x + col * this.columnSpacing, this.enemies[id].y - this.dragonMoveImages[type].getHeight(), this.dragonMoveImages[type].getWidth() / 4, this.dragonMoveImages[type].getHeight());
                     if (this.enemies[id].flipped) {
                        graphics.drawImage(this.dragonMoveImages[type], this.enemies[id].x - 2 * this.dragonMoveImages[type].getWidth() / 4 + col * this.columnSpacing, this.enemies[id].y, 36);
                     } else {
                        graphics.drawRegion(this.dragonMoveImages[type], 0, 0, this.dragonMoveImages[type].getWidth(), this.dragonMoveImages[type].getHeight(), 2, this.enemies[id].x - this.dragonMoveImages[type].getWidth() / 4 + col * this.columnSpacing, this.enemies[id].y, 36);
                     }

                     this.enemies[id].state = 1;
                  }
               }
               break;
            }
            case 5:
               // This draws only on even actorTimers values, so the actor flickers while in state
               // 5.
               if (this.actorTimers[id] % 2 != 0) {
                  break;
               }

               if (this.enemies[id].type != 2 && this.enemies[id].type != 3) {
                  // The frame count passed here matches the attack strip width used in state 4.
                  this.drawSpriteScaled(graphics, id, 2);
               } else {
                  this.drawSpriteScaled(graphics, id, 3);
               }
               break;
            case 7:
               this.drawSpriteCentered(graphics, id);
         }

         graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
      } catch (Exception e) {
         System.out.println("type=" + this.enemies[id].type);
         System.out.println("state=" + this.enemies[id].state);
         System.out.println("draw npc err");
         e.printStackTrace();
      }

   }

   /**
    * This draws the type 4 flame row beside the actor under the play-area clip.
    */
   private void drawStatusBar(Graphics graphics, byte i) {
      graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
      // Even counts use boss fire image 0, count 1 uses image 1, and other odd counts use image 2.
      byte per = (byte)(this.enemies[i].count % 2 == 0 ? 0 : (this.enemies[i].count == 1 ? 1 : 2));
      if (this.enemies[i].flipped) {
         graphics.drawImage(this.bossFireImages[per], this.enemies[i].x, this.enemies[i].y - 23, 10);
      } else {
         // Anchor 6 is VCENTER|LEFT and 10 is VCENTER|RIGHT. Flipped flames grow leftward from x,
         // while mirrored ones start col tiles plus 3 px to the right.
         graphics.drawRegion(this.bossFireImages[per], 0, 0, this.bossFireImages[per].getWidth(), this.bossFireImages[per].getHeight(), 2, this.enemies[i].x + this.enemies[i].col * this.map.tileWidth + 3, this.enemies[i].y - 23, 6);
      }

      if (this.enemies[i].count > 0) {
         int j;
         int showOffset;
         // At most two trailing pieces are drawn. From count 3 on, the row is pushed one extra
         // tile outward.
         if (this.enemies[i].count < 3) {
            j = this.enemies[i].count;
            showOffset = 0;
         } else {
            j = 2;
            showOffset = 1;
         }

         for(int k = 0; k < j; ++k) {
            if (this.enemies[i].flipped) {
               graphics.drawImage(this.bossFireImages[3], this.enemies[i].x - this.bossFireImages[per].getWidth() - k * (this.bossFireImages[3].getWidth() + 5) - showOffset * this.map.tileWidth, this.enemies[i].y - 23, 10);
            } else {
               graphics.drawRegion(this.bossFireImages[3], 0, 0, this.bossFireImages[3].getWidth(), this.bossFireImages[3].getHeight(), 2, this.enemies[i].x + this.enemies[i].col * this.map.tileWidth + this.bossFireImages[per].getWidth() + 3 + k * (this.bossFireImages[3].getWidth() + 5) + showOffset * this.map.tileWidth, this.enemies[i].y - 23, 6);
            }
         }
      }

   }
}
