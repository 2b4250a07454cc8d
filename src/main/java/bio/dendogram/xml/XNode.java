package bio.dendogram.xml;

import bio.dendogram.Node;

import gnu.jtools.utils.attributes.Attribute;
import gnu.jtools.utils.attributes.AttributesMap;

/**
 * Node that mirrors its name, branch length and bootstrap value into an attributes map under the
 * keys below. The getters and has-methods read the map, not the Node fields, so any direct edit of
 * the map also changes what they report.
 */
public class XNode extends Node {
	
	protected AttributesMap attributes = new AttributesMap();
	
	/**
	 * Keys of the three standard attributes. getAvailableTags leaves these out when
	 * includeStandardTags is false.
	 */
	public static final String NODE_NAME = "Node name";
	public static final String NODE_LENGTH = "Branch length";
	public static final String NODE_BOOTSTRAP = "Bootstrap value";
	
	public XNode(int id) {
		super(id);
	}
	
	public XNode(int id, String name) {
		super(id);
		setName(name);
	}
	
	public XNode(Node node) {
		super(node);
		if (node.hasName()) setName(node.getName());
		if (node.hasLength()) setLength(node.getLengthValue());
		if (node.hasBootstrap()) setBootstrap(node.getBootstrapValue());
		// Runs after the setters above have filled a fresh map. It replaces that map with one
		// built from an XNode source's attributes, so the source's extra attributes carry over.
		if (XNode.class.isAssignableFrom(node.getClass())) this.attributes = new AttributesMap( ((XNode) node).attributes );
	}
	
	@Override
	public Object clone() {
		XNode result = new XNode((Node) super.clone());
		// The attributes come from this node, whatever class Node's clone returns.
		result.attributes = new AttributesMap(this.attributes);
		return result;
	}
	
	
	/**
	 * By default the name value is not editable, while length and bootstrap default to editable.
	 */
	public void setName(String name) {
		this.setName(name, false);
	}
	
	/**
	 * The name attribute is never name-editable. A null lookup raises the NullPointerException
	 * that sends us to create the attribute.
	 */
	public void setName(String name, boolean valueEditable) {
		super.setName(name);
		try {
			Attribute a = attributes.getAttribute(NODE_NAME);
			a.setValue(name);
			a.setNameEditable(false);
			a.setValueEditable(valueEditable);
		} catch(NullPointerException e) {
			attributes.put( new Attribute(NODE_NAME, name, false, valueEditable, String.class) );
		}
	}
	
	public void setLength(double length) {
		this.setLength(length, true);
	}
	
	public void setLength(double length, boolean valueEditable) {
		super.setLength(length);
		// hasLength reads the attribute map, not the value just passed to Node. It is false when
		// the attribute is absent or its text doesn't parse, and then a new attribute is put.
		if (this.hasLength()) {
			Attribute a = attributes.getAttribute(NODE_LENGTH);
			a.setValue(new Double(length));
			a.setNameEditable(false);
			a.setValueEditable(valueEditable);
		}
		else attributes.put( new Attribute(NODE_LENGTH, new Double(length), false, valueEditable, Double.class) );
	}
	
	public void setBootstrap(double bootstrap) {
		this.setBootstrap(bootstrap, true);
	}
	
	public void setBootstrap(double bootstrap, boolean valueEditable) {
		super.setBootstrap(bootstrap);
		// Same rule as in setLength, applied to the bootstrap attribute.
		if (this.hasBootstrap()) {
			Attribute a = attributes.getAttribute(NODE_BOOTSTRAP);
			a.setValue(new Double(bootstrap));
			a.setNameEditable(false);
			a.setValueEditable(valueEditable);
		}
		else attributes.put( new Attribute(NODE_BOOTSTRAP, new Double(bootstrap), false, valueEditable, Double.class) );
	}
	
	/**
	 * Deletes the name for this node.
	 */
	public void deleteName() {
		// The Node field and the attribute are cleared together so hasName and getName agree.
		super.deleteName();
		attributes.remove(NODE_NAME);
	}
	
	/**
	 * Deletes the length value for this node.
	 */
	public void deleteLength() {
		super.deleteLength();
		attributes.remove(NODE_LENGTH);
	}
	
	/**
	 * Deletes the bootstrap value for this node.
	 */
	public void deleteBootstrap() {
		super.deleteBootstrap();
		attributes.remove(NODE_BOOTSTRAP);
	}
	
	
	public String getName() {
		// The attribute wins over the Node field: if it is missing, the Node name is deleted. The
		// value must be a String or the cast throws. Each call also resets the name to non
		// name-editable.
		Attribute a = attributes.getAttribute(NODE_NAME);
		if (a!=null) setName((String) a.getValue(), a.isValueEditable()); // refreshes the name stored in Node from the attribute, so that getName in Node returns the right thing.
		else deleteName();
		return super.getName();
	}
	
