/*
 * Handles a menu or button action by asking the user for a script file and running it with
 * ScriptRunner, according to the ScriptType fixed at construction. A null file name, an unknown
 * type or an exception thrown during the run are each reported through sim.message. The GUI is
 * refreshed after the attempt.
 */
package quavetec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import quavetec.NNSimulator;
import quavetec.gui_dialogs.SimFileChooser;

public class ScriptRunnerActionListener implements ActionListener {

	private ScriptType scriptType;
	private NNSimulator sim;
	
	public ScriptRunnerActionListener(NNSimulator sim, ScriptType scriptType) {
		super();
		this.sim = sim;
		this.scriptType = scriptType;
	}
	
	public void actionPerformed(ActionEvent e)  {
		  String fileName = SimFileChooser.showDialog(sim.gui, "Pick Script");
          // A null name from the chooser is treated as a cancelled choice.
          if (fileName != null){
              try{
        		  // Only the two known script types run a script. Any other value is reported to
        		  // the console and to the simulator.
        		  if (scriptType == ScriptType.QuaveTecFormatScript)
	                  ScriptRunner.runQuaveTecFormattedScript(sim,fileName);
        		  else if (scriptType == ScriptType.JavaScript)
        			  ScriptRunner.runJavaScript(sim,fileName);
        		  else {
        			  String msg = "Unknown script type incountered, " + scriptType;
        			  System.out.println(msg);
        			  sim.message(msg);
        		  }
                 
                  // Shown after any branch that does not throw, including the unknown-type branch
                  // and a QuaveTec run that returned false.
                  sim.message("Script Complete");
               }
               catch( Exception ex ){
                  sim.message("Problems with file encountered, script could not run!");
                  System.out.println(ex.toString());
               }

             }
          else
          {
            sim.message("Script aborted");
          }

          // Runs on success, failure and cancellation alike, so the display reflects whatever
          // state the script left. It is not reached if runJavaScript has ended the program.
          sim.updateGui();
   }
}
