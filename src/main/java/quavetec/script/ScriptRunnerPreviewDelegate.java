/*
 * Previews script output: write and append expand their text and add it to in-memory builders
 * keyed by output name, and no file is touched. valueOf follows ScriptRunnerDelegate's placeholder
 * rules, reusing its static helpers. It shows a literal {CYCLE} for cycle placeholders and weight
 * labels where that class shows weight values. Every other known command is ignored, so a preview
 * never changes network state.
 */
package quavetec.script;

import java.text.DecimalFormat;
import java.util.TreeMap;

import quavetec.NNSimulator;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;

public class ScriptRunnerPreviewDelegate {
	private NNSimulator sim;
	/**
	 * The map is shared with the caller, which reads the accumulated text per output name. Entries
	 * are never created here, only appended to.
	 */
	private TreeMap<String,StringBuilder> outputs;
	public ScriptRunnerPreviewDelegate(NNSimulator sim,TreeMap<String,StringBuilder> outputs) {
        this.sim=sim;
        this.outputs=outputs;
    }
    public String valueOf(String expression) {
    	String ret=expression;
    	
    	DecimalFormat df=new DecimalFormat("######.######");
    	for(String flag:new String[]{"$GRIDINITNAMES","${GRIDINITNAMES}","$INITIALNAMES","${INITIALNAMES}","$IVNAMES","${IVNAMES}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			int ndx=ret.toUpperCase().indexOf(flag);
    			String insert="";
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
    			StringBuilder sb=new StringBuilder();
    	    	int wtno=0;
	    		for (WeightComponent wwc:sim.nn_import.weightlist) {
	    			sb.append(ScriptRunnerDelegate.formatWeightComponentName(wwc,wtno));
	    			sb.append(",");
	    			wtno++;
	    		}
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+ScriptRunnerDelegate.removeTrailingCommaIfAny(sb.toString())+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$OUTPUTUNITNAMES","${OUTPUTUNITNAMES}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String list="";
    			for(UnitObject uo:sim.nn_import.outunits) {
    				list=list+uo.text+",";
    			}
    			list=ScriptRunnerDelegate.removeTrailingCommaIfAny(list);
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+list+ret.substring(ndx+flag.length());
    		}
    	}
    	// $WEIGHTS lists each weight's label here, e.g. "weight 0 (a-b) [w0],weight 1 (c) [w1]",
    	// not its value.
    	for(String flag:new String[]{"$WEIGHTS","${WEIGHTS}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String list="";
    			int wtno=0;
    			for(WeightComponent wc:sim.nn_import.weightlist) {
    				list=list+ScriptRunnerDelegate.formatWeightComponentName(wc,wtno)+",";
    				wtno++;
    			}
    			list=ScriptRunnerDelegate.removeTrailingCommaIfAny(list);
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+list+ret.substring(ndx+flag.length());
    		}
    	}
    	for(String flag:new String[]{"$OUTPUTUNITS","${OUTPUTUNITS}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String list="";
    			for(UnitObject uo:sim.nn_import.outunits) {
    				list=list+uo.act+",";
    			}
    			list=ScriptRunnerDelegate.removeTrailingCommaIfAny(list);
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	ret=ret.substring(0,ndx)+list+ret.substring(ndx+flag.length());
    		}
    	}
    	for (String flag:new String[]{"$CYCLE","${CYCLE}","$CURRENTCYCLE","${CURRENTCYCLE}"}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			int ndx=ret.toUpperCase().indexOf(flag);
    	    	// No cycle count is read, so every cycle placeholder becomes the fixed text
    	    	// {CYCLE}.
    	    	ret=ret.substring(0,ndx)+"{CYCLE}"+ret.substring(ndx+flag.length());
    		}    	
    	}
    	for (String flag:new String[]{"$WEIGHT[","${WEIGHT}["}) {
    		while (ret.toUpperCase().indexOf(flag)>-1) {
    			String replacement="";
    	    	int start=ret.toUpperCase().indexOf(flag);
    	    	int end=ret.indexOf("]", start);
    	    	if (end<0) break; // no closing bracket: left as typed
    	    	String t=ret.substring(start).split("[\\[\\]]",3)[1];
    	    	int checkindex=-1;
    	    	try {
    	    		checkindex=Integer.parseInt(t);
    	    		// The label is numbered with the given index, e.g. "$WEIGHT[1]" gives "weight
    	    		// 1 ...".
    	    		replacement=ScriptRunnerDelegate.formatWeightComponentName(sim.nn_import.weightlist.get(checkindex),checkindex);
    	    	} catch (Exception e) {
    	    		// counter tracks the list position, so a match by name is numbered just as an
    	    		// index lookup would be.
    	    		int counter=0;
			    	for (WeightComponent wwc:sim.nn_import.weightlist) {
			    		if (t.equalsIgnoreCase(((WeightObject)wwc.bo).name)) {
			    			replacement=ScriptRunnerDelegate.formatWeightComponentName(wwc,counter);
			    			break;
			    		}
			    		counter++;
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
    	    		replacement=df.format(sim.nn_import.outunits.get(checkindex).act);
    	    	} catch (Exception e) {
    	    		replacement="Bad Index: "+checkindex;
    	    	}
    	    	ret=ret.substring(0,start)+replacement+ret.substring(end+1);
    		}
    	}
    	return ret;
    }
    public boolean runCommand (String cmd,String [] params) {
    	CommandTypes command=null;
    	
    	try {
    		command=CommandTypes.valueOf(cmd.toLowerCase());
		} catch (Exception e) {
			System.err.println("Unknown command: "+cmd);
			return false;
		}
    	
    	// Unknown names return false. Any other known command reaches default and returns true
    	// without doing anything.
    	switch (command) {
		case write:
		case append:
			String filename=params[0];
			String contentString=params[1];
			// Write and append behave alike here: both add to the builder and neither clears it.
			String content=contentString.replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t");
			content=valueOf(content);
			if (!content.isEmpty()) {
				// strip the sandbox prefix to get the output key
				filename=filename.substring("#SANDBOX#".length());
				outputs.get(filename).append(content);
			}
			break;
		default:
			break;
    	}
    	return true;
    }
}
