/*
 * $RCSfile: GeometryAtom.java,v $
 *
 * Copyright 1999-2008 Sun Microsystems, Inc.  All Rights Reserved.
 * DO NOT ALTER OR REMOVE COPYRIGHT NOTICES OR THIS FILE HEADER.
 *
 * This code is free software; you can redistribute it and/or modify it
 * under the terms of the GNU General Public License version 2 only, as
 * published by the Free Software Foundation.  Sun designates this
 * particular file as subject to the "Classpath" exception as provided
 * by Sun in the LICENSE file that accompanied this code.
 *
 * This code is distributed in the hope that it will be useful, but WITHOUT
 * ANY WARRANTY; without even the implied warranty of MERCHANTABILITY or
 * FITNESS FOR A PARTICULAR PURPOSE.  See the GNU General Public License
 * version 2 for more details (a copy is included in the LICENSE file that
 * accompanied this code).
 *
 * You should have received a copy of the GNU General Public License version
 * 2 along with this work; if not, write to the Free Software Foundation,
 * Inc., 51 Franklin St, Fifth Floor, Boston, MA 02110-1301 USA.
 *
 * Please contact Sun Microsystems, Inc., 4150 Network Circle, Santa Clara,
 * CA 95054 USA or visit www.sun.com if you need additional information or
 * have any questions.
 *
 * $Revision: 1.8 $
 * $Date: 2008/02/28 20:17:22 $
 * $State: Exp $
 */

/*
 * Patched copy of GeometryAtom from Java3D 1.5.2 (Debian libjava3d-java, source java3d_1.5.2+dfsg),
 * compiled ahead of j3dcore.jar. One change: getRenderAtom locked the renderAtoms array that it
 * replaces, so the render-structure threads of several views could grow it at once and die
 * with an ArrayIndexOutOfBoundsException, which left Java3D waiting forever. It now locks the atom.
 */

package javax.media.j3d;

import java.util.ArrayList;
import javax.vecmath.*;

/**
 * A GeometryAtom is the smallest object representing Geometry.
 */

class GeometryAtom extends Object implements BHLeafInterface, NnuId {
    
    /**
     * Array of geometry components of this geometry atom
     */
    // The first index of geometryArr should always be 0, unless geometryArr contains
    // multiple Text3Ds.
    GeometryRetained[] geometryArray = null;
    
    /**
     * Array of transforms used only for Text3d.
     */
    Transform3D[] lastLocalTransformArray = null;


    /** 
     * The locale that this geometry atom is attatched to.  This is only non-null
     * if this instance is directly linked into a locale.
     */
    Locale locale = null;

    /**
     * The mirror Shape3DRetained for this GeometryAtom.
     */
    Shape3DRetained source = null;
  
    /**
     * The BHLeafNode for this GeometryAtom.
     */
    BHLeafNode bhLeafNode = null;  
  
    // true if alpha channel is editable
    boolean alphaEditable;
    
    // true if this ga is visible. Default is true.
    boolean visible = true;
    
    /**
     * This is the original geometry type from which this atom came
     */
    int geoType = -1;

    /**
     * The list of RenderAtoms for this GeometryAtom
     */
    RenderAtom[] renderAtoms = new RenderAtom[0];

    // Id use for quick search.
    int nnuId;

    /**
     * One world-space point per geometryArray entry, guarded by lockObj.
     */
    Point3d[] centroid = null;
    boolean centroidIsDirty = true;
    Object lockObj = new Object();


    /**
     * Ids come from NnuIdManager and need not be unique, so two atoms may share one.
     */
    GeometryAtom() {
	// Get a not necessary unique Id.
	nnuId = NnuIdManager.getId();
    }

    public int getId() {
	return nnuId;
    }

    /**
     * Orders atoms by nnuId, returning -1, 0 or 1. A result of 0 does not mean the same atom.
     */
    public int equal(NnuId obj) {
	int keyId = obj.getId();
	if(nnuId < keyId) {
	    return -1;
	}
	else if(nnuId > keyId) {
	    return 1;
	}
	else { // Found it!
	    return 0;
	}
    }
    
