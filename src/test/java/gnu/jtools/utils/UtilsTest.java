/*
 * Runs the utility packages against small inputs: an XML document read, extended, written and read
 * back, an attribute file with mixed comment styles, name=value argument strings, console command
 * lines and variables, terminal input and output, and text helpers. Inputs are written to
 * temporary files through file(). The console test swaps System.in and System.out for in-memory
 * streams and puts the real ones back in a finally block, so later tests still see the real
 * streams.
 */
package gnu.jtools.utils;

import static org.junit.Assert.*;

import gnu.jtools.utils.attributes.AttributesMap;
import gnu.jtools.utils.attributes.AttributesTools;
import gnu.jtools.utils.commandline.ArgumentsList;
import gnu.jtools.utils.commandline.ArgumentsTools;
import gnu.jtools.utils.commandline.CommandLine;
import gnu.jtools.utils.commandline.ListOfVariables;
import gnu.jtools.utils.commandline.NotAParameterException;
import gnu.jtools.utils.commandline.SyntaxeException;
import gnu.jtools.utils.display.TerminalArea;
import gnu.jtools.utils.string.StringOperators;
import gnu.jtools.utils.string.TextTools;
import gnu.jtools.utils.xmltools.XMLDocument;
import gnu.jtools.utils.xmltools.XMLElement;
import gnu.jtools.utils.xmltools.XMLTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The small XML parser, attribute files, command lines and terminals, text tools.
 */
public class UtilsTest {

    /**
     * Creates a fresh temporary file, writes the text into it with Gui.write and returns that
     * file, so each call gets its own input.
     */
    static File file(String text) throws Exception {
        return TreeEditor.Gui.write(File.createTempFile("utils", ".txt"), text);
    }

    @Test
    public void xmlFileIsReadWrittenAndReadAgain() throws Exception {
        XMLDocument d = XMLTools.readFile(file("<?xml version=\"1.0\"?>\n<root kind=\"t\"><a>x</a><b>y</b>"
                + "<node id=\"1\"><node id=\"2\"><leaf n=\"3\">z</leaf></node></node></root>\n"));
        assertEquals("root", d.getTagName());
        // Only direct children are counted: a, b and the outer node. The nested node and leaf are
        // not included, so the count is 3.
        assertEquals(3, d.getNumberOfChildren());
        assertEquals("1", d.getChild("node").getAttributes().get("id"));
        assertEquals("z", d.getChild("node").getChild("node").getChild("leaf").getElement());
        assertEquals("x", d.getChild("a").getElement());
        assertEquals("y", d.getChild("b").getElement());
        // With c and e added, the root has five direct children, which the reread copy must keep.
        d.addChild(new XMLElement("c", "w"));
        d.addChild(new XMLElement("e", "caf\u00e9"));
        File out = File.createTempFile("utils", ".xml");
        XMLTools.writeDocument(d, out);
        // Decoding the written bytes as ISO-8859-1 finds "café" only if é was written as its
        // single Latin-1 byte.
        assertTrue(new String(java.nio.file.Files.readAllBytes(out.toPath()), "ISO-8859-1").contains("<e>caf\u00e9</e>")); // as declared
        XMLDocument back = XMLTools.readFile(out);
        assertEquals(5, back.getNumberOfChildren());
        assertEquals("caf\u00e9", back.getChild("e").getElement());
        assertEquals("w", back.getChild("c").getElement());
        assertEquals("t", back.getAttributes().get("kind"));
        assertEquals("2", back.getChild("node").getChild("node").getAttributes().get("id"));
        assertEquals("3", back.getChild("node").getChild("node").getChild("leaf").getAttributes().get("n"));
        // The filter matches the extension without regard to case, so "a.XML" is accepted.
        assertTrue(XMLTools.XML_FILTER.accept(new File("a.XML")));
        assertFalse(XMLTools.XML_FILTER.accept(new File("a.txt")));
    }

    @Test
    public void attributesFileSkipsComments() throws Exception {
        AttributesMap m = AttributesTools.getAttributesMapFromFile(file(
                "# header\na = 1 /* one */\nb = two // note\n/* all */\nc = 3 # x # y\nlonely\n"), "=");
        assertEquals("1", m.get("a"));
        assertEquals("two", m.get("b"));
        assertEquals("3", m.get("c"));
        assertEquals(3, m.size());
        // The delimited spans are removed and the spaces around them are kept: "a " + " b" + ""
        // gives "a  b" with two spaces.
        assertEquals("a  b", AttributesTools.removeComments("a /* 1 */ b/* 2 */", "/*", "*/"));
    }

    @Test
    public void nameValueWordsAreParsed() throws Exception {
        // A "#" comment runs to the end of the string, so ";x=1" is swallowed and x stays unset.
        // Spaces around "=" are trimmed from "OS = Win32".
        ArgumentsList l = ArgumentsTools.parseArguments("Locale=en_US;OS = Win32 # comment;x=1");
        assertEquals("en_US", l.getValue("Locale"));
        assertEquals("Win32", l.getValue("OS"));
        assertNull(l.getValue("x"));
        ArgumentsList args = ArgumentsTools.parseArguments(new String[] {"OS=Linux", "PreferredPath=install"});
        // update overwrites OS with Linux and adds PreferredPath, which was not present before.
        l.update(args);
        assertEquals("Linux", l.getValue("OS"));
        assertEquals("install", l.getValue("PreferredPath"));
        File f = File.createTempFile("args", ".cfg");
        ArgumentsTools.writeArgumentsToFile(f, l, "=");
        assertEquals("Linux", ArgumentsTools.parseArguments(new java.io.BufferedReader(new java.io.FileReader(f))).getValue("OS"));
    }

