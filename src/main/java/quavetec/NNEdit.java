/*
 * A Swing panel that serves as the network editor for the simulator. It builds a toolbar of tool
 * buttons, each shown only when running as an applet or when the matching permission allows it,
 * and it installs one shared pair of mouse listeners on the drawing pad and on each network
 * component. The integer edittool decides what a press, click, release or drag does: create units,
 * links, labels and groups, select with a rubber band, delete, ungroup, toggle activations, zoom,
 * pan or paste. All edits work directly on list objects owned by the simulator, so adding or
 * deleting here changes the network the simulator runs. Copy turns the selection into text lines
 * that refer to each other by selection index, and paste rebuilds components from those lines in
 * the same index order. Edits are recorded in an NNUndo object.
 */
package quavetec;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import quavetec.gui_dialogs.WeightCreationInputBox;
import quavetec.objects_and_components.BasicComponent;
import quavetec.objects_and_components.BasicObject;
import quavetec.objects_and_components.LabelComponent;
import quavetec.objects_and_components.Pattern;
import quavetec.objects_and_components.PatternComponent;
import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;
import quavetec.units.ART;
import quavetec.units.Adaline;
import quavetec.units.BSB;
import quavetec.units.BackpropSigmoid;
import quavetec.units.Hopfield;
import quavetec.units.IAC;
import quavetec.units.MusactUnit;
import quavetec.units.Perceptron;
import quavetec.units.Recur_Backprop;

/**
 * The fields hold three kinds of state: references to the simulator's network lists, the current
 * tool and selection, and the rubber-band points that anchor, stretch and end use while a
 * selection rectangle or link line is dragged. The listeners ma and mma are built in the
 * constructor and attached to the pad and to each component, so every mouse edit passes through
 * them.
 */
public class NNEdit extends JPanel {
    
    private static final long serialVersionUID = -8228256593874793293L;

    /**
     * Tool toggles that only set edittool. Each is created only when isApplet is true or its
     * permission is granted, so any of them can be null, and the button group below repeats the
     * same conditions.
     */
    JToggleButton E_label, E_unit, E_arrow, E_weight, E_delete, E_deselect,
	E_value, E_pan, E_zoomout, E_zoomin, E_group;
    /**
     * Buttons that act at once when pressed (group, copy, undo, add pattern, new pattern set);
     * Paste only arms the PASTE tool, and the paste itself runs on the next mouse press.
     */
    JButton       E_addpat, E_groupit, E_newpat, E_undo, E_copy, E_paste;
    
    // for dragging
    protected Point anchorPt  = new Point(0,0);
    /**
     * Current free end of the rubber band or link line; getBounds builds the drawn rectangle from
     * this point and anchorPt.
     */
    protected Point stretchedPt = new Point(0,0);
    /**
     * The stretched point from before the latest stretch call, kept so drawLast can redraw the old
     * outline in XOR mode and so erase it.
     */
    protected Point lastPt    = new Point(0,0);
    /**
     * Set by end() to the point where the drag finished.
     */
    protected Point endPt     = new Point(0,0);
    /**
     * True right after anchor(), so the first stretch draws a shape without first erasing one that
     * was never drawn.
     */
    private boolean firstStretch = true;
    /**
     * Set through setActive; true while a rubber band (arrow tool on the pad) or a link line (link
     * tool) is being dragged, and checked by the release and drag handlers.
     */
    private boolean active = false;
    /**
     * Chooses what drawLast and drawNext draw: a line from the anchor for the link tool, a
     * rectangle for selection.
     */
    private boolean line ;
  
    /**
     * Upper-left corner of the last selection rectangle, set by selectRegion; paste shifts every
     * pasted position by copyto minus copypos.
     */
    protected Point copypos = new Point(0,0);
    /**
     * Point of the press that triggered a paste, taken from the event in mousePressed.
     */
    protected Point copyto  = new Point(0,0);
  
    /**
     * Tool code compared with the constants below. The constructor sets it to ARROW first and to 0
     * at its end, so no tool is active until a toolbar button is pressed.
     */
    int edittool;
    /**
     * Tool codes stored in edittool by the toolbar listeners and switched on in the mouse
     * handlers. The value 0 matches none, so with no tool chosen a click on a component only shows
     * the hint to use the arrow tool.
     */
    final int ARROW     = 1;
    final int UNIT      = 2;
    final int WEIGHT    = 3;
    final int DELETE    = 4;
    final int LABEL     = 5;
    final int GROUP     = 6;
    final int UNGROUP   = 7;
    final int ADDPAT    = 8;
    final int NEWPAT    = 9;
    final int TOGGLE    = 10;
    final int PAN       = 11;
    final int ZOOMOUT   = 12;
    final int ZOOMIN    = 13;
    final int UNDO      = 14;
    final int COPY      = 15;
    final int PASTE     = 16;
    
    /**
     * Fully qualified class name that addUnit loads through Class.forName; while it is null, a
     * unit-tool click on the pad only shows a message.
     */
    String                unit_type;
    /**
     * Class name that addGroup loads reflectively; while it is null, a group-tool click only shows
     * a message.
     */
    String                group_type;
    /**
     * Input and output unit lists handed to the group class constructor in addGroup.
     */
    ArrayList<UnitObject> group_inunits = new ArrayList<UnitObject>();
    ArrayList<UnitObject> group_outunits = new ArrayList<UnitObject>();
    ArrayList<BasicComponent>   group_complist = new ArrayList<BasicComponent>();
    
    /**
     * Simulator that owns the lists, the pad, the menus and the updater this editor works with.
     */
    NNSimulator          sim;
    NNContainer       pad;
    Permissions        permission;
    /**
     * Components currently selected. Its order matters: copySelection writes the clipboard in this
     * order, and link and group lines refer to other entries by their index here.
     */
    ArrayList<BasicComponent>         selectedlist;
    // Component where the current mouse press started
    Component            comp_from       = null;
    // Network lists
    ArrayList<LabelComponent> labellist;
    /**
     * These fields are the simulator's own list objects, not copies, so adding to or removing from
     * them here changes the simulator's network directly.
     */
    ArrayList<UnitComponent>  unitlist;
    /**
     * Units flagged as network inputs and outputs; the new-pattern-set button rebuilds both from
     * the unit flags, and pasted units are added by their flags.
     */
    ArrayList<UnitObject>      inunits, outunits;
    ArrayList<WeightComponent> weightlist;
    ArrayList<GroupComponent>  grouplist;
    ArrayList<PatternComponent> patternsets;
    // Clip board
    ArrayList<String>         clipboard;
    /**
     * Components created during the current paste, appended in clipboard order so that a link or
     * group line can find its members by clipboard index.
     */
    ArrayList<BasicComponent>         tempclip;
    // Message bar
    JLabel		lmes;
    // Current pattern set selected
    int                 currpatset;
    // List of input and ou put patterns
    JList linpatset;
    /**
     * Lists in the simulator's pattern pane; addInputPattern and addOutputPattern replace their
     * models after each new pattern.
     */
    JList loutpatset;

    /**
     * Frame that owns the prompt dialogs and gives their screen position; promptString reads its
     * location on screen.
     */
    public JFrame parent;
    
    // set while a component is dragged with the arrow tool
    boolean  compdrag = false;
    
    /**
     * Shared mouse listener for the pad and every component; its handlers branch on edittool and
     * on whether the event came from the pad or from a component.
     */
    public MouseAdapter ma;
    public MouseMotionAdapter mma;
    /**
     * Undo history; each edit records the affected component with a code: 1 after creation, 0 on
     * deletion, 3 on ungroup.
     */
    NNUndo undo;
    
    JToolBar tools;
    Color buttonColor;
    // variables for moving all components when panning
    private int oldX;
    private int oldY;
    private int X;
    private int Y;
    /**
     * True when the next pan drag event must restart oldX and oldY from the pointer. mouseReleased
     * sets it, so a new pan does not jump by the distance moved since the last one.
     */
    private boolean flag;
    /**
     * The editor itself, kept in a field because inside the anonymous listeners `this` is the
     * listener; it is passed to WeightCreationInputBox.
     */
    private NNEdit meTheNNEdit;
    /**
     * When true, every toolbar button is built regardless of the permission object.
     */
    boolean isApplet;

