/*
 * Sets up and drives a Swing neural-network simulator that runs either as a standalone frame or as
 * an applet. The constructor parses command-line options and checks an evaluation cutoff, and
 * NNinit then runs a script, imports a file, or builds the GUI through initGUI. initGUI creates
 * menus and buttons whose listeners work on shared lists of units, weights, labels, groups and
 * pattern sets, then calls switchmode, whose first call from INIT builds the drawing pad, pattern
 * preview, editor and toolbars. Later switchmode calls swap panels and menus between run, train
 * and edit modes, while readNN and writeNN store the shared state as serialized objects.
 */
package quavetec;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import quavetec.gui_dialogs.NNSubmissionHandler;
import quavetec.gui_dialogs.SimFileChooser;
import quavetec.objects_and_components.BasicComponent;
import quavetec.objects_and_components.LabelComponent;
import quavetec.objects_and_components.PatternComponent;
import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;
import quavetec.script.ScriptRunner;
import quavetec.script.ScriptRunnerActionListener;
import quavetec.script.ScriptType;
import quavetec.script.wizard.gui.ScriptWizardWindow;
import quavetec.units.Adaline;
import quavetec.units.BSB;
import quavetec.units.BackpropSigmoid;
import quavetec.units.Hopfield;
import quavetec.units.Perceptron;
import quavetec.units.Recur_Backprop;

/**
 * This implements the auxiliary functions for the simulator, mostly environment preparation, display of the GUI and
 * saving of Networks.
 *
 */
public class NNSimulator extends JApplet {
	
	private static final long serialVersionUID = -5752894003085026500L;
	
	final String Version="2.0";
	/**
	 * Self-reference set in NNinit, so anonymous listeners such as the script-wizard one can pass
	 * the simulator without an outer-class qualifier.
	 */
	NNSimulator sim;
	
	 // Variables ----------------------------------------------------------------------------------
	
	// network import & export classes
	public NNImport nn_import;
	/**
	 * Both objects are given references to the list fields below when they are built. Elsewhere in
	 * this class those lists are cleared and refilled in place (resetSimulator, readNN, the
	 * pattern-set menu), so the references held here keep pointing at the live data.
	 */
	public NNExport nn_export;
	
	// lists that hold the various components
	public ArrayList<UnitComponent> unitlist;  // unit list
	/**
	 * Input and output units of the selected pattern set; the pattern-set menu listener empties
	 * them and refills them from the chosen PatternObject.
	 */
	ArrayList<UnitObject> inunits;  // input units
	ArrayList<UnitObject> outunits;  // output units
	public ArrayList<WeightComponent> weightlist;  // weight list
	public ArrayList<LabelComponent> labellist;  // label list
	ArrayList<GroupComponent> grouplist;  // group list
	public ArrayList<PatternComponent> patternsets;  // pattern list
	
	 // learning object
	NNLearning learner;
	
	 // updating object
	public NNUpdating updater;
	
	 // window size
	final int MAXRESX=1000;
	/**
	 * Initial frame size in pixels, applied only in NNinit's standalone branch.
	 */
	final int MAXRESY=600;
	
	 // mode settings
	final int INVALID=-1;
	final int INIT=0;
	final int RUN=1;
	final int TRAIN=2;
	final int EDIT=3;
	int nnmode=INIT;
	
	 // pattern sets & learning rule list
	int currpatset=INVALID;
	/**
	 * Indexes into the learning-rule and update-rule menus; initGUI sets them to 0 after building
	 * the menus, and each radio item's listener sets its own index.
	 */
	int currlearn=INVALID;
	int currupdate=INVALID;
	
	/**
	 * Preview lists of input and output pattern names; they are created in switchmode's INIT
	 * branch and given models by viewPatternSets.
	 */
	JList linpatset;
	JList loutpatset;
	
	/**
	 * Drawing panel that holds every component view. It is created in switchmode's INIT branch, so
	 * code that repaints or adds to it needs initGUI to have run first.
	 */
	public NNContainer pad;  // main panel
	JScrollPane Spad;  // scrollbar for main panel
	
	/**
	 * Startup options set by the constructor. NNinit uses only the first non-null one, checking
	 * javascriptFile, then scriptFile, then filename.
	 */
	String filename = null;
	String permissionsFile = null;
	String scriptFile = null;
	String javascriptFile = null;
	boolean editor_validation=true;
	boolean display_groups=false;
	
	 // scrambled set of patterns
	boolean scrambled=false;
	
	/**
	 * Movability given to units, labels and groups outside edit mode; edit mode forces it to true.
	 */
	boolean movableComponents=false;
	
        
        // dealing with the help window
        boolean help = false;
        
	/**
	 * Standalone frame. It stays null in applet mode, so initGUI attaches the menu bar to the
	 * applet instead and dialogs get a null owner.
	 */
	public JFrame gui=null;  // GUI
	
	JPanel contentpane;  // content pane
	JRootPane rootpane;  // rootpane of GUI
	
	boolean screenrefresh=false;
	
	  // evaluation mode -- when should license expire?
     		   
    final int evalendyear=2012;
    /**
     * Evaluation cutoff checked in the constructor; the month value goes to GregorianCalendar,
     * whose months are numbered from zero.
     */
    final int evalendmonth=5;
    final int evalendday=15;
        	  
	// these are the various toolbars that appear in the gui
	JToolBar tbar, tbar2;   // run toolbar
	JToolBar trainbar, trainbar2;  // training toolbar
	
	// this is used for saving and just checks whether anything has been modified
	boolean modified=false;
	
	// random seed
	Long seed=new Long(System.currentTimeMillis());
	/**
	 * The generator is seeded from seed. setSeed changes both together, and the Random Seed dialog
	 * displays seed, so they stay consistent only if they are changed through setSeed.
	 */
	public Random randgen=new Random(seed.longValue());
	
	// global learning rate
	Double learn_rate=new Double(0.0);
	/**
	 * setGlobalLRate copies learn_rate to each supported unit. The lrate label is created only
	 * when the Learning Rate dialog is first opened.
	 */
	JLabel lrate;
	
	
	// where I store my units
	String unitdir="units";
	/**
	 * Directory names passed to load_Unittype and load_Grouptype each time edit mode is entered.
	 */
	String groupdir="groups";
	
	/**
	 * When true, per is never created. Permission checks are therefore written as isApplet ||
	 * per.X(), which short-circuits before per is used.
	 */
	boolean isApplet=false;
	
	
	// here are all the panels
	
	 // menus
	JRadioButtonMenuItem Edit_Mode, Run_Mode, Train_Mode;
	JMenuItem Preferences;
	JMenuItem Permissions;
	
	 // Message Label
	JLabel lmes;
	
	// variables for each menu
	JToolBar pmain;
	
	JMenuBar mbar;
	JMenu medit;
	JMenu flink;
	JMenuItem Rand, LRate, Freeze, Unfreeze;
	/**
	 * Each dialog is built on first use and reused on later clicks.
	 */
	JDialog rand_dialog, rate_dialog;
	
	
	JButton update, cycle, reset;
	JToggleButton graph_tog, arrow_tog;
	JTextField tcycle;
	JLabel lcycle;
	/**
	 * Filled in switchmode's INIT branch from the run and train toolbars, then placed in or
	 * removed from the North slot as the mode changes.
	 */
	JPanel run_tools;
	
	/**
	 * Created only when Update_Menu is permitted or in applet mode; every later use of it sits
	 * behind the same check.
	 */
	JMenu mupdate;
	
	JMenu roptions;
	JMenu mhelp;
	JMenuItem contents;
	
	
	// other menu bars
	JButton train, test, scramble, randomize;
	JTextField ttrain, tepsilon;
	JLabel ltmse, ttmse, tcurrcycle, ltrain, lepsilon;
	JPanel train_tools;
	
	JMenu mpset, mlearn;
	JMenu toptions;
	
	/**
	 * Exists only when edit mode is permitted or in applet mode; it is created in switchmode's
	 * INIT branch.
	 */
	public NNEdit editor;
	
	JMenu munits;
	JMenu mgroups;
	
	JMenu eoptions;
	
	// permissions
	Permissions per;
	HelpSystem helpsys;
	
	// editting variables
	int edittool;
	/**
	 * Edit-tool codes that the Graph and Arrow buttons pass to each unit through setedittool.
	 */
	final int ARROW=1;
	final int GRAPH=2;
	
	// for view menu
	JMenu mview, mvunits, mvlinks, mvlabel, mvgroups;
	JMenuItem hide_units, hide_all, hide_label;
	JMenuItem unhide_units, unhide_all, unhide_label;
	JMenuItem hide_all_links, unhide_all_links;
	JMenuItem hide_link_cgroup, unhide_link_cgroup;
	JMenuItem hide_acts, unhide_acts;
        JMenuItem hide_groups, unhide_groups;
	
        
       // submission handler and its window
       NNSubmissionHandler submissionHandler;
       JFrame submissionHandlerFrame;

