/*
 * Drives a grid experiment over HTTP. Each public operation encodes its arguments as XML-RPC
 * parameters and wraps them in a methodCall document. It sends that document as the URL-encoded
 * value of an xmlrpc query parameter to managerBaseURL. sendCommand reads the whole reply into
 * lastMessageRecieved, copies any ERROR or fault text into errorMessage, and reduces the outcome
 * to a boolean. Both fields are overwritten by each request that connects, so read them right
 * after the call. fullTest runs the sequence: create the experiment, upload its descriptor and
 * resource files, then run it.
 */
package quavetec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

//Contains methods to communicate (via XMLRPC) with the ADE Grid back-end

public class ADEGridSubmission {
	
	// default ADE manager host
	protected final static String MANAGER_URL = "http://127.0.0.1:8080";
	/**
	 * Base address for every request. The String constructor replaces it, and being public it can
	 * also be changed between calls.
	 */
	public String managerBaseURL = MANAGER_URL;
	
	/**
	 * When true, each operation prints SUCCESS or FAILED, and sendCommand echoes every reply line
	 * to standard output.
	 */
	protected boolean verbose = false;
	
	/**
	 * Raw reply of the last request that connected, with its lines joined without separators.
	 */
	protected String lastMessageRecieved = "";
	
	public String getLastMessageRecieved() {
		return lastMessageRecieved;		
	} // getLastMessageRecieved
	
	/**
	 * Text between <ERROR> and </ERROR>, or failing that between <fault> and </fault>, in the last
	 * reply; empty when neither pair was found.
	 */
	protected String errorMessage = "";
	
	public String getErrorMessage() {
		return errorMessage;
	} // getErrorMessage
	
	/**
	 * Returns true unless the request cannot be made or the reply holds an ERROR or fault element.
	 * With checkOkResponse false, no success marker is required.
	 */
	public boolean createNewExperiment ( final String experimentSkeletonName)
	{
		boolean printLog = verbose;		
		String [] p =  { objectToXMLRPCParameter( experimentSkeletonName) };
		if (sendCommand( "xmlrpc=" + xmlrpcMethodCall("createNewExperiment",p), false)) {
			if (printLog) System.out.println( "createNewExperiment(" + experimentSkeletonName + ") SUCCESS");
			return true;
		} else {			
			if (printLog) System.out.println( "createNewExperiment(" + experimentSkeletonName + ") FAILED");
			return false;
        } // else
    }  // createNewExperiment

    /**
     * Sends the experiment name, then the file's whole contents as a base64 parameter. The file is
     * read fully into memory first, and an IOException from reading it propagates instead of
     * returning false.
     */
    public boolean uploadExecutionDetails( final String experimentSkeletonName, File f) throws IOException
    {
		boolean printLog = verbose;		
		String [] p =  { objectToXMLRPCParameter( experimentSkeletonName), objectToXMLRPCParameter( getBytesFromFile( f)) };
		if (sendCommand( "xmlrpc=" + xmlrpcMethodCall("uploadExecutionDetails",p), false)) {
			if (printLog) System.out.println( "uploadExecutionDetails(" + experimentSkeletonName + ", " + f.getName() +  ") SUCCESS");
			return true;
		} else {			
			if (printLog) System.out.println( "uploadExecutionDetails(" + experimentSkeletonName + ", " + f.getName() +  ") FAILED");
			return false;
        } // else
    }  // uploadExecutionDetails

    /**
     * Same shape as uploadExecutionDetails, under the uploadParameterSpace method name.
     */
    public boolean uploadParameterSpace( final String experimentSkeletonName, File f) throws IOException
    {
		boolean printLog = verbose;		
		String [] p =  { objectToXMLRPCParameter( experimentSkeletonName), objectToXMLRPCParameter( getBytesFromFile( f)) };
		if (sendCommand( "xmlrpc=" + xmlrpcMethodCall("uploadParameterSpace",p), false)) {
			if (printLog) System.out.println( "uploadParameterSpace(" + experimentSkeletonName + ", " + f.getName() +  ") SUCCESS");
			return true;
		} else {			
			if (printLog) System.out.println( "uploadParameterSpace(" + experimentSkeletonName + ", " + f.getName() +  ") FAILED");
			return false;
        } // else
    } // uploadParameterSpace

