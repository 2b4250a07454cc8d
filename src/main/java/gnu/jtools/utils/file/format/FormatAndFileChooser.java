package gnu.jtools.utils.file.format;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser in which the user also picks a file format; the file filter follows the format.
 */
public class FormatAndFileChooser extends JFileChooser {

    private String[] formats = new String[0];
    private FileFilter[] filters = new FileFilter[0];
    private JComboBox formatBox = new JComboBox();
    private ResourceBundle message;

    public FormatAndFileChooser() {
        super();
        message = ResourceBundle.getBundle("gnu/jtools/utils/gui/bundle", getLocale());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(message.getString("format")), BorderLayout.NORTH);
        panel.add(formatBox, BorderLayout.CENTER);
        setAccessory(panel);
        formatBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = formatBox.getSelectedIndex();
                if (i > -1) setFileFilter(filters[i]);
            }
        });
    }

    /**
     * Offers these formats, each with the filter at the same index; the first one is selected.
     */
    public void setFormatsAvailable(String[] formats, FileFilter[] filters) {
        this.formats = formats;
        this.filters = filters;
        resetChoosableFileFilters();
        formatBox.removeAllItems();
        for (int i = 0; i < formats.length; i++) {
            addChoosableFileFilter(filters[i]);
            formatBox.addItem(formats[i]);
        }
        if (formats.length > 0) setFileFilter(filters[0]);
    }

    public String getSelectedFormat() {
        return (String) formatBox.getSelectedItem();
    }

    public void setSelectedFormat(String format) throws IllegalArgumentException {
        for (int i = 0; i < formats.length; i++) {
            if (formats[i].equals(format)) {
                formatBox.setSelectedIndex(i);
                return;
            }
        }
        throw new IllegalArgumentException("Format not available: " + format);
    }

    /**
     * Asks what to do with an existing file: -1 to cancel, 2 to append, 0 to overwrite. A file
     * that does not exist is overwritten without asking.
     */
    public int showExistingFileDialog(File file) {
        if (!file.exists()) return 0;
        Object[] options = {message.getString("overwrite"), message.getString("append"), message.getString("cancel")};
        int answer = JOptionPane.showOptionDialog(this, file.getName(), message.getString("fileExists"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (answer == 0) return 0;
        if (answer == 1) return 2;
        return -1;
    }
}
