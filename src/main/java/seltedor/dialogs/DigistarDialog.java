/*
 * Keeps a set of controls in step with the project's ImagingParameters and turns a list of image
 * files into numbered slice files. The update flag guards the two-way copy. updatePanel copies the
 * parameters into the controls when the dialog is shown or the file list changes, and
 * updateParameters copies every control back whenever one of them fires. An export first saves the
 * controls, then checks that there are files and an output format. It then hands an ExportTask to
 * the TaskManager. The task loads the stack and, for each image, builds the pixels with slice,
 * which uses level, clamp and to8, and writes them with writePng and/or writeDds.
 */
package seltedor.dialogs;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.TransparentImage;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.ShapeDialog;
import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;

import seltedor.ImageStack;

/**
 * Exports the listed images as a numbered sequence of image slices for a dome-projection
 * volume. The images are loaded as one ImageStack (with the imaging modifiers applied); every
 * channel is divided by its maximum over the whole stack, so the slices keep their relative
 * brightness. Then the gamma, the channel levels R0/G0/B0, the intensity and, for the alpha
 * channel, A0 and the density are applied, and the slices are written as png and/or dds files
 * named prefix + index into the chosen directory. The options are the project's imaging
 * parameters.
 */
public class DigistarDialog extends ShapeDialog {

    /**
     * Files to export. A null list counts as zero images.
     */
    private ArrayList<String> filenames = null;
    /**
     * Applied while the images are loaded. A new value set through setModifiers takes effect at
     * the next export without refreshing the panel.
     */
    private ImageModifierList modifiers = null;

    /**
     * Set while updatePanel or updateParameters runs, so that control events fired during one of
     * them return at once instead of copying values back.
     */
    private boolean update = false;

    public DigistarDialog(JComponent parent, ArrayList<String> filenames, ImageModifierList modifiers) {
        super(parent, false);
        this.filenames = filenames;
        this.modifiers = modifiers;
        // The controls must exist before updatePanel fills them, and pack comes last so the dialog
        // is sized to its filled contents.
        initComponents();
        updatePanel();
        pack();
    }

    public void setFilenames(ArrayList<String> filenames) {
        this.filenames = filenames;
        updatePanel();
    }

    public void setModifiers(ImageModifierList modifiers) {
        this.modifiers = modifiers;
    }

    /**
     * Shows the current options each time the dialog is opened
     */
    @Override
    public void setVisible(boolean visible) {
        // The dialog is hidden on close and reused, so the controls are refreshed each time it is
        // shown.
        if (visible)
            updatePanel();
        super.setVisible(visible);
    }

