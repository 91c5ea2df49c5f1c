/*
 * Writes the network as newline-ended text lines: labels first, then units, weights, pattern sets
 * and groups. Weights and groups refer to units, weights, labels and groups by their list
 * positions rather than repeating them, so a reader must rebuild the lists in the same order. The
 * constructor only stores references to the caller's lists; WriteNet does all the output.
 */
package quavetec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import quavetec.objects_and_components.BasicObject;
import quavetec.objects_and_components.LabelComponent;
import quavetec.objects_and_components.PatternComponent;
import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;

public class NNExport
{
	JDialog dlg;
	JTextField tnetfile;
	JButton bloadnet, bbrowse;
	FileOutputStream fout;
	ArrayList<UnitComponent> unitlist;
	ArrayList<UnitObject> inunits, outunits;
	ArrayList<WeightComponent> weightlist;
	ArrayList<LabelComponent> labellist;
	ArrayList<PatternComponent> patternsets;
	ArrayList<GroupComponent> grouplist;
	NNContainer con;
	String dir;
	boolean command = false;
	
	NNExport(ArrayList<UnitComponent> units, ArrayList<UnitObject> inputUnits, ArrayList<UnitObject> outputUnits, ArrayList<WeightComponent> weights,
				ArrayList<LabelComponent> labels, ArrayList<PatternComponent> patterns, ArrayList<GroupComponent> groups, JFrame f, NNContainer c)
	{
		command = false;
		unitlist = units;
		con = c;
		weightlist = weights;
		labellist = labels;
		patternsets = patterns;
		grouplist = groups;
		inunits = inputUnits;
		outunits = outputUnits;
	}//end NNExport
	
	public void WriteNet(FileOutputStream fos) throws IOException
	{
		for(int i = 0;i < labellist.size();i++)
		{
			LabelComponent l = labellist.get(i);
			BasicObject b = l.bo;
			// Fields are space-separated, with the label text last, so the text may itself contain
			// spaces.
			writeln(fos, "label "+b.x+" "+b.y+" "+l.textcolor.toString()+" "+l.currentFont+" "+l.textsize+" "+b.text);
		}
		
		// tmp keeps unitlist order, so an index found here equals the position of that unit's line
		// in the output.
		ArrayList<UnitObject> tmp = new ArrayList<UnitObject>(unitlist.size());
		for(int i = 0;i < unitlist.size();i++){
			UnitObject c = (UnitObject) (unitlist.get(i)).bo;
			tmp.add(c);
			// The unit's runtime class name and position go first, and its exportData text
			// completes the same line.
			write(fos, "unit "+c.getClass().getName()+" "+c.x+" "+c.y);
			writeln(fos, c.exportData());
		}
		for(int i = 0; i < weightlist.size();i++){
			WeightObject w = (WeightObject) (weightlist.get(i)).bo;
			
			StringBuilder weighttxt = new StringBuilder("weight ");
			// The name is optional, so a weight line has six or seven tokens; e.g. "weight w1 0.5
			// 0 2 false true".
			if (w.nameExists())
				weighttxt.append(w.name).append(" ");
			// indexOf gives -1 when an endpoint is not in the unit list.
			int from_index = tmp.indexOf(w.from);
			weighttxt.append(w.value).append(" ").append(from_index).append(" ").append(tmp.indexOf(w.to)).append(" ").append(w.frozen).append(" ").append(w.visible);
			writeln(fos, weighttxt.toString());
		}
		for(int i = 0; i < patternsets.size();i++)
		{
			PatternObject p = (PatternObject) (patternsets.get(i)).bo;
			// The header count is the larger of inpat and outpat; e.g. with inpat=3 and outpat=2,
			// lines alternate inpat/outpat and end with a lone third inpat.
			writeln(fos, "patset "+p.x+" "+p.y+" "+(Math.max(p.inpat, p.outpat))+" "+p.nin+" "+p.nout+" "+p.text);
			for(int j = 0; j < Math.max(p.inpat, p.outpat); j++)
			{
				if(j < p.inpat)
				writeln(fos, "inpat "+  p.allInPatterns(j, 0) + p.patterns.get(j).inname);
				if(j < p.outpat)
				writeln(fos, "outpat "+ p.allOutPatterns(j, 0) + p.patterns.get(j).outname);
			}
		}
		for(int i = 0; i < grouplist.size();i++)
		{
			GroupComponent g = grouplist.get(i);
			// The header holds the member count and layer type; each member follows as its kind
			// plus its index in the matching list, and the block ends with "end".
			writeln(fos, "Start Group "+g.complist.size()+" "+g.layertype);
			for(int j = 0; j < g.complist.size(); j++)
			{
				Object comp = g.complist.get(j);
				
				if (comp instanceof UnitComponent)
					writeln(fos, "unit "+ unitlist.indexOf(comp));
				else if (comp instanceof WeightComponent)
					writeln(fos, "weight "+ weightlist.indexOf(comp));
				else if (comp instanceof LabelComponent)
					writeln(fos, "label "+ labellist.indexOf(comp));
				else if (comp instanceof GroupComponent)
					writeln(fos, "group "+ grouplist.indexOf(comp));
			}
			writeln(fos, "end");
		}
		return;
	}//end WriteNet
	private void write(FileOutputStream fos, String sw)throws IOException
	{
		// getBytes uses the platform default charset, so non-ASCII text depends on the machine
		// that writes it.
		byte[] b = sw.getBytes();
		fos.write(b);
		return;
	}//end write
	private void writeln(FileOutputStream fos, String sw)throws IOException
	{
		byte[] b = sw.getBytes();
		fos.write(b);
		// The line end is always a single '\n', whatever the platform, which is what
		// InputHandler's readers split on.
		fos.write('\n');
		return;
	}//end writeln
}//end class NNExport
