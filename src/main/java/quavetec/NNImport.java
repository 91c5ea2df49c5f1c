package quavetec;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;

import quavetec.objects_and_components.LabelComponent;
import quavetec.objects_and_components.PatternComponent;
import quavetec.objects_and_components.PatternObject;
import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;

/** 
 * This class takes on the task of importing a network, either from a
 * network file or from a command file.
 */

   
public class NNImport 
{
	Dialog dlg;
	Choice type;
	TextField tnetfile;
	Button bloadnet, bbrowse; 
   FileInputStream fin;
   ArrayList<UnitComponent> unitlist;
   ArrayList<UnitObject> inunits;
   public ArrayList<UnitObject> outunits;
   public ArrayList<WeightComponent> weightlist;
   ArrayList<LabelComponent> labellist;
   public ArrayList<PatternComponent> patternsets;
   ArrayList<GroupComponent> grouplist;
   NNContainer con;
   String dir;
   boolean command = false;
   Random randgen;
   
   NNSimulator sim = null;
		
	/** Constructor when it's a command file to be executed.
	 * Sets command flag to true, so uses slightly different logic
	 * 
	 */

	public NNImport(String filename, NNSimulator sim, int permutation) 
	{
		// The lists are the simulator's own, so everything read is added straight into sim; con
		// stays null.
		command = true;
		this.sim = sim;
		randgen = sim.randgen;
		unitlist = sim.unitlist;
		weightlist = sim.weightlist;
		labellist = sim.labellist;
		patternsets = sim.patternsets;
		grouplist = sim.grouplist;
		inunits = sim.inunits;
		outunits = sim.outunits;
		
		
		try 
		{
		   // This local stream shadows the field. On an I/O error the message is printed and the
		   // lists keep whatever was read before it.
		   FileInputStream fin = new FileInputStream(filename);
		   BuildNet(fin, false, permutation);
		   fin.close();
		}
		catch (IOException e)
		{
			System.out.println("I/O problems with command file!");
		}
		
	}
	
	/**
	 * Constructor to use when the NNImport is created but no file is given.
	 */
	
	public NNImport(NNSimulator sim)
	{
		this.sim = sim;
		randgen = sim.randgen;
		unitlist = sim.unitlist;
		weightlist = sim.weightlist;
		labellist = sim.labellist;
		patternsets = sim.patternsets;
		grouplist = sim.grouplist;
		inunits = sim.inunits;
		outunits = sim.outunits;
		// With command true, BuildNet sends unknown words to doCommand and never adds weights or
		// labels to con.
		command = true;
	}
	
	/* A constructor for when we simply want to pass the filename and no
	 * particular permutation */
	
	public NNImport(String filename, NNSimulator sim)
	{
		// Permutation 0 zeroes no weight.
		this(filename, sim, 0);
	}
	
	 NNImport(NNSimulator sim, ArrayList<UnitComponent> unitlist, ArrayList<UnitObject> inunits,
			 ArrayList<UnitObject> outunits, ArrayList<WeightComponent> weightlist, 
		     ArrayList<LabelComponent> labellist, ArrayList<PatternComponent> patternsets,
		     ArrayList<GroupComponent> grouplist, JFrame frame, NNContainer con, Random randgen)
		{
			// In this mode units, weights, labels and groups are also added to con, so con must be
			// non-null.
			command = false;
			this.sim = sim;
			this.randgen = randgen;
			this.unitlist = unitlist;
			this.con = con;
			this.weightlist = weightlist;
			this.labellist = labellist;
			this.patternsets = patternsets;
			this.grouplist = grouplist;
			this.inunits = inunits;
			this.outunits = outunits;
		}
	/**
	 * This skips to the first double quote and reads until the next quote or newline, returning
	 * null if the file ends first. More than 2048 characters overflow the buffer.
	 */
	public String GetString(FileInputStream fin) throws IOException
	{
		 char[] strbuf = new char[2048];
		 int ich,nc;
		 nc = 0;
		 
		 while(((ich = fin.read()) != -1) && (ich != '"'))
		 {
		 }
		 
		 while ((ich = fin.read()) != -1)
		 {
			 switch(ich) {
			 case ('\n'):
			 case ('"'):
				 return (new String(strbuf,0,nc));
			 default:
				 strbuf[nc++] = (char) ich;
				 break;
			 }
		 }
		 return null;
	 }
	
