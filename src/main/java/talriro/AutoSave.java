/*
 * Repeating Swing timer that saves a copy of the current project every param.autoDelay
 * milliseconds, but only while param.autoSave is set. It listens both to its own ticks and to
 * parameter changes, so a new delay or flag takes effect by stopping and restarting the timer.
 */
package talriro;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;

import telnoro.project.Project;

public class AutoSave extends Timer implements ActionListener, ParametersChangedListener {

    private Project project = null;
    private ProgramParameters param = null;

    public AutoSave(Project p, ProgramParameters param) {
        super(param.autoDelay, null);
        this.project = p;
        this.param = param;
        this.param.addChangedListener(this);
        this.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (param.autoSave) {
            save();
        }
    }

    @Override
    public void parametersChanged(ParametersChangedEvent evt) {
        // Both delays are reset, so the next tick after a change waits the full new interval. The
        // timer stays stopped while auto-save is off.
        this.stop();
        setDelay(param.autoDelay);
        setInitialDelay(param.autoDelay);
        if (param.autoSave)
            this.restart();
    }

    private void save() {

        if (project.getFile() == null)
            return;

        try {

            String filename = project.getFile().getAbsolutePath();
            // For /work/a.shp this gives /work/a.shp.autosave.shp, so the project's own file is
            // not overwritten.
            String sFilename = filename.concat(".autosave.shp");

            File file = new File(sFilename);
            project.save(file);

            System.out.println("Project auto-saved");

        } catch (Exception e) {

        }

    }


}
