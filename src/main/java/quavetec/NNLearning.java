package quavetec;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;
import quavetec.units.BackpropSigmoid;

/**
 * Drives training and testing for the units in net. Units are updated in list order, so net must
 * list each unit after the units that feed it.
 */
public class NNLearning {
	ArrayList<UnitComponent> net;
	boolean rand = false; // flag for randomizing order of training

	int wrong = 0; // #wrong in test
	int remepochs = 0; // #epochs left
	
	JLabel text, tval;
	JTextField teps;
	
	NNUpdating nnup;
	
	/**
	 * Appends the rule names to learning_rules; a name's position is the rulenum that learn and
	 * test switch on, so order must match the cases.
	 */
	public NNLearning(ArrayList<UnitComponent> net, ArrayList<String> learning_rules, JLabel text, JLabel tval, JTextField teps, NNUpdating nnup)
	{
		this.net = net;
		this.nnup = nnup;
		learning_rules.add("Perceptron (I/O Layer)");
    	learning_rules.add("Hebb (I/O Layer)");
    	learning_rules.add("Hebb (I/O Layer) normalized");
    	learning_rules.add("Delta/LMS (I/O Layer)");
    	learning_rules.add("Backpropagation (Multi-Layer)");
    	learning_rules.add("Competitive Learning");
    	learning_rules.add("RAAM Backprop");
    	learning_rules.add("IAC Hebbian");
    	
    	this.text = text;	
    	this.tval = tval;
    	this.teps = teps;
	}
	
	/** update the weights according to the given rule */
	public void learn(int rulenum, int epochs, PatternObject pat) {
		// remepochs starts at the full count and drops by one for each epoch that ends without
		// meeting its stop test.
		remepochs = epochs;
		switch (rulenum) {
				case 0: //Perceptron rule
					text.setText("# wrong: "); tval.setText("");
					wrong = PerceptronLearning(epochs, pat);
					tval.setText(Integer.toString(wrong));
					break;
				case 1: //Hebbian learning
					text.setText(""); tval.setText("");
					HebbianLearning(pat, 1.0);
					break;
				case 2: //Hebbian learning with each weight divided by npats
					text.setText(""); tval.setText("");
					// Each Hebbian increment is scaled by 1/npat, e.g. 4 patterns give 0.25. With
					// npat 0 this is Infinity, but then no pattern is processed.
					HebbianLearning(pat, 1.0/pat.npat);
					break;
				case 3: //delta (LMS) learning
					text.setText("MSE: "); tval.setText("");
					tval.setText(Double.toString(LMSLearning(epochs, pat))); //MSE
					break;
				case 4: //Backprop
					// Backprop expects input units first and outputs last in net, so layers are
					// arranged before training if they are not already.
					if (!nnup.isArranged()) nnup.arrangeLayers();
					text.setText("MSE: "); tval.setText("");
					tval.setText(Double.toString(Backprop(epochs, pat))); //MSE
					break;
				case 5: //Competitive learning
					text.setText("Quantization Error"); tval.setText("");
					CompetitiveLearning(pat); //shows the Quantization Error itself
					break;
				case 6: //Recurrent Backprop
					if (!nnup.isArranged()) nnup.arrangeLayers();
					text.setText("MSE: "); tval.setText("");
					tval.setText(Double.toString(Rec_Backprop(epochs, pat))); //MSE
					break;
				case 7: //IAC Hebbian
					text.setText("MSE: "); tval.setText("");
					tval.setText(Double.toString(IACLearning(epochs, pat))); //MSE
					break;
		}
	}
	
