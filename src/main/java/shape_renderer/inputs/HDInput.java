/*
 * Returns the volume points sampled at a position with a weight.
 */
package shape_renderer.inputs;

import java.util.ArrayList;

import javax.vecmath.Point3d;

import shape_renderer.points.VolumePoint;

public interface HDInput
{
   ArrayList<VolumePoint> get(Point3d p, double weight);
}
