/*
 * Base Swing component for items placed in an NNContainer. It moves itself when dragged and hands
 * presses, drags and releases to its group component when it has one. On a double click it opens a
 * property window built from the fields a subclass puts in comps. Every instance adds itself to a
 * static list and keeps its position in its BasicObject's x and y. Closing that window, by Close
 * or the close box, fires every action listener of those fields with a null event so their values
 * are written back. It then clears the frame flag so another window can open.
 */
package quavetec.objects_and_components;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import quavetec.NNContainer;
import quavetec.NNSimulator;

/** This (abstract) class represents and manages GUI representation
    of a component (e.g., unit, weight, pattern) - as opposed to BasicObject
    which represents corresponding data.
    Major purpose of this class is to manage mouse operations and
    synchronize data (BasicObject) with its GUI representation (BasicComponent).
    
    class <code>BasicComponent</code> extends <code>JComponent</code>,
    which is added to <code>NNContainer</code>, where editting is done.
    
    Each component holds info about "itself" in a <code>BasicObject</code>.
*/
public abstract class BasicComponent extends JComponent
                      		           implements MouseMotionListener, MouseListener
{ private static final long serialVersionUID = 1L;
  /**
   * Grows with every constructed component; nothing here removes entries.
   */
  public static ArrayList<BasicComponent> allComponents = new ArrayList<BasicComponent>();
  
  public BasicObject bo;

  public String     frametitle = "";
  /**
   * Fields shown in the property window, added in order into a two-column grid.
   */
  public ArrayList<JComponent> comps = null;
  
  /**
   * True while a property window is open. It blocks a second window and lets paint refresh the
   * fields from edited data.
   */
  protected boolean frame    = false;
  protected Point   press;                //Point pressed - moving

  public Rectangle extbounds; //exctended bounds (describing also attached related components)

  protected boolean selected = false;
  protected boolean movable  = true;
  
  /**
   * When set, presses and drags go only to this component, so the group moves as one.
   */
  public BasicComponent group  = null;
  
  public int        offx,offy;            //offsets for drawing when in group 
  /**
   * The value 2 stops the double-click window from opening; no other value is checked here.
   */
  protected int     edittool   = 0;
  
  NNSimulator sim = null;
  
  /**Constructor.
      @param s            connection to expected application
      @param name         Component's IDE name (automatically translated to the BasicObject) 
      @param x            x-coordinate of component's location in application
      @param y            y-coordinate of component's location in application*/
  protected BasicComponent(NNSimulator s, String name, int x, int y)
  {this(s, name, x, y, new BasicObject(name, x, y));
  }

  /**Constructor.
      @param s            connection to expected application
      @param name         Component's IDE name
      @param x            x-coordinate of component's location in application
      @param y            y-coordinate of component's location in application
      @param object   class of Component's BasicObject, which may specify other parameters of the component
  */
  protected BasicComponent(NNSimulator s, String name, int x, int y,
  						             BasicObject object)
  {sim = s;
   allComponents.add(this);
   bo = object;
   // Back-link so code holding only the data object can reach its component, as LabelComponent's
   // mouseClicked does.
   bo.setComponent(this);
   setLocation(new Point(x, y));
   addMouseListener(this);
   addMouseMotionListener(this);
   // Default list that subclasses may replace with their own.
   comps = new ArrayList<>(10);
   // Taken before any subclass sets a size, so it starts at the given location with zero width and
   // height.
   extbounds = getBounds();
  }

  public void addListeners()
	{addMouseListener(this);
	 addMouseMotionListener(this);
	}
	
  public void setSelected(boolean value)
   {selected = value;
   }

  public void setedittool(int tool)
   {edittool = tool;
   }

  public boolean isSelected()
   {return selected;
   }
   
  /**
   * Overrides Swing visibility: only the data flag changes. The component stays shown in its
   * container, and subclass paint methods decide whether to draw.
   */
  public void setVisible(boolean value)
   {bo.visible = value;
   }
 
  public boolean isVisible()
   {return bo.visible;
   }

  public void setMovable(boolean value)
   {movable = value;
   }
 
  public boolean isMovable()
   {return movable;
   }
  
  public void setGroup(BasicComponent c)
   {group = c;
   }
   
  public BasicComponent getGroup()
   {return group;
   }
   
  public void activateMouse()
   {addMouseListener(this);
    addMouseMotionListener(this);
   }

  public void deactivateMouse()
   {removeMouseListener(this);
    removeMouseMotionListener(this);
   }

  public void update(Graphics g)   {paint(g);}  
  /**
   * Refreshes the open window's fields only when a window is open and the data object is flagged
   * as edited. The flag is then cleared, so each edit triggers one refresh.
   */
  public void paint(Graphics g)        {if(frame && bo.isUpdated()) {updateData(); bo.setUpdated(false);}}

  public abstract void updateData(); 

  /**
   * Returns a new union rectangle and leaves r and extbounds unchanged.
   */
  public Rectangle getExtBounds(Rectangle r)
   {return r.union(extbounds);
   }

  /**
   * Empty here; subclasses with attached parts may recompute extbounds.
   */
  public void updateExtBounds() {}
  
  /**
   * Rectangle.add grows extbounds to also cover r, so it only ever gets larger.
   */
  public void addExtBounds(Rectangle r)
   {extbounds.add(r);
   }
  
  /**
   * The new location is the current location plus the pointer's offset in the event minus the
   * offset recorded at press, so the grab point stays under the pointer. For example, a component
   * at (100,100) pressed at (5,5) and dragged to (12,9) moves to (107,104).
   */
  public void mouseDragged(MouseEvent e)
   {if(movable)
		  {if(group == null) 
   			 {bo.x = getLocation().x + e.getX()-press.x;
		  		bo.y = getLocation().y + e.getY()-press.y;
          
          Point p = new Point(bo.x, bo.y);
          Rectangle r = getExtBounds(getBounds());
          setLocation(p);
          r.grow(1, 1);
          
          ((NNContainer)getParent()).repaint();
			    }
		    else
			    {group.mouseDragged(e);
  			   }
  		}
   }

  /**
   * x and y are offsets added to the current location, not an absolute target. When au is false,
   * the container is not repainted and repainting is left to the caller.
   */
  public void moveTo(int x, int y, boolean au)
   {if(movable)
      {bo.x = getLocation().x + x;
       bo.y = getLocation().y + y;

       setLocation(bo.x, bo.y);

       if(au) ((NNContainer)getParent()).repaint();
      }
   }
  
  public void mouseMoved(MouseEvent e)
   {}

  public void mouseClicked(MouseEvent e)
   {bo.getComponent();

    // Opens only on a double click, when no window is open yet and the edit tool is not 2.
    if(e.getClickCount() > 1 && !frame && edittool != 2)
      {frame = true;

       if(comps != null)
         {String postfix = "";

          // The title suffix is this component's index in the simulator's matching list; the third
          // weight, for example, gives " - 2". It stays empty when sim is null, when nothing
          // matches, or for other subclasses.
          if(sim != null)
            {if(this instanceof WeightComponent)
               {int w=0;
                Iterator it = sim.weightlist.iterator();

                while(it.hasNext())
                  {if(((WeightComponent)it.next()).equals(this))
                     {postfix = " - " + w;
                      break;
                     }

                   w ++;
                  }
               }
             else if(this instanceof UnitComponent)
               {int un=0;
                Iterator it = sim.unitlist.iterator();

                while(it.hasNext())
                  {if(((UnitComponent)it.next()).equals(this))
                     {postfix = " - " + un;
                      break;
                     }

                   un++;
                  }
               }
             else if(this instanceof LabelComponent)
               {int l=0;

                for(LabelComponent lc : sim.labellist)
                  {if(lc.equals(this))
                     {postfix = " - " + l;
                      break;
                     }

                   l++;
                  }
               }
            }

          final JFrame window = new JFrame(frametitle + postfix);

          // Rows are half the field count plus one, in two columns. For example, 5 fields give 3
          // rows, enough for 6 cells including Close.
          window.getContentPane().setLayout(new GridLayout(comps.size()/2+1, 2));

          window.addWindowListener(new WindowAdapter()
                                     {public void windowClosing(WindowEvent e)
                                        {for(JComponent c: comps)
                                           {ActionListener[] am = c.getListeners(ActionListener.class);

                                         	// Listeners reached this way get a null event, so they
                                         	// must not read it.
                                         	for(ActionListener al2 : am)
                                         	 {al2.actionPerformed(null);
                                         	 }
                                           } 

                                         frame = false;                                          
                                         window.setVisible(false);
                                         window.dispose();
                                        }
                                     });

          updateData(); //set premitively from data in simulator to form values
          // Cleared right after the fields are filled, so the next paint does not fill them again.
          bo.setUpdated(false);
          
          for(int i=0; i < comps.size(); i++)
            window.getContentPane().add(comps.get(i));

          
          JButton close = new JButton("Close");
      		
          // Same steps as the close-box handler, so both ways of closing write the field values
          // back.
          close.addActionListener(new ActionListener()
                                     {public void actionPerformed(ActionEvent e)
                                        {for(JComponent c: comps)
                                          {ActionListener[] am = c.getListeners(ActionListener.class);

                                        	for(ActionListener al2 : am)
                                        	 {al2.actionPerformed(null);
                                        	 }
                                          } 

                                         frame = false;                                          
                                         window.setVisible(false);
                                         window.dispose();
                                        }
      		            });
      		
          	window.getContentPane().add(close);
      		
          	window.pack();
          	window.getRootPane().setDefaultButton(close);

          	// Screen position of the click: the component's place in the container, plus the
          	// container's screen origin, plus the click offset. It is then pulled back from the
          	// right and bottom screen edges.
          	int x = getLocation().x + ((NNContainer)getParent()).getLocationOnScreen().x + e.getX();
          	int y = getLocation().y + ((NNContainer)getParent()).getLocationOnScreen().y + e.getY();
		  
          	Toolkit kit = Toolkit.getDefaultToolkit();
		  
          	if((x + window.getWidth()) > kit.getScreenSize().getWidth())
          		x = (int)kit.getScreenSize().getWidth() - window.getWidth();
          	if((y + window.getHeight()) > kit.getScreenSize().getHeight())
          		y = (int)kit.getScreenSize().getHeight() - window.getHeight();
		  
          	window.setLocation(x, y);
		  
          	window.setVisible(true);
         }
      }
   }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}
  
  /**
   * Only a component without a group records press, so a group member's drags must go to the
   * group, which uses its own stored press.
   */
  public final void mousePressed(MouseEvent e)
   {if(group == null) press = new Point(e.getX(), e.getY());
    else group.mousePressed(e);
   }
  
  public void mouseReleased(MouseEvent e) 
	 {repaint();

    // The check keeps the event from going to the group when the group itself reported it.
    if(group != null && e.getComponent() != group)
      group.mouseReleased(e);
	 }
}
