/*
 * Supplies SystemFactory with the image and the per-pixel positions for a channel map.
 * SystemFactory loads each panel's image through getImage and calls getPosition round(brightness ×
 * sampling) times per pixel. Each call draws x and y uniformly inside that pixel's footprint in
 * the panel's image range and draws a line-of-sight velocity around the channel centre. ZFunction
 * then solves for the z at which the z part of the radial velocity field equals that velocity.
 */
package elvator.factory;

import iras.chart.data.ImageData;
import iras.misc.UnitConverter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.vecmath.Point3d;

import telnoro.project.parameters.CreateChnMapParameters;
import telnoro.project.parameters.CreatePanelParameters;
import telnoro.project.parameters.CreateParameters;

public class ChannelMapFactory extends SystemFactory {
    
    public ChannelMapFactory(CreateParameters param, ArrayList<CreatePanelParameters> params) {
        super(param, params);
    }

    /**
     * Loads the panel's image file through ImageData with the panel's modifiers applied;
     * SystemFactory sums its grey values to set how many points each pixel gets.
     */
    protected BufferedImage getImage(CreatePanelParameters param) {
        ImageData data = new ImageData();
        data.setFilename(param.imageFilename);
        data.setModifiers(param.mList);
        BufferedImage image = data.getBufferedImage();
        return image;
    }

    protected double calcX(BufferedImage image, CreatePanelParameters param, int x, int y) {

        int iWidth = image.getWidth();
        double xMin = param.getImageRange().xMin();
        double xMax = param.getImageRange().xMax();
        // Columns x and x+1 give the two edges of the pixel in value units, and abs plus min keep
        // the draw inside the pixel whichever way the range runs; with a linear mapping, width 100
        // and range -10 to 10, column 50 spans 0 to 0.2.
        double x1 = UnitConverter.pixelToValue(0, iWidth, xMin, xMax, x);
        double x2 = UnitConverter.pixelToValue(0, iWidth, xMin, xMax, x + 1);
        double vWidth = Math.abs(x2 - x1);
        double value = random.nextDouble() * vWidth + Math.min(x1, x2);
        
        return value;
    }

    protected double calcY(BufferedImage image, CreatePanelParameters param, int x, int y) {

        int iHeight = image.getHeight();
        double yMin = param.getImageRange().yMin();
        double yMax = param.getImageRange().yMax();
        // Height and 0 are passed in the reverse order of calcX's 0 and width, so image rows map
        // onto the y range from the opposite end.
        double y1 = UnitConverter.pixelToValue(iHeight, 0, yMin, yMax, y);
        double y2 = UnitConverter.pixelToValue(iHeight, 0, yMin, yMax, y + 1);
        double vHeight = Math.abs(y2 - y1);
        double value = random.nextDouble() * vHeight + Math.min(y1, y2);
        
        return value;
    }
    
    protected Point3d getPosition(BufferedImage image, CreatePanelParameters param, int x, int y, ZFunction function) {
        double nVel = 0.0;
        CreateChnMapParameters cParam = (CreateChnMapParameters)param;
        // The velocity is centred on the negated vCenter and spread by a signed random multiple of
        // resolution.
        double vel = -cParam.chnParam.vCenter;
        
        double dV = cParam.chnParam.resolution;
        nVel = random.nextSignedDouble() * dV + vel;
        double xD = calcX(image, param, x, y);
        double yD = calcY(image, param, x, y);
        
        function.setX(xD);
        function.setY(yD);
        function.setVz(nVel);
        // Newton search of up to 1000 steps starting at z = xD, stopping once the step or the
        // residual falls to 0.01; a null result drops this point, and getPositions skips null
        // positions.
        Double zD = function.root(1000, xD, 0.01, 0.01);
        
        if(zD == null) return null;
        
        return new Point3d(xD, yD, zD);

    }  
}
