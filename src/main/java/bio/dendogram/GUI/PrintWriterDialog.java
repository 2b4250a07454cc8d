/*
 * Modal dialog that asks what to do with an output file that already exists, and prepares a
 * PrintWriter to match the answer. The constructor builds three buttons in a vertical box, and
 * actionPerformed handles all of them. After showing the dialog, the caller reads the outcome with
 * getPrintWriter. Overwrite opens the file truncated, append writes the old lines back into a
 * fresh writer so new output follows them, and cancel leaves the writer null.
 */
package bio.dendogram.GUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;

public class PrintWriterDialog extends JDialog implements ActionListener {

    ResourceBundle message;
    JButton overwrite, append, cancel;
    File output;
    /**
     * Stays null until a button is pressed; closing the window from its frame does not run
     * actionPerformed, so the value is left unchanged.
     */
    PrintWriter pw;
    public static final int OVERWRITE = 1, APPEND = 2, CANCEL = 0;

    public PrintWriterDialog(File output) {
        this.output = output;
        message = ResourceBundle.getBundle("bio.dendogram.GUI.bundle", getLocale());
        setTitle(message.getString("FileExistsDialogTitle"));
        Box b = Box.createVerticalBox();
        overwrite = new JButton(message.getString("FileAlreadyExistsOverwrite"));
        append = new JButton(message.getString("FileAlreadyExistsAppend"));
        cancel = new JButton(message.getString("FileAlreadyExistsCancel"));
        setModal(true);
        b.add(overwrite);
        b.add(append);
        b.add(cancel);
        overwrite.addActionListener(this);
        append.addActionListener(this);
        cancel.addActionListener(this);
        getContentPane().add(b);
        pack();
    }

    public PrintWriter getPrintWriter() {
        return pw;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == overwrite) {
            try {
                pw = new PrintWriter(new FileWriter(output));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (event.getSource() == append) {
            try {
                // Append works by copying: every existing line is read into memory, the file is
                // reopened truncated, and the lines are printed back. The writer is then left open
                // and positioned after them for the caller.
                BufferedReader br = new BufferedReader(new FileReader(output));
                ArrayList<String> lines = new ArrayList<String>();
                String read = br.readLine();
                while (read != null) {
                    lines.add(read);
                    read = br.readLine();
                }
                br.close();
                pw = new PrintWriter(new FileWriter(output));
                for (int i = 0; i < lines.size(); i++) {
                    pw.println(lines.get(i));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (event.getSource() == cancel) {
            pw = null;
        }
        setVisible(false);
    }
}
