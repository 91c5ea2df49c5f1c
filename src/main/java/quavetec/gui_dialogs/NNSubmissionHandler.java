/*
 * Builds a local grid submission for a neural-network experiment by extending SubmissionHandler.
 * It fills the parameter table with the network's weight groups, a user-chosen JavaScript file and
 * the output fields that script reports. It then writes the execution details, results definition
 * and parameter space files, plus copies of the script and the exported network model, into
 * submissions/<experiment name>. Table rows are Object arrays indexed by the inherited PARAMETER_*
 * column constants, and the methods here call updateDataTables after changing tableData. A script
 * must be accepted by loadJavaScriptFile before readyToSubmit passes, and duplicateFiles sets
 * modelFile, whose name generateParameterSpaceFileContents writes.
 */
package quavetec.gui_dialogs;

import com.grid.simulations.shared.gridsubmissionui.SubmissionHandler;
import com.grid.simulations.shared.gridsubmissionui.SubmissionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import quavetec.NNContainer;
import quavetec.NNSimulator;
import quavetec.objects_and_components.WeightComponent;
import quavetec.objects_and_components.WeightObject;

public class NNSubmissionHandler extends SubmissionHandler{
    /**
     * Name of the CONSTANT NOMINAL row the constructor adds; updateCustomWeightString stores the
     * comma-joined weight group names in its Value cell.
     */
    public String customWeightListName = "CustomWeightNames";
    NNSimulator simulator;
    private NNContainer container;
    /**
     * Weight group names gathered by getGroupNames. Rows whose name is in this list are treated as
     * groups: they enter the table as IV REAL, are written last in the parameter space, and are
     * listed in the custom weight row.
     */
    ArrayList<String> groupNames = new ArrayList<>();
    String resultsDefinitionFileName = "results_definition.xml";
    /**
     * Set from the first entry returned by the script's outputFiles function; until a script loads
     * it stays empty, giving a fileNameDefinition of just "*".
     */
    String javaScriptFirstOutputFileName = "";
    String executionDetailsFileName = "execution_details.xml";
    /**
     * Name of the row that holds the script; the results and parameter space writers skip any row
     * with this name.
     */
    String javaScriptFieldName = "javaScript";
    boolean javaImported = false;
    /**
     * Script last accepted by loadJavaScriptFile. While it is null,
     * generateParameterSpaceFileContents returns early and readyToSubmit reports a missing script.
     */
    File javaScriptFile;
    /**
     * Full text of the accepted script, each line ending in "\n"; duplicateFiles writes the copy
     * from this text rather than rereading the file.
     */
    String javaScriptContent;
    File modelFile;//model file written into the submission directory