	void BuildNet(FileInputStream fin, boolean cmd, int permutation) throws IOException
	{
		BuildNet(fin, cmd, permutation, true);
	}
	
	/**
	 * Builds the network and then removes weights according to a pruning permutation.
	 * The additional boolean parameter specifies whether graphical components should be created.
	 * 	 
	 * @param permutation an integer representing a particular pruning permutation
	 */
	
	public void BuildNet(FileInputStream fin, boolean cmd, int permutation, boolean useGraphics) throws IOException
	{
		/* The weights added while reading the file are the ones that may be
		 * removed in determining the particular permutation.
		 * */
		int startWeightLength = weightlist.size();
		
		// The start size is taken before this call, so only weights added by this file enter the
		// permutation.
		BuildNet(fin, cmd, useGraphics);
		
		int passes = 2;
		
		int numAddedWeights = weightlist.size() - startWeightLength;
		
		// Each removable weight is counted once per pass, so an odd remainder is dropped: 7 added
		// weights give 3 removable bits.
		int removableWeights = numAddedWeights / passes; // Calculate the number of weights that are optional
		
		// From 31 removable weights on, 2^n exceeds the int range and intValue saturates at
		// Integer.MAX_VALUE, which still lets every int permutation through.
		int numPermutations = new Double(Math.pow(2, removableWeights)).intValue();
		
		// Requested permutation is out of range
		
		if (permutation >= numPermutations || permutation < 0)
		{
			// On this path the network is left exactly as read, with no weight zeroed.
			System.err.println("There are only " + numPermutations + " permutations of this network, yet permutation number " + permutation + " was requested.");
			System.err.println("A fully connected network will be returned--permutation: 0");
			return;
		}
		
		// The count is inverted so that permutation 0 becomes all ones and zeroes no weight. With
		// 3 removable weights, permutation 2 gives 8-1-2 = 5, "101", which zeroes only the weight
		// for the middle bit. No removable weight gives an empty string.
		String perm = removableWeights == 0 ? "" : BigInteger.ONE.shiftLeft(removableWeights).subtract(BigInteger.valueOf(1L + permutation)).toString(2);
		
		// Pad with leading zeros to one bit per removable weight
		int lengthDiff = removableWeights - perm.length();
		
		while (lengthDiff-- > 0)
		{
			perm = "0" + perm;
		}
		
		// This is taken after reading, so the indices below count back from the end of the whole
		// list, where this file's weights were appended last.
		int addedWeightCount = weightlist.size();

		
		for (int pass = 0; pass < passes; pass++)
		{
			for (int i = 0; i < perm.length(); i++)
			{
				/* For each bit in the permutation string, pull off a corresponding weight index
				 * and set it to removed.
				 */

				if (perm.substring(i, i+1).equals("0"))
				{
					// A weight stays in the list and only its value is set to 0, so list indices
					// stay valid. Pass 0 counts back from the last weight, and each later pass
					// starts perm.length() further back. With 10 weights and a 3-bit string,
					// pass 0 uses indices 9, 8, 7 and pass 1 uses 6, 5, 4.
					int index = addedWeightCount - 1 - i - pass * perm.length();
					System.out.println("Remove " + index);
					((WeightObject)weightlist.get(index).bo).value = 0;
				}			
			}
		}
		

		return;
	}
	
	
	void BuildNet(FileInputStream fin, boolean cmd) throws IOException
	{
		BuildNet(fin, cmd, true);
	}
	
	
	
