/*
 * Records one undoable action as a type string plus its operands (an object with its component,
 * two unit objects, or a list), leaving unused fields null.
 */
package quavetec;

import java.util.ArrayList;

import quavetec.objects_and_components.BasicComponent;
import quavetec.objects_and_components.BasicObject;
import quavetec.objects_and_components.UnitObject;

public class UndoObject {

	Object obj;
	BasicComponent comp;
	Object to;
	Object from;
	String str;

	UndoObject(String type, BasicObject basicobj, UnitObject to, UnitObject from) {
		this.str=type;
		this.obj=basicobj;
		this.to=to;
		this.from=from;
		// The component is read once here, so this keeps the one attached when the record was
		// made.
		if(basicobj!=null)this.comp=basicobj.getComponent();
	}
	UndoObject(String type, UnitObject to, UnitObject from) {
		this.str=type;
		this.to=to;
		this.from=from;
		this.obj=null;
		this.comp=null;
	}
	UndoObject(String type, BasicObject basicobj) {
		this.str=type;
		this.obj=basicobj;
		if(basicobj!=null)this.comp=basicobj.getComponent();
		this.to=null;
		this.from=null;
	}

	UndoObject(String type, BasicComponent comp) {
		this.str=type;
		// Takes the owning object from the component's bo field, pairing obj and comp as the
		// BasicObject constructors do.
		if(comp!=null)this.obj=comp.bo;
		this.comp=comp;
		this.to=null;
		this.from=null;
	}
	UndoObject(String type, ArrayList<Object> arr) {
		this.str=type;
		// Here obj holds a list rather than a BasicObject.
		this.obj=arr;
		this.comp=null;
		this.to=null;
		this.from=null;
	}
}
