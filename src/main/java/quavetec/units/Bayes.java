/*
 * Implements a two-valued unit whose activation equals its net input and whose output is 1 at or
 * above a threshold and -1 below it. The learning rate and threshold are kept in the network
 * record and edited through two text fields. train changes them only when the output is wrong.
 * extendUpdateData copies the trained threshold back into its field, so the display follows
 * training.
 */
package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

/************************ BAYES UNIT *****************************/

public class Bayes extends UnitObject {
public static final long serialVersionUID = -7633549272539009319L;
    /**
     * Compared with the activation in outfunction and shifted by train on each wrong output.
     */
    public double thresh;
    public double lrate;
    public JTextField tthresh;
    public JTextField tlrate;
    
    public Bayes(String name, int x, int y) {
        this(name,0.0,x,y,false,false,0.25,0.0,-1);
    }
    
    public Bayes(String name, double act, int x, int y, boolean input, boolean output, double lrate, double thresh, int layer) {
        super(name,act,x,y,input,output,0.0,layer);
        this.thresh = thresh;
        this.lrate = lrate;
    }

    /**
     * Five words are activation, external input, learning rate, threshold and layer; six or more
     * start with a role word that moves the rest one place.
     */
    public void importData(String data) {
        ArrayList word = getWord(data);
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


    /**
     * Enter in either field runs one listener that rereads both values and repaints, and another
     * that rereads only its own field and replaces unparseable text with 0.0.
     */
    public void extendComponent() {
        final UnitComponent me = (UnitComponent) getComponent();
        class NewAction implements ActionListener {
                public void actionPerformed(ActionEvent e) {
                    thresh = Double.valueOf(tthresh.getText()).doubleValue();
                    lrate = Double.valueOf(tlrate.getText()).doubleValue();
                    me.repaint();
                }    }
        NewAction action = new NewAction();
        me.comps.add(new JLabel("Threshold: ", JLabel.LEFT));
        tthresh = new JTextField(""+thresh,5);
        tthresh.addActionListener(action);
        tthresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                thresh = Double.valueOf(tthresh.getText()).doubleValue();
                } catch (NumberFormatException nfe)
                {tthresh.setText("0.0");
                 thresh = Double.valueOf(tthresh.getText()).doubleValue();
                }
            }});
        me.comps.add(tthresh);

        me.comps.add(new JLabel("Learning rate: ", JLabel.LEFT));
        tlrate = new JTextField(""+lrate,5);
        tlrate.addActionListener(action);
        tlrate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                lrate = Double.valueOf(tlrate.getText()).doubleValue();
                } catch (NumberFormatException nfe)
                {tlrate.setText("0.0");
                 lrate = Double.valueOf(tlrate.getText()).doubleValue();
                }
            }});
        me.comps.add(tlrate);
    }

    /**
     * Only the threshold text is refreshed, since train changes thresh but never lrate.
     */
    public void extendUpdateData() {
        tthresh.setText(Double.toString(thresh));
    }

    public double actfunction(double n)
        {return n;}

    /**
     * Example: with thresh 0.5, an activation of 0.5 gives 1 and 0.49 gives -1.
     */
    public double outfunction(double n)
        {
        if (n>=thresh)
            return 1;
        else
            return -1;}

    // On a wrong output, weights and threshold are moved in the direction of the target
    
    public void train(double target) {
        WeightObject w;
        UnitObject from;
        // With targets of 1 or -1, each weight moves by lrate times the sending unit's output, in
        // the target's direction. Example: lrate 0.25, target 1 and a sending output of 1 add 0.25
        // to the weight and lower thresh by 0.25, so output 1 becomes easier to reach.
        if (out == target) return;
        for (int i=0; i<nin; i++) {
            w = inweights.get(i);
            from = w.from;
            w.value += lrate * from.out * target;
            w.setUpdated(true);
            }
        thresh -= lrate * target;
    }
}
