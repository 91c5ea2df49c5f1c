package quavetec.objects_and_components;

import java.util.ArrayList;
import java.util.Random;

/**
 * Data side of a pattern set: the input and output units it applies to and its patterns.
 * patterns pairs halves by index: patterns[i].in is valid for i < inpat and patterns[i].out for
 * i < outpat; npat counts the patterns that have both halves.
 */
public class PatternObject extends BasicObject implements Cloneable {

	private static final long serialVersionUID = 2769325071857434529L;

	public int nin, nout, npat, inpat, outpat;

	public ArrayList<Pattern> patterns = new ArrayList<Pattern>();
	public ArrayList<Pattern> scr_patterns = new ArrayList<Pattern>();

	public ArrayList<UnitObject> inunits, outunits;

	public PatternObject(String name, ArrayList<UnitObject> inunits, ArrayList<UnitObject> outunits, int x, int y) {
		super(name, x, y);
		this.inunits = new ArrayList<UnitObject>(inunits);
		this.outunits = new ArrayList<UnitObject>(outunits);
		nin = inunits.size();
		nout = outunits.size();
	}

	public void addInPattern(double[] in, String name) {
		if (inpat >= outpat)
			patterns.add(new Pattern(name, in, null, null, null, (double[][]) null));
		else {
			patterns.get(inpat).inname = name;
			patterns.get(inpat).in = in;
		}
		inpat++;
		npat = Math.min(inpat, outpat);
	}

	public void addOutPattern(double[] out, String name) {
		if (outpat >= inpat)
			patterns.add(new Pattern(null, null, name, out, null, (double[][]) null));
		else {
			patterns.get(outpat).outname = name;
			patterns.get(outpat).out = out;
		}
		outpat++;
		npat = Math.min(inpat, outpat);
	}

	/** Values of pattern j from index k on, each followed by a space */
	public String allInPatterns(int j, int k) {
		return allValues(patterns.get(j).in, k);
	}

	public String allOutPatterns(int j, int k) {
		return allValues(patterns.get(j).out, k);
	}

	private static String allValues(double[] values, int k) {
		StringBuilder sb = new StringBuilder();
		for (int i = k; i < values.length; i++) sb.append(values[i]).append(" ");
		return sb.toString();
	}

	private Pattern get(int n, boolean scrambled) {
		return scrambled ? scr_patterns.get(n) : patterns.get(n);
	}

	public void applyNthInPattern(int n, boolean scrambled) {
		apply(get(n, scrambled).in, inunits);
	}

	public void applyNthOutPattern(int n, boolean scrambled) {
		apply(get(n, scrambled).out, outunits);
	}

	private static void apply(double[] values, ArrayList<UnitObject> units) {
		for (int i = 0; i < units.size() && i < values.length; i++) {
			UnitObject u = units.get(i);
			u.act = values[i];
			u.out = values[i];
			u.setUpdated(true);
		}
	}

	/** Sum over the output units of |target - out| to the given power */
	public double getOutDifference(int n, double power, boolean scrambled) {
		double[] target = get(n, scrambled).out;
		double sum = 0.0;
		for (int i = 0; i < outunits.size(); i++)
			sum += Math.pow(Math.abs(target[i] - outunits.get(i).out), power);
		return sum;
	}

	public boolean isOutWrong(int n, boolean scrambled) {
		double[] target = get(n, scrambled).out;
		for (int i = 0; i < outunits.size(); i++)
			if (outunits.get(i).out != target[i]) return true;
		return false;
	}

	public void trainOutUnits(int n, boolean scrambled) {
		double[] target = get(n, scrambled).out;
		for (int i = 0; i < outunits.size(); i++) outunits.get(i).train(target[i]);
	}

	/** For each output unit's incoming weight from an input unit: value += coef * input * target */
	public void createHebbWeightsPattern(int n, boolean scrambled, double coef) {
		Pattern p = get(n, scrambled);
		for (int i = 0; i < outunits.size(); i++) {
			for (WeightObject w : outunits.get(i).inweights) {
				int j = inunits.indexOf(w.from);
				if (j < 0 || w.frozen) continue;
				w.value += coef * p.in[j] * p.out[i];
				w.setUpdated(true);
			}
		}
	}

	/** True when an output unit whose target is positive has reached thresh */
	public boolean outCritMet(int n, double thresh, boolean draw) {
		double[] target = patterns.get(n).out;
		for (int i = 0; i < outunits.size(); i++)
			if (target[i] > 0 && outunits.get(i).act >= thresh) return true;
		return false;
	}

	/** scr_patterns gets the patterns in a random order drawn from the simulator's randgen */
	public void scramblePatterns() {
		Random r = new Random();
		BasicComponent c = getComponent();
		if (c != null && c.sim != null) r = c.sim.randgen;
		scr_patterns = new ArrayList<Pattern>(patterns);
		java.util.Collections.shuffle(scr_patterns, r);
	}
}
