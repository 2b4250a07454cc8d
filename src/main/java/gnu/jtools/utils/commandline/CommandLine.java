/*
 * An ArgumentsList that also records a command name fixed at construction; the int constructor
 * only sets the initial list capacity.
 */
package gnu.jtools.utils.commandline;

public class CommandLine extends ArgumentsList {
    private String name;

    public CommandLine(String name) {
        super();
        this.name = name;
    }

    public CommandLine(String name, int i) {
        super(i);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
