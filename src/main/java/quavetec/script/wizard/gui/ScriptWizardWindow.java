/*
 * Turns the window's fields into a JavaScript text that defines runScript, getRecordingFields and
 * outputFiles for the loaded network. buildScript checks the fields and assembles the text,
 * throwing IllegalArgumentException with the message to show; updateScript shows either the text
 * or that message. preview evaluates the text with the JavaScript engine and calls runScript with
 * a ScriptRunnerPreviewDelegate that collects writes in memory buffers, and save writes the text
 * to a chosen file. Output paths carry the #SANDBOX# prefix, which preview strips off to name its
 * buffers.
 */
package quavetec.script.wizard.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import quavetec.NNSimulator;
import quavetec.NNUpdating;
import quavetec.gui_dialogs.SimFileChooser;
import quavetec.objects_and_components.Pattern;
import quavetec.objects_and_components.PatternObject;
import quavetec.script.ScriptRunnerDelegate;
import quavetec.script.ScriptRunnerPreviewDelegate;

/**
 * Script-Creating Wizard: builds a JavaScript file for the loaded model (runScript,
 * getRecordingFields and outputFiles), previews what it would write and saves it.
 */
public class ScriptWizardWindow extends JFrame {

	private static final long serialVersionUID = 3790522510385137204L;

	/**
	 * Prefix placed before the output file name in every path the script writes to.
	 */
	private static final String SANDBOX = "#SANDBOX#";

	private NNSimulator sim;

	JTextField tseed = new JTextField(10);
	/**
	 * The script records the selected index of this list, not its name, so it depends on the order
	 * of NNUpdating's type list.
	 */
	JComboBox<String> cupdate = new JComboBox<String>(NNUpdating.getUpdateTypesList().toArray(new String[0]));
	JComboBox<String> cpattern = new JComboBox<String>();
	JTextField tcycles = new JTextField(10);
	JTextField toutput = new JTextField("results.csv", 10);
	JCheckBox rcycle = new JCheckBox("Record cycle", true);
	JCheckBox routputs = new JCheckBox("Record output units", true);
	JCheckBox rweights = new JCheckBox("Record weights");
	JCheckBox rinitial = new JCheckBox("Record initial values");
	JTextArea script = new JTextArea(12, 50);
	JTextArea preview = new JTextArea(8, 50);

	public ScriptWizardWindow(NNSimulator sim) {
		super("Script-Creating Wizard");
		this.sim = sim;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The pattern choices are the input names of pattern set 0, in order, so a chosen index is
		// a pattern index in that set; with no set the combo stays empty and no
		// applypatterntoinput command is written.
		if (sim.nn_import != null && !sim.nn_import.patternsets.isEmpty()) {
			for (Pattern p : ((PatternObject) sim.nn_import.patternsets.get(0).bo).patterns)
				cpattern.addItem(p.inname);
		}

		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel("Random seed: "));
		fields.add(tseed);
		fields.add(new JLabel("Update type: "));
		fields.add(cupdate);
		fields.add(new JLabel("Input pattern (set 0): "));
		fields.add(cpattern);
		fields.add(new JLabel("Cycles: "));
		fields.add(tcycles);
		fields.add(new JLabel("Output file: "));
		fields.add(toutput);
		fields.add(rcycle);
		fields.add(routputs);
		fields.add(rweights);
		fields.add(rinitial);

