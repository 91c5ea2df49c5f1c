/*
 * Plots a running series of doubles as a step line in a Swing panel, with a zero axis across the
 * middle and a value axis on the left. Values arrive through addVal or addValNP, which track the
 * largest magnitude seen and double the horizontal span as the list fills. Painting runs drawAxis,
 * which calls ScaleY, and then DrawContents, which recomputes height_scale before plotting. The
 * vertical range is either automatic from max_val or fixed by SetScale until UnsetScale or reset
 * is called. OutputJPEG repeats the same drawing into an image and writes it to a file.
 */
package quavetec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

class PlotPanel extends JPanel {

	private static final long serialVersionUID = -1574855907642704524L;

	private ArrayList<Double> list;

    /**
     * Number of sample slots across the plot width: the x step is the inner width divided by this
     * value, and it doubles whenever the list size reaches it.
     */
    double init_num_of_vals = 20;
    double height_scale = 100;
    /**
     * Largest absolute value added so far; drives automatic scaling and the automatic axis labels.
     */
    double max_val = 0;
    double border = 15;
    
    //for manual scaling
    boolean scale = false;
    /**
     * Manual-mode tick count and top value; addVal and addValNP also raise maximum when the data
     * exceed it.
     */
    int intervals;
    double maximum;

    //Constructor
    public PlotPanel()
    {
        list = new ArrayList<Double>();
    }//PlotPanel()

    /**
     * Makes the largest magnitude reach the border: for a height of 400 and max_val 2, 100*2=200
     * is below 380, so the scale becomes 370/4=92.5 and the value 2 is drawn at 200-185=15, the
     * top border.
     */
    public void setHeightScale(double height){
    	if(!scale){
	       	if(height_scale*max_val>height|| height_scale*max_val<(height-20))
	       	{
	      		height_scale = (height-30)/(2*max_val);
	       	}
	       	else if(height_scale*-max_val<-height || height_scale*-max_val<(-height-20))
	       	{
	      		height_scale = (height-30)/(2*max_val);
	       	}
    	}
    	else{
	    	if(height_scale*maximum>height || height_scale*maximum<(height-20))
	       	{
	      		height_scale = (height-30)/(2*maximum);
	       	}
	       	else if(height_scale*-maximum<-height||height_scale*-maximum<(-height-20))
	       	{
	      		height_scale = (height-30)/(2*maximum);
	       	}
    	}
    }

    /**
     * intervals and maximum keep their values; only the automatic state and the data are cleared.
     */
    public void reset()
    {
        list.clear();
        max_val = 0;
        init_num_of_vals = 20;
        height_scale = 100;
        scale = false;
        this.repaint();
    }
    
    /**
     * Both strings are parsed, so non-numeric text throws NumberFormatException before anything
     * changes; only the exact text "0.0" selects the ceiling of the largest magnitude, e.g.
     * max_val 2.3 gives 3.
     */
    public void SetScale(String MAX, String Intervals){
    	Double m = new Double(MAX);
    	Integer I = new Integer (Intervals);
    	scale = true;
    	if(MAX.equals("0.0")){
    		maximum = Math.ceil(Math.abs(max_val));
    	}
    	else{
    		maximum = m;
    	}
    	intervals = I;
    	this.repaint();
    }
    public void UnsetScale(){
    	scale =false;
    	this.repaint();
    }

    /**
     * Same bookkeeping as addVal, but without a repaint.
     */
    public void addValNP(double value){
    	if(Math.abs(value)>max_val){
    		max_val = Math.abs(value);
    	}
    	if(max_val>Math.abs(maximum)){
    		maximum = Math.ceil(Math.abs(max_val));
    	}
    	// A leading 0.0 is stored so that the first plotted step starts at the zero line.
    	if(list.size()==(0)){
    		list.add(new Double(0.0));
    	}
    	list.add(new Double(value));
        // Example: when the 20th entry (the leading zero included) arrives, the width spans 40
        // slots and the step halves.
        if(list.size()==init_num_of_vals){
            init_num_of_vals*=2;
        }
    }
    public void addVal(double value){
       	if(Math.abs(value)>max_val){
    		max_val = Math.abs(value);
    	}
    	if(max_val>Math.abs(maximum)){
    		maximum = Math.ceil(Math.abs(max_val));
    	}
       	if(list.size()==(0)){
    		list.add(new Double(0.0));
    	}
        list.add(new Double(value));
        if(list.size()==init_num_of_vals){
            init_num_of_vals*=2;
        }
        this.repaint();
    }

    public void drawAxis(Graphics2D g2){
    	
    	g2.setFont(new Font("Serif",Font.PLAIN,10));
        double width = this.getSize().width;
        double length= this.getSize().height;
        double y = length/2;

        g2.draw(new Line2D.Double(border,y,(width-border),y));
        g2.draw(new Line2D.Double(border,border,border,(length-border)));

        ScaleY(g2);
        for(int i = 1; i<=10;i++){
            // Integer division: with 20 slots the ticks read 2, 4 … 20; with 40 they read 4 … 40.
            String str = new String(Integer.toString(((int)init_num_of_vals)/10*(i)));
            double x = ((width-(2*border))/10*i)+border;
            g2.draw(new Line2D.Double(x,(y+5),x,(y-5)));
            g2.drawString(str.substring(0,str.length()),(int)x,(int)y+10);
        }
    }
    