   /**
    * Builds a new submission-handler window for this simulator and has it read group names.
    * initGUI calls this first, and the menu item calls it again after an import has cleared the
    * handler.
    */
   private void instantiateSubmissionHandler() {
      submissionHandlerFrame = new JFrame("Submission Handler");
      submissionHandlerFrame.setSize(new Dimension(800, 710));
      submissionHandler = new NNSubmissionHandler(submissionHandlerFrame, this);
      submissionHandler.getGroupNames();
      }
        
        
	/**
	 * Values of the -iname and -ivalue/-ival options; they stay empty strings when those options
	 * are absent.
	 */
	public String GridInitVariableNames = "";
	public String GridInitValues = "";
	
	
	//  Automaticallly intialized constructor if the Grid initialization is used (i.e. gets values/names), or if a standard launch
	// NOTE: this only builds the simulator, but does not initialize the GUI, which has to be done by
	// explicitly calling NNinit(editor_validation,display_groups);
	public NNSimulator (){this((String[])null);}
        /**
         * Exits the process with status -1 when today is later than the evaluation cutoff.
         * Otherwise it creates the shared lists and parses options, comparing flags without regard
         * to case. Each of -iname, -ivalue or -ival, -p, -s and -j takes the next argument as its
         * value and must be followed by one. Any other argument becomes filename, so the last such
         * argument wins; for example {"-p","perms","net"} sets permissionsFile to perms and
         * filename to net. No GUI is built here.
         */
        public NNSimulator (String[] arg) {
                
	     Calendar eval=new GregorianCalendar(evalendyear,evalendmonth,evalendday);
	     Calendar today=new GregorianCalendar();
	     
	     if(today.after(eval)) {
	     	System.out.println("Not authorized -- evaluation period is over");
	     	
	     	System.exit(-1);
	     }   

		// initialize lists
		unitlist=new ArrayList<>();  // unit list
		weightlist=new ArrayList<>();  // weight list
		
		inunits=new ArrayList<>();  // input units
		outunits=new ArrayList<>();  // output units
		
		labellist=new ArrayList<>();  // label list
		
		patternsets=new ArrayList<>();  // pattern list
		
		grouplist=new ArrayList<>();  // group list
		
                
		
		//test for filename and options
		//and use defaults if none
		if(arg!=null){
			// found is advanced an extra step after each flag, so the flag's value is not read
			// again as a file name.
			for (int found=0; found<arg.length; found++) {
		
                                if (arg[found].equalsIgnoreCase("-iname")) {
                                        GridInitVariableNames = arg[found+1];
                                        ++found;
                                }
                                else if (arg[found].equalsIgnoreCase("-ivalue") || arg[found].equalsIgnoreCase("-ival")) {
                                        GridInitValues = arg[found+1];
                                        ++found;
                                }
                                else if (arg[found].equalsIgnoreCase("-p")) {
                                        permissionsFile = arg[found+1];
                                        ++found;
                                }
                                else if (arg[found].equalsIgnoreCase("-s")) {
                                        scriptFile = arg[found+1];
                                        ++found;
                                }
                                else if (arg[found].equalsIgnoreCase("-j")) {
                                        javascriptFile = arg[found+1];
                                        ++found;
                                }
                                else {
                                        filename = arg[found];
                                }
			}
		}

	}
	
