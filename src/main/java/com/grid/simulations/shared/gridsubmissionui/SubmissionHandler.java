/*
 * Backs a Swing editor that turns a set of candidate parameter names into a parameter-space table,
 * writes that table as XML and as a presets file, and submits an experiment to a server through
 * ADEGridSubmission. Candidate names come from the suitable fields of a reflected class or from a
 * plain list. The user moves names into the table, and tableData holds its rows. updateDataTables
 * copies tableData into parameterSpaceData and installs a fresh table model, generateDataTables
 * then re-attaches the combo editors and this listener, and tableChanged writes each edit back
 * into tableData. A submission checks the rows with readyToSubmit, regenerates the files, uploads
 * them and starts the run, while a background worker polls the server status every three seconds.
 */
package com.grid.simulations.shared.gridsubmissionui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * abstract class representing the submission handling functionality - listens for updates to the parameter
 * space and produces the various submission files as well as submits through ADEGridSubmission library.
 */
public abstract class SubmissionHandler implements ActionListener, TableModelListener{
        /**
         * Panel built by the constructors with this handler; it supplies the table, the lists, the
         * text field, the status button and both file choosers.
         */
        public SubmissionInterface submissionInterface;
        protected JFileChooser parameterFileChooser,classFileChooser;
        /**
         * Names found by the latest addPotentialParameters call; each overload clears it first, so
         * it never mixes two sources.
         */
        protected ArrayList parameters = new ArrayList();
        /**
         * Array copy of parameters that producePotentialFields inserts into the potential list
         * model.
         */
        protected Object potentialFields[] ;
        /**
         * Array form of the table rows, eight cells each. updateDataTables rebuilds it from
         * tableData, and readParameterSpacePresetsFile replaces it. The XML and presets writers
         * both read from it.
         */
        protected Object parameterSpaceData[][];
        protected Object resultsDefinitionData[][];
        /**
         * Starts at 1 and grows by one per row moved into the table, so it stays one above that
         * count; it is written as the third line of a presets file.
         */
        public int parameterSpaceUsedDataSize = 1;
        /**
         * Starts at 2 and only grows: by each batch of candidate names and by each presets file
         * read. readParameterSpacePresetsFile uses it as the number of rows to allocate.
         */
        public int ParameterSpaceDataMaxSize = 2;
        private ArrayList<Object[]> parameterSpaceDynamicData;
        /**
         * Column order must match the PARAMETER_ index constants below, because every row array is
         * indexed by them.
         */
        private String potentialSpaceTableColumnNames[] = {"Name","Parameter Type","Data Type","Client Batch",
         "Range Min","Range Max","Step ", "Value"};
        /**
         * Cell positions within a row array, used by the table, the XML generator, the presets
         * reader and readyToSubmit alike.
         */
        final static public int PARAMETER_NAME = 0,PARAMETER_PARAMTYPE=1, PARAMETER_DATA_TYPE=2,
                PARAMETER_CLIENT_BATCH=3,PARAMETER_RANGE_MIN=4,PARAMETER_RANGE_MAX=5,
                PARAMETER_STEP=6,PARAMETER_VALUE=7;
        /**
         * Choices for the Data Type combo editor; the XML generator tests for "NOMINAL" by exact
         * string.
         */
        private String parameterDataTypes[] = {"NOMINAL","NOMINALNUMBER","REAL"};
        /**
         * Choices for the Parameter Type combo editor; "IV" and "DV" drive both the XML shape and
         * the readiness checks.
         */
        private String parameterTypes[] = {"CONSTANT","IV","DV"};
        /**
         * Relative name, so produceParameterSpaceFile writes it in the working directory, and
         * submit looks for the same name under its submission directory.
         */
        protected String parameterSpaceFileName="parameter_space.xml";
        public ArrayList<String> parameterSpaceFileContents, resultsDefinitionFileContents;
        public int fileMode=0;public int potentialParameterSize=1;
        private File parameterSpacePresets;
        /**
         * Path used when saving presets; while it is empty, saveParameterSpacePresetsFile refuses
         * to save.
         */
        public String parameterSpacePresetsName = "";
        /**
         * Shared Scanner that each of the three file readers reassigns before use.
         */
        private Scanner inputStream;
        private File configurations;
        /**
         * Refreshed from the address text field on every status poll and written by
         * saveConfigurations.
         */
        private String submissionIP ="";
        private String parameterSpacePresetsFileName;
        /**
         * Rows shown in the table, in table order; tableChanged relies on row i of the model being
         * tableData entry i.
         */
        protected ArrayList<Object[]> tableData = new ArrayList();
        protected String recordingStructureName = "recording-structure";
        /**
         * Addresses offered in the recent list, newest first after loadRecentIPs.
         */
        private ArrayList<String> recentIPs = new ArrayList();
        final int RECENTIPS_MAX = 10;
        /**
         * Maps a local file path to a requested remote relative path; submit uploads every key,
         * and a non-empty value only triggers a warning.
         */
        public HashMap<String, String> resourceFiles = new HashMap();

