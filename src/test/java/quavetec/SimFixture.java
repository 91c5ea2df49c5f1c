package quavetec;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;
import javax.swing.JDialog;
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

	/** Runs r, closes the first modal dialog it shows and returns its message (or its title) */
	public static String dialogOf(Runnable r) throws Exception {
		return dialogOf(r, false);
	}

	/** As dialogOf, but with ok an option pane is answered with its first option (OK, Yes) */
	public static String dialogOf(Runnable r, boolean ok) throws Exception {
		Thread t = new Thread(r);
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		t.setUncaughtExceptionHandler((th, e) -> thrown.set(e));
		t.start();
		AtomicReference<String> msg = new AtomicReference<>();
		for (int i = 0; i < 300 && msg.get() == null && t.isAlive(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						Object c = ((JDialog) w).getContentPane().getComponent(0);
						msg.set(c instanceof JOptionPane ? String.valueOf(((JOptionPane) c).getMessage()) : ((JDialog) w).getTitle());
						if (ok && c instanceof JOptionPane) {
							JOptionPane p = (JOptionPane) c;
							p.setValue(p.getOptions() != null ? p.getOptions()[0] : Integer.valueOf(JOptionPane.YES_OPTION));
						} else w.dispose();
					}
			});
		}
		t.join(10000);
		if (thrown.get() != null) throw new AssertionError(thrown.get());
		return msg.get();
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
