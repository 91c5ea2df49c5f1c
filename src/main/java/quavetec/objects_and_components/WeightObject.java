/*
 * Holds the data of one weight: its two end units, the screen coordinates of both ends, a numeric
 * value, an optional name and a frozen flag, with `visible` and the base position coming from
 * BasicObject. WeightComponent reads and writes these public fields directly. The nested
 * WeightInputFileSpecifier parses one line of a network file into the values needed to build a
 * weight, shifting the unit indices by a caller-supplied offset.
 */
package quavetec.objects_and_components;

import quavetec.InputLine;

public class WeightObject extends BasicObject implements Cloneable{

	private static final long serialVersionUID = -3457894948415876678L;
	public UnitObject from;
	  public UnitObject to;
	  public int xto,yto,xfrom,yfrom;


	  public double   value;
	
	  public String name;
	  
	  public boolean frozen;
	  
	  /**
	   * Fields keep the defaults below when parsing stops early, so a failed line leaves from and
	   * to at -1.
	   */
	  public static class WeightInputFileSpecifier{
	      
	      public String name = null;
		  public double value = 0;
		  public int from=-1;
		  public int to = -1;
		  public boolean frozen = false;
		  public boolean visible = true;
		    
		    

		  /** Parse a weight definition line; the offset is added to the from and to unit indices */
		  	public WeightInputFileSpecifier( String aWeight, int offset ) {
		  	    
		  	    InputLine st = new InputLine( aWeight);
		  	    
		  	    try{
		  	      
		  	      // Example: with a six-token line "w1 0.5 2 3 false true" and offset 10, the
		  	      // result is name w1, value 0.5, from 12, to 13, frozen false, visible true.
		  	      if(st.length() == WeightComponent.NUM_TOKENS_FOLLOWING_NAMED_WEIGHT)
		  	        name = st.getNext();
		  	      
		  	      // The value token "r", in any case, asks for a random starting value instead of
		  	      // a number.
		  	      String t = st.getNext();
		  	      if (t.equalsIgnoreCase("r"))
		  	         value = generateRandomWeight();
		  	      else
		  	         value = Double.valueOf(t);
		  	      from = Integer.parseInt(st.getNext()) + offset;
		  	      to = Integer.parseInt (st.getNext()) + offset  ;
		  	      // Boolean.parseBoolean yields true only for "true", ignoring case; any other
		  	      // token, including null, gives false.
		  	      this.frozen = Boolean.parseBoolean(st.getNext());
		  	      this.visible = Boolean.parseBoolean(st.getNext());
		  	    }catch( Exception e ){
		  	      System.out.println( "Parsing error in network file on line \"" + aWeight + "\".  Exception = " + e.toString() + ".  The weight definition is almost certainly incomplete!" );
		  	    }

		  	 }

		  }//end WeightInputFileSpecifier class
	  

	  /**
	   * a and b are the "from" end and c and d the "to" end; the from end is also passed on as the
	   * object's base position.
	   */
	  public WeightObject(UnitObject f,UnitObject t,int a,int b,int c,int d,double r,String n, boolean froz,boolean v) {
	      super("weight",a,b);
	      xfrom = a;xto = c;
	      yto = d;yfrom = b;
	      from = f;
	      to = t;
	      value = r;
	     name = n;
	     frozen = froz;
	     visible = v;
	  }

	  /**
	   * True only for a non-null, non-empty name.
	   */
	  public boolean nameExists(){
		  
		  if(name != null && name.length() > 0) return true;
		  return false;
	  }

	  public void update() {}

	  public static double generateRandomWeight() {
		    // Math.random is in [0,1), so the result lies in [-1,1).
		    return 2 * Math.random() - 1;
		  }
	  
	
	}
