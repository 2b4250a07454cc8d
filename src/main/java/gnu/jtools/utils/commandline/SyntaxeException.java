package gnu.jtools.utils.commandline;

public class SyntaxeException extends Exception {
    private String correct;

    /**
     * Permet de préciser une syntaxe pour l'utilisation d'une commande.
     *
     * @param correctSyntaxe LaSyntaxeCorrect
     */
    public SyntaxeException(String correctSyntaxe) {
        this.correct = correctSyntaxe;
    }

    /**
     * With no syntax given, getGoodSyntaxe() returns "" rather than null.
     */
    public SyntaxeException() {
        correct = "";
    }

    /**
     * Une methode utilisé pour récuperer la bonne syntaxe de la commande.
     *
     * @return LaSyntaxeCorrect
     */
    public String getGoodSyntaxe() {
        return correct;
    }
}
