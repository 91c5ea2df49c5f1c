package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightObject;

public class Recur_Backprop extends UnitObject {

    public double bias =0; //Bias of the unit;
    public double lrate = .25; //Learning rate;
    public boolean context = false; //Whether or not a unit will be a context unit;
    public double mu = .75; //Mu specific to context units.

    JTextField tbias;
    public JTextField tlrate;
    JTextField t_mu;
    JCheckBox if_context;

    public Recur_Backprop(String name, int xpos, int ypos) {
        // Defaults are value 0, neither input nor output, learning rate 0.25, bias 0, mu 0.75 and
        // id -1.
        this(name, 0.0, xpos, ypos, false, false, .25, 0, .75, -1);
    }

    public Recur_Backprop(String name, double value, int xpos, int ypos, boolean input, boolean output, double lrate, double bias, double mu, int id) {
        super(name, value, xpos, ypos, input, output, 0.0, id);
        this.bias = bias;
        this.lrate = lrate;
        this.mu = mu;
    }

    public void importData(String str) {//Determines the properties of each node, depending on what value is given;
        ArrayList word = getWord(str);

        // Too few words only prints a message and keeps the current values.
        if (word.size() < 3)
            System.out.println("Parsing error in network file! Not enough information in input file to build ART node");
        else if (word.size() == 3) //Only bias, learning rate and mu are given.
        {
            bias = Double.valueOf((String) word.get(0)).doubleValue(); //Sets bias to given value;
            lrate = Double.valueOf((String) word.get(1)).doubleValue(); //Sets learning rate to given value;
            mu = Double.valueOf((String) word.get(2)).doubleValue(); //Sets value of mu to given value;
        }else //Unit type is given before the values;
        {
            // An unknown type word leaves both unit flags as they were.
            if (((String) word.get(0)).equals("input"))
                inputunit = true;
            else if (((String) word.get(0)).equals("output"))
                outputunit = true;
            else if (((String) word.get(0)).equals("inoutput"))
                inputunit = outputunit = true;

            bias = Double.valueOf((String) word.get(1)).doubleValue();
            lrate = Double.valueOf((String) word.get(2)).doubleValue();
            mu = Double.valueOf((String) word.get(3)).doubleValue();
        }
    }

    public String exportData() {
        String a = new String();

        if (inputunit && outputunit)
            a = a + " inoutput";
        else if (inputunit)
            a = a + " input";
        else if (outputunit)
            a = a + " output";

        // Gives, for example, " input 0.0 0.25 0.75": an optional type, then bias, learning rate
        // and mu.
        return (a + " " + bias + " " + lrate + " " + mu);
    }

    public void extendComponent() { //Lays out the Properties Popup Box's text fields.
        final UnitComponent me = (UnitComponent) getComponent();

        class NewAction implements ActionListener //ActionListener for extended properties.
        {
            /**
             * Pressing Enter in any one field re-reads all three; text that is not a number throws
             * NumberFormatException.
             */
            public void actionPerformed(ActionEvent e) {
                bias = Double.valueOf(tbias.getText()).doubleValue();
                lrate = Double.valueOf(tlrate.getText()).doubleValue();
                mu = Double.valueOf(t_mu.getText()).doubleValue();
                me.repaint();
            }
        }

        NewAction mya = new NewAction();

        me.comps.add(new JLabel("Bias: ", JLabel.LEFT));
        tbias = new JTextField(bias + "", 5);
        tbias.addActionListener(mya);
        me.comps.add(tbias);

        me.comps.add(new JLabel("Learning rate: ", JLabel.LEFT));
        tlrate = new JTextField(lrate + "", 5);
        tlrate.addActionListener(mya);
        me.comps.add(tlrate);

        me.comps.add(new JLabel("Value of MU ", JLabel.LEFT));
        t_mu = new JTextField(mu + "", 5);
        t_mu.addActionListener(mya);
        me.comps.add(t_mu);


        if_context = new JCheckBox("Context", context);
        if_context.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Flips the flag instead of reading the box state, so it matches the box only
                // while the box is the sole way it changes.
                context = !(context);
            }
        });
        me.comps.add(if_context);
    }

    /**
     * Only the bias field is refreshed, since training changes the bias but never the learning
     * rate or mu.
     */
    public void extendUpdateData() {
        tbias.setText(Double.toString(bias));
    }

    /**
     * Logistic sigmoid of the input shifted by the bias, always between 0 and 1; for example x = 0
     * and bias = 0 give 0.5. Training relies on its slope being out * (1 - out).
     */
    public double actfunction(double x) {
        return 1 / (1 + Math.exp(-x - bias)); //Actual Activation function.
    }

    public void train(double target) {
        // An exact hit on the target leaves the weights and the bias untouched, with no error.
        if (layer == 0 && out == target) { delta = 0; return; }

        if (layer == 0) //In the output layer;
        {
            delta = (target - out) * out * (1 - out); //Update value of Delta;
        } else //In the hidden layer;
        {
            // The units this one feeds must already be trained in this pass, because their delta
            // values are read here.
            delta = 0;
            WeightObject w;

            for (int i = 0; i < nout; i++) {
                w = outweights.get(i);
                delta = delta + w.value * w.to.delta; //Sum of weight*(delta of the following unit);
            }
            delta *= out * (1 - out); //Set Delta to proper value;
        }

        for (int i = 0; i < nin; i++) //Set the weights
        {
            WeightObject w = inweights.get(i); //Incoming weight
            UnitObject u = w.from; //Unit the weight comes from
            // Each weight moves by lrate * delta * sender output; for example 0.25 * 0.1 * 0.8 =
            // 0.02.
            w.value = w.value + lrate * delta * u.out; //Set the weights!
            w.setUpdated(true);
        }
        // The bias learns like a weight whose input is always 1.
        bias = bias + lrate * delta; //Update bias having found new constants.
    }
}
