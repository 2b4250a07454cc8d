/*
 * Wraps a TreeDrawing with one Swing action and one icon-only toggle button for each display
 * option: lengths, bootstraps, ids, clickable nodes, numbers at first branches and leaf names. The
 * actions are built first, and each button is created from its action. Pressing a button copies
 * the button's selected state into the drawing and repaints it. actualize works the other way,
 * setting every button from the drawing's current flags, and it runs once at the end of
 * construction.
 */
package bio.dendogram.GUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 *
 * This class is given a reference to a {@code TreeDrawing} and sets up
 * Actions and a series of Buttons that show and control all the dimensions
 * of the drawing in the {@code TreeDrawing} object.
 *
 */
public class TreeDrawingControls {

    private TreeDrawing treeDrawing;
    public Action drawLengths, drawBootstraps, drawIds, drawClickableNodes,
            drawNumbersAtFirstBranches, drawLeavesNames;
    public JToggleButton drawLengthsButton, drawBootstrapsButton, drawIdsButton,
            drawClickableNodesButton, drawNumbersAtFirstBranchesButton, drawLeavesNamesButton;

    public TreeDrawingControls(TreeDrawing treeDrawing) {
        this.treeDrawing = treeDrawing;
        // Order matters: the buttons are constructed from the actions, so the actions must exist
        // first. The handlers look up the button fields only when fired, which is after both steps
        // are done.
        initActions();
        initButtons();
    }

    private void initActions() {
        drawLengths = new AbstractAction("Draw Lengths",
                new ImageIcon(getClass().getResource("DrawLengths.gif"))) {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Swing has already flipped the toggle when this runs, so the new state is what
                // reaches the drawing; repaint makes the change visible at once.
                treeDrawing.setDrawLengths(drawLengthsButton.isSelected());
                treeDrawing.repaint();
            }
        };
        drawBootstraps = new AbstractAction("Draw Bootstraps",
                new ImageIcon(getClass().getResource("DrawBootstraps.gif"))) {

            @Override
            public void actionPerformed(ActionEvent ae) {
                treeDrawing.setDrawBootstraps(drawBootstrapsButton.isSelected());
                treeDrawing.repaint();
            }
        };
        drawIds = new AbstractAction("Draw Ids",
                new ImageIcon(getClass().getResource("DrawIds.gif"))) {

            @Override
            public void actionPerformed(ActionEvent ae) {
                treeDrawing.setDrawIds(drawIdsButton.isSelected());
                treeDrawing.repaint();
            }
        };
        drawClickableNodes = new AbstractAction("Draw Clickable Nodes",
                new ImageIcon(getClass().getResource("DrawClickableNodes.gif"))) {

            @Override
            public void actionPerformed(ActionEvent ae) {
                treeDrawing.setDrawClickableNodes(drawClickableNodesButton.isSelected());
                treeDrawing.repaint();
            }
        };
        drawNumbersAtFirstBranches = new AbstractAction("Draw numbers at first branches",
                new ImageIcon(getClass().getResource("DrawNumbersAtFirstBranches.gif"))) {

            @Override
            public void actionPerformed(ActionEvent ae) {
                treeDrawing.setDrawBranchesNumbers(drawNumbersAtFirstBranchesButton.isSelected());
                treeDrawing.repaint();
            }
        };
        drawLeavesNames = new AbstractAction("Draw leaves names",
                new ImageIcon(getClass().getResource("DrawLeavesNames.gif"))) {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // Inverted compared with the other toggles: a selected button turns leaf names
                // off, which is why actualize negates the flag as well.
                treeDrawing.setDrawLeavesNames(!drawLeavesNamesButton.isSelected());
                treeDrawing.repaint();
            }
        };
    }

    private void initButtons() {
        drawLengthsButton = new JToggleButton(drawLengths);
        // Clearing the text leaves the button showing only the icon taken from its action.
        drawLengthsButton.setText("");
        drawBootstrapsButton = new JToggleButton(drawBootstraps);
        drawBootstrapsButton.setText("");
        drawIdsButton = new JToggleButton(drawIds);
        drawIdsButton.setText("");
        drawClickableNodesButton = new JToggleButton(drawClickableNodes);
        drawClickableNodesButton.setText("");
        drawNumbersAtFirstBranchesButton = new JToggleButton(drawNumbersAtFirstBranches);
        drawNumbersAtFirstBranchesButton.setText("");
        drawLeavesNamesButton = new JToggleButton(drawLeavesNames);
        drawLeavesNamesButton.setText("");
        // Sets the initial selection so that each button starts in step with the drawing's current
        // flags.
        actualize();
    }

    /**
     * Call this after the TreeDrawing's flags change by other means, to bring the buttons back in
     * line. setSelected on a JToggleButton does not fire its action, so this does not loop back
     * into the drawing or trigger a repaint.
     */
    public void actualize() {
        drawLengthsButton.setSelected(treeDrawing.drawLengths());
        drawBootstrapsButton.setSelected(treeDrawing.drawBootstraps());
        drawIdsButton.setSelected(treeDrawing.drawIds());
        drawClickableNodesButton.setSelected(treeDrawing.drawClickableNodes());
        drawNumbersAtFirstBranchesButton.setSelected(treeDrawing.drawBranchesNumbers());
        drawLeavesNamesButton.setSelected(!treeDrawing.drawLeavesNames());
    }

    /**
     * The getters return the instances created here, so anything built from them drives the same
     * drawing.
     */
    public Action getDrawLengths() {
        return drawLengths;
    }

    public Action getDrawBootstraps() {
        return drawBootstraps;
    }

    public Action getDrawIds() {
        return drawIds;
    }

    public Action getDrawNumbersAtFirstBranches() {
        return drawNumbersAtFirstBranches;
    }

    public Action getDrawClickableNodes() {
        return drawClickableNodes;
    }

    public JToggleButton getDrawLengthsButton() {
        return drawLengthsButton;
    }

    public JToggleButton getDrawBootstrapsButton() {
        return drawBootstrapsButton;
    }

    public JToggleButton getDrawIdsButton() {
        return drawIdsButton;
    }

    public JToggleButton getDrawNumbersAtFirstBranchesButton() {
        return drawNumbersAtFirstBranchesButton;
    }

    public JToggleButton getDrawClickableNodesButton() {
        return drawClickableNodesButton;
    }
}