    /**
     * Same shape as uploadExecutionDetails, under the uploadResultsDefinition method name.
     */
    public boolean uploadResultsDefinition( final String experimentSkeletonName, File f) throws IOException
    {
		boolean printLog = verbose;		
		String [] p =  { objectToXMLRPCParameter( experimentSkeletonName), objectToXMLRPCParameter( getBytesFromFile( f)) };
		if (sendCommand( "xmlrpc=" + xmlrpcMethodCall("uploadResultsDefinition",p), false)) {
			if (printLog) System.out.println( "uploadResultsDefinition(" + experimentSkeletonName + ", " + f.getName() +  ") SUCCESS");
			return true;
		} else {			
			if (printLog) System.out.println( "uploadResultsDefinition(" + experimentSkeletonName + ", " + f.getName() +  ") FAILED");
			return false;
        } // else
    } // uploadResultsDefinition
    
    public boolean uploadResourceFile( final String experimentSkeletonName, File f) throws IOException
    {
		boolean printLog = verbose;		
		// Unlike the other uploads, this sends three parameters: the experiment name, the file's
		// bare name without its directory, and its base64 contents.
		String [] p =  { objectToXMLRPCParameter( experimentSkeletonName), objectToXMLRPCParameter( f.getName()), objectToXMLRPCParameter( getBytesFromFile( f)) };
		if (sendCommand( "xmlrpc=" + xmlrpcMethodCall("uploadResourceFile",p), false)) {
			if (printLog) System.out.println( "uploadResourceFile(" + experimentSkeletonName + ", " + f.getName() +  ") SUCCESS");
			return true;
		} else {			
			if (printLog) System.out.println( "uploadResourceFile(" + experimentSkeletonName + ", " + f.getName() +  ") FAILED");
			return false;
        } // else
    } // uploadResourceFile

    /**
     * As with the other operations, true means only that the request went through with no ERROR or
     * fault in the reply.
     */
    public boolean runExperiment( final String experimentSkeletonName)
    {
		boolean printLog = verbose;		
		String [] p =  { objectToXMLRPCParameter( experimentSkeletonName) }; 
		if (sendCommand( "xmlrpc=" + xmlrpcMethodCall("runExperiment",p), false)) {
			if (printLog) System.out.println( "runExperiment(" + experimentSkeletonName +  ") SUCCESS");
			return true;
		} else {			
			if (printLog) System.out.println( "runExperiment(" + experimentSkeletonName +  ") FAILED");
			return false;
        } // else
    } // runExperiment

