/*
 * Swing internal frame for shape reconstruction that keeps one shared instance and works on the
 * current project's CreateParameters. The parameter tabs edit the sampling, the particle count,
 * four velocity coefficients and ro: updateFrame copies project values into the widgets, and
 * updateParameters copies them back whenever a spinner or field fires its action. A shared update
 * flag stops either copy from re-entering while one is running. The desktop shows one sub-frame
 * per entry in the project's panelList, and adding, batch-adding or closing a sub-frame edits that
 * list at the same time, so build can recreate the desktop from it when a new project arrives. The
 * toolbar runs reconstruction through CreateSystemCommand, tiles or cascades the sub-frames, and
 * copies the selected sub-frame's range or image modifiers to the others.
 */
package elvator.components;

import iras.chart.data.ImageData;
import iras.error.ErrorHandler;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.imaging.buffered.ImageFileChooser;
import iras.misc.NumberUtils;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import telnoro.ShapeConstants;
import telnoro.components.ShapeDesktop;
import telnoro.components.ShapeInternalFrame;
import telnoro.components.ShapeSubFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.CreateChnMapParameters;
import telnoro.project.parameters.CreatePVParameters;
import telnoro.project.parameters.CreatePanelParameters;
import telnoro.project.parameters.CreateParameters;

import elvator.commands.CreateSystemCommand;
import elvator.components.frames.ChannelSubFrame;
import elvator.components.frames.CreateSubFrame;
import elvator.components.frames.PVSubFrame;
import elvator.dialogs.MapInputDialog;

/**
 * The desktop and the project's panelList are changed together by addChnMap, addPV and
 * subFrameClosed, and build turns the list back into sub-frames, so a change to one of those paths
 * needs the matching change to the other.
 */
public class CreateFrame extends ShapeInternalFrame
{
   /**
    * Shared frame returned by instance(); it stays null until the first call and is never reset in
    * this class.
    */
   private static CreateFrame ref = null;
   
   /**
    * Re-entry guard, true while updateFrame or updateParameters runs. If setting a spinner or
    * field in updateFrame fires its action listener, that listener calls updateParameters, and the
    * guard makes the nested call return at once so half-loaded widgets are not written back into
    * the project. It also blocks updateFrame while a write-back is running.
    */
   private boolean update = false;
   
   /**
    * Holds every sub-frame. It is created in the constructor and handed to the base class through
    * getDesktop, and build, openMaps and the synch operations all read from it.
    */
   private CreateDesktop desktop;
   
   /**
    * Private, so instance() is the only way to obtain the frame.
    */
   private CreateFrame()
   {
      // Must run first, because it creates mainPanel, which the desktop is added to below.
      initComponents();
      
      // Initializing Desktops
      desktop = new CreateDesktop();   
      // BorderLayout's add with no constraint places the desktop in the centre, so it fills
      // mainPanel.
      mainPanel.add(desktop);
   }
   
   /**
    * Creates the frame on the first call and returns the same object after that. initialize is
    * called only once the constructor has returned, so the desktop and all widgets exist before
    * the base class setup and the first updateFrame run.
    */
   public static CreateFrame instance()
   {
      if(ref==null)
      {
         ref = new CreateFrame();
         // Runs outside the constructor so that overridable calls made during setup see a fully
         // built object.
         ref.initialize();
      }
      return ref;
   }
   
   ////////////////     Initiation Methods           ////////////////
   
   protected void initialize()
   {
      // The base class setup runs first, and the icon, tabs and field values below are applied
      // after it.
      super.initialize();
      
      // Initializing Icon
      iconImage = new ImageIcon(getClass().getResource("/telnoro/images/create_16.png")).getImage();
      
      // The three panels are built in initComponents but placed only here, as tabs. The third tab,
      // propertiesPanel, is refilled with the selected sub-frame's own panel by subFrameSelected.
      tabbedPane.addTab(generalPanel,"General",ShapeConstants.Menu_Color_1);
      tabbedPane.addTab(velocityPanel,"Velocity",ShapeConstants.Menu_Color_2);      
      tabbedPane.addTab(propertiesPanel,"Panel",ShapeConstants.Menu_Color_3);      
      
      // Loads the current project's values, replacing the placeholder texts and the spinner value
      // set in initComponents.
      updateFrame();      
   }
  