    // Initialize the network -- just make defaults the same as non-validation and groups
	public void NNinit () {NNinit(editor_validation,display_groups,false);}
	// Initialize the network with the chosen editor validation and group display
	public void NNinit (boolean editor_validation,boolean display_groups) {NNinit(editor_validation,display_groups,false);}
	/**
	 * Stores the mode flags, loads permissions in standalone mode (a named file when -p was given,
	 * otherwise the defaults), and creates the help system. It then takes exactly one startup
	 * path: a JavaScript file, a formatted script, an import file, applet setup, or a new frame.
	 * Only the last two paths call initGUI here.
	 */
	public void NNinit (boolean editor_validation,boolean display_groups, boolean isApplet) {

		
		this.isApplet=isApplet;
		
		sim=this;
		
		this.editor_validation=editor_validation;
		this.display_groups=display_groups;
		
		if(!isApplet) {
			// permissions -- if null use default
			if(permissionsFile == null)
				per=new Permissions();
			else
				per=new Permissions(permissionsFile);
	
			per.initGui(gui);
		}
		helpsys = new HelpSystem();
		
		//if a script or file is given, run/load it
		if (javascriptFile != null) {
                    ScriptRunner.runJavaScript(this, javascriptFile);
                }
                else if(scriptFile != null){
                    ScriptRunner.runQuaveTecFormattedScript(this, scriptFile);
                }
                else if (filename != null) {
                    nn_import=new NNImport(filename,this);
                }
                else if (isApplet)
                {
                    // In applet mode the applet's own content pane stands in for a frame's, and
                    // initGUI receives the null gui.
                    rootpane=getRootPane();
                    contentpane=(JPanel)rootpane.getContentPane();
                    initGUI(gui);
                } else { /*normal mode: set up GUI*/
                    gui=new JFrame("2.0 @ Jordan Fielding");  
            // Both branches of the closing handler end the process with status 0.
            gui.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent w){
					if(modified) {
						System.exit(0);
					} 
					else System.exit(0);
				}
			});
			gui.setSize(MAXRESX,MAXRESY);
			gui.setLocation(120,0);
			gui.setVisible(true);
			// contentpane has to be set before initGUI, because initGUI sets its layout and adds
			// panels to it.
			contentpane=(JPanel)gui.getContentPane();
			initGUI(gui);		}
		
	}

	// runs when applet starts up
	public void init () {
		

		// Applet entry point: builds the GUI in applet mode with editor validation on and groups
		// off, which skips permission loading.
		NNSimulator ns = this;
		boolean editor_validation=true;
		boolean display_groups=false;
		boolean isApplet = true;
		ns.NNinit(editor_validation, display_groups, isApplet);
	}

	// runs when applet finished -- quits the simulator
	public void destroy () { System.exit(0); }
	
        /**
         * Empties the shared lists in place, forgets the current pattern set and cycle count, and
         * takes the pattern preview off the content pane. Most steps check for null so the method
         * can run before the GUI exists. With reinitialize set and a built pad, it also returns to
         * run mode and clears the error display. BasicComponent.allComponents is cleared in every
         * case.
         */
        public void resetSimulator(boolean reinitialize) {
            
            if (pad != null) pad.removeAll();
            
            unitlist.clear();
            grouplist.clear();
            weightlist.clear();
            inunits.clear();
            outunits.clear();
            //labels...
            labellist.clear();
            
            //and pattern sets
            patternsets.clear();
            
            if (linpatset != null) linpatset.removeAll();
            if (loutpatset != null) loutpatset.removeAll();
            if (mpset != null) mpset.removeAll();
            // With INVALID here, Scramble, Test and Train return at once until a pattern set is
            // loaded again.
            currpatset=INVALID;
            
            if(updater != null) updater.currcycle=0;
            if(tcurrcycle != null) tcurrcycle.setText("Cycle#: "+0);
            
            // updateGui puts the preview back only when pattern sets exist.
            if (contentpane != null) contentpane.remove(pmain);
            
            if (reinitialize && pad != null) {
                if (Train_Mode != null) Train_Mode.setSelected(false);
                if (Edit_Mode != null) Edit_Mode.setSelected(false);
                // Selecting Run_Mode fires its listener, which switches to RUN if the mode
                // differs. The explicit switchmode call below then redoes the run layout either
                // way.
                Run_Mode.setSelected(true);
                scrambled=false;
                switchmode(RUN);
                ttmse.setText("");
                message("New network");
            }
            //make a guarantee that all components have been cleared
            BasicComponent.allComponents.clear();
            // The repaint is skipped when no pad was ever built.
            if (pad != null) this.repaint();
            
        }

        /**
         * The Long field and the generator are updated together, so the seed shown in the dialog
         * matches the sequence randgen produces.
         */
        public void setSeed(long newSeed) {
            seed = newSeed;
            randgen.setSeed(seed);
        }
        
	/**
	 * Reads the file with the current nn_import, inserting into the existing network when insert
	 * is true, then switches to run mode and refreshes the pad and pattern-set menu. Any exception
	 * ends in a status message and a console line. The cursor is reset on both paths because that
	 * call comes after the try block.
	 */
	public void importFileAndUpdateGUI(String importFileName, boolean insert) {
		//set cursor and import file.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // i need to null out the submission handler here... sorta a hack.
                submissionHandler = null;
                // Both handler fields are cleared, so the SubmissionHandler menu item builds a
                // fresh handler for the imported network.
                submissionHandlerFrame = null;
		try {
			FileInputStream file = new FileInputStream(importFileName);
			nn_import.BuildNet(file,insert);
			file.close();	
				switchmode(RUN);
				
				updateGui();
				
			message("File imported");
		}	catch (Exception e) {
			message("Problems with file encountered, network not imported! ");
			System.out.println(e.toString());
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}
	
        
	
	// initializes GUI
	public void initGUI (JFrame frame) {
            // Initialize submission handler
                instantiateSubmissionHandler();

		// creating Menu bar and adding it to GUI
		final JFrame win=frame;

		// initGUI first creates the menus and buttons, then calls switchmode(RUN) from INIT, which
		// puts those buttons into toolbars and creates pad and editor. NNUpdating, the editor's
		// parent and the import/export objects are set up after that call because they need pad or
		// editor. win is null in applet mode, so the bar then goes on the applet.
		mbar=new JMenuBar();
		if (win != null) win.setJMenuBar(mbar); else setJMenuBar(mbar);
		contentpane.setLayout(new BorderLayout());
		
		// create & add File menu
		JMenu file=new JMenu("File");
		
		JMenuItem New = new JMenuItem("New");

		// Only Yes resets the network; No, Cancel and closing the dialog leave it unchanged.
		New.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (JOptionPane.showConfirmDialog(
                                        gui,
                                        "Create new network?",
                                        "Create a new network?  Any unsaved changes to the existing network will be lost!",
                                        JOptionPane.YES_NO_CANCEL_OPTION
                                                )==JOptionPane.YES_OPTION) {
						resetSimulator(true);
				}
			}
		});
		
		file.add(New);
                
        // The script, wizard, import, export and submission-handler items are built only in
        // standalone mode.
        if (!isApplet) {
        	file.addSeparator();

        	JMenuItem jythonScript = new JMenuItem("Run QUAVETEC-formatted script...");
        	jythonScript.addActionListener(new ScriptRunnerActionListener(this, ScriptType.QuaveTecFormatScript));
        	file.add(jythonScript);
        	JMenuItem jsScript = new JMenuItem("Run JavaScript...");
        	jsScript.addActionListener(new ScriptRunnerActionListener(this, ScriptType.JavaScript));
        	file.add(jsScript);
        	file.addSeparator();
        	JMenuItem wizard = new JMenuItem("Launch Script-Creating Wizard");
        	wizard.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent arg0) {
					final ScriptWizardWindow sww = new ScriptWizardWindow(sim);
					sww.setLocationRelativeTo(gui);
					sww.setVisible(true);
				}
        	});
        	file.add(wizard);
        	file.addSeparator();
		
		JMenuItem importNet = new JMenuItem("Import...");
		importNet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				
                                boolean insert = false;

				
				// The existing-or-new question and the extra confirmation come up only when units
				// already exist; otherwise the file is read as a fresh network with insert false.
				if (unitlist.size()>0) {
					Object[] options = {
						"Import into EXISTING model",
						"Import into NEW model",
						"Cancel",
					};
					int n = JOptionPane.showOptionDialog(
						gui,
						"Import the newtwork into an EXISTING model (ie: import on top of what's already there, or import into a BRAND NEW model (any unsaved changes to the EXISTING model will be lost!)",
						"Import into EXISTING or NEW model?",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[2]);

					// n is 0, 1 or 2 for the three options. Closing the dialog gives
					// JOptionPane.CLOSED_OPTION (-1), which reaches the last branch and returns
					// without importing.
					if (n==2) {return;}
					else if (n==0) {
                                            // import on top of the existing model
                                            insert = true;
                                        }
					else if (n==1) { /*BUILD it from scratch*/
                                            insert = false;
                                        }
					else {
						System.out.println("Unexpected option chosen: "+n);
						return;
					}
					
                                        if (!editor.isOK("Are you sure you want to import a new network? \n(it will be pasted ON TOP of the existing one, so if you just wanted to OPEN\nthe network, you should create a new file first!)")) {
						message("Import aborted");
						return;
                                        }
				}
				
				String path = SimFileChooser.showDialog(win, "import");
				
				if (path != null) {
                                        // into a NEW model: the existing one is cleared as File > New does
                                        if (!insert && unitlist.size()>0) resetSimulator(true);
                                        importFileAndUpdateGUI(path,insert);
				} else {
					message("Import aborted");
				}
			}
		});
		
		file.add(importNet);
		
		JMenuItem importPermutation = new JMenuItem("Import Permutation...");
		importPermutation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				boolean insert_as_new=false;
				
				if (unitlist.size()>0) {
					
					if (!editor.isOK("Are you sure you want to insert a new network?")) {
						message("Import aborted");
						return;
                                        }
					
					// insert_as_new becomes true only when a network already exists, and it goes
					// to BuildNet together with the extra argument 1. Unlike Import, this path
					// does not call switchmode.
					insert_as_new=true;
				}
				
				String path = SimFileChooser.showDialog(win, "Import Permutation");
				if (path != null){
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					try {
						FileInputStream file;
						
						file = new FileInputStream(path);
						nn_import.BuildNet(file, insert_as_new,1);
						file.close();
							updateGui();
						message("File imported");
						
					}	catch (Exception ee) {
						message("Problems with file encountered, network not imported! ");
						System.out.println(ee.toString());
					}
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
				}
				else {
					message("Import aborted");
					
				}
				
			}
		});
		
		file.add(importPermutation);
		
		JMenuItem exportNet = new JMenuItem("Export...");
		exportNet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Writes the current network through nn_export. Only IOException is caught here,
				// and the cursor is reset after either outcome.
				String path = SimFileChooser.showDialog(win, "Export");
				if (path != null){
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					try {
						FileOutputStream file = new FileOutputStream(path);
						
						nn_export.WriteNet(file);
						file.close();
						message("File exported");
					}	catch (IOException ie) {
						message("I/O problems encountered, file not exported!");
					}
                                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				}
				else {
					message("Export aborted");
                                    }
			}
		});
		file.add(exportNet);
	
                // Submission handler
                file.addSeparator();
		JMenuItem submissionHandlerMenuItem = new JMenuItem("SubmissionHandler...");
		submissionHandlerMenuItem.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
                        // The handler is rebuilt if an import cleared it, and its group names are
                        // read again before each showing, so it reflects the current groups. A
                        // model with no units gets a message instead.
                        if (submissionHandler == null) {
                            // re-initialize if null
                            instantiateSubmissionHandler();
                        }
                        if (unitlist.size() > 0) {
                            submissionHandler.getGroupNames();
                            submissionHandlerFrame.setVisible(true);
                        } else JOptionPane.showMessageDialog(gui, "A model must be imported before using the SubmissionHandler.");
                    }
		});
                file.add(submissionHandlerMenuItem);
                
                file.addSeparator();
        }

		JMenuItem quit = new JMenuItem("Quit");
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                System.exit(0);
			}
		});
		file.add(quit);
		
		mbar.add(file);
		
		// create & add Edit menu

		medit=new JMenu("Edit");
		
		// random settings OK
		Rand = new JMenuItem("Random Seed");
		Rand.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				
				
				// The dialog is built once. Close only hides and disposes it, so later clicks just
				// make it visible again.
				if(rand_dialog==null) {
					
					// make new Dialog
					rand_dialog=new JDialog(gui,"Random settings");
					JButton dok=new JButton("Close");
					
					// close button -- no errors -- just disposes of the dialog
					class ActionAdapter implements ActionListener
					{
						public void actionPerformed(ActionEvent e) {
							rand_dialog.setVisible(false);
							rand_dialog.dispose();
						}
					}
					
					dok.addActionListener(new ActionAdapter());
					
					// A 2x2 grid: the seed label and Set Seed on the first row, a blank label and
					// Close on the second.
					rand_dialog.getContentPane().setLayout(new GridLayout(2,2));
					rand_dialog.addWindowListener(new WindowAdapter()
					{
						public void windowClosing(WindowEvent e) {
							rand_dialog.setVisible(false);
							rand_dialog.dispose();
						}
					});
					
					// random seed display
					final JLabel lseed=new JLabel(seed.toString());
					JButton setseed=new JButton("Set Seed");
					
					// This anonymous subclass replaces the close action, so Set Seed reseeds from
					// the clock and refreshes the label without closing the dialog.
					setseed.addActionListener(new ActionAdapter() {
						public void actionPerformed(ActionEvent e) {
                                                    setSeed(System.currentTimeMillis());
                                                    lseed.setText(seed.toString());
						}
					});
					
					rand_dialog.getContentPane().add(lseed);
					rand_dialog.getContentPane().add(setseed);
					
					
					
					// Close button
					
					rand_dialog.getContentPane().add(new JLabel(" "));
					rand_dialog.getContentPane().add(dok);
					rand_dialog.pack();
					
					// show dialog
					rand_dialog.setVisible(true);
					
					
				}
				else if (!rand_dialog.isShowing()) rand_dialog.setVisible(true);
				
			}
		}
		);
		medit.add(Rand);
		
		// learning rate option OK
		

		LRate = new JMenuItem("Learning Rate");
		LRate.addActionListener(new ActionListener(){
		
			public void actionPerformed(ActionEvent e) {
				
				
				// Built once, like the random-seed dialog; later clicks only make it visible
				// again.
				if(rate_dialog==null) {
					
					// make new Dialog
					rate_dialog=new JDialog(gui,"Learning rate settings");
					JButton dok=new JButton("Close");
					
					// close button -- no errors -- just disposes of the dialog
					class ActionAdapter implements ActionListener
					{
						public void actionPerformed(ActionEvent e) {
							rate_dialog.setVisible(false);
							rate_dialog.dispose();
						}
					}
					
					dok.addActionListener(new ActionAdapter());
					
					rate_dialog.getContentPane().setLayout(new GridLayout(2,2));
					rate_dialog.addWindowListener(new WindowAdapter()
					{
						public void windowClosing(WindowEvent e) {
							rate_dialog.setVisible(false);
							rate_dialog.dispose();
						}
					});
					
					// learning rate display
					lrate=new JLabel(learn_rate.toString()); 
					
					JTextField l_new_rate=new JTextField(learn_rate.toString());
					
					// The field fires when Enter is pressed. new Double throws
					// NumberFormatException for text that is not a number, and in that case
					// learn_rate and the units keep their old rate.
					l_new_rate.addActionListener(new ActionAdapter() {
						public void actionPerformed(ActionEvent e) {
							JTextField cur=(JTextField)e.getSource();
							String txt=cur.getText();
							
							
							learn_rate=new Double(txt);
							lrate.setText(learn_rate.toString());
							
							setGlobalLRate();
						}
					});
					
					rate_dialog.getContentPane().add(lrate);
					rate_dialog.getContentPane().add(l_new_rate);
					
					
					
					// Close button
					
					rate_dialog.getContentPane().add(new JLabel(" "));
					rate_dialog.getContentPane().add(dok);
					rate_dialog.pack();
					
					// show dialog
					rate_dialog.setVisible(true);
					
					
				}
				else if (!rate_dialog.isShowing()) rate_dialog.setVisible(true);
			}
		}
		);
		medit.add(LRate);
		
		flink=new JMenu("Links");
		
		// freeze all links

		Freeze=new JMenuItem("Freeze links");
		Freeze.addActionListener(new ActionListener() {
		
			public void actionPerformed (ActionEvent e) {
				// Freeze and Unfreeze disable themselves in turn, so only the opposite action is
				// offered. Both set each link's checkbox and its WeightObject flag together,
				// keeping display and model in step.
				Freeze.setEnabled(false);
				Unfreeze.setEnabled(true);
				
				for(int i=0;i<weightlist.size();i++) {
					weightlist.get(i).cfrozen.setSelected(true);
					((WeightObject)weightlist.get(i).bo).frozen = true;
				}
			}
		});
		
		// unfreeze all links
		
		Unfreeze=new JMenuItem("Unfreeze links");
		Unfreeze.addActionListener(new ActionListener() {
		
			public void actionPerformed (ActionEvent e) {
				Freeze.setEnabled(true);
				Unfreeze.setEnabled(false);
				
				for(int i=0;i<weightlist.size();i++) {
					weightlist.get(i).cfrozen.setSelected(false);
					((WeightObject)weightlist.get(i).bo).frozen = false;
				}
			}
		});
		// Links start unfrozen, so only Freeze is offered at first.
		Unfreeze.setEnabled(false);
		
	
		flink.add(Freeze);
		flink.add(Unfreeze);
		
		medit.add(flink);
		
		if(!isApplet) {
			// The separator is added only when at least one of the two items below will be added.
			if(per.Preferences() || per.PermissionsValue())
				medit.addSeparator();
		
			if(per.Preferences()) {
				// preferences (small OK)
				Preferences=new JMenuItem("Preferences");
				Preferences.addActionListener(new ActionListener() {
					public void actionPerformed (ActionEvent e) {
						// This item only posts a status message.
						message("Preferences updated");
					}
				});
				medit.add(Preferences);
			}
		
			if(per.PermissionsValue()) {
				// permissions OK
				Permissions=new JMenuItem("Permisions");
				Permissions.addActionListener(new ActionListener() {
					public void actionPerformed (ActionEvent e) {
						if(!per.isShowing()){
							message("Setting Permissions");
							per.ShowGui();
						}
						
					}
				});
				medit.add(Permissions);
			}
		
			// The Edit menu goes on the bar only in standalone mode.
			mbar.add(medit);
		}
		// end menu
		
		// mode menu
		JMenu mode=new JMenu("Mode");
		
		// Each mode item exists only when permitted. The listeners do not check whether an event
		// is a selection or a deselection; the nnmode comparison is what prevents switching to the
		// mode already shown.
		if(isApplet || per.Edit_Mode()) {
			
			

			Edit_Mode = new JRadioButtonMenuItem("Edit Network");
			
			Edit_Mode.addItemListener(new ItemListener(){
				
				public void itemStateChanged(ItemEvent e) {
					if (nnmode!=EDIT) {
						switchmode(EDIT);
					}
				}
			}
			);
			mode.add(Edit_Mode);
		}
		
		if(isApplet || per.Train_Mode()) {
			Train_Mode = new JRadioButtonMenuItem("Train Network");
			
			Train_Mode.addItemListener(new ItemListener(){
				
				public void itemStateChanged(ItemEvent e) {
					if (nnmode!=TRAIN) {
						switchmode(TRAIN);
					}
				}
			}
			);
			
			mode.add(Train_Mode);
		}
		
		if(isApplet || per.Run_Mode()) {
			
			Run_Mode = new JRadioButtonMenuItem("Run Network");
			// Run mode is preselected to match the switchmode(RUN) call made later in initGUI.
			Run_Mode.setSelected(true);
			
			Run_Mode.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					if (nnmode!=RUN) {
						switchmode(RUN);
					}
				}
			}
			);
			mode.add(Run_Mode);
		}
		// The ButtonGroup allows at most one mode to be selected; the same permission checks skip
		// items that were never created.
		ButtonGroup bg= new ButtonGroup();
		
		if(isApplet || per.Run_Mode()) bg.add(Run_Mode);
		if(isApplet || per.Train_Mode()) bg.add(Train_Mode);
		if(isApplet || per.Edit_Mode()) bg.add(Edit_Mode);

		
		// View menu
		mview=new JMenu("View");
		mvunits=new JMenu("Units");
		mvlinks=new JMenu("Links");
		mvlabel=new JMenu("Labels");
		mvgroups=new JMenu("Groups");
		
		hide_units=new JMenuItem("Hide");
		hide_units.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Hiding units also turns off the pad's activation display.
				hide_units.setEnabled(false);
				unhide_units.setEnabled(true);
                                
				for(int i=0;i<unitlist.size();i++)
					unitlist.get(i).bo.visible=false;
                                pad.setViewActs(false);
				pad.repaint();
			}
		});
		
		unhide_units=new JMenuItem("View");
		unhide_units.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				unhide_units.setEnabled(false);
				hide_units.setEnabled(true);
                                
				for(int i=0;i<unitlist.size();i++)
					unitlist.get(i).bo.visible=true;
                                pad.setViewActs(true);
				pad.repaint();
			}
		});
		// Everything starts visible, so each View item starts disabled and its Hide item enabled.
		unhide_units.setEnabled(false);
		

                hide_acts = new JMenuItem("Hide activation values");
                hide_acts.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        hide_acts.setEnabled(false);
                        unhide_acts.setEnabled(true);
                        pad.setViewActs(false);
                        pad.repaint();
                    }
                });

                unhide_acts = new JMenuItem("View activation values");
                unhide_acts.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        unhide_acts.setEnabled(false);
                        hide_acts.setEnabled(true);
                        pad.setViewActs(true);
                        pad.repaint();
                    }
                });
                unhide_acts.setEnabled(false);
		hide_all=new JMenuItem("Hide all");
		hide_all.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Hides units, labels and links and flips their menu items to match; groups and
				// their items are left as they are.
				hide_all.setEnabled(false);
				unhide_all.setEnabled(true);
				
				unhide_units.setEnabled(true);
				hide_units.setEnabled(false);
				
				for(int i=0;i<unitlist.size();i++)
					unitlist.get(i).bo.visible=false;
				
				hide_label.setEnabled(false);
				unhide_label.setEnabled(true);
				
				for(int i=0;i<labellist.size();i++)
					labellist.get(i).bo.visible=false;
				
				hide_all_links.setEnabled(false);
				unhide_all_links.setEnabled(true);
				
				for(int i=0;i<weightlist.size();i++)
					weightlist.get(i).bo.visible=false;
                                pad.setViewActs(false);
				pad.repaint();
			}
		});

		unhide_all=new JMenuItem("View all");
		unhide_all.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Unlike Hide all, View all also makes groups visible and resets the group items.
				unhide_all.setEnabled(false);
				hide_all.setEnabled(true);
				
				unhide_units.setEnabled(false);
				hide_units.setEnabled(true);
				
				for(int i=0;i<unitlist.size();i++)
					unitlist.get(i).bo.visible=true;
				
				unhide_all_links.setEnabled(false);
				hide_all_links.setEnabled(true);
				
				for(int i=0;i<weightlist.size();i++)
					weightlist.get(i).bo.visible=true;
				
				hide_label.setEnabled(true);
				unhide_label.setEnabled(false);
				
				for(int i=0;i<labellist.size();i++)
					labellist.get(i).bo.visible=true; 
				
                                hide_groups.setEnabled(true);
                                unhide_groups.setEnabled(false);
                                for(int i=0;i<grouplist.size();i++)
                                        grouplist.get(i).bo.visible=true;
                                pad.setViewActs(true);
				pad.repaint();
			}
		});
		unhide_all.setEnabled(false);
                
                hide_groups=new JMenuItem("Hide");
                hide_groups.addActionListener(new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                            // Hiding groups also hides collapsed-group links through
                            // setCollapsed(false) and flips that pair of items, keeping the Links
                            // menu consistent.
                            hide_groups.setEnabled(false);
                            unhide_groups.setEnabled(true);
                            
                            hide_link_cgroup.setEnabled(false);
                            unhide_link_cgroup.setEnabled(true);
                            
                            for(int i=0;i<grouplist.size();i++)
                                    grouplist.get(i).bo.visible=false;
                            pad.setCollapsed(false);
                            pad.repaint();
                            }
                });
                
                unhide_groups=new JMenuItem("View");
                unhide_groups.addActionListener(new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                            hide_groups.setEnabled(true);
                            unhide_groups.setEnabled(false);
                            
                            hide_link_cgroup.setEnabled(true);
                            unhide_link_cgroup.setEnabled(false);
                            
                            for(int i=0;i<grouplist.size();i++)
                                    grouplist.get(i).bo.visible=true;
                            pad.setCollapsed(true);
                            pad.repaint();
                            }
                });
                unhide_groups.setEnabled(false);
                
		hide_label=new JMenuItem("Hide");
		hide_label.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				hide_label.setEnabled(false);
				unhide_label.setEnabled(true);
				
				for(int i=0;i<labellist.size();i++)
					labellist.get(i).bo.visible=false;
				pad.repaint();
			}
		});
		
		unhide_label=new JMenuItem("View");
		unhide_label.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				hide_label.setEnabled(true);
				unhide_label.setEnabled(false);
				
				for(int i=0;i<labellist.size();i++)
					labellist.get(i).bo.visible=true;
				pad.repaint();
			}
		});
		unhide_label.setEnabled(false);

		hide_all_links=new JMenuItem("Hide links");
		hide_all_links.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				hide_all_links.setEnabled(false);
				unhide_all_links.setEnabled(true);
				
				for(int i=0;i<weightlist.size();i++)
					weightlist.get(i).bo.visible=false;
                                // Hiding all links also passes false to setCollapsed, the same
                                // call the collapsed-group-links Hide item makes.
                                pad.setCollapsed(false);
				pad.repaint();
			}
		});

		
		unhide_all_links=new JMenuItem("View links");
		unhide_all_links.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				hide_all_links.setEnabled(true);
				unhide_all_links.setEnabled(false);
				for(int i=0;i<weightlist.size();i++)
					weightlist.get(i).bo.visible=true;
                                pad.setCollapsed(true);
				pad.repaint();
			}
		});
                
                unhide_all_links.setEnabled(false);
		
		hide_link_cgroup=new JMenuItem("Hide collapsed group links");
		hide_link_cgroup.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				hide_link_cgroup.setEnabled(false);
				unhide_link_cgroup.setEnabled(true);
                                pad.setCollapsed(false);
				pad.repaint();
			}
		});
                // The collapsed-group-links Hide item starts disabled, so only its View item is
                // offered at first.
                hide_link_cgroup.setEnabled(false);
                unhide_link_cgroup=new JMenuItem("View collapsed group links");
		unhide_link_cgroup.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				hide_link_cgroup.setEnabled(true);
				unhide_link_cgroup.setEnabled(false);
                                pad.setCollapsed(true);
				pad.repaint();
			}
		});
		
		// Submenus are assembled after every item exists, because the listeners above refer to
		// their partner items.
		mvunits.add(hide_acts);
                mvunits.add(unhide_acts);
		mvunits.add(hide_units);
		mvunits.add(unhide_units);

                mvgroups.add(hide_groups);
                mvgroups.add(unhide_groups);
		mvlinks.add(hide_all_links);
		mvlinks.add(unhide_all_links);
                mvlinks.add(hide_link_cgroup);
		mvlinks.add(unhide_link_cgroup);
		mvlabel.add(hide_label);
		mvlabel.add(unhide_label);
		mview.add(hide_all);
		mview.add(unhide_all);
		mview.add(mvunits);
		mview.add(mvlinks);
		mview.add(mvlabel);
                mview.add(mvgroups);
		
		mbar.add(mview);
		
		
		// create & add Pattern set menu
		mpset=new JMenu("Pattern Sets");
		
		// create & add learning menu
		mlearn=new JMenu("Learning");
		
		// label for error
		ltmse=new JLabel("Error/#wrong:",SwingConstants.RIGHT);
		// The error labels and epsilon field are created here because the NNLearning constructor
		// below takes them; epsilon starts at 0.05.
		ttmse=new JLabel("",SwingConstants.LEFT);
		ttmse.setPreferredSize(new Dimension(50,10));
		
		// label for epsilon
		lepsilon=new JLabel("epsilon:",SwingConstants.RIGHT);
		tepsilon=new JTextField("0.05",3);
		
		// menu for units & groups
		munits=new JMenu("Units");
		mgroups=new JMenu("Groups");
		
		mbar.add(mode);
		
		// pattern sets
		// only add if applet or it is permitted
		if(isApplet || per.PatternSet_Menu()) {
			// Until pattern sets are loaded the menu holds a single Empty placeholder, which
			// addPStoJMenu replaces.
			JMenuItem blm=new JMenuItem("Empty");
			mpset.add(blm);
			mbar.add(mpset);
		}
		// learning rule list & listeners
		ArrayList<String> ar=new ArrayList<String>();
                ButtonGroup lgb=new ButtonGroup();
		// ar is empty before this call, and the learning menu is built from whatever names it
		// holds afterwards; item i sets currlearn to i and the first item starts selected. The
		// last argument is null, and learner.nnup is set later once updater exists.
		learner=new NNLearning(unitlist,ar,ltmse,ttmse,tepsilon,null);

                if(isApplet || per.Learning_Menu()) {
                    for (int i=0;i<ar.size();i++)
                    {
                        final JRadioButtonMenuItem x=new JRadioButtonMenuItem(ar.get(i));
                        final int id=i; //for the listener below
                        x.addItemListener(new ItemListener(){

                                public void itemStateChanged(ItemEvent e) {
                                        currlearn=id;
                                }
                            });
                        if (i==0) x.setSelected(true);
                        mlearn.add(x);
                           lgb.add(x);
                   }
                }
                // currlearn is 0 even when the learning menu is not shown.
                currlearn=0;
		
		
		// run toolbars
		tbar=new JToolBar("Run Tools");
		tbar2=new JToolBar("Run Tools");
		
		// add: update, cycle, reset
		//   typefield: number of cycles
		

		// train toolbars
		trainbar=new JToolBar("Train Tools");
		trainbar2=new JToolBar("Train Tools");
		
		
		// update button only if applet or permitted
		if(isApplet || per.Update()) {
			update=new JButton("Update");
			update.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					pad.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					// A single update gets true as its second argument; Cycle passes true only on
					// its final step.
					updater.update(currupdate,true);
					pad.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// The label shows updater's own cycle counter after the step.
					tcurrcycle.setText("Cycle#: "+updater.currcycle);
					
					message("Update complete");
				}
			}
			);
		}	

		
		if(isApplet || per.Cycle()) {
			cycle=new JButton("Cycle");
			cycle.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					pad.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					// With the field at 10, nine updates run with false and a tenth with true. A
					// count of 0 or less runs none, and text that is not an integer makes parseInt
					// throw before any update runs.
					int pause=Integer.parseInt(tcycle.getText());
					int i;
					for(i=0;i<pause-1;i++) updater.update(currupdate,false);
					
					if(pause>0) updater.update(currupdate,true);
					tcurrcycle.setText("Cycle#: "+updater.currcycle);
					pad.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					message("Cycle complete");
					
				}
			}
			);
		}
		
		if(isApplet || per.Reset()) {
			reset=new JButton("Reset");
			reset.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
						updater.resetnetwork();
						tcurrcycle.setText("Cycle#: "+updater.currcycle);
						
						message("Activations reset");
						pad.repaint();
				}
			}
			);
		}

		
		if(isApplet || per.ViewGraph()) {
			graph_tog=new JToggleButton("Graph");
			graph_tog.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					// The chosen tool is stored and pushed to every unit currently in unitlist.
					edittool=GRAPH;
					for(int i=0;i<unitlist.size();i++)
						unitlist.get(i).setedittool(edittool);
					message("Graph tool selected");
					
				}
			}
			);
		}
		

		if(isApplet || per.ViewArrow()) {
			arrow_tog=new JToggleButton("Arrow");
			arrow_tog.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					edittool=ARROW;
					for(int i=0;i<unitlist.size();i++)
						unitlist.get(i).setedittool(edittool);
					message("Arrow tool selected");
					
				}
			}
			);
		}
		
		ButtonGroup xx=new ButtonGroup();
		
		if(isApplet || per.ViewGraph()) xx.add(graph_tog);
		if(isApplet || per.ViewArrow()) xx.add(arrow_tog);
		
		// add cycle-label + textfield
		lcycle=new JLabel("# of cycles:",SwingConstants.RIGHT);
		tcycle=new JTextField("10",3);
		
		// add current cycle label
		tcurrcycle=new JLabel("Cycle#: 0",SwingConstants.LEFT);
		
		if(isApplet || per.Randomize()) {
			
			// add randomize button
			randomize=new JButton("Randomize");
			randomize.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					// Each weight gets a new value from WeightObject.generateRandomWeight, and the
					// pad repaints after each one.
					for(int i=0;i<weightlist.size();i++) {
						WeightObject cur=(WeightObject)weightlist.get(i).bo;
						cur.value=WeightObject.generateRandomWeight();
						pad.repaint();
					}
					message("Weights randomized");
					
				}
			}
			);

		}

		
		if(isApplet || per.Scramble()) {
			// add scramble button
			scramble=new JButton("(Un)scramble");
			scramble.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					// currpatset is INVALID (-1) when no pattern set is selected, so the button
					// does nothing then.
					if(currpatset<0) return;
					PatternObject pa=(PatternObject)patternsets.get(currpatset).bo;
					
					// Scrambling reorders the set's scrambled copy. Unscrambling only clears the
					// flag, so the preview and later pattern use go back to the original order.
					if(!scrambled) {
						pa.scramblePatterns();
						scrambled=true;
						message("Patterns scrambled");
					} 
					else {
						scrambled=false;
						message("Patterns unscrambled");
					}
					
					viewPatternSets(currpatset);
					
					
				}
			}
			);
		}
		
		if(isApplet || per.Test()) {
			// add test button
			test=new JButton("Test");
			test.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					if(currpatset<0) return;
					pad.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PatternObject pa=(PatternObject)patternsets.get(currpatset).bo;
					// learner.rand carries the current scramble state into the test.
					learner.rand=scrambled;
					learner.test(currlearn,pa);
					pad.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					message("Test completed -- error updated");					
					
				}
			}
			);
		}
		

		if(isApplet || per.Train()) {
			// add train button
			train=new JButton("Train");
			train.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					
					if(currpatset<0) return;
					message("Training network...");
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					// ttrain holds the number of epochs passed to learn; text that is not an
					// integer makes parseInt throw before training starts.
					int pause=Integer.parseInt(ttrain.getText());
					PatternObject pa=(PatternObject)patternsets.get(currpatset).bo;
					learner.rand=scrambled;
					learner.learn(currlearn,pause,pa);
					
					pad.repaint();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					message("Training complete -- error updated");
					
				}
			}
			);
		}
		
		
		// add train-label + textfield
		ltrain=new JLabel("# of epochs:",SwingConstants.RIGHT);
		ttrain=new JTextField("100",3);
		
		// mupdate stays null when Update_Menu is not permitted; every later use of it is behind
		// the same check.
		if(isApplet || per.Update_Menu()) mupdate=new JMenu("Updating");
		
		// help menu & content popup ---> HelpSystem
		mhelp=new JMenu("Help");
	
		contents=new JMenuItem("Contents");
		contents.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The help window opens only when it is not already showing, so repeated clicks do
				// not reopen it.
				if(!helpsys.isShowing()) {
					helpsys.ShowGui(true);
				}
				
			}
		});
		
		mhelp.add(contents);

		
			// From INIT this call builds pad, editor, the preview lists and the toolbars, and
			// places the buttons created above. It therefore has to come after those buttons and
			// before NNUpdating, which takes pad and editor.
			switchmode(RUN);
			
			//update options (since GUI is initialized now)
			if(isApplet || per.Update_Menu()) {

			// update rule list & listeners (reuses the rule name list)
			ar.clear();
			// ar has just been emptied and is handed to NNUpdating; the update menu is built from
			// the names it holds afterwards, with item i setting currupdate to i.
			ButtonGroup bg22=new ButtonGroup();

			updater=new NNUpdating(unitlist,ar,pad,editor);
				
				
			for (int i=0;i<ar.size();i++)
			{
				final JRadioButtonMenuItem x=new JRadioButtonMenuItem(ar.get(i));
				final int id=i; //for the listener below
				x.addItemListener(new ItemListener(){

					public void itemStateChanged(ItemEvent e) {
						currupdate=id;
					}
				});
				if (i==0) x.setSelected(true);
				mupdate.add(x);
		
				bg22.add(x);
		
			}
			currupdate=0;
		
			// learner.nnup is set only when both the update and learning menus are present.
			if(isApplet || per.Learning_Menu()) learner.nnup=updater;
		}
		
		mbar.add(mhelp);
	
		mbar.validate();
		
		setVisible(true);
		
		// set editor for mode:
		if(isApplet || per.Edit_Mode()) {
			// editor exists under exactly this condition, since switchmode's INIT branch uses the
			// same test.
			editor.parent=gui;
	
			editor.lmes=lmes;
		
		}
		
		// In applet mode these stay null; the Import and Export items are also absent there.
		if(!isApplet) {	
			// create import and export classes
			nn_import=new NNImport(this,unitlist,inunits,outunits,weightlist,labellist,patternsets, grouplist, win,pad, randgen);
			nn_export=new NNExport(unitlist,inunits,outunits,weightlist,labellist,patternsets, grouplist, win,pad);
		}		
		
		contentpane.validate();
		
	}
	
