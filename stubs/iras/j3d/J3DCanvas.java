// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.j3d;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;

/**
 * An off-screen Canvas3D whose current view is handed out as a BufferedImage of the canvas size
 * (set with setSize). Its Screen3D takes the pixel size and physical size of the display, so the
 * View's screen scale means the same as for an on-screen canvas.
 */
public class J3DCanvas extends Canvas3D {

    private static final long serialVersionUID = 1L;

    private ImageComponent2D buffer;

    /** An off-screen canvas on the preferred configuration of the default screen. */
    public J3DCanvas() {
        this(SimpleUniverse.getPreferredConfiguration());
    }

    /** An off-screen canvas on the given configuration. */
    public J3DCanvas(GraphicsConfiguration g) {
        super(g, true);
        Screen3D display = new Canvas3D(g).getScreen3D();
        Screen3D screen = getScreen3D();
        screen.setSize(display.getSize());
        screen.setPhysicalScreenWidth(display.getPhysicalScreenWidth());
        screen.setPhysicalScreenHeight(display.getPhysicalScreenHeight());
    }

    /**
     * Renders the view and returns a copy of the frame (getWidth() x getHeight(), at least 1 x 1).
     * When the canvas is in no running view (no live view platform) there is nothing to render
     * and the image stays black.
     */
    public synchronized BufferedImage getImage() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        View view = getView();
        ViewPlatform platform = view == null ? null : view.getViewPlatform();
        if (platform == null || !platform.isLive() || !view.isViewRunning()) {
            return copy;
        }
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
            buffer = new ImageComponent2D(ImageComponent.FORMAT_RGBA,
                    new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
            setOffScreenBuffer(buffer);
            // Java 3D culls the scene for the canvas size (the buffer's) it knew at the scene's last
            // change, and a new buffer is no change: setting the view's policy again makes it cull
            // anew, else a camera set up on a still scene shows nothing until the scene changes.
            view.setVisibilityPolicy(view.getVisibilityPolicy());
        }
        renderOffScreenBuffer();
        waitForOffScreenRendering();
        copy.getGraphics().drawImage(getOffScreenBuffer().getImage(), 0, 0, null);
        return copy;
    }

    /**
     * Leaves the view and drops the off-screen buffer, which gives back the canvas's slot (Java 3D
     * renders at most 32 canvases at a time).
     */
    public synchronized void dispose() {
        if (getOffScreenBuffer() != null) {
            setOffScreenBuffer(null);
        }
        View view = getView();
        if (view != null) {
            view.removeCanvas3D(this);
        }
        buffer = null;
    }
}
