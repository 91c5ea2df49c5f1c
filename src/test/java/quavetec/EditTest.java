/*
 * JUnit tests that drive the editor as a user would: each loads the AND network fixture, switches
 * to Edit mode, and fires button clicks and synthetic mouse events at its components. The
 * assertions rely on that fixture holding three units, two weights, one label and one group.
 * editing, click, copyPaste and confirmedClick are the shared steps; the tests check the lists
 * after each edit and again after undo, along with groups, layers, pattern adding, the label
 * window and the permissions file.
 */
package quavetec;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.Test;

import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;
import quavetec.units.IAC;
import quavetec.units.Recur_Backprop;

public class EditTest {

	static NNSimulator editing() throws Exception {
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET);
		s.Edit_Mode.doClick();
		return s;
	}

	static void click(NNSimulator s, Component c, int id) {
		// The event has position 0,0 and click count 1; MOUSE_CLICKED goes to the editor's
		// mouseClicked and every other id to mousePressed.
		MouseEvent e = new MouseEvent(c, id, 0, 0, 1, 1, 1, false);
		if (id == MouseEvent.MOUSE_CLICKED) s.editor.ma.mouseClicked(e);
		else s.editor.ma.mousePressed(e);
	}

	/** Selects the components with the arrow tool, copies them and pastes them on the pad */
	static void copyPaste(NNSimulator s, Component... picked) {
		s.editor.E_arrow.doClick();
		for (Component c : picked) click(s, c, MouseEvent.MOUSE_CLICKED);
		s.editor.E_copy.doClick();
		s.editor.E_paste.doClick();
		// Pressing the pad after E_paste places the copies, at the pad's origin here.
		click(s, s.pad, MouseEvent.MOUSE_PRESSED);
	}

	/** Clicks c with the tool and answers OK to the question it asks */
	static void confirmedClick(NNSimulator s, Component c, AbstractButton tool) throws Exception {
		tool.doClick();
		// dialogOf runs the click and answers the dialog it opens with option 0.
		SimFixture.dialogOf(() -> click(s, c, MouseEvent.MOUSE_CLICKED), 0);
	}

	@Test
	public void unitsMenuCreatesIacUnit() throws Exception {
		NNSimulator s = editing();
		// Choosing IAC in the Units menu sets the type the unit tool creates, so the fourth unit
		// must be an IAC.
		for (int i = 0; i < s.munits.getItemCount(); i++)
			if ("IAC".equals(s.munits.getItem(i).getText())) s.munits.getItem(i).doClick();
		s.editor.E_unit.doClick();
		click(s, s.pad, MouseEvent.MOUSE_CLICKED);
		assertEquals(4, s.unitlist.size());
		assertTrue(s.unitlist.get(3).bo instanceof IAC);
	}

	@Test
	public void deletionsAndGroupingAreUndone() throws Exception {
		NNSimulator s = editing();
		confirmedClick(s, s.labellist.get(0), s.editor.E_delete);
		assertEquals(0, s.labellist.size());
		s.editor.E_undo.doClick();
		assertEquals(1, s.labellist.size());

		confirmedClick(s, s.weightlist.get(0), s.editor.E_delete);
		// Deleting one weight drops unit 2's nin from 2 to 1; undo must restore both the weight
		// list and the count.
		assertEquals(1, NetworkTest.unit(s, 2).nin);
		s.editor.E_undo.doClick();
		assertEquals(2, s.weightlist.size());
		assertEquals(2, NetworkTest.unit(s, 2).nin);

		confirmedClick(s, s.unitlist.get(2), s.editor.E_delete);
		// Deleting unit 2 also removes both weights, since each of them ends at that unit.
		assertEquals(0, s.weightlist.size());
		s.editor.E_undo.doClick();
		assertEquals(3, s.unitlist.size());
		assertEquals(2, s.weightlist.size());

		// A confirmed click on the group with the deselect tool dissolves it; undo must give unit
		// 0 back the same group object.
		confirmedClick(s, s.grouplist.get(0), s.editor.E_deselect);
		assertEquals(0, s.grouplist.size());
		s.editor.E_undo.doClick();
		assertEquals(1, s.grouplist.size());
		assertSame(s.grouplist.get(0), s.unitlist.get(0).getGroup());

		s.editor.E_arrow.doClick();
		click(s, s.unitlist.get(2), MouseEvent.MOUSE_CLICKED);
		s.editor.E_groupit.doClick();
		assertEquals(2, s.grouplist.size());
		s.editor.E_undo.doClick();
		assertEquals(1, s.grouplist.size());
		assertNull(s.unitlist.get(2).getGroup());
	}

	@Test
	public void pasteSkipsLinkWithoutItsOtherEnd() throws Exception {
		NNSimulator s = editing();
		// Unit 2, a weight and the label are copied; the weight's other unit is not, so paste adds
		// a unit and a label but no weight.
		copyPaste(s, s.unitlist.get(2), s.weightlist.get(0), s.labellist.get(0));
		assertEquals(4, s.unitlist.size());
		assertEquals(2, s.labellist.size());
		assertEquals(2, s.weightlist.size());
	}

	@Test
	public void newUnderPermissionsWithoutTrainMode() throws Exception {
		// A permissions file with Train_Mode off makes the simulator build without that control;
		// File > New must then clear the units and fall back to Run mode.
		Permissions p = new Permissions();
		p.setValue("Train_Mode", false);
		File f = File.createTempFile("perms", "");
		f.deleteOnExit();
		assertTrue(p.writePermissions(f.getPath()));
		NNSimulator s = SimFixture.make();
		s.permissionsFile = f.getPath();
		s.NNinit();
		s.importFileAndUpdateGUI(SimFixture.write(SimFixture.AND_NET).getPath(), false);
		assertNull(s.Train_Mode);
		JMenuItem newItem = s.mbar.getMenu(0).getItem(0);
		assertEquals("New", newItem.getText());
		SimFixture.dialogOf(newItem::doClick, 0);
		assertEquals(0, s.unitlist.size());
		assertTrue(s.Run_Mode.isSelected());
	}

	@Test
	public void groupLayerAndLinkEnds() throws Exception {
		NNSimulator s = editing();
		GroupComponent g = s.grouplist.get(0);
		UnitObject u = NetworkTest.unit(s, 0);
		// Hidden takes unit 0 out of both lists; choosing output and then input leaves it only in
		// inunits.
		g.hiddenlayer.doClick();
		assertFalse(s.inunits.contains(u) || s.outunits.contains(u));
		g.outputlayer.doClick();
		g.inputlayer.doClick();
		assertTrue(s.inunits.contains(u));
		assertFalse(s.outunits.contains(u));

		// The new weight runs from unit 2 back to unit 0, so its from end is at y 200 and its to
		// end is up and to the left.
		s.editor.makeWeights(s.unitlist.get(2), s.unitlist.get(0));
		WeightObject w = (WeightObject) s.weightlist.get(2).bo;
		assertEquals(200, w.yfrom);
		assertTrue(w.yto < w.yfrom && w.xto < w.xfrom);
	}

	@Test
	public void addPatternFromOneSelectedGroupAmongOthers() throws Exception {
		NNSimulator s = editing();
		s.currpatset = 0;
		s.editor.currpatset = 0;
		s.editor.E_arrow.doClick();
		// A group and a unit are both selected; the group is set as an input layer, and the
		// pattern dialogs are answered with 0 twice.
		click(s, s.grouplist.get(0), MouseEvent.MOUSE_CLICKED);
		click(s, s.unitlist.get(2), MouseEvent.MOUSE_CLICKED);
		s.grouplist.get(0).inputlayer.setSelected(true);
		PatternObject pa = (PatternObject) s.patternsets.get(0).bo;
		int before = pa.inpat;
		SimFixture.dialogOf(s.editor.E_addpat::doClick, 0, 0);
		assertEquals(before + 1, pa.inpat);
	}

	@Test
	public void copyPasteAndUndoStandardAndRecurrentUnits() throws Exception {
		// Two extra units are loaded, a plain UnitObject and a Recur_Backprop whose last value 0.6
		// must become mu. Copying them with group 0 takes the list from 5 to 9 units, so the
		// group's copy adds two units and owns both.
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET + "unit quavetec.objects_and_components.UnitObject 300 100 0.0 0.0 -1\n"
				+ "unit quavetec.units.Recur_Backprop 300 200 0.3 0.25 0.6\n");
		s.Edit_Mode.doClick();
		copyPaste(s, s.unitlist.get(3), s.unitlist.get(4), s.grouplist.get(0));
		assertEquals(9, s.unitlist.size());
		assertEquals(0.6, ((Recur_Backprop) s.unitlist.get(6).bo).mu, 0);
		assertEquals(2, s.grouplist.get(1).complist.size());

		// Each pass deletes whatever unit is at index 3 and undoes; the final check holds only if
		// undo puts the restored unit at the end of the list.
		for (int i = 3; i < 5; i++) {
			confirmedClick(s, s.unitlist.get(3), s.editor.E_delete);
			assertEquals(8, s.unitlist.size());
			s.editor.E_undo.doClick();
			assertEquals(9, s.unitlist.size());
		}
		assertTrue(s.unitlist.get(8).bo instanceof Recur_Backprop);
	}

	@Test
	public void labelWindowCloseResizesToNewTextSize() throws Exception {
		NNSimulator s = editing();
		Component label = s.labellist.get(0);
		// Two double-clicks (click count 2) on the label must still leave exactly one window
		// titled Label.
		s.editor.ma.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		s.editor.ma.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		JFrame window = null;
		int windows = 0;
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && "Label".equals(((JFrame) w).getTitle())) {
				window = (JFrame) w;
				windows++;
			}
		assertEquals(1, windows);
		// The font-size combo is found as the one with ten items; picking 24 and closing must
		// resize the label to height 26 and paint visible pixels in rows 14 to 25.
		for (Component c : window.getContentPane().getComponents())
			if (c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() == 10) ((JComboBox<?>) c).setSelectedItem("24");
		for (Component c : window.getContentPane().getComponents())
			if (c instanceof JButton && "Close".equals(((JButton) c).getText())) ((JButton) c).doClick();
		assertEquals(26, label.getHeight());
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(label.getWidth(), 26, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		label.paint(img.getGraphics());
		int low = 0;
		for (int y = 14; y < 26; y++) for (int x = 0; x < img.getWidth(); x++) if ((img.getRGB(x, y) >>> 24) != 0) low++;
		assertTrue(low > 0);
	}

	@Test
	public void permissionDefaultsAndMissingFile() throws Exception {
		Permissions p = new Permissions();
		// With no owner frame, clicking JEdit_Mode and then def must leave Edit_Mode on and
		// Groups_Menu off.
		p.initGui(null);
		p.JEdit_Mode.doClick();
		p.def.doClick();
		assertTrue(p.Edit_Mode());
		assertFalse(p.Groups_Menu());
		NNSimulator s = SimFixture.make();
		// A permissions file that does not exist must not stop NNinit from building the Edit_Mode
		// control.
		s.permissionsFile = "no such permissions file";
		s.NNinit();
		assertTrue(s.Edit_Mode != null);
	}
}
