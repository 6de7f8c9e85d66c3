/*
 * Holds the street scenery images as public fields that start out null and are filled lazily,
 * along with fixed map tables. loadGround picks the ground images: floor tiles when the game's
 * world is 4, otherwise the footpath plus a corner tile on any level but 1. loadHouse creates a
 * house type's images only while the target field is still null, and unloadHouse nulls that same
 * set so the images can be reclaimed once nothing else references them. Several house types share
 * one field, so unloading one type also empties that field for the others until loadHouse runs
 * again for a type that uses it.
 */
import javax.microedition.lcdui.Image;

/**
 * Each image field and array slot starts as null and is set only by loadGround, loadHouse or
 * loadBricks. Some are cleared by unloadHouse, so a null field means that image is not held at the
 * moment.
 */
public final class HouseImages implements Runnable {

    // ─── Ground tiles ───────────────────────────────────────────────────────
    public Image footpath;       // footpath.png
    public Image corner;         // corner.png

    // ─── Bricks ─────────────────────────────────────────────────────────────
    public Image[] bricks = new Image[19];  // brick_0..18.png

    // ─── House images ───────────────────────────────────────────────────────
    public Image yellowWindows;     // yellow_colour_widows.png
    public Image fColourWindows;    // f_colour_widwos.png
    public Image brownDoor;         // brown_door.png
    public Image redWindows;        // red_colour_widows.png
    public Image hairShopDoor;      // hair_shop_door.png        ← used by house types 3 and 13
    public Image hairDoorFrame;     // "hair_door_frame .png" (space before the extension)
    public Image[] faciaHairShop = new Image[2]; // facia_hair_shop_0.png / _1.png
    public Image pinkWindows;       // pink_colour_widows.png
    public Image greenWall;         // green_wall.png
    public Image blackDoor;         // black_door.png
    public Image[] atm = new Image[2];     // ATM_0.png / ATM_1.png
    public Image bankLogo;          // bank_logo.png
    /**
     * Loaded by types 7, 11 and 13 and nulled by unloadHouse for any of them, so unloading one of
     * these types while another is still in use empties this field for that type too.
     */
    public Image fColourDoorHeader; // f_colour_door_header.png  ← used by house types 7, 11 and 13
    public Image brownWindows;      // brown_widows.png
    public Image kfcTablet;         // KFC_tablet.png
    public Image kfcWindows;        // KFC_widows.png
    public Image[] kfcDoor = new Image[2];     // KFC_door_0/1.png
    public Image[] kfcRedWall = new Image[2];  // KFC_red_wall_0/1.png
    public Image kfcBlackWall;      // KFC_black_wall.png

    /**
     * Loaded by types 2, 6, 17 and 18 and nulled by unloadHouse for each of them, so unloading any
     * one drops the cat image for the others as well.
     */
    public Image cat;               // cat.png                   ← used by house types 2, 6, 17 and 18

    public Image door211;           // 2-1-1_door.png
    public Image windows211;        // 2-1-1_widwos.png
    public Image ding211;           // 2-1-1_ding.png
    public Image bg211;             // 2-1-1_bg.png
    public Image bg2211;            // 2-1-1_bg2.png
    public Image dingUp211;         // 2-1-1_ding_up.png

    public Image drink212;          // 2-1-2_drink.png

    // Shared by house types 17 and 18.
    public Image basketWindows;     // basket_widows.png
    public Image bastDoor;          // bast_door.png
    public Image bastJ;             // bast_j.png
    public Image net;               // net.png

    /**
     * Loaded by both types 19 and 21. Whichever is loaded first creates it and the other reuses
     * it, but unloading either one nulls it.
     */
    public Image up217;             // 2-1-7_up.png              ← also used by house type 21
    public Image door217;           // 2-1-7_door.png
    public Image windows217;        // 2-1-7_windows.png
    public Image title217;          // 2-1-7_title.png

    public Image blank218;          // 2-1-8_blank.png
    public Image[] widows218 = new Image[2]; // 2-1-8_widows_0/1.png
    public Image coffee;            // coofe.png
    public Image color218;          // 2-1-8_color.png
    public Image[] title218 = new Image[2];  // 2-1-8_title_0/1.png