   ////////////////      Frame Update Methods        ////////////////  
   
   public void updateFrame()
   {
      // Copies the project's CreateParameters into the widgets. It returns at once if a copy in
      // either direction is already running.
      if(update) return;
      update = true;
      
      try
      {
         // Reads the project through its singleton on every call, so the values of whichever
         // project is current are shown without keeping a reference here.
         CreateParameters param = Project.instance().getParameters().createParam;
      
         // Spinners are set before the text fields. Any action these setters fire is swallowed by
         // the guard.
         samplingSpinner.setValue(param.sampling);
         particleSpinner.setValue(param.particleNumber);
         // The coefficients match the formula label as x to A, y to B, z to C and w to D. Each is
         // shown through string concatenation, so a double 10 appears as 10.0.
         aField.setText(""+param.velCoeff.x);
         bField.setText(""+param.velCoeff.y);
         cField.setText(""+param.velCoeff.z);
         dField.setText(""+param.velCoeff.w);
         roField.setText(""+param.ro);
      }
      catch(Exception e)
      {
         // The failure is logged and the remaining widgets keep their old values. Because the
         // exception is caught, the guard below is still cleared.
         ErrorHandler.writeError(e);
      }
               
      update = false;      
   }
   
   /**
    * Writes every widget back into the project's CreateParameters and then calls update on it.
    * Each spinner and field handler calls this method, so a change in one widget also resubmits
    * the current text of all the others.
    */
   public void updateParameters()
   {
      if(update) return;
      update = true;
      
      try
      {
         // Same project lookup as updateFrame, so the two methods always work on the same
         // parameter object.
         CreateParameters param = Project.instance().getParameters().createParam;
      
         param.sampling = samplingSpinner.getValue();
         param.particleNumber = (int)particleSpinner.getValue();
         // Each text field is parsed with NumberUtils. If a parse throws, the values assigned
         // before it stay in the parameters, the rest keep their old values, and param.update()
         // below is not reached.
         param.velCoeff.x = NumberUtils.getDoubleValue(aField.getText());
         param.velCoeff.y = NumberUtils.getDoubleValue(bField.getText());
         param.velCoeff.z = NumberUtils.getDoubleValue(cField.getText());
         param.velCoeff.w = NumberUtils.getDoubleValue(dField.getText());
         param.ro = NumberUtils.getDoubleValue(roField.getText());
         param.update();
      }
      catch(Exception e)
      {
         // Logging keeps a bad entry from escaping into the Swing event handler, and the guard is
         // still cleared afterwards.
         ErrorHandler.writeError(e);
      }
               
      update = false;      
   }

   
   /////////////      Implemented Abstract Methods        /////////////
   
   protected JPanel getContainer()
   {
      // Gives the base class the panel that holds the toolbar, the desktop area and the parameter
      // tabs.
      return container;
   }

   protected String getIconName_16() {return "/telnoro/images/create_16.png";}
   
   protected String getIconName_32() {return "/telnoro/images/create_32.png";}
   
   protected ShapeDesktop getDesktop() {return desktop;}
   
   protected JPanel getSubFrameButtonPanel() {return null;}
   
   //////////////         Frame Operation Methods         ///////////////
   
   private void build()
   {
      // Recreates the desktop from the project's panelList. It clears the desktop, then adds one
      // sub-frame per entry in list order, choosing ChannelSubFrame for channel-map parameters and
      // PVSubFrame for PV parameters.
      desktop.clear();
      
      // The list is read, not copied, so the entries the sub-frames receive are the very objects
      // that subFrameClosed later removes.
      CreateParameters cParam = Project.instance().getParameters().createParam;
      
      ArrayList<CreatePanelParameters> params = cParam.panelList;
      
      for(int i=0;i<params.size();i++)
      {         
         CreatePanelParameters param = params.get(i);
         CreateSubFrame frame = null; 
         if(param instanceof CreateChnMapParameters)
            frame = new ChannelSubFrame((CreateChnMapParameters)param);
         else if(param instanceof CreatePVParameters)
            frame = new PVSubFrame((CreatePVParameters)param);
         // Every rebuilt sub-frame gets the 32-pixel create icon, the same as frames added one at
         // a time.
         addSubFrame(frame, getIconName_32());
      }
      
      // Tiling happens once, after the loop, rather than once per frame.
      desktop.tile();
      repaint();
   }
   
