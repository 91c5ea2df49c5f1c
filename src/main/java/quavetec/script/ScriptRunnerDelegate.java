/*
 * Expands $-placeholders in script text with values read from the simulator's network, and runs
 * named script commands against that same NNSimulator. runCommand parses each command's parameters
 * and drives loading, pattern application, updating and resets. For write, append and reportvalues
 * it passes the text through valueOf before writing it to a file. netFile is set by buildnet and
 * read by the reset commands, so a model loaded under the current-model flag is left alone. The
 * two static helpers are also used by ScriptRunnerPreviewDelegate.
 */
package quavetec.script;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import quavetec.NNImport;
import quavetec.NNSimulator;
import quavetec.NNUpdating;
import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;

public class ScriptRunnerDelegate {
	private NNSimulator sim;
	private String netFile;
	/**
	 * Given as buildnet's file name, this keeps the loaded network: nothing is reset or read, and
	 * later resetsimulator commands also do nothing.
	 */
	private final static String CURRENT_MODEL_FLAG="#CURRENT_MODEL#";
	public ScriptRunnerDelegate(NNSimulator sim) {
        this.sim=sim;
    }
    /*
     * Replaces the $-placeholders in the expression with values from the current network.
     */
    public String valueOf(String expression) {
    	String ret=expression;
		// Writes at most six fraction digits and drops trailing zeros, e.g. 1.2500000 gives "1.25"
		// and 2.0 gives "2".
		DecimalFormat df=new DecimalFormat("######.######");
    	for(String flag:new String[]{"$GRIDINITNAMES","${GRIDINITNAMES}","$INITIALNAMES","${INITIALNAMES}","$IVNAMES","${IVNAMES}"}) {
    		// Matching ignores case: the position is found in an upper-cased copy and used to cut
    		// the original. The loop repeats until every copy is replaced. Bare and braced
    		// spellings are separate flags, each handled in turn.
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			int ndx=ret.toUpperCase().indexOf(flag);
    			String insert="";
    			// A null source inserts empty text, so the placeholder simply vanishes.
    			if (sim.GridInitVariableNames !=null) {
    				insert=sim.GridInitVariableNames;
    			}
    			ret=ret.substring(0,ndx)+insert+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$GRIDINITVALUES","${GRIDINITVALUES}","$INITIALVALUES","${INITIALVALUES}","$IVS","${IVS}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			int ndx=ret.toUpperCase().indexOf(flag);
    			String insert="";
    			if (sim.GridInitValues !=null) {
    				insert=sim.GridInitValues;
    			}
    			ret=ret.substring(0,ndx)+insert+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$WEIGHTNAMES","${WEIGHTNAMES}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			// The list is rebuilt for each occurrence in the same format as
    			// formatWeightComponentName, joined by commas.
    			StringBuilder sb=new StringBuilder();
    	    	int wtno=0;
	    		for (WeightComponent wwc:sim.nn_import.weightlist) {
	    			sb.append("weight ");
	    			sb.append(wtno);
	    			String wtname=wwc.bo.text.replace(",","-");
	    			if (wtname !=null) {
	    				sb.append(" ("+wtname+")");
	    			}
	    			String wtshortname=((WeightObject)wwc.bo).name;
	    			if (wtshortname !=null) {
	    				sb.append(" ["+wtshortname+"]");
	    			}
	    			sb.append(",");
	    			wtno++;
	    		}
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	// Cutting the trailing comma leaves one comma fewer than entries. An empty weight
    	    	// list inserts nothing.
    	    	ret=ret.substring(0,ndx)+removeTrailingCommaIfAny(sb.toString())+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$OUTPUTUNITNAMES","${OUTPUTUNITNAMES}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String list="";
    			for(UnitObject uo:sim.nn_import.outunits) {
    				list=list+uo.text+",";
    			}
    			list=removeTrailingCommaIfAny(list);
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+list+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$WEIGHTS","${WEIGHTS}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String list="";
    			for(WeightComponent wc:sim.nn_import.weightlist) {
    				list=list+df.format(((WeightObject)wc.bo).value)+",";
    			}
    			list=removeTrailingCommaIfAny(list);
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+list+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$OUTPUTUNITS","${OUTPUTUNITS}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String list="";
    			for(UnitObject uo:sim.nn_import.outunits) {
    				// Activations here use the double's own string form, not df, so they can carry
    				// more digits than the bracketed $OUTPUTUNIT[n] form.
    				list=list+uo.act+",";
    			}
    			list=removeTrailingCommaIfAny(list);
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+list+ret.substring(ndx+flag.length());
    		}
    	}
    	for (String flag:new String[]{"$CYCLE","${CYCLE}","$CURRENTCYCLE","${CURRENTCYCLE}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+""+sim.updater.currcycle+ret.substring(ndx+flag.length());
    		}    	
    	}
    	for (String flag:new String[]{"$WEIGHT[","${WEIGHT}["}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String replacement="";
    	    	int start=ret.toUpperCase().indexOf(flag);
    	    	// end is the first ']' after the flag. Everything from the flag through that
    	    	// bracket is replaced below.
    	    	int end=ret.indexOf("]", start);
    	    	if (end<0) break; // no closing bracket: left as typed
    	    	// Splitting on either bracket into at most three parts yields the text between the
    	    	// first '[' and the next ']'. For example, "$WEIGHT[3] x" gives "3" and
    	    	// "${WEIGHT}[w1]" gives "w1".
    	    	String t=ret.substring(start).split("[\\[\\]]",3)[1];
    	    	int checkindex=-1;
    	    	try {
    	    		// Text that is not a number, or an index outside weightlist, throws and falls
    	    		// through to the name lookup.
    	    		checkindex=Integer.parseInt(t);
    	    		replacement=df.format(((WeightObject)sim.nn_import.weightlist.get(checkindex).bo).value);
    	    	} catch (Exception e) {
    	    		// not an index: look the weight up by its name
			    	for (WeightComponent wwc:sim.nn_import.weightlist) {
			    		if (t.equalsIgnoreCase(((WeightObject)wwc.bo).name)) {
			    			replacement=df.format(((WeightObject)wwc.bo).value);
			    			break;
			    		}
			    	}
    	    	}
    	    	ret=ret.substring(0,start)+replacement+ret.substring(end+1);
    		}
    	}
    	for (String flag:new String[]{"$OUTPUTUNIT[","${OUTPUTUNIT}["}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String replacement="";
    	    	int start=ret.toUpperCase().indexOf(flag);
    	    	int end=ret.indexOf("]", start);
    	    	if (end<0) break; // no closing bracket: left as typed
    	    	String t=ret.substring(start).split("[\\[\\]]",3)[1];
    	    	int checkindex=-1;
    	    	try {
    	    		checkindex=Integer.parseInt(t);
    	    		// checkindex is set before get is called. An out-of-range index is therefore
    	    		// reported as itself, e.g. "Bad Index: 7", while unparsable text reports "Bad
    	    		// Index: -1".
    	    		replacement=df.format(sim.nn_import.outunits.get(checkindex).act);
    	    	} catch (Exception e) {
    	    		replacement="Bad Index: "+checkindex;
    			}
    	    	ret=ret.substring(0,start)+replacement+ret.substring(end+1);
    		}
    	}
    	return ret;
    }
    /**
     * Drops exactly one trailing comma: "a,b," gives "a,b" and "a,," gives "a,".
     */
    public static String removeTrailingCommaIfAny(String s) {
    	if (s.endsWith(",")) {
    		return s.substring(0,s.length()-1);
    	} else {
    		return s;
    	}
    }
    /**
     * Returns false for an unknown command, a parameter that fails to parse, or a net file that
     * fails to load. In every other case it returns true, even when a write fails, because success
     * is never changed.
     */
    public boolean runCommand (String cmd,String [] params) {
    	boolean success=true;
    	
    	if (sim.nn_import==null) {
    		sim.nn_import=new NNImport(sim);
    	}
    	CommandTypes command=null;
    	
    	try {
    		// Names are matched ignoring case against the lower-case enum constants, and valueOf
    		// throws for any other name.
    		command=CommandTypes.valueOf(cmd.toLowerCase());
		} catch (Exception e) {
			System.err.println("Unknown command: "+cmd);
			return false;
		}
    	
    	switch (command) {
		case applypatterntoinput:
			int patternid=-1;
			try {
				patternid=(Integer.valueOf(params[0])).intValue();
			} catch (Exception e) {
				System.err.println("Error: PatternID ("+params[0]+") is not an integer");
				System.err.println("Usage: ApplyPatternToInput patternID");
				return false;
			}
			((PatternObject)sim.nn_import.patternsets.get(0).bo).applyNthInPattern(patternid,false);
			break;
		case buildnet:
			netFile=params[0];
			// The name is stored even when it is the current-model flag, so the reset commands can
			// recognise it later.
			if (!netFile.equalsIgnoreCase(CURRENT_MODEL_FLAG)) {
				sim.resetSimulator(true);
		    	try {
		    		FileInputStream wtfis=new FileInputStream(netFile);
		    		sim.nn_import.BuildNet(wtfis, true, false);
		    		wtfis.close();
				} catch (Exception e) {
					System.err.println(e);
					e.printStackTrace();
					return false;
				}
			}
			break;
		case permutenet:
			int permutation=-1;
			try {
				permutation=(Integer.valueOf(params[1])).intValue();
			} catch (Exception e) {
				System.err.println("Error: PermuationNumber ("+params[0]+") is not an integer");
				System.err.println("Usage: PermuteNet filename permutationNumber(0:numberOfConnections)");
				return false;
			}
			// The file comes from params[0] and the permutation number from params[1]. An explicit
			// -1 skips the load and still succeeds.
			if (permutation !=-1) {
		    	try {
		    		FileInputStream wtfis=new FileInputStream(params[0]);
		    		sim.nn_import.BuildNet(wtfis, true, permutation, false);
		    		wtfis.close();
				} catch (Exception e) {
					System.err.println(e);
					e.printStackTrace();
					return false;
				}
			}
	    	break;
		case updatencycles:
			int ticks=-1;
			try {
				ticks=(Integer.valueOf(params[0])).intValue();
			} catch (Exception e) {
				System.err.println("Error: CycleCount ("+params[0]+") is not an integer");
				System.err.println("Usage: UpdateNCycles cycleCount");
				return false;
			}
			// Runs the update type chosen by setupdate once per cycle. A zero or negative count
			// runs none.
			for (int i=0;i<ticks;i++) {
				sim.updater.update(sim.updater.lastselected,false);
			}
			break;
		case updateuntiloutputabovethresh:
			int patid=-1;
			try {
				patid=(Integer.valueOf(params[0])).intValue();
			} catch (Exception e) {
				System.err.println("Error: PatternID ("+params[0]+") is not an integer");
				System.err.println("Usage: UpdateUntilOutputAboveThresh outputPatternID thresh maxCycles");
				return false;
			}
			double thresh=-1;
			try {
				thresh=(Double.valueOf(params[1])).doubleValue();
			} catch (Exception e) {
				System.err.println("Error: Threshold ("+params[1]+") is not an integer");
				System.err.println("Usage: UpdateUntilOutputAboveThresh outputPatternID thresh maxCycles");
				return false;
			}
			int maxcycles=-1;
			try {
				maxcycles=(Integer.valueOf(params[2])).intValue();
			} catch (Exception e) {
				System.err.println("Error: MaxCycles ("+params[2]+") is not an integer");
				System.err.println("Usage: UpdateUntilOutputAboveThresh outputPatternID thresh maxCycles");
				return false;
			}
			boolean untilabovethresh=true;
			double [] outPat=((PatternObject)sim.nn_import.patternsets.get(0).bo).patterns.get(patid).out;
			{
				// This check runs once before any update, so no cycle runs when the goal is
				// already met.
				int n=0;
				for (UnitObject uo:sim.nn_import.outunits) {
					// Only output units whose pattern target is positive count. For example, with
					// thresh 0.8, targets {0,1} and activations {0.9,0.7}, unit 0 is ignored and
					// unit 1 is below the threshold, so updating continues.
					if (uo.act>=thresh && outPat[n]>0) {
						untilabovethresh=false;
					}
					n++;
				}
			}
			// maxcycles is compared with the updater's total cycle count, not with the cycles run
			// by this command. A net already at maxcycles is therefore not updated at all.
			while (untilabovethresh && sim.updater.currcycle < maxcycles) {
				sim.updater.update(sim.updater.lastselected,false);
				int n=0;
				for (UnitObject uo:sim.nn_import.outunits) {
					if (uo.act>=thresh  && outPat[n]>0) {
						untilabovethresh=false;
					}
					n++;
				}
			}
			break;
		
		case setupdate:
			int updatetype=-1;
			try {
				updatetype=(Integer.valueOf(params[0])).intValue();
			} catch (Exception e) {
				System.err.println("Error: updaterType ("+params[0]+") is not an integer");
				System.err.println("Usage: SetUpdate updateID(0:8)\nlayer-synch-update(0),asynch-update(1),layer-synch-settle(2),asynch-settle(3),net-update(4),musact(5),ART(6),competitive(7),RAAM(8)");
				return false;
			}
			if (updatetype <0 || updatetype >8) {
				System.err.println("Error: updateType ("+params[0]+") is out of range");
				System.err.println("Usage: SetUpdate updateID(0:8)\nlayer-synch-update(0),asynch-update(1),layer-synch-settle(2),asynch-settle(3),net-update(4),musact(5),ART(6),competitive(7),RAAM(8)");
				return false;
			}
			if (sim.updater==null) {
				// Creating the updater on demand gives the chosen type somewhere to be stored
				// before any updater exists.
				sim.updater=new NNUpdating(sim.unitlist,new ArrayList<>(),sim.pad,sim.editor);
			}
	    	sim.updater.lastselected=updatetype;
	    	break;
		case setseed:
			long seed=-1;
			try {
				seed=(Long.valueOf(params[0])).longValue();
			} catch (Exception e) {
				System.err.println("Error: SetSeed ("+params[0]+") is not a long");
				System.err.println("Usage: SetSeed seedvalue");
				return false;
			}
			sim.setSeed(seed);
	    	break;
		
		case resetnetwork:
	        if (sim.updater !=null) {
	        	sim.updater.resetnetwork();
	        }
			break;
		case resetsimulator:
			resetSimulatorIfNotCurrentModel(false);
			break;
		case resetsimulatorcompletely:
			resetSimulatorIfNotCurrentModel(true);
			break;
		case write:
		case append:
		case reportvalues:
			//#COMMAND filename contentString
			
			String filename;
			String contentString;
			boolean mustappend=false;
			// Only write overwrites the file; append and reportvalues add to its end.
			if (!cmd.toLowerCase().equals("write")) { //append, reportValues
					mustappend=true;
			}
			if (cmd.toLowerCase().equals("reportvalues")) {
				// reportvalues takes no parameters and appends the expanded grid-init names text
				// to results.csv.
				filename="results.csv";
				contentString=sim.GridInitVariableNames;
				contentString=valueOf(contentString);
			} else {
				filename=params[0];
				contentString=params[1];
			}
			// The escape pairs \n, \r and \t typed in the script become real control characters
			// before placeholders are expanded.
			String content=contentString.replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t");
			content=valueOf(content);
			// Empty text leaves the file untouched, so a write with empty content does not clear
			// it.
			if (!content.isEmpty()) {
				try {
					FileWriter fw = new FileWriter(filename, mustappend);
					BufferedWriter out=new BufferedWriter(fw);
					out.write(content);
					out.close();
				} catch (Exception e) {
					System.err.println("Error: "+e);
				}
			}
			break;
		default:
			System.err.println("Unknown command: "+cmd);
			return false;
    	}
    	return success;
    }
    private void resetSimulatorIfNotCurrentModel(boolean completely) {
		// netFile is null until buildnet runs, and equalsIgnoreCase returns false for null, so
		// resets go ahead then.
		if (CURRENT_MODEL_FLAG.equalsIgnoreCase(netFile)) {
			return;
		}
		sim.resetSimulator(completely);
	}
    
	/**
	 * Builds "weight N", then the text with commas turned to dashes in parentheses, then the name
	 * in square brackets. For example, weight 0 with text "a,b" and name "w0" gives "weight 0
	 * (a-b) [w0]".
	 */
	public static String formatWeightComponentName(WeightComponent wwc,int wtno) {
		StringBuilder sb=new StringBuilder();
		sb.append("weight ");
		sb.append(wtno);
		String wtname=wwc.bo.text.replace(",","-");
		if (wtname !=null) {
			sb.append(" ("+wtname+")");
		}
		String wtshortname=((WeightObject)wwc.bo).name;
		if (wtshortname !=null) {
			sb.append(" ["+wtshortname+"]");
		}
		return sb.toString();
	}
}
