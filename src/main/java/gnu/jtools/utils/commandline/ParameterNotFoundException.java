/*
 * Checked exception with no message; constructing one prints 'Not enough parameters.' to standard
 * output immediately.
 */
package gnu.jtools.utils.commandline;

public class ParameterNotFoundException extends Exception {
    public ParameterNotFoundException() {
        System.out.println("Not enough parameters.");
    }
}
