package quavetec;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;
import quavetec.units.ART;
import quavetec.units.MusactUnit;
import quavetec.units.Recur_Backprop;

/* Subclass -- a network updating system.   Designed to carry out different 
 * types of updating.  All routines assume that units are arranged
 * in the arrays holding the network in inputs->outputs order.
 */
public class NNUpdating {
	/**
	 * net is the caller's list and arrangeLayers reorders it in place; scr_net is rebuilt on every
	 * asynchronous update.
	 */
	ArrayList<UnitComponent> net, scr_net; 
	boolean rand;
	NNContainer pad;
	NNEdit edit_tools;
	protected int settlelimit=100;
	private boolean arranged=false;
	public int currcycle=0, lastselected=0;
	/**
	 * Appends the update type names to update_types, so an entry's index in that list is the
	 * sel_num that update() takes.
	 */
	public NNUpdating( ArrayList<UnitComponent> net, ArrayList<String> update_types, NNContainer pad, NNEdit et ) {
		this.net = net;
		this.rand=false;
		this.pad=pad;
		this.edit_tools = et;
		for ( String st : NNUpdating.getUpdateTypesList() )
			update_types.add(st);
	}
	/**
	 * The order of these names must match the case numbers 0 to 8 in update(int, boolean).
	 */
	public static List<String> getUpdateTypesList() {
		List<String> update_types = new ArrayList<String>();
		update_types.add("Layer (synchronous) update");
		update_types.add("Asynchronous update");
		update_types.add("Layer (synchronous) settle");		//pushes everything through the network until the layers settle
		update_types.add("Asynchronous settle");			//settles by updating everything a bunch of times
		update_types.add("Net update");
		update_types.add("Musact update");
		update_types.add("ART model");
		update_types.add("Competitive Update");
		update_types.add("RAAM Update");
		return update_types;
	}
	//resets the network by setting all action levels to zero
	public void resetnetwork() {
		for (UnitComponent uo: net) {
			((UnitObject) uo.bo).resetactivation();
		}
		currcycle = 0;
	}
	//updates the net according to the last selected update type
	public void update(boolean draw) {
		update(lastselected,draw);
	}
	//executes update procedure indicated by sel_num
	public void update(int sel_num, boolean draw) {
	//update routines -- draw/no draw handled in update_ methods.  Draw = true to display updates; false for no display
		switch (sel_num) {
			case 0: // Layer update
				// Layers are arranged only while the arranged flag is unset; netModified() clears
				// it.
				if (!arranged) arrangeLayers();
				synchUpdate(draw);
				break;
			case 1: // Asynchronous
				asynchUpdate(draw);
				break;
			case 2: // Layer settle
				if (!arranged) arrangeLayers();
				synchSettle(draw);
	            break;
			case 3: // Asynchronous settle
				asynchSettle(draw);
	            break;
			case 4: // Net update -- updates everything at once
				netUpdate(draw);
	            break;
			case 5: // Musact update, reverberates then does one update
				Musact_update(draw);
	            break;
			case 6: // ART model update
				ART_update(draw);
				break;
			case 7: // Competitive update
				competitiveUpdate(draw);
				break;
			case 8: // Recurrent Backprop networks update (Elman networks)
				if (!arranged) arrangeLayers();
				recur_update(draw);
				break;
			}
		// The choice is recorded even if no case matched, and update(boolean) reuses it.
		lastselected=sel_num;
	}
	//called when net is modified - doing a rearrangelayers will speed up updating
	public void netModified() {
		arranged = false;
	}
	//returns whether nets have been arranged yet
	public boolean isArranged() {
		return arranged;
	}
	//returns the settle limit for settling updates i.e. the number of cycles used in layer and asynch settle
	public int getSettleLimit() {
		return settlelimit;
	}
	//sets the settle limit
	public void setSettleLimit(int i) {
		settlelimit=i;
	}
	/* Rearranges the network in order from input -> output.
	 * This is the order that units are updated in.
	 * nodes with 0 for their layer are placed at the end.
	 * called on network update when layers have not been arranged.
	 */
	void arrangeLayers() {
		// Units are ordered by layer 1..maxlayer, then layer 0 units, then units without a layer
		// (-1), keeping their list order within a layer. Example: layers [2,0,-1,1,2] become
		// [1,2,2,0,-1]. An empty net leaves maxlayer at -1 and net unchanged.
		int maxlayer = -1;
		ArrayList<UnitComponent> new_net = new ArrayList<UnitComponent>(net.size());
		for (int j=0; j<net.size(); j++) {
			UnitComponent uo = net.get(j);
			if (((UnitObject) uo.bo).layer>maxlayer) maxlayer = ((UnitObject) uo.bo).layer;
		}
		//if max layer is -1, then no layers have been assigned
		if (maxlayer>-1) {
			for (int i=1; i<=maxlayer; i++) {
				for (int j=0; j<net.size(); j++) {
					UnitComponent uo = net.get(j);
					if (((UnitObject) uo.bo).layer==i) {
						new_net.add(uo);
					}
				}
			}
			for (int j=0; j<net.size(); j++) {
				UnitComponent uo = net.get(j);
				if (((UnitObject) uo.bo).layer==0) {
					new_net.add(uo);
				}
			}
			for (int j=0; j<net.size(); j++) {
				UnitComponent uo = net.get(j);
				if (((UnitObject) uo.bo).layer<0) {
					new_net.add(uo);
				}
			}
			// Cleared and refilled rather than replaced, so every holder of this list sees the new
			// order.
			net.clear();
			for (int i=0; i<new_net.size(); i++) {
				net.add(new_net.get(i));
			}
		}
	}
	/**
	 * Only units that have a plot (nnpl set) record values; draw chooses whether the plot is also
	 * redrawn.
	 */
	protected void plotUpdate(UnitComponent from, boolean draw) {
		if (from.nnpl!=null && !draw) {
			from.addval();
		}
		else if (from.nnpl!=null && draw) {
			from.addValandDraw();
		}
	}
	/**
	 * Units update in list order, so later units see outputs already changed in this cycle.
	 */
	protected void synchUpdate(boolean draw) {
		for (int i=0; i<net.size(); i++) {
			UnitComponent cc = net.get(i);
			UnitObject uo = (UnitObject) cc.bo;
			uo.update();
			plotUpdate(cc,draw);
			if (draw)
				this.pad.paintComponent(cc);
		}
		currcycle+=1;
	}
	protected void asynchUpdate(boolean draw) {
		scrambleUnits();
		for (int i=0; i<scr_net.size(); i++) {
			UnitComponent cc = scr_net.get(i);
			UnitObject uo = (UnitObject) cc.bo;
			uo.update();
			plotUpdate(cc,draw);
			if (draw)					//updates display if told to (ie. drawn)
				this.pad.paintComponent(cc);
		}
		currcycle+=1;
	}
	protected void synchSettle(boolean draw) {
		for (int i=0; i<settlelimit; i++) {
			synchUpdate(draw);
		}
	}
	protected void asynchSettle(boolean draw) {
		for (int i=0; i<settlelimit; i++) {
			asynchUpdate(draw);
		}
	}
	/**
	 * The first pass stores every unit's prevout before any unit updates in this cycle. Each
	 * unit's new out is kept aside and its prevout given back until all have updated, so every
	 * unit computes from the outputs at the start of the cycle.
	 */
	protected void netUpdate(boolean draw) {
		double[] newout = new double[net.size()];
		for (int i=0; i<net.size(); i++) {
			UnitObject uo = (UnitObject) net.get(i).bo;
			uo.prevout = uo.out;
		}
		for (int i=0; i<net.size(); i++) {
			UnitComponent cc = net.get(i);
			UnitObject uo = (UnitObject) cc.bo;
			int temp_layer = uo.layer;
			// The layer is set to -1 only for this update call and restored afterwards, so the
			// unit's stored layer stays the same.
			uo.layer=-1;
			((UnitObject) cc.bo).update();
			newout[i] = uo.out;
			uo.out = uo.prevout;
			plotUpdate(cc,draw);
			uo.layer=temp_layer;
			if (draw)
				this.pad.paintComponent(cc);
		}
		for (int i=0; i<net.size(); i++) ((UnitObject) net.get(i).bo).out = newout[i];
		currcycle+=1;
	}
	//reverberates all units, then does one update of the network
	protected void Musact_update(boolean draw) {
		// Every unit must be a MusactUnit or the cast throws. All units reverberate before any of
		// them updates.
		for (int i=0; i<net.size(); i++) {
			MusactUnit mu = (MusactUnit) net.get(i).bo;
			mu.reverberate();
		}
		for (int i=0; i<net.size(); i++) {
			UnitComponent cc = net.get(i);
			UnitObject uo = (UnitObject) cc.bo;
			uo.update();
			plotUpdate(cc,draw);
			if (draw) 
				this.pad.paintComponent(cc);
		}
		currcycle+=1;
	}
	/* Builds a randomly ordered copy of the network for asynchronous updating.
	 */
	void scrambleUnits() {
		scr_net = new ArrayList<UnitComponent>(net.size());
		for (int i=0; i<net.size(); i++) {
			// Each unit goes to the front or the back with equal chance, so a new order is drawn
			// on every call.
			boolean add = (int) (Math.random()*2)==0;
			if (add) scr_net.add(net.get(i)); else scr_net.add(0,net.get(i));
		}
	}
	//ART model update
	void ART_update(boolean draw) {
		ArrayList<UnitComponent> out_units = new ArrayList<UnitComponent>();
		double max_net=0.;
		int max_unit=0;
		ArrayList<UnitComponent> in_units = new ArrayList<UnitComponent>();
		// min_pt starts at the pad size so that any output unit inside the pad lowers it.
		Point max_pt = new Point(0,0), min_pt = new Point(this.pad.getSize().width,this.pad.getSize().height), art_pt = new Point(0,0);
		
		int tot_act=0;
		for (int i=0; i<net.size(); i++) {
			ART uo = (ART) ((UnitObject) net.get(i).bo);
			uo.update();
			plotUpdate(net.get(i),draw);
			if (((UnitObject) net.get(i).bo).outputunit) {
				out_units.add(net.get(i));
				max_pt.x = max_pt.x<=net.get(i).bo.x?net.get(i).bo.x:max_pt.x;
				max_pt.y = max_pt.y<=net.get(i).bo.y?net.get(i).bo.y:max_pt.y;
				min_pt.x = min_pt.x>=net.get(i).bo.x?net.get(i).bo.x:min_pt.x;
				min_pt.y = min_pt.y>=net.get(i).bo.y?net.get(i).bo.y:min_pt.y;
			}
			else {
				in_units.add(net.get(i));
			}
		}
		// A new unit goes 20 px left of the leftmost output unit, or 20 px right of the rightmost
		// one if that would reach x<=0. Example: min_pt.x=15 gives 15-20=-5, so
		// art_pt.x=max_pt.x+20.
		if (min_pt.x-20<=0) {
			art_pt.x=max_pt.x+20;
			art_pt.y=max_pt.y;
		} else {
			art_pt.x = min_pt.x-20;
			art_pt.y=max_pt.y;
		}
		//while the winning units does not meet the vigilance threshold, remove it from the set of winners
		for (int i=0; i<out_units.size(); i++) {
			((UnitObject) out_units.get(i).bo).act=0;
			// All output activations are cleared first. On a tie (>=) the later unit wins, and
			// with max_net starting at 0 the first unit stays chosen when every netinput is
			// negative.
			if (((UnitObject) out_units.get(i).bo).netinput>=max_net) {
				max_net = ((UnitObject) out_units.get(i).bo).netinput;
				max_unit=i;
			}
		}
		// Each winner that fails ART_judge is dropped and the highest remaining netinput is picked
		// again.
		while (out_units.size()>0 && !((ART) ((UnitObject) out_units.get(max_unit).bo)).ART_judge()) {
			out_units.remove(max_unit);
			if (out_units.size()==0) break;
			max_net = 0.;
			max_unit=0;
			for (int i=0; i<out_units.size(); i++) {
				if (((UnitObject) out_units.get(i).bo).netinput>=max_net) {
					max_net = ((UnitObject) out_units.get(i).bo).netinput;
					max_unit = i;
				}
			}
		}
		//if no output units remain, then add a new ART unit with bidirectional links to all input units.
		if (out_units.size()==0) {
			for (int i=0; i<in_units.size(); i++) {
				// Activations are cut to int before summing. Example: 0.6 and 1.0 add up to 0+1=1.
				tot_act+=(int) ((UnitObject) in_units.get(i).bo).act;
			}
			ART uo = new ART("ART unit",art_pt.x,art_pt.y);
			UnitComponent uc = new UnitComponent(null,uo.text,uo.x,uo.y,uo);
			pad.add(uc);
			edit_tools.unitlist.add(uc);
			for (int i=0; i<in_units.size(); i++) {
				UnitComponent from = in_units.get(i);
				UnitObject fuo = (UnitObject) from.bo;
				// The bottom-up weight is act/(0.5+tot_act) and the top-down weight is act.
				// Example: act 1 and tot_act 3 give 1/3.5≈0.286 up and 1 down.
				WeightObject wo1 = new WeightObject(fuo,uo, uo.x, uo.y, fuo.x, fuo.y, fuo.act/(0.5+tot_act),"",false,true);
				edit_tools.makeWeights(from, uc, wo1);
				WeightObject wo2 = new WeightObject(uo,fuo,fuo.x,fuo.y,uo.x,uo.y,fuo.act,"",false,false);
				edit_tools.makeWeights(uc, from, wo2);
			}
			uo.act = 1.;
			// Layer 0 places the new unit at the end when the layers are next arranged.
			uo.layer = 0;
			uo.outputunit = true;
		} else {
			((UnitObject) out_units.get(max_unit).bo).act=1.;
		}
		if (draw) {
			pad.repaint();
		}
		currcycle+=1;
	}
	//competitive update
	protected void competitiveUpdate(boolean draw) {
		// Units update without per-unit drawing; a single repaint follows if draw is set.
		synchUpdate(false);
		UnitObject max_unit=null;		
		for (int i=0; i<net.size(); i++) {
			UnitObject uo = (UnitObject) net.get(i).bo;
			if (uo.outputunit) {
				if (max_unit==null) max_unit=uo;
				else {
					// Winner-take-all over output units. Each loser's out is set to 0, and on
					// equal act the earlier unit stays the winner.
					if (max_unit.act<uo.act) {
						max_unit.out=0.;
						max_unit=uo;
					}
					else 
						uo.out=0.;
				}
				
			}
		}
		if (max_unit!=null) max_unit.out=1.;
		if (draw) pad.repaint();
		currcycle+=1;
	}
	//update for Elman networks (i.e. recurrent Backprop networks)
	protected void recur_update(boolean draw) {
		ArrayList<Recur_Backprop> hid_context = new ArrayList<Recur_Backprop>();
		ArrayList<Recur_Backprop> out_context = new ArrayList<Recur_Backprop>();
		
		for (int i=0; i<net.size(); i++) {
			Recur_Backprop uo = (Recur_Backprop) this.net.get(i).bo;
			uo.update();
			plotUpdate(net.get(i),draw);
			// Context units are split by outputunit, and pairs are matched by their order in net.
			if (uo.context) {
				if (uo.outputunit) out_context.add(uo);
				else hid_context.add(uo);
			}
		}
		// Context values are copied only when both groups have the same count.
		if (out_context.size()==hid_context.size()) {
			//hiddens' activation = copy of outputs + hiddens*mu
			for (int i=0; i<out_context.size(); i++) {
				Recur_Backprop outc = out_context.get(i);
				Recur_Backprop hidc = hid_context.get(i);
				// Example: outc.act 0.8, mu 0.5 and hidc.act 0.4 give 0.8+0.5*0.4=1.0.
				hidc.act = outc.act +hidc.mu*hidc.act;
			}
		}
		else {
		//TODO: display message about context nodes not being equal!
			System.out.println("Context nodes in output and context layer do not match!");
		}
		if (draw) pad.repaint();
		currcycle+=1;
	}
	/* Applies an array of input patterns to in_pats, with corresponding output patterns in out_pats 
	 * The network is updated for prime_cycles cycles after each input pattern, then updated
	 * until the output criterion is met.  The number of extra cycles needed is returned for each pattern.
	 */
	public double[] applywithprimecyc(PatternObject in_pats, int nin_sets, PatternObject out_pats, int nout_sets, int prime_cycles, double trainthres, boolean draw) {
		// Returns null when the pattern counts differ, so callers must check.
		if (in_pats.npat!=out_pats.npat) {
			edit_tools.message("Patterns do not match in number!");
			return null;
		}
		// The reset happens once before all patterns, so activations carry over from one pattern
		// to the next.
		resetnetwork();
		double[] pat_errs = new double[in_pats.npat];
		//for each pattern
		for (int i=0; i<in_pats.npat; i++) {
			in_pats.applyNthInPattern(i,draw);
			//cycle through updating the network by primeCycles
			for (int j=0; j<prime_cycles; j++) {
				// Prime cycles use the last selected update type, never drawn.
				update(lastselected,false);
			}
			out_pats.applyNthInPattern(i,draw);
			int c=0;
			// c counts updates after the prime cycles until the criterion holds. Example: met
			// after 3 more updates gives 3.
			while (!out_pats.outCritMet(i,trainthres,draw)) {
				update(lastselected,false);
				c++;
			}
			pat_errs[i] = c;
		}
		return pat_errs;
	}
	public double[][] applyforSOAset(PatternObject in_pats, int nin_sets, PatternObject out_pats, int nout_sets, int[] soalist, double trainthres, boolean draw) {
		double[][] soa_errs = new double[soalist.length][];
		for (int i=0; i<soalist.length; i++) {
			// Each SOA value runs a full pass, including its own reset. A row is null if the
			// pattern counts differ.
			soa_errs[i] = applywithprimecyc(in_pats,nin_sets, out_pats,nout_sets,soalist[i],trainthres,draw);
		}
		return soa_errs;
	}
	public double computescore(double[][] err, double[][] dat) {
		double score=0.;
		for (int i=0; i<dat.length; i++) {
			// Sum of squared differences over dat's shape (row length taken from dat[0]). err must
			// be at least that size. Example: dat {{2,3}} and err {{1,3}} give 1.
			for (int j=0; j<dat[0].length; j++) {
				double diff = dat[i][j] - err[i][j];
				score+=diff*diff;
			}
		}
		return score;
	}
	public double scoreit(PatternObject in_pats, int nin_sets, PatternObject out_pats, int nout_sets, int[] soalist, double trainthres, boolean draw, double [][] data) {
		return computescore(applyforSOAset(in_pats, nin_sets, out_pats, nout_sets, soalist, trainthres, draw),data);
	}
}
