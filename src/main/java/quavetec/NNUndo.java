/*
 * Records editing actions as UndoObject records on a stack and plays them back in reverse.
 * copySelection builds each record through CopyUnit, CopyLabel, CopyGroup or CopyWeight: mode 1
 * makes an "add" record that keeps the live component so undo can remove it, while mode 0 makes a
 * "delete" record whose text describes the object so undo can rebuild it. undo pops the top record
 * and passes it down a chain of dispatchers, each stripping one leading word, until an undoAdd* or
 * undoDelete* routine runs; setMulti and unsetMulti push "Multi" and "end Multi" markers, and
 * performMulti uses them to replay a run of records as one step. search keeps cross-references
 * valid: when a delete record is made for a component, older records that point at that component
 * are redirected to the record, and when undo rebuilds the component they are redirected to the
 * new one.
 */
package quavetec;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JList;

import quavetec.objects_and_components.BasicComponent;
import quavetec.objects_and_components.BasicObject;
import quavetec.objects_and_components.LabelComponent;
import quavetec.objects_and_components.PatternComponent;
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

/* This class contains all the routines that are called to implement an 
 undo. Undos are stored as strings onto an undobuffer. Main functions are undo()undoAdd() and undoDelete(), but all the other are included are helper functions.*/
public class NNUndo{
	/**
	 * Simulator whose lists, drawing pad and random generator the rebuilt objects are placed into
	 * or built with.
	 */
	NNSimulator sim;
	NNContainer pad;
	NNEdit editor;

	/**
	 * Each list below is the simulator's own list object, copied by reference in the constructor,
	 * so adding or removing here changes the simulator's model directly.
	 */
	ArrayList<LabelComponent> labellist;
	ArrayList<UnitComponent> unitlist;
	ArrayList<UnitObject> inunits;
	ArrayList<UnitObject> outunits;
	ArrayList<WeightComponent> weightlist;
	ArrayList<GroupComponent> grouplist;
	ArrayList<PatternComponent> patternsets;
	JList linpatset;
	JList loutpatset;
	/**
	 * Components rebuilt by the current undoDelete call; undoDelete swaps in an empty list each
	 * time, so it holds only that call's results.
	 */
	ArrayList<BasicComponent> tempclip;
	/**
	 * Null until the first unsetMulti; from then on, every record made by copySelection is also
	 * appended here, and each unsetMulti starts a new list.
	 */
	ArrayList<Object> copytemp;

	/**
	 * Newest record on top. Records stay shared by reference, and search rewrites their to, from
	 * and obj fields in place while they wait on the stack.
	 */
	private Stack<UndoObject> undobuffer=new Stack<UndoObject>();

	/**
	 * Listeners attached to every component an undo rebuilds, so rebuilt components respond to the
	 * mouse.
	 */
	MouseAdapter ma;
	MouseMotionAdapter mma;
	/**
	 * Set true while performMulti replays a group of records and false when undo handles a single
	 * record.
	 */
	boolean multi;
	
	/**
	 * Must run after the simulator's lists and pad exist, since it copies their references once
	 * and keeps them.
	 */
	NNUndo(NNSimulator simulator,MouseAdapter ma, MouseMotionAdapter mma){
		this.ma=ma;
		this.mma=mma;
		sim=simulator;
		pad=sim.pad;
		labellist=sim.labellist;
		weightlist=sim.weightlist;
		unitlist=sim.unitlist;
		inunits=sim.inunits;
		outunits=sim.outunits;
		grouplist=sim.grouplist;
		patternsets=sim.patternsets;
		
		linpatset=sim.linpatset;
		loutpatset=sim.loutpatset;
		multi=false;
	}
	
	/**
	 * Pushes the marker whose first word, "Multi", makes undo hand control to performMulti.
	 */
	void setMulti(){
		undobuffer.add(new UndoObject(new String("Multi"),(BasicObject)null));
	}
	
	/**
	 * Pushes the "end Multi" marker that stops performMulti's loop, and starts a fresh copytemp so
	 * records made after this point are gathered apart from earlier ones.
	 */
	void unsetMulti(){
		copytemp=new ArrayList<Object>();
		undobuffer.add(new UndoObject(new String("end Multi"),(BasicObject)null));
	}
	
