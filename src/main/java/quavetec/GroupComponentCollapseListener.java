/*
 * Item listener that flips the group's collapsed flag, hides or shows its members through
 * collapseGroup, then repaints the parent container, which must be an NNContainer.
 */
package quavetec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupComponentCollapseListener implements ItemListener { // collapse group
	private final GroupComponent gc;

	GroupComponentCollapseListener(GroupComponent gc) {
		this.gc = gc;
	}

	public void itemStateChanged(ItemEvent e) {
		gc.collapsed = !gc.collapsed; // toggle this
		gc.collapseGroup(gc.collapsed);
		((NNContainer) gc.getParent()).repaint();
	}
}
