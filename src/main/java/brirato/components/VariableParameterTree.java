/*
 * Builds a check-box tree of the variable parameters the project exposes, grouped under one root
 * into a project-parameters branch and, when their source lists are non-empty, species,
 * particle-system, emitter and global-variable branches. Each leaf wraps either the project's own
 * registered parameter, shown checked, or a fresh copy from newParameter, shown unchecked. Ticking
 * or clearing a leaf adds or removes that parameter through VariableFactory, and any
 * ParametersChangedEvent rebuilds the whole tree. The shared update flag keeps rebuilding and
 * check handling from running inside each other. initialize has to run before createTree, since it
 * creates the branch nodes that createTree refills.
 */
package brirato.components;

import iras.components.CheckBoxJTree;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.modifiers.Modifier;
import iras.parameters.Parameters;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import shape3d.helpers.ShapeHelper;

import shape_renderer.inputs.RenderInput;

import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.PhysicalParameters;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.ProjectParameters;

import evnetia.expressions.ShapeVariable;

import valrenex.species.Species;

import brirato.VariableFactory;
import brirato.VariableObject;
import brirato.VariableParameter;

/**
 * class to create a check box JTree containing the variable parameters of the project
 */
public abstract class VariableParameterTree<T extends VariableParameter>
        extends CheckBoxJTree
        implements CheckBoxJTree.CheckBoxTreeNodeChangedListener, ParametersChangedListener {
    /**
     * Branch nodes are created once in initialize and refilled in place on every rebuild;
     * rootBranch is also the tree's root and the node that getNode searches.
     */
    private DefaultMutableTreeNode rootBranch;
    private DefaultMutableTreeNode speciesBranch;
    private DefaultMutableTreeNode systemBranch;
    private DefaultMutableTreeNode emitterBranch;
    private DefaultMutableTreeNode globalBranch;
    
    /**
     * Re-entry guard, set while createTree or checkBoxTreeNodeChanged is running.
     */
    private boolean update = false;
    
    
    /**
     * initialize
     */
    public void initialize() {
        rootBranch = new DefaultMutableTreeNode("Parameters");
        speciesBranch = new DefaultMutableTreeNode("Species");
        systemBranch = new DefaultMutableTreeNode("Particle Systems");
        emitterBranch = new DefaultMutableTreeNode("Emitters");
        globalBranch = new DefaultMutableTreeNode("Global Variables");
        // Registering here makes later changes to the project's variable parameters reach
        // parametersChanged and rebuild the tree.
        Project.instance().getParameters().variableParam.addChangedListener(this);
        createTree(Project.instance());
        addNodeChangedListener(this);
    }
    
    
    /**
     * create the tree
     */
    public void createTree(Project project) {
        // A rebuild requested while another rebuild or a check-box change is in progress is
        // dropped rather than nested. The flag is cleared at the end even when the build throws,
        // because the exception is swallowed first.
        if( update ) return;
        update = true;
        
        try {
            // Expanded rows are saved by position and reapplied after setRoot. If a branch appears
            // or disappears between builds, for example when the first emitter is added, the same
            // row numbers may open different nodes.
            ArrayList<Integer> eRows = getExpandedRows();
            
            // Clearing the root also detaches the reused branches, which are re-added below only
            // when their source list has entries.
            rootBranch.removeAllChildren();
            speciesBranch.removeAllChildren();
            systemBranch.removeAllChildren();
            emitterBranch.removeAllChildren();
            globalBranch.removeAllChildren();
            
            ArrayList<ShapeParticleSystem> systems =
                    project.getData().getParticleSystems();
            ArrayList<Emitter> emitters =
                    project.getData().getEmitters();
            ArrayList<ShapeVariable> variables =
                    project.getParameters().mathParam.variables;
            ArrayList<Species> species =
                    project.getParameters().physicsParam.species;
            
            
            // Each source list is walked in project order, so the tree keeps that order; a null
            // subtree is skipped.
            for( int i=0; i < species.size(); i++ ) {
                Species s = species.get(i);
                DefaultMutableTreeNode node = createSubTree(s);
                if( node != null )
                    speciesBranch.add(node);
            }
            
            for( int i=0; i < systems.size(); i++ ) {
                ShapeParticleSystem system = systems.get(i);
                DefaultMutableTreeNode node = createSubTree(system);
                if( node != null )
                    systemBranch.add(node);
            }
            
            
            for( int i=0; i < emitters.size(); i++ ) {
                Emitter e = emitters.get(i);
                DefaultMutableTreeNode node = createSubTree(e);
                if( node != null )
                    emitterBranch.add(node);
            }
            
            
            for( int i=0; i < variables.size(); i++ ) {
                ShapeVariable v = variables.get(i);
                DefaultMutableTreeNode node = createSubTree(v);
                if( node != null )
                    globalBranch.add(node);
            }
            
            // The project-parameters branch is added first and unconditionally, even with no
            // children. The other four follow in fixed order and only when their list is
            // non-empty; for example, with no emitters the Emitters node is left out.
            DefaultMutableTreeNode parameterBranch =
                    createSubTree(project.getParameters());
            rootBranch.add(parameterBranch);
            
            if( species.size() > 0 )
                rootBranch.add(speciesBranch);
            
            if( systems.size() > 0 )
                rootBranch.add(systemBranch);
            if( emitters.size() > 0 )
                rootBranch.add(emitterBranch);
            if( variables.size() > 0 )
                rootBranch.add(globalBranch);
            setRoot(rootBranch);
            
            
            setExpandedRows(eRows);
        }
        catch( Exception e ) {}
        
        update = false;
    }
    
    
    // create a subtree from the given project parameters
    protected DefaultMutableTreeNode createSubTree(ProjectParameters projectParam) {
        DefaultMutableTreeNode projectBranch =
                new DefaultMutableTreeNode("Project Parameters");
        
        // Only entries that are VariableObjects contribute a child; the branch is returned even
        // when none do.
        ArrayList<Parameters> pList = projectParam.getParameterList();
        
        for( int j=0; j < pList.size(); j++ ) {
            Parameters param = pList.get(j);
            
            if( param instanceof VariableObject ) {
                DefaultMutableTreeNode node = createSubTree((VariableObject)param);
                if( node != null )
                    projectBranch.add(node);
            }
        }
        return projectBranch;
    }
    
    
    // create a subtree from the given particle system
    protected DefaultMutableTreeNode createSubTree(ShapeParticleSystem system) {
        // A system node collects, in this order, its VariableObject modifiers, its render input
        // and helper when they are VariableObjects, and its physical parameters.
        DefaultMutableTreeNode sBranch =
                new DefaultMutableTreeNode(system.getName());
        
        ArrayList<Modifier> modifiers = system.getModifiers().getModifiers();
        for( int j=0; j < modifiers.size(); j++ ) {
            Modifier modifier = modifiers.get(j);
            if( modifier instanceof VariableObject ) {
                DefaultMutableTreeNode node =
                        createSubTree((VariableObject)modifier);
                if( node != null )
                    sBranch.add(node);
            }
        }
        
        RenderInput input = system.getShapeParameters().getInput();
        if( input instanceof VariableObject ) {
            DefaultMutableTreeNode node = createSubTree(input);
            if( node != null )
                sBranch.add(node);
        }
        
        ShapeHelper helper = system.getHelper();
        if( helper instanceof VariableObject ) {
            DefaultMutableTreeNode node =
                    createSubTree((VariableObject)helper);
            if( node != null )
                sBranch.add(node);
        }
        
        PhysicalParameters pParameters = system.getPhysicalParameters();
        
        DefaultMutableTreeNode node = createSubTree(pParameters);
        if( node != null )
            sBranch.add(node);
        
        return sBranch;
    }
    
    
    /**
     * create a new copy of the parameters which will be
     * used in this tree
     */
    protected abstract T newParameter(VariableParameter param);
    
    /**
     * create a node for the given parameter, checked if the project
     * already holds an equal variable parameter
     */
    protected DefaultMutableTreeNode createBranch(VariableParameter param) {
        // The copy is looked up in the project's list with equals. On a match, for example at
        // index 2, the leaf wraps params.get(2) and starts checked, so the tree refers to the
        // project's own object. With index -1 it keeps the copy and starts unchecked.
        VariableParameter treeParameter = newParameter(param);
        ArrayList<VariableParameter> params =
                Project.instance().getParameters().variableParam.params;
        
        int index = params.indexOf(treeParameter);
        if( index >= 0 )
            treeParameter = params.get(index);
        
        CheckBoxJTree.CheckBoxTreeNode pNode =
                new CheckBoxJTree.CheckBoxTreeNode(treeParameter,index >= 0);
        return new DefaultMutableTreeNode(pNode);
    }
    
    
    
    /**
     * create the subtree from the VariableObject
     */
    protected DefaultMutableTreeNode createSubTree(VariableObject oObject) {
        DefaultMutableTreeNode parentBranch =
                new DefaultMutableTreeNode(oObject.toString());
        // A null entry in the parameter list gets no leaf, and the object's node is kept even when
        // it has no leaves.
        ArrayList<VariableParameter> pList =
                oObject.getVariableParameters();
        
        for( int k=0; k < pList.size(); k++ ) {
            VariableParameter oParam = pList.get(k);
            if( oParam != null )
                parentBranch.add(createBranch(oParam));
        }
        return parentBranch;
    }
    
    
    /**
     * get the node containing the given param
     */
    protected CheckBoxJTree.CheckBoxTreeNode getNode(T param) {
        // Walks the whole tree breadth-first and compares by identity, so it only finds the exact
        // instance a leaf wraps: the project's object for checked leaves, or the tree's copy
        // otherwise. It returns the first match, or null.
        Enumeration e = rootBranch.breadthFirstEnumeration();
        while( e.hasMoreElements()) {
            Object o = e.nextElement();
            if( !(o instanceof DefaultMutableTreeNode) ) continue;
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
            
            node.getChildCount();
            if(!(node.getUserObject() instanceof CheckBoxJTree.CheckBoxTreeNode))
                continue;
            
            CheckBoxJTree.CheckBoxTreeNode tNode =
                    (CheckBoxJTree.CheckBoxTreeNode)node.getUserObject();
            
            if(tNode.getObject() == param) return tNode;
        }
        return null;
    }
    
    
    /**
     * a node has changed
     */
    public void checkBoxTreeNodeChanged(CheckBoxJTree.CheckBoxTreeNodeChangedEvent evt) {
        if( update ) return;
        update = true;
        
        CheckBoxJTree.CheckBoxTreeNode node = evt.getNode();
        
        // Only nodes wrapping a VariableParameter are passed on to VariableFactory.
        if(!(node.getObject() instanceof VariableParameter))
            return;
        
        VariableParameter param = (VariableParameter)node.getObject();
        
        // Selecting registers the wrapped instance with the project and clearing removes it. While
        // this runs, the update flag makes any rebuild triggered by the change return early.
        if(evt.isSelected()) {
            VariableFactory.addVariableParameter(param);
        } else {
            VariableFactory.removeVariableParameter(param);
        }
        
        update = false;
    }
    
    
    /**
     * the parameters have changed
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        // Rebuilds from the singleton project; the update guard skips this while a check-box
        // change is being handled.
        createTree(Project.instance());
    }
    
    
}
