package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

/**
 * An interactive activation and competition unit, <b>IAC</b>.
 * Can be used in arbitrary unit network as a regular unit.
 *
 */

public class IAC extends UnitObject {

	/** 
	 * Just a serial version unique ID  
	 */	
	private static final long serialVersionUID = 3876692750832157912L;
	
	/** Maximum activation value, 1.0 by default */
	public double max = 1.0;
	
	/** Minimum activation value, -0.2 by default */
	public double min = -0.2;
	
	/** Decay rate, 0.1 by default */
	public double decay = 0.1;
	
	/** Activation value at which no external input and no net excitatory or inhibitory input is received, -0.1 by default */
	public double rest = -0.1;
	
	/** Maximum connection strength, 1.0 by default */
	public double wmax = 1.0;
	
	/** Minimum connection strength, -1.0 by default */
	public double wmin = -1.0;
	
	/** Weight decay rate, 0.0 by default */
	public double wdecay = 0.0;
	
	/** Weight value at which no external input and no net excitatory or inhibitory input is received, 0.0 by default */
	public double	wrest = 0.0;
	
	/** Learning rate, 0.0 by default */
	public double lrate = 0.0;

	/** Noise mean, 0.0 by default */
	public double noisemean = 0.0;

	/** Noise standard deviation, 0.0 by default */
	public double noisestd = 0.0;
	
	/** Maximum activation text input field */
	JTextField tmax;
	
	/** Minimum activation text input field */
	JTextField tmin;
	
	/** Decay rate text input field */
	JTextField	tdecay;
	
	/** Rest activation text input field */
	JTextField	trest;
	
	/** Maximum connection strength text input field */
	JTextField twmax;
	
	/** Minimum connection strength text input field */
	JTextField twmin;
	
	/** Weight decay rate text input field */
	JTextField twdecay;
	
	/** Weight value at which no external input and no net excitatory or inhibitory input is received, text input field */
	JTextField twrest;
	
	/** Learning rate text input field*/
	JTextField tlrate;

	/** Noise mean text input field*/
	JTextField tnoisemean;

	/** Noise standard deviation text input field*/
	JTextField tnoisestd;
	
	/** Random generator for noise component */
	Random random;

	/**
	 * The constructor of the IAC unit, <b>IAC</b> 
	 * @param name unit name
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 */
	public IAC(String name,int x,int y) {
		// Defaults are activation 0, min -0.2, max 1.0, rest -0.1, decay 0.1 and external input 0,
		// in the order the full constructor expects.
		this(name, 0.0, x, y, -0.2, 1.0, -0.1, 0.1, 0.0, new Random());
	}
	
	/**
	 * The constructor of the IAC unit, <b>IAC</b> 
	 * @param name unit name
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 * @param random custom random generator
	 */
	public IAC(String name,int x,int y, Random random) {
		this(name, 0.0, x, y, -0.2, 1.0, -0.1, 0.1, 0.0, random);
	}

	/**
	 * The constructor of the IAC unit, <b>IAC</b> 
	 * @param name unit name
	 * @param act unit activation value
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 * @param min minimum activation value
	 * @param max maximum activation value
	 * @param rest activation value at which no external input and no net excitatory or inhibitory input is received
	 * @param decay decay rate
	 * @param extinp value of external input
	 * @param random custom random generator
	 */
	public IAC(String name,double act, int x, int y, double min, double max, double rest, double decay, double extinp, Random random) {
		// The unit is created as neither an input nor an output unit, with layer -1; importData
		// can set the two flags later.
		super(name,act,x,y,false,false,extinp,-1);
		this.max = max;
		this.min = min;
		this.rest = rest;
		this.decay = decay;
		this.random = random;
	}