    @Test
    public void consoleCommandsVariablesAndTerminals() throws Exception {
        CommandLine c = gnu.jtools.utils.commandline.Console.compoundCommandLine("copy src=a dst=b; ignored");
        assertEquals("copy", c.getName());
        assertEquals("b", c.getValue("dst"));
        try {
            // Without the closing ";" the line is a syntax error.
            gnu.jtools.utils.commandline.Console.compoundCommandLine("copy src=a");
            fail();
        } catch (SyntaxeException e) {
        }
        try {
            // A parameter with an empty value after "=" is rejected as not a parameter.
            gnu.jtools.utils.commandline.Console.compoundCommandLine("copy x=;");
            fail();
        } catch (NotAParameterException e) {
        }
        ListOfVariables v = new gnu.jtools.utils.commandline.Console().getVariables();
        v.addVariable("s", "one");
        // A second add under the same name replaces the value, so the lookup returns "two".
        v.addVariable("s", "two");
        assertEquals("two", v.variable("s"));
        v.deleteVariable("s");
        try {
            // Once the variable is deleted, looking it up throws instead of returning null.
            v.variable("s");
            fail();
        } catch (IndexOutOfBoundsException e) {
        }

        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            System.setIn(new ByteArrayInputStream("ls dir=x;\nquit;\n".getBytes()));
            assertEquals("ls dir=x;", gnu.jtools.utils.commandline.Console.getCommandLine());
            assertEquals("quit;", gnu.jtools.utils.commandline.Console.getCommandLine());
            gnu.jtools.utils.display.Console term = new gnu.jtools.utils.display.Console();
            // Each read uses whatever System.in is set when it is called, not the stream present
            // when term was built.
            System.setIn(new ByteArrayInputStream("42\n43\n".getBytes()));
            assertEquals(42, term.readInt());
            assertEquals(43, term.readInt());
            System.setIn(new ByteArrayInputStream("seven\n".getBytes()));
            // Input that is not a number yields 0 and prints the "Not a number" warning seen in
            // the captured output.
            assertEquals(0, term.readInt());
            System.setIn(new ByteArrayInputStream("non\n".getBytes()));
            assertFalse(term.readBoolean());
            System.setIn(new ByteArrayInputStream("\n".getBytes()));
            // An empty answer counts as yes, while "non" counted as no.
            assertTrue(term.readBoolean());
            term.display("done");
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // The captured text has no line breaks. The two ">" come before the warning printed for
        // "seven", followed by the text shown by display.
        assertEquals(">>*** Not a number ***done", printed.toString());

        TerminalArea area = new TerminalArea();
        area.display("hello");
        area.displayError("bad");
        // Each message ends with a newline, and error messages start with "ERROR! ".
        assertEquals("hello\nERROR! bad\n", area.getText());
        try {
            area.readString();
            fail();
        } catch (UnsupportedOperationException e) {
        }
    }

    @Test
    public void textTools() {
        assertTrue(TextTools.isVoid(" \t\n"));
        assertFalse(TextTools.isVoid(" a "));
        assertEquals("abc", TextTools.removeBlanks(" a b\tc "));
        assertEquals("a b", TextTools.removeFirstAndLastBlanks("  a b \t"));
        assertEquals("[abc, de]", java.util.Arrays.toString(TextTools.split("abcde", 3)));
        // An empty string still gives one chunk, not an empty array.
        assertEquals(1, TextTools.split("", 3).length);
        // Only the word after the sentence's real end is capitalised. The "this" following "e.g."
        // stays lower case.
        assertEquals("See e.g. this. Then", TextTools.normalizeCase("see e.g. this. then"));
        assertEquals("ab   ", TextTools.resizeRight("ab", 5, ' '));
        assertEquals("xxab", TextTools.resizeLeft("ab", 4, 'x'));
        assertEquals("a-b-c", TextTools.replace("a b c", " ", "-"));
        // Returns the position of the first character that belongs to the given set: "(" at index
        // 2.
        assertEquals(2, TextTools.indexOfFirstOf("ab(c)", "()"));
        assertEquals("Hello World", TextTools.setFirstCharsOfEachWordsToUpperCase("hello world"));
        assertEquals("abc", StringOperators.removeChar("a b c", ' '));
        assertEquals("ababab", StringOperators.getString("ab", 3));
        // Text that has just been inserted is not scanned again, so "a" becomes "aa" once and the
        // result is "aab".
        assertEquals("aab", StringOperators.replaceAll("ab", "a", "aa"));
        // A line break is dropped unless the line before it ends with ".", so a, b and c join into
        // "abc." and the break before d is kept.
        assertEquals("abc.\nd", TextTools.normalizeLinebreaks("a\nb\nc.\nd"));
    }
}
