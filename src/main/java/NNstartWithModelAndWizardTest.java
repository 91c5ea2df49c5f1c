/*
 * Loads the file named by the only argument into a freshly initialized simulator. It then opens a
 * script wizard window for that simulator and, after a two-second pause, fills in its test values.
 */
import quavetec.NNSimulator;
import quavetec.script.wizard.gui.ScriptWizardWindow;

public class NNstartWithModelAndWizardTest {
    public static void main(String[] arguments) {
        if (arguments.length != 1) {
            System.out.println("This NNStartWithModel method is meant to take in only one argument:  the name of the file to open");
            System.exit(1);
        }
        NNSimulator simulator = new NNSimulator();
        simulator.NNinit();
        simulator.importFileAndUpdateGUI(arguments[0], false);
        final ScriptWizardWindow scriptWizard = new ScriptWizardWindow(simulator);
        scriptWizard.setVisible(true);
        scriptWizard.setVisible(false);
        // The thread's run() is called directly rather than start(), so the body runs on the main
        // thread and main waits through the pause and the fill-in.
        new Thread() {
            public void run() {
              scriptWizard.setVisible(true);
              try {
                  sleep(2000);
              } catch (InterruptedException e) {
                  System.out.println("Could not sleep, probably will not work properly!");
              }
              scriptWizard.fillInTestValues();
            }
        }.run();
    }//main
}//class
