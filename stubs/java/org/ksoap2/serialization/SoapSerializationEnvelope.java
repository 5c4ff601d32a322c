// Stand-in for ksoap2-android, which no registry here serves: only what the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Holds the request to send and, after HttpTransportSE.call, the value of the reply.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the request's properties in its namespace, as an ASP.NET .asmx service reads them. */
    public boolean dotNet;
    public SoapObject bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The value inside the reply's response element. */
    public Object getResponse() {
        return bodyIn;
    }
}
