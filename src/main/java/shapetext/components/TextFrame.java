/*
 * Shows the project's notes window: one shared internal frame with two read-only panels for the
 * creation and last-modified reports and an editable panel for the user's notes. All text lives in
 * the project's TextParameters. refresh() copies it into the panels, and save() copies the notes
 * back, stamps a fresh modified report and writes the TextFactory.getString document to a notes
 * file beside the project file. Project save, close and new-project events drive save(), clear()
 * and refresh() respectively, and the Clear button calls clear() after confirmation.
 */
package shapetext.components;

import iras.error.ErrorHandler;
import iras.io.IrasFileWriter;
import iras.wordprocessing.WordProcessorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.Project;
import telnoro.project.parameters.TextParameters;

import shapetext.TextFactory;

@SuppressWarnings("serial")
public class TextFrame extends ShapeInternalFrame implements ProjectSavedListener{
    /**
     * The one shared frame, created lazily by instance(); initialize() reads this field when
     * registering for project events, so it must be set first.
     */
    private static TextFrame ref = null;
    private JButton clearIcon;
    private JPanel container;
    private WordProcessorPanel createPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private WordProcessorPanel modifiedPanel;
    private WordProcessorPanel textPanel;
    private JPanel toolbarPanel;
    /**
	 * Creates the frame.
	 */
	private TextFrame()
	{
		initComponents();
	}
		
	public static TextFrame instance(){
		if (ref == null){
			// ref is assigned before initialize() runs because initialize() registers ref, not
			// this, as the project's saved listener; swapping these lines would pass null.
			ref = new TextFrame();
			ref.initialize();
		}
		return ref;
	}
	
	@Override
	protected void initialize(){
		// Update icon.
		super.initialize();
		// The icon named by getIconName_16() becomes the frame's icon image.
		iconImage = new ImageIcon(this.getClass().getResource(getIconName_16())).getImage();
		Project.instance().addSavedListener(ref);
		// Only the notes panel stays editable; the two report panels are filled by refresh() from
		// generated text.
		createPanel.setEditable(false);
		modifiedPanel.setEditable(false);
	}
	
	protected JPanel getContainer(){
		return container;
	}
        
        protected String getFilename(  )
        {
            // With no project file there is nowhere to write notes, and save() treats the empty
            // name as a signal to skip writing.
            if( Project.instance().getFile() == null )
            {
               return "";
           }
           String filename = Project.instance().getFile().getAbsolutePath();
		// Example: /work/model.shp becomes /work/model.notes, while /work/model.dat becomes
		// /work/model.dat.notes.
		if (filename.endsWith(".shp"))
			filename = filename.replace(".shp", ".notes");
		else
			filename += ".notes";

           return filename;
        }//getFilename
    
    public void clear()
    {
        // Clearing goes through the parameters rather than the panel, and refresh() then pushes
        // the empty text back into the panel.
        Project.instance().getParameters().textParameters.setUserText("");
        refresh();
    }
    
    /**
     * Save the comments and info strings
     */
    public void save()
    {
        TextParameters param = Project.instance().getParameters().textParameters;
		// The modified report is regenerated and stored before anything is written, so the file
		// and the panel carry the time of this save.
		TextFactory.setModifiedString(Project.instance());
                // The panel text must reach the parameters before getString() below, or the file
                // would hold the previously stored notes.
                param.setUserText(textPanel.getText());
                	
                //Save to file
                String filename = getFilename( );
                if( filename.isEmpty() == false )
                {
                    try
                    {
                       IrasFileWriter writer = new IrasFileWriter( );
                       writer.open(filename);
                       writer.writeLine(TextFactory.getString(Project.instance()));
                       writer.close();
                    }
                    catch( Exception e)
                    {
                        // A write failure is reported but does not stop the refresh below, and the
                        // in-memory notes are already updated.
                        ErrorHandler.writeError(e);
                    }
                    
                }
                
      refresh( );//Updates all properties
    }//save()
	
        protected void refresh( )
        {
            TextParameters param = Project.instance().getParameters().textParameters;
	   
            //Refresh other frames
            if( param.getCreateString().isEmpty() )
            {
                // An empty creation string means no report has been generated for this project
                // yet, so one is made here once; later refreshes keep it.
                TextFactory.setCreateString(Project.instance());
            }
            createPanel.setText(param.getCreateString());
            modifiedPanel.setText(param.getModifiedString());

            // This replaces whatever is typed in the notes panel with the stored user text, so
            // unsaved typing is lost unless stored first, as save() does.
            textPanel.setText(param.getUserText());
            
        }//refresh
    
