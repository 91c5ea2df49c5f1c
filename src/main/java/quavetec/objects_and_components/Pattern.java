/*
 * Holds one pattern: a named input array, a named output array, and a list of model arrays with
 * their names. Each count is taken from the array length at construction, so a null array counts
 * as zero.
 */
package quavetec.objects_and_components;

import java.util.ArrayList;

public class Pattern implements Cloneable
 {private static final long serialVersionUID = 8000977111977650931L;
    
  public String   inname;
  public double[] in;
  public int	    nin;
  public String   outname;
  public double[] out;
  public int	    nout;
  public ArrayList<String>	 modelnames;
  public double[][] models;
  public int	    nmodels;
	
	public Pattern(String inname, double[] in, String outname,
			           double[] out, ArrayList<String> mns, double[][] m)
	 {this.inname = inname;
	  this.in = in;
	  
	  if(in == null)
	   nin = 0;
	  else
	  	nin = in.length;
	  
	  this.outname = outname;
	  
	  this.out = out;
	  
	  if(out == null)
	   nout = 0;
	  else
		nout = out.length;
	  
	  this.modelnames = mns;
	  
	  this.models = m;
	  
	  // Counts only the rows of m; row lengths and the size of modelnames are not checked against
	  // it.
	  if(m==null)
	   nmodels = 0;
	  else
	  	nmodels = models.length;
	 }
 }
