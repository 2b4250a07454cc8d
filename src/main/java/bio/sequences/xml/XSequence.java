package bio.sequences.xml;

import bio.Vint;
import bio.sequences.Alphabet;
import bio.sequences.BadCharException;
import bio.sequences.BadIntException;
import bio.sequences.Sequence;

import gnu.jtools.utils.attributes.Attribute;
import gnu.jtools.utils.attributes.AttributesMap;

import java.util.List;

/**
 * <p>
 * Extends the annotations-addictive Sequence class to associate a set of
 * additionnal attributes.
 * 
 * <p>
 * Attributes are storable with a hashtable and as such may be inaccessible if
 * there name conflicts. It is up to the user to assure the uniqueness of the
 * names of the attributes associated to a sequence.
 * 
 * <p>
 * Each attribute is an instance of the Attribute class. Nameness and Valueness
 * of the attribute are stored as boolean. To control if an attribute is
 * visible, print it or whatever using this two booleans;
 * 
 * @see gnu.jtools.utils.attributes.Attribute
 * 
 */
public class XSequence extends Sequence {

  /**
   * A collection of attributes.
   */
  protected AttributesMap _attributes;

  /**
   * The sequence itself.
   */
  public static final String SEQUENCE = "Sequence";

  /**
   * Parameter corresponding to the major block of sequences.
   */
  public static final String SEQUENCES_BLOCK = "SequencesBloc";

  /**
   * Parameter corresponding to the core of the sequence.
   */
  public static final String SEQUENCE_CHAIN = "Sequence chain";

  /**
   * Parameter corresponding to the name of the sequence.
   */
  public static final String SEQUENCE_NAME = "Sequence name";

  /**
   * Parameter corresponding to the comments of the sequence.
   */
  public static final String SEQUENCE_COMMENTS = "Sequence comments";

  /**
   * Every constructor must create _attributes, because all attribute methods use it without a null
   * check. A new sequence starts with no attributes.
   */
  public XSequence(String name, String chain, Alphabet abc)
      throws BadCharException
  {
    super(name, chain, abc);
    _attributes = new AttributesMap();
  }

  public XSequence(String name, String chain, List comments, Alphabet abc)
      throws BadCharException
  {
    super(name, chain, comments, abc);
    _attributes = new AttributesMap();
  }

  public XSequence(String name, String chainArray[], Alphabet abc)
      throws BadCharException
  {
    super(name, chainArray, abc);
    _attributes = new AttributesMap();
  }

  public XSequence(String name, String chain[], List comments, Alphabet abc)
      throws BadCharException
  {
    super(name, chain, comments, abc);
    _attributes = new AttributesMap();
  }

  public XSequence(String name, Vint annotations, Alphabet abc)
      throws BadIntException
  {
    super(name, annotations, abc);
    _attributes = new AttributesMap();
  }

  public XSequence(String name, Vint annotations, List comments, Alphabet abc)
      throws BadIntException
  {
    super(name, annotations, comments, abc);
    _attributes = new AttributesMap();
  }

  // A constructor for XSequences using already build Sequences
  // as a starting point.
  public XSequence(Sequence seq)
  {
    // Starts with an empty attribute set. When the argument is typed as Sequence, this constructor
    // is chosen even for an XSequence, so its attributes are not carried over.
    super(seq);
    _attributes = new AttributesMap();
  }

  public XSequence(XSequence seq)
  {
    super(seq);
    // Unlike XSequence(Sequence), this keeps the source's attributes by building a new
    // AttributesMap from them.
    _attributes = new AttributesMap(seq.getAttributes());
  }

  public Object clone()
  {
    // Goes through the copy constructor, so the clone is an XSequence with the attributes carried
    // over.
    return new XSequence(this);
  }

  /**
   * get attribute's value.
   * 
   * @param name
   *          The name of the attribute.
   * @return An object corresponding to the value of the attribute, or null if
   *         the attribute does not exist.
   */
  public Object getAttribute(String name)
  {
    return _attributes.get(name);
  }

  /**
   * get all attributes.
   * 
   * @return An AttributesMap.
   */
  public AttributesMap getAttributes()
  {
    // This is the live map, not a copy. Changes made through it affect this sequence.
    return _attributes;
  }

