import javax.microedition.lcdui.Graphics;

/**
 * Frames the painting of one screen: begin and end put the origin back at the screen's corner
 * with the whole screen as clip; paintOverlay draws the effects that run by themselves, the
 * particles, over the world view, which lies 29 pixels down and ends 18 pixels above the bottom.
 */
public final class ScreenFrame {

    public static final void begin(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public static final void end(Graphics g) {
        begin(g);
    }

    public static final void paintOverlay(Graphics g) {
        g.translate(0, 29);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height - 47);
        ParticlePool.drawParticles(g);
        ParticlePool.drawSprites(g);
        g.translate(0, -29);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
}