// End initGUI
	
        public void updateGui() {
            // Applies movability and gives pad its large fixed size. When pattern sets exist, it
            // rebuilds the pattern-set menu, selects the first set and shows the preview panel
            // East.
            setMovability(movableComponents);
            pad.setSize(new Dimension(10000,10000));
            pad.validate();
            pad.repaint();
            
            if (patternsets.size()>0) {
                addPStoJMenu();
                currpatset=0;
                viewPatternSets(currpatset);
                contentpane.add("East", pmain);
            }
        }
	// View pattern sets in item boxes
	void viewPatternSets (int pat) {
		// The list models read pa on every request. Sizes come from inpat and outpat, and entries
		// come from the scrambled or the original list, chosen by the scrambled flag at the time
		// this runs. pat must be a valid index into patternsets.
		final PatternObject pa=(PatternObject)patternsets.get(pat).bo;
		linpatset.removeAll();
		loutpatset.removeAll();
		
		if(scrambled) {
			
			linpatset.setModel(new AbstractListModel() {

				public int getSize() { return pa.inpat; }
				public Object getElementAt(int i) { return pa.scr_patterns.get(i).inname; }
			}
			);
			loutpatset.setModel(new AbstractListModel() {
				public int getSize() { return pa.outpat; }
				public Object getElementAt(int i) { return pa.scr_patterns.get(i).outname; }
			}
			);
		} 
		else{
			linpatset.setModel(new AbstractListModel() {
				public int getSize() { return pa.inpat; }
				public Object getElementAt(int i) { return pa.patterns.get(i).inname; }
			}
			);
			loutpatset.setModel(new AbstractListModel() {
				public int getSize() { return pa.outpat; }
				public Object getElementAt(int i) { return pa.patterns.get(i).outname; }
			}
			);
		}
	}
	
	// adds all pattern sets to JMenu
	void addPStoJMenu() {
		// Rebuilds the pattern-set menu with one radio item per set. Selecting an item makes that
		// set current, refreshes the preview, and refills inunits and outunits in place from it.
		// With no sets, a single Empty item is shown.
		ButtonGroup bg=new ButtonGroup();
		
		mpset.removeAll();
		
		if(patternsets.size()>0) {
			for(int i=0;i<patternsets.size();i++) {
				final PatternObject p=(PatternObject)patternsets.get(i).bo;
				final JRadioButtonMenuItem item=new JRadioButtonMenuItem(p.text);
				bg.add(item);
				final int pid=i;
				item.addItemListener(new ItemListener() {
					
					final int id=pid;
					
					public void itemStateChanged (ItemEvent e) {
						currpatset=id;
						viewPatternSets(currpatset);
						
						// set new input and output units
						inunits.clear();
						
						for(int i=0;i<p.inunits.size();i++)
							inunits.add(p.inunits.get(i));
						
						outunits.clear();
						
						for(int i=0;i<p.outunits.size();i++)
							outunits.add(p.outunits.get(i));
						
					}
				}
				);
				// Selecting the first item fires its listener, which makes set 0 current and loads
				// its input and output units.
				if(i==0) item.setSelected(true);
				mpset.add(item);
			}

		} 
		else {
			// add Empty field	
			JMenuItem blm=new JMenuItem("Empty");
			mpset.add(blm);
		}
		
	}

	
	// sets global learning rate
	void setGlobalLRate() {
		
		// Sets lrate on every unit of the six listed types. Adaline, BackpropSigmoid, Perceptron
		// and Recur_Backprop also show the value in their tlrate field; BSB and Hopfield do not.
		// Any other unit type is left unchanged.
		for(int i=0;i<unitlist.size();i++) {
			Object cur=unitlist.get(i).bo;
			
			if(cur instanceof Adaline) {
				Adaline u=(Adaline)cur;
				u.lrate=learn_rate;
				u.tlrate.setText(learn_rate.toString());
			}
			else if(cur instanceof BSB) {
				BSB u=(BSB)cur;
				u.lrate=learn_rate;
			}
			else if(cur instanceof BackpropSigmoid) {
				BackpropSigmoid u=(BackpropSigmoid)cur;
				u.lrate=learn_rate;
				u.tlrate.setText(learn_rate.toString());
			}
			else if(cur instanceof Hopfield) {
				Hopfield u=(Hopfield)cur;
				u.lrate=learn_rate;
			}
			else if(cur instanceof Perceptron) {
				Perceptron u=(Perceptron)cur;
				u.lrate=learn_rate;
				u.tlrate.setText(learn_rate.toString());
			}
			else if(cur instanceof Recur_Backprop) {
				Recur_Backprop u=(Recur_Backprop)cur;
				u.lrate=learn_rate;
				u.tlrate.setText(learn_rate.toString());
			}
		}
		
	}
        
	// returns the class names found in the two given directories (the first one must exist)
	String[] getFiles(String dir, String dir2) {
		
		// Lists dir and exits the process if it is missing. It keeps names that end in .class and
		// contain no $, strips the suffix, and appends names from dir2 the same way when dir2
		// exists. Example: a dir listing of A.class, A$1.class and B.java, with no dir2, gives
		// {A}.
		String[] fi=null,gi=null,hi=null;
		
		File srt=new File(dir);
		if(!srt.exists()){
			System.err.println("Missing "+dir+" directory--aborting");
			System.exit(0);
		} else fi=srt.list();
		
		int j=0;
		hi=fi;
		
			
		// hi refers to the same array as fi here, so kept names are written over the front of fi
		// itself. j counts them, and only fi's first j entries are copied out below.
		for(int i=0;i<fi.length;i++) {
			//files ending in .class(.java)
			if(fi[i].endsWith(".class") && fi[i].indexOf('$')==-1)
				hi[j++]=fi[i].substring(0,fi[i].lastIndexOf(".class"));
		}

		File srt2=new File(dir2);
		if(srt2.exists()){
			int j2=0;
			gi=srt2.list();
			hi=gi;
			
			for(int i=0;i<gi.length;i++) {
				//files ending in .class(.java)
				if(gi[i].endsWith(".class") && gi[i].indexOf('$')==-1)
					hi[j2++]=gi[i].substring(0,gi[i].lastIndexOf(".class"));
			}
			String ti[]=new String[j+j2];
			System.arraycopy(fi,0,ti,0,j);
			System.arraycopy(gi,0,ti,j,j2);
			hi=ti;
		}
		else{
			String ti[]=new String[j];
			System.arraycopy(fi,0,ti,0,j);
			hi=ti;
		}

		
		return hi;
		
	}

	
	// load names for unit types menu
	boolean load_Unittype(String directory) {
		
		// all possible unit names
	
		String[] units={"IAC","Linear","Perceptron"};
		
		// The menu offers a fixed set of three unit names. Choosing one sets editor.unit_type to
		// the quavetec.units. prefix plus the name, for example quavetec.units.Perceptron.
		// unit_type is reset to null on each call, so no type is chosen until the user picks one.
		// The method runs each time edit mode is entered.
		final JRadioButtonMenuItem utype[]=new JRadioButtonMenuItem[units.length];
		ButtonGroup bg=new ButtonGroup();
		
		
		// add units
		int i=0;
		
		while(i<units.length) {
			utype[i]=new JRadioButtonMenuItem(units[i]);
			munits.add(utype[i]);
			
			bg.add(utype[i]);
			
			utype[i].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					editor.unit_type="quavetec.units."+((JRadioButtonMenuItem)e.getItem()).getText();
					
				}
			});
			
			i++;
		}

		// set default type
		editor.unit_type=null;
		
		return true;
		
	}
	
	// load names for group types menu
	boolean load_Grouptype(String directory) {
		
		// all possible group names
	
		String[] groups=getFiles("quavetec/groups/",directory);
		
		// Group names come from class files in quavetec/groups/ plus the given directory. Each
		// name becomes an item that sets editor.group_type to quavetec.groups. plus that name;
		// these items are not in a ButtonGroup. group_type is reset to an empty string on each
		// call.
		final JRadioButtonMenuItem gtype[]=new JRadioButtonMenuItem[groups.length];

			
		// add groups
		
		if(groups.length==0) {
			final JRadioButtonMenuItem none[]=new JRadioButtonMenuItem[1];
			none[0]=new JRadioButtonMenuItem("None");
			none[0].setEnabled(false);
		}
		else {
			int i=0;
			
			while(i<groups.length) {
				gtype[i]=new JRadioButtonMenuItem(groups[i]);
				mgroups.add(gtype[i]);
				
				
				gtype[i].addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						editor.group_type="quavetec.groups."+((JRadioButtonMenuItem)e.getItem()).getText();
					}
				});
				
				i++;
			}
		}
			
		// default type
		editor.group_type="";
			
		return true;
		
	}
	
	// switch current mode: call tools etc
	void switchmode(int mode) {
		// remove old mode
		switch(nnmode)
		{

			
			// switchmode works in two passes. The first switch removes what the current mode
			// added, or, for INIT or any other unlisted value, builds the shared widgets. The
			// second adds the new mode's panels and menus, treating any value other than TRAIN and
			// EDIT as RUN. Each mode puts Spad in the center.
			case RUN:
			
				if(isApplet || per.Run_Tools()) contentpane.remove(run_tools);
				
				
				if(isApplet || per.Update_Menu()) mbar.remove(mupdate);
				
				contentpane.remove(Spad);
				break;
			case TRAIN:
			
				if(isApplet || per.Train_Tools()) contentpane.remove(train_tools);
				
				if(isApplet || per.Update_Menu()) mbar.remove(mupdate);
				if(isApplet || per.Learning_Menu()) mbar.remove(mlearn);
				
				contentpane.remove(Spad);
				break;
			case EDIT:
				editor.deactivateMouse();
				// Leaving edit mode takes the editor's current pattern set, which entering edit
				// mode hands back to it.
				currpatset=editor.getCurrentPS();
				contentpane.remove(editor.tools);
								
				// munits is emptied because load_Unittype adds fresh items each time edit mode is
				// entered.
				munits.removeAll();
				mbar.remove(munits);
				
				// The groups menu is never built in applet mode; the same test guards adding it
				// when edit mode is entered.
				if(!isApplet && per.Display_Groups()) {
					mgroups.removeAll();
					mbar.remove(mgroups);
				}
				contentpane.remove(Spad);
				break;
			default:
				// INIT: build the main panel, pattern preview and toolbars
                                pad=new NNContainer(unitlist,weightlist);

				Spad=new JScrollPane(pad);
				// The large fixed size gives the scroll pane room for components placed far from
				// the origin.
				pad.setSize(new Dimension(10000,10000));
				pad.repaint();
			
				// setup pattern preview
			
				// Input Pattern panel pin, loutp
			
				linpatset=new JList();
				linpatset.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				JScrollPane pin=new JScrollPane(linpatset);
				
				loutpatset=new JList();
				loutpatset.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				JScrollPane loutp=new JScrollPane(loutpatset);				
				linpatset.addMouseListener(
						
					new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							// Clicking a name applies that input pattern, in scrambled order when
							// scrambled is set, then clears the selection so the same entry can be
							// clicked again. locationToIndex returns -1 for an empty list, so
							// nothing is applied then.
							if(e.getClickCount()>0) {
								int ix=linpatset.locationToIndex(e.getPoint());
								
								if(ix>=0){
									PatternObject pa=(PatternObject)patternsets.get(currpatset).bo;
									pa.applyNthInPattern(ix,scrambled);
								}
								pad.repaint();
		
								linpatset.clearSelection();
							}
						}		
					});
				loutpatset.addMouseListener(
						
					new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(e.getClickCount()>0) {
								int ix=loutpatset.locationToIndex(e.getPoint());
								
								if(ix>=0) {
									PatternObject pa=(PatternObject)patternsets.get(currpatset).bo;
									pa.applyNthOutPattern(ix,scrambled);
								}
								pad.repaint();
					
								loutpatset.clearSelection();
							}
						}		
					});
				
				pmain=new JToolBar();
				// A three-row grid, of which the input and output panels fill two.
				pmain.setLayout(new GridLayout(3,1,2,2));
				
				JPanel pout=new JPanel();
				JPanel poutp=new JPanel();
				// One GridBagLayout serves both panels; constraints are recorded per component, so
				// each label and list keeps its own. gridheight is set back to 1 before the output
				// label because the input list left it at REMAINDER.
				GridBagLayout b1=new GridBagLayout();
				GridBagConstraints c1=new GridBagConstraints();

				pout.setLayout(b1);
				JLabel ip=new JLabel("Input Pattern",SwingConstants.CENTER);
				c1.fill=GridBagConstraints.NONE;
				c1.gridx=0;
				c1.gridy=0;
				c1.weightx=1;
				c1.weighty=0;
				b1.setConstraints(ip,c1);
				pout.add(ip);
				c1.fill=GridBagConstraints.BOTH;
				c1.gridx=0;
				c1.gridy=1;
				c1.gridheight=GridBagConstraints.REMAINDER;
				c1.weightx=1;
				c1.weighty=1;
				b1.setConstraints(pin,c1);
				pout.add(pin);				
			
				poutp.setLayout(b1);
				JLabel op=new JLabel("Output Pattern",SwingConstants.CENTER);
				c1.fill=GridBagConstraints.NONE;
				c1.gridx=0;
				c1.gridy=0;
				c1.gridheight=1;
				c1.weightx=1;
				c1.weighty=0;
				b1.setConstraints(op,c1);
				poutp.add(op);
				c1.fill=GridBagConstraints.BOTH;
				c1.gridx=0;
				c1.gridy=1;
				c1.gridheight=GridBagConstraints.REMAINDER;
				c1.weightx=1;
				c1.weighty=1;
				b1.setConstraints(loutp,c1);									
				poutp.add(loutp);
			
			
				// Panel pmain
				
				pmain.add(pout);
				pmain.add(poutp);
			
				// At startup currpatset is INVALID, so updateGui adds the preview panel later.
				if(currpatset!=INVALID) contentpane.add("East",pmain);
				
				// message label
				lmes=new JLabel("Simulator initialized",SwingConstants.CENTER);
				
				// lmes is created here, so message cannot be used before the first switchmode
				// call.
				contentpane.add("South",lmes);

			
				// setup toolbars & menus
				
				
				if(isApplet || per.Edit_Mode()) editor=new NNEdit(sim);
				
				if(isApplet || per.Run_Tools()) {
					run_tools=new JPanel();
					run_tools.setLayout(new GridLayout(2,1));
					// Up to five run buttons share one row; the cycle label, field and counter go
					// in the second toolbar.
					tbar.setLayout(new GridLayout(1,5));
					tbar2.setLayout(new GridLayout(1,2));
					
					if(isApplet || per.Update()) tbar.add(update);
					if(isApplet || per.Cycle()) tbar.add(cycle);
					if(isApplet || per.Reset()) tbar.add(reset);
					if(isApplet || per.ViewGraph()) tbar.add(graph_tog);
					if(isApplet || per.ViewArrow()) tbar.add(arrow_tog);
					
					run_tools.add(tbar);
					
					if(isApplet || per.Run_Tools()) {
						tbar2.add(lcycle);
						tbar2.add(tcycle);
						tbar2.add(tcurrcycle);
						run_tools.add(tbar2);
					}
				}				

				if(isApplet || per.Train_Tools()) {
					train_tools=new JPanel();
					train_tools.setLayout(new GridLayout(1,2));
					trainbar.setLayout(new FlowLayout());
					trainbar2.setLayout(new FlowLayout());

					if(isApplet || per.Scramble()) trainbar.add(scramble);
					if(isApplet || per.Randomize()) trainbar.add(randomize);
					if(isApplet || per.Train()) trainbar.add(train);
					
					if(isApplet || per.Train()) trainbar2.add(ltrain);
					if(isApplet || per.Train()) trainbar2.add(ttrain);
					if(isApplet || per.Test()) trainbar.add(test);
					if(isApplet || per.Test()) trainbar2.add(ltmse);
					if(isApplet || per.Test()) trainbar2.add(ttmse);
					if(isApplet || per.Test()) trainbar2.add(lepsilon);
					if(isApplet || per.Test()) trainbar2.add(tepsilon);
					
					train_tools.add(trainbar);
					train_tools.add(trainbar2);
				}
			// END INIT
				
		}
		nnmode=mode;
		
		// add tools, items to pane for current mode
		switch(nnmode) {
			default:
				// RUN
				setMovability(movableComponents);
				if(updater!=null) {
					updater.currcycle=0;
					tcurrcycle.setText("Cycle#: "+updater.currcycle);
				}
				else tcurrcycle.setText("Cycle#: 0");
				pad.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				if(isApplet || per.Run_Tools()) contentpane.add("North",run_tools);
				
				if(isApplet || per.Update_Menu()) mbar.add(mupdate);
				
				contentpane.add("Center",Spad);
				
				message("Run mode");
				break;
			case TRAIN:
				// mhelp is removed and added again last, so Help stays at the right end after the
				// mode's menus are added.
				mbar.remove(mhelp);
				setMovability(movableComponents);
				pad.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				if(isApplet || per.Train_Tools()) contentpane.add("North",train_tools);
				contentpane.add("Center",Spad);
			
				if(isApplet || per.Update_Menu()) mbar.add(mupdate);
				if(isApplet || per.Learning_Menu()) mbar.add(mlearn);
				mbar.add(mhelp);
				
				message("Train mode");
								
				break;
			case EDIT:
				mbar.remove(mhelp);
				// Edit mode always makes components movable; the other modes restore
				// movableComponents.
				setMovability(true);
				contentpane.add("North",editor.tools);
				contentpane.add("Center",Spad);
					
				mbar.add(munits);
				
				// unit type menu
				load_Unittype(unitdir);

				if(!isApplet && per.Display_Groups()) {
					load_Grouptype(groupdir);
					
					// only add menu if groups/ctrl-groups enabled
					mbar.add(mgroups);
				}
				mbar.add(mhelp);
				
				pad.setCursor(new Cursor(Cursor.HAND_CURSOR));
				message("Edit mode");

				editor.activateMouse();
				
                                editor.setCurrentPS(currpatset);
				
				break;
		}
		
		
		contentpane.validate();
		contentpane.repaint();
			
		pmain.validate();
		pmain.repaint();

		mbar.validate();
		mbar.repaint();
		
		repaint();
		
	}
	
        
	// // editor functions
	
	// send message to statusbar
	public void message (String s) { lmes.setText(s); }
	
	// load file
	boolean readNN (String s,boolean insert) {
		
		// all variables needed
		ArrayList unitlist=null,weightlist=null,labellist=null,patternsets=null,grouplist=null;
		// Reads fifteen objects in the same order as writeNN's first fifteen writes, so the two
		// lists have to change together. A read failure returns false before the current network
		// is touched. Unless insert is set, the current lists are emptied; loaded components are
		// then appended, given listeners and added to pad, and null weight entries are skipped.
		ArrayList inunits=null,outunits=null; 
		JList linpatset=null,loutpatset=null;
		Integer currpatset=null,currupdate=null,cycle=null;
		Long Seed=null;
		Random randgen=null;
		Integer n_mode=null;
		
		try {
			
			//read from stream
			FileInputStream rfile=new FileInputStream(s);
			ObjectInputStream c_file=new ObjectInputStream(rfile);
				
			//read from file
			unitlist=(ArrayList)c_file.readObject();
			inunits=(ArrayList)c_file.readObject();
			outunits=(ArrayList)c_file.readObject();
			weightlist=(ArrayList)c_file.readObject();
			labellist=(ArrayList)c_file.readObject();
			grouplist=(ArrayList)c_file.readObject();
			patternsets=(ArrayList)c_file.readObject();
			linpatset=(JList)c_file.readObject();
			loutpatset=(JList)c_file.readObject();
			currpatset=(Integer)c_file.readObject();
			currupdate=(Integer)c_file.readObject();
			cycle=(Integer)c_file.readObject();
			Seed=(Long)c_file.readObject();
			randgen=(Random)c_file.readObject();
			n_mode=(Integer)c_file.readObject();
			
			c_file.close();
			rfile.close();
				
		} catch (StreamCorruptedException e) {
			System.out.println("Stream corrupted!");
			return false;
		} catch (IOException ie) {
			System.out.println("I/O Exception "+ie);
			return false;
		} catch (ClassNotFoundException ce) {
			System.out.println("Class not found!");
			return false;
		}
		
                if (!insert) {
                    // if old network was there
                    this.unitlist.clear();
                    this.inunits.clear();
                    this.outunits.clear();
                    this.weightlist.clear();
                    this.labellist.clear();
                    this.grouplist.clear();
                    this.patternsets.clear();
                    this.linpatset.removeAll();
                    this.loutpatset.removeAll();
                }
		
		// updating all values
		seed=Seed;
		this.randgen=randgen;
		// updater and tcurrcycle are used directly, so this needs a built GUI that includes an
		// updater.
		updater.currcycle=cycle.intValue();
		tcurrcycle.setText("Cycle#: "+updater.currcycle);
		
		this.currpatset=currpatset.intValue();
		this.currupdate=currupdate.intValue();
		this.linpatset=linpatset;
		this.loutpatset=loutpatset;
		
		nnmode=n_mode.intValue();

		
		UnitComponent cur;
		LabelComponent cur2;
		WeightComponent cur3;
		GroupComponent cur4;
	
		// re-build objects
		int i=0;
		// units
		while(i<unitlist.size()) {
			cur=(UnitComponent)unitlist.get(i);
			this.unitlist.add(cur);
			cur.addListeners();
			pad.add(cur);
			
			i++;
		}
		i=0;
		while(i<inunits.size()) {
			((ArrayList)this.inunits).add(inunits.get(i));
			i++;
		}
		i=0;
		while(i<outunits.size()) {
			((ArrayList)this.outunits).add(outunits.get(i));
			i++;
		}
		i=0;
		// weights
		while(i<weightlist.size()) {
			cur3=(WeightComponent)weightlist.get(i);
			
			if(cur3!=null){
				this.weightlist.add(cur3);
				cur3.addListeners();
				pad.add(cur3);
			}
			
			i++;
		}

		// labels
		i=0;
		while(i<labellist.size()) {
			cur2=(LabelComponent)labellist.get(i);
			
			this.labellist.add(cur2);
			cur2.addListeners();
			pad.add(cur2);
			
			i++;
		}

		// groups
		i=0;
		while(i<grouplist.size()) {
			cur4=(GroupComponent)grouplist.get(i);
			
			this.grouplist.add(cur4);
			cur4.addListeners();
			pad.add(cur4);
			
			i++;
		}
		
		i=0;
		while(i<patternsets.size()) {
			((ArrayList)this.patternsets).add(patternsets.get(i));
			i++;
		}
		

		
		// An empty pattern list resets currpatset to INVALID; otherwise an INVALID saved index
		// falls back to the first set.
		if(this.patternsets.isEmpty()) this.currpatset=INVALID;
		else {
			if(this.currpatset==INVALID) this.currpatset=0;
			addPStoJMenu();
			viewPatternSets(this.currpatset);
		}
		
		this.validate();
		setMovability(movableComponents);
		
		switchmode(nnmode); 
		return true;
		
	}

	
	// update references in components
	public void updateNNobject () {
		
		pad.repaint();
		
	}

        
	// write out file
	boolean writeNN (String s) {
		
		// Writes the lists, preview lists, indexes, cycle counter, seed, generator and mode, then
		// pad, each as one serialized object. StreamCorruptedException is a subclass of
		// IOException and is caught first so it gets its own message. Any I/O failure returns
		// false.
		try {
				
			FileOutputStream wfile=new FileOutputStream(s);
			ObjectOutputStream c_file=new ObjectOutputStream(wfile);
				
			c_file.writeObject(unitlist);
			c_file.writeObject(inunits);
			c_file.writeObject(outunits);
			c_file.writeObject(weightlist);
			c_file.writeObject(labellist);
			c_file.writeObject(grouplist);
			c_file.writeObject(patternsets);
			c_file.writeObject(linpatset);
			c_file.writeObject(loutpatset);
			// The ints are wrapped so readNN can read them back as Integer objects.
			c_file.writeObject(new Integer(currpatset));
			c_file.writeObject(new Integer(currupdate));
			c_file.writeObject(new Integer(updater.currcycle));
			c_file.writeObject(seed);
			c_file.writeObject(randgen);
			c_file.writeObject(new Integer(nnmode));
			c_file.writeObject(pad);
			
			c_file.flush();
			c_file.close();
			wfile.close();
				
		} catch (StreamCorruptedException e) {
			System.out.println("Stream corrupted!");
			return false;
		} catch (IOException ie) {
			System.out.println("I/O Exception "+ie);
			return false;
		}
			
		return true;
	}

	/**
	 * Applies to units, labels and groups; weights are not included.
	 */
	public void setMovability(boolean movable) {
		for (UnitComponent component : unitlist) {
			component.setMovable(movable);
		}
		for (LabelComponent component : labellist) {
			component.setMovable(movable);
		}
		for (GroupComponent component : grouplist) {
			component.setMovable(movable);
		}
	}


}
