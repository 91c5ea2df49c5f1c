/*
 * Stand-in for the grid manager (the XML-RPC server that runs experiments on other machines),
 * for running the project's submission code on this machine. It is not the real manager: it
 * stores what it is sent under <folder>/<experiment>/ and records the start of an experiment.
 *
 * Start: java stubs/GridManagerStandIn.java <port> <folder>
 * Listens on 127.0.0.1. Takes the XML-RPC call from a POST body or from a URL-encoded GET
 * request line "/?xmlrpc=<methodCall>...", as the two clients send it.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GridManagerStandIn {

    private final File folder;

    GridManagerStandIn(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("Usage: java stubs/GridManagerStandIn.java <port> <folder>");
            System.exit(1);
        }
        GridManagerStandIn manager = new GridManagerStandIn(new File(args[1]));
        manager.folder.mkdirs();
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("Grid manager stand-in on http://127.0.0.1:" + server.getLocalPort() + "/ storing in " + manager.folder);
            while (true) {
                Socket s = server.accept();
                new Thread(() -> manager.serve(s)).start();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String request = readLine(in);
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in))
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            String call;
            if (request.startsWith("GET ")) {
                String target = request.substring(4, request.lastIndexOf(" HTTP/"));
                int q = target.indexOf("?");
                call = q < 0 ? "" : URLDecoder.decode(target.substring(q + 1), StandardCharsets.UTF_8);
                if (call.startsWith("xmlrpc=")) call = call.substring(7);
            } else {
                call = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            }
            String reply = answer(call);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            System.err.println("Request failed: " + e);
        }
    }

    /** Runs one XML-RPC call and returns the methodResponse */
    String answer(String call) throws IOException {
        call = call.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "").trim();
        if (!call.startsWith("<methodCall>")) return fault("Not an XML-RPC methodCall");
        Matcher m = Pattern.compile("<methodName>(.*?)</methodName>").matcher(call);
        if (!m.find()) return fault("No methodName in the call");
        String method = m.group(1).trim();
        List<String> params = new ArrayList<>();
        Matcher p = Pattern.compile("<param>\\s*<value>(.*?)</value>\\s*</param>", Pattern.DOTALL).matcher(call);
        while (p.find()) {
            Matcher v = Pattern.compile("^\\s*<(\\w+(?:\\.\\w+)?)>(.*)</\\1>\\s*$", Pattern.DOTALL).matcher(p.group(1));
            params.add(v.matches() ? v.group(2) : p.group(1).contains("<nil/>") ? null : p.group(1));
        }
        System.out.println(new Date() + " " + method);
        switch (method) {
            case "isEngineOnline":
            case "isAnalyzerOnline":
                return response("<boolean>1</boolean>");
            case "createNewExperiment":
                if (params.size() < 1 || params.get(0) == null || params.get(0).isBlank()) return fault("No experiment name");
                experiment(params.get(0)).mkdirs();
                return response("<string>success: experiment " + params.get(0) + " created</string>");
            case "uploadExecutionDetails":
                return store(params, 0, "execution_details.xml");
            case "uploadParameterSpace":
                return store(params, 0, "parameter_space.xml");
            case "uploadResultsDefinition":
                return store(params, 0, "results_definition.xml");
            case "uploadResourceFile":
                if (params.size() < 3 || params.get(1) == null) return fault("uploadResourceFile takes a name, a file name and the file");
                return store(params, 1, new File(params.get(1)).getName());
            case "runExperiment": {
                if (params.isEmpty() || !experiment(params.get(0)).isDirectory()) return fault("Unknown experiment");
                File dir = experiment(params.get(0));
                String[] files = dir.list();
                Files.writeString(new File(dir, "started").toPath(), "Started " + new Date() + " with " + String.join(" ", files) + "\n");
                return response("<string>success: experiment " + params.get(0) + " started</string>");
            }
            default:
                return fault("Unknown method " + method);
        }
    }

    private File experiment(String name) {
        return new File(folder, new File(name).getName());
    }

    /** Stores the base64 parameter after index nameIndex as fileName in the experiment's folder */
    private String store(List<String> params, int nameIndex, String fileName) throws IOException {
        if (params.size() < nameIndex + 2 || params.get(0) == null) return fault("Missing parameters");
        File dir = experiment(params.get(0));
        if (!dir.isDirectory()) return fault("Unknown experiment " + params.get(0));
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(params.get(nameIndex + 1).trim());
        } catch (IllegalArgumentException e) {
            return fault("The file is not base64");
        }
        Files.write(new File(dir, fileName).toPath(), data);
        return response("<string>success: " + fileName + " stored</string>");
    }

    private static String response(String value) {
        return "<?xml version=\"1.0\"?>\n<methodResponse><params><param><value>" + value
                + "</value></param></params></methodResponse>\n";
    }

    private static String fault(String message) {
        return "<?xml version=\"1.0\"?>\n<methodResponse><fault><value><struct>"
                + "<member><name>faultCode</name><value><int>1</int></value></member>"
                + "<member><name>faultString</name><value><string>" + message + "</string></value></member>"
                + "</struct></value></fault></methodResponse>\n";
    }
}
