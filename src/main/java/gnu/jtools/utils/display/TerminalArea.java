/*
 * A JTextArea that serves as an output-only Terminal: display and displayError each append one
 * line, and the error line is prefixed with 'ERROR! '. Every input method and exit throws
 * UnsupportedOperationException, so callers that read through the Terminal interface cannot use
 * this class.
 */
package gnu.jtools.utils.display;

import java.io.File;

import javax.swing.JTextArea;

public class TerminalArea extends JTextArea implements Terminal {

    /**
     * Adds a trailing newline, unlike the display Console, which prints the message as is.
     */
    public void display(String message) {
        super.append(message + "\n");
    }

    public void displayError(String error) {
        super.append("ERROR! " + error + "\n");
    }

    /**
     * Always throws, so text typed into the area is never read back through this interface.
     */
    public String readString() {
        throw new UnsupportedOperationException("La m\ufffdthode readString() n'est pas encore impl\ufffdment\ufffde.");
    }

    public int readInt() {
        throw new UnsupportedOperationException("La m\ufffdthode readInt() n'est pas encore impl\ufffdment\ufffde.");
    }

    public boolean readBoolean() {
        throw new UnsupportedOperationException("La m\ufffdthode readBoolean() n'est pas encore impl\ufffdment\ufffde.");
    }

    public File getFile() {
        throw new UnsupportedOperationException("La m\ufffdthode getFile() n'est pas encore impl\ufffdment\ufffde.");
    }

    /**
     * Throws rather than stopping the JVM, unlike the display Console's exit.
     */
    public void exit(int value) {
        throw new UnsupportedOperationException("La m\ufffdthode exit() n'est pas encore impl\ufffdment\ufffde.");
    }
}