    //this method scales the Y axis
    public void ScaleY(Graphics2D g2){
        double length= this.getSize().height/2.0;
    	
    	if(!scale){    	
    		for(int i = 0;i<=10;i++){
           		// Eleven ticks spaced over half the height less the border: i=5 lands on the
           		// centre line and i=10 at height minus border.
           		double y = ((length-border)/5*i)+border;
            
            	g2.draw(new Line2D.Double(border-5,y,border+5,y));
        	}
		
        	if(list.size()>0){    	
        		for(int i = 0; i<5; i++){	
                	// Labels run from max_val down to -max_val in fifths, skipping i=5 where the
                	// value is zero, and are cut to five characters.
                	String str = new String(Double.toString(max_val-i*(max_val/5)));
                	// The int casts make the step whole pixels, e.g. height 400 gives 185/5=37,
                	// and each label sits 4 pixels above its tick.
                	double y = ((int)(length-border)/5*i)+((int)border);
                	if(str.length()>5){
                    	g2.drawString(str.substring(0,5),5,(int)y-4);
                	}
                	else{
                    	g2.drawString(str.substring(0,str.length()),5,(int)y-4);
                	}
            	}
            	for(int i = 6; i<11; i++){
            	String str = new String(Double.toString(max_val-i*(max_val/5)));
                double y = ((int)(length-border)/5*i)+((int)border);
                if(str.length()>5){
                    g2.drawString(str.substring(0,5),5,(int)y-4);
                }
                else{
                    g2.drawString(str.substring(0,str.length()),5,(int)y-4);
                }
            }
        }
        }

        else{
        	// Integer division. Example: intervals 4 gives divisor 2 and labels max, max/2, 0,
        	// -max/2, -max, including the centre one. 0 or 1 interval gives divisor 1.
        	int divisor = Math.max(1, (int)Math.floor(intervals/2));
        	for(int i = 0;i<=intervals;i++){
           		double y = ((length-border)/divisor*i)+border;
            
            	g2.draw(new Line2D.Double(border-5,y,border+5,y));
        	}
        	if(list.size()>0){
	            for(int i = 0; i<divisor; i++){
	               	String str = new String(Double.toString(maximum-i*(maximum/divisor)));
	                double y = ((int)(length-border)/divisor*i)+((int)border);
	                if(str.length()>5){
	                    g2.drawString(str.substring(0,5),5,(int)y-4);
	                }
	                else{
	                    g2.drawString(str.substring(0,str.length()),5,(int)y-4);
	               	}
	            }
	            for(int i = (int)Math.ceil(intervals/2); i<intervals+1; i++){
	                String str = new String(Double.toString(maximum-i*(maximum/divisor)));
	                double y = ((int)(length-border)/divisor*i)+((int)border);
	                if(str.length()>5){
	                    g2.drawString(str.substring(0,5),5,(int)y-4);
	                }
	                else{
	               	    g2.drawString(str.substring(0,str.length()),5,(int)y-4);
	               	}
	       	    }
        	}
        }
    }

    //draws the contents of the array
    public void DrawContents(Graphics2D g2){
    	
    	Dimension d = this.getSize();
    	double width = d.width;
        double length= d.height;
        double x = (width-(2*border))/init_num_of_vals;
        double y = length/2;
        double temp = 0;

        setHeightScale(length);

            // Each value is drawn as a horizontal segment from the previous x to its own x at its
            // own height; the first segment has zero length.
            for(int i = 0;i<list.size();i++){
                double newx = (x*i)+border;
                double newy = y-(list.get(i)*height_scale);
                if(i == 0){
                     temp = newx;
                }
                g2.draw(new Line2D.Double(newx,newy,temp,newy));
                temp = newx;
            }
    }

    //draws everything /overrides JPanel
    @Override
    public void paintComponent(Graphics g)
    {
        // The superclass call clears the background before the axes and data are redrawn.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        drawAxis(g2);
        DrawContents(g2);
    }

    //workings needed for the saving
    public void OutputJPEG(String filename)
    {
        Dimension d = this.getSize();
        double width = d.width;
        double length= d.height;
        try {
            // A panel with zero width or height makes this constructor throw
            // IllegalArgumentException, which the catch below does not handle.
            BufferedImage bi = new BufferedImage((int)width,(int)length,BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            Rectangle r = new Rectangle(0,0,(int)width,(int)length);
            g.setPaint(Color.white);
            g.fill(r);
            g.setPaint(Color.black);
            drawAxis(g);
            DrawContents(g);

            File outputFile = new File(filename);
            ImageIO.write(bi,"jpg",outputFile);
        }
        catch (IOException ioe1){
        // A failed write is only printed; the caller gets no sign that the file was not written.
        System.out.println("IOException found in CreateJPEGEncoder"); }

    }

}//PlotPanel
