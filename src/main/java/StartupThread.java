import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Once the canvas is on screen and knows its size: loads the art, the texts and the level, sets
 * every part of the game up, marks audio ready and starts the frame loop on the tutorial.
 */
public final class StartupThread extends Thread {

    /**
     * app's canvas is GameApp.canvas, made by startApp before it starts this thread.
     */
    public StartupThread(GameApp app) {
        super("startup");
    }

    public void run() {
        try {
            // Display.getDisplay is left to startApp: two first calls at once can make two displays
            while (!GameApp.canvas.isShown()) {
                Thread.sleep(20);
            }
            GameApp.canvas.sizeChanged(GameApp.canvas.getWidth(), GameApp.canvas.getHeight());
            setUp();
            new Thread(GameApp.canvas).start();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    static final void setUp() throws Exception {
        Assets.load();
        Image[] art = Assets.images;
        Sprite[] sprites = Assets.sprites;
        GameCanvas.localizer = new Localizer("/texts.txt");
        GameCanvas.mainFont = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xffffff);
        GameCanvas.smallFont = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
        EventSchedule.load("/level.txt");
        GameCanvas.playerState = new Player(sprites[Assets.HERO_SPRITE], EventSchedule.heroX, EventSchedule.heroY);

        // the HUD layout is 240 wide, centred
        Hud.setup((GameCanvas.width - 240) >> 1, GameCanvas.height, art[Assets.TOP_BAR], art[Assets.BOTTOM_BAR], art[Assets.FLASH], art[Assets.AMMO_SEGMENT], art[Assets.ENERGY_SEGMENT], art[Assets.HEAT_TILE], art[Assets.BONUS_ICON], GameCanvas.smallFont, GameCanvas.mainFont);
        PanelFrame.setup(sprites[Assets.PANEL_SPRITE], art[Assets.LABEL_MIDDLE], art[Assets.LABEL_LEFT], art[Assets.LABEL_RIGHT], art[Assets.PANEL_END], sprites[Assets.arrowSpriteIndex]);
        ShopPanel.init(GameCanvas.height / 2 + 20, art[Assets.SHOP_PANEL], art[Assets.SHOP_PANEL], art[Assets.SHOP_PANEL], art[Assets.SHOP_TILE], art[Assets.SHOP_BUY], art[Assets.SHOP_PICTURES], art[Assets.SHOP_LOCK], GameCanvas.smallFont, sprites[Assets.PIP_SPRITE], GameCanvas.width, 0);
        ParticlePool.init(sprites[Assets.DEBRIS_SPRITE], art[Assets.STAR], art[Assets.SPARK]);
        SplashEffects.reset();
        // the HUD shows the hero's full health and a full clip from the start
        Hud.setHealthBar(Player.getMaxHealth(), Player.getMaxHealth());
        Hud.setAmmoBar(1, 1);

        TutorialScript.init(GameCanvas.view, EventSchedule.ground, EventSchedule.items, EventSchedule.cover, new Actor[] { GameCanvas.playerState }, 0);
        TutorialScript.buildScript();
        TutorialScript.setStage(GameCanvas.GAME);

        GameCanvas.audioReady = true;
        Sounds.playScene(0);
        GameCanvas.setScene(0);
    }
}
