package quavetec.objects_and_components;

import java.util.ArrayList;

/**
 * Data side of a unit. Subclasses in quavetec.units override the hooks below: the activation and
 * output functions, update, train, reset and the import/export of their own parameters.
 */
public class UnitObject extends BasicObject implements Cloneable {

	private static final long serialVersionUID = 4213398273914062415L;

	public double act, out, prevout, netinput, extinp, delta;

	public boolean inputunit, outputunit;

	/**
	 * -1 no layer, 0 output, 1 input, above 1 hidden.
	 */
	public int layer = -1;

	/**
	 * nin and nout are kept equal to the sizes of these lists by the code that adds weights.
	 */
	public ArrayList<WeightObject> inweights = new ArrayList<WeightObject>();
	public ArrayList<WeightObject> outweights = new ArrayList<WeightObject>();
	public int nin, nout;

	public int prin, prout, obsin, obsout;

	public UnitObject(String name, int x, int y) {
		this(name, 0.0, x, y, false, false, 0.0, -1);
	}

	public UnitObject(String name, double act, int x, int y, double extinp) {
		this(name, act, x, y, false, false, extinp, -1);
	}

	public UnitObject(String name, double act, int x, int y, boolean inputunit, boolean outputunit, double extinp, int layer) {
		super(name, x, y);
		this.act = act;
		this.inputunit = inputunit;
		this.outputunit = outputunit;
		this.extinp = extinp;
		this.layer = layer;
	}

	/**
	 * The whitespace-separated words of a unit's data line; null or blank gives an empty list.
	 */
	public ArrayList<String> getWord(String line) {
		ArrayList<String> words = new ArrayList<String>();
		if (line == null) return words;
		for (String w : line.trim().split("\\s+"))
			if (w.length() > 0) words.add(w);
		return words;
	}

	/**
	 * Net input is extinp plus the weighted outputs of the senders. Input units are not updated:
	 * their output is the activation set on them, as a pattern applied to them sets it.
	 */
	public void update() {
		if (inputunit) {
			out = act;
			return;
		}
		netinput = extinp;
		for (int i = 0; i < nin; i++) {
			WeightObject w = inweights.get(i);
			netinput += w.from.out * w.value;
		}
		act = actfunction(netinput);
		out = outfunction(act);
		setUpdated(true);
	}

	public void resetactivation() {
		act = 0.0;
		out = 0.0;
		prevout = 0.0;
		setUpdated(true);
	}

	public double actfunction(double net) {
		return net;
	}

	public double outfunction(double act) {
		return act;
	}

	/**
	 * Default learning: the delta rule on the unfrozen incoming weights.
	 */
	public void train(double target) {
		for (int i = 0; i < nin; i++) {
			WeightObject w = inweights.get(i);
			if (w.frozen) continue;
			w.value += (target - out) * w.from.out;
			w.setUpdated(true);
		}
	}

	/**
	 * Reads " [input|output|inoutput] act extinp layer".
	 */
	public void importData(String data) {
		ArrayList<String> word = getWord(data);
		int k = word.size() - 3;
		if (k < 0) {
			System.out.println("Parsing error in network file! No unit extinput value");
			return;
		}
		if (k > 0) {
			if (word.get(0).equals("input")) inputunit = true;
			else if (word.get(0).equals("output")) outputunit = true;
			else if (word.get(0).equals("inoutput")) {inputunit = true; outputunit = true;}
		}
		act = Double.valueOf(word.get(k));
		extinp = Double.valueOf(word.get(k + 1));
		layer = Integer.valueOf(word.get(k + 2));
	}

	public String exportData() {
		String s = "";
		if (inputunit && outputunit) s = " inoutput";
		else if (inputunit) s = " input";
		else if (outputunit) s = " output";
		return s + " " + act + " " + extinp + " " + layer;
	}

	public void extendComponent() {}

	public void extendUpdateData() {}
}
