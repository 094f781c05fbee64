/*
 * Shows the project's data objects as a tree: one node per folder with its objects, followed by
 * fixed category nodes for systems, emitters, paths, fields and backgrounds. Objects whose
 * identifier is in any folder show only under that folder and are left out of their category.
 * build makes a new model each time and expands the paths that were open before, so a rebuild
 * keeps the view. Dragging a data object moves it between folders, and dragDone rebuilds the tree
 * so the object appears in its new place.
 */
package shape3d.components.panels;

import iras.components.IrasJTree;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import telnoro.paths.ShapePath;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;
import telnoro.project.data.ShapeBackground;
import telnoro.project.data.ShapeDataObject;
import telnoro.project.data.ShapeFieldSystem;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.data.SystemFolder;

public class ObjectTree extends IrasJTree{
    private static final long serialVersionUID = 1L;
    /**
     * The category nodes are fields that each build reuses: it empties them and attaches them to
     * the new root, and selectObject uses them to expand the right branch.
     */
    private DefaultMutableTreeNode systemsNode = new DefaultMutableTreeNode("Systems");
    private DefaultMutableTreeNode emitterNode = new DefaultMutableTreeNode("Emitters");
    private DefaultMutableTreeNode pathNode = new DefaultMutableTreeNode("Paths");
    private DefaultMutableTreeNode backgroundNode = new DefaultMutableTreeNode("Backgrounds");
    private DefaultMutableTreeNode fieldNode = new DefaultMutableTreeNode("Fields");

    public ObjectTree() {
        initialize();
    }

    private void initialize() {
        clear();
    }
    
    public void build(){
        Data data = Project.instance().getData();
        // Taken before the model is replaced, because the new model starts fully collapsed.
        ArrayList<TreePath> selectedPaths = getExpandedPaths();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Shape Objects");

        ArrayList<ShapeParticleSystem> unBoundSystems = new ArrayList<ShapeParticleSystem>();
        getUnboundObjects(data.getParticleSystems(), unBoundSystems);
        DefaultMutableTreeNode sNode = buildSystems(unBoundSystems);

        ArrayList<Emitter> unBoundEmitters = new ArrayList<Emitter>();
        getUnboundObjects(data.getEmitters(), unBoundEmitters);
        DefaultMutableTreeNode eNode = buildEmitters(unBoundEmitters);

        ArrayList<ShapePath> unBoundPaths = new ArrayList<ShapePath>();
        getUnboundObjects(data.getPaths(), unBoundPaths);
        DefaultMutableTreeNode pNode = buildPaths(unBoundPaths);

        ArrayList<ShapeBackground> unBoundBackgrounds = new ArrayList<ShapeBackground>();
        getUnboundObjects(data.getBackgrounds(), unBoundBackgrounds);
        DefaultMutableTreeNode bNode = buildBackgrounds(unBoundBackgrounds);

        ArrayList<ShapeFieldSystem> fields = new ArrayList<ShapeFieldSystem>();
        // Both field systems are always offered; buildFields skips either one that is null, so the
        // Fields node may be empty.
        fields.add(Project.instance().getData().getBFieldSystem());
        fields.add(Project.instance().getData().getGFieldSystem());
        
        DefaultMutableTreeNode fNode = buildFields(fields);


        //Add all folder nodes
        ArrayList<SystemFolder> folders = Project.instance().getData().getFolders();

        // Folders are added first, so they come before the five category nodes under the root.
        for(int i=0;i<folders.size();i++){
            DefaultMutableTreeNode folderNode = buildFolder(folders.get(i));
            root.add(folderNode);
        }
        
        //Add all remaining nodes to the root
        root.add(sNode);
        root.add(eNode);
        root.add(pNode);
        root.add(fNode);
        root.add(bNode);

        setModel(new DefaultTreeModel(root));
        expandPaths(selectedPaths);
        //make sure root is expanded
        expandRow(0);
    }
    
    /**
     * Adds to unboundObjects every object whose identifier is in no folder's id list, keeping the
     * original order. Example: if a folder lists the id of emitter E, E is left out here and
     * appears only under that folder's node.
     */
    private <T extends ShapeDataObject> void getUnboundObjects(ArrayList<T> allObjects, ArrayList<T> unboundObjects){
        ArrayList<SystemFolder> folders = Project.instance().getData().getFolders();
        
        for(int i = 0;i<allObjects.size();i++){
            T system = allObjects.get(i);
            boolean found = false;
            for(int j=0;j<folders.size();j++){
                SystemFolder folder = folders.get(j);
                if(folder.getObjectIds().contains(system.getIdentifier())){
                    found = true;
                    break;
                }
            }
            if(!found)
                unboundObjects.add(system);
        }
    }

    @Override
    public void clear(){
        // Leaves only an empty root; the category nodes stay detached until the next build.
        setRoot(new DefaultMutableTreeNode("Shape Objects"));
    }

    /**
     * Returns the user object of the currently selected node
     */
    public Object getSelectedObject(){
        DefaultMutableTreeNode node = getSelectedNode();

        if(node == null)
            return null;

        Object o = node.getUserObject();

        return o;
    }

    /**
     * Returns the list of user objects associated with the selected nodes
     */
    public ArrayList<Object> getSelectedObjects(){
        ArrayList<Object> objects = new ArrayList<Object>();
        ArrayList<DefaultMutableTreeNode> nodes = getSelectedNodes();

        for(int i=0;i<nodes.size();i++){
            DefaultMutableTreeNode node = nodes.get(i);
            Object o = node.getUserObject();
            objects.add(o);
        }
        return objects;
    }

