package TreeEditor;

import java.io.Serializable;
import java.util.ArrayList;

/**
* StockTree.
* <br> This class is a list of Tree and a list of name. Useful to stock trees.
*/
public class StockTree
implements Serializable
{
    /** The names of the trees stocked. */
    private ArrayList names=new ArrayList(10);
    /** The stocked trees. */
    private ArrayList trees=new ArrayList(10);
    /** The stocked trees' formats. */
    private ArrayList formats=new ArrayList(10);

    /**
    * Add the passed tree to the list. The tree is not cloned.
    * @param t the tree to add.
    * @param s the name of the tree.
    *          It could be the path of the tree or "new tree", "tree1" etc...
    * @param f the format of the tree.
    */
    public void addTreeToList(ColoredTree t, String s, String f)
    {
        // Each add and remove touches all three lists together, so index i names, formats and
        // holds the same tree in each.
        trees.add(t);
        names.add(s);
        formats.add(f);
    }

    /**
    * Return the tree at the jth place in the list. The tree is not cloned.
    * @param j the place to search tree in the list.
    * @return the tree at the jth place in the list.
    */
    public ColoredTree treeAt(int j)
    { return((ColoredTree)trees.get(j));  }

    /** Return and remove the tree at the jth place in the list.
        @param j the place it which search the tree to remove and return.
        @return the tree at the jth place in the list.        */
    public ColoredTree removeTreeFromList(int j)
    {
        ColoredTree t=(ColoredTree)trees.get(j);
        trees.remove(j);
        names.remove(j);
        formats.remove(j);
        return(t);
    }

    /** Return the trees' names stocked in the list.
        @return the trees' names stocked in the list.      */
    public String[] getSavedNames()
    {
        // Returns a new array; changing it leaves the stored names alone.
        String s[]=new String[names.size()];
        for (int i=0;i<names.size();i++)
            s[i]=(String)names.get(i);
        return(s);
    }

    /** Return the trees' names at the jth place in the list.
        @param j the jth place of the name to search in the list.
        @return the trees' names at the jth place in the list.    */
    public String getNameAt(int j)
    {
        return((String)names.get(j));
    }

    /** Set the trees' names at the jth place in the list.
        @param j the jth place of the name to modify in the list.
        @param s the new name.                */
    public void setNameAt(int j, String s)
    {
        names.set(j, s);
    }

    /** Return the last trees' names stocked in the list.
        @return the last trees' names stocked in the list.   */
    public String getLastName()
    { return(getNameAt(names.size()-1));  }

    /** Get the trees format at the jth place in the list. */
    public String getFormatAt(int j)
    { return((String)formats.get(j));  }

    /** Set the trees format at the jth place in the list. */
    public void setFormatAt(int j, String s)
    { formats.set(j, s);  }

    /** Return the number of trees stocked in the list.
        @return the number of trees stocked in the list.          */
    public int size()
    {
        // All three lists always have the same length, so the names list gives the count.
        return(names.size());
    }

    /**
    * @param t a tree.
    * @return the place of t in the stockTree.
    * @return -1 in case of error.
    */
    public int whichTreeIsIt(ColoredTree t)
    {
        int search=-1;
        // There is no early exit, so if several entries match, the last index wins. Matching uses
        // ColoredTree.equals.
        for (int i=0;i<this.size();i++)
            if (this.treeAt(i).equals(t))
                search=i;

        return(search);
    }

    /**
    * @param name a name (file name or display name).
    * @return the place of the corresponding tree in the stockTree.
    * @return -1 in case of error.
    */
    public int whoseNameIsIt(String name)
    {
        int search=-1;
        // The last match wins, e.g. names [a, b, a] searched for a give 2.
        for (int i=0;i<this.size();i++)
            if (this.getNameAt(i).equals(name))
                search=i;

        return(search);
    }

    /** @return a clone of this. */
    public Object clone()
    {
        // The lists are new, but the tree objects are shared with this StockTree.
        StockTree returnValue=new StockTree();
        for (int i=0 ; i<this.size() ; ++i)
            returnValue.addTreeToList(this.treeAt(i), this.getNameAt(i), this.getFormatAt(i));
        return returnValue;
    }
}
