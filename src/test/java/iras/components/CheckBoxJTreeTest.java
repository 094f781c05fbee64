package iras.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * VariableParameterTree adds or removes a variable parameter when a box is checked or unchecked,
 * using the event's node and new state.
 */
public class CheckBoxJTreeTest {

    @Test
    public void clickOnBoxTogglesNodeAndFiresEventWithNewState() {
        // the tree's own UI asks the toolkit for the menu shortcut key, which a headless one refuses
        assumeFalse(GraphicsEnvironment.isHeadless());
        CheckBoxJTree tree = new CheckBoxJTree();
        // The checkbox node is the user object of an ordinary tree node.
        CheckBoxJTree.CheckBoxTreeNode item = new CheckBoxJTree.CheckBoxTreeNode("radius", false);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Parameters");
        root.add(new DefaultMutableTreeNode(item));
        tree.setRoot(root);

        List<CheckBoxJTree.CheckBoxTreeNodeChangedEvent> events =
                new ArrayList<CheckBoxJTree.CheckBoxTreeNodeChangedEvent>();
        tree.addNodeChangedListener(e -> events.add(e));

        // Row 0 is the root and row 1 is the single checkbox child.
        Rectangle box = tree.getRowBounds(1);
        // Three pixels in from the row's left edge, at mid-height, is where the click lands on the
        // box.
        click(tree, box.x + 3, box.y + box.height / 2);
        assertEquals(1, events.size());
        assertSame(item, events.get(0).getNode());
        // The event reports the state after the toggle, which matches the node's own state.
        assertTrue(events.get(0).isSelected());
        assertTrue(item.isSelected());

        click(tree, box.x + 3, box.y + box.height / 2);
        assertEquals(2, events.size());
        assertFalse(events.get(1).isSelected());
        assertFalse(item.isSelected());

        // a click on a plain node fires nothing
        Rectangle plain = tree.getRowBounds(0);
        // The root holds a plain string, not a CheckBoxTreeNode, so the click must not fire.
        click(tree, plain.x + 3, plain.y + plain.height / 2);
        assertEquals(2, events.size());
    }

    private static void click(CheckBoxJTree tree, int x, int y) {
        // This sends a button-1 press followed by a release with no buttons held, as a real left
        // click delivers.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                0, x, y, 1, false, MouseEvent.BUTTON1));
    }
}
