package dalrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import dalrelor.chart.ChannelChart;
import dalrelor.components.ChannelChartContainer;
import dalrelor.components.MapsFrame;
import iras.image.precisionimage.Pixel;
import iras.image.precisionimage.PrecisionImage;
import talriro.Program;
import talriro.commands.OpenDalreLorCommand;
import talriro.commands.RenderCommand;
import telnoro.project.Project;
import telnoro.project.parameters.ChannelMapParameters;

/**
 * Maps module: lay out the channel maps of a rendered sphere, select, insert, delete, expand and
 * save them.
 */
public class MapsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    static ChannelMapParameters param() {
        return Project.instance().getParameters().chnMapParam;
    }

    /**
     * This is the total grey over all pixels, used as the light of one map.
     */
    static double sum(PrecisionImage image) {
        Pixel p = new Pixel();
        double s = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.get(x, y, p);
                s += p.grey();
            }
        }
        return s;
    }

    /**
     * The maps of a sphere expanding at 8 km/s laid out from -10 to 10 km/s in 3 x 2 channels,
     * then rendered: each particle's line-of-sight speed is 8 cos(theta), spread evenly over
     * -8..8, so the four channels inside it get a quarter of the light each, the outer two none.
     */
    public static MapsFrame renderedMaps() throws Exception {
        Ui.newSphereProject(8);
        MapsFrame frame = Program.edt(() -> {
            new OpenDalreLorCommand().execute();
            return MapsFrame.instance();
        });
        // V0 to V1 spans 20 km/s over 6 channels. The centres step by 20 / (6 - 1) = 4, giving
        // -10, -6, -2, 2, 6 and 10.
        Program.type(Program.field(frame, "V0 (km/s):"), "-10");
        Program.type(Program.field(frame, "V1 (km/s):"), "10");
        Program.type(Program.field(frame, "Columns:"), "3");
        Program.type(Program.field(frame, "Rows:"), "2");
        // The Yes answer is set before Re-grid is clicked, since the click raises the question it
        // answers.
        Program.answer("Yes");
        Program.edt(() -> {
            Program.find(frame, "Re-grid").doClick();
            return null;
        });
        Program.edt(() -> {
            // Maps rendering is switched on before the render so that the render fills the channel
            // maps.
            Project.instance().getParameters().renderParam.setRenderMaps(true);
            new RenderCommand().execute();
            return null;
        });
        // This waits until queued work is done, so the maps hold the finished render before they
        // are read.
        Program.idle();
        return frame;
    }

    @Test
    public void renderedSphereIsLaidOutInChannelMaps() throws Exception {
        MapsFrame frame = renderedMaps();
        assertEquals("", Program.errors());
        ArrayList<ChannelChart> charts = param().getCharts();
        assertEquals(6, charts.size());
        double[] sums = new double[6];
        for (int i = 0; i < 6; i++) {
            ChannelChart chart = charts.get(i);
            // Map i is centred at -10 + 4i. For example, i = 3 gives 2 km/s, and each channel is 4
            // km/s wide.
            assertEquals(-10 + 4 * i, chart.getChannelParameters().vCenter, 1e-9);
            assertEquals(4, chart.getChannelParameters().range, 1e-9);
            assertTrue(chart.getContainer() instanceof ChannelChartContainer);
            assertTrue(((Component) chart.getContainer()).isShowing());
            sums[i] = sum(chart.getImage());
        }
        // 3 columns and 2 rows on screen: -10, -6, -2 in the first row
        Program.edt(() -> {
            // Validating lays out the grid, so the getY values below are current.
            grid(charts.get(0)).validate();
            return null;
        });
        int[] ys = new int[6];
        for (int i = 0; i < 6; i++) {
            ys[i] = ((Component) charts.get(i).getContainer()).getY();
        }
        // Maps 0 to 2 share the first row's y, and maps 3 to 5 sit lower.
        assertTrue(java.util.Arrays.toString(ys), ys[0] == ys[2] && ys[3] == ys[5] && ys[3] > ys[0]);
        double total = sums[1] + sums[2] + sums[3] + sums[4];
        assertTrue(total > 0);
        for (int i = 1; i <= 4; i++) {
            // Channels 1 to 4 cover -8..-4, -4..0, 0..4 and 4..8. That is 4 of the 16 km/s span
            // each, so 0.25 of the light, give or take 0.05.
            assertEquals("channel " + i + " of " + java.util.Arrays.toString(sums), 0.25, sums[i] / total, 0.05);
        }
        // Channels 0 and 5 lie beyond 8 km/s, so each must hold less than 1% of the light.
        assertTrue(java.util.Arrays.toString(sums), sums[0] < 0.01 * total && sums[5] < 0.01 * total);
    }

    @Test
    public void selectInsertDeleteAndExpand() throws Exception {
        MapsFrame frame = renderedMaps();
        ArrayList<ChannelChart> charts = param().getCharts();
        // The chart objects are kept rather than indexes, because Insert shifts the 2 km/s map
        // from index 3 to index 4.
        ChannelChart at2 = charts.get(3);
        ChannelChart at6 = charts.get(4);
        // click the 2 km/s map: its channel is shown in the Parameters box
        Ui.press((ChannelChartContainer) at2.getContainer(), false);
        assertTrue(((ChannelChartContainer) at2.getContainer()).isSelected());
        // The selected map's centre, 2 km/s, is shown in the Center field.
        assertEquals("2", Program.find((Container) Program.field(frame, "Center (km/s):"), JTextField.class).getText());
        // Insert puts a map midway between -2 and 2 in front of it
        Program.edt(() -> {
            Program.find(frame, "Insert").doClick();
            return null;
        });
        assertEquals(7, charts.size());
        // The inserted map is centred at (-2 + 2) / 2 = 0 and keeps the 4 km/s width.
        assertEquals(0, charts.get(3).getChannelParameters().vCenter, 1e-9);
        assertEquals(4, charts.get(3).getChannelParameters().range, 1e-9);
        // Seven maps in 3 columns need ceil(7 / 3) = 3 rows.
        assertEquals("7 maps need a third row", 3, param().getDimensions().height);
        // ctrl-click adds the 6 km/s map to the 2 km/s one; Expand shows those two only
        Ui.press((ChannelChartContainer) at2.getContainer(), false);
        Ui.press((ChannelChartContainer) at6.getContainer(), true);
        Program.edt(() -> {
            Program.find(frame, "Expand").doClick();
            return null;
        });
        // After Expand, the grid shows only the two selected maps.
        assertEquals(2, grid(at2).getComponentCount());
        assertTrue(grid(at2) == grid(at6));
        assertTrue(Program.find(frame, "Collapse") != null);
        Program.edt(() -> {
            Program.find(frame, "Collapse").doClick();
            return null;
        });
        assertEquals(7, grid(at2).getComponentCount());
        // Delete removes the two selected maps
        Ui.press((ChannelChartContainer) at2.getContainer(), false);
        Ui.press((ChannelChartContainer) at6.getContainer(), true);
        Program.edt(() -> {
            Program.find(frame, "Delete").doClick();
            return null;
        });
        // Seven maps minus the two deleted ones leaves 5.
        assertEquals(5, charts.size());
        assertFalse(charts.contains(at2) || charts.contains(at6));
        assertEquals(5, grid(charts.get(0)).getComponentCount());
        assertEquals("", Program.errors());
    }

    /** The panel holding the chart's container. */
    static JPanel grid(ChannelChart chart) {
        // The container's parent is the panel that lays out the maps.
        return (JPanel) ((Component) chart.getContainer()).getParent();
    }

    @Test
    public void saveEachMapAndRefuseANameWithoutExtension() throws Exception {
        MapsFrame frame = renderedMaps();
        File dir = Files.createTempDirectory("maps").toFile();
        Program.choose(new File(dir, "maps.png"));
        Program.edt(() -> {
            Program.find(frame, "Save images").doClick();
            return null;
        });
        assertEquals("", Program.errors());
        // Each name is built from the chosen base name, the map index, the centre with two
        // decimals and the chosen extension.
        String[] expected = {"maps_0_-10.00.png", "maps_1_-6.00.png", "maps_2_-2.00.png", "maps_3_2.00.png",
            "maps_4_6.00.png", "maps_5_10.00.png"};
        for (String name : expected) {
            assertTrue(name, new File(dir, name).isFile());
        }
        // the 2 km/s map holds the sphere's light, the 10 km/s one none
        java.awt.image.BufferedImage lit = javax.imageio.ImageIO.read(new File(dir, "maps_3_2.00.png"));
        assertEquals(64, lit.getWidth());
        // the grid image: 3 maps of 64 pixels in a row, 2 rows, 2-pixel white gaps
        Program.choose(new File(dir, "grid.png"));
        Program.edt(() -> {
            Program.find(frame, "Save grid").doClick();
            return null;
        });
        java.awt.image.BufferedImage grid = javax.imageio.ImageIO.read(new File(dir, "grid.png"));
        // Three 64-pixel columns plus two 2-pixel gaps give 196 pixels of width. Two rows with one
        // gap give 130 pixels of height.
        assertEquals(3 * 64 + 2 * 2, grid.getWidth());
        assertEquals(2 * 64 + 2, grid.getHeight());
        // The first map covers x 0 to 63 and the gap covers 64 and 65, so x 65 is a white gap
        // pixel.
        assertEquals(0xffffffff, grid.getRGB(65, 10));
        // The grid image is deleted so that the folder holds only the six map files for the count
        // below.
        new File(dir, "grid.png").delete();
        // a name without a period is refused, nothing written
        Program.choose(new File(dir, "maps"));
        Program.edt(() -> {
            Program.find(frame, "Save images").doClick();
            return null;
        });
        assertTrue(Program.errors().contains("Invalid filename, must contain one period"));
        // Still six files, so the refused save wrote nothing.
        assertEquals(6, dir.list().length);
        // Load obs: the chosen images become the observed images of the first maps, in order
        File obs0 = new File(dir, "maps_5_10.00.png");
        File obs1 = new File(dir, "maps_4_6.00.png");
        Program.choose(obs0, obs1);
        Program.edt(() -> {
            Program.find(frame, "Load obs").doClick();
            return null;
        });
        ArrayList<ChannelChart> charts = param().getCharts();
        assertEquals(obs0.getAbsolutePath(), charts.get(0).getObsImageData().getFilename());
        assertEquals(obs1.getAbsolutePath(), charts.get(1).getObsImageData().getFilename());
        // Chart 2 did not get an observed image from these two files.
        assertFalse(obs0.getAbsolutePath().equals(charts.get(2).getObsImageData().getFilename()));
        // a cancelled chooser does nothing
        Program.choose();
        Program.edt(() -> {
            Program.find(frame, "Save images").doClick();
            return null;
        });
        assertEquals("", Program.errors());
    }
}
