package bio.dendogram.GUI;

/**
 * An interface for objects that possess the characteristic of being collapsable.
 *
 */
public interface Collapsable {

    /**
     * True while the object is shown in its collapsed form.
     */
    public boolean isCollapsed();

    public void setCollapsed(boolean collapsed);

}
