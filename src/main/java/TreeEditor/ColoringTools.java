package TreeEditor;

import bio.dendogram.xml.XNode;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ColoringTools {

  // INNER CLASSES

  // SINGLE TYPE NUMERICAL VALUE

  /**
   * Coloring with a single numerical value (using a proper XML tag).
   */
  public static class SingleTypeNumericalValue implements ColoringMethod {

    /*
     * Attributes
     */

    private String type;

    /**
     * Array of levels.
     */
    private Double[] levels;

    /**
     * Array of colors (same indices as levels).
     */
    private Color[] colors;

    /**
     * Default color.
     */
    private Color defaultColor;

    private int selectedOption;

    /*
     * Static attributes
     */

    /**
     * Value representing the exact method.
     */
    public static final int EXACT = 0;
    /**
     * Value representing the repartition method.
     */
    public static final int REPARTITION = 1;
    /**
     * Value representing the interval method.
     */
    public static final int INTERVAL = 2;
    /**
     * Value representing the inverse repartition method.
     */
    public static final int INVERSE_REPARTITION = -1;

    /*
     * Constructor
     */

    /**
     * Constructor.
     *
     * @param type the tag used as coloring reference.
     * @param options Color associated to the corresponding values.
     */
    public SingleTypeNumericalValue(String type, Map options, int selectedOption) throws NumberFormatException {
      this.type = type;
      // Works on a copy, so removing "default" leaves the caller's map unchanged.
      Map op = new HashMap(options);

      // Extract default color.
      if (op.containsKey("default"))
        defaultColor = (Color) op.remove("default");
      else
        defaultColor = null;

      // Extract levels.
      String[] s = (String[]) op.keySet().toArray(new String[0]);
      levels = new Double[s.length];
      Map hash = new HashMap();

      for (int i = 0; i < s.length; i++) {
        // Every key other than "default" must parse as a number, or the constructor throws
        // NumberFormatException.
        levels[i] = new Double(s[i]);
        // Colors are keyed by the parsed level so they can be paired again after sorting. Keys
        // that parse equal, such as "1" and "1.0", both stay in levels but share the color put
        // last.
        hash.put(levels[i], op.get(s[i]));
      }

      // Sort the levels.
      Arrays.sort(levels);

      // Recreate the color array.
      colors = new Color[levels.length];
      for (int i = 0; i < levels.length; i++) {
        colors[i] = (Color) hash.get(levels[i]);
      }

      this.selectedOption = selectedOption;
    }

    /*
     * Coloring
     */

    public Color getColor(XNode node) {
      Color c = Color.black;
      // The default color applies only to a missing attribute. Without a default, a missing
      // attribute fails in the parse below and yields white.
      if (node.getAttribute(type) == null && defaultColor != null)
        return defaultColor;

      try {
        double value = Double.parseDouble(node.getAttribute(type).toString());

        boolean first = true;
        double previous = 0;
        for (int i = 0; i < colors.length; i++) {
          double v = levels[i];
          Color col = colors[i];
          // Only EXACT and INTERVAL pick a color. REPARTITION, INVERSE_REPARTITION and any other
          // value leave the result black.
          switch (selectedOption) {
            // Doubles are compared with ==, so the value must equal a level exactly.
            case EXACT :
              if (value == v)
                c = col;
              break;
            // Levels are ascending upper bounds of intervals (previous, v]; the first level covers
            // everything up to it. Example: with levels {1, 5, 10}, 0.5 maps to the color of 1, 3
            // to the color of 5, and 12 matches nothing and stays black.
            case INTERVAL :
              if (first) {
                if (value <= v)
                  c = col;
              } else {
                if (value <= v && value > previous)
                  c = col;
              }
              break;
            default :
              break;
          }
          previous = v;
          first = false;
        }
      } catch (Exception exception) {
        // Missing or non-numerical value.
        c = Color.white;
      }
      return c;
    }
  }

  // SINGLE TYPE DESCRIPTIVE STATE

  /**
   * Coloring with a single string value (using a proper XML tag).
   */
  public static class SingleTypeDescriptiveState implements ColoringMethod {

    /*
     * Attributes
     */

    private String type;

    /**
     * Map of colors (one for each possible value).
     */
    private Map colors;

    /*
     * Constructor
     */

    /**
     * Constructor.
     *
     * @param type the tag used as coloring reference.
     * @param options Color associated to the corresponding values.
     */
    public SingleTypeDescriptiveState(String type, Map options) {
      this.type = type;
      this.colors = options;
    }

    /*
     * Coloring
     */

    public Color getColor(XNode node) {
      Object value = node.getAttribute(type);
      // The raw attribute object is the lookup key, so it must equal a map key exactly. An
      // unmapped value gives black.
      Color cr = (Color) colors.get(value);
      return (cr == null) ? Color.black : cr;
    }
  }

}
