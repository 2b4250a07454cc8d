package gnu.jtools.utils.display;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Console implements Terminal {

    private static InputStream source;
    private static BufferedReader in;

    /**
     * Prints without a trailing newline.
     */
    public void display(String message) {
        System.out.print(message);
    }

    public void displayError(String error) {
        System.out.println("(!) Error: " + error);
    }

    /**
     * The one reader of System.in, made again only when System.in is replaced, so the lines it
     * has read ahead are there for the next call, from either console.
     */
    public static BufferedReader systemIn() {
        if (in == null || source != System.in) {
            source = System.in;
            in = new BufferedReader(new InputStreamReader(System.in));
        }
        return in;
    }

    /**
     * Reads a line of System.in and returns null at end of input. An IOException exits with
     * status 0.
     */
    public String readString() {
        String input = null;
        try {
            input = systemIn().readLine();
        } catch (IOException oe) {
            displayError("I/O");
            System.exit(0);
        }
        return input;
    }

    /**
     * A non-numeric entry, or end of input, returns 0, which cannot be told apart from a typed 0.
     */
    public int readInt() {
        int value = 0;
        try {
            value = Integer.parseInt(readString());
        } catch (NumberFormatException ome) {
            display("*** Not a number ***");
        }
        return value;
    }

    /**
     * Only "N", "No" or "Non" (any case) count as false; anything else, including an empty line,
     * is true. Null input throws NullPointerException.
     */
    public boolean readBoolean() {
        String in = readString();
        String[] negatifs = {"N", "No", "Non"};
        boolean y = true;
        for (int i = 0; i < negatifs.length; i++) {
            if (in.equalsIgnoreCase(negatifs[i])) {
                y = false;
                break;
            }
        }
        return y;
    }

    public File getFile() {
        return new File(readString());
    }

    public void exit(int value) {
        System.exit(value);
    }
}
