package bio.dendogram.io;

import bio.dendogram.Tree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * A implementation of the <code>OTree</code> interface to reduce coding effort.
 * 
 */
public abstract class AbstractOTree implements OTree {
  
  public void writeTree(Tree tree, File newickFile) throws IOException {
    PrintWriter outFile = new PrintWriter(new FileWriter(newickFile));
    writeTree(tree, outFile);
    // Closing flushes the buffered text to the file.
    outFile.close();
  }
  
  /**
   * Writes an array of trees to a file.
   * @param trees the trees to be written.
   * @param newickFile
   *            the file to write the Newick format to.
   * @throws IOException
   */
  public void writeTree(Tree[] trees, File newickFile) throws IOException
  {
    PrintWriter outFile = new PrintWriter(new FileWriter(newickFile));
    writeTree(trees,outFile);
    outFile.close();
  }

  
  
/**
 * Display a dialog to allow the user to choose the action to take if the file already exists.
 * @return an integer giving the choice of the user:
 * <ul>
 *  <li> 0: Overwrite the file</li>
 *  <li> 1: Append at the end of the file</li>
 *  <li> 2: Cancel</li>
 * </ul>
 */
  protected static int options(java.awt.Component frame) {
    String[] optionsS={"Overwrite","Append","Cancel"};
     // Returns the index of the chosen button, or JOptionPane.CLOSED_OPTION (-1) if the dialog is
     // closed; "Append" is the preselected button.
     return JOptionPane.showOptionDialog(frame, "What do you want to do?",
      "File already exists.",
      JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null,
      optionsS,
      optionsS[1]);
  }

/**
 * Prepare a file for writing. Ask the user what to do if the file already exists.
 * @param outFile The file to write.
 * @param frame A java.awt.Component to be used as parent of the dialog box asking what to do in case the file exists.
 * @return A PrintWriter prepared to write into the file.
 * @throws IOException Thrown if the user requires to Cancel.
 */
  protected static PrintWriter getPrintWriter(File outFile,java.awt.Component frame) throws IOException {
    PrintWriter out=null;
    if (outFile.exists()) {
      int opt=options(frame);
      // A negative value means the dialog was closed without a choice, and it is handled like
      // Cancel.
      if (opt<0) {
        throw new IOException();
      }
      if (opt==2) {
        throw new IOException();
      }
      if (opt==0) {
        out=new PrintWriter(new FileWriter(outFile));
      }
      // To append, the existing lines are read into memory and written back first, so the new
      // trees follow the old content.
      if (opt==1) {
          BufferedReader r = new BufferedReader(new FileReader(outFile));
          ArrayList base = new ArrayList();
          String l=r.readLine();
          while (l!=null) {
             base.add(l);
             l=r.readLine();
          }
          r.close();
          // Opening a FileWriter truncates the file, so the old content must be fully read and the
          // reader closed before this line.
          out=new PrintWriter(new FileWriter(outFile));
          for (int i=0;i<base.size();i++) {
            out.println(base.get(i));
          }
      }
    } else {
      out=new PrintWriter(new FileWriter(outFile));
    }
    return out;
  }

  public void writeTree(Tree[] trees,PrintWriter out) throws IOException {
    for (int i=0;i<trees.length;i++) {
      writeTree(trees[i],out);
      // Each tree is followed by a line break, in addition to whatever the single-tree writer
      // emits.
      out.println();
    }
  }
  
  public void writeTree(Tree tree, File out,java.awt.Component frame) throws IOException {
    // Throws IOException if the user cancels, and nothing is written in that case.
    PrintWriter printer=getPrintWriter(out,frame);
    writeTree(tree,printer);
    printer.close();
  }  

  public void writeTree(Tree[] trees, File out,java.awt.Component frame) throws IOException {
    PrintWriter printer=getPrintWriter(out,frame);
    writeTree(trees,printer);
    printer.close();
  }  

}
