/*
 * Runs a script file against the simulator by way of a ScriptRunnerDelegate bound to it.
 * runJavaScript reads the whole file into one string, evaluates it with the platform's JavaScript
 * engine and calls the script's runScript function with the delegate; errors during evaluation or
 * invocation end the JVM. runQuaveTecFormattedScript reads the file one word at a time, recognises
 * each command word regardless of case, reads that command's arguments and passes them as a string
 * array to the delegate's runCommand under the lower-case command name. It returns false at the
 * first command whose arguments run out, and true when the words end.
 */
package quavetec.script;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import quavetec.InputHandler;
import quavetec.NNImport;
import quavetec.NNSimulator;

/**
 * Runs either a JavaScript file or a word-based QuaveTec script against the simulator.
 */
public class ScriptRunner {

	/** Run a java script */
	public static void runJavaScript(NNSimulator sim,String fileName) {
		 ScriptEngineManager manager = new ScriptEngineManager();
         // ScriptEngineManager returns null when no engine is registered under "JavaScript". The
         // cast below still succeeds, and the null then surfaces as the NullPointerException
         // caught further down.
         ScriptEngine engine =  manager.getEngineByName("JavaScript");
         Invocable invocableObj = (Invocable) engine;

         // Lines are joined with a line break after each, as in the file.
         String script = "";
         try{
        	 // The DataInputStream only wraps the file stream; lines are read through the
        	 // BufferedReader.
        	 FileInputStream fstream = new FileInputStream(fileName);
             DataInputStream in = new DataInputStream(fstream);
             BufferedReader br = new BufferedReader(new InputStreamReader(in));

             String strLine;
             while ((strLine = br.readLine()) != null)   {
               // Append each line to the script text.
               script = script + strLine + "\n";
             }
             // Closing the outer stream also closes the file. It is skipped if reading throws.
             in.close();

		 }catch (Exception e){
			 
	         // A read failure does not stop the run: whatever text was read so far is still
	         // evaluated below.
	         System.err.println("Error while reading in JavaScript file (" + fileName + ") : " + e);
	         System.err.println("---- error occurred after reading in:\n\n" + script);
	         e.printStackTrace();
	     }
         
         
         // evaluate script
		try{
			// The script must define a top-level runScript function. Evaluating it makes that
			// function available to invokeFunction on the same engine.
			engine.eval(script);
	        // The script's runScript receives the delegate, not the simulator itself.
	        invocableObj.invokeFunction("runScript",new ScriptRunnerDelegate(sim) );
	    } catch (ScriptException se) {
			System.err.println("JavaScript Error: " + se);
			System.out.println("\n-- (" + fileName + "):\n" + script);
			se.printStackTrace();
			// Each of the three failures prints the script text and terminates the whole program
			// with status 1, not just the script.
			System.exit(1);
		} catch(NoSuchMethodException nsme){
			System.err.println("Error Running JavaScript: Could not invoke runScript(NNSimulator) function - "+ nsme);
			System.out.println("\n-- (" + fileName + "):\n" + script);
			nsme.printStackTrace();
			System.exit(1);
		} catch(NullPointerException npe){
			System.err.println("Error Running JavaScript: NullPointer occured when attempting to evaluate the script - "+ npe);
			System.out.println("\n-- (" + fileName + "):\n" + script);
			npe.printStackTrace();
			System.exit(1);
		}
	}

	
	
