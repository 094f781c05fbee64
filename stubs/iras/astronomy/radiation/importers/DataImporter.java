// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation.importers;

import iras.astronomy.radiation.input.LineConstraints;
import iras.astronomy.radiation.input.LineData;
import iras.chemistry.elements.Element;

import java.io.Serializable;

/**
 * A source of atomic line data.
 */
public abstract class DataImporter implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The lines of element (in its ionisation stage) that meet constraints, or null on failure. */
    public abstract LineData getLineInput(Element element, LineConstraints constraints);
}