	/** {@inheritDoc} */
	@Override
	public void importData(String in) {
		ArrayList<String> s = getWord(in);
		// Token layout is an optional role word, then act, extinp, min, max, rest and decay. After
		// these come an optional noise mean and std, then optional wmin, wmax, wrest, wdecay and
		// lrate. k starts past the role word and steps back to 0 when the first token is not one.
		int k = 1;
		if(s.size() < 6) {
			System.out.println("Parsing error in network file!" +
					" Not enough data in input file to build IAC node");
		} else {
			if(s.get(0).equals("input")) {
				inputunit = true;
			} else if (s.get(0).equals("output")) {
				outputunit = true;
			} else if (s.get(0).equals("inoutput")) {
				inputunit = true; 
				outputunit = true;
			} else {
				// Any other first token is parsed as the activation, so it must be a number.
				k--;
			}
			act = Double.valueOf(s.get(k++)).doubleValue();
			extinp = Double.valueOf(s.get(k++)).doubleValue();
			min = Double.valueOf(s.get(k++)).doubleValue();
			max = Double.valueOf(s.get(k++)).doubleValue();
			rest = Double.valueOf(s.get(k++)).doubleValue();
			decay = Double.valueOf(s.get(k++)).doubleValue();			
			// The optional groups are told apart by token count alone. 8 or 9 tokens add noise, 11
			// or 12 add weights, and 13 or 14 add both; for example, 14 is a role word + 6 + 2 +
			// 5.
			if((s.size() > 7 && s.size() < 10) || s.size() > 12) {
				noisemean = Double.valueOf(s.get(k++)).doubleValue();
				noisestd = Double.valueOf(s.get(k++)).doubleValue();
			}
			if(s.size() > 9) {
				wmin = Double.valueOf(s.get(k++)).doubleValue();
				wmax = Double.valueOf(s.get(k++)).doubleValue();
				wrest = Double.valueOf(s.get(k++)).doubleValue();		
				wdecay = Double.valueOf(s.get(k++)).doubleValue();
				lrate = Double.valueOf(s.get(k++)).doubleValue();
			}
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
		// Fields are written in the order importData reads them, each with a leading space.
		str = str + " " + act + " " + extinp + " " + min + " " + max + " " + rest + " " + decay;
		// Each optional group is written only when it differs from the field defaults, which keeps
		// the token count within the ranges importData recognizes.
		if(noisemean != 0.0 || noisestd != 0.0) {
			str = str + " " + noisemean + " " + noisestd;
		}
		if(wmin != -1.0 || wmax != 1.0 || wrest != 0.0 || wdecay != 0.0 || lrate != 0.0) {
			str = str + " " + wmin + " " + wmax + " " + wrest + " " + wdecay + " " + lrate;
		}
		return str;
	}
		
	/** {@inheritDoc} */
	@Override
	public void extendComponent() {		
		// One listener serves all fields. Pressing Enter in any of them re-reads all eleven, and a
		// non-numeric entry throws NumberFormatException after the fields before it have been
		// stored.
		final UnitComponent me = (UnitComponent)getComponent();
		class	NewAction implements ActionListener {
			public	void actionPerformed(ActionEvent	e) {
				IAC.this.max = Double.valueOf(tmax.getText()).doubleValue(); 
				IAC.this.min = Double.valueOf(tmin.getText()).doubleValue(); 
				IAC.this.rest = Double.valueOf(trest.getText()).doubleValue(); 
				IAC.this.decay = Double.valueOf(tdecay.getText()).doubleValue();				
				IAC.this.wmax = Double.valueOf(twmax.getText()).doubleValue(); 
				IAC.this.wmin = Double.valueOf(twmin.getText()).doubleValue(); 
				IAC.this.wrest = Double.valueOf(twrest.getText()).doubleValue(); 
				IAC.this.wdecay = Double.valueOf(twdecay.getText()).doubleValue();
				IAC.this.lrate = Double.valueOf(tlrate.getText()).doubleValue();
				IAC.this.noisemean = Double.valueOf(tnoisemean.getText()).doubleValue();
				IAC.this.noisestd = Double.valueOf(tnoisestd.getText()).doubleValue();
				me.repaint();
			}
		}
		NewAction a = new NewAction();

		me.comps.add(new JLabel("Max: ",SwingConstants.LEFT));
		tmax = new JTextField("" + max,5);
		tmax.addActionListener(a);
		me.comps.add(tmax);
		
		me.comps.add(new JLabel("Min: ",SwingConstants.LEFT));
		tmin = new JTextField("" + min,5);
		tmin.addActionListener(a);
		me.comps.add(tmin);

		me.comps.add(new JLabel("Rest: ",SwingConstants.LEFT));
		trest = new JTextField("" + rest,5);
		trest.addActionListener(a);
		me.comps.add(trest);
		
		me.comps.add(new JLabel("Decay: ",SwingConstants.LEFT));
		tdecay = new JTextField("" + decay,5);
		tdecay.addActionListener(a);
		me.comps.add(tdecay);
		
		me.comps.add(new JLabel("Noise mean: ",SwingConstants.LEFT));
		tnoisemean = new JTextField("" + noisemean,5);
		tnoisemean.addActionListener(a);
		me.comps.add(tnoisemean);
		
		me.comps.add(new JLabel("Noise std: ",SwingConstants.LEFT));
		tnoisestd = new JTextField("" + noisestd,5);
		tnoisestd.addActionListener(a);
		me.comps.add(tnoisestd);
		
		me.comps.add(new JLabel("WMax: ",SwingConstants.LEFT));
		twmax = new JTextField("" + wmax,5);
		twmax.addActionListener(a);
		me.comps.add(twmax);	
		
		me.comps.add(new JLabel("WMin: ",SwingConstants.LEFT));
		twmin = new JTextField("" + wmin,5);
		twmin.addActionListener(a);
		me.comps.add(twmin);
		
		me.comps.add(new JLabel("WRest: ",SwingConstants.LEFT));
		twrest = new JTextField("" + wrest,5);
		twrest.addActionListener(a);
		me.comps.add(twrest);

		me.comps.add(new JLabel("WDecay: ",SwingConstants.LEFT));
		twdecay = new JTextField("" + wdecay,5);
		twdecay.addActionListener(a);
		me.comps.add(twdecay);		
		
		me.comps.add(new JLabel("LRate: ",SwingConstants.LEFT));
		tlrate = new JTextField("" + lrate,5);
		tlrate.addActionListener(a);
		me.comps.add(tlrate);		
	}

	/** {@inheritDoc} */
	@Override
	public void extendUpdateData() {
	}

	/**
	 * Calculates new activation value of unit.
	 * @param net net input coming into the unit
	 * @return new unit activation value
	 */
    @Override
	public double actfunction(double net) {
		double newact = 0.0;
		// The generator is drawn from only when noise is set, so a shared seeded Random keeps its
		// sequence otherwise.
		if(noisemean != 0.0 || noisestd != 0.0) {
			net = net + noisemean + noisestd * random.nextGaussian();
		}
		// Positive net drives the activation towards max in proportion to the remaining distance;
		// any other net drives it towards min, and decay pulls towards rest. For example, act 0,
		// net 0.5, max 1, decay 0.1 and rest -0.1 give a change of 0.5 - 0.01 = 0.49.
		if(net > 0.0) {
			newact = (max - act) * net - decay * (act - rest);
		} else {
			newact = (act - min) * net - decay * (act - rest);
		}
		// Returns the new value without assigning act, and nothing here clamps it to [min, max].
		return act + newact;
	}
	 
	/**
	 * Calculates new output value of unit, based on new activation value of unit.
	 * @param net net input coming into the unit
	 * @return new output value of unit
	 */
    @Override
	public double outfunction(double net) {
		// Output is the activation clipped below at 0.
		return net > 0.0 ? net : 0.0;
	}	
	
	/**
	 * For IAC networks, it just adjust weights based on simple hebbian learning law
	 * Not for actual training
	 */
    @Override
	public void train(double target) {
		// The target argument is not used.
		double od; //outunit(desired)*actunit
		double drw; //delta weight
		for(int i=0;i<nin;i++) {
			WeightObject j = inweights.get(i);
			// Frozen weights are left as they are.
			if(!j.frozen) {
				od=(j.from.out)*this.out;
				// A non-negative product moves the weight towards wmax and a negative one towards
				// wmin, while wdecay pulls it towards wrest. A zero product reduces to the decay
				// term alone. For example, lrate 0.1, value 0.2, od 0.5 and wdecay 0 give a change
				// of 0.1 * 0.8 * 0.5 = 0.04.
				if(od>=0.0) {
					drw = lrate*(wmax-j.value)*od-wdecay*(j.value-wrest);
				} else {
					drw = lrate*(j.value-wmin)*od-wdecay*(j.value-wrest);
				}
				j.value += drw;
				j.setUpdated(true);
			}
		}
	}

	
}
