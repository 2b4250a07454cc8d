/*
 * Records AWT drawing calls as lines of PostScript text in an ordered list, then writes them to a
 * file. Each line, rectangle, text, font, colour, clip and translation call appends its commands
 * to the list. write prints a PostScript header and then every command in the order it was added.
 * The clip, font and colour fields only keep the last value set, so the getters can return it.
 * Pages end only where newPage emits showpage, so it must be called before write.
 */
package gnu.jtools.postscript;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;

/*
 * A class to write graphics from AWT toolkit in PostScript files
 */
public class PSGraphics
  extends Graphics
  implements Cloneable
{

  private Shape visibleArea;
  private Font currentFont;
  private Color currentColor;
  private FontMetrics currentFontMetrics;
  /**
   * Holds the PostScript program as String lines in drawing order. write casts them to String[],
   * so only Strings may be added.
   */
  private ArrayList commands;

  /**
   * A new context first sets round caps and joins, width 1 and black, then saves that state with
   * gsave.
   */
  public PSGraphics()
  {
    commands = new ArrayList();
    //Default attributes
    commands.add(new String("1 setlinecap 1 setlinejoin 1 setlinewidth 0 setgray"));
    commands.add(new String("gsave %Save the current graphic state"));
  }

  /**
   * Shares the given list rather than copying it, so every command drawn here is also appended to
   * the caller's list.
   */
  public PSGraphics(ArrayList commands)
  {
    this.commands = commands;
  }

  // Returns a copy of the command list, not a PSGraphics
  public Object clone()
  {
    return commands.clone();
  }

  public void setPaintMode()
  {
  }

  public void drawPolyline(int[] x, int[] y, int i)
  {
    //TODO
  }

  public void setXORMode(Color color)
  {
    //TODO
  }

  public void dispose()
  {
    //TODO
  }

  public void drawRoundRect(int x, int y, int i, int j, int k, int l)
  {
    //TODO
  }

  public boolean drawImage(Image img, int i, int j, int k, int l,
      int i1, int j1, int k1, int l1, ImageObserver obs)
  {
    //TODO
    return false;
  }

  public void fillOval(int i, int j, int k, int l)
  {
    //TODO
  }

  public void drawString(AttributedCharacterIterator iterator, int x, int y)
  {
    //TODO
  }

  public Shape getClip()
  {
    return visibleArea;
  }

  public Font getFont()
  {
    return currentFont;
  }

  public void clipRect(int x, int y, int w, int h)
  {
    //TODO
  }

  public boolean drawImage(Image img, int i, int j, int k, int l, int i1, int j1,
      int k1, int l1, Color color, ImageObserver obs)
  {
    //TODO
    return false;
  }

  public void drawString(String str, int x, int y)
  {
    // The text starts 7 units below y: drawString("A", 10, 20) emits "10 13 moveto" then "(A)
    // show". Backslashes and parentheses are escaped, as PostScript strings need.
    commands.add(new String("" + x + " " + (y - 7) + " moveto"));
    commands.add(new String("("+str.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")+") show"));
  }

  public boolean drawImage(Image img, int i, int j, int k, int l, Color color,
      ImageObserver obs)
  {
  //TODO
  return false;
  }

  public void fillArc(int i, int j, int k, int l, int j1, int k1)
  {
    //TODO
  }

  /**
   * Each line is stroked at once, e.g. drawLine(0, 0, 5, 5) gives "0 0 moveto" then "5 5 lineto
   * stroke".
   */
  public void drawLine(int x1, int y1, int x2, int y2)
  {
    commands.add(new String("" + x1 + " " + y1 + " moveto"));
    commands.add(new String("" + x2 + " " + y2 + " lineto stroke"));
    
  }

  public Color getColor()
  {
    return currentColor;
  }

  public boolean drawImage(Image img, int i, int j, Color color,
      ImageObserver obs)
  {
  //TODO
  return false;
  }

  public void setClip(int x, int y, int width, int height)
  {
    setClip(new Rectangle(x, y, width, height));
  
  }

  public FontMetrics getFontMetrics(Font font)
  {
    return currentFontMetrics;
  }

  public boolean drawImage(Image img, int i, int j, ImageObserver obs)
  {
  //TODO
  return false;
  }

  public void clearRect(int i, int j, int k, int l)
  {
  //TODO
  }

  public void fillRect(int i, int j, int k, int l)
  {
  //TODO
  }

  public void copyArea(int i, int j, int k, int l, int i1, int j1)
  {
  //TODO
  }

  /**
   * Bold takes precedence over italic, so a bold italic font gives Times-Bold. Only the size of
   * the AWT font is carried over, e.g. a 12-point plain font gives "/Times-Roman findfont 12
   * scalefont setfont".
   */
  public void setFont(Font values)
  {
    currentFont = values;
    String fontName = "Times-Roman";
    if(currentFont.isItalic())fontName = "Times-Italic";
    if(currentFont.isBold())fontName = "Times-Bold";
    commands.add(new String("/"+fontName+" findfont "+currentFont.getSize()+" scalefont setfont"));
  }

  /**
   * The components are floats from 0 to 1, so Color.red gives "1.0 0.0 0.0 setrgbcolor".
   */
  public void setColor(Color values)
  {
    currentColor = values;
    float components[] = values.getRGBColorComponents(new float[3]);
    commands.add(new String("" + components[0] + " " + components[1] + " " + components[2] + " setrgbcolor"));
  }

  /**
   * The child gets its own copy of the commands so far, and later drawing on it never reaches this
   * object's list.
   */
  public Graphics create()
  {
    return new PSGraphics((ArrayList)commands.clone());
  }
  
  /**
   * Three relative moves trace three sides and closepath closes the fourth, e.g. drawRect(10, 20,
   * 30, 40) moves to 10 20, then emits 30 0, 0 40 and -30 0 rlineto.
   */
  public void drawRect(int x, int y, int width, int height)
  {
    commands.add(new String("newpath"));
    commands.add(new String("" + x + " " + y + " moveto"));
    commands.add(new String("" + width + " " + 0 + " rlineto"));
    commands.add(new String("" + 0 + " " + height + " rlineto"));
    commands.add(new String("" + -width + " " + 0 + " rlineto"));
    commands.add(new String("closepath"));
    commands.add(new String("stroke"));
  }
  
  public void drawRect(Rectangle rect){
    drawRect(rect.x, rect.y, rect.width, rect.height);
  }

  public void drawPolygon(int[] x, int[] y, int i)
  {
  //TODO
  }

  public void drawOval(int x, int y, int i, int j)
  {
  //TODO
  }

  public void fillRoundRect(int x, int y, int i, int j, int k, int l)
  {
  //TODO
  }

  /**
   * Only the bounding rectangle of the shape is used. The box is built as in drawRect, then
   * stroked and clipped.
   */
  public void setClip(Shape values)
  {
    visibleArea = values;
    int x      = visibleArea.getBounds().x;
    int y      = visibleArea.getBounds().y;
    int width  = visibleArea.getBounds().width;
    int height = visibleArea.getBounds().height;
    commands.add(new String("newpath"));
    commands.add(new String("" + x + " " + y + " moveto"));
    commands.add(new String("" + width + " " + 0 + " rlineto"));
    commands.add(new String("" + 0 + " " + height + " rlineto"));
    commands.add(new String("" + -width + " " + 0 + " rlineto"));
    commands.add(new String("closepath"));
    // The stroke sits between gsave and grestore because stroke clears the current path. Without
    // them, clip would have no box to clip to.
    commands.add(new String("gsave %Save the box"));
    commands.add(new String("stroke"));
    commands.add(new String("grestore %Restore the box"));
    commands.add(new String("clip %Clip to the box"));
    // Moves the clip corner to the page origin, e.g. a clip at (5, 8) emits "-5 -8 translate", so
    // later drawing is shifted by the same amount.
    commands.add(new String("" + -x + " " + -y + " translate %The page show the clip"));
  }

  /**
   * visibleArea is set only by setClip, so setClip must run before this is called.
   */
  public Rectangle getClipBounds()
  {
    return visibleArea.getBounds();
  }

  public boolean drawImage(Image img, int i, int j, int k, int l, ImageObserver obs)
  {
    //TODO
    return false;
  }

  public void drawArc(int i, int j, int k, int l, int j1, int k1)
  {
  //TODO
  }

  public void translate(int i, int j)
  {
    commands.add(new String(""+i+" "+j+" translate"));
  }

  public void fillPolygon(int[] x, int[] y, int i)
  {

  }
  
  /**
   * showpage prints the current page and starts a new one.
   */
  public void newPage(){
    commands.add(new String("%"));
    commands.add(new String("showpage"));
    commands.add(new String("%"));
  }

  /**
   * "%!" must be the first line for the output to be read as PostScript.
   */
  public void write(File outFile) throws IOException
  {
    PrintWriter out = new PrintWriter(new FileWriter(outFile));
    out.println("%!");
    out.println("% This file has been printed by M. Sample's Java PostScript package as PostScript level 1");
    out.println("% ");
    String com[] = (String[])commands.toArray(new String[]{});
    for(int i=0; i<com.length; i++){
      out.println(com[i]);
    }
    out.close();
    // PrintWriter keeps its write errors to itself: they are asked for here.
    if (out.checkError())
      throw new IOException(outFile.getPath());
  }
  
}