	/**
	 * BuildNet reads from a file input stream to reconstruct a network. 
	 * @param fin A file input stream, opened to the appropriate file at the beginning of the network
	 * @param cmd If true, the current number of units is passed as offset to the weight specifier
	 * @param useGraphics Tells whether we should create graphical units, weights, etc.
	 * 
	 */
	public void BuildNet(FileInputStream fin, boolean cmd, boolean useGraphics) throws IOException {
		int i; //offset passed to the weight specifier
		//Parameter types used to look up the constructor of a unit class
		Class paramTypes[] = {String.class, Integer.TYPE, Integer.TYPE};
		Class paramTypes2[] = {String.class, Integer.TYPE, Integer.TYPE, Random.class};
		String word, typestr, xstr, ystr;
		String label, fontname;
		double wt = 0.0;
		
		// With cmd, the offset equals the number of units loaded before this file; otherwise it is
		// 0.
		i = (cmd ? unitlist.size() : 0);
		
		int ix, iy;
		ix = iy = 0;
		String clsname = new String();
		fontname = "Times";
		int fontsize = 12;
		Color labelcolor = null;
		if(useGraphics) labelcolor = Color.black;
		int from, to; //source and target for connections
		from = to = 0;
		
		//for lookup of object passed by name
		Constructor defconcstr = null;
		Object robj = null;
		
		while ((word = GetWord(fin)) != null)
		{
			if (word.equals("unit"))
			{
				try
				{
					
					typestr = GetWord(fin);
					if (typestr == null)
					{
						System.out.println("Parsing error in network file! No unit information");
					}
					Integer coord1 = new Integer(0);
					Integer coord2 = new Integer(0);
					// The class is loaded without being initialized before the UnitObject check;
					// any other class is reported as not found and adds no unit.
					Class cls1 = Class.forName(typestr, false, NNImport.class.getClassLoader());
					UnitComponent uc1;
					clsname = typestr;
					if (!UnitObject.class.isAssignableFrom(cls1))
					{
						throw new ClassNotFoundException(typestr);
					}
					
					//first load the class we are going to instantiate, then
					//fetch its constructor
					int randType = 0;
					
					// Class names containing "IAC" need a (String, int, int, Random) constructor
					// and are given randgen, so an earlier seed line reseeds the generator they
					// receive. getDeclaredConstructor only finds a constructor declared on that
					// class itself, not an inherited one.
					if(typestr.indexOf("IAC") > -1)
					{
						defconcstr = cls1.getDeclaredConstructor(paramTypes2);
						randType = 1;
					}
					else
						defconcstr = cls1.getDeclaredConstructor(paramTypes);
					
					
					// A malformed coordinate throws NumberFormatException, which is an
					// IllegalArgumentException and is reported by the catch below. Any unit that
					// fails is skipped, which shifts the index of every later unit named by weight
					// and group lines.
					xstr = GetWord(fin);
					if (xstr == null) System.out.println("Parsing error in network file! No unit x value");
					else coord1 = Integer.valueOf(xstr);
					ystr = GetWord(fin);
					if (ystr == null) System.out.println("Parsing error in network file! No unit y value");
					else coord2 = Integer.valueOf(ystr);
					
					uc1 = null;
					if(randType == 1)
						robj = defconcstr.newInstance("Unit", coord1, coord2, randgen); //Object is created here
					else
						robj = defconcstr.newInstance("Unit", coord1, coord2);
					UnitObject u1 = (UnitObject) robj;
					// GetRest returns null when the file ends without a newline.
					u1.importData(GetRest(fin));
					uc1 = new UnitComponent(sim, u1, useGraphics);
					unitlist.add(uc1);
					// The flags set by importData decide membership. inunits and outunits keep
					// file order, and patset lines are checked against their sizes.
					if (u1.inputunit) inunits.add(u1);
					if (u1.outputunit) outunits.add(u1);
					if (con != null) con.add(uc1);
				}
				catch (NoSuchMethodException ex) {
					System.out.println("Default Constructor does not exist for " + clsname);
				}
				catch (ClassNotFoundException cnfe) {
					System.out.println("Class Not Found " + clsname);
				}
				catch (InstantiationException iex) {
					System.out.println("Could not instantiate class " + clsname);				
				}
				catch (IllegalAccessException iaex)	{
					System.out.println("Illegal access instantiating " + clsname);				
				}
				catch (InvocationTargetException itex) {
					System.out.println("Invocation target exception " + clsname);				
				}
				catch (IllegalArgumentException iarex) {
					System.out.println("Illegal argument instantiating " + clsname);				
				}
			}
			else if (word.equals("connect"))
			{
				int bfull, brand;
				bfull = brand = 0;
				WeightComponent weight;
				String weightval = GetWord(fin);
				if (weightval == null)
				{
					System.out.println("Parsing error in network file! No weight connect type specified");
				}
				else if (weightval.equals("full")) bfull = 1;
				
				weightval = GetWord(fin);
				if (weightval == null)
				{
					System.out.println("Parsing error in network file! No weight act value");
				}
				else if (weightval.equals("r") || weightval.equals("R")) brand = 1;	
				else wt = Double.valueOf(weightval).doubleValue();
				// When words are missing, from, to and wt keep their values from an earlier
				// statement, because they are declared outside the loop.
				if (bfull == 0)
				{
					xstr = GetWord(fin);
					if (xstr == null) System.out.println("Parsing error in network file! No unit x value");
					else from = Integer.parseInt(xstr);
					ystr = GetWord(fin);
					if (ystr == null) System.out.println("Parsing error in network file! No unit x value");
					else to = Integer.parseInt(ystr);
				}
				
			
				UnitComponent uc1, uc2;
				
				// A full connection joins every ordered pair, each unit to itself included, so n
				// units give n*n weights.
				if (bfull != 0)
				{			
					for (int i2 = 0; i2 < unitlist.size(); i2++)
					{
						for (int j = 0; j < unitlist.size(); j++)
						{
							uc1 = unitlist.get(i2);
							uc2 = unitlist.get(j);
							UnitObject u1 = (UnitObject) uc1.bo;
							UnitObject u2 = (UnitObject) uc2.bo;
							// With "r" every weight draws its own random value; otherwise all
							// weights of this statement share wt.
							if (brand != 0) wt = WeightObject.generateRandomWeight();
							weight = new WeightComponent(sim, "", u1, u2, u1.x, u1.y, u2.x, u2.y, wt, null, false, true, useGraphics);
							weightlist.add(weight);
							// The weight goes into the global list, then into the target's
							// inweights and the source's outweights, with nin and nout raised
							// alongside.
							if (!command) con.add(weight);
							u2.inweights.add((WeightObject) weight.bo);
							u2.nin++;
							u1.outweights.add((WeightObject) weight.bo);
							u1.nout++;
							if (!command) 
							{
								Rectangle temprect = con.updateWeightCoords((WeightObject) weight.bo);
								uc1.addExtBounds(temprect);
								uc2.addExtBounds(temprect);
							}
						}
					}
					
				}
				else 
				{
					for (int i2 = 0; i2 < unitlist.size(); i2++)
					{
						for (int j = 0; j < unitlist.size(); j++)
						{
							uc1 = unitlist.get(i2);
							uc2 = unitlist.get(j);
							UnitObject u1 = (UnitObject) uc1.bo;
							UnitObject u2 = (UnitObject) uc2.bo;
							// Every unit in layer from is joined to every unit in layer to; if
							// either layer is empty, no weight is made.
							if ((u1.layer == from) && (u2.layer == to))
							{
								if (brand != 0) wt = WeightObject.generateRandomWeight();
								weight = new WeightComponent(sim, "", u1, u2, u1.x, u1.y, u2.x, u2.y, wt, null, false, true, useGraphics);
								weightlist.add(weight);
								if (!command) con.add(weight);
								u2.inweights.add((WeightObject) weight.bo);
								u2.nin++;
								u1.outweights.add((WeightObject) weight.bo);
								u1.nout++;
								if (!command) 
								{
									Rectangle temprect = con.updateWeightCoords((WeightObject) weight.bo);
									uc1.addExtBounds(temprect);
									uc2.addExtBounds(temprect);
								}								
							}
						}
					}
					
				}
				
			}
			
			else if (word.equals("weight"))
			{
				// First, get all the components of the line
				
				String weightLine = InputHandler.getRestOfLine(fin);
				
				// The specifier gets the whole line and offset i. Its from and to are used
				// directly as positions in unitlist, and an index outside it throws
				// IndexOutOfBoundsException.
				WeightObject.WeightInputFileSpecifier wts = new WeightObject.WeightInputFileSpecifier(weightLine, i);
				
				String weightName = wts.name;
				from = wts.from;
				to = wts.to;
				
				boolean fixed = wts.frozen;
				boolean enabled = true;
				wt = wts.value;
				
				WeightComponent weight;
				UnitComponent uc1, uc2;
				uc1 = unitlist.get(from);
				uc2 = unitlist.get(to);
				UnitObject u1 = (UnitObject) uc1.bo;
				UnitObject u2 = (UnitObject) uc2.bo;
				// Weights from these lines keep the frozen flag read and are always enabled.
				weight = new WeightComponent(sim, "Weight", u1, u2, u1.x, u1.y, u2.x, u2.y, wt, weightName, fixed, enabled, useGraphics);
				weightlist.add(weight);
				
				if (!command) con.add(weight);	
				u2.inweights.add((WeightObject) weight.bo);
				u2.nin++;
				u1.outweights.add((WeightObject) weight.bo);
				u1.nout++;				
			}
			else if (word.equals("label"))
			{
				LabelComponent text;
				xstr = GetWord(fin);
				if (xstr == null) System.out.println("Parsing error in network file! No label x value");
				else ix = Integer.parseInt(xstr);
				ystr = GetWord(fin);
				if (ystr == null) System.out.println("Parsing error in network file! No label y value");
				else iy = Integer.parseInt(ystr);
				// The colour word is read to keep the font and size fields in place; the colour
				// used stays black.
				String labelcolorstr = GetWord(fin);
				if (labelcolorstr == null) System.out.println("Parsing error in network file! No label color value");
				else if(useGraphics) labelcolor = Color.black;
				String font = GetWord(fin);
				if (font == null) System.out.println("Parsing error in network file! No label font");
				else if(useGraphics) fontname = font;
				String size = GetWord(fin);
				if (size == null) System.out.println("Parsing error in network file! No label font size");
				else if (useGraphics) fontsize = Integer.parseInt(size);
				// A short line leaves position, font and size at the previous label's values.
				label = GetRest(fin);
				if (label == null) System.out.println("Parsing error in network file! No label value");
				// Without graphics no label is stored, so "label n" in a group counts only labels
				// made with graphics.
				if(useGraphics)
				{
					text = new LabelComponent(sim, label,  ix,  iy,  labelcolor,  fontname,  fontsize);
					labellist.add(text);
					if (!command) con.add(text);
				}
			}
			else if (word.equals("patset"))
			{
				int npatin, npatout;
				npatin = npatout = 0;
				xstr = GetWord(fin);
				if (xstr == null) System.out.println("Parsing error in network file! No x value");
				else ix = Integer.parseInt(xstr);
				ystr = GetWord(fin);
				if (ystr == null) System.out.println("Parsing error in network file! No y value");
				else iy = Integer.parseInt(ystr);
				String numpat = GetWord(fin);
				if (numpat == null) System.out.println("Parsing error in network file! No number of patterns value");
				else Integer.parseInt(numpat);
				String numpatin = GetWord(fin);
				if (numpatin == null) System.out.println("Parsing error in network file! No number of input patterns value");
				else npatin = Integer.parseInt(numpatin);
				String numpatout = GetWord(fin);
				if (numpatout == null) System.out.println("Parsing error in network file! No number of output patterns value");
				else npatout = Integer.parseInt(numpatout);
				String patsetname = GetRest(fin);
				if (patsetname == null) System.out.println("Parsing error in network file! No label value");
				//Check if each pattern set has correct number of input/output patterns
				if (npatin != inunits.size())
				{
					System.out.println("Problem with pattern set--wrong number of input units");
				}
				else if (npatout != outunits.size())
				{
					System.out.println("Problem with pattern set--wrong number of output units");
				}
				else patternsets.add(new PatternComponent(sim, patsetname, inunits, outunits, ix, iy));
			}
			else if (word.equals("Start")) //Starting a group
			{
				// Member indices are absolute list positions with no offset. A group can only
				// contain groups already in grouplist.
				ArrayList localcomps = new ArrayList();
				int groupID = -1;
				String grouptyp = GetWord(fin);
				if (grouptyp == null) System.out.println("Parse error in network file! Expected group");
				else
				{
					String startWord = GetWord(fin); //should be start group
					if (startWord == null)
					{
						System.out.println("Parse error in network file! Expected start group");
					}
					else
					{
						String unitlabel = GetWord(fin);
						int index;
						if (unitlabel == null)
						{
							System.out.println("Parse error in network file! Expected start group");
						}
						else
						{
							groupID = Integer.parseInt(unitlabel);
						}
						word = GetWord(fin);
						if (word == null)
						{
							System.out.println("Parse error in network file! Expected group information");
						}
						else
						{
							// Read group members until "end" or end of file
							do
							{
								// Each member is a keyword followed by an index. Other words are
								// skipped, and the list ends at "end" or at end of file.
								index = 0;
								if (word.equals("unit"))
								{
									unitlabel = GetWord(fin);
									if (unitlabel == null)
									{
										System.out.println("Parse error in network file! Expected group information error #0");
									}
									else
									{
										index = Integer.parseInt(unitlabel);
										localcomps.add(unitlist.get(index));
									}
								}
								else if (word.equals("weight"))
								{
									unitlabel = GetWord(fin);
									if (unitlabel == null)
									{
										System.out.println("Parse error in network file! Expected group information: error #1");
									}
									else
									{
										index = Integer.parseInt(unitlabel);
										localcomps.add(weightlist.get(index));
									}
								}
								else if (word.equals("label"))
								{
									unitlabel = GetWord(fin);
									if (unitlabel == null)
									{
										System.out.println("Parse error in network file! Expected group information error #4");
									}
									else
									{
										index = Integer.parseInt(unitlabel);
										localcomps.add(labellist.get(index));
									}
								}
								else if (word.equals("group"))
								{
									unitlabel = GetWord(fin);
									if (unitlabel == null)
									{
										System.out.println("Parse error in network file! Expected group information error #5");
									}
									else
									{
										index = Integer.parseInt(unitlabel);
										localcomps.add(grouplist.get(index));
									}
								}
							} while ((word = GetWord(fin)) != null && !word.equals("end"));
						}
					}
				}
				// The bounds of the group are set to zero
				GroupComponent grp = new GroupComponent(sim, "Group", 0, 0, localcomps, inunits, outunits, groupID);
				for (int gI = 0; gI < grp.complist.size(); gI++)
				{
					(grp.complist.get(gI)).setSelected(false);
					(grp.complist.get(gI)).setGroup(grp);
				}
				if (con != null) con.add(grp);
				grouplist.add(grp);
			}
			else if (word.equals("inpat"))
			{
				int numin;
				PatternObject patobj;
				double[] newarr;
				
				// Without a pattern set the whole read stops here, and the rest of the file is
				// never parsed.
				if (patternsets == null || patternsets.isEmpty())
					{
						System.out.println("No pattern set declared!");
						return;
					}
				
				// Patterns always go into the most recently declared set.
				PatternComponent pesopat = patternsets.get(patternsets.size()-1);
				patobj = (PatternObject) pesopat.bo;
				// The array length comes from the set, not the line; values missing at end of file
				// stay 0.0.
				newarr = new double[patobj.nin];	//A new array for each pattern
				
				for (numin = 0; numin < patobj.nin; numin++)
				{
					word = GetWord(fin);
					if (word == null) System.out.println("Parsing error in network file! Expected input pattern");
					else newarr[numin] = Double.valueOf(word).doubleValue();
				}
				typestr = GetRest(fin);
				if (typestr == null) System.out.println("Parsing error in network file! Expected input pattern name");
				patobj.addInPattern(newarr, typestr);
			}		
			else if (word.equals("outpat"))
			{
				int numout;
				PatternObject patobj;
				double[] newarr;
				
				if (patternsets == null || patternsets.isEmpty())
					{
						System.out.println("No pattern set declared!");
						return;
					}
				
				PatternComponent pesopat = patternsets.get(patternsets.size()-1);
				patobj = (PatternObject) pesopat.bo;
				newarr = new double[patobj.nout];	//A new array for each pattern
				for (numout = 0; numout < patobj.nout; numout++)
				{
					word = GetWord(fin);
					if (word == null) System.out.println("Parsing error in network file! Expected output pattern");
					else newarr[numout] = Double.valueOf(word).doubleValue();
				}
				typestr = GetRest(fin);
				if (typestr == null) System.out.println("Parsing error in network file! Expected output pattern name");
				patobj.addOutPattern(newarr, typestr);
			}
			else if (word.equals("seed"))
			{
				// Reseeding affects everything that draws from this generator after this line, in
				// every holder of it.
				word = GetWord(fin);
				if(word == null)
					System.out.println("Parsing error in network file! Expected seed value");
				else
					randgen.setSeed(Long.parseLong(word));
			}
			else if (command) //it's a command, so presumably a command has called it
			{
				// In command mode any unknown word, including "" from a blank line, goes to
				// doCommand. In network mode it is reported and parsing goes on.
				doCommand(word, fin);
			}
			else System.out.println("Parsing error in network file! Illegal keyword " + word);
		}
	}
	
	
	
