package gnu.jtools.utils.xmltools;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** An XML element, part of a tree-like <code>XMLDocument</code>, containing
 * an arbitrary number of child elements.
 */
public class XMLElement {
    /** Element tag name */
    protected String tagName;

    /** Map containing all attibutes specified in the document for
     *  this element.
     */
    protected Map attributes;

    /** Contents of this element. Could be a string if this element has
     * no child, or XML data written in this file.
     */
    protected String element;

    /** Parent element of this <code>XMLElement</code>.
     */
    protected XMLElement parent;

    /** List containing all the children elements.
     */
    protected List children;

    /**
     * Added once per nesting level when printing; e.g. a grandchild of the document root is
     * indented by four spaces.
     */
    protected String indentation = "  ";
    
    public XMLElement(String tagName) {
        this.tagName = tagName;
        this.attributes = null;
        this.element = null;
        this.parent = null;

        // Every constructor starts with an empty child list, so children is never null.
        children = new ArrayList();
    }

    public XMLElement(String tagName, String element) {
        this.tagName = tagName;
        this.attributes = null;
        this.element = element;
        this.parent = null;

        children = new ArrayList();
    }
    
    public XMLElement(String tagName, HashMap attributes) {
        this.tagName = tagName;
        this.attributes = attributes;
        this.element = null;
        this.parent = null;

        children = new ArrayList();
    }

    public XMLElement(String tagName, HashMap attributes, String element) {
        this.tagName = tagName;
        this.attributes = attributes;
        this.element = element;
        this.parent = null;

        children = new ArrayList();
    }

    public XMLElement(String tagName, HashMap attributes, String element,
                      XMLElement parent) 
    {
        this.tagName = tagName;
        this.attributes = attributes;
        this.element = element;
        this.parent = parent;

        children = new ArrayList();
    }
    
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setAttributes(HashMap attributes) {
        this.attributes = attributes;
    }
    
    public void setElement(String element) {
        this.element = element;
    }
    
    public void setParent(XMLElement parent) {
        this.parent = parent;
    }

    public String getTagName() {
        return tagName;
    }

    public Map getAttributes() {
        return attributes;
    }

    public String getElement() {
        return element;
    }

    public XMLElement getParent() {
        return parent;
    }

    public List getChildren() {
        return children;
    }

    public int getNumberOfChildren() {
        return children.size();
    }

    /**
     * The child's parent becomes this element. The child is not removed from any list it was in
     * before.
     */
    public void addChild(XMLElement child) {
        child.setParent(this);
        children.add(child);
    }

    public void addChildren(Collection c) throws IllegalArgumentException {
        for (Iterator i = c.iterator(); i.hasNext(); ) {
            Object o = i.next();

            // Exact class match, so subclasses such as XMLDocument are rejected too. Elements
            // before the rejected one have already been added when the exception is thrown.
            if (o.getClass() == XMLElement.class) {
                ((XMLElement)o).setParent(this);
                children.add(o);
            } else 
                throw new IllegalArgumentException();
        }
    }
    
    public XMLElement getChild(int index) {
        return (XMLElement)children.get(index);
    }
    
    /**
     * The removed child keeps its parent reference.
     */
    public XMLElement removeChild(int index) {
        return (XMLElement)children.remove(index);
    }
    
    /**
     * Returns the first child with that tag name, or null.
     */
    public XMLElement getChild(String name) {
        for (int i = 0; i < children.size(); i++) 
            if (getChild(i).getTagName().equals(name))
                return getChild(i);

        return null;
    }

    public XMLElement removeChild(String name) {
        for (int i = 0; i < children.size(); i++) 
            if (getChild(i).getTagName().equals(name))
                return removeChild(i);
        
        return null;
    }
    
    public XMLElement[] getChildren(String name) {
        ArrayList list = new ArrayList();
        
        for (int i = 0; i < children.size(); i++)
            if (getChild(i).getTagName().equals(name))
                list.add(children.get(i));
        
        return (XMLElement[])list.toArray(new XMLElement[0]);
    }
    
    public XMLElement[] removeChildren(String name) {
        ArrayList list = new ArrayList();

        for (int i = 0; i < children.size(); i++) {
            if (getChild(i).getTagName().equals(name)) {
                // Step back after removing, because the next child has shifted into index i.
                list.add(children.remove(i));
                i--;
            }
        }
        
        return (XMLElement[])list.toArray(new XMLElement[0]);
    }

    public boolean hasChild() {
        return (!children.isEmpty());
    }

    public boolean hasParent() {
        return (parent != null);
    }

    /**
     * Every element prints its attributes. Elements with children indent each child one more step.
     * A leaf is printed on one line as <tag attributes>content</tag>.
     */
    public void print(PrintWriter pw, String indent) {
        pw.print(indent + "<" + getTagName());
        printAttributes(pw);
        if (hasChild()) {
            pw.println(">");
            
            for (int i = 0; i < getChildren().size(); i++) {
                getChild(i).print(pw, indent + indentation);
            }
            
            pw.println(indent + "</" + getTagName() + ">");
        } else {
            pw.println(">" + element + "</" +
                       getTagName() + ">");
        }
    }

    /**
     * Prints each attribute as name="value" after a blank. Values are written with toString,
     * unescaped, in the key order of the map.
     */
    protected void printAttributes(PrintWriter pw) {
        if (attributes != null) {
            String[] attribs = (String[])
                attributes.keySet().toArray(new String[0]);
            
            for (int i = 0; i < attribs.length; i++) {
                pw.print(" " + attribs[i] + "=\"" + 
                         attributes.get(attribs[i]).toString() + "\"");
            }
        }
    }
}
