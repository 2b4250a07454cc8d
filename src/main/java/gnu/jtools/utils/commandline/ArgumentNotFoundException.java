/*
 * Checked exception that carries only the name of an argument; getArgumentName returns it
 * unchanged, and no message is set.
 */
package gnu.jtools.utils.commandline;

public class ArgumentNotFoundException extends Exception {
    private String argName;

    public ArgumentNotFoundException(String argName) {
        super();
        this.argName = argName;
    }

    public String getArgumentName() {
        return argName;
    }
}
