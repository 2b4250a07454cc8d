package gnu.jtools.utils.xmltools;

/** Exception which occurs when a <code>Document</code> is not valid,
 *  i.e. not conformant to a <i>Document Type Definition</i>.
 */
public class NotAValidDocumentException extends Exception {
}
