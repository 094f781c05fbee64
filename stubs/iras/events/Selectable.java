// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.events;

/** Something that can be selected, for example a chart container. */
public interface Selectable {
    void setSelected(boolean value);
}
