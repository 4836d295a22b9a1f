import java.util.Random;

/**
 * The game's one random number source.
 */
public final class RandomSource {
    private static final Random random = new Random();

    /**
     * A value in 0..n-1.
     */
    public static final int nextInt(int n) {
        return random.nextInt(n);
    }

    /**
     * A value in -n..n.
     */
    public static final int nextSigned(int n) {
        return random.nextInt(2 * n + 1) - n;
    }
}
