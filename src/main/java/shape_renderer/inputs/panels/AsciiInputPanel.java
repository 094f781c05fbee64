/*
 * A Swing form that edits one AsciiInput, the settings for reading a delimited text file:
 * filename, column format, n, lines per entry, dNum, extents, center offset, cgs flag and column
 * separator. Values move two ways. updatePanel copies the input into the widgets, and updateInput
 * copies every widget back into the input. A shared update flag stops either one from running
 * inside the other. Nearly every widget listener calls updateInput, and loadPreview shows the
 * first lines of the chosen file, then ends by calling updateInput after it may have set the
 * separator buttons from the file text.
 */
package shape_renderer.inputs.panels;

import iras.chart.io.AsciiFile;
import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.io.IrasFileReader;
import iras.io.IrasFileWriter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.vecmath.Point3d;

import shape_renderer.inputs.AsciiInput;

/**
 * The panel's state is the AsciiInput passed to the constructor plus the widget values, and the
 * two are kept in step only through updateInput and updatePanel.
 */
public class AsciiInputPanel extends JPanel
{

// <editor-fold defaultstate="collapsed" desc="class variables">
	private AsciiInput input;
	
	/**
	 * Reentrancy guard shared by updateInput and updatePanel: it is true while one of them runs,
	 * and a call to either one then returns at once. If setting a widget's value in updatePanel
	 * fires that widget's listener, the listener's updateInput call is dropped here, so
	 * half-loaded widget values are not written back into the input.
	 */
	private boolean update = false;
	
	private BrowseJButton browseButton;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JCheckBox cgsCheckBox;
	private javax.swing.JTextField commentField;
	private iras.components.IrasJSpinner dNumSpinner;
	private iras.components.IrasJSpinner dXSpinner;
	private iras.components.IrasJSpinner dYSpinner;
	private iras.components.IrasJSpinner dZSpinner;
	private javax.swing.JButton detectButton;
	private javax.swing.JPanel dimensionPanel;
	private javax.swing.JPanel filePanel;
	private javax.swing.JTextField formatField;
	private javax.swing.JTextField inputFilenameField;
	private javax.swing.JLabel inputLabel1;
	private javax.swing.JLabel inputLabel10;
	private javax.swing.JLabel inputLabel11;
	private javax.swing.JLabel inputLabel2;
	private javax.swing.JLabel inputLabel3;
	private javax.swing.JLabel inputLabel4;
	private javax.swing.JLabel inputLabel5;
	private javax.swing.JLabel inputLabel6;
	private javax.swing.JLabel inputLabel7;
	private javax.swing.JLabel inputLabel8;
	private javax.swing.JLabel inputLabel9;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private iras.components.IrasJSpinner lpeSpinner;
	private iras.components.IrasJSpinner nSpinner;
	private javax.swing.JPanel offsetsPanel;
	private javax.swing.JTextField otherField;
	private javax.swing.JRadioButton otherRadioButton;
	private javax.swing.JEditorPane previewPane;
	private javax.swing.JPanel previewPanel;
	private javax.swing.JPanel propertiesPanel;
	private javax.swing.JRadioButton spaceRadioButton;
	private javax.swing.JRadioButton tabRadioButton;
	private iras.components.IrasJSpinner xCenterSpinner;
	private iras.components.IrasJSpinner yCenterSpinner;
	private iras.components.IrasJSpinner zCenterSpinner;
	// </editor-fold>

	public AsciiInputPanel(AsciiInput input)
	{
		// Order matters here: the widgets must exist before initialize touches them, and input
		// must be assigned first because updatePanel reads every value from it.
		initComponents();
		this.input = input;
		initialize();
	}

	/**
	 * Being final, this cannot be overridden, so the constructor always runs this body. It links
	 * the browse button to the filename field, then fills the widgets from the input; through
	 * updatePanel this also loads the preview when the input already names a file.
	 */
	public final void initialize()
	{
		browseButton.setTextField(inputFilenameField);
		
		updatePanel();
	}
	
