/*
 * Builds and shows a modal dialog that asks for a weight value and an optional name, placed at a
 * mouse click and kept on screen. Because the dialog is modal, the constructor does not return
 * until a button or the window's close box disposes it. The caller then reads the public
 * specification, which is filled in only by a successful DONE.
 */
package quavetec.gui_dialogs;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import quavetec.NNEdit;

public class WeightCreationInputBox
{public static class WeightInputBoxSpecifiers
	{public double value;
	 public String name;
	}

 /**
  * Stays null after Cancel or closing the window. It is set only when the value text parses as a
  * double.
  */
 public WeightInputBoxSpecifiers specification;

  public WeightCreationInputBox(final NNEdit editPanel, Point clickPos_mouse,
  		                          Component e1, Component e2)
  {final JDialog dialog = new JDialog(editPanel.parent, "New weight", true);
   dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

   // Three rows of two cells: the value label and field, the name label and field, then the DONE
   // and Cancel buttons.
   dialog.getContentPane().setLayout(new GridLayout(3, 2));

   dialog.getContentPane().add(new JLabel("Enter weight value: "));
   final JTextField act_val = new JTextField("0.0", 5);
   dialog.getContentPane().add(act_val);

   dialog.getContentPane().add(new JLabel("OPTIONAL name / group name: "));
   final JTextField act_nam = new JTextField("");
   dialog.getContentPane().add(act_nam);

   JButton done = new JButton("DONE!");

   done.addActionListener(new ActionListener()
     {public void actionPerformed(ActionEvent arg0)
      {try{Double.parseDouble(act_val.getText()); //validate before creating the specification

           // Reached only when the first parse succeeded, so the second parse below cannot throw.
           // On a bad value the dialog stays open for another try.
           specification = new WeightInputBoxSpecifiers();
           specification.name = act_nam.getText();
           specification.value = Double.parseDouble(act_val.getText());
           dialog.dispose();
          }
       catch(NumberFormatException ex)
        {editPanel.message("Please enter numeric value for weight!");
        }
      }
     });

   dialog.getContentPane().add(done);

   JButton cancel = new JButton("Cancel");

   cancel.addActionListener(new ActionListener()
                            {public void actionPerformed(ActionEvent arg0)
                             {dialog.dispose();
                             }
                            });
			 
   dialog.getContentPane().add(cancel);

   dialog.pack();
   // Pressing Enter in either text field triggers DONE.
   dialog.getRootPane().setDefaultButton(done);
     
   // The click point is relative to the parent window, so the window's screen origin is added. For
   // example, a click at (100,50) in a window at (200,300) gives (300,350).
   int absX = clickPos_mouse.x + editPanel.parent.getLocationOnScreen().x;
   int absY = clickPos_mouse.y + editPanel.parent.getLocationOnScreen().y;
     
   Toolkit kit = Toolkit.getDefaultToolkit();
     
   // Only the right and bottom edges are checked. For example, a 300-wide dialog at x 1800 on a
   // 1920-wide screen moves to x 1620.
   if((absX + dialog.getWidth()) > kit.getScreenSize().getWidth())
     absX = (int)kit.getScreenSize().getWidth() - dialog.getWidth();
   if((absY + dialog.getHeight()) > kit.getScreenSize().getHeight())
     absY = (int)kit.getScreenSize().getHeight() - dialog.getHeight();
   
   dialog.setLocation(absX, absY);

   // Blocks here until dispose is called, since the dialog was created modal.
   dialog.setVisible(true);
  }
}
