/*
 * Reads and writes trees as XML whose element names come from a ReverseMap tag description:
 * internal keys, such as the constants below, map to the tags used in the file, and file tags map
 * back to internal keys on reading. Writing goes through XTreeWriter, which builds a fresh DOM
 * document per call and serializes it with a Transformer. Reading goes through XTreeReader, which
 * parses a DOM and rebuilds XTree objects node by node. Parser and transformer exceptions from
 * both are rethrown as IOException carrying only the message. getAvailableTags scans a file with
 * SAX to list the element names it uses.
 */
package bio.dendogram.xml;

import bio.dendogram.Tree;

import gnu.jtools.utils.attributes.Attribute;
import gnu.jtools.utils.storage.ReverseMap;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A <code>XMLTreeFormat</code> object reads and writes trees as XML files,
 * using a tag description that maps the internal tag names to the tags used
 * in the file.
 */
public class XMLTreeFormat extends AbstractXMLOTree implements XMLITree {

	/**
	 * Internal keys, not file tags: each is looked up in the tag description to get the element
	 * name actually written or searched for.
	 */
	public static final String TREES_ROOT_NAME = "Trees";
	public static final String TREE_BLOCK = "Tree block";
	public static final String TREE_NAME = "Tree name";
	public static final String NODE = "Node";

	/*
	 * 
	 * CONSTRUCTORS
	 * 
	 */

	public XMLTreeFormat() {
		// With no tag description, tagDescription must be set before any read or write, because
		// every element name is looked up through it.
		tagDescription = null;
	}


	public XMLTreeFormat( ReverseMap tagDescription ) {
		this.tagDescription = tagDescription;
	}



	/**
	 * Concatenates, depth first in document order, the values of all text nodes under an element,
	 * keeping whitespace; other node types, comments and CDATA sections included, add nothing. For
	 * <LABEL> Species <i>x</i></LABEL> it returns " Species x".
	 */
	public static String getTextContent(org.w3c.dom.Node node ) {
		String result = "";

		if (node.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
			result += node.getNodeValue();
		else if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
			Element element = (Element) node;
			NodeList childNodes = element.getChildNodes();

			for (int i = 0, len = childNodes.getLength(); i < len; i++)
				result += getTextContent(childNodes.item(i));
		}

		return result;
	}

	/**
	 * Unlike Element.getElementsByTagName, only direct children are matched, so a nested node
	 * element is not mistaken for a sibling. The list keeps document order and is empty when
	 * nothing matches.
	 */
	public static List getChildrenElementsByTagName( Element parent, String tagName ) {
		List result = new ArrayList();

		org.w3c.dom.Node n;
		NodeList childNodes = parent.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			n = childNodes.item(i);
			switch( n.getNodeType() ) {
			case org.w3c.dom.Node.ELEMENT_NODE:
				if ( ( (Element) n).getTagName().equals(tagName)  )
					result.add(n);
			}
		}