		JButton generate = new JButton("Generate");
		generate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {updateScript();}
		});
		JButton bpreview = new JButton("Preview");
		bpreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {preview();}
		});
		JButton save = new JButton("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {save();}
		});
		JPanel buttons = new JPanel();
		buttons.add(generate);
		buttons.add(bpreview);
		buttons.add(save);

		script.setEditable(false);
		preview.setEditable(false);
		JSplitPane texts = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(script), new JScrollPane(preview));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(texts, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Fills every field with values valid for the loaded model and updates the script */
	public void fillInTestValues() {
		// The field changes run on the event thread; from any other thread invokeAndWait blocks
		// until they finish, and a failure is only printed.
		Runnable fill = new Runnable() {
			public void run() {
				tseed.setText("12345");
				cupdate.setSelectedIndex(0);
				if (cpattern.getItemCount() > 0) cpattern.setSelectedIndex(0);
				tcycles.setText("10");
				toutput.setText("results.csv");
				rcycle.setSelected(true);
				routputs.setSelected(true);
				rweights.setSelected(true);
				rinitial.setSelected(true);
				updateScript();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) fill.run();
		else try {
			SwingUtilities.invokeAndWait(fill);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private String outputFile() {
		// Example: "results.csv" becomes "#SANDBOX#results.csv".
		return SANDBOX + toutput.getText().trim();
	}

	/** Builds the script from the fields; a bad value throws with the message to show */
	String buildScript() {
		// The checks run in order: a model is loaded, the seed parses as a long and the cycle
		// count as an int, the output name is non-empty, then at least one field is recorded.
		if (sim.nn_import == null || sim.unitlist.isEmpty())
			throw new IllegalArgumentException("Load a model before creating a script.");
		long seed;
		int cycles;
		try {
			seed = Long.parseLong(tseed.getText().trim());
			cycles = Integer.parseInt(tcycles.getText().trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("The seed and the number of cycles must be whole numbers.");
		}
		// The output path is inserted into JavaScript string literals without escaping, so a
		// double quote in the name is refused here.
		if (toutput.getText().trim().isEmpty() || toutput.getText().contains("\""))
			throw new IllegalArgumentException("Enter an output file name.");

		ArrayList<String> fields = new ArrayList<String>();
		StringBuilder header = new StringBuilder(), row = new StringBuilder();
		// header and row are built side by side; each chosen group adds one $ token to row, and
		// fields holds the column names. Initial values add only $IVNAMES and $IVS and nothing to
		// fields, so choosing them alone still fails with "Choose something to record." Example:
		// cycle and outputs with two output units give fields "cycle", "output unit 0", "output
		// unit 1" and row "$CYCLE,$OUTPUTUNITS,".
		if (rinitial.isSelected()) {
			header.append("$IVNAMES,");
			row.append("$IVS,");
		}
		if (rcycle.isSelected()) {
			fields.add("cycle");
			row.append("$CYCLE,");
		}
		if (routputs.isSelected()) {
			for (int i = 0; i < sim.nn_import.outunits.size(); i++) fields.add("output unit " + i);
			row.append("$OUTPUTUNITS,");
		}
		if (rweights.isSelected()) {
			for (int i = 0; i < sim.nn_import.weightlist.size(); i++)
				fields.add(ScriptRunnerDelegate.formatWeightComponentName(sim.nn_import.weightlist.get(i), i));
			row.append("$WEIGHTS,");
		}
		if (fields.isEmpty())
			throw new IllegalArgumentException("Choose something to record.");
		// With initial values chosen the header reads "$IVNAMES,cycle,output unit 0,…"; the first
		// comma was appended with the token.
		header.append(String.join(",", fields));

		StringBuilder s = new StringBuilder();
		s.append("function runScript(d) {\n");
		// The generated order is build the current model, set the seed, set the update type, apply
		// the pattern, write the header, then for each cycle update once and append one row.
		s.append("  d.runCommand(\"buildnet\", [\"#CURRENT_MODEL#\"]);\n");
		s.append("  d.runCommand(\"setseed\", [\"" + seed + "\"]);\n");
		s.append("  d.runCommand(\"setupdate\", [\"" + cupdate.getSelectedIndex() + "\"]);\n");
		if (cpattern.getSelectedIndex() >= 0)
			s.append("  d.runCommand(\"applypatterntoinput\", [\"" + cpattern.getSelectedIndex() + "\"]);\n");
		// The header is escaped with quote and followed by a JavaScript \n escape, so the written
		// file gets one header line.
		s.append("  d.runCommand(\"write\", [\"" + outputFile() + "\", \"" + quote(header.toString()) + "\\n\"]);\n");
		s.append("  for (var i = 0; i < " + cycles + "; i++) {\n");
		s.append("    d.runCommand(\"updatencycles\", [\"1\"]);\n");
		// The row holds only $ tokens and commas, so it is not escaped; removeTrailingCommaIfAny
		// drops the comma after the last token.
		s.append("    d.runCommand(\"append\", [\"" + outputFile() + "\", \""
				+ ScriptRunnerDelegate.removeTrailingCommaIfAny(row.toString()) + "\\n\"]);\n");
		s.append("  }\n");
		s.append("}\n");
		s.append("function getRecordingFields() {\n");
		// Java.to turns the JavaScript array into a Java String[]; the names match the header
		// except for $IVNAMES.
		s.append("  return Java.to([");
		for (int i = 0; i < fields.size(); i++)
			s.append(i > 0 ? ", " : "").append("\"").append(quote(fields.get(i))).append("\"");
		s.append("], \"java.lang.String[]\");\n");
		s.append("}\n");
		s.append("function outputFiles() {\n");
		s.append("  return Java.to([\"" + outputFile() + "\"], \"java.lang.String[]\");\n");
		s.append("}\n");
		return s.toString();
	}

	private static String quote(String s) {
		// Backslashes are doubled first, so the backslashes added in front of quotes are not
		// doubled again.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Regenerates the script text; false (after a message) when a field is wrong */
	boolean updateScript() {
		try {
			script.setText(buildScript());
			return true;
		} catch (IllegalArgumentException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			return false;
		}
	}

	/** Runs the script with a ScriptRunnerPreviewDelegate and shows what it would write */
	void preview() {
		// The script is regenerated first so the preview runs what the fields say now.
		if (!updateScript()) return;
		TreeMap<String, StringBuilder> outputs = new TreeMap<String, StringBuilder>();
		// The map has a single buffer, keyed by the output name without the prefix; the delegate
		// gets the map.
		outputs.put(outputFile().substring(SANDBOX.length()), new StringBuilder());
		try {
			// getEngineByName returns null when no JavaScript engine is installed; the resulting
			// exception falls into the catch and is shown.
			ScriptEngine engine = new ScriptEngineManager().getEngineByName("JavaScript");
			engine.eval(script.getText());
			((Invocable) engine).invokeFunction("runScript", new ScriptRunnerPreviewDelegate(sim, outputs));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "The script could not be previewed: " + e.getMessage());
			return;
		}
		StringBuilder text = new StringBuilder();
		// TreeMap yields the buffer names in sorted order, each under a "== name ==" heading.
		for (String name : outputs.keySet())
			text.append("== ").append(name).append(" ==\n").append(outputs.get(name));
		preview.setText(text.toString());
	}

	void save() {
		if (!updateScript()) return;
		String file = SimFileChooser.showDialog(this, "Save Script");
		// null means the file dialog was cancelled, and nothing is written.
		if (file == null) return;
		try {
			FileWriter fw = new FileWriter(file);
			fw.write(script.getText());
			fw.close();
		} catch (Exception e) {
			// Any error while writing is shown in a message rather than thrown.
			JOptionPane.showMessageDialog(this, "Could not save the script: " + e.getMessage());
		}
	}
}