	public Double getLength() {
		// Values put as text, e.g. by loadAttributesFromTable, are not Doubles, so the string
		// "0.12" is parsed to 0.12. With no length this returns null.
		if (hasLength()) try {
			return (Double) attributes.getAttribute(NODE_LENGTH).getValue();
		} catch(ClassCastException e) {
			try {
				return new Double(attributes.getAttribute(NODE_LENGTH).getValue().toString());
			} catch(NumberFormatException e2) {
				// we assume there's an error: value can't be parsed to Double. We output a warning.
				System.err.println("Warning: bad branch length at node " + getId() + ": " + attributes.getAttribute(NODE_LENGTH).getValue().toString());
				return null;
			}
		}
		else return null;
	}
	
	public Double getBootstrap() {
		if (hasBootstrap()) try {
			return (Double) attributes.getAttribute(NODE_BOOTSTRAP).getValue();
		} catch(ClassCastException e) {
			try {
				return new Double(attributes.getAttribute(NODE_BOOTSTRAP).getValue().toString());
			} catch(NumberFormatException e2) {
				// we assume there's an error: value can't be parsed to Double. We output a warning.
				System.err.println("Warning: bad bootstrap value at node " + getId() + ": " + attributes.getAttribute(NODE_BOOTSTRAP).getValue().toString());
				return null;
			}
		}
		else return null;
	}
	
	/**
	 * Sets an attribute to this node.
	 */
	public Attribute setAttribute(Attribute a) {
		return attributes.put(a);
	}
	
	/**
	 * Sets an attribute to this node.
	 * @param name The attribute name.
	 * @param value The attribute value.
	 */
	public Attribute setAttribute(String name, Object value) {
		return (Attribute) attributes.put(name, value);
	}
	
	/**
	 * Changes the attribute name editable/non-editable state. This method relies on the attributes's setNameEditable method.
	 * It does nothing if there is no attribute with the given name.
	 * @param name
	 * @param editable
	 */
	public void setAttributeNameEditable(String name, boolean editable) {
		try {
			attributes.getAttribute(name).setNameEditable(editable);
		} catch(NullPointerException e) {}
	}
	
	/**
	 * Changes the attribute value editable/non-editable state. This method relies on the attribute's setValueEditable method.
	 * It does nothing if there is no attribute with the given name.
	 * @param name
	 * @param editable
	 */
	public void setAttributeValueEditable(String name, boolean editable) {
		try {
			attributes.getAttribute(name).setValueEditable(editable);
		} catch(NullPointerException e) {}
	}
	
	/**
	 * Sets an attribute to this node, with detailed configuration parameters.
	 * @param name The attribute name.
	 * @param value The attribute value.
	 * @param nameEditable Whether the attribute name is editable or not.
	 * @param valueEditable Whether the attribute value is editable or not.
	 */
	public Attribute setAttribute(String name, Object value, boolean nameEditable, boolean valueEditable) {
		return (Attribute) attributes.put(name, value, nameEditable, valueEditable);
	}
	
	/**
	 * Returns the value of a given attribute at this node.
	 * @param name
	 * @return The attribute's value at this node.
	 */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}
	
	/**
	 * Returns this node's attributes map.
	 */
	public AttributesMap getAttributes() {
		return attributes;
	}
	
	/**
	 * The map is taken by reference, and name, length and bootstrap are then read from it.
	 */
	public void setAttributes(AttributesMap a) {
		attributes = a;
	}
	
	public int getNumberOfAttributes() {
		return attributes.size();
	}
	
	public Attribute removeAttribute(Attribute a) {
		return attributes.remove(a);
	}
	
	public Attribute removeAttribute(String name) {
		return attributes.remove(name);
	}
	
	/**
	 * Checks presence only; the value's type is not checked.
	 */
	public boolean hasName() {
		return hasAttribute(NODE_NAME);
	}
	
	/**
	 * True only if the attribute exists and its text parses as a double. An unparsable value
	 * prints a warning on every call and counts as no length.
	 */
	public boolean hasLength() {
		if (hasAttribute(NODE_LENGTH)) {
			try {
				Double.parseDouble(attributes.getAttribute(NODE_LENGTH).getValue().toString());
				return true;
			} catch(NumberFormatException e) {
				// we assume there's an error: value can't be parsed to Double. We output a warning.
				System.err.println("Warning: bad branch length at node " + getId() + ": " + attributes.getAttribute(NODE_LENGTH).getValue().toString());
				return false;
			}
		}
		else return false;
	}
	
	public boolean hasBootstrap() {
		if (hasAttribute(NODE_BOOTSTRAP)) {
			try {
				Double.parseDouble(attributes.getAttribute(NODE_BOOTSTRAP).getValue().toString());
				return true;
			} catch(NumberFormatException e) {
				// we assume there's an error: value can't be parsed to Double. We output a warning.
				System.err.println("Warning: bad bootstrap value at node " + getId() + ": " + attributes.getAttribute(NODE_BOOTSTRAP).getValue().toString());
				return false;
			}
		}
		else return false;
	}
	
	/**
	 * Tests if this node has a given attribute.
	 * @param name The attribute name.
	 * @return <code>true</code> if this node has such a value, <code>false</code> otherwise.
	 */
	public boolean hasAttribute(String name) {
		// A name whose lookup yields null counts as absent.
		return (this.getAttribute(name) != null);
	}
	
	
}
