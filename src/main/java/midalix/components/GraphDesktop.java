/*
 * Desktop pane for graph subframes: adding one makes it active, maximized and visible, and
 * removing one disposes it before detaching it.
 */
package midalix.components;

import telnoro.components.ShapeDesktop;

public class GraphDesktop extends ShapeDesktop {

    private static final long serialVersionUID = 1L;

    public GraphDesktop() {
        initialize();
    }

    private void initialize() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void addFrame(GraphSubFrame frame) {
        // Any exception, such as a veto of setMaximum, is printed and swallowed, and the frame
        // stays added with whatever steps already ran.
        try {
            add(frame);
            getDesktopManager().activateFrame(frame);
            getDesktopManager().maximizeFrame(frame);            
            frame.setVisible(true);
            frame.setMaximum(true);
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void removeFrame(GraphSubFrame frame) {
        frame.dispose();
        remove(frame);
    }
}
