/**
 * One enemy of a wave: its place in pixels, its size in tiles, its animation state and the stats
 * taken from GameCanvas.enemyStats when it is spawned.
 */
public final class Enemy {

    /**
     * Pixels; the tests take 5 pixels to a column, so the player reaches the enemy once x is no
     * more than (column + playerWidth) * 5.
     */
    public int x;
    /**
     * Pixels; the tests read the tile row as (y - 28) / 5, so y = 98 is row 14.
     */
    public int y;
    public byte width;
    /**
     * GameDriver sets 5 to have the game's update remove the enemy; the tests count 4, 5 and 7 as
     * struck.
     */
    public byte state;
    public boolean active;
    public byte kind;
    public byte moveMode;
    public int hp;
    public byte fireRate;
    public int power;
    public byte damage;
    public byte reach;
    public byte frame;
    public byte timer;
    public int score;
    public boolean dead;
    public boolean falling;
    public boolean movingLeft;
    public boolean removed;
    public boolean blinking = false;

    /**
     * The byte facing is kept only as movingLeft, true for any value but 0; every other argument
     * is stored as given.
     */
    public Enemy(int x, int y, byte width, byte state, boolean active, byte kind, byte moveMode, int hp,
            byte fireRate, int power, byte damage, byte reach, byte frame, byte timer, int score,
            boolean dead, boolean falling, byte facing, boolean removed) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.state = state;
        this.active = active;
        this.kind = kind;
        this.moveMode = moveMode;
        this.hp = hp;
        this.fireRate = fireRate;
        this.power = power;
        this.damage = damage;
        this.reach = reach;
        this.frame = frame;
        this.timer = timer;
        this.score = score;
        this.dead = dead;
        this.falling = falling;
        this.movingLeft = facing != 0;
        this.removed = removed;
    }
}
