/*
 * Draws one weight (a connection between two units) as a small 7x7 Swing arrowhead and, when built
 * in manual mode, supplies the editor widgets for it. The public constructor builds a WeightObject
 * from the two endpoints and passes it to the private constructor, which stores it as the shared
 * model `bo`. That constructor creates a value field, a name field and frozen and visible check
 * boxes in manual mode, adds them to `comps`, and wires each one to write straight into that
 * model. Entering a value also asks the parent NNContainer to repaint the line's bounding box. The
 * component is placed one third of the way along the line, and paint chooses the arrow's direction
 * and colour from the model's coordinates and value.
 */
package quavetec.objects_and_components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import quavetec.NNContainer;
import quavetec.NNSimulator;

public class WeightComponent extends BasicComponent implements Cloneable{

	private static final long serialVersionUID = -3277815618372991228L;
	/**
	 * Token count at which WeightInputFileSpecifier treats a weight definition line as starting
	 * with a name; with any other count the first token is read as the value.
	 */
	public static final int NUM_TOKENS_FOLLOWING_NAMED_WEIGHT= 6;
	   JTextField tvalue;
	   JTextField tname;
	   /**
	    * Public so other code can reach the frozen box; it and the other widgets are created only
	    * when the component is built with manual set.
	    */
	   public JCheckBox cfrozen;
	   JCheckBox cvisible;


	   /**
	    * xfrom and yfrom are also passed on as the component's initial x and y, but the private
	    * constructor moves the component to the one-third point afterwards.
	    */
	   public WeightComponent(NNSimulator sim,String frametitle,UnitObject u1,UnitObject u2,int xfrom,int yfrom,int xto, int yto,double value,String name,boolean frozen,boolean visible,boolean manual) {
		   this(sim, frametitle,xfrom,yfrom,new WeightObject(u1,u2,xfrom,yfrom,xto,yto,value,name,frozen,visible),manual);

	   }


	   /**
	    * All editors below read and write the same WeightObject `bo`, so a change in one widget
	    * reaches paint and any other view of that model at once.
	    */
	   private WeightComponent(NNSimulator sim,String frametitle,int x,int y,WeightObject w,boolean manual) {
	      super(sim,frametitle,x,y,w);
	      if(manual){
	    	  // The field starts with the model's current value, printed through string
	    	  // concatenation.
	    	  tvalue = new JTextField(""+((WeightObject)bo).value,10);
	    	  this.frametitle = frametitle;
	    	  tvalue.addActionListener( new ActionListener() {
	    	         public void actionPerformed(ActionEvent e) {
	    	            ((WeightObject)bo).value = Double.valueOf(tvalue.getText());

	    	            // repaint only the rectangle spanned by the weight's line
	    	            NNContainer cg = (NNContainer)getParent();
	    	            WeightObject w = (WeightObject)bo;
	    	            
	    	            // Takes the smaller of the two ends as the rectangle's corner. For
	    	            // example, xfrom 50, xto 10, yfrom 20, yto 80 gives a corner of (10,20).
	    	            int x = w.xto > w.xfrom ? w.xfrom:w.xto; 
	    	            int y = w.yto > w.yfrom ? w.yfrom:w.yto;
	    	            // Continuing that example, the repaint rectangle is (10,20) with width 40
	    	            // and height 60, so only the line's bounding box is redrawn. A purely
	    	            // horizontal or vertical line gives a zero height or width.
	    	            cg.paintRegion(new Rectangle(x,y,Math.abs(w.xfrom-w.xto),Math.abs(w.yfrom-w.yto)));
	    	         }
	    	      });
	    	  comps.add(tvalue);
	    	  
	    	  // The name is applied only when Enter fires the action, not on each keystroke.
	    	  tname = new JTextField(((WeightObject)bo).name,10);
	    	  tname.addActionListener( new ActionListener() {
	    	         public void actionPerformed(ActionEvent e) {
	    	            ((WeightObject)bo).name = tname.getText();
	    	         }
	    	      });
	    	  comps.add(tname);
	    	  // The listener flips the model flag instead of reading isSelected. It stays in step
	    	  // only because the box starts from the model's own value.
	    	  cfrozen = new JCheckBox("Frozen",((WeightObject)bo).frozen );
	    	  cfrozen.addItemListener(new java.awt.event.ItemListener() {
	    	        public void itemStateChanged(ItemEvent e) {
	    	           ((WeightObject)bo).frozen =  ! ((WeightObject)bo).frozen;
	    	        }
	    	     });

	    	  comps.add(cfrozen);
	    	  cvisible = new JCheckBox("Visible",((WeightObject)bo).visible );
	    	  cvisible.addItemListener(new java.awt.event.ItemListener() {
	    	        public void itemStateChanged(ItemEvent e) {
	    	           ((WeightObject)bo).visible =  ! ((WeightObject)bo).visible;
	    	        }
	    	     });

	    	  comps.add(cvisible);
	    	 
	      }// end if manual
	    	  // place the arrow a third of the way along the line
	    	  WeightObject w2 = (WeightObject)bo ;
	    	  // Uses integer division. For xfrom 0, xto 90, yfrom 0, yto 30, the point is (30,10).
	    	  w2.y =w2.yfrom + ((w2.yto -w2.yfrom)/3);  
	    	  w2.x =w2.xfrom + ((w2.xto -w2.xfrom)/3);  
	          // Subtracting 3 centres the 7x7 box on the one-third point: in that example the
	          // component sits at (27,7).
	          this.setLocation(new Point(w2.x-3,w2.y-3));
	          this.setSize(7,7);
	          this.setVisible(true);
	          this.setEnabled(true);         

	    }

