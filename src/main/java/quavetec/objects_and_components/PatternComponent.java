/*
 * GUI component for a pattern, built around a given data object, a default BasicObject, or a
 * PatternObject made from input and output unit lists. It adds no property fields, so updateData
 * has nothing to refresh.
 */
package quavetec.objects_and_components;

import java.util.ArrayList;

import quavetec.NNSimulator;

public class PatternComponent extends BasicComponent implements Cloneable {

	private static final long serialVersionUID = -5710164884706663759L;

	public PatternComponent(NNSimulator nn, String name, int x, int y) {
		super(nn, name, x, y);
	}

	public PatternComponent(NNSimulator nn, String name, int x, int y,
	  		           BasicObject o) 
   {super(nn, name, x, y, o); }
	
	/**
	 * Here the position comes after the unit lists, unlike in the other constructors.
	 */
	public PatternComponent(NNSimulator s, String name,
                            ArrayList<UnitObject> inputSpecs,
                            ArrayList<UnitObject> outputSpecs, int x, int y)
	 {super(s, name, x, y, new PatternObject(name, inputSpecs,
						   							                     outputSpecs, x, y));
	 }
	
	public void updateData() {}
	
}
