package gnu.jtools.utils.commandline;

public class NotAParameterException extends Exception {
    private String bad;

    /**
     * bad is "" when no parameter is given, never null from this constructor.
     */
    public NotAParameterException() {
        bad = "";
    }

    /**
     * Permet de récuperer la mauvaise syntaxe
     *
     * @param bad LaMauvaiseSyntaxe
     */
    public NotAParameterException(String bad) {
        this.bad = bad;
    }

    /**
     * Utilisez cette méthode pour récuperer le mauvais paramètre
     *
     * @return LeMauvaisParametre
     */
    public String getBadParameter() {
        return bad;
    }
}
