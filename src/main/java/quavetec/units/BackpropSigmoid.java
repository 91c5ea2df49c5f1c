/*
 * Implements a sigmoid unit for back-propagation with its own bias and learning rate, both read
 * from and written to the network record and editable in the unit's component. The activation is a
 * logistic function of the net input plus the bias. train uses the target only in layer 0. Every
 * other layer sums the deltas already stored on the units it feeds, so those units must be trained
 * before this one in each pass.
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

/************************ BACKPROPSIGMOID UNIT *************************/

public class BackpropSigmoid extends UnitObject {
private static final long serialVersionUID = -1912188663873783221L;
    public double bias = 0.0;
    public double lrate = 0.25;
    JTextField tbias;
    public JTextField tlrate;
    
    public BackpropSigmoid(String name, int x, int y) {
        this(name,0.0,x,y,false,false,0.25,0.0, -1);
    }
    
    public BackpropSigmoid(String name, double act, int x, int y, boolean input, boolean output, double lrate, double bias, int layer) {
        super(name,act,x,y,input,output,0.0,layer);
        this.bias = bias;
        this.lrate = lrate;
    }

    /**
     * Five words are activation, external input, learning rate, bias and layer; six or more begin
     * with a role word that shifts the rest by one.
     */
    public void importData(String data) {
        ArrayList word = getWord(data);
        if (word.size()<5)
        System.out.println("Parsing error in network file! Not enough information in input file to build BackpropSigmoid unit");
	else if (word.size()==5) {
        act = Double.valueOf((String) word.get(0)).doubleValue();
        extinp = Double.valueOf((String) word.get(1)).doubleValue();
        lrate = Double.valueOf((String) word.get(2)).doubleValue();
        bias = Double.valueOf((String) word.get(3)).doubleValue();
        layer = Integer.valueOf((String) word.get(4)).intValue();
        } else {
        if (((String)word.get(0)).equals("input")) inputunit=true; else
        if (((String)word.get(0)).equals("output")) outputunit=true; else
        if (((String)word.get(0)).equals("inoutput")) {inputunit=true; outputunit=true;}
        act = Double.valueOf((String) word.get(1)).doubleValue();
        extinp = Double.valueOf((String) word.get(2)).doubleValue();
        lrate = Double.valueOf((String) word.get(3)).doubleValue();
        bias = Double.valueOf((String) word.get(4)).doubleValue();
        layer = Integer.valueOf((String) word.get(5)).intValue();
	}
    }

    public String exportData() {
        String s = new String();
        if (inputunit && outputunit) s=" inoutput";
        else if (inputunit) s =" input";
        else if (outputunit) s=" output";
        return (s+" "+act+" "+extinp+" "+lrate+" "+bias+" "+layer);
    }

    /**
     * Adds bias and learning-rate fields. Enter in either field runs two listeners: one rereads
     * both fields and repaints, and the other rereads only its own field and writes 0.0 back when
     * the text does not parse.
     */
    public void extendComponent() {
        final UnitComponent me = (UnitComponent) getComponent();
        class NewAction implements ActionListener {
                public void actionPerformed(ActionEvent e) {
                    bias = Double.valueOf(tbias.getText()).doubleValue();
                    lrate = Double.valueOf(tlrate.getText()).doubleValue();
                    me.repaint();
                }    }
        NewAction action = new NewAction();
        me.comps.add(new JLabel("Bias: ", JLabel.LEFT));
        tbias = new JTextField(""+bias,5);
        tbias.addActionListener(action);
        tbias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                bias = Double.valueOf(tbias.getText()).doubleValue();
                } catch (NumberFormatException nfe)
                {tbias.setText("0.0");
                 bias = Double.valueOf(tbias.getText()).doubleValue();
                }
            }});
        me.comps.add(tbias);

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
     * Example: a net input of 0 with bias 0 gives 0.5, and a net input of 2 with bias -2 also
     * gives 0.5.
     */
    public double actfunction(double n)
        {return 1/(1+Math.exp(-n-bias));}

    // Units in layer 0 compute their delta from the target; the other units
    // back-propagate the deltas of the units they feed.
    
    public void train(double target) {
        WeightObject w;
        UnitObject from;
        // Only layer 0 returns early when out equals target exactly; units in other layers always
        // update. Example for layer 0: out 0.8 and target 1 give delta 0.2 * 0.8 * 0.2 = 0.032.
        if (layer == 0 && out == target) return;
            if (layer == 0)
            delta = (target-out)*out*(1-out);
            else {
            delta = 0.0;
            // For a hidden unit, delta is the weighted sum of the deltas on the units this one
            // feeds, scaled by the sigmoid slope out * (1 - out).
            for (int i=0; i<nout; i++) {
                w = outweights.get(i);
                delta += w.value * w.to.delta;
            }
            delta *= out * (1 - out);
            }
        for (int i=0; i<nin; i++) {
            w = inweights.get(i);
            from = w.from;
            w.value += lrate * delta * from.out;
            w.setUpdated(true);
            }
        // The bias moves like a weight whose input is always 1.
        bias += lrate * delta;
    }
}
