/*
 * Wraps one scene node in an inner group that can be attached to or detached from this group, so
 * the node can be swapped or hidden while the scene is live. Each change to the inner group's
 * children is made while it is detached, then it is reattached, and show toggles that attachment.
 */
package shape3d;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

public class EmitterNode extends BranchGroup {
		private BranchGroup bGroup = new BranchGroup();
		
		public EmitterNode() {
			super();
			// Detach and children-write capabilities on both groups let this group remove and
			// re-add the inner group after the scene is live.
			setCapability(BranchGroup.ALLOW_DETACH);
			setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			bGroup.setCapability(BranchGroup.ALLOW_DETACH);
			bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		}
		
		public void dispose() {
			
		}
		
		protected void add(Node node) {
			if (node == null) {
				return;
			}
			
			// After add, the inner group is attached even if show(false) hid it before.
			setLive(false);
			bGroup.addChild(node);
			setLive(true);
		}
		
		@SuppressWarnings("unused")
		private void remove(Node node) {
			super.removeChild(bGroup);
			bGroup.removeChild(node);
			add(bGroup);
		}
		
		@Override
		public void addChild(Node node) {
			if (node == null) {
				return;
			}
			
			// A node already held is left alone. Otherwise it replaces whatever the inner group
			// held, so at most one node is shown. The inner group is reattached only if it was
			// attached before, so a hidden node stays hidden.
			if (bGroup.indexOfChild(node) < 0) {
				boolean attached = indexOfChild(bGroup) >= 0;
				if (attached) {
					setLive(false);
				}
				bGroup.removeAllChildren();
				bGroup.addChild(node);
				if (attached) {
					setLive(true);
				}
			}
		}
		
		@Override
		public void removeChild(Node node) {
			
		}
		
		private void setLive(boolean value) {
			if (value == false) {
				super.removeChild(bGroup);
			} else {
				// Attaching only when the inner group has no parent keeps show(true) from adding
				// it a second time.
				if (bGroup.getParent() == null) {
					super.addChild(bGroup);
				}
			}
		}
		
		public void show(boolean value) {
			setLive(value);
		}
	
}
