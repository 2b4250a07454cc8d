package gnu.jtools.utils.commandline;

import java.util.ArrayList;

/**
 * names and values are parallel lists: the value for names[i] is values[i], so every change
 * must touch both at the same index.
 */
public class ListOfVariables {
    private ArrayList names;
    private ArrayList values;

    public ListOfVariables() {
        names = new ArrayList(10);
        values = new ArrayList(10);
    }

    /**
     * An existing name keeps its position and only has its value replaced.
     */
    public void addVariable(String name, Object value) {
        int i = whereIsThisVariable(name);
        if (i == -1) {
            names.add(name);
            values.add(value);
        } else {
            values.set(i, value);
        }
    }

    public void deleteVariable(String name) {
        int i = whereIsThisVariable(name);
        if (i == -1) {
            // An unknown name is reported on standard output, not thrown.
            System.out.println("Variable does not exists.");
        } else {
            names.remove(i);
            values.remove(i);
        }
    }

    public void deleteAll() {
        names.clear();
        values.clear();
    }

    /**
     * An unknown name gives index -1, so get throws IndexOutOfBoundsException.
     */
    public Object variable(String name) {
        return values.get(whereIsThisVariable(name));
    }

    private int whereIsThisVariable(String variableName) {
        return names.indexOf(variableName);
    }
}