    /**
     * Builds the panel, routes both choosers' actions to actionPerformed, attaches the table
     * editors, fills the recent-address list from the recentIPs file and starts the status poller.
     */
    public SubmissionHandler(){
        submissionInterface = new SubmissionInterface(this);
        parameterFileChooser = submissionInterface.getSubmissionFileChooser(); 
        classFileChooser = submissionInterface.getClassFileChooser();
        parameterFileChooser.addActionListener(this);
        classFileChooser.addActionListener(this);
        // Runs before any model is installed, so the editors and listener go on the interface's
        // initial table model.
        generateDataTables();
        loadRecentIPs();
        produceRecentIPList();
            // The loop never ends. Each cycle passes the current submissionIP, and
            // updateOnlineStatus then overwrites it from the text field, so every check after the
            // first uses the address read one cycle earlier.
            SwingWorker swingWorker = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {

                        while(true){
                        updateOnlineStatus(submissionIP);
                        Thread.sleep(3000);
                        }

                }
            };
            swingWorker.execute();


    }
    /**
     * Variant that places the panel in the given frame. It does not call loadRecentIPs, so the
     * list shows only what recentIPs already holds.
     */
    public SubmissionHandler(JFrame parentFrame) {
        submissionInterface = new SubmissionInterface(this);
        parameterFileChooser = submissionInterface.getSubmissionFileChooser();
        classFileChooser = submissionInterface.getClassFileChooser();
        parameterFileChooser.addActionListener(this);
        classFileChooser.addActionListener(this);
         // Starts with no candidates and an empty array; updateDataTables rebuilds the model from
         // tableData, which is empty at this point, and re-attaches the editors.
         potentialFields = parameters.toArray(); parameterSpaceData = new Object[0][0];updateDataTables();
          parentFrame.add(submissionInterface);

        produceRecentIPList();
                SwingWorker swingWorker = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {

                        while(true){
                                // Checks the server only while the frame is shown, but still
                                // sleeps every cycle, so a hidden frame costs no network calls.
                                if(parentFrame.isVisible())
                            updateOnlineStatus(submissionIP);
                        Thread.sleep(3000);
                        }

                }
            };
            swingWorker.execute();
    }

    /**
     * Takes public or protected non-final numeric and boolean fields declared directly on the
     * class, as filtered by isSuitableField. Inherited fields are not seen because
     * getDeclaredFields is used.
     */
    public void addPotentialParameters(Class type){
        parameters.clear();
        submissionInterface.getRecentIPsList().requestFocus();
        Field fields[] = type.getDeclaredFields();
        int count = 0;
        for(int c=0; c<fields.length; c++)
            if(isSuitableField(fields[c])){
                parameters.add(fields[c].getName());
                count++;
            }
        // Both size counters accumulate across calls, so loading two classes of three suitable
        // fields each leaves potentialParameterSize at 7 and ParameterSpaceDataMaxSize at 8.
        potentialParameterSize+=parameters.size();
        ParameterSpaceDataMaxSize += count;
         // Snapshot of the new names; producePotentialFields inserts them into the list and
         // re-reads any presets file.
         potentialFields = parameters.toArray();
        producePotentialFields();
         updateDataTables();

    }
    /**
     * Adds each entry of recentIPs to the list model at its own index, unless the inner scan finds
     * it already present.
     */
    public void produceRecentIPList(){
        boolean contains = false;
        for(int i=0; i<recentIPs.size(); i++) {
            contains = false;
            for (int j = 0; j < submissionInterface.getRecentIPsModel().getSize(); j++)
               if(recentIPs.get(i) == submissionInterface.getRecentIPsModel().get(j))
                   contains=true;
            if(!contains)
            submissionInterface.getRecentIPsModel().add(i,recentIPs.get(i));
        }
        // Forces the list to redraw after its model was changed outside the normal event path.
        submissionInterface.getRecentIPsList().updateUI();
        submissionInterface.getRecentIPsList().repaint();
    }
    /**
     * Same filtering and bookkeeping as the Class overload, applied to the runtime class of the
     * given object.
     */
    public void addPotentialParameters(Object object){
        parameters.clear();

        Field fields[] = object.getClass().getDeclaredFields();
        int count = 0;
        for(int c=0; c<fields.length; c++)
            if(isSuitableField(fields[c])){
                parameters.add(fields[c].getName());
                count++;
            }
        potentialParameterSize+=parameters.size();
        ParameterSpaceDataMaxSize += count;
        potentialFields = parameters.toArray();
        producePotentialFields();
       updateDataTables();

    }
    /**
     * Accepts every given name without filtering, so the caller decides which names are
     * parameters.
     */
    public void addPotentialParameters(ArrayList<String> fields){
        parameters.clear();
        int count = 0;
        for(int c=0; c<fields.size(); c++){
                parameters.add(fields.get(c));
                count++;
            }
        potentialParameterSize+=parameters.size();
        ParameterSpaceDataMaxSize += count;
        potentialFields = parameters.toArray();
        producePotentialFields();
        updateDataTables();

    }

    /**
     * Hook with an empty body here; nothing in this class calls it.
     */
    public void generateParameters(String string){ // subclasses provide implementation for this method

    }
    /**
     * Inserts the candidate names into the potential list, re-attaches the table editors, copies
     * the table's visible values back into parameterSpaceData, and reloads the presets file if one
     * is configured.
     */
    public void producePotentialFields(){
        for (int i = 0; i < potentialFields.length; i++) {
            if (potentialFields[i] != null) {
                // Inserting at index i places the new names ahead of any names already in the
                // list, in their original order.
                submissionInterface.getParameterSpacePotentialModel().add(i, potentialFields[i]);
            }
        }
        generateDataTables();

        // Copies every column except the last (Value); a null table cell leaves the array's
        // current value in place.
        for (int i = 0; i < parameterSpaceData.length; i++) {
            try {
                for (int j = 0; j < potentialSpaceTableColumnNames.length-1; j++) {
                    if (submissionInterface.getParameterSpaceTable().getValueAt(i, j) != null) {
                        parameterSpaceData[i][j] = submissionInterface.getParameterSpaceTable().getValueAt(i, j);
                    }

                }
            }
                        catch(NullPointerException nullRef){

                            System.err.println("Null pointer when copying table over - line" +i);
                           nullRef.printStackTrace();
                        }
        }
        // A name set earlier by writeParameterSpacePresetsFile or a configuration triggers a
        // reload, and that reload replaces all rows in tableData.
        if (getParameterSpacePresetsFileName() != null && !getParameterSpacePresetsFileName().isEmpty()) {
            parameterSpacePresetsName = getParameterSpacePresetsFileName();
            this.parameterSpacePresets = new File(parameterSpacePresetsName);
            readParameterSpacePresetsFile();
        }
        submissionInterface.getParameterSpacePotentialList().updateUI();
    }

    /**
     * The combo editors go on the parameter type and data type columns. Each call also
     * registers this handler on the current table model, so it must run again after every
     * setModel.
     */
    public void generateDataTables() {
        // Combo editor restricted to parameterDataTypes, so the Data Type cell can only take those
        // three strings.
        JComboBox dataTypes = new JComboBox();
        for (int i = 0; i < parameterDataTypes.length; i++) dataTypes.addItem(parameterDataTypes[i]);
       submissionInterface.getParameterSpaceTable().getColumnModel().getColumn(PARAMETER_DATA_TYPE).
               setCellEditor(new DefaultCellEditor(dataTypes));
        JComboBox typeTypes = new JComboBox();
        for (int i = 0; i < parameterTypes.length; i++) typeTypes.addItem(parameterTypes[i]);
        submissionInterface.getParameterSpaceTable().getColumnModel().getColumn(PARAMETER_PARAMTYPE).
                setCellEditor(new DefaultCellEditor(typeTypes));
         // Redraws the table so the new editors take effect at once.
         submissionInterface.getParameterSpaceTable().updateUI();
         submissionInterface.getParameterSpaceTable().getModel().addTableModelListener(this);

    }


    /**
     * Appends a row for the chosen list entry, rebuilds the table, lets a subclass update its
     * recording structure, and rewrites the parameter-space file at once, so the file on disk
     * tracks every move.
     */
    public void moveListItemToTable(int index){
        if(!submissionInterface.getParameterSpacePotentialModel().isEmpty()) {
            // New row: the name, Client Batch false and every other cell null, e.g. {"speed",
            // null, null, false, null, null, null, null}.
            tableData.add(new Object[]{(submissionInterface.getParameterSpacePotentialModel().get(index).toString()), null, null, false, null, null, null, null});
            parameterSpaceUsedDataSize++;
            updateDataTables();
            updateRecordingStructure();
            try {
                produceParameterSpaceFile();
            } catch (IOException e) {
                Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }
    /**
     * Default path: rebuild parameterSpaceData from tableData, then replace the table model.
     */
    public void updateDataTables(){
        updateDataTables(false);
    }
    /**
     * With skipParameterSpaceDataUpdate true, the model is built from parameterSpaceData exactly
     * as it stands, for example after setParameterSpaceData, and tableData is left untouched.
     */
    public void updateDataTables(boolean skipParameterSpaceDataUpdate) {
        if(!skipParameterSpaceDataUpdate){
        // translating tableData into a regular array for the DefaultTableModel
        parameterSpaceData = new Object[tableData.size()][potentialSpaceTableColumnNames.length];
        // Copies the cell references row by row; each new row array is separate from tableData,
        // but the cell objects themselves are shared.
        for (int i = 0; i < parameterSpaceData.length; i++) {
                for (int j = 0; j < potentialSpaceTableColumnNames.length; j++) {
                    parameterSpaceData[i][j] = tableData.get(i)[j];
                }
        }}

            // The column classes make Client Batch render as a checkbox and the range cells edit
            // as numbers; readParameterSpacePresetsFile converts loaded strings to match them.
            submissionInterface.getParameterSpaceTable().setModel(new DefaultTableModel(parameterSpaceData, potentialSpaceTableColumnNames) {
                Class[] types = new Class[]{
                    String.class, String.class, String.class, Boolean.class, Double.class, Double.class, Double.class, String.class
                };
                @Override
                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    return true;
                }
            });

        // The new model carries no combo editors and no listener, so they are attached again here;
        // skipping this would stop tableChanged from updating tableData.
        generateDataTables();

    }
    /**
     * Refreshes parameterSpaceData from the table rows, then writes the three files in order. Only
     * the parameter-space step declares IOException, and when it throws, the two subclass files
     * are not produced.
     */
    public void produceSubmissionFiles(){

        updateDataTables();
        try {
            produceParameterSpaceFile();
            produceResultsDefinitionFile();
            produceExecutionDetailsFile();
        } catch (IOException e) {
            Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    /**
     * Regenerates the XML lines from parameterSpaceData and writes them one per line, replacing
     * any existing file.
     */
    public void produceParameterSpaceFile()throws IOException{
        generateParameterSpaceFileContents();

        BufferedWriter writer = new BufferedWriter(new FileWriter(parameterSpaceFileName));
        for(String line : parameterSpaceFileContents)
            writer.write(line +"\n");

        writer.close();

    }
    /**
     * Writes the contents as they stand, without regenerating them, so
     * generateParameterSpaceFileContents must have run first or parameterSpaceFileContents is
     * still null.
     */
    public void produceParameterSpaceFile(String fileName) throws IOException{

        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
        for(String line : parameterSpaceFileContents)
            writer.write(line +"\n");

        writer.close();

    }
    /**
     * Counts the rows with a non-empty name and emits that many rows from the top of the array, so
     * named rows are expected to come first.
     */
    public void generateParameterSpaceFileContents(){
        String opening,withType,withName, withTypeValue, withDataType, withDataTypeValue,closed,      // defining the primary parts of a description
     definition,definitionOpen,range,rangeClosed,rangeEnd; // defining the secondary parts of a description
        boolean nominalFull=false;
        int validEntries=0;
        for(int i=0; i<parameterSpaceData.length;i++)
            if((parameterSpaceData[i][PARAMETER_NAME]!=null)&& !parameterSpaceData[i][PARAMETER_NAME].toString().equals(""))
               validEntries++;
        opening = "";
        parameterSpaceFileContents = new ArrayList<String>();
        parameterSpaceFileContents.add("<parameterSpace>");
            for(int i=0; i<validEntries; i++){
                nominalFull = false;
                // Nulls are replaced in parameterSpaceData itself, so every later toString call is
                // safe. An empty range cell is therefore written as an empty attribute, such as
                // min="".
                for(int y=0; y<parameterSpaceData[i].length;y++)
                    if(parameterSpaceData[i][y]==null)
                    parameterSpaceData[i][y] = "";



                    // IV rows and NOMINAL rows get an open element with child content; any other
                    // row, e.g. a CONSTANT REAL "g", becomes the single line <parameterDefinition
                    // name="g" parameterType="CONSTANT" parameterDataType="REAL" />.
                    if(parameterSpaceData[i][PARAMETER_PARAMTYPE].toString().equals("IV") || parameterSpaceData[i][PARAMETER_DATA_TYPE].toString().equals("NOMINAL"))
                    {

                nominalFull = true;
                opening ="";
                opening += ("\t<parameterDefinition name=\"");
                withName = opening + (parameterSpaceData[i][PARAMETER_NAME].toString());
                withType = withName + "\" parameterType=\"";
                withTypeValue = withType + (parameterSpaceData[i][PARAMETER_PARAMTYPE].toString());
                withDataType = withTypeValue + "\" parameterDataType=\"";
                withDataTypeValue = withDataType + (parameterSpaceData[i][PARAMETER_DATA_TYPE].toString());
                definition = withDataTypeValue+ "\"";
                // The attribute is added only when the cell reads as "true" (case-insensitive), so
                // false, empty or any other text omits it.
                if (!parameterSpaceData[i][PARAMETER_CLIENT_BATCH].toString().equals("")  && Boolean.parseBoolean(parameterSpaceData[i][PARAMETER_CLIENT_BATCH].toString()))
                    definition = definition + " clientBatch=\"true\"";
                definitionOpen = definition +" >";
                 parameterSpaceFileContents.add(definitionOpen);
                }
                else{
                opening = "";
                opening += ("\t<parameterDefinition name=\"");
                withName = opening + (parameterSpaceData[i][PARAMETER_NAME].toString());
                withType = withName + "\" parameterType=\"";
                withTypeValue = withType + (parameterSpaceData[i][PARAMETER_PARAMTYPE].toString());
                withDataType = withTypeValue + "\" parameterDataType=\"";
                withDataTypeValue = withDataType + (parameterSpaceData[i][PARAMETER_DATA_TYPE].toString());
                closed = withDataTypeValue+ "\" />";
                    parameterSpaceFileContents.add(closed);
            }

                // NOMINAL rows close with their Value text; IV rows of other data types close with
                // a range. For example, speed IV REAL 0.0 10.0 1.0 gives <parameterRange min="0.0"
                // max="10.0" step="1.0" />.
                if(nominalFull){
                    if(parameterSpaceData[i][PARAMETER_DATA_TYPE].toString().equals("NOMINAL") ){
                      nominalFull = false;
                        // One list entry holds several lines joined by newlines, and the value
                        // text is inserted exactly as typed.
                        parameterSpaceFileContents.add(("\t\t<value>\n" + parameterSpaceData[i][PARAMETER_VALUE].toString() + "\n\t\t</value>" + "\n\t</parameterDefinition>"));
                        }
                else if(!parameterSpaceData[i][PARAMETER_DATA_TYPE].toString().equals("NOMINAL")){
                    range = "";
                    if(parameterSpaceData[i][PARAMETER_RANGE_MIN] != null)
                        range += "\t\t<parameterRange min=\"" + parameterSpaceData[i][PARAMETER_RANGE_MIN].toString();
                    if(parameterSpaceData[i][PARAMETER_RANGE_MAX] != null)
                        range += "\" max=\"" + parameterSpaceData[i][PARAMETER_RANGE_MAX].toString() ;
                    if(parameterSpaceData[i][PARAMETER_STEP]!= null)
                        range += "\" step=\"" + parameterSpaceData[i][PARAMETER_STEP].toString();

                        rangeClosed = range + "\" />";
                        rangeEnd = rangeClosed + "\n\t</parameterDefinition>";
                        parameterSpaceFileContents.add(rangeEnd);

                    }
                }
            }
        // The closing tag is always added, so a table with no named rows still yields an empty
        // <parameterSpace> element.
        parameterSpaceFileContents.add("</parameterSpace>");
    }

    public Object[][] getParameterSpaceData() {
        return parameterSpaceData;
    }

    public void  setParameterSpaceData(Object[][] parameterSpaceData) {
        this.parameterSpaceData = parameterSpaceData;
    }

    /**
     * Called by produceSubmissionFiles; submit later uploads a file named execution_details.xml
     * from the submission directory.
     */
    public abstract void produceExecutionDetailsFile();

    @Override
    public void actionPerformed(ActionEvent e) {
        // A load reads presets only when the file begins with the presets header line.
        if((e.getActionCommand()==null || !e.getActionCommand().equals("CancelSelection")) && e.getSource() == parameterFileChooser) {
            // "CancelSelection" is the action command JFileChooser sends on cancel, so only an
            // approve from the parameter chooser reaches these branches.
            if (parameterFileChooser.getDialogType() == JFileChooser.OPEN_DIALOG && loadParameterSpacePresetsFile())readParameterSpacePresetsFile();
            // Saving writes to parameterSpacePresetsName, not to the file picked in the chooser.
            if(parameterFileChooser.getDialogType() == JFileChooser.SAVE_DIALOG && saveParameterSpacePresetsFile())writeParameterSpacePresetsFile();
        }
        if (e.getSource() == classFileChooser && !"CancelSelection".equals(e.getActionCommand())){
            Class loaded;
            // A null result from Loader adds nothing; otherwise the class's suitable fields become
            // the candidate list.
            if (classFileChooser.getDialogType() == JFileChooser.OPEN_DIALOG && (loaded = new Loader().getClass(classFileChooser.getSelectedFile())) != null) {
                    addPotentialParameters(loaded);
                                System.out.println(classFileChooser.getSelectedFile().getAbsoluteFile().toString());
            }
        }
    }

    public void saveFile() {
        // The table's current rows are written, as Submit refreshes them first.
        updateDataTables();
        if(saveParameterSpacePresetsFile())writeParameterSpacePresetsFile();
    }


    public File getParameterSpacePresets() {return parameterSpacePresets;  }

    public void setParameterSpacePresets(File parameterSpacePresets) {
        this.parameterSpacePresets = parameterSpacePresets;
    }


    /**
     * Points parameterSpacePresets at the chooser's selection and returns true only when its first
     * line contains the presets header; a missing file logs and returns false.
     */
    public boolean loadParameterSpacePresetsFile(){
        this.parameterSpacePresets = parameterFileChooser.getSelectedFile();
        try { inputStream = new Scanner(parameterSpacePresets);
        } catch (FileNotFoundException ex) {
                Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
                return false;
        }
        if(inputStream.hasNextLine() && inputStream.nextLine().contains("Parameter Space Preset Values"))
            return true;

        return false;
    }
    /**
     * Succeeds only with a non-empty name, and then points parameterSpacePresets at that path for
     * the write that follows.
     */
    public boolean saveParameterSpacePresetsFile(){
        if(!parameterSpacePresetsName.isEmpty()){
            parameterSpacePresets = new File(parameterSpacePresetsName);

            return true;
        }

   System.out.println("Error: no name given for parameter_space presets file - please provide a name."); return false;}

    /**
     * File layout: a header line, the presets name, the used row count, then one line per row with
     * every cell URL-encoded (so a value may hold commas and newlines) and followed by a comma,
     * nulls left blank. Example: speed,IV,REAL,false,0.0,10.0,1.0,, for a row whose Value is null.
     */
    public void writeParameterSpacePresetsFile() {
        // Stops at the first row with a null name. With two rows moved in, the count line reads 3,
        // since parameterSpaceUsedDataSize starts at 1.
        if(parameterSpaceData != null) {
            // Remembers this path so producePotentialFields and saveConfigurations use it later.
            setParameterSpacePresetsFileName(parameterSpacePresetsName);
           ArrayList<String> fileData = new ArrayList();
            fileData.add("Parameter Space Preset Values");
            fileData.add(parameterSpacePresetsName);
            fileData.add((parameterSpaceUsedDataSize) + "");
            String entry = "";
            for (int i = 0; i < parameterSpaceData.length; i++) {
                entry = "";
                if(parameterSpaceData[i][PARAMETER_NAME]==null) break;
                for (int j = 0; j < parameterSpaceData[i].length; j++) {
                    if (parameterSpaceData[i][j] != null) {
                        // URL encoding turns a comma into %2C and a space into +, so the comma
                        // separator cannot appear inside an encoded cell; e.g. "a,b" is stored as
                        // "a%2Cb".
                        entry += URLEncoder.encode(parameterSpaceData[i][j].toString(), StandardCharsets.UTF_8) + ",";}
                        else entry+=",";
                }
                fileData.add(entry);
            }

            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(parameterSpacePresetsName));
                for (String line : fileData)  writer.write(line + "\n");
                writer.close();
            } catch (IOException ex) {
                Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        else System.out.println("Error: no new data to save");
    }

    /**
     * Expects the header line, the presets name and the count line, then one row per line. Rows
     * read here replace tableData, and the stored name becomes the save path.
     */
    public void readParameterSpacePresetsFile() {
        try { inputStream = new Scanner(parameterSpacePresets);
        } catch (FileNotFoundException ex) {Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex); return;}

        String lineData ="";
        int newRow=0;
        inputStream.nextLine();
        parameterSpacePresetsName= inputStream.nextLine();
        // The count plus one is added to the running size, and that total bounds how many row
        // lines can be read. E.g. from size 2 with count 3, six rows are allocated.
        ParameterSpaceDataMaxSize += inputStream.nextInt()+1;
        parameterSpaceData = new Object[ParameterSpaceDataMaxSize][];
        // Every cell starts as "", so rows past the ones read stay blank rather than null.
        for(int q=0; q<ParameterSpaceDataMaxSize; q++){parameterSpaceData[q] = new Object[potentialSpaceTableColumnNames.length];
            for(int j=0; j<potentialSpaceTableColumnNames.length;j++)
                parameterSpaceData[q][j] = "";
        }
        // Consumes the rest of the count line left by nextInt, so the loop starts on the first row
        // line.
        inputStream.nextLine();

        while(inputStream.hasNextLine()){
            lineData = inputStream.nextLine();
            // split drops trailing empty strings, so the trailing comma written by
            // writeParameterSpacePresetsFile adds no field. Values come back as strings, including
            // Client Batch and the range cells. Fields past the row's columns are ignored.
            String[] line = lineData.split(",");
            for (int i = 0; i < line.length && i < parameterSpaceData[newRow].length; i++) {
                    parameterSpaceData[newRow][i] = URLDecoder.decode(line[i], StandardCharsets.UTF_8);
            }
            newRow++;
        }
        // Adds one less than the number of rows read; with two rows read,
        // parameterSpaceUsedDataSize rises by 1.
        parameterSpaceUsedDataSize+= newRow-1;
        // The rows read become the table's rows, typed as the table's columns expect.
        tableData.clear();
        for (int r = 0; r < newRow; r++) {
            Object[] row = parameterSpaceData[r];
            // Blank and "null" cells both become null, so the table shows them empty and
            // readyToSubmit reports them as missing.
            for (int j = 0; j < row.length; j++) if ("".equals(row[j]) || "null".equals(row[j])) row[j] = null;
            if (row[PARAMETER_CLIENT_BATCH] != null) row[PARAMETER_CLIENT_BATCH] = Boolean.valueOf(row[PARAMETER_CLIENT_BATCH].toString());
            // Converts Range Min, Range Max and Step to Double to match the table's column
            // classes; text that is not a number throws NumberFormatException here.
            for (int j = PARAMETER_RANGE_MIN; j <= PARAMETER_STEP; j++) if (row[j] != null) row[j] = Double.valueOf(row[j].toString());
            tableData.add(row);
        }
        // tableData now holds the same row arrays as parameterSpaceData, and the table is rebuilt
        // from it.
        updateDataTables();
    }

    /**
     * Writes a comment line, then the submission address and the presets file name;
     * loadConfigurations reads these back by line position, so this order must be kept.
     */
    public void saveConfigurations() {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter("configurations"));
            writer.write("//Configuations Cache" +"\n");
            writer.write("submission_ip=" +submissionIP+"\n");
            writer.write("parameter_space_presets_file=" +  parameterSpacePresetsFileName + "\n");
            writer.close();
        } catch (IOException ex) {
            Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Reads the file positionally, skipping the first line. A missing file leaves both fields
     * unchanged.
     */
    private void loadConfigurations() {
       boolean loaded = false;
        try {
            configurations = new File("configurations");
            inputStream = new Scanner(configurations);

            loaded = true;
        } catch (FileNotFoundException ex) {
             loaded = false;
        }
        if(loaded){
            inputStream.nextLine();
            submissionIP = inputStream.nextLine().replace("submission_ip=", "");
            parameterSpacePresetsFileName = inputStream.nextLine().replace("parameter_space_presets_file=", "");
            System.out.println("configurations loaded.");
        }
    }

    public String getParameterSpacePresetsName() {
        return parameterSpacePresetsName;
    }

    public void setParameterSpacePresetsName(String parameterSpacePresetsName) {
        this.parameterSpacePresetsName = parameterSpacePresetsName;
    }
    public String getParameterSpaceFileName() {
        return parameterSpaceFileName;
    }
    public void setParameterSpaceFileName(String parameterSpaceFileName) {
        this.parameterSpaceFileName = parameterSpaceFileName;
    }

    public String getSubmissionIP() {
        return submissionIP;
    }

    public void setSubmissionIP(String submissionIP) {
        this.submissionIP = submissionIP;
    }

    public String getParameterSpacePresetsFileName() {
        return parameterSpacePresetsFileName;
    }

    public void setParameterSpacePresetsFileName(String parameterSpacePresetsFileName) {
        this.parameterSpacePresetsFileName = parameterSpacePresetsFileName;
    }
    /**
     * Tests the text of Field.toString, which holds modifiers, type and qualified name. For
     * example, "public double sim.Model.speed" passes and "public final int sim.Model.MAX" fails.
     * A field whose name contains an excluded word fails too.
     */
    public static boolean isSuitableField(Field f) {
      return (f.toString().contains("public") || f.toString().contains("protected") )&&
              !f.toString().contains("final")  && !f.toString().contains("array") && !f.toString().contains("string")&&
              !f.toString().contains("Array") && !f.toString().contains("array")&&
              !f.toString().contains("list") && !f.toString().contains("Random")&&
      (f.toString().contains("double") || f.toString().contains("int") ||
              f.toString().contains("long")||f.toString().contains("boolean")||f.toString().contains("short"));
    }

    public SubmissionInterface getSubmissionInterface() {
        return submissionInterface;
    }

    public void setSubmissionInterface(SubmissionInterface submissionInterface) {
        this.submissionInterface = submissionInterface;
    }

    /**
     * Hook with an empty body here, called after each row is moved into the table.
     */
    protected void updateRecordingStructure(){}

    /**
     * Copies the edited cell from the table into the matching tableData row. This works because
     * updateDataTables builds the model from tableData in the same order.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        tableData.get(e.getFirstRow())[e.getColumn()] = submissionInterface.getParameterSpaceTable().getValueAt(e.getFirstRow(), e.getColumn());
    }

    public ArrayList<Object[]> getTableData() {
        return tableData;
    }

    public void setTableData(ArrayList<Object[]> tableData) {
        this.tableData = tableData;
    }

    private Object[][] ParametersData;



    public Object[][] getParametersData() {
        return ParametersData;
    }

    public void setParametersData(Object[][] ParametersData) {
        this.ParametersData = ParametersData;
    }

    public ArrayList<String> getRecentIPs() {
        return recentIPs;
    }

    public void setRecentIPs(ArrayList<String> recentIPs) {
        this.recentIPs = recentIPs;
    }
    /**
     * Uses the working directory as the submission directory.
     */
    public boolean submit(String experimentName, String IPAddress) {
        return submit(experimentName, IPAddress, "");
    }
    public boolean submit(String experimentName, String IPAddress, String submissionDirectory){
        // An empty directory means the working directory, given as an absolute path.
        if (submissionDirectory.isEmpty()) submissionDirectory = new File(".").getAbsolutePath();
        ADEGridSubmission ADEGridSubmit = new ADEGridSubmission(IPAddress);
        // Nothing is created or uploaded unless isEngineOnline and isAnalyzerOnline both return
        // true.
        if (ADEGridSubmit.isEngineOnline() && ADEGridSubmit.isAnalyzerOnline()){
            // The steps run in a fixed order: create the experiment, upload execution details, the
            // parameter space, the results definition, then each resource file, and finally run.
            // The first failure shows a dialog, returns false, and no later step runs.
            if (ADEGridSubmit.createNewExperiment(experimentName)){
                System.out.println("New Experiment Created: " + experimentName);
                try{

                    if (!ADEGridSubmit.uploadExecutionDetails(experimentName, new File(submissionDirectory,"execution_details.xml"))){
                        String msg = "Execution Details Upload Failed\n " + ADEGridSubmit.errorMessage;
                         System.err.println(msg); JOptionPane.showMessageDialog(null, msg);
                        return false;
                    }else System.out.println("Execution Details Uploaded");
                    if (!ADEGridSubmit.uploadParameterSpace(experimentName, new File(submissionDirectory,parameterSpaceFileName))){
                        String msg = "Parameter Space Upload Failed\n " + ADEGridSubmit.errorMessage;
                         System.err.println(msg); JOptionPane.showMessageDialog(null, msg);
                        return false;
                    }else System.out.println("Parameter Space Uploaded");
                    if (!ADEGridSubmit.uploadResultsDefinition(experimentName, new File(submissionDirectory,"results_definition.xml"))){
                        String msg = "Results Definition Upload Failed\n " + ADEGridSubmit.errorMessage;
                         System.err.println(msg); JOptionPane.showMessageDialog(null, msg);
                        return false;
                    }else System.out.println("Results Definition Uploaded");
                    for (String path : resourceFiles.keySet()){
                        File file = new File(path);
                        // A requested remote path is only reported, and the file is still uploaded
                        // under its own name.
                        if (!resourceFiles.get(path).isEmpty()) System.err.println("Resource File " + file.getName() + " requesting a unique remote relative path -- currently not supported");
                        if (ADEGridSubmit.uploadResourceFile(experimentName,file)){
                            System.out.println("Resource File " + file.getName() + " uploaded");
                        }else{
                            String msg = "Resource File " + file.getName() + " Upload Failed\n " + ADEGridSubmit.errorMessage;
                             System.err.println(msg); JOptionPane.showMessageDialog(null, msg);
                            return false;
                        }
                    }
                }catch (IOException ex){
                    System.err.println(ex);
                    JOptionPane.showMessageDialog(null, "Submission Failed \n " + ex.toString());
                    return false;
                }
                if (ADEGridSubmit.runExperiment(experimentName)){
                    System.out.println("Experiment Started");
                    JOptionPane.showMessageDialog(null, "Experiment Successfully Submitted.");
                    return true;
                }else{
                    String msg = "Run Experiment Failed\n " + ADEGridSubmit.errorMessage;
                     System.err.println(msg); JOptionPane.showMessageDialog(null, msg);
                    return false;
                }
            }else{
                String msg = "New Experiment Creation Failed\n " + ADEGridSubmit.errorMessage;
                 System.err.println(msg); JOptionPane.showMessageDialog(null, msg);
                return false;
            }
        }else{

            System.out.println("SERVER OFFLINE");
            if (IPAddress.isEmpty()) JOptionPane.showMessageDialog(null, "No server identified - submission aborted");
            else JOptionPane.showMessageDialog(null, "The server at '" + IPAddress + "' is currently offline.");

         return false;
        }
    }


    /** checks if the status of the server at the IP is online */
    public boolean checkIPStatus(){
        ADEGridSubmission ADEGridSubmit = new ADEGridSubmission(submissionInterface.getSubmitAdressTextField().getText());
        return (ADEGridSubmit.isEngineOnline() && ADEGridSubmit.isAnalyzerOnline());

    }
    /**
     * Skips duplicates and inserts each new line at the front, so a file of a, b, c loads as [c,
     * b, a]. Once more than RECENTIPS_MAX entries are held, the last is dropped before each
     * insert.
     */
    public void loadRecentIPs(){
        String filename= "recentIPs";
       String lastEntry="";
       File recentIPsFile = new File(filename);
       if(recentIPsFile.exists()){
           try {
               Scanner scan = new Scanner(recentIPsFile);
               while(scan.hasNextLine()){
                   lastEntry=scan.nextLine();
                   if(!recentIPs.contains(lastEntry)){
                       if(recentIPs.size()>RECENTIPS_MAX)recentIPs.remove(recentIPs.size()-1);
                       recentIPs.add(0,lastEntry);
                   }
               }

           } catch (FileNotFoundException ex) {
               Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
           }
       }}
    /**
     * Changes the icon only when the state flips, judged by the interface's onlineStatus flag, and
     * then stores the new state. The check uses the IP argument, while the tooltip names the
     * address in the text field.
     */
    public void updateOnlineStatus(String IP) {

        submissionIP =submissionInterface.getSubmitAdressTextField().getText();
        ADEGridSubmission ADEGridSubmit = new ADEGridSubmission(IP);
        if (ADEGridSubmit.isEngineOnline()) {
            if (ADEGridSubmit.isAnalyzerOnline()) {
                if (!submissionInterface.onlineStatus) {
                    submissionInterface.getOnlineStatusButton().setIcon(submissionInterface.onlineIcon);
                    submissionInterface.getOnlineStatusButton().setToolTipText(submissionIP + " is online.");
                }
            } else if (submissionInterface.onlineStatus) {
                submissionInterface.getOnlineStatusButton().setIcon(submissionInterface.offlineIcon);
                submissionInterface.getOnlineStatusButton().setToolTipText(submissionIP + " is offline. (analyzer is off)");

                }
        } else if (submissionInterface.onlineStatus) {
            submissionInterface.getOnlineStatusButton().setIcon(submissionInterface.offlineIcon);
            submissionInterface.getOnlineStatusButton().setToolTipText(submissionIP + " is offline.");
                }
            submissionInterface.onlineStatus = (ADEGridSubmit.isEngineOnline() && ADEGridSubmit.isAnalyzerOnline());

    }
    /**
     * Overwrites the recentIPs file with one address per line in list order, and closes the writer
     * in finally even when a write fails.
     */
    public void saveRecentIPs(){
        BufferedWriter writer=null;

        try {
            String filename= "recentIPs";
            File recentIPsFile = new File(filename);
            if(!recentIPsFile.exists()){
                try {
                    recentIPsFile.createNewFile();
                } catch (IOException ex) {
                    Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            writer = new BufferedWriter(new FileWriter(filename));
                for(String ip:recentIPs)
            writer.write(ip +"\n");

        } catch (IOException ex) {
            Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally {
            try{
                if (writer != null)
                    writer.close();
            }
            catch(IOException ex){               Logger.getLogger(SubmissionHandler.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
    /**
     * Submits only when readyToSubmit reports no errors, and otherwise shows the report in a
     * warning dialog. The return value is always null; outcomes reach the user through dialogs.
     */
    public String submitToServer(String experimentName, String IP){
        String errorReport="";
        if((errorReport=readyToSubmit())==null){
            produceSubmissionFiles();
            submit(experimentName, IP);}
        else
            JOptionPane.showMessageDialog(null, errorReport, "Errors Detected - Could not Submit", JOptionPane.WARNING_MESSAGE);
        return null;
    }
    /**
     * Returns null when the table is ready, otherwise an error report. At least one IV and one DV
     * are required, and each IV needs a minimum, a maximum and a step. The parameter type is
     * checked only on rows that have a data type; it must be set there.
     */
    public String readyToSubmit(){
        String errorReport="";
        String error="";
        boolean iv=false, dv=false,e=false;
        for(int i =0; i<tableData.size(); i++){
            // The row name heads its error line, e.g. "- speed: Missing a step value." for an IV
            // row with no step.
            error = "- " +tableData.get(i)[PARAMETER_NAME].toString() + ": ";
            e=false;
            // Only the first missing type is reported for a row, while an IV row reports every
            // missing range cell.
            if(tableData.get(i)[PARAMETER_DATA_TYPE]==null) {error+= "Missing a datatype. "; e=true;}
            else if(tableData.get(i)[PARAMETER_PARAMTYPE]==null) {error+= "Missing a parameter type. "; e=true;}
            else if(tableData.get(i)[PARAMETER_PARAMTYPE].equals("IV")){
                iv=true;
                if(tableData.get(i)[PARAMETER_RANGE_MIN]==null){ error+= "Missing a range minimum. "; e=true;}
                if(tableData.get(i)[PARAMETER_RANGE_MAX]==null){ error+= "Missing a range maximum. "; e=true;}
                if(tableData.get(i)[PARAMETER_STEP]==null){ error+= "Missing a step value. "; e=true;}
            }
            else if(tableData.get(i)[PARAMETER_PARAMTYPE].equals("DV"))
                dv = true;
            if(e) errorReport+= error + "\n";

                 }
        if(iv==false) errorReport+= "- Missing an independent variable.\n";
        if(dv==false) errorReport+= "- Missing a dependent variable.\n";
         // The note is added once whenever either variable kind is missing.
         if(dv==false || iv == false) errorReport+= "Note: at least one IV and one DV must exist for a submission.";
        if(errorReport.length()==0) return null;
        return "Errors Found: \n" +errorReport;
    }
    /**
     * Called by produceSubmissionFiles; submit uploads a file named results_definition.xml from
     * the submission directory.
     */
    public abstract void produceResultsDefinitionFile();

}
