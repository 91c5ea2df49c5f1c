package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

/**
 * The music muSACT unit, <b>Musact</b>.
 * Can be used in arbitrary unit network as a regular unit.
 *
 */
public class MusactUnit extends UnitObject {

	/** 
	 * Sum of all incoming activation changes
	 */
	double sum = 0.0;
	
	/**
	 * Activation value before the last reverberation step
	 */
	double prevact_c = 0.0;
	
	/**
	 * Activation value at the last reset
	 */
	double prevact_e = 0.0;
	
	/**
	 * The default decay rate value
	 */
	public double decay = 0.5;
	
	/**
	 * Accumulated reverberation input since the last reset
	 */
	double qreverbs = 0.0;
	
	/**
	 * Number of reverberations since the last reset
	 */
	int q = 0;
	
	/**
	 * The default constant time delay
	 */
	public double time = 1.5;
	
	/**
	 * Time text input field
	 */
	JTextField ttime;
	
	/**
	 * Decay rate text input field
	 */
	JTextField tdecay;
	
	/**
	 * Number of reverberations text field
	 */
	JTextField tnreverbs;
	
	/** 
	 * The constructor of the music muSACT unit, <b>Musact</b> 
	 * @param name unit name
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 */
	public MusactUnit(String name,int x,int y) {
		// Defaults are time delay 1.5, decay 0.5 and external input 0.
		this(name, 0.0, x, y, 1.5, 0.5, 0.0);
	}
	
	/**
	 * The constructor of the music muSACT unit, <b>Musact</b> 
	 * @param name unit name
	 * @param act unit activation value
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 * @param time time delay
	 * @param decay decay rate
	 * @param extinp value of external input
	 */
	public MusactUnit(String name,double act, int x, int y, double time, double decay, double extinp) {
		super(name,act,x,y,extinp);
		this.decay = decay;
		this.time = time;
	}
	
	/** {@inheritDoc} */
	@Override
	public void importData(String in) {
		ArrayList<String> s = getWord(in);
		// Exactly 4 tokens means there is no role word. With 5 or more, the first token is taken
		// as the role word and is skipped even when unrecognized.
		if(s.size() < 4) {
			System.out.println("Parsing error in network file!" +
					" Not enough data in input file to build Musact node");
		} else if(s.size() == 4) {
			act = Double.valueOf(s.get(0)).doubleValue();
			extinp = Double.valueOf(s.get(1)).doubleValue();
			time = Double.valueOf(s.get(2)).doubleValue();			
			decay = Double.valueOf(s.get(3)).doubleValue();	
		} else {
			if(s.get(0).equals("input")) {
				inputunit = true;
			} else if (s.get(0).equals("output")) {
				outputunit = true;
			} else if (s.get(0).equals("inoutput")) {
				inputunit = true; 
				outputunit = true;
			}
			act = Double.valueOf(s.get(1)).doubleValue();
			extinp = Double.valueOf(s.get(2)).doubleValue();
			time = Double.valueOf(s.get(3)).doubleValue();
			decay = Double.valueOf(s.get(4)).doubleValue();
		}
	}

	/** {@inheritDoc} */
	@Override
	public String exportData() {
		String str = new String();
		if(this.inputunit && this.outputunit) {
			str = " inoutput"; 
		} else if(this.inputunit) { 
			str = " input"; 
		} else if(this.outputunit) { 
			str = " output"; 
		}
		return str + " " + act + " " + extinp + " " + time + " " + decay;
	}
	
	/** {@inheritDoc} */
	@Override
	public void extendComponent() {		
		final UnitComponent me = (UnitComponent)getComponent();
		class	NewAction implements ActionListener {
			public	void actionPerformed(ActionEvent	e) {
				MusactUnit.this.time = Double.valueOf(ttime.getText()).doubleValue();
				// This also takes q back from the read-only reverberation count field.
				MusactUnit.this.q = Integer.parseInt(tnreverbs.getText());
				MusactUnit.this.decay =Double.valueOf(tdecay.getText()).doubleValue(); 
				me.repaint();
			}
		}
		NewAction a = new NewAction();

		me.comps.add(new JLabel("Time=: ",SwingConstants.LEFT));
		ttime = new JTextField("" + time,3);
		ttime.addActionListener(a);
		me.comps.add(ttime);
		
		me.comps.add(new JLabel("Decay=: ",SwingConstants.LEFT));
		tdecay = new JTextField(""+decay,3);
		tdecay.addActionListener(a);
		me.comps.add(tdecay);
		
		me.comps.add(new JLabel("# of reverbs: ",SwingConstants.LEFT));
		tnreverbs = new JTextField("" + q,3);
		tnreverbs.addActionListener(a);
		tnreverbs.setEditable(false);
		me.comps.add(tnreverbs);
	}
	
	/** {@inheritDoc} */
	@Override
	public void extendUpdateData() {
		// tnreverbs is created in extendComponent, which has to run before this.
		tnreverbs.setText(Integer.toString(q));
	}
 
	/** {@inheritDoc} */
	@Override
    public void resetactivation() {
		// The new activation is the activation at the last reset, decayed over time steps, plus
		// external input and everything gained by reverberation since. For example, prevact_e 1.0,
		// decay 0.5 and time 1.5 give 0.5^1.5 ≈ 0.354; adding qreverbs 0.2 with extinp 0 gives
		// 0.554.
		act = prevact_e * Math.pow(1 - decay, time) + extinp + qreverbs;
		qreverbs = 0.0;
		q = 0;
		prevact_e = act;
		// With prevact_c at 0, the next reverberation passes on each sender's whole activation.
		prevact_c = 0.0;
		setUpdated(true);
	}

	/**
	 * Updates information about incoming connections
	 */
	public void reverberate() {
		// This only computes sum and update applies it, so if all units reverberate before any
		// update, each one reads its senders' unchanged values. Every sender must be a MusactUnit,
		// or the cast fails.
		WeightObject j;
		MusactUnit i;
		sum = 0.0;
		for(int k=0;k<nin;k++) {
			j = inweights.get(k);
			i = (MusactUnit)j.from;
			// Each sender contributes its change since its own last update, multiplied by the
			// weight.
			sum += (i.act - i.prevact_c) * j.value;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void update() {
		// The old activation is saved before adding, so that senders' deltas cover only this step.
		prevact_c = act;
		act += sum;
		qreverbs += sum;
		q ++;
		setUpdated(true);
	}	

}
