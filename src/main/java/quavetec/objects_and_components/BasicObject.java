package quavetec.objects_and_components;

/**
 * Data side of a BasicComponent. bc points back to the component and is set by the component's
 * constructor.
 */
public class BasicObject implements Cloneable
 {public String text;
	public int    x,y,z;
	
	public boolean   visible = true;
	
	private BasicComponent bc       = null;
	private boolean updated  = false; //(edited values updated in object but not in GUI component yet
	private boolean isproxy  = false; //(true when the value is a proxy object - shouldn't be deleted from GUI array lists when object is deleted)
    
	/**
	 * Empty text at (0,0); z stays 0 unless the four-argument constructor is used.
	 */
	public BasicObject()
	 {this("",0,0);
	 }
	
	public BasicObject(String text, int x, int y)
	 {this.text = text;
	 	this.x = x;
	 	this.y = y;
	 }
	
	public BasicObject(String text, int x, int y, int z)
	 {this.text = text;
	 	this.x = x;
	 	this.y = y;
	 	this.z = z;
	 }
	
	public BasicComponent getComponent() {return bc;}
	
	/**
	 * Package-private; only components in this package link themselves.
	 */
	void setComponent(BasicComponent o) {bc = o;}

	boolean isUpdated() {return updated;}

	public void setUpdated(boolean value) {updated = value;}			

	boolean isProxy() {return isproxy;}
	
	public void setProxy(boolean value) {isproxy = value;}			
}
