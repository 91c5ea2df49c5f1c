package quavetec;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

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
		com.grid.simulations.shared.gridsubmissionui.ADEGridSubmission g = new com.grid.simulations.shared.gridsubmissionui.ADEGridSubmission(url + "adegridmanager_rpc/");
		assertTrue(g.isEngineOnline() && g.isAnalyzerOnline());
		assertTrue(g.createNewExperiment("six"));
		assertTrue(g.uploadExecutionDetails("six", new File(dir, "6node/execution_details.xml")));
		assertTrue(g.uploadParameterSpace("six", new File(dir, "6node/parameter_space.xml")));
		assertTrue(g.uploadResultsDefinition("six", new File(dir, "6node/results_definition.xml")));
		assertTrue(g.uploadResourceFile("six", new File(dir, "6node/6node.model")));
		assertTrue(g.runExperiment("six"));
		for (String f : new String[] {"execution_details.xml", "parameter_space.xml", "results_definition.xml", "6node.model"})
			assertEquals("<" + f + "/>+/=\n", Files.readString(new File(stored, "six/" + f).toPath()));
		assertTrue(new File(stored, "six/started").exists());
	}

	@Test
	public void quavetecClientUploadsByGet() throws Exception {
		File dir = sixNode();
		ADEGridSubmission g = new ADEGridSubmission(url.substring(0, url.length() - 1));
		assertTrue(g.createNewExperiment("get"));
		assertTrue(g.uploadResourceFile("get", new File(dir, "6node/6node.js")));
		assertTrue(g.runExperiment("get"));
		assertEquals("<6node.js/>+/=\n", Files.readString(new File(stored, "get/6node.js").toPath()));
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
	public void loaderLoadsCompiledClass() throws Exception {
		Class<?> c = new Loader().getClass(new File("target/classes/quavetec/NNParameter.class"));
		assertEquals("quavetec.NNParameter", c.getName());
	}

	@Test
	public void presetSavedThenLoaded() throws Exception {
		SubmissionHandler h = new SubmissionHandler(new JFrame()) {
			public void produceResultsDefinitionFile() {}
			public void produceExecutionDetailsFile() {}
		};
		h.getSubmissionInterface().getParameterSpacePotentialModel().addElement("rate");
		h.moveListItemToTable(0);
		Object[] row = h.getTableData().get(0);
		row[1] = "IV"; row[2] = "RANGE"; row[4] = 0.1; row[5] = 0.9; row[6] = 0.2;
		h.updateDataTables();
		File preset = File.createTempFile("preset", "");
		h.parameterSpacePresetsName = preset.getPath();
		h.writeParameterSpacePresetsFile();

		h.getTableData().clear();
		h.updateDataTables();
		h.setParameterSpacePresets(preset);
		h.readParameterSpacePresetsFile();
		assertEquals(1, h.getSubmissionInterface().getParameterSpaceTable().getRowCount());
		assertEquals("rate", h.getTableData().get(0)[0]);
		assertEquals(0.9, h.getTableData().get(0)[5]);
		assertEquals(Boolean.FALSE, h.getTableData().get(0)[3]);
		assertEquals("IV", h.getSubmissionInterface().getParameterSpaceTable().getValueAt(0, 1));
	}

	@Test
	public void simulatorSubmitsLoadedModel() throws Exception {
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET);
		for (int i = 0; i < s.mbar.getMenu(0).getItemCount(); i++) {
			JMenuItem m = s.mbar.getMenu(0).getItem(i);
			if (m != null && m.getText().equals("SubmissionHandler...")) m.doClick();
		}
		NNSubmissionHandler h = s.submissionHandler;
		assertTrue(h.getSubmissionInterface().getParameterSpacePotentialModel().contains("w1"));
		File js = SimFixture.write("function runScript(d) {}\n"
				+ "function getRecordingFields() { return Java.to([\"out\"], \"java.lang.String[]\"); }\n"
				+ "function outputFiles() { return Java.to([\"#SANDBOX#out.csv\"], \"java.lang.String[]\"); }\n");
		h.getSubmissionInterface().getGenericFileChooser().setSelectedFile(js);
		h.loadJavaScriptFile();
		h.moveListItemToTable(h.getSubmissionInterface().getParameterSpacePotentialModel().indexOf("w1"));
		for (Object[] row : h.getTableData())
			if ("w1".equals(row[0])) {
				row[1] = "IV"; row[2] = "RANGE"; row[4] = -1.0; row[5] = 1.0; row[6] = 1.0;
			}
		assertNull(h.readyToSubmit());
		h.updateOnlineStatus(url + "adegridmanager_rpc/");
		assertTrue(h.getSubmissionInterface().getOnlineStatusButton().getToolTipText().endsWith("is online."));
		h.getSubmissionInterface().getSubmitNameText().setText("andexp");
		h.parameterSpacePresetsName = "andexp";
		h.setParameterSpacePresetsFileName("andexp");
		String message = SimFixture.dialogOf(() -> h.submitToServer("andexp", url + "adegridmanager_rpc/"));
		assertEquals("Experiment Successfully Submitted.", message);
		for (String f : new String[] {"execution_details.xml", "results_definition.xml", "parameter_space.xml", "andexp.model"})
			assertTrue(f, new File(stored, "andexp/" + f).exists());
		assertTrue(Files.readString(new File(stored, "andexp/andexp.model").toPath()).contains("unit quavetec.units.Perceptron"));
		assertTrue(new File("submissions/andexp/execution_details.xml").exists());
	}
}
