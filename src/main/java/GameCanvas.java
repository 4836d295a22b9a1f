import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one screen, full screen. It holds the screen size, the camera, the shared fonts and
 * texts and the input of the current frame, and its frame loop runs the scene: 0 the tutorial,
 * GAME the waves with the shop between them, OVER the lost game.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    static final int GAME = 1, OVER = 2;
    /** What the '0' key gives in place of a game action: it closes the shop. */
    static final int CLOSE = 100;
    private static final int FRAME_MILLIS = 40;
    private static final int MAX_HEAT = 100, SHOT_HEAT = 15, SHOT_FRAMES = 4, CLIP = 14, RELOAD_FRAMES = 50;

    public static int width, height, halfWidth, halfHeight;
    /** The map's point at the top-left corner of the world view in the game scene. */
    public static int cameraX, cameraY;
    public static volatile boolean audioReady = false;
    public static Localizer localizer;
    public static TextRenderer mainFont, smallFont;
    public static Player playerState;
    /** Set by a key or the pointer during a frame, cleared after it. */
    public static boolean advanceRequested, confirmRequested, tapRequested;
    static final SceneView view = new SceneView();
    static Target[] targets = new Target[0];

    private static int scene = -1;
    /** The game action of the key pressed in this frame, CLOSE, or 0. */
    private static int pressed;
    private static int moveX, moveY;
    private static boolean firing;
    static int heat, ammo;
    static boolean overheated;
    private static int reloadTimer, shotTimer;
    private static boolean shopping, shopClosing;
    private static volatile boolean running = true;

    private final Command exit = new Command("Exit", Command.EXIT, 1);

    GameCanvas() {
        setFullScreenMode(true);
        addCommand(exit);
        setCommandListener(this);
    }

    protected void sizeChanged(int w, int h) {
        width = w;
        height = h;
        halfWidth = w >> 1;
        halfHeight = h >> 1;
    }

    public void commandAction(Command c, Displayable d) {
        running = false;
        GameApp.shutdown();
    }

    protected void keyPressed(int keyCode) {
        // in full screen a host may hand the soft keys over as keys: the left one is Exit's
        if (keyCode == -6) {
            commandAction(exit, this);
            return;
        }
        pressed = keyCode == KEY_NUM0 ? CLOSE : getGameAction(keyCode);
        if (pressed == FIRE) {
            advanceRequested = true;
            confirmRequested = true;
            firing = true;
        }
        steer(pressed, 1);
    }

    protected void keyReleased(int keyCode) {
        if (getGameAction(keyCode) == FIRE) {
            firing = false;
        }
        steer(getGameAction(keyCode), 0);
    }

    protected void pointerPressed(int x, int y) {
        tapRequested = true;
        advanceRequested = true;
    }

    private static void steer(int action, int on) {
        if (action == LEFT || action == RIGHT) {
            moveX = action == LEFT ? -on : on;
        } else if (action == UP || action == DOWN) {
            moveY = action == UP ? -on : on;
        }
    }

    /**
     * The frame loop: one step of the scene, then its picture, about 25 times a second.
     */
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(Math.max(5, FRAME_MILLIS - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One step of the scene, after which this frame's input is spent.
     */
    static final void frame() {
        step();
        advanceRequested = false;
        confirmRequested = false;
        tapRequested = false;
        pressed = 0;
    }

    private static void step() {
        switch (scene) {
        case 0:
            TutorialScript.runStage(0);
            break;
        case GAME:
            if (shopping) {
                shop();
            } else {
                play();
            }
            break;
        case OVER:
            if (advanceRequested) {
                MessageBox.hide();
                Sounds.playScene(GAME);
                setScene(GAME);
            }
            break;
        }
    }

    /**
     * Shows scene n from the next frame on; entering the game starts a new one.
     */
    static final void setScene(int n) {
        if (n == GAME && scene != GAME) {
            newGame();
        }
        scene = n;
    }

    private static void newGame() {
        Hud.reset();
        Spawner.level = 1;
        playerState.posX = EventSchedule.heroX;
        playerState.posY = EventSchedule.heroY;
        playerState.setHealth(Player.getMaxHealth());
        Hud.setHealthBar(Player.getMaxHealth(), Player.getMaxHealth());
        heat = 0;
        overheated = false;
        ammo = CLIP;
        reloadTimer = 0;
        Hud.clearHeatBar();
        Hud.setAmmoBar(CLIP, CLIP);
        SplashEffects.reset();
        // the marker sits under the top bar, where the tutorial showed it
        SplashEffects.offsetY = 29;
        startWave();
    }

    private static void startWave() {
        Spawner.plan();
        Spawner.reset();
        Spawner.phase = 1;
        targets = new Target[Spawner.getTotal()];
        int n = 0;
        for (int type = 0; type < Spawner.countsByType.length; type++) {
            for (int i = 0; i < Spawner.countsByType[type]; i++) {
                targets[n++] = new Target(type);
            }
        }
    }

    private static void play() {
        Player player = playerState;
        int dx = moveX, dy = moveY;
        // a key let go within the frame still takes its one step
        if (dx == 0 && dy == 0) {
            dx = pressed == LEFT ? -1 : pressed == RIGHT ? 1 : 0;
            dy = pressed == UP ? -1 : pressed == DOWN ? 1 : 0;
        }
        if (dx != 0 || dy != 0) {
            player.steer(dx, dy);
        }
        Spawner.spawnEvent(targets, Spawner.getTotal());
        boolean cleared = true;
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].alive) {
                targets[i].update(player);
            }
            cleared &= targets[i].destroyed;
        }
        gun(player);
        ParticlePool.update();
        SplashEffects.update(player);
        Hud.updateCombo();
        cameraX = Math.max(0, Math.min(player.posX - halfWidth, EventSchedule.mapWidth - width));
        cameraY = Math.max(0, Math.min(player.posY - (height - 47 >> 1), EventSchedule.mapHeight - (height - 47)));
        if (player.getHealth() <= 0) {
            scene = OVER;
            Sounds.playScene(OVER);
            MessageBox.open((width - PanelFrame.panelWidth) >> 1, 49, localizer.get("GAME_OVER") + " " + localizer.get("SCORE") + " "
                    + Formatter.grouped(new StringBuffer().append(Hud.getScore()), 3), null, "Next", null);
            MessageBox.show();
        } else if (cleared) {
            Spawner.phase = 0;
            shopping = true;
            shopClosing = false;
            ShopPanel.startOpening();
        }
    }

    /**
     * The gun cools every frame and reloads an empty clip after a pause. While fire is held it
     * shoots every SHOT_FRAMES frames, heating and using the clip, at the nearest target ahead;
     * at full heat it overheats and cannot fire until cool again.
     */
    private static void gun(Player player) {
        if (heat > 0) {
            Hud.setHeatBar(--heat, MAX_HEAT);
        } else {
            overheated = false;
        }
        if (ammo == 0 && ++reloadTimer >= RELOAD_FRAMES) {
            ammo = CLIP;
            reloadTimer = 0;
            Hud.setAmmoBar(ammo, CLIP);
        }
        if (shotTimer > 0) {
            shotTimer--;
        }
        if (!firing || overheated || ammo == 0 || shotTimer > 0) {
            return;
        }
        shotTimer = SHOT_FRAMES;
        Hud.setAmmoBar(--ammo, CLIP);
        heat = Math.min(MAX_HEAT, heat + SHOT_HEAT);
        Hud.setHeatBar(heat, MAX_HEAT);
        overheated = heat == MAX_HEAT;
        GameApp.sound.play(overheated ? 19 : 8, 1);
        Target target = nearest(player);
        if (target != null && target.hit()) {
            destroy(target);
        }
    }

    /**
     * The nearest live target on the side the player faces, or in line with it, or null.
     */
    static final Target nearest(Player player) {
        Target best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < targets.length; i++) {
            int dx = targets[i].posX - player.posX;
            int dy = targets[i].posY - player.posY;
            if (targets[i].alive && dx * player.facingX + dy * player.facingY >= 0 && Math.abs(dx) + Math.abs(dy) < bestDistance) {
                best = targets[i];
                bestDistance = Math.abs(dx) + Math.abs(dy);
            }
        }
        return best;
    }

    /**
     * A destroyed target bursts, pays its reward and now and then drops a health or money
     * pickup.
     */
    private static void destroy(Target target) {
        int x = target.posX + (target.getWidth() >> 1);
        int y = target.posY + (target.getHeight() >> 1);
        for (int i = 0; i < 16; i++) {
            ParticlePool.spawn(x, y, y + 8, RandomSource.nextSigned(30), -RandomSource.nextInt(40), 0, 4, 3, 0xffaa00, i & 3);
        }
        GameApp.sound.play(7, 1);
        Hud.addReward(target.score(), target.money());
        if (RandomSource.nextInt(3) == 0) {
            int[] cell = target.getCell();
            SplashEffects.spawn(target.posX, target.posY, RandomSource.nextInt(2), cell[1] * TileMap.grid.length + cell[0]);
        }
    }

    /**
     * The shop between waves: left and right change the category, up and down the item, fire
     * buys and '0' closes it; once it has slid out the next wave starts.
     */
    private static void shop() {
        if (ShopPanel.isHiding() && !shopClosing) {
            switch (pressed) {
            case LEFT:
            case RIGHT:
                ShopPanel.setSelection(0, ShopPanel.getSelectedIndex() + (pressed == LEFT ? -1 : 1));
                break;
            case UP:
            case DOWN:
                ShopPanel.selectItem(ShopPanel.getSelectedItem() + (pressed == UP ? -1 : 1));
                break;
            case FIRE:
                if (ShopData.buy(ShopPanel.getSelectedIndex(), ShopPanel.getSelectedItem())) {
                    GameApp.sound.play(18, 1);
                }
                break;
            case CLOSE:
                shopClosing = true;
                ShopPanel.startClosing();
                break;
            }
        }
        ShopPanel.update();
        if (shopClosing && ShopPanel.isIdle()) {
            shopping = false;
            Spawner.level++;
            startWave();
        }
    }

    static final void fillScreen(Graphics g, int colour) {
        g.setClip(0, 0, width, height);
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
    }

    /**
     * Advances the effects that animate by themselves: the particles.
     */
    static final void stepEffects() {
        ParticlePool.update();
    }

    protected void paint(Graphics g) {
        if (scene == 0) {
            TutorialScript.render(0, g);
        } else if (scene > 0) {
            paintGame(g);
        } else {
            fillScreen(g, 0x000000);
        }
    }

    /**
     * The game scene: the world as the tutorial paints it, with the pickups, the targets and the
     * particles, then the shop, the HUD and its messages, the marker and the message box.
     */
    private static void paintGame(Graphics g) {
        ScreenFrame.begin(g);
        g.translate(0, 29);
        int[] cell = playerState.getCell();
        EventSchedule.items.setVisible(TileMap.grid[cell[0]][cell[1]] == 0);
        EventSchedule.cover.setVisible(TileMap.grid[cell[0]][cell[1]] != 0);
        view.drawScene(g, 0, 0, width, height - 47, -cameraX, -cameraY);
        EventSchedule.ground.paint(g, -cameraX, -cameraY);
        for (int j = 0; j < EventSchedule.props.length; j++) {
            EventSchedule.props[j].paint(g, -cameraX, -cameraY);
        }
        EventSchedule.items.paint(g, -cameraX, -cameraY);
        EventSchedule.cover.paint(g, -cameraX, -cameraY);
        SplashEffects.paintSplashes(g, -cameraX, -cameraY);
        playerState.refresh();
        playerState.paint(g, -cameraX, -cameraY);
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].alive) {
                targets[i].paint(g, -cameraX, -cameraY);
            }
        }
        for (int j = 0; j < PropRenderer.count(); j++) {
            PropRenderer.paint(g, -cameraX, -cameraY, j);
        }
        g.translate(0, -29);
        ScreenFrame.paintOverlay(g);
        ShopPanel.paint(g);
        Hud.paint(g);
        g.setClip(0, 0, width, height);
        Hud.paintMessages(g);
        SplashEffects.paintMarker(g);
        MessageBox.paintDialog(g);
        ScreenFrame.end(g);
    }
}
