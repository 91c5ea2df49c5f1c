import quavetec.NNSimulator;

/**
 * NNStart
 */
public class NNstart{   //start
    /**
     * Arguments go straight to the simulator; NNinit then starts it with its defaults.
     */
    public static void main(String[] arguments) {
        //create the main Simulator object with the specified arguments
        final NNSimulator simulator = new NNSimulator(arguments);
        //initialize the NNSimulator, adding any optional modules necessary
        simulator.NNinit();
    }//main
}//class
