/*
 * Holds the settings for one rendered view: image modifiers, orthographic flag, name, rotation and
 * location, image size and the RenderOutput that supplies pixel values. The constructor runs
 * setDefault, and copy pulls the same fields from another instance before calling update().
 */
package zenlato.render;

import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.NormalizeModifier;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;
import iras.parameters.Parameters;

public class HydroRenderParameters extends Parameters{

    private final static long serialVersionUID = 1L ;

    private ImageModifierList modifiers = new ImageModifierList() ;
    private boolean ortho = true ;
    private String name = "" ;
    private boolean enable = true ;
    private double xRot, yRot, zRot ;
    private double xLoc, yLoc ;
    /**
     * Starts at 4 and setDefault sets it to 4 again.
     */
    private double zLoc = 4 ;
    private int imageSize = 128 ;
    /**
     * The output whose get() gives each cell's value; setDefault makes it a DensityOutput.
     */
    private RenderOutput variable ;

    public HydroRenderParameters(){
        setDefault() ;
    }

    /**
     * Final because the constructor calls it, so a subclass cannot change what runs during
     * construction. It leaves exactly one NormalizeModifier in the list and does not touch xLoc or
     * yLoc.
     */
    @Override
    public final void setDefault(){
        getModifiers().clear() ;
        getModifiers().addModifier((Modifier) new NormalizeModifier()) ;
        setOrtho(true) ;
        name = "Front" ;
        this.setEnable(true) ;
        xRot = 0 ;
        yRot = 0 ;
        zRot = 0 ;
        zLoc = 4 ;
        imageSize = 128 ;
        variable = new DensityOutput() ;
    }

    /**
     * Does nothing unless p is a HydroRenderParameters. xLoc and yLoc are not copied, and variable
     * is assigned by reference, so both instances then share one RenderOutput object.
     */
    public void copy(Parameters p) {
        if(!(p instanceof HydroRenderParameters)){
            return ;
        }
        HydroRenderParameters c = (HydroRenderParameters)p ;
        // Cleared first so the modifiers held before the copy are dropped.
        this.getModifiers().clear() ;
        this.getModifiers().copy((ModifierList) c.getModifiers()) ;
        this.setOrtho(c.isOrtho()) ;
        this.name = c.name ;
        this.setEnable(c.isEnable()) ;
        this.xRot = c.xRot ;
        this.yRot = c.yRot ;
        this.zRot = c.zRot ;
        this.zLoc = c.zLoc ;
        this.imageSize = c.imageSize ;
        this.variable = c.variable ;
        update() ;
    }


    public ImageModifierList getModifiers() {
        return modifiers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOrtho() {
        return ortho;
    }

    public void setOrtho(boolean ortho) {
        this.ortho = ortho;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public double getxRot() {
        return xRot;
    }

    public void setxRot(double xRot) {
        this.xRot = xRot;
    }

    public double getyRot() {
        return yRot;
    }

    public void setyRot(double yRot) {
        this.yRot = yRot;
    }

    public double getzRot() {
        return zRot;
    }

    public void setzRot(double zRot) {
        this.zRot = zRot;
    }

    public double getzLoc() {
        return zLoc;
    }

    public void setzLoc(double zLoc) {
        this.zLoc = zLoc;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public RenderOutput getVariable() {
        return variable;
    }

    public void setVariable(RenderOutput variable) {
        this.variable = variable;
    }

    public double getxLoc() {
        return xLoc;
    }

    public void setxLoc(double xLoc) {
        this.xLoc = xLoc;
    }

    public double getyLoc() {
        return yLoc;
    }

    public void setyLoc(double yLoc) {
        this.yLoc = yLoc;
    }
    
}
