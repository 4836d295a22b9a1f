import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Sets MicroEmulator's device up in this JVM, with no window, and the game on a 240x320 canvas
 * (or another size) as StartupThread sets it up; GameApp.sound is a player with no sounds loaded.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static GameCanvas canvas;

    static void device() throws Exception {
        EmulatorContext context = new EmulatorContext() {
            final DisplayComponent displayComponent = new NoUiDisplayComponent();
            final InputMethod inputMethod = new J2SEInputMethod();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    static GameCanvas game() throws Exception {
        return game(240, 320);
    }

    static GameCanvas game(int width, int height) throws Exception {
        device();
        GameApp.sound = new SoundPlayer(1);
        canvas = new GameCanvas();
        canvas.sizeChanged(width, height);
        StartupThread.setUp();
        return canvas;
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.frame();
        }
    }

    /** A key pressed and let go within one frame. */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        GameCanvas.frame();
    }

    /** Leaves the tutorial for the game, as nine presses of fire do. */
    static void skipTutorial() {
        for (int i = 0; i < 9; i++) {
            press(FIRE);
        }
        GameCanvas.frame();
    }

    /** The wave's first target, once it has appeared. */
    static Target firstTarget() {
        while (!GameCanvas.targets[0].alive) {
            GameCanvas.frame();
        }
        return GameCanvas.targets[0];
    }

    /** The screen as the canvas paints it now, as RGB pixels. */
    static int[] screen() {
        int width = GameCanvas.width, height = GameCanvas.height;
        Image image = Image.createImage(width, height);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        return rgb;
    }
}
