package shape_renderer.commands;

import shape_renderer.chart.ChartGroup;

import telnoro.project.Project;

public class AddGroupCommand
{
    private static final long serialVersionUID = 1L;

    public AddGroupCommand()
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
        // The group joins the project's display chart list; no check for a group already present
        // is made here.
        Project.instance().getParameters().displayParam.getCharts().add(group);
    }
}