	/*This function makes the proper changes to undobuffers so that the address of a saved
	object reference the new copied object ptr*/
	boolean search(UndoObject data, Object ptr, int simple) {
		// Rewrites references held by every record on the stack and returns true if any changed.
		// Mode 1 runs after undo rebuilt a component: records that pointed at the spent record
		// data now point at the new component ptr. Mode 2 runs when a delete record data is made
		// for component ptr: records that pointed at ptr now point at data. Example: a weight
		// deleted before its end unit has to = unit; deleting the unit sets to = that unit's
		// record; undoing the unit sets to = the new unit, so the weight can later be rebuilt on
		// it.
		String str;
		int i;
		
		boolean retval = false;
		Object obj;
		
		// Only the stack is scanned, so the record being made (not yet pushed) or being undone
		// (already popped) is never rewritten itself.
		for (UndoObject d: undobuffer) {
			str = d.str;
			if (simple == 1) {
				if (str.startsWith("delete")) {
					// Weight delete records keep their end units in to and from rather than in the
					// text; each end is tested on its own, so a weight from a unit to itself has
					// both replaced.
					if (str.startsWith("delete weight")) {
						if (d.to != null && data.equals(d.to)) {
							retval = true;
							d.to = ptr;
						}
						if (d.from != null && data.equals(d.from)) {
							retval = true;
							d.from = ptr;
						}
					} else if (str.startsWith("delete group")) {
						for (i = 0; i < ((ArrayList) d.obj).size(); i++) {
							obj = ((ArrayList) d.obj).get(i);
							// Entries that are UndoObjects are members still waiting to be
							// rebuilt; only those are compared with data.
							if (obj instanceof UndoObject) {
								if (data.equals(obj)) {
									((ArrayList) d.obj).set(i, ptr);
									retval = true;
									break;
								}
							}
						}
					}
				} else if (str.startsWith("add")) {
					// Add records keep their target in obj; redirecting it lets a later undo of
					// that add act on the rebuilt component.
					if (str.startsWith("add unit") ||
							str.startsWith("add weight") ||
							str.startsWith("add priority") ||
							str.startsWith("add observer") ||
							str.startsWith("add label") ||
							str.startsWith("add group")) {
						// d.obj is dereferenced here, so every add record reached by this scan
						// must have a non-null obj.
						if (d.obj.equals(data)) {
							retval = true;
							d.obj = ptr;
						}
					}
				}
			} else if (simple == 2) {
				if (str.startsWith("delete")) {
					if (str.startsWith("delete weight")) {
						// equals is called on ptr, so a record with a null to or from is compared
						// without being dereferenced.
						if (ptr.equals(d.to)) {
							retval = true;
							d.to = data;
						}
						if (ptr.equals(d.from)) {
							retval = true;
							d.from = data;
						}
					} else if (str.startsWith("delete group")) {
						for (i = 0; i < ((ArrayList) d.obj).size(); i++) {
							if (ptr.equals(((ArrayList) d.obj).get(i))) {
								((ArrayList) d.obj).set(i, data);
								retval = true;
								break;
							}
						}
					}
				} else if (str.startsWith("add")) {
					if (str.startsWith("add unit") ||
							str.startsWith("add weight") ||
							str.startsWith("add priority") ||
							str.startsWith("add observer") ||
							str.startsWith("add label") ||
							str.startsWith("add group")) {
						if (d.obj.equals(ptr)) {
							retval = true;
							d.obj = data;
						}
					}
				}
			}
		}		
		if (retval == true) {
			return true;
		} else {
			return false;
		}
	}	
	
	/*If an multiple add/delete registered as one undo was saved, this function will
	correctly undo this. It is called directly by undo()*/
   void performMulti(){
	   // Called after undo popped a "Multi" marker. Pops records and dispatches each on its first
	   // word just as undo does, recursing for a nested "Multi", until it pops one starting with
	   // "end Multi"; a record with any other first word is dropped, including an "end Multi" met
	   // on the very first pop. If the stack runs out first, Stack.pop throws EmptyStackException.
	   UndoObject rec;
	   rec=undobuffer.pop();
	   // Marks that the records now being undone belong to a group.
	   multi=true;
	   
	   do{
		   if(rec.str.startsWith("delete")){
			   // Dropping the first word lets undoDelete see the object kind first, e.g. "delete
			   // label 5 9 hi" becomes "label 5 9 hi".
			   rec.str = InputHandler.removeWord(rec.str);
			   undoDelete(rec);
		   }
		   else if(rec.str.startsWith("add")){
			   rec.str = InputHandler.removeWord(rec.str);
			   undoAdd(rec);
		   }
		   else if(rec.str.startsWith("Multi")){
			   // A nested group consumes records up to its own end marker, and then this loop pops
			   // the record after it.
			   performMulti();
		   }
		   rec=undobuffer.pop();
	   }while(!rec.str.startsWith("end Multi"));
   }
	
	/*Pops data from top of buffer and then calls undoAdd or undoDelete*/
	void undo(){
	// Does nothing on an empty stack. Otherwise pops one record and routes it by its first word; a
	// record whose first word is none of delete, add or Multi, such as an "end Multi" marker, is
	// removed with no other effect.
	UndoObject rec;
	   if(undobuffer.size()>0){
		rec=undobuffer.pop();
		if(rec.str.startsWith("delete")){
			multi=false;
			// removeWord drops the leading word, so each dispatcher further down tests the next
			// word.
			rec.str = InputHandler.removeWord(rec.str);
			undoDelete(rec);
		}
		else if(rec.str.startsWith("add")){
			multi=false;
			rec.str = InputHandler.removeWord(rec.str);
			undoAdd(rec);
		}
		else if(rec.str.startsWith("Multi")){
			performMulti();
		}
	   }
  }
	
    /*searches for the second word in the string and then either calls undoAddUnit, if it is a unit,
	or undoAddLabel if it is a label*/
	void undoAdd(UndoObject rec){
		// Undoes an addition by removing what was added; the next word picks the routine, e.g.
		// "add weight " reaches undoAddWeight. A word matching none of the cases leaves the record
		// with no effect.
		if(rec.str.startsWith("unit")){
			rec.str = InputHandler.removeWord(rec.str);
			undoAddUnit(rec);
		}
		else if(rec.str.startsWith("label")){
			rec.str = InputHandler.removeWord(rec.str);
			undoAddLabel(rec);
		}
		else if(rec.str.startsWith("group")){
			rec.str = InputHandler.removeWord(rec.str);
			undoAddGroup(rec);
		}
		else if(rec.str.startsWith("ungroup")){
			// "add ungroup" records come from CopyGroup when its mode is neither 0 nor 1, and
			// undoing them puts the dissolved group back.
			rec.str = InputHandler.removeWord(rec.str);
			undoAddUngroup(rec);
		}
		else if(rec.str.startsWith("weight")){
			rec.str = InputHandler.removeWord(rec.str);
			undoAddWeight(rec);
		}	
	}
	/*Stores all the components that are reconstructed as they are necessary in case
	there are any changes that need to be made to the undoobject buffers, which is 
	needed for correct group operations*/
	void undoDelete(UndoObject rec) {
		// A fresh list per call, so tempclip only lists the components rebuilt from this record.
		tempclip = new ArrayList<BasicComponent>();
		
		// Find what kind of object was deleted and call the correct function
		if (rec.str.startsWith("unit")) {
			rec.str = InputHandler.removeWord(rec.str);
			undoDeleteUnit(rec);
		} else if (rec.str.startsWith("label")) {
			// The label word is left in place because undoDeleteLabel strips it itself before
			// reading x.
			undoDeleteLabel(rec);
		} else if (rec.str.startsWith("group")) {
			rec.str = InputHandler.removeWord(rec.str);
			undoDeleteGroup(rec);
		} else if (rec.str.startsWith("weight")) {
			rec.str = InputHandler.removeWord(rec.str);
			undoDeleteWeight(rec);
		}
	}
	
