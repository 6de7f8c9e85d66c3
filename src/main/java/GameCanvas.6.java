import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas that paints the street; drawHouse lays out each house façade in the street band, using
 * per-slot tile sizes and a per-level house table.
 */
public final class GameCanvas extends Canvas implements Runnable {
    byte state = -2;
    boolean enabled;
    public byte houseKind;
    public int screenWidth;
    /**
     * World and level count from 1, because drawHouse indexes houseTable with world - 1 and level
     * - 1; a 0 throws and ends that house's drawing in the catch.
     */
    public byte world = 1;
    public byte level = 1;
    GameResources resources = new GameResources();
    /**
     * Frame selector for the type 3 facia: 0, 1 and 2 show its right, middle and left third.
     */
    public byte dirX = 0;
    /**
     * Frame selector for the type 4 bank logo: 0 shows the logo's left half and 1 its right half.
     */
    public byte tier = 0;
    /**
     * Frame selector for the type 20 coffee image: 0 shows its left half and 1 its right half.
     */
    public byte jumpState = 0;
    /**
     * Frame selector for the type 10 red walls: 0 shows the left half of each red wall image and 1
     * the right half.
     */
    public byte wallFrame = 0;
    /** Per slot: tile width, tile height, tile columns, tile rows. */
    public int[][] tileLayout = new int[10][4];

