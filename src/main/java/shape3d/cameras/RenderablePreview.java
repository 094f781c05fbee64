/*
 * Builds a cube of samples over the current range for the preview camera. Each visible system's
 * shape, moved by its transform, is intersected with a size-cubed grid. Each hit is mapped back
 * through the inverse transform, sampled as a particle and filtered, and the chosen variable's
 * value is added to that hit's cell. Either the first selected system or every system is sampled,
 * and errors are logged through ErrorHandler, not thrown.
 */
package shape3d.cameras;

import iras.error.ErrorHandler;
import iras.grid.IrasGrid;
import iras.j3d.PointGenerator;
import iras.j3d.shapes.J3DShape;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.misc.Range;
import iras.render.cpu.RenderableArray;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3i;

import fenviza.filters.Filter;

import shape_renderer.inputs.MeshGenerator;
import shape_renderer.points.VolumePoint;
import shape_renderer.transfer.ShapeBeam;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticle;
import telnoro.project.data.ShapeParticleSystem;

import valrenex.species.Species;

public class RenderablePreview extends RenderableArray {
	private static final long serialVersionUID = 1L;

	private int size = 64;
	
	public void createArray(String variableType, boolean renderAll) {
		try {
			// A fresh zeroed array on each call, so values never carry over between builds. It is
			// installed before filling, so an early return still leaves an empty volume.
			double[][][] array = new double[size][size][size];
			
			setArray(array);
			
			if (renderAll == false) {
				ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getSelectedSystems();
				if (systems.isEmpty()) {
					// With no selection, the array stays all zero and update is skipped.
					return;
				}
				
				fill(variableType, systems.get(0), array);
			} else {
				ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
				for (int i = 0; i < systems.size(); i++) {
					fill(variableType, systems.get(i), array);
				}
			}		
			
			update();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}
	
	private void fill(String variableType, ShapeParticleSystem system, double[][][] array) {
		// Hidden systems, and those without a helper or shape, add nothing.
		if (system.getParameters().isVisible() == false) {
			return;
		}
		
		try {
			if (system.getHelper() == null) {
				return;
			}
			
			if (system.getHelper().getShape() == null) {
				return;
			}
			
			Range range = getRange();
			
			ShapeParticle particle = new ShapeParticle();
			// The grid uses the same size as the array and spans the current range.
			IrasGrid grid = new IrasGrid(size, range.getMin(), range.getMax());
			
			J3DShape shape = system.getHelper().getShape();
			
			J3DGeometry geo = shape.getGeometry();
			geo = geo.copy();
			
			Transform3D transform = system.getTransform();
			geo.transform(transform);
			
			// The inverse takes hit points from the transformed geometry back into the frame the
			// system samples in.
			Transform3D iTransform = new Transform3D(transform);
			iTransform.invert();
			
	        MeshGenerator generator = new MeshGenerator(geo, grid);
	        ArrayList<PointGenerator.IntersectionPoint> iPoints = generator.get();
	        
	        for (int i = 0; i < iPoints.size(); i++) {
	        	PointGenerator.IntersectionPoint iPoint = iPoints.get(i);
	        	
	        	Point3d pos = iPoint.getIntersectionPoint();
	        	Point3i index = iPoint.getIndex();
	        	
	        	iTransform.transform(pos);
	        
				particle.setPosition(pos.x, pos.y, pos.z);
				// One particle object is reused: its position is set, then the system fills in
				// values at that point.
				system.getParticle(particle);
				
				if (Filter.filter(particle, system.getFilters())) {
					double value = getValue(variableType, particle);
					// Several hits in one cell, or several systems, add together rather than
					// overwrite.
					array[index.x][index.y][index.z] += value; 
				}
	        }
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
	}

	private double getValue(String variableType, ShapeParticle p) {
		// A null type throws here, and fill's handler logs it.
		switch (variableType) {
		case PreviewCamera.DENSITY_VARIABLE:
			return p.getDensity();
		case PreviewCamera.TEMPERATURE_VARIABLE:
			return p.getTemperature();
		case PreviewCamera.PRESSURE_VARIABLE:
			return p.getPressure();
		default:
			break;
		}
		
		if (variableType.equals(PreviewCamera.EMISSION_VARIABLE)) {
			if (p.getPhysicalParameters().speciesList.isEmpty()) {
				return 0.0;
			}
			
			Species s = p.getPhysicalParameters().speciesList.get(0);
			if (s == null) {
				return 0.0;
			}
			
			VolumePoint vP = new VolumePoint();
			vP.setPosition(p.getPosition());
			vP.setN(p.getDensity());
			
			vP.setSpecies(s);
			
			// The three returned numbers are used, in order, as nn, ne and np for the
			// coefficients.
			double[] ns = s.getNe(vP.getN(), p.getTemperature());
			double nn = ns[0];
			double ne = ns[1];
			double np = ns[2];
			
			ShapeBeam template = Project.instance().getParameters().renderParam.getTemplateBeam();
			vP.calculateCoefficients(template, nn, ne, np);
			
			double[] jArray = vP.getJ();
			double value = 0.0;
			// Emission is the sum of every entry of J, using only the first species.
			for (int i = 0; i < jArray.length; i++) {
				value += jArray[i];
			}
			
			return value;
		}
		
		if (variableType.equals(PreviewCamera.ABSORPTION_VARIABLE)) {
			if (p.getPhysicalParameters().speciesList.isEmpty()) {
				return 0.0;
			}
			
			Species s = p.getPhysicalParameters().speciesList.get(0);
			if (s == null) {
				return 0.0;
			}
			
			VolumePoint vP = new VolumePoint();
			vP.setPosition(p.getPosition());
			vP.setN(p.getDensity());
			
			vP.setSpecies(s);
			
			double[] ns = s.getNe(vP.getN(), p.getTemperature());
			double nn = ns[0];
			double ne = ns[1];
			double np = ns[2];
			
			ShapeBeam template = Project.instance().getParameters().renderParam.getTemplateBeam();
			vP.calculateCoefficients(template, nn, ne, np);
			
			// Absorption is the sum of every entry of K_a, using the same first-species rule.
			double[] kArray = vP.getK_a();
			double value = 0.0;
			for (int i = 0; i < kArray.length; i++) {
				value += kArray[i];
			}
			
			return value;
		}
		
		// Any unrecognised type contributes 0.
		return 0.0;
	}
	
	public int getSize() {
		return size;
	}
	
	/**
	 * Takes effect on the next createArray, which sizes both the array and the grid.
	 */
	public void setSize(int size) {
		this.size = size;
	}
}