   /**
    * Adds an empty channel-map panel. A new CreateChnMapParameters is appended to the project's
    * panelList and a ChannelSubFrame is bound to it. The frame is returned so that openMaps can
    * fill in the file name and velocity afterwards.
    */
   private ChannelSubFrame addChnMap()
   {
      CreateParameters cParam = Project.instance().getParameters().createParam;
      
      CreateChnMapParameters param = new CreateChnMapParameters();
      // The entry is appended before the frame exists, so it stays at the end of the list, in step
      // with the new sub-frame added after the others.
      cParam.panelList.add(param);
      
      ChannelSubFrame frame = new ChannelSubFrame();
      frame.setParameters(param);
      addSubFrame(frame, getIconName_32());
      
      // The desktop is tiled on every call, so a batch of N files through openMaps tiles N times.
      desktop.tile();
      
      return frame;
   }
   
   private void addPV()
   {      
      // Works like addChnMap but for a PV panel. It returns nothing because no caller fills in the
      // frame afterwards.
      CreatePVParameters param = new CreatePVParameters();
      CreateParameters cParam = Project.instance().getParameters().createParam;
      cParam.panelList.add(param);
      
      PVSubFrame frame = new PVSubFrame();
      frame.setParameters(param);
      addSubFrame(frame, getIconName_32());
      
      desktop.tile();   
   }
   
   /**
    * Batch-adds one channel map per chosen image file. Files are picked first: a null or empty
    * choice returns before the velocity dialog opens, and cancelling the dialog returns before any
    * panel is added.
    */
   private void openMaps()
   {
      ImageFileChooser chooser = new ImageFileChooser();
      String[] filenames = chooser.getOpenFilenames();
      
      if((filenames==null)||(filenames.length==0)) return;      
      
      // Asks for the start and end velocity that the maps are spread across. The frame is passed
      // as the dialog's owner.
      MapInputDialog dialog = new MapInputDialog(this, true);
      dialog.setVisible(true);
      if(dialog.isCanceled()) return;
      
      int size = filenames.length;
      // The step between channel centres is the velocity span divided by the number of gaps, not
      // the number of files. For example, 5 files from 0 to 40 give dv = 40 / 4 = 10 and centres
      // 0, 10, 20, 30 and 40, so the first and last maps sit exactly on the entered start and end.
      // If the end velocity is below the start, dv is negative and the centres run downward.
      // A single file has no gaps, so its step is the whole span.
      double dv = (dialog.getEndVelocity() - dialog.getStartVelocity())/Math.max(size-1,1);
      
      // Files are taken in the order the chooser returns them, and file i gets centre start +
      // i*dv. With start 0 and dv 10, the third file (i = 2) is centred at 20.
      for(int i=0;i<filenames.length;i++)
      {
         // Each call appends to panelList and to the desktop, so the maps end up in file order
         // after any panels already present.
         ChannelSubFrame frame = addChnMap();
         frame.getParameters().imageFilename = filenames[i];
         frame.getParameters().chnParam.vCenter = dialog.getStartVelocity()+i*dv;
         // The channel resolution is set to the same dv as the spacing between neighbouring
         // centres, sign included. For 5 files from 40 down to 0 it is -10.
         frame.getParameters().chnParam.resolution = dv;
         // Called once per map, after the file name, centre and resolution have all been set on
         // its parameters.
         frame.getParameters().update();
      }
      
   }
  
   /**
    * Runs on selection and deselection alike; value is only passed on to the base class. The
    * properties tab is emptied and given this sub-frame's own panel. The cast assumes every
    * sub-frame on this desktop is a CreateSubFrame, which holds for all frames added in this
    * class.
    */
   protected void subFrameSelected(ShapeSubFrame frame, boolean value)
   {
      super.subFrameSelected(frame,value);
      
      propertiesPanel.removeAll();
      CreateSubFrame cFrame = (CreateSubFrame)frame;
      propertiesPanel.add(cFrame.getPanel());
      
      // revalidate is needed because the panel's children changed, and repaint then redraws it.
      revalidate();
      repaint();
   }

