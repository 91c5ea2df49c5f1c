/*
 * Shows a Swing file chooser that opens in the folder of the last accepted choice. That folder is
 * kept in one static field shared by both methods and set from the working directory on first use.
 * Each method returns the chosen file, as a path string or as a File, or null when the dialog is
 * cancelled or closed.
 */
package quavetec.gui_dialogs;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class SimFileChooser
{
	private static String lastUsedLocation;

	public static String showDialog(Component parent, String approveButtonText)
	{ File f;

    if(lastUsedLocation == null)
    	lastUsedLocation = (new File(".")).getAbsolutePath();
    
    JFileChooser fc = new JFileChooser(lastUsedLocation);
    
    if(fc.showDialog(parent, approveButtonText) == JFileChooser.APPROVE_OPTION)
    	{
    	f = fc.getSelectedFile();
    	// If the chosen file has no parent path, this stores null, and the next call starts again
    	// from the working directory.
    	lastUsedLocation = f.getParent();
    	return fc.getSelectedFile().getPath();
    	}
    
    return null;
	}
	
	public static File showDialogGetFile(Component parent, String approveButtonText)
	{ File f;

    if(lastUsedLocation == null)
    	lastUsedLocation = (new File(".")).getAbsolutePath();

    JFileChooser fc = new JFileChooser(lastUsedLocation);
    
    if(fc.showDialog(parent, approveButtonText) == JFileChooser.APPROVE_OPTION)
    	{
    	f = fc.getSelectedFile();
    	lastUsedLocation = f.getParent();
    	// Unlike showDialog, this resolves the choice to an absolute File, so callers get a full
    	// path even for a relative selection.
    	return fc.getSelectedFile().getAbsoluteFile();
    	}
    
    return null;
	}
}
