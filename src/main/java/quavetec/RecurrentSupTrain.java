package quavetec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

/* Modifies UnitObject to do supervised training via back-propagation.
 * A delta value is calculated for output units (layer 0) and for
 * hidden units, then the incoming weights and the bias are adjusted.
 */
public class RecurrentSupTrain extends UnitObject {
	private static final long serialVersionUID = 1L;
	double bias=0.;
	double lrate = 0.25;		//learning rate
	JTextField tbias, tlrate;

	public RecurrentSupTrain(int num,String name, int x, int y) {
		// Defaults are layer -1, learning rate 0.25 and bias 0; num is not kept.
		this(num,name,0.,x,y,false,false, 0.25, 0., -1);
	}
	public RecurrentSupTrain(int num, String text, double act, int x, int y, boolean in, boolean out, double lrate, double bias, int layer) {
		super(text, act, x, y,in, out, 0.,layer);
		this.bias=bias;
		this.lrate = lrate;
	}
	
	@Override
	public void extendComponent() {
		final UnitComponent me = (UnitComponent) this.getComponent();
		//adds controls for bias and learning rate
		me.comps.add(new JLabel("Bias: ", JLabel.LEFT));
		tbias = new JTextField("" + this.bias,5);
		tbias.addActionListener(new ActionListener() {
	 		public void actionPerformed(ActionEvent ev) {
	 			// Read when Enter is pressed in the field. Text that does not parse throws
	 			// NumberFormatException.
	 			bias=Double.valueOf(tbias.getText());
	        	((NNContainer) me.getParent()).paintComponent(me);
	     	} });
		me.comps.add(tbias);
		me.comps.add(new JLabel("Learning rate: ", JLabel.LEFT));
		tlrate = new JTextField(""+lrate,5);
		tlrate.addActionListener(new ActionListener() {
	 		public void actionPerformed(ActionEvent ev) {
	 			lrate = Double.valueOf(tlrate.getText());
	     	} });
		me.comps.add(tlrate);
	}
	//set activation function, default is logistic
	@Override
	public double actfunction(double netinput) {
		// Logistic function; train uses its derivative out*(1-out).
		return 1. / (1. + Math.exp(-netinput));
	}
	//train based on target actviation
	//will do a bias + learning rate modification for weights
	@Override
	public void train(double target) {
		// An output unit (layer 0) that already matches its target exactly changes no weights.
		if (layer==0 && out==target) return;
		else
			if (layer==0) {
				// Example: target 1 and out 0.8 give 0.2*0.8*0.2=0.032.
				delta = (target - out)*out*(1-out);
			}
			else 
				if (layer!=4){
					delta=0.;
					for (int i=0; i<nout; i++) {
						WeightObject woi = outweights.get(i);
						delta+=woi.value*woi.to.delta;
					}
					delta*=out*(1-out);
				}
		for (int i=0; i<nin; i++) {
			WeightObject woi = inweights.get(i);
			UnitObject fuo = woi.from;
			// Example: lrate 0.25, delta 0.032 and from.out 1 add 0.008.
			woi.value=woi.value+this.lrate*delta*fuo.out;
			woi.setUpdated(true);
		}
		bias+=this.lrate*delta;
	}
}
