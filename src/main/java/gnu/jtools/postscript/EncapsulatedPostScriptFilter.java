/*
 * Lets a Swing file chooser list only directories and Encapsulated PostScript files. A file passes
 * when FileTools.getExtension gives exactly "eps". A file with no extension is rejected.
 */
package gnu.jtools.postscript;

import gnu.jtools.utils.file.FileTools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>
 * A file chooser filter accepting directories and Encapsulated PostScript
 * files.
 * 
 */
public class EncapsulatedPostScriptFilter
  extends FileFilter {

  public EncapsulatedPostScriptFilter()
  {
  }

  public boolean accept(File f){
    // Directories always pass, so the user can browse into folders.
    if(f.isDirectory()) return true;
    
    String filetype = FileTools.getExtension(f);
    // A null extension falls through to the final false.
    if(filetype != null){
      if(filetype.equals("eps")) return true;
      else return false;
    }
    return false;
  }
  
  public String getDescription(){
    return "Encapsulated PostScript files (*.eps)";
  }
}
