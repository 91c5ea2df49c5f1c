/*
 * Opens an 800x900 window titled Submission Handler, whose close button ends the program, and
 * builds a SubmissionHandler for that frame. The handler overrides its two file-producing methods
 * so that each throws UnsupportedOperationException when called.
 */
package com.grid.simulations.shared.gridsubmissionui;

import java.awt.Dimension;

import javax.swing.JFrame;

public class Main {
   public Main(){
       JFrame mainFrame = new JFrame("Submission Handler");
       mainFrame.setSize(new Dimension(800,900));
       mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       final SubmissionHandler handler =new SubmissionHandler(mainFrame) {
            @Override
            public void produceResultsDefinitionFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void produceExecutionDetailsFile() {
                 throw new UnsupportedOperationException("Not supported yet.");
            }
                
          };
       mainFrame.setVisible(true);
       }
   
    public static void main(String[] args) {
        new Main();
    }
}
