package TreeEditor;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * File Content Editor.
 */
public class FileEditor extends JDialog {

  /*
   * Attributes
   */

  File file;
  
  /*
   * GUI elements
   */

  protected JTextArea editor;
  protected JToolBar toolBar;

  /*
   * Actions
   */

  protected Action save;
  protected Action reload;

  /*
   * Constructor and initializations
   */

  public FileEditor(Frame owner, File file) {
    // Super constructor
    super(owner);

    // Initializations
    setFile(file);
    // Actions must exist before initGUI adds them to the toolbar.
    initActions();
    // The editor must exist before loadFromFile writes into it.
    initGUI();

    // Load data from file
    loadFromFile(file);

    // Make the dialog ready:
    pack();
    GraphicsTools.center(this);
  }

  protected void initGUI() {

    // Components construction
    editor = new JTextArea();
    toolBar = new JToolBar("File", JToolBar.HORIZONTAL);

    // Add actions to the toolbar
    toolBar.add(save);
    toolBar.add(reload);

    // Layout construction and assembly
    Container cp = this.getContentPane();
    cp.setLayout(new BorderLayout());
    cp.add(new JScrollPane(editor), BorderLayout.CENTER);
    cp.add(toolBar, BorderLayout.NORTH);
  }

  protected void initActions() {
    // Save action
    save = new AbstractAction(Baobab.message.getString("FileEditor.save")) {
      public void actionPerformed(ActionEvent e) {
        saveToFile(file);
      }
    };

    //Reload action
    reload = new AbstractAction(Baobab.message.getString("FileEditor.reload")) {
      public void actionPerformed(ActionEvent e) {
        loadFromFile(file);
      }
    };

  }

  /*
   * File handling
   */

  public void loadFromFile(File file) {
    try (FileReader fr = new FileReader(file);
        BufferedReader r = new BufferedReader(fr)) {

      // Set first line
      String line = r.readLine();
      // setText on the first line replaces the current content, so reload discards unsaved edits.
      // An empty file leaves the previous text in place.
      if (line != null)
        editor.setText(line);

      // Add the other lines
      line = r.readLine();
      while (line != null) {
        // Lines are joined with "\n" whatever separator the file used. No trailing newline is
        // kept.
        editor.append("\n" + line);
        line = r.readLine();
      }

      // Close the reader
      r.close();

    } catch (IOException ioe) {
      JOptionPane.showMessageDialog(
          this,
          Baobab.message.getString("badPath"),
          Baobab.message.getString("error"),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  public void saveToFile(File file) {
    try {
      // Save a backup copy.
      FileTools.copyTo(
          file, new File(file.getParent(), file.getName() + ".bck"));

      // Make the writer
      FileWriter fw = new FileWriter(file);
      PrintWriter w = new PrintWriter(fw);

      // Write the content
      w.println(editor.getText());

      // Close writer. PrintWriter keeps its write errors to itself: they are asked for here.
      w.close();
      if (w.checkError())
        throw new IOException(file.getPath());
    } catch (IOException ioe) {
      JOptionPane.showMessageDialog(
          this,
          Baobab.message.getString("badPath"),
          Baobab.message.getString("error"),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /*
   * Mutators
   */

  public void setFile(File file) {
    // The save and reload actions read this field when they run, so changing it redirects both.
    this.file = file;
  }

  /*
   * Accessors
   */

  public File getFile() {
    return file;
  }

}
