package bio.dendogram;

import java.util.ArrayList;
import java.util.List;

/** This class is the place where the path to a Node can be modelized. 
 */
public class TreePath extends ArrayList {
    /** Create an empty TreePath. */
    public TreePath() {
        super();
    }
    
    public TreePath (int i) {
        super(i);
    }
    
    public TreePath (List tp) {
        for (int i = 0; i < tp.size(); i++) {
            add(tp.get(i));
        }
    }
    
    /** Returns the elements of the path separated by ";". */
    public String toString() {
        String s;
        
        // An empty path, such as the root's, gives "".
        s = isEmpty() ? "" : get(0).toString();
        
        for (int i = 1; i < size(); i++) {
            s += ";"+get(i).toString();
        }
        return s;
    }
    
    public void addFather(Object value) {
        add(0, value);
    }
    
    /** Returns the eldest ancestor in the TreePath. It does
     * not change anything in the TreePath but returns the first element.
     */
    public Object getOldest() {
        return get(0);
    }
    
    public Object getYoungest() {
        return get(size()-1);
    }
    
    public TreePath getSubPath (int number) {
        TreePath tp = new TreePath();
        
        for (int i = 0; i < number; i++) {
            tp.add(get(i));
        }
        
        return tp;
    }
    
    public TreePath getAncestor(int generation) {
        // ancestor
        TreePath tp = new TreePath();
        
        // Drops the last generation elements, e.g. [0, 2, 1] with 1 gives [0, 2]; a generation of
        // size or more gives an empty path.
        for (int i = 0; i < size()-generation; i++) {
            tp.add(get(i));
        }
        
        return tp;
    }
    
    /** True if this is a son branch path of tp branch path . */
    public boolean isASonOf(TreePath tp) {
        // Prefix test: equal paths count, and an empty tp matches every path.
        if (tp.size() > size()) return false;
        
        boolean rep = true;
        
        for(int i = 0; i < tp.size(); i++) {
            rep = rep && tp.get(i).equals(get(i));
        }
        
        return rep;
    }
    
    public TreePath getLastCommonAncestor(TreePath tp) {
        TreePath ltp = new TreePath();
        
        // Longest shared prefix, e.g. [0, 2, 1] and [0, 2, 3] give [0, 2].
        for (int i = 0; i < Math.min(size(), tp.size()); i++) {
            if (get(i).equals(tp.get(i))) {
                ltp.add(get(i));
            } else {
                break;
            }
        }
        
        return ltp;
    }
    
    /** Remove the youngest element in the TreePath. It is the last one,
     * therefore its removing is one step backward in the path.
     * The removed element is returned.
     */
    public Object removeYounger() {
        return remove(size()-1);
    }
}
