import com.gemmyplanet.bj.midp.util.TextBox;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen canvas. The play screen is drawn in layers: status bar, road, houses, floor, grid
 * slots, then map items and actors row by row, then overlays, dialog and the pause label. Later
 * layers cover earlier ones.
 */
public final class GameCanvas extends Canvas implements Runnable {

   public byte houseKind;
   byte GAME_STATE = -2;
   boolean running = false;
   int level2 = 1;
   int cameraX = 0;
   int cameraY = 0;
   public int screenWidth;
   public int screenHeight;
   boolean facingLeft = false;
   public boolean playing = false;
   Font smallFont = Font.getFont(0, 0, 8);
   MenuScreen menuScreen;
   public byte bossPhase;
   public byte world = 1;
   public byte level = 1;
   TileMap map = new TileMap();
   HouseImages boundsTable = new HouseImages();
   public byte doorState = 0;
   public boolean bossAlive = false;
   public byte itemType = 0;
   public byte bobOffset = 0;
   public byte ammo = 0;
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
   public int challengeRound;
   public Image heroHurtImage;
   public Image bossImage;
   public Image bulletImage;
   protected int frameCounter = 0;
   StringBuffer dialogBuffer;
   TextBox dialogText;
   public byte challengeChoice;
   public int maxScroll;
   public int highScore;
   public int[] cooldowns = new int[15];
   public boolean bossDefeated;
   public byte fadeLevel;
   public Image gameOverImage;
   public Image[] rainImages = new Image[2];
   public byte cameraState;
   public byte maxHealth = 10;
   public Enemy[] enemies = new Enemy[8];
   public byte actorIndex;
   public byte sprayCount;
   public byte groundY = 18;
   public byte[] counts = new byte[5];
   public byte bulletCount;
   public byte enemyIndex;
   public Image bannerImage;
   public int[][] gridSlots = new int[10][3];
   public boolean attackHit;
   public int coins;
   public int bonusPoints;
   public int hudBottom;
   public int mapScrollStart;
   public int animFrame;
   public boolean facing;
   public int playerRow;
   public byte animCue;



