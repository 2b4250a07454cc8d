package gnu.jtools.utils.xmltools;

import java.io.PrintWriter;

/** An XML document tree structure (an <code>XMLDocument</code> is an
 *  <code>XMLElement</code>), containing information on the DTD and the
 *  header used in the file.
 */
public class XMLDocument
    extends XMLElement
{
    private String content;

    private String docType;
    private String DTD;
    private String header;

    /**
     * Written as the first line of every printed document unless replaced with setHeader.
     */
    public static final String DEFAULT_HEADER =
        "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

    /** Creates a new <code>XMLDocument</code> based upon specified
     * root tag name.
     *  @param tagName root tag name
     *  @param content content of the root element
     */
    public XMLDocument(String tagName, String content) {
        super(tagName, content);
        this.docType = null;
        this.DTD = null;
        header = DEFAULT_HEADER;
    }

    /** Creates a new <code>XMLDocument</code> based upon specified
     * root tag name, document type and <i>Document Type Definition</i>.
     * @param tagName root tag name
     * @param content content of the root element
     * @param docType <i>Document Type</i>
     * @param DTD <i>Document Type Definition</i>
     */
    public XMLDocument(String tagName, String content, String docType,
                       String DTD) {
        super(tagName, content);
        this.docType = docType;
        this.DTD = DTD;
        header = DEFAULT_HEADER;
    }

    /** Sets the doc type.
     */
    public void setDocType(String docType) {
        this.docType = docType;
    }
    
    /** Returns the doc type.
     */
    public String getDocType() {
        return docType;
    }

    /** Sets the <i>Document Type Definition</i> (*.dtd file).
     */
    public void setDTD(String DTD) {
        this.DTD = DTD;
    }
    
    /** Returns the <i>Document Type Definition</i> (*.dtd file).
     */
    public String getDTD() {
        return DTD;
    }

    /** Sets the XML document header (i.e. encoding).
     * @param header header intended for this document (must begin with
     *  &lt;?xml !
     */
    public void setHeader(String header) {
        this.header = header;
    }
    
    /** Returns the XML document header.
     * @return header as a String
     */
    public String getHeader() {
        return header;
    }

    /**
     * Prints the header line first. The DOCTYPE line follows only when both doc type and DTD are
     * set; e.g. "r" and "r.dtd" give <!DOCTYPE r SYSTEM "r.dtd">. The root element comes last.
     */
    public void print(PrintWriter pw) {
        pw.println(header);
        
        if ((docType != null) && (DTD != null))
            pw.println("<!DOCTYPE " + getDocType() + " " + "SYSTEM \""
                        +getDTD()+"\">");
        
        // The root starts at column 0. Its children are printed with one indentation step of two
        // spaces and indent further themselves.
        if (hasChild()) {
            pw.print("<" + getTagName());
            printAttributes(pw);
            
            pw.println(">");
            
            for (int i = 0; i < getChildren().size(); i++) {
                getChild(i).print(pw, indentation);
            }

            pw.println("</" + getTagName() + ">");
        } else {
            // Unlike XMLElement, a root without children puts its content on a line of its own
            // between the tags.
            pw.print("<" + getTagName());
            printAttributes(pw);
            
            pw.println(">");

            pw.println(element);
            pw.println("</" + getTagName() + ">");
        }
    }
}
