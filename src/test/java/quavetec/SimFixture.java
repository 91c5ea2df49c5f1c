package quavetec;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import sun.reflect.ReflectionFactory;

/**
 * Test-only: makes an NNSimulator behind its evaluation check, without running its constructor,
 * and sets what the constructor and the field initialisers would set.
 */
public final class SimFixture {

	public static NNSimulator make() throws Exception {
		Constructor<?> c = ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(NNSimulator.class, JApplet.class.getDeclaredConstructor());
		NNSimulator s = (NNSimulator) c.newInstance();
		s.nnmode = 0;
		s.currpatset = s.currlearn = s.currupdate = -1;
		s.editor_validation = true;
		s.seed = System.currentTimeMillis();
		s.randgen = new Random(s.seed);
		s.learn_rate = 0.0;
		s.unitdir = "units";
		s.groupdir = "groups";
		s.GridInitVariableNames = "";
		s.GridInitValues = "";
		s.unitlist = new ArrayList<>();
		s.weightlist = new ArrayList<>();
		s.inunits = new ArrayList<>();
		s.outunits = new ArrayList<>();
		s.labellist = new ArrayList<>();
		s.patternsets = new ArrayList<>();
		s.grouplist = new ArrayList<>();
		return s;
	}

	/** A simulator with its main window, as NNstart sets it up */
	public static NNSimulator started() throws Exception {
		NNSimulator s = make();
		s.NNinit();
		return s;
	}

	/**
	 * Runs r and answers the modal dialogs it shows in turn, one answer each: an option's index
	 * for an option pane, a file for a file chooser. With no answers the first dialog is closed.
	 * A dialog is answered at the poll after the one that first saw it showing, so that its
	 * componentShown (where an option pane resets its value) has been handled.
	 * Returns the first dialog's message (or its title); what r throws fails the test.
	 */
	public static String dialogOf(Runnable r, Object... answers) throws Exception {
		Thread t = new Thread(r);
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		t.setUncaughtExceptionHandler((th, e) -> thrown.set(e));
		t.start();
		List<String> msgs = new ArrayList<>();
		Set<Window> seen = new HashSet<>(), shown = new HashSet<>();
		int wanted = Math.max(1, answers.length);
		for (int i = 0; i < 300 && msgs.size() < wanted && t.isAlive(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && msgs.size() < wanted && !shown.add(w) && seen.add(w)) {
						Object c = ((JDialog) w).getContentPane().getComponent(0);
						Object a = answers.length > msgs.size() ? answers[msgs.size()] : null;
						msgs.add(c instanceof JOptionPane ? String.valueOf(((JOptionPane) c).getMessage()) : ((JDialog) w).getTitle());
						if (c instanceof JOptionPane && a instanceof Integer) {
							JOptionPane p = (JOptionPane) c;
							p.setValue(p.getOptions() != null ? p.getOptions()[(Integer) a] : a);
						} else if (c instanceof JFileChooser && a instanceof File) {
							((JFileChooser) c).setSelectedFile((File) a);
							((JFileChooser) c).approveSelection();
						} else w.dispose();
					}
			});
		}
		t.join(10000);
		if (thrown.get() != null) throw new AssertionError(thrown.get());
		return msgs.isEmpty() ? null : msgs.get(0);
	}

	/** The item of the main window's menu number m with the given text */
	public static JMenuItem item(NNSimulator s, int m, String text) {
		for (int i = 0; i < s.mbar.getMenu(m).getItemCount(); i++)
			if (s.mbar.getMenu(m).getItem(i) != null && text.equals(s.mbar.getMenu(m).getItem(i).getText()))
				return s.mbar.getMenu(m).getItem(i);
		return null;
	}

	public static File write(String text) throws Exception {
		File f = File.createTempFile("net", ".txt");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** Two Perceptron inputs and one output computing AND in -1/1 coding, with a label and a group */
	public static final String AND_NET =
			"label 10 10 java.awt.Color[r=0,g=0,b=0] Verdana 12 AND net\n"
			+ "unit quavetec.units.Perceptron 50 100 input 0.0 0.0 0.25 0.0 1\n"
			+ "unit quavetec.units.Perceptron 150 100 input 0.0 0.0 0.25 0.0 1\n"
			+ "unit quavetec.units.Perceptron 100 200 output 0.0 0.0 0.25 0.0 0\n"
			+ "weight w1 0.0 0 2 false true\n"
			+ "weight w2 0.0 1 2 false true\n"
			+ "patset 300 20 4 2 1 AND\n"
			+ "inpat -1.0 -1.0 both off\n" + "outpat -1.0 off\n"
			+ "inpat -1.0 1.0 second\n" + "outpat -1.0 off2\n"
			+ "inpat 1.0 -1.0 first\n" + "outpat -1.0 off3\n"
			+ "inpat 1.0 1.0 both on\n" + "outpat 1.0 on\n"
			+ "Start Group 2 0\n" + "unit 0\n" + "unit 1\n" + "end\n";
}
