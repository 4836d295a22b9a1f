/*
 * Animates up to 100 particles held in parallel arrays that share one slot index. spawn fills the
 * next slot in rotation, and update moves live particles each frame using velocities in tenths of
 * a pixel plus per-frame acceleration until their timer runs out. Drawing takes two passes:
 * drawParticles handles squares and images (types 0 to 2) and drawSprites handles sprite frames
 * (type 3). All positions are offset by the GameCanvas camera, and init must supply the sprite and
 * images first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Provides particle effects.
 */
public final class ParticlePool {

	private static final int COUNT = 100;
	
	private static boolean[] alive = new boolean[COUNT];
	private static int[] x = new int[COUNT], y = new int[COUNT], dest = new int[COUNT];
	private static int[] dx = new int[COUNT], dy = new int[COUNT], ddx = new int[COUNT], ddy = new int[COUNT];
	private static int[] col = new int[COUNT], size = new int[COUNT];
	private static int[] timer = new int[COUNT], type = new int[COUNT], img = new int[COUNT];

	private static Sprite sprite;
	private static Image starImage, sparkImage;

	
	/**
	 * Next slot for spawn to try. It advances even when that slot is live, so a spawn landing on a
	 * live particle is dropped.
	 */
	private static int index = 0;
	public static boolean enabled = false;

	private static int tempSize = 0;

	static final void init(Sprite spr, Image star, Image spark) {

		enabled = true;
		alive = new boolean[COUNT];

		sprite = spr;
		index = 0;

		starImage = star;
		sparkImage = spark;
	}

	/**
	 * Types 0 to 2 live 40 frames. Type 3 is jittered vertically, picks a random frame below 6,
	 * and lives 350 frames.
	 */
	static final void spawn(int x1, int y1, int y2, int dx1, int dy1, int ddx1, int ddy1, int size1, int col1, int type1) {

		if (!alive[index]) {
			alive[index] = true;
			x[index] = x1;
			y[index] = y1;
			dest[index] = y2;
			dx[index] = dx1;
			dy[index] = dy1;
			ddx[index] = ddx1;
			ddy[index] = ddy1;
			size[index] = size1;
			col[index] = col1;
			type[index] = type1;
			switch (type1) {
			case 0:
			case 1:
			case 2:
				img[index] = 0;
				timer[index] = 40;
				break;
			case 3:
				y[index] += RandomSource.nextSigned(10);
				dest[index] += RandomSource.nextSigned(10);
				img[index] = RandomSource.nextInt(6);
				timer[index] = 350;
				break;
			}
		}

		index++;
		if (index >= COUNT) {
			index = 0;
		}
	}

	static final void update() {

		for (int j = 0; j < COUNT; j++) {
			if (!alive[j]) {
				continue;
			}

			// A particle dies on the frame after its timer reaches zero.
			if (timer[j] <= 0) {
				alive[j] = false;
				continue;
			}

			timer[j]--;
			
			// stop once the particle has reached its destination height
			if (y[j] >= dest[j]) {
				y[j] = dest[j];
				continue;
			}
			
			// Integer division means |dx| below 10 does not move the particle. For example, dy
			// starting at 0 with ddy 3 moves 0, 0, 0, 0 and then 1 pixel.
			x[j] += (dx[j] / 10);
			y[j] += (dy[j] / 10);
			dx[j] += ddx[j];
			dy[j] += ddy[j];
		}
	}

	static final void drawParticles(Graphics g) {

		for (int index = 0; index < COUNT; index++) {
			if (!alive[index]) {
				continue;
			}

			// Type 0 is a square centred on its position. Image types use a fixed 4-pixel offset
			// instead.
			tempSize = size[index] >> 1;

			switch (type[index]) {

				case 0:
					g.setColor(col[index]);
					g.fillRect(x[index] - tempSize - GameCanvas.cameraX, y[index] - tempSize - GameCanvas.cameraY, size[index], size[index]);
					break;

				case 1:
					tempSize = 4;
					g.drawImage(starImage, x[index] + tempSize - GameCanvas.cameraX, y[index] + tempSize - GameCanvas.cameraY, 0);
					break;

				case 2:
					tempSize = 4;
					g.drawImage(sparkImage, x[index] + tempSize - GameCanvas.cameraX, y[index] + tempSize - GameCanvas.cameraY, 0);
					break;

			}
		}

	}

	/**
	 * Only type 3 is painted here, and the shared sprite gets its position and frame set before
	 * each paint.
	 */
	static final void drawSprites(Graphics g) {

		for (int index = 0; index < COUNT; index++) {
			if (!alive[index]) {
				continue;
			}

			tempSize = size[index] >> 1;

			switch (type[index]) {

				case 3:
					sprite.setPosition(x[index] + tempSize - GameCanvas.cameraX, y[index] + tempSize - GameCanvas.cameraY);

					sprite.setFrame(img[index]);
					sprite.paint(g);
					break;

			}
		}
	}
	
}
