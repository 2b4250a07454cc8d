/*
 * An ArrayList of Argument objects with lookups by name: get and getValue scan from index 0 and
 * stop at the first match, so with duplicate names the earliest entry wins, and both return null
 * when no name matches.
 */
package gnu.jtools.utils.commandline;

import java.util.ArrayList;

public class ArgumentsList extends ArrayList<Argument> {

    public ArgumentsList() {
        super();
    }

    public ArgumentsList(int i) {
        super(i);
    }

    public Argument get(String name) {
        for (int i = 0; i < size(); i++) {
            Argument arg = get(i);
            if (arg.getName().equals(name)) {
                return arg;
            }
        }
        return null;
    }

    public String getValue(String name) {
        for (int i = 0; i < size(); i++) {
            Argument arg = get(i);
            if (arg.getName().equals(name)) {
                return arg.getValue();
            }
        }
        return null;
    }

    /**
     * Merges al into this list: a name not yet present is appended as al's own Argument object,
     * and a present name has only its first match's value overwritten. Example: this holds a=1 and
     * al holds a=2, b=3; the result is a=2, b=3.
     */
    public void update(ArgumentsList al) {
        for (int i = 0; i < al.size(); i++) {
            Argument arg = al.get(i);
            Argument old = get(arg.getName());
            if (old == null) {
                add(arg);
            } else {
                old.setValue(arg.getValue());
            }
        }
    }
}
