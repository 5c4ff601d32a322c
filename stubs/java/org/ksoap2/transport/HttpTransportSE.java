// Stand-in for ksoap2-android, which no registry here serves: only what the app calls.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sends a SOAP 1.1 request over HTTP(S) and reads the reply into the envelope.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Posts the envelope's request to the URL and puts the reply's value in the envelope. A SOAP
     * fault or an HTTP error is an IOException.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request(envelope).getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            // An .asmx service answers a fault with status 500 and the fault in the body.
            try (InputStream error = connection.getErrorStream()) {
                if (error != null) {
                    response(error);
                }
            } catch (XmlPullParserException notSoap) {
                // The body is no SOAP reply: the status alone is reported.
            }
            throw new IOException("HTTP " + status + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            envelope.bodyIn = response(in);
        }
    }

    private static String request(SoapSerializationEnvelope envelope) {
        SoapObject request = envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
        // An .asmx service reads the parameters in the operation's namespace: dotNet makes it the
        // default namespace, so the children inherit it.
        String element = envelope.dotNet ? request.name : "n0:" + request.name;
        xml.append('<').append(element).append(envelope.dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name).append('>').append(escape(String.valueOf(property.value)))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(element).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads the value inside the body's response element; a Fault becomes an IOException. */
    private static Object response(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())
                || !SoapEnvelope.ENV.equals(parser.getNamespace())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("No SOAP body in the reply");
            }
        }
        parser.nextTag();
        if ("Fault".equals(parser.getName())) {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                    throw new IOException("SOAP fault: " + parser.nextText());
                }
            }
            throw new IOException("SOAP fault");
        }
        // The response element holds the result element, or nothing for a void operation.
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return null;
        }
        return new SoapPrimitive(parser.nextText());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
