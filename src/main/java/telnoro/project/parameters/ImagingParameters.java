/*
 * Holds a shape project's image-export settings: an image modifier list, the parts of output file
 * names, a list of file names, Digistar color and alpha values, intensity, density, gamma and
 * output format flags. The constructor calls setDefault. copy pulls every field from another
 * instance and then calls update, and readResolve repairs fields that deserialized data may lack.
 * Callers read and change the live modifier list and file list through their getters, so changes
 * made there act on this object directly.
 */
package telnoro.project.parameters;

import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.NormalizeModifier;
import iras.modifiers.ModifierList;
import iras.parameters.Parameters;

import java.io.ObjectStreamException;
import java.util.ArrayList;

public class ImagingParameters extends ShapeParameters{

private static final long serialVersionUID = 1L;

/**
 * Starts empty, but setDefault, run by the constructor, adds a single NormalizeModifier, so a new
 * instance holds exactly that one entry.
 */
private ImageModifierList modifiers = new ImageModifierList();
private String prefix = "";
private String postfix = "";
private String ext = ".png";
private String dir = "";

/**
 * getFileList returns this live list, and copy refills it in place rather than replacing it, so
 * references held elsewhere stay attached.
 */
private ArrayList<String> fileList = new ArrayList<String>();

// digistar options
private double digistarR0 = 0.2;
private double digistarG0 = 0.2;
private double digistarB0 = 0.2;
private double digistarA0 = 1;

private double intensity = 1;

private boolean useAlpha = true;
private double density = 1;
private double gamma = 1;
private String digistarDir = "";
private String digistarPrefix = "Digistar";

private boolean png = false;
private boolean dds = true;
private boolean alphaPreMultiply = false;

public ImagingParameters(){
	setDefault();
}

/**
 * Resets the modifiers, file list, Digistar values and format flags, but leaves prefix, postfix,
 * ext, dir and intensity at their current values.
 */
public void setDefault(){
	getModifiers().clear();
	modifiers.addModifier(new NormalizeModifier());
	fileList.clear();
	setDigistarR0(0.2);
	setDigistarG0(0.2);
	setDigistarB0(0.2);
	digistarA0 = 1;
	useAlpha = true;
	density = 1;
	gamma = 1;
	digistarDir = "";
	digistarPrefix = "Digistar";
	png = false;
	dds = true;
	alphaPreMultiply = false;
}

public void copy(Parameters p){
	// Any other Parameters subtype is ignored without notice: no field changes and update is not
	// called.
	if(!(p instanceof ImagingParameters))
		return;
	
	ImagingParameters pP = (ImagingParameters) p;
	// Cleared first so the source's modifiers replace the current ones rather than being appended
	// to them.
	getModifiers().clear();
	getModifiers().copy((ModifierList) pP.modifiers);
	prefix = pP.getPrefix();
	postfix = pP.getPostfix();
	ext = pP.getExt();
	dir = pP.getDir();
	fileList.clear();
	// Copies the source's strings into this object's own list, so later edits to either list do
	// not affect the other.
	fileList.addAll(pP.fileList);
	digistarA0 = pP.digistarA0;
	setDigistarR0(pP.getDigistarR0());
	setDigistarG0(pP.getDigistarG0());
	setDigistarB0(pP.getDigistarB0());
	useAlpha = pP.useAlpha;
	gamma = pP.gamma;
	density = pP.density;
	digistarDir = pP.digistarDir;
	digistarPrefix = pP.digistarPrefix;
	png = pP.png;
	dds = pP.dds;
	alphaPreMultiply = pP.alphaPreMultiply;
	intensity = pP.intensity;
	// Called last so that listeners see the fully copied state.
	update();
}
@Override
public String toString(){
	return "Imaging";
}

@Override
protected Object readResolve() throws ObjectStreamException {
	// The superclass repair runs before the fields of this class are checked.
	super.readResolve();
	// An object read from older data may lack this field, so it gets the same single
	// NormalizeModifier that setDefault installs.
	if(modifiers==null){
		modifiers = new ImageModifierList();
		modifiers.addModifier(new NormalizeModifier());
	}
	
	if(fileList==null)
		fileList = new ArrayList<String>();
	
	// A stored intensity of zero or less becomes 1. This includes the zero that a field absent
	// from the stream is left at, because field initializers do not run on deserialization.
	if(intensity<=0) 
		intensity = 1;
	
	return this;
}

public ImageModifierList getModifiers() {
	return modifiers;
}

public void setModifiers(ImageModifierList modifiers) {
	this.modifiers = modifiers;
}

public String getPrefix() {
	return prefix;
}

public void setPrefix(String prefix) {
	this.prefix = prefix;
}

public String getPostfix() {
	return postfix;
}

public void setPostfix(String postfix) {
	this.postfix = postfix;
}

public String getExt() {
	return ext;
}

public void setExt(String ext) {
	this.ext = ext;
}

public String getDir() {
	return dir;
}

public void setDir(String dir) {
	this.dir = dir;
}

public ArrayList<String> getFileList() {
	return fileList;
}

public double getDigistarA0() {
	return digistarA0;
}

public void setDigistarA0(double digistarA0) {
	this.digistarA0 = digistarA0;
}

public double getDigistarR0() {
	return digistarR0;
}

public void setDigistarR0(double digistarR0) {
	this.digistarR0 = digistarR0;
}

public double getDigistarG0() {
	return digistarG0;
}

public void setDigistarG0(double digistarG0) {
	this.digistarG0 = digistarG0;
}

public double getDigistarB0() {
	return digistarB0;
}

public void setDigistarB0(double digistarB0) {
	this.digistarB0 = digistarB0;
}

public boolean isUseAlpha() {
	return useAlpha;
}

public void setUseAlpha(boolean useAlpha) {
	this.useAlpha = useAlpha;
}

public double getDensity() {
	return density;
}

public void setDensity(double density) {
	this.density = density;
}

public double getGamma() {
	return gamma;
}

public void setGamma(double gamma) {
	this.gamma = gamma;
}

public String getDigistarDir() {
	return digistarDir;
}

public void setDigistarDir(String digistarDir) {
	this.digistarDir = digistarDir;
}

public String getDigistarPrefix() {
	return digistarPrefix;
}

public void setDigistarPrefix(String digistarPrefix) {
	this.digistarPrefix = digistarPrefix;
}

public boolean isPng() {
	return png;
}

public void setPng(boolean png) {
	this.png = png;
}

public boolean isDds() {
	return dds;
}

public void setDds(boolean dds) {
	this.dds = dds;
}

public boolean isAlphaPreMultiply() {
	return alphaPreMultiply;
}

public void setAlphaPreMultiply(boolean alphaPreMultiply) {
	this.alphaPreMultiply = alphaPreMultiply;
}

public double getIntensity() {
	return intensity;
}

public void setIntensity(double intensity) {
	this.intensity = intensity;
}

}
