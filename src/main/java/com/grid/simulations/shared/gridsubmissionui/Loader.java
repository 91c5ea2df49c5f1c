package com.grid.simulations.shared.gridsubmissionui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * the loader class  responsible  to load class at runtime
 */
public class Loader extends ClassLoader {
    /**
     * loads the class basing on hint given
     * @param myFile   a file in which there is the class to load
     * @return   the class, or null when the file cannot be opened or read
     */ 
    public Class getClass(File myFile){     
        // Reads the whole file; open, read and close errors are logged, under the
        // SubmissionHandler logger.
        byte[] fileContent = null;
        try {
            FileInputStream fin = new FileInputStream(myFile);
            fileContent = new byte[(int)myFile.length()];
            try {
                fin.read(fileContent);
            } catch (IOException ex) {
                Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
                fileContent = null;
            }
            try {
                fin.close();
            } catch (IOException ex) {
                Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (fileContent == null) return null;
        try{
            // The class name is first taken from the file name, e.g. Foo.class gives Foo.
            return defineClass(myFile.getName().replace(".class", ""), fileContent, 0, fileContent.length);
        }
        catch(NoClassDefFoundError ex){
            // If that name does not match the class, the name is taken from the error message
            // instead: text ending in ": a/b/C)" gives a.b.C.
            String className = ex.getMessage().split(":")[1].replace("/", ".").trim().replace(")", "");
            return defineClass(className, fileContent, 0, fileContent.length);
        }
    }
  
}
