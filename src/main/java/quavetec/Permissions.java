package quavetec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import quavetec.gui_dialogs.SimFileChooser;

/**
 * Holds the simulator's permission flags as a table from key string to Boolean, and provides a
 * dialog for editing them. This class is not Serializable; files hold only the table.
 */
public class Permissions
implements Cloneable {

	private static final long serialVersionUID = 3799795578250296154L;
	private Hashtable<String, Object> permissions;

	private boolean showing;

	JMenuBar mbar;

	//Menus
	JMenuItem Save_As, fExit, def;
	/**
	 * These menus are created once per instance, not once per initGui call.
	 */
	JMenu mfile = new JMenu("File"), msets = new JMenu("Presets");

	//Tabs Panes
	JTabbedPane	tabs;

	//Frame
	JDialog frame;

	//JPanels
	JPanel OverallSimulator, RunMode, EditMode, TrainMode;

	//Check boxes for the simulator, run and train modes
	JCheckBox JEdit_Mode, JRun_Mode, JTrain_Mode, JDisplay_Groups,
	JPreferences, JPermissions, JUpdate, JCycle, JReset,
	JViewGraph, JViewArrow, JRun_Tools, JMUpdate, JROptions,
	JTrain, JTest, JScramble, JRandomize, JTrain_Tools, JPatternSet_Menu, JLearning_Menu;

	//Check boxes for the edit mode and the view tools
	JCheckBox JEditor, JUnits_Menu, JGroups_Menu, JEdit_Options,
	JCreate_Labels, JCreate_Units, JCreate_Links, JCreate_Groups,
	JGroup_Objects, JDelete_Objects, JCopy_Objects, JPaste_Objects,
	JUndo_Facility, JSet_Values, JPan, JZoomin, JZoomout,
	JAdd_PatternSets, JNew_PatternSets, JSelect_Objects, JDeselect_Objects;

	/** Creates a permissions object that is initialized from a given filename.
	 * 
	 * @param fileName is a <code>String</code> object containing the path to a file
	 * containing a serialized hashtable of permissions.  If the file cannot
	 * be found or read, an error message is printed and the default permissions are used.
	 */
	public Permissions(String fileName) {
		showing = false;
		initTable(fileName);
	}
	/** Creates a permissions object using default permissions
	 * values.
	 */
	public Permissions(){	
		showing = false;	
		initTable();
	}

	/**
	 * Writes the full default key set. These names must match the accessors, the setValue callers
	 * and saved files exactly, including the lower-case "update", "cycle" and "reset". Existing
	 * entries with the same keys are replaced, and keys not listed here are kept.
	 */
	private void SetDefaultPermissions(){
		permissions.put("Edit_Mode", new Boolean(true));
		permissions.put("Run_Mode", new Boolean(true));
		permissions.put("Train_Mode", new Boolean(true));
		permissions.put("Display_Groups", new Boolean(false));
		// Open_NN, Insert_NN, Save_NN and SaveAs_NN have no checkbox or accessor in this class.
		// They change only through the defaults or a loaded file.
		permissions.put("Open_NN", new Boolean(true));
		permissions.put("Insert_NN", new Boolean(true));
		permissions.put("Save_NN", new Boolean(true));
		permissions.put("SaveAs_NN", new Boolean(true));
		permissions.put("Preferences", new Boolean(true));
		permissions.put("Permissions", new Boolean(true));

		permissions.put("update", new Boolean(true));
		permissions.put("cycle", new Boolean(true));
		permissions.put("reset", new Boolean(true));
		permissions.put("ViewGraph", new Boolean(true));
		permissions.put("ViewArrow", new Boolean(true));
		permissions.put("Run_Tools", new Boolean(true));
		permissions.put("MUpdate", new Boolean(true));
		permissions.put("ROptions", new Boolean(false));

		permissions.put("Train", new Boolean(true));		
		permissions.put("Test", new Boolean(true));
		permissions.put("Scramble", new Boolean(true));
		permissions.put("Randomize", new Boolean(true));
		permissions.put("Train_Tools", new Boolean(true));
		permissions.put("PatternSet_Menu", new Boolean(true));
		permissions.put("Learning_Menu", new Boolean(true));

		permissions.put("Editor", new Boolean(true));
		permissions.put("Units_Menu", new Boolean(true));
		permissions.put("Groups_Menu", new Boolean(false));
		permissions.put("Edit_Options", new Boolean(true));
		permissions.put("Create_Labels", new Boolean(true));
		permissions.put("Create_Units", new Boolean(true));
		permissions.put("Create_Links", new Boolean(true));
		permissions.put("Create_Groups", new Boolean(false));
		permissions.put("Group_Objects", new Boolean(true));
		permissions.put("Delete_Objects", new Boolean(true));
		permissions.put("Copy_Objects", new Boolean(true));
		permissions.put("Paste_Objects", new Boolean(true));
		permissions.put("Undo_Facility", new Boolean(true));
		permissions.put("Set_Values", new Boolean(true));
		permissions.put("Pan", new Boolean(true));
		permissions.put("Zoom_in", new Boolean(true));
		permissions.put("Zoom_out", new Boolean(true));
		permissions.put("Add_PatternSets", new Boolean(true));
		permissions.put("New_PatternSets", new Boolean(true));
		permissions.put("Select_Objects", new Boolean(true));
		permissions.put("Deselect_Objects", new Boolean(true));
	}
	/**
	 * Builds a fresh table from the defaults; this path cannot fail.
	 */
	private void initTable() {
		permissions = new Hashtable<String, Object>();

		SetDefaultPermissions();
	}
	/**
	 * The table comes only from the file. No defaults are filled in first, so keys missing from
	 * the file stay missing. A file that cannot be read gives the default table.
	 */
	private void initTable(String fileName) {
		if (!readPermissions(fileName)) initTable();
	}
	/**
	 * Builds the dialog and all checkboxes from the current table. This must run before ShowGui or
	 * updateGUI, which use the dialog and checkboxes created here. Each call replaces the dialog
	 * and adds another Save As, Close and Default item to the menus held in fields.
	 */
	public void initGui(JFrame frame) {
		tabs = new JTabbedPane(JTabbedPane.TOP);
		this.frame = new JDialog(frame);
		this.frame.setSize(500, 300);

		// With a nonzero row count, GridLayout derives the column count from the number of
		// components and ignores the second argument. Here 9 checkboxes in 7 rows give ceil(9/7) =
		// 2 columns, and RunMode's 8 in 5 rows also give 2. EditMode's 9 x 2 holds its 18 exactly.
		// Adding checkboxes beyond rows x 2 produces a third column.
		OverallSimulator = new JPanel(new GridLayout(7, 2));
		RunMode = new JPanel(new GridLayout(5, 2));
		EditMode = new JPanel(new GridLayout(9, 2));
		TrainMode = new JPanel(new GridLayout(3, 2));

		tabs.addTab("Overall Simulator", OverallSimulator);
		tabs.addTab("Run Mode", RunMode);
		tabs.addTab("Edit Mode", EditMode);
		tabs.addTab("Train Mode", TrainMode);

		Container contentPane = this.frame.getContentPane();

		mbar = new JMenuBar();
		this.frame.setJMenuBar(mbar);

		this.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {          
				// Both close paths clear showing as well as hiding the dialog, so isShowing stays
				// in step. ShowGui can display a disposed dialog again, because Swing recreates a
				// window's native resources when it is made visible.
				Permissions.this.frame.setVisible(false);
				showing = false;
				Permissions.this.frame.dispose();
			}  
		});

		Save_As = new JMenuItem("Save As...");
		Save_As.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				String fileName = SimFileChooser.showDialog(Permissions.this.frame,
				"Save As...");
				if (fileName != null) {
					// writePermissions reports failure by returning false, so the cursor reset
					// below also runs after a failed write. The write runs on the event thread, so
					// the dialog does not respond until it finishes.
					Permissions.this.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					if (!writePermissions(fileName)) {
						System.out
						.println("Error exporting permissions file!");
					}
					Permissions.this.frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else {
					// A null name from the chooser is treated as a cancelled save.
					System.out.println("Save as aborted");
				}
			}
		});
		fExit = new JMenuItem("Close");
		fExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Permissions.this.frame.setVisible(false);
				showing = false;
				Permissions.this.frame.dispose();
			}
		});

		mfile.add(Save_As);
		mfile.add(fExit);
		mbar.add(mfile);

		def = new JMenuItem("Default");
		def.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Default overwrites the listed keys but leaves any other keys from a loaded file
				// in place. Restoring the mode boxes rewrites their groups' keys, so the defaults
				// are written once more afterwards.
				SetDefaultPermissions();
				updateGUI();
				SetDefaultPermissions();
			}
		});

		msets.add(def);

		mbar.add(msets);

		contentPane.setLayout(new BorderLayout());

		// The checkbox starts in the stored state. This fires no event because the listener is
		// added only afterwards.
		JEdit_Mode = new JCheckBox("Edit Mode", Edit_Mode());
		JEdit_Mode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Edit_Mode", true);
					setEditMode(true);
					// Swing does not pass this call on to the panel's children; the checkboxes are
					// enabled or disabled individually by setEditMode above.
					EditMode.setEnabled(true);
				}
				else {
					setValue("Edit_Mode", false);
					setEditMode(false);
					EditMode.setEnabled(false);
				}
				// The table is written before this call because updateGUI reads every checkbox
				// state back from it.
				updateGUI();
			}
		});
		JRun_Mode = new JCheckBox("Run Mode", Run_Mode());
		JRun_Mode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Run_Mode", true);
					setRunMode(true);
					RunMode.setEnabled(true);
				}
				else {
					setValue("Run_Mode", false);
					setRunMode(false);
					RunMode.setEnabled(false);
				}
				updateGUI();
			}
		});
		JTrain_Mode = new JCheckBox("Train Mode", Train_Mode());
		JTrain_Mode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Train_Mode", true);
					setTrainMode(true);
					TrainMode.setEnabled(true);
				}
				else {
					setValue("Train_Mode", false);
					setTrainMode(false);
					TrainMode.setEnabled(false);
				}
				updateGUI();
			}
		});
		JDisplay_Groups = new JCheckBox("Display Groups", Display_Groups());
		JDisplay_Groups.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Display_Groups", true);
				}
				else {
					setValue("Display_Groups", false);
				}
			}
		});
		JPreferences = new JCheckBox("Preferences", Preferences());
		JPreferences.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Preferences", true);
				}
				else {
					setValue("Preferences", false);
				}
			}
		});
		JPermissions = new JCheckBox("Permissions", PermissionsValue());
		JPermissions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Permissions", true);
				}
				else {
					setValue("Permissions", false);
				}
			}
		});
		JPan = new JCheckBox("Pan", Pan());
		JPan.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Pan", true);
				}
				else {
					setValue("Pan", false);
				}
			}
		});
		JZoomin = new JCheckBox("Zoom in", Zoomin());
		JZoomin.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Zoom_in", true);
				}
				else {
					setValue("Zoom_in", false);
				}
			}
		});
		JZoomout = new JCheckBox("Zoom out", Zoomout());
		JZoomout.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Zoom_out", true);
				}
				else {
					setValue("Zoom_out", false);
				}
			}
		});

		OverallSimulator.add(JEdit_Mode);
		OverallSimulator.add(JRun_Mode);
		OverallSimulator.add(JTrain_Mode);
		OverallSimulator.add(JDisplay_Groups);
		OverallSimulator.add(JPreferences);
		OverallSimulator.add(JPermissions);
		OverallSimulator.add(JPan);
		OverallSimulator.add(JZoomin);
		OverallSimulator.add(JZoomout);

		JViewGraph = new JCheckBox("View Graphs", ViewGraph());
		JViewGraph.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("ViewGraph", true);
				}
				else {
					setValue("ViewGraph", false);
				}
			}
		});
		JViewArrow = new JCheckBox("View Arrow", ViewArrow());
		JViewArrow.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("ViewArrow", true);
				}
				else {
					setValue("ViewArrow", false);
				}
			}
		});
		JUpdate = new JCheckBox("Update network", Update());
		JUpdate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("update", true);
				}
				else {
					setValue("update", false);
				}
			}
		});
		JCycle = new JCheckBox("Cycle network", Cycle());
		JCycle.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("cycle", true);
				}
				else {
					setValue("cycle", false);
				}
			}
		});
		JReset = new JCheckBox("Reset network", Reset());
		JReset.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("reset", true);
				}
				else {
					setValue("reset", false);
				}
			}
		});
		JRun_Tools = new JCheckBox("Run Tools", Run_Tools());
		JRun_Tools.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Run_Tools", true);
				}
				else {
					setValue("Run_Tools", false);
				}
			}
		});
		JMUpdate = new JCheckBox("Update Menu", Update_Menu());
		JMUpdate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("MUpdate", true);
				}
				else {
					setValue("MUpdate", false);
				}
			}
		});
		JROptions = new JCheckBox("Run Options", Run_Options());
		JROptions.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("ROptions", true);
				}
				else {
					setValue("ROptions", false);
				}
			}
		});
		JLearning_Menu = new JCheckBox("Learning algorithm menu", Learning_Menu());
		JLearning_Menu.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Learning_Menu", true);
				}
				else {
					setValue("Learning_Menu", false);
				}
			}
		});

		RunMode.add(JViewGraph);
		RunMode.add(JViewArrow);
		RunMode.add(JUpdate);
		RunMode.add(JCycle);
		RunMode.add(JReset);
		RunMode.add(JRun_Tools);
		RunMode.add(JMUpdate);
		RunMode.add(JLearning_Menu);
		
		JTrain = new JCheckBox("Train Network", Train());
		JTrain.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Train", true);
				}
				else {
					setValue("Train", false);
				}
			}
		});
		JTest = new JCheckBox("Test Network", Test());
		JTest.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Test", true);
				}
				else {
					setValue("Test", false);
				}
			}
		});
		JScramble = new JCheckBox("Scramble Network", Scramble());
		JScramble.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Scramble", true);
				}
				else {
					setValue("Scramble", false);
				}
			}
		});
		JRandomize = new JCheckBox("Randomize Network", Randomize());
		JRandomize.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Randomize", true);
				}
				else {
					setValue("Randomize", false);
				}
			}
		});
		JTrain_Tools = new JCheckBox("Train Tools", Train_Tools());
		JTrain_Tools.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Train_Tools", true);
					// This switches the training keys directly but leaves the Train_Mode key as it
					// is.
					setTrainMode(true);
				}
				else {
					setValue("Train_Tools", false);
					setTrainMode(false);
				}
				updateGUI();
			}
		});
		TrainMode.add(JTrain);
		TrainMode.add(JTest);
		TrainMode.add(JScramble);
		TrainMode.add(JRandomize);
		TrainMode.add(JTrain_Tools);

		JEditor = new JCheckBox("Editor", Editor());
		JEditor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("Editor", true);
					// The edit keys change through setEditMode, which writes Editor again, while
					// the Edit_Mode key is left as it is.
					setEditMode(true);
				}
				else {
					setValue("Editor", false);
					setEditMode(false);
				}
				updateGUI();
			}
		});
		JUnits_Menu = new JCheckBox("Units Menu", Units_Menu());
		JUnits_Menu.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Units_Menu", true);
				}
				else {
					setValue("Units_Menu", false);
				}
			}
		});
		JGroups_Menu = new JCheckBox("Groups Menu", Groups_Menu());
		JGroups_Menu.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Groups_Menu", true);
				}
				else {
					setValue("Groups_Menu", false);
				}
			}
		});
		JEdit_Options = new JCheckBox("Edit Options", Edit_Options());
		JEdit_Options.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Edit_Options", true);
				}
				else {
					setValue("Edit_Options", false);
				}
			}
		});
		JCreate_Labels = new JCheckBox("Create Labels", Create_Labels());
		JCreate_Labels.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Create_Labels", true);
				}
				else {
					setValue("Create_Labels", false);
				}
			}
		});
		JCreate_Links = new JCheckBox("Create Links", Create_Links());
		JCreate_Links.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Create_Links", true);
				}
				else {
					setValue("Create_Links", false);
				}
			}
		});
		JCreate_Units = new JCheckBox("Create Units", Create_Units());
		JCreate_Units.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Create_Units", true);
				}
				else {
					setValue("Create_Units", false);
				}
			}
		});
		JCreate_Groups = new JCheckBox("Create Groups", Create_Groups());
		JCreate_Groups.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Create_Groups", true);
				}
				else {
					setValue("Create_Groups", false);
				}
			}
		});
		JGroup_Objects = new JCheckBox("Group Objects", Group_Objects());
		JGroup_Objects.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Group_Objects", true);
				}
				else {
					setValue("Group_Objects", false);
				}
			}
		});
		JDelete_Objects = new JCheckBox("Delete Objects", Delete_Objects());
		JDelete_Objects.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Delete_Objects", true);
				}
				else {
					setValue("Delete_Objects", false);
				}
			}
		});
		JCopy_Objects = new JCheckBox("Copy Objects", Copy_Objects());
		JCopy_Objects.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Copy_Objects", true);
				}
				else {
					setValue("Copy_Objects", false);
				}
			}
		});
		JPaste_Objects = new JCheckBox("Paste Objects", Paste_Objects());
		JPaste_Objects.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {	   
					setValue("Paste_Objects", true);
				}
				else {
					setValue("Paste_Objects", false);
				}
			}
		});
		JUndo_Facility = new JCheckBox("Undo Actions", Undo_Facility());
		JUndo_Facility.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){	
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("Undo_Facility", true);
				}
				else {
					setValue("Undo_Facility", false);
				}
			}
		});
		JSet_Values = new JCheckBox("Set Values", Set_Values());
		JSet_Values.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("Set_Values", true);
				}
				else {
					setValue("Set_Values", false);
				}
			}
		});
		JPatternSet_Menu = new JCheckBox("PatternSet Menu",	PatternSet_Menu());
		JPatternSet_Menu.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("PatternSet_Menu", true);
				}
				else {
					setValue("PatternSet_Menu", false);
				}
			}
		});
		JAdd_PatternSets = new JCheckBox("Add Pattern Sets", Add_PatternSets());
		JAdd_PatternSets.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("Add_PatternSets", true);
				}
				else {
					setValue("Add_PatternSets", false);
				}
			}
		});
		JNew_PatternSets = new JCheckBox("New Pattern Sets", New_PatternSets());
		JNew_PatternSets.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {	
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("New_PatternSets", true);
				}
				else {
					setValue("New_PatternSets", false);
				}
			}
		});
		JSelect_Objects = new JCheckBox("Select Objects", Select_Objects());
		JSelect_Objects.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("Select_Objects", true);
				}
				else {
					setValue("Select_Objects", false);
				}
			}
		});
		JDeselect_Objects = new JCheckBox("Deselect Objects", Deselect_Objects());
		JDeselect_Objects.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev){
				if (ev.getStateChange() == ItemEvent.SELECTED) {
					setValue("Deselect_Objects", true);
				}
				else {
					setValue("Deselect_Objects", false);
				}
			}
		});

		EditMode.add(JEditor);
		EditMode.add(JUnits_Menu);
		EditMode.add(JGroups_Menu);
		EditMode.add(JPatternSet_Menu);
		EditMode.add(JCreate_Units);
		EditMode.add(JCreate_Links);
		EditMode.add(JCreate_Labels);
		EditMode.add(JCreate_Groups);
		EditMode.add(JGroup_Objects);
		EditMode.add(JDelete_Objects);
		EditMode.add(JCopy_Objects);
		EditMode.add(JPaste_Objects);
		EditMode.add(JUndo_Facility);
		EditMode.add(JSet_Values);
		EditMode.add(JAdd_PatternSets);
		EditMode.add(JNew_PatternSets);
		EditMode.add(JSelect_Objects);
		EditMode.add(JDeselect_Objects);

		OverallSimulator.validate();
		OverallSimulator.setVisible(true);
		
		RunMode.validate();
		RunMode.setVisible(true);
		
		EditMode.validate();
		EditMode.setVisible(true);
		
		TrainMode.validate();
		TrainMode.setVisible(true);
		
		tabs.setVisible(true);
		tabs.validate();
		contentPane.add(BorderLayout.CENTER, tabs);
		
		contentPane.validate();
		// Building the dialog does not show it; only ShowGui does.
		showing = false;
	}

	/**
	 * Sets the eight run-mode keys to flag and enables or disables their checkboxes. ROptions is
	 * not part of this group. Learning_Menu is, because its checkbox sits on the Run Mode tab.
	 */
	private void setRunMode(boolean flag) {
		setValue("ViewGraph", flag);	
		setValue("ViewArrow", flag);	
		setValue("update", flag);		
		setValue("cycle", flag);		
		setValue("reset", flag);		
		setValue("Run_Tools", flag);	
		setValue("MUpdate", flag);	
		setValue("Learning_Menu", flag);	
		
		if (flag){
			JViewGraph.setEnabled(true);
			JViewArrow.setEnabled(true);
			JUpdate.setEnabled(true);
			JCycle.setEnabled(true);
			JReset.setEnabled(true); 
			JRun_Tools.setEnabled(true); 
			JMUpdate.setEnabled(true); 
			JLearning_Menu.setEnabled(true);			

		}
		else {
			JViewGraph.setEnabled(false);
			JViewArrow.setEnabled(false); 
			JUpdate.setEnabled(false); 
			JCycle.setEnabled(false); 
			JReset.setEnabled(false); 
			JRun_Tools.setEnabled(false); 
			JMUpdate.setEnabled(false);
			JLearning_Menu.setEnabled(false);			
		}
	}

	/**
	 * Only Train, Test, Scramble and Randomize follow flag. Train_Tools keeps its value and
	 * JTrain_Tools stays enabled, so it can switch the group back on. Both JTrain_Mode and
	 * JTrain_Tools call this.
	 */
	private void setTrainMode(boolean flag) {

		setValue("Test", flag);			
		setValue("Train", flag);
		setValue("Scramble", flag);	
		setValue("Randomize", flag);	

		if (flag){
			JTrain.setEnabled(true); 
			JTest.setEnabled(true); 
			JScramble.setEnabled(true); 
			JRandomize.setEnabled(true); 
		}
		else {
			JTrain.setEnabled(false); 
			JTest.setEnabled(false); 
			JScramble.setEnabled(false); 
			JRandomize.setEnabled(false); 	
		}	
	}

	/**
	 * Sets every edit-mode key to flag and enables or disables the matching checkboxes. JEditor is
	 * never disabled here, so it stays usable to switch the group back on. The Edit_Options key is
	 * not part of this group.
	 */
	private void setEditMode(boolean flag) {
		setValue("Editor", flag);			
		setValue("Units_Menu", flag);	
		setValue("Groups_Menu", flag);
		setValue("PatternSet_Menu", flag);	
		setValue("Create_Units", flag);	
		setValue("Create_Links", flag);	
		setValue("Create_Labels", flag);	
		setValue("Create_Groups", flag);	
		setValue("Group_Objects", flag);	
		setValue("Delete_Objects", flag);	
		setValue("Copy_Objects", flag);	
		setValue("Paste_Objects", flag);	
		setValue("Undo_Facility", flag);
		setValue("Set_Values", flag);	
		setValue("Add_PatternSets", flag);	
		setValue("New_PatternSets", flag);
		setValue("Select_Objects", flag);	
		setValue("Deselect_Objects", flag);

		if (flag){
			JUnits_Menu.setEnabled(true);
			JGroups_Menu.setEnabled(true); 
			JPatternSet_Menu.setEnabled(true); 
			JCreate_Units.setEnabled(true); 
			JCreate_Links.setEnabled(true); 
			JCreate_Labels.setEnabled(true); 
			JCreate_Groups.setEnabled(true); 
			JGroup_Objects.setEnabled(true); 
			JDelete_Objects.setEnabled(true); 
			JCopy_Objects.setEnabled(true); 
			JPaste_Objects.setEnabled(true); 
			JUndo_Facility.setEnabled(true); 
			JSet_Values.setEnabled(true); 
			JAdd_PatternSets.setEnabled(true); 
			JNew_PatternSets.setEnabled(true);
			JSelect_Objects.setEnabled(true); 
			JDeselect_Objects.setEnabled(true); 
		}
		else {
			JUnits_Menu.setEnabled(false);
			JGroups_Menu.setEnabled(false); 
			JPatternSet_Menu.setEnabled(false); 
			JCreate_Units.setEnabled(false); 
			JCreate_Links.setEnabled(false); 
			JCreate_Labels.setEnabled(false); 
			JCreate_Groups.setEnabled(false); 
			JGroup_Objects.setEnabled(false); 
			JDelete_Objects.setEnabled(false); 
			JCopy_Objects.setEnabled(false); 
			JPaste_Objects.setEnabled(false); 
			JUndo_Facility.setEnabled(false); 
			JSet_Values.setEnabled(false); 
			JAdd_PatternSets.setEnabled(false); 
			JNew_PatternSets.setEnabled(false);
			JSelect_Objects.setEnabled(false); 
			JDeselect_Objects.setEnabled(false); 	
		}	
	}

	public void updateGUI() {

		// setSelected fires the item listener whenever the state actually changes. Restoring a
		// mode checkbox here therefore also runs setEditMode, setRunMode or setTrainMode, which
		// rewrites every key of that group before the rest of this method reads them. That
		// listener then calls updateGUI again. The nested call ends because a checkbox already in
		// the requested state fires no event.
		JEdit_Mode.setSelected(Edit_Mode());
		JRun_Mode.setSelected(Run_Mode());
		JTrain_Mode.setSelected(Train_Mode());
		JDisplay_Groups.setSelected(Display_Groups());
		JPreferences.setSelected(Preferences());
		JPermissions.setSelected(PermissionsValue());

		JUpdate.setSelected(Update());
		JCycle.setSelected(Cycle());
		JReset.setSelected(Reset());
		JViewArrow.setSelected(ViewArrow());
		JViewGraph.setSelected(ViewGraph());
		JRun_Tools.setSelected(Run_Tools());
		JMUpdate.setSelected(Update_Menu());
		JROptions.setSelected(Run_Options());

		JTrain.setSelected(Train());		
		JTest.setSelected(Test());
		JScramble.setSelected(Scramble());
		JRandomize.setSelected(Randomize());
		JTrain_Tools.setSelected(Train_Tools());
		JPatternSet_Menu.setSelected(PatternSet_Menu());
		JLearning_Menu.setSelected(Learning_Menu());

		JEditor.setSelected(Editor());
		JUnits_Menu.setSelected(Units_Menu());
		JGroups_Menu.setSelected(Groups_Menu());
		JEdit_Options.setSelected(Edit_Options());
		JCreate_Units.setSelected(Create_Units());
		JCreate_Links.setSelected(Create_Links());
		JCreate_Labels.setSelected(Create_Labels());
		JCreate_Groups.setSelected(Create_Groups());
		JGroup_Objects.setSelected(Group_Objects());
		JDelete_Objects.setSelected(Delete_Objects());
		JCopy_Objects.setSelected(Copy_Objects());
		JPaste_Objects.setSelected(Paste_Objects());
		JUndo_Facility.setSelected(Undo_Facility());
		JSet_Values.setSelected(Set_Values());
		JPan.setSelected(Pan());
		JZoomin.setSelected(Zoomin());
		JZoomout.setSelected(Zoomout());
		JAdd_PatternSets.setSelected(Add_PatternSets());
		JNew_PatternSets.setSelected(New_PatternSets());
		JSelect_Objects.setSelected(Select_Objects());
		JDeselect_Objects.setSelected(Deselect_Objects());
	}
	/**
	 * Shows permissions gui
	 */
	public void ShowGui() {
		// The checkboxes are refreshed from the table before the dialog appears, since the table
		// may have changed since initGui.
		showing = true;	
		updateGUI();
		frame.setVisible(true);
	}
	/**
	 * 
	 * @return Returns true if permissions gui is visible
	 */
	public boolean isShowing() {
		// This is the flag kept by this class, not a query of the dialog.
		return showing;
	}
	/**
	 * Sets a specific value within
	 * permissions.
	 * 
	 * @param key is the field to change
	 * @param b is the value to set
	 */
	public void setValue(String key, boolean b) {
		// Hashtable.put returns the previous value, so null means the key was not in the table
		// yet. The message is only a warning and the new value is still stored. A null key throws
		// NullPointerException, since Hashtable rejects null keys.
		if (permissions.put(key, new Boolean(b)) == null)
			System.out
			.println("Problem encountered with permissions hashtable: An expected value is null, " + key);
	}
	/**
	 * Checks whether Edit Mode is allowed.
	 * 
	 * @return Returns true if Edit_Mode is allowed
	 */
	public boolean Edit_Mode() {		
		// Every accessor casts and unboxes without a check. A missing key throws
		// NullPointerException and a non-Boolean value throws ClassCastException. A loaded file
		// must therefore hold every key that SetDefaultPermissions writes, spelled exactly, since
		// keys are case-sensitive.
		return ((Boolean) permissions.get("Edit_Mode")).booleanValue();
	}
	/**
	 * Checks whether Run Mode is allowed.
	 * 
	 * @return Returns true if Run_Mode is allowed
	 */
	public boolean Run_Mode() {
		return ((Boolean) permissions.get("Run_Mode")).booleanValue();
	}
	/**
	 * Checks whether Train Mode is allowed.
	 * 
	 * @return Returns true if Train_Mode is allowed
	 */	
	public boolean Train_Mode() {
		return ((Boolean) permissions.get("Train_Mode")).booleanValue();
	}
	/**
	 * Checks whether Display groups is allowed.
	 * 
	 * @return Returns true if Display_Groups is allowed
	 */
	public boolean Display_Groups(){
		return ((Boolean) permissions.get("Display_Groups")).booleanValue();
	}
	/**
	 * Checks whether Preferences is allowed.
	 * 
	 * @return Returns true if Preferences is allowed
	 */
	public boolean Preferences() {
		return ((Boolean) permissions.get("Preferences")).booleanValue();
	}
	/**
	 * Checks whether permissions can be changed.
	 * 
	 * @return Returns true if permissions can be changed
	 */
	public boolean PermissionsValue() {
		return ((Boolean) permissions.get("Permissions")).booleanValue();
	}
	/**
	 * Checks whether Update is allowed.
	 * 
	 * @return Returns true if Update is allowed
	 */	
	public boolean Update(){
		return ((Boolean) permissions.get("update")).booleanValue();
	}
	/**
	 * Checks whether Cycle is allowed.
	 * 
	 * @return Returns true if Cycle is allowed
	 */
	public boolean Cycle() {
		return ((Boolean) permissions.get("cycle")).booleanValue();
	}
	/**
	 * Checks whether Reset is allowed.
	 * 
	 * @return Returns true if Reset is allowed
	 */
	public boolean Reset(){
		return ((Boolean) permissions.get("reset")).booleanValue();
	}
	/**
	 * Checks whether ViewGraph is allowed.
	 * 
	 * @return Returns true if ViewGraph is allowed
	 */
	public boolean ViewGraph() {
		return ((Boolean) permissions.get("ViewGraph")).booleanValue();
	}
	/**
	 * Checks whether ViewArrow is allowed.
	 * 
	 * @return Returns true if ViewArrow is allowed
	 */
	public boolean ViewArrow() {
		return ((Boolean) permissions.get("ViewArrow")).booleanValue();
	}
	/**
	 * Checks whether Run Tools are allowed.
	 * 
	 * @return Returns true if Run Tools are allowed
	 */
	public boolean Run_Tools() {
		return ((Boolean) permissions.get("Run_Tools")).booleanValue();
	}
	/**
	 * Checks whether Update Menu is allowed.
	 * 
	 * @return Returns true if  Update Menu is allowed
	 */
	public boolean Update_Menu() {
		return ((Boolean) permissions.get("MUpdate")).booleanValue();
	}
	/**
	 * Checks whether Run Options are allowed.
	 * 
	 * @return Returns true if Run Options are allowed
	 */
	public boolean Run_Options() {
		return ((Boolean) permissions.get("ROptions")).booleanValue();
	}

	/**
	 * Checks whether Train is allowed.
	 * 
	 * @return Returns true if Train is allowed
	 */
	public boolean Train() {
		return ((Boolean) permissions.get("Train")).booleanValue();
	}
	/**
	 * Checks whether Test is allowed.
	 * 
	 * @return Returns true if Test is allowed
	 */
	public boolean Test(){
		return ((Boolean) permissions.get("Test")).booleanValue();
	}
	/**
	 * Checks whether Scramble is allowed.
	 * 
	 * @return Returns true if Scramble is allowed
	 */
	public boolean Scramble() {
		return ((Boolean) permissions.get("Scramble")).booleanValue();
	}
	/**
	 * Checks whether Randomize is allowed.
	 * 
	 * @return Returns true if Randomize is allowed
	 */
	public boolean Randomize() {
		return ((Boolean) permissions.get("Randomize")).booleanValue();
	}
	/**
	 * Checks whether Train Tools are allowed.
	 * 
	 * @return Returns true if Train Tools are allowed
	 */
	public boolean Train_Tools() {
		return ((Boolean) permissions.get("Train_Tools")).booleanValue();
	}
	/**
	 * Checks whether PatternSet Menu is allowed.
	 * 
	 * @return Returns true if PatternSet Menu is allowed
	 */
	public boolean PatternSet_Menu() {
		return ((Boolean) permissions.get("PatternSet_Menu"))
		.booleanValue();
	}
	/**
	 * Checks whether Learning Menu is allowed.
	 * 
	 * @return Returns true if Learning Menu is allowed
	 */
	public boolean Learning_Menu() {
		return ((Boolean) permissions.get("Learning_Menu")).booleanValue();
	}
	/**
	 * Checks whether Editor is allowed.
	 * 
	 * @return Returns true if Editor is allowed
	 */
	public boolean Editor() {
		return ((Boolean) permissions.get("Editor")).booleanValue();
	}
	/**
	 * Checks whether Units Menu is allowed.
	 * 
	 * @return Returns true if Units Menu is allowed
	 */
	public boolean Units_Menu() {
		return ((Boolean) permissions.get("Units_Menu")).booleanValue();
	}
	/**
	 * Checks whether Groups Menu is allowed.
	 * 
	 * @return Returns true if Groups Menu is allowed
	 */
	public boolean Groups_Menu() {
		return ((Boolean) permissions.get("Groups_Menu")).booleanValue();
	}
	/**
	 * Checks whether Edit Options are allowed.
	 * 
	 * @return Returns true if Edit Options are allowed
	 */
	public boolean Edit_Options() {
		return ((Boolean) permissions.get("Edit_Options")).booleanValue();
	}
	/**
	 * Checks whether Create Labels are allowed.
	 * 
	 * @return Returns true if Create Labels are allowed
	 */
	public boolean Create_Labels() {
		return ((Boolean) permissions.get("Create_Labels")).booleanValue();
	}
	/**
	 * Checks whether Create Units are allowed.
	 * 
	 * @return Returns true if Create Units are allowed
	 */
	public boolean Create_Units(){
		return ((Boolean) permissions.get("Create_Units")).booleanValue();
	}
	/**
	 * Checks whether Create Links is allowed.
	 * 
	 * @return Returns true if Create Links is allowed
	 */
	public boolean Create_Links(){
		return ((Boolean) permissions.get("Create_Links")).booleanValue();
	}
	/**
	 * Checks whether Create Groups is allowed.
	 * 
	 * @return Returns true if Create Groups is allowed
	 */
	public boolean Create_Groups() {
		return ((Boolean) permissions.get("Create_Groups")).booleanValue();
	}
	/**
	 * Checks whether Group Objects is allowed.
	 * 
	 * @return Returns true if Group Objects is allowed
	 */
	public boolean Group_Objects() {
		return ((Boolean) permissions.get("Group_Objects")).booleanValue();
	}
	/**
	 * Checks whether Delete Objects is allowed.
	 * 
	 * @return Returns true if Delete Objects is allowed
	 */
	public boolean Delete_Objects() {
		return ((Boolean) permissions.get("Delete_Objects")).booleanValue();
	}
	/**
	 * Checks whether Copy Objects is allowed.
	 * 
	 * @return Returns true if Copy Objects is allowed
	 */
	public boolean Copy_Objects() {
		return ((Boolean) permissions.get("Copy_Objects")).booleanValue();
	}
	/**
	 * Checks whether Paste Objects is allowed.
	 * 
	 * @return Returns true if Paste Objects is allowed
	 */
	public boolean Paste_Objects() {
		return ((Boolean) permissions.get("Paste_Objects")).booleanValue();
	}
	/**
	 * Checks whether Undo Facility is allowed.
	 * 
	 * @return Returns true if Undo Facility is allowed
	 */
	public boolean Undo_Facility() {
		return ((Boolean) permissions.get("Undo_Facility")).booleanValue();
	}

	/**
	 * Checks whether Set Values is allowed.
	 * 
	 * @return Returns true if Set Values is allowed
	 */
	public boolean Set_Values() {
		return ((Boolean) permissions.get("Set_Values")).booleanValue();
	}
	/**
	 * Checks whether Pan is allowed.
	 * 
	 * @return Returns true if Pan is allowed
	 */
	public boolean Pan() {
		return ((Boolean) permissions.get("Pan")).booleanValue();
	}
	/**
	 * Checks whether Zoom in is allowed.
	 * 
	 * @return Returns true if Zoom in is allowed
	 */
	public boolean Zoomin() {
		return ((Boolean) permissions.get("Zoom_in")).booleanValue();
	}
	/**
	 * Checks whether Zoom out is allowed.
	 * 
	 * @return Returns true if Zoom out is allowed
	 */
	public boolean Zoomout() {
		return ((Boolean) permissions.get("Zoom_out")).booleanValue();
	}
	/**
	 * Checks whether Add PatternSets is allowed.
	 * 
	 * @return Returns true if Add PatternSets is allowed
	 */
	public boolean Add_PatternSets(){
		return ((Boolean) permissions.get("Add_PatternSets")).booleanValue();
	}
	/**
	 * Checks whether New PatternSets is allowed.
	 * 
	 * @return Returns true if New PatternSets is allowed
	 */
	public boolean New_PatternSets() {
		return ((Boolean) permissions.get("New_PatternSets")).booleanValue();
	}
	/**
	 * Checks whether Select Objects is allowed.
	 * 
	 * @return Returns true if Select Objects is allowed
	 */
	public boolean Select_Objects() {
		return ((Boolean) permissions.get("Select_Objects")).booleanValue();
	}
	/**
	 * Checks whether Deselect Objects is allowed.
	 * 
	 * @return Returns true if Deselect Objects is allowed
	 */
	public boolean Deselect_Objects() {
		return ((Boolean) permissions.get("Deselect_Objects")).booleanValue();
	}
	/**
	 * Replaces the table with the next object from a stream that the caller opened and still owns;
	 * nothing is closed here. No class check is applied beyond what the given stream does. Null
	 * and failure handling match readPermissions.
	 */
	boolean readStream(ObjectInputStream stream) {
		try {
			permissions = (Hashtable<String, Object>) stream.readObject();
			if (permissions == null) {
				System.out.println("Null table");
				System.exit(0);
			}
			return true;
		} catch (StreamCorruptedException e) {
			System.out.println("Stream corrupted!");
			return false;
		} catch (IOException e) {
			System.out.println("I/O Exception " + e);
			return false;
		} catch (ClassNotFoundException e) {
			System.out.println("Class not found!");
			return false;
		}
	}
	/**
	 * Writes the table as one object to a caller-owned stream, without flushing or closing it.
	 */
	boolean writeStream(ObjectOutputStream stream) {
		try {
			stream.writeObject(permissions);
			return true;
		} catch (StreamCorruptedException e) {
			System.out.println("Stream corrupted!");
			return false;
		} catch (IOException e) {
			System.out.println("I/O Exception " + e);
			return false;
		}
	}
	/**
	 * Loads the table from a file written by writePermissions or writeStream. Returns false for
	 * unreadable files, bad data or disallowed classes, and in those cases the previous table is
	 * kept.
	 */
	boolean readPermissions(String fileName) {
		try {
			FileInputStream fs = new FileInputStream(fileName);
			ObjectInputStream stream = new ObjectInputStream(fs) {
				protected Class<?> resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException {
					// Only Hashtable, String and Boolean may be resolved from a permissions file.
					// Any other class named in the stream raises InvalidClassException, which the
					// IOException branch below catches, so the read returns false. Storing a value
					// of another type in the table means adding its class to this list, or saved
					// files will not load.
					String name = desc.getName();
					if (!name.equals(Hashtable.class.getName())
							&& !name.equals(String.class.getName())
							&& !name.equals(Boolean.class.getName())) {
						throw new InvalidClassException(name, "Unexpected class in permissions file");
					}
					return super.resolveClass(desc);
				}
			};
			// The cast is unchecked because generic types are erased. A table whose values are not
			// Boolean loads without complaint and fails later in an accessor. If readObject
			// throws, the field keeps its previous value; from the file constructor that means no
			// table at all.
			permissions = (Hashtable<String, Object>) stream.readObject();
			if (permissions == null) {
				System.out.println("Null table");
				// A null table ends the whole program here rather than returning false.
				System.exit(0);
			}
			stream.close();
			fs.close();
			return true;
		} catch (StreamCorruptedException e) {
			// This handler must stay ahead of the IOException one. StreamCorruptedException is a
			// subclass of IOException, so a later catch for it would not compile.
			System.out.println("Stream corrupted!");
			return false;
		} catch (IOException e) {
			System.out.println("I/O Exception " + e);
			return false;
		} catch (ClassNotFoundException e) {
			System.out.println("Class not found!");
			return false;
		}
	}
	/**
	 * Writes only the table, not this object, so the file contains just the classes that
	 * readPermissions accepts. FileOutputStream truncates an existing file first, so a failed
	 * write can leave a partial or empty file.
	 */
	boolean writePermissions(String fileName) {
		try {
			FileOutputStream fs = new FileOutputStream(fileName);
			ObjectOutputStream stream = new ObjectOutputStream(fs);
			stream.writeObject(permissions);
			stream.flush();
			stream.close();
			fs.close();
			return true;
		} catch (StreamCorruptedException e) {
			System.out.println("Stream corrupted!");
			return false;
		} catch (IOException e) {
			System.out.println("I/O Exception " + e);
			return false;
		}
	}
}