    public Image pillar228;         // 2-2-8_zhuzi.png
    public Image door228;           // 2-2-8_door.png
    public Image windows228;        // 2-2-8_widows.png

    public Image image318;          // 3-1-8.png

    public Image blackWindows411;   // 4-1-1_black_widows.png
    public Image down411;           // 4-1-1_down.png
    public Image door411;           // 4-1-1_door.png            ← also used by house type 29

    // ─── Floor tiles (used when the world mode is 4) ────────────────────────
    // indexed [floor 0-2][side 0-1]
    public Image[][] floors = new Image[3][2];   // floor_<floor>_<side>.png

    /**
     * Loads the same resource path as windows211 but through its own createImage call, so types 14
     * and 26 each hold a separate Image. Unloading type 14 leaves this field untouched.
     */
    public Image chimneyWindows;    // 2-1-1_widwos.png          ← used by house types 26 and 29
    public Image ladder;            // tizi.png
    public Image smokePipe;         // yantong.png

    public Image sky;               // sky.png
    public Image stove;             // guolu.png
    public Image[] pipes = new Image[2];              // guandao_0/1.png
    public Image awning;            // peng.png
    public Image iron;              // tie.png
    public Image oilDrum;           // youtong.png
    public Image safetyRail;        // anqu.png
    public Image[] blank41 = new Image[2];            // 4-1_blank0/1.png

    // ─── Map data ────────────────────────────────────────────────────────────