	public void updateInput()
	{
		// Returns without writing anything while updatePanel is filling the widgets, or when the
		// call is nested inside another updateInput.
		if(update)return;
		
		update = true;
		
		// Both text fields are copied as they stand, so an empty field gives an empty filename or
		// format.
		input.setFilename(inputFilenameField.getText());
		input.setFormat(formatField.getText());
		
		//spinners
		input.setN((int)nSpinner.getValue());
		// Each int cast unboxes the spinner's Object value, so the n, lpe and dNum spinners must
		// hold Integer values; a Double there would throw ClassCastException.
		input.setLpe((int)lpeSpinner.getValue());
		input.setdNum((int)dNumSpinner.getValue());
		// The extents and center spinners are cast to double the same way and must hold Double
		// values.
		input.setDx((double)dXSpinner.getValue());
		input.setDy((double)dYSpinner.getValue());
		input.setDz((double)dZSpinner.getValue());
		
		// The three center spinners are written into the Point3d that getOffset returns, and that
		// same point is then handed to setOffset.
		Point3d offset = input.getOffset();
		
		offset.x = (double)xCenterSpinner.getValue();
		offset.y = (double)yCenterSpinner.getValue();
		offset.z = (double)zCenterSpinner.getValue();
		
		input.setOffset(offset);
		
		//cgs
		input.setCgs(cgsCheckBox.isSelected());
		
		// The radio choice becomes the separator string, checked in the order space, tab, other.
		// For example, with Other selected and ";" in the other field, the separator becomes ";",
		// and an empty other field gives an empty separator. When none of the three buttons is
		// selected, the other field's text is used as well.
		if(spaceRadioButton.isSelected())
		{
			// A single space; updatePanel maps exactly this string back to the Space button.
			input.setSeparator(" ");
		}else if(tabRadioButton.isSelected())
		{
			// A real tab character, matching the tab check in updatePanel, so a tab separator
			// round-trips between the two methods.
			input.setSeparator("\t");
		}else
		{
			input.setSeparator(otherField.getText());
		}
		
		// Clearing the flag lets the next listener call or updatePanel run again.
		update = false;
	}
	
	/**
	 * Loads the input's values into the widgets, then reloads the preview; the stored separator is
	 * kept.
	 */
	public void updatePanel()
	{
		// Skipped while updateInput is in progress, so the widgets are never reloaded from an
		// input that is only partly written.
		if(update)return;
		
		update = true;
		
		// The spinners below receive the boxed int or double values from the getters, which
		// updateInput later casts back to the same types.
		inputFilenameField.setText(input.getFilename());
		formatField.setText(input.getFormat());
		
		//lines per entry
		lpeSpinner.setValue(input.getLpe());
		//n
		nSpinner.setValue(input.getN());
		//dnum
		dNumSpinner.setValue(input.getdNum());
		//dx
		dXSpinner.setValue(input.getDx());
		//dy
		dYSpinner.setValue(input.getDy());
		//dz
		dZSpinner.setValue(input.getDz());
		//center
		xCenterSpinner.setValue(input.getOffset().x);
		yCenterSpinner.setValue(input.getOffset().y);
		zCenterSpinner.setValue(input.getOffset().z);
		//cgs
		cgsCheckBox.setSelected(input.isCgs());
		//separator
		if(input.getSeparator().equals("\t"))
		{
			// equals is called on the stored separator, so getSeparator must not return null here;
			// tab is tested before a single space.
			tabRadioButton.setSelected(true);
		}else if(input.getSeparator().equals(" "))
		{
			spaceRadioButton.setSelected(true);
		}else
		{
			// Any separator other than a tab or one space, an empty string included, selects Other
			// and fills the other field, so updateInput reads the same string back.
			otherRadioButton.setSelected(true);
			otherField.setText(input.getSeparator());
		}
		
		update = false;
		
		// With detect false, the separator set above is kept. When the filename field is empty, no
		// preview is made and nothing is written back.
		loadPreview(false);
	}
	
