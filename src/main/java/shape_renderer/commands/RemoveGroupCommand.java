package shape_renderer.commands;

import shape_renderer.chart.ChartGroup;

import telnoro.project.Project;

public class RemoveGroupCommand
{
    private static final long serialVersionUID = 1L;

    public RemoveGroupCommand()
    {
        initialize();
    }
    
    /**
     * Initializes this object.  This method should be called before using
     * the object.
     */
    private void initialize()
    {
    }
    
    public void dispose()
    {
    }
    
    public void execute(ChartGroup group)
    {
        // The group is removed from the list before disposal, and is disposed even if the list did
        // not hold it.
        Project.instance().getParameters().displayParam.getCharts().remove(group);
        group.dispose();
    }
}
