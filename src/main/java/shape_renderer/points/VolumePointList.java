/*
 * An ArrayList of VolumePoint that adds no behavior of its own.
 */
package shape_renderer.points;

import java.util.ArrayList;

public class VolumePointList extends ArrayList<VolumePoint>
{

}
