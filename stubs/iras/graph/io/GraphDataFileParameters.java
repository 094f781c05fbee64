// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.graph.io;

import java.io.Serializable;

/**
 * Settings of a GraphDataFile: the file name and the (0-based) x and y columns.
 */
public class GraphDataFileParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    public String filename = "";
    public int xColumn = 0;
    public int yColumn = 1;
}