	/**
	 * Points every member of g back at g and recomputes g's bounds, so a nested group stays whole
	 * when an outer group is built or dissolved around it.
	 */
	void resetGroup(GroupComponent g) {
		int i;
		for (i = 0; i < g.complist.size(); i++) {
			g.complist.get(i).setGroup(g);
		}
		g.updateBounds();
	}
	
	/*Undos an ungroup action by adding the group to the pad again*/
	void undoAddUngroup(UndoObject rec) {
		GroupComponent g;
		int i;
		
		if (rec.obj == null) {
			System.out.println("Parse error in undo addition expected group to undo");
		} else {
			// rec.comp is the group that was dissolved. Its member list is reused as it stands.
			g = (GroupComponent) rec.comp;
			// Members are pointed at the group before it goes back into grouplist and onto the
			// pad.
			for (i = 0; i < g.complist.size(); i++) {
				g.complist.get(i).setGroup(g);
			}
			grouplist.add(g);
			pad.add(g);
			pad.repaint();
		}
	}
	
	/*Unlinks group from other objects and removes it from the environment*/
	void undoAddGroup(UndoObject rec) {
		GroupComponent g;
		int i;
		
		if (rec.obj == null) {
			System.out.println("Parse error in undo addition! Expected group member");
		} else {
			g = (GroupComponent) rec.comp;
			// Members are unlinked while complist still lists them; after the clear further down,
			// the group no longer reaches them.
			for (i = 0; i < g.complist.size(); i++) {
				g.complist.get(i).setGroup(null);
			}
			// Any member that is itself a group gets its own members pointed back at it, so nested
			// groups survive the removal of the outer group.
			for (i = 0; i < g.complist.size(); i++) {
				if (g.complist.get(i) instanceof GroupComponent) {
					resetGroup((GroupComponent) g.complist.get(i));
				}
			}
			// Emptied only after both passes over the members, which need the list.
			g.complist.clear();
			grouplist.remove(g);
			pad.eraseComponent(g);
			pad.remove(g);
		}
	}
	
	/*Deletes the weight added by an undoable add*/
	void undoAddWeight(UndoObject rec) {
		WeightObject tempweight;
		UnitObject tempunit;
		
		if (rec.obj == null) {
			System.out.println("Parse error in undo addition! Expected label number");
		} else if (rec.obj != null){
			// rec.obj is read as the weight's model and rec.comp as its component; both ends lose
			// the weight, reversing what undoDeleteWeight adds.
			tempweight = (WeightObject) rec.obj;
			tempunit = tempweight.from;
			tempunit.outweights.remove(tempweight);
			// Each removal from a weight list is paired with a decrement of the matching count,
			// just as undoDeleteWeight pairs each add with an increment.
			tempunit.nout--;
			tempunit = tempweight.to;
			tempunit.inweights.remove(tempweight);
			tempunit.nin--;
			// The component leaves weightlist and the pad, so it is no longer drawn or counted
			// among the network's weights.
			weightlist.remove(rec.comp);
			pad.eraseComponent(rec.comp);
			pad.remove(rec.comp);
		} else {
			System.out.println("Parse error in undo addition! Expected address");
		}		
	}
	
	/*Just deletes the label that was added*/
	void undoAddLabel(UndoObject rec) {
		if (rec.obj == null) {
			System.out.println("Parse error in undo addition! Expected label number");
		} else if (rec.obj != null){
			// Only the label list and the pad change; the label component is otherwise left as it
			// is.
			labellist.remove(rec.comp);
			pad.eraseComponent(rec.comp);
			pad.remove(rec.comp);
		} else {
			System.out.println("Parse error in undo addition! Expected address");
		}
	}
	
	/*Just deletes the unit that was added*/
	void undoAddUnit(UndoObject rec) {
		if (rec.obj == null) {
			System.out.println("Parse error in undo addition! Expected unit number");
		} else if (rec.obj != null){
			// Only unitlist and the pad change here; inunits, outunits and the unit's weight lists
			// are not touched.
			unitlist.remove(rec.comp);
			pad.eraseComponent(rec.comp);
			pad.remove(rec.comp);
		} else {
			System.out.println("Parse error in undo addition! Expected address");
		}
	}
	
	/*Recreates the group from the saved list of its members*/
	void undoDeleteGroup(UndoObject rec) {
		GroupComponent gcomp;
		
		// rec.str now starts with the member count written by CopyGroup, e.g. "2 unit  label
		// end"; a missing word is only reported, and the group is still built.
		if (InputHandler.getWord(new String(rec.str)) == null) {
			System.out.println("Parse error in network file! Expected group");
		}
		// rec.obj is the member list saved by CopyGroup. If a member's delete record was made
		// after this one, search mode 2 swapped that member's entry for its record; that record
		// lies above this one, so it is undone first, and search mode 1 puts the rebuilt component
		// back into the list.
		gcomp = new GroupComponent(sim, "Group", 0, 0,
				(ArrayList) rec.obj, inunits, outunits);
		// Fix any groups
		for (int i = 0; i < gcomp.complist.size(); i++) {
			if (gcomp.complist.get(i) instanceof GroupComponent) {
				resetGroup((GroupComponent) gcomp.complist.get(i));
			}
		}
		// Put them in the group
		int i;
		// Each member is deselected and tied to the new group.
		for (i = 0; i < gcomp.complist.size(); i++) {
			gcomp.complist.get(i).setSelected(false);
			gcomp.complist.get(i).setGroup(gcomp);
		}
		// Records that pointed at this group's delete record now point at the rebuilt group.
		search(rec, gcomp, 1);
		// Like the rebuilt units and weights, the group calls deactivateMouse and then takes the
		// shared listeners.
		gcomp.deactivateMouse();
		gcomp.addMouseListener(ma);
		gcomp.addMouseMotionListener(mma);
		pad.add(gcomp);
		tempclip.add(gcomp);
		grouplist.add(gcomp);
	}
	
