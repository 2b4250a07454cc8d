package gnu.jtools.stats.array;

/**
 * Statistics on arrays of numbers.
 */
public class ArrayStatTools {

    public static double sum(double[] x) {
        double s = 0;
        for (int i = 0; i < x.length; i++) s += x[i];
        return s;
    }

    public static int sum(int[] x) {
        int s = 0;
        for (int i = 0; i < x.length; i++) s += x[i];
        return s;
    }

    public static double prod(double[] x) {
        double p = 1;
        for (int i = 0; i < x.length; i++) p *= x[i];
        return p;
    }

    public static double mean(double[] x) {
        return sum(x) / x.length;
    }

    public static double max(double[] x) {
        double m = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < x.length; i++) m = Math.max(m, x[i]);
        return m;
    }

    public static int max(int[] x) {
        int m = Integer.MIN_VALUE;
        for (int i = 0; i < x.length; i++) m = Math.max(m, x[i]);
        return m;
    }

    public static double min(double[] x) {
        double m = Double.POSITIVE_INFINITY;
        for (int i = 0; i < x.length; i++) m = Math.min(m, x[i]);
        return m;
    }

    /**
     * Returns nbreaks + 1 equally spaced bounds from the minimum to the maximum of the data, so
     * that they delimit nbreaks classes.
     */
    public static double[] getBreaks(double[] data, int nbreaks) {
        double min = min(data), step = (max(data) - min) / nbreaks;
        double[] breaks = new double[nbreaks + 1];
        for (int i = 0; i <= nbreaks; i++) breaks[i] = min + i * step;
        breaks[nbreaks] = max(data);
        return breaks;
    }

    /**
     * Splits the data into the classes delimited by the breaks: class i holds the values from
     * breaks[i] included to breaks[i + 1] excluded; the last class includes its upper bound.
     */
    public static double[][] decompose(double[] data, double[] breaks) {
        int n = breaks.length - 1;
        int[] sizes = new int[n];
        int[] classes = new int[data.length];
        for (int j = 0; j < data.length; j++) {
            int i = 0;
            while (i < n - 1 && data[j] >= breaks[i + 1]) i++;
            classes[j] = i;
            sizes[i]++;
        }
        double[][] result = new double[n][];
        for (int i = 0; i < n; i++) result[i] = new double[sizes[i]];
        int[] filled = new int[n];
        for (int j = 0; j < data.length; j++) result[classes[j]][filled[classes[j]]++] = data[j];
        return result;
    }

    /**
     * Number of values in each class.
     */
    public static int[] getCounts(double[][] classes) {
        int[] counts = new int[classes.length];
        for (int i = 0; i < classes.length; i++) counts[i] = classes[i].length;
        return counts;
    }

    /**
     * Share of all the values that each class holds.
     */
    public static double[] getProbabilities(int[] counts) {
        double total = sum(counts);
        double[] p = new double[counts.length];
        for (int i = 0; i < counts.length; i++) p[i] = counts[i] / total;
        return p;
    }

    /**
     * Middle of each class.
     */
    public static double[] getMids(double[] breaks) {
        double[] mids = new double[breaks.length - 1];
        for (int i = 0; i < mids.length; i++) mids[i] = (breaks[i] + breaks[i + 1]) / 2;
        return mids;
    }
}
