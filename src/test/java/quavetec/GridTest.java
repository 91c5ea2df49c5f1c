/*
 * Tests grid submission against a server process started once for the class, which stores what it
 * receives under a temporary directory so the tests can read back each file. They cover the
 * com.grid ADEGridSubmission client with the adegridmanager_rpc/ path, the quavetec
 * ADEGridSubmission client at the bare address, failure messages, the class-file Loader, preset
 * save and load in SubmissionHandler, and the NNSubmissionHandler path from the File menu through
 * Submit.
 */
package quavetec;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.grid.simulations.shared.gridsubmissionui.Loader;
import com.grid.simulations.shared.gridsubmissionui.SubmissionHandler;
import quavetec.gui_dialogs.NNSubmissionHandler;

public class GridTest {

	static Process manager;
	static String url;
	static File stored;

	@BeforeClass
	public static void startStandIn() throws Exception {
		stored = Files.createTempDirectory("grid").toFile();
		manager = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GridManagerStandIn.java", "0", stored.getPath())
				.redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(manager.getInputStream())).readLine();
		// The regex keeps only the address with its trailing slash; a line without one is left
		// unchanged by replaceAll.
		url = line.replaceAll(".*(http://127\\.0\\.0\\.1:\\d+/).*", "$1");
	}

	@AfterClass
	public static void stopStandIn() {
		manager.destroy();
	}

	static File sixNode() throws Exception {
		File dir = Files.createTempDirectory("six").toFile();
		new File(dir, "6node").mkdir();
		for (String f : new String[] {"execution_details.xml", "parameter_space.xml", "results_definition.xml", "6node.model", "6node.js"})
			Files.writeString(new File(dir, "6node/" + f).toPath(), "<" + f + "/>+/=\n");
		return dir;
	}

	@Test
	public void gridClientSubmitsEverything() throws Exception {
		File dir = sixNode();
		// The com.grid client is given the rpc path; the quavetec client below is given the
		// address without its final slash.
		com.grid.simulations.shared.gridsubmissionui.ADEGridSubmission g = new com.grid.simulations.shared.gridsubmissionui.ADEGridSubmission(url + "adegridmanager_rpc/");
		assertTrue(g.isEngineOnline() && g.isAnalyzerOnline());
		assertTrue(g.createNewExperiment("six"));
		assertTrue(g.uploadExecutionDetails("six", new File(dir, "6node/execution_details.xml")));
		assertTrue(g.uploadParameterSpace("six", new File(dir, "6node/parameter_space.xml")));
		assertTrue(g.uploadResultsDefinition("six", new File(dir, "6node/results_definition.xml")));
		assertTrue(g.uploadResourceFile("six", new File(dir, "6node/6node.model")));
		assertTrue(g.runExperiment("six"));
		// Only the model is uploaded as a resource, so these four files are checked; runExperiment
		// must also leave a started marker.
		for (String f : new String[] {"execution_details.xml", "parameter_space.xml", "results_definition.xml", "6node.model"})
			assertEquals("<" + f + "/>+/=\n", Files.readString(new File(stored, "six/" + f).toPath()));
		assertTrue(new File(stored, "six/started").exists());
	}

	@Test
	public void quavetecClientUploadsByGet() throws Exception {
		File dir = sixNode();
		// The .js file gets different content here, and the quavetec client must store it
		// unchanged.
		Files.writeString(new File(dir, "6node/6node.js").toPath(), ">>>?\n");
		ADEGridSubmission g = new ADEGridSubmission(url.substring(0, url.length() - 1));
		assertTrue(g.createNewExperiment("get"));
		assertTrue(g.uploadResourceFile("get", new File(dir, "6node/6node.js")));
		assertTrue(g.runExperiment("get"));
		assertEquals(">>>?\n", Files.readString(new File(stored, "get/6node.js").toPath()));
	}

	@Test
	public void faultAndOfflineFail() throws Exception {
		ADEGridSubmission g = new ADEGridSubmission(url.substring(0, url.length() - 1));
		assertFalse(g.runExperiment("never-created"));
		assertTrue(g.getErrorMessage().contains("Unknown experiment"));
		com.grid.simulations.shared.gridsubmissionui.ADEGridSubmission off = new com.grid.simulations.shared.gridsubmissionui.ADEGridSubmission("http://127.0.0.1:1/");
		assertFalse(off.isEngineOnline());
		assertFalse(off.createNewExperiment("x"));
	}

	@Test
	public void loaderAndPanelsWithoutFileOrHandler() throws Exception {
		// Loader reads a compiled class file from target/classes and returns the class named
		// inside it, so the classes must be built first; a missing file gives null.
		Class<?> c = new Loader().getClass(new File("target/classes/quavetec/NNParameter.class"));
		assertEquals("quavetec.NNParameter", c.getName());
		assertNull(new Loader().getClass(new File("no such class file")));
		// Both submission panels must construct without a handler.
		new com.grid.simulations.shared.gridsubmissionui.SubmissionInterface();
		new quavetec.gui_dialogs.NNSubmissionInterface();
	}

	@Test
	public void presetSavedThenLoaded() throws Exception {
		SubmissionHandler h = new SubmissionHandler(new JFrame()) {
			// The two produce methods are overridden empty so the test needs no results or
			// execution files.
			public void produceResultsDefinitionFile() {}
			public void produceExecutionDetailsFile() {}
		};
		h.getSubmissionInterface().getParameterSpacePotentialModel().addElement("rate");
		h.moveListItemToTable(0);
		Object[] row = h.getTableData().get(0);
		// Cells 1, 2 and 4 to 6 are set; cell 3 stays unset and must read back as Boolean.FALSE
		// after loading.
		row[1] = "IV"; row[2] = "RANGE"; row[4] = 0.1; row[5] = 0.9; row[6] = 0.2;
		h.updateDataTables();
		File preset = File.createTempFile("preset", "");
		h.parameterSpacePresetsName = preset.getPath();
		h.writeParameterSpacePresetsFile();

		// Clearing the table before reading proves that the single row comes from the preset file.
		h.getTableData().clear();
		h.updateDataTables();
		h.setParameterSpacePresets(preset);
		h.readParameterSpacePresetsFile();
		assertEquals(1, h.getSubmissionInterface().getParameterSpaceTable().getRowCount());
		assertEquals("rate", h.getTableData().get(0)[0]);
		assertEquals(0.9, h.getTableData().get(0)[5]);
		assertEquals(Boolean.FALSE, h.getTableData().get(0)[3]);
		assertEquals("IV", h.getSubmissionInterface().getParameterSpaceTable().getValueAt(0, 1));

		// A row with "REAL" in column 2 and nothing in column 1 makes readyToSubmit report the
		// missing type.
		h.getTableData().add(new Object[] {"speed", null, "REAL", false, null, null, null, null});
		assertTrue(h.readyToSubmit().contains("speed: Missing a parameter type."));
		// Cancelling the class chooser and approving a presets file that does not exist must leave
		// both rows in place.
		h.getSubmissionInterface().getClassFileChooser().cancelSelection();
		h.getSubmissionInterface().getSubmissionFileChooser().setSelectedFile(new File("no such presets file"));
		h.getSubmissionInterface().getSubmissionFileChooser().approveSelection();
		assertEquals(2, h.getTableData().size());
	}

	/** File > SubmissionHandler... on the AND network, w1 and w2 moved to the table; with script, Choose JS File */
	static NNSubmissionHandler handler(boolean script) throws Exception {
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET);
		SimFixture.item(s, 0, "SubmissionHandler...").doClick();
		NNSubmissionHandler h = s.submissionHandler;
		if (script) {
			// The script defines the three functions the handler checks for; its outputFiles names
			// a #SANDBOX# path.
			File js = SimFixture.write("function runScript(d) {}\n"
					+ "function getRecordingFields() { return Java.to([\"out\"], \"java.lang.String[]\"); }\n"
					+ "function outputFiles() { return Java.to([\"#SANDBOX#out.csv\"], \"java.lang.String[]\"); }\n");
			h.getSubmissionInterface().getGenericFileChooser().setSelectedFile(js);
			h.loadJavaScriptFile();
		}
		// Rows are moved by their position in the potential list, so w1 and w2 must both be
		// offered there.
		for (String w : new String[] {"w1", "w2"})
			h.moveListItemToTable(h.getSubmissionInterface().getParameterSpacePotentialModel().indexOf(w));
		return h;
	}

	static javax.swing.AbstractButton button(java.awt.Container c, String text) {
		for (java.awt.Component k : c.getComponents()) {
			// Depth-first search through nested containers for the first button with exactly this
			// text; null when none matches.
			if (k instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) k).getText())) return (javax.swing.AbstractButton) k;
			javax.swing.AbstractButton b = k instanceof java.awt.Container ? button((java.awt.Container) k, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** Types the cells of the named row into the table, as the user does */
	static void edit(NNSubmissionHandler h, String name, Object... cells) {
		JTable t = h.getSubmissionInterface().getParameterSpaceTable();
		for (int r = 0; r < t.getRowCount(); r++)
			if (name.equals(t.getValueAt(r, 0)))
				for (int c = 0; c < cells.length; c++)
					if (cells[c] != null) t.setValueAt(cells[c], r, c + 1);
	}

	@Test
	public void simulatorPresetRoundTripsAndSubmitsLoadedModel() throws Exception {
		NNSubmissionHandler h = handler(true);
		// w1 gets true in column 3 and -1, 1, 1 in columns 4 to 6; w2 leaves column 3 as it was.
		edit(h, "w1", null, null, true, -1.0, 1.0, 1.0);
		edit(h, "w2", null, null, null, 0.0, 2.0, 1.0);
		h.getSubmissionInterface().getSubmitNameText().setText("andexp");
		File preset = File.createTempFile("preset", "");
		h.setParameterSpacePresetsName(preset.getPath());
		h.saveFile();
		List<Object[]> saved = new ArrayList<>();
		for (Object[] row : h.getTableData()) saved.add(row.clone());
		// After saveFile, column 7 holds "w1,w2" in one row and the script text, including
		// outputFiles, in another.
		assertTrue(saved.stream().anyMatch(r -> "w1,w2".equals(r[7])));
		assertTrue(saved.stream().anyMatch(r -> String.valueOf(r[7]).contains("\nfunction outputFiles")));

		// w2 is changed and the preset loaded again, which must restore every row to its saved
		// copy.
		edit(h, "w2", null, null, null, 5.0);
		h.getSubmissionInterface().getSubmissionFileChooser().setSelectedFile(preset);
		h.getSubmissionInterface().getSubmissionFileChooser().approveSelection();
		assertEquals(saved.size(), h.getTableData().size());
		for (int i = 0; i < saved.size(); i++) assertArrayEquals(saved.get(i), h.getTableData().get(i));

		// null from readyToSubmit means nothing is missing.
		assertNull(h.readyToSubmit());
		h.updateOnlineStatus(url + "adegridmanager_rpc/");
		assertTrue(h.getSubmissionInterface().getOnlineStatusButton().getToolTipText().endsWith("is online."));
		File bad = SimFixture.write("function runScript(d) {}\n");
		h.getSubmissionInterface().getGenericFileChooser().setSelectedFile(bad);
		// A script without getRecordingFields is refused with a message naming that function; the
		// check that the bad file never reaches the server shows the earlier script stays in use.
		assertTrue(SimFixture.dialogOf(h::loadJavaScriptFile, 0).contains("getRecordingFields"));
		h.parameterSpacePresetsName = "andexp";
		h.setSubmissionIP("http://127.0.0.1:1/");
		// a recent address double-clicked into the field, then Submit
		h.getSubmissionInterface().getSubmitAdressTextField().setText(url + "adegridmanager_rpc/");
		javax.swing.JTextField name = h.getSubmissionInterface().getSubmitNameText();
		// A key release in the name field is dispatched the way typing would send it.
		name.dispatchEvent(new java.awt.event.KeyEvent(name, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_P, 'p'));
		String message = SimFixture.dialogOf(button(h.getSubmissionInterface(), "Submit")::doClick);
		assertEquals("Experiment Successfully Submitted.", message);
		for (String f : new String[] {"execution_details.xml", "results_definition.xml", "parameter_space.xml", "andexp.model"})
			assertTrue(f, new File(stored, "andexp/" + f).exists());
		// The uploaded model is the loaded AND network as text, which includes a Perceptron unit
		// line; a local copy must also exist under submissions/andexp.
		assertTrue(Files.readString(new File(stored, "andexp/andexp.model").toPath()).contains("unit quavetec.units.Perceptron"));
		assertFalse(new File(stored, "andexp/" + bad.getName()).exists());
		assertTrue(new File("submissions/andexp/execution_details.xml").exists());
	}

	@Test
	public void submitWithoutScriptOrWithRefusedNameSendsNothing() throws Exception {
		NNSubmissionHandler h = handler(false);
		edit(h, "w1", null, null, false, -1.0, 1.0, 1.0);
		edit(h, "w2", "DV");
		h.addPotentialParameters(new ArrayList<>(List.of("rate")));
		h.moveListItemToTable(h.getSubmissionInterface().getParameterSpacePotentialModel().indexOf("rate"));
		// Column 2 gets "REAL" while column 1 stays empty, so readyToSubmit reports the missing
		// type and the row is then removed.
		edit(h, "rate", null, "REAL");
		assertTrue(h.readyToSubmit().contains("rate: Missing a parameter type."));
		h.getTableData().removeIf(r -> "rate".equals(r[0]));
		h.getSubmissionInterface().getSubmitNameText().setText("noscript");
		// With no script loaded, submitToServer shows a message about the missing script field and
		// nothing is stored.
		String message = SimFixture.dialogOf(() -> h.submitToServer("noscript", url + "adegridmanager_rpc/"));
		assertTrue(message, message.contains("Missing a Java Script field"));
		assertFalse(new File(stored, "noscript").exists());

		NNSubmissionHandler named = handler(true);
		edit(named, "w1", null, null, false, -1.0, 1.0, 1.0);
		edit(named, "w2", "DV");
		named.getSubmissionInterface().getSubmitNameText().setText("a..b");
		// The name "a..b" is refused: the three dialogs are answered 0 and the last message must
		// start with "Illegal experiment".
		message = SimFixture.dialogOf(() -> named.submitToServer("a..b", url + "adegridmanager_rpc/"), 0, 0, 0);
		assertTrue(message, message.startsWith("Illegal experiment"));
		assertFalse(new File(stored, "a..b").exists());
	}
}