	/** call output: result varies with learning rule being used */
	public void test(int rulenum, PatternObject pat) {
		switch (rulenum) {
			case 0: case 1: case 2: //Perceptron rule and Hebbian setting 1, 2
				text.setText("# wrong: ");
				// This local count hides the field, so testing never changes the last training
				// result.
				int wrong = 0;
				for (int pati=0;pati<pat.npat;pati++) { //for each pattern
					pat.applyNthInPattern(pati, rand);
					for (int i=0;i<net.size();i++) {
						UnitComponent unit = net.get(i); //update all non-input units
						if (!((UnitObject)unit.bo).inputunit) ((UnitObject)unit.bo).update();
					}
					if (pat.isOutWrong(pati, rand)) wrong++; //check if correct answer
				}
				tval.setText(Integer.toString(wrong));
				break;
			case 3: case 4: //delta, backprop learning
				text.setText("MSE: ");
				double totalError = 0;
				for (int pati=0;pati<pat.npat;pati++) { //for each pattern
					pat.applyNthInPattern(pati, rand);
					for (int i=0;i<net.size();i++) {
						UnitComponent unit = net.get(i); //update all non-input units
						if (!((UnitObject)unit.bo).inputunit) ((UnitObject)unit.bo).update();
					}
					totalError += pat.getOutDifference(pati, 2.0, rand);
				}
				tval.setText(Double.toString(totalError));
				break;
				
		}
	}
	
	/** learning algorithm of perceptron rule; in each epoch
	 *  update weights to make actual output coincide with expected one */
	protected int PerceptronLearning(int epochs, PatternObject pat) {
		int wrong = 0;
		
		for (int epochs_i=0;epochs_i<epochs;epochs_i++) { //repeat during given # epochs
			
			wrong = 0;
			
			for (int pats_i=0;pats_i<pat.npat;pats_i++) { //for each pattern
				pat.applyNthInPattern(pats_i, rand);
				
				for (int i=0;i<net.size();i++) {
					UnitComponent unit = net.get(i); //update current unit
					if (!((UnitObject)unit.bo).inputunit) ((UnitObject)unit.bo).update();
				}
				// The error is counted before trainOutUnits, so it reflects the weights as they
				// were when this pattern was shown.
				if (pat.isOutWrong(pats_i, rand)) wrong++; //check if correct answer
				
				pat.trainOutUnits(pats_i, rand);
			}
			
			// Stops as soon as one full epoch has no wrong outputs; remepochs is not decremented
			// for that epoch.
			if (wrong==0) return wrong; //quit if correct answer is found
			remepochs--;
			tval.setText(Double.toString((double)wrong));
			
		}
		return wrong;
	}
	
	/** learning algorithm of Hebbian: in each epoch
	 *  update weights to make them strong according to the data */
	protected void HebbianLearning(PatternObject pat, double coef) {
		for (int pati=0;pati<pat.npat;pati++) { //for each pattern
			pat.createHebbWeightsPattern(pati, rand, coef);
		}
	}
	
	/** learning algorithm of delta (LMS) rule; in each epoch
	 *  update weights to minimize mean squared error for whole patterns */
	protected double LMSLearning(int epochs, PatternObject pat) {
		double error=0; // plot MSE
		
		for (int epochs_i=0;epochs_i<epochs;epochs_i++) { //repeat during given # epochs
			
			error=0;
			
			for (int pats_i=0;pats_i<pat.npat;pats_i++) { //for each pattern
				pat.applyNthInPattern(pats_i, rand);
				
				for (int i=0;i<net.size();i++) {
					UnitComponent unit = net.get(i); //update current unit
					if (!((UnitObject)unit.bo).inputunit) ((UnitObject)unit.bo).update();
				}

				// Summed over all patterns, not averaged, so the shown "MSE" grows with the number
				// of patterns.
				error += pat.getOutDifference(pats_i, 2.0, rand);
				
				pat.trainOutUnits(pats_i, rand);
				
			}
			
			tval.setText(Double.toString(error));
			
			// epsilon is read from the text field every epoch; non-numeric text makes valueOf
			// throw NumberFormatException.
			if (error < Double.valueOf(teps.getText()).doubleValue()) return error; //quit if MSE falls below epsilon
			
			remepochs--;
			
		}
		
		return error;
		
	}
	
