/*
 * Produces a 0/1 activation pattern over a step counter, switching at two configurable steps so a
 * network can be fed a timed pulse. update advances the counter and sets act and out, and
 * resetactivation clears them and the counter. importData and exportData store the activation, the
 * counter and both switch steps in that order. extendComponent shows editable fields for the two
 * switch steps and a read-only counter that extendUpdateData refreshes.
 */
package quavetec.units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;

public class BinaryInputPulseProvider extends UnitObject{
    private static final long serialVersionUID = -5203936493796554119L;

    public int timestep=0;
    public int timestep0; // timestep for input at 0
    public int timestep1; // timestep for input at 1

    JTextField ttimestep;
    JTextField ttimestep1;
    JTextField ttimestep0;

    public BinaryInputPulseProvider(String name, int x, int y) {
        super(name,x,y);
    }

    public void extendComponent(){
    	final UnitComponent me = (UnitComponent) getComponent();
        me.comps.add(new JLabel("Timestep 1: ", JLabel.LEFT));
        ttimestep1 = new JTextField(timestep1+"",5);
        ttimestep1.addActionListener(new ActionListener()
             {public void actionPerformed(ActionEvent e){
              timestep1 = Integer.valueOf(ttimestep1.getText()).intValue();
              me.repaint();
             }
            });
        me.comps.add(ttimestep1);

        me.comps.add(new JLabel("Timestep 0: ", JLabel.LEFT));
        ttimestep0 = new JTextField(timestep0+"",5);
        ttimestep0.addActionListener(new ActionListener()
             {public void actionPerformed(ActionEvent e){
              timestep0 = Integer.valueOf(ttimestep0.getText()).intValue();
              me.repaint();
             }
            });
        me.comps.add(ttimestep0);
        
        me.comps.add(new JLabel("Current timestep: ", JLabel.LEFT));
        ttimestep = new JTextField(timestep+"",5);
        me.comps.add(ttimestep);
        ttimestep.setEditable(false);
    }

    /**
     * Four or more words are read as activation, counter, timestep0 and timestep1; any further
     * words are ignored.
     */
    public void importData(String data) {
        ArrayList word = getWord(data);
	if (word.size()<4)
            System.out.println("Parsing error in network file! Not enough data in input file to build IAC node");
	else {
            act = Double.valueOf((String) word.get(0)).doubleValue();
            timestep = Integer.valueOf((String) word.get(1)).intValue();
            timestep0 = Integer.valueOf((String) word.get(2)).intValue();
            timestep1 = Integer.valueOf((String) word.get(3)).intValue();
            }
    }

    public String exportData() {
        String s = new String();
        return (s+" "+act+" "+timestep+" "+timestep0+" "+timestep1);
    }

    public void extendUpdateData(){
          ttimestep.setText(Integer.toString(timestep));
    }

    public void resetactivation(){
        act=0.0;
        out=0.0;
        prevout=0.0;
        setUpdated(true);
        timestep=0;
    }

    /**
     * The counter is incremented first, so the first update after a reset sees step 1. Example:
     * timestep0 3 and timestep1 6 give act 0 on steps 3 to 5 and 1 otherwise. With timestep0 6 and
     * timestep1 3, act is 1 on steps 3 to 5 and 0 otherwise. Equal values give 0 throughout.
     */
    public void update() {
        timestep++;
    	if (timestep1>timestep0){
    		if ((timestep<timestep1)&&(timestep>=timestep0))
    			act=0.0;
    		else
    			act=1.0;
    		}
    	else {
    		if ((timestep<timestep0)&&(timestep>=timestep1))
    			act=1.0;
    		else
    			act=0.0;
    		}
        out = outfunction(act);
        setUpdated(true);
    }
}
