import quavetec.NNSimulator;

/**
 * Same as NNstart except that it will not show the window.
 */
public class NNstart_nogui{   //start
    /**
     * Same as NNstart, but NNinit gets three flags so that no window is shown.
     */
    public static void main(String[] arguments) {
        //create the main Simulator object with the specified arguments
        final NNSimulator simulator = new NNSimulator(arguments);
        //initialize the NNSimulator, adding any optional modules necessary
        simulator.NNinit(false, false, true);
    }//main
}//class