    public int[][][][] layouts = {
            {{{1, 1, 78}, {2, 2, 30}, {3, 0, 28}, {4, 0, 25}, {5, 3, 77}, {6, 0, 25}, {7, 4, 106},
            {8, 0, 22}, {9, 5, 60}, {0, 0, 0}},
            {{10, 6, 80}, {6, 0, 25}, {11, 4, 100}, {12, -3, 50}, {7, 1, 106}, {4, 0, 25}, {13, 3, 88}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}},
            {{11, 4, 80}, {4, 0, 25}, {10, 6, 80}, {12, -3, 50}, {13, 2, 85}, {6, 0, 25}, {9, 5, 60}, {12, -3, 50},
            {3, 0, 30}, {0, 0, 0}}},
            {{{14, 7, 88}, {15, 0, 25}, {10, 1, 83}, {8, 0, 22}, {17, 8, 32}, {19, 9, 55}, {18, 8, 32}, {10, 6, 80},
            {17, 8, 32}, {19, 9, 55}},
            {{20, 10, 98}, {15, 0, 25}, {7, 11, 106}, {8, 0, 22}, {12, -3, 50}, {10, 11, 83}, {19, 9, 55},
            {21, 11, 105}, {0, 0, 0}, {0, 0, 0}},
            {{21, 11, 105}, {12, -9, 50}, {20, 10, 98}, {15, 0, 25}, {10, 11, 83}, {12, -9, 50}, {7, 10, 106},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0}}},
            {{{14, 7, 88}, {2, 14, 30}, {3, 0, 28}, {4, 0, 25}, {5, 12, 77}, {6, 0, 25}, {7, 13, 106}, {21, 11, 105},
            {22, 0, 43}, {0, 0, 0}},
            {{10, 11, 83}, {22, 0, 22}, {7, 13, 106}, {12, -9, 50}, {21, 11, 105}, {6, 0, 25}, {7, 13, 106}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}},
            {{2, 2, 30}, {7, 16, 106}, {12, -9, 50}, {5, 7, 77}, {22, 0, 22}, {19, 9, 55}, {12, -15, 50}, {7, 16, 106},
            {6, 0, 25}, {0, 0, 0}}},
            {{{23, 11, 105}, {19, 9, 55}, {25, 18, 74}, {26, 19, 105}, {27, 18, 74}, {28, 0, 74}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}},
            {{28, 0, 74}, {27, 18, 74}, {29, 19, 83}, {30, 18, 54}, {23, 11, 105}, {31, 18, 90}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}},
            {{31, 18, 90}, {29, 19, 83}, {28, 0, 74}, {23, 19, 105}, {30, 18, 54}, {27, 18, 74}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}}}};
    /**
     * layouts holds 4 groups of 3 rows, each row 10 triples, with unused trailing triples padded
     * as {0, 0, 0}. The first value of every non-padding triple lies in 1..31, the range loadHouse
     * handles. The second value can be negative, such as -3, -9 or -15. spacings has the same 4 ×
     * 3 shape with one byte per row, and every entry is 10.
     */
    public byte[][]    spacings = {{10, 10, 10}, {10, 10, 10}, {10, 10, 10}, {10, 10, 10}};
    /**
     * Three pairs whose second value is the first plus 50 in each case, e.g. {205, 255}.
     */
    public int[][]     positions = {{205, 255}, {251, 301}, {211, 261}};
    /**
     * Three entries of two pairs each. In every pair the second value exceeds the first by 50,
     * e.g. {185, 235} and {405, 455}.
     */
    public int[][][]   bounds    = {{{185, 235}, {405, 455}}, {{105, 155}, {361, 411}}, {{136, 186}, {340, 390}}};

    // Releases the images that loadHouse loaded for the given house type.
    public final void unloadHouse(int houseType)
    {
        // Each case nulls the same fields that the matching loadHouse case sets, so a later
        // loadHouse call for the type recreates them through its null checks. Numbers outside
        // 1..31, including the 0 of padding triples, fall to default and change nothing.
        switch(houseType)
        {
        case 1:
            yellowWindows = null;
            break;

        case 2:
            blackDoor = null;
            cat = null;
            break;

        case 3:
            hairDoorFrame = null;
            hairShopDoor = null;
            // Both facia frames are cleared here, but type 13 clears only frame 0. So unloading 13
            // after 3 has been loaded leaves frame 1 held.
            for(int i = 0; i < 2; i++) faciaHairShop[i] = null;
            break;

        case 4:
            for(int i = 0; i < 2; i++) atm[i] = null;
            bankLogo = null;
            break;

        case 5:
            redWindows = null;
            break;

        case 6:
            greenWall = null;
            cat = null;
            break;

        case 7:
            // Type 7 shares redWindows with type 5 and fColourWindows with type 11. Unloading 7
            // while either of those types is in use leaves those fields null for them.
            fColourWindows = null;
            fColourDoorHeader = null;
            pinkWindows = null;
            redWindows = null;
            break;

        case 8:
            brownDoor = null;
            break;

        case 9:
            brownWindows = null;
            break;

        case 10:
            kfcTablet = null;
            kfcWindows = null;
            for(int i = 0; i < 2; i++)
            {
                kfcDoor[i] = null;
                kfcRedWall[i] = null;
            }
            kfcBlackWall = null;
            break;

        case 11:
            yellowWindows = null;
            fColourWindows = null;
            fColourDoorHeader = null;
            break;

        case 12:
            // Types 9, 12 and 13 all use brownWindows, so unloading any of them nulls it for the
            // other two.
            brownWindows = null;
            break;

        case 13:
            brownWindows = null;
            hairShopDoor = null;
            fColourDoorHeader = null;
            faciaHairShop[0] = null;
            break;

        case 14:
            bg211 = null;
            ding211 = null;
            bg2211 = null;
            dingUp211 = null;
            door211 = null;
            windows211 = null;
            break;

        case 15:
            drink212 = null;
            break;

        case 16:
            // Type 16 loads nothing in loadHouse, so there is nothing to release.
            break;

        case 17:
        // 17 and 18 share one case here and in loadHouse, so they load and release the same five
        // images.
        case 18:
            basketWindows = null;
            bastDoor = null;
            bastJ = null;
            net = null;
            cat = null;
            break;

        case 19:
            title217 = null;
            windows217 = null;
            up217 = null;
            door217 = null;
            break;

        case 20:
            for(int i = 0; i < 2; i++)
            {
                widows218[i] = null;
                title218[i] = null;
            }
            blank218 = null;
            color218 = null;
            coffee = null;
            break;

        case 21:
            windows228 = null;
            door228 = null;
            pillar228 = null;
            up217 = null;
            break;

        case 22:
            image318 = null;
            break;

        case 23:
            blackWindows411 = null;
            down411 = null;
            door411 = null;
            break;

        case 24:
            for(int i = 0; i < 2; i++) blank41[i] = null;
            break;

        case 25:
        case 27:
            // 25 and 27 share this case. sky is also used by 28, stove by 31 and safetyRail by 30,
            // so unloading 25 or 27 empties those fields for those types too.
            sky = null;
            stove = null;
            for(int i = 0; i < 2; i++) pipes[i] = null;
            safetyRail = null;
            oilDrum = null;
            break;

        case 26:
            chimneyWindows = null;
            ladder = null;
            smokePipe = null;
            break;

        case 28:
            sky = null;
            awning = null;
            iron = null;
            break;

        case 29:
            chimneyWindows = null;
            // door411 is shared with type 23, and chimneyWindows and smokePipe with type 26, so
            // all three of those fields can be emptied under another type here.
            door411 = null;
            smokePipe = null;
            break;

        case 30:
            safetyRail = null;
            break;

        case 31:
            stove = null;
            break;

        default:
            break;
        }
    }

    /**
     * Has an empty body, so a thread started on this object does no loading and ends at once. The
     * load methods must be called directly.
     */
    public final void run()
    {
        
    } 

    /**
     * Loads only the ground images for the current world and level, read from
     * GameMidlet.instance.game. It never releases anything, so images from a previous world stay
     * held alongside the new ones.
     */
    public final void loadGround() {
        // Any exception is swallowed, whether from a failed resource load or from a null game
        // reference. Images created before the failure stay assigned, and since every load is
        // null-guarded, a repeat call retries only the fields still null.
        try {
            // In world 4 only the floor tiles load. In every other world only the footpath and
            // possibly the corner load.
            if (GameMidlet.instance.game.world == 4) {
                // Floor tiles (3 floors × 2 sides)
                for (int f = 0; f < 3; f++)
                    for (int s = 0; s < 2; s++)
                        if (floors[f][s] == null)
                            floors[f][s] = Image.createImage("/img/house/floor_" + f + "_" + s + ".png");
            } else {
                if (footpath == null)
                    footpath = Image.createImage("/img/footpath.png");
                // On level 1 no corner image is created. On any other level it is created once and
                // kept across later calls.
                if (GameMidlet.instance.game.level != 1 && corner == null)
                    corner = Image.createImage("/img/corner.png");
            }
        } catch (Exception _ex) {}
    }

    // Loads the images used by the given house type; images already loaded are kept.
    public final void loadHouse(int tempHouseType)
    {
        // One try wraps the whole switch, so the first createImage that throws skips the rest of
        // that case. The images created before the failure stay assigned and only the type number
        // is printed. For type 13, if brown_widows.png loads but hair_shop_door.png fails,
        // brownWindows is kept while fColourDoorHeader and faciaHairShop[0] are never attempted.
        // The next call loads only the fields still null.
        try {
            switch(tempHouseType)
            {
            case 1:
                if(yellowWindows == null)  yellowWindows  = Image.createImage("/img/house/yellow_colour_widows.png");
                break;

            case 2:
                if(blackDoor == null)  blackDoor  = Image.createImage("/img/house/black_door.png");
                if(cat       == null)  cat        = Image.createImage("/img/house/cat.png");
                break;

            case 3:
                if(hairDoorFrame  == null)  hairDoorFrame = Image.createImage("/img/house/hair_door_frame .png");
                if(hairShopDoor   == null)  hairShopDoor  = Image.createImage("/img/house/hair_shop_door.png");
                for(int i = 0; i < 2; i++)
                    if(faciaHairShop[i] == null)
                        faciaHairShop[i] = Image.createImage("/img/house/facia_hair_shop_" + i + ".png");
                break;

            case 4:
                for(int i = 0; i < 2; i++)
                    if(atm[i] == null)
                        atm[i] = Image.createImage("/img/house/ATM_" + i + ".png");
                if(bankLogo == null)  bankLogo  = Image.createImage("/img/house/bank_logo.png");
                break;

            case 5:
                if(redWindows == null)  redWindows  = Image.createImage("/img/house/red_colour_widows.png");
                break;

            case 6:
                if(greenWall == null)  greenWall  = Image.createImage("/img/house/green_wall.png");
                if(cat       == null)  cat        = Image.createImage("/img/house/cat.png");
                break;

            case 7:
                if(fColourWindows    == null)  fColourWindows    = Image.createImage("/img/house/f_colour_widwos.png");
                if(fColourDoorHeader == null)  fColourDoorHeader = Image.createImage("/img/house/f_colour_door_header.png");
                if(pinkWindows       == null)  pinkWindows       = Image.createImage("/img/house/pink_colour_widows.png");
                if(redWindows        == null)  redWindows        = Image.createImage("/img/house/red_colour_widows.png");
                break;

            case 8:
                if(brownDoor == null)  brownDoor  = Image.createImage("/img/house/brown_door.png");
                break;

            case 9:
                if(brownWindows == null)  brownWindows  = Image.createImage("/img/house/brown_widows.png");
                break;

            case 10:
                if(kfcTablet == null)  kfcTablet  = Image.createImage("/img/house/KFC_tablet.png");
                if(kfcWindows == null) kfcWindows = Image.createImage("/img/house/KFC_widows.png");
                for(int i = 0; i < 2; i++)
                {
                    // Door and red-wall frames load interleaved by index. A failure at
                    // KFC_red_wall_0 therefore leaves kfcDoor[0] loaded while kfcDoor[1], both of
                    // index 1's frames and kfcBlackWall go untried.
                    if(kfcDoor[i]    == null)  kfcDoor[i]    = Image.createImage("/img/house/KFC_door_"    + i + ".png");
                    if(kfcRedWall[i] == null)  kfcRedWall[i] = Image.createImage("/img/house/KFC_red_wall_" + i + ".png");
                }
                if(kfcBlackWall == null) kfcBlackWall = Image.createImage("/img/house/KFC_black_wall.png");
                break;

            case 11:
                if(yellowWindows    == null)  yellowWindows    = Image.createImage("/img/house/yellow_colour_widows.png");
                if(fColourWindows   == null)  fColourWindows   = Image.createImage("/img/house/f_colour_widwos.png");
                if(fColourDoorHeader == null) fColourDoorHeader = Image.createImage("/img/house/f_colour_door_header.png");
                break;

            case 12:
                if(brownWindows == null)  brownWindows  = Image.createImage("/img/house/brown_widows.png");
                break;

            case 13:
                if(brownWindows      == null)  brownWindows      = Image.createImage("/img/house/brown_widows.png");
                if(hairShopDoor      == null)  hairShopDoor      = Image.createImage("/img/house/hair_shop_door.png");
                if(fColourDoorHeader == null)  fColourDoorHeader = Image.createImage("/img/house/f_colour_door_header.png");
                // Type 13 uses only the first facia frame, unlike type 3, which loads both.
                if(faciaHairShop[0]  == null)  faciaHairShop[0]  = Image.createImage("/img/house/facia_hair_shop_0.png");
                break;

            case 14:
                if(bg211    == null)  bg211    = Image.createImage("/img/house/2-1-1_bg.png");
                if(ding211  == null)  ding211  = Image.createImage("/img/house/2-1-1_ding.png");
                if(bg2211   == null)  bg2211   = Image.createImage("/img/house/2-1-1_bg2.png");
                if(dingUp211 == null) dingUp211 = Image.createImage("/img/house/2-1-1_ding_up.png");
                if(door211  == null)  door211  = Image.createImage("/img/house/2-1-1_door.png");
                if(windows211 == null) windows211 = Image.createImage("/img/house/2-1-1_widwos.png");
                break;

            case 15:
                if(drink212 == null)  drink212  = Image.createImage("/img/house/2-1-2_drink.png");
                break;

            case 16:
                break;

            case 17:
            case 18:
                if(basketWindows == null)  basketWindows  = Image.createImage("/img/house/basket_widows.png");
                if(bastDoor     == null)   bastDoor       = Image.createImage("/img/house/bast_door.png");
                if(bastJ        == null)   bastJ          = Image.createImage("/img/house/bast_j.png");
                if(net          == null)   net            = Image.createImage("/img/house/net.png");
                if(cat          == null)   cat            = Image.createImage("/img/house/cat.png");
                break;

            case 19:
                if(title217   == null)  title217   = Image.createImage("/img/house/2-1-7_title.png");
                if(windows217 == null)  windows217 = Image.createImage("/img/house/2-1-7_windows.png");
                if(up217      == null)  up217      = Image.createImage("/img/house/2-1-7_up.png");
                if(door217    == null)  door217    = Image.createImage("/img/house/2-1-7_door.png");
                break;

            case 20:
                for(int i = 0; i < 2; i++)
                {
                    if(widows218[i] == null)  widows218[i]  = Image.createImage("/img/house/2-1-8_widows_" + i + ".png");
                    if(title218[i]  == null)  title218[i]   = Image.createImage("/img/house/2-1-8_title_"  + i + ".png");
                }
                if(blank218 == null)  blank218  = Image.createImage("/img/house/2-1-8_blank.png");
                if(color218 == null)  color218  = Image.createImage("/img/house/2-1-8_color.png");
                if(coffee   == null)  coffee    = Image.createImage("/img/house/coofe.png");
                break;

            case 21:
                if(windows228 == null)  windows228 = Image.createImage("/img/house/2-2-8_widows.png");
                if(door228    == null)  door228    = Image.createImage("/img/house/2-2-8_door.png");
                if(pillar228  == null)  pillar228  = Image.createImage("/img/house/2-2-8_zhuzi.png");
                // If type 19 has already created up217, this check skips it and type 21 reuses
                // that same Image.
                if(up217      == null)  up217      = Image.createImage("/img/house/2-1-7_up.png");
                break;

            case 22:
                if(image318 == null)  image318  = Image.createImage("/img/house/3-1-8.png");
                break;

            case 23:
                if(blackWindows411 == null)  blackWindows411 = Image.createImage("/img/house/4-1-1_black_widows.png");
                if(down411         == null)  down411         = Image.createImage("/img/house/4-1-1_down.png");
                if(door411         == null)  door411         = Image.createImage("/img/house/4-1-1_door.png");
                break;

            case 24:
                for(int i = 0; i < 2; i++)
                    if(blank41[i] == null)
                        blank41[i] = Image.createImage("/img/house/4-1_blank" + i + ".png");
                break;

            case 25:
            case 27:
                if(sky   == null)  sky   = Image.createImage("/img/house/sky.png");
                if(stove == null)  stove = Image.createImage("/img/house/guolu.png");
                for(int i = 0; i < 2; i++)
                    if(pipes[i] == null)
                        pipes[i] = Image.createImage("/img/house/guandao_" + i + ".png");
                if(safetyRail == null) safetyRail = Image.createImage("/img/house/anqu.png");
                if(oilDrum    == null) oilDrum    = Image.createImage("/img/house/youtong.png");
                break;

            case 26:
                if(chimneyWindows == null)  chimneyWindows = Image.createImage("/img/house/2-1-1_widwos.png");
                if(ladder         == null)  ladder         = Image.createImage("/img/house/tizi.png");
                if(smokePipe      == null)  smokePipe      = Image.createImage("/img/house/yantong.png");
                break;

            case 28:
                if(sky    == null)  sky    = Image.createImage("/img/house/sky.png");
                if(awning == null)  awning = Image.createImage("/img/house/peng.png");
                if(iron   == null)  iron   = Image.createImage("/img/house/tie.png");
                break;

            case 29:
                if(chimneyWindows == null)  chimneyWindows = Image.createImage("/img/house/2-1-1_widwos.png");
                if(door411        == null)  door411        = Image.createImage("/img/house/4-1-1_door.png");
                if(smokePipe      == null)  smokePipe      = Image.createImage("/img/house/yantong.png");
                break;

            case 30:
                if(safetyRail == null)  safetyRail = Image.createImage("/img/house/anqu.png");
                break;

            case 31:
                if(stove == null)  stove = Image.createImage("/img/house/guolu.png");
                break;

            default:
                break;
            }
        } catch (Exception ex) {
            // The exception itself is discarded. The printed type number is the only trace of
            // which case failed.
            System.out.println("temp_house_type=" + tempHouseType);
        }
    }

    /**
     * Unlike the other loaders it has no null checks, so each call recreates all 19 brick images
     * from brick_0.png to brick_18.png, replacing any already held.
     */
    public final void loadBricks() {
        try {
            // If brick_5.png fails, slots 0..4 hold the fresh images and slots 5..18 keep whatever
            // they held before, null on a first call. The exception is swallowed without any
            // output.
            for (int i = 0; i < 19; i++)
                bricks[i] = Image.createImage("/img/house/brick_" + i + ".png");
        } catch (Exception _ex) {}
    }
}
