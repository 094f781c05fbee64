/*
 * Maps type names to new ShapeHelper subclasses and back again. create matches case-insensitively,
 * so create("sphere") returns a SphereHelper. It returns null for any name it does not know, and a
 * null name throws NullPointerException. getType tests instanceof in a fixed order and falls back
 * to NULL_TYPE, which getTypes never lists.
 */
package shape3d.helpers;

import java.util.ArrayList;

public class ShapeHelperFactory
{
    public static final String SPHERE_TYPE = "Sphere";
    public static final String CONE_TYPE = "Cone";
    public static final String BOX_TYPE = "Box";
    public static final String TORUS_TYPE = "Torus";
    public static final String PLANE_TYPE = "Plane";
    public static final String CUSTOM_TYPE = "Custom";
    public static final String MESH_TYPE = "Mesh";
    public static final String CYLINDER_TYPE = "Cylinder";
    public static final String NULL_TYPE = "None";
    
    /**
     * Builds a new list on each call, so callers may change it without side effects. Its eight
     * entries are exactly the names create accepts.
     */
    public static ArrayList<String> getTypes()
    {
        ArrayList<String> types = new ArrayList<String>();
        types.add(SPHERE_TYPE);
        types.add(CONE_TYPE);
        types.add(BOX_TYPE);
        types.add(TORUS_TYPE);
        types.add(CYLINDER_TYPE);
        types.add(PLANE_TYPE);
        types.add(CUSTOM_TYPE);
        types.add(MESH_TYPE);
        return types;
    }

    public static ShapeHelper create(String type)
    {        
        if(type.equalsIgnoreCase(SPHERE_TYPE)) return new SphereHelper();
        else if(type.equalsIgnoreCase(CONE_TYPE)) return new ConeHelper();
        else if(type.equalsIgnoreCase(BOX_TYPE)) return new BoxHelper();
        else if(type.equalsIgnoreCase(TORUS_TYPE)) return new TorusHelper();
        else if(type.equalsIgnoreCase(PLANE_TYPE)) return new PlaneHelper();
        else if(type.equalsIgnoreCase(CUSTOM_TYPE)) return new CustomShapeHelper();
        else if(type.equalsIgnoreCase(MESH_TYPE)) return new MeshHelper();
        else if(type.equalsIgnoreCase(CYLINDER_TYPE)) return new CylinderHelper();
        return null;
    }
    
    /**
     * The first matching instanceof wins, so if one helper class extends another, the subclass
     * test must come first. A null helper matches nothing and yields "None".
     */
    public static String getType(ShapeHelper helper)
    {
        if(helper instanceof SphereHelper ) return SPHERE_TYPE;
        if(helper instanceof ConeHelper ) return CONE_TYPE;
        if(helper instanceof BoxHelper ) return BOX_TYPE;
        if(helper instanceof TorusHelper ) return TORUS_TYPE;
        if(helper instanceof CylinderHelper ) return CYLINDER_TYPE;
        if(helper instanceof MeshHelper ) return MESH_TYPE;
        
        if(helper instanceof CustomShapeHelper ) return CUSTOM_TYPE;
        if(helper instanceof PlaneHelper ) return PLANE_TYPE;
        
        return NULL_TYPE;
    }
    
}
