/*
 * Builds an ArgumentsList from a text line, a string array or a reader, and writes a list back out
 * one argument per line. The reader form calls the single-line form once per line, so comment
 * stripping and splitting apply line by line and the results are concatenated in reading order.
 */
package gnu.jtools.utils.commandline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class ArgumentsTools {

    public static ArgumentsList parseArguments(String line) {
        ArgumentsList args = new ArgumentsList();
        // Everything from the first '#' onward is dropped as a comment, so a line starting with
        // '#' yields no arguments.
        int i = line.indexOf('#');
        String toParse;
        if (i > -1)
            toParse = line.substring(0, i);
        else
            toParse = line;
        // Semicolons and newlines both separate entries, and StringTokenizer skips empty tokens;
        // for example 'a=1;;b=2 # x' gives two Argument objects built from 'a=1' and 'b=2 ' (the
        // trailing space is kept).
        StringTokenizer tk = new StringTokenizer(toParse, ";\n");
        while (tk.hasMoreTokens()) {
            args.add(new Argument(tk.nextToken()));
        }
        return args;
    }

    public static ArgumentsList parseArguments(String[] line) {
        ArgumentsList args = new ArgumentsList();
        for (int i = 0; i < line.length; i++) {
            args.add(new Argument(line[i]));
        }
        return args;
    }

    public static ArgumentsList parseArguments(BufferedReader buf) throws IOException {
        ArgumentsList args = new ArgumentsList();

        String line = buf.readLine();

        while (line != null) {
            args.addAll(parseArguments(line));
            line = buf.readLine();
        }

        return args;
    }

    /**
     * Overwrites f with one line per argument, name + separator + value; PrintWriter reports no
     * write errors as exceptions, so only opening the file can throw the IOException.
     */
    public static void writeArgumentsToFile(File f, ArgumentsList args, String separator) throws IOException {
        PrintWriter w = new PrintWriter(new FileWriter(f));
        for (Argument arg : args) {
            w.println(arg.getName() + separator + arg.getValue());
        }
        w.close();
    }
}
