/*
 * Takes a graph out of the global project's graph list and then disposes it; disposal happens even
 * when the graph was not in the list.
 */
package midalix.commands;

import telnoro.project.Project;

import midalix.graphs.MidaLix;

public class RemoveGraphCommand {

    private static final long serialVersionUID = 1L;

    public RemoveGraphCommand() {
        initialize();
    }

    private void initialize() {
    }

    public void dispose() {

    }



    public void execute(MidaLix graph) {

        Project.instance().getParameters().graphParam.graphs.remove(graph);

        graph.dispose();

    }
}
