/*
 * Lets a drawing ask which color to paint a tree node in.
 */
package TreeEditor;

import bio.dendogram.xml.XNode;

import java.awt.Color;

public interface ColoringMethod {
  public Color getColor(XNode node);
}
