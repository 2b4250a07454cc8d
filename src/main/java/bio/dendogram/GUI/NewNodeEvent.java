/*
 * Action event that also carries a Node, given at construction and returned unchanged by
 * getNewNode.
 */
package bio.dendogram.GUI;

import bio.dendogram.Node;

import java.awt.event.ActionEvent;

public class NewNodeEvent extends ActionEvent {

    private Node node;

    public NewNodeEvent(Object object, int i, String string, Node node) {
        super(object, i, string);
        this.node = node;
    }

    public Node getNewNode() {
        return node;
    }

}
