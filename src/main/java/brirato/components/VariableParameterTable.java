package brirato.components;

import iras.components.IrasJTable;
import iras.error.ErrorHandler;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.IrasArrayList;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

import brirato.VariableObject;
import brirato.VariableParameter;
import brirato.events.VariableParameterChangedEvent;
import brirato.events.VariableParameterChangedListener;

/**
 * Lists the project's variable parameters that pass isParameterClass, one per row. It rebuilds on
 * project list changes, refreshes rows when a shown parameter changes, and pushes cell edits back
 * through updateParameter.
 */
public abstract class VariableParameterTable<T extends VariableParameter>
        extends IrasJTable implements TableModelListener,VariableParameterChangedListener,ParametersChangedListener {
    
    /**
     * Holds the project's own list, not a copy, so shift reorders the project's parameters in
     * place.
     */
    protected ArrayList<VariableParameter> params = null;
    
    public void initialize() {
        Project.instance().getParameters().variableParam.addChangedListener(this);
        createTable(Project.instance());
        // The model listener is attached only after the first build, so the rows added here do not
        // call back into updateParameter.
        getModel().addTableModelListener(this);
    }
    
    
    /**
     * Only parameters whose class passes this test become rows, and the unchecked cast to T in
     * createTable relies on it.
     */
    protected abstract boolean isParameterClass(Class parameterClass);
    
    
    /**
     * create this JTable
     */
    public void createTable(Project project) {
        try {
            // The selection is read before clear, because reset drops the rows. It is restored
            // afterwards by matching parameter instances.
            ArrayList<T> sParameters = getSelectedParameters();
            // Listeners are detached from the old list before params is pointed at the current
            // one.
            clear();
            
            params = project.getParameters().variableParam.params;
            for(int i=0; i < params.size(); i++) {
                VariableParameter param = params.get(i);
                
                if( isParameterClass(param.getClass()) )
                    addRow((T)param);
            }
            
            // Any failure while restoring the selection is swallowed so the rebuilt table still
            // repaints.
            try {
                int[] sRows = new int[sParameters.size()];
                for( int i=0; i < sParameters.size(); i++ )
                    sRows[i] = getRow(sParameters.get(i));
                setSelectedRows(sRows);
            }
            catch( Exception e ) {}
            repaint();
        }
        catch (Exception e) {
            ErrorHandler.display(e);
        }
    }
    
    /**
     * clear the table. dereference all listeners
     */
    private void clear() {
        // params is null until the first createTable.
        if( params != null )
            for( int i=0; i < params.size(); i++ )
                params.get(i).removeChangedListener(this);
        reset();
    }
    
    /**
     * add a new row to the table listening for updates to the varible parameter
     */
    protected void addRow(T param) {
        super.addRow(new Object[]{  });
        // The empty row just appended is the last one, at numRows()-1.
        updateRow(numRows()-1,param);
        // Each shown parameter is listened to until clear or removeRow detaches it.
        param.addChangedListener(this);
    }
    
    
    /**
     * remove every row that contains the parameter
     */
    protected void removeRow(T param) {
        // Matches by equals and removes every matching row. i-- rechecks the row that moved into
        // the removed index.
        for(int i=0; i < numRows(); i++) {
            T p = getParameter(i);
            if( p.equals(param) ) {
                super.removeRow(i);
                p.removeChangedListener(this);
                i--;
            }
        }
    }
    
    /**
     * update the entry in the given row
     */
    protected abstract void updateRow(int row, T param) ;
    
    
    /**
     * update the parameter
     */
    protected abstract void updateParameter(int row);
    
    
    /**
     * get the parameter defined by this row
     */
    protected abstract T getParameter(int row);
    
    
    /**
     * get the row that contains this parameter
     * if no row found return -1
     */
    protected int getRow(T param) {
        // Matches by identity, unlike removeRow, which uses equals.
        for( int i=0; i < numRows(); i++ ) {
            VariableParameter p = getParameter(i);
            if( param == p )
                return i;
        }
        return -1;
    }
    
    /**
     * get the selected Parameter
     * if no valid parameter return null
     */
    public T getSelectedParameter() {
        int row = getSelectedRow();
        if( row < 0  ) return null;
        return getParameter(row);
    }
    
    
    /**
     * get the selected parameters
     */
    public ArrayList<T> getSelectedParameters() {
        ArrayList<T> list = new ArrayList<T>();
        int[] rows = getSelectedRows();
        
        for( int i=0; i < rows.length; i++ )
            list.add(getParameter(rows[i]));
        
        return list;
    }
    
    
    /**
     * return the shape particle system that contains oObject
     * if none then return null
     */
    public static ShapeParticleSystem getParentSystem( Project project,VariableObject oObject ) {
        // As Animator.getParentSystem: the first system whose modifier list contains the object
        // or whose helper is the object.
        if( !(oObject instanceof VariableObject) )
            return null;
        
        ArrayList<ShapeParticleSystem> systems =
                project.getData().getParticleSystems();
        
        for( int i=0; i < systems.size(); i++ ) {
            ShapeParticleSystem system = systems.get(i);
            if( system.getModifiers().getModifiers().contains(oObject) || system.getHelper() == oObject )
                return system;
        }
        return null;
    }
    
    
    /**
     * update the row that contains the varible parameter
     */
    protected void updateRow(T param) {
        try {
            for( int i=0; i < numRows(); i++ ) {
                T p = getParameter(i);
                // Every row holding this same instance is refreshed. Failures are ignored.
                if( p == param )
                    updateRow(i,param);
            }
        }
        catch (Exception e) {}
    }
    
    
    /**
     * shift the selected parameters within the parameter list by num
     */
    public void shift(int num) {
        ArrayList<T> list = getSelectedParameters();
        
        for( int i=0; i < list.size(); i++ )
            IrasArrayList.shift(params,list.get(i),num);
        
        createTable(Project.instance());
    }
    
    
    /**
     * catch when cell has been changed
     */
    @Override
    public void tableChanged(TableModelEvent evt) {
        // Only the rows named by an update event are pushed back, whatever the selection is.
        super.tableChanged(evt);
        if( evt.getType() != TableModelEvent.UPDATE || evt.getFirstRow() < 0 )
            return;
        int last = Math.min(evt.getLastRow(), numRows()-1);
        for( int row = evt.getFirstRow(); row <= last; row++ )
            updateParameter(row);
    }
    
    
    /**
     * if the variable parameter has changed then updated the
     * corresponding row in this table
     */
    @Override
    public void variableParameterChanged(VariableParameterChangedEvent evt) {
        try {
            T param = (T)evt.getParameter();
            int row = getRow(param);
            // Parameters that are not shown in this table are ignored.
            if( row >= 0 )
                updateRow((T)evt.getParameter());
        }
        catch (Exception e) {}
    }
    
    
    /**
     * create this table from the parameters listed in project
     */
    public void parametersChanged(ParametersChangedEvent evt) {
        createTable(Project.instance());
    }
    
    
}
