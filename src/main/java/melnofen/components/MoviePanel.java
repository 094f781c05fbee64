/*
 * Displays one frame of a frame list in a black image area, overlays the frame's name and index,
 * and joins a scheme in which only one registered panel stays selected. Frames live in the list
 * owned by the MoviePanelParameters passed in, so setFrames, clear and removeFrame edit that
 * shared list directly. showFrame picks the frame to display and records it as activeFrame for
 * paint. Movie events drive showFrame through movie(), and a mouse press selects the panel, which
 * makes the shared PanelSelectedEvent tell every other registered panel to drop its selection.
 */
package melnofen.components;

import iras.components.ImageJPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicPanelUI;

import dramedex.events.PanelSelectedEvent;
import dramedex.events.PanelSelectedListener;

import melnofen.MovieFrame;
import melnofen.events.MovieEvent;
import melnofen.events.MovieListener;
import melnofen.mouse.MoviePanelMouse;
import melnofen.parameters.MoviePanelParameters;

public class MoviePanel extends JPanel implements MovieListener, PanelSelectedListener {
    
    // Movie panel parameters
    private MoviePanelParameters param = null;
    
    // Currently active frame
    private MovieFrame activeFrame = null;
    
    // Flag for selected movie panels
    private boolean selected = false;
    
    // Default movie image
    private BufferedImage defaultImage = null;

    // main user interface
    private ImageJPanel imagePanel;

    /*******************************************************************
    Constructor
    *******************************************************************/
 
    public MoviePanel(MoviePanelParameters param) {
	
	// Set parameters
	this.param = param;

        // Initialize jPanel
        initComponents();
	setUI(new BasicPanelUI());
	
	// Register panel for selection events
	PanelSelectedEvent.instance().addEventListener(this);
	
	// Register for mouse events
	new MoviePanelMouse(this);

	// Create the default movie image
	try {
	    // Any failure while reading the image, including a missing resource, is swallowed and
	    // leaves defaultImage null; showFrame and clear then pass that null to imagePanel.
	    String dString = "/dramedex/images/movie_default.png";
	    defaultImage = ImageIO.read
		(new BufferedInputStream(getClass().getResourceAsStream(dString)));
	}
	catch (Exception e) {
	}

	// Show the first frame
	showFrame(0);
    }
    
    /*******************************************************************
    Get parameters
    *******************************************************************/
    
    public MoviePanelParameters getParameters() {

	return param;
    }
    
    /*******************************************************************
    Clean
    *******************************************************************/
    
    public void clean() {
	
	// After unregistering, selections made on other panels no longer reach panelSelected on this
	// one.
	try {
	    PanelSelectedEvent.instance().
		removeEventListener(this);
	    selected = false;
	}
	catch (Exception e) {
	}
    }

    /*******************************************************************
    Replace the panel's frames with the given frames
    *******************************************************************/
    
    public void setFrames(ArrayList<MovieFrame> frames) {

	// Clear old frames
	clear();

	// Add new frames
	param.frames.addAll(frames);
    }
    
    /*******************************************************************
    Show frame
    *******************************************************************/

    public void showFrame(int num) {

	// Clearing first means an out-of-range index leaves no active frame, so paint draws no overlay
	// text; with three frames, showFrame(3) or showFrame(-1) shows the default image, while
	// showFrame(2) shows the last frame.
	activeFrame = null;
	
	if (num >= 0 && num < param.frames.size()) {
	    MovieFrame frame = param.frames.get(num);
	    activeFrame = frame;
	    imagePanel.setImage(activeFrame.getImage());
	    repaint();
	}
	else 
	    imagePanel.setImage(defaultImage);
    }
    
    /*******************************************************************
    Remove frame by overwriting it with another frame
    *******************************************************************/

    public void removeFrame(int num) {

	// Keeps the list size fixed by overwriting slot num with another frame: with [A, B, C],
	// removeFrame(1) gives [A, A, C] and removeFrame(0) gives [C, B, C], while a one-frame list is
	// left unchanged; the display is not redrawn here.
	MovieFrame rFrame;

	// Get frame to replace the removed frame
	if (num > 0)
	    rFrame = param.frames.get(num - 1);
	else if (num < param.frames.size() - 1)
	    rFrame = param.frames.get(param.frames.size() - 1);
	else
	    return;

	// Replace frame
	param.frames.set(num, rFrame);
    }
    
    /*******************************************************************
    Delete frames
    *******************************************************************/

    public void clear() {
	
	// Because frames is the parameters' own list, this also empties what getParameters returns;
	// dropping activeFrame stops paint from drawing the overlay.
	param.frames.clear();
	activeFrame = null;
	
	// Clear image
	imagePanel.setImage(defaultImage);
    }

    /*******************************************************************
    Paint movie frame information
    *******************************************************************/

    public void paint(Graphics g) {
	
	// The text is drawn after the children are painted, so it sits on top of the image.
	super.paint(g);

	// Return if there are no frames
	if (activeFrame == null)
	    return;

	g.setColor(Color.WHITE);
	g.drawString("Frame name: " + activeFrame.getName(), 
		     10, getHeight() - 10);
	// indexOf returns the first equal entry, so with five frames and the third active this reads
	// "Frame #: 2 / 4"; after removeFrame duplicates a frame, the number shown is that of its
	// first occurrence.
	g.drawString("Frame #: " + param.frames.indexOf(activeFrame) 
		     + " / " + (param.frames.size() - 1), 10, 20);	
    }

    /*******************************************************************
    Select panel
    *******************************************************************/
    
    public void select(boolean value) {
	
	// Firing after the flag is set makes every other registered panel clear its selection in
	// panelSelected, and this happens for select(false) too.
	selected = value;
	colorBorder();
	PanelSelectedEvent.instance().fireEvent(this);
    }

    /*******************************************************************
    Is panel selected
    *******************************************************************/
    
    public boolean isSelected() {

	return selected;
    }
    
    /*******************************************************************
    Color border
    *******************************************************************/
    
    private void colorBorder() {
	
	// The one-pixel empty border matches the one-pixel LineBorder, so selecting recolors the edge
	// without shifting the image.
	if (isSelected()) 
	    setBorder(new LineBorder(Color.RED));
	else 
	    setBorder(new EmptyBorder(1,1,1,1));
    }

    /*******************************************************************
    Movie is advancing to new frame
    *******************************************************************/
    
    public void movie(MovieEvent evt) {

	// The status is not checked: a STARTED or ENDED event shows the frame it last carried, or the
	// default image if its frame is still -1.
	showFrame(evt.getFrame());
    }
    
    /*******************************************************************
    Panel selected
    *******************************************************************/

    public void panelSelected(PanelSelectedEvent evt) {
	
	// The panel that fired the event skips this, so it keeps the selection it just set while all
	// others turn unselected.
	if (evt.getPanel() != this) {
	    selected = false;
	    colorBorder();
	}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        imagePanel = new ImageJPanel();

        setLayout(new java.awt.GridBagLayout());

        imagePanel.setBackground(new java.awt.Color(0, 0, 0));
        imagePanel.setLayout(new java.awt.BorderLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(imagePanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
}
