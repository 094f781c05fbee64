package shape3d.components.panels;

import iras.components.ContainerFactory;
import iras.modifiers.Modifier;
import iras.modifiers.dialogs.ModifierDialog;

import java.util.ArrayList;

import shape3d.modifiers.emittermodifiers.EmitterPositionModifier;

import telnoro.project.data.Emitter;

/**
 * Panel containing components necessary for managing the modifiers of an emitter.
 */
public class EmitterModifierPanel extends ModifierPanel {
    private static final long serialVersionUID = 1L;

    /** The emitter that the panel will modify. */
    private Emitter emitter = null;

    /**
     * Disabled until setEmitter gets a non-null emitter.
     */
    public EmitterModifierPanel() {
        // The add dialog offers the emitter modifiers; ModifierPanel.addModifier uses it.
        dialog = new ModifierDialog(null, true);
        dialog.setList(getEmitterModifiers());
        ContainerFactory.enableContainer(this, false);
    }

    /**
     * New modifiers of every emitter modifier type.
     */
    private static ArrayList<Modifier> getEmitterModifiers() {
        ArrayList<Modifier> list = new ArrayList<Modifier>();
        list.add(new EmitterPositionModifier());
        return list;
    }

    /**
     * Sets the emitter that the panel will modify.
     *
     * @param emitter the emitter to modify (null disables the panel)
     */
    public void setEmitter(Emitter emitter) {
        this.emitter = emitter;
        if (this.emitter != null) {
            setModifierList(this.emitter.getModifiers());
        } else {
            // Null clears the list, so no modifiers of an earlier emitter stay shown.
            setModifierList(null);
        }
        ContainerFactory.enableContainer(this, emitter != null);
    }
}
