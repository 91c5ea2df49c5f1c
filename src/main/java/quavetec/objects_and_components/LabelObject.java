/*
 * Data object for a label that copies its initial name into labeltext. Export returns that text,
 * and import changes nothing.
 */
package quavetec.objects_and_components;

import java.util.ArrayList;

public class LabelObject extends quavetec.objects_and_components.BasicObject implements Cloneable {

	private static final long serialVersionUID = -786999771648427533L;

	public String labeltext = "";
	
	public LabelObject(String name, int x, int y) {
		super(name, x, y);
		labeltext = name;
	}

	public String exportData() {return labeltext;}

	public void importData(ArrayList<String> s) {}

}
