/*
 * Creates and initializes the simulator, then imports the one file named on the command line into
 * it. Any other number of arguments exits with status 1.
 */
import quavetec.NNSimulator;

public class NNstartWithModel {
    public static void main(String[] arguments) {
        if (arguments.length != 1) {
            System.out.println("This NNStartWithModel method is meant to take in only one argument:  the name of the file to open");
            System.exit(1);
        }
        NNSimulator simulator = new NNSimulator();
        simulator.NNinit();
        simulator.importFileAndUpdateGUI(arguments[0], false);
    }//main
}//class
