/*
 * Internal frame, created once through instance, that shows a grid of movie panels next to a form
 * holding the project's MovieParameters. Toolbar buttons lead to load, play, stop, showFrame and
 * save. Every form control leads to updateParameters, which writes back into param and rebuilds
 * the grid when the row or column count changes. All panels listen to one shared MovieEvent, which
 * is also given to the MovieCommand; showFrame advances it so that every panel shows the same
 * frame number. A new project stops playback and rebuilds everything from the new parameters, and
 * closing a project stops playback and empties the grid.
 */
package melnofen.components;

import iras.components.BrowseJButton;
import iras.components.ColorJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.MovieParameters;

import dramedex.events.PanelSelectedEvent;

import melnofen.commands.MovieCommand;
import melnofen.commands.MovieMakerCommand;
import melnofen.dialogs.LoadImagesDialog;
import melnofen.events.MovieEvent;
import melnofen.parameters.MoviePanelParameters;
import telnoro.components.FormRows;

/**
 * Movie module: a grid (rows x columns) of movie panels, one per panel entry of the project's
 * movie parameters. Frames are loaded into the selected panel, played in all panels together,
 * stepped through, and written out as a movie or as single merged frames.
 */
@SuppressWarnings("serial")
public class MelnoFenFrame extends ShapeInternalFrame {

    //Singleton
    private static MelnoFenFrame ref = null;

    /**
     * Set while values are copied between param and the controls, so listeners fired by setValue
     * and setSelected do not write half-loaded values back.
     */
    private boolean update = false;
    /**
     * Holds the movie panels; the constructor places it in the center of mainPanel.
     */
    private JPanel gridPanel = new JPanel();
    /**
     * Null until initialize runs; both copy methods return early while it is null.
     */
    private MovieParameters param = null;

    /** Shared event: every panel listens to it and shows the frame it advances to. */
    private MovieEvent movieEvent = new MovieEvent();

    /** Plays the movie in a background task. */
    private MovieCommand movieCommand = new MovieCommand();

    /** The panels currently in the grid, in the order of the panel parameters. */
    private ArrayList<MoviePanel> panels = new ArrayList<MoviePanel>();

    /**
     * Private so that instance() is the only way to create the frame; the command receives the
     * shared event before any play can happen.
     */
    private MelnoFenFrame() {
        initComponents();
        mainPanel.add(gridPanel, BorderLayout.CENTER);
        gridPanel.setBackground(Color.DARK_GRAY);
        movieCommand.setEvent(movieEvent);
    }

    /**
     * Lazily creates the single frame; initialize runs after the constructor has returned.
     */
    public static MelnoFenFrame instance() {
        // ref is assigned before initialize runs, so a call to instance() made during initialize
        // returns this same frame instead of building a second one.
        if (ref == null) {
            ref = new MelnoFenFrame();
            ref.initialize();
        }
        return ref;
    }

    @Override
    protected void initialize() {
        super.initialize();
        iconImage = new ImageIcon(getClass().getResource(getIconName_32())).getImage();
        // param must be set before build and updatePanel, because both of them read it.
        param = Project.instance().getParameters().movieParam;
        build();
        updatePanel();
    }

    @Override
    protected JPanel getContainer() {
        return container;
    }

    /**
     * Rebuilds the grid: one panel per cell (rows x columns). Panel parameters are added or
     * dropped so that there is exactly one per cell; kept ones keep their frames.
     */
    private void build() {
        // The old panels are dropped first so they stop listening to movieEvent; otherwise they
        // would still receive frame advances after leaving the grid.
        clearPanels();

        // Counts below 1 are treated as 1 without changing param itself, e.g. rows 0 and columns 3
        // give a 1 x 3 grid of 3 panels.
        int rows = Math.max(1, param.rows);
        int columns = Math.max(1, param.columns);
        int n = rows * columns;

        // Trims or pads the list to exactly one entry per cell, keeping earlier entries at their
        // indexes: a 2 x 2 grid with 6 entries loses the last 2 and their frames, and a 1 x 2 grid
        // with 1 entry gains an empty one.
        while (param.movieParams.size() < n)
            param.movieParams.add(new MoviePanelParameters());
        while (param.movieParams.size() > n)
            param.movieParams.remove(param.movieParams.size() - 1);

        // GridLayout fills row by row, so entry i lands at row i / columns and column i % columns;
        // in a 2 x 3 grid, entry 4 goes to row 1, column 1.
        gridPanel.setLayout(new GridLayout(rows, columns, 2, 2));
        for (int i = 0; i < n; i++) {
            MoviePanel panel = new MoviePanel(param.movieParams.get(i));
            movieEvent.addEventListener(panel);
            panels.add(panel);
            gridPanel.add(panel);
            // Each new panel starts at the current frame, so a rebuilt grid stays in step with the
            // frame already shown.
            panel.showFrame(param.currentFrame);
        }

        // Needed because components were added to a panel that may already be on screen; without
        // it the new grid would not be laid out or drawn.
        gridPanel.revalidate();
        gridPanel.repaint();
    }

