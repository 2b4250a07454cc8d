package gnu.jtools.utils.gui;

import java.io.File;

/**
 * This class is a file object which can be converted in a string.
 * 
 * @see DirectoryChooser
 */
class FileName {
    private File file;

    private String fileName;

    public FileName ( File parent, String name ) {
        file = parent;
        fileName = name;
    }

    /**
     * The label shown by the JTree, which renders nodes through toString.
     */
    public String toString () {
        return (fileName);
    }

    public File getFile () {
        return (file);
    }
}