    /**
     * Produce & save (to disk) and "execution details" file
     */
    @Override
    public void produceExecutionDetailsFile() {
        try {    
            // Creates the directory if needed and returns its absolute path, or "" after showing a
            // dialog when the experiment name is empty or refused.
            String cacheDirectory = this.getSubmissionDirectoryCache();
            if (cacheDirectory.isEmpty()) return;//can't produce if user hasn't specified an experiment name
            //
            generateResultsDefinitionFileContents();
            //because the execution_details.xml contents is fixed, we don't have a file contents object that gets created & stored
            BufferedWriter writer = new BufferedWriter (new FileWriter (cacheDirectory + "/" + executionDetailsFileName));
            //
            writer.write("<executionDetails>\n");
            // These four lines are fixed: the interpreter command and arguments depend neither on
            // the table nor on the script.
            writer.write("\t<executionType>INTEGRATED</executionType>\n");
            writer.write("\t<integratedApp_Interpreter_Command>simworldjava</integratedApp_Interpreter_Command>\n");
            writer.write("\t<arguments>-cp .:nn.jar com.grid.simulations.nn.quavetecWrapper -clientmode</arguments>\n");
            writer.write("</executionDetails>\n");
            //
            writer.close();
        } catch (IOException ex) {
            Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Produce & save (to disk) and "results_definitions" file
     */
    @Override
    public void produceResultsDefinitionFile() {
        try {    
            String cacheDirectory = this.getSubmissionDirectoryCache();
            if (cacheDirectory.isEmpty()) return;//can't produce if user hasn't specified an experiment name
            //
            generateResultsDefinitionFileContents();
            //
            BufferedWriter writer = new BufferedWriter (new FileWriter (cacheDirectory + "/" + resultsDefinitionFileName));
            // The list was rebuilt just above, so the file reflects the table at this moment; each
            // entry gets its own newline.
            for (String thisLine: resultsDefinitionFileContents) writer.write(thisLine+"\n");
            writer.close();
        } catch (IOException ex) {
            Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     *  Generates the contents of the results_definition file: one column per IV, followed by one column per DV
     */
    private void generateResultsDefinitionFileContents() {
        // Rebuilt from scratch on each call so repeated calls do not append to earlier contents.
        resultsDefinitionFileContents = new ArrayList<>();
        //need to distinguish IV & DV parameters
        ArrayList <String> ivParameterNames = new ArrayList<>();
        ArrayList <String> dvParameterNames = new ArrayList<>();
        // Null rows are skipped, and rows typed neither IV nor DV, such as CONSTANT rows, get no
        // column.
        for (Object [] thisRow: parameterSpaceData){
            if (thisRow == null) continue;
            //
            if (thisRow[PARAMETER_NAME].equals(this.javaScriptFieldName)) continue;// don't write this parameter to results file
            //
            if (thisRow[PARAMETER_PARAMTYPE].equals("IV")) ivParameterNames.add(thisRow[PARAMETER_NAME].toString());
            else if (thisRow[PARAMETER_PARAMTYPE].equals("DV")) dvParameterNames.add(thisRow[PARAMETER_NAME].toString());
        }
        //
        int columnNumber = 0;
        String thisLine = "";//for debug, display
        //
        resultsDefinitionFileContents.add("<resultsDefinition>");
        // Example: outputFiles returning "#SANDBOX#out.csv" first leaves
        // javaScriptFirstOutputFileName as "out.csv", so this becomes "*out.csv".
        String fileNameDefinition = "*" + javaScriptFirstOutputFileName;
        resultsDefinitionFileContents.add("\t<fileNameDefinition>" + fileNameDefinition + "</fileNameDefinition>");
        resultsDefinitionFileContents.add("\t<fileStructure>");
        resultsDefinitionFileContents.add("\t\t<table delimiter=\",\" rowCount=\"unbounded\">");
        //
        for (String thisParameterName: ivParameterNames){
            thisLine = "\t\t\t<column number=\"" + columnNumber + "\" parameterName=\"" + thisParameterName + "\" />";
            resultsDefinitionFileContents.add(thisLine);
            //
            columnNumber++;
        }
        for (String thisParameterName: dvParameterNames){
            thisLine = "\t\t\t<column number=\"" + columnNumber + "\" parameterName=\"" + thisParameterName + "\" />";
            resultsDefinitionFileContents.add(thisLine);
            //
            columnNumber++;
        }
        //
        resultsDefinitionFileContents.add("\t\t</table>");
        resultsDefinitionFileContents.add("\t</fileStructure>");
        resultsDefinitionFileContents.add("</resultsDefinition>");
    }
    
    /**
     * Orders rows by name so group rows are written in name order in the parameter space file.
     */
    public class CompareData implements Comparator<Object[]>{
        @Override public int compare(Object[] o0, Object[] o1) {
            // Ordering is by String.compareTo on the name, so it is case-sensitive: "W2" sorts
            // before "w1".
            return o0[PARAMETER_NAME].toString().compareTo(o1[PARAMETER_NAME].toString());//sort by ascending parameter name
        }
    }



    /**
     * Copies the chosen potential parameter into an eight-cell row. Group names arrive preset as
     * IV REAL with Client Batch false; other names start blank for the user to fill. Nothing
     * changes when the potential list is empty.
     */
    @Override
    public void moveListItemToTable(int index) {
        if (submissionInterface.getParameterSpacePotentialModel().isEmpty()) return;
        //choose data type based on group membership
        if (groupNames.contains(submissionInterface.getParameterSpacePotentialModel().get(index).toString())){
            tableData.add(new Object [] {submissionInterface.getParameterSpacePotentialModel().get(index).toString(), "IV", "REAL", false, null, null, null, null});
        }else{//parameter not in group
            tableData.add(new Object [] {submissionInterface.getParameterSpacePotentialModel().get(index).toString(), null, null, false, null, null, null, null});
        }
        this.parameterSpaceUsedDataSize++;
        this.updateDataTables();
        // Refreshes the custom weight row so a newly added group member is listed.
        updateCustomWeightString();
    }




    /**
     * overridden- produces Parameter Space File Contents based on the parameters in the table
     */
    @Override
    public void generateParameterSpaceFileContents() {
        // Without a script nothing is generated and parameterSpaceFileContents keeps whatever it
        // held before.
        if (javaScriptFile == null) return;
        //rearrange the order of parameterSpaceData. required for groups
        //find number of rows to process & group rows, then concat
        int outerDataLength = 0;
        ArrayList<Object[]> nonGroupedData = new ArrayList<>();
        ArrayList<Object[]> groupedData = new ArrayList<>();
        // Counts the non-null rows and splits them into group rows and the rest, both still in
        // table order.
        for(int thisIndex = 0; thisIndex < parameterSpaceData.length; thisIndex++){
            if (parameterSpaceData[thisIndex] != null){
                outerDataLength++;
                if (groupNames.contains(parameterSpaceData[thisIndex][PARAMETER_NAME]) && !groupedData.contains(parameterSpaceData[thisIndex][PARAMETER_NAME])){
                    groupedData.add(parameterSpaceData[thisIndex]);
                }else{
                    nonGroupedData.add(parameterSpaceData[thisIndex]);
                }
            }
        }
        // Sorts group rows by name with CompareData.
        Collections.sort(groupedData, new CompareData());
        //append all non-group data to parameterSpaceData
        int counter = 0;
        // Rewrites parameterSpaceData from index 0 with non-group rows first, then the sorted
        // group rows. Example: rows [w2, lr, w1], with w1 and w2 as groups, become [lr, w1, w2].
        for(int thisIndex = 0; thisIndex < nonGroupedData.size(); thisIndex++){
            parameterSpaceData[thisIndex] = nonGroupedData.get(thisIndex);
            counter++;
        }
        //append all group data to parameterSpaceData
        for(int thisIndex = counter; thisIndex < counter + groupedData.size(); thisIndex++){
            parameterSpaceData[thisIndex] = groupedData.get(thisIndex - counter);
        }
        String thisLine = "";//for debug, display
        //
        parameterSpaceFileContents = new ArrayList<>();
        //
        parameterSpaceFileContents.add("<parameterSpace>");
        //
        parameterSpaceFileContents.add("\t<parameterDefinition name=\"javascriptTemplateFile\" parameterType=\"CONSTANT\" parameterDataType=\"NOMINAL\" >");//main java script file
        parameterSpaceFileContents.add("\t\t<value>" + javaScriptFile.getName() + "</value>");
        parameterSpaceFileContents.add("\t</parameterDefinition>");
        parameterSpaceFileContents.add("\t<parameterDefinition name=\"modelTemplateFile\" parameterType=\"CONSTANT\" parameterDataType=\"NOMINAL\" >");//java net model file
        parameterSpaceFileContents.add("\t\t<value>" + modelFile.getName() + "</value>");
        parameterSpaceFileContents.add("\t</parameterDefinition>");
        //
        for (int thisParameterIndex = 0; thisParameterIndex < outerDataLength; thisParameterIndex++){
            // Null cells are replaced by "" in the stored row itself so the toString and equals
            // calls below work; this changes the table data.
            for (int thisParameterPartIndex = 0; thisParameterPartIndex < parameterSpaceData[thisParameterIndex].length; thisParameterPartIndex++){
                if (parameterSpaceData[thisParameterIndex][thisParameterPartIndex] == null){//for comparing strings with nulls
                    parameterSpaceData[thisParameterIndex][thisParameterPartIndex] = "";
                }
            }
            //
            if (parameterSpaceData[thisParameterIndex][PARAMETER_NAME].toString().equals(javaScriptFieldName)) continue; // don't write this parameter to parameter_definitions file
            // IV parameters get a min, max, and stepSize as part of their definition; NOMINAL parameters get their value list
            if (parameterSpaceData[thisParameterIndex][PARAMETER_PARAMTYPE].toString().equals("IV") || parameterSpaceData[thisParameterIndex][PARAMETER_DATA_TYPE].toString().equals("NOMINAL")){
                thisLine = "";//for debug
                // Opening tag example: name="w1" parameterType="IV" parameterDataType="REAL".
                thisLine += "\t<parameterDefinition name=\"";//general case
                thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_NAME].toString();
                thisLine += "\" parameterType=\"";
                thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_PARAMTYPE].toString();
                thisLine += "\" parameterDataType=\"";
                thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_DATA_TYPE].toString();
                thisLine += "\"";
                // clientBatch is written only when the Client Batch cell parses as true (case-insensitive);
                // empty or false omits it.
                if (!parameterSpaceData[thisParameterIndex][PARAMETER_CLIENT_BATCH].toString().equals("") && Boolean.parseBoolean(parameterSpaceData[thisParameterIndex][PARAMETER_CLIENT_BATCH].toString())){
                    thisLine += " clientBatch=\"true\"";
                }
                thisLine += " >";
                parameterSpaceFileContents.add(thisLine);
                // NOMINAL rows close with a value block holding the Value cell; the remaining IV
                // rows get a parameterRange instead.
                if (parameterSpaceData[thisParameterIndex][PARAMETER_DATA_TYPE].toString().equals("NOMINAL")){
                    thisLine = "";//for debug
                    // The Value cell is written as-is. For customWeightListName this is the comma-joined
                    // group list built by updateCustomWeightString.
                    thisLine += "\t\t<value>\n" + parameterSpaceData[thisParameterIndex][PARAMETER_VALUE].toString() + "\n\t\t</value>" + "\n\t</parameterDefinition>";
                    parameterSpaceFileContents.add(thisLine);
                }
                else {
                    thisLine = "";//for debug
                    // Range example: min 0, max 1 and step 0.1 give <parameterRange min="0"
                    // max="1" step="0.1" />. Each attribute closes the previous one's quote, so
                    // min, max, step must be written in this order.
                    if (parameterSpaceData[thisParameterIndex][PARAMETER_RANGE_MIN]!= null){
                        thisLine += "\t\t<parameterRange min=\"";
                        thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_RANGE_MIN].toString();//minVal
                    }
                    if (parameterSpaceData[thisParameterIndex][PARAMETER_RANGE_MAX] != null){
                        thisLine += "\" max=\"";
                        thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_RANGE_MAX].toString();//maxVal
                    }
                    if (parameterSpaceData[thisParameterIndex][PARAMETER_STEP] != null){
                        thisLine+= "\" step=\"";
                        thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_STEP].toString();//stepVal
                    }
                    thisLine += "\" />";
                    //
                    thisLine += "\n" + "\t</parameterDefinition>";
                    parameterSpaceFileContents.add(thisLine);
                }
            }
            else {// all other parameters are written as a single self-closing definition
                // Example: a DV row named error of type REAL gives <parameterDefinition
                // name="error" parameterType="DV" parameterDataType="REAL" />.
                thisLine = "";//for debug
                thisLine += "\t<parameterDefinition name=\"";
                thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_NAME].toString();
                thisLine += "\" parameterType=\"";
                thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_PARAMTYPE].toString();
                thisLine += "\" parameterDataType=\"";
                thisLine += parameterSpaceData[thisParameterIndex][PARAMETER_DATA_TYPE].toString();
                thisLine += "\" />";
                parameterSpaceFileContents.add(thisLine);
            }
        }
        parameterSpaceFileContents.add("</parameterSpace>");
    }
    
    public NNSimulator getSimulator() {
        return simulator;
    }

    /**
     * Creates "submissions" relative to the working directory, then the experiment subdirectory.
     * Names containing ".." or equal to "." after trimming are refused. Example: "run1" returns
     * the absolute path of submissions/run1.
     */
    public String getSubmissionDirectoryCache() {
        File thisFile = new File("submissions");
        if (!thisFile.exists()){
            thisFile.mkdir();
        }
        String submitName = submissionInterface.getSubmitNameText().getText();
        if (!submitName.contains("..") && !submitName.trim().equalsIgnoreCase(".")){
            // An empty name is reported here and yields "", which every caller checks before
            // writing.
            if (submitName.isEmpty()){//can't create a submission dir without an experiment name
                JOptionPane.showMessageDialog(submissionInterface, "Can not create a local submission directory -- no experiment name specified");
                return "";
            }
            //
            File thisSubdir = new File("submissions/" + submitName);
            if (!thisSubdir.exists()){
                thisSubdir.mkdir();
            }
            //
            return new File("submissions/" + submitName).getAbsolutePath();
            //
        }else{
            JOptionPane.showMessageDialog(submissionInterface, "Illegal experiment (directory) name -- Can not create a local submission directory");
            return "";
        }
        
    }
    public void setSimulator(NNSimulator simulator) {
        this.simulator = simulator;
    }
    
    /**
     * Builds the submission interface inside the parent frame, adds a JavaScript menu, binds to
     * the simulator and seeds the table with the custom weight row.
     */
    public NNSubmissionHandler(JFrame parent, NNSimulator newsimulator) {
        super();
        // The interface is built around this handler, and both choosers send their actions to this
        // object.
        submissionInterface = new SubmissionInterface(this);
        parameterFileChooser = submissionInterface.getSubmissionFileChooser();
        classFileChooser = submissionInterface.getClassFileChooser();
        parameterFileChooser.addActionListener(this);
        classFileChooser.addActionListener(this);
        //start up data tables and threads
        generateDataTables();
        loadRecentIPs();
        produceRecentIPList();
            // Polls the server address from getSubmissionIP every 3000 ms, looping until its
            // thread is interrupted.
            SwingWorker worker = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    while (true) {
                    updateOnlineStatus(getSubmissionIP());
                    Thread.sleep(3000);
                    }
                }
            };
            worker.execute(); // periodic server online check
            //
        potentialFields = parameters.toArray();
        // Starts with no rows, so the constructor's first updateCustomWeightString call has none
        // to scan.
        parameterSpaceData = new Object[0][];
        updateDataTables();

        JMenuBar menuBar = new JMenuBar();
        
        JMenu javaMenu = new JMenu ("JavaScript");
        JMenuItem readMenuItem = new JMenuItem("Choose JS File...");
        readMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {        
                NNSubmissionHandler.this.submissionInterface.getGenericFileChooser().showOpenDialog(NNSubmissionHandler.this.submissionInterface);
            }
        });
        // The chooser reports both approve and cancel actions; loading runs for anything but
        // "CancelSelection".
        submissionInterface.getGenericFileChooser().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {        
                if (!"CancelSelection".equals(e.getActionCommand())) loadJavaScriptFile();
            }
        });
        menuBar.add(javaMenu);
        javaMenu.add(readMenuItem);
        //
        parent.setJMenuBar(menuBar);
        parent.add(submissionInterface);
        //
        NNSubmissionHandler.this.setSimulator(newsimulator);
        // Keeps the simulator's pad as this handler's container.
        setContainer(newsimulator.pad);
        //
        tableData.add(new Object [] {customWeightListName, "CONSTANT", "NOMINAL", null, null, null, null, null});//custom weight list is a NOMINAL parameter list, which will be added to the parameter_definition file as such
        this.parameterSpaceUsedDataSize++;
        this.updateDataTables();
        updateCustomWeightString();
        submissionInterface.getSubmitNameText().addKeyListener(new KeyListener() {
            @Override public void keyTyped(KeyEvent e) {}
            @Override public void keyPressed(KeyEvent e) {}
            @Override public void keyReleased(KeyEvent e) {}
        });
        
        
        
        JButton fileButton = new JButton("Choose JavaScript File");
        submissionInterface.getContentPanel().add(fileButton);
    }

    /**
     * Loads a script chosen in the generic chooser. The script must define getRecordingFields,
     * returning a non-empty String[], and outputFiles, also non-empty. On success it replaces the
     * script row and all DV rows; on failure it shows a dialog and restores the previous file.
     */
    public void loadJavaScriptFile(){
        javaImported = true;
        boolean allIsWell = true;
        String[] names = null;
        // A file that fails the checks below gives way to the script chosen before it.
        File previousFile = javaScriptFile;
        javaScriptFile = submissionInterface.getGenericFileChooser().getSelectedFile();
        // Uses the Java scripting "js" engine. If no such engine exists, engine is null and the
        // failure is reported by the outer handler as an improper file.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("js");
        try{
            FileReader fileReader = new FileReader(javaScriptFile);
            engine.eval(fileReader);
            String methodName = "getRecordingFields";
            Invocable inv = (Invocable) engine;
            try {
                // These names become the DV rows once every check passes.
                names = (String[]) inv.invokeFunction(methodName);
                if (names != null && names.length != 0){
                    //get the outputfiles (for the results_definiton files)
                    methodName = "outputFiles";
                    String[] outPutNames = (String[]) inv.invokeFunction(methodName);
                    if (outPutNames == null || outPutNames.length == 0){
                        allIsWell = false;
                        JOptionPane.showMessageDialog(submissionInterface, "No data returned from the " + methodName + " function. Please look over your code.");
                    }else{//set the very first output file
                        // Only the first output file is used, with the "#SANDBOX#" token removed:
                        // "#SANDBOX#results.csv" becomes "results.csv".
                        javaScriptFirstOutputFileName = outPutNames[0].replace("#SANDBOX#", "");
                    }
                }else {
                    allIsWell = false;
                    JOptionPane.showMessageDialog(submissionInterface, "No data returned from the " + methodName + " function. Please look over your code.");
                }
            } catch (ScriptException e){
                allIsWell = false;
                JOptionPane.showMessageDialog(submissionInterface, "Could not read the " + methodName + " function. Please look over your code.");
            } catch (NoSuchMethodException e){
                allIsWell = false;
                JOptionPane.showMessageDialog(submissionInterface, "The selected JavaScript does not contain a " + methodName + " method.");
            }
            fileReader.close();
        }catch(Exception e){
            allIsWell = false;
            JOptionPane.showMessageDialog(submissionInterface, "Improper file or filetype");
        }
        // The old script row and every DV row are removed before new ones are added, so reloading
        // a script does not duplicate rows.
        if (allIsWell){
            // Remove the javaScript (if any) from the table
            for (int thisIndex = 0; thisIndex < tableData.size(); thisIndex++){
                if (tableData.get(thisIndex)[PARAMETER_NAME].toString().equals(javaScriptFieldName)){
                    tableData.remove(thisIndex);
                    break;
                }
            }
            // Remove all DVs from the table
            for (int thisIndex = 0; thisIndex < tableData.size(); thisIndex++){
                if ("DV".equals(tableData.get(thisIndex)[PARAMETER_PARAMTYPE])){
                    tableData.remove(thisIndex);
                    thisIndex--;
                }
            }
            //Add the javaScript file's content to the table
            //read in data
            javaScriptContent = "";
            try {
                // Rereads the file line by line; each line is stored with a trailing "\n".
                Scanner read = new Scanner(javaScriptFile);
                while (read.hasNextLine()){
                    javaScriptContent += read.nextLine() + "\n";
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(NNSubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The Value cell holds the whole script text; duplicateFiles writes it out as the copy.
            tableData.add(new Object [] {javaScriptFieldName, "CONSTANT", "REAL", null, null, null, null, javaScriptContent});
            this.parameterSpaceUsedDataSize++;
            //add the names returned from js as DVs
            for (String thisName : names){
                tableData.add(new Object [] {thisName, "DV", "REAL", null, null, null, null, null});
                this.parameterSpaceUsedDataSize++;
            }
            this.updateDataTables();
            updateCustomWeightString();
        } else javaScriptFile = previousFile;
    }
    
    /**
     * Writes the script copy and the exported network model into submitPath and records both
     * absolute paths in resourceFiles.
     */
    public void duplicateFiles(String submitPath){
        // Cleared first, so resourceFiles holds only the files written by this call.
        resourceFiles.clear();
        //
        if (javaScriptFile == null){
            System.err.println("can't duplicate javascript -- javaScriptFile == null");
        } else {
            File dupeJavaScriptFile = new File (submitPath + "/" + javaScriptFile.getName());
            resourceFiles.put(dupeJavaScriptFile.getAbsolutePath(), "");
            if (!dupeJavaScriptFile.exists()){
                try {
                    dupeJavaScriptFile.createNewFile();
                } catch (IOException ex) {
                    Logger.getLogger(NNSubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            try {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(dupeJavaScriptFile));
                // Writes from the stored text, so the copy matches what was read when the script
                // was accepted.
                for (String lineEntry : javaScriptContent.split("\n")){
                    bufferedWriter.write(lineEntry+"\n");
                }
                bufferedWriter.close();
            } catch (IOException ex) {
                Logger.getLogger(NNSubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        //
        if (modelFile == null ||!modelFile.getName().equalsIgnoreCase(new File(submitPath).getName() + ".model")){
            modelFile = new File (submitPath + "/" + (new File(submitPath).getName() + ".model"));
        }
        // Any old model file is deleted, then the network is written afresh through
        // simulator.nn_export.WriteNet.
        if (modelFile.exists()) modelFile.delete();
        resourceFiles.put(modelFile.getAbsolutePath(), "");
        //
        try {
            FileOutputStream out = new FileOutputStream(modelFile);
            simulator.nn_export.WriteNet(out);
            out.close();
        } catch (IOException ex) {
        Logger.getLogger(NNSubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);}
    }
    
    /**
     * Writes the sorted, comma-joined names of group rows into the Value cell of the
     * customWeightListName row. Example: group rows "w2" and "w1" give "w1,w2". Every row of
     * parameterSpaceData must be non-null here.
     */
    public void updateCustomWeightString(){
        String val = "";
        Object[] parms = null;//dv / javascript
        int parmIndex = 0;
        ArrayList<String> groupMembers = new ArrayList<>();
        Object[] customWeightRow = null; //custom weights
        int customWeightRowIndex = 0;
        for (int thisIndex = 0; thisIndex < parameterSpaceData.length; thisIndex++){
            if (parameterSpaceData[thisIndex][PARAMETER_NAME].equals(customWeightListName)){
                customWeightRow = parameterSpaceData[thisIndex];
                customWeightRowIndex = thisIndex;
            } else if (groupNames.contains(parameterSpaceData[thisIndex][PARAMETER_NAME])){
                groupMembers.add(parameterSpaceData[thisIndex][PARAMETER_NAME].toString());
            }
            else if ("DV".equals(parameterSpaceData[thisIndex][PARAMETER_PARAMTYPE])){
                if (val.equals("")) val += "${" + parameterSpaceData[thisIndex][PARAMETER_NAME].toString() + "}";
                else val += ",${" + parameterSpaceData[thisIndex][PARAMETER_NAME].toString() + "}";
            }
        }
        //update dv/javascript fields
        if (parms != null){
            parms[PARAMETER_VALUE] = val;
            tableData.get(parmIndex)[PARAMETER_VALUE] = val;
        }
        //update customWeightListName fields
        if (groupMembers.size() > 0) Collections.sort(groupMembers);
        if (customWeightRow != null){
            String groupList = "";
            for (String thisGroup : groupMembers){
                if (groupList.equals("")) groupList += thisGroup;
                else groupList += "," + thisGroup;
            }
            customWeightRow[PARAMETER_VALUE] = groupList;
            // Writes both the parameterSpaceData row and the tableData row at the same index, so
            // the two lists must line up by index.
            tableData.get(customWeightRowIndex)[PARAMETER_VALUE] = groupList;
        }
    }

    /**
     * Checks every table row and returns null when nothing is wrong; otherwise it returns one
     * message listing each fault. A row with IV type but no min or step gives "- w1: Missing a
     * range minimum. Missing a step value.".
     */
    @Override
    public String readyToSubmit() {
        String newLine = "\n";
        String fullErrorMessage = "";
        boolean addError = false;
        boolean sawIV = false;
        boolean sawDV = false;
        boolean sawJava = false;


        for (int thisIndex = 0; thisIndex < tableData.size(); thisIndex++){
            String errorMessage = "- " + tableData.get(thisIndex)[PARAMETER_NAME].toString() + ": ";//separator for multiple errors (each error is then the toString version of this object)
            addError = false;
            //
            if (tableData.get(thisIndex)[PARAMETER_DATA_TYPE] == null){//don't know about the others  until you know the data type (eg; RANGE uses exremums)
                errorMessage += "Missing a datatype. ";
                addError = true;
            }else if (tableData.get(thisIndex)[PARAMETER_PARAMTYPE] == null){
                errorMessage += "Missing a parameter type. ";
                addError = true;
            }else if (tableData.get(thisIndex)[PARAMETER_PARAMTYPE].equals("IV")){
                sawIV = true;//if there are no IV fields, there are no min or max, so prevent user from entering an incomplete table (no IV fields)
                if (tableData.get(thisIndex)[PARAMETER_RANGE_MIN] == null){
                    errorMessage += "Missing a range minimum. ";
                    addError = true;
                }
                if (tableData.get(thisIndex)[PARAMETER_RANGE_MAX] == null){
                    errorMessage += "Missing a range maximum. ";
                    addError = true;
                }
                if (tableData.get(thisIndex)[PARAMETER_STEP] == null){
                    errorMessage += "Missing a step value. ";
                    addError = true;
                }
            }
            else if (tableData.get(thisIndex)[PARAMETER_PARAMTYPE].equals("DV")){
                sawDV = true;
            }

            // A script row counts only while a script file is set.
            if (tableData.get(thisIndex)[PARAMETER_NAME].equals(javaScriptFieldName) && javaScriptFile != null) {
                // the script chosen with Choose JS File, which the submission copies
                sawJava = true;

            }

            if (addError) fullErrorMessage += errorMessage + newLine;
        }

        if (!sawIV){
            fullErrorMessage += "- Missing an independent variable." + newLine;
        }
        if (!sawDV) {
            fullErrorMessage += "- Missing a dependent variable." + newLine;
        }
        if (!sawJava){
            fullErrorMessage += "- Missing a Java Script field. Please import one." + newLine;
        }
        // This note is added only when an IV or DV is missing, not when only the script is absent.
        if (!sawDV || !sawIV){
            fullErrorMessage += "Note: at least one IV, one DV, and a JavaScript field must exist for a submission.";
        }
        if (fullErrorMessage.length() == 0) return null;
        return "Errors Found: " + newLine + fullErrorMessage;//no errors = null message so the calling fxn can act appropriately
    }

    /**
     * Adds each weight object name from the simulator's weight list to groupNames once, and offers
     * only the newly found names as potential parameters.
     */
    public void getGroupNames() {
        ArrayList<String>newGroups = new ArrayList<>();
        if (simulator != null){
            // Each weight component holds a WeightObject in bo; its name is the group name.
            for (WeightComponent wc : simulator.weightlist){
                if (!groupNames.contains(((WeightObject)wc.bo).name)){
                    groupNames.add(((WeightObject)wc.bo).name);
                    newGroups.add(((WeightObject)wc.bo).name);
                }   
            }
        }
        // Nothing new means no call to addPotentialParameters.
        if (newGroups.isEmpty()) return;
        addPotentialParameters(newGroups);
    }

  public NNContainer getContainer() {
    return container;
  }

  public void setContainer(NNContainer container) {
    this.container = container;
  }

    /**
     * Runs only for a valid table and a usable directory. The script and model are copied before
     * the custom weight string is refreshed and the inherited production runs, so modelFile is set
     * by then.
     */
    @Override
    public void produceSubmissionFiles() {
        if (readyToSubmit() != null) return;
        String cacheDirectory = this.getSubmissionDirectoryCache();
        if (cacheDirectory.isEmpty()) return;//can't produce if user hasn't specified an experiment name
        duplicateFiles(cacheDirectory);//writes the java script and java net files to disk
        this.updateCustomWeightString();
        super.produceSubmissionFiles();
    }

    @Override
    public void produceParameterSpaceFile() throws IOException {
        // The directory is checked before the contents are generated, so a refused name writes
        // nothing.
        String cacheDirectory = this.getSubmissionDirectoryCache();
        if (cacheDirectory.isEmpty()) return;//can't produce if user hasn't specified an experiment name
        //
        this.generateParameterSpaceFileContents();
        BufferedWriter writer = new BufferedWriter (new FileWriter (cacheDirectory + "/" + parameterSpaceFileName));
        // Each line of the freshly generated contents gets its own newline.
        for (String thisLine: parameterSpaceFileContents) writer.write(thisLine+"\n");
        writer.close();
    }

    /**
     * Validates, produces the files and submits them from the cache directory; validation errors
     * are shown in a warning dialog instead.
     */
    @Override
    public String submitToServer(String userName, String serverAddress) {
        String errorMessage = readyToSubmit();
        if (errorMessage == null){//submit and return null on success
            // A refused name has shown why; nothing is produced or sent then.
            String cacheDirectory = this.getSubmissionDirectoryCache();
            if (cacheDirectory.isEmpty()) return null;
            this.produceSubmissionFiles();
            submit(userName, serverAddress, cacheDirectory);
        }
        else{// errorMessage != null
            JOptionPane.showMessageDialog(null, errorMessage, "Errors Detected - Could not Submit", JOptionPane.WARNING_MESSAGE);
        }
        // Returns null on every path, including failed validation and a refused name.
        return null;//for now assume success
    }
    
}