	/**
	 * Reads a file completely into a new array sized from File.length(). Files over
	 * Integer.MAX_VALUE bytes are refused before any read.
	 */
	public static byte[] getBytesFromFile (File file) throws IOException {
	    InputStream is = new FileInputStream(file);
	    
	    // Get the size of the file
	    long length = file.length();
	    if (length > Integer.MAX_VALUE) {
	       throw new IOException("File too Large");
	    }
	    // Create the byte array to hold the data
	    byte[] bytes = new byte[(int)length];
	    // Read in the bytes
	    int offset = 0;
	    int numRead = 0;
	    // read may return fewer bytes than asked, so the loop keeps reading from offset until the
	    // array is full or read returns -1. For example, a 10-byte file delivered as 6 and then 4
	    // bytes ends with offset 10.
	    while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	        offset += numRead;
	    } // while 
	     // Ensure all the bytes have been read in
	     if (offset < bytes.length) {
	         // Reached when the stream ends before the array fills, for instance if the file
	         // shrank after its length was taken.
	         throw new IOException("Could not completely read file "+file.getName());
	     } // if  
	     // Close the input stream and return bytes
	     is.close();
	     return bytes;
	} // getBytesFromFile
	

	// Encodes a method call in standard XMLRPC format given the method name and a set of properly XMLRPC-encoded parameter strings
	
	protected String xmlrpcMethodCall ( String methodName, String [] encodedParams)
	{
		// Parameters are concatenated in order with no separator, and methodName is inserted as
		// is, so it must already be valid XML text.
		String call = "<methodCall><methodName>" + methodName + "</methodName><params>";
		for (int i=0; i<encodedParams.length; i++) call += encodedParams[i];
		return call + "</params></methodCall>";
		
	} // xmlrpcMethodCall
	
	// Encodes an object as an XMLRPC parameter string in standard format
		
	protected String objectToXMLRPCParameter ( Object param)
	{	
    	// Picks the XML-RPC type tag from the value's runtime class and writes the value's
    	// toString between those tags. Any class not listed falls back to string.
    	String type = "", sparam = "";
    	
    	// determine the type of the Java object and convert it to the corresponding XML-RPC type
        
    	if (param instanceof Integer) {   // int 
    		type = "int";
    	} else if (param instanceof Boolean) {   // boolean
    		type = "boolean";
    		// Booleans are sent as 1 or 0, so Boolean.TRUE becomes <boolean>1</boolean>.
    		param = (((Boolean)param).booleanValue() ? 1 : 0); 
    	} else if (param instanceof Double) {  // double
    		type = "double";
    	} else if (param instanceof String) {  // string 
    		type = "string";
    	} else if (param instanceof Date) {  // Date   
    		type = "dateTime.iso8601";
    	} else if (param instanceof byte[]) { // Base64
    		type = "base64";
    		// Byte arrays become base64 text through the Preferences-based coder below; an
    		// exception while encoding only prints its stack trace.
    		try { param = new Base64Coder().encode( (byte[]) param); } catch (Exception e) { e.printStackTrace(); }
    	} else if (param instanceof Map) {   // struct       
    		type = "struct";
    	} else if (param instanceof List) {   // array
    		type = "array";        	
    	} else {
    		type = "string";
    	} // if
    	
        sparam = "<param><value>";
        
        // A null argument matches no instanceof test and is written as <nil/>, with no type tag.
        if (param==null) sparam += "<nil/>";
        else sparam += "<" + type + ">" +  param +  "</" + type + ">";
        
        return sparam + "</value></param>";
        
    }  // objectToXMLRPCParameter
	
	protected boolean sendCommand (String cmd, boolean checkOkResponse) {
		return sendCommand (managerBaseURL, cmd, checkOkResponse);
	}
	
	/**
	 * With checkOkResponse false the result starts as true; otherwise it needs a reply line
	 * containing success or <boolean>1</boolean>. In either case an ERROR or fault element turns
	 * it false. A malformed URL or an I/O error prints to standard error and returns false. If the
	 * connection cannot be opened, the previous reply and error fields are left as they were.
	 */
	protected boolean sendCommand (String serverURL, String cmd, boolean checkOkResponse) // the IP of the ADE Manager
	{
		boolean printLog = verbose;
		boolean ok = false;
		try {
			// The call after the first '=' is URL-encoded, so '+' and other characters arrive as sent.
			int eq = cmd.indexOf('=') + 1;
			// With no '=', eq is 0 and the whole command is encoded. For example, xmlrpc=<a>
			// yields /?xmlrpc=%3Ca%3E.
			URL url = new URL( serverURL + "/?" + cmd.substring(0, eq) + URLEncoder.encode(cmd.substring(eq), "UTF-8") );
			URLConnection conn = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			lastMessageRecieved = "";
			errorMessage = "";
			if (!checkOkResponse) ok = true;
			while((line = in.readLine()) != null) {
				lastMessageRecieved += line;
				// These are plain substring tests on each line, so success appearing anywhere in a
				// line counts.
				if (line.indexOf("success")>-1) ok = true;
				else if (line.indexOf("<boolean>1</boolean>")>-1) ok=true;
				if (printLog) System.out.println("sendCommand("+serverURL+","+cmd+"): "+line);
			}// while
			// ERROR is checked before fault, and only the first pair of each is read.
			int errorStart = lastMessageRecieved.indexOf("<ERROR>");
			int errorEnd = lastMessageRecieved.indexOf("</ERROR>");
			if (errorStart>-1 && errorEnd>-1) {
				// Adding 7 skips the seven characters of <ERROR>.
				errorMessage = lastMessageRecieved.substring(errorStart+7, errorEnd);
				ok = false;
			} else {
				errorStart = lastMessageRecieved.indexOf("<fault>");
				errorEnd = lastMessageRecieved.indexOf("</fault>");
				if (errorStart>-1 && errorEnd>-1){
					// <fault> is also seven characters long, so the same offset skips the tag. The
					// extracted text is the fault's raw inner XML.
					errorMessage = lastMessageRecieved.substring(errorStart+7, errorEnd);
					ok = false;
				} // if				
			} // if
				
			in.close();
			return (ok);
		} catch( MalformedURLException e ) {
			System.err.println("sendCommand: (BAD manager URL '"+serverURL+"')\n"+e);
			return ( false );
		} catch ( IOException e ) {
			System.err.println("sendCommand: (system "+serverURL+" offline)\n"+e);
			return ( false );
		} // catch
    } // sendCommand

	// Base64 coder built on the byte array encoding of Java Preferences
	private class Base64Coder extends AbstractPreferences {
		/**
		 * Holds the single value passed between put and get. Keys are ignored, so the coder keeps
		 * one value at a time.
		 */
		private String store;
		public Base64Coder () 
		{ 
			// A null parent requires the empty name, which makes this a root node.
			super(null, "");
		}
        /**
         * putByteArray base64-encodes the bytes and hands the text to the overridden put, which
         * stores it; get then returns it. synchronized keeps two callers from interleaving on the
         * shared field.
         */
        public synchronized String encode(byte[] data) {
            putByteArray(null, data);
            return get(null, null);
        }
        /**
         * Reverse path: put stores the text, and getByteArray reads it back through get and
         * decodes it. It returns null if the text is not valid base64.
         */
        public synchronized byte[] decode(String encodedString) {
            put(null, encodedString);
            return getByteArray(null, null);
         }
		/**
		 * These two overrides bypass the node's normal storage, which routes the encoded text
		 * through store.
		 */
		public String get(String key, String def) { return store; }
		public void put(String key, String value) { store = value; }
		/**
		 * The remaining SPI methods do nothing, since the coder never stores, lists or syncs
		 * entries.
		 */
		protected void flushSpi() throws BackingStoreException  { }
		@Override
		protected AbstractPreferences childSpi(String name) { return null;}
		@Override
		protected String[] childrenNamesSpi() throws BackingStoreException { return null; }
		@Override
		protected String getSpi(String key) { return null; }
		@Override
		protected String[] keysSpi() throws BackingStoreException { return null;	}
		@Override
		protected void putSpi(String key, String value)  {}
		@Override
		protected void removeNodeSpi() throws BackingStoreException	{ }
		@Override
		protected void removeSpi(String key) {}
		@Override
		protected void syncSpi() throws BackingStoreException {	}
	} // Base64Coder 
	
	/**
	 * Submits an experiment named 6node to the default manager, reading its files from a 6node
	 * folder relative to the working directory. It returns false at the first step that fails,
	 * after printing the last reply. A missing file throws from its upload instead.
	 */
	public static boolean fullTest () throws Exception {
		ADEGridSubmission g = new ADEGridSubmission();
		String name = "6node";
		// Create an experiment and upload its files from the "6node" folder
		if (g.createNewExperiment(name)) {
			System.out.println("New Experiment Created: "+name);
		} else {
			System.out.println("New Experiment Creation Failed\n "+g.getLastMessageRecieved());
			return false;
		}
		if (g.uploadExecutionDetails(name,new File(name+"/execution_details.xml"))) {
			System.out.println("Execution Details Uploaded");
		} else {
			System.out.println("Exedution Details Upload Failed\n "+g.getLastMessageRecieved());
			return false;			
		}
		if (g.uploadParameterSpace(name,new File(name+"/parameter_space.xml"))) {
			System.out.println("Parameter Space Uploaded");
		} else {
			System.out.println("Parameter Space Upload Failed\n "+g.getLastMessageRecieved());
			return false;			
		}
		if (g.uploadResultsDefinition(name,new File(name+"/results_definition.xml"))) {
			System.out.println("Results Definition Uploaded");
		} else {
			System.out.println("Results Definition Upload Failed\n "+g.getLastMessageRecieved());
			return false;			
		}
		if (g.uploadResourceFile(name,new File(name+"/6node.model"))) {
			System.out.println("Resource File 6node.model Uploaded");
		} else {
			System.out.println("Resource File 6node.model Upload Failed\n "+g.getLastMessageRecieved());			
			return false;			
		}
		if (g.uploadResourceFile(name,new File(name+"/6node.js"))) {
			System.out.println("Resource File 6node.js Uploaded");
		} else {
			System.out.println("Resource File 6node.js Failed\n "+g.getLastMessageRecieved());			
			return false;			
		}
		if (g.runExperiment(name)) {
			System.out.println("Experiment Started");
		} else {
			System.out.println("Run Experiment Failed\n "+g.getLastMessageRecieved());			
			return false;			
		}
		return true;		
	} // fullTest

	public ADEGridSubmission() { }
	/**
	 * Requests append /?, so a base address ending in / produces //? in the URL.
	 */
	public ADEGridSubmission (String url) { managerBaseURL = url; }
	/**
	 * Runs fullTest and ignores its result.
	 */
	public static void main(String[] args) throws Exception { fullTest(); }
} // ADEGridSubmission
