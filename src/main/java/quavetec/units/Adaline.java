/*
 * Adaline is a Perceptron variant that keeps its learning rate and threshold in the network record
 * and trains with the delta rule. importData accepts five plain fields, or six with a leading role
 * word, and exportData writes them back in the same order. train adjusts the incoming weights and
 * the threshold from the gap between the target and the raw net input.
 */
package quavetec.units;

import java.util.ArrayList;

import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

/************************** ADALINE UNIT **************************/

public class Adaline extends Perceptron {
private static final long serialVersionUID = 92788953869798533L;
    
    public Adaline(String name, int x, int y) {
        this(name,0.0,x,y,false,false,0.0,0.0,-1);
    }
    
    public Adaline(String name, double act, int x, int y, boolean input, boolean output, double lrate, double thresh, int layer) {
        super(name,act,x,y,input,output,lrate,thresh,layer);
    }
    
    public void importData(String data) {
        ArrayList word = getWord(data);
	// Five words are activation, external input, learning rate, threshold and layer; six or more
	// begin with a role word that moves the rest one place.
	if (word.size()<5)
            System.out.println("Parsing error in network file! No unit extinput value");
	else if (word.size()==5) {
            act = Double.valueOf((String) word.get(0)).doubleValue();
            extinp = Double.valueOf((String) word.get(1)).doubleValue();
            lrate = Double.valueOf((String) word.get(2)).doubleValue();
            thresh = Double.valueOf((String) word.get(3)).doubleValue();
            layer = Integer.valueOf((String) word.get(4)).intValue();
	} else {
            if (((String)word.get(0)).equals("input")) inputunit=true; else
            if (((String)word.get(0)).equals("output")) outputunit=true; else
            if (((String)word.get(0)).equals("inoutput")) {inputunit=true; outputunit=true;}
            act = Double.valueOf((String) word.get(1)).doubleValue();
            extinp = Double.valueOf((String) word.get(2)).doubleValue();
            lrate = Double.valueOf((String) word.get(3)).doubleValue();
            thresh = Double.valueOf((String) word.get(4)).doubleValue();
            layer = Integer.valueOf((String) word.get(5)).intValue();
            }
    }

    public String exportData() {
        String s = new String();
        if (inputunit && outputunit) s=" inoutput";
        else if (inputunit) s=" input";
        else if (outputunit) s=" output";
        return (s+" "+act+" "+extinp+" "+lrate+" "+thresh+" "+layer);
    }

    // Delta rule: the error is taken against the netinput rather than the output,
    // and every changed weight is flagged with setUpdated.
    
    public void train(double target) {
        WeightObject w;
        UnitObject from;
        // Nothing changes once out equals target exactly, even if netinput still differs from the
        // target. Example: lrate 0.25, target 1 and netinput 0.4 give delta 0.6, so a weight from
        // a unit with output 1 grows by 0.15 and thresh falls by 0.15.
        if (out == target) return;
        delta = target - netinput;
        for (int i=0; i<nin; i++) {
            w = inweights.get(i);
            from = w.from;
            w.value += lrate * delta * from.out;
            w.setUpdated(true);
            }
        thresh -= lrate * delta;
    }

}