	//UndoDelete for weights.
	void undoDeleteWeight(UndoObject rec) {
		UnitComponent fromcomp, tocomp;
		UnitObject fromunit, tounit;
		String str;
		// By now the text holds only the value, e.g. "0.25" from "delete weight 0.25".
		String text = new String(rec.str);
		double value = 0;
		WeightComponent tempweight;

		// A six-word line carries one extra leading word, which is dropped so that the value comes
		// next.
		if (InputHandler.getNumWordsInLine(text) == 6) {
			text = InputHandler.removeWord(text);
		}
		str = InputHandler.getWord(text);
		if (str == null) {
			System.out.println("Parsing error in network file! No weight act value");
		} else if (str.equals("r") || str.equals("R")) {
			value = WeightObject.generateRandomWeight();
		} else {
			// Double.valueOf throws NumberFormatException on a word that is not a number; on a
			// missing word, value stays 0.
			value = Double.valueOf(str).doubleValue();
		}
		text = InputHandler.removeWord(text);
		// The end units come from to and from, which search has pointed at rebuilt components for
		// any end deleted after this weight, because that end's record lies above this one and is
		// undone first.
		fromcomp = (UnitComponent) rec.from;
		tocomp = (UnitComponent) rec.to;
		fromunit = (UnitObject) fromcomp.bo;
		tounit = (UnitObject) tocomp.bo;
		tempweight = new WeightComponent(sim, "Weight", fromunit, tounit,
				fromunit.x, fromunit.y, tounit.x, tounit.y, value, null, false,
				true, true);
		// Records that pointed at this weight's delete record now point at the new weight
		// component.
		search(rec, tempweight, 1);
		weightlist.add(tempweight);
		tempweight.deactivateMouse();
		tempweight.addMouseListener(ma);
		tempweight.addMouseMotionListener(mma);
		pad.add(tempweight);
		pad.repaint();
		// The model is linked into both ends and each count goes up by one, the reverse of
		// undoAddWeight.
		tounit.inweights.add((WeightObject) tempweight.bo);
		tounit.nin++;
		fromunit.outweights.add((WeightObject) tempweight.bo);
		fromunit.nout++;
		// The rectangle updateWeightCoords returns is added to the extra bounds of both end units.
		Rectangle rect = pad.updateWeightCoords((WeightObject) tempweight.bo);
		fromcomp.addExtBounds(rect);
		tocomp.addExtBounds(rect);
	}
	
	
	/*UndoDelete for labels*/
	void undoDeleteLabel(UndoObject rec) {
		// rec.str is "label x y text", e.g. "label 5 9 hi there": the first removeWord drops
		// label, x becomes 5, y becomes 9, and the label text is everything left, "hi there", so
		// spaces inside it survive.
		String tempstr = new String(rec.str);
		String str;
		int x = 0, y = 0;
		LabelComponent tempcomp;

		str = InputHandler.removeWord(tempstr);
		tempstr = InputHandler.getWord(str);
		if (tempstr == null) {
			System.out.println("Parsing error in undoDelete! No label x value");
		} else {
			// Integer.parseInt throws NumberFormatException if x was not written as a whole
			// number; the same holds for y.
			x = Integer.parseInt(tempstr);
		}
		str = InputHandler.removeWord(str);
		tempstr = InputHandler.getWord(str);
		if (tempstr == null) {
			System.out.println("Parsing error in undoDelete! No label y value");
		} else {
			y = Integer.parseInt(tempstr);
		}
		str = InputHandler.removeWord(str);
		tempstr = str;
		if (tempstr == null) {
			System.out.println("Parsing error in undoDelete! No label value");
		}
		tempcomp = editor.addLabel(x, y, tempstr);
		// Records that pointed at this label's delete record now point at the new label.
		search(rec, tempcomp, 1);
		// A null label is only reported, and it is still added to tempclip.
		if (tempcomp == null) {
			System.out.println("Duh!");
		}

		tempclip.add(tempcomp);
	}
	
