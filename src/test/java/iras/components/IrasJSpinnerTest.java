/*
 * Exercises IrasJSpinner the way the panels use it. The shared fixture registers one action
 * listener and one change listener; each test then drives the spinner through its API, its inner
 * text field or its arrow buttons, and checks both the double value and which events arrived. The
 * find helper walks the component tree to reach the text field and the arrow buttons, so these
 * tests rely on both being descendants of the spinner.
 */
package iras.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.Before;
import org.junit.Test;

/**
 * The panels read the spinner as a double and react to its action events, whose source must be
 * the spinner itself (MultiSelectionPanel compares evt.getSource() with its spinner).
 */
public class IrasJSpinnerTest {
    private IrasJSpinner spinner;
    /**
     * Every action event is collected so tests can count them and check that each one's source is
     * the spinner.
     */
    private final List<ActionEvent> actions = new ArrayList<ActionEvent>();
    /**
     * Counts change events. Tests zero it after setup calls that may already have fired changes.
     */
    private int changes;

    @Before
    public void setUp() {
        spinner = new IrasJSpinner();
        spinner.addActionListener(e -> actions.add(e));
        spinner.addChangeListener(e -> changes++);
    }

    @Test
    public void setValueClampsToRangeAndFiresOnlyChangeEvents() {
        spinner.setMin(0);
        spinner.setMax(2048);
        // Zeroed here because setMin and setMax may themselves fire change events; only the three
        // setValue calls below should be counted.
        changes = 0;

        spinner.setValue(12.5);
        assertEquals(12.5, spinner.getValue(), 0);
        // 5000 is above the maximum, so it is clamped to 2048; in the same way -3 becomes the
        // minimum 0.
        spinner.setValue(5000);
        assertEquals(2048, spinner.getValue(), 0);
        spinner.setValue(-3);
        assertEquals(0, spinner.getValue(), 0);

        assertEquals(3, changes);
        assertEquals(0, actions.size());
    }

    @Test
    public void enterCommitsTypedValueAndFiresActionFromSpinner() {
        JTextField field = find(spinner, JTextField.class).get(0);
        field.setText("3.75");
        // postActionEvent acts like pressing Enter in the field, which should commit the typed
        // text to the spinner's value.
        field.postActionEvent();

        assertEquals(3.75, spinner.getValue(), 0);
        assertEquals(1, actions.size());
        assertSame(spinner, actions.get(0).getSource());

        // text that is no number keeps the value
        field.setText("abc");
        field.postActionEvent();
        assertEquals(3.75, spinner.getValue(), 0);
    }

    @Test
    public void arrowsStepByIncrementWithinRangeAndFireActionFromSpinner() {
        spinner.setMax(1);
        spinner.setIncrement(0.25);
        spinner.setValue(0.5);
        AbstractButton up = null;
        AbstractButton down = null;
        for (BasicArrowButton b : find(spinner, BasicArrowButton.class)) {
            // The buttons are told apart by arrow direction: NORTH is up, and any other direction
            // is taken as down.
            if (b.getDirection() == SwingConstants.NORTH)
                up = b;
            else
                down = b;
        }

        // Trace: 0.5 + 0.25 = 0.75; two downs give 0.25; three ups give 0.5, 0.75 and 1.0, the
        // last step landing exactly on the maximum.
        up.doClick(0);
        assertEquals(0.75, spinner.getValue(), 1e-12);
        down.doClick(0);
        down.doClick(0);
        assertEquals(0.25, spinner.getValue(), 1e-12);
        up.doClick(0);
        up.doClick(0);
        up.doClick(0);
        assertEquals(1.0, spinner.getValue(), 0);

        // Six clicks must give six action events, each with the spinner as its source rather than
        // the inner button.
        assertEquals(6, actions.size());
        for (ActionEvent e : actions)
            assertSame(spinner, e.getSource());
    }

    /**
     * Depth-first search that returns matches in component order and recurses into every child
     * Container.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }
}
