/*
 * Contract for a text terminal that shows messages and errors, reads strings, numbers, yes/no
 * answers and file paths, and ends with an exit status.
 */
package gnu.jtools.utils.display;

import java.io.File;

public interface Terminal {

    public void display(String message);

    public void displayError(String error);

    public String readString();

    public int readInt();

    public boolean readBoolean();

    public File getFile();

    public void exit(int value);
}
