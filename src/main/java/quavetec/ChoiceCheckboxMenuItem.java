package quavetec;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemEvent;

/* ChoiceCheckboxMenuItem:  A CheckboxMenuItem that behaves like a CheckboxGroup in allowing cycling through a series of choices */

public class ChoiceCheckboxMenuItem extends CheckboxMenuItem {
	private static final long serialVersionUID = -536641458057623064L;
	public ChoiceCheckboxMenuItem() { this("",false); }
	public ChoiceCheckboxMenuItem(String label) { this (label, false); }
	public ChoiceCheckboxMenuItem(String label, boolean t) {
		super(label, t);
	}

	/**
	 * Clears every item in the parent menu, then checks this one, so after the event only this
	 * item is checked and clicking the checked item keeps it checked. The parent must be a Menu
	 * holding only CheckboxMenuItems.
	 */
	protected void processItemEvent(ItemEvent ie) {
		if (getState()){
			Menu menu = (Menu)getParent();
			for(int p=0; p<menu.getItemCount(); p++){
				CheckboxMenuItem item = (CheckboxMenuItem)menu.getItem(p);
				item.setState(false);
			}//for menu items
		}//if checked
		//make sure we are checked, whether or not some other one has done it before us
		setState(true);
		// Listeners are notified only after the states are settled.
		super.processItemEvent(ie);
	}//processItemEvent
}
