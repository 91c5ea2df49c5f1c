package quavetec.units;

import quavetec.objects_and_components.WeightObject;

/**
 * A linear unit, <b>Linear</b>.
 * Can be used as an input or output unit as well as a regular unit in arbitrary unit network.
 *
 */
public class Linear extends Perceptron {
	
	/**
	 * Just a serial version unique ID
	 */
	public static final long serialVersionUID = -7633549272539009319L;

	/** 
	 * The constructor of the linear unit, <b>Linear</b> 
	 * @param name unit name
	 * @param x unit x-coordinate in workspace
	 * @param y unit y-coordinate in workspace
	 */
	public Linear(String name,int x,int y) {
		// Uses the same defaults as Perceptron: learning rate 0.25, threshold 0, layer -1.
		this(name, 0.0, x, y, false, false, 0.25, 0.0, -1);
	}
	
	/**
	 * The constructor of the linear unit, <b>Linear</b> 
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
	public Linear(String name,double act, int x, int y, boolean inputunit, boolean outputunit, double lrate, double thresh, int layer) {
		super(name,act,x,y,inputunit,outputunit,lrate,thresh,layer);
	}

	/**
	 * Calculates new output value of unit, based on new activation value of unit.
	 * No constraints imposed.
	 * @param net net input coming into the unit
	 * @return new output value of unit, same as new activation value of unit
	 */
	@Override
	public double outfunction(double net) {
		// Output equals activation, so thresh does not shape output.
		return net;
	}

	/**
	 * Delta (LMS) rule: each incoming weight moves by lrate times the error (target - out) times
	 * the sender's output, so the steps shrink as the output nears the target.
	 */
	@Override
	public void train(double target) {
		double delta = target - out;
		for(int i=0;i<nin;i++) {
			WeightObject j = inweights.get(i);
			if(j.frozen) continue;
			j.value += lrate * delta * j.from.out;
			j.setUpdated(true);
		}
	}

}
