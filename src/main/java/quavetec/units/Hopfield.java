/*
 * Implements a Hopfield unit that is never trained. update adds each incoming weight times its
 * sender's output to the external input, passes the sum through the activation function and maps
 * the result to 1 or -1. The record holds activation, external input and learning rate, with an
 * optional leading role word, and the unit adds no editing fields to its component. Subclasses can
 * change the activation and output functions while keeping this update loop.
 */
package quavetec.units;

import java.util.ArrayList;

import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

/************************* HOPFIELD UNIT *******************************/

public class Hopfield extends UnitObject {
private static final long serialVersionUID = -1094356551274363073L;
    public double lrate;

    public Hopfield(String name, int x, int y) {
        this(name,0.0,x,y,false,false,1.0,0.0);
    }
    
    /**
     * The threshold argument goes to the superclass in the slot the other units fill with 0.0, and
     * the layer is fixed at -1.
     */
    public Hopfield(String name, double act, int x, int y, boolean input, boolean output, double lrate, double thresh) {
        super(name,act,x,y,input,output,thresh,-1);
        this.lrate = lrate;
    }
    
    public void importData(String data) {
        ArrayList word = getWord(data);
	// Three words are activation, external input and learning rate; four or more begin with a role
	// word.
	if (word.size()<3)
            System.out.println("Parsing error in network file! No unit extinput value");
	else if (word.size()==3) {
            act = Double.valueOf((String) word.get(0)).doubleValue();
            extinp = Double.valueOf((String) word.get(1)).doubleValue();
            lrate = Double.valueOf((String) word.get(2)).doubleValue();
	} else {
            if (((String)word.get(0)).equals("input")) inputunit=true; else
            if (((String)word.get(0)).equals("output")) outputunit=true; else
            if (((String)word.get(0)).equals("inoutput")) {inputunit=true; outputunit=true;}
            act = Double.valueOf((String) word.get(1)).doubleValue();
            extinp = Double.valueOf((String) word.get(2)).doubleValue();
            lrate = Double.valueOf((String) word.get(3)).doubleValue();
            }
    }

    public String exportData() {
        String s = new String();
        if (inputunit && outputunit) s=" inoutput";
        else if (inputunit) s=" input";
        else if (outputunit) s=" output";
        return (s+" "+act+" "+extinp+" "+lrate);
    }

    public void extendComponent() {}
    public void extendUpdateData() {}

    public void update() {
        WeightObject w;
        UnitObject from;
        netinput = extinp;
        for (int i=0; i< nin; i++) {
            w = inweights.get(i);
            from = w.from;
            netinput += from.out * w.value;
            }
        act = actfunction(netinput);
        out = outfunction(act);
        setUpdated(true);
    }
    
    /**
     * An activation of exactly 0 maps to 1.
     */
    public double outfunction(double act) {
        if (act >= 0)
            return 1;
        else
            return -1;}
    
    public void train(double target) {}
	// the default learning of UnitObject is overridden here by a no-op,
	// so Hopfield units are not trained
}
