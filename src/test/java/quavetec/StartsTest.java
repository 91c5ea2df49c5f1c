/*
 * Checks three ways of starting the simulator: as an applet inside a host frame, from a batch
 * script after NNinit(false, false, true), and from a JavaScript file on a bare simulator from
 * SimFixture.make. The script tests write files in the working folder, read them back and delete
 * them.
 */
package quavetec;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.Test;

import quavetec.script.ScriptRunner;

public class StartsTest {

	@Test
	public void appletInitBuildsItsOwnGui() throws Exception {
		NNSimulator s = SimFixture.make();
		JFrame host = new JFrame();
		host.add(s);
		s.init();
		assertSame(s.mbar, s.getJMenuBar());
		assertNull(s.gui);
		assertTrue(s.pad.getParent() != null);
		assertTrue(s.Run_Mode.isSelected());
		s.contents.doClick();
		assertTrue(s.helpsys.isShowing());
	}

	@Test
	public void batchBuildNetLoadsExportedGroupedNetwork() throws Exception {
		// The script reader drops '/', 'x' and '#', so the files sit in the working folder.
		File net = new File("batchnet.net"), out = new File("batchout.csv");
		// The AND net with w1 = 1.0 goes through export first, so the script's BuildNet reads
		// exported text, and pattern 3 (both inputs 1) gives an output of 1.0.
		Files.writeString(net.toPath(), NetworkTest.export(NetworkTest.loaded(SimFixture.AND_NET.replace("w1 0.0", "w1 1.0"))));
		File script = SimFixture.write("BuildNet batchnet.net\nSetUpdate 0\nApplyPatternToInput 3\nUpdateNCycles 1\n"
				+ "Write batchout.csv \"$OUTPUTUNITS\"\nWrite batchout.csv");
		NNSimulator s = SimFixture.make();
		s.NNinit(false, false, true);
		assertTrue(ScriptRunner.runQuaveTecFormattedScript(s, script.getPath()));
		assertEquals(3, s.unitlist.size());
		assertEquals(1, s.grouplist.size());
		String written = Files.readString(out.toPath());
		// The files are deleted before the assertion, so a failing check leaves none behind.
		net.delete();
		out.delete();
		assertEquals("1.0", written);
	}

	@Test
	public void javaScriptKeepsLineBreaks() throws Exception {
		File out = new File("jsout.txt");
		// The script's first line ends in a // comment, so lost line breaks would turn the rest of
		// the function into comment.
		File js = SimFixture.write("function runScript(d) { // writes the names\n  d.runCommand(\"write\", [\"jsout.txt\", d.valueOf(\"$GRIDINITNAMES\")])\n}\n");
		NNSimulator s = SimFixture.make();
		s.GridInitVariableNames = "a,b";
		ScriptRunner.runJavaScript(s, js.getPath());
		String written = Files.readString(out.toPath());
		out.delete();
		assertEquals("a,b", written);
	}
}
