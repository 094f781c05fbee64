/*
 * Swing panel for viewing and editing a RenderInput's filter list: a list of its filters, add and
 * remove buttons, a system-frame checkbox, and an area showing the selected filter's own panel.
 * setInput must be called before any button, checkbox or selection event, because every handler
 * dereferences input. createList refills the list from input.getFilters(). updatePanel copies the
 * system-frame flag into the checkbox and swaps in the selected filter's panel, while updateInput
 * writes the checkbox back. The shared update flag stops these three methods from re-entering one
 * another when Swing events fire during a refresh.
 */
package shape_renderer.inputs.panels;

import iras.components.IrasJList;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import shape_renderer.inputs.RenderInput;
import shape_renderer.inputs.filters.FilterList;
import shape_renderer.inputs.filters.InputFilter;

public class FilterListPanel extends JPanel
{
  private RenderInput input;
  /**
   * True while createList, updateInput or updatePanel runs; each of them returns at once if it
   * finds the flag set, so listener callbacks fired mid-refresh do nothing.
   */
  private boolean update=false;

  /** Creates new form FilterListPanel */
  public FilterListPanel()
  {
    initComponents();
  }

  /**
   * Sets the input whose filters are shown.
   */
  public void setInput(RenderInput input)
  {
    this.input=input;
    // The list is rebuilt first so that updatePanel, called after createList has cleared the flag,
    // can read a valid selection.
    createList();
    updatePanel();
  }
  
  /**
   * Creates the list.
   */
  private void createList()
  {
    if(update)
      return;
    update=true;
    
    try
    {
      // Remembers the selection so the same position is reselected after the refill; no selection
      // (-1) becomes 0, so the first filter is picked by default.
      int index=inputList.getSelectedIndex();
      if(index<0)
        index=0;
      
      FilterList list=input.getFilters();
      // Clearing and refilling fire selection events whose updatePanel calls return early because
      // update is set.
      inputList.clearList();
      for(int i=0;i<list.size();i++)
        inputList.addListData(list.get(i));
      
      // The listener's updatePanel is suppressed here too, so every caller follows createList with
      // its own updatePanel call.
      inputList.setSelectedIndex(index);
      
      revalidate();
      repaint();
    }
    catch(Exception e)
    {
      // The exception is logged and swallowed, so control reaches the reset of update below and
      // later refreshes still run.
      ErrorHandler.writeError(e);
    }

    update=false;
  }

  /**
   * Updates the FilterList from the panel.
   */
  public void updateInput()
  {
    if(update)
      return;
    update=true;
      
    try
    {
      // Called from the checkbox action; stores the new checkbox state on the filter list.
      input.getFilters().setSystemFrame(systemFrameCheckBox.isSelected());
    }
    catch(Exception e)
    {
      ErrorHandler.writeError(e);
    }

    update=false;
  }

  /**
   * Updates the panel.
   */
  public void updatePanel()
  {
    if(update)
      return;
    update=true;

    try
    {
      // Programmatic setSelected here cannot loop back through updateInput, which returns while
      // update is true.
      systemFrameCheckBox.setSelected(input.getFilters().isSystemFrame());
      
      // Old content is removed first so only one filter's panel is shown; with no selection the
      // area stays empty.
      propertiesPanel.removeAll();
      
      // With SINGLE_SELECTION there is at most one selected value; after createList every list
      // item is an InputFilter.
      InputFilter filter=(InputFilter)inputList.getSelectedValue();
      
      if(filter!=null)
      {
        JPanel p=filter.getPanel();
        // The filter's panel is added to a BorderLayout without a constraint, so it fills the
        // centre of propertiesPanel.
        propertiesPanel.add(p);
      }
      
      revalidate();
      repaint();
    }
    catch(Exception e)
    {
      ErrorHandler.writeError(e);
    }

    update=false;
  }

  /**
   * Adds a new filter.
   */
  private void add()
  {
    // Filter types to pick from
    ArrayList<InputFilter> filters=InputFilter.getTypes();
    // getTypes must return at least one type, since element 0 is passed as the preselected choice.
    Object filterArray[]=filters.toArray();

    // Get result
    Object o=JOptionPane.showInputDialog(getParent(),"Please choose a filter to add","Filter Types",
        JOptionPane.QUESTION_MESSAGE,null,filterArray,filterArray[0]);
    // showInputDialog returns null when the user cancels, leaving the filters unchanged.
    if(o==null)
     return;

    // Add filter
    InputFilter filter=(InputFilter)o;
    
    // The chosen object is added to the input's filter list; rebuilding afterwards shows it and
    // keeps the earlier selection index.
    input.getFilters().add(filter);

    createList();
    updatePanel();
  }