	/**
	 * Copies at most the first 50 lines of the file named in the filename field into a new
	 * temporary file and shows that copy in the preview pane, so the pane holds 50 lines at most.
	 * With detect true, it also picks the separator radio button from the file text. Any exception
	 * from creating the temp file, building the URL, loading the page or detecting goes to
	 * ErrorHandler, and the trailing updateInput is then skipped.
	 */
	private void loadPreview(boolean detect)
	{
		try
		{
			String filename = inputFilenameField.getText();
			
			// An empty field means there is no file: the method returns before any temp file is
			// created and without calling updateInput.
			if(filename.isEmpty())return;
			
			IrasFileReader reader = new IrasFileReader();
			IrasFileWriter writer = new IrasFileWriter();

			// createTempFile makes a new, uniquely named file with prefix shape and suffix preview
			// in the default temp directory on each call, so each preview gets its own URL.
			File outFile = File.createTempFile("shape", "preview");

			try
			{
				// The output file is opened before the source. If either open or a read throws,
				// the inner catch ends the copy and the pane shows whatever lines were written,
				// possibly none.
				writer.open(outFile.getAbsolutePath());
				reader.open(filename);
				
				String buffer;
				
				// Example: a 12-line file returns null on the thirteenth read and copies 12 lines;
				// a 200-line file stops after 50.
				final int numLines = 50;
				
				for(int i=0;i<numLines;i++)
				{
					buffer = reader.nextLine();
					if(buffer==null)break;
					writer.writeLine(buffer);
					
				}
			}catch(Exception e){}

			// These closes sit outside the inner try, so they run whether the copy finished,
			// reached end of file or threw.
			reader.close();
			writer.close();

			// setPage takes a URL, so the temp file is passed through its file URI.
			URI uri = outFile.toURI();
			URL url = uri.toURL();

			Document doc = previewPane.getDocument();

			// JEditorPane.setPage does not reload when the URL matches the document's stream
			// description; clearing that property makes the pane load the given URL afresh.
			doc.putProperty(Document.StreamDescriptionProperty, null);

			previewPane.setPage(url);
			
			// Only a newly chosen file has its separator detected, from the file text, not from the
			// preview copy; anything other than a tab falls back to space. Reloading the panel keeps
			// the separator the user chose, a custom "other" one included.
			if(detect)
			{
				String separator = AsciiFile.detectSeparator(inputFilenameField.getText());
				
				if(separator.equals("\t"))
				{
					tabRadioButton.setSelected(true);
				}else
				{
					spaceRadioButton.setSelected(true);
				}
			}
			
			// Pushes the separator back into the input; this runs after the guard was released in
			// updatePanel, so the flag does not block it.
			this.updateInput();
		}catch(Exception e)
		{
	            // Errors are passed to ErrorHandler instead of propagating out of the event
	            // handler that called this method.
	            ErrorHandler.writeError(e);
		}

	}
	
