package gnu.jtools.utils.commandline;

import java.util.ArrayList;

/**
 * names and seqFiles are parallel lists: the value for names[i] is seqFiles[i], so every change
 * must touch both at the same index.
 */
public class ListOfVariables {
    private ArrayList names;
    private ArrayList seqFiles;

    public ListOfVariables() {
        names = new ArrayList(10);
        seqFiles = new ArrayList(10);
    }

    /**
     * An existing name keeps its position and only has its value replaced.
     */
    public void addVariable(String name, Object seqFile) {
        int i = whereIsThisVariable(name);
        if (i == -1) {
            names.add(name);
            seqFiles.add(seqFile);
        } else {
            seqFiles.set(i, seqFile);
        }
    }

    public void deleteVariable(String name) {
        int i = whereIsThisVariable(name);
        if (i == -1) {
            // An unknown name is reported on standard output, not thrown.
            System.out.println("Variable does not exists.");
        } else {
            names.remove(i);
            seqFiles.remove(i);
        }
    }

    public void deleteAll() {
        names.clear();
        seqFiles.clear();
    }

    /**
     * An unknown name gives index -1, so get throws IndexOutOfBoundsException.
     */
    public Object variable(String name) {
        return seqFiles.get(whereIsThisVariable(name));
    }

    private int whereIsThisVariable(String variableName) {
        return names.indexOf(variableName);
    }
}
