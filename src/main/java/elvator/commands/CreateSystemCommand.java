/*
 * Builds a new particle system from the project's creation parameters and adds it to the project.
 * The panel list is split into channel-map and position–velocity entries. A ChannelMapFactory
 * creates the system, a PVFactory is then given that same system, and the result goes through
 * AddNewSystemCommand before it is named "Reconstructed". All of this runs inside a Task handed to
 * TaskManager, and the task's displayed name changes between the build and add phases.
 */
package elvator.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.util.ArrayList;

import shape3d.commands.AddNewSystemCommand;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;
import telnoro.project.parameters.CreateChnMapParameters;
import telnoro.project.parameters.CreatePVParameters;
import telnoro.project.parameters.CreatePanelParameters;
import telnoro.project.parameters.CreateParameters;
import telnoro.project.parameters.ProjectParameters;

import elvator.factory.ChannelMapFactory;
import elvator.factory.PVFactory;
import elvator.factory.SystemFactory;

public class CreateSystemCommand extends Command {
    
    public CreateSystemCommand() { }
    
    public CreateSystemCommand(String name) {
        super(name);
    }


    @Override
    public void execute() {
        try {
            
            // Declared locally so task() can be handed to TaskManager; project parameters are read
            // when task() runs, not when execute() is called.
            class CreateSystemTask extends Task {

                @Override
                public void task() {
                    
                    setName("Creating New System");
                    
                    SystemFactory factory   = null;
                    ShapeParticleSystem system  = null;
                    
                    ProjectParameters pParam    = Project.instance().getParameters();
                    CreateParameters cParam     = pParam.createParam;
                    
                    
                    // Entries that are neither channel-map nor PV parameters are dropped, and a
                    // null entry fails both instanceof checks and is skipped; each list keeps the
                    // order of panelList.
                    ArrayList<CreatePanelParameters> chnList = new ArrayList<CreatePanelParameters>();
                    ArrayList<CreatePanelParameters> pvList  = new ArrayList<CreatePanelParameters>();
                    
                    for (int i=0; i<cParam.panelList.size(); i++) {
                        CreatePanelParameters panelParam = cParam.panelList.get(i);
                        if (panelParam instanceof CreateChnMapParameters) {
                            chnList.add(panelParam);
                        } else if (panelParam instanceof CreatePVParameters) {
                            pvList.add(panelParam);
                        }
                    }

                    ChannelMapFactory chnFactory = new ChannelMapFactory(cParam, chnList);
                    PVFactory pvFactory = new PVFactory(cParam, pvList);
                    
                    // The channel-map factory is called with null and returns the system, which is
                    // then passed to the PV factory, so both factories work on one system object.
                    system = chnFactory.createSystem(null);
                    pvFactory.createSystem(system);

                    setName("Adding System");

                    AddNewSystemCommand command = new AddNewSystemCommand();
                    command.setSystem(system);
                    command.execute();

                    // The name is set only after AddNewSystemCommand.execute() has been called
                    // with the system.
                    system.setName("Reconstructed");
                }
            }

            // The try/catch covers building and submitting the task, and any exception it catches
            // is shown through ErrorHandler.display rather than rethrown.
            TaskManager.run(new CreateSystemTask());
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }
    

}
