package quavetec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import quavetec.gui_dialogs.SimFileChooser;
import quavetec.objects_and_components.UnitObject;

/** plot activation of a given unit */

public class NNPlot extends JFrame{
	private static final long serialVersionUID = -4869135110521816050L;
	
	final int WIDTH = 200;
	final int HEIGHT = 200;
	/**
	 * Kept as text so the scale dialog reopens showing the last accepted maximum.
	 */
	String maxnum = new String("0.0"); //maximum value of vertical axis
	
	PlotPanel panel; //display panel
	
	UnitObject uo; //saving the monitored unit here
	 
	JMenu mfile = new JMenu("File");
	JMenu mOptions = new JMenu("Options");
	  
	JMenuItem Save_As, Reset, Set_Scale, Unset_Scale;
	 
	JMenuBar mbar;
	  
	/**
	 * Self-reference for the inner listeners below.
	 */
	JFrame parent; //reference to self
 
	public NNPlot(String title, int orient, int type, UnitObject uo) {
		setTitle(title);
		setSize(WIDTH, HEIGHT);
		toFront();
		setResizable(true);
		this.uo = uo;
		
		Container c=getContentPane(); 
    	c.setLayout(new BorderLayout());
    	mbar = new JMenuBar();
    	panel=new PlotPanel(); //display panel
    	c.add("Center", panel);
    	
		parent=this; //store the self-reference
		JFrame f=this; //self-reference for the following event handlers
		f.setJMenuBar(mbar);
		
		addWindowListener(new WindowAdapter() { //make window close-able
        	public void windowClosing(WindowEvent e) {
        		f.setVisible(false);
        		f.dispose();
        	}
		});
  		
		addComponentListener(new ComponentAdapter( //if changed the size
                ) {
                  public void componentResized(ComponentEvent evt) {
                     Dimension d=panel.getSize(); //get the panel size
                     // Rounds the height up to the next multiple of 5, e.g. 203 becomes 205. The
                     // width gets 5 - width % 5 added, which is 5 when it is already a multiple.
                     if (d.height % 5 != 0) { //make it multiples of 5
                    	 Dimension n=new Dimension(d.width+(5-d.width % 5),d.height+(5-d.height % 5));
                    	 panel.setSize(n); //reset the panel size
                     }
                  }
		});
	  
    	Save_As = new JMenuItem("Save As...");
    	Save_As.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			String filename = SimFileChooser.showDialog(f, "Save As...");
    			// A null name means the chooser was cancelled, so nothing is written.
    			if (filename != null) {
    				// The wait cursor is shown only while the image file is being written.
    				setCursor(new Cursor(Cursor.WAIT_CURSOR));
    				panel.OutputJPEG(filename);
    				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			}
    			else System.out.println("Save as aborted");
    		}
    	});
	  
		mfile.add(Save_As); //add the file menu
	    
    	Reset = new JMenuItem("Reset");
    	Reset.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			setCursor(new Cursor(Cursor.WAIT_CURSOR));
    			panel.reset();
    			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		}
    	});
		mOptions.add(Reset);
	    
    	Set_Scale = new JMenuItem("Set Scale");
    	Set_Scale.addActionListener(new ActionListener() { //pop up a new window and set the vertical range
    		public void actionPerformed(ActionEvent e) {
    			//create a new window and set up its layout
    			final JDialog w = new JDialog();
    			final JTextField max = new JTextField(maxnum,5);
    			// The interval count starts at 10 each time the dialog opens; only the maximum is
    			// remembered.
    			final JTextField interval = new JTextField("10",5);
    			Container c=w.getContentPane();
    			c.setLayout(new GridLayout(3,2));
    			w.addWindowListener(new WindowAdapter() { //make this popup dialog close-able
              	public void windowClosing(WindowEvent e) {
            		// The scale changes only if at least one field is nonzero, and both zero keeps
            		// the current scale. Non-numeric text makes valueOf throw.
            		if (Double.valueOf(max.getText()).doubleValue()!=0.0 || 
            				Integer.valueOf(interval.getText()).intValue()!=0.0) { 
            			maxnum=max.getText(); //store the max value
            			panel.SetScale(max.getText(),interval.getText()); //set scale
            		}
            	w.setVisible(false);
            	w.dispose();
            	}
    			});
    			c.add(new JLabel(new String("Maximum Value:"), SwingConstants.RIGHT));
    			c.add(max);
    			c.add(new JLabel(new String("Number of intervals:"), SwingConstants.RIGHT));
    			c.add(interval);
    			JButton b=new JButton("Close");
    			b.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					// Same rule as closing the window, so both ways of leaving apply the scale
    					// alike.
    					if (Double.valueOf(max.getText()).doubleValue()!=0.0 || 
            				Integer.valueOf(interval.getText()).intValue()!=0.0) { 
    						maxnum=max.getText(); //store the max value
            				panel.SetScale(max.getText(),interval.getText()); //set scale
    					}
    					w.setVisible(false);
    					w.dispose();
    				}
    			});
    			c.add(b);
    			c.validate();
    			w.pack();
    			w.setVisible(true);
    		}
    	});
		mOptions.add(Set_Scale);
	    
    	Unset_Scale = new JMenuItem("Unset Scale");
    	Unset_Scale.addActionListener(new ActionListener() { //unset the vertical range
    		public void actionPerformed(ActionEvent e) {
    			panel.UnsetScale();
    			repaint();
    		}
    	});
		mOptions.add(Unset_Scale);

		mbar.add(mfile);
		mbar.add(mOptions);
		// The frame is shown before the layout is validated.
		setVisible(true);
		c.validate();
 	}
	
	/**
	 * Reads the unit's act at call time; the panel receives it through addValNP rather than addVal
	 * as in updateData.
	 */
	public void addVal() { //add value to the panel
		panel.addValNP(uo.act);
	}
	
	public void updateData() { //update the current data
		panel.addVal(uo.act);
	}
	
}
