/*
 * Registers a graph by appending it to the graph list in the global project's parameters;
 * construction and disposal do no work.
 */
package midalix.commands;

import telnoro.project.Project;

import midalix.graphs.MidaLix;

public class AddGraphCommand {

    private static final long serialVersionUID = 1L;

    public AddGraphCommand() {
        initialize();
    }

    private void initialize() {
    }

    public void dispose() {

    }



    public void execute(MidaLix graph) {

        Project.instance().getParameters().graphParam.graphs.add(graph);




    }
}
