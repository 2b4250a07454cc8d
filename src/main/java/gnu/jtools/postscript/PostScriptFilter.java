/*
 * Lets a Swing file chooser list only directories and PostScript files. A file passes when
 * FileTools.getExtension gives exactly "ps". A file with no extension is rejected.
 */
package gnu.jtools.postscript;

import gnu.jtools.utils.file.FileTools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>
 * A file chooser filter accepting directories and PostScript files.
 * 
 */
public class PostScriptFilter
  extends FileFilter {

  public PostScriptFilter()
  {
  }

  public boolean accept(File f){
    // Directories always pass, so the user can browse into folders.
    if(f.isDirectory()) return true;
    
    String filetype = FileTools.getExtension(f);
    if(filetype != null){
      if(filetype.equals("ps")) return true;
      else return false;
    }
    return false;
  }
  
  public String getDescription(){
    return "PostScript files (*.ps)";
  }
}
