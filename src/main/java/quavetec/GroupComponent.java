package quavetec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.BasicComponent;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;

/* Component representing a user-defined group in the simulator space */
public class GroupComponent extends BasicComponent implements Cloneable {
	private static final long serialVersionUID = -7685855413649324737L;

	/**
	 * Members of the group; null until a list is given, and the bounds code reads get(0), so it
	 * needs at least one member.
	 */
	ArrayList<BasicComponent> complist; // list of components inside group, for collapsing the view
	/**
	 * width and height are the padded box around the members; cx and cy are its center, set when
	 * collapsing.
	 */
	int width, height, cwidth, cheight, cx, cy;
	ButtonGroup chgrp;
	JCheckBox mixed, inputlayer, outputlayer, hiddenlayer, nolayer;
	JTextField thidden;
	ArrayList<UnitObject> inunits, outunits; // for editing list of special units in the global weight update object
	protected JCheckBox tcollapse;
	protected boolean collapsed = false;
	protected JCheckBox tprotectgroup;
	protected boolean protectgroup = false;

	/**
	 * Layer code: -1 no layer, 0 output, 1 input, and above 1 the hidden layer number.
	 */
	int layertype = -1;
	/**
	 * Top-left corner in simulator space; mouseReleased places every member relative to it.
	 */
	private Point p = new Point(0, 0); // current location of the group

	/**
	 * Fits the group to its members with a 5-pixel margin and stores each member's offset from the
	 * group corner. Throws if complist is empty.
	 */
	public void updateBounds() {
		// updates bounds of group depending on inner components //
		Rectangle r = complist.get(0).getBounds();
		for (int i = 1; i < complist.size(); i++)
			r.add(complist.get(i).getBounds());
		// smallest enclosing rectangle with internal components inside //
		r.grow(5, 5);
		bo.x = r.x;
		bo.y = r.y;
		// basic location of group in simulator space
		p = new Point(bo.x, bo.y);
		setLocation(p);
		// width and height are read before extbounds grows below, so the drawn box covers member
		// bounds only, while extbounds also covers the members' extended areas.
		width = r.width;
		height = r.height;
		extbounds = r; // for repainting parent locations
		for (int i = 0; i < complist.size(); i++) {
			try {
				BasicComponent cmp = complist.get(i);
				extbounds.add(cmp.extbounds);
				// Example: members spanning x 100..200 and y 50..120 give r = (95, 45, 110, 80),
				// so a member at x 100 gets offx 5.
				cmp.offx = cmp.bo.x - bo.x;
				cmp.offy = cmp.bo.y - bo.y;
			} catch (ClassCastException ex) {
			} // ignore error
		}
		setSize(width, height);
	}

	// constructor for new dialog //
	public GroupComponent(NNSimulator simref, String title, int xpos, int ypos, ArrayList<BasicComponent> clist, ArrayList<UnitObject> inunits,
		ArrayList<UnitObject> outunits) {

		// New groups start with no layer (-1).
		this(simref, title, xpos, ypos, clist, inunits, outunits, -1);
	}

