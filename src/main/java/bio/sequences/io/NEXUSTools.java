/*
 * Parses NEXUS text in three steps: getLines cuts a file into statements at each ';',
 * getEnvironments groups those statements into blocks that run from a BEGIN statement to an END
 * one, and getCommand turns each statement inside a block into a named map of key/value pairs.
 * NEXUSEnvironment keeps a block's name and its commands in file order, and NEXUSCommand is the
 * map plus the command word.
 */
package bio.sequences.io;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.TextTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NEXUSTools {

    /**
     * Deletes only leading spaces, tabs and newlines; an all-blank string becomes empty.
     */
    private static String removeFirstBlanks(String text) {
        StringBuffer sb = new StringBuffer(text);
        while(sb.length() > 0 && (sb.charAt(0) == ' ' || sb.charAt(0) == '\t' || sb.charAt(0) == '\n')) sb.deleteCharAt(0);
        return(sb.toString());
    }


    /**
     * Joins all lines with a blank, then splits on ';'; blanks after the last ';' add nothing.
     * Leading spaces, tabs and newlines are removed from each statement, but trailing ones are
     * kept.
     */
    public static String[] getLines(File file) throws IOException {
        BufferedReader bf = new BufferedReader(new FileReader(file));
        String line = bf.readLine(),text = "";
        do {
            text+=" "+line;
            line = bf.readLine();
        } while(line != null);
        StringTokenizer tok = new StringTokenizer(text.trim(),";",false);
        String[] tab = new String[tok.countTokens()];
        for(int i = 0 ; i < tab.length ; i++) tab[i] = removeFirstBlanks(tok.nextToken());
        bf.close();
        return(tab);
    }


    /**
     * After tabs become spaces, the word before the first space names the command and the rest is
     * cut on ',' into entries. A statement with no space gives null. Example: "DIMENSIONS
     * ntax=4,nchar=10" gives DIMENSIONS with ntax mapped to 4 and nchar to 10; blanks around ','
     * or '=' stay in keys and values.
     */
    public static NEXUSCommand getCommand(String line) {
        line = TextTools.replace(line,"\t"," ");
        int index = line.indexOf(" ");
        if(index < 0) return(null);
        String start = line.substring(0,index);
        String end = line.substring(index+1);
        NEXUSCommand com = new NEXUSCommand(start);
        String dlm = ",",dlmk = "=";
        if(start.toUpperCase().equals("TRANSLATE")) dlmk = " ";
        // An empty delimiter set leaves a TREE statement's rest as one token, so "t1 = (A,B)"
        // becomes the single entry "t1 " to " (A,B)" rather than being cut at the tree's commas.
        if(start.toUpperCase().equals("TREE")) dlm = "";
        StringTokenizer tok = new StringTokenizer(end,dlm);
        int numberOfTokens = tok.countTokens();
        for(int i = 0 ; i < numberOfTokens ; i++) {
            String tmp = tok.nextToken();
            StringTokenizer tc = new StringTokenizer(tmp,dlmk);
            // Entries with no '=' or with several are dropped silently, and a repeated key
            // replaces the earlier value.
            if(tc.countTokens() == 2) com.put(tc.nextToken(),tc.nextToken());
        }
        return(com);
    }


    /**
     * A statement that equals END once blanks are removed closes the current environment, and any
     * other statement is added to it, null commands included. A block with no END is not returned,
     * and statements before the first BEGIN have no current environment to go to.
     */
    public static NEXUSEnvironment[] getEnvironments(String[] allLines) {
        NEXUSEnvironment cur = null;
        ArrayList environments = new ArrayList();

        for(int i = 0 ; i < allLines.length ; i++) {
            int index = allLines[i].toUpperCase().indexOf("BEGIN");
            // The name is the text after BEGIN and one more character, so "#NEXUS" followed by
            // "BEGIN DATA;" joins into "#NEXUS BEGIN DATA" and gives the name DATA.
            if(index > -1) cur = new NEXUSEnvironment(allLines[i].substring(index+6));

            else if((TextTools.removeBlanks(allLines[i]).toUpperCase()).equals("END")) environments.add(cur);
            else cur.addCommand(getCommand(allLines[i]));

        }

        return((NEXUSEnvironment[])environments.toArray(new NEXUSEnvironment[0]));
    }

    /**
     * Directories pass so a chooser can browse them; other files need the extension nex or nx.
     */
    static public FileFilter NEXUS_FILTER = new FileFilter() {
          public boolean accept(File f) {
              if(f.isDirectory()) return(true);
              String ext = FileTools.getExtension(f);
              if(ext != null) {
                  if(ext.equals("nex") || ext.equals("nx")) return(true);
                  else return(false);
              }
              else return(false);
          }
          public String getDescription() {
              return("Nexus files (*.nex, *.nx)");
          }
    };

    static public class NEXUSEnvironment {
        private String name;
        private ArrayList commands;

        public NEXUSEnvironment(String name) {
            this.name = name;
            commands = new ArrayList();
        }

        public String getName() {
            return(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void addCommand(NEXUSCommand com) {
            commands.add(com);
        }

        public NEXUSCommand getCommand(int index) {
           return((NEXUSCommand)commands.get(index));
        }

        public int numberOfCommands() {
            return(commands.size());
        }

    }

    /**
     * Entries go through the inherited HashMap methods, so their order is not kept; name keeps the
     * command word in its written case.
     */
    static public class NEXUSCommand extends HashMap {
        private String name;

        public NEXUSCommand(String name) {
            this.name = name;
        }

        public String getName() {
            return(name);
        }

        public void setName(String name) {
            this.name = name;
        }

    }


}
