package gnu.jtools.utils.gui;

import java.io.File;
import java.io.FileFilter;

/**
 * This class is an implementation of the standard FileFilter.
 */
public class DirectoryFilter
  implements FileFilter
{
  public DirectoryFilter()
  {
  }
                                                                                                                                                             
  /**
   * Return the Accept status for a file.
   * The status is <b>true</b> only if pathname represents a directory
   * The status is <b>false</b> if pathname represents a file
   * 
   * @param pathname the file object to test accept status.
   * @return <b>true</b> if pathname represents a directory,
   * <b>false</b> otherwise
   */
  public boolean accept(File pathname)
  {
    // Plain files and paths that do not exist are rejected, so listFiles(df) returns
    // subdirectories only.
    if (pathname.isDirectory())
      return true;
    else
      return false;
 }

}
