/*
 * A Perceptron variant whose output is 1 when the activation reaches the threshold and 0
 * otherwise; everything else is inherited.
 */
package quavetec.units;

/************************ BINARYTHRESHOLD UNIT *****************************/

public class BinaryThreshold extends Perceptron {
private static final long serialVersionUID = 7568902480420456881L;
    
    public BinaryThreshold(String name, int x, int y) {
        this(name,0.0,x,y,false,false,0.25,0.0,-1);
    }
    
    public BinaryThreshold(String name, double act, int x, int y, boolean input, boolean output, double lrate, double thresh, int layer) {
        super(name,act,x,y,input,output,lrate,thresh,layer);
    }
    
    /**
     * Example: thresh 0.5 maps 0.5 to 1 and 0.4 to 0.
     */
    public double outfunction(double act) {
        if (act >= thresh)
            return 1;
        else
            return 0;
    }
}