    /**
     * Draws the brick wall and the decorations of one house. The street band
     * spans y = 28 to y = 68.
     */
    private void drawHouse(int houseType, int slot,
			   Graphics graphics, int x) {
	// Any exception stops only this house: an index outside houseTable, tileLayout or an image
	// array, or a null image. The catch prints the type and returns normally.
	try {
	    // Entry [1] picks the brick image. 0 means no brick wall; otherwise abs(value) - 1 indexes
	    // bricks, so 1 and -1 both pick bricks[0]. Entry [2] is used throughout as the house width
	    // in pixels.
	    if (resources.houseTable[world - 1][level - 1][slot][1] != 0) {
		// Rows step down from y = 28 by the tile height, so 4 rows of 10 pixels fill exactly the
		// 40 pixel band.
		for (int row = 0; row < tileLayout[slot][3]; row++) {
		    // house type 9 leaves out its top brick row
		    if (houseType != 9 || row != 0) {
			for (int col = 0; col < tileLayout[slot][2]; col++)
			    graphics.drawImage(resources.bricks[Math.abs(resources.houseTable[world - 1][level - 1][slot][1]) - 1],
					       x + col * tileLayout[slot][0],
					       28 + row * tileLayout[slot][1],
					       Graphics.LEFT | Graphics.TOP);
		    }
		}
	    }
	    // Later images cover earlier ones, so the order of draws within a case matters. MIDP
	    // treats an anchor of 0 as TOP | LEFT.
	    switch (houseType) {
	    case 10:
		// The tablet is stamped once per pixel column across the house width, and the clip keeps
		// it inside the 40 pixel band.
		graphics.setClip(0, 28, screenWidth, 40);
		for (int n = 0; n < resources.houseTable[world - 1][level - 1][slot][2]; n++)
		    graphics.drawImage(resources.kfcTablet, x + n, 28, 0);
		// Three windows go in from the left edge and three mirror them from the right edge, with a
		// quarter-tile gap between them. With tile width 8 and window width 12, the left windows
		// start at x + 4, 18 and 32.
		for (int n = 0; n < 3; n++) {
		    graphics.drawImage(resources.kfcWindows,
				       x + tileLayout[slot][0] / 2
				       + n * (resources.kfcWindows.getWidth() + tileLayout[slot][0] / 4),
				       28 + resources.kfcTablet.getHeight() + 4, 0);
		    graphics.drawImage(resources.kfcWindows,
				       x + resources.houseTable[world - 1][level - 1][slot][2]
				       - tileLayout[slot][0] / 2
				       - n * (resources.kfcWindows.getWidth() + tileLayout[slot][0] / 4),
				       28 + resources.kfcTablet.getHeight() + 4,
				       Graphics.RIGHT | Graphics.TOP);
		}
		// Door half n = 0 sits just left of the house centre and n = 1 just right of it. Each red
		// wall flanks its door half on the outside.
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.kfcDoor[n],
				       x + resources.houseTable[world - 1][level - 1][slot][2] / 2
				       + (n - 1) * resources.kfcDoor[0].getWidth(),
				       68, Graphics.LEFT | Graphics.BOTTOM);
		    // The clip is half a red wall wide, and the image is shifted left by wallFrame half
		    // widths, so only one half shows. A 20 pixel wall gives a 10 pixel window.
		    graphics.setClip(x + resources.houseTable[world - 1][level - 1][slot][2] / 2
				     - resources.kfcDoor[0].getWidth()
				     + (n - 1) * resources.kfcRedWall[0].getWidth() / 2
				     + n * 2 * resources.kfcDoor[0].getWidth(),
				     68 - resources.kfcDoor[0].getHeight(),
				     resources.kfcRedWall[0].getWidth() / 2,
				     resources.kfcRedWall[n].getHeight());
		    graphics.drawImage(resources.kfcRedWall[n],
				       x + resources.houseTable[world - 1][level - 1][slot][2] / 2
				       - resources.kfcDoor[0].getWidth()
				       + (n - 1 - wallFrame) * resources.kfcRedWall[0].getWidth() / 2
				       + n * 2 * resources.kfcDoor[0].getWidth(),
				       68 - resources.kfcDoor[0].getHeight(), 0);
		    // The clip is reset before the black wall. It stacks four times under the red wall and
		    // reaches below the band into the footpath strip.
		    graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		    for (int m = 0; m < 4; m++)
			graphics.drawImage(resources.kfcBlackWall,
					   x + resources.houseTable[world - 1][level - 1][slot][2] / 2
					   - resources.kfcDoor[0].getWidth()
					   + (n - 1) * resources.kfcRedWall[0].getWidth() / 2
					   + n * 2 * resources.kfcDoor[0].getWidth(),
					   68 - resources.kfcDoor[0].getHeight()
					   + resources.kfcRedWall[0].getHeight()
					   + m * resources.kfcBlackWall.getHeight(), 0);
		}
		break;
	    case 9:
		// This row is offset by half a tile, so it needs one extra tile to cover both ends. With 4
		// columns of width 8, tiles start at x - 4 and the last ends at x + 36. Its y of 28 + tile
		// height is just below the top row the wall loop left out.
		for (int n = 0; n < tileLayout[slot][2] + 1; n++)
		    graphics.drawImage(resources.bricks[Math.abs(resources.houseTable[world - 1][level - 1][slot][1]) - 1],
				       x + n * tileLayout[slot][0] - tileLayout[slot][0] / 2,
				       28 + tileLayout[slot][1], 0);
		for (int n = 0; n < 3; n++)
		    graphics.drawImage(resources.brownWindows,
				       x + resources.houseTable[world - 1][level - 1][slot][2]
				       - (n + 1) * tileLayout[slot][0] - tileLayout[slot][0] / 2
				       - n * resources.brownWindows.getWidth(),
				       28 + 4 * tileLayout[slot][1],
				       Graphics.RIGHT | Graphics.TOP);
		break;
	    case 30:
		graphics.setColor(3951179);
		// The fill covers the bottom three tile rows of the house and ends at the street line, y =
		// 68.
		graphics.fillRect(x, 68 - 3 * tileLayout[slot][1],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  3 * tileLayout[slot][1]);
		graphics.drawImage(resources.safetyRail,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - tileLayout[slot][0],
				   68 - tileLayout[slot][1],
				   Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    case 31:
		graphics.setColor(3951179);
		graphics.fillRect(x, 68 - 3 * tileLayout[slot][1],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  3 * tileLayout[slot][1]);
		for (int n = 0; n < 2; n++)
		    graphics.drawImage(resources.stove,
				       x + 2 * tileLayout[slot][0]
				       + n * (resources.stove.getWidth() + tileLayout[slot][0]),
				       68, Graphics.LEFT | Graphics.BOTTOM);
		break;
	    case 23:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 3; col++)
			graphics.drawImage(resources.blackWindows411,
					   x + tileLayout[slot][0]
					   + col * (resources.blackWindows411.getWidth() + tileLayout[slot][0]),
					   28 + row * (resources.blackWindows411.getHeight() + tileLayout[slot][1]),
					   0);
		    graphics.drawImage(resources.blackWindows411,
				       x + resources.houseTable[world - 1][level - 1][slot][2] - tileLayout[slot][0],
				       28 + row * (resources.blackWindows411.getHeight() + tileLayout[slot][1]),
				       Graphics.RIGHT | Graphics.TOP);
		}
		graphics.drawImage(resources.down411, x, 68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.door411,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - 3 * tileLayout[slot][0],
				   68, Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    case 8:
		graphics.drawImage(resources.brownDoor, x, 68, Graphics.LEFT
				   | Graphics.BOTTOM);
		break;
	    case 7:
		// The same half-tile offset row as type 9, here at the third brick row.
		for (int n = 0; n < tileLayout[slot][2] + 1; n++)
		    graphics.drawImage(resources.bricks[Math.abs(resources.houseTable[world - 1][level - 1][slot][1]) - 1],
				       x + n * tileLayout[slot][0] - tileLayout[slot][0] / 2,
				       28 + 2 * tileLayout[slot][1], 0);
		graphics.drawImage(resources.fColourWindows, x + tileLayout[slot][0],
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.fColourDoorHeader,
				   x + tileLayout[slot][0]
				   - (resources.fColourDoorHeader.getWidth() - resources.fColourWindows.getWidth()) / 2,
				   28 + 2 * tileLayout[slot][1] + tileLayout[slot][1] / 2, 0);
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 2; col++)
			graphics.drawImage(resources.pinkWindows,
					   x + resources.houseTable[world - 1][level - 1][slot][2]
					   - (col + 1) * tileLayout[slot][0]
					   - col * resources.redWindows.getWidth(),
					   68 - 2 * (row + 1) * tileLayout[slot][1]
					   - tileLayout[slot][1] / 2
					   - row * resources.pinkWindows.getHeight(),
					   Graphics.RIGHT | Graphics.BOTTOM);
		}
		break;
	    case 6:
		graphics.drawImage(resources.greenWall, x, 68, Graphics.LEFT
				   | Graphics.BOTTOM);
		// Called after the wall image, so whatever it draws lies on top.
		drawHud(graphics, x);
		break;
	    case 5:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 2; col++)
			graphics.drawImage(resources.redWindows,
					   x + (col + 2) * tileLayout[slot][0]
					   + col * resources.redWindows.getWidth(),
					   68 - 2 * (row + 1) * tileLayout[slot][1]
					   - row * resources.redWindows.getHeight(),
					   Graphics.LEFT | Graphics.BOTTOM);
		}
		break;
	    case 4:
		// Type 4 paints the whole band black over the brick wall before the ATM and logo.
		graphics.setColor(0);
		graphics.fillRect(x, 28, resources.houseTable[world - 1][level - 1][slot][2], 40);
		// atm[1] stands on the street line and atm[0] sits 2 pixels above it, both centred on the
		// house width.
		graphics.drawImage(resources.atm[1],
				   x + (resources.houseTable[world - 1][level - 1][slot][2]
					- resources.atm[1].getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.atm[0],
				   x + (resources.houseTable[world - 1][level - 1][slot][2]
					- resources.atm[0].getWidth()) / 2,
				   68 - resources.atm[1].getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
		// The clip is half the logo wide and centred, and tier shifts the logo left by tier half
		// widths. With house width 60 and a 40 pixel logo, the window is x + 20 to x + 40. The
		// logo starts at x + 20 for tier 0 or at x for tier 1.
		graphics.setClip(x + (resources.houseTable[world - 1][level - 1][slot][2]
				      - resources.bankLogo.getWidth() / 2) / 2,
				 28, resources.bankLogo.getWidth() / 2, 22);
		graphics.drawImage(resources.bankLogo,
				   x + (resources.houseTable[world - 1][level - 1][slot][2]
					- (1 + 2 * tier) * resources.bankLogo.getWidth() / 2) / 2,
				   39, Graphics.VCENTER | Graphics.LEFT);
		// Restores the band clip widened by the footpath height, as every clipped case does before
		// moving on.
		graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		break;
	    case 3:
		graphics.drawImage(resources.hairDoorFrame, x, 68,
				   Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.hairShopDoor,
				   x + (resources.hairDoorFrame.getWidth() - resources.hairShopDoor.getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		// The clip is one third of the facia wide, ends at x, and reaches 3 pixels below the
		// street line. The image's right edge sits at x plus dirX thirds, so dirX 0 shows its
		// right third and 2 its left third.
		graphics.setClip(x - resources.faciaHairShop[0].getWidth() / 3,
				 71 - resources.faciaHairShop[0].getHeight(),
				 resources.faciaHairShop[0].getWidth() / 3,
				 resources.faciaHairShop[0].getHeight());
		graphics.drawImage(resources.faciaHairShop[0],
				   x + dirX * resources.faciaHairShop[0].getWidth() / 3,
				   71, Graphics.RIGHT | Graphics.BOTTOM);
		graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		// This fill covers the part of the band above the door frame.
		graphics.setColor(5196955);
		graphics.fillRect(x, 28, resources.hairDoorFrame.getWidth(),
				  40 - resources.hairDoorFrame.getHeight());
		graphics.drawImage(resources.faciaHairShop[1], x + 1,
				   68 - resources.hairDoorFrame.getHeight(),
				   Graphics.LEFT | Graphics.BOTTOM);
		break;
	    case 2:
		// The door stands on the top of the fill, which covers the lower three tile rows, so the
		// two do not overlap.
		graphics.drawImage(resources.blackDoor,
				   x + (resources.houseTable[world - 1][level - 1][slot][2]
					- resources.blackDoor.getWidth()) / 2,
				   68 - 3 * tileLayout[slot][1],
				   Graphics.LEFT | Graphics.BOTTOM);
		// World 1 gets one shade and every other world another.
		graphics.setColor(world == 1 ? 1447446 : 5395026);
		graphics.fillRect(x, 68 - 3 * tileLayout[slot][1],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  3 * tileLayout[slot][1]);
		drawHud(graphics, x);
		break;
	    case 1:
		// This inner catch prints the trace and carries on, so an error in the windows never
		// reaches the outer handler's message.
		try {
		    for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 3; col++)
			    graphics.drawImage(resources.yellowWindows,
					       x + (col + 1) * tileLayout[slot][0]
					       + col * resources.yellowWindows.getWidth(),
					       68 - 3 * (row + 1) * tileLayout[slot][1]
					       - row * resources.yellowWindows.getHeight(),
					       Graphics.LEFT | Graphics.BOTTOM);
		    }
		} catch (Exception exception) {
		    exception.printStackTrace();
		}
		break;
	    case 17:
	    case 18:
		graphics.drawImage(resources.basketWindows,
				   x + tileLayout[slot][0], 28, 0);
		graphics.drawImage(resources.basketWindows,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - tileLayout[slot][0],
				   28, Graphics.RIGHT | Graphics.TOP);
		graphics.drawImage(resources.bastDoor,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2,
				   28 + 5 * tileLayout[slot][1],
				   Graphics.HCENTER | Graphics.TOP);
		// Type 18 is type 17 with bastJ and net mirrored and drawHud called on top.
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
	    case 12:
		for (int n = 0; n < 2; n++)
		    graphics.drawImage(resources.brownWindows,
				       x + tileLayout[slot][0]
				       + n * (resources.brownWindows.getWidth() + 2 * tileLayout[slot][1]),
				       28 - resources.brownWindows.getHeight() / 2, 0);
		graphics.setColor(5526612);
		// The grey fill starts below the brick rows and runs to the bottom of the footpath strip.
		// With 3 rows of 10 and a footpath 6 tall, it covers y = 58 to 74.
		graphics.fillRect(x, 28 + tileLayout[slot][3] * tileLayout[slot][1],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  40 + resources.footpath.getHeight() - tileLayout[slot][3] * tileLayout[slot][1]);
		// The rotated footpath is stamped one pixel row at a time down both sides. It stops 3 rows
		// short of the fill's bottom, where the corners are drawn next.
		for (int n = 0; n < 40 + resources.footpath.getHeight()
			 - tileLayout[slot][3] * tileLayout[slot][1] - 3; n++) {
		    graphics.drawRegion(resources.footpath, 0, 0, resources.footpath.getWidth(), resources.footpath.getHeight(),
					Sprite.TRANS_MIRROR_ROT270, x,
					28 + tileLayout[slot][3] * tileLayout[slot][1] + n, 0);
		    graphics.drawRegion(resources.footpath, 0, 0, resources.footpath.getWidth(), resources.footpath.getHeight(),
					Sprite.TRANS_MIRROR_ROT90,
					x + resources.houseTable[world - 1][level - 1][slot][2],
					28 + tileLayout[slot][3] * tileLayout[slot][1] + n,
					Graphics.RIGHT | Graphics.TOP);
		}
		graphics.drawImage(resources.corner,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - 1,
				   68 + resources.footpath.getHeight(),
				   Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawRegion(resources.corner, 0, 0, resources.corner.getWidth(), resources.corner.getHeight(),
				    Sprite.TRANS_MIRROR, x + 1, 68 + resources.footpath.getHeight(),
				    Graphics.LEFT | Graphics.BOTTOM);
		break;
	    case 29:
		graphics.drawImage(resources.chimneyWindows, x - 3 * tileLayout[slot][0],
				   28 - 2 * tileLayout[slot][1], 0);
		graphics.drawImage(resources.chimneyWindows,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - 3 * tileLayout[slot][0],
				   28 - 2 * tileLayout[slot][1],
				   Graphics.RIGHT | Graphics.TOP);
		graphics.drawImage(resources.door411,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawImage(resources.smokePipe, x + tileLayout[slot][0] / 2, 28,
				   Graphics.RIGHT | Graphics.TOP);
		break;
	    case 26:
		for (int col = 0; col < 2; col++) {
		    for (int row = 0; row < 2; row++)
			graphics.drawImage(resources.chimneyWindows,
					   x + resources.houseTable[world - 1][level - 1][slot][2]
					   - tileLayout[slot][0]
					   - col * (resources.chimneyWindows.getWidth() + 2 * tileLayout[slot][0]),
					   28 + row * (resources.chimneyWindows.getHeight() + 3 * tileLayout[slot][1]),
					   Graphics.RIGHT | Graphics.TOP);
		}
		// Six ladder pieces stack upward starting one ladder height above y = 68, and a piece
		// turned 180 degrees fills the bottom slot.
		for (int n = 0; n < 6; n++)
		    graphics.drawImage(resources.ladder, x + tileLayout[slot][0],
				       68 - (n + 1) * resources.ladder.getHeight(),
				       Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawRegion(resources.ladder, 0, 0, resources.ladder.getWidth(), resources.ladder.getHeight(),
				    Sprite.TRANS_ROT180, x + tileLayout[slot][0], 68,
				    Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.smokePipe,
				   x + 3 * tileLayout[slot][0] / 2 + resources.ladder.getWidth(), 28, 0);
		break;
	    case 27:
		graphics.drawImage(resources.sky, x, 28, 0);
		graphics.setColor(3820106);
		graphics.fillRect(x, 68 - 2 * tileLayout[slot][0],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  2 * tileLayout[slot][0]);
		graphics.drawRegion(resources.stove, 0, 0, resources.stove.getWidth(), resources.stove.getHeight(),
				    Sprite.TRANS_MIRROR,
				    x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 68,
				    Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawImage(resources.safetyRail, x, 68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.rightRail,
				   x + resources.houseTable[world - 1][level - 1][slot][2], 68,
				   Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    case 25:
		graphics.drawImage(resources.sky, x, 28, 0);
		graphics.setColor(3820106);
		graphics.fillRect(x, 68 - 2 * tileLayout[slot][0],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  2 * tileLayout[slot][0]);
		// pipes[0] and pipes[1] stack in each of two columns, with the first column starting one
		// tile left of the house.
		for (int col = 0; col < 2; col++) {
		    for (int row = 0; row < 2; row++)
			graphics.drawImage(resources.pipes[row],
					   x - tileLayout[slot][0]
					   + col * (resources.pipes[0].getWidth() + tileLayout[slot][0]),
					   28 + row * resources.pipes[0].getHeight(), 0);
		}
		graphics.drawRegion(resources.stove, 0, 0, resources.stove.getWidth(), resources.stove.getHeight(),
				    Sprite.TRANS_ROT90,
				    x + resources.houseTable[world - 1][level - 1][slot][2],
				    68 - tileLayout[slot][1],
				    Graphics.RIGHT | Graphics.BOTTOM);
		break;
	    case 21:
		for (int count = 0; count < 2; count++)
		    for (int count2 = 0; count2 < 2; count2++) {
			// Left windows are right-anchored from the left edge and right windows left-anchored
			// from the right edge, giving a mirrored pair for each column and floor.
			graphics.drawImage(resources.windows228,
					   x + (count + 1) * (tileLayout[slot][0] + resources.windows228.getWidth()),
					   68 - (count2 + 1) * (2 * tileLayout[slot][1] + resources.windows228.getHeight()),
					   Graphics.RIGHT | Graphics.TOP);
			graphics.drawImage(resources.windows228,
					   x + resources.houseTable[world - 1][level - 1][slot][2]
					   - (count + 1) * (tileLayout[slot][0] + resources.windows228.getWidth()),
					   68 - (count2 + 1) * (2 * tileLayout[slot][1] + resources.windows228.getHeight()),
					   Graphics.LEFT | Graphics.TOP);
		    }
		graphics.drawImage(resources.door228,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.HCENTER | Graphics.BOTTOM);
		// The side windows close up against both sides of the centred door.
		graphics.drawImage(resources.sideWindows,
				   x + (resources.houseTable[world - 1][level - 1][slot][2]
					- resources.door228.getWidth()) / 2,
				   68, Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.sideWindows,
				   x + (resources.houseTable[world - 1][level - 1][slot][2]
					+ resources.door228.getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.up217,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2,
				   28 + 2 * tileLayout[slot][1], Graphics.HCENTER | Graphics.TOP);
		break;
	    case 20:
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.widows218[0], x + tileLayout[slot][0] / 2,
				       68 - (n + 1) * (2 * tileLayout[slot][1] + resources.widows218[0].getHeight()),
				       0);
		    graphics.drawImage(resources.widows218[0],
				       x + resources.houseTable[world - 1][level - 1][slot][2] - tileLayout[slot][0] / 2,
				       68 - (n + 1) * (2 * tileLayout[slot][1] + resources.widows218[0].getHeight()),
				       Graphics.RIGHT | Graphics.TOP);
		}
		graphics.drawImage(resources.blank218, x + 3 * tileLayout[slot][0],
				   28 + tileLayout[slot][1], 0);
		graphics.drawImage(resources.blank218,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - 3 * tileLayout[slot][0],
				   28 + tileLayout[slot][1], Graphics.RIGHT | Graphics.TOP);
		// color218 is stamped per pixel column between the two blank218 pieces. With tile width 8
		// that is 66 columns starting at x + 27.
		for (int n = 0; n < 9 * tileLayout[slot][0] - 6; n++)
		    graphics.drawImage(resources.color218, x + 3 * tileLayout[slot][0] + 3 + n,
				       28 + tileLayout[slot][1], 0);
		// As with the bank logo, the clip is half the coffee image wide and centred. jumpState 0
		// shows its left half and 1 its right half.
		graphics.setClip(x + (resources.houseTable[world - 1][level - 1][slot][2]
				      - resources.coffee.getWidth() / 2) / 2,
				 28 + tileLayout[slot][1]
				 + (resources.color218.getHeight() - resources.coffee.getHeight()) / 2,
				 resources.coffee.getWidth() / 2,
				 resources.coffee.getHeight());
		graphics.drawImage(resources.coffee,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2
				   + (1 - 2 * jumpState) * resources.coffee.getWidth() / 4,
				   28 + tileLayout[slot][1] + resources.color218.getHeight() / 2,
				   Graphics.HCENTER | Graphics.VCENTER);
		graphics.setClip(0, 28, screenWidth, 40 + resources.footpath.getHeight());
		// title218[0] is centred, then title218[1] and [0] alternate outward on both sides, two
		// pairs per side.
		graphics.drawImage(resources.title218[0],
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2,
				   28 + tileLayout[slot][1] + resources.color218.getHeight(),
				   Graphics.HCENTER | Graphics.TOP);
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.title218[1],
				       x + (resources.houseTable[world - 1][level - 1][slot][2]
					    - resources.title218[0].getWidth()) / 2
				       - n * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + tileLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.RIGHT | Graphics.TOP);
		    graphics.drawImage(resources.title218[1],
				       x + (resources.houseTable[world - 1][level - 1][slot][2]
					    + resources.title218[0].getWidth()) / 2
				       + n * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + tileLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.LEFT | Graphics.TOP);
		    graphics.drawImage(resources.title218[0],
				       x + (resources.houseTable[world - 1][level - 1][slot][2]
					    - resources.title218[0].getWidth()) / 2
				       - (n + 1) * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + tileLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.LEFT | Graphics.TOP);
		    graphics.drawImage(resources.title218[0],
				       x + (resources.houseTable[world - 1][level - 1][slot][2]
					    + resources.title218[0].getWidth()) / 2
				       + (n + 1) * (resources.title218[1].getWidth() + resources.title218[0].getWidth()),
				       28 + tileLayout[slot][1] + resources.color218.getHeight(),
				       Graphics.RIGHT | Graphics.TOP);
		}
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.widows218[1],
				       x + resources.houseTable[world - 1][level - 1][slot][2] / 2
				       - n * resources.widows218[1].getWidth(), 68,
				       Graphics.RIGHT | Graphics.BOTTOM);
		    graphics.drawImage(resources.widows218[1],
				       x + resources.houseTable[world - 1][level - 1][slot][2] / 2
				       + n * resources.widows218[1].getWidth(), 68,
				       Graphics.LEFT | Graphics.BOTTOM);
		}
		break;
	    case 19:
		graphics.drawImage(resources.title217,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 28,
				   Graphics.HCENTER | Graphics.TOP);
		graphics.drawImage(resources.windows217, x + tileLayout[slot][0],
				   28 + resources.title217.getHeight() + 3 * tileLayout[slot][1] / 2, 0);
		graphics.drawImage(resources.windows217,
				   x + resources.houseTable[world - 1][level - 1][slot][2] - tileLayout[slot][0],
				   28 + resources.title217.getHeight() + 3 * tileLayout[slot][1] / 2,
				   Graphics.RIGHT | Graphics.TOP);
		graphics.drawImage(resources.up217,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2,
				   28 + resources.title217.getHeight(), Graphics.HCENTER | Graphics.TOP);
		graphics.setColor(12106171);
		graphics.fillRect(x, 68 - 3 * tileLayout[slot][1],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  tileLayout[slot][1]);
		graphics.drawImage(resources.door217,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2,
				   68 - tileLayout[slot][1] / 2, Graphics.HCENTER | Graphics.BOTTOM);
		break;
	    case 22:
		graphics.drawImage(resources.image318, x, 28, 0);
		break;
	    case 28:
		graphics.drawImage(resources.sky, x, 28, 0);
		// Six awnings sit on a row of twelve iron pieces along the street line.
		for (int n = 0; n < 6; n++)
		    graphics.drawImage(resources.awning, x + n * resources.awning.getWidth(),
				       68 - resources.iron.getHeight(),
				       Graphics.LEFT | Graphics.BOTTOM);
		for (int n = 0; n < 12; n++)
		    graphics.drawImage(resources.iron, x + n * resources.iron.getWidth(),
				       68, Graphics.LEFT | Graphics.BOTTOM);
		break;
	    case 11:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 3; col++)
			graphics.drawImage(resources.yellowWindows,
					   x + tileLayout[slot][0]
					   + col * (resources.yellowWindows.getHeight()
						    + (tileLayout[slot][0] + tileLayout[slot][0] / 2)),
					   68 - 4 * tileLayout[slot][1]
					   - row * (resources.yellowWindows.getHeight() + 2 * tileLayout[slot][1]),
					   Graphics.LEFT | Graphics.BOTTOM);
		}
		graphics.drawImage(resources.fColourWindows,
				   x + (resources.fColourDoorHeader.getWidth() - resources.fColourWindows.getWidth()) / 2,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawImage(resources.fColourDoorHeader, x,
				   68 - resources.fColourWindows.getHeight(),
				   Graphics.LEFT | Graphics.BOTTOM);
		break;
	    case 13:
		for (int row = 0; row < 2; row++) {
		    for (int col = 0; col < 3; col++)
			graphics.drawImage(resources.brownWindows,
					   x + (col + 1) * tileLayout[slot][0]
					   + col * resources.brownWindows.getWidth(),
					   68 - 2 * tileLayout[slot][1]
					   - row * (2 * tileLayout[slot][1] + resources.brownWindows.getHeight()),
					   Graphics.LEFT | Graphics.BOTTOM);
		}
		graphics.drawImage(resources.hairShopDoor,
				   x + resources.houseTable[world - 1][level - 1][slot][2]
				   - (resources.fColourDoorHeader.getWidth() - resources.hairShopDoor.getWidth()) / 2,
				   68, Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.fColourDoorHeader,
				   x + resources.houseTable[world - 1][level - 1][slot][2],
				   68 - resources.hairShopDoor.getHeight(),
				   Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.faciaHairShop[0],
				   x + resources.houseTable[world - 1][level - 1][slot][2]
				   + tileLayout[slot][0] / 2 - 20,
				   68, Graphics.LEFT | Graphics.BOTTOM);
		break;
	    case 14:
		// The shadow and stripe are stamped once per pixel column across the whole house width.
		for (int n = 0; n < resources.houseTable[world - 1][level - 1][slot][2]; n++) {
		    graphics.drawImage(resources.signShadow, x + n,
				       28 + resources.shopSign.getHeight(),
				       Graphics.LEFT | Graphics.BOTTOM);
		    graphics.drawImage(resources.signStripe, x + n,
				       28 + resources.shopSign.getHeight() + 4, 0);
		}
		// Integer division means only whole sign tiles are drawn, starting under the sign's left
		// edge; any remainder of the sign width stays uncovered.
		for (int n = 0; n < resources.shopSign.getWidth() / resources.signTile.getWidth(); n++)
		    graphics.drawImage(resources.signTile,
				       x + n * resources.signTile.getWidth()
				       + (resources.houseTable[world - 1][level - 1][slot][2]
					  - resources.shopSign.getWidth()) / 2,
				       28 + resources.shopSign.getHeight(), 0);
		graphics.drawImage(resources.shopSign,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 28,
				   Graphics.HCENTER | Graphics.TOP);
		// Two door halves meet at the house centre, one right-anchored and one left-anchored.
		graphics.drawImage(resources.doorHalf,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.RIGHT | Graphics.BOTTOM);
		graphics.drawImage(resources.doorHalf,
				   x + resources.houseTable[world - 1][level - 1][slot][2] / 2, 68,
				   Graphics.LEFT | Graphics.BOTTOM);
		// Shop windows mirror from both edges: the first is one tile in, and the next is one tile
		// plus a window width further.
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.shopWindows,
				       x + tileLayout[slot][0]
				       + n * (tileLayout[slot][0] + resources.shopWindows.getWidth()),
				       68 - tileLayout[slot][1], Graphics.LEFT | Graphics.BOTTOM);
		    graphics.drawImage(resources.shopWindows,
				       x + resources.houseTable[world - 1][level - 1][slot][2]
				       - tileLayout[slot][0]
				       - n * (tileLayout[slot][0] + resources.shopWindows.getWidth()),
				       68 - tileLayout[slot][1], Graphics.RIGHT | Graphics.BOTTOM);
		}
		break;
	    case 15:
		graphics.drawImage(resources.fullFacade, x, 28, 0);
		break;
	    case 24:
		for (int n = 0; n < 2; n++) {
		    graphics.drawImage(resources.roofParts[0],
				       x + n * resources.roofParts[0].getWidth(), 28, 0);
		    graphics.drawImage(resources.roofParts[1],
				       x + 2 * resources.roofParts[0].getWidth()
				       + n * resources.roofParts[1].getWidth(), 28, 0);
		}
		graphics.setColor(3820106);
		graphics.fillRect(x, 68 - 2 * tileLayout[slot][0],
				  resources.houseTable[world - 1][level - 1][slot][2],
				  2 * tileLayout[slot][0]);
		break;
	    default:
		break;
	    }
	} catch (Exception exception) {
	    // The house type is printed so the failing façade can be identified.
	    System.out.println("house_type=" + houseType);
	    System.out.println("draw house err");
	}
    }
}
