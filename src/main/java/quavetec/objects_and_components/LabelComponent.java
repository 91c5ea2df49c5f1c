/*
 * Draws a movable text label and gives it its own property window with a text field, a font family
 * list and a size list. Text lives in the data object, while font name, size and colour live on
 * the component and are read by paint on each draw. The component's size is estimated as 8 pixels
 * per character by text size plus 2. It is recomputed when text is entered and when the window is
 * closed. Unlike the base window, closing does not fire the fields' listeners, so each field
 * applies its value only when it fires its own action.
 */
package quavetec.objects_and_components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import quavetec.NNContainer;
import quavetec.NNSimulator;

public class LabelComponent extends BasicComponent implements Cloneable
 {private static final long serialVersionUID = -3228112739915441354L;
     
  JTextField  tf;
  JComboBox jc; //Selection of wanted font
  JComboBox sc; //Selection of size

  public Color   textcolor;

  Font                  textfont;
  GraphicsEnvironment   ge;
  public String currentFont;
  /**
   * The default 12 matches index 5 of sizearray, which the size list starts on.
   */
  public int             textsize = 12;
  /**
   * Choices for the size list; the picked string is parsed to an int.
   */
  String[] sizearray = {"2","4","6","8","10","12","14","16","18","24"};
  
  public LabelComponent(NNSimulator s, String name, int x, int y)
    {this(s,name,x,y,Color.black,"Verdana",12);
    }

  public LabelComponent(NNSimulator s, String name, int x, int y,
                        Color textcolor, String font, int textsize)
    {super(s,name,x,y);
     this.textcolor = textcolor;
     this.textsize = textsize;
     this.currentFont = font;

     frametitle = "Label";
     // Replaces the base list with the three fields added below.
     comps      = new ArrayList<>(1);
     
     // For example, the name "Hello" at size 12 gives 40 by 14 pixels.
     setSize(8*(bo.text.length()), textsize+2);

     //fields
     tf = new JTextField(name, name.length());

     // Fires on Enter in the field. It writes the text into the data object and resizes at once.
     tf.addActionListener(new ActionListener()
                              {public void actionPerformed(ActionEvent e)
                                 {bo.text = tf.getText();
                                  setSize(8*(bo.text.length()), LabelComponent.this.textsize+2);
                                  repaint();
                                 }
                              });
     comps.add(tf);

     
     ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

     jc = new JComboBox<>(ge.getAvailableFontFamilyNames());
     // A list that is not editable ignores names it does not contain, so this takes effect only if
     // such a font family is installed.
     jc.setSelectedItem(new String("Default"));
     jc.addActionListener  (new ActionListener() 
                              {public void actionPerformed(ActionEvent e) 
                                {JComboBox cb = (JComboBox)e.getSource();
                                 String name = (String)cb.getSelectedItem();

                                 // Stored by name only; paint builds a Font from it on every draw.
                                 currentFont = name;
       
                                 // Makes paint use textcolor again instead of the green selection
                                 // colour.
                                 setSelected(false);
                               }
                              }
                           );
     comps.add(jc);
     
     sc = new JComboBox<>(sizearray);
     sc.setSelectedIndex(5);
     sc.addActionListener  (new ActionListener() 
                              {public void actionPerformed(ActionEvent e) 
                                 {JComboBox cb = (JComboBox)e.getSource();
                               	  String name = (String)cb.getSelectedItem();
                               	  // The strings come from sizearray, so the parse always gets
                               	  // digits. The component is not resized until the window closes.
                               	  Integer integer = new Integer(name);
                               	  LabelComponent.this.textsize = integer.intValue();
                              
                               	  setSelected(false);
                                 }
                              }
                           );
     comps.add(sc);

     setVisible(true);
     setEnabled(true);
    }

  public void reformat()
   {textfont = Font.getFont(currentFont);
   }
   
  public void addListeners()
    {super.addListeners();
    }

  /**
   * Empty because the fields write their values directly into the label.
   */
  public void updateData()
    {}
   
  public void paint(Graphics g)
    {super.paint(g);
                   
     // Uses the data flag set by setVisible, not Swing's own visibility.
     if(bo.visible)
      {if(textfont != null) g.setFont(textfont);
       g.setFont(new Font(currentFont,Font.PLAIN, textsize));
       if(selected) g.setColor(Color.green);
       else         g.setColor(textcolor);
       // The baseline sits at the text size, so larger text fits the taller component.
       g.drawString(bo.text,0,textsize);
      }
    }

  /**
   * Same estimate as setSize, so layout managers see the current size.
   */
  public Dimension getPreferredSize()
   {return new Dimension(8*(bo.text.length()), textsize + 2);
   }

  /**
   * Replaces the base window: it uses a flow layout, puts no index in the title, does not check
   * the edit tool, and fires no field listeners on close.
   */
  public void mouseClicked(MouseEvent e)
    {final LabelComponent me = (LabelComponent)bo.getComponent();
     final JFrame  window;

     if(e.getClickCount() > 1 && comps != null && !frame)
       {window = new JFrame(frametitle);
        frame = true;
        window.getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));

        window.addWindowListener(new WindowAdapter()
                                     {public void windowClosing(WindowEvent e)
                                        {frame = false;
                                         window.setVisible(false);
               	                         setSize(8*(bo.text.length()), textsize+2);
                                         ((NNContainer)getParent()).repaint();
                                         window.dispose();
                                        }
                                     }); 

        updateData(); //set premitively from data in simulator to form values
        bo.setUpdated(false);

        for(int i=0;i<comps.size();i ++)
          window.getContentPane().add(comps.get(i));

        JButton close = new JButton("Close");

        // A named local class with the same closing steps as the close box, apart from the extra
        // repaints of the label.
        class ActionAdapter implements ActionListener
              {public void actionPerformed(ActionEvent e)
                 {me.repaint();

                  // Resized to the current text and size, as on closing the window.
                  setSize(8*(bo.text.length()), textsize+2);
                  ((NNContainer)getParent()).repaint();

                  frame = false;
                  window.setVisible(false);
                  window.dispose();
                  
                  me.repaint();

                 }
              }

        close.addActionListener(new ActionAdapter());

        window.getContentPane().add(close);

        window.pack();

        // Same screen placement and edge limits as the base class window.
        int x = getLocation().x + ((NNContainer)getParent()).getLocationOnScreen().x + e.getX();
        int y = getLocation().y + ((NNContainer)getParent()).getLocationOnScreen().y + e.getY();
		  
        Toolkit kit = Toolkit.getDefaultToolkit();

        if((x + window.getWidth()) > kit.getScreenSize().getWidth())
         x = (int)kit.getScreenSize().getWidth() - window.getWidth();
        if((y + window.getHeight()) > kit.getScreenSize().getHeight())
         y = (int)kit.getScreenSize().getHeight() - window.getHeight();
		  
        window.setLocation(x,y);
		  
        window.setVisible(true);
       }
    }   
}