	/**
	 * Words split on spaces and newlines only; tabs stay inside a word, carriage returns are
	 * dropped and each byte becomes one char. A blank line returns "", and null comes only at end
	 * of file with nothing read. A final word with no newline is still returned, and a word over
	 * 1024 characters throws ArrayIndexOutOfBoundsException.
	 */
	public String GetWord(FileInputStream fin) throws IOException
	{
		 char[] strbuf = new char[1024];
		 int ich,nc;
		 nc = 0;
		 
		 
		 while ((ich = fin.read()) != -1)
		 {
			 switch(ich) {
			 case ('\r'): 
			 	break;
			 case ('\n'):
			 	 return (new String(strbuf,0,nc));
			 case (' '):
			 	 if (nc != 0) return (new String(strbuf,0,nc));
			 	 break;
			 default:
				 strbuf[nc++] = (char) ich;
				 break;
			 }
		 }
		 if (nc != 0) return (new String(strbuf,0,nc));
		 else
		 			  return null;
		 
	 }
	/**
	 * This keeps spaces up to the newline. A last line with no newline returns null even if
	 * characters were read.
	 */
	public String GetRest(FileInputStream fin) throws IOException
	{
		 char[] strbuf = new char[1024];
		 int ich,nc;
		 nc = 0;
		 
		 while ((ich = fin.read()) != -1)
		 {
			 switch(ich) {
			 case ('\r'): break;
			 case ('\n'): return (new String(strbuf,0,nc));
			 default: strbuf[nc++] = (char) ich;
			 }
		 }
		 return null;
		 
	 } 

	/**
	 * "train" reads three words (algorithm, pattern set, epochs). The other accepted words read
	 * nothing more, so further words on their line are taken as keywords.
	 */
	void doCommand(String word, FileInputStream fin) throws IOException	
	{
		if (word.equals("train"))
		{
			String alg = GetWord(fin);
			if (alg == null)
			{
				System.out.println("Parsing error in network file! No training algorithm");
			}
			String pset = GetWord(fin);
			if (pset == null)
			{
				System.out.println("Parsing error in network file! No pattern set");
			}
			String epocs = GetWord(fin);
			if (epocs == null)
			{
				System.out.println("Parsing error in network file! No number of epochs");
			}
		}
		else if (word.equals("apply") || word.equals("update") || word.equals("test"))
		{}
		else if (word.equals("outputfile") || word.equals("write"))
		{}
	else System.out.println("Parsing error in network file! Illegal keyword");
	}

}
