package quavetec;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.junit.Test;

import quavetec.units.IAC;

public class EditTest {

	static NNSimulator editing() throws Exception {
		NNSimulator s = NetworkTest.loaded(SimFixture.AND_NET);
		s.Edit_Mode.doClick();
		return s;
	}

	static void click(NNSimulator s, Component c, int id) {
		MouseEvent e = new MouseEvent(c, id, 0, 0, 1, 1, 1, false);
		if (id == MouseEvent.MOUSE_CLICKED) s.editor.ma.mouseClicked(e);
		else s.editor.ma.mousePressed(e);
	}

	/** Clicks c with the tool and answers OK to the question it asks */
	static void confirmedClick(NNSimulator s, Component c, AbstractButton tool) throws Exception {
		tool.doClick();
		SimFixture.dialogOf(() -> click(s, c, MouseEvent.MOUSE_CLICKED), 0);
	}

	@Test
	public void unitsMenuCreatesIacUnit() throws Exception {
		NNSimulator s = editing();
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
		assertEquals(1, NetworkTest.unit(s, 2).nin);
		s.editor.E_undo.doClick();
		assertEquals(2, s.weightlist.size());
		assertEquals(2, NetworkTest.unit(s, 2).nin);

		confirmedClick(s, s.unitlist.get(2), s.editor.E_delete);
		assertEquals(0, s.weightlist.size());
		s.editor.E_undo.doClick();
		assertEquals(3, s.unitlist.size());
		assertEquals(2, s.weightlist.size());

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
		s.editor.E_arrow.doClick();
		click(s, s.unitlist.get(2), MouseEvent.MOUSE_CLICKED);
		click(s, s.weightlist.get(0), MouseEvent.MOUSE_CLICKED);
		click(s, s.labellist.get(0), MouseEvent.MOUSE_CLICKED);
		s.editor.E_copy.doClick();
		s.editor.E_paste.doClick();
		click(s, s.pad, MouseEvent.MOUSE_PRESSED);
		assertEquals(4, s.unitlist.size());
		assertEquals(2, s.labellist.size());
		assertEquals(2, s.weightlist.size());
	}

	@Test
	public void newUnderPermissionsWithoutTrainMode() throws Exception {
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
}
