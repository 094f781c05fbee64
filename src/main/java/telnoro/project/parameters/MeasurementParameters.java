/*
 * Holds measurement overlay settings: a protractor visibility flag, inner and outer radii, a
 * protractor angle, an x and y position, and a fill and line color. setDefault and copy set the
 * six geometric and visibility values through their setters and leave both colors untouched. The
 * colors therefore keep their initial values of green and white unless set directly. copy then
 * calls update.
 */
package telnoro.project.parameters;

import iras.parameters.Parameters;

import java.awt.Color;

public class MeasurementParameters  extends ShapeParameters{
	private static final long serialVersionUID = 1L;
	private boolean showProt = false;
	/**
	 * The default radii are 1 and 2 and the default angle is 90; setDefault restores these same
	 * values.
	 */
	private double innerR = 1;
	private double outerR = 2;
	private double protAngle = 90;
	private double xPos = 0;
	private double yPos = 0;
	private Color color = Color.GREEN;
	private Color lineColor = Color.WHITE;
	
	public MeasurementParameters(){
		setDefault();
	}
	
	public void setDefault(){
		setShowProt(false);
		setInnerR(1);
		setOuterR(2);
		setProtAngle(90);
		setxPos(0);
		setyPos(0);
	}

	public void copy(Parameters p){
		// A source of any other type is ignored, so no field changes and update is not called.
		if(!(p instanceof MeasurementParameters))
			return;
		
		MeasurementParameters pP = (MeasurementParameters) p;
		setShowProt(pP.isShowProt());
		setInnerR(pP.getInnerR());
		setOuterR(pP.getOuterR());
		setProtAngle(pP.getProtAngle());
		setxPos(pP.getxPos());
		setyPos(pP.getyPos());
		update();
	}
	@Override
	public String toString(){
		return "Measurement";
	}

	public boolean isShowProt() {
		return showProt;
	}

	public void setShowProt(boolean showProt) {
		this.showProt = showProt;
	}

	public double getInnerR() {
		return innerR;
	}

	public void setInnerR(double innerR) {
		this.innerR = innerR;
	}

	public double getOuterR() {
		return outerR;
	}

	public void setOuterR(double outerR) {
		this.outerR = outerR;
	}

	public double getProtAngle() {
		return protAngle;
	}

	public void setProtAngle(double protAngle) {
		this.protAngle = protAngle;
	}

	public double getxPos() {
		return xPos;
	}

	public void setxPos(double xPos) {
		this.xPos = xPos;
	}

	public double getyPos() {
		return yPos;
	}

	public void setyPos(double yPos) {
		this.yPos = yPos;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
	
}
