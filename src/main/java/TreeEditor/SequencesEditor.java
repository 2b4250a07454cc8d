package TreeEditor;

import bio.sequences.GUI.AlignmentEditor;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/** Modal dialog holding an alignment editor to edit sequences. */
public class SequencesEditor extends JDialog
{
    // data
    private AlignmentEditor editor;
   
    /** Builds the sequence editor dialog. */
    public SequencesEditor(Frame parent)
    {
        // Modal: the parent frame is blocked while the editor is shown.
        super(parent, "Sequence Editor", true);
        
        editor = new AlignmentEditor();
        // Draw the display
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(editor, BorderLayout.CENTER);
        // The size is taken from the editor's preferred size at construction; later content does
        // not resize the dialog.
        setSize(editor.getPreferredSize().width, editor.getPreferredSize().height);
        setResizable(true);
    }

    //----------------------------------------------------------------
    // Getter
    //----------------------------------------------------------------
    
    public AlignmentEditor getEditor()
    {
        return editor;
    }    
}