    /**
     * Removes the panels from the grid and from the selection and movie events.
     */
    private void clearPanels() {
        for (int i = 0; i < panels.size(); i++) {
            MoviePanel panel = panels.get(i);
            movieEvent.removeEventListener(panel);
            panel.clean();
        }
        // Only the panels are discarded; param.movieParams is untouched, so each cell's settings
        // and frames survive for the next build.
        panels.clear();
        gridPanel.removeAll();
        gridPanel.revalidate();
        gridPanel.repaint();
    }

    /**
     * Copies the movie settings into the controls.
     */
    private void updatePanel() {
        if (update || param == null)
            return;
        update = true;
        try {
            startSpinner.setValue(param.startFrame);
            endSpinner.setValue(param.endFrame);
            frameRateSpinner.setValue(param.frameRate);
            loopCheckBox.setSelected(param.loop);
            reverseCheckBox.setSelected(param.reverseLoop);
            rowsSpinner.setValue(param.rows);
            columnsSpinner.setValue(param.columns);
            backgroundButton.setColor(param.backgroundColor);
            outputField.setText(param.outfilename);
            saveFramesCheckBox.setSelected(param.saveFrames);
        } catch (Exception e) {
            // Errors are shown to the user, and the flag is reset on the next line even after an
            // exception, because every Exception is caught here.
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Writes the controls into the movie settings; a new grid size rebuilds the panels.
     */
    private void updateParameters() {
        if (update || param == null)
            return;
        update = true;
        try {
            // The spinner values are cast to int, so any fraction is dropped.
            param.startFrame = (int) startSpinner.getValue();
            param.endFrame = (int) endSpinner.getValue();
            param.frameRate = (int) frameRateSpinner.getValue();
            param.loop = loopCheckBox.isSelected();
            param.reverseLoop = reverseCheckBox.isSelected();
            param.backgroundColor = backgroundButton.getColor();
            param.outfilename = outputField.getText();
            param.saveFrames = saveFramesCheckBox.isSelected();

            // The new counts are compared with the stored ones, so the panels are only recreated
            // when the grid size really changes, not on every edit.
            int rows = (int) rowsSpinner.getValue();
            int columns = (int) columnsSpinner.getValue();
            if (rows != param.rows || columns != param.columns) {
                param.rows = rows;
                param.columns = columns;
                // build runs while update is still true, so nothing it triggers can re-enter this
                // method.
                build();
            }

            // Called once, after every field, including a new grid size, has been stored.
            param.update();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Loads frames into the selected panel (the only panel when there is just one).
     */
    private void load() {
        // The selected panel may come from somewhere else or from a grid that no longer exists,
        // hence the contains checks: with a single panel and no usable selection, that panel is
        // used; with a 2 x 1 grid and no selection, the message is shown.
        MoviePanel panel = PanelSelectedEvent.instance().getSelectedPanel();
        if ((panel == null || !panels.contains(panel)) && panels.size() == 1)
            panel = panels.get(0);
        if (panel == null || !panels.contains(panel)) {
            ErrorHandler.display("Select the movie panel to load the frames into.");
            return;
        }

        // The dialog's result is read as soon as setVisible returns, and a cancel leaves the panel
        // unchanged.
        LoadImagesDialog dialog = new LoadImagesDialog(this, true);
        dialog.setVisible(true);
        if (dialog.isCancelled())
            return;

        panel.setFrames(dialog.getFrames());
        // The panel jumps to the shared current frame, so newly loaded frames line up with the
        // other panels.
        panel.showFrame(param.currentFrame);
    }

    private void play() {
        movieCommand.play(param);
    }

    private void stop() {
        movieCommand.stop();
    }

    /**
     * Shows the given frame in every panel (a panel without that frame shows its default image).
     */
    private void showFrame(int frame) {
        // Only negative numbers are clamped: Back at frame 0 asks for -1 and stays at 0, while
        // Step past the end frame keeps counting up.
        if (frame < 0)
            frame = 0;
        // Stored before advancing, so Back and Step count from it, and panels that are later built
        // or loaded start at it.
        param.currentFrame = frame;
        movieEvent.advance(frame);
    }

    /**
     * Writes the movie (or the merged single frames) from the start to the end frame.
     */
    private void save() {
        // A new command is made for each save and given the parameters as they are when Save is
        // clicked.
        MovieMakerCommand command = new MovieMakerCommand();
        command.setParameters(param);
        command.execute();
    }

    @Override
    protected String getIconName_16() {
        // Used as the frame icon in initComponents; the 32-pixel icon below is loaded as iconImage
        // in initialize.
        return "/telnoro/images/animate_16.png";
    }

    @Override
    protected String getIconName_32() {
        return "/telnoro/images/play_32.png";
    }

    @Override
    public void newProject(NewProjectEvent evt) {
        // A new project brings new movie parameters, so the grid and the controls are rebuilt.
        stop();
        param = Project.instance().getParameters().movieParam;
        build();
        updatePanel();
    }

    @Override
    public void projectClosed(ProjectClosedEvent evt) {
        // param still points at the closed project's parameters until the next newProject replaces
        // it.
        stop();
        clearPanels();
    }

    /**
     * Builds a flat 60 x 60 toolbar button with its text under the icon: no border or content area
     * is painted and no focus ring is drawn.
     */
    private JButton createButton(String text, String icon, String toolTip, ActionListener l) {
        JButton button = new JButton();
        button.setFont(new Font("Tahoma", 0, 10));
        button.setIcon(new ImageIcon(getClass().getResource(icon)));
        button.setText(text);
        button.setToolTipText(toolTip);
        button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setMaximumSize(new Dimension(60, 60));
        button.setMinimumSize(new Dimension(60, 60));
        button.setPreferredSize(new Dimension(60, 60));
        button.setVerticalAlignment(SwingConstants.BOTTOM);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.addActionListener(l);
        return button;
    }

    /**
     * A thin vertical divider, 2 x 30, between groups of toolbar buttons.
     */
    private JSeparator createSeparator() {
        JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        separator.setMinimumSize(new Dimension(2, 30));
        separator.setPreferredSize(new Dimension(2, 30));
        return separator;
    }

    /**
     * Only spinners and panels are stretched across column 1; check boxes and the color button
     * keep their preferred width.
     */
    private void addRow(int row, String text, String toolTip, JComponent c) {
        FormRows.addLabel(parametersPanel, row, text, toolTip);

        c.setToolTipText(toolTip);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // The output row is a JPanel, so the text field and the browse button widen together.
        if (c instanceof IrasJSpinner || c instanceof JPanel)
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        parametersPanel.add(c, gridBagConstraints);
    }

    private void initComponents() {
        container = new JPanel();
        toolbarContainer = new JPanel();
        toolBarPanel = new JPanel();
        parametersPanel = new JPanel();
        mainPanel = new JPanel();
        startSpinner = new IrasJSpinner();
        endSpinner = new IrasJSpinner();
        frameRateSpinner = new IrasJSpinner();
        loopCheckBox = new JCheckBox();
        reverseCheckBox = new JCheckBox();
        rowsSpinner = new IrasJSpinner();
        columnsSpinner = new IrasJSpinner();
        backgroundButton = new ColorJButton();
        outputField = new JTextField();
        outputButton = new BrowseJButton();
        saveFramesCheckBox = new JCheckBox();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Movie");
        setFrameIcon(new ImageIcon(getClass().getResource(getIconName_16())));
        container.setLayout(new GridBagLayout());

        toolbarContainer.setBorder(BorderFactory.createEtchedBorder());
        toolbarContainer.setOpaque(false);
        toolbarContainer.setLayout(new GridBagLayout());

        toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        toolBarPanel.add(createButton("Load", "/telnoro/images/open_32.png",
                "Load frames into the selected panel", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        load();
                    }
                }));
        toolBarPanel.add(createSeparator());
        toolBarPanel.add(createButton("Play", "/telnoro/images/play_32.png",
                "Play the movie in all panels", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        play();
                    }
                }));
        toolBarPanel.add(createButton("Stop", "/telnoro/images/pause_32.png",
                "Stop the movie", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        stop();
                    }
                }));
        toolBarPanel.add(createButton("Start", "/telnoro/images/rewind_32.png",
                "Show the start frame", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Reads param.startFrame when the button is clicked, so the value last
                        // entered in the form is used.
                        showFrame(param.startFrame);
                    }
                }));
        toolBarPanel.add(createButton("Back", "/telnoro/images/undo_32.png",
                "Show the previous frame", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Moves relative to the stored frame: from frame 5, Back asks for 4 and
                        // Step asks for 6.
                        showFrame(param.currentFrame - 1);
                    }
                }));
        toolBarPanel.add(createButton("Step", "/telnoro/images/step_32.png",
                "Show the next frame", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        showFrame(param.currentFrame + 1);
                    }
                }));
        toolBarPanel.add(createSeparator());
        toolBarPanel.add(createButton("Save", "/telnoro/images/save_32.png",
                "Write the movie (or the single frames) to the output file", new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        save();
                    }
                }));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        toolbarContainer.add(toolBarPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(toolbarContainer, gridBagConstraints);

        // One listener serves all controls, so any edit writes the whole form back through
        // updateParameters.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        parametersPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        parametersPanel.setLayout(new GridBagLayout());

        startSpinner.setMin(0);
        startSpinner.setIncrement(1);
        startSpinner.setPrecision(0);
        startSpinner.addActionListener(listener);
        addRow(0, "Start frame:", "First frame of the movie", startSpinner);

        endSpinner.setMin(0);
        endSpinner.setIncrement(1);
        endSpinner.setPrecision(0);
        endSpinner.addActionListener(listener);
        addRow(1, "End frame:", "Last frame of the movie", endSpinner);

        frameRateSpinner.setMin(1);
        frameRateSpinner.setIncrement(1);
        frameRateSpinner.setPrecision(0);
        frameRateSpinner.addActionListener(listener);
        addRow(2, "Frame rate:", "Frames per second", frameRateSpinner);

        loopCheckBox.setOpaque(false);
        loopCheckBox.addActionListener(listener);
        addRow(3, "Loop:", "Play the movie again when it ends", loopCheckBox);

        reverseCheckBox.setOpaque(false);
        reverseCheckBox.addActionListener(listener);
        addRow(4, "Reverse loop:", "Loop forwards, then backwards", reverseCheckBox);

        rowsSpinner.setMin(1);
        rowsSpinner.setIncrement(1);
        rowsSpinner.setPrecision(0);
        rowsSpinner.addActionListener(listener);
        addRow(5, "Rows:", "Rows of movie panels", rowsSpinner);

        columnsSpinner.setMin(1);
        columnsSpinner.setIncrement(1);
        columnsSpinner.setPrecision(0);
        columnsSpinner.addActionListener(listener);
        addRow(6, "Columns:", "Columns of movie panels", columnsSpinner);

        backgroundButton.addActionListener(listener);
        addRow(7, "Background:", "Background colour of the written movie", backgroundButton);

        JPanel outputPanel = new JPanel(new BorderLayout(2, 0));
        outputField.setPreferredSize(new Dimension(120, 20));
        outputField.addActionListener(listener);
        // A JTextField fires its action only on Enter, so losing focus also stores a typed path
        // when the user simply clicks elsewhere.
        outputField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                updateParameters();
            }
        });
        outputButton.setTextField(outputField);
        outputPanel.add(outputField, BorderLayout.CENTER);
        outputPanel.add(outputButton, BorderLayout.EAST);
        addRow(8, "Output:", "Movie file (.mov), or name.ext of the single frames", outputPanel);

        saveFramesCheckBox.setOpaque(false);
        saveFramesCheckBox.addActionListener(listener);
        addRow(9, "Save frames:", "Write single frames instead of a movie", saveFramesCheckBox);

        // Filler that keeps the rows at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 10 lies below the last form row, 9; its weighty takes all the spare height.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.weighty = 1.0;
        parametersPanel.add(new JPanel(), gridBagConstraints);

        parametersPanel.setPreferredSize(new Dimension(260, 300));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The form sits in row 1, beside the movie area in column 0, under the toolbar, which
        // spans both columns in row 0.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        container.add(parametersPanel, gridBagConstraints);

        // The movie area is the only part of the layout with weight, so it takes all extra space.
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setPreferredSize(new Dimension(400, 400));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        // pack sizes the frame from the preferred sizes: a 400 x 400 movie area and a 260 x 300
        // form.
        getContentPane().add(container, BorderLayout.CENTER);
        pack();
    }

    // Variables declaration
    private ColorJButton backgroundButton;
    private IrasJSpinner columnsSpinner;
    private JPanel container;
    private IrasJSpinner endSpinner;
    private IrasJSpinner frameRateSpinner;
    private JCheckBox loopCheckBox;
    private JPanel mainPanel;
    private BrowseJButton outputButton;
    private JTextField outputField;
    private JPanel parametersPanel;
    private JCheckBox reverseCheckBox;
    private IrasJSpinner rowsSpinner;
    private JCheckBox saveFramesCheckBox;
    private IrasJSpinner startSpinner;
    private JPanel toolbarContainer;
    private JPanel toolBarPanel;
    // End of variables declaration
}
