/*
 * BSB reuses the Hopfield unit's record format and update loop but replaces the activation and
 * output functions. The activation becomes the net input clipped to the range -1 to 1, and it is
 * passed on unchanged as the output.
 */
package quavetec.units;

import java.util.ArrayList;

/************************ BSB UNIT *************************/

public class BSB extends Hopfield {
    
    public BSB(String name, int x, int y) {
        this(name,0.0,x,y,false,false,1.0,0.0);
    }
    
    public BSB(String name, double act, int x, int y, boolean input, boolean output, double lrate, double thresh) {
        super(name,act,x,y,input,output,lrate,thresh);
    }
    
    /**
     * Three words are activation, external input and learning rate; four or more carry a leading
     * role word first.
     */
    public void importData(String data) {
        ArrayList word = getWord(data);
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

    /**
     * Example: a net input of 1.7 gives 1.0, -2 gives -1.0, and -0.3 stays -0.3.
     */
    public double actfunction(double netinput) {
        return Math.min(1.0, Math.max(-1.0, netinput));
    }   
    
    public double outfunction(double act) {
        return act;
    }
    
    // BSB units are not trained
    
    public void train(double target) {}

}
