/*
 * Implements an ART-style unit whose main parameter is a vigilance level, stored in the network
 * record after the activation, external input and layer. importData and exportData read and write
 * that record, which may start with a role word, and extendComponent adds a vigilance editor to
 * the unit's component. update only gathers a weighted net input for output units. ART_judge
 * compares a match ratio over the outgoing weights with the vigilance and, on a match, rescales
 * the incoming and outgoing weights and flags them as updated.
 */
package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;

/***************************** ART UNIT *************************/

public class ART extends UnitObject {
private static final long serialVersionUID = -4724725596120791678L;
    public double vigilance;
    JTextField tvig;
    
    /**
     * Short form for new units: activation 0, neither input nor output, layer -1 and a default
     * vigilance of 0.7.
     */
    public ART(String name, int x, int y) {
        super(name,0.0,x,y,false,false,0.0,-1);
        vigilance = 0.7;
    }
    
    public ART(String name, double act, int x, int y, boolean input, boolean output, double vigilance, int layer) {
        super(name,act,x,y,input,output,0.0,layer);
        this.vigilance = vigilance;
    }
    
    /**
     * Four words are read as activation, external input, layer and vigilance; five or more mean a
     * leading role word shifts each field by one place. A role word other than the three known
     * ones sets no flag but still shifts the fields.
     */
    public void importData(String data) {
        ArrayList word = getWord(data);
	if (word.size()<4)
        System.out.println("Parsing error in network file! Not enough information in input file to build ART node");
	else if (word.size()==4) {
        act = Double.valueOf((String) word.get(0)).doubleValue();
        extinp = Double.valueOf((String) word.get(1)).doubleValue();
        layer = Integer.valueOf((String) word.get(2)).intValue();
        vigilance = Double.valueOf((String) word.get(3)).doubleValue();
	} else {
        if (((String)word.get(0)).equals("input")) inputunit=true; else
        if (((String)word.get(0)).equals("output")) outputunit=true; else
        if (((String)word.get(0)).equals("inoutput")) {inputunit=true; outputunit=true;}
        act = Double.valueOf((String) word.get(1)).doubleValue();
        extinp = Double.valueOf((String) word.get(2)).doubleValue();
        layer = Integer.valueOf((String) word.get(3)).intValue();
        vigilance = Double.valueOf((String) word.get(4)).doubleValue();
        }        
    }

    /**
     * The role word is written only when a flag is set, so an unflagged unit gives the four values
     * that the shorter import form expects.
     */
    public String exportData() {
        String s = new String();
        if (inputunit && outputunit) s=" inoutput";
        else if (inputunit) s =" input";
        else if (outputunit) s=" output";
        return (s+" "+act+" "+extinp+" "+layer+" "+vigilance);
    }

    public void extendComponent() {
        final UnitComponent me = (UnitComponent) getComponent();
        class NewAction implements ActionListener {
                public void actionPerformed(ActionEvent e) {
                    vigilance = Double.valueOf(tvig.getText()).doubleValue();
                    me.repaint();
                }    }
        NewAction action = new NewAction();
        me.comps.add(new JLabel("Vigilance: ", JLabel.LEFT));
        tvig = new JTextField(""+vigilance,5);
        tvig.addActionListener(action);
        tvig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                vigilance = Double.valueOf(tvig.getText()).doubleValue();
                } catch (NumberFormatException nfe)
                {tvig.setText("0.0");
                 vigilance = Double.valueOf(tvig.getText()).doubleValue();
                }
            }});
        me.comps.add(tvig);
    }

    
    public void update() {
        if (outputunit)
        {
        netinput = 0.0 ;
        for(int i=0; i< inweights.size(); i++) {
            netinput+= inweights.get(i).from.act*
            inweights.get(i).value;
        }
        }
    }
 
    /**
     * Each product of weight and target activation, and each target activation, is cast to int
     * before summing, so a product of 0.9 adds 0. Example: weights 1 and 1 to units with
     * activations 1 and 0 give sumWeighted 1 and sumAct 1, a ratio of 1.0 that passes a vigilance
     * of 0.7.
     */
    public boolean ART_judge()
        {
        int sumWeighted = 0;
        int sumAct = 0;
        for(int i=0; i<outweights.size(); i++) {
            sumWeighted+=(int)(outweights.get(i).value * outweights.get(i).to.act);
            sumAct += (int)outweights.get(i).to.act;
                }
                if ( ((double)sumWeighted/(double)sumAct) >= vigilance)
                    {
                    // The same index reads both weight lists, so the unit needs at least as many
                    // outgoing as incoming weights. With sumWeighted 1, an incoming weight of 0.6
                    // from a unit at activation 1 becomes 0.6 / 1.5 = 0.4.
                    for(int i=0; i<inweights.size(); i++)
                    {
                        inweights.get(i).value = inweights.get(i).value*inweights.get(i).from.act / (0.5+sumWeighted);
                        inweights.get(i).setUpdated(true);
                        outweights.get(i).value = outweights.get(i).value*outweights.get(i).to.act;
                        outweights.get(i).setUpdated(true);
                    }
                    return true;
                    }
                else
                    {return false;}
     }

}
