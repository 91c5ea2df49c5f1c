/*
 * Item listener that toggles the group's protect flag on every checkbox change, regardless of
 * whether the event selected or deselected it.
 */
package quavetec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupComponentProtectListener implements ItemListener { // protect group
	private final GroupComponent gc;

	GroupComponentProtectListener(GroupComponent gc) {
		this.gc = gc;
	}

	public void itemStateChanged(ItemEvent e) {
		gc.protectgroup = !gc.protectgroup; // toggle this
	}
}