	/**
	 * Builds the widget tree once. This panel holds the titled Properties panel, which holds
	 * jPanel1. jPanel1 places the Input group in row 0, the Column Separator group in row 1, the
	 * Center and Extents groups side by side in row 3 and the Preview in row 5. Every listener is
	 * attached here, so the constructor must call this before anything reads a widget.
	 */
	private void initComponents()
	{

		buttonGroup1 = new ButtonGroup();
		propertiesPanel = new JPanel();
		jPanel1 = new JPanel();
		previewPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		previewPane = new JEditorPane();
		jPanel3 = new JPanel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jLabel15 = new JLabel();
		otherField = new JTextField();
		spaceRadioButton = new JRadioButton();
		otherRadioButton = new JRadioButton();
		tabRadioButton = new JRadioButton();
		jPanel4 = new JPanel();
		filePanel = new JPanel();
		inputLabel1 = new JLabel();
		inputFilenameField = new JTextField();
		browseButton = new BrowseJButton();
		formatField = new JTextField();
		inputLabel3 = new JLabel();
		lpeSpinner = new IrasJSpinner();
		jLabel12 = new JLabel();
		commentField = new JTextField();
		inputLabel4 = new JLabel();
		nSpinner = new IrasJSpinner();
		jLabel3 = new JLabel();
		dNumSpinner = new IrasJSpinner();
		inputLabel7 = new JLabel();
		inputLabel11 = new JLabel();
		cgsCheckBox = new JCheckBox();
		dimensionPanel = new JPanel();
		inputLabel2 = new JLabel();
		dXSpinner = new IrasJSpinner();
		inputLabel5 = new JLabel();
		dYSpinner = new IrasJSpinner();
		dZSpinner = new IrasJSpinner();
		inputLabel6 = new JLabel();
		detectButton = new JButton();
		offsetsPanel = new JPanel();
		inputLabel8 = new JLabel();
		xCenterSpinner = new IrasJSpinner();
		inputLabel9 = new JLabel();
		yCenterSpinner = new IrasJSpinner();
		zCenterSpinner = new IrasJSpinner();
		inputLabel10 = new JLabel();

		// Minimum, maximum and preferred sizes are all 500 by 800, so any layout that honours
		// these hints gives the panel exactly that size.
		setMaximumSize(new Dimension(500, 800));
		setMinimumSize(new Dimension(500, 800));
		setPreferredSize(new Dimension(500, 800));
		setLayout(new GridBagLayout());

		propertiesPanel.setBorder(BorderFactory.createTitledBorder("Properties"));
		propertiesPanel.setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		previewPanel.setBorder(BorderFactory.createTitledBorder("Preview"));
		previewPanel.setLayout(new BorderLayout());

		previewPane.setEditable(false);
		jScrollPane1.setViewportView(previewPane);

		previewPanel.add(jScrollPane1, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the preview spans the rest of its
		// row. Its weighty of 1.0 is the only vertical weight among jPanel1's children, so the
		// preview takes the spare height and the groups above keep their preferred heights.
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(previewPanel, gridBagConstraints);

		// Column Separator layout: radio buttons in column 0, their labels in column 1, and the
		// other field beside Other in column 2. Rows 0, 1 and 2 hold Space, Tab and Other.
		jPanel3.setBorder(BorderFactory.createTitledBorder("Column Separator"));
		jPanel3.setLayout(new GridBagLayout());

		jLabel9.setText("Space");
		jLabel9.setMinimumSize(new Dimension(90, 23));
		jLabel9.setPreferredSize(new Dimension(90, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel3.add(jLabel9, gridBagConstraints);

		jLabel10.setText("Other");
		jLabel10.setMinimumSize(new Dimension(90, 23));
		jLabel10.setPreferredSize(new Dimension(90, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel3.add(jLabel10, gridBagConstraints);

		jLabel15.setText("Tab");
		jLabel15.setMinimumSize(new Dimension(90, 23));
		jLabel15.setPreferredSize(new Dimension(90, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel3.add(jLabel15, gridBagConstraints);

		otherField.setMaximumSize(new Dimension(50, 20));
		otherField.setMinimumSize(new Dimension(50, 20));
		otherField.setPreferredSize(new Dimension(50, 20));
		otherField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				otherFieldActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel3.add(otherField, gridBagConstraints);

		// All three radio buttons share buttonGroup1, so at most one is selected at a time, which
		// is what lets updateInput and updatePanel map a single button to a single separator
		// string.
		buttonGroup1.add(spaceRadioButton);
		spaceRadioButton.setFocusPainted(false);
		spaceRadioButton.setMinimumSize(new Dimension(23, 23));
		spaceRadioButton.setOpaque(false);
		spaceRadioButton.setPreferredSize(new Dimension(23, 23));
		spaceRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				spaceRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel3.add(spaceRadioButton, gridBagConstraints);

		buttonGroup1.add(otherRadioButton);
		otherRadioButton.setFocusPainted(false);
		otherRadioButton.setMinimumSize(new Dimension(23, 23));
		otherRadioButton.setOpaque(false);
		otherRadioButton.setPreferredSize(new Dimension(23, 23));
		otherRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				otherRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel3.add(otherRadioButton, gridBagConstraints);

		buttonGroup1.add(tabRadioButton);
		tabRadioButton.setFocusPainted(false);
		tabRadioButton.setMinimumSize(new Dimension(23, 23));
		tabRadioButton.setOpaque(false);
		tabRadioButton.setPreferredSize(new Dimension(23, 23));
		tabRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				tabRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel3.add(tabRadioButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(jPanel3, gridBagConstraints);

		// Input group rows: file chooser in row 0 across two columns, dNum in 1, format in 2,
		// comment in 3, n in 4, lines per entry in 5 and cgs in 6. Labels sit in column 0 and
		// fields in column 1.
		jPanel4.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Input"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jPanel4.setLayout(new GridBagLayout());

		filePanel.setLayout(new GridBagLayout());

		inputLabel1.setText("Filename:");
		inputLabel1.setToolTipText("Which type of input do we use?");
		inputLabel1.setMaximumSize(new Dimension(100, 20));
		inputLabel1.setMinimumSize(new Dimension(100, 20));
		inputLabel1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		filePanel.add(inputLabel1, gridBagConstraints);

		inputFilenameField.setMinimumSize(new Dimension(120, 20));
		inputFilenameField.setPreferredSize(new Dimension(120, 20));
		inputFilenameField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				inputFilenameFieldActionPerformed(evt);
			}
		});
		// With no gridx or gridy set, the field goes right after the label in row 0. It takes the
		// extra width, so the browse button in column 2 keeps its fixed 20 by 20 size.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		filePanel.add(inputFilenameField, gridBagConstraints);

		browseButton.setDirectories(false);
		browseButton.setMaximumSize(new Dimension(20, 20));
		browseButton.setMinimumSize(new Dimension(20, 20));
		browseButton.setPreferredSize(new Dimension(20, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		filePanel.add(browseButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		jPanel4.add(filePanel, gridBagConstraints);

		formatField.setToolTipText("Column format");
		formatField.setMinimumSize(new Dimension(120, 20));
		formatField.setPreferredSize(new Dimension(120, 20));
		formatField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				formatFieldActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(formatField, gridBagConstraints);

		inputLabel3.setText("Format:");
		inputLabel3.setToolTipText("Column format");
		inputLabel3.setMaximumSize(new Dimension(100, 20));
		inputLabel3.setMinimumSize(new Dimension(100, 20));
		inputLabel3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(inputLabel3, gridBagConstraints);

		lpeSpinner.setToolTipText("Number of lines in the text file that correspond to one entry");
		lpeSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				lpeSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel4.add(lpeSpinner, gridBagConstraints);

		jLabel12.setText("Comment:");
		jLabel12.setMinimumSize(new Dimension(90, 23));
		jLabel12.setPreferredSize(new Dimension(90, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(jLabel12, gridBagConstraints);

		commentField.setText("#");
		commentField.setToolTipText("");
		commentField.setMaximumSize(new Dimension(50, 20));
		commentField.setMinimumSize(new Dimension(50, 20));
		commentField.setPreferredSize(new Dimension(50, 20));
		commentField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				commentFieldActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel4.add(commentField, gridBagConstraints);

		inputLabel4.setText("n:");
		inputLabel4.setToolTipText("Read every n lines from the file");
		inputLabel4.setMaximumSize(new Dimension(100, 20));
		inputLabel4.setMinimumSize(new Dimension(100, 20));
		inputLabel4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(inputLabel4, gridBagConstraints);

		nSpinner.setToolTipText("Read every n lines from the file");
		nSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				nSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		jPanel4.add(nSpinner, gridBagConstraints);

		jLabel3.setText("dNum:");
		jLabel3.setToolTipText("Number of particles to import at a time");
		jLabel3.setMaximumSize(new Dimension(100, 20));
		jLabel3.setMinimumSize(new Dimension(100, 20));
		jLabel3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(jLabel3, gridBagConstraints);

		dNumSpinner.setToolTipText("Number of particles to import at a time");
		dNumSpinner.setMaximumSize(new Dimension(100, 20));
		dNumSpinner.setMinimumSize(new Dimension(100, 20));
		dNumSpinner.setPreferredSize(new Dimension(100, 20));
		dNumSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dNumSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(dNumSpinner, gridBagConstraints);

		inputLabel7.setText("Cgs:");
		inputLabel7.setToolTipText("is the input in cgs units?");
		inputLabel7.setMaximumSize(new Dimension(100, 20));
		inputLabel7.setMinimumSize(new Dimension(100, 20));
		inputLabel7.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(inputLabel7, gridBagConstraints);

		inputLabel11.setText("Lines per entry:");
		inputLabel11.setToolTipText("Number of lines in the text file that correspond to one entry");
		inputLabel11.setMaximumSize(new Dimension(100, 20));
		inputLabel11.setMinimumSize(new Dimension(100, 20));
		inputLabel11.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel4.add(inputLabel11, gridBagConstraints);

		cgsCheckBox.setToolTipText("is the input in cgs units?");
		cgsCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cgsCheckBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The cgs row's weighty of 1.0 takes the group's spare height, so the rows above stay
		// packed against the top.
		gridBagConstraints.weighty = 1.0;
		jPanel4.add(cgsCheckBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(jPanel4, gridBagConstraints);

		dimensionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Extents"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		dimensionPanel.setLayout(new GridBagLayout());

		inputLabel2.setText("dX:");
		inputLabel2.setToolTipText("The extent of one entry in the text file");
		inputLabel2.setMaximumSize(new Dimension(100, 20));
		inputLabel2.setMinimumSize(new Dimension(100, 20));
		inputLabel2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		dimensionPanel.add(inputLabel2, gridBagConstraints);

		dXSpinner.setToolTipText("The extent of one entry in the text file");
		// setPrecision(10) is applied to the six double spinners, dX, dY, dZ and the three center
		// ones; the three integer spinners, n, lpe and dNum, keep their default.
		dXSpinner.setPrecision(10);
		dXSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dXSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		dimensionPanel.add(dXSpinner, gridBagConstraints);

		inputLabel5.setText("dY:");
		inputLabel5.setToolTipText("The extent of one entry in the text file");
		inputLabel5.setMaximumSize(new Dimension(100, 20));
		inputLabel5.setMinimumSize(new Dimension(100, 20));
		inputLabel5.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		dimensionPanel.add(inputLabel5, gridBagConstraints);

		dYSpinner.setToolTipText("The extent of one entry in the text file");
		dYSpinner.setPrecision(10);
		dYSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dYSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		dimensionPanel.add(dYSpinner, gridBagConstraints);

		dZSpinner.setToolTipText("The extent of one entry in the text file");
		dZSpinner.setPrecision(10);
		dZSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dZSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		dimensionPanel.add(dZSpinner, gridBagConstraints);

		inputLabel6.setText("dZ:");
		inputLabel6.setToolTipText("The extent of one entry in the text file");
		inputLabel6.setMaximumSize(new Dimension(100, 20));
		inputLabel6.setMinimumSize(new Dimension(100, 20));
		inputLabel6.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		dimensionPanel.add(inputLabel6, gridBagConstraints);

		detectButton.setText("Detect");
		detectButton.setToolTipText("Auto detect extents");
		detectButton.setMaximumSize(new Dimension(75, 23));
		detectButton.setMinimumSize(new Dimension(75, 23));
		detectButton.setPreferredSize(new Dimension(75, 23));
		detectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				detectButtonActionPerformed(evt);
			}
		});
		// The Detect button sits in column 1 below dZ, in row 3 of the Extents group.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		dimensionPanel.add(detectButton, gridBagConstraints);

		// Extents takes column 1 of row 3, beside Center in column 0, and both share the
		// horizontal extra space through weightx 1.0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(dimensionPanel, gridBagConstraints);

		offsetsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Center"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		offsetsPanel.setLayout(new GridBagLayout());

		inputLabel8.setText("x:");
		inputLabel8.setToolTipText("Offset to add to the position of the particle in the file");
		inputLabel8.setMaximumSize(new Dimension(100, 20));
		inputLabel8.setMinimumSize(new Dimension(100, 20));
		inputLabel8.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		offsetsPanel.add(inputLabel8, gridBagConstraints);

		xCenterSpinner.setToolTipText("Offset to add to the position of the particle in the file");
		xCenterSpinner.setPrecision(10);
		xCenterSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				xCenterSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		offsetsPanel.add(xCenterSpinner, gridBagConstraints);

		inputLabel9.setText("y:");
		inputLabel9.setToolTipText("Offset to add to the position of the particle in the file");
		inputLabel9.setMaximumSize(new Dimension(100, 20));
		inputLabel9.setMinimumSize(new Dimension(100, 20));
		inputLabel9.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		offsetsPanel.add(inputLabel9, gridBagConstraints);

		yCenterSpinner.setToolTipText("Offset to add to the position of the particle in the file");
		yCenterSpinner.setPrecision(10);
		yCenterSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				yCenterSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		offsetsPanel.add(yCenterSpinner, gridBagConstraints);

		zCenterSpinner.setToolTipText("Offset to add to the position of the particle in the file");
		zCenterSpinner.setPrecision(10);
		zCenterSpinner.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				zCenterSpinnerActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		offsetsPanel.add(zCenterSpinner, gridBagConstraints);

		inputLabel10.setText("z:");
		inputLabel10.setToolTipText("Offset to add to the position of the particle in the file");
		inputLabel10.setMaximumSize(new Dimension(100, 20));
		inputLabel10.setMinimumSize(new Dimension(100, 20));
		inputLabel10.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		offsetsPanel.add(inputLabel10, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(offsetsPanel, gridBagConstraints);

		// jPanel1 fills Properties on both axes with a 5-pixel margin, and Properties in turn
		// fills this panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		propertiesPanel.add(jPanel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(propertiesPanel, gridBagConstraints);
	}

	/**
	 * Pressing Enter in the filename field lands here. updateInput first stores the new filename
	 * along with the current widget values. loadPreview(true) then previews the file, picks tab or
	 * space from its text and, through its trailing updateInput, stores that separator too. For
	 * example, when the file's separator is detected as a tab, the Tab button ends up selected and
	 * the input holds a tab, even if Other was chosen before.
	 */
	private void inputFilenameFieldActionPerformed(ActionEvent evt) {
		updateInput();
		loadPreview(true);
	}

	/**
	 * Like the spinner and checkbox handlers, this calls updateInput, which rewrites every setting
	 * from the widgets and not only the one that changed.
	 */
	private void formatFieldActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void lpeSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void otherFieldActionPerformed(ActionEvent evt) {
		
	}

	private void spaceRadioButtonActionPerformed(ActionEvent evt) {
		
	}

	private void otherRadioButtonActionPerformed(ActionEvent evt) {
		
	}

	private void tabRadioButtonActionPerformed(ActionEvent evt) {
		
	}

	private void commentFieldActionPerformed(ActionEvent evt) {
		
	}

	private void nSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void dNumSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void dXSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void dYSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void dZSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	/**
	 * Extents are computed by the input itself and then shown; updatePanel also reruns the preview,
	 * keeping the separator.
	 */
	private void detectButtonActionPerformed(ActionEvent evt) {
		input.detectExtents();
		// This must come after detectExtents; otherwise the widgets would go on showing the old
		// extents.
		updatePanel();
	}

	private void xCenterSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void yCenterSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	private void zCenterSpinnerActionPerformed(ActionEvent evt) {
		updateInput();
	}

	/**
	 * Toggling the checkbox stores isSelected as the cgs flag, together with every other widget
	 * value.
	 */
	private void cgsCheckBoxActionPerformed(ActionEvent evt) {
		updateInput();
	}
	
}
