/*
 * Supplies SystemFactory with the image and the positions for a position-velocity slice taken
 * along a slit. In the PV image, rows give y and columns give velocity. The x coordinate does not
 * come from the image at all: each sample is spread across the slit's width. For every sample,
 * getPosition draws a velocity from the pixel's column, draws x and y, and solves ZFunction for
 * the z whose radial-field velocity matches.
 */
package elvator.factory;

import iras.chart.data.ImageData;
import iras.misc.UnitConverter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.project.parameters.CreatePVParameters;
import telnoro.project.parameters.CreatePanelParameters;
import telnoro.project.parameters.CreateParameters;

public class PVFactory extends SystemFactory {

    public PVFactory(CreateParameters param, ArrayList<CreatePanelParameters> params) {
        super(param, params);

    }

    /**
     * Reads pvFilename rather than the panel's image file, with the same modifiers applied.
     */
    protected BufferedImage getImage(CreatePanelParameters param) {
        CreatePVParameters pParam = (CreatePVParameters)param;

        ImageData data = new ImageData();
        data.setFilename(pParam.pvFilename);
        data.setModifiers(param.mList);
        BufferedImage image = data.getBufferedImage();
        return image;
    }
    
    protected double calcX(BufferedImage image, CreatePanelParameters param, int x, int y) {
        CreatePVParameters pParam = (CreatePVParameters)param;

        // The x value is spread evenly across the slit: a centre of 5 and a width of 2 give a draw
        // between 4 and 6, whatever the pixel.
        double sPos = pParam.slitParam.getX();
        
        double sWidth = pParam.slitParam.getWidth();
        sPos -= sWidth / 2.0;
        double value = random.nextDouble() * sWidth + sPos;

        return value;
    }

    protected double calcY(BufferedImage image, CreatePanelParameters param, int x, int y) {
        CreatePVParameters pParam = (CreatePVParameters)param;
        
        int iHeight = image.getHeight();
        double yMin = pParam.getPvRange().yMin();
        double yMax = pParam.getPvRange().yMax();
        // Image rows map onto the PV range's y axis, using the same reversed pixel bounds as
        // ChannelMapFactory.calcY.
        double y1 = UnitConverter.pixelToValue(iHeight, 0, yMin, yMax, y);
        double y2 = UnitConverter.pixelToValue(iHeight, 0, yMin, yMax, y + 1);
        double vHeight = Math.abs(y2 - y1);
        double value = random.nextDouble() * vHeight + Math.min(y1, y2);

        return value;
    }


    protected Point3d getPosition(BufferedImage image, CreatePanelParameters param, int x, int y, ZFunction function) {
        CreatePVParameters pParam = (CreatePVParameters)param;

        int iWidth = image.getWidth();
        double xMin = pParam.getPvRange().xMin();
        double xMax = pParam.getPvRange().xMax();
        // The column's edges in the PV range's x units bound a uniform velocity draw, so in this
        // image the horizontal axis is velocity, not position.
        double x1 = UnitConverter.pixelToValue(0, iWidth, xMin, xMax, x);
        double x2 = UnitConverter.pixelToValue(0, iWidth, xMin, xMax, x + 1);
        double vWidth = Math.abs(x2 - x1);
        double velZ = random.nextDouble() * vWidth + Math.min(x1, x2);
        double xD = calcX(image, pParam, x, y);
        double yD = calcY(image, pParam, x, y);
        
        function.setX(xD);
        function.setY(yD);
        // The velocity is negated before solving, matching the negated vCenter that
        // ChannelMapFactory uses.
        function.setVz(-velZ);
        Double zD = function.root(1000, xD, 0.01, 0.01);

        Point3d rPos = new Point3d(xD, yD, zD);
        return rPos;
    
    }

}