    public BoundingBox computeBoundingHull() {
	/*
	  System.err.println("Bounds is " + source.vwcBounds); 
	  for(int i=0; i<geometryArray.length; i++) {
	  System.err.println( i + " geoBounds " +
	  geometryArray[i].geoBounds);
	  }
	  */
	
	return source.vwcBounds;
    }

    // This method is use by picking and collision queries.
    public boolean isEnable() {
	// Picking and collision skip atoms with no bounds, with empty bounds, or under a switch that
	// is off.
	return ((source.vwcBounds != null) && 
		(source.vwcBounds.isEmpty() == false) &&
		(source.switchState.currentSwitchOn));
    }

    // This method is use by visibility query.
    public boolean isEnable(int vis) {
	if((source.vwcBounds != null) && (source.vwcBounds.isEmpty() == false) &&
	   (source.switchState.currentSwitchOn)) {
	    // Any vis value other than the three View constants falls through to false.
	    switch(vis) {
	    case View.VISIBILITY_DRAW_VISIBLE:
		return visible;
	    case View.VISIBILITY_DRAW_INVISIBLE:
		return (!visible);
	    case View.VISIBILITY_DRAW_ALL:
		return true;
	    }
	}
	return false;
    }

    public Locale getLocale2() {
	return locale;
    }

    
    /**
     * Gets a RenderAtom for the given viewIndex.
     * If it doesn't exist, it creates one.
     */
    RenderAtom getRenderAtom(View view) {
	// Returns the RenderAtom kept for this view's viewIndex, creating it on first request. Returns
	// null, and creates nothing, when source.viewList is set and leaves out this view.
	RenderAtom ra;
	int index;
	// If renderAtom is not scoped to this view, don't even
	// bother creating the renderAtom

	// Locks the atom (was: the renderAtoms array, which this block replaces).
	synchronized (this) {
	    // The lock is on the atom, not on renderAtoms, because renderAtoms is replaced when it
	    // grows. A lock on the old array would not keep out a thread that already sees the new
	    // one.
	    index = view.viewIndex;
	    if (index >= renderAtoms.length) {

		// If creating a new RenderAtom, but this ga is not scoped
		// to this view, then just return ..
		if (source.viewList != null &&
		    !source.viewList.contains(view))
		    return null;
		// Grows to exactly index+1. With 2 entries and viewIndex 4, the new array has 5 slots;
		// slots 2 and 3 stay null until their views ask.
		RenderAtom[] newList = new RenderAtom[index+1];
		for (int i = 0; i < renderAtoms.length; i++) {
		    newList[i] = renderAtoms[i];
		}
		ra = new RenderAtom();
		newList[index] = ra;
		newList[index].geometryAtom = this;
		
		// Allocate space based on number of geometry in the list
		ra.rListInfo = new RenderAtomListInfo[geometryArray.length];
		// One RenderAtomListInfo per geometry entry, each holding its own index. Text3D entries
		// also get their own localToVworld, since such an atom can hold several geometries, each
		// with its own transform.
		if (geoType != GeometryRetained.GEO_TYPE_TEXT3D) {
		    for (int j = 0; j < ra.rListInfo.length; j++) {
			ra.rListInfo[j] = new RenderAtomListInfo();
			ra.rListInfo[j].renderAtom = ra;
			ra.rListInfo[j].index = j;
		    }
		}
		else {
		    for (int j = 0; j < ra.rListInfo.length; j++) {
			ra.rListInfo[j] = new RenderAtomListInfo();
			ra.rListInfo[j].renderAtom = ra;
			ra.rListInfo[j].index = j;
			ra.rListInfo[j].localToVworld = new Transform3D();
		    }
		}

		// Published only after the new entry is fully built.
		renderAtoms = newList;
	    } else {
		// The slot exists but was left null when an earlier grow was made for a higher view index.
		if (renderAtoms[index] == null) {
		    // If creating a new RenderAtom, but this ga is not scoped
		    // to this view, then just return ..
		    if (source.viewList != null &&
			!source.viewList.contains(view))
			return null;

		    ra = new RenderAtom();
		    renderAtoms[index] = ra;
		    renderAtoms[index].geometryAtom = this;
		    // Allocate space based on number of geometry in the list
		    ra.rListInfo = new RenderAtomListInfo[geometryArray.length];
		    if (geoType != GeometryRetained.GEO_TYPE_TEXT3D) {
			for (int j = 0; j < ra.rListInfo.length; j++) {
			    ra.rListInfo[j] = new RenderAtomListInfo();
			    ra.rListInfo[j].renderAtom = ra;
			    ra.rListInfo[j].index = j;
			}
		    }
		    else {
			for (int j = 0; j < ra.rListInfo.length; j++) {
			    ra.rListInfo[j] = new RenderAtomListInfo();
			    ra.rListInfo[j].renderAtom = ra;
			    ra.rListInfo[j].index = j;
			    ra.rListInfo[j].localToVworld = new Transform3D();
			}
		    }
		}
	    }
	}
	    
	return (renderAtoms[index]);
    }
    // If the renderAtom is transparent, then make sure that the
    // value is up-to-date

