/*
 * Builds six Swing actions that resize a component by changing its preferred size, then revalidate
 * the scroll pane's viewport so the new size shows up. Plus actions multiply by a coefficient and
 * then add a constant. Minus actions subtract the constant and then divide by the coefficient.
 * They act on both axes or on one only. Callers take the actions from the getters and attach them
 * to buttons or menus; the factors are read each time an action runs.
 */
package gnu.jtools.utils.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ZoomControls
{
  private Action zoomPlus, zoomMinus, zoomWidthPlus, zoomWidthMinus,
  zoomHeightPlus, zoomHeightMinus;

  private JComponent component;
  private JScrollPane scrollPane;
  /**
   * Defaults set below are 1.25 for both coefficients and 0 for both constants.
   */
  private double widthCoef, heightCoef;
  private int widthCte, heightCte;

  public ZoomControls(JComponent component, JScrollPane scrollPane)
  {
    this.component = component;
    this.scrollPane = scrollPane;

    widthCoef = 1.25;
    heightCoef = 1.25;

    widthCte = 0;
    heightCte = 0;

    initActions();
  }

  /**
   * Actions read these fields each time they run, so new values apply to the next click without
   * rebuilding the actions.
   */
  public void setCoefs(double widthCoef, double heightCoef)
  {
    this.widthCoef = widthCoef;
    this.heightCoef = heightCoef;
  }

  public void setCtes(int widthCte, int heightCte)
  {
    this.widthCte = widthCte;
    this.heightCte = heightCte;
  }

  public double[] getCoefs()
  {
    // Returns a new array with width at index 0 and height at index 1; writing into it leaves the
    // controls unchanged.
    double[] coefs = new double[2];

    coefs[0] = widthCoef;
    coefs[1] = heightCoef;

    return coefs;
  }

  public int[] getCtes()
  {
    int[] ctes = new int[2];

    ctes[0] = widthCte;
    ctes[1] = heightCte;

    return ctes;
  }

  private void initActions()
  {
    zoomPlus = new AbstractAction("Zoom +")
    {
      public void actionPerformed(ActionEvent e)
      {
        Dimension dim = component.getPreferredSize();
        // Zoom + multiplies and then adds, as Zoom width + does: with coef 1.25 and cte 0, width
        // 400 becomes 500.
        component.setPreferredSize( new Dimension((int) (dim.width*widthCoef)+widthCte,(int) (dim.height*heightCoef)+heightCte) );

        // Setting a preferred size does not lay anything out again; revalidating the viewport
        // makes the scroll pane read the new size and update its scroll bars.
        scrollPane.getViewport().revalidate();
      }
    };

    zoomMinus = new AbstractAction("Zoom -")
    {
      public void actionPerformed(ActionEvent e)
      {
        Dimension dim = component.getPreferredSize();
        // Zoom - subtracts and then divides: (500 - 0) / 1.25 = 400, undoing Zoom + apart from
        // truncation.
        component.setPreferredSize( new Dimension((int) ((dim.width-widthCte)/widthCoef),(int) ((dim.height-heightCte)/heightCoef)) );

        scrollPane.getViewport().revalidate();
      }
    };

    // The icon files are looked up next to the runtime class of this object, once, when the
    // constructor runs initActions.
    zoomWidthPlus = new AbstractAction("Zoom width +",
                                       new ImageIcon(getClass().getResource(
        "ZoomWidthPlus.gif")))
    {
      public void actionPerformed(ActionEvent e)
      {
        // The cast to int truncates, so small sizes can stop growing: width 3 times 1.25 is 3.75,
        // which stays 3 when the constant is 0. With coef 1.25 and cte 10, width 400 becomes 510
        // and the height is kept.
        Dimension dim = component.getPreferredSize();
        component.setPreferredSize( new Dimension((int) (dim.width*widthCoef)+widthCte,dim.height) );

        scrollPane.getViewport().revalidate();
      }
    };

    zoomWidthMinus = new AbstractAction("Zoom Width -",
                                       new ImageIcon(getClass().getResource(
                                           "ZoomWidthMinus.gif")))
    {
      public void actionPerformed(ActionEvent e)
      {
        // Inverse of Zoom width +: (510 - 10) / 1.25 gives 400 again.
        Dimension dim = component.getPreferredSize();
        component.setPreferredSize( new Dimension((int) ((dim.width-widthCte)/widthCoef),dim.height) );

        scrollPane.getViewport().revalidate();
      }
    };

    zoomHeightPlus = new AbstractAction("Zoom Height +",
                                        new ImageIcon(getClass().getResource(
        "ZoomHeightPlus.gif")))
    {
      public void actionPerformed(ActionEvent e)
      {
        // Same rule as Zoom width +, using heightCoef and heightCte on the height only.
        Dimension dim = component.getPreferredSize();
        component.setPreferredSize( new Dimension(dim.width,(int) (dim.height*heightCoef)+heightCte) );

        scrollPane.getViewport().revalidate();
      }
    };

    zoomHeightMinus = new AbstractAction("Zoom Height -",
                                        new ImageIcon(getClass().getResource(
                                            "ZoomHeightMinus.gif")))
    {
      public void actionPerformed(ActionEvent e)
      {
        Dimension dim = component.getPreferredSize();
        component.setPreferredSize( new Dimension(dim.width,(int) ((dim.height-heightCte)/heightCoef)) );

        scrollPane.getViewport().revalidate();
      }
    };
  }

  /**
   * Each getter returns the same Action instance every time, so disabling one affects every button
   * or menu item built from it.
   */
  public Action getZoomPlus(){ return zoomPlus; }
  public Action getZoomMinus(){ return zoomMinus; }
  public Action getZoomWidthPlus(){ return zoomWidthPlus; }
  public Action getZoomWidthMinus(){ return zoomWidthMinus; }
  public Action getZoomHeightPlus(){ return zoomHeightPlus; }
  public Action getZoomHeightMinus(){ return zoomHeightMinus; }
}