	/**
	 * Returns false if the file cannot be opened or a command is missing an argument; otherwise
	 * true. Unknown commands are reported and skipped.
	 */
	public static boolean runQuaveTecFormattedScript(NNSimulator sim,String file_name) {
		ScriptRunnerDelegate delegate = new ScriptRunnerDelegate(sim);
		       FileInputStream f = null;
		       try {f = new FileInputStream(file_name);}
		       catch(Exception e){System.err.println(e);e.printStackTrace();return false;}
		              String s;
		              // Counts command words read at the top of the loop, not physical lines in
		              // the file, so reported positions are command counts.
		              int linenum = 0;
		             

		              // Ensures an NNImport exists before any command runs, creating one only when
		              // the simulator has none.
		              if( sim.nn_import == null ) sim.nn_import = new NNImport(sim);
		              // Each pass consumes one command word, and each branch consumes that
		              // command's own arguments, so the stream stays aligned on command
		              // boundaries.
		              while( ( s = InputHandler.GetWord( f ))!= null){
		            	  linenum++;
		            	
		            
		            	  // Lower-casing makes "BuildNet", "buildnet" and "BUILDNET" equivalent.
		            	  if(s.toLowerCase().equals("buildnet")){
			            	  if( (s = InputHandler.GetWord(f)) == null){
		 			           System.err.println("Parsing error in network file! No BuildNet information at line: " + linenum);
		 			           System.err.println("Usage: BuildNet filename" );
		 			           return false;
		 		              }
		            		  String arg1 = s;
		           
		            		  String[] args = new String[1];
		            		  args[0] = arg1;
		            		  
		            		  // The delegate is always given the lower-case command name, whatever
		            		  // case the file used.
		            		  delegate.runCommand("buildnet", args);
		            		  

				      
		            	  }else if(s.toLowerCase().equals("permutenet")){
		            		  
		            		  
			            	  if( (s = InputHandler.GetWord(f)) == null){
		 			           System.err.println("Parsing error in network file! No BuildNet information at line: " + linenum);
		 			           System.err.println("Usage: PermuteNet filename permuationNumber(0:numberOfConnections)" );
		 			           return false;
		 		              }
		            		  String arg1 = s;
			            	  // PermuteNet needs two following words, the file name and then the
			            	  // permutation number, in that order.
			            	  if( (s = InputHandler.GetWord(f)) == null){
		 			           System.err.println("Parsing error in network file! PermuteNet information at line: " + linenum);
		 			           System.err.println("Usage: PermuteNet filename permuationNumber(0:numberOfConnections)" );
		 			           return false;
		 		              }
		            		  String arg2 = s;
			            	  
			            	  String[] args = new String[2];
		            		  args[0] = arg1;
		            		  args[1] = arg2;
		            		    
		            		  delegate.runCommand("permutenet", args);
		            		  
		            	  }else if(s.toLowerCase().equals("setseed")){
		            	  if( (s = InputHandler.GetWord(f)) == null){
				               System.err.println("Parsing error in network file! No SetSeed information at line: " + linenum);
				               System.err.println("Usage: SetSeed seedValue" );
				               return false;
				           }
			            	  String arg1 = s;
			            	  
			            	  String[] args = new String[1];
		            		  args[0] = arg1;
		            		  delegate.runCommand("setseed", args);
		            	  }else if(s.toLowerCase().equals("setupdate")){
		            		  
		            		  
					           if( (s = InputHandler.GetWord(f)) == null){
				               System.err.println("Parsing error in network file! No SetUpdate information at line: " + linenum);
				               System.err.println("Usage: SetUpdate updateID(0:8)\n" +
	                                		                   "layer-synch-update(0),asynch-update(1),layer-synch-settle(2),asynch-settle(3),net-update(4),musact(5),ART(6),competitive(7),RAAM(8)" );
				               return false;
				           }
				           String arg1 = s;
			            	  

				           String[] args = new String[1];
		            	   args[0] = arg1;
		            	   delegate.runCommand("setupdate", args);
				                              
		            	  }else if(s.toLowerCase().equals("updatencycles")){
		            		  
		            		  
					           if( (s = InputHandler.GetWord(f)) == null){
				               System.err.println("Parsing error in network file! No UpdateNCycles information at line: " + linenum);
				               System.err.println("Usage: UpdateNCycles cycleCount" );
				               return false;
				           }
				           String arg1 = s;
			            	  

				           String[] args = new String[1];
		            	   args[0] = arg1;
		            	   delegate.runCommand("updatencycles", args);
				           
		            	  }else if(s.toLowerCase().equals("applypatterntoinput")){
		            		  
		            		  
					           if( (s = InputHandler.GetWord(f)) == null){
				               System.err.println("Parsing error in network file! No AppyPatternToInput information at line: " + linenum);
				               System.err.println("Usage: ApplyPatternToInput patternID" );
				               return false;
				           }
				           String arg1 = s;
			            	  
				           String[] args = new String[1];
		            	   args[0] = arg1;
		            	   delegate.runCommand("applypatterntoinput", args);
				           
		            	  }else if(s.toLowerCase().equals("append")||s.toLowerCase().equals("write")){
		            		   // Saved before s is reused for arguments, so the delegate learns
		            		   // whether this was append or write.
		            		   String command = s.toLowerCase();
					           if( (s = InputHandler.GetWord(f)) == null){
				               System.err.println("Parsing error in network file! No append information at line: " + linenum);
				               System.err.println("Usage: Append/Write filename" );
				               return false;
				           }
				           String arg1 = s;
			            	  
				           /* Read rest of the arguments */
				           
				           String arg2 = "";
				           // The second argument may be one word or a quoted phrase split across
				           // several words.
				           s = InputHandler.GetWord(f);
			               if (s != null) {
			            	   // An escaped quote \" is swapped for a placeholder so that it is
			            	   // not counted as a quote boundary, and it is restored after the
			            	   // real quotes are stripped.
			            	   s = s.replace("\\\"", "#DOUBLE-QUOTE-HERE#");
			               }
			               int quoteIndex = s == null ? -1 : s.indexOf("\"");
			               // Enters phrase mode only when this word opens a quote without closing
			               // it. A word with no quote, or with both quotes, is taken on its own.
			               if (quoteIndex > -1 && s.indexOf("\"", quoteIndex+1) == -1) {
			            	arg2 += s + " ";
			            	s = InputHandler.GetWord(f);
				               // protect escaped quotes from ending the quoted value
				               if (s != null) {
				            	   s = s.replace("\\\"", "#DOUBLE-QUOTE-HERE#");
				               }
			            	// Collects words until one contains a quote or the file ends. For the
			            	// words "value, is, 3", arg2 grows to "value is , and the closing word
			            	// 3" then ends the loop.
			            	while (s != null && s.indexOf("\"") == -1) { 	//-1 = not found
			            		arg2 += s + " ";
				            	s = InputHandler.GetWord(f );
				            	if (s != null) {
				            		s = s.replace("\\\"", "#DOUBLE-QUOTE-HERE#");
				            	}
							}
			               }//finished dealing with string value in quotes, containing spaces
			               // Adds the closing word, or the single word, keeping the example at
			               // "value is 3" at this point.
			               if (s != null) arg2 += s;
			               
			               // Removes every remaining quote, which turns the example into: value is
			               // 3. The next line then puts back any escaped quotes as plain quote
			               // characters.
			               arg2 = arg2.replace("\"", "");
			               arg2 = arg2.replace("#DOUBLE-QUOTE-HERE#", "\"");
			               
			               
				           String[] args = new String[2];
		            	   args[0] = arg1;
		            	   args[1] = arg2;
		            	   delegate.runCommand(command, args);
				           
		            	  } else if(s.toLowerCase().equals("updateuntiloutputabovethresh")){
		            		  
		            		  String arg1;
		            		  String arg2;
		            		  String arg3;
		            		  
		            		  
					           // Short-circuit evaluation stops at the first missing word, so a
					           // truncated command reads no further and returns false.
					           if( (arg1 = InputHandler.GetWord(f)) == null || 
					            	  ((arg2 = InputHandler.GetWord(f))) == null || 
					            	  ((arg3 = InputHandler.GetWord(f))) == null ){
				               System.err.println("Parsing error in network file! Missing arguments to UpdateUntilOutputeAboveThresh information at line: " + linenum);
				               System.err.println("Usage: UpdateUntilOutputAboveThresh outputPatternID thresh maxCycles" );
				               return false;
				           }
				           
				           String[] args = new String[3];
		            	   args[0] = arg1;
		            	   args[1] = arg2;
		            	   args[2] = arg3;
		            	   delegate.runCommand("updateuntiloutputabovethresh", args);
				           
				           
		            	  }
		            	  else
		            	      
		            	      if (s.toLowerCase().equals("resetsimulator") || s.toLowerCase().equals("resetsimulatorcompletely") || s.toLowerCase().equals("resetnetwork")) {
		            	    	  // Reset commands take no arguments, and the delegate receives
		            	    	  // null instead of an empty array.
		            	    	  delegate.runCommand(s.toLowerCase(), null);
		            	      }
		                          else
		                              if( s.trim().equals(""))
		                            	  break;
		                              else{
			                          	 // An unrecognised word is reported and skipped, and the
			                          	 // next word is read as a new command.
			                          	 System.err.println("Parsing error in network file!  \"" + s + "\" is an unknown command on line " + linenum);
			                          	 System.err.println("Commands: BuildNet, PermuteNet, SetUpdate, ApplyPatternToInput, UpdateNCycles, UpdateUntilOutputAboveThresh, ResetNetwork, ResetSimulator, ResetSimulatorCompletely, Append, Write");
			                          	}

		              }//end while vars

		                // Reached only on normal loop exit; every early return false bypasses this
		                // close.
		                try{
		                  f.close();
		              }catch(Exception e){System.err.println(e);e.printStackTrace();}

		         return true ;}

}