   /* ================================================================================
    * GAME SCREEN
    * ================================================================================ */
   private void drawPlay(Graphics graphics) {
      // Any exception while drawing is caught and logged here, so a bad frame is skipped and does
      // not leave paint.
      try {
          // [STATUS_BAR]
          graphics.drawImage(bulletImage, 0, 0, 0);
          // The status bar is the top 28 pixels. Icons that run past the screen width are clipped.
          graphics.setClip(0, 0, this.screenWidth, 28);
          // One icon per point, starting at x=35. For example, an 8-pixel icon and 3 points give x
          // = 35, 43, 51.
          for (int i = 0; i < bonusPoints; i++) {
              graphics.drawImage(heroHurtImage, 35 + i * heroHurtImage.getWidth(), 3, 0);
          }
          for (int i = 0; i < coins; i++) {
              graphics.drawImage(bossImage, 35 + i * bossImage.getWidth(), 13, 0);
          }
          // From here on, drawing is limited to the play area below the 28-pixel bar.
          graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);

          if (world != 4) {
              // [STREET_ROAD_UI]
              for (int road = 0; road < screenWidth; road++) {
                  graphics.drawImage(boundsTable.footpath, road, this.screenHeight - hudBottom,
                          Graphics.BOTTOM | Graphics.LEFT);
              }

              // grey strips on the third level
              if (level == 3) {
                  for (int i = 0; i < 2; i++) {
                      // The scroll offset is multiplied by 5 to get the pixel shift. For example,
                      // a crossing at 300 with mapScrollStart 20 lands at x=200.
                      if (boundsTable.crossings[world - 1][i][0] - (mapScrollStart * 5) <= this.screenWidth) {
                          graphics.setColor(0x545454);
                          // The strip is inset by highScore on both sides of a 50-pixel band. With
                          // highScore 5, it starts 5 pixels in and is 40 wide.
                          graphics.fillRect(boundsTable.crossings[world - 1][i][0] - (mapScrollStart * 5) + highScore,
                                  28, 50 - (2 * highScore), this.screenHeight);
                      }
                  }
              }
          }

          // [HOUSES]
          graphics.setClip(0, 28, this.screenWidth, 28 + 23);
          graphics.setColor(0x000000);
          graphics.fillRect(0, 28, this.screenWidth, 40);
          for (int i = 0; i < boundsTable.houseCounts[world - 1][level - 1]; i++) {
              // A house is drawn while its left edge is left of the screen's right edge and its
              // right edge, x plus width [2], has not scrolled past x=0. Its x comes from
              // cooldowns[i], so houseCounts must not exceed the 15 entries of cooldowns.
              if (cooldowns[i] - (mapScrollStart * 5) < this.screenWidth &&
                      cooldowns[i] - (mapScrollStart * 5) >= -boundsTable.houses[world - 1][level - 1][i][2]) {
                  drawHouse(boundsTable.houses[world - 1][level - 1][i][0], i,
                          graphics, cooldowns[i] - (mapScrollStart * 5));
              }
          }

          // [FLOOR / ROAD]
          graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
          if (world == 4) {
              // World 4 floor: three rows of two alternating tiles. Each row is shifted right by
              // the first-tile widths of the rows above it. All rows start at -200 and scroll with
              // animFrame.
              for (int column = 0; column < 7; column++) {
                  for (int part = 0; part < 2; part++) {
                      graphics.drawImage(boundsTable.floors[0][part], -200 - animFrame + part * boundsTable.floors[0][0].getWidth() +
                              column * (boundsTable.floors[0][0].getWidth() + boundsTable.floors[0][1].getWidth()), 68, 0);
                      graphics.drawImage(boundsTable.floors[1][part], -200 - animFrame + boundsTable.floors[0][0].getWidth() +
                              part * boundsTable.floors[1][0].getWidth() + column * (boundsTable.floors[1][0].getWidth() +
                              boundsTable.floors[1][1].getWidth()), 68 + boundsTable.floors[0][0].getHeight(), 0);
                      graphics.drawImage(boundsTable.floors[2][part], -200 - animFrame + boundsTable.floors[0][0].getWidth() +
                              boundsTable.floors[1][0].getWidth() + part * boundsTable.floors[2][0].getWidth() + column *
                              (boundsTable.floors[2][0].getWidth() + boundsTable.floors[2][1].getWidth()),
                              68 + boundsTable.floors[0][0].getHeight() + boundsTable.floors[1][0].getHeight(), 0);
                  }
              }
          } else {
              // [ROAD_RENDERING]
              graphics.setColor(0x545454);
              // The road band starts at y=68, pushed down by highScore, and is hudBottom pixels
              // tall.
              graphics.fillRect(0, 68 + highScore, screenWidth, hudBottom);
              graphics.setColor(0x848484);
              // 25 dashes, 45 pixels apart, each 25x3, sit centred in the band. With hudBottom 40
              // they are at screenHeight - 21. Past 25*45 = 1125 pixels of scroll no dashes are
              // left.
              for (int i = 0; i < 25; i++) {
                  graphics.fillRect(5 + i * 45 - mapScrollStart * 5, this.screenHeight -
                          (hudBottom + 3) / 2, 25, 3);
              }
          }

          // [GRID_SLOT_IMAGES] scrolled with the map, dropped once off screen
          for (int i = 0; i < enemyIndex; i++) {
              // Each grid slot holds {row, column, active flag}. Only slots flagged non-zero are
              // moved or drawn.
              if (gridSlots[i][2] != 0) {
                  if (!facing && sprayCount != 0) {
                      // The stored column is shifted each time this runs while the condition
                      // holds, not only once per scroll step.
                      gridSlots[i][1] -= mapScrollStart - (sprayCount - 1) * groundY;
                  }
                  // A slot whose column goes negative is switched off, not removed. The loop still
                  // counts up to enemyIndex.
                  if (gridSlots[i][1] >= 0) {
                      graphics.drawImage(bannerImage, gridSlots[i][1] * map.cellWidth,
                              gridSlots[i][0] * map.cellHeight, 36);
                  } else {
                      gridSlots[i][2] = 0;
                  }
              }
          }

          // [MAP ITEMS AND ACTORS]
          drawSprites(graphics);

          // [BLINKING_OVERLAY]
          if (bossDefeated && (fadeLevel % 2 == 0)) {
              graphics.drawImage(gameOverImage, this.screenWidth / 3, this.screenHeight / 2,
                      Graphics.BOTTOM | Graphics.LEFT);
          }

          // [WEATHER_EFFECTS]
          if (world == 2) {
              drawRain(graphics);
          }

          // [DIALOG]
          drawDialog(graphics);

          // [PAUSE_OVERLAY]
          if (!this.playing) {
              // drawDialog draws nothing unless playing is set, so the pause label and the dialog
              // never show together.
              drawLeftLabel(graphics, "Pause");
          }
      } catch (Exception e) {
          // [EXCEPTION_FALLBACK]
          e.printStackTrace();
          System.out.println("paint play err");
      }
  }


    /**
     * Covers the screen with a 3x4 grid of rain tiles. cameraState picks one of the two frames, so
     * it must be 0 or 1.
     */
    private void drawRain(Graphics graphics) {
        for (int i = 0; i < 3; i++) {
            for (int row = 0; row < 4; row++) {
                graphics.drawImage(this.rainImages[this.cameraState], i * rainImages[this.cameraState].getWidth(),
                            row * rainImages[this.cameraState].getHeight(), 0);
            }
        }
    }

  /**
   * bossPhase 1 shows the fight text, 0 the "begin" text, 2 the "fight_over" text. Phase 3 and
   * above draw nothing.
   */
  private void drawDialog(Graphics graphics) {
      if (playing) {
          try {
              if (bossPhase < 3) {
                  if (bossPhase == 1) {
                      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                      graphics.setColor(0x000000);
                      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                      graphics.drawImage(furyLarge, 40, 21, Graphics.TOP | Graphics.RIGHT);
                      
                      if (world == 2) {
                          graphics.drawImage(platformImage, 70, 28, 0);
                          graphics.drawImage(sharpImage, 41, 10, 0);
                      } else {
                          graphics.drawImage(ladderImage, this.screenWidth, 0,
                                  Graphics.TOP | Graphics.RIGHT);
                          graphics.drawImage(sharpImage, 41, 1, 0);
                      }

                      // The text is looked up only while dialogBuffer is null. dialogBuffer must
                      // be cleared before a new phase or round can load its own text.
                      if (dialogBuffer == null) {
                          dialogBuffer = new StringBuffer(
                                  this.menuScreen.getText("fight." + this.world + "." + this.challengeRound));
                      }
                      // The TextBox is rebuilt every frame from the buffer. Scrolling comes from
                      // challengeChoice (10 pixels per step) and frameCounter.
                      dialogText = new TextBox(20, dialogBuffer, this.smallFont,
                              0xffffff);
                      dialogText.setWidth(120);
                      int pos = 0;

                      // Only the bottom 24 pixels show text, so lines scrolled above that band are
                      // cut off.
                      graphics.setClip(0, this.screenHeight - 24, this.screenWidth, 24);
                      dialogText.paint(graphics, 3, this.screenHeight - 24 - (10 * challengeChoice),
                              120, this.frameCounter, 40, 2, 1);
                  } else {
                      for (int footprint = 0; footprint < 2; footprint++) {
                          // Footprint 0 sits at the screen bottom. Footprint 1 is raised by the
                          // door and speech-bank heights. The floor image goes at the left edge
                          // and at screenWidth minus its width. Anchor 36 is BOTTOM|LEFT.
                          graphics.drawImage(speakUpBank, 0, this.screenHeight - (footprint *
                                  (doorImage.getHeight() + speakUpBank.getHeight())), 36);
                          graphics.drawImage(floorImage, footprint * (this.screenWidth - floorImage.getWidth()),
                                  this.screenHeight, 36);
                      }

                      if (bossPhase == 0 || bossPhase == 2) {
                          graphics.setColor(0x314f8a);
                          graphics.fillRect(floorImage.getWidth(),
                                  this.screenHeight - doorImage.getHeight() - speakUpBank.getHeight(),
                                  this.screenWidth - (2 * floorImage.getWidth()),
                                  doorImage.getHeight() - speakUpBank.getHeight());
                          graphics.setColor(0);
                          graphics.fillRect(floorImage.getWidth(),
                                  this.screenHeight - speakUpBank.getHeight() - (2 * (this.smallFont.getHeight() + 1)),
                                  this.screenWidth - (2 * floorImage.getWidth()),
                                  2 * (this.smallFont.getHeight() + 1));
                      }

                      // Only one portrait is drawn. When both flags are set, animLeft wins.
                      if (animLeft || animToggle) {
                          if (animLeft) {
                              graphics.drawImage(doorImage, 0, this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.LEFT);
                              graphics.drawImage(coinImage, 0, this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.LEFT);
                          } else if (animToggle) {
                              graphics.drawImage(doorImage, this.screenWidth, this.screenHeight - speakUpBank.getHeight(),
                                      Graphics.BOTTOM | Graphics.RIGHT);
                              graphics.drawImage(keyImage, this.screenWidth,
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
                          dialogText.setWidth(120 - doorImage.getWidth());
                          graphics.setClip(0,
                                  this.screenHeight - speakUpBank.getHeight() - 2 * (this.smallFont.getHeight() + 2),
                                  this.screenWidth,
                                  speakUpBank.getHeight() + (2 * (this.smallFont.getHeight() + 2)));

                          if (world != 1 && world != 2) {
                              // Outside worlds 1 and 2, odd rounds push the text right past the
                              // door. With a door 30 wide: odd rounds start at 33+3 = 36, even
                              // rounds at 0.
                              dialogText.paint(graphics, challengeRound % 2 * (3 + doorImage.getWidth()) +
                                      challengeRound % 2 * 3, this.screenHeight - speakUpBank.getHeight() -
                                      (2 * (smallFont.getHeight() + 1)) - (10 * challengeChoice),
                                      120 - doorImage.getWidth(), frameCounter, 40, 2, 1);
                          } else {
                              // In worlds 1 and 2 the sides swap. With a door 30 wide: even rounds
                              // start at 33, odd rounds at 3.
                              dialogText.paint(graphics, (1 - challengeRound % 2) * (3 + doorImage.getWidth()) +
                                      challengeRound % 2 * 3, this.screenHeight - speakUpBank.getHeight() -
                                      (2 * (smallFont.getHeight() + 1)) - (10 * challengeChoice),
                                      120 - doorImage.getWidth(), frameCounter, 40, 2, 1);
                          }
                      } else if (bossPhase == 2) {
                          if (dialogBuffer == null) {
                              dialogBuffer = new StringBuffer(this.menuScreen.getText("fight_over."
                                      + this.world + "." + this.challengeRound));
                          }
                          dialogText = new TextBox(20,
                                  dialogBuffer, this.smallFont, 0xffffff);
                          dialogText.setWidth(120 - doorImage.getWidth());
                          graphics.setClip(0,
                                  this.screenHeight - speakUpBank.getHeight() - 2 * (this.smallFont.getHeight() + 2),
                                  this.screenWidth,
                                  speakUpBank.getHeight() + (2 * (this.smallFont.getHeight() + 2)));
                          dialogText.paint(graphics, this.challengeRound % 2 *
                                          (3 + doorImage.getWidth()) + this.challengeRound % 2 * 3,
                                  this.screenHeight - speakUpBank.getHeight() - 2 *
                                          (smallFont.getHeight() + 1) - 10 * challengeChoice,
                                  120 - doorImage.getWidth(), this.frameCounter, 40, 2, 1);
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
   * Replaces the dialog text and sets maxScroll to its line count, so scroll limits follow the new
   * text. 16777215 is white.
   */
  private void setDialog(String text, Font font) {
      this.dialogBuffer = new StringBuffer(text);
      this.dialogText = new TextBox(60, this.dialogBuffer, font,
              16777215);
      this.dialogText.setWidth(120);
      this.maxScroll = dialogText.getLineCount();
  }

  private void drawDialogAt(Graphics graphics, int startX, int startY) {
      dialogText.paint(graphics, startX, startY, 120, frameCounter, 40, 2, 0);
  }



  /**
   * Painter's order by row. For rows 0 to 19, the map items in that row are drawn, then the
   * actors, then the player effects on playerRow, so lower rows cover higher ones. Rows below 10
   * are skipped except on levels 2 and 3 outside world 4.
   */
  private void drawSprites(Graphics graphics) {
        byte b0;

        if ((this.level != 2 && this.level != 3) || this.world == 4) {
            b0 = 10;
        } else {
            b0 = 0;
        }

        for (int i = b0; i < 20; ++i) {
            int j;

            for (j = 0; j < this.map.itemCounts[(this.world - 1) * 3 + (this.level - 1)]; ++j) {
              // Only items whose column lies from 4 cells left of the scroll position to 24 cells
              // right of it are drawn.
              if (this.map.items[this.world - 1][this.level - 1][j][1] - this.mapScrollStart >= -4 &&
                    this.map.items[this.world - 1][this.level - 1][j][1] - this.mapScrollStart <= 24) {
                    if (i == this.map.items[this.world - 1][this.level - 1][j][0]) {
                        this.drawMapItem(graphics, j);
                    }
                }
            }

            if (this.bulletCount > 0 && this.facing) {

                for (j = 0; j < this.counts[this.actorIndex]; ++j) {
                    // An actor's row is its y below the 28-pixel bar divided by the cell height.
                    if (i == (this.enemies[j].y - 28) / this.map.cellHeight) {
                        this.drawMapItem(graphics, (byte) j);
                    }
                }
            }


            if (i == this.playerRow) {
                this.drawEffects(graphics);
            }
        }

      graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);
    }
    
    /**
     * Items are {row, column, kind}. Kinds above 10 are switches, read from the switch table of
     * the previous world, so they only apply from world 2 on. Other kinds draw itemImages[kind -
     * 2]. Anchor 36 puts the image's bottom at 28 + row * cellHeight.
     */
    private void drawMapItem(Graphics graphics, int item) {
        graphics.setClip(0, 28, this.screenWidth, this.screenHeight - 28);

        try {
            if (this.map.items[this.world - 1][this.level - 1][item][2] > 10) {
               if (this.world > 1) {
                  byte switchIndex = 0;

                  // maxHealth is used as the bound for the switch table scan.
                  while(switchIndex < this.maxHealth) {
                     // A switch matches an item when its row is non-zero and both row and column
                     // equal the item's.
                     if (this.map.switches[this.world - 2][this.level - 1][switchIndex][0] != 0 && this.map.switches[this.world - 2][this.level - 1][switchIndex][0] == this.map.items[this.world - 1][this.level - 1][item][0] && this.map.switches[this.world - 2][this.level - 1][switchIndex][1] == this.map.items[this.world - 1][this.level - 1][item][1]) {
                        int cell;
                        // Switch state 0 draws image 9 and ends the scan.
                        if (this.map.switches[this.world - 2][this.level - 1][switchIndex][3] == 0) {
                           graphics.drawImage(this.map.itemImages[9], (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight, 36);
                           break;
                        }

                        if (this.map.switches[this.world - 2][this.level - 1][switchIndex][3] == 1) {
                           graphics.drawImage(this.map.itemImages[8], (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight, 36);
                           this.map.switches[this.world - 2][this.level - 1][switchIndex][3] = 2;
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
                              // Kind 12 adds a grid slot, clears three tiles to the right of the
                              // item and sets the item's row to 0.
                              if (this.map.items[this.world - 1][this.level - 1][item][2] == 12) {
                                 ++this.enemyIndex;
                                 // 28 / cellHeight turns the bar height into rows. For example,
                                 // cellHeight 14 adds 2 rows.
                                 this.gridSlots[this.enemyIndex - 1][0] = 28 / this.map.cellHeight + this.map.items[this.world - 1][this.level - 1][item][0];
                                 this.gridSlots[this.enemyIndex - 1][1] = this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart + 1;
                                 this.gridSlots[this.enemyIndex - 1][2] = 1;

                                 for(cell = 0; cell < 3; ++cell) {
                                    this.map.tiles[this.world - 1][this.level - 1][this.map.items[this.world - 1][this.level - 1][item][0]][this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart + cell] = 0;
                                 }

                                 this.map.items[this.world - 1][this.level - 1][item][0] = 0;
                              } else if (this.map.items[this.world - 1][this.level - 1][item][2] > 12) {
                                 for(cell = 0; cell < this.counts[this.actorIndex]; ++cell) {
                                    if (this.enemies[cell].x == (this.map.switches[this.world - 2][this.level - 1][switchIndex][1] - this.mapScrollStart) * this.map.cellWidth && this.enemies[cell].y - 28 == this.map.switches[this.world - 2][this.level - 1][switchIndex][0] * this.map.cellHeight && this.enemies[cell].active) {
                                       if (this.enemies[cell].active) {
                                          this.enemies[cell].active = false;
                                          this.map.items[this.world - 1][this.level - 1][item][0] = 0;
                                       }
                                       return;
                                    }
                                 }
                              } else {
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
               // Kind 0 draws nothing.
               if (this.map.items[this.world - 1][this.level - 1][item][2] != 0) {
                  kind = this.map.items[this.world - 1][this.level - 1][item][2];
                  graphics.drawImage(this.map.itemImages[kind - 2], (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight, 36);
                  if (kind == 5) {
                     // sideAnimImage is a two-frame strip. The clip shows one half, and doorState
                     // picks which half. itemType shifts the strip by 5 pixels per step. While
                     // bossAlive is set, it is drawn mirrored (transform 2).
                     graphics.setClip((this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth + this.itemType * 5, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight - this.map.sideAnimImage.getHeight(), this.map.sideAnimImage.getWidth() / 2, this.map.sideAnimImage.getHeight());
                     if (this.bossAlive) {
                        graphics.drawRegion(this.map.sideAnimImage, 0, 0, this.map.sideAnimImage.getWidth(), this.map.sideAnimImage.getHeight(), 2, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth - this.doorState * this.map.sideAnimImage.getWidth() / 2 + this.itemType * 5, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight, 36);
                     } else {
                        graphics.drawImage(this.map.sideAnimImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth - this.doorState * this.map.sideAnimImage.getWidth() / 2 + this.itemType * 5, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight, 36);
                     }
                  } else if (kind == 3) {
                     graphics.drawImage(this.map.topImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth + 10, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight - 15, 36);
                     // topAnimImage is a three-frame strip. bobOffset picks the visible third.
                     graphics.setClip((this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth + 10, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight - 25, this.map.topAnimImage.getWidth() / 3, this.map.topAnimImage.getHeight());
                     graphics.drawImage(this.map.topAnimImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth + 10 - this.bobOffset * this.map.topAnimImage.getWidth() / 3, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight - 25, 0);
                  } else if (kind >= 8) {
                     // Kinds 8 and up get a four-frame overhead strip centred over the item, with
                     // ammo picking the frame. Kind 9 sits 6 pixels lower, the others 3.
                     byte offset = 3;
                     if (kind == 8) {
                        offset = 3;
                     } else if (kind == 9) {
                        offset = 6;
                     }

                     graphics.setClip((this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth + (this.map.itemImages[kind - 2].getWidth() - this.map.overheadAnimImage.getWidth() / 4) / 2, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight - this.map.itemImages[kind - 2].getHeight() - this.map.overheadAnimImage.getHeight() + offset, this.map.overheadAnimImage.getWidth() / 4, this.map.overheadAnimImage.getHeight());
                     graphics.drawImage(this.map.overheadAnimImage, (this.map.items[this.world - 1][this.level - 1][item][1] - this.mapScrollStart) * this.map.cellWidth + (this.map.itemImages[kind - 2].getWidth() - this.map.overheadAnimImage.getWidth() / 4) / 2 - this.ammo * this.map.overheadAnimImage.getWidth() / 4, 28 + this.map.items[this.world - 1][this.level - 1][item][0] * this.map.cellHeight - this.map.itemImages[kind - 2].getHeight() - this.map.overheadAnimImage.getHeight() + offset, 0);
                  }

               }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("draw bar err");
        }
    }

  /**
   * Returns -1 or 1 for an actor in state 3, moving left or right. Every other state gives 0.
   */
  private byte getDirection(byte index) {
      return this.enemies[index].state == 3 ? (byte) (this.enemies[index].movingLeft ? -1 : 1) : 0;
  }
}
