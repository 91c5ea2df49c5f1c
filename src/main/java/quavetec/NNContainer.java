/*
 * Draws a network view behind its child components: each unit's activation as small text, and each
 * weight as a line whose color follows the weight's sign and size, with an optional value label.
 * Lines are drawn by paintBackground from endpoints that updateWeightCoords computes from the two
 * unit positions; the same call also moves the weight's own component one third of the way along
 * the line. When collapsed view is on, weights with a hidden end are drawn to or from group points
 * instead. The paint-request methods all just call repaint, and painting widens the extents that
 * getPreferredSize reports.
 */
package quavetec;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import quavetec.objects_and_components.UnitComponent;
import quavetec.objects_and_components.UnitObject;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;

public class NNContainer extends Container {
	private static final long serialVersionUID = 476067986062114321L;
	/**
	 * Drawing extents, starting at 0 and widened only during painting; their spans give the
	 * preferred size.
	 */
	private int leftmostx = 0;
	private int rightmostx = 0;
	private int topmosty = 0;
	private int bottommosty = 0;
	/**
	 * Whether each unit's activation text is drawn; while false, the extents also stop growing.
	 */
	private boolean viewActs = true;
	/**
	 * Whether each weight's value text is drawn next to its line.
	 */
	private boolean viewWeights = true;
	ArrayList<WeightComponent> weightlist;
	ArrayList<UnitComponent> unitlist;
	/**
	 * When true, weights with a hidden end are drawn to group points instead of being skipped.
	 */
	boolean viewCollapsed;
	
	public NNContainer(ArrayList<UnitComponent> units, ArrayList<WeightComponent> weights){
		super();
		unitlist = units;
		weightlist = weights;
		viewCollapsed = false;
		setVisible(true);
		// A resize repaints everything, so lines and text are redrawn for the new size.
		addComponentListener(new ComponentAdapter() {
			public void componentResized( ComponentEvent e) {
				
				repaint();
			}
		});
	}
	
	/**
	 * Goes straight to paint; paintBackground clears the clip area itself before drawing.
	 */
	public void update(Graphics g){
		paint(g);
	}
	
	public void paint(Graphics g){
		// The background, text and lines go first, so child components are drawn on top of the
		// weight lines.
		paintBackground(g);
		super.paint(g);
	}
	/** Request that the component be repainted (either now or
	 *	in the future).
	 */
	public void paintRegion(Rectangle rectangle) {
		// Like the other paint, erase and move requests below, the argument is ignored and the
		// whole container is repainted.
		repaint();
	}

	/** Paint an outline of this component.
	*/
	public void paintOutline(Component component) {
		repaint();
	}

	/** Paint this component (and erase the background).
	 */
	public void paintComponent(Component component) {
		paintComponent(component, true);
	}

	/** Erase this component (and fill the background).
	 */
	public void eraseComponent(Component component) {
		eraseComponent(component, true);
	}

	/** Paint this component.
	 */
	public void paintComponent(Component component, boolean fillBackground) {
		repaint();
	}

	/** Erase this component.
	 */
	public void eraseComponent(Component component, boolean fillBackground) { 
		repaint();
	}

	/** Change a component location.
	 */
	public void moveComponent(Component component, Point newPoint) {
		repaint();
	}
	
	/**
	 * True unless the clip starts at the origin and covers the full size; e.g. with size 400x300,
	 * a clip of (0,0,400,300) gives false and (10,0,400,300) gives true.
	 */
	protected boolean windowDamaged(Graphics g) {
		Rectangle cb = g.getClipBounds();
		Dimension size = getSize();
		return (!(cb.x == 0 &&
				  cb.y == 0 &&
				  cb.width	>= size.width &&
				  cb.height >= size.height));
	}
	
	/** Paint all components that intersect the component.
	*/
	protected void paintOverlappingComponents(Component component) {
		repaint();
	}