  /**
   * Removes a filter.
   */
  private void remove()
  {
    // With single selection at most one filter is taken out per click.
    Object o=inputList.getSelectedValue();
    
    input.getFilters().remove((InputFilter)o);
    createList();
    updatePanel();
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

      jPanel2 = new JPanel();
      listPanel = new JPanel();
      jPanel1 = new JPanel();
      removeButton = new JButton();
      addButton = new JButton();
      systemFrameCheckBox = new JCheckBox();
      jScrollPane2 = new JScrollPane();
      inputList = new IrasJList();
      jSeparator1 = new JSeparator();
      propertiesPanel = new JPanel();

      // Min, max and preferred sizes are all set, so layouts keep the panel at 500 by 500.
      setMaximumSize(new Dimension(500, 500));
      setMinimumSize(new Dimension(500, 500));
      setPreferredSize(new Dimension(500, 500));
      setLayout(new GridBagLayout());

      jPanel2.setLayout(new GridBagLayout());

      listPanel.setLayout(new GridBagLayout());

      jPanel1.setLayout(new GridBagLayout());

      removeButton.setBackground(new Color(255, 255, 255));
      // The icon is loaded from the classpath when the panel is constructed, so the image must be
      // packaged with the application.
      removeButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/delete_16.png")));
      removeButton.setToolTipText("Removes the currently selected object");
      removeButton.setBorderPainted(false);
      removeButton.setContentAreaFilled(false);
      removeButton.setFocusPainted(false);
      removeButton.setMaximumSize(new Dimension(32, 32));
      removeButton.setMinimumSize(new Dimension(32, 32));
      removeButton.setPreferredSize(new Dimension(32, 32));
      removeButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              removeButtonActionPerformed(evt);
          }
      });
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      jPanel1.add(removeButton, gridBagConstraints1);

      addButton.setBackground(new Color(255, 255, 255));
      addButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/add_16.png")));
      // A click runs add(), which opens the filter type chooser.
      addButton.setToolTipText("Creates a copy of the currently selected object");
      addButton.setBorderPainted(false);
      addButton.setContentAreaFilled(false);
      addButton.setFocusPainted(false);
      addButton.setMaximumSize(new Dimension(32, 32));
      addButton.setMinimumSize(new Dimension(32, 32));
      addButton.setPreferredSize(new Dimension(32, 32));
      addButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              addButtonActionPerformed(evt);
          }
      });
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      jPanel1.add(addButton, gridBagConstraints1);

      systemFrameCheckBox.setText("System frame");
      systemFrameCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              systemFrameCheckBoxActionPerformed(evt);
          }
      });
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 2;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.anchor = GridBagConstraints.EAST;
      // The weights give this cell the spare row width, and EAST pushes the checkbox to the right
      // of the two buttons.
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      jPanel1.add(systemFrameCheckBox, gridBagConstraints1);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      listPanel.add(jPanel1, gridBagConstraints1);

      // Placeholder entries, visible only until setInput calls createList to replace the contents
      // with real filters.
      inputList.setModel(new AbstractListModel() {
          String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
          public int getSize() { return strings.length; }
          public Object getElementAt(int i) { return strings[i]; }
      });
      // updatePanel relies on a single selection when it reads one selected value.
      inputList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Every selection change refreshes the properties area through updatePanel.
      inputList.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent evt) {
              inputListValueChanged(evt);
          }
      });
      jScrollPane2.setViewportView(inputList);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      listPanel.add(jScrollPane2, gridBagConstraints1);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      jPanel2.add(listPanel, gridBagConstraints1);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      jPanel2.add(jSeparator1, gridBagConstraints1);

      propertiesPanel.setLayout(new BorderLayout());

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      // This cell has no weights, so the list above takes any extra vertical space and the filter
      // panel keeps its preferred height.
      jPanel2.add(propertiesPanel, gridBagConstraints1);

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      add(jPanel2, gridBagConstraints1);

  }// </editor-fold>//GEN-END:initComponents

  private void removeButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_removeButtonActionPerformed
  {//GEN-HEADEREND:event_removeButtonActionPerformed
    // Removes the selected filter and refreshes the list and the properties area.
    remove();
  }//GEN-LAST:event_removeButtonActionPerformed

  private void addButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
  {//GEN-HEADEREND:event_addButtonActionPerformed
    // Opens the type chooser and appends the chosen filter.
    add();
  }//GEN-LAST:event_addButtonActionPerformed

  private void inputListValueChanged(ListSelectionEvent evt)//GEN-FIRST:event_inputListValueChanged
  {//GEN-HEADEREND:event_inputListValueChanged
    // Also fires during createList's refill, where the update guard makes it a no-op.
    updatePanel();
  }//GEN-LAST:event_inputListValueChanged

  private void systemFrameCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_systemFrameCheckBoxActionPerformed
  {//GEN-HEADEREND:event_systemFrameCheckBoxActionPerformed
    // Pushes the checkbox state into the filter list.
    updateInput();
  }//GEN-LAST:event_systemFrameCheckBoxActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton addButton;
  /**
   * Holds the InputFilter objects from input.getFilters(), in list order, once createList has run.
   */
  private IrasJList inputList;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JPanel listPanel;
  /**
   * Holds the selected filter's own editing panel, or nothing when no filter is selected.
   */
  private JPanel propertiesPanel;
  private JButton removeButton;
  private JCheckBox systemFrameCheckBox;
  // End of variables declaration//GEN-END:variables
}