		return result;
	}




	/*
	 * 
	 * IO Tree interface implementation
	 * 
	 */


	/**
	 * Writes a tree structure "t" into the "pw" PrintWriter object.
	 * 
	 * @param t				Tree to print into disk
	 * @param pw			PrintWriter linked to output disk file
	 * @throws IOException
	 */
	public void writeTree( XTree t, PrintWriter pw ) throws IOException {
		// A new writer, with its own DOM builder and transformer, is built on every call.
		try{
			XTreeWriter xtw = new XTreeWriter();
			xtw.writeXML( t, pw, tagDescription );
		}
		catch (ParserConfigurationException pcex) {
			// Only the message is kept; the original exception is not attached as the cause.
			throw new IOException( pcex.getMessage() );
		}
		catch (TransformerConfigurationException tcex) {
			throw new IOException( tcex.getMessage() );
		}
		catch (TransformerException tex) {
			throw new IOException( tex.getMessage() );
		}
	}

	/**
	 * Writes the trees into one XML document, so that the file can be read back.
	 */
	public void writeTree( Tree[] trees, PrintWriter pw ) throws IOException {
		// Trees that are already XTree are used as they are, and others are wrapped with new XTree
		// so the writer sees one type; all of them end up under a single root element.
		XTree[] xtrees = new XTree[trees.length];
		for (int i = 0; i < trees.length; i++)
			xtrees[i] = (trees[i] instanceof XTree) ? (XTree) trees[i] : new XTree(trees[i]);
		try {
			new XTreeWriter().writeXML( xtrees, pw, tagDescription );
		}
		catch (ParserConfigurationException | TransformerException ex) {
			throw new IOException( ex.getMessage() );
		}
	}

	/**
	 * Reads and returns the trees stored in an XML tree file.
	 * */
	public Tree[] readTree ( File file ) throws IOException {
		Tree trees[];
		try {
			XTreeReader xtr = new XTreeReader();
			// A NumberFormatException from non-numeric length or bootstrap text is not caught here
			// and reaches the caller unchecked.
			trees = xtr.readXML(file, tagDescription);
		}
		catch(ParserConfigurationException pcex) {
			throw new IOException( pcex.getMessage() );
		}
		catch(SAXException saxex) {
			throw new IOException( saxex.getMessage() );
		}
		return trees;
	}



	/**
	 * Returns every distinct element name in the file, structural tags such as tree blocks and
	 * nodes included, not only attribute tags. Any failure, parse errors included, is rethrown as
	 * IOException with only its message.
	 */
	public static Set getAvailableTags(File file) throws IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance() ;
		factory.setValidating(false) ;
		SAXParser saxParser;
		try{
			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser() ;
			XMLReader handler = new XMLReader();
			saxParser.parse(file, handler);
			return handler.getTags();
		} catch (Exception e) {throw new IOException( e.getMessage() );}
	}




	/**
	 * SAX handler that collects element names into a set, so a tag that repeats is recorded once.
	 */
	private static class XMLReader extends DefaultHandler {

		private StringBuffer buffer;
		private Set tags;

		public XMLReader() {
			super();
			tags = new HashSet();
		}

		/**
		 * A parser may split one text run over several characters calls, so the pieces are
		 * appended into one buffer.
		 */
		public void characters(char[] ch, int start, int length) {
			String s = new String(ch, start, length);
			if (buffer == null)
				buffer = new StringBuffer(s);
			else
				buffer.append(s);
		}

		/**
		 * Returns the buffered text and clears it; startElement calls it only to drop text
		 * gathered before the element, and ignores the value.
		 */
		private String getText() {
			if (buffer == null)
				return "";
			String s = buffer.toString();
			buffer = null;
			return s;
		}

		/**
		 * Records the name of every element found.
		 */
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {

			// A parser that is not namespace aware, which is this factory's default, passes an
			// empty localName, so the qualified name is used instead.
			String actual = localName;
			getText();
			if ("".equals(actual))
				actual = qName;

			tags.add( actual );
		}

		public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {

		}
		
		public Set getTags() {	return tags; }

	}





	/**
	 * The document and translation being written are held in fields so the private helpers can
	 * reach them. Each writeXML call replaces both, so one instance must not write two trees at
	 * once.
	 */
	public static class XTreeWriter {


		private DocumentBuilderFactory factory;
		private DocumentBuilder builder;

		private ReverseMap translation;
		private Document document;

		//		 Use a Transformer for output
		private TransformerFactory  transFactory;
		private Transformer transformer;

		public XTreeWriter() throws ParserConfigurationException,
		TransformerConfigurationException{
			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			transFactory = TransformerFactory.newInstance();
			transformer = transFactory.newTransformer();
		}

		/**
		 * Writes the tree as XML into the writer, using the translation for the tag names.
		 */
		public void writeXML( XTree t, PrintWriter pw, ReverseMap translation )
		throws TransformerException {

			// The root element's name is the value that translation maps to TREES_ROOT_NAME.
			this.translation = translation;
			//		 Create the document
			document = builder.newDocument();

			// Root element
			Element treesRoot = document.createElement((String) translation.getValue(TREES_ROOT_NAME));
			document.appendChild(treesRoot);
			treesRoot.appendChild( xTreeToTreeElement( t ) );
			// The transformer was created without a stylesheet, so it copies the DOM to pw
			// unchanged.
			transformer.transform(new DOMSource(document), new StreamResult(pw));
		}

		/**
		 * Writes the trees as XML into the writer, using the translation for the tag names.
		 */
		public void writeXML( List t, PrintWriter pw, ReverseMap translation )
		throws TransformerException {

			this.translation = translation;
			//		 Create the document
			document = builder.newDocument();

			// Root element
			Element treesRoot = document.createElement( (String) translation.get(TREES_ROOT_NAME) );
			document.appendChild(treesRoot);
			// Every list element must be an XTree, or the cast fails.
			for(int i = 0; i < t.size(); i++)
				treesRoot.appendChild( xTreeToTreeElement( (XTree) t.get(i) ) );

			// Serialize the Document to the writer
			transformer.transform(new DOMSource(document), new StreamResult(pw));
		}

		/**
		 * Writes the trees as XML into the writer, using the translation for the tag names.
		 */
		public void writeXML( XTree t[], PrintWriter pw, ReverseMap translation )
		throws TransformerException {

			this.translation = translation;
			//		 Create the document
			document = builder.newDocument();

			// Root element
			Element treesRoot = document.createElement((String) translation.getValue(TREES_ROOT_NAME));
			document.appendChild(treesRoot);

			// The trees share one root element and get one tree-block element each, in array
			// order.
			for(int i = 0; i < t.length; i++)
				treesRoot.appendChild( xTreeToTreeElement( t[i] ) );

			// Serialize the Document to the writer
			transformer.transform(new DOMSource(document), new StreamResult(pw));
		}

		private Element xTreeToTreeElement( XTree t ) {
			// Builds a tree-block element holding an optional tree-name element followed by the
			// root node element; the name is written only when the tree has one.
			Element r = document.createElement((String) this.translation.getValue(TREE_BLOCK));
			if (t.getName() != null) {
				Element treeName = document.createElement((String) this.translation.getValue(TREE_NAME));
				treeName.appendChild(document.createTextNode( t.getName() ));
				r.appendChild(treeName);
			}
			r.appendChild( xNodeToNodeElement( (XNode) t.getRootNode() ) );
			return r;
		}

		private Element xNodeToNodeElement( XNode n ) {
			Element returnedElement = document.createElement((String) this.translation.getValue(NODE));
			// Son elements are appended before attribute elements, so nested nodes come first
			// inside each node element. Reading finds both by tag name, so this order does not
			// matter there.
			for(int i = 0; i < n.getNumberOfSons(); i++)
				returnedElement.appendChild( xNodeToNodeElement( (XNode) n.getSon(i) ));
			Set attributes = n.getAttributes().entrySet();
			// << Includes attributes in node element ... >>
			for ( Iterator i = attributes.iterator(); i.hasNext(); ) {
				Attribute att = (Attribute) i.next();
				// Attributes whose key has no tag in translation are left out of the file and are
				// therefore lost on a later read.
				String tag_att = (String) this.translation.getValue(att.getKey());

				if ( tag_att != null ) {


					Element e = document.createElement( tag_att );
					Object o = att.getValue();
					// The value is written as its toString text. Reading turns it back into a
					// Double only for the length and bootstrap keys; any other value comes back as
					// a String.
					e.appendChild( document.createTextNode( o.toString() ));
					returnedElement.appendChild( e );
				}

			}
			return returnedElement;
		}
	}


	public static class XTreeReader {


		private DocumentBuilderFactory factory;
		private DocumentBuilder builder;

		/**
		 * Holds the translation of the current read for the recursive helpers.
		 */
		private ReverseMap translation;

		public XTreeReader() throws ParserConfigurationException{
			factory = DocumentBuilderFactory.newInstance();
			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		}

		/**
		 * Parses the xml file and returns the trees stored in it.
		 */
		public XTree[] readXML( File xmlFile, ReverseMap translation ) throws SAXException, IOException {

			this.translation = translation;
			List result = new ArrayList();

				//		 Parse the file
				Element root = builder.parse(xmlFile).getDocumentElement();
				
				// getElementsByTagName searches all descendants of the root, so tree blocks are
				// found at any depth, and the root element's own name is not checked.
				NodeList l1 = root.getElementsByTagName((String) translation.getValue(TREE_BLOCK));

				for (int i = 0; i < l1.getLength(); i++) {
					Element e = (Element) l1.item(i);
					result.add ( treeElementToXTree( e ) );
				}

				return (XTree[]) result.toArray( new XTree[0] );
		}

		private XTree treeElementToXTree( Element e ) {
			XTree t = new XTree();
			NodeList childNodes = e.getChildNodes();
			// Only direct node children count as tree roots. None gives a tree without a root that
			// is still returned; one becomes the root; several are hung as sons under a new root
			// made by t.createNode().
			List nodes = XMLTreeFormat.getChildrenElementsByTagName( e, (String) translation.getValue(NODE) );
			if ( nodes.size() == 0 )
				System.err.println( "WARNING: Void tree has been ignored." );
			else
				if ( nodes.size() == 1 )
					t.setRootNode( nodeElementToXNode( t, (Element) nodes.get( 0 ) ) );
				else {
					bio.dendogram.Node n2 = t.createNode();
					t.setRootNode( n2 );
					for ( int i = 0; i < nodes.size(); i++ )
						t.addNode( n2, nodeElementToXNode( t, (Element) nodes.get( i ) )	);
				}
			List treeNames = XMLTreeFormat.getChildrenElementsByTagName( e, (String) translation.getValue(TREE_NAME) );
			// Only the first direct name child is used. It is read with the DOM's own
			// getTextContent, not the static helper above.
			Element treeName = treeNames.isEmpty() ? null : (Element) treeNames.get( 0 );
			if (treeName != null)
				t.setName( treeName.getTextContent() );
			// Both actualize calls run after every node has been added, so they see the finished
			// tree.
			t.actualizeNumberOfLeaves();
			t.actualizeDimension();

			return t;
		}

		private XNode nodeElementToXNode( XTree t, Element e ) {

			XNode returnedNode = (XNode) t.createNode();
			org.w3c.dom.Node n;
			String textValue;
			NodeList childNodes = e.getChildNodes();
			// Direct child elements are handled in document order. A nested node element becomes a
			// son, the NODE_NAME tag sets the name, and any other tag known to translation becomes
			// an attribute; unknown tags and text between elements are ignored.
			for (int i = 0; i < childNodes.getLength(); i++) {
				n = childNodes.item(i);
				switch( n.getNodeType() ) {
				case org.w3c.dom.Node.ELEMENT_NODE:
					if ( ( (Element) n).getTagName().equals( 
							(String) translation.getValue(NODE) ) 
					)	{
						t.addNode( 
								returnedNode, 
								nodeElementToXNode( t, (Element) n ) 
						);
					}
					else {
						textValue = ( (Element) n).getTagName();
						if ( textValue.equals( (String) translation.getValue(XNode.NODE_NAME) ) )
							returnedNode.setName(getTextContent( n ), false);
						else {
							// getKey is the reverse lookup, from the file's tag back to the
							// internal key; null means the tag is unknown.
							Object key = translation.getKey( textValue );
							if ( key != null ) {
								textValue = getTextContent( n );
								String copy = new String( textValue );
								// new Double trims surrounding whitespace. If BLENGTH maps to
								// XNode.NODE_LENGTH, <BLENGTH> 0.237262 </BLENGTH> gives the
								// Double 0.237262; text that is not a number throws
								// NumberFormatException.
								if (key.equals(XNode.NODE_LENGTH)) {
									Double value = new Double( copy );
									returnedNode.getAttributes().put(
											key,
											value
									);
								}
								else
									if (key.equals(XNode.NODE_BOOTSTRAP)) {
										Double value = new Double( copy );
										returnedNode.getAttributes().put(
												key,
												value
										);
									}
									else 
										returnedNode.getAttributes().put(
												key,
												copy
										);
							}
						}
					}
					break;
				}
			}
			return returnedNode;
		}

	}

}
