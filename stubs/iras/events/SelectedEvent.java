// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

/**
 * Fired when a {@link Selectable} is selected. Selection type 0 is a single selection; any other
 * value adds to the current selection.
 */
public class SelectedEvent extends Event<SelectedListener> {

    private static final long serialVersionUID = 1L;

    private transient Selectable selectable;
    private int selectionType = 0;

    public SelectedEvent() {
    }

    /** Fires a single selection of source. */
    public void fireEvent(Selectable source) {
        fireEvent(source, 0);
    }

    /** Fires a selection of source with the given selection type. */
    public void fireEvent(Selectable source, int selectionType) {
        this.selectable = source;
        this.selectionType = selectionType;
        update();
    }

    public Selectable getSelectable() {
        return selectable;
    }

    public int getSelectionType() {
        return selectionType;
    }

    @Override
    protected void update(SelectedListener listener) {
        listener.selected(this);
    }
}
