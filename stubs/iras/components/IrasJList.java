// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list of objects kept in a mutable model, selected by object.
 */
public class IrasJList extends JList<Object> {
    private static final long serialVersionUID = 1L;

    public IrasJList() {
        super(new DefaultListModel<Object>());
    }

    /** Appends an entry. */
    public void addListData(Object o) {
        listModel().addElement(o);
    }

    /** Removes every entry. */
    public void clearList() {
        listModel().clear();
    }

    /** Replaces the entries with the collection's. */
    public void setListData(Collection<?> data) {
        DefaultListModel<Object> m = listModel();
        m.clear();
        for (Object o : data)
            m.addElement(o);
    }

    /** Replaces the entries with the array's, keeping the mutable model. */
    @Override
    public void setListData(Object[] data) {
        DefaultListModel<Object> m = listModel();
        m.clear();
        for (Object o : data)
            m.addElement(o);
    }

    public ArrayList<Object> getSelectedObjects() {
        return new ArrayList<Object>(getSelectedValuesList());
    }

    /** All entries in list order. */
    public ArrayList<Object> getAllObjects() {
        ListModel<Object> m = getModel();
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < m.getSize(); i++)
            list.add(m.getElementAt(i));
        return list;
    }

    /** Selects the entry equal to o and scrolls to it. */
    public void setSelectedObject(Object o) {
        setSelectedValue(o, true);
    }

    /** Selects exactly the entries equal to the given objects. */
    public void setSelectedObjects(ArrayList<Object> objects) {
        ListModel<Object> m = getModel();
        ArrayList<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < m.getSize(); i++) {
            if (objects.contains(m.getElementAt(i)))
                rows.add(i);
        }
        int[] indices = new int[rows.size()];
        for (int i = 0; i < indices.length; i++)
            indices[i] = rows.get(i);
        setSelectedIndices(indices);
    }

    /** Sorts the entries by their text, keeping the selection. */
    public void sort() {
        List<Object> selected = getSelectedValuesList();
        ArrayList<Object> all = getAllObjects();
        all.sort((a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        DefaultListModel<Object> m = listModel();
        m.clear();
        for (Object o : all)
            m.addElement(o);
        setSelectedObjects(new ArrayList<Object>(selected));
    }

    /** The model as a DefaultListModel; any other model is replaced by an empty one. */
    @SuppressWarnings("unchecked")
    private DefaultListModel<Object> listModel() {
        ListModel<Object> m = getModel();
        if (m instanceof DefaultListModel)
            return (DefaultListModel<Object>) m;
        DefaultListModel<Object> d = new DefaultListModel<Object>();
        setModel(d);
        return d;
    }
}
