/*
 * Shows HTML pages in a read-only JEditorPane with home, back and forward buttons and a
 * host-and-path field, keeping browsing history in two stacks. Every new navigation (setCurrUrl,
 * homeUrl or a clicked link) pushes the current URL onto prevStack and empties nextStack, while
 * back and forward move the current URL between the stacks. All loading goes through setPage(URL);
 * after its first failure the timeout flag makes it skip every later load until reset() is called.
 */
package syrinex.components;

import iras.error.ErrorHandler;

import java.net.URL;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class BrowserJPanel extends javax.swing.JPanel 
    implements HyperlinkListener {

    /**
     * homeUrl stays null until setHomeUrl parses successfully, and currUrl is null until a page is
     * set, so the first navigation pushes null onto prevStack.
     */
    URL homeUrl = null;
    URL currUrl = null;
    /**
     * Raw stacks of URL entries; prevStack may hold that initial null, which prevUrl treats as the
     * bottom of history.
     */
    Stack prevStack = new Stack();
    Stack nextStack = new Stack();
    /**
     * While true, setPage(URL) returns at once without loading; only reset() clears it.
     */
    private boolean timeout = false;
    
    /*****************************************************************
     * Constructor
     ****************************************************************/
    public BrowserJPanel() {

        initComponents();
        // The bar with the buttons and URL field stays hidden until showURLPanel(true) is called.
        showURLPanel(false);

        // connect hyperlinks to browser panel
        mainPanel.addHyperlinkListener(this);
    }

    /*****************************************************************
    Set home url.
    *****************************************************************/
    
    public void setHomeUrl(String text) {
	
	try {
	    String urlString = "http://";
	    URL url = null;
	    
	    if (text.contains("http://") || text.contains("https://"))
		urlString = text;
	    else
		urlString = urlString.concat(text);
	    
	    homeUrl = new URL(urlString);
	}
	catch (Exception e) {
	}
    }
    
    /*****************************************************************
    Reset timeout
    *****************************************************************/
    
    public void reset() {

	// Only re-enables loading after setPage(URL) has set timeout; nothing is reloaded here.
	timeout = false;
    }
    
    /*****************************************************************
    Set current url from URL
    *****************************************************************/
    
    private void setPage(URL url) {
	
	try {
	    
	    // Checked before currUrl is assigned, so while loading is disabled the page and currUrl
	    // stay as they were, although callers still change the history stacks.
	    if (timeout)
		return;

	    // Set current url
	    currUrl = url;
	    mainPanel.setDocument(new HTMLDocument());
	    mainPanel.setPage(currUrl);
	    urlField.setText(currUrl.getHost() + currUrl.getPath());
	}
	catch (Exception e) {
	    // currUrl has already been switched to the URL that failed, and any exception here, not
	    // only a connection failure, disables further loads.
	    timeout = true;
	    ErrorHandler.display
		("Unable to connect to the news page.  " +
		 "HTML disabled until SHAPE restart");
	}
    }

    /*****************************************************************
    Set current url from text string
    *****************************************************************/
    
    private void setPage(String text) {
	
	String urlString = new String("http://");
	URL url = null;
	    
	// Same scheme rule as setHomeUrl; a malformed string is reported through ErrorHandler here and
	// leaves timeout unchanged.
	if (text.contains("http://") || text.contains("https://"))
	    urlString = text;
	else
	    urlString = urlString.concat(text);
	
	try {
	    url = new URL(urlString);
	    setPage(url);
	}
	catch (Exception e) {
	    ErrorHandler.display(e);
	}
    }
    
    /*****************************************************************
    Set current url and push previous onto stack
    *****************************************************************/
    
    public void setCurrUrl(URL url) {
	
	// The push and the clearing of nextStack happen even when setPage skips the load because
	// timeout is set; setPage(URL) handles its own load errors, so this catch sees only failures
	// outside the load.
	try {

	    // Add current url to previous stack
	    prevStack.add(currUrl);
		
	    // Set new url
	    setPage(url);
		
	    // Empty next stack
	    nextStack.clear();
	}
	catch (Exception e) {
	    ErrorHandler.display(e);
	}
    }

    /*****************************************************************
    Set current url and push previous onto stack
    *****************************************************************/
    
    public void setCurrUrl(String text) {
	
	// currUrl is pushed before the string is parsed, and setPage(String) catches a malformed
	// address itself, so even a bad address adds a history entry and empties the forward stack.
	try {

	    // Add current url to previous stack
	    prevStack.add(currUrl);
		
	    // Set new url
	    setPage(text);
		
	    // Empty next stack
	    nextStack.clear();
	}
	catch (Exception e) {
	    ErrorHandler.display(e);
	}
    }

    /*****************************************************************
     * Go to next url on stack
     ****************************************************************/
    
    public void nextUrl() {
	
	// Popping before pushing means an empty nextStack throws EmptyStackException before prevStack
	// changes, so history stays intact and the exception goes to ErrorHandler.
	try {
	    
	    // Get next url
	    URL next = (URL) nextStack.pop();

	    // Set previous stack
	    prevStack.push(currUrl);

	    // Display next
	    setPage(next);
	}
	catch (Exception e) {
	    ErrorHandler.display(e);
	}
    }
    
    /*****************************************************************
     * Go to previous url on stack
     ****************************************************************/
    
    public void prevUrl() {
	
	try {
	    
	    // Get previous url
	    URL prev = (URL) prevStack.pop();
	    
	    // A null entry is the one pushed by the first navigation; popping it stops the walk back
	    // without touching nextStack or the page. Example: home A then link B gives prevStack
	    // [null, A]; back shows A with nextStack [B]; a second back pops null and stays on A; a
	    // third back pops an empty stack and reports the exception.
	    if (prev == null)
		return;

	    // Set next stack
	    nextStack.push(currUrl);
	    
	    // Display previous
	    setPage(prev);
	}
	catch (Exception e) {
	    ErrorHandler.display(e);
	}
    }

    /*****************************************************************
     * Go to home url
     ****************************************************************/
    
    public void homeUrl() {
	
	// Going home counts as a new navigation, so it adds to history and clears forward entries;
	// with no home URL set it does nothing.
	if (homeUrl == null)
	    return;
	setCurrUrl(homeUrl);
    }

    /*****************************************************************
     * Show/hide URL panel
     ****************************************************************/

    public void showURLPanel(boolean value) {

	urlPanel.setVisible(value);
    }
    
    /*****************************************************************
     * Follow hyperlinks
     * 
     * @param e 
     ****************************************************************/
    
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only ACTIVATED events, that is clicks, navigate; hover enter and exit events are
        // ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            JEditorPane pane = mainPanel;
            // Links aimed at a frame of a frameset go to the current HTMLDocument, which reloads
            // just that frame and records nothing in history.
            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
                HTMLDocument doc = (HTMLDocument)pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
	    }
            else {
                // Ordinary links go through setCurrUrl, so each click becomes a history entry.
                try {
		    setCurrUrl(e.getURL());
		}
                catch (Exception t) {
                }
	    }
	}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        scrollPanel = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JEditorPane();
        urlPanel = new javax.swing.JPanel();
        urlField = new javax.swing.JTextField();
        playBackwardButton = new javax.swing.JButton();
        playForwardButton = new javax.swing.JButton();
        startButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        mainPanel.setEditable(false);
        scrollPanel.setViewportView(mainPanel);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(scrollPanel, gridBagConstraints);

        urlPanel.setLayout(new java.awt.GridBagLayout());

        urlField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                urlFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        urlPanel.add(urlField, gridBagConstraints);

        // Icons are loaded from the classpath when the panel is built; the three 32-pixel
        // icon-only buttons sit left to right as home, back and forward, with the text field after
        // them taking the remaining width.
        playBackwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/PlayRev.png")));
        playBackwardButton.setToolTipText("previous page");
        playBackwardButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        playBackwardButton.setBorderPainted(false);
        playBackwardButton.setContentAreaFilled(false);
        playBackwardButton.setFocusPainted(false);
        playBackwardButton.setMaximumSize(new java.awt.Dimension(32, 32));
        playBackwardButton.setMinimumSize(new java.awt.Dimension(32, 32));
        playBackwardButton.setPreferredSize(new java.awt.Dimension(32, 32));
        playBackwardButton.setRolloverEnabled(false);
        playBackwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playBackwardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        urlPanel.add(playBackwardButton, gridBagConstraints);

        playForwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/Play.png")));
        playForwardButton.setToolTipText("next page");
        playForwardButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        playForwardButton.setBorderPainted(false);
        playForwardButton.setContentAreaFilled(false);
        playForwardButton.setFocusPainted(false);
        playForwardButton.setMaximumSize(new java.awt.Dimension(32, 32));
        playForwardButton.setMinimumSize(new java.awt.Dimension(32, 32));
        playForwardButton.setPreferredSize(new java.awt.Dimension(32, 32));
        playForwardButton.setRolloverEnabled(false);
        playForwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playForwardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // An 8-pixel right inset separates the forward button from the URL field.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        urlPanel.add(playForwardButton, gridBagConstraints);

        startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/PlayPrevious.png")));
        startButton.setToolTipText("home page");
        startButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        startButton.setBorderPainted(false);
        startButton.setContentAreaFilled(false);
        startButton.setFocusPainted(false);
        startButton.setMaximumSize(new java.awt.Dimension(32, 32));
        startButton.setMinimumSize(new java.awt.Dimension(32, 32));
        startButton.setPreferredSize(new java.awt.Dimension(32, 32));
        startButton.setRolloverEnabled(false);
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        urlPanel.add(startButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(urlPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /*****************************************************************
     * Go to home url
     ****************************************************************/
    
    private void startButtonActionPerformed(
	java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed

	homeUrl();
    }//GEN-LAST:event_startButtonActionPerformed

    /*****************************************************************
     * Go to next url
     ****************************************************************/
    
    private void playForwardButtonActionPerformed(
	java.awt.event.ActionEvent evt) {//GEN-FIRST:event_playForwardButtonActionPerformed

	nextUrl();
    }//GEN-LAST:event_playForwardButtonActionPerformed

    /*****************************************************************
     * Go to previous url
     ****************************************************************/
    
    private void playBackwardButtonActionPerformed(
	java.awt.event.ActionEvent evt) {//GEN-FIRST:event_playBackwardButtonActionPerformed

	prevUrl();
    }//GEN-LAST:event_playBackwardButtonActionPerformed

    /*****************************************************************
     * URL field action (ignored)
     ****************************************************************/
    
    private void urlFieldActionPerformed(
	java.awt.event.ActionEvent evt) {//GEN-FIRST:event_urlFieldActionPerformed

    }//GEN-LAST:event_urlFieldActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    /**
     * setPage loads pages into this pane, and its hyperlink events reach hyperlinkUpdate through
     * the listener added in the constructor.
     */
    private javax.swing.JEditorPane mainPanel;
    private javax.swing.JButton playBackwardButton;
    private javax.swing.JButton playForwardButton;
    private javax.swing.JScrollPane scrollPanel;
    private javax.swing.JButton startButton;
    /**
     * Set by setPage(URL) after each load call that does not throw.
     */
    private javax.swing.JTextField urlField;
    private javax.swing.JPanel urlPanel;
    // End of variables declaration//GEN-END:variables
}