    /**
     * Reads the imaging parameters into the controls
     */
    private void updatePanel() {
        if (update)
            return;
        update = true;

        try {
            ImagingParameters param = Project.instance().getParameters().imagingParameters;

            dirField.setText(param.getDigistarDir());
            prefixField.setText(param.getDigistarPrefix());
            r0Spinner.setValue(param.getDigistarR0());
            g0Spinner.setValue(param.getDigistarG0());
            b0Spinner.setValue(param.getDigistarB0());
            a0Spinner.setValue(param.getDigistarA0());
            intensitySpinner.setValue(param.getIntensity());
            gammaSpinner.setValue(param.getGamma());
            densitySpinner.setValue(param.getDensity());
            useAlphaCheckBox.setSelected(param.isUseAlpha());
            preMultiplyCheckBox.setSelected(param.isAlphaPreMultiply());
            pngCheckBox.setSelected(param.isPng());
            ddsCheckBox.setSelected(param.isDds());

            // With a null list the label reads "0 images".
            int n = filenames == null ? 0 : filenames.size();
            countLabel.setText(n + " images");
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    /**
     * Writes the controls into the imaging parameters
     */
    private void updateParameters() {
        if (update)
            return;
        update = true;

        try {
            ImagingParameters param = Project.instance().getParameters().imagingParameters;

            // Surrounding spaces are trimmed from the directory and prefix, so they do not end up
            // in the file paths.
            param.setDigistarDir(dirField.getText().trim());
            param.setDigistarPrefix(prefixField.getText().trim());
            param.setDigistarR0(r0Spinner.getValue());
            param.setDigistarG0(g0Spinner.getValue());
            param.setDigistarB0(b0Spinner.getValue());
            param.setDigistarA0(a0Spinner.getValue());
            param.setIntensity(intensitySpinner.getValue());
            param.setGamma(gammaSpinner.getValue());
            param.setDensity(densitySpinner.getValue());
            param.setUseAlpha(useAlphaCheckBox.isSelected());
            param.setAlphaPreMultiply(preMultiplyCheckBox.isSelected());
            param.setPng(pngCheckBox.isSelected());
            param.setDds(ddsCheckBox.isSelected());
            param.update();
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }

        update = false;
    }

    /**
     * Loads the images and writes the slices in a background task
     */
    private void export() {
        // Saving the controls first means the export uses values that were typed but never
        // confirmed with Enter.
        updateParameters();

        if (filenames == null || filenames.isEmpty()) {
            ErrorHandler.display("There are no images to export.");
            return;
        }

        final ImagingParameters param = Project.instance().getParameters().imagingParameters;
        if (!param.isPng() && !param.isDds()) {
            ErrorHandler.display("Select png and/or dds output.");
            return;
        }

        // The task works on its own copy of the list, so a later setFilenames does not change an
        // export that is already running.
        final ArrayList<String> files = new ArrayList<String>(filenames);
        final ImageModifierList mods = modifiers;

        class ExportTask extends Task {
            public void task() {
                setName("Exporting slices");

                ImageStack stack = new ImageStack();
                try {
                    stack.importImages(files, mods);
                    // An empty stack ends the task without writing anything; the finally block
                    // still clears the stack.
                    if (stack.isEmpty())
                        return;

                    PrecisionImage[] images = stack.getImages();
                    setSteps(images.length);

                    // An empty directory setting writes into the current working directory, and a
                    // missing directory is created.
                    File dir = new File(param.getDigistarDir().isEmpty() ? "." : param.getDigistarDir());
                    if (!dir.exists())
                        dir.mkdirs();

                    // The slice index is padded to three digits, so prefix "s" and image 7 give
                    // "s007". Indexes from 1000 up keep all their digits. A null image is skipped
                    // but its index is still used, which leaves a gap in the numbers.
                    DecimalFormat format = new DecimalFormat("000");
                    for (int i = 0; i < images.length; i++) {
                        // The loop stops early as soon as advance returns false, and the remaining
                        // images are not written.
                        if (!advance(1))
                            break;
                        if (images[i] == null)
                            continue;

                        int[] argb = slice(stack, images[i], param);
                        int w = images[i].getWidth();
                        int h = images[i].getHeight();
                        String base = new File(dir, param.getDigistarPrefix() + format.format(i)).getPath();

                        if (param.isPng())
                            writePng(base + ".png", argb, w, h, param.isUseAlpha());
                        if (param.isDds())
                            writeDds(base + ".dds", argb, w, h);
                    }
                } catch (Exception e) {
                    ErrorHandler.writeError(e);
                } finally {
                    // Clearing the stack releases the loaded images whether the export finished,
                    // stopped early or failed.
                    stack.clear();
                }
            }
        }

        TaskManager.run(new ExportTask());
    }

    /**
     * The 8-bit ARGB pixels of one slice
     */
    private static int[] slice(ImageStack stack, PrecisionImage image, ImagingParameters param) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = new int[w * h];

        // The maxima come from the whole stack, so each slice is scaled against the brightest
        // value over all images rather than its own.
        double maxR = stack.getMaxR();
        double maxG = stack.getMaxG();
        double maxB = stack.getMaxB();
        double maxA = stack.getMaxA();
        double maxGrey = stack.getMaxGrey();
        // A gamma of zero or less is replaced by 1, which keeps the 1/gamma exponent in level
        // finite.
        double gamma = param.getGamma() > 0 ? param.getGamma() : 1;
        double intensity = param.getIntensity();

        Pixel pixel = new Pixel();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.get(x, y, pixel);

                // Example: red 50 with stack maximum 200 and gamma 2 gives 0.25^0.5 = 0.5. With R0
                // 1 and intensity 1.2 that is 0.6, which to8 turns into 153.
                double r = level(pixel.r(), maxR, gamma) * param.getDigistarR0() * intensity;
                double g = level(pixel.g(), maxG, gamma) * param.getDigistarG0() * intensity;
                double b = level(pixel.b(), maxB, gamma) * param.getDigistarB0() * intensity;

                // Without the alpha option every pixel is fully opaque and gets the alpha byte
                // 255.
                double a = 1;
                if (param.isUseAlpha()) {
                    // Images without their own alpha use their brightness as opacity.
                    if (image instanceof TransparentImage && maxA > 0)
                        a = ((TransparentImage) image).getA(x, y) / maxA;
                    else
                        a = maxGrey > 0 ? pixel.grey() / maxGrey : 0;
                    // A0 and the density scale the opacity, and the result is clamped to 0..1. For
                    // example, an alpha of 0.5 with A0 2 and density 1.5 gives 1.5, which clamps
                    // to 1.
                    a = clamp(a * param.getDigistarA0() * param.getDensity());

                    if (param.isAlphaPreMultiply()) {
                        r *= a;
                        g *= a;
                        b *= a;
                    }
                }

                // Packs the pixel as 0xAARRGGBB, the layout that BufferedImage.setRGB and the dds
                // masks both expect.
                argb[y * w + x] = (to8(a) << 24) | (to8(r) << 16) | (to8(g) << 8) | to8(b);
            }
        }
        return argb;
    }

    /**
     * value / max, with the gamma applied
     */
    private static double level(double value, double max, double gamma) {
        // A zero or negative value or maximum gives 0. The ratio is capped at 1 before the gamma
        // is applied, so a value above the maximum gives full level.
        if (max <= 0 || value <= 0)
            return 0;
        return Math.pow(Math.min(value / max, 1), 1.0 / gamma);
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static int to8(double v) {
        // The value is clamped before scaling, so 1.4 gives 255, -0.2 gives 0 and 0.5 rounds to
        // 128.
        return (int) Math.round(clamp(v) * 255);
    }

    private static void writePng(String filename, int[] argb, int w, int h, boolean alpha) throws IOException {
        // Without the alpha option an RGB image is used, so the alpha byte of each pixel is not
        // written to the png.
        BufferedImage image = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        ImageIO.write(image, "png", new File(filename));
    }

    /**
     * Writes an uncompressed 32-bit (A8R8G8B8) DirectDraw Surface
     */
    private static void writeDds(String filename, int[] argb, int w, int h) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
        try {
            // The four bytes before the header. After them, 31 four-byte values follow (124
            // bytes), which matches the header size written next.
            out.writeBytes("DDS ");
            writeInt(out, 124);                     // header size
            writeInt(out, 0x1 | 0x2 | 0x4 | 0x8 | 0x1000); // caps, height, width, pitch, pixel format
            writeInt(out, h);
            writeInt(out, w);
            writeInt(out, w * 4);                   // pitch
            writeInt(out, 0);                       // depth
            writeInt(out, 0);                       // mipmaps
            for (int i = 0; i < 11; i++)
                writeInt(out, 0);                   // reserved

            writeInt(out, 32);                      // pixel format size
            writeInt(out, 0x1 | 0x40);              // alpha pixels, rgb
            writeInt(out, 0);                       // fourCC
            writeInt(out, 32);                      // bits per pixel
            writeInt(out, 0x00FF0000);              // red mask
            writeInt(out, 0x0000FF00);              // green mask
            writeInt(out, 0x000000FF);              // blue mask
            writeInt(out, 0xFF000000);              // alpha mask

            writeInt(out, 0x1000);                  // caps: texture
            writeInt(out, 0);
            writeInt(out, 0);
            writeInt(out, 0);
            writeInt(out, 0);                       // reserved

            // Every pixel takes four bytes, so a 256 by 256 slice adds 262144 bytes after the
            // header. The alpha byte is always written, and it is 255 when the alpha option is
            // off.
            for (int i = 0; i < argb.length; i++)
                writeInt(out, argb[i]);             // B, G, R, A bytes
        } finally {
            out.close();
        }
    }

    /**
     * Writes the int little-endian, lowest byte first. For example, 0x00FF0000 becomes the bytes
     * 00 00 FF 00.
     */
    private static void writeInt(DataOutputStream out, int v) throws IOException {
        out.writeByte(v & 0xFF);
        out.writeByte((v >>> 8) & 0xFF);
        out.writeByte((v >>> 16) & 0xFF);
        out.writeByte((v >>> 24) & 0xFF);
    }

    private void initComponents() {
        // One listener on every control writes all the options back at once, so no control can
        // leave the parameters partly updated.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateParameters();
            }
        };

        setTitle("Dome Slices");
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        JPanel optionsPanel = new JPanel(new GridBagLayout());
        optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));

        dirField = new JTextField();
        dirField.setToolTipText("Directory the slices are written to");
        dirField.addActionListener(listener);
        BrowseJButton browseButton = new BrowseJButton();
        browseButton.setDirectories(true);
        browseButton.setTextField(dirField);
        JPanel dirPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        dirPanel.add(dirField, gridBagConstraints);
        dirPanel.add(browseButton, new GridBagConstraints());

        prefixField = new JTextField();
        prefixField.setToolTipText("Start of the slice file names; the slice number follows");
        prefixField.addActionListener(listener);

        r0Spinner = newSpinner("Red level of the slices", listener);
        g0Spinner = newSpinner("Green level of the slices", listener);
        b0Spinner = newSpinner("Blue level of the slices", listener);
        a0Spinner = newSpinner("Alpha level of the slices", listener);
        intensitySpinner = newSpinner("Brightness factor of the colours", listener);
        gammaSpinner = newSpinner("Gamma applied to the normalised colours", listener);
        densitySpinner = newSpinner("Opacity factor of the slices", listener);

        useAlphaCheckBox = newCheckBox("Write an alpha channel (from the image alpha, else its brightness)", listener);
        preMultiplyCheckBox = newCheckBox("Multiply the colours by the alpha", listener);
        pngCheckBox = newCheckBox("Write png slices", listener);
        ddsCheckBox = newCheckBox("Write dds slices", listener);

        int row = 0;
        // Each row's label copies its control's tooltip, so tooltips are set before the rows are
        // added. The directory panel has no tooltip, so its label has none either.
        addRow(optionsPanel, row++, "Directory:", dirPanel);
        addRow(optionsPanel, row++, "Prefix:", prefixField);
        addRow(optionsPanel, row++, "R0:", r0Spinner);
        addRow(optionsPanel, row++, "G0:", g0Spinner);
        addRow(optionsPanel, row++, "B0:", b0Spinner);
        addRow(optionsPanel, row++, "A0:", a0Spinner);
        addRow(optionsPanel, row++, "Intensity:", intensitySpinner);
        addRow(optionsPanel, row++, "Gamma:", gammaSpinner);
        addRow(optionsPanel, row++, "Density:", densitySpinner);
        addRow(optionsPanel, row++, "Use alpha:", useAlphaCheckBox);
        addRow(optionsPanel, row++, "Premultiply:", preMultiplyCheckBox);
        addRow(optionsPanel, row++, "png:", pngCheckBox);
        addRow(optionsPanel, row++, "dds:", ddsCheckBox);

        countLabel = new JLabel();
        JButton exportButton = new JButton("Export");
        exportButton.setToolTipText("Write the slices");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                export();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(countLabel);
        buttonPanel.add(exportButton);
        buttonPanel.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(optionsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Spinners start at zero and step by 0.1, so negative levels, gammas or densities cannot be
     * chosen.
     */
    private static IrasJSpinner newSpinner(String tip, ActionListener listener) {
        IrasJSpinner spinner = new IrasJSpinner();
        spinner.setToolTipText(tip);
        spinner.setMin(0);
        spinner.setIncrement(0.1);
        spinner.setMinimumSize(new Dimension(100, 20));
        spinner.setPreferredSize(new Dimension(100, 20));
        spinner.addActionListener(listener);
        return spinner;
    }

    private static JCheckBox newCheckBox(String tip, ActionListener listener) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setToolTipText(tip);
        checkBox.setOpaque(false);
        checkBox.addActionListener(listener);
        return checkBox;
    }

    private static void addRow(JPanel panel, int row, String text, JComponent component) {
        JLabel label = new JLabel(text);
        label.setToolTipText(component.getToolTipText());
        label.setMinimumSize(new Dimension(100, 20));
        label.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        panel.add(label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        panel.add(component, gridBagConstraints);
    }

    /**
     * These controls are created in initComponents and then read and written by updatePanel and
     * updateParameters, so initComponents must run first.
     */
    private JLabel countLabel;
    private IrasJSpinner a0Spinner;
    private IrasJSpinner b0Spinner;
    private JCheckBox ddsCheckBox;
    private IrasJSpinner densitySpinner;
    private JTextField dirField;
    private IrasJSpinner g0Spinner;
    private IrasJSpinner gammaSpinner;
    private IrasJSpinner intensitySpinner;
    private JCheckBox pngCheckBox;
    private JCheckBox preMultiplyCheckBox;
    private JTextField prefixField;
    private IrasJSpinner r0Spinner;
    private JCheckBox useAlphaCheckBox;
}
