// Stand-in for the school portal's .asmx web service, which can't be had here. It serves the rows
// of a data file (-Dportal.data, by default stubs/portal-data.json) under the fixed URL
// https://grades.portal.example/sxprowebservice.asmx, which stubs/hosts points at this machine.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Picks the operation from the SOAPAction header, as an .asmx service does, reads schoolID and
 * studentID from the body and answers JSON text {"students":[...]}: the data file's rows for that
 * operation, school and student. An unknown operation gets a SOAP fault.
 */
public final class PortalService {
    static final String NAMESPACE = "http://grades.portal.example/";
    private static HttpsServer server;

    private PortalService() {
    }

    /**
     * Starts the service on 127.0.0.1:443 once per JVM. Its key is the one in the client's trust
     * store (javax.net.ssl.trustStore), a self-signed certificate for grades.portal.example.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/sxprowebservice.asmx", PortalService::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String operation = action.startsWith(NAMESPACE) ? action.substring(NAMESPACE.length()) : "";
        int status = 200;
        String body;
        try {
            Map<String, String> params = params(exchange.getRequestBody());
            String path = System.getProperty("portal.data", "stubs/portal-data.json");
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONObject schools = data.optJSONObject(operation);
            if (schools == null) {
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            }
            JSONObject students = schools.optJSONObject(params.get("schoolID"));
            JSONArray rows = students == null ? null : students.optJSONArray(params.get("studentID"));
            String result = new JSONObject().put("students", rows == null ? new JSONArray() : rows).toString();
            body = "<" + operation + "Response xmlns=\"" + NAMESPACE + "\"><" + operation + "Result>" + escape(result)
                    + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The request's parameters: the elements in the service's namespace that hold only text. */
    private static Map<String, String> params(InputStream in) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        Map<String, String> params = new HashMap<>();
        String name = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = NAMESPACE.equals(parser.getNamespace()) ? parser.getName() : null;
            } else if (event == XmlPullParser.TEXT && name != null) {
                params.put(name, parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
        return params;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
