/*
 * Shows four camera views of a 3D shape in a split pane and adds camera switching, image saving
 * and camera properties to the popup menu inherited from the pane. The constructor gives each
 * panel a fixed camera kind, pins the fourth panel's size, passes all four to setChildren, and
 * then inserts items at the top of the menu returned by getMenu. The camera and properties actions
 * act only on the panel returned by getSelectedPanel. Saving renders the image at the project's
 * configured size, either from the maximized panel alone or from all four panels as a grid.
 */
package shape3d.cameras.components;

import iras.components.MultiSplitPane;
import iras.imaging.buffered.ImageFileChooser;
import iras.imaging.buffered.ImageOp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import shape3d.cameras.FrontCamera;
import shape3d.cameras.PerspectiveCamera;
import shape3d.cameras.RightCamera;
import shape3d.cameras.Shape3DCamera;
import shape3d.cameras.ShapeCamera;
import shape3d.dialogs.CameraPropertiesDialog;

import telnoro.project.Project;
import telnoro.project.parameters.Shape3DParameters;

public class CameraContainer extends MultiSplitPane {
    private CameraPanel c1=new CameraPanel();
    private CameraPanel c2=new CameraPanel();
    private CameraPanel c3=new CameraPanel();
    private CameraPanel c4=new CameraPanel();
    
    /**
     * The dialog is built up front with this container as owner, so the null check in the
     * properties listener only applies if the field is later cleared.
     */
    private CameraPropertiesDialog dialog=new CameraPropertiesDialog(this, true);
    
    public CameraContainer() {
        c4.setCamera(new ShapeCamera());
        c3.setCamera(new RightCamera());
        c2.setCamera(new PerspectiveCamera());
        c1.setCamera(new FrontCamera());
        
        // Preferred, current, maximum and minimum sizes are all set to 128 by 128, so a layout
        // that honours them keeps this panel at that size.
        c4.setPreferredSize(new Dimension(128, 128));
        c4.setSize(new Dimension(128, 128));
        c4.setMaximumSize(new Dimension(128, 128));
        c4.setMinimumSize(new Dimension(128, 128));
        
        this.setChildren(c1, c2, c3, c4);
        
        JPopupMenu menu=this.getMenu();
        
        JMenu cameraMenu=new JMenu("Cameras");
        
        // One menu item is added per type name, in the order getTypes returns them, and each
        // item's action carries that name.
        ArrayList<String> types=Shape3DCamera.getTypes();
        for(int i=0; i<types.size(); i++) {
            JMenuItem rItem=new JMenuItem(new CameraAction(types.get(i)));
            cameraMenu.add(rItem);
        }
        
        // separate the last two camera types from the rest
        cameraMenu.add(new JPopupMenu.Separator(), types.size()-2);
        
        final JMenuItem propertiesItem=new JMenuItem("Properties");
        propertiesItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(dialog==null)
                    dialog=new CameraPropertiesDialog((JComponent)evt.getSource(), true);
                
                // With no selected panel there is nothing to edit, so the dialog is not shown.
                CameraPanel cPanel=getSelectedPanel();
                if(cPanel==null)
                    return;
                
                dialog.setCameraPanel(cPanel);
                dialog.setVisible(true);
            }
        });
        
        final JMenuItem saveItem=new JMenuItem("Save Image");
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ImageFileChooser chooser=new ImageFileChooser();
                String filename=chooser.getSaveFilename(null);
                // A null or empty name is treated as a cancelled choice, and nothing is written.
                if(filename == null || filename.isEmpty())
                    return;
                
                saveImage(filename);
            }
        });
        
        
        // Each item is inserted by index, so the order of these calls decides the menu layout: the
        // separator goes to 2 and then Properties is inserted at 2, pushing the separator to 3.
        // The result is Cameras, Save Image, Properties, separator, then the inherited items.
        menu.add(cameraMenu, 0);
        menu.add(saveItem, 1);
        menu.add(new JPopupMenu.Separator(), 2);
        menu.add(propertiesItem, 2);
    }
    
    public void dispose() {
        c1.dispose();
        c2.dispose();
        c3.dispose();
        c4.dispose();
    }

    @Override
    public CameraPanel getMaximizedPanel() {
        // The cast is valid because every child passed to setChildren is a CameraPanel.
        JPanel p=super.getMaximizedPanel();
        if(p == null)
            return null;
        
        return (CameraPanel) p;
    }
    
    public void saveImage(String filename) {
        Shape3DParameters param=Project.instance().getParameters().shape3dParam;
        // One configured size is used for both width and height, so every rendered image is
        // square.
        int imageSize=param.getImageSize();
                
        CameraPanel maxPanel=getMaximizedPanel();
        
        BufferedImage rImage;
        
        if(maxPanel != null) {
            rImage=maxPanel.getImage(imageSize, imageSize);
        }
        else {
            ArrayList<BufferedImage> images=new ArrayList<BufferedImage>();
            images.add(c1.getImage(imageSize, imageSize));
            images.add(c2.getImage(imageSize, imageSize));
            images.add(c3.getImage(imageSize, imageSize));
            images.add(c4.getImage(imageSize, imageSize));

            // The four images go to the grid in panel order c1 to c4, and the configured
            // background colour fills the space around them.
            rImage=ImageOp.imageGrid(images, 2, 2, 2, param.getBackgroundColor().get());
        }
        
        ImageOp.saveImage(filename, rImage);
    }
    
    public void reset() {
        // If the panels are not yet assigned, the method returns quietly.
        if(c1 == null)
            return;
        
        c1.getCamera().reset();
        c2.getCamera().reset();
        c3.getCamera().reset();
        c4.getCamera().reset();
    }

    @Override
    public CameraPanel getSelectedPanel() {
        return (CameraPanel) super.getSelectedPanel();
    }
    
    /**
     * Only the selected panel's camera is replaced; if no panel is selected, the call does
     * nothing.
     */
    private void setCamera(Shape3DCamera c) {
        CameraPanel p=getSelectedPanel();
        if(p == null)
            return;
        
        p.setCamera(c);
    }
    
    /**
     * Each time a camera item fires, this action builds a new camera from its stored type name and
     * installs it in the selected panel.
     */
    public class CameraAction extends AbstractAction {
        private String type;
        public CameraAction(String type) {
            super(type);
            this.type=type;
        }
        
        public void actionPerformed(ActionEvent e) {
            setCamera(Shape3DCamera.newInstance(type));
        }
    }
}
