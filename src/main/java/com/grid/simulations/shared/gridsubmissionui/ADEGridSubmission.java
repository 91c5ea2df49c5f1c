package com.grid.simulations.shared.gridsubmissionui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;


/**
 * Allows a program to talk to the ADE Grid Manager through XML-RPC.
 * This involves:
 *  1) Creating a new experiment run
 *  2) Uploading required files.
 *  3) Kicking off the experiment run.
 *
 * The files required for the experiment are:
 *  1) execution_details.xml
 *  2) parameter_space.xml
 *  3) results_definition.xml
 *  4) A resource file, such as the 6node.model
 *  
 *  An example of all of these files being uploaded and an experiment being
 *  run is included as a main method. The main method will only complete 
 *  successfully if the required files listed above are in the directory
 *  used by fullTest. 
 *
 */

public class ADEGridSubmission {

    protected static final String MANAGER_URL = "http://gridmanager.example/adegridmanager_rpc/";
    public String managerBaseURL = MANAGER_URL;
    protected boolean verbose = false;

    protected String lastMessageRecieved = "";

    public String getLastMessageRecieved() {
        return lastMessageRecieved;
    }
    protected String errorMessage = "";

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Check if the grid engine is online.
     *
     * @return True if the grid engine is online, false otherwise.
     */
    public boolean isEngineOnline() {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(null) // void param
        };
        if (sendCommand(xmlrpcMethodCall("isEngineOnline", parms), false)) {
            if (debug) {
                System.out.println("isEngineOnline() SUCCESS");
            }
            if (lastMessageRecieved.replace('\n', ' ').toLowerCase().contains("<boolean>1</boolean>")) {
                if (debug) {
                    System.out.println("isEngineOnline() Online");
                }
                return true;
            } else {
                if (debug) {
                    System.out.println("isEngineOnline() Offline");
                }
                return false;
            }
        } else {
            if (debug) {
                System.out.println("isEngineOnline() FAILED");
            }
            return false;
        }
    }

    /**
     * Check if the ADE Analyzer is online.
     * 
     * @return True if the ADE Analyzer is online, false otherwise
     */
    public boolean isAnalyzerOnline() {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(null) // void param
        };
        if (sendCommand(xmlrpcMethodCall("isAnalyzerOnline", parms), false)) {
            if (debug) {
                System.out.println("isAnalyzerOnline() SUCCESS");
            }
            if (lastMessageRecieved.replace('\n', ' ').toLowerCase().contains("<boolean>1</boolean>")) {
                if (debug) {
                    System.out.println("isAnalyzerOnline() Online");
                }
                return true;
            } else {
                if (debug) {
                    System.out.println("isAnalyzerOnline() Offline");
                }
                return false;
            }
        } else {
            if (debug) {
                System.out.println("isAnalyzerOnline() FAILED");
            }
            return false;
        }
    }

    /**
     * Create a new experiment on the grid manager.
     *
     * @param experimentName - The experiment name.
     * @return - True if an experiment was created with that name.
     */
    public boolean createNewExperiment(String experimentName) {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(experimentName)
        };
        if (sendCommand(xmlrpcMethodCall("createNewExperiment", parms), false)) {
            if (debug) {
                System.out.println("createNewExperiment(" + experimentName + ") SUCCESS");
            }
            return true;
        } else {
            if (debug) {
                System.out.println("createNewExperiment(" + experimentName + ") FAILED");
            }
            return false;
        }
    }

    /**
     * Upload the execution_details.xml file.
     * 
     * @param experimentName - Name of the experiment.
     * @param executionDetailsOutputFile - The File to upload.
     * @return True if the file was uploaded
     * @throws IOException
     */
    public boolean uploadExecutionDetails(String experimentName, File executionDetailsOutputFile) throws IOException {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(experimentName),
            objectToXMLRPCParameter(getBytesFromFile(executionDetailsOutputFile))
        };
        if (sendCommand(xmlrpcMethodCall("uploadExecutionDetails", parms), false)) {
            if (debug) {
                System.out.println("uploadExecutionDetails(" + experimentName + ", " + executionDetailsOutputFile.getName() + ") SUCCESS");
            }
            return true;
        } else {
            if (debug) {
                System.out.println("uploadExecutionDetails(" + experimentName + ", " + executionDetailsOutputFile.getName() + ") FAILED");
            }
            return false;
        }
    }

    /** 
     * Upload the parameter_space.xml file.
     * 
     * @param experimentName - Name of the experiment.
     * @param parameterSpaceOutputFile - File to upload.
     * @return True if the file was uploaded.
     * @throws IOException
     */
    public boolean uploadParameterSpace(String experimentName, File parameterSpaceOutputFile) throws IOException {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(experimentName),
            objectToXMLRPCParameter(getBytesFromFile(parameterSpaceOutputFile))
        };
        if (sendCommand(xmlrpcMethodCall("uploadParameterSpace", parms), false)) {
            if (debug) {
                System.out.println("uploadParameterSpace(" + experimentName + ", " + parameterSpaceOutputFile.getName() + ") SUCCESS");
            }
            return true;
        } else {
            if (debug) {
                System.out.println("uploadParameterSpace(" + experimentName + ", " + parameterSpaceOutputFile.getName() + ") FAILED");
            }
            return false;
        }
    }

    /** 
     * Upload the results_definition.xml file.
     * 
     * @param experimentName - Name of the experiment.
     * @param resultsDefinitionOutputFile - File to upload.
     * @return True if the file was uploaded.
     * @throws IOException
     */
    public boolean uploadResultsDefinition(String experimentName, File resultsDefinitionOutputFile) throws IOException {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(experimentName),
            objectToXMLRPCParameter(getBytesFromFile(resultsDefinitionOutputFile))
        };
        if (sendCommand(xmlrpcMethodCall("uploadResultsDefinition", parms), false)) {
            if (debug) {
                System.out.println("uploadResultsDefinition(" + experimentName + ", " + resultsDefinitionOutputFile.getName() + ") SUCCESS");
            }
            return true;
        } else {
            if (debug) {
                System.out.println("uploadResultsDefinition(" + experimentName + ", " + resultsDefinitionOutputFile.getName() + ") FAILED");
            }
            return false;
        }
    }

    /** 
     * Upload a resource file to the grid.
     * 
     * @param experimentName - Name of the experiment.
     * @param resourceFile - Resource file to upload.
     * @return True if the file was uploaded.
     * @throws IOException
     */
    public boolean uploadResourceFile(String experimentName, File resourceFile) throws IOException {
        boolean debug = verbose;

        String[] parms = new String[]{
            objectToXMLRPCParameter(experimentName),
            objectToXMLRPCParameter(resourceFile.getName()),
            objectToXMLRPCParameter(getBytesFromFile(resourceFile))
        };
        if (sendCommand(xmlrpcMethodCall("uploadResourceFile", parms), false)) {
            if (debug) {
                System.out.println("uploadResourceFile(" + experimentName + ", " + resourceFile.getName() + ") SUCCESS");
            }
            return true;
        } else {
            if (debug) {
                System.out.println("uploadResourceFile(" + experimentName + ", " + resourceFile.getName() + ") FAILED");
            }
            return false;
        }
    }

    /**
     * Begin the task submitted by the user.
     * 
     * @param experimentName - Name of the experiment to run.
     * @return True if the experiment is currently running.
     */
    public boolean runExperiment(String experimentName) {
        boolean debug = verbose;
        String[] parms = new String[]{
            objectToXMLRPCParameter(experimentName)};
        String message = xmlrpcMethodCall("runExperiment", parms);

        if (sendCommand(message, false)) {
            if (debug) {
                System.out.println("runExperiment(" + experimentName + ") SUCCESS");
            }
            return true;
        } else {
            if (debug) {
                System.out.println("runExperiment(" + experimentName + ") FAILED");
            }
            return false;
        }
    }

    /*
      The following methods are used to help format the data to be transmitted
      over the wire to the grid manager.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // You cannot create an array using a long type.
        // It needs to be an int type.
        // Before converting to an int type, check
        // to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File too Large");
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    protected String xmlrpcMethodCall(String parentElement, String[] xmlparms) {
        String ret = "<methodCall><methodName>" + parentElement + "</methodName><params>";

        // now add the parms
        for (int i = 0; i < xmlparms.length; i++) {
            ret += xmlparms[i];
        }
        ret += "</params></methodCall>";
        return ret;
    }

    // object may be Integer,Boolean,Double,String
    // or Date, byte[]
    // or Map(Hashtable), List
    protected String objectToXMLRPCParameter(Object o) {
        String type = "";
        if (o instanceof Integer) {
            type = "int";
        } else if (o instanceof Boolean) {
            type = "boolean";
            if ((Boolean) o) {
                o = 1;
            } else {
                o = 0;
            }
        } else if (o instanceof Double) {
            type = "double";
        } else if (o instanceof String) {
            type = "string";
        } else if (o instanceof Date) {
            type = "dateTime.iso8601";
        } else if (o instanceof byte[]) {
            type = "base64";
            try {
                o = new Base64Coder().encode((byte[]) o);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (o instanceof Map) {
            type = "struct";
        } else if (o instanceof List) {
            type = "array";
        } else {
            // null or any other type
            type = "string";
        }

        String ret = "<param><value>";
        if (o == null) {
            ret += "<nil/>";
        } else {
            ret += "<" + type + ">" + o + "</" + type + ">";
        }
        ret += "</value></param>";
        return ret;
    }

    protected boolean sendCommand(String cmd, boolean useSingleQuotes) {
        return sendCommand(managerBaseURL, cmd, useSingleQuotes);
    }

    protected boolean sendCommand(String serverURL, String cmd, boolean useSingleQuotes) {
        boolean debug = verbose;
        String urlStr = serverURL;
        boolean status = false;
        try {
            String authString = "";
            int hostStart = urlStr.indexOf("://") + 3;
            if (hostStart > 3) {
                int userInfoEnd = urlStr.substring(hostStart).indexOf("@");
                if (userInfoEnd > -1) {

                    int passwordSeparator = urlStr.substring(hostStart).indexOf(":");
                    if (passwordSeparator < userInfoEnd) {
                        authString = urlStr.substring(hostStart, hostStart + userInfoEnd);
                        String hostPart = urlStr.substring(hostStart + userInfoEnd + 1).trim();
                        if (hostPart.isEmpty()) {
                            return false;
                        }
                        urlStr = urlStr.substring(0, hostStart) + hostPart;
                    } else {
                        errorMessage = "no password given";
                        return false;
                    }
                }
            }
            URL url = new URL(urlStr); // throws MalformedURLException
            URLConnection urlConnection = url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setAllowUserInteraction(false);
            ((HttpURLConnection) urlConnection).setRequestMethod("POST");
            if (!authString.isEmpty()) {
                java.util.Base64.Encoder enc = java.util.Base64.getEncoder();
                String encoding = enc.encodeToString(authString.getBytes());
                urlConnection.setRequestProperty("Authorization", "Basic " + encoding);
            }

            String content = "<?xml version=\"1.0\"?>\r\n"
                    + cmd.trim() + "\r\n";

            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());

            wr.write(content);
            wr.flush();
            wr.close();

            BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            lastMessageRecieved = "";
            errorMessage = "";
            if (!useSingleQuotes) {
                status = true;
            }
            while ((line = rd.readLine()) != null) {
                lastMessageRecieved += line;

                if (line.indexOf("success") > -1) {
                    status = true;
                } else if (line.indexOf("<boolean>1</boolean>") > -1) {
                    status = true;
                }

                if (debug) {
                    System.out.println("sendCommand(" + urlStr + "," + cmd + "): " + line);
                }
            }

            // lastMessageRecieved may contain errors
            int i1 = lastMessageRecieved.indexOf("<ERROR>");
            int i2 = lastMessageRecieved.indexOf("</ERROR>");
            if (i1 > -1 && i2 > -1) {
                errorMessage = lastMessageRecieved.substring(i1 + "<ERROR>".length(), i2);
                status = false;
            } else {
                // search for <fault>
                i1 = lastMessageRecieved.indexOf("<fault>");
                i2 = lastMessageRecieved.indexOf("</fault>");
                if (i1 > -1 && i2 > -1) {
                    errorMessage = lastMessageRecieved.substring(i1 + "<fault>".length(), i2);
                    status = false;
                }
            }

            rd.close();
        } catch (MalformedURLException ex) {
            return false;
        } catch (IOException ex) {
            if (ex.toString().contains("401")) {
                errorMessage = "Unauthorized - Bad username or password";
            } else if (ex.toString().contains("414")) {
                errorMessage = "URI too long -- file too large to upload";
            } else {
                errorMessage = ex.toString();
            }
            return false;
        }
        return status;
    }

    // Uses the byte array codec of AbstractPreferences for base64 encoding,
    // keeping the single value in memory instead of a backing store
    private class Base64Coder extends java.util.prefs.AbstractPreferences {

        private String store;

        public Base64Coder() {
            super(null, "");
        }

        public synchronized String encode(byte[] ba) {
            this.putByteArray(null, ba);
            return this.get(null, null);
        }

        public synchronized byte[] decode(String s) {
            this.put(null, s);
            return this.getByteArray(null, null);
        }

        @Override
        public String get(String key, String def) {
            return store;
        }

        @Override
        public void put(String key, String value) {
            this.store = value;
        }

        @Override
        protected AbstractPreferences childSpi(String name) {
            return null;
        }

        @Override
        protected void putSpi(String key, String value) {
        }

        @Override
        protected String getSpi(String key) {
            return null;
        }

        @Override
        protected void removeSpi(String key) {
        }

        @Override
        protected String[] keysSpi() throws BackingStoreException {
            return null;
        }

        @Override
        protected String[] childrenNamesSpi() throws BackingStoreException {
            return null;
        }

        @Override
        protected void syncSpi() throws BackingStoreException {
        }

        @Override
        protected void removeNodeSpi() throws BackingStoreException {
        }

        @Override
        protected void flushSpi() throws BackingStoreException {
        }
    }

    public static boolean fullTest() throws Exception {
        ADEGridSubmission mgr = new ADEGridSubmission();
        if (!mgr.isEngineOnline()) {
            System.out.println("Engine Offline");
            return false;
        }
        System.out.println("Engine Online");

        String experimentName = "6node";

        if (!mgr.createNewExperiment(experimentName)) {
            System.out.println("New Experiment Creation Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("New Experiment Created: 6node");

        if (!mgr.uploadExecutionDetails(experimentName, new File(experimentName + "/execution_details.xml"))) {
            System.out.println("Exedution Details Upload Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("Execution Details Uploaded");


        if (!mgr.uploadParameterSpace(experimentName, new File(experimentName + "/parameter_space.xml"))) {
            System.out.println("Parameter Space Upload Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("Parameter Space Uploaded");


        if (!mgr.uploadResultsDefinition(experimentName, new File(experimentName + "/results_definition.xml"))) {
            System.out.println("Results Definition Upload Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("Results Definition Uploaded");


        if (!mgr.uploadResourceFile(experimentName, new File(experimentName + "/6node.model"))) {
            System.out.println("Resource File 6node.model Upload Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("Resource File 6node.model Uploaded");

        if (!mgr.uploadResourceFile(experimentName, new File(experimentName + "/6node.js"))) {
            System.out.println("Resource File 6node.js Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("Resource File 6node.js Uploaded");

        if (!mgr.runExperiment(experimentName)) {
            System.out.println("Run Experiment Failed\n " + mgr.getLastMessageRecieved());
            return false;
        }
        System.out.println("Experiment Started");
        return true;
    }

    public ADEGridSubmission() {
    }

    public ADEGridSubmission(String url) {
        managerBaseURL = url;
    }

    public static void main(String[] args) throws Exception {
        fullTest();
    }
}