    void updateCentroid() {
	// New for 1.3.2
	// If the sortShape3DBounds flag is set, the bounds of the
	// Shape3D node will be used in place of the computed
	// GeometryArray bounds for transparency sorting for those
	// Shape3D nodes whose boundsAutoCompute attribute is set to
	// false.
	if (VirtualUniverse.mc.sortShape3DBounds &&
	    !source.boundsAutoCompute) {

	    // With sortShape3DBounds set and bounds not auto-computed, every entry gets the same
	    // point: the centre of the Shape3D's local bounds in world space. This path recomputes on
	    // every call and ignores centroidIsDirty.
	    synchronized(lockObj) {
		if (centroid == null) {
		    centroid = new Point3d[geometryArray.length];
		    for (int j = 0; j < centroid.length; j++) {
			centroid[j] = new Point3d(source.localBounds.getCenter());
			// Only local-to-vworld path 0 is used.
			source.getCurrentLocalToVworld(0).transform(centroid[j]);
		    }
                }
		else {
		    for (int j = 0; j < centroid.length; j++) {
			centroid[j].set(source.localBounds.getCenter());
			source.getCurrentLocalToVworld(0).transform(centroid[j]);
		    }
		}
	    }

	    return;
	}
	// End of new for 1.3.2
	
	synchronized(lockObj) {
	    // Each geometry's own centroid is refreshed first, under that geometry's centroid lock, so
	    // the copy below reads a finished value. Null entries are skipped.
	    for (int j = 0; j < geometryArray.length; j++) {
		if (geometryArray[j] == null)
		    continue;
		synchronized(geometryArray[j].centroid) {
		    if (geometryArray[j].recompCentroid) {
			geometryArray[j].computeCentroid();
			geometryArray[j].recompCentroid = false;
		    }
		}
	    }
	    // World-space copies are redone only while centroidIsDirty. A geometry centroid recomputed
	    // above is not copied again until the flag is set once more.
	    if (centroidIsDirty) {
		if (centroid == null) {
		    // Entries whose geometry is null stay null in the new array.
		    centroid = new Point3d[geometryArray.length];
		    for (int j = 0; j < centroid.length; j++) {
			if (geometryArray[j] == null)
			    continue;
			centroid[j] = new Point3d(geometryArray[j].centroid);
			source.getCurrentLocalToVworld(0).transform(centroid[j]);
		    }
		}
		else {
		    for (int j = 0; j < centroid.length; j++) {
			if (geometryArray[j] == null)
			    continue;
			centroid[j].set(geometryArray[j].centroid);
			source.getCurrentLocalToVworld(0).transform(centroid[j]);
		    }
		}
		centroidIsDirty = false;
	    }
	}
    }

}
