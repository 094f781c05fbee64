/*
 * Runs every contained screen modifier in list order on a whole screen, a volume point or a single
 * beam. Order matters because the modifiers change points and beams in place before the next one
 * sees them.
 */
package shape_renderer.modifiers;

import iras.astronomy.Beam;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import shape_renderer.grid.Screen;
import shape_renderer.points.VolumePoint;

public class ScreenModifierList extends ModifierList<ScreenModifier>{
	
	private static final long serialVersionUID = 1L;
	

	public void apply(Screen screen){
		for(int i=0;i<mList.size();i++)
			(mList.get(i)).apply(screen);
	}
	
	public void apply(VolumePoint p){
		for(int i=0;i<mList.size();i++)
			(mList.get(i)).apply(p);
	}
	
	public void apply(Beam beam){
		for(int i=0;i<mList.size();i++)
			(mList.get(i)).apply(beam);		
	}
	
	public boolean isType(Modifier m) {
		if(m instanceof ScreenModifier) return true;
		else return false;
	}
}
