package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import quavetec.objects_and_components.UnitComponent;

/**
 * An interactive activation and competition unit with threshold, <b>IACThreshold</b>.
 * Can be used in arbitrary unit network as a regular unit.
 *
 */
public class IACThreshold extends IAC {
	
	/** 
	 * Just a serial version unique ID  
	 */
	private static final long serialVersionUID = -8314474905208202006L;
	
	/** Threshold value */
	public double	thresh = 0.5;
	
	/**
	 * Threshold text input field
	 */
	public JTextField tthresh;
	
	/**
	 * The constructor of the IAC unit, <b>IACThreshold</b> 
	 * @param name unit name
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 * @param random custom random generator
	 */
	public IACThreshold(String name,int x,int y, Random random) {
		// Defaults are min 0, max 1, rest 0, decay 0.05, external input 0 and threshold 1.0, which
		// replaces the field's initial 0.5.
		this(name, 0.0, x, y, 0.0, 1.0, 0.0, 0.05, 0.0, 1.0, random);
	}

	/**
	 * The constructor of the IAC unit, <b>IACThreshold</b> 
	 * @param name unit name
	 * @param act unit activation value
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 * @param min minimum activation value
	 * @param max maximum activation value
	 * @param rest activation value at which no external input and no net excitatory or inhibitory input is received
	 * @param decay decay rate
	 * @param extinp value of external input
	 * @param thresh threshold value
	 * @param random custom random generator
	 */ 
	public IACThreshold(String name,double act, int x, int y, double min, double max, double rest, double decay, double extinp, double thresh, Random random) {
		super(name,act,x,y,min,max,rest,decay,extinp,random);
		this.thresh = thresh;
	}

	/** {@inheritDoc} */
	@Override
	public void importData(String in) {
		ArrayList<String> s = getWord(in);
		// Exactly 7 tokens means there is no role word. With more, the first token is taken as the
		// role word and is skipped even when unrecognized, and tokens past the eighth are ignored.
		if(s.size() < 7) {
			System.out.println("Parsing error in network file!" +
					" Not enough data in input file to build IAC node");
		} else if(s.size() == 7) {
			// The noise and weight settings inherited from IAC are not read here and keep their
			// field defaults.
			act = Double.valueOf(s.get(0)).doubleValue();
			extinp = Double.valueOf(s.get(1)).doubleValue();
			min = Double.valueOf(s.get(2)).doubleValue();
			max = Double.valueOf(s.get(3)).doubleValue();
			rest = Double.valueOf(s.get(4)).doubleValue();
			decay = Double.valueOf(s.get(5)).doubleValue();
			thresh = Double.valueOf(s.get(6)).doubleValue();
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
			min = Double.valueOf(s.get(3)).doubleValue();
			max = Double.valueOf(s.get(4)).doubleValue();
			rest = Double.valueOf(s.get(5)).doubleValue();
			decay = Double.valueOf(s.get(6)).doubleValue();
			thresh = Double.valueOf(s.get(7)).doubleValue();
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
		// Matches the layout importData reads; noise and weight settings are not written.
		return str + " " + act + " " + extinp + " " + min + " " + max + " " + rest + " " + decay + " " + thresh;
	}

	/** {@inheritDoc} */
	@Override
	public void extendComponent() {
		// The IAC fields are added first, so the threshold field comes last, and its own listener
		// reads only that field.
		super.extendComponent();
		final UnitComponent me = (UnitComponent)getComponent();
		class	NewAction implements ActionListener {
			public	void actionPerformed(ActionEvent	e) {
				IACThreshold.this.thresh = Double.valueOf(tthresh.getText()).doubleValue(); 
				me.repaint();
			}
		}
		NewAction a = new NewAction();

		me.comps.add(new JLabel("Threshold: ",SwingConstants.LEFT));
		tthresh = new JTextField("" + thresh,5);
		tthresh.addActionListener(a);
		me.comps.add(tthresh);
	}
	
	/**
	 * Calculates new output value of unit, based on new activation value of unit.
	 * There is also threshold value constraint imposed.
	 * @param net net input coming into the unit
	 * @return new output value of unit
	 */
    @Override
	public double outfunction(double net) {
    	// Binary output replaces IAC's rectification, giving 1 at or above thresh and 0 otherwise.
    	// With the default thresh 1.0 and max 1.0, output is 1 only once activation reaches at
    	// least max.
    	return net >= thresh ? 1 : 0;
    }

}
