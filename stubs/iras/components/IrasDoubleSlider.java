// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;

/**
 * A slider over a double range, mapped onto integer ticks. A linked DoubleTextField shows the
 * value: it is written before the change listeners run, and Enter in the field moves the slider.
 */
public class IrasDoubleSlider extends JSlider {
    private static final long serialVersionUID = 1L;
    private static final int TICKS = 1000;

    private double min = 0;
    private double max = 1;
    private double value = 0;
    private DoubleTextField field = null;
    private boolean internal = false;

    public IrasDoubleSlider() {
        super(0, TICKS, 0);
    }

    public void setMinimum(double min) {
        this.min = min;
        moveKnob();
    }

    public void setMaximum(double max) {
        this.max = max;
        moveKnob();
    }

    /** Sets the value, updates the linked field and notifies the change listeners. */
    public void setValue(double v) {
        value = v;
        if (field != null)
            field.setValue(v);
        if (!moveKnob())
            super.fireStateChanged();
    }

    /** Links the field that shows the value; Enter in it moves the slider. */
    public void setTextField(DoubleTextField f) {
        field = f;
        field.setValue(value);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setValue(field.getValue());
            }
        });
    }

    @Override
    protected void fireStateChanged() {
        if (!internal) {
            // the user moved the knob: the value follows the tick
            value = min + (max - min) * (getValue() - getMinimum()) / (double) (getMaximum() - getMinimum());
            if (field != null)
                field.setValue(value);
        }
        super.fireStateChanged();
    }

    /** Puts the knob where the value is, without changing the value; true if the knob moved. */
    private boolean moveKnob() {
        int tick = 0;
        if (max > min)
            tick = (int) Math.round(TICKS * (Math.max(min, Math.min(max, value)) - min) / (max - min));
        if (tick == getValue())
            return false;
        internal = true;
        try {
            super.setValue(tick);
        } finally {
            internal = false;
        }
        return true;
    }
}
