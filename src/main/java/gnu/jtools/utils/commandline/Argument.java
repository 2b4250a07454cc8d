package gnu.jtools.utils.commandline;

/**
 * A named value, as in "name=value".
 */
public class Argument {

    private String name;
    private String value;

    /**
     * Splits at the first '='; blanks around the name and the value are dropped. Without '=' the
     * whole text is the name and the value is empty.
     */
    public Argument(String nameAndValue) {
        int i = nameAndValue.indexOf('=');
        if (i < 0) {
            name = nameAndValue.trim();
            value = "";
        } else {
            name = nameAndValue.substring(0, i).trim();
            value = nameAndValue.substring(i + 1).trim();
        }
    }

    public Argument(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