	/** learning algorithm of recurrent Backpropagation:
	 *  update weights of each layer, from output layer to input layer */
	protected double Rec_Backprop(int epochs, PatternObject pat) {
		double error=0; // plot MSE
		// Hidden units sit between the first nin and the last nout entries. For example, 10 units
		// with nout 2 give last_i 7.
		int last_i = net.size()-pat.nout-1; //last index of hidden layer(s)
		
		for (int epochs_i=0;epochs_i<epochs;epochs_i++) { //repeat during given # epochs
			
			error=0;
			
			for (int pats_i=0;pats_i<pat.npat;pats_i++) { //for each pattern
				pat.applyNthInPattern(pats_i, rand);
				// Activations here come from nnup's recurrent update rather than a single pass
				// through net.
				nnup.recur_update(false);
				
				error += pat.getOutDifference(pats_i, 2.0, rand);
				
				pat.trainOutUnits(pats_i, rand);
				
				// Hidden units are trained in reverse list order, after the output units, ending
				// at index nin.
				for (int i=last_i;i>=pat.nin;i--) { //propagate error back up to input layer
					 UnitObject cur_un = (UnitObject)(net.get(i)).bo;
					 cur_un.train(0.0); //train each unit's weights
				}
				
			}
			
			tval.setText(Double.toString(error));
			
			if (error < Double.valueOf(teps.getText()).doubleValue()) return error; //quit if MSE falls below epsilon
			
			remepochs--;
			
		}
		
		return error;
	}
	
	/** learning algorithm of Backpropagation:
	 *  update weights of each layer, from output layer to input layer */
	protected double Backprop(int epochs, PatternObject pat) {
		double error=0; // plot MSE
		int last_i = net.size()-pat.nout-1; //last index of hidden layer(s)
		
		for (int epochs_i=0;epochs_i<epochs;epochs_i++) { //repeat during given # epochs
			
			error=0;
			
			for (int pats_i=0;pats_i<pat.npat;pats_i++) { //for each pattern
				pat.applyNthInPattern(pats_i, rand);
				
				// Starts at nin because the first nin entries of net are taken to be input units.
				for (int i=pat.nin;i<net.size();i++) {
					((UnitObject)((net.get(i)).bo)).update(); //update all the units following input units
				}

				error += pat.getOutDifference(pats_i, 2.0, rand);
				
				pat.trainOutUnits(pats_i, rand);
				
				for (int i=last_i;i>=pat.nin;i--) { //propagate error back up to input layer
					 UnitObject cur_un = (UnitObject)(net.get(i)).bo;
					 cur_un.train(0.0); //train each unit's weights
				}
				
			}
			
			tval.setText(Double.toString(error));
			
			if (error < Double.valueOf(teps.getText()).doubleValue()) return error; //quit if MSE falls below epsilon
			
			remepochs--;
			
		}
		
		return error;
	}
	
