package gnu.jtools.utils.file;

import gnu.jtools.utils.string.TextTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers on files and readers.
 */
public class FileTools {

    /**
     * Returns the text after the last dot of the file name, case kept, or null when there is none.
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        if (i < 0 || i == name.length() - 1) return null;
        return name.substring(i + 1);
    }

    /**
     * Returns the next line that is not void, unchanged, or null at the end of the reader.
     */
    public static String getNextLine(BufferedReader br) throws IOException {
        String line = br.readLine();
        while (line != null && TextTools.isVoid(line)) line = br.readLine();
        return line;
    }

    /**
     * Copies source onto target, replacing target when it exists.
     */
    public static void copyTo(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Makes a name safe as a file name: every character other than a letter, a digit, '.', '-'
     * or '_' becomes '_'.
     */
    public static String correctFilename(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Returns the lines of the file, in order.
     */
    public static List putFileIntoStringList(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        List list = new ArrayList();
        String line;
        while ((line = br.readLine()) != null) list.add(line);
        br.close();
        return list;
    }
}