	// constructor for loading //
	public GroupComponent(NNSimulator simref, String title, int xpos, int ypos, ArrayList<BasicComponent> clist, ArrayList<UnitObject> inunits, ArrayList<UnitObject> outunits,
		int lt) {
		super(simref, title, xpos, ypos);
		this.inunits = inunits;
		this.outunits = outunits;

		layertype = lt;
		chgrp = new ButtonGroup();
		mixed = new JCheckBox("Any/mixed", true); // don't assign any layerizing info
		nolayer = new JCheckBox("No layer", layertype == -1);
		inputlayer = new JCheckBox("Input layer", layertype == 1); // layer 1, mark units as input unit
		outputlayer = new JCheckBox("Output layer", layertype == 0); // layer 0, mark units as output unit
		hiddenlayer = new JCheckBox("Hidden layer", layertype > 1); // layers > 1, hidden layers
		// ButtonGroup.add deselects a button that arrives selected when one is already chosen, so
		// mixed, added first, starts as the selection.
		chgrp.add(mixed);
		chgrp.add(nolayer);
		chgrp.add(inputlayer);
		chgrp.add(outputlayer);
		chgrp.add(hiddenlayer);
		// Shows the number only for hidden layers.
		thidden = new JTextField((layertype > 1) ? layertype + "" : "", 2);

		tcollapse = new JCheckBox("Collapse group", false); // collapse the group (hide all components in frame view)
		tprotectgroup = new JCheckBox("Protect group", false); // protect components contained inside group

		// A null list makes a 17x17 placeholder with no members and no listeners; members must
		// then come from registerComponents before anything reads complist.
		if (clist != null) { // special code for initialization
			complist = clist; // save list of components
			Rectangle r = complist.get(0).getBounds();
			for (int i = 1; i < complist.size(); i++) {
				r.add(complist.get(i).getBounds());
			}
			// smallest enclosing rectangle with internal components inside //
			r.grow(5, 5);
			bo.x = r.x;
			bo.y = r.y;
			// basic location of group in simulator space
			p = new Point(bo.x, bo.y);
			setLocation(p);
			width = r.width;
			height = r.height;
			extbounds = r; // for repainting parent locations
			for (int i = 0; i < complist.size(); i++) {
				BasicComponent cmp = complist.get(i);
				extbounds.add(cmp.extbounds);
				cmp.offx = cmp.bo.x - bo.x;
				cmp.offy = cmp.bo.y - bo.y;
			}

			// add class-specific listeners //
			mixed.addItemListener(new ItemListener() { // mixed layer
						// Listeners ignore the event's state, so each handler also runs when its
						// box is deselected.
						public void itemStateChanged(ItemEvent e) {
					// Mixed leaves units and layertype unchanged; only the title changes.
					GroupComponent.this.frametitle = "Group";
				}
			});
			comps.add(mixed);

			nolayer.addItemListener(new ItemListener() { // no layer
						public void itemStateChanged(ItemEvent e) {
					GroupComponent.this.frametitle = "Group";
					layertype = -1;
					for (int i = 0; i < complist.size(); i++) {
						if (complist.get(i) instanceof UnitComponent) {
							UnitObject uo = (UnitObject) complist.get(i).bo;
							uo.layer = -1;
							uo.inputunit = false;
							uo.outputunit = false;
							// Removing a unit that is not in a list leaves that list unchanged.
							inunits.remove(uo);
							outunits.remove(uo);
						}
					}
					GroupComponent.this.frametitle = "No layer";
				}
			});
			comps.add(nolayer);

			inputlayer.addItemListener(new ItemListener() { // input layer
						public void itemStateChanged(ItemEvent e) {
					GroupComponent.this.frametitle = "Input layer";
					layertype = 1;
					for (int i = 0; i < complist.size(); i++) {
						if (complist.get(i) instanceof UnitComponent) {
							UnitObject uo = (UnitObject) complist.get(i).bo;
							uo.layer = 1;
							uo.inputunit = true;
							uo.outputunit = false;
							// The contains check keeps each unit listed once.
							if (!inunits.contains(uo)) inunits.add(uo);
							outunits.remove(uo);
						}
					}
					// The title ends as "Input layer 1"; the earlier assignment is overwritten.
					GroupComponent.this.frametitle = "Input layer " + layertype;
				}
			});
			comps.add(inputlayer);

			outputlayer.addItemListener(new ItemListener() { // output layer
						public void itemStateChanged(ItemEvent e) {
					GroupComponent.this.frametitle = "Output layer";
					layertype = 0;
					for (int i = 0; i < complist.size(); i++) {
						if (complist.get(i) instanceof UnitComponent) {
							UnitObject uo = (UnitObject) complist.get(i).bo;
							uo.layer = 0;
							uo.inputunit = false;
							uo.outputunit = true;
							if (!outunits.contains(uo)) outunits.add(uo);
							inunits.remove(uo);
						}
					}
					GroupComponent.this.frametitle = "Output layer " + layertype;
				}
			});
			comps.add(outputlayer);

			hiddenlayer.addItemListener(new ItemListener() { // hidden layer
						public void itemStateChanged(ItemEvent e) {
					try {
						// Blank or non-numeric text falls back to layer 2 and writes "2" back into
						// the field.
						layertype = Integer.parseInt(thidden.getText());
					} catch (NumberFormatException nfe) {
						layertype = 2;
						thidden.setText("2");
					}
					for (int i = 0; i < complist.size(); i++) {
						if (complist.get(i) instanceof UnitComponent) {
							UnitObject uo = (UnitObject) complist.get(i).bo;
							uo.layer = layertype;
							uo.inputunit = false;
							uo.outputunit = false;
							inunits.remove(uo);
							outunits.remove(uo);
						}
					}
					GroupComponent.this.frametitle = "Hidden layer " + layertype;
				}
			});
			comps.add(hiddenlayer);
			comps.add(new JLabel("Hidden Layer # (>1): ", JLabel.LEFT)); // left-aligned label
			comps.add(thidden);

			tcollapse.addItemListener(new ItemListener() { // collapse group
						public void itemStateChanged(ItemEvent e) {
					// Flips the field instead of reading the box, so field and box must start in
					// step.
					collapsed = !collapsed; // toggle this
					collapseGroup(collapsed);
					((NNContainer) getParent()).paintRegion(getExtBounds(getBounds())); // refresh collapsed display
					((NNContainer) getParent()).repaint();
				}
			});
			comps.add(tcollapse);

			tprotectgroup.addItemListener(new ItemListener() { // protect group
						public void itemStateChanged(ItemEvent e) {
					protectgroup = !protectgroup; // toggle this
				}
			});
			comps.add(tprotectgroup);

			setSize(width, height);
		} else
			setSize(17, 17);

		setVisible(true);
		setEnabled(true);
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void addListeners() {
		super.addListeners();

		// add class-specific listeners //
		mixed.addItemListener(new ItemListener() { // mixed layer
					public void itemStateChanged(ItemEvent e) {
				GroupComponent.this.frametitle = "Group";
			}
		});

		nolayer.addItemListener(new ItemListener() { // no layer
					public void itemStateChanged(ItemEvent e) {
				GroupComponent.this.frametitle = "Group";
				layertype = -1;
				for (int i = 0; i < complist.size(); i++) {
					if (complist.get(i) instanceof UnitComponent) {
						UnitObject uo = (UnitObject) complist.get(i).bo;
						uo.layer = -1;
						uo.inputunit = false;
						uo.outputunit = false;
						inunits.remove(uo);
						outunits.remove(uo);
					}
				}
				GroupComponent.this.frametitle = "No layer";
			}
		});

		inputlayer.addItemListener(new ItemListener() { // input layer
					public void itemStateChanged(ItemEvent e) {
				GroupComponent.this.frametitle = "Input layer";
				layertype = 1;
				for (int i = 0; i < complist.size(); i++) {
					if (complist.get(i) instanceof UnitComponent) {
						UnitObject uo = (UnitObject) complist.get(i).bo;
						uo.layer = 1;
						uo.inputunit = true;
						uo.outputunit = false;
						if (!inunits.contains(uo)) inunits.add(uo);
						outunits.remove(uo);
					}
				}
			}
		});

		outputlayer.addItemListener(new ItemListener() { // output layer
					public void itemStateChanged(ItemEvent e) {
				GroupComponent.this.frametitle = "Output layer";
				layertype = 0;
				for (int i = 0; i < complist.size(); i++) {
					if (complist.get(i) instanceof UnitComponent) {
						UnitObject uo = (UnitObject) complist.get(i).bo;
						uo.layer = 0;
						uo.inputunit = false;
						uo.outputunit = true;
						if (!outunits.contains(uo)) outunits.add(uo);
						inunits.remove(uo);
					}
				}
			}
		});

		hiddenlayer.addItemListener(new ItemListener() { // hidden layer
					public void itemStateChanged(ItemEvent e) {
				try {
					layertype = Integer.parseInt(thidden.getText());
				} catch (NumberFormatException nfe) {
					layertype = 2;
					thidden.setText("2");
				}
				for (int i = 0; i < complist.size(); i++) {
					if (complist.get(i) instanceof UnitComponent) {
						UnitObject uo = (UnitObject) complist.get(i).bo;
						uo.layer = layertype;
						uo.inputunit = false;
						uo.outputunit = false;
						inunits.remove(uo);
						outunits.remove(uo);
					}
				}
				GroupComponent.this.frametitle = "Hidden layer " + layertype;
			}
		});

		tcollapse.addItemListener(new ItemListener() { // collapse group
					public void itemStateChanged(ItemEvent e) {
				collapsed = !collapsed; // toggle this
				collapseGroup(collapsed);
				((NNContainer) getParent()).paintRegion(getExtBounds(getBounds())); // refresh collapsed display
				((NNContainer) getParent()).repaint();
			}
		});

		tprotectgroup.addItemListener(new ItemListener() { // protect group
					public void itemStateChanged(ItemEvent e) {
				protectgroup = !protectgroup; // toggle this
			}
		});

	}

	// sets the group-internal components
	protected void registerComponents(ArrayList<BasicComponent> clist) {
		// Same fitting as updateBounds, then builds fresh collapse and protect boxes whose state
		// mirrors the current fields.
		complist = clist; // save list of components
		Rectangle r = complist.get(0).getBounds();
		for (int i = 1; i < complist.size(); i++) {
			r.add(complist.get(i).getBounds());
		}
		// smallest enclosing rectangle //
		r.grow(5, 5);
		bo.x = r.x;
		bo.y = r.y;
		setLocation(new Point(bo.x, bo.y));
		width = r.width;
		height = r.height;
		extbounds = r; // for repainting parent locations
		for (int i = 0; i < complist.size(); i++) {
			BasicComponent cmp = complist.get(i);
			extbounds.add(cmp.extbounds);
			cmp.offx = cmp.bo.x - bo.x;
			cmp.offy = cmp.bo.y - bo.y;
		}
		setSize(width, height);

		// Starts from collapsed so the toggling listener stays consistent with the box.
		tcollapse = new JCheckBox("Collapse group", collapsed);
		tcollapse.addItemListener(new ItemListener() { // collapse group

					public void itemStateChanged(ItemEvent e) {
				collapsed = !collapsed; // toggle this
				collapseGroup(collapsed);
				((NNContainer) getParent()).repaint();
			}
		});
		comps.add(tcollapse);

		tprotectgroup = new JCheckBox("Protect group", protectgroup);
		tprotectgroup.addItemListener(new ItemListener() { // protect group
					public void itemStateChanged(ItemEvent e) {
				protectgroup = !protectgroup; // toggle this
			}
		});
		comps.add(tprotectgroup);
	}

	public boolean isProtected() {
		return protectgroup;
	}

	/**
	 * The parameter is the requested state; this.collapsed is this group's own flag. Nested group
	 * boxes follow the request, but their members stay hidden while the nested group itself is
	 * collapsed.
	 */
	protected void collapseGroup(boolean collapsed) {
		for (int i = 0; i < complist.size(); i++) {
			if (complist.get(i) instanceof GroupComponent) {
				complist.get(i).bo.visible = !collapsed;
				((GroupComponent) complist.get(i)).collapseGroup(collapsed);
			} else
				complist.get(i).bo.visible = !collapsed && !this.collapsed;
		}
		((NNContainer) getParent()).paintRegion(getExtBounds(getBounds()));
		// Center of the group box, where the collapsed marker is drawn.
		cx = width / 2;
		cy = height / 2;
	}

	/**
	 * While collapsed, links stay hidden whatever hide says.
	 */
	protected void viewLinks(boolean hide) {
		for (int i = 0; i < complist.size(); i++) {
			if (complist.get(i) instanceof WeightComponent) {
				complist.get(i).bo.visible = !collapsed && !hide;
			}
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	// bounds which need to be repainted with every mouse action inside frame 
	public Rectangle getExtBounds(Rectangle r) {
		// The repaint area covers both r and the members' extended bounds.
		return (r.union(extbounds));
	}

	///////////////// Mouse Event Methods and paint /////////////////
	public void mouseDragged(MouseEvent e) {
		if (!movable) return;
		// A nested group passes the drag on, so its outermost group moves as a whole.
		if (group != null) {
			group.mouseDragged(e);
			return;
		}
		// Offset from the press point; e's coordinates are relative to this component.
		int xdiff = e.getX() - press.x;
		int ydiff = e.getY() - press.y;
		bo.x = getLocation().x + xdiff;
		bo.y = getLocation().y + ydiff;
		p = new Point(bo.x, bo.y);
		setLocation(p); // move to proper location
		// update all located components inside the group - prevents synchronization errors in drawing //
		for (int i = 0; i < complist.size(); i++) {
			// do not set location, only update simulator coordinates for the components being moved //
			(complist.get(i)).moveTo(xdiff, ydiff, false);
		}
		((NNContainer) getParent()).repaint(); // repaint graph 
	}

	public void updateData() {
	} // empty method

	public void paint(Graphics g) {
		// A hidden group draws nothing, not even its border.
		if (!bo.visible) return;
		super.paint(g);
		// draw border, highlighted when the component is selected //
		Color oldc = g.getColor();
		if (selected) {
			g.setColor(Color.green);
		} else {
			g.setColor(Color.yellow);
		}
		// Three nested squares 15, 17 and 19 wide centered on the box; the 17-wide one matches the
		// placeholder size.
		if (collapsed) {
			// collapsed group is drawn as a small nested box in the center
			g.drawRect(width / 2 - 8, height / 2 - 8, 17, 17);
			g.drawRect(width / 2 - 7, height / 2 - 7, 15, 15);
			g.drawRect(width / 2 - 9, height / 2 - 9, 19, 19);
		} else g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(oldc);
	}

	/**
	 * Snaps every member to p plus its stored offset, then lets the enclosing group do the same.
	 */
	public void mouseReleased(MouseEvent e) {
		BasicComponent cmp = (BasicComponent) e.getComponent();

		// send off a mouse event for the resize operation to the group //
		MouseEvent tempev = new MouseEvent(this, 0, 0, 0, 0, 0, 0, false);
		// before we send anything off, set location of everything in here, taking group offset into account //
		setLocation(p); // again set location
		for (int i = 0; i < complist.size(); i++) {
			BasicComponent bcmp = complist.get(i);
			Point cp = new Point(p.x + bcmp.offx, p.y + bcmp.offy);
			bcmp.bo.x = cp.x;
			bcmp.bo.y = cp.y;
			bcmp.setLocation(cp);
		}

		((NNContainer) getParent()).repaint(); // repaint the graph

		if (group != null) { // if the object is inside a group
			if (cmp != group) // to prevent infinite loop
				group.mouseReleased(tempev); // release mouse on group itself
			return;
		}
	}
}
