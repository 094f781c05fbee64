// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.threads.events;

import iras.threads.Task;

/**
 * Fired by the TaskManager when a task starts, progresses or finishes.
 */
public class TaskEvent {

    private final Task task;

    public TaskEvent(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }
}
