import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas
  implements Runnable
{
  /**
   * actorHp, actorDir and actorState run parallel to enemies by index, 0..7.
   */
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

  public int transitionRadius = 0;

  boolean dead = false;

  boolean gameOver = false;

  boolean flagP = false;

  boolean dirty = false;

  boolean grounded;

  boolean facingLeft;

  Font defaultFont = Font.getDefaultFont();

  MenuScreen menuScreen;

  public byte world = 1;

  public byte level = 1;

  TileMap map = new TileMap();

  HouseImages boundsTable = new HouseImages();

  public Image bgImage;

  public Image backdropImage;

  public Enemy[] enemies = new Enemy[8];

  public byte[] actorHp = new byte[8];

  public byte[] actorDir = new byte[8];

  public byte[] actorState = new byte[8];

  public boolean dashing;

  public boolean aboutShown;

  public byte action = 0;

  public boolean dashing2 = false;

  public boolean dying = false;

  public byte cooldown;

  public boolean climbing;

  public boolean attacking;

  public byte[] pathBuffer = new byte[4];

  public int mapScrollStart;

  public boolean facing;

  public int column;

  public int playerRow;

  public byte jumpScale;

  public byte bombCooldown;

  // Tile values 0, 5 and 7 are passable; 7 is a deadly tile.
  private void movePlayer()
  {
    // There is no step while dashing, or while airborne unless climbing, aboutShown or dashing2
    // holds.
    if ((this.dashing) || ((!this.grounded) && (!this.climbing) && (!this.aboutShown) && (!this.dashing2)))
      return;
    if ((this.grounded) && (!this.aboutShown) && (!this.attacking)) {
      if (this.facingLeft)
        this.bombCooldown = (this.bombCooldown <= 0 ? (byte)5 : (byte)(this.bombCooldown - 1));
      else if (this.bombCooldown > 4)
        this.bombCooldown = 0;
      else
        this.bombCooldown = (byte)(this.bombCooldown + 1);
    }
    if (this.climbing)
    {
      // cooldown picks the side probed. With 0 it is column - 1; with 1 it is column + jumpScale +
      // 1, so column 5 with jumpScale 2 probes 8.
      if ((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.cooldown * (this.jumpScale + 2) - 1)] == 2) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.cooldown * (this.jumpScale + 2) - 1)] == 6))
      {
        this.pathBuffer[0] = ((byte)this.playerRow);
        // pathBuffer holds row, start column, tile value and tileInfo[tile - 2][1]. Because
        // tileInfo is indexed by tile - 2, tile 2 uses row 0 and tile 6 row 4. The start column is
        // the probed tile's column, shifted left by that tileInfo value when cooldown is 0.
        this.pathBuffer[1] = (byte)(this.column + this.cooldown * this.jumpScale + 2 * this.cooldown - 1 + (this.cooldown - 1) * this.map.tileInfo[(this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.cooldown * this.jumpScale + 2 * this.cooldown - 1)] - 2)][1]);
        this.pathBuffer[2] = this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.cooldown * this.jumpScale + 2 * this.cooldown - 1)];
        this.pathBuffer[3] = this.map.tileInfo[(this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column + this.cooldown * this.jumpScale + 2 * this.cooldown - 1)] - 2)][1];
        // The landing column is start + cooldown * width + (2 * cooldown - 1) * jumpScale, and it
        // must lie in 0..24 and be passable. Example with cooldown 1, column 5, jumpScale 2 and
        // width 3: the probed tile is at 8 and the landing is 8 + 3 + 2 = 13.
        if ((this.pathBuffer[1] + this.cooldown * this.pathBuffer[3] + (2 * this.cooldown - 1) * this.jumpScale >= 0) && (this.pathBuffer[1] + this.cooldown * this.pathBuffer[3] + (2 * this.cooldown - 1) * this.jumpScale <= 24) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.pathBuffer[1] + this.cooldown * this.pathBuffer[3] + (2 * this.cooldown - 1) * this.jumpScale)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.pathBuffer[1] + this.cooldown * this.pathBuffer[3] + (2 * this.cooldown - 1) * this.jumpScale)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.pathBuffer[1] + this.cooldown * this.pathBuffer[3] + (2 * this.cooldown - 1) * this.jumpScale)] == 7)))
        {
          // The loop changes nothing but dashing, which ends true whenever jumpScale is zero or
          // more.
          byte b = 0;
          while (b < this.jumpScale + 1)
          {
            if (b == this.jumpScale)
              this.dashing = true;
            b = (byte)(b + 1);
          }
        }
      }
    }
    else if ((!this.flagP) && ((!this.aboutShown) || (this.action != 2)) && ((!this.facingLeft) || (!this.dashing2)))
    {
      if ((this.dirty) || ((this.aboutShown) && (this.action == 1)) || ((!this.facingLeft) && (this.dashing2)))
      {
        try {
          // column - 1 >= 0 keeps the lookup in range at the map's left edge. A dying player does
          // not step.
          if ((this.column - 1 >= 0) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column - 1)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column - 1)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.column - 1)] == 7)) && (!this.dying))
          {
            if (this.level == 2)
            {
              // World 4 never consults area bounds here.
              if (this.world == 4)
                stepBack();
              else if ((this.mapScrollStart + this.column < this.boundsTable.positions[(this.world - 1)][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.jumpScale > this.boundsTable.positions[(this.world - 1)][1] / this.map.tileWidth))
                stepBack();
              else if (this.playerRow >= 10)
                stepBack();
              else if (this.mapScrollStart + this.column <= this.boundsTable.positions[(this.world - 1)][0] / this.map.tileWidth)
                this.mapScrollStart = (this.boundsTable.positions[(this.world - 1)][0] / this.map.tileWidth - this.column);
              else
                stepBack();
            }
            else if (this.level == 3)
            {
              if (this.world == 4)
                stepBack();
              else if ((((this.mapScrollStart + this.column < this.boundsTable.bounds[(this.world - 1)][0][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.jumpScale > this.boundsTable.bounds[(this.world - 1)][0][1] / this.map.tileWidth)) && ((this.mapScrollStart + this.column < this.boundsTable.bounds[(this.world - 1)][1][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.jumpScale > this.boundsTable.bounds[(this.world - 1)][1][1] / this.map.tileWidth)))) stepBack();
              else if (this.playerRow >= 10)
                stepBack();
              else if ((this.mapScrollStart + this.column >= this.boundsTable.bounds[(this.world - 1)][0][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.jumpScale <= this.boundsTable.bounds[(this.world - 1)][0][1] / this.map.tileWidth))
              {
                if (this.mapScrollStart + this.column <= this.boundsTable.bounds[(this.world - 1)][0][0] / this.map.tileWidth)
                  this.mapScrollStart = (this.boundsTable.bounds[(this.world - 1)][0][0] / this.map.tileWidth - this.column);
                else
                  stepBack();
              }
              else if ((this.mapScrollStart + this.column >= this.boundsTable.bounds[(this.world - 1)][1][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.jumpScale < this.boundsTable.bounds[(this.world - 1)][1][1] / this.map.tileWidth))
              {
                if (this.mapScrollStart + this.column <= this.boundsTable.bounds[(this.world - 1)][1][0] / this.map.tileWidth)
                  this.mapScrollStart = (this.boundsTable.bounds[(this.world - 1)][1][0] / this.map.tileWidth - this.column);
                else
                  stepBack();
              }
            }
            else
            {
              stepBack();
            }
            if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] == 7)
            {
              this.dying = true;
              this.level2 = 1;
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // The left-step path always ends here, so no vertical move is tried in the same call.
        return;
      }
      if (this.dead)
      {
        if (this.playerRow - 1 < 0) return;
        // The loop stops at the first blocked cell, so reaching the last iteration means all
        // jumpScale cells above are passable, or the player is dying.
        for (int i = 0; (i < this.jumpScale) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow - 1)][(this.column + i)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow - 1)][(this.column + i)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow - 1)][(this.column + i)] == 7) || (this.dying)); i++)
        {
          if (i == this.jumpScale - 1)
            this.playerRow = findSafeHeight(this.playerRow, this.column, this.jumpScale);
        }
        if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] != 7) return;
      }
      else
      {
        // playerRow must be below 19 so that the playerRow + 1 lookup is at most row 19.
        if ((!this.gameOver) || (this.playerRow >= 19)) return;
        // This is the same all-cells test one row lower, and it moves exactly one row.
        for (int i = 0; (i < this.jumpScale) && ((this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow + 1)][(this.column + i)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow + 1)][(this.column + i)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][(this.playerRow + 1)][(this.column + i)] == 7) || (this.dying)); i++)
        {
          if (i == this.jumpScale - 1)
            this.playerRow += 1;
        }
        if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] != 7) return;
      }
      // This is reached only when the vertical move left the player on tile 7.
      this.dying = true;
      this.level2 = 1;
    }
    else if (((this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.jumpScale + this.column)] == 0) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.jumpScale + this.column)] == 5) || (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][(this.jumpScale + this.column)] == 7)) && (!this.dying))
    {
      if (this.level == 2)
      {
        if (this.world == 4)
          stepForward(this.facing);
        else if ((this.mapScrollStart + this.column < this.boundsTable.positions[(this.world - 1)][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.jumpScale > this.boundsTable.positions[(this.world - 1)][1] / this.map.tileWidth))
          stepForward(this.facing);
        else if (this.playerRow >= 10)
          stepForward(this.facing);
        else if (!fitsInRow(this.mapScrollStart + this.column, this.jumpScale, this.boundsTable.positions[(this.world - 1)][1]))
          this.mapScrollStart = (this.boundsTable.positions[(this.world - 1)][1] / this.map.tileWidth - this.column - this.jumpScale);
        else
          stepForward(this.facing);
      }
      else if (this.level == 3)
      {
        if (this.world == 4)
          stepForward(this.facing);
        else if ((((this.mapScrollStart + this.column < this.boundsTable.bounds[(this.world - 1)][0][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.jumpScale > this.boundsTable.bounds[(this.world - 1)][0][1] / this.map.tileWidth)) && ((this.mapScrollStart + this.column < this.boundsTable.bounds[(this.world - 1)][1][0] / this.map.tileWidth) || (this.mapScrollStart + this.column + this.jumpScale > this.boundsTable.bounds[(this.world - 1)][1][1] / this.map.tileWidth)))) stepForward(this.facing);
        else if (this.playerRow >= 10)
          stepForward(this.facing);
        else if ((this.mapScrollStart + this.column >= this.boundsTable.bounds[(this.world - 1)][0][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.jumpScale <= this.boundsTable.bounds[(this.world - 1)][0][1] / this.map.tileWidth))
        {
          if (!fitsInRow(this.mapScrollStart + this.column, this.jumpScale, this.boundsTable.bounds[(this.world - 1)][0][1]))
            this.mapScrollStart = (this.boundsTable.bounds[(this.world - 1)][0][1] / this.map.tileWidth - this.column - this.jumpScale);
          else
            stepForward(this.facing);
        }
        else if ((this.mapScrollStart + this.column >= this.boundsTable.bounds[(this.world - 1)][1][0] / this.map.tileWidth) && (this.mapScrollStart + this.column + this.jumpScale < this.boundsTable.bounds[(this.world - 1)][1][1] / this.map.tileWidth))
        {
          if (!fitsInRow(this.mapScrollStart + this.column, this.jumpScale, this.boundsTable.bounds[(this.world - 1)][1][1]))
            this.mapScrollStart = (this.boundsTable.bounds[(this.world - 1)][1][1] / this.map.tileWidth - this.column - this.jumpScale);
          else
            stepForward(this.facing);
        }
      }
      else
      {
        stepForward(this.facing);
      }
      // Landing on tile 7 sets dying and resets level2 to 1.
      if (this.map.tiles[(this.world - 1)][(this.level - 1)][this.playerRow][this.column] == 7)
      {
        this.dying = true;
        this.level2 = 1;
        return;
      }
    }
  }

  /**
   * True when start + width is strictly below bound / tileWidth, using integer division. Example:
   * bound 320 and tileWidth 16 give 20, so start 17 with width 2 fits and start 18 does not.
   */
  private boolean fitsInRow(int start, int width, int bound)
  {
    return start + width < bound / this.map.tileWidth;
  }

  private void flipDirection(int index)
  {
    // A left-moving enemy turns right once its right edge is at or left of the player's left
    // pixel, or it sits at x 0. States 3, 4 and 5 never flip. Turning right zeroes actorDir,
    // actorHp and actorState.
    if (this.enemies[index].movingLeft)
    {
      if ((this.enemies[index].state == 4) || (this.enemies[index].state == 5) || (this.enemies[index].state == 3) || ((this.enemies[index].x + this.enemies[index].width * this.map.tileWidth > this.column * this.map.tileWidth) && (this.enemies[index].x != 0))) return;
      this.enemies[index].movingLeft = false;
      this.actorDir[index] = 0;
      this.actorHp[index] = 0;
      this.actorState[index] = 0;
    }
    else
    {
      // A right-moving enemy turns left once x reaches (column + jumpScale) * tileWidth, or its
      // right edge sits on column 24. Turning sets actorHp 4 and actorState 2.
      if ((this.enemies[index].state == 4) || (this.enemies[index].state == 5) || (this.enemies[index].state == 3) || ((this.enemies[index].x < (this.column + this.jumpScale) * this.map.tileWidth) && (this.enemies[index].x / this.map.tileWidth + this.enemies[index].width != 24))) return;
      this.enemies[index].movingLeft = true;
      this.actorHp[index] = 4;
      this.actorState[index] = 2;
    }
  }

  private void moveDownward(byte index)
  {
    int i = 0;
    while (i < this.enemies[index].width)
    {
      // Enemy y carries a 28-pixel offset, so its row is (y - 28) / tileHeight. Any blocked cell
      // below stops the descent. The enemy drops one tile only after every width cell passes and
      // its row is under 20.
      if ((this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight + 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight + 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight + 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 7)) return;
      if ((i == this.enemies[index].width - 1) && ((this.enemies[index].y - 28) / this.map.tileHeight < 20))
        this.enemies[index].y += this.map.tileHeight;
      i++;
    }
  }

  private void moveUpward(byte index)
  {
    int i = 0;
    while (i < this.enemies[index].width)
    {
      if ((this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight - 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight - 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight - 1)][(this.enemies[index].x / this.map.tileWidth + i)] != 7))
      {
        // Blocked above, the enemy turns left, unless it is at x 0, where it turns right.
        if (this.enemies[index].x > 0) {
          this.enemies[index].movingLeft = true; return;
        }
        this.enemies[index].movingLeft = false;
        return;
      }

      if (i == this.enemies[index].width - 1)
        this.enemies[index].y = (findSafeHeight((this.enemies[index].y - 28) / this.map.tileHeight, this.enemies[index].x / this.map.tileWidth, this.enemies[index].width) * this.map.tileHeight + 28);
      i++;
    }
  }

  private void checkArrival(byte index)
  {
    if (this.enemies[index].movingLeft)
    {
      // Example with tileWidth 16, column 10 and jumpScale 2: the player's right edge is 192. An
      // enemy at x 240 with reach 2 reaches to 208 and keeps walking. At x 224 it reaches 192 and
      // may arrive.
      if (this.enemies[index].x - this.enemies[index].reach * this.map.tileWidth > (this.column + this.jumpScale) * this.map.tileWidth) {
        moveEnemy(index); return;
      }
      // Arrival (state 6) also needs the enemy not left of the player's left pixel, and y exactly
      // playerRow * tileHeight + 28.
      if ((this.enemies[index].x - this.enemies[index].reach * this.map.tileWidth > (this.column + this.jumpScale) * this.map.tileWidth) || (this.enemies[index].x < this.column * this.map.tileWidth) || (this.enemies[index].y != this.playerRow * this.map.tileHeight + 28)) return;
    }
    else
    {
      // While its right edge plus reach falls short of the player's left pixel, the enemy keeps
      // walking. Otherwise it arrives when its reach-extended column meets the player, its own
      // column is not past the player's, and the rows match.
      if (this.enemies[index].x + this.enemies[index].width * this.map.tileWidth + this.enemies[index].reach * this.map.tileWidth < this.column * this.map.tileWidth) {
        moveRight(index); return;
      }
      if ((this.enemies[index].x / this.map.tileWidth + this.enemies[index].width + this.enemies[index].reach < this.column) || (this.enemies[index].x / this.map.tileWidth > this.column) || (this.enemies[index].y != this.playerRow * this.map.tileHeight + 28)) return;
    }
    this.enemies[index].state = 6;
  }

  private void alignRow(byte index)
  {
    // Rows are matched first, one tile per call, and arrival is checked only on the player's row.
    if (this.enemies[index].y - 28 < this.playerRow * this.map.tileHeight)
      moveDownward(index);
    else if (this.enemies[index].y - 28 > this.playerRow * this.map.tileHeight)
      moveUpward(index);
    else
      checkArrival(index);
  }

  private void updateSprite(byte index)
  {
    // Only state 2 enemies act, and a dashing player sets them to state 1. moveMode 0 aligns rows,
    // 1 slides left, and any other value only checks arrival.
    if (this.enemies[index].state != 2) return;
    if (this.dashing)
      this.enemies[index].state = 1;
    else if (this.enemies[index].moveMode == 0)
      alignRow(index);
    else if (this.enemies[index].moveMode == 1)
      slideLeft(index);
    else
      checkArrival(index);
  }

  private void slideLeft(byte index)
  {
    try
    {
      // For an enemy with x below tileWidth this looks up column -1. The catch below logs npc_x
      // and skips the step. When blocked on the left, the enemy drops one tile while y <
      // screenHeight.
      if ((this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth - 1)] != 0) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth - 1)] != 5) && (this.map.tiles[(this.world - 1)][(this.level - 1)][((this.enemies[index].y - 28) / this.map.tileHeight)][(this.enemies[index].x / this.map.tileWidth - 1)] != 7))
      {
        if (this.enemies[index].y < this.screenHeight)
          this.enemies[index].y += this.map.tileHeight;
        return;
      }
      // A falling enemy makes no horizontal move.
      if (this.enemies[index].falling) return;
      // The enemy slides only while x > tileWidth. Nearer the edge, or once wholly left of the
      // player, it turns right and aligns rows.
      if (this.enemies[index].x > this.map.tileWidth) {
        if (this.enemies[index].x + this.enemies[index].width * this.map.tileWidth <= this.column * this.map.tileWidth) {
          this.enemies[index].movingLeft = false;
          alignRow(index);
        } else {
          this.enemies[index].movingLeft = true;
          if (this.level == 2)
          {
            if (this.world == 4)
              this.enemies[index].x -= this.map.tileWidth;
            else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.boundsTable.positions[(this.world - 1)][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.boundsTable.positions[(this.world - 1)][1]))
              this.enemies[index].x -= this.map.tileWidth;
            else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
            {
              if (this.mapScrollStart * this.map.tileWidth + this.enemies[index].x > this.boundsTable.positions[(this.world - 1)][0])
                this.enemies[index].x -= this.map.tileWidth;
              else
                this.enemies[index].x = (this.boundsTable.positions[(this.world - 1)][0] - this.mapScrollStart * this.map.tileWidth);
            }
            else this.enemies[index].x -= this.map.tileWidth;
          }
          else if (this.level == 3)
          {
            if (this.world == 4)
              this.enemies[index].x -= this.map.tileWidth;
            else if (((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.boundsTable.bounds[(this.world - 1)][0][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.boundsTable.bounds[(this.world - 1)][0][1])) && ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.boundsTable.bounds[(this.world - 1)][1][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.boundsTable.bounds[(this.world - 1)][1][1])))
              this.enemies[index].x -= this.map.tileWidth;
            else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
            {
              if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.boundsTable.bounds[(this.world - 1)][0][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.boundsTable.bounds[(this.world - 1)][0][1]))
              {
                if (this.mapScrollStart * this.map.tileWidth + this.enemies[index].x > this.boundsTable.bounds[(this.world - 1)][0][0])
                  this.enemies[index].x -= this.map.tileWidth;
                else
                  this.enemies[index].x = (this.boundsTable.bounds[(this.world - 1)][0][0] - this.mapScrollStart * this.map.tileWidth);
              }
              else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.boundsTable.bounds[(this.world - 1)][1][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.boundsTable.bounds[(this.world - 1)][1][1]))
              {
                if (this.mapScrollStart * this.map.tileWidth + this.enemies[index].x > this.boundsTable.bounds[(this.world - 1)][1][0])
                  this.enemies[index].x -= this.map.tileWidth;
                else
                  this.enemies[index].x = (this.boundsTable.bounds[(this.world - 1)][1][0] - this.mapScrollStart * this.map.tileWidth);
              }
            }
            else this.enemies[index].x -= this.map.tileWidth;
          }
          else
            this.enemies[index].x -= this.map.tileWidth;
        }
      }
      else {
        this.enemies[index].movingLeft = false;
        alignRow(index);
      }
    } catch (Exception e) { e.printStackTrace();
      System.out.println(new StringBuffer().append("npc_x=").append(this.enemies[index].x).toString());
    }
  }

  private void moveRight(int index)
  {
    // When blocked on the right or falling, the enemy drops one tile while y < screenHeight, with
    // no horizontal move.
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
        else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.boundsTable.positions[(this.world - 1)][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.boundsTable.positions[(this.world - 1)][1]))
          this.enemies[index].x += this.map.tileWidth;
        else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
        {
          // The column tested is mapScrollStart + x / tileWidth, the enemy's map column.
          if (fitsInRow(this.mapScrollStart + this.enemies[index].x / this.map.tileWidth, this.enemies[index].width, this.boundsTable.positions[(this.world - 1)][1]))
            this.enemies[index].x += this.map.tileWidth;
          else
            this.enemies[index].x = (this.boundsTable.positions[(this.world - 1)][1] - (this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth);
        }
        else this.enemies[index].x += this.map.tileWidth;
      }
      else if (this.level == 3)
      {
        if (this.world == 4)
          this.enemies[index].x += this.map.tileWidth;
        else if (((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.boundsTable.bounds[(this.world - 1)][0][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.boundsTable.bounds[(this.world - 1)][0][1])) && ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x < this.boundsTable.bounds[(this.world - 1)][1][0]) || ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x > this.boundsTable.bounds[(this.world - 1)][1][1])))
          this.enemies[index].x += this.map.tileWidth;
        else if ((this.enemies[index].y - 28) / this.map.tileHeight < 10)
        {
          if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.boundsTable.bounds[(this.world - 1)][0][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.boundsTable.bounds[(this.world - 1)][0][1]))
          {
            if (fitsInRow(this.mapScrollStart + this.enemies[index].x / this.map.tileWidth, this.enemies[index].width, this.boundsTable.bounds[(this.world - 1)][0][1]))
              this.enemies[index].x += this.map.tileWidth;
            else
              this.enemies[index].x = (this.boundsTable.bounds[(this.world - 1)][0][1] - (this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth);
          }
          else if ((this.mapScrollStart * this.map.tileWidth + this.enemies[index].x >= this.boundsTable.bounds[(this.world - 1)][1][0]) && ((this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth + this.enemies[index].x <= this.boundsTable.bounds[(this.world - 1)][1][1]))
          {
            if (fitsInRow(this.mapScrollStart + this.enemies[index].x / this.map.tileWidth, this.enemies[index].width, this.boundsTable.bounds[(this.world - 1)][1][1]))
              this.enemies[index].x += this.map.tileWidth;
            else
              this.enemies[index].x = (this.boundsTable.bounds[(this.world - 1)][1][1] - (this.mapScrollStart + this.enemies[index].width) * this.map.tileWidth);
          }
        }
        else this.enemies[index].x += this.map.tileWidth;
      }
      else
        this.enemies[index].x += this.map.tileWidth;
    }
  }
}
