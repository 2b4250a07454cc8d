package gnu.jtools.stats;

import java.util.Random;

/**
 * Random draws.
 */
public class RandomTools {

    private static final Random random = new Random();

    /**
     * Returns an int drawn uniformly in [0, n).
     */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }
}
