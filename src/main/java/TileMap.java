/*
 * Holds each level's items and switches and their tile grids. reset copies the fixed LEVEL_ITEMS
 * and LEVEL_SWITCHES tables into the working items and switches arrays and fills itemCounts, so
 * play may change the copies; the constructor runs it once. load, given a world and level counted
 * from 1, clears that level's grid for updateMapWindow to refill and loads the shared item and
 * street images the first time.
 */
import javax.microedition.lcdui.Image;

/**
 * The street's level data. Each level lists its items in ascending column order, as {row, map
 * column, kind}; updateMapWindow writes the items of the 25 visible columns into that level's tile
 * grid. A tile holds the kind of the item on it, and 0, 5 and 7 can be walked on (7 kills). Worlds
 * 2 to 4 also have switches, {row, map column, 0, state}, one for each item of kind 11 to 14.
 */
public final class TileMap {

    /**
     * Columns of every tile row, and the bound of the clearing loop in load.
     */
    private static final int COLUMNS = 128;

    /**
     * Tile size; the tests likewise turn an enemy's pixel x and y into a column or row in steps of
     * 5.
     */
    public int tileWidth = 5;
    public int tileHeight = 5;

    // [world][level][row][column of the 25-column window, plus room for an item's width and for
    // the enemies of a wave, which walk in from the columns of GameCanvas.levelLayouts]
    public byte[][][][] tiles = new byte[4][3][20][COLUMNS];

    /**
     * For example, world 1 level 1 starts with {14, 10, 2}: kind 2 on row 14 at map column 10,
     * which objectSizes[0] makes 2 tiles high and 3 wide, so it fills columns 10 to 12. In worlds
     * 2 to 4 each item of kind 11 to 14 sits at the row and column of a switch, as {16, 18, 12}
     * does with the switch {16, 18, 0, 0}.
     */
    private static final byte[][][][] LEVEL_ITEMS = {
            { { { 14, 10, 2 }, { 16, 18, 7 }, { 12, 26, 4 }, { 14, 34, 6 }, { 17, 42, 3 }, { 11, 50, 5 },
                    { 18, 58, 8 }, { 13, 66, 9 }, { 15, 76, 2 } },
                    { { 14, 12, 6 }, { 16, 20, 7 }, { 12, 28, 3 }, { 18, 36, 5 }, { 14, 44, 2 }, { 11, 52, 8 },
                            { 17, 60, 9 }, { 13, 70, 4 } },
                    { { 14, 12, 2 }, { 17, 20, 5 }, { 12, 28, 7 }, { 14, 36, 6 }, { 18, 44, 3 }, { 11, 52, 9 },
                            { 16, 60, 8 } } },
            { { { 14, 10, 2 }, { 16, 18, 12 }, { 12, 26, 3 }, { 14, 34, 11 }, { 17, 42, 7 }, { 11, 50, 5 },
                    { 18, 58, 8 }, { 14, 66, 6 } },
                    { { 14, 12, 6 }, { 17, 20, 12 }, { 12, 28, 9 }, { 16, 36, 7 }, { 14, 44, 13 }, { 18, 52, 3 },
                            { 11, 60, 5 } },
                    { { 14, 12, 2 }, { 16, 20, 14 }, { 12, 28, 7 }, { 14, 36, 12 }, { 18, 44, 8 }, { 11, 52, 3 } } },
            { { { 14, 10, 6 }, { 16, 18, 12 }, { 12, 26, 5 }, { 14, 34, 11 }, { 17, 42, 7 }, { 11, 50, 9 },
                    { 18, 58, 3 }, { 14, 66, 2 } },
                    { { 14, 12, 2 }, { 17, 20, 13 }, { 12, 28, 8 }, { 16, 36, 7 }, { 14, 44, 12 }, { 18, 52, 5 } },
                    { { 14, 12, 6 }, { 16, 20, 12 }, { 12, 28, 3 }, { 14, 36, 14 }, { 18, 44, 7 }, { 11, 52, 9 } } },
            { { { 14, 10, 2 }, { 16, 18, 12 }, { 12, 26, 8 }, { 14, 34, 11 }, { 17, 42, 7 }, { 11, 50, 3 },
                    { 18, 58, 5 } },
                    { { 14, 12, 6 }, { 17, 20, 12 }, { 12, 28, 9 }, { 16, 36, 7 }, { 14, 44, 13 }, { 18, 52, 3 } },
                    { { 14, 12, 2 }, { 16, 20, 12 }, { 12, 28, 5 }, { 14, 36, 14 }, { 18, 44, 7 }, { 11, 52, 8 } } } };