  /**
   * set a new attribute.
   * 
   * @param attr
   *          The new attribute.
   * @return The replaced attribute.
   */
  public Attribute setAttribute(Attribute attr)
  {
    return _attributes.put(attr);
  }

  /**
   * Set a new attribute.
   * 
   * @param name
   *          The name of the attribute.
   * @param value
   *          The value of the attribute.
   * @return The replaced attribute.
   */
  public Attribute setAttribute(String name, Object value)
  {
    return (Attribute) _attributes.put(name, value);
  }

  /**
   * Set a new attribute.
   * 
   * @param name
   *          The name of the attribute.
   * @param value
   *          The value of the attribute.
   * @param nameEditable
   *          The editability of the name.
   * @param valueEditable
   *          The editability of the value.
   * @return The replaced attribute.
   */
  public Attribute setAttribute(
      String name,
      Object value,
      boolean nameEditable,
      boolean valueEditable)
  {
    return (Attribute) _attributes
        .put(name, value, nameEditable, valueEditable);
  }

  /**
   * Set the attributes.
   * 
   * @param attr
   *          The new attributes.
   */
  public void setAttributes(AttributesMap attr)
  {
    // The given map is stored as is and shared with the caller. Passing null makes every later
    // attribute call throw NullPointerException.
    _attributes = attr;
  }

  /**
   * Change the editability of an attribute's name.
   * 
   * @param name
   *          the name of the attribute.
   * @param nameEditable
   *          The new editability.
   */
  public void setAttributeNameEditable(String name, boolean nameEditable)
  {
    try {
      // An unknown name gives a null attribute, hence the
      // null pointer exception which is ignored here.
      _attributes.getAttribute(name).setNameEditable(nameEditable);
    } catch (NullPointerException e) {
    }
  }

  /**
   * Change the visibility of an attribute's value.
   * 
   * @param name
   *          The name of the attribute.
   * @param valueEditable
   *          The new editability.
   */
  public void setAttributeValueEditable(String name, boolean valueEditable)
  {
    try {
      // An unknown name gives a null attribute, hence the
      // null pointer exception which is ignored here.
      _attributes.getAttribute(name)
          .setValueEditable(valueEditable);
    } catch (NullPointerException e) {
    }
  }

  /**
   * Append an attribute's string value to the current value.
   * 
   * @param name
   *          The name of the attribute.
   * @param value
   *          The String value to add.
   * @param separator
   *          The separator which will be inserted between the actual value and
   *          the value to add.
   */
  public void appendAttributeStringValue(
      String name,
      String value,
      String separator)
  {
    // An existing attribute whose value is null throws NullPointerException below.
    Attribute attr = _attributes.getAttribute(name);
    // A missing attribute is created with the value alone, without the separator. A value whose
    // class is not exactly String is left unchanged and only reported on standard error. Otherwise
    // "a" with separator ";" and value "b" becomes "a;b".
    if (attr == null)
      _attributes.put(name, value);
    else if (attr.getValue().getClass() != String.class)
      System.err.println("Attribute " + name
          + " has not a string value. Can't append the value '" + value + "'.");
    else
      attr.setValue((String) attr.getValue() + separator + value);
  }

  public Attribute removeAttribute(Attribute attr)
  {
    return _attributes.remove(attr);
  }

  /**
   * Remove an attribute.
   * 
   * @param name
   *          The name of the attribute.
   * @return The removed attribute.
   */
  public Attribute removeAttribute(String name)
  {
    return _attributes.remove(name);
  }

  /**
   * Get the number of attributes associated with this sequence.
   * 
   * @return The number of attributes.
   */
  public int getNumberOfAttributes()
  {
    return _attributes.size();
  }

  /**
   * Check if the sequence has a given attribute.
   * 
   * @param name
   *          The name of the attribute.
   * @return true of the sequence possesses the asked attribute ; false
   *         otherwise.
   */
  public boolean hasAttribute(String name)
  {
    // Presence is judged only by getAttribute returning a non-null result.
    return (getAttribute(name) != null);
  }
}
