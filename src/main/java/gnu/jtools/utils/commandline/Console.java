/*
 * Holds the state of an interactive shell, a variable table and a current directory starting at
 * the JVM's user.dir, and turns typed lines into CommandLine objects. getCommandLine prints a
 * prompt and reads through the shared System.in reader of the display Console, and
 * compoundCommandLine then splits that text into a command name and name=value arguments.
 */
package gnu.jtools.utils.commandline;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class Console {
    private File currentDirectory;
    private ListOfVariables variables;

    public Console() {
        variables = new ListOfVariables();
        currentDirectory = new File(System.getProperty("user.dir"));
    }

    public static String getCommandLine() {
        String line = null;
        System.out.print(">");
        try {
            // Returns null at end of input; an IOException ends the JVM with status 0.
            line = gnu.jtools.utils.display.Console.systemIn().readLine();
        } catch (IOException oe) {
            System.out.println("SOS is down for an unknown reason.");
            System.exit(0);
        }
        return line;
    }

    /**
     * Convertit une ligne de commande en objet CommandLine.
     *
     * @param command UneLigneDeCommande
     * @return UnObjectCommandline
     */
    public static CommandLine compoundCommandLine(String command)
            throws SyntaxeException, NotAParameterException {
        // Only the text before the first ';' is parsed and the rest is ignored; a command with no
        // ';' raises SyntaxeException.
        int i = command.indexOf(";");

        if (i > -1) {
            String line = command.substring(0, i);

            StringTokenizer st = new StringTokenizer(line, " ");
            // The count includes the command word, hence the capacity of nbCommandsAndParameters -
            // 1 for arguments. Example: 'ls a=1 b=2;' gives 3 tokens, command 'ls' and two
            // arguments.
            int nbCommandsAndParameters = st.countTokens();

            // When the text before ';' is empty or only spaces there are no tokens, so this
            // nextToken throws NoSuchElementException.
            String c = st.nextToken();
            CommandLine cl = new CommandLine(c, nbCommandsAndParameters - 1);

            for (int j = 1; j < nbCommandsAndParameters; j++) {
                String p = st.nextToken();
                StringTokenizer subSt = new StringTokenizer(p, "=");

                // Each parameter must split into exactly two non-empty parts around '='; 'x' and
                // 'x=1=2' both fail, reporting their first part as the bad parameter.
                if (subSt.countTokens() != 2)
                    throw new NotAParameterException(subSt.nextToken());

                Argument arg = new Argument(subSt.nextToken(), subSt.nextToken());
                cl.add(arg);
            }

            return cl;
        }
        throw new SyntaxeException();
    }

    public void exit() {
        System.out.println("Bye bye...");
        System.exit(0);
    }

    public ListOfVariables getVariables() {
        return variables;
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    public void setCurrentDirectory(File currentDirectory) {
        this.currentDirectory = currentDirectory;
    }
}
