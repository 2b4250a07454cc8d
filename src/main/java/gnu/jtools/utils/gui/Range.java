package gnu.jtools.utils.gui;

/**
 * Maps the real rectangle [xmin,xmax] x [ymin,ymax] onto a width x length pixel area. insetWidth
 * and insetLength are the left and top margins, offsetWidth and offsetLength the right and bottom
 * ones. The y axis is flipped so ymin lies at the bottom.
 */
public class Range
  implements Cloneable
{
  private double xmin, xmax, ymin, ymax;
  private int insetWidth, insetLength, offsetWidth, offsetLength,
  width, length;


  /** Cre un objet Range avec le rectangle de
   * coordonnes les points (xmin, ymin) et (xmax, ymax).
   */
  public Range(double xmin, double xmax, double ymin, double ymax)
  {
    this.xmin = xmin;
    this.xmax = xmax;
    this.ymin = ymin;
    this.ymax = ymax;
    insetWidth = 0;
    insetLength = 0;
    offsetWidth = 0;
    offsetLength = 0;
  }

  /** Clone d'un Range */
  public Object clone()
  {
    // The copy keeps only the four bounds; width, length, insets and offsets restart at 0.
    return new Range(xmin, xmax, ymin, ymax);
  }

  /** Fixe la largeur du rectangle */
  public void setWidth(int width)
  {
    this.width = width;
  }

  /** Fixe la hauteur du rectangle */
  public void setLength(int length)
  {
    this.length = length;
  }
  /** Fixe la hauteur du rectangle */
    public void setHeight(int height)
  {
    this.length = height;
  }

  /** Fixe le dbut de s en partant du cot gauche */
  public void setInsetWidth(int insetWidth)
  {
    this.insetWidth = insetWidth;
  }

  /** Fixe le dbut de s en partant du haut */
  public void setInsetLength(int insetLength)
  {
    this.insetLength = insetLength;
  }
  /** Fixe le dbut de s en partant du haut */
  public void setInsetHeight(int insetHeight)
  {
    this.insetLength = insetHeight;
  }

  /** Fixe la largeur extensible du rectangle en partant du cot gauche */
  public void setOffsetWidth(int offsetWidth)
  {
    this.offsetWidth = offsetWidth;
  }

  /** Fixe la longueur extensible du rectangle en partant du haut */
  public void setOffsetLength(int offsetLength)
  {
    this.offsetLength = offsetLength;
  }
  /** Fixe la longueur extensible du rectangle en partant du haut */
  public void setOffsetHeight(int offsetHeight)
  {
    this.offsetLength = offsetHeight;
  }

  /** Fixe TOUTES LES MESURES (largeur et longueur) en une fois */
  public void setWLSet(int width, int length, int offsetWidth, int offsetLength)
  {
    insetWidth = width;
    this.offsetWidth = length;
    insetLength = offsetWidth;
    this.offsetLength = offsetLength;
  }

  /** Fixe TOUTES LES MESURES (largeur et hauteur) en une fois */
  public void setWHSet(int width, int height, int offsetWidth, int offsetHeight)
  {
    insetWidth = width;
    this.offsetWidth = height;
    insetLength = offsetWidth;
    this.offsetLength = offsetHeight;
  }

  /** Renvoie lchelle sur laxe des x... */
  public double echx()
  {
    // Pixels per unit. E.g. width 500, margins 50 and 50, x range 0..4: 400 / 4 = 100. An empty
    // range gives an infinite or NaN scale rather than an exception.
    return (width - insetWidth -  offsetWidth) / (xmax - xmin);
  }

  /** Renvoie lchelle sur laxe des y... */
  public double echy()
  {
    return (length - insetLength - offsetLength) / (ymax - ymin);
  }

  /** Convertit une abscisse rel en pixel. */
  public int x(double x)
  {
    // The cast truncates toward zero before the inset is added.
    return (int) ((x - xmin) * echx()) + insetWidth;
  }

  /** Convertit une ordonne rel en pixel. */
  public int y(double y)
  {
    // E.g. length 300, insetLength 30, offsetLength 20, y range 0..10: echy is 25, so y = 2 maps
    // to 300 - 20 - 50 = 230.
    return length - offsetLength - (int) ((y - ymin) * echy());
  }

  /** Convertit une abscisse en pixel en rel */
  public double xinv(int x)
  {
    // Inverse of x(), up to the truncation there.
    return (double)(x - insetWidth) / echx()+xmin;
  }

  /** Convertit une ordonne en pixel en rel */
  public double yinv(int y)
  {
    return (double)(length - offsetLength - y)/ echy()+ymin;
  }
}
