/**
 * One target of a wave. Its type, 0 to 4, sets its cost as Spawner.plan counts it; strength,
 * score, money and the harm it does follow that cost.
 */
public final class Target extends Actor {
    private static final int[] COSTS = { 300, 900, 1000, 2000, 50000 };
    /** Frames between two hurts while a target touches the player. */
    private static final int HURT_DELAY = 25;
    final int type;
    /** On the level: spawned and not yet destroyed. */
    boolean alive = false;
    boolean destroyed = false;
    private boolean walking;
    private int strength;
    private int hurtDelay;

    public Target(int type) {
        super(Assets.sprites[Assets.TARGET_SPRITE], type, 0, 0, 1);
        this.type = type;
    }

    /**
     * Places the target at (x, y). A primary target walks towards the player; a secondary one
     * stays where it appears.
     */
    public final void spawn(boolean primary, int x, int y) {
        posX = x;
        posY = y;
        walking = primary;
        alive = true;
        strength = COSTS[type] / 300;
        hurtDelay = 0;
    }

    /**
     * One frame: a walker steps towards the player, and a target that touches the player takes
     * health from it, once every HURT_DELAY frames.
     */
    final void update(Player player) {
        if (walking) {
            walkTo(player.getCell());
        }
        if (hurtDelay > 0) {
            hurtDelay--;
        } else if (Math.abs(posX - player.posX) < getWidth() && Math.abs(posY - player.posY) < getHeight()) {
            player.setHealth(player.getHealth() - COSTS[type] / 5);
            Hud.setHealthBar(player.getHealth(), Player.getMaxHealth());
            hurtDelay = HURT_DELAY;
        }
    }

    /**
     * A shot takes one strength; returns true when it destroys the target.
     */
    final boolean hit() {
        if (--strength > 0) {
            return false;
        }
        alive = false;
        destroyed = true;
        return true;
    }

    final int score() {
        return COSTS[type];
    }

    final int money() {
        return COSTS[type] / 10;
    }
}