    /**
     * Searches through the tree to find a node with the given object. If an object is found then that node is
     * selected
     */
    public void selectObject(Object o){

        // The check order matters: a background also passes the particle-system test, so the more
        // specific types are checked first.
        if(o instanceof ShapeFieldSystem){
            expandPath(getPath(fieldNode));
        }
        // a background is a particle system too: it is looked for first
        else if(o instanceof ShapeBackground){
            expandPath(getPath(backgroundNode));
        }
        else if(o instanceof ShapeParticleSystem){
            expandPath(getPath(systemsNode));
        }
        else if(o instanceof Emitter){
            expandPath(getPath(emitterNode));
        }
        else if(o instanceof ShapePath){
            expandPath(getPath(pathNode));
        }

        // getRowCount counts only visible rows, so an object inside a collapsed folder is not
        // found and the selection stays as it was. Matching is by identity, not equals.
        for(int i=0;i<getRowCount();i++){
            TreePath path = getPathForRow(i);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
            if(node.getUserObject() == o){
                setSelectionPath(path);
                break;
            }
        }
    }


    private DefaultMutableTreeNode buildSystems(ArrayList<ShapeParticleSystem> systems){

        // The children are removed first, so a shared node never keeps entries from the previous
        // build.
        systemsNode.removeAllChildren();
        if(systems.isEmpty())
            return systemsNode;
        
        for(int i=0;i<systems.size();i++){

            ShapeParticleSystem system = systems.get(i);
            DefaultMutableTreeNode sNode =new DefaultMutableTreeNode(system);
            systemsNode.add(sNode);
        }
        return systemsNode;
    }

    private DefaultMutableTreeNode buildFields(ArrayList<ShapeFieldSystem> fields){

        fieldNode.removeAllChildren();
        if(fields.isEmpty())
            return fieldNode;

        for(int i=0;i<fields.size();i++){

            ShapeFieldSystem system = fields.get(i);
            if(system != null){
                DefaultMutableTreeNode sNode =new DefaultMutableTreeNode(system);
                fieldNode.add(sNode);
            }
        }
        return fieldNode;
    }

    private DefaultMutableTreeNode buildEmitters(ArrayList<Emitter> emitters){

        emitterNode.removeAllChildren();
        if(emitters.isEmpty())
            return emitterNode;

        for(int i=0;i<emitters.size();i++){

            Emitter e = emitters.get(i);
            DefaultMutableTreeNode sNode =new DefaultMutableTreeNode(e);
            emitterNode.add(sNode);
        }
        return emitterNode;
    }

    private DefaultMutableTreeNode buildBackgrounds(ArrayList<ShapeBackground> bgs){
        backgroundNode.removeAllChildren();
        if(bgs.isEmpty())
            return backgroundNode;

        for(int i=0;i<bgs.size();i++){

            ShapeBackground bg = bgs.get(i);
            DefaultMutableTreeNode sNode =new DefaultMutableTreeNode(bg);
            backgroundNode.add(sNode);
        }
        return backgroundNode;
    }

    private DefaultMutableTreeNode buildPaths(ArrayList<ShapePath> paths){
        pathNode.removeAllChildren();
        if(paths.isEmpty())
            return pathNode;

        for(int i=0;i<paths.size();i++){

            ShapePath path = paths.get(i);
            DefaultMutableTreeNode sNode =new DefaultMutableTreeNode(path);
            pathNode.add(sNode);
        }
        return pathNode;
    }

    /**
     * The folder's contents are resolved against the current project data, in the order the folder
     * returns them.
     */
    private DefaultMutableTreeNode buildFolder(SystemFolder folder){
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
        ArrayList<ShapeDataObject> objects = folder.getDataObjects(Project.instance().getData());

        for(int i=0;i<objects.size();i++){
            ShapeDataObject object = objects.get(i);
            DefaultMutableTreeNode sNode = new DefaultMutableTreeNode(object);
            node.add(sNode);
        }
        return node;

    }

    public void dispose(){
    }



    /**
     * Two paths are equal when they have the same depth and the same string form, so nodes are
     * compared by label text rather than by identity.
     */
    protected boolean equals(TreePath p1, TreePath p2){
        if(p1 == null || p2 == null)
            return false;

        if(p1.getPathCount() != p2.getPathCount())
            return false;

        else{
            if(p1.toString().equals(p2.toString()))
                return true;
            else
                return false;
        }
    }

    /**
     * Only data objects move; category and folder nodes return false. The object is taken out of
     * its current folder, if it is in one, and put into the target when the target is a folder.
     * Dropping on anything else just takes it out of the folder, and after the rebuild it shows
     * under its category.
     */
    protected boolean drag(DefaultMutableTreeNode toNode, DefaultMutableTreeNode movedNode){
        if(!(movedNode.getUserObject() instanceof ShapeDataObject))
            return false;

        ShapeDataObject object = (ShapeDataObject)movedNode.getUserObject();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)movedNode.getParent();

        if(parent.getUserObject() instanceof SystemFolder){
            SystemFolder folder = (SystemFolder)parent.getUserObject();
            folder.removeDataObject(object);
        }

        if(toNode.getUserObject() instanceof SystemFolder){
            SystemFolder folder = (SystemFolder)toNode.getUserObject();
            folder.addDataObject(object);
        }

        // The target is expanded so the dropped object can be seen there.
        TreePath path = getPath(toNode);
        if(path != null)
            expandPath(path);
        return true;
    }

    /**
     * Nodes that hold label strings or null cannot be dragged.
     */
    protected boolean isDragable(DefaultMutableTreeNode node){
        Object o = node.getUserObject();

        if(o == null)
            return false;
        
        if(o instanceof ShapeDataObject)
            return true;
        else
            return false;
    }

    protected void dragDone(){
        // The folder contents were changed directly, so the tree is built again to show them.
        build();
    }
}