	/** Paint all components that intersect the rectangle.
	*/
	protected void paintOverlappingComponents(Rectangle r) {
		repaint();
	}
	
	/** Paint the container background.
	*/
	protected void paintBackground() {
		paintBackground((Rectangle) null);
	}
	
	/** Paint the container background inside the rectangle.
	*/
	protected void paintBackground(Rectangle r) {
		// The rectangle is ignored; the Graphics comes from getGraphics, so it is disposed here
		// after use.
		Graphics g = getGraphics();
		paintBackground(g);
		g.dispose();
	}
	
	public void setViewActs(boolean val)
	{
		viewActs = val;
	}
	
	public void setViewWeights(boolean val)
	{
		viewWeights = val;
	}
	
	protected void paintBackground(Graphics g) {
		// Graphics2D is needed for setStroke below.
		Graphics2D g2=(Graphics2D)g;
		Color oldColor = g2.getColor();
		g2.setColor(getBackground());

		// Only the clipped area is cleared, or the whole container when there is no clip.
		Rectangle clip = g2.getClipBounds();
		if (clip != null) {
			g2.clearRect(clip.x, clip.y, clip.width, clip.height);
		} else {
			g2.clearRect(0, 0, getSize().width, getSize().height);
		}
		// Each visible unit gets its activation drawn in 8-point black text at offset (19,9) from
		// its location, then the font size is set back.
		for (int i = 0; i < unitlist.size(); i++){
			UnitComponent c = unitlist.get(i);
			float smallerfontsize = 8;
			if (c.isVisible() && viewActs)
			{
				Point p = c.getLocation();
				Font defaultFont = g2.getFont();
				float regularfontsize = defaultFont.getSize();
				Font smallerfont = defaultFont.deriveFont(smallerfontsize);
				Double d = new Double(((UnitObject) c.bo).act);
				g2.setFont(smallerfont);
				g2.setColor(Color.black);
				g2.drawString(d.toString(), p.x+19,p.y+9);
				g2.setFont(smallerfont.deriveFont(regularfontsize));
				// Only one horizontal and one vertical side can grow per unit, and a side grows
				// only when the unit comes within 100 pixels of it. Example: leftmostx 0 and a
				// unit at x=50 gives leftmostx=-50; the next paint checks 50 < 50, which fails, so
				// it stays.
				if (p.x < leftmostx + 100)
					leftmostx = p.x - 100;
				else if (p.x > rightmostx - 100)
					rightmostx = p.x + 100;
				if (p.y < topmosty + 100)
					topmosty = p.y - 100;
				else if (p.y > bottommosty - 100)
					bottommosty = p.y + 100;
			}
		}
		// Three cases: weight and both ends visible draw a normal line; weight visible with a
		// hidden end draws group lines if collapsed; weight hidden draws only a group-to-group
		// line if collapsed.
		for (int i = 0; i < weightlist.size(); i++){
			WeightComponent c = weightlist.get(i);
			WeightObject o = (WeightObject) (c.bo);
			// Depending on the weight value, the link should be
			// different color ..
			if (o.visible && o.from.visible && o.to.visible)
			{
				updateWeightCoords(o);
				// Colors: below -2 cyan, -2 up to 0 blue, exactly 0 black, above 0 up to 2 red,
				// above 2 pink; e.g. -3 is cyan and 1.5 is red.
				if (o.value < 0.0)
					if(o.value < -2)
						g2.setColor(Color.cyan);
					else
						g2.setColor(Color.blue);
				else if (o.value > 0.0)
					if(o.value > 2)
						g2.setColor(Color.pink);
					else
						g2.setColor(Color.red);
				else
					g2.setColor(Color.black);
				g2.setStroke(new BasicStroke(1));
				g2.drawLine(o.xfrom,o.yfrom,o.xto,o.yto);
				
				//Now draw value
				g2.setStroke(new BasicStroke(1));
				// The label is the value, plus the name in parentheses when one exists (e.g. "0.5
				// (w1)"), drawn at offset (12,12) from the weight component.
				if(o.visible && viewWeights)
				{
					Point p = c.getLocation();
					Font defaultFont = g2.getFont();
					float smallerfontsize = 8;
					float regularfontsize = defaultFont.getSize();
					Font smallerfont = defaultFont.deriveFont(smallerfontsize);
					String s = Double.toString(o.value);
					if(o.nameExists())
						s = s + " ("+o.name+")";
					g2.setFont(smallerfont);
					g2.setColor(Color.black);
					g2.drawString(s, p.x+12,p.y+12);
					g2.setFont(smallerfont.deriveFont(regularfontsize));
				}
			} 
			else if (o.visible && viewCollapsed)
			{
				// A group end uses the group's location offset by its cx and cy; an ungrouped end
				// uses the coordinates from updateWeightCoords.
				Point pfrom = new Point(0,0);
				Point pto = new Point(0,0);
				updateWeightCoords(o);
				// to compute y etc.	
				if (o.value < 0.0)
					if(o.value < -2)
						g2.setColor(Color.cyan);
					else
						g2.setColor(Color.blue);
				else if (o.value > 0.0)
					if(o.value > 2)
						g2.setColor(Color.pink);
					else
						g2.setColor(Color.red);
				else
					g2.setColor(Color.black);
				g2.setStroke(new BasicStroke(1));
				// These cases apply only when the weight itself has no group: only the source
				// grouped, both grouped, or only the target grouped. If neither end is grouped,
				// nothing is drawn.
				if((o.getComponent()).group == null && ((UnitComponent) o.to.getComponent()).group == null && ((UnitComponent) o.from.getComponent()).group != null)
				{
					pfrom = ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).getLocation(pfrom);
					g2.drawLine(pfrom.x + ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).cx, pfrom.y + ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).cy, o.xto, o.yto);
				}
				else if((o.getComponent()).group == null && ((UnitComponent) o.to.getComponent()).group != null && ((UnitComponent) o.from.getComponent()).group != null)
				{
					pfrom = ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).getLocation(pfrom);
					pto = ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).getLocation(pto);
					g2.drawLine(pfrom.x + ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).cx, pfrom.y + ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).cy,
								pto.x + ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).cx, pto.y + ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).cy);
				}
				else if((o.getComponent()).group == null && ((UnitComponent) o.to.getComponent()).group != null && ((UnitComponent) o.from.getComponent()).group == null)
				{
					pto = ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).getLocation(pto);
					pto.x = pto.x + ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).cx;
					pto.y = pto.y + ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).cy;
					g2.drawLine(o.xfrom, o.yfrom, pto.x, pto.y);
				}
				g2.setStroke(new BasicStroke(1));
			}
			else if (viewCollapsed)
			{
				Point pfrom = new Point(0,0);
				Point pto = new Point(0,0);
				updateWeightCoords(o);
				// to compute y etc.	
				if (o.value < 0.0)
					if(o.value < -2)
						g2.setColor(Color.cyan);
					else
						g2.setColor(Color.blue);
				else if (o.value > 0.0)
					if(o.value > 2)
						g2.setColor(Color.pink);
					else
						g2.setColor(Color.red);
				else
					g2.setColor(Color.black);
				g2.setStroke(new BasicStroke(1));
				// A hidden weight is drawn only when it has no group itself and both of its ends
				// belong to groups.
				if((o.getComponent()).group == null && ((UnitComponent) o.to.getComponent()).group != null && ((UnitComponent) o.from.getComponent()).group != null)
				{
					pfrom = ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).getLocation(pfrom);
					pto = ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).getLocation(pto);
					g2.drawLine(pfrom.x + ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).cx, pfrom.y + ((GroupComponent) ((UnitComponent) o.from.getComponent()).group).cy,
								pto.x + ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).cx, pto.y + ((GroupComponent) ((UnitComponent) o.to.getComponent()).group).cy);
				}
				g2.setStroke(new BasicStroke(1));
			}
		}
		// Only the color is restored; the stroke and font keep their last settings.
		g2.setColor(oldColor);
		
	}
	
	public void setCollapsed(boolean val)
	{
		viewCollapsed = val;
	}
	
	/**
	 * Before any painting with activations shown, the extents are all 0, so this is 0x0.
	 */
	public Dimension getPreferredSize()
	{
	  return new Dimension(rightmostx - leftmostx,bottommosty - topmosty);
	}

	/**
	 * Besides returning the union of the given bounds with every weight's span, each call moves
	 * every listed weight's component.
	 */
	public Rectangle getNewWeightBounds(ArrayList<WeightObject> elements, Rectangle bounds)
	{
		Rectangle compbounds = new Rectangle(bounds);
		for(int i = 0;i < elements.size();i++)
		{
			WeightObject o = elements.get(i);
			compbounds = compbounds.union(updateWeightCoords(o));
		}
		return compbounds;
	}
	
	/**
	 * Picks line ends by which way the target lies from the source, adding the 17-pixel unit size
	 * on the facing sides. Example: from (100,200) to (50,60) takes the first branch, giving
	 * (100,200)->(67,77) and bounds (50,60,51,141).
	 */
	public Rectangle updateWeightCoords(WeightObject weight)
	{
		int size = 17;
		int x1 = weight.from.x;
		int y1 = weight.from.y;
		int x2 = weight.to.x;
		int y2 = weight.to.y;
		Rectangle bounds;
		int halfsize = 17;
		// Equal coordinates on both axes fall into this first branch.
		if ((x1 >= x2 && y1 >= y2))
		{
			//Bottom to top
			weight.xfrom = x1;
			weight.yfrom = y1;
			weight.xto = x2 + halfsize;
			weight.yto = y2 + halfsize; //These look wrong but don't change them,
										//they're right!
			bounds = new Rectangle(x2, y2, x1-x2+1, y1-y2+1);
		}
		
		else if ((x1 <= x2 && y1 >= y2))
		{
			//Bottom to top
			weight.xfrom = x1 + size;
			weight.yfrom = y1;
			weight.xto = x2;
			weight.yto = y2 + halfsize;
			bounds = new Rectangle(x1, y2, x2-x1+1, y1-y2+1);
		}
		else if ((x1 <= x2 && y1 <= y2))
		{
			//Top to bottom
			weight.xfrom = x1 + size;
			weight.yfrom = y1 + size;
			weight.xto = x2;
			weight.yto = y2;
			bounds = new Rectangle(x1, y1, x2-x1+1, y2-y1+1);
		}
		
		else //x1 > x2 and y1 < y2
		{
			//Top to bottom
			weight.xfrom = x1;
			weight.yfrom = y1 + size;
			weight.xto = x2 + halfsize;
			weight.yto = y2;
			bounds = new Rectangle(x2, y1, x1-x2+1, y2-y1+1);
		}
		// A self-link starts at the computed end and reaches one pixel further, so its line is a
		// single diagonal step.
		if (weight.from == weight.to) {
			// in case of self-link
			weight.xfrom = weight.xto;
			weight.yfrom = weight.yto;
			weight.xto = weight.xfrom + 1;
			weight.yto = weight.yfrom + 1;
		}
		
		WeightComponent c = ((WeightComponent)weight.getComponent());
		// Integer division truncates toward zero: in the example above, 200 + (77-200)/3 = 200 -
		// 41 = 159 and 100 + (67-100)/3 = 89, so the component goes to (84,154).
		weight.y = (weight.yfrom + (((weight.yto - weight.yfrom ) / 3)));
		weight.x = (weight.xfrom + (((weight.xto - weight.xfrom ) / 3)));
		c.setLocation( new Point( weight.x - 5, weight.y - 5 ) );

		return bounds;
	}

}
