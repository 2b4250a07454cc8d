package gnu.jtools.stats;

/**
 * Statistics helpers on single values.
 */
public class StatTools {

    /**
     * Rounds x to the given number of decimals.
     */
    public static double round(double x, int decimals) {
        double p = Math.pow(10, decimals);
        return Math.round(x * p) / p;
    }
}
