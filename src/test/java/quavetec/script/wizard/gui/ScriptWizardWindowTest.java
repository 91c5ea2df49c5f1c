/*
 * Drives the script wizard on an AND net with w1 = 1.0: its script is run as JavaScript, its CSV
 * output and preview are checked, and the same file is loaded into the submission handler, which
 * must list four DV rows. A second test checks that a non-numeric cycle count is refused with an
 * IllegalArgumentException naming cycles.
 */
package quavetec.script.wizard.gui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import quavetec.NNSimulator;
import quavetec.NetworkTest;
import quavetec.SimFixture;
import quavetec.gui_dialogs.NNSubmissionHandler;
import quavetec.script.ScriptRunner;

public class ScriptWizardWindowTest {

	@Test
	public void madeScriptRunsPreviewsAndLoadsForSubmission() throws Exception {
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET.replace("w1 0.0", "w1 1.0"));
		ScriptWizardWindow w = new ScriptWizardWindow(s);
		w.fillInTestValues();
		// nanoTime keeps the output name apart from earlier runs.
		String out = "wizardtest" + System.nanoTime() + ".csv";
		w.toutput.setText(out);
		w.tcycles.setText("3");
		w.cpattern.setSelectedIndex(3);
		assertTrue(w.updateScript());
		File js = SimFixture.write(w.script.getText());

		ScriptRunner.runJavaScript(s, js.getPath());
		// The run writes the file under the given name prefixed by "#SANDBOX#" in the working
		// folder.
		File written = new File("#SANDBOX#" + out);
		String[] rows = Files.readString(written.toPath()).split("\n");
		written.delete();
		assertEquals(4, rows.length);
		assertEquals("cycle,output unit 0,weight 0 (weight) [w1],weight 1 (weight) [w2]", rows[0].substring(1));
		// A header plus three cycles gives four rows; cycle 1 shows output 1, w1 1.0 and w2 0.
		assertEquals(",1,1.0,1,0", rows[1]);

		w.preview();
		assertTrue(w.preview.getText(), w.preview.getText().contains(",{CYCLE},1.0,weight 0 (weight) [w1],weight 1 (weight) [w2]"));

		NNSubmissionHandler h = new NNSubmissionHandler(new javax.swing.JFrame(), s);
		h.getSubmissionInterface().getGenericFileChooser().setSelectedFile(js);
		h.loadJavaScriptFile();
		int dvs = 0;
		for (Object[] row : h.getTableData()) if ("DV".equals(row[1])) dvs++;
		assertEquals(4, dvs);
	}

	@Test
	public void wrongCycleCountIsRefused() throws Exception {
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET);
		ScriptWizardWindow w = new ScriptWizardWindow(s);
		w.fillInTestValues();
		w.tcycles.setText("many");
		try {
			w.buildScript();
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("cycles"));
		}
	}
}