    /**
     * Constructor. Takes over the network lists and the drawing pad of the
     * simulator and builds the editor toolbar.
     * @param sim the simulator
     */
    public NNEdit(NNSimulator sim) {
	// Stored before any listener is built, since the release handler reads it.
	meTheNNEdit = this;
	isApplet = false;
	this.sim = sim;
	// Use the lists of the simulator
	isApplet = this.sim.isApplet;
	// Each of the following assignments shares the simulator's object rather than copying it, so
	// editor and simulator see the same network state.
	pad = this.sim.pad;
	permission = this.sim.per;
	labellist = this.sim.labellist;
	weightlist = this.sim.weightlist;
	unitlist = this.sim.unitlist;
	inunits = this.sim.inunits;
	outunits = this.sim.outunits;
	grouplist = this.sim.grouplist;
	patternsets = this.sim.patternsets;
	linpatset = this.sim.linpatset;
	loutpatset = this.sim.loutpatset;
    
	edittool       = ARROW;
	// A fresh, empty selection; it is replaced by new lists in several places rather than only
	// cleared.
	selectedlist   = new ArrayList<BasicComponent>();
  
	//ok, now make the toolbar that has the Network Editor buttons on it
        tools = new JToolBar("Edit tools");
    
	// Each tool button is built the same way: the icon is looked up on the classpath first and,
	// when that lookup returns null, loaded from a file path relative to the working directory.
	if ((isApplet == true) || permission.Create_Units() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecUnits.gif");
	    if (imageURL != null) E_unit = new JToggleButton(new ImageIcon(imageURL,"Unit"));
	    else E_unit = new JToggleButton(new ImageIcon("resources/QuaveTecUnits.gif","Unit"));

	    E_unit.setToolTipText("Unit");
	    tools.add(E_unit);
	    // The listener only records the tool; the editing itself happens in the shared mouse
	    // handlers below.
	    this.E_unit.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = UNIT;
			message("Unit tool selected");
		    }});
	}
	if ((isApplet == true) || permission.Create_Links() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecLinks.gif");
	    if (imageURL!=null) E_weight = new JToggleButton(new ImageIcon(imageURL,"Link"));
	    else E_weight = new JToggleButton(new ImageIcon("resources/QuaveTecLinks.gif","Link"));
	   
	    E_weight.setToolTipText("Link");
	    tools.add(E_weight);
	    this.E_weight.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = WEIGHT;
			message("Weight tool selected");
		    }});
	}
	if ((isApplet == true) || permission.Create_Labels() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecLabel.gif");
	    if (imageURL != null) E_label = new JToggleButton(new ImageIcon(imageURL,"Label"));
	    else E_label = new JToggleButton(new ImageIcon("resources/QuaveTecLabel.gif","Label"));
	    E_label.setToolTipText("Label");
	    tools.add(E_label);
	    this.E_label.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = LABEL;
			message("Label tool selected");
		    }});
	}
	if ((isApplet == true) || permission.Create_Groups() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecGroups.gif");
	    if (imageURL!=null) E_group = new JToggleButton(new ImageIcon(imageURL,"Group"));
	    else E_group = new JToggleButton(new ImageIcon("resources/QuaveTecGroups.gif","Group"));
	    
	    E_group.setToolTipText("Group");
	    tools.add(E_group);
	    this.E_group.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool= GROUP;
			message("Group tool selected");
		    }});
	}
	  
	// Separators split the toolbar into creation tools, view tools, selection and editing tools,
	// and instant actions.
	tools.addSeparator();
  
	if ((isApplet == true) || permission.Zoomout() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecZoomout.gif");
	    if(imageURL !=null)E_zoomout = new JToggleButton(new ImageIcon(imageURL,"Zoom Out"));
	    else E_zoomout = new JToggleButton(new ImageIcon("resources/QuaveTecZoomout.gif","Zoom Out"));
	  
	    E_zoomout.setToolTipText("Zoom Out");
	    tools.add(E_zoomout);
	    this.E_zoomout.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool= ZOOMOUT;
			message("Zoom out tool selected");
		    }});    
	}
	if ((isApplet == true) || permission.Zoomin() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecZoomin.gif");
	    if (imageURL!=null)E_zoomin = new JToggleButton(new ImageIcon(imageURL,"Zoom In"));
	    else E_zoomin = new JToggleButton(new ImageIcon("resources/QuaveTecZoomin.gif","Zoom In"));
	  
	    E_zoomin.setToolTipText("Zoom In");
	    tools.add(E_zoomin);
	    this.E_zoomin.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool= ZOOMIN;
			message("Zoom in tool selected");
		    }});    
	}
	if ((isApplet == true) || permission.Pan() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecPan.gif");
	    if (imageURL!=null)E_pan = new JToggleButton(new ImageIcon(imageURL,"Pan"));
	    else E_pan = new JToggleButton(new ImageIcon("resources/QuaveTecPan.gif","Pan"));
	  
	    E_pan.setToolTipText("Pan");
	    tools.add(E_pan);
	    this.E_pan.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = PAN;
			message("Pan tool selected");
		    }});    
	}
  
	tools.addSeparator();
	
	if ((isApplet == true) || permission.Select_Objects() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecArrow.gif");
	    if (imageURL!=null)E_arrow = new JToggleButton(new ImageIcon(imageURL,"Arrow"));
	    else E_arrow = new JToggleButton(new ImageIcon("resources/QuaveTecArrow.gif","Arrow"));
	  
	    E_arrow.setToolTipText("Arrow");
	    tools.add(E_arrow);
	    this.E_arrow.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool= ARROW;
			message("Arrow tool selected");
		    }});
	}
	if ((isApplet == true) || permission.Group_Objects() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecUngroup.gif");
	    if (imageURL!=null)E_deselect = new JToggleButton(new ImageIcon(imageURL,"Ungroup"));
	    else  E_deselect = new JToggleButton(new ImageIcon("resources/QuaveTecUngroup.gif","Ungroup"));
	  
	    E_deselect.setToolTipText("Ungroup");
	    tools.add(E_deselect);
	    this.E_deselect.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = UNGROUP;
			message("Ungroup tool selected");
		    }});
	}
	if ((isApplet == true) || permission.Set_Values() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecToggel2.gif");
	    if (imageURL!=null)E_value = new JToggleButton(new ImageIcon(imageURL,"Toggle Value"));
	    else E_value = new JToggleButton(new ImageIcon("resources/QuaveTecToggel2.gif","Toggle Value"));
	  
	    E_value.setToolTipText("Toggle Value");
	    tools.add(E_value);
	    this.E_value.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool= TOGGLE;
			message("Toggle value tool selected");
		    }});      
	}
	if ((isApplet == true) || permission.Delete_Objects() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecDelete.gif");
	    if (imageURL!=null)E_delete = new JToggleButton(new ImageIcon(imageURL,"Delete"));
	    else E_delete = new JToggleButton(new ImageIcon("resources/QuaveTecDelete.gif","Delete"));
	  
	    E_delete.setToolTipText("Delete");
	    tools.add(E_delete);
	    this.E_delete.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = DELETE;
			message("Delete tool selected");
		    }});
	}
  
	// The ButtonGroup keeps at most one tool toggle pressed. Each add uses the same condition that
	// created the button, so a null button is never added.
	ButtonGroup G_editTools = new ButtonGroup();
	if ((isApplet == true) || permission.Create_Units() == true) G_editTools.add(E_unit);
	if ((isApplet == true) || permission.Create_Links() == true) G_editTools.add(E_weight);
	if ((isApplet == true) || permission.Create_Labels() == true) G_editTools.add(E_label);
	if ((isApplet == true) || permission.Create_Groups() == true) G_editTools.add(E_group);
	if ((isApplet == true) || permission.Zoomout() == true) G_editTools.add(E_zoomout);
	if ((isApplet == true) || permission.Zoomin() == true)  G_editTools.add(E_zoomin);
	if ((isApplet == true) || permission.Pan() == true)  G_editTools.add(E_pan);
	if ((isApplet == true) || permission.Select_Objects() == true)  G_editTools.add(E_arrow);
	if ((isApplet == true) || permission.Group_Objects() == true)  G_editTools.add(E_deselect);
	if ((isApplet == true) || permission.Set_Values() == true)  G_editTools.add(E_value);
	if ((isApplet == true) || permission.Delete_Objects() == true) G_editTools.add(E_delete);
    
	tools.addSeparator();
  
	// Group It is an instant action: it wraps the current selection into a new GroupComponent and
	// does nothing but show a message when the selection is empty.
	if ((isApplet == true) || permission.Group_Objects() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecGroup.gif");
	    if (imageURL!=null)E_groupit = new JButton(new ImageIcon(imageURL,"Group It"));
	    else E_groupit = new JButton(new ImageIcon("resources/QuaveTecGroup.gif","Group It"));
	  
	    E_groupit.setToolTipText("Group It");
	    tools.add(E_groupit);
	    this.E_groupit.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			if (selectedlist.size() > 0) { 
			    // The new group receives the model's input and output unit lists together with the
			    // selected components.
			    GroupComponent tempc = new GroupComponent(sim,"Group",0,0,
				selectedlist,inunits,outunits);     
			    // A new list is assigned instead of clearing the old one, which was handed to the
			    // group constructor.
			    selectedlist = new ArrayList<BasicComponent>();
			    // The group and each member drop their own mouse handling; the group then receives
			    // the editor listeners, while members keep the ones attached when they were
			    // created.
			    tempc.deactivateMouse();
			    tempc.addMouseListener(ma);
			    tempc.addMouseMotionListener(mma);
			    // Members are deselected and point to their group. From then on the arrow tool
			    // will not select them on their own and the delete tool refuses them until the
			    // group is ungrouped.
			    for (int i = 0; i < tempc.complist.size(); i++) {
				tempc.complist.get(i).setSelected(false);
				tempc.complist.get(i).setGroup(tempc);
				tempc.complist.get(i).deactivateMouse();
			    }
			    grouplist.add(tempc);
			    // Recorded with code 1, the same code used after creating units, labels, links and
			    // pasted items.
			    undo.copySelection(tempc, 1);
			    addNNComponent(tempc);
			    paintNNAll();
			    message("Selected items are grouped!");
			}
			else message("No items selected");
		    }});      
	}
  
	if ((isApplet == true) || permission.Copy_Objects() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecCopy.gif");
	    if (imageURL!=null)E_copy = new JButton(new ImageIcon(imageURL,"Copy"));
	    else E_copy = new JButton(new ImageIcon("resources/QuaveTecCopy.gif","Copy"));
	  
	    E_copy.setToolTipText("Copy");
	    tools.add(E_copy);
	    // Copy runs at once and serialises the current selection into the clipboard.
	    this.E_copy.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			copySelection();
		    }});      
	}
	if ((isApplet == true) || permission.Paste_Objects() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecPaste.gif");
	    if (imageURL!=null)E_paste = new JButton(new ImageIcon(imageURL,"Paste"));
	    else E_paste = new JButton(new ImageIcon("resources/QuaveTecPaste.gif","Paste"));
	  
	    E_paste.setToolTipText("Paste");
	    tools.add(E_paste);
	    // Paste only arms the PASTE tool; mousePressed performs the paste at the next press and
	    // then switches back to the arrow tool.
	    this.E_paste.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			edittool = PASTE;
			message("Select where to paste clipboard.");
		    }});      
	}
	if ((isApplet == true) || permission.Undo_Facility() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecUndo.gif");
	    if (imageURL!=null)E_undo = new JButton(new ImageIcon(imageURL,"Undo"));
	    else E_undo = new JButton(new ImageIcon("resources/QuaveTecUndo.gif","Undo"));
	  
	    E_undo.setToolTipText("Undo");
	    tools.add(E_undo);
	    this.E_undo.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			undoAction();
		    }});      
	    E_undo.setEnabled(true);
	}
  
	tools.addSeparator();
  
	if ((isApplet == true) || permission.Add_PatternSets() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecPatterns.gif");
	    if (imageURL!=null)E_addpat = new JButton(new ImageIcon(imageURL,"Add Pattern"));
	    else E_addpat = new JButton(new ImageIcon("resources/QuaveTecPatterns.gif","Add Pattern"));
	  
	    E_addpat.setToolTipText("Add Pattern");
	    tools.add(E_addpat);
	    // Adds the activations of one selected group as a new input or output pattern of the
	    // current set, choosing the side by which layer option of the group is selected.
	    this.E_addpat.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			if (selectedlist.size() > 0) {
			    // No pattern set is active, so there is nothing to add to.
			    if (currpatset == -1) 
				message("No pattern set defined");
			    else {
				// Only GroupComponents are counted; other selected kinds are ignored. With two
				// units and one group selected the count is 1, so the pattern is taken from that
				// group.
				int num_selected = 0;
				GroupComponent     group_comp = null;
				for (int i = 0; i < selectedlist.size(); i++) {
				    BasicComponent comp = selectedlist.get(i);
				    if (comp instanceof GroupComponent) {
					num_selected++;
					group_comp = (GroupComponent) comp;
				    }
				}
				    // Exactly one group must be selected; with two or more the message names the
				    // count, and with none it reports 0.
				    if (num_selected == 1) {
					if (group_comp.inputlayer.isSelected())
					    addInputPattern(group_comp);
					else if (group_comp.outputlayer.isSelected())
					    addOutputPattern(group_comp);
					else
					    message("Cannot add pattern-selected groups is not I/O layer!");
				    }
				    else {
					message("Cannot add pattern-" 
						+ num_selected + " selected!");
				    }
			    }   
			}
			else  message("No pattern set selected");
		    }});
    	}
    
	if ((isApplet == true) || permission.New_PatternSets() == true) {
	    URL imageURL = getClass().getClassLoader().getResource("resources/QuaveTecAddPatternSets.gif");
	    if (imageURL!=null)E_newpat = new JButton(new ImageIcon(imageURL,"Add Pattern Set"));
	    else E_newpat = new JButton(new ImageIcon("resources/QuaveTecAddPatternSets.gif","Add Pattern Set"));
	  
	    E_newpat.setToolTipText("Create Pattern Set");
	    tools.add(E_newpat);
	    // Creates a new pattern set after confirmation, sized by the units currently flagged as
	    // input and output.
	    this.E_newpat.addActionListener(new ActionListener(){
	    	    public void actionPerformed(ActionEvent e){	
		        if (isOK("Are you sure you want to create a new pattern set?")) {
		           // Both lists are cleared before they are rebuilt from the unit flags, so
		           // repeated use does not duplicate entries.
		           inunits.clear();
		           outunits.clear();
		           for (int i = 0; i < unitlist.size(); i++) {
		              UnitObject to = (UnitObject) unitlist.get(i).bo;
		              if (to.inputunit) {
		            	 inunits.add(to);
                              }
		              if (to.outputunit) {
		        	 outunits.add(to);
			      }
		           }
		           // A set needs at least one input or output unit; with neither, nothing is
		           // created.
		           if ((inunits.size() == 0) && (outunits.size() == 0))
		              message("Cannot create new patternset - no input or output units");
		           else {
		              // The dialog is modal, so the name is read only after the user closes it.
		              String s = promptString(parent,"New Pattern Set","Enter name: ","New Pattern Set");
		              // The set is built from the freshly rebuilt input and output lists.
		              patternsets.add(new PatternComponent(sim,s,inunits,outunits,0,0));
		              // The set menu is rebuilt; the first item is then deselected so that only
		              // the new set's radio item ends up selected.
		              sim.addPStoJMenu();
		              ((JRadioButtonMenuItem) sim.mpset.getItem(0)).setSelected(false);
		              // The pattern pane is added to the east side only when no set was active
		              // before, that is when currpatset was negative.
		              if (currpatset < 0) sim.contentpane.add("East",sim.pmain);
		              // The new set is last in patternsets, so it becomes current.
		              currpatset = patternsets.size() - 1;
		              ((JRadioButtonMenuItem) sim.mpset.getItem(currpatset)).setSelected(true);
		              sim.viewPatternSets(currpatset);
		              message("New pattern set created!");
		           }
		        }
		     }});
 	}
	  
	// No tool is active after construction; the user must pick one from the toolbar.
	edittool = 0;
    
	/**
	 * Anonymous classes that contain the code for 'pressing' with the mouse button
	 * Pressing and dragging will cause a selection rectangle to be made, or a group
	 * is moved if it is already there on that spot
	 */
	ma = new MouseAdapter() {
		//actions to take upon pressing the mouse button
		public void mousePressed(MouseEvent e) {
		    // The source can be the pad or any component the listener was attached to.
		    comp_from = e.getComponent();
		    // Events from a child report coordinates relative to that child, so its location is
		    // added to get pad coordinates: a press at (5,7) on a unit at (100,50) gives (105,57).
		    Point pt = new Point(comp_from.getLocation().x 
			+ e.getX(), comp_from.getLocation().y 
			+ e.getY());
	      
		    //actions to take when creating weights
		    if (edittool==WEIGHT) {
			// A link must start at a unit or a group; a press anywhere else with the link tool
			// starts no line.
			if (comp_from instanceof UnitComponent || 
			    comp_from instanceof GroupComponent) {
			    BasicComponent bc = (BasicComponent) comp_from;
			    BasicComponent actual_comp;
			    // Climbs to the outermost group, so pressing a unit that sits inside group G,
			    // which sits inside group H, starts the link from H.
			    while ((actual_comp = bc.getGroup()) != null) { 
				bc = actual_comp;
			    }
			    // Starts an active drag in line mode, so stretch draws a line from the anchor.
			    setActive(true,true);
			    anchor(pt);
			    // The outermost component becomes the link source that mouseReleased reads.
			    comp_from = bc;
			}
			else {
			    setActive(false,false);
			}
		    }
		    //actions to take when just dragging an object
		    else if (edittool==ARROW) {
			// A press on the empty pad starts a rubber band; the event point is already in pad
			// coordinates.
			if (comp_from instanceof NNContainer) {
			    setActive(true,false);
			    anchor(e.getPoint());
			}
			else { 
			    // A press on a component is forwarded to it and compdrag is set, so the drag and
			    // release handlers forward the rest of the gesture as well.
			    setActive(false,false);
			    ((BasicComponent) comp_from).mousePressed(e);
			    compdrag = true;
			}
			// The arrow tool never needs a link source.
			comp_from = null; 
		    }
		    else if (edittool == PASTE) {
			// copyto takes the event coordinates; these are pad coordinates when the press lands
			// on the pad itself.
			copyto = new Point(e.getX(),e.getY());
			pasteClipboard();
			// A paste runs once per Paste button press; afterwards the selection is emptied and
			// the arrow tool is restored.
			selectedlist = new ArrayList<BasicComponent>();  
			edittool = ARROW;
		    }
		    else {
			// Other tools do nothing on press; drag state is cleared so later drag events stretch
			// nothing.
			setActive(false,false);
			comp_from = null;
			compdrag = false;
		    }
		}
	  
		//actions to take when clicking mouse button (pressing and releasing)
		public void mouseClicked(MouseEvent e) {
		    // A click count of 0 carries no click, so it is ignored.
		    int count = e.getClickCount();
		    if (count == 0) return;
		    int mx = e.getX();
		    int my = e.getY();
		    Component comp = e.getComponent();
		    // Clicks on a component first; clicks on the empty pad are handled in the else branch
		    // below.
		    if (! (comp instanceof NNContainer)) {
			setActive(false,false);
			BasicComponent bc = (BasicComponent) comp;
			// A double click goes to the component's own handler whatever tool is active.
			if (count > 1) bc.mouseClicked(e);
			else switch (edittool) {
			    // The arrow tool toggles selection. A component that belongs to a group cannot be
			    // selected by itself, only through its group.
			    case ARROW:
				if (bc.isSelected()) {
				    bc.setSelected(false);
				    selectedlist.remove(bc);
				}
				else {
				    if (bc.group == null) {
					bc.setSelected(true);
					selectedlist.add(bc);
				    }
				}
				paintNNAll();
				break;
			    // Deleting a grouped member is refused; the user must ungroup first. After
			    // confirmation the component is deleted and the simulator is told the net changed.
			    case DELETE:
				if (bc.getGroup() != null) {
				    message("Cannot delete target - ungroup first!");
				}
				else {
				    if (isOK("Are you sure you want to delete " 
					+ bc.frametitle + "?")) {
					deleteNNComponent(bc);
					sim.updater.netModified();
					paintNNAll();
				    }
				}
				break;
			    case LABEL:
				break;
			    // Ungroup applies only to unprotected groups and asks for confirmation.
			    case UNGROUP:
				if (bc instanceof GroupComponent) {
				    GroupComponent fromg = (GroupComponent) bc;
				    if (!fromg.isProtected()) {
					if (isOK("Are you sure you want to ungroup " 
					    + fromg.frametitle + "?")) {
					    BasicComponent togc;
					    // Climbs to the outermost group, so a click on a nested group ungroups its
					    // outermost ancestor.
					    while ((togc = fromg.getGroup()) != null) { 
						fromg = (GroupComponent) togc;
					    }
					    // Clearing each member's group pointer makes it selectable and deletable
					    // on its own again.
					    for (int i = 0; i 
						< fromg.complist.size(); i++) {
						fromg.complist.get(i).setGroup(null);
					    }
					    // The member list is copied out and the group's list emptied while the
					    // group is erased and removed from the pad; the copy is then put back so
					    // the undo record made next (code 3) still lists the members.
					    ArrayList<BasicComponent> temp = (ArrayList<BasicComponent>) fromg.complist.clone();
					    fromg.complist.clear();
					    grouplist.remove(fromg);
					    pad.eraseComponent(fromg);
					    pad.remove(fromg);
					    fromg.complist = temp;
					    undo.copySelection(fromg, 3);
					    paintNNAll();
					}
				    }
				    else message("Cannot ungroup-group is protected!");
				}
				else message("Cannot ungroup-object is not a group!");
				break;
			    // Cycles a unit's activation through 0, 1 and -1: an activation of 0 becomes 1,
			    // any positive value becomes -1, and any negative value becomes 0. A value of 0.5
			    // therefore becomes -1.
			    case TOGGLE:
				if (bc instanceof UnitComponent) {
				    UnitComponent    from_c = (UnitComponent) bc;
				    UnitObject         from   = (UnitObject) from_c.bo;
				    if (from.act == 0) from.act = 1;
				    else if (from.act > 0) from.act = -1;
				    else from.act = 0;
				    paintNNComponent(bc);
				}
				break;
			    // Any other tool clicking a component only gets a hint.
			    default:
				message("Use the arrow tool to select objects!");
			}
		    }
		    // This is for clicking on the panel.
		    else {
			switch (edittool) {
			    // Units are placed at the click point in pad coordinates; the class comes from
			    // unit_type.
			    case UNIT: 
				if (unit_type == null) {
				    message("Select unit first!");
				}
				else {
				    addUnit(mx,my);
				    sim.updater.netModified();
				}
				break;
			    case GROUP:
                                if (group_type == null)
                                    message("Select group first!");
                                else { 
                                    addGroup(mx,my);
				    sim.updater.netModified();
				}
                                break;
			    // A click on empty pad with the arrow tool clears the whole selection.
			    case ARROW: 
				deselectAll();
				break;
			    case LABEL: 
				addLabel(mx,my);
				break;
			    // Zoom out moves every component in the shared allComponents set with x' = x/2 -
			    // clickX/2 + padWidth/2 (likewise for y), so the clicked point lands at the pad
			    // centre and distances halve. With pad width 800, a click at 400 and a unit at 600
			    // gives 300 - 200 + 400 = 500. Integer division truncates.
			    case ZOOMOUT:
				Iterator<BasicComponent> ite = BasicComponent.allComponents.iterator();
				while (ite.hasNext()) {
				    BasicComponent zc = ite.next();
				    if (!(zc instanceof BasicComponent)) continue;
				    zc.bo.x = zc.bo.x/2 - e.getX()/2 + pad.getSize().width/2;
				    zc.bo.y = zc.bo.y/2 - e.getY()/2 + pad.getSize().height/2;
				    zc.setLocation(new Point(zc.bo.x,zc.bo.y));
				}
				// Groups are handled in a second pass, after every component has moved;
				// updateBounds is called on each group and the group is then placed at its bo
				// position.
				ite = BasicComponent.allComponents.iterator();
				while (ite.hasNext()) {
				    BasicComponent zc = ite.next();
				    if (!(zc instanceof GroupComponent)) continue;
				    ((GroupComponent)zc).updateBounds();
				    zc.setLocation(new Point(zc.bo.x,zc.bo.y));
				}
				break;
			    // Zoom in uses x' = 2x - 2·clickX + padWidth/2, which also puts the clicked point
			    // at the centre while doubling distances. With pad width 800, a click at 500 and a
			    // unit at 600 gives 1200 - 1000 + 400 = 600.
			    case ZOOMIN:
				ite = BasicComponent.allComponents.iterator();
				while (ite.hasNext()) {
				    BasicComponent zc = ite.next();
				    if (!(zc instanceof BasicComponent)) continue;
				    zc.bo.x = zc.bo.x*2 - e.getX()*2 + pad.getSize().width/2;
				    zc.bo.y = zc.bo.y*2 - e.getY()*2 + pad.getSize().height/2;
				    zc.setLocation(new Point(zc.bo.x,zc.bo.y));
				}
				// Same second pass for groups as in zoom out.
				ite = BasicComponent.allComponents.iterator();
				while (ite.hasNext()) {
				    BasicComponent zc = ite.next();
				    if (!(zc instanceof GroupComponent)) continue;
				    ((GroupComponent)zc).updateBounds();
				    zc.setLocation(new Point(zc.bo.x,zc.bo.y));
				}
				break;
			    default: 
				setActive(false,false);
			}
		    }
		    // Each click ends any drag state that the press may have started.
		    comp_from = null;
		    setActive(false,false);
		}
	  
		//actions to take when releasing mouse
		public void mouseReleased(MouseEvent e) {
		    Component comp = e.getComponent();
		    // Ends any pan, so the next pan drag starts from its own first point.
		    flag = true;
		    // Repainting clears any XOR outline left on the pad.
		    sim.pad.repaint();
		    if (!(comp instanceof NNContainer)) {
			BasicComponent bc = (BasicComponent) comp;
			// A drag begun on a component with the arrow tool is finished by that component.
			if (compdrag) {
			    bc.mouseReleased(e);
			    compdrag = false;
			}
			else switch (edittool) {
			    // AWT delivers the release to the component where the press began, so that
			    // component's location converts the release point to pad coordinates before the
			    // hit test.
			    case WEIGHT:
				Component to = getNNComponentAt(
				    bc.getLocation().x + e.getX(),
				    bc.getLocation().y + e.getY());
			      
				Point pt = new Point(bc.getLocation().x + e.getX(),bc.getLocation().y + e.getY());
			      
				// A link is made only when both the target under the pointer and the source from
				// the press are units or groups.
				if ((to instanceof UnitComponent || to instanceof GroupComponent) && 
				    (comp_from instanceof UnitComponent || 
				     comp_from instanceof GroupComponent)) {
				    // The dialog asks for the link's value and name; a null specification means
				    // the user gave none, and no link is made.
				    WeightCreationInputBox prompt = new WeightCreationInputBox(meTheNNEdit, pt,to,comp_from);
				    if (prompt.specification != null)
				    {
					// This object only serves as a specification: makeWeights reads its value,
					// name, frozen and visible fields when it builds the real weights.
					WeightObject wo = new WeightObject(null, null, 0, 0, 0, 0, 
							prompt.specification.value, prompt.specification.name, false, true);
					makeWeights((BasicComponent) comp_from,(BasicComponent) to, wo);
					sim.updater.netModified();
					// Erases the XOR link line once the link exists.
					if (isActive()) {
					    end(new Point(bc.getLocation().x + e.getX(),
						bc.getLocation().y + e.getY()));
					}
				    }
				}
				break;
			    default:	
			}
		    }
		    // releasing on the panel ends a selection rectangle
		    else if (isActive()) {
			// The band ends at the release point and every component whose position lies inside it
			// is selected; getBounds here is this class's override returning the band rectangle.
			end(e.getPoint());
			selectRegion(getBounds());
		    }
		    // Each release ends the drag state and forgets the link source.
		    setActive(false,false);
		    comp_from = null;
		}
	    };
	// Pan starts with no previous point; flag makes the first drag event take its own position.
	oldX = 0;
	oldY = 0;
	flag = true;
	/**
	 * anonymous class for 'dragging' the mouse
	 * we need MouseMotionListener and MouseMotionAdaptor
	 */
	mma = new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent e) {
		    Component comp = e.getComponent();
		    if (comp instanceof NNContainer) {
			switch (edittool) {
			    // With the arrow tool the pad drag stretches the rubber band started by the press.
			    case ARROW: 
				if (isActive()) {
				    stretch(e.getPoint());
				}
				break;
			    // Pan moves every component by the pointer's movement since the previous drag
			    // event. The first event after a release sets oldX and oldY to the pointer, so its
			    // delta is 0; a following event at 110 after 100 moves everything by +10.
			    case PAN:
				Iterator<BasicComponent> ite = BasicComponent.allComponents.iterator();
				X = e.getX();
				Y = e.getY();
				if (flag) {
				    oldX = X;
				    oldY = Y;
				    flag = false;
				}
				while (ite.hasNext()) {
				    BasicComponent comp2 = ite.next();
				    comp2.bo.x += (X - oldX);
				    comp2.bo.y += (Y - oldY);
				    comp2.setLocation(new Point(comp2.bo.x,comp2.bo.y));
				}
				oldX = e.getX();
				oldY = e.getY();
				break;
			    default:
			}
		    }
		    else {
			// Drags that start on a component reach the listener on that component.
			BasicComponent bc = (BasicComponent) comp;
			// With the arrow tool the drag goes to the component itself, unless it is selected.
			if (compdrag && edittool==ARROW) {
			    if (! bc.isSelected()) bc.mouseDragged(e);
			}
			else if (isActive()) {
			    stretch(new Point(bc.getLocation().x + e.getX(), bc.getLocation().y + e.getY()));
			}
		    }
		}
	    };
    
	// NNUndo receives the two listeners and a back reference to the editor; it is built last
	// because ma and mma are assigned just above.
	undo = new NNUndo(sim,ma,mma);
	undo.editor = this;
	
    }
    
    // shows a text in the message bar
    public void message(String text) { lmes.setText(text); }
    
    /**
     * No range check: any integer is stored, and the pattern code treats -1 or below as no set.
     */
    void setCurrentPS(int ps)   { currpatset = ps; }
    int  getCurrentPS()         { return currpatset; }
  
    /**
     * Deselects every selected component, then empties the list and repaints.
     */
    void deselectAll() {
	for (int i = 0; i < selectedlist.size(); i++) {
	    BasicComponent bc = selectedlist.get(i);
	    bc.setSelected(false);
	}
	selectedlist.clear();
	paintNNAll();
    }
    
    /**
     * Uses pad coordinates; Container.getComponentAt returns the pad itself when no child covers
     * the point, and null when the point is outside the pad.
     */
    Component getNNComponentAt(int x,int y) { return pad.getComponentAt(x,y); }
    
    void addNNComponent(Component comp) { pad.add(comp); }
  
    void paintNNComponent(Component comp) { pad.paintComponent(comp); }
    
    /**
     * Repaints the whole pad.
     */
    void paintNNAll() { pad.repaint(); }
    
    /**
     * pop up OK/cancel box
     */
    boolean isOK(String mess){
	int res = 0;
	Object[] options = {"OK", "CANCEL"};
      
	// showOptionDialog returns the index of the chosen option, 0 for OK, or -1 when the dialog is
	// closed, so closing counts as cancel.
	res = JOptionPane.showOptionDialog(this, mess, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	if (res == 0) return true;
	else return false;
    }
    
    /** 
     * prompts for a text; each line is split into up to three strings,
     * missing ones are set to "none"
     */
    ArrayList<ArrayList<String>> promptList(Frame f,String title,String text,String def_name) {
	// The modal dialog blocks in setVisible until it is closed, after which the text area is read.
	// Empty text returns null.
	final JDialog pf = new JDialog(f, title, true);
	int counter = 0;
	ArrayList<ArrayList<String>> linklist = new ArrayList<ArrayList<String>>();
	JTextArea pe = new JTextArea(def_name);
	pf.getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
	pf.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we) {
		    pf.setVisible(false);
		    pf.dispose();
		}
	    });
	if (text != null) pf.add(new Label(text,Label.RIGHT));
	pf.getContentPane().add(pe);
	pf.pack();
	pf.setVisible(true);
	String inputstring = pe.getText();
	if (inputstring.length() == 0) return null;
	// Each line gives up to three words. The first ends at a space or newline, the second ends
	// only at a space or the end of the text, and the third runs to the newline. Missing words
	// become "none": "a b c\nd" gives [a,b,c] and [d,none,none].
	while (counter < inputstring.length()) {
	    ArrayList<String> names = new ArrayList<String>();
	    int start = counter;
	    while (counter < inputstring.length() && inputstring.charAt(counter) != ' ' && inputstring.charAt(counter) != '\n') counter++;
	    names.add(inputstring.substring(start,counter));
      
	    //if it is not the end of the string, then push the pointer up
	    if (counter != inputstring.length() && inputstring.charAt(counter) != '\n') counter++;
	    else {
		// The first word ended the line or the text, so the other two slots are filled with
		// "none".
		names.add("none");
		names.add("none");
		linklist.add(names);
		if (counter==inputstring.length()) return linklist;
            else    { counter++; continue; }
	    }
      
	    //record beginning point of the second string
	    start = counter;
	    //go until the end of the string or until it hits a ' '
	    while (counter < inputstring.length() && inputstring.charAt(counter) != ' ') counter++;
	    names.add(inputstring.substring(start,counter));
      
	    //if it is not the end of the string, then push the pointer up
	    if (counter != inputstring.length() && inputstring.charAt(counter) != '\n') counter++;
	    else {
		// The second word ended the text or stood before a newline, so only the third slot is
		// filled.
		names.add("none");
		linklist.add(names);
		if (counter==inputstring.length()) return linklist;
		else    { counter++; continue; }
            }
  
	    //record beginning point of the third string
	    start = counter;
	    //go until the end of the string or until it hits a '\n'
	    while (counter < inputstring.length() && inputstring.charAt(counter) != '\n') counter++;
	    names.add(inputstring.substring(start,counter));
	    linklist.add(names);
      
	    //if it is not the end of the string, then push the pointer up
	    if (counter != inputstring.length()) counter++;
	    else return linklist;
	}
	// Reached when the text ends right after a newline.
	return linklist;
    }
  
    /**
     * prompts for a string in a modal dialog at the upper left of the frame
     */
    String promptString(JFrame f,String title,String text,String def_name) {
	// Places the dialog at the frame's upper-left corner.
	return promptString(f,title,text,def_name,new Point(0,0));
    }

    /**
     * prompts for a string in a modal dialog placed relative to the frame
     */
    String promptString(JFrame f,String title,String text,String def_name,Point pos) {
	// Modal dialog; both the Close button and the window close hide and dispose it, and the
	// field's text is returned either way, including the default when nothing was typed.
	final JDialog pf = new JDialog(f, title, true);
	JTextField pe = new JTextField(def_name,15);
	pf.getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
	pf.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we) {
		    pf.setVisible(false);
		    pf.dispose();
		}
	    });
	if (text != null) pf.getContentPane().add(new JLabel(text,JLabel.RIGHT));
	pf.getContentPane().add(pe);
	JButton close = new JButton("Close");
	class ActionAdapter implements ActionListener {
	    public void actionPerformed(ActionEvent e)
	    {
		pf.setVisible(false);
		pf.dispose();
	    }
	}
	close.addActionListener(new ActionAdapter());
	pf.getContentPane().add(close);
	pf.pack();
	// The position is relative to the frame on screen and then clamped so the dialog stays on
	// screen to the right and bottom: with screen width 1280, x 1200 and dialog width 200, x
	// becomes 1080.
	int x = pos.x + f.getLocationOnScreen().x;
	int y = pos.y + f.getLocationOnScreen().y;
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	if (x + pf.getWidth() > toolkit.getScreenSize().getWidth()) {
	    x = (int) toolkit.getScreenSize().getWidth() - pf.getWidth();
	}
	if (y + pf.getHeight() > toolkit.getScreenSize().getHeight())
	{
	    y = (int) toolkit.getScreenSize().getHeight() 
		- pf.getHeight() ;
	}
	pf.setLocation(x,y);
	pf.setVisible(true);
	return (pe.getText());
    }
  
    /**
     * will add inputs into an input pattern ArrayList
     */
    void addInputPattern(GroupComponent group_comp) {
	// Only UnitComponent members count; their number must equal the set's input size nin.
	int length = group_comp.complist.size();
	int count = 0;
	final PatternObject at = (PatternObject) patternsets.get(currpatset).bo;
	for (int i = 0; i < length; i++) 
	    if (group_comp.complist.get(i) instanceof UnitComponent) count++;
      
	// not same number of patterns
	if (count != at.nin)
	    message("Wrong number of input units for pattern set!");
	else {    
	    // Activations are taken in the group's member order, which fixes the order of values in
	    // the pattern.
	    double[] inCell = new double[count];
	    int ycount = 0;
	    for (int i = 0; i < length; i++) {
		if (group_comp.complist.get(i) instanceof UnitComponent) {
		    UnitComponent temp_unit = (UnitComponent)group_comp.complist.get(i);
		    UnitObject inunit = (UnitObject) temp_unit.bo;
		    inCell[ycount++] = inunit.act;
		}
	    }
		
	    String name = promptString(parent,"Add inpat to " + at.text,
	        "Enter name: ","In Pattern " + Integer.toString(at.inpat));
	    final Pattern rp;
	    // Inputs and outputs share one patterns list. When the input side is level with or ahead
	    // of the output side, a new pattern holding only the input is appended; otherwise the
	    // pattern the output side already created at index inpat receives the input.
	    if (at.inpat >= at.outpat)
		at.patterns.add(new Pattern(name,inCell,null,null,
		   null,(double[][])null));
	    else {
		// With outpat 3 and inpat 1, pattern 1 gets this input and inpat becomes 2.
		rp = at.patterns.get(at.inpat);
		rp.inname = name;
		rp.in = inCell;
	    }
	    at.inpat++;
	    // npat counts only patterns that have both halves, so it is the smaller of the two
	    // counters.
	    at.npat = Math.min(at.inpat, at.outpat);
	    // The model reads the set live, so its size follows at.inpat and each entry shows the
	    // input name of that pattern.
	    linpatset.setModel(new AbstractListModel() {
		   public int getSize() { return at.inpat; }
		   public Object getElementAt(int i) { 
		       Pattern rp = at.patterns.get(i);
		       return rp.inname;
		   }});
	    message("Pattern "+ name + " added to input pattern set");
	}
    }
  
  
    /**
     * does the same as addInputPattern() but for output pattern
     */
    void addOutputPattern(GroupComponent group_comp) {
	// Mirror of addInputPattern for the output side: the unit count must equal nout.
	int length = group_comp.complist.size();
	int count = 0;
	final PatternObject at = (PatternObject) patternsets.get(currpatset).bo;
	for (int i = 0; i < length; i++) 
	    if (group_comp.complist.get(i) instanceof UnitComponent) count++;
    
	// patterns and units not the same number
	if (count != at.nout)
	    message("Wrong number of output units for pattern set!");
	else {
	    double[] outCell = new double[count];
	    int ycount = 0;
	    for (int i = 0; i < length; i++) {
		if (group_comp.complist.get(i) instanceof UnitComponent) {
		    UnitComponent temp_unit = (UnitComponent) group_comp.complist.get(i);
		    UnitObject outunit = (UnitObject) temp_unit.bo;
		    outCell[ycount++] = outunit.act;
		}
	    }
		
	    String name = promptString(parent,"Add outpat to " + at.text,
		"Enter name: ","Out Pattern " + Integer.toString(at.outpat));
	    final Pattern rp;
	    // When the output side is level or ahead, a pattern holding only the output is appended;
	    // otherwise the output fills the pattern the input side made at index outpat.
	    if (at.outpat >= at.inpat)
		at.patterns.add(new Pattern(null,null,name,outCell,
		    null,(double[][])null));
	    else {
		rp = at.patterns.get(at.outpat);
		rp.outname = name;
		rp.out = outCell;
	    }
	    at.outpat++;
	    // npat again counts only complete input/output pairs.
	    at.npat = Math.min(at.inpat, at.outpat);
	    // The output list shows outname for each of the first outpat patterns.
	    loutpatset.setModel(new AbstractListModel() {
		    public int getSize() { return at.outpat; }
		    public Object getElementAt(int i) { 
			Pattern rp = at.patterns.get(i);
			return rp.outname;
		    }});
	    message("Pattern "+ name + " added to output pattern set");
	}
    }
  	
    
    /**
     * Selects all components whose position lies inside the rectangle
     */
    void selectRegion(Rectangle r) {
	// The rectangle's corner is remembered for paste. Only a component's bo position is tested,
	// not its full bounds, and hits are added to the existing selection. A rectangle with zero
	// width or height contains no point, so a click without dragging selects nothing.
	boolean found = false;
	copypos = r.getLocation();
    
	// loop for units
	for (int i = 0; i < unitlist.size(); i++) {
	    BasicComponent uc = unitlist.get(i);
	    if (r.contains(uc.bo.x,uc.bo.y)) {
		uc.setSelected(true);
		selectedlist.add(uc);
		found = true;
	    }
	}
	
	// loop for labels
	for (int i = 0; i < labellist.size(); i++) {
	    BasicComponent lc = labellist.get(i);
	    if (r.contains(lc.bo.x,lc.bo.y)) {
		lc.setSelected(true);
		selectedlist.add(lc);
		found = true;
	    }
	}
    
	// loop for weights
	for (int i = 0; i < weightlist.size(); i++) {
	    WeightComponent wc = weightlist.get(i);
	    if (r.contains(wc.bo.x,wc.bo.y)) {
		wc.setSelected(true);
		selectedlist.add(wc);
		found = true;
	    }
	}
    
	// loop for groups
	for (int i = 0; i < grouplist.size(); i++) {
	    BasicComponent gc = grouplist.get(i);
	    if (r.contains(gc.bo.x,gc.bo.y)) {
		gc.setSelected(true);
		selectedlist.add(gc);
		found = true;
	    }
  
	}
	// Repaints only when something was selected.
	if (found) paintNNAll();
    }
    
  
  
   
    /**
     * add a group
     */
    void addGroup(int x,int y) {
	// Constructor arguments: the current group count as index, an empty name, the click position,
	// null, and the group input and output lists.
	Integer to1 = new Integer(grouplist.size());
	Integer to2 = new Integer(x);
	Integer to3 = new Integer(y);

	try {
	    // The group class is loaded by name from group_type, and the first of its declared
	    // constructors is called with these arguments.
	    GroupComponent comp = (GroupComponent) ((Class.forName(group_type)).getDeclaredConstructors()[0].newInstance(to1,"",to2,to3,null,group_inunits,group_outunits));
	    // Each member gets the editor listeners, goes into the list for its kind and is put on the
	    // pad before the group itself.
	    for (int i = 0; i < comp.complist.size(); i++) {
		BasicComponent gp = comp.complist.get(i);
		gp.deactivateMouse();
		gp.addMouseListener(ma);
		gp.addMouseMotionListener(mma);
		if (gp instanceof UnitComponent) {
		    unitlist.add((UnitComponent) gp);
		}
		else if (gp instanceof LabelComponent) labellist.add((LabelComponent) gp);
		else if (gp instanceof WeightComponent) weightlist.add((WeightComponent) gp);
		else if (gp instanceof GroupComponent) grouplist.add((GroupComponent) gp);
		else System.err.println("Unknown component in user defined group");
		addNNComponent(gp);
	    }
	    // The group is registered and shown after its members. If reflection fails, the exception
	    // is printed and the catch blocks add nothing further.
	    comp.deactivateMouse();
	    comp.addMouseListener(ma);
	    comp.addMouseMotionListener(mma);
	    grouplist.add(comp);
	    addNNComponent(comp);
	    paintNNAll();
	}
	catch (InvocationTargetException ine) {
	    System.out.println(ine);
	}
	catch (IllegalAccessException iae) {
	    System.out.println(iae);
	}
	catch (InstantiationException instx) {
	    System.out.println(instx);
	}
	catch (ClassNotFoundException cnf) {
	    System.out.println(cnf);
	}
    }
  

    /**
     * add a unit
     * uses reflection to create the unit of the selected type
     */
    void addUnit(int x,int y) {
	UnitComponent               uc;
	UnitObject                  uo;
	Integer                    myx;
	Integer                    myy;
	// Boxed because reflective newInstance takes Object arguments; reflection unboxes them for the
	// int parameters.
	myx = new Integer(x);
	myy = new Integer(y);
    
	try {
	    //get the general class for units
	    Class<?> uclass = Class.forName(unit_type);
      
	    uo = null;
	    //get the list of constructors for that class, but this method only returns those that are public
	    Constructor<?>[] public_constructors = uclass.getConstructors();
      
	    //hopefully at least one of the constructors is standard: Constructor(String,int,int)
	    for (int i = 0; i < public_constructors.length; i++) {
		// Only a public constructor taking (String, int, int) is used; the first match is called
		// with "Unit" and the click position.
		Class<?>[] types = public_constructors[i].getParameterTypes();
		if ((types.length == 3) && (types[0].equals(String.class)) && 
		    (types[1].equals(int.class)) &&
		    (types[2].equals(int.class))) {
		    uo = (UnitObject) public_constructors[i].newInstance("Unit",myx,myy);
		    break;
		}
	    }
	    // If no constructor matches, uo stays null; a message goes to stderr and the component
	    // below is built with it.
	    if (uo == null) System.err.println("Could not find standard constructor for unit");
      
	    // The component wraps the unit object, takes the editor listeners, and joins the unit list
	    // and the pad.
	    uc = new UnitComponent(sim,"Unit",x,y,uo);
	    uc.deactivateMouse();
	    uc.addMouseListener(ma);
	    uc.addMouseMotionListener(mma);   
	    unitlist.add(uc);
	    pad.add(uc);
	    // An undo record is made here only when the unit tool is active.
	    if (edittool == UNIT) undo.copySelection(uc, 1);
	    pad.repaint();
	}
	catch (InvocationTargetException ine) {
	    System.out.println(ine);
	}
	catch (IllegalAccessException iae) {
	    System.out.println(iae);
	}
	catch (InstantiationException instx) {
	    System.out.println(instx);
	}
	catch (ClassNotFoundException cnf) {
	    System.out.println(cnf);
	}
    }

    /**
     * add a label
     */
    LabelComponent addLabel(int x,int y) {
	// Made with the default text "Label" at the click point; undo is recorded only when the label
	// tool is active.
	LabelComponent lc = new LabelComponent(sim,"Label", x,y);
	labellist.add(lc);
    
	lc.deactivateMouse();
	lc.addMouseListener(ma);
	lc.addMouseMotionListener(mma);
	pad.add(lc);
	pad.repaint();
	if (edittool == LABEL) undo.copySelection(lc,1);
	return lc;
    }

    /**
     * add a label but with a string
     */
    LabelComponent addLabel(int x,int y, String st) {
	// Same as the other addLabel but with the given text; pasteLabel calls it with the copied
	// text.
	LabelComponent lc = new LabelComponent(sim,st,x,y);
	labellist.add(lc);    
	lc.deactivateMouse();
	lc.addMouseListener(ma);
	lc.addMouseMotionListener(mma);
	pad.add(lc);
	pad.repaint();
	if (edittool == LABEL) undo.copySelection(lc,1);
	return lc;
    }
  
    /**
     * cut-delete a component
     */
    BasicComponent cutNNComponent(BasicComponent bc) {
	// Deletes the component and returns it.
	deleteNNComponent(bc);
	return bc;
    }

    /** 
     * Delete a particular component
     */
    void deleteNNComponent(BasicComponent bc) {
	// Drops the component from the selection first, so a later copy does not serialise a deleted
	// item.
	if (selectedlist.contains(bc)) selectedlist.remove(bc);
    	// A label is removed from its list, recorded with code 0, erased and taken off the pad.
    	if (bc instanceof LabelComponent) {
	    LabelComponent lc = (LabelComponent) bc;
	    labellist.remove(lc);
	    undo.copySelection(lc,0);
	    pad.eraseComponent(lc);
	    pad.remove(lc);    
	} 
	//if group, delete all
	else if (bc instanceof GroupComponent) {
	    GroupComponent gc = (GroupComponent) bc;
	    // The group's own record and its members' records are made between unsetMulti and
	    // setMulti, and each nested group's record is bracketed the same way.
	    undo.unsetMulti();
	    undo.copySelection(gc,0);
	    for (int i = 0; i < gc.complist.size(); i++) {
		BasicComponent gcobj = gc.complist.get(i);
		if (!(gcobj instanceof WeightComponent)) {
		    if (!(gcobj instanceof GroupComponent)) {
			deleteNNComponent(gcobj);
		    }
		    else {
			undo.unsetMulti();
			undo.copySelection(gcobj,0);
			grouplist.remove(gcobj);
			undo.setMulti();
			pad.eraseComponent(gcobj);
			pad.remove(gcobj);
		    }
		}
	    }
	    grouplist.remove(gc);
	    undo.setMulti();
	    pad.eraseComponent(gc);
	    pad.remove(gc);
	} 
      
	//if weight, update its 'from' and 'to' units' weightlists
	else if (bc instanceof WeightComponent) {
	    WeightComponent wc = (WeightComponent) bc;
	    if (wc.bo instanceof WeightObject) {
		WeightObject         well = (WeightObject) wc.bo;

		UnitObject           from = well.from;
		from.outweights.remove(well);
		from.nout--;
      
		UnitObject           to = well.to;
		to.inweights.remove(well);
		to.nin--;
      
		weightlist.remove(wc);
		undo.copySelection(wc,0);
		pad.eraseComponent(wc);
		pad.remove(wc);
	    }  
	} 
	else if (bc instanceof UnitComponent) {
	    // The undo calls are bracketed only when the unit has connections of some kind, since only
	    // then will several records be made.
	    boolean        set = false;
	    UnitComponent  cuc = (UnitComponent) bc;
	    UnitObject         cuo = (UnitObject) cuc.bo;
      
	    if (cuo.nin > 0 || cuo.nout > 0 || cuo.prin > 0
		|| cuo.prout > 0 || cuo.obsin > 0 || cuo.obsout > 0) {
		undo.unsetMulti();
		set = true;
	    }
      
	    // delete all the connections the unit component has
	    while (cuo.nin > 0)   deleteNNComponent((WeightComponent) cuo.inweights.get(0).getComponent());
      
	    while (cuo.nout > 0)  deleteNNComponent((WeightComponent) cuo.outweights.get(0).getComponent());
      
	    // The unit itself is removed last, after all its links.
	    unitlist.remove(cuc);
	    undo.copySelection(cuc,0);
	    if (set) undo.setMulti();
	    pad.eraseComponent(cuc);
	    pad.remove(cuc);
	} 
    }
  
    /**
     * undoes the last recorded edit action
     */
    void undoAction() { undo.undo(); }

    /**
     * Pastes something from the clipboard
     */
    void pasteClipboard() {
	// tempclip starts empty for each paste. Entry i of the clipboard adds entry i of tempclip,
	// which keeps the indices used by link and group lines valid.
	tempclip = new ArrayList<BasicComponent>();
	if (clipboard == null) return;
	for (int i = 0; i < clipboard.size(); i++) {
	    String tempstring = clipboard.get(i);
	    // A link copied without its other end has no line; its slot keeps the later indices.
	    if (tempstring == null) { tempclip.add(null); continue; }
	    // Unit, group and link lines lose their first word before parsing; label lines are passed
	    // whole and pasteLabel drops the word itself.
	    if (tempstring.startsWith("unit")) pasteUnit(InputHandler.removeWord(tempstring));
	    else if (tempstring.startsWith("label")) pasteLabel(tempstring);
	    else if (tempstring.startsWith("Start")) pasteGroup(InputHandler.removeWord(tempstring));
	    else if (tempstring.startsWith("weight")) pasteWeight(InputHandler.removeWord(tempstring));
	}
    }

    /**
     * pasting code for group
     */
    void pasteGroup(String line) {
	// The line arrives without "Start", for example "Group 2 unit 0 unit 1 end"; the word "Group"
	// and the count are skipped, then pairs of kind and index are read until "end". That example
	// gives clip = [tempclip[0], tempclip[1]].
	boolean contfl = true;
	boolean first = true;
	ArrayList<BasicComponent> clip = new ArrayList<BasicComponent>();
	String info = null;
	int count = 0;
    
	String getcomp = null;
	System.out.println("PASTING: "+line);
	// First word: the word "Group".
	if ((getcomp = InputHandler.getWord(line)) == null) {
	    contfl = false;
	    System.out.println("Parse error in network file! Expected group");
	}
	else line = InputHandler.removeWord(line);
    
	// Second word: the member count, which is skipped and not checked against the pairs.
	if (contfl && (getcomp = InputHandler.getWord(line)) == null) {
	    contfl = false;
	    System.out.println("Parse error in network file! Expected start group");
	}
	else if (contfl) line = InputHandler.removeWord(line);
        // Each pass reads one kind word and one index; parsing stops at "end" or when the line
        // runs out.
        while (contfl) {
	    if ((info = InputHandler.getWord(line)) == null) {
		contfl = false;
		// only a missing first entry is reported
		if (first) System.out.println("Parse error in network file! Expected group information");
	    }
	    // Check end of group information
	    else if (!first && info.equals("end")) {
		break;
	    }
	    // Continue with group information
	    else   {
		first = false;
		line = InputHandler.removeWord(line);
	
		//unit
		if (info.equals("unit")) {
		    if ((getcomp = InputHandler.getWord(line)) == null) {
			contfl = false;
			System.out.println("Parse error in network file! Expected group information error #0");
			count = 0;
		    }
		    else   {
			line = InputHandler.removeWord(line);
			// The index refers to tempclip, so the member must have been pasted earlier in this
			// paste; copySelection puts group members ahead of their group for that reason.
			// Integer.parseInt throws on text that is not a number.
			count = Integer.parseInt(getcomp);
	        
			clip.add(tempclip.get(count));
		    }
		}
	
		//weight
		else if (info.equals("weight")) {
		    if ((getcomp = InputHandler.getWord(line)) == null) {
			contfl = false;
			System.out.println("Parse error in network file! Expected group information: error #1");
			count = 0;
		    }
		    else   {
			line = InputHandler.removeWord(line);
			count = Integer.parseInt(getcomp);
		
			// Weight members resolve through tempclip in the same way as units.
			clip.add(tempclip.get(count));
		    }
		}
	
		//priority
		else if (info.equals("priority")) {
		    if ((getcomp = InputHandler.getWord(line)) == null) {
			contfl = false;
			System.out.println("Parse error in network file! Expected group information error #2");
			count = 0;
		    }
		    else   {
			line = InputHandler.removeWord(line);
			count = Integer.parseInt(getcomp);
		
			clip.add(tempclip.get(count));
		    }
		}
	
		//observer
		else if (info.equals("observer")) {
		    if ((getcomp = InputHandler.getWord(line)) == null) {
			contfl = false;
			System.out.println("Parse error in network file! Expected group information error #3");
			count = 0;
		    }
		    else   {
			line = InputHandler.removeWord(line);
			count = Integer.parseInt(getcomp);
		
			clip.add(tempclip.get(count));
		    }
		}
	
		//label
		else if (info.equals("label")) {
		    if ((getcomp = InputHandler.getWord(line)) == null) {
			contfl = false;
			System.out.println("Parse error in network file! Expected group information error #4");
			count = 0;
		    }
		    else   {
		
			count = Integer.parseInt(getcomp);
		
			clip.add(tempclip.get(count));
		    }
		}
	
		//group
		else if (info.equals("group")) {
		    if ((getcomp = InputHandler.getWord(line)) == null) {
			contfl = false;
			System.out.println("Parse error in network file! Expected group information error #5");
			count = 0;
		    }
		    else   {
			// A nested group resolves to the group already pasted at that index, since each pasted
			// group is appended to tempclip.
			line = InputHandler.removeWord(line);
			count = Integer.parseInt(getcomp);
		    
			clip.add(tempclip.get(count));
		    }
		}
	    }
	}
	// The pasted group edits the model's input and output unit lists, like every other group.
	GroupComponent tempc = new GroupComponent(sim,"Group",0,0,
	    clip,inunits,outunits);
	// Members are deselected and given the new group, so they behave like members of a group made
	// with Group It.
	for (int k = 0; k < tempc.complist.size(); k++) {
	    tempc.complist.get(k).setSelected(false);
	    tempc.complist.get(k).setGroup(tempc);
	}
	undo.copySelection(tempc, 1);
	tempc.deactivateMouse();
	tempc.addMouseListener(ma);
	tempc.addMouseMotionListener(mma);
	pad.add(tempc);
	// The group takes its own clipboard index in tempclip, so an enclosing group line can name it.
	tempclip.add(tempc);
	grouplist.add(tempc);
    }
  
   /**
    * pastes a weight from the clipboard
    */
    void pasteWeight(String line) {
	// The line arrives without "weight"; copySelection writes "value from to", as in "0.25 0 1".
	// When InputHandler counts six words, the first is taken as the name.
	double                 value = 0;
	int                    count = 0;
	int                    count1 = 0;
	String                 name = null;
	boolean                name_frozen = false;
	if (InputHandler.getNumWordsInLine(line) == 6) {
	    name = InputHandler.getWord(line);
	    line = InputHandler.removeWord(line);
	}
        String                 getcomp = null; 
        if ((getcomp = InputHandler.getWord(line)) == null) {
            System.out.println("Parsing error in network file! No weight act value");
        }
        else   {
	    // "r" or "R" in place of a value asks for a random weight.
	    if (getcomp.equals("r")
		|| getcomp.equals("R")) {
		value = WeightObject.generateRandomWeight();
	    }
	    else value = (Double.valueOf(getcomp)).doubleValue();

        }
      
        line = InputHandler.removeWord(line);
      
	//get from
        if ((getcomp = InputHandler.getWord(line)) == null) {
            System.out.println("Parsing error in network file! No weight from value");
        }
        else {
            // Index of the source unit in tempclip.
            count = Integer.parseInt(getcomp);   
        }
  
        line = InputHandler.removeWord(line);
  
        //get to
        if ((getcomp = InputHandler.getWord(line)) == null) {
            System.out.println("Parsing error in network file! No weight to value");
        }
        else {
            // Index of the target unit in tempclip.
            count1 = Integer.parseInt(getcomp);   
        }
  
        line = InputHandler.removeWord(line);
      
        // Both ends are looked up by index in tempclip and cast to units, so they must have been
        // pasted before this line.
        UnitComponent from = (UnitComponent) tempclip.get(count);
        UnitComponent to = (UnitComponent) tempclip.get(count1);
      
        UnitObject    fuo = ((UnitObject) from.bo);
        UnitObject    tuo = ((UnitObject) to.bo);
      
      
        // The new weight runs between the pasted units' positions and is registered, recorded for
        // undo and put on the pad.
        WeightComponent     myc = new WeightComponent(sim, "Weight",   
	    fuo,tuo,fuo.x,fuo.y,tuo.x,tuo.y,value,name,name_frozen, true, true);
	weightlist.add(myc);
	undo.copySelection(myc, 1);
	tempclip.add(myc);
	
	myc.deactivateMouse();
        myc.addMouseListener(ma);
        myc.addMouseMotionListener(mma);
        pad.add(myc);
      
        //update those units associated with this weights
        tuo.inweights.add((WeightObject) myc.bo); tuo.nin++;
        fuo.outweights.add((WeightObject) myc.bo); fuo.nout++;
      
        //update those units graphics
        Rectangle added = pad.updateWeightCoords((WeightObject) myc.bo);
        from.addExtBounds(added);
        to.addExtBounds(added);
    }
  
    /**
     * paste a label from the clipboard
     */
    void pasteLabel(String line) {
	// Offset from the paste point to the copied rectangle's corner. Pasted positions are the old
	// ones minus this offset: corner (100,100), paste at (300,150) and a label at (120,110) give
	// offset (-200,-50) and a new position of (320,160).
	int copytoToUpperLeftX = (int) copypos.getX() - (int) copyto.getX();
	int copytoToUpperLeftY = (int) copypos.getY() - (int) copyto.getY();
	String         getcomp = null;  //temporary string to retrieve word
	int            count = 0;
	int            count1 = 0;
	String         tempval = null;
      
	// The line still starts with "label", which is dropped here; then come x, y and the text.
	line = InputHandler.removeWord(line);
      
	//get x position
	if ((getcomp = InputHandler.getWord(line)) == null) {
	    System.out.println("Parsing error in paste! No label x value");
	}
	else {
	    count1 = Integer.parseInt(getcomp);   
	}
      
	line = InputHandler.removeWord(line);
      
	//get y position
	if ((getcomp = InputHandler.getWord(line)) == null) {
	    System.out.println("Parsing error in paste! No label y value");
	}
	else {
	    count = Integer.parseInt(getcomp);   
	}
      
	line = InputHandler.removeWord(line);
      
	//get the label value
	if ((getcomp = line) == null) {
	    System.out.println("Parsing error in paste! No label value");
	}
	else {
	    tempval = getcomp;   
	}
      
	//make a new label 
	int     temp = edittool;
	// edittool is switched to LABEL for the call and restored afterwards.
	edittool = LABEL;
	LabelComponent tempc = addLabel(count1 - copytoToUpperLeftX,count - copytoToUpperLeftY,tempval);
	undo.copySelection(tempc, 1);
	tempclip.add(tempc);
	edittool = temp;
           
    }
   
    /**
     * the pasting code for units
     */
    void pasteUnit(String line) {
	double                 value = 0;
	double                 bias  = 0;
	double                 mun   = 0;
	double                 max   = 0;
	double                 min   = 0;
	double                 rest  = 0;
	double                 decay = 0;
	double                 time  = 0;
	double                 vigil = 0;
	double                 parm  = 0;
	int                    count1 = 0;
	int                    count2 = 0;
	int                    layer  = -1;
	int                    ctype  = 0;
	int                    cnum   = 0;
	String                 tempval = null;
	String                 getcomp = null;
	boolean                isinput = false;
	boolean                isoutput = false;
	boolean                recur = false;
	ArrayList<ArrayList<ArrayList<String>>>            sits;
	ArrayList<ArrayList<ArrayList<ArrayList<String>>>> subschema;
      
	sits = new ArrayList<ArrayList<ArrayList<String>>>();
	subschema = new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();
      
	// Same paste offset as in pasteLabel: copied positions minus (copypos - copyto).
	int                   copytoToUpperLeftX = (int) copypos.getX() - (int) copyto.getX();
	int                   copytoToUpperLeftY = (int) copypos.getY() - (int) copyto.getY();
      
      
	//check if not null string and get word
	while ((getcomp = InputHandler.getWord(line)) != null) {
	    // Reads the same word as getcomp, to test it against the type keywords.
	    if ((tempval = InputHandler.getWord(line)) == null) {
		System.out.println("Parsing error in network file! No unit act value");
	    }
	    else {
		//see if tempval names a unit type
		if (tempval.equals("standard")) {
		    line = InputHandler.removeWord(line);
		    ctype = 0;
		    cnum = 0;
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) layer = -1;
			else   layer = Integer.parseInt(tempval);
		    }
		    line = InputHandler.removeWord(line);
		}
		else if (tempval.equals("hopfield")) {
		    line = InputHandler.removeWord(line);
		    ctype = 4;
		    cnum = 0;
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No learning rate");
		    }
		    else   {
			bias = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}
	
		else if (tempval.equals("bsb")) {
		    line = InputHandler.removeWord(line);
		    ctype = 5;
		    cnum = 0;
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No learning rate");
		    }
		    else   {
			bias = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}
	
		else if (tempval.equals("perceptron")) {
		    line = InputHandler.removeWord(line);
		    ctype = 1;
		    cnum = 0;
            
		    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) layer = -1;
			else   layer = Integer.parseInt(tempval);
		    }
            
		    line = InputHandler.removeWord(line);
            
		    //get the learning rate
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No learning rate");
		    }
		    else   {
			bias = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    //get the bias
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No bias");
		    }
		    else   {
			mun = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
		}
            
            
		else if (tempval.equals("adaline")) {
		    line = InputHandler.removeWord(line);
		    ctype = 2;
		    cnum = 0;
            
		    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) layer = -1;
			else   layer = Integer.parseInt(tempval);
		    }
            
		    line = InputHandler.removeWord(line);
            
		    //get the learning rate
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No learning rate");
		    }
		    else   {
			bias = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    //get the bias
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No bias");
		    }
		    else   {
			mun = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
		}
            
            
		else if (tempval.equals("backpropsigmoid")) {
		    line = InputHandler.removeWord(line);
		    ctype = 3;
		    cnum = 0;
            
		    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) System.out.println("Parsing error in network file! Layer must be specified!");
			else   layer = Integer.parseInt(tempval);
		    }
            
		    line = InputHandler.removeWord(line);
            
		    //get the learning rate
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No learning rate");
		    }
		    else   {
			bias = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    //get the bias
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No bias");
		    }
		    else   {
			mun = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
		}

		// As CopyUnit writes it: layer, learning rate, bias, mu, then context or nocontext.
		else if (tempval.equals("recur_backprop")) {
		    line = InputHandler.removeWord(line);
		    ctype = 13;
		    cnum = 0;
		    // Values are read in the order CopyUnit writes them; mu goes into min, and only the
		    // word "context" sets recur.
		    layer = Integer.parseInt(InputHandler.getWord(line));
		    line = InputHandler.removeWord(line);
		    bias = Double.valueOf(InputHandler.getWord(line)).doubleValue();
		    line = InputHandler.removeWord(line);
		    mun = Double.valueOf(InputHandler.getWord(line)).doubleValue();
		    line = InputHandler.removeWord(line);
		    min = Double.valueOf(InputHandler.getWord(line)).doubleValue();
		    line = InputHandler.removeWord(line);
		    recur = InputHandler.getWord(line).equals("context");
		    line = InputHandler.removeWord(line);
		}
	
		else if (tempval.equals("iac")) {
		    line = InputHandler.removeWord(line);
		    ctype = 6;
		    cnum = 0;
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No min value");
		    }
		    else   {
			min = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No max value");
		    }
		    else   {
			max = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No rest value");
		    }
		    else   {
			rest = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No decay value");
		    }
		    else   {
			decay = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
		}
	    
		//MUSACTUNIT
		else if (tempval.equals("musact")) {
		    line = InputHandler.removeWord(line);
		    ctype = 7;
		    cnum = 0;
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No time value");
		    }
		    else   {
			time = Double.valueOf(tempval).doubleValue();
		    }
            
		    line = InputHandler.removeWord(line);
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No decay value");
		    }
		    else   {
			decay = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}
	    
		else if (tempval.equals("art")) {
		    line = InputHandler.removeWord(line);
		    ctype = 8;
		    cnum = 0;
            
            	    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) System.out.println("Parsing error in network file! Layer must be specified!");
			else   layer = Integer.parseInt(tempval);
		    }
		    line = InputHandler.removeWord(line);
            
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No learning rate");
		    }
		    else   {
			vigil = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}
	  
		//CSSchema
		else if (tempval.equals("csschema")) {
		    line = InputHandler.removeWord(line);
		    ctype = 9;
		    cnum = 1;
		    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) layer = -1;
			else   layer = Integer.parseInt(tempval);
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the min value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No min value");
		    }
		    else   {
			min = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the max value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No max value");
		    }
		    else   {
			max = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the rest value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No rest value");
		    }
		    else   {
			rest = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the decay value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No decay value");
		    }
		    else   {
			decay = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}

		//CSSchema object
		else if (tempval.equals("csobject")) {
		    line = InputHandler.removeWord(line);
		    ctype = 10;
		    cnum = 2;
            
		    //get the min value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No min value");
		    }
		    else   {
			min = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the max value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No max value");
		    }
		    else   {
			max = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the rest value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No rest value");
		    }
		    else   {
			rest = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the decay value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No decay value");
		    }
		    else   {
			decay = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}
	    
		//CSSchema Action
		else if (tempval.equals("csaction")) {
		    line = InputHandler.removeWord(line);
		    ctype = 11;
		    cnum = 3;
              
		    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) layer = -1;
			else   layer = Integer.parseInt(tempval);
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the min value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No min value");
		    }
		    else   {
			min = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the max value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No max value");
		    }
		    else   {
			max = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the rest value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No rest value");
		    }
		    else   {
			rest = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
            
		    //get the decay value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No decay value");
		    }
		    else   {
			decay = Double.valueOf(tempval).doubleValue();
		    }
		    line = InputHandler.removeWord(line);
		}
	    
		//CSGoal
		else if (tempval.equals("csgoal")) {
		    line = InputHandler.removeWord(line);
		    ctype = 12;
		    cnum = 0;
            
		    //get the layer value
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No layer value");
		    }
		    else   {
			if (tempval.equals("no")) layer = -1;
			else   layer = Integer.parseInt(tempval);
		    }
		    line = InputHandler.removeWord(line);
		}
	    
		//get unit info common to all units
		else {
		    line = InputHandler.removeWord(line);
		    value = (Double.valueOf(tempval)).doubleValue();
            
		    //get x coordinate of unit
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No unit x value");
		    }
		    else   {
			// count2 holds x and count1 holds y, matching CopyUnit's "act x y" order.
			count2 = Integer.parseInt(tempval);   
		    }
      
		    line = InputHandler.removeWord(line);
      
		    //get y coordinate of a unit
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No unit y value");
		    }
		    else   {
			count1 = Integer.parseInt(tempval);   
		    }
	    	  
		    line = InputHandler.removeWord(line);
            
		    //get the information of whether the unit is an input unit
		    tempval = null;
		    isinput = false;
		    isoutput = false;
		    parm = 0.0;
		    // The I/O word is "input", "output" or "inoutput"; any other word is parsed as a
		    // number into parm, which is where CopyUnit's extinp value lands for units with
		    // neither flag.
		    if ((tempval = InputHandler.getWord(line)) == null) {
			System.out.println("Parsing error in network file! No unit extinput value");
		    }
		    else   {
			if (tempval.equals("input")) isinput = true;
			else   if (tempval.equals("output")) isoutput = true;
			else   if (tempval.equals("inoutput")) {
			    isinput = true;
			    isoutput = true;
			}
			else parm = (Float.valueOf(tempval)).floatValue();
		    }   
		    line = InputHandler.removeWord(line);
	    
		    // Triggering situations come as a count, then for each situation a count of triples:
		    // "1 2 a b c d e f" gives one situation holding [a,b,c] and [d,e,f].
		    if (cnum == 1) {   //csschema
            
			//get the triggering ArrayList size
			if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No triggering ArrayList size");
			else {
			    sits = new ArrayList<ArrayList<ArrayList<String>>>();
			    int tSize = Integer.parseInt(tempval);
		    
			    line = InputHandler.removeWord(line);
		    
			    for (int j = 0; j < tSize; j++) {
				ArrayList<ArrayList<String>> situation = new ArrayList<ArrayList<String>>();
			              
				//get the situation ArrayList size
				if ((tempval = InputHandler.getWord(line)) == null)  System.out.println("Parsing error in network file! No situation ArrayList size");
				else {
				    line = InputHandler.removeWord(line);
				    int siSize = Integer.parseInt(tempval);
				    for (int k = 0; k < siSize; k++) {
					ArrayList<String> elem = new ArrayList<String>();
					if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
					else   elem.add(tempval);
							  
					line = InputHandler.removeWord(line);
            
					if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
					else   elem.add(tempval);
            
					line = InputHandler.removeWord(line);
            
					if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
					else   elem.add(tempval);
            
					line = InputHandler.removeWord(line);
            
					situation.add(elem);
				    }  
				    sits.add(situation);
				}
			    }
			}

			//get the number of subschemas
			if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No number of subschemas");
			else {
			    // Subschemas: a count, then for each one a situation count and situations in the
			    // same triple format.
			    line = InputHandler.removeWord(line);
				    
			    subschema = new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();
			    int subsize = Integer.parseInt(tempval);
			    for (int k = 0; k < subsize; k++) {
				ArrayList<ArrayList<ArrayList<String>>>  si = new ArrayList<ArrayList<ArrayList<String>>>();
				if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No subschema triggering ArrayList size");
				else {
				    line = InputHandler.removeWord(line);
				    int tSize = Integer.parseInt(tempval);
					   
				    for (int j = 0; j < tSize; j++) {
					ArrayList<ArrayList<String>>     situation = new ArrayList<ArrayList<String>>();
					if ((tempval = InputHandler.getWord(line)) == null)  System.out.println("Parsing error in network file! No subschema situation ArrayList size");
					else {
					    line = InputHandler.removeWord(line);
					    int siSize = Integer.parseInt(tempval);

					    for (int i = 0; i < siSize; i++) {
						ArrayList<String> 	  elem = new ArrayList<String>();
						if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
						else	  elem.add(tempval);
					    	    
						line = InputHandler.removeWord(line);
							
						if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
						else   elem.add(tempval);
					
						line = InputHandler.removeWord(line);
                    
						if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
						else   elem.add(tempval);
                    
						line = InputHandler.removeWord(line);
                    
						situation.add(elem);
					    }
					    si.add(situation);
					}
				    }
				    subschema.add(si);
				}
			    }
			}
		    }
		    else if (cnum == 2) {   //for CSschema Object
			// Label and status words are read and dropped.
			if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Node without label");
			line = InputHandler.removeWord(line);
                
			if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Node without status");
			line = InputHandler.removeWord(line);
		    }
		    else if (cnum == 3) //for CSschema action
		    {
			// Same situation format as the csschema triggering list.
			if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No triggering ArrayList size");
			else {
			    sits = new ArrayList<ArrayList<ArrayList<String>>>();
			    line = InputHandler.removeWord(line);
			    int  tSize = Integer.parseInt(tempval);
			    for (int j = 0; j < tSize; j++) {
				ArrayList<ArrayList<String>>  situation = new ArrayList<ArrayList<String>>();
				
				if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation ArrayList size");
				else {
				    line = InputHandler.removeWord(line);
				    int siSize = Integer.parseInt(tempval);
				    for (int k = 0; k < siSize; k++) {
					ArrayList<String> 	  elem = new ArrayList<String>();
					if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
					else   elem.add(tempval);
					line = InputHandler.removeWord(line);
                    
					if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
					else   elem.add(tempval);
                    
					line = InputHandler.removeWord(line);
                    
					if ((tempval = InputHandler.getWord(line)) == null)   System.out.println("Parsing error in network file! No situation elemeent");
					else   elem.add(tempval);
                    
					line = InputHandler.removeWord(line);
                    
					situation.add(elem);
				    }  
				    sits.add(situation);
				}
			    }
			}
		    }
            
	    	    UnitObject tuo = null;
		    // Only ctype 1 to 8 and 13 build a specific unit object. For every other ctype tuo stays
		    // null, and a plain UnitComponent is made from the common fields.
		    switch (ctype) {
			// Every unit object is placed at its copied position shifted by the paste offset.
			case 1:
			    tuo = (UnitObject) new Perceptron(
				"Unit", value,count2 - copytoToUpperLeftX,
				count1 - copytoToUpperLeftY,
				isinput,isoutput, bias,mun,layer);
			    break;
			// A standard unit keeps tuo null and gets a plain component built from the common
			// fields.
			case 0:
			    break;
			case 2:
			    tuo = (UnitObject) new Adaline(
				"Unit", value,count2 - copytoToUpperLeftX,
				count1 - copytoToUpperLeftY,
				isinput,isoutput, bias,mun,layer);
			    break;
			case 3:
			    tuo = (UnitObject) new BackpropSigmoid(
			        "Unit", value,count2 - copytoToUpperLeftX, 
			        count1 - copytoToUpperLeftY,
				isinput,isoutput, bias,mun,layer);
			    break;
			case 4:      
			    tuo = (UnitObject) new Hopfield(
				"Unit",value,count2 - copytoToUpperLeftX,
				count1 - copytoToUpperLeftY,
				isinput,isoutput, bias, parm);
			    break;
			case 5:
			    tuo = (UnitObject) new BSB("Unit",value,count2 - copytoToUpperLeftX,
				count1 - copytoToUpperLeftY,isinput,isoutput, bias,parm);
			    break;
			case 6:      
			    tuo = (UnitObject) new IAC(
			     "Unit",value,count2 - copytoToUpperLeftX,
			     count1 - copytoToUpperLeftY,
			     min,max,rest,decay, parm, sim.randgen);
			    break;
			case 7:
			    tuo = (UnitObject) new MusactUnit(
			     "Unit",value,count2 - copytoToUpperLeftX,
			     count1 - copytoToUpperLeftY,time,decay,
			     parm);
			    break;
			case 8:
			    tuo = (UnitObject) new ART(
				"Unit", value,count2 - copytoToUpperLeftX,
				count1 - copytoToUpperLeftY,
				isinput,isoutput, vigil,layer);
			    break;
			case 13:
			    tuo = (UnitObject) new Recur_Backprop(
				"Unit", value,count2 - copytoToUpperLeftX,
				count1 - copytoToUpperLeftY,
				isinput,isoutput, bias,mun,min,layer);
			    ((Recur_Backprop) tuo).context = recur;
			    break;
			default:
			    System.out.println("Parsing error in network file! Unkown unit type");
		    }
            
		    UnitComponent     tempc;
		    if (tuo == null) tempc = new UnitComponent(sim,"Unit",
			value,count2 - copytoToUpperLeftX,
			count1 - copytoToUpperLeftY,
			isinput,isoutput,parm,layer);
		    else tempc = new UnitComponent(sim,"Unit",value,
			count2 - copytoToUpperLeftX,count1 - copytoToUpperLeftY,
			isinput,isoutput,parm,layer,tuo);
            
		    tempc.deactivateMouse();
		    tempc.addMouseListener(ma);
		    tempc.addMouseMotionListener(mma);
		    unitlist.add(tempc);
		    // Recorded with code 1 like any other created component.
		    undo.copySelection(tempc,1);

		    // Keeps the model's input and output lists in step with the pasted flags.
		    if (isinput) {
			inunits.add((UnitObject) tempc.bo);
		    }
		    if (isoutput) {
			outunits.add((UnitObject) tempc.bo);
		    }
            
		    // One tempclip entry per built unit, at that unit line's clipboard index.
		    tempclip.add(tempc);
            
		    pad.add(tempc);
		}
	    }
	}
    }
  
    /**
     * copies selection to clipboard
     */
    void copySelection() {
	int size;
	// Clipboard entries follow selectedlist order, which is also the index space used by the
	// weight and group lines.
	// A group selected by clicking brings its members along, just ahead of it, so that its line
	// can name them.
	for (int i = 0; i < selectedlist.size(); i++)
	    if (selectedlist.get(i) instanceof GroupComponent)
		for (BasicComponent m : ((GroupComponent) selectedlist.get(i)).complist)
		    if (!selectedlist.contains(m)) selectedlist.add(i++, m);
	// For a selection [G] where G holds u1 and u2, the list has become [u1, u2, G], so CopyGroup
	// writes indices 0 and 1. Each selected unit, label, group or link adds exactly one entry,
	// keeping clipboard indices equal to selection indices.
	clipboard = new ArrayList<String>(size = selectedlist.size());
	for (int i = 0; i < selectedlist.size(); i++) {
	    if (selectedlist.get(i) instanceof UnitComponent)      clipboard.add(CopyUnit( (UnitComponent) selectedlist.get(i)));
	    else if (selectedlist.get(i) instanceof LabelComponent)     clipboard.add(CopyLabel( (LabelComponent) selectedlist.get(i)));
	    else if (selectedlist.get(i) instanceof GroupComponent)   clipboard.add(CopyGroup( (GroupComponent) selectedlist.get(i)));
	    else if (selectedlist.get(i) instanceof WeightComponent) clipboard.add(CopyLink( (WeightComponent) selectedlist.get(i)));
        }
	// After copying, the components are deselected and the selection replaced, so the next copy
	// starts fresh.
	for (int i = 0; i < selectedlist.size(); i++) {
	    BasicComponent tempc = selectedlist.get(i);
	    tempc.setSelected(false);
        }
	selectedlist = new ArrayList<BasicComponent>();
    }
  
    
    /**
     * copy a link
     */
    String CopyLink(WeightComponent link) {
	// A link is written only when both its ends are in the selection, as "weight value from to"
	// with their selection indices, for example "weight 0.25 0 1". Otherwise null is returned,
	// which paste keeps as an empty slot. The name is not written.
	if (link.bo instanceof WeightObject) {
	    WeightObject temp = (WeightObject) link.bo;
	    
	    if (selectedlist.contains(temp.from.getComponent()) 
		&& selectedlist.contains(temp.to.getComponent())) {
		int pos_from = selectedlist.indexOf(temp.from.getComponent());
		int pos_to = selectedlist.indexOf(temp.to.getComponent());
		String returnstring = new String("weight " + temp.value + " " + pos_from + " " + pos_to);
		return returnstring;
	    }
	}
	return null;
    }
    
    /**
     * copy a label
     */
    String CopyLabel(LabelComponent label) {
	// Written as "label x y text"; the text goes last so it may contain spaces.
	String returnstring = null;
	BasicObject listy = label.bo;
	returnstring = new String("label " + listy.x + " " + listy.y + " " + listy.text);
	return returnstring;
    }
    
    /**
     * copy a unit
     */
    String CopyUnit(UnitComponent unit) {
	// Builds "unit <type params> act x y io". A perceptron in layer 1 with learning rate 0.1 and
	// threshold 0.0, activation 0.0 at (100,50) and flagged input gives "unit perceptron 1 0.1 0.0
	// 0.0 100 50 input".
	String returnstring = null;
	UnitObject listy = (UnitObject) unit.bo;
	String toreturn = "unit standard " + listy.layer;
	double backp_val = 0;
	double percep_val = 0;
	double min_val = 0;
	double max_val = 0;
	double rest_val = 0;
	double time_val = 0;
	double decay_val = 0;
	double vigil_val =0;
	boolean               recur = false;
	// t and the value fields start at 0 and are local, so each branch's test compares against
	// these starting values.
	int t = 0;
	int layernum = -1;
	
	// The instanceof tests run in this order and the first match wins. A unit matching none keeps
	// the standard prefix with its layer.
	if (listy instanceof BSB) {
	    BSB bsb = (BSB) listy;
	    if (t != 5 || backp_val != bsb.lrate) {
		t = 5;
		backp_val = bsb.lrate;
		toreturn = "unit bsb " + backp_val;
	    }
	}
	
	else if (listy instanceof Hopfield) {
	    Hopfield hop = (Hopfield) listy;
	    if (t != 4 || backp_val != hop.lrate) {
		t = 4;
		backp_val = hop.lrate;
		toreturn = "unit hopfield " + backp_val;
	    }
	}
	
	else if (listy instanceof Adaline) {
	    Adaline ada = (Adaline) listy;
	    if (t != 2 || backp_val != ada.lrate || percep_val != ada.thresh || layernum != ada.layer) {
		t = 2;
		backp_val = ada.lrate;
		percep_val = ada.thresh;
		layernum = ada.layer;
		toreturn = "unit adaline " + layernum + " " + backp_val + " " + percep_val;
	    }
	}
	else if (listy instanceof Perceptron) {
	    Perceptron per = (Perceptron) listy;
	    if (t != 1 || backp_val != per.lrate || percep_val != per.thresh || layernum != per.layer) {
		t = 1;
		backp_val = per.lrate;
		percep_val = per.thresh;
		layernum = per.layer;
		toreturn = "unit perceptron " + layernum + " "+ backp_val + " " + percep_val;
	    }
	}
	else if (listy instanceof BackpropSigmoid) {
	    BackpropSigmoid back = (BackpropSigmoid) listy;
	    if (t != 3 || backp_val != back.lrate || percep_val != back.bias || layernum != back.layer) {
		t = 3;
		backp_val = back.lrate;
		percep_val = back.bias;
		layernum = back.layer;
		toreturn = "unit backpropsigmoid " + layernum + " " + backp_val + " " + percep_val;
	    }
	}
	
	else if (listy instanceof IAC) {
	    IAC iac = (IAC) listy;
	    if (t != 6 || min_val != iac.min || max_val != iac.max || rest_val != iac.rest || decay_val != iac.decay) {
		t = 6;
		min_val = iac.min;
		max_val = iac.max;
		rest_val = iac.rest;
		decay_val = iac.decay;
		toreturn  = "unit iac " + min_val + " " + max_val + " " + rest_val + " " + decay_val;
	    }
	}

	 else if (listy instanceof MusactUnit) {
	    MusactUnit mus = (MusactUnit) listy;
	    if (t != 7 || time_val != mus.time || decay_val != mus.decay) {
		t = 7;
		time_val = mus.time;
		decay_val = mus.decay;
		toreturn  = "unit musact " + time_val + " " + decay_val;
	    }
         }
	 
	 else if (listy instanceof ART) {
	    ART art = (ART) listy;
	    if (t != 8 || layernum != art.layer || vigil_val != art.vigilance) {
		t = 8;
		layernum = art.layer;
		vigil_val = art.vigilance;
		toreturn  = "unit art " + layernum + " " + vigil_val;
	    }
         }
	 else if (listy instanceof Recur_Backprop) {
	    Recur_Backprop back = (Recur_Backprop) listy;
	    if (t != 9 || backp_val != back.lrate
	                || percep_val != back.bias
	                || layernum != back.layer
	                || min_val != back.mu
	                || recur != back.context) {
		t = 9;
		backp_val = back.lrate;
		percep_val = back.bias;
		layernum = back.layer;
		min_val = back.mu;
		recur = back.context;
		if (recur) toreturn  = "unit recur_backprop " + layernum + " " + backp_val + " " + percep_val + " " + min_val + " " + "context";
		else toreturn  = "unit recur_backprop " + layernum + " " + backp_val + " " + percep_val + " " + min_val +" " + "nocontext";
	    }
         }
	 
	// The I/O word is "inoutput", "input" or "output" from the flags; a unit with neither flag
	// gets its extinp value instead, which pasteUnit reads back into parm.
	if (listy.inputunit && listy.outputunit) {
	    returnstring = new String(toreturn + " " + listy.act + " " + listy.x + " " + listy.y + " " + "inoutput");
	}
	else if (listy.inputunit) {
	    returnstring = new String(toreturn + " " + listy.act + " " + listy.x + " " + listy.y + " " + "input");
	}
	else if (listy.outputunit) {
	    returnstring = new String(toreturn + " " + listy.act + " " + listy.x + " " + listy.y + " " + "output");
	}
	else {
	    returnstring = new String(toreturn + " " + listy.act + " " + listy.x + " " + listy.y + " " + listy.extinp);
	}
	
	return returnstring;
    }
    
    /**
     * copy a group
     */
    String CopyGroup(GroupComponent group) {
	int i;
	// Written as "Start Group N" followed by a kind and a selection index for each member, then
	// "end", for example "Start Group 2 unit 0 unit 1 end". The indices come from selectedlist, so
	// this must run before copySelection replaces it.
	String returnstring = new String("Start Group " + group.complist.size());
	for (i = 0; i < group.complist.size(); i++) {
	    BasicComponent compy = group.complist.get(i);
	    if (compy instanceof UnitComponent) {
		returnstring = new String(returnstring + " unit " + selectedlist.indexOf(compy));
	    }
	    else if (compy instanceof WeightComponent) {
		// A weight member is listed only when its object is a WeightObject.
		if (((WeightComponent) compy).bo instanceof WeightObject) returnstring = new String(returnstring + " weight " + selectedlist.indexOf(compy));
	    }
	    else if (compy instanceof LabelComponent) {
		returnstring = new String(returnstring + " label " + selectedlist.indexOf(compy));
	    }
	    else if (compy instanceof GroupComponent) {
		returnstring = new String(returnstring + " group " + selectedlist.indexOf(compy));
	    }
	}
	returnstring = new String(returnstring + " end");
	return returnstring;
    }
    
    //general linker method
    void makeWeights(BasicComponent from, BasicComponent to) {
      // Defaults: no specification (weight 0, no name), no random value, no parent group, and
      // registration on.
      makeWeights(from,to,null,false);
    }
  
    void makeWeights(BasicComponent from, BasicComponent to, WeightObject spec) {
      makeWeights(from,to,spec,false);
    }
  
    void makeWeights(BasicComponent from, BasicComponent to, WeightObject spec, boolean random_weight) {
      makeWeights(from,to,spec,random_weight,null);
    }
  
    void makeWeights(BasicComponent from, BasicComponent to, WeightObject spec, boolean random_weight, GroupComponent parent_group) {
      makeWeights(from,to,spec,random_weight,parent_group,true);
    }
  
    /**
     * makes the weights between units, from a unit to all units of a group,
     * or from all units of a group; register controls whether new weights are
     * added to the weight list, the undo history and the pad
     */
    void makeWeights(BasicComponent        from_comp,BasicComponent to_comp,
		     WeightObject          spec,boolean random_weight, 
		     GroupComponent        parent_group,boolean register) {
	
	// unit unit linking
	if (from_comp instanceof UnitComponent 
				&& to_comp instanceof UnitComponent) {
	    // weight_exists stops a second link from the same source to the same target; the component
	    // is built first either way and wired in only when the link is new.
	    boolean weight_exists    = false;
    	    UnitComponent    from_c   = (UnitComponent) from_comp;
            UnitComponent    to_c = (UnitComponent) to_comp;
	    UnitObject       from_e = (UnitObject) from_c.bo;
            UnitObject       to_e = (UnitObject) to_c.bo;
      
	    //will see if the weight has been made, ..if it has, no weight will be put
	    if (from_e.nout > 0) {
            	for (WeightObject wt : from_e.outweights) {
		    if(to_e.equals(wt.to)) weight_exists = true;
		}
            }
      
    	    WeightComponent  myc;
	    // With a specification, its value (or a random weight when asked) and its name, frozen and
	    // visible flags are used; without one the weight is 0 and unnamed.
	    if (spec != null) {
	        double scale = 
	        randomWeightOrValue(random_weight, spec.value);
		myc = new WeightComponent(sim,"Weight",from_e,to_e,
		    from_e.x,from_e.y,to_e.x,to_e.y,scale,
		    spec.name,spec.frozen,spec.visible, true);
	    } else {
		myc = new WeightComponent(sim,"Weight",from_e,to_e,
		    from_e.x,from_e.y,to_e.x,to_e.y,0, null, false, true, true);
	    }
      
	    // Links both ends and keeps nout and nin equal to the list sizes.
	    if (!weight_exists) {
		from_e.outweights.add((WeightObject) myc.bo);
		from_e.nout++;
                to_e.inweights.add((WeightObject) myc.bo);
		to_e.nin++;
		Rectangle added = pad.updateWeightCoords((WeightObject) myc.bo);
		from_c.addExtBounds(added);
		to_c.addExtBounds(added);
		// When a group is linked to itself, the new weight also becomes a member of that group.
		if (parent_group != null)      parent_group.complist.add(myc);
		// With register false the weight is only attached to its units; it is not added to the
		// weight list, the undo history or the pad.
		if (register) {
		    weightlist.add(myc);
		    undo.copySelection((BasicComponent) myc, 1);
		    myc.addMouseListener(ma);
		    myc.addMouseMotionListener(mma);
		    pad.add(myc);
		}
	    }
        } // finished unitunit weight linking
        else if (from_comp instanceof UnitComponent && to_comp instanceof GroupComponent) {
	    GroupComponent    to_c2 = (GroupComponent) to_comp;
	    undo.unsetMulti();
	    for (int i = 0; i < to_c2.complist.size(); i++) {
        	BasicComponent gcobj = to_c2.complist.get(i);
		if (gcobj instanceof UnitComponent || gcobj instanceof UnitComponent) {         
		    makeWeights(from_comp,gcobj,spec,random_weight,parent_group);
		}
	    }
	    undo.setMulti();
	} else {
	    // Any other pair is treated as group to target: each unit member of the source is linked
	    // to the target in turn, so a 3-unit group linked to a 4-unit group yields 12 links.
	    GroupComponent temp_group = null;
	    boolean same_group = false;
	    // When a group is linked to itself, it is passed as parent_group so the new weights join
	    // it; a 3-unit group gives 9 links, each unit included with itself.
	    if (from_comp == to_comp) same_group = true;
	    temp_group = (GroupComponent) from_comp;
	    GroupComponent    from_c2 = (GroupComponent) from_comp;
	    undo.unsetMulti();
	    for (int i = 0; i < from_c2.complist.size(); i++) {   
        	BasicComponent gcobj = from_c2.complist.get(i);
        	if (gcobj instanceof UnitComponent || gcobj instanceof UnitComponent) {
	            makeWeights(gcobj,to_comp,spec,random_weight,((same_group) ? temp_group : null));
        	}
	    }
	    undo.setMulti();
	}
  
	// Only registered edits repaint, so batch callers can repaint once themselves.
	if (register) paintNNAll();
    }
    
    //returns a random weight if requested, otherwise the given value
    private double randomWeightOrValue(boolean generate, double value) {
	// Chooses between a fresh random weight and the given value.
	if (generate) {
	    return WeightObject.generateRandomWeight();
	} else {
	    return value;
	}
    }
  
    //this routine attaches the editor's mouse listeners to all components and the pad
    void activateMouse() {
        // Switches every component into edit mode: its own mouse handling is turned off and the
        // editor listeners are added; the pad gets them as well.
        for (int i = 0; i < unitlist.size(); i++) {
    	    unitlist.get(i).deactivateMouse();
	    unitlist.get(i).addMouseListener(ma);
	    unitlist.get(i).addMouseMotionListener(mma);
	}
        for (int i = 0; i < labellist.size(); i++) {
	    labellist.get(i).deactivateMouse();
	    labellist.get(i).addMouseListener(ma);
	    labellist.get(i).addMouseMotionListener(mma);
	}
        for (int i = 0; i < weightlist.size(); i++) {
	    weightlist.get(i).deactivateMouse();
	    weightlist.get(i).addMouseListener(ma);
	    weightlist.get(i).addMouseMotionListener(mma);
	}
        for (int i = 0; i < grouplist.size(); i++) {
	    grouplist.get(i).deactivateMouse();
	    grouplist.get(i).addMouseListener(ma);
	    grouplist.get(i).addMouseMotionListener(mma);
	}
      	
	pad.addMouseListener(ma);
	pad.addMouseMotionListener(mma);
    }
  
    //this routine is just to turn the mouse buttons off ... for simulation purposes
    void deactivateMouse() {
	// The reverse of activateMouse for simulation: the editor listeners are removed from the pad
	// and the components, and each component's own mouse handling is turned back on.
	pad.removeMouseListener(ma);
	pad.removeMouseMotionListener(mma);
	for (int i = 0; i < unitlist.size(); i++) {
	    unitlist.get(i).removeMouseListener(ma);
	    unitlist.get(i).removeMouseMotionListener(mma);
	    unitlist.get(i).activateMouse();       
	}
	for (int i = 0; i < labellist.size(); i++) {
	    labellist.get(i).removeMouseListener(ma);
	    labellist.get(i).removeMouseMotionListener(mma);
	    labellist.get(i).activateMouse();
	}
	for (int i = 0; i < weightlist.size(); i++) {
	    weightlist.get(i).removeMouseListener(ma);
	    weightlist.get(i).removeMouseMotionListener(mma);
	    weightlist.get(i).activateMouse();
	}
	for (int i = 0; i < grouplist.size(); i++) {
	    grouplist.get(i).removeMouseListener(ma);
	    grouplist.get(i).removeMouseMotionListener(mma);
	    grouplist.get(i).activateMouse();
	}
    }
  
    public boolean isActive() { return active; }
  
    public Point getAnchor()  { return anchorPt; }
  
    public Point getStretched() { return stretchedPt; }
  
    public Point getLast()    { return lastPt; }
  
    public Point getEnd()     { return endPt; }
  
    /**
     * Starts a drawing from a point
     * @param pt the point
     */
    public void anchor(Point pt) {
        // Resets the band to a single point at pt and marks the next stretch as the first, so
        // nothing is erased before the first draw.
        firstStretch = true;
        anchorPt.x = pt.x;
        anchorPt.y = pt.y;
        stretchedPt.x  = lastPt.x = anchorPt.x;
	stretchedPt.y  = lastPt.y = anchorPt.y;
    }
  
    /**
     * Starts drawing to a stretch between the anchor and the point
     * @param pt the point
     */
    public void stretch(Point pt) {
	// The previous stretched point becomes lastPt so its outline can be erased.
	lastPt.x = stretchedPt.x;
	lastPt.y = stretchedPt.y;
	stretchedPt.x = pt.x;
	stretchedPt.y = pt.y;
      
	// getGraphics returns null when the pad is not displayable, in which case nothing is drawn.
	Graphics g = pad.getGraphics();
	if (g != null) {
	    // In XOR mode drawing the same shape twice restores the pixels, so drawLast erases the
	    // previous outline and drawNext draws the new one.
	    g.setXORMode(pad.getBackground());
	    if (firstStretch) firstStretch = false;
	    else drawLast(g);
	    drawNext(g);
	    // The graphics object from getGraphics is disposed after each use.
	    g.dispose();
	}
    }
  
    /**
     * Draws last drawing
     * @param g the graphics to draw on
     */
    public void drawLast(Graphics g) {
	// Redraws the outline from the anchor to lastPt: a line in link mode, otherwise the normalised
	// rectangle.
	Rectangle bounds = lastBounds();
        if (line) g.drawLine(anchorPt.x,anchorPt.y,lastPt.x,lastPt.y);
        else g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  
    /**
     * Draws new drawing
     * @param g the graphics to draw on
     */
    public void drawNext(Graphics g) {
	// Draws the outline from the anchor to stretchedPt, using this class's getBounds for the
	// rectangle.
	Rectangle bounds = this.getBounds();
	if (line) g.drawLine(anchorPt.x,anchorPt.y,stretchedPt.x,stretchedPt.y);
	else g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    /**
     * @param act whether this is active
     * @param line whether we are drawing a line
     */
    public void setActive(boolean act, boolean line) { active = act; this.line = line; }
  
    /**
     * Ends a drawing at a particular point
     * @param pt the point
     */
    public void end(Point pt) {
	// lastPt is set to pt before drawLast, so the XOR draw erases the outline when pt is the last
	// stretched point; mouseReleased also repaints the pad.
	lastPt.x = endPt.x = pt.x;
	lastPt.y = endPt.y = pt.y;
    
	Graphics g = pad.getGraphics();
	if (g != null) {
	    g.setXORMode(pad.getBackground());
	    drawLast(g);
	    g.dispose();
	}
    }
  
    /**
     * @return the current drawing area
     */
    @Override
    public Rectangle getBounds() {
      // Overrides Component.getBounds, so the panel reports the band rectangle rather than its own
      // placement. The corner is the smaller coordinate on each axis and the sizes are absolute:
      // anchor (50,40) and stretched (20,70) give (20,40,30,30), whichever way the user drags.
      return new Rectangle(stretchedPt.x < anchorPt.x ? stretchedPt.x : anchorPt.x, stretchedPt.y < anchorPt.y ? stretchedPt.y : anchorPt.y, Math.abs(stretchedPt.x - anchorPt.x), Math.abs(stretchedPt.y - anchorPt.y));
    }
  
    public Rectangle lastBounds() {
	// Same normalisation for the previous stretch point, used to erase the old outline.
	return new Rectangle(lastPt.x < anchorPt.x ? lastPt.x : anchorPt.x, lastPt.y < anchorPt.y ? lastPt.y : anchorPt.y, Math.abs(lastPt.x - anchorPt.x), Math.abs(lastPt.y - anchorPt.y));
    }
}