   /**
    * Removes the closed sub-frame's parameters from panelList before the base class handles the
    * close, so the next build does not recreate the panel. ArrayList.remove matches by equals and
    * removes only the first match.
    */
   protected void subFrameClosed(ShapeSubFrame frame)
   {
      CreateSubFrame cFrame = (CreateSubFrame)frame;
      
      CreateParameters param = Project.instance().getParameters().createParam;
      param.panelList.remove(cFrame.getParameters());
      
      super.subFrameClosed(frame);
   }
   
   /////////////////      User Operation Methods      ///////////////////
   
   private void create()
   {
      // Starts reconstruction by executing a new CreateSystemCommand. No widget values are flushed
      // here, so field text that has not been submitted through its action is not written to the
      // parameters first.
      CreateSystemCommand command = new CreateSystemCommand();
      command.execute();
   }
   
   private void imageProperties()
   {
      // Acts on the desktop's selected frame and does nothing when none is selected.
      CreateSubFrame frame = (CreateSubFrame)desktop.getSelectedFrame();
      if(frame==null) return;
      
      ImageData data = frame.getImageData(); 
      
      // The dialog is given the selected frame's image and modifier objects from its ImageData.
      ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, true, data.getImage(), data.getModifiers());
      dialog.setVisible(true);
   }
   
   private void synchRange()
   {
      // Copies the selected sub-frame's range to every other frame on the desktop. With no
      // selection nothing happens.
      CreateSubFrame frame = (CreateSubFrame)desktop.getSelectedFrame();
      if(frame==null) return;
      JInternalFrame[] frames = desktop.getAllFrames();
      for(int i=0;i<frames.length;i++)
      {
         // Compared by identity, so only the source frame itself is skipped. Every other frame is
         // cast to CreateSubFrame.
         if(frame!=frames[i])
            ((CreateSubFrame)frames[i]).synchRange(frame);
      }
   }
       
   private void synchImageModifier()
   {
      // Follows the same loop as synchRange, but each other frame's synchImageModifiers is handed
      // the selected frame.
      CreateSubFrame frame = (CreateSubFrame)desktop.getSelectedFrame();
      if(frame==null) return;
      JInternalFrame[] frames = desktop.getAllFrames();
      for(int i=0;i<frames.length;i++)
      {
         if(frame!=frames[i])
            ((CreateSubFrame)frames[i]).synchImageModifiers(frame);
      }
      
   }
   
   /**
    * For a new project, the sub-frames are rebuilt from its panelList first, and then the fields
    * are loaded from its CreateParameters.
    */
   public void newProject(NewProjectEvent evt)
   {
      build();
      updateFrame();
   }
   
   public void projectClosed(ProjectClosedEvent evt)
   {
      // Only the desktop is cleared. The fields keep their last values until the next updateFrame,
      // and the project's panelList is not touched here.
      desktop.clear();
   }
   
   ////////////             Auto Generated Code             ////////////
    // <editor-fold defaultstate="collapsed" desc="Generated Code">

    private void initComponents() {
        // Creates and lays out every widget and wires each button, spinner and field to its
        // handler. The values set here are placeholders until updateFrame replaces them.
        java.awt.GridBagConstraints gridBagConstraints;

        generalPanel = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        particleSpinner = new iras.components.IrasJSpinner();
        jLabel9 = new javax.swing.JLabel();
        samplingSpinner = new iras.components.IrasJSpinner();
        velocityPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        aField = new javax.swing.JTextField();
        bField = new javax.swing.JTextField();
        roField = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        dField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        cField = new javax.swing.JTextField();
        propertiesPanel = new javax.swing.JPanel();
        container = new javax.swing.JPanel();
        parametersPanel = new javax.swing.JPanel();
        tabbedPane = new iras.components.IrasTabbedPane();
        mainPanel = new javax.swing.JPanel();
        toolBarPanel = new javax.swing.JPanel();
        createButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        addChannelButton = new javax.swing.JButton();
        addPVButton = new javax.swing.JButton();
        openMapsButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        imageButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        tileButton = new javax.swing.JButton();
        cascadeButton = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JSeparator();
        synchRangeButton = new javax.swing.JButton();
        synchModifiersButton = new javax.swing.JButton();

        // General tab: sampling sits in row 0 and particles in row 1, even though the particle row
        // is added first.
        generalPanel.setLayout(new java.awt.GridBagLayout());

        jLabel8.setText("Particles:");
        jLabel8.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel8.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel8.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        generalPanel.add(jLabel8, gridBagConstraints);

        // The particle count steps by 50 per spinner increment.
        particleSpinner.setIncrement(50.0);
        particleSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        particleSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        particleSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        particleSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                particleSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Row 1 takes the spare height and the spinner takes the spare width, so both rows stay
        // packed at the top left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        generalPanel.add(particleSpinner, gridBagConstraints);

        jLabel9.setText("Sampling (p/b) :");
        jLabel9.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel9.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel9.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        generalPanel.add(jLabel9, gridBagConstraints);

        // Sampling steps by 0.01 from a starting value of 0.05, which updateFrame overwrites from
        // the project.
        samplingSpinner.setIncrement(0.01);
        samplingSpinner.setMaximumSize(new java.awt.Dimension(100, 20));
        samplingSpinner.setMinimumSize(new java.awt.Dimension(100, 20));
        samplingSpinner.setPreferredSize(new java.awt.Dimension(100, 20));
        samplingSpinner.setValue(0.05);
        samplingSpinner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                samplingSpinnerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        generalPanel.add(samplingSpinner, gridBagConstraints);

        // Velocity tab, using rows 3 to 9 only: a heading, the formula, then A, B, C, D and ro in
        // rows 5 to 9.
        velocityPanel.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("Magnitude");
        jLabel3.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel3.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel3, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        // The formula |v| = A + B(r/ro) + C(r/ro)^D names what the fields below stand for.
        // updateParameters stores A to D as velCoeff x, y, z and w, and r sub o as ro.
        jLabel4.setText("<html>|v| = A + B (r/r<sub>o</sub>)+C(r/r<sub>o</sub>)<sup>D</sup></html>");
        jLabel4.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel4.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel4.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        velocityPanel.add(jLabel4, gridBagConstraints);

        jLabel5.setText("A:");
        jLabel5.setMaximumSize(new java.awt.Dimension(50, 20));
        jLabel5.setMinimumSize(new java.awt.Dimension(50, 20));
        jLabel5.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel5, gridBagConstraints);

        jLabel6.setText("B:");
        jLabel6.setMaximumSize(new java.awt.Dimension(50, 20));
        jLabel6.setMinimumSize(new java.awt.Dimension(50, 20));
        jLabel6.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel6, gridBagConstraints);

        jLabel7.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabel7.setText("<html>r<sub>o</sub>:</html>");
        jLabel7.setMaximumSize(new java.awt.Dimension(50, 20));
        jLabel7.setMinimumSize(new java.awt.Dimension(50, 20));
        jLabel7.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        velocityPanel.add(jLabel7, gridBagConstraints);

        // A JTextField fires its action when Enter is pressed in it, so text typed into A, B, C, D
        // or ro reaches the project only on Enter, and any Enter resubmits all of them.
        aField.setText("0");
        aField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(aField, gridBagConstraints);

        bField.setText("10");
        bField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(bField, gridBagConstraints);

        roField.setText("300");
        roField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                roFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // ro in the last row takes the spare width and height, so the rows above stay at the top
        // of the tab.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        velocityPanel.add(roField, gridBagConstraints);

        // jLabel10 labels D in row 8 and jLabel11 labels C in row 7, so the label numbers do not
        // follow row order.
        jLabel10.setText("D:");
        jLabel10.setMaximumSize(new java.awt.Dimension(50, 20));
        jLabel10.setMinimumSize(new java.awt.Dimension(50, 20));
        jLabel10.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel10, gridBagConstraints);

        dField.setText("0");
        dField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(dField, gridBagConstraints);

        jLabel11.setText("C:");
        jLabel11.setMaximumSize(new java.awt.Dimension(50, 20));
        jLabel11.setMinimumSize(new java.awt.Dimension(50, 20));
        jLabel11.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(jLabel11, gridBagConstraints);

        cField.setText("0");
        cField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        velocityPanel.add(cField, gridBagConstraints);

        // Transparent and laid out left to right. subFrameSelected replaces its content with one
        // sub-frame panel at a time.
        propertiesPanel.setOpaque(false);
        propertiesPanel.setLayout(new javax.swing.BoxLayout(propertiesPanel, javax.swing.BoxLayout.LINE_AXIS));

        // The frame can be closed, iconified, maximized and resized. The 16-pixel icon set here is
        // set again as iconImage in initialize.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Shape Reconstruction");
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/create_16.png")));

        container.setLayout(new java.awt.GridBagLayout());

        // The parameters box is fixed at 300 by 100 pixels and holds the tab pane.
        parametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
        parametersPanel.setMaximumSize(new java.awt.Dimension(300, 100));
        parametersPanel.setMinimumSize(new java.awt.Dimension(300, 100));
        parametersPanel.setPreferredSize(new java.awt.Dimension(300, 100));
        parametersPanel.setLayout(new java.awt.BorderLayout());
        parametersPanel.add(tabbedPane, java.awt.BorderLayout.CENTER);

        // Sits to the right of mainPanel in row 1 with no weight, so growth of the window goes to
        // mainPanel instead.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(parametersPanel, gridBagConstraints);

        // BorderLayout lets the desktop added in the constructor fill mainPanel. With both weights
        // at 1, mainPanel takes all spare space in container.
        mainPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        container.add(mainPanel, gridBagConstraints);

        // Buttons flow from the left in groups split by vertical separators: reconstruct; channel,
        // PV and batch add; palette; tile and cascade; and the two synch buttons.
        toolBarPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolBarPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Every toolbar button shares one style: 60 by 60 pixels, no painted border or fill, and
        // the icon above a small text label.
        createButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        createButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/create_32.png")));
        createButton.setText("Reconstruct");
        createButton.setToolTipText("Reconstructs the system");
        createButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        createButton.setBorderPainted(false);
        createButton.setContentAreaFilled(false);
        createButton.setFocusPainted(false);
        createButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        createButton.setMaximumSize(new java.awt.Dimension(60, 60));
        createButton.setMinimumSize(new java.awt.Dimension(60, 60));
        createButton.setPreferredSize(new java.awt.Dimension(60, 60));
        createButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        createButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        createButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(createButton);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator1);

        addChannelButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        addChannelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elvator/images/add_map_32.png")));
        addChannelButton.setText("Channel");
        addChannelButton.setToolTipText("Add channel map panel");
        addChannelButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        addChannelButton.setBorderPainted(false);
        addChannelButton.setContentAreaFilled(false);
        addChannelButton.setFocusPainted(false);
        addChannelButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addChannelButton.setMaximumSize(new java.awt.Dimension(60, 60));
        addChannelButton.setMinimumSize(new java.awt.Dimension(60, 60));
        addChannelButton.setPreferredSize(new java.awt.Dimension(60, 60));
        addChannelButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        addChannelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addChannelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addChannelButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(addChannelButton);

        addPVButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        addPVButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/add_32.png")));
        addPVButton.setText("PV");
        addPVButton.setToolTipText("Add PV  panel");
        addPVButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        addPVButton.setBorderPainted(false);
        addPVButton.setContentAreaFilled(false);
        addPVButton.setFocusPainted(false);
        addPVButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addPVButton.setMaximumSize(new java.awt.Dimension(60, 60));
        addPVButton.setMinimumSize(new java.awt.Dimension(60, 60));
        addPVButton.setPreferredSize(new java.awt.Dimension(60, 60));
        addPVButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        addPVButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addPVButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPVButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(addPVButton);

        openMapsButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        openMapsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elvator/images/open_maps_32.png")));
        openMapsButton.setText("Batch");
        openMapsButton.setToolTipText("Adds multiple map panels");
        openMapsButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        openMapsButton.setBorderPainted(false);
        openMapsButton.setContentAreaFilled(false);
        openMapsButton.setFocusPainted(false);
        openMapsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        openMapsButton.setMaximumSize(new java.awt.Dimension(60, 60));
        openMapsButton.setMinimumSize(new java.awt.Dimension(60, 60));
        openMapsButton.setPreferredSize(new java.awt.Dimension(60, 60));
        openMapsButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        openMapsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        openMapsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMapsButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(openMapsButton);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator2);

        imageButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/palette_32.png")));
        imageButton.setText("Palette");
        imageButton.setToolTipText("Open image palette");
        imageButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        imageButton.setBorderPainted(false);
        imageButton.setContentAreaFilled(false);
        imageButton.setFocusPainted(false);
        imageButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        imageButton.setMaximumSize(new java.awt.Dimension(60, 60));
        imageButton.setMinimumSize(new java.awt.Dimension(60, 60));
        imageButton.setPreferredSize(new java.awt.Dimension(60, 60));
        imageButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        imageButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        imageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(imageButton);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator3);

        tileButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/tile_32.png")));
        tileButton.setText("Tile");
        tileButton.setToolTipText("Tiles the group frames");
        tileButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        tileButton.setBorderPainted(false);
        tileButton.setContentAreaFilled(false);
        tileButton.setFocusPainted(false);
        tileButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tileButton.setMaximumSize(new java.awt.Dimension(60, 60));
        tileButton.setMinimumSize(new java.awt.Dimension(60, 60));
        tileButton.setPreferredSize(new java.awt.Dimension(60, 60));
        tileButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        tileButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tileButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(tileButton);

        cascadeButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cascadeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/cascade_32.png")));
        cascadeButton.setText("Cascade");
        cascadeButton.setToolTipText("Cascades the group frames");
        cascadeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        cascadeButton.setBorderPainted(false);
        cascadeButton.setContentAreaFilled(false);
        cascadeButton.setFocusPainted(false);
        cascadeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cascadeButton.setMaximumSize(new java.awt.Dimension(60, 60));
        cascadeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        cascadeButton.setPreferredSize(new java.awt.Dimension(60, 60));
        cascadeButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        cascadeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cascadeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cascadeButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(cascadeButton);

        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setPreferredSize(new java.awt.Dimension(2, 30));
        toolBarPanel.add(jSeparator4);

        // Both synch buttons are labelled Synch, so only the icon and tooltip tell range apart
        // from image modifiers.
        synchRangeButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        synchRangeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/synch_32.png")));
        synchRangeButton.setText("Synch");
        synchRangeButton.setToolTipText("Sets the range of each frame to match the current one");
        synchRangeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        synchRangeButton.setBorderPainted(false);
        synchRangeButton.setContentAreaFilled(false);
        synchRangeButton.setFocusPainted(false);
        synchRangeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        synchRangeButton.setMaximumSize(new java.awt.Dimension(60, 60));
        synchRangeButton.setMinimumSize(new java.awt.Dimension(60, 60));
        synchRangeButton.setPreferredSize(new java.awt.Dimension(60, 60));
        synchRangeButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        synchRangeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        synchRangeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                synchRangeButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(synchRangeButton);

        synchModifiersButton.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        synchModifiersButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/synch_images_32.png")));
        synchModifiersButton.setText("Synch");
        synchModifiersButton.setToolTipText("Copies the current panels image modifiers to all other panels of the same type");
        synchModifiersButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
        synchModifiersButton.setBorderPainted(false);
        synchModifiersButton.setContentAreaFilled(false);
        synchModifiersButton.setFocusPainted(false);
        synchModifiersButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        synchModifiersButton.setMaximumSize(new java.awt.Dimension(60, 60));
        synchModifiersButton.setMinimumSize(new java.awt.Dimension(60, 60));
        synchModifiersButton.setPreferredSize(new java.awt.Dimension(60, 60));
        synchModifiersButton.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        synchModifiersButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        synchModifiersButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                synchModifiersButtonActionPerformed(evt);
            }
        });
        toolBarPanel.add(synchModifiersButton);

        // Spans the rest of its row through REMAINDER and has no weight, so it keeps its preferred
        // height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        container.add(toolBarPanel, gridBagConstraints);

        // container fills the frame's content pane, and pack then sizes the frame from the
        // preferred sizes set above.
        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * The button handlers delegate straight to the operation methods above, so any change of
     * behaviour belongs there.
     */
    private void addChannelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addChannelButtonActionPerformed
    {//GEN-HEADEREND:event_addChannelButtonActionPerformed
        addChnMap();
    }//GEN-LAST:event_addChannelButtonActionPerformed

    private void imageButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_imageButtonActionPerformed
    {//GEN-HEADEREND:event_imageButtonActionPerformed
        imageProperties();
    }//GEN-LAST:event_imageButtonActionPerformed

    private void addPVButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addPVButtonActionPerformed
    {//GEN-HEADEREND:event_addPVButtonActionPerformed
        addPV();
    }//GEN-LAST:event_addPVButtonActionPerformed

    /**
     * Tile and cascade act on the desktop alone and change no project data.
     */
    private void tileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_tileButtonActionPerformed
    {//GEN-HEADEREND:event_tileButtonActionPerformed
        desktop.tile();
    }//GEN-LAST:event_tileButtonActionPerformed

    private void cascadeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cascadeButtonActionPerformed
    {//GEN-HEADEREND:event_cascadeButtonActionPerformed
        desktop.cascade();
    }//GEN-LAST:event_cascadeButtonActionPerformed

    private void createButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_createButtonActionPerformed
    {//GEN-HEADEREND:event_createButtonActionPerformed
        create();
    }//GEN-LAST:event_createButtonActionPerformed

    /**
     * Every spinner and field handler calls updateParameters, which writes all of them together.
     */
    private void particleSpinnerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_particleSpinnerActionPerformed
    {//GEN-HEADEREND:event_particleSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_particleSpinnerActionPerformed

    private void samplingSpinnerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_samplingSpinnerActionPerformed
    {//GEN-HEADEREND:event_samplingSpinnerActionPerformed
        updateParameters();
    }//GEN-LAST:event_samplingSpinnerActionPerformed

    private void aFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_aFieldActionPerformed
    {//GEN-HEADEREND:event_aFieldActionPerformed
        updateParameters();
    }//GEN-LAST:event_aFieldActionPerformed

    private void bFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bFieldActionPerformed
    {//GEN-HEADEREND:event_bFieldActionPerformed
        updateParameters();
    }//GEN-LAST:event_bFieldActionPerformed

    private void roFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_roFieldActionPerformed
    {//GEN-HEADEREND:event_roFieldActionPerformed
        updateParameters();
    }//GEN-LAST:event_roFieldActionPerformed

    private void dFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_dFieldActionPerformed
    {//GEN-HEADEREND:event_dFieldActionPerformed
        updateParameters();
    }//GEN-LAST:event_dFieldActionPerformed

    private void cFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cFieldActionPerformed
    {//GEN-HEADEREND:event_cFieldActionPerformed
        updateParameters();
    }//GEN-LAST:event_cFieldActionPerformed

    /**
     * Batch button: it adds channel maps with evenly spaced velocities through openMaps.
     */
    private void openMapsButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_openMapsButtonActionPerformed
    {//GEN-HEADEREND:event_openMapsButtonActionPerformed
        openMaps();
    }//GEN-LAST:event_openMapsButtonActionPerformed

    /**
     * Range and modifier copying both need a selected sub-frame; without one the handlers do
     * nothing.
     */
    private void synchRangeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_synchRangeButtonActionPerformed
    {//GEN-HEADEREND:event_synchRangeButtonActionPerformed
        synchRange();
    }//GEN-LAST:event_synchRangeButtonActionPerformed

    private void synchModifiersButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_synchModifiersButtonActionPerformed
    {//GEN-HEADEREND:event_synchModifiersButtonActionPerformed
        synchImageModifier();
    }//GEN-LAST:event_synchModifiersButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField aField;
    private javax.swing.JButton addChannelButton;
    private javax.swing.JButton addPVButton;
    private javax.swing.JTextField bField;
    private javax.swing.JTextField cField;
    public javax.swing.JButton cascadeButton;
    private javax.swing.JPanel container;
    private javax.swing.JButton createButton;
    private javax.swing.JTextField dField;
    private javax.swing.JPanel generalPanel;
    private javax.swing.JButton imageButton;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton openMapsButton;
    private javax.swing.JPanel parametersPanel;
    /**
     * The spinners report changes through action listeners, which is how their values reach
     * updateParameters.
     */
    private iras.components.IrasJSpinner particleSpinner;
    private javax.swing.JPanel propertiesPanel;
    private javax.swing.JTextField roField;
    private iras.components.IrasJSpinner samplingSpinner;
    public javax.swing.JButton synchModifiersButton;
    public javax.swing.JButton synchRangeButton;
    private iras.components.IrasTabbedPane tabbedPane;
    public javax.swing.JButton tileButton;
    private javax.swing.JPanel toolBarPanel;
    private javax.swing.JPanel velocityPanel;
    // End of variables declaration//GEN-END:variables
   
}