    @Override
	protected String getIconName_16(){
		return "/telnoro/images/notes_16.png";
	}
	
	@Override
	protected String getIconName_32(){
		return "/telnoro/images/notes_32.png";
	}

	/**
	 * Called on each project save, so the notes file is rewritten alongside the project.
	 */
	public void projectSaved(ProjectSavedEvent evt) {
	    save();
	}

	/**
	 * Closing a project wipes the stored notes so they do not carry over into the next project.
	 */
	public void projectClosed(ProjectClosedEvent evt) {
		clear();
	}

	/**
	 * refresh() generates a creation report if the new project has none yet and loads its notes
	 * into the panels.
	 */
	public void newProject(NewProjectEvent evt) {
		refresh();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		container = new JPanel();
		toolbarPanel = new JPanel();
		jPanel1 = new JPanel();
		clearIcon = new JButton();
		textPanel = new WordProcessorPanel();
		jPanel2 = new JPanel();
		createPanel = new WordProcessorPanel();
		modifiedPanel = new WordProcessorPanel();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Shape Text");
		setFrameIcon(new ImageIcon(getClass().getResource("/telnoro/images/notes_16.png")));
		// The container stacks three rows in a grid bag: the toolbar, then the two report panels
		// side by side, then the notes panel, which takes the spare space through its weights of
		// 1.0.
		container.setLayout(new GridBagLayout());

		toolbarPanel.setBorder(BorderFactory.createEtchedBorder());
		toolbarPanel.setLayout(new GridBagLayout());

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		clearIcon.setFont(new Font("Tahoma", 0, 10));
		clearIcon.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/erase_32.png")));
		clearIcon.setText("Clear");
		clearIcon.setToolTipText("Clear text");
		clearIcon.setBorder(BorderFactory.createEtchedBorder());
		clearIcon.setBorderPainted(false);
		clearIcon.setContentAreaFilled(false);
		clearIcon.setFocusPainted(false);
		clearIcon.setHorizontalTextPosition(SwingConstants.CENTER);
		clearIcon.setMaximumSize(new Dimension(60, 60));
		clearIcon.setMinimumSize(new Dimension(60, 60));
		clearIcon.setPreferredSize(new Dimension(60, 60));
		clearIcon.setVerticalTextPosition(SwingConstants.BOTTOM);
		clearIcon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					clearIconActionPerformed(evt);
				}
			});

		jPanel1.add(clearIcon);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		toolbarPanel.add(jPanel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(toolbarPanel, gridBagConstraints);

		textPanel.setBorder(BorderFactory.createTitledBorder("User notes"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		container.add(textPanel, gridBagConstraints);

		jPanel2.setLayout(new GridBagLayout());

		createPanel.setBorder(BorderFactory.createTitledBorder("Project creation info"));
		createPanel.setMaximumSize(new Dimension(200, 400));
		createPanel.setMinimumSize(new Dimension(200, 300));
		createPanel.setPreferredSize(new Dimension(200, 300));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// Equal 0.5 weights split extra width evenly between the creation and modified panels.
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		jPanel2.add(createPanel, gridBagConstraints);

		modifiedPanel.setBorder(BorderFactory.createTitledBorder("Last modified info"));
		modifiedPanel.setMaximumSize(new Dimension(200, 400));
		modifiedPanel.setMinimumSize(new Dimension(200, 300));
		modifiedPanel.setPreferredSize(new Dimension(200, 300));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		jPanel2.add(modifiedPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		container.add(jPanel2, gridBagConstraints);

		getContentPane().add(container, BorderLayout.CENTER);

		pack();
	}
// </editor-fold>//GEN-END:initComponents

	private void clearIconActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_clearIconActionPerformed
		// Any answer other than Yes, including No, Cancel or closing the dialog, leaves the notes
		// untouched.
		int option = JOptionPane.showConfirmDialog(this,
				"Are you sure you want to clear your notes?");
		if (option != JOptionPane.YES_OPTION)
			return;
		clear();
	}//GEN-LAST:event_clearIconActionPerformed
	
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Built directly rather than through instance(), so initialize() is skipped: this
				// frame is not registered for project events and its report panels stay editable.
				new TextFrame().setVisible(true);
			}
		});
	}
    
}//end TextFrame
