/*
 * Draws one unit as a 17-pixel circle coloured by its UnitObject's activation and, when it has
 * widgets, lets the user edit the unit's name, activation and external input in text fields. The
 * first constructor adds the widgets only when useGraphics is true; the others always add them,
 * and every constructor sizes the component to 17x17. updateData copies the object's values back
 * into the fields, and returns at once when there are none. A click with edit tool 2 opens or
 * reuses an NNPlot for the unit, which addval and addValandDraw then feed.
 */
package quavetec.objects_and_components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import quavetec.NNPlot;
import quavetec.NNSimulator;

/**
 * 17x17 component that draws one unit; the activation number beside it is drawn by NNContainer.
 * Made without graphics (script loads) it has no edit widgets.
 */
public class UnitComponent extends BasicComponent implements Cloneable {

	private static final long serialVersionUID = 6014337532187151093L;

	JTextField tname, tact, textinp;

	/** Activation plot opened with the Graph tool, null until then */
	public NNPlot nnpl = null;

	public UnitComponent(NNSimulator sim, UnitObject unit, boolean useGraphics) {
		super(sim, unit.text, unit.x, unit.y, unit);
		setSize(17, 17);
		if (useGraphics) addWidgets();
	}

	public UnitComponent(NNSimulator sim, String name, int x, int y, UnitObject unit) {
		// A null unit is replaced by a fresh UnitObject with the same name and position, so bo is
		// never null after this constructor.
		super(sim, name, x, y, unit == null ? new UnitObject(name, x, y) : unit);
		setSize(17, 17);
		addWidgets();
	}

	public UnitComponent(NNSimulator sim, String name, double act, int x, int y, boolean in, boolean out, double extinp, int layer) {
		this(sim, name, act, x, y, in, out, extinp, layer, new UnitObject(name, act, x, y, in, out, extinp, layer));
	}

	public UnitComponent(NNSimulator sim, String name, double act, int x, int y, boolean in, boolean out, double extinp, int layer, UnitObject unit) {
		// The chained constructor builds the widgets from the unit before act, the input and
		// output flags, extinp and layer are assigned, so the text fields show the unit's earlier
		// values until updateData runs.
		this(sim, name, x, y, unit);
		unit.act = act;
		unit.inputunit = in;
		unit.outputunit = out;
		unit.extinp = extinp;
		unit.layer = layer;
	}

	/**
	 * The properties window fires these listeners with a null event when it closes.
	 */
	private void addWidgets() {
		final UnitObject u = (UnitObject) bo;
		frametitle = "Unit";
		ActionListener a = new ActionListener() {
			// One listener serves all three fields, so whichever field fires, all three are read
			// back into the unit.
			public void actionPerformed(ActionEvent e) {
				u.text = tname.getText();
				// If either number fails to parse, updateData rewrites every field from the
				// object; an activation that parsed before extinp failed keeps its new value.
				// Example: act "0.5" and extinp "x" leave act at 0.5, and the fields then show 0.5
				// and the old extinp.
				try {
					u.act = Double.valueOf(tact.getText());
					u.extinp = Double.valueOf(textinp.getText());
				} catch (NumberFormatException nfe) {
					updateData();
				}
				repaint();
			}
		};
		comps.add(new JLabel("Name: ", SwingConstants.LEFT));
		tname = new JTextField(u.text, 10);
		tname.addActionListener(a);
		comps.add(tname);
		comps.add(new JLabel("Activation: ", SwingConstants.LEFT));
		tact = new JTextField("" + u.act, 10);
		tact.addActionListener(a);
		comps.add(tact);
		comps.add(new JLabel("External input: ", SwingConstants.LEFT));
		textinp = new JTextField("" + u.extinp, 10);
		textinp.addActionListener(a);
		comps.add(textinp);
		// Hook where a subclass appends its own widgets after the three standard ones.
		u.extendComponent();
	}

	public void updateData() {
		// tname is null when the component was built without widgets, so there is nothing to
		// refresh.
		if (tname == null) return;
		UnitObject u = (UnitObject) bo;
		tname.setText(u.text);
		tact.setText(Double.toString(u.act));
		textinp.setText(Double.toString(u.extinp));
		u.extendUpdateData();
	}

	/** With the Graph tool a click opens the unit's activation plot */
	public void mouseClicked(MouseEvent e) {
		if (edittool == 2) {
			// A plot window that has been closed is no longer displayable and is replaced; an open
			// one is only shown again.
			if (nnpl == null || !nnpl.isDisplayable())
				nnpl = new NNPlot("Unit " + bo.text, 0, 0, (UnitObject) bo);
			nnpl.setVisible(true);
		} else super.mouseClicked(e);
	}

	public void addval() {
		nnpl.addVal();
	}

	public void addValandDraw() {
		nnpl.updateData();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (!bo.visible) return;
		double act = ((UnitObject) bo).act;
		Color old = g.getColor();
		// Selection overrides the sign colours: red for positive activation, blue for negative,
		// light gray for exactly zero.
		if (selected) g.setColor(Color.green);
		else if (act > 0) g.setColor(Color.red);
		else if (act < 0) g.setColor(Color.blue);
		else g.setColor(Color.lightGray);
		// The fill sits one pixel inside the 17x17 bounds so the black outline drawn afterwards
		// covers its edge.
		g.fillOval(1, 1, 15, 15);
		g.setColor(Color.black);
		g.drawOval(0, 0, 16, 16);
		g.setColor(old);
	}

	public Dimension getPreferredSize() {
		return new Dimension(17, 17);
	}
}