	/*OK, this is big and ugly, but this is what is called directly to undo a unit deletion*/
	void undoDeleteUnit(UndoObject rec) {
		// Rebuilds units from text such as "perceptron 1 0.1 0.5 0.0 30 40 input", which is what
		// is left of a CopyUnit record once "delete" and "unit" are stripped. A type word reads
		// the parameters that follow it; any other word starts a unit, read as activation, x, y
		// and a role or external input word. In the example, perceptron sets layer 1, lrate 0.1
		// and bias 0.5, and then "0.0 30 40 input" builds a Perceptron at (30, 40) marked as an
		// input unit. Parameters persist from one unit to the next, so the loop can rebuild
		// several units from one string.
		UnitObject unit = null;
		String str, str1;
		String tempstr = new String(rec.str);
		// Defaults used when a word is missing: activation -1, layer -1, everything else 0.
		double value = -1, extinp = 0, lrate = 0, bias = 0;
		double rest = 0, decay = 0, time = 0, vigelance = 0, min = 0, max = 0, mu = 0;
		int x = 0, y = 0, unittype = 0, layer = -1;
		int i, j, k, l, actnode;
		boolean in = false, out = false, context = false;
		int schema_type = 0;


		// Type words only set the parameters; a unit is built when its value word is reached
		while ((str = InputHandler.getWord(tempstr)) != null) {
			// str1 holds the same word as str; str1 is the one tested against the type names.
			str1 = InputHandler.getWord(tempstr);
			if (str1 == null) {
				System.out.println("Parsing error in network file! No unit act value");
			} else if (str1.equals("standard")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 0;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					layer = -1;
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("hopfield")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 4;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No learning rate");
				} else {
					lrate = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("bsb")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 5;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No learning rate");
				} else {
					lrate = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("perceptron")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 1;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					layer = -1;
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No learning rate");
				} else {
					lrate = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No bias");
				} else {
					bias = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("adaline")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 2;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					layer = -1;
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No learning rate");
				} else {
					lrate = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No bias");
				} else {
					bias = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("backpropsigmoid")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 3;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					// For this type "no" is only reported, and layer keeps its previous value.
					System.out.println("Parsing error in network file! Layer must be specified!");
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No learning rate");
				} else {
					lrate = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No bias");
				} else {
					bias = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("recur_backprop")) {
				// As CopyUnit writes it: layer, learning rate, bias, mu, then context or nocontext.
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 13;
				schema_type = 0;
				// This branch has no null checks: a missing word makes parseInt, valueOf or equals
				// throw instead of printing a message.
				layer = Integer.parseInt(InputHandler.getWord(tempstr));
				tempstr = InputHandler.removeWord(tempstr);
				lrate = Double.valueOf(InputHandler.getWord(tempstr)).doubleValue();
				tempstr = InputHandler.removeWord(tempstr);
				bias = Double.valueOf(InputHandler.getWord(tempstr)).doubleValue();
				tempstr = InputHandler.removeWord(tempstr);
				mu = Double.valueOf(InputHandler.getWord(tempstr)).doubleValue();
				tempstr = InputHandler.removeWord(tempstr);
				// Any word other than "context", including "nocontext", gives false.
				context = InputHandler.getWord(tempstr).equals("context");
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("iac")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 6;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No min value");
				} else {
					min = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No max value");
				} else {
					max = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No rest value");
				} else {
					rest = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No decay value");
				} else {
					decay = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("musact")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 7;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No time value");
				} else {
					time = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No decay value");
				} else {
					decay = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("art")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 8;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					System.out.println("Parsing error in network file! Layer must be specified!");
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No learning rate");
				} else {
					// The single parameter after the layer is the vigilance that CopyUnit writes
					// for art units.
					vigelance = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("csschema")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 9;
				// schema_type selects which extra fields follow the extinput word: 1 here, 2 for
				// csobject, 3 for csaction, 0 for every other type.
				schema_type = 1;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					layer = -1;
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No min value");
				} else {
					min = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No max value");
				} else {
					max = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No rest value");
				} else {
					rest = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No decay value");
				} else {
					decay = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("csobject")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 10;
				schema_type = 2;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No min value");
				} else {
					min = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No max value");
				} else {
					max = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No rest value");
				} else {
					rest = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No decay value");
				} else {
					decay = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("csaction")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 11;
				schema_type = 3;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					layer = -1;
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No min value");
				} else {
					min = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No max value");
				} else {
					max = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No rest value");
				} else {
					rest = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No decay value");
				} else {
					decay = Double.valueOf(str1).doubleValue();
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else if (str1.equals("csgoal")) {
				tempstr = InputHandler.removeWord(tempstr);
				unittype = 12;
				schema_type = 0;
				str1 = InputHandler.getWord(tempstr);
				if (str1 == null) {
					System.out.println("Parsing error in network file! No layer value");
				} else if (str1.equals("no")) {
					layer = -1;
				} else {
					layer = Integer.parseInt(str1);
				}
				tempstr = InputHandler.removeWord(tempstr);
			} else {
				// Any word that is not a type name starts a unit; the loop condition ensures the
				// activation word exists.
				str = InputHandler.getWord(tempstr);
				tempstr = InputHandler.removeWord(tempstr);
				value = Double.valueOf(str).doubleValue();
				str = InputHandler.getWord(tempstr);
				if (str == null) {
					System.out.println("Parsing error in network file! No unit x value");
				} else {
					x = Integer.parseInt(str);
				}
				tempstr = InputHandler.removeWord(tempstr);
				str = InputHandler.getWord(tempstr);
				if (str == null) {
					System.out.println("Parsing error in network file! No unit y value");
				} else {
					y = Integer.parseInt(str);
				}
				tempstr = InputHandler.removeWord(tempstr);
				// Per-unit fields are reset so that one unit's role or external input does not
				// carry over to the next.
				unit = null;
				in = false;
				out = false;
				extinp = 0;
				str = InputHandler.getWord(tempstr);
				if (str == null) {
					System.out.println("Parsing error in network file! No unit extinput value");
				} else if (str.equals("input")) {
					in = true;
				} else if (str.equals("output")) {
					out = true;
				} else if (str.equals("inoutput")) {
					in = true;
					out = true;
				} else {
					// Parsed as a float and then widened, so a stored 0.1 comes back as
					// 0.10000000149011612.
					extinp = (Float.valueOf(str).floatValue());
				}
				tempstr = InputHandler.removeWord(tempstr);
				// Layout read here: a count of triggering lists, each a count of three-word
				// elements, then a count of subschemas, each a count of lists of counted
				// three-word elements; e.g. "1 1 a b c 0" is one list holding the element a b c,
				// followed by zero subschemas.
				if (schema_type == 1) {
					str = InputHandler.getWord(tempstr);
					if (str == null) {
						System.out.println("Parsing error in network file! No triggering ArrayList size");
					} else {
						ArrayList templist1 = new ArrayList();
						ArrayList templist2;
						ArrayList templist3;

						i = Integer.parseInt(str);
						tempstr = InputHandler.removeWord(tempstr);
						for (j = 0; j < i; j++) {
							templist2 = new ArrayList();
							str = InputHandler.getWord(tempstr);
							if (str == null) {
								System.out.println("Parsing error in network file! No situation ArrayList size");
							} else {
								tempstr = InputHandler.removeWord(tempstr);
								k = Integer.parseInt(str);
								for (l = 0; l < k; l++) {
									templist3 = new ArrayList();
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No situation elemeent");
									} else {
										templist3.add(str);
									}
									tempstr = InputHandler.removeWord(tempstr);
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No situation elemeent");
									} else {
										templist3.add(str);
									}
									tempstr = InputHandler.removeWord(tempstr);
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No situation elemeent");
									} else {
										templist3.add(str);
									}
									tempstr = InputHandler.removeWord(tempstr);
									templist2.add(templist3);
								}
								templist1.add(templist2);
							}
						}
					}
					str = InputHandler.getWord(tempstr);
					ArrayList templist2;

					if (str == null) {
						System.out.println("Parsing error in network file! No number of subschemas");
					} else {
						tempstr = InputHandler.removeWord(tempstr);
						templist2 = new ArrayList();
						i = Integer.parseInt(str);
						for (j = 0; j < i; j++) {
							ArrayList templist3 = new ArrayList();
							str = InputHandler.getWord(tempstr);
							if (str == null) {
								System.out.println("Parsing error in network file! No subschema triggering ArrayList size");
							} else {
								tempstr = InputHandler.removeWord(tempstr);
								k = Integer.parseInt(str);
								for (l = 0; l < k; l++) {
									ArrayList templist4 = new ArrayList();
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No subschema situation ArrayList size");
									} else {
										tempstr = InputHandler.removeWord(tempstr);
										int num_args = Integer.parseInt(str);
										for (actnode = 0; actnode < num_args; actnode++) {
											ArrayList templist5 = new ArrayList();
											str = InputHandler.getWord(tempstr);
											if (str == null) {
												System.out.println("Parsing error in network file! No situation elemeent");
											} else {
												templist5.add(str);
											}
											tempstr = InputHandler.removeWord(tempstr);
											str = InputHandler.getWord(tempstr);
											if (str == null) {
												System.out.println("Parsing error in network file! No situation elemeent");
											} else {
												templist5.add(str);
											}
											tempstr = InputHandler.removeWord(tempstr);
											str = InputHandler.getWord(tempstr);
											if (str == null) {
												System.out.println("Parsing error in network file! No situation elemeent");
											} else {
												templist5.add(str);
											}
											tempstr = InputHandler.removeWord(tempstr);
											templist4.add(templist5);
										}
										templist3.add(templist4);
									}
								}
								templist2.add(templist3);
							}
						}
					}
				} else if (schema_type == 2) {
					// csobject units carry one label word and one status word after the external
					// input.
					String label = InputHandler.getWord(tempstr);
					if (label == null) {
						System.out.println("Node without label");
					}
					tempstr = InputHandler.removeWord(tempstr);
					String status = InputHandler.getWord(tempstr);
					if (status == null) {
						System.out.println("Node without status");
					}
					tempstr = InputHandler.removeWord(tempstr);
				} else if (schema_type == 3) {
					// csaction units carry the same counted lists of three-word elements as the
					// first part of a csschema unit, with no subschemas.
					str = InputHandler.getWord(tempstr);
					if (str == null) {
						System.out.println("Parsing error in network file! No triggering ArrayList size");
					} else {
						tempstr = InputHandler.removeWord(tempstr);
						ArrayList templist1 = new ArrayList();
						ArrayList templist3;
						i = Integer.parseInt(str);
						for (j = 0; j < i; j++) {
							ArrayList templist2 = new ArrayList();
							str = InputHandler.getWord(tempstr);
							if (str == null) {
								System.out.println("Parsing error in network file! No situation ArrayList size");
							} else {
								tempstr = InputHandler.removeWord(tempstr);
								k = Integer.parseInt(str);
								for (l = 0; l < k; l++) {
									templist3 = new ArrayList();
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No situation elemeent");
									} else {
										templist3.add(str);
									}
									tempstr = InputHandler.removeWord(tempstr);
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No situation elemeent");
									} else {
										templist3.add(str);
									}
									tempstr = InputHandler.removeWord(tempstr);
									str = InputHandler.getWord(tempstr);
									if (str == null) {
										System.out.println("Parsing error in network file! No situation elemeent");
									} else {
										templist3.add(str);
									}
									tempstr = InputHandler.removeWord(tempstr);
									templist2.add(templist3);
								}
								templist1.add(templist2);
							}
						}
					}
				}
				// Types 0 and 9 to 12 leave unit null: type 0 through its empty case, 9 to 12
				// through the default, which also prints a message. A null unit selects the plain
				// UnitComponent constructor further down.
				switch (unittype) {
				case 0:
					break;
				case 1:
					unit = new Perceptron("Unit", value, x, y, in, out, lrate,
							bias, layer);
					break;
				case 2:
					unit = new Adaline("Unit", value, x, y, in, out, lrate, bias,
							layer);
					break;
				case 3:
					unit = new BackpropSigmoid("Unit", value, x, y, in, out, lrate,
							bias, layer);
					break;
				case 4:
					unit = new Hopfield("Unit", value, x, y, in, out, lrate, extinp);
					break;
				case 5:
					unit = new BSB("Unit", value, x, y, in, out, lrate, extinp);
					break;
				case 6:
					unit = new IAC("Unit", value, x, y, min, max, rest, decay,
							extinp, sim.randgen);
					break;
				case 7:
					unit = new MusactUnit("Unit", value, x, y, time, decay, extinp);
					break;
				case 8:
					unit = new ART("Unit", value, x, y, in, out, vigelance, layer);
					break;
				case 13:
					// mu and context are the two extra fields CopyUnit writes only for
					// recur_backprop units.
					unit = new Recur_Backprop("Unit", value, x, y, in, out, lrate, bias, mu, layer);
					((Recur_Backprop) unit).context = context;
					break;
				default:
					System.out.println("Parsing error in network file! Unkown unit type");
					break;
				}
				UnitComponent ucomp;
				if (unit == null) {
					ucomp = new UnitComponent(sim, "Unit", value, x, y, in, out, extinp, layer);
				} else {
					ucomp = new UnitComponent(sim, "Unit", value, x, y, in, out, extinp, layer, unit);
				}
				// Records that pointed at this unit's delete record now point at the new
				// component, e.g. weights waiting to be rebuilt on it.
				search(rec, ucomp, 1);
				ucomp.deactivateMouse();
				ucomp.addMouseListener(ma);
				ucomp.addMouseMotionListener(mma);
				unitlist.add(ucomp);
				// inunits and outunits hold the unit's model object, not its component.
				if (in == true) {
					inunits.add((UnitObject) ucomp.bo);
				}
				if (out == true) {
					outunits.add((UnitObject) ucomp.bo);
				}
				tempclip.add(ucomp);
				pad.add(ucomp);
				pad.repaint();
			}
		}//while loop
	}

	/*Calls the various copy functions used for undo types*/
	void copySelection(BasicComponent comp, int simple) {
		// Makes a record for comp and pushes it. Mode 1 makes an add record and 0 a delete record;
		// for a group, any other value makes an add ungroup record, and for units, labels and
		// weights any value other than 1 makes a delete record. A component of none of the four
		// types, or a weight whose model is not a WeightObject, pushes null.
		UndoObject rec = null;

		if (comp instanceof UnitComponent) {
			rec = CopyUnit((UnitComponent) comp, simple);
		} else if (comp instanceof LabelComponent) {
			rec = CopyLabel((LabelComponent)comp, simple);
		} else if (comp instanceof GroupComponent) {
			rec = CopyGroup((GroupComponent) comp, simple);
		} else if (comp instanceof WeightComponent) {
			rec = CopyWeight((WeightComponent) comp, simple);
		}

		// copytemp is filled only after unsetMulti has created it.
		if (copytemp != null) {
			copytemp.add(rec);
		}
		undobuffer.add(rec);
	}
	
	/*Handles the duplicating of a group for undos*/
	UndoObject CopyGroup(GroupComponent group, int simple) {
		UndoObject root;
		int i;
		ArrayList tarray;
		
		if (simple == 1) {
			// An add group record keeps the group itself, which undoAddGroup dissolves.
			root = new UndoObject(new String("add group"),group);
		} else if (simple == 0) {
			String str = new String("");
			tarray = new ArrayList();
			// The text lists the member count and a kind word per member, e.g. a unit and a label
			// give "delete group 2 unit  label  end".
			str = new String("delete group " + group.complist.size());

			for (i = 0; i < group.complist.size(); i++) {
				// tarray holds the members themselves; search later swaps entries for member
				// records and back again.
				tarray.add(group.complist.get(i));
				if (group.complist.get(i) instanceof UnitComponent) {
					str = new String(str + " unit ");
				} else if (group.complist.get(i) instanceof WeightComponent) {
					str = new String(str + " weight ");
				} else if (group.complist.get(i) instanceof LabelComponent) {
					str = new String(str + " label ");  
				} else if (group.complist.get(i) instanceof GroupComponent) {
					str = new String(str + " group ");
				}
			}
			str = new String(str + " end");
			root = new UndoObject(new String(str), tarray);
			// Records that pointed at the group now point at this record, and are redirected to
			// the rebuilt group when this record is undone.
			search(root, group, 2);
		} else {
			root = new UndoObject(new String("add ungroup"),group);
		}
		return root;
	}
	
	/**
	 * Mode 1 gives an add record holding the component; any other mode gives a delete record with
	 * the value in its text; the result is null when weight.bo is not a WeightObject.
	 */
	UndoObject CopyWeight(WeightComponent weight, int simple) {
		UndoObject root;
		WeightObject obj;
		
		if (weight.bo instanceof WeightObject) {
			obj = (WeightObject) weight.bo;
			if (simple == 1) {
				root = new UndoObject(new String("add weight "),weight);
			} else {
				// The value is appended as text, so 0.25 gives "delete weight 0.25", which
				// undoDeleteWeight reads back. The endpoints' components travel in to and from, not in
				// the text.
				root = new UndoObject(new String("delete weight " + obj.value),(BasicObject)null,null,null);
				// getComponent maps each end's unit model to its component, the form
				// undoDeleteWeight casts to UnitComponent.
				root.to = obj.to.getComponent();
				root.from = obj.from.getComponent();
				// Older records that named this weight now name this record until the weight is
				// rebuilt.
				search(root,weight,2);
			}
		} else {
			root = null;
		}
		return root;
	}
	
	/*Handles all the duplicating of UnitObjects*/
	UndoObject CopyUnit(UnitComponent unitc, int simple) {
		// Builds the text undoDeleteUnit parses back: "delete unit", a type word with its
		// parameters, then activation, x, y, and finally a role word or the external input.
		UnitObject unit = (UnitObject) (unitc.bo);
		// A unit of no listed type keeps the standard word with its layer.
		String text = "unit standard " + unit.layer;
		BSB btemp;
		Hopfield htemp;
		Adaline atemp;
		Perceptron ptemp;
		BackpropSigmoid sigtemp;
		IAC iactemp;
		MusactUnit mactemp;
		ART arttemp;
		double lrate = 0, thresh = 0, bias = 0, min = 0, max = 0;
		double rest = 0, decay = 0, time = 0, vigelance = 0, mu = 0;
		boolean context = false;
		int unit_type = 0, layer = -1;
		UndoObject combo = null;

		// An add record keeps the component itself, which undoAddUnit removes from the list and
		// the pad.
		if (simple == 1) {
			combo = new UndoObject(new String("add unit "),unitc);
		} else {
		
		// The instanceof tests run in order and the first match wins. unit_type starts at 0, so
		// the condition in every branch holds and each matched type always writes its own text.
		if (unit instanceof BSB) {
			btemp = (BSB) unit;
			if (unit_type != 5 || lrate != btemp.lrate) {
				unit_type = 5;
				lrate = btemp.lrate;
				text = new String("unit bsb " + lrate);
			}
		} else if (unit instanceof Hopfield) {
			htemp = (Hopfield) unit;
			if (unit_type != 4 || lrate != htemp.lrate) {
				unit_type = 4;
				lrate = htemp.lrate;
				text = new String("unit hopfield " + lrate);
			}
		} else if (unit instanceof Adaline) {
			atemp = (Adaline) unit;
			if (unit_type != 2 || lrate != atemp.lrate || thresh != atemp.thresh || layer != atemp.layer) {
				unit_type = 2;
				lrate = atemp.lrate;
				thresh = atemp.thresh;
				layer = atemp.layer;
				// The threshold is written in the slot undoDeleteUnit reads as bias: layer 1,
				// lrate 0.1 and thresh 0.5 give "unit adaline 1 0.1 0.5".
				text = new String("unit adaline " + layer + " " + lrate + " " + thresh);
			}
		} else if (unit instanceof Perceptron) {
			ptemp = (Perceptron) unit;
			if (unit_type != 1 || lrate != ptemp.lrate || thresh != ptemp.thresh || layer != ptemp.layer) {
				unit_type = 1;
				lrate = ptemp.lrate;
				thresh = ptemp.thresh;
				layer = ptemp.layer;
				text = new String("unit perceptron " + layer + " " + lrate + " " + thresh);
			}
		} else if (unit instanceof BackpropSigmoid) {
			sigtemp = (BackpropSigmoid) unit;
			if (unit_type != 3 || lrate != sigtemp.lrate || thresh != sigtemp.bias || layer != sigtemp.layer) {
				unit_type = 3;
				lrate = sigtemp.lrate;
				bias = sigtemp.bias;
				layer = sigtemp.layer;
				text = new String("unit backpropsigmoid " + layer + " " + lrate + " " + bias);
			}
		} else if (unit instanceof IAC) {
			iactemp = (IAC) unit;
			if (unit_type != 6 || min != iactemp.min || max != iactemp.max || rest != iactemp.rest || decay != iactemp.decay) {
				unit_type = 6;
				min = iactemp.min;
				max = iactemp.max;
				rest = iactemp.rest;
				decay = iactemp.decay;
				// Written in the order the iac branch of undoDeleteUnit reads them: min, max,
				// rest, decay.
				text = new String("unit iac " + min + " " + max + " " + rest + " " + decay);
			}
		} else if (unit instanceof MusactUnit) {
			mactemp = (MusactUnit) unit;
			if (unit_type != 7 || time != mactemp.time || decay != mactemp.decay) {
				unit_type = 7;
				time = mactemp.time;
				decay = mactemp.decay;
				text = new String("unit musact " + time + " " + decay);
			}
		} else if (unit instanceof ART) {
			arttemp = (ART) unit;
			if (unit_type != 8 || layer != arttemp.layer || vigelance != arttemp.vigilance) {
				unit_type = 8;
				layer = arttemp.layer;
				vigelance = arttemp.vigilance;
				text = new String("unit art " + layer + " " + vigelance);
			}
		} else if (unit instanceof Recur_Backprop) {
			Recur_Backprop rectemp = (Recur_Backprop) unit;
			if (unit_type != 9 || lrate != rectemp.lrate || thresh != rectemp.bias || layer != rectemp.layer || mu != rectemp.mu || context != rectemp.context) {
				unit_type = 9;
				lrate = rectemp.lrate;
				bias = rectemp.bias;
				layer = rectemp.layer;
				mu = rectemp.mu;
				// The final word is "context" or "nocontext"; undoDeleteUnit treats any word other
				// than "context" as false.
				if (rectemp.context) {
					text = new String("unit recur_backprop " + layer + " " + lrate + " " + bias + " " + mu + " context");
				} else {
					text = new String("unit recur_backprop " + layer + " " + lrate + " " + bias + " " + mu + " nocontext");
				}
			}
		}
		// For input or output units the role word takes the place of extinp, so their external
		// input is not kept and undoDeleteUnit sets it to 0. x and y are read back with
		// Integer.parseInt.
		if (unit.inputunit && unit.outputunit) {
			text = new String(text + " " + unit.act + " " + unit.x + " " + unit.y + " inoutput");
		} else if (unit.inputunit) {
			text = new String(text + " " + unit.act + " " + unit.x + " " + unit.y + " input");
		} else if (unit.outputunit) {
			text = new String(text + " " + unit.act + " " + unit.x + " " + unit.y + " output");
		} else {
			text = new String(text + " " + unit.act + " " + unit.x + " " + unit.y + " " + unit.extinp);
		}
		// The record carries no component references; search mode 2 redirects older records that
		// named this component to it.
		combo = new UndoObject(new String("delete " + text),null, null, null);
		search(combo,unitc,2);
		}
		return combo;
	}
	
	/*Appends the label's information to a string*/
	UndoObject CopyLabel(LabelComponent labelc, int simple) {
		BasicObject label = labelc.bo;
		String text = "";
		UndoObject combo;

		if (simple == 1) {
			combo = new UndoObject(new String("add label "),labelc);
		}else  {
			// The label text goes last so undoDeleteLabel can take the whole rest of the line,
			// spaces included, e.g. "delete label 5 9 hi there".
			text = new String("delete label " + label.x + " " + label.y + " " + label.text);
			combo = new UndoObject(new String(text),null,null,null);
			// Older records that named this label now name this record until undo rebuilds it.
			search(combo,labelc,2);
		}
		return combo;
	}
}