	   /**
	    * Drag events are accepted here and do nothing.
	    */
	   public void mouseDragged(MouseEvent e){
	   }
	   
	   

	/**
	 * Needs a component built in manual mode, because tvalue, cfrozen and cvisible are
	 * dereferenced without a null check.
	 */
	@Override
		public void addListeners() {
			super.addListeners();
			
			// Repeats the constructor's value handler: it parses the text, stores it, and repaints
			// the line's bounding box in the parent container.
			tvalue.addActionListener( new ActionListener() {
	    	       public void actionPerformed(ActionEvent e) {
	    	          ((WeightObject)bo).value = Double.valueOf(tvalue.getText());
	    	          NNContainer cg = (NNContainer)getParent();
	    	          WeightObject w = (WeightObject)bo;
	    	          
	    	          int x = w.xto > w.xfrom ? w.xfrom:w.xto; 
	    	          int y = w.yto > w.yfrom ? w.yfrom:w.yto;
	    	          
	    	          cg.paintRegion(new Rectangle(x,y,Math.abs(w.xfrom-w.xto),Math.abs(w.yfrom-w.yto)));
	    	       }
	    	    });
			
			  
	    	  // Like the item listener, this toggles the model flag instead of copying the box's
	    	  // selected state.
	    	  cfrozen.addActionListener( new ActionListener() {
	    	         public void actionPerformed(ActionEvent e) {
	    	            ((WeightObject)bo).frozen =  ! ((WeightObject)bo).frozen;
	    	         }
	    	      });

	    	 
	    	  cvisible.addActionListener( new ActionListener() {
	    	         public void actionPerformed(ActionEvent e) {
	    	            ((WeightObject)bo).visible =  ! ((WeightObject)bo).visible;
	    	         }
	    	      });


		}
	   
	   	/**
	   	 * Document changes are ignored; edits take effect only through the action listeners.
	   	 */
	   	protected void update(DocumentEvent e) {
	   	}

	   

	   /** Update the values in the active (user edited) fields */
	   public void updateData() {

	      // Copies the model value back into the text field, for example after training changed
	      // it. This also needs a manual-mode component.
	      tvalue.setText(Double.toString(((WeightObject)bo).value));

	   }

	   /** Paint weight */
	   public void paint (Graphics g) {

	      // Nothing is drawn if the weight or either of its end units is hidden.
	      if( !bo.visible ||  ! ((WeightObject)bo).from.visible || ! ((WeightObject)bo).to.visible) return;

	      
	      WeightObject b = (WeightObject)bo;
	     
	      
	      int xfrom = b.xfrom;
	      int yfrom = b.yfrom;
	      
	      int xto = b.xto;
	      int yto = b.yto;
	     
	      Color oldColor = g.getColor();

	      // Colour rule: selected is green; below -2 is cyan; from -2 up to 0 is blue; above 2 is
	      // pink; from 0 up to 2 is red. A value of exactly 0, when not selected, keeps whatever
	      // colour the Graphics already had.
	      if(selected) g.setColor(Color.green); else if( b.value< 0 ){if(b.value < -2) g.setColor(Color.cyan);else g.setColor(Color.blue);}
	      else if( b.value> 0 ){
	    	  if(b.value > 2)  g.setColor(Color.pink); else g.setColor(Color.red);
	      }
	      float slope;
	      int dy = yto - yfrom;
	      // Forcing dy to 1 for a horizontal line avoids a division by zero on the next line.
	      if(dy == 0) dy = 1;
	      
	      // Both operands are ints, so the quotient is truncated before it is stored in the float.
	      // For xto-xfrom 10 and dy 100, slope is 0, which gives a vertical head.
	      slope =( xto -xfrom)/ dy ;
	      
	      // steep lines get a vertical arrow head, shallow ones a horizontal one
	      if( slope >-1.0f && slope <1.0f){
	    	  // These two strokes meet at (3,6), the bottom middle of the box, so the head points
	    	  // down when the line runs downward on screen. The other branch meets at the top and
	    	  // points up.
	    	  if( yto > yfrom){
	    	      g.drawLine( 0,0,3,6); 
	    	      g.drawLine( 6,0,3,6); 
	    	  }
	    	  else
	    	  {
	    		  g.drawLine( 0,6,3,0); 
	    	      g.drawLine( 6,6,3,0); 
	    		  
	    	  }  
	    	  
	      }else{
	    	  
	    	  // When |slope| is 1 or more, the head is horizontal. These strokes meet at (6,3) and
	    	  // point right; the other branch meets at (0,3) and points left.
	    	  if( xto > xfrom){
		    	      g.drawLine( 0,0,6,3); 
		    	      g.drawLine( 0,6,6,3); 
		    	  }
		    	  else
		    	  {
		    		  g.drawLine( 6,0,0,3); 
		    	      g.drawLine( 6,6,0,3); 
		    		  
		    	  }  
	      }

	      // Restores the caller's colour so later painting on the shared Graphics is not tinted.
	      g.setColor(oldColor);

	   }

	   /**
	    * Matches the 7x7 size set in the constructor.
	    */
	   public Dimension getPreferredSize(){
	      return(new Dimension(7,7));
	   }

	}
