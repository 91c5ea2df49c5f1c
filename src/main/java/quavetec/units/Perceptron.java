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
 * A perceptron unit, <b>Perceptron</b>.
 * Can be used as an input or output unit as well as a regular unit in arbitrary unit network.
 *
 */
public class Perceptron extends UnitObject {

	/**
	 * Just a serial version unique ID
	 */
	public static final long serialVersionUID = -7633549272539009319L;

	/**
	 * Regulates whether the unit shifts its output value to the next layer,
	 * depending on the output value of the sending unit
	 */
	public double	thresh;
	
	/** Learning rate */
	public double lrate;
	
	/**
	 * Threshold text input field
	 */
	public JTextField tthresh;
	
	/**
	 * Learning rate text input field
	 */
	public JTextField tlrate;

	/** 
	 * The constructor of the perceptron unit, <b>Perceptron</b> 
	 * @param name unit name
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 */
	public Perceptron(String name,int x,int y) {
		// Defaults are activation 0, neither input nor output, learning rate 0.25, threshold 0 and
		// layer -1.
		this(name, 0.0, x, y, false, false, 0.25, 0.0, -1);
	}

	/**
	 * The constructor of the perceptron unit, <b>Perceptron</b> 
	 * @param name unit name
	 * @param act unit activation value
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 * @param inputunit flag indicating whether the unit acts as an input unit in the network
	 * @param outputunit flag indicating whether the unit acts as an output unit in the network
	 * @param lrate learning rate
	 * @param thresh threshold value
	 * @param layer layer index
	 */
	public Perceptron(String name,double act, int x, int y, boolean inputunit, boolean outputunit, double lrate, double thresh, int layer) {
		// External input starts at 0; importData can set it.
		super(name,act,x,y,inputunit,outputunit,0.0,layer);
		this.thresh = thresh;
		this.lrate = lrate;
	}

	/** {@inheritDoc} */
	@Override
	public void importData(String in) {
		ArrayList<String> s = getWord(in);
		// Exactly 5 tokens means there is no role word. With 6 or more, the first token is taken
		// as the role word and is skipped even when unrecognized, and the layer token must be an
		// integer.
		if(s.size() < 5) {
			System.out.println("Parsing error in network file!" +
					" No unit extinput value");
		} else if(s.size() == 5) {
			act = Double.valueOf(s.get(0)).doubleValue();
			extinp = Double.valueOf(s.get(1)).doubleValue();
			lrate = Double.valueOf(s.get(2)).doubleValue();			
			thresh = Double.valueOf(s.get(3)).doubleValue();
			layer = Integer.valueOf(s.get(4)).intValue();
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
			lrate = Double.valueOf(s.get(3)).doubleValue();
			thresh = Double.valueOf(s.get(4)).doubleValue();
			layer = Integer.valueOf(s.get(5)).intValue();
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
		return str + " " + act + " " + extinp + " " + lrate + " " + thresh + " " + layer;
	}

	/** {@inheritDoc} */
	@Override
	public void extendComponent() {		
		final UnitComponent me = (UnitComponent)getComponent();
		class	NewAction implements ActionListener {
			public	void actionPerformed(ActionEvent	e) {
				Perceptron.this.thresh = Double.valueOf(tthresh.getText()).doubleValue(); 
				Perceptron.this.lrate = Double.valueOf(tlrate.getText()).doubleValue(); 
				me.repaint();
			}
		}
		NewAction a = new NewAction();

		me.comps.add(new JLabel("Threshold: ",SwingConstants.LEFT));
		tthresh = new JTextField("" + thresh,5);
		tthresh.addActionListener(a);
		// Unparsable threshold text is replaced with 0.0, and thresh is set to 0.
		tthresh.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e1){
				try {
					thresh = Double.valueOf(tthresh.getText()).doubleValue();
				} catch (NumberFormatException e2) {
					tthresh.setText("0.0");
					thresh = Double.valueOf(tthresh.getText()).doubleValue();
				}
			}
		});
		me.comps.add(tthresh);
		
		me.comps.add(new JLabel("Learning rate: ",SwingConstants.LEFT));
		tlrate = new JTextField(""+lrate,5);
		tlrate.addActionListener(a);
		// Unparsable learning-rate text is replaced with 0.0, and lrate is set to 0.
		tlrate.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e1){
				try {
					lrate = Double.valueOf(tlrate.getText()).doubleValue();
				} catch (NumberFormatException e2) {
					tlrate.setText("0.0");
					lrate = Double.valueOf(tlrate.getText()).doubleValue();
				}
			}
		});
		me.comps.add(tlrate);
	}

	/** {@inheritDoc} */
	@Override
	public void extendUpdateData() {
		// Only the threshold is refreshed, since train changes thresh but never lrate.
		tthresh.setText(Double.toString(thresh)); 
	}

	/**
	 * Calculates new activation value of unit.
	 * @param net net input coming into the unit
	 * @return new unit activation value
	 */
	@Override
	public double actfunction(double net) {
		return net;
	}
	
	/**
	 * Calculates new output value of unit, based on new activation value of unit.
	 * There is also threshold value constraint imposed.
	 * @param net net input coming into the unit
	 * @return new output value of unit
	 */
	@Override
	public double outfunction(double net) {
		// Output is bipolar, 1 at or above thresh and -1 below, so training targets are expected
		// to be 1 or -1.
		return net >= thresh ? 1 : -1;
	}
	
	/** {@inheritDoc} */
	@Override
	public void train(double target) {
		// no weight change when the output already matches the target
		if(this.out==target) return;
		// Each incoming weight moves by lrate times the sender's output times the target. For
		// example, lrate 0.25, sender output 1 and target 1 raise the weight by 0.25.
		for(int i=0;i<nin;i++) {
			WeightObject j = inweights.get(i);
			// Frozen weights are left as they are.
			if(j.frozen) continue;
			UnitObject u = j.from;
			j.value += lrate * u.out * target;
			j.setUpdated(true);
		}
		// The threshold moves against the target: a target of 1 lowers it by lrate, which makes
		// output 1 easier to reach.
		thresh -= lrate * target;
	}
	
}
