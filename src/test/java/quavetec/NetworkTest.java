/*
 * Exercises the simulator end to end through its own import path: each test writes network text to
 * a temporary file, loads it into a fresh simulator, then drives buttons, the learner, the updater
 * or the script delegates and checks the unit, weight and pattern objects kept in the simulator's
 * lists. Most networks are SimFixture.AND_NET changed by string replacement, so its exact wording,
 * such as "w1 0.0 0 2 false", must stay in step with those replacements, or a replace quietly
 * changes nothing.
 */
package quavetec;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;

import javax.swing.JMenuItem;

import org.junit.Test;

import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;
import quavetec.script.ScriptRunnerDelegate;
import quavetec.script.ScriptRunnerPreviewDelegate;
import quavetec.units.Recur_Backprop;

public class NetworkTest {

	/**
	 * Every call builds a new simulator through SimFixture.started, so tests share no network
	 * state.
	 */
	public static NNSimulator loaded(String net) throws Exception {
		NNSimulator s = SimFixture.started();
		s.importFileAndUpdateGUI(SimFixture.write(net).getPath(), false);
		return s;
	}

	/**
	 * Writes to a temporary file removed at JVM exit and reads it back in the platform charset, so
	 * two exports compare as plain strings.
	 */
	public static String export(NNSimulator s) throws Exception {
		File out = File.createTempFile("export", ".net");
		out.deleteOnExit();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			s.nn_export.WriteNet(fos);
		}
		return new String(Files.readAllBytes(out.toPath()));
	}

	/**
	 * In these tests index i follows the order of the unit lines in the imported text: 0 and 1 are
	 * the AND inputs, 2 the output.
	 */
	static UnitObject unit(NNSimulator s, int i) {
		return (UnitObject) s.unitlist.get(i).bo;
	}

	@Test
	public void importExportReimport() throws Exception {
		// Freezes w2 by turning its first flag from false to true, and stretches w1's name to 2 +
		// 1100 = 1102 characters so a long name goes through the round trip.
		NNSimulator s = loaded(SimFixture.AND_NET.replace("w2 0.0 1 2 false", "w2 0.0 1 2 true").replace(" w1 ", " w1" + "w".repeat(1100) + " "));
		assertEquals(3, s.unitlist.size());
		assertEquals(2, s.weightlist.size());
		assertEquals(1102, ((WeightObject) s.weightlist.get(0).bo).name.length());
		assertEquals(1, s.labellist.size());
		assertEquals(1, s.grouplist.size());
		assertTrue(unit(s, 0).inputunit);
		assertTrue(unit(s, 2).outputunit);
		assertEquals(2, unit(s, 2).nin);
		PatternObject pa = (PatternObject) s.patternsets.get(0).bo;
		assertEquals(4, pa.npat);
		assertEquals("both on", pa.patterns.get(3).inname);
		assertTrue(s.unitlist.get(0).isShowing());

		// Export, reimport and export again must give the same text, and the group and the frozen
		// flag must survive it.
		String first = export(s);
		NNSimulator again = loaded(first);
		assertEquals(first, export(again));
		assertEquals(1, again.grouplist.size());
		assertEquals("w2", ((WeightObject) again.weightlist.get(1).bo).name);
		assertTrue(((WeightObject) again.weightlist.get(1).bo).frozen);
	}

	@Test
	public void runModeUpdateShowsOutputOfAppliedPattern() throws Exception {
		// With both weights 1.0, pattern 3 ("both on", inputs 1 and 1) gives the output act 1 + 1
		// = 2.0 while its out is 1.0; reset then clears act to 0.
		NNSimulator s = loaded(SimFixture.AND_NET.replace("w1 0.0", "w1 1.0").replace("w2 0.0", "w2 1.0"));
		PatternObject pa = (PatternObject) s.patternsets.get(0).bo;
		pa.applyNthInPattern(3, false);
		s.update.doClick();
		assertEquals(1.0, unit(s, 0).act, 0);
		assertEquals(2.0, unit(s, 2).act, 1e-9);
		assertEquals(1.0, unit(s, 2).out, 0);
		s.reset.doClick();
		assertEquals(0.0, unit(s, 2).act, 0);
	}

	@Test
	public void typedActivationOfInputUnitReachesOutput() throws Exception {
		// Only act of unit 0 is set, not out, so the expected output act 1.0 = 1.0 × w1 + 0.0 × w2
		// shows the update carries a typed input activation through.
		NNSimulator s = loaded(SimFixture.AND_NET.replace("w1 0.0", "w1 1.0"));
		unit(s, 0).act = 1.0;
		s.update.doClick();
		assertEquals(1.0, unit(s, 2).act, 0);
	}

	@Test
	public void updatesKeepUnlayeredUnitsAndNetUpdateUsesCycleStartOutputs() throws Exception {
		// The extra Perceptron has no input or output flag and no links; the update must keep the
		// unit count at 4.
		NNSimulator s = loaded(SimFixture.AND_NET + "unit quavetec.units.Perceptron 200 200 0.0 0.0 0.25 0.0 -1\n");
		s.updater.update(0, false);
		assertEquals(4, s.unitlist.size());

		String chain = "unit quavetec.units.Linear 0 0 input 0.0 0.0 0.25 0.0 -1\n"
				+ "unit quavetec.units.Linear 0 50 0.0 0.0 0.25 0.0 -1\n"
				+ "unit quavetec.units.Linear 0 100 output 0.0 0.0 0.25 0.0 -1\n"
				+ "weight 1.0 0 1 false true\nweight 1.0 1 2 false true\n";
		s = loaded(chain);
		unit(s, 0).act = unit(s, 0).out = 1.0;
		// One cycle of update mode 4 moves the signal one step along the chain: unit 1 takes unit
		// 0's out of 1.0, while unit 2 takes unit 1's out from the start of the cycle, still 0.0.
		s.updater.update(4, false);
		assertEquals(1.0, unit(s, 1).out, 0);
		assertEquals(0.0, unit(s, 2).out, 0);
	}

	@Test
	public void artAndCompetitiveUpdatesWithoutOutputUnits() throws Exception {
		// Two ART input units and no output unit; update 6 is expected to add one unit and four
		// weights.
		NNSimulator s = loaded("unit quavetec.units.ART 50 100 input 1.0 0.0 1 0.5\nunit quavetec.units.ART 150 100 input 0.0 0.0 1 0.5\n");
		s.updater.update(6, false);
		assertEquals(3, s.unitlist.size());
		assertEquals(4, s.weightlist.size());
		// This single-unit net has no assertion, so update 7 only has to finish without throwing.
		s = loaded("unit quavetec.units.Linear 0 0 input 1.0 0.0 0.25 0.0 -1\n");
		s.updater.update(7, false);
	}

	@Test
	public void permuteNetZeroesBothWeightsOfEachZeroBit() throws Exception {
		String units = "unit quavetec.units.Linear 0 0 0.0 0.0 0.25 0.0 -1\nunit quavetec.units.Linear 0 50 0.0 0.0 0.25 0.0 -1\n";
		String six = units + "weight 1 0 1 false true\nweight 2 0 1 false true\nweight 3 0 1 false true\n"
				+ "weight 4 1 0 false true\nweight 5 1 0 false true\nweight 6 1 0 false true\n";
		// The expected strings pair each weight from unit 0 with the weight from unit 1 in the
		// same place: 2 (binary 010) zeroes the second of each, 2 and 5, and 6 (binary 110) the
		// second and third; with 0 the single weight stays 1.0.
		assertEquals("1.0 0.0 3.0 4.0 0.0 6.0", permuted(six, 2));
		assertEquals("1.0 0.0 0.0 4.0 0.0 0.0", permuted(six, 6));
		assertEquals("1.0", permuted(units + "weight 1 0 1 false true\n", 0));
	}

	/**
	 * Runs permutenet on a simulator set up by NNinit(false, false, true) with its own NNImport,
	 * then lists weight values in weightlist order, such as "1.0 0.0 3.0".
	 */
	static String permuted(String net, int permutation) throws Exception {
		NNSimulator s = SimFixture.make();
		s.NNinit(false, false, true);
		s.nn_import = new NNImport(s);
		assertTrue(new ScriptRunnerDelegate(s).runCommand("permutenet", new String[] { SimFixture.write(net).getPath(), "" + permutation }));
		StringBuilder b = new StringBuilder();
		for (WeightComponent w : s.weightlist) b.append(b.length() > 0 ? " " : "").append(((WeightObject) w.bo).value);
		return b.toString();
	}

	@Test
	public void linearOutputLearnsByTheDeltaRule() throws Exception {
		NNSimulator s = loaded("unit quavetec.units.Linear 0 0 input 0.0 0.0 0.25 0.0 1\n"
				+ "unit quavetec.units.Linear 0 50 output 0.0 0.0 0.3 0.0 0\nweight 0.0 0 1 false true\n"
				+ "patset 0 0 2 1 1 half\ninpat 1 a\noutpat 0.5 a\ninpat -1 b\noutpat -0.5 b\n");
		s.learner.teps.setText("0");
		// Both patterns ask for out = 0.5 × in (1 → 0.5, -1 → -0.5), so rule 3 starting from
		// weight 0.0 must end within 0.001 of 0.5.
		s.learner.learn(3, 50, (PatternObject) s.patternsets.get(0).bo);
		assertEquals(0.5, ((WeightObject) s.weightlist.get(0).bo).value, 1e-3);
	}

	@Test
	public void plotWithOneIntervalPaints() {
		PlotPanel p = new PlotPanel();
		p.setSize(200, 200);
		p.addVal(1.0);
		p.SetScale("2", "1");
		p.paintComponent(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	public void frozenLinksHoldUnderPerceptronAndHebb() throws Exception {
		// Each rule gets a fresh AND net with w1 frozen; after learning, w1 must still be 0.0
		// while w2 has moved.
		for (int rule : new int[] {0, 1}) {
			NNSimulator s = loaded(SimFixture.AND_NET.replace("w1 0.0 0 2 false", "w1 0.0 0 2 true"));
			s.learner.learn(rule, 3, (PatternObject) s.patternsets.get(0).bo);
			assertEquals(0.0, ((WeightObject) s.weightlist.get(0).bo).value, 0);
			assertNotEquals(0.0, ((WeightObject) s.weightlist.get(1).bo).value, 0);
		}
	}

	@Test
	public void importIntoNewModelReplacesTheExistingOne() throws Exception {
		NNSimulator s = loaded(SimFixture.AND_NET);
		File other = SimFixture.write("unit quavetec.units.Linear 0 0 input 0.0 0.0 0.25 0.0 1\n"
				+ "unit quavetec.units.Linear 0 50 output 0.0 0.0 0.25 0.0 0\nweight 0.5 0 1 false true\n");
		JMenuItem imp = SimFixture.item(s, 0, "Import...");
		// Option 1 on the first pane, then the two-unit file in the chooser; the old units,
		// weights and label must all be gone.
		SimFixture.dialogOf(imp::doClick, 1, 0, other);
		assertEquals(2, s.unitlist.size());
		assertEquals(1, s.weightlist.size());
		assertEquals(0, s.labellist.size());
		assertSame(s.unitlist.get(0).bo, ((WeightObject) s.weightlist.get(0).bo).from);
		// "cancel" is neither an Integer nor a File, so dialogOf picks option 0 on the first pane
		// and disposes the second dialog; the network must stay as it is.
		SimFixture.dialogOf(imp::doClick, 0, 0, "cancel");
		assertEquals(2, s.unitlist.size());
	}

	@Test(timeout = 10000)
	public void weightPlaceholderFindsNameAfterUnnamedWeight() throws Exception {
		// w1 loses its name and w2 gets 0.5, so $WEIGHT[w2] must be found past a weight with no
		// name.
		NNSimulator s = loaded(SimFixture.AND_NET.replace("weight w1", "weight").replace("w2 0.0", "w2 0.5"));
		assertEquals("w=0.5;", new ScriptRunnerDelegate(s).valueOf("w=$WEIGHT[w2];"));
		// without a closing bracket the text stays as typed
		assertEquals("w=$weight[1 $OUTPUTUNIT[0", new ScriptRunnerDelegate(s).valueOf("w=$weight[1 $OUTPUTUNIT[0"));
		assertEquals("w=$WEIGHT[1", new ScriptRunnerPreviewDelegate(s, new TreeMap<>()).valueOf("w=$WEIGHT[1"));
	}

	@Test
	public void perceptronRuleTrainsUntilNoneWrongAndTestAgrees() throws Exception {
		NNSimulator s = loaded(SimFixture.AND_NET);
		s.currpatset = 0;
		s.currlearn = 0;
		s.ttrain.setText("50");
		s.train.doClick();
		// AND in -1/1 coding is linearly separable, so training must end with "0" in ttmse, and
		// the test button must agree.
		assertEquals("0", s.ttmse.getText());
		s.test.doClick();
		assertEquals("0", s.ttmse.getText());
	}

	@Test
	public void backpropLowersErrorOnXor() throws Exception {
		String xor = "unit quavetec.units.BackpropSigmoid 0 0 input 0.0 0.0 0.5 0.0 1\n"
				+ "unit quavetec.units.BackpropSigmoid 50 0 input 0.0 0.0 0.5 0.0 1\n"
				+ "unit quavetec.units.BackpropSigmoid 0 50 0.0 0.0 0.5 0.0 2\n"
				+ "unit quavetec.units.BackpropSigmoid 50 50 0.0 0.0 0.5 0.0 2\n"
				+ "unit quavetec.units.BackpropSigmoid 25 100 output 0.0 0.0 0.5 0.0 0\n"
				+ "weight 0.6 0 2 false true\nweight -0.4 1 2 false true\nweight 0.3 0 3 false true\n"
				+ "weight 0.8 1 3 false true\nweight 0.5 2 4 false true\nweight -0.7 3 4 false true\n"
				+ "patset 0 0 4 2 1 XOR\n"
				+ "inpat 0 0 a\noutpat 0 a\ninpat 0 1 b\noutpat 1 b\ninpat 1 0 c\noutpat 1 c\ninpat 1 1 d\noutpat 0 d\n";
		NNSimulator s = loaded(xor);
		PatternObject pa = (PatternObject) s.patternsets.get(0).bo;
		// The first learn call gives the starting error read from ttmse; after 2000 more the error
		// must fall below 75% of it.
		s.learner.learn(4, 1, pa);
		double before = Double.parseDouble(s.ttmse.getText());
		s.learner.learn(4, 2000, pa);
		double after = Double.parseDouble(s.ttmse.getText());
		assertTrue(before + " -> " + after, after < before * 0.75);
	}

	@Test
	public void scrambleReordersPatternsFromTheSeededGenerator() throws Exception {
		NNSimulator s = loaded(SimFixture.AND_NET);
		s.currpatset = 0;
		s.currlearn = 0;
		s.randgen = new Random(1);
		PatternObject pa = (PatternObject) s.patternsets.get(0).bo;
		s.scramble.doClick();
		assertTrue(s.scrambled);
		assertEquals(4, pa.scr_patterns.size());
		assertTrue(pa.scr_patterns.containsAll(pa.patterns));
		assertEquals(pa.scr_patterns.get(0).inname, s.linpatset.getModel().getElementAt(0));
		s.test.doClick();
		// Random(1) fixes the scramble order, so the last pattern applied is "first", inputs 1.0
		// and -1.0.
		assertEquals("first", pa.scr_patterns.get(3).inname);
		assertEquals(1.0, unit(s, 0).act, 0);
		assertEquals(-1.0, unit(s, 1).act, 0);
	}

	@Test
	public void editModePatternsAreTrained() throws Exception {
		NNSimulator s = loaded(SimFixture.AND_NET.replace("end\n", "end\nStart Group 1 0\nunit 2\nend\n"));
		PatternObject pa = (PatternObject) s.patternsets.get(0).bo;
		s.editor.setCurrentPS(0);
		unit(s, 0).act = 1;
		unit(s, 1).act = 1;
		unit(s, 2).act = 1;
		// With no answers dialogOf closes the first dialog shown. An output half alone adds no
		// pattern, so npat stays 4 until the input half follows, and pattern 4 then holds unit 2's
		// act of 1.0 as its target.
		SimFixture.dialogOf(() -> s.editor.addOutputPattern(s.grouplist.get(1)));
		assertEquals(4, pa.npat);
		SimFixture.dialogOf(() -> s.editor.addInputPattern(s.grouplist.get(0)));
		assertEquals(5, pa.npat);
		assertEquals(1.0, pa.patterns.get(4).out[0], 0);
	}

	@Test
	public void patternHalvesPairByIndex() {
		ArrayList<UnitObject> in = new ArrayList<>(), out = new ArrayList<>();
		in.add(new UnitObject("i", 0, 0));
		out.add(new UnitObject("o", 0, 0));
		PatternObject p = new PatternObject("set", in, out, 0, 0);
		p.addOutPattern(new double[] {1}, "o1");
		p.addOutPattern(new double[] {0}, "o2");
		assertEquals(0, p.npat);
		// The input half pairs with the first output half by index, so two stored entries give one
		// full pattern, i1 with o1.
		p.addInPattern(new double[] {0.5}, "i1");
		assertEquals(2, p.patterns.size());
		assertEquals("i1", p.patterns.get(0).inname);
		assertEquals("o1", p.patterns.get(0).outname);
		assertEquals(1, p.npat);
		assertEquals("0.5 ", p.allInPatterns(0, 0));
		p.applyNthInPattern(0, false);
		assertEquals(0.5, in.get(0).out, 0);
		assertTrue(p.isOutWrong(0, false));
		assertEquals(1.0, p.getOutDifference(0, 2.0, false), 0);
	}

	@Test
	public void unitDataLines() {
		UnitObject u = new UnitObject("u", 0, 0);
		// getWord splits on spaces and tabs, giving no words for null or blank text.
		assertEquals(0, u.getWord(null).size());
		assertEquals(0, u.getWord("   ").size());
		assertEquals(3, u.getWord(" 1.0\t2.0  3 ").size());
		u.importData(" output 0.5 0.25 0");
		assertTrue(u.outputunit);
		UnitObject v = new UnitObject("v", 0, 0);
		v.importData(u.exportData());
		assertEquals(u.exportData(), v.exportData());

		Recur_Backprop r = new Recur_Backprop("r", 0, 0);
		r.inputunit = true;
		r.bias = 0.3;
		r.mu = 0.6;
		Recur_Backprop r2 = new Recur_Backprop("r2", 0, 0);
		r2.importData(r.exportData());
		assertEquals(r.exportData(), r2.exportData());
		// Clearing inputunit changes the exported line, and bias must still come back as 0.3.
		r.inputunit = false;
		r2.importData(r.exportData());
		assertEquals(0.3, r2.bias, 0);
	}
}