	/** learning algorithm of Competitive learning */
	protected double CompetitiveLearning(PatternObject pat) {
		// The first unit in net must be a BackpropSigmoid, or this cast throws ClassCastException.
		double rate = ((BackpropSigmoid)net.get(0).bo).lrate; //use the first unit's learning rate
		UnitObject w_un = new UnitObject("", 0, 0); //winner of unit (dummy at first)
		boolean flg = true;
		ArrayList<UnitObject> all_w_un = new ArrayList<UnitObject>(); // all the winners (at current epoch)
		double Q_now = 0.0; //current Quantization error
		// The large start value makes the first epoch always continue unless its error is at least
		// this big.
		double Q_prev = 9999999.9; //prev Quantization error
		
		//repeat epochs while the Quantization error is decreasing
		while (flg) { 
			all_w_un.clear(); //initialize the list at the beginning of each epoch
			
			Q_now = 0;
			
			for (int pati=0;pati<pat.npat;pati++) { //for each pattern
				// Patterns are applied in fixed order here, regardless of rand.
				pat.applyNthInPattern(pati, false);
				
				double w_sqd = 9999999.; //initial value for sqd val of unit, arbitrary large val
				
				for (int i=0;i<pat.outunits.size();i++) {
					double diff_sq_sum = 0.0; //initial value of sq sum of diff
					UnitObject cur_u = pat.outunits.get(i);
					// Every output unit's act is cleared, so only the winner ends the pattern at
					// 1.0.
					cur_u.act = 0.0;
					for (int j=0;j<cur_u.inweights.size();j++) { //obtain the difference of synaptic weights and input
						double diff = cur_u.inweights.get(j).value-cur_u.inweights.get(j).from.act;
						diff_sq_sum += diff*diff;
					}
					// The smallest squared distance wins, and ties keep the earlier unit. If every
					// distance is at least 9999999, the previous winner or the dummy is kept.
					if (diff_sq_sum < w_sqd) { //if current unit is winner
						w_sqd = diff_sq_sum;
						w_un = pat.outunits.get(i);
					}
				}
				
				w_un.act = 1.0;
				
				for (int j=0;j<w_un.inweights.size();j++) {
					WeightObject cur_wo = w_un.inweights.get(j);
					// Moves each weight toward its input by rate. For example, rate 0.5, weight
					// 0.2 and input 1.0 give 0.6.
					w_un.inweights.get(j).value = cur_wo.value + rate * (cur_wo.from.act - cur_wo.value); //weight renewal
				}
				// Exactly one winner is added per pattern, so index pati below finds that
				// pattern's winner.
				all_w_un.add(w_un); //add the current winner
				
			}
			
			//Compute the Quantization Error
			for (int pati=0;pati<pat.npat;pati++) { //for each pattern
				// The error is measured after the epoch's weight updates, using each pattern's
				// recorded winner.
				pat.applyNthInPattern(pati, false);
				
				UnitObject cur_u = all_w_un.get(pati); //winner for this pattern
				double diff_sq_sum = 0.0;
				// obtain norm of the difference vector
				for (int j=0;j<cur_u.inweights.size();j++) {
					double diff = cur_u.inweights.get(j).value-cur_u.inweights.get(j).from.act;
					diff_sq_sum += diff*diff;
				}
				Q_now += Math.sqrt(diff_sq_sum);
			}
			
			// There is no epoch limit; training stops at the first epoch whose summed distance is
			// not lower than the one before.
			if (Q_now - Q_prev >= 0.0) { //if cost function's value does not decrease, quit
				flg = false;
			}
			Q_prev = Q_now;
			
			System.out.println(Q_now);
			
			tval.setText(Double.toString(Q_now));
		}
		
		return Q_now;
		
	}
	
	
	/** IAC Hebbian learning algorithm */
	protected double IACLearning(int epochs, PatternObject pat) {
		double error=0; // plot MSE
		
		for (int epochs_i=0;epochs_i<epochs;epochs_i++) { //repeat during given # epochs
			
			error=0;
			
			// Loops over pat.inpat, not pat.npat as the other rules do.
			for (int pats_i=0;pats_i<pat.inpat;pats_i++) { //for each pattern
				
				// Activations are cleared so each pattern settles from the same start.
				for (int i=0;i<net.size();i++) ((UnitObject)net.get(i).bo).resetactivation(); //reset activation
				pat.applyNthInPattern(pats_i, rand);
				
				// Runs one step fewer than the settle limit.
				for (int i=0;i<nnup.getSettleLimit()-1;i++) nnup.netUpdate(false); //update -- not update input units
				
				error += pat.getOutDifference(pats_i, 2.0, rand);
				
				// Every unit in net is trained, including input units.
				for (int i=0;i<net.size();i++) {
					((UnitObject)net.get(i).bo).train(0.); //update weight
				}
				
			}
			
			tval.setText(Double.toString(error));
			
			if (error < Double.valueOf(teps.getText()).doubleValue()) return error; //quit if MSE falls below epsilon
			
			remepochs--;
			
		}
		
		return error;
	}

	
}