    // [world - 2][level][switch]: the switches of worlds 2 to 4, at most 10 to a level
    private static final byte[][][][] LEVEL_SWITCHES = {
            { { { 16, 18, 0, 0 }, { 14, 34, 0, 0 } }, { { 17, 20, 0, 0 }, { 14, 44, 0, 0 } },
                    { { 16, 20, 0, 0 }, { 14, 36, 0, 0 } } },
            { { { 16, 18, 0, 0 }, { 14, 34, 0, 0 } }, { { 17, 20, 0, 0 }, { 14, 44, 0, 0 } },
                    { { 16, 20, 0, 0 }, { 14, 36, 0, 0 } } },
            { { { 16, 18, 0, 0 }, { 14, 34, 0, 0 } }, { { 17, 20, 0, 0 }, { 14, 44, 0, 0 } },
                    { { 16, 20, 0, 0 }, { 14, 36, 0, 0 } } } };

    // [world][level][i] = {row, map column, kind}; reset() puts back what play changed
    public byte[][][][] items = new byte[4][3][][];
    /**
     * The working switches that reset fills, [world - 2][level - 1][switch]; rows past a level's
     * own switches are set to zeros.
     */
    public byte[][][][] switches = new byte[3][3][10][4];
    // [(world - 1) * 3 + level - 1]
    public int[] itemCounts = new int[12];
    // [kind - 2] = {height in tiles, width in tiles}, for kinds 2 to 14
    public byte[][] objectSizes = { { 2, 3 }, { 3, 4 }, { 2, 3 }, { 3, 3 }, { 1, 2 }, { 1, 3 }, { 3, 3 },
            { 3, 3 }, { 2, 3 }, { 2, 3 }, { 2, 3 }, { 2, 3 }, { 2, 3 } };

    // [kind - 2] for kinds 2 to 9; [8] and [9] are a switch that is opening and one that is shut
    public Image[] itemImages = new Image[10];
    public Image sideAnimImage;
    public Image topImage;
    public Image topAnimImage;
    public Image overheadAnimImage;

    public TileMap() {
        reset();
    }

    // Clears the level's tile window, to be filled again from column 0, and loads the item images.
    public void load(int world, int level) {
        // world and level count from 1; other values fall outside the array bounds.
        for (int row = 0; row < 20; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                tiles[world - 1][level - 1][row][column] = 0;
            }
        }
        try {
            for (int i = 0; i < itemImages.length; i++) {
                // Images already set are kept, so only the first load creates them.
                if (itemImages[i] == null) {
                    itemImages[i] = Image.createImage("/img/map/item_" + i + ".png");
                }
            }
            // The four street images are created together on the first call, tested by the first
            // of them.
            if (sideAnimImage == null) {
                sideAnimImage = Image.createImage("/img/map/side_anim.png");
                topImage = Image.createImage("/img/map/top.png");
                topAnimImage = Image.createImage("/img/map/top_anim.png");
                overheadAnimImage = Image.createImage("/img/map/overhead_anim.png");
            }
        } catch (Exception e) {
            System.out.println("load map err");
        }
    }

    // Puts every item and switch back as the level starts, undoing the switches opened in play.
    public void reset() {
        for (int world = 0; world < 4; world++) {
            for (int level = 0; level < 3; level++) {
                // Each item gets a new 3-byte array, so changes made in play never reach
                // LEVEL_ITEMS.
                byte[][] start = LEVEL_ITEMS[world][level];
                items[world][level] = new byte[start.length][];
                for (int i = 0; i < start.length; i++) {
                    items[world][level][i] = new byte[] { start[i][0], start[i][1], start[i][2] };
                }
                // Counted from 0 here, so world 2 level 3 is 1 * 3 + 2 = 5, the same slot as (2 -
                // 1) * 3 + 3 - 1.
                itemCounts[world * 3 + level] = start.length;
                // World 1 has no switches, so switches starts at world 2.
                if (world > 0) {
                    for (int i = 0; i < 10; i++) {
                        for (int j = 0; j < 4; j++) {
                            switches[world - 1][level][i][j] = i < LEVEL_SWITCHES[world - 1][level].length
                                    ? LEVEL_SWITCHES[world - 1][level][i][j] : 0;
                        }
                    }
                }
            }
        }
    }
}
