// Stand-in for ksoap2-android, which no registry here serves: only what the app calls.
package org.ksoap2;

/**
 * A SOAP envelope of one protocol version.
 */
public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
