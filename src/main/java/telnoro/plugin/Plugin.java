/*
 * Abstract base for plugins that are notified of project saves, project closes, new projects, data
 * changes and parameter changes. Each handler is empty by default, so a subclass overrides only
 * the events it needs. A subclass must implement start() and may overwrite name, desc and
 * iconName; the getters return these fields, which otherwise hold placeholder text.
 */
package telnoro.plugin;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import telnoro.events.DataChangedEvent;
import telnoro.events.DataChangedListener;
import telnoro.events.NewProjectEvent;
import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedEvent;
import telnoro.events.ProjectClosedListener;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;

public abstract class Plugin implements ProjectSavedListener ,ProjectClosedListener,DataChangedListener,ParametersChangedListener,NewProjectListener
{
    protected String name="Unknown plugin";
    protected String desc="Unknown plugin";
    protected String iconName="Unknown icon";
    /**
     * Entry point that each concrete plugin must supply.
     */
    public abstract void start();

    public void dataChanged(DataChangedEvent evt)
    {

    }
    public void parametersChanged(ParametersChangedEvent evt)
    {

    }
    public void projectSaved(ProjectSavedEvent evt)
    {

    }
    public void projectClosed(ProjectClosedEvent evt)
    {

    }
    public void newProject(NewProjectEvent evt)
    {

    }
    public String getName()
    {
        return name;
    }
    public String getDescription()
    {
        return desc;
    }
    public String getIconName()
    {
        return iconName;
    }
}
