// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import iras.misc.ScientificFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A numeric spinner for double values: a text field with up/down arrow buttons.
 * <p>
 * Change listeners hear every change of the value. Action listeners hear a value the user
 * commits (Enter, an arrow click, or an edited field losing the focus); the event source is the
 * spinner itself.
 */
public class IrasJSpinner extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(6);
    private final BasicArrowButton upButton = new BasicArrowButton(SwingConstants.NORTH);
    private final BasicArrowButton downButton = new BasicArrowButton(SwingConstants.SOUTH);
    private final JPanel arrowPanel = new JPanel(new GridLayout(2, 1));

    private double value = 0;
    private double min = -Double.MAX_VALUE;
    private double max = Double.MAX_VALUE;
    private double increment = 1;
    private int precision = -1;
    private ScientificFormat format = null;

    public IrasJSpinner() {
        super(new BorderLayout());

        field.setHorizontalAlignment(JTextField.RIGHT);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                commitText();
                fireActionPerformed();
            }
        });
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if (!field.getText().equals(formatValue(value))) {
                    commitText();
                    fireActionPerformed();
                }
            }
        });

        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                step(1);
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                step(-1);
            }
        });
        upButton.setFocusable(false);
        downButton.setFocusable(false);
        arrowPanel.setOpaque(false);
        arrowPanel.add(upButton);
        arrowPanel.add(downButton);
        arrowPanel.setPreferredSize(new Dimension(14, 20));

        add(field, BorderLayout.CENTER);
        add(arrowPanel, BorderLayout.EAST);
        updateText();
    }

    /** The current value. */
    public double getValue() {
        return value;
    }

    /** Sets the value, clamped to [min, max], and notifies the change listeners if it changed. */
    public void setValue(double v) {
        double clamped = Math.max(min, Math.min(max, v));
        boolean changed = Double.compare(clamped, value) != 0;
        value = clamped;
        updateText();
        if (changed)
            fireStateChanged();
    }

    public void setMin(double min) {
        this.min = min;
        if (value < min)
            setValue(min);
    }

    public void setMax(double max) {
        this.max = max;
        if (value > max)
            setValue(max);
    }

    /** Step of one arrow click. */
    public void setIncrement(double increment) {
        this.increment = increment;
    }

    /** Number of decimals shown. */
    public void setPrecision(int precision) {
        this.precision = precision;
        updateText();
    }

    /** Format used to show the value (it takes precedence over the precision). */
    public void setFormat(ScientificFormat format) {
        this.format = format;
        updateText();
    }

    /** false hides the arrow buttons, leaving a plain numeric field. */
    public void setShowSpinner(boolean show) {
        arrowPanel.setVisible(show);
        revalidate();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        field.setToolTipText(text);
        upButton.setToolTipText(text);
        downButton.setToolTipText(text);
    }

    private void step(int direction) {
        if (!isEnabled())
            return;
        commitText();
        setValue(value + direction * increment);
        fireActionPerformed();
    }

    /** Takes the typed text as the value; text that is no number restores the shown value. */
    private void commitText() {
        String text = field.getText().trim();
        try {
            setValue(Double.parseDouble(text));
            return;
        } catch (NumberFormatException e) {
            // try the locale's number format below
        }
        try {
            setValue(NumberFormat.getNumberInstance().parse(text).doubleValue());
        } catch (ParseException e) {
            updateText();
        }
    }

    private void updateText() {
        field.setText(formatValue(value));
    }

    private String formatValue(double v) {
        if (format != null)
            return format.format(v);
        if (precision < 0)
            return DoubleTextField.format(v);
        double a = Math.abs(v);
        if (a >= 1e7 || (a > 0 && a < Math.pow(10, -precision))) {
            return Double.toString(v);
        }
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMinimumFractionDigits(precision);
        df.setMaximumFractionDigits(precision);
        return df.format(v);
    }

    private void fireActionPerformed() {
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value");
        for (ActionListener l : listenerList.getListeners(ActionListener.class))
            l.actionPerformed(evt);
    }

    private void fireStateChanged() {
        ChangeEvent evt = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
            l.stateChanged(evt);
    }
}
