// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.keyboards;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * Application-wide keyboard handler. Built with true, it receives every key event of the
 * application through the focus manager and hands it to the key hooks.
 */
public class Keyboard {

    public Keyboard() {
    }

    /** @param register true to receive the key events of the whole application */
    public Keyboard(boolean register) {
        if (register) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventDispatcher(new KeyEventDispatcher() {
                        public boolean dispatchKeyEvent(KeyEvent evt) {
                            if (evt.getID() == KeyEvent.KEY_PRESSED) {
                                keyPressed(evt.getKeyChar(), evt);
                            } else if (evt.getID() == KeyEvent.KEY_RELEASED) {
                                keyReleased(evt.getKeyChar(), evt);
                            }
                            return false;
                        }
                    });
        }
    }

    /** Hook: a key was pressed. */
    public void keyPressed(char c, KeyEvent evt) {
    }

    /** Hook: a key was released. */
    public void keyReleased(char c, KeyEvent evt) {
    }

    /** True when the platform's menu shortcut key (Ctrl, or Cmd on macOS) is held. */
    public static boolean isMenuShortcutKeyDown(KeyEvent evt) {
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        return (evt.getModifiersEx() & mask) != 0;
    }
}
