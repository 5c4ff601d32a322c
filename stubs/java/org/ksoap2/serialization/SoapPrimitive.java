// Stand-in for ksoap2-android, which no registry here serves: only what the app calls.
package org.ksoap2.serialization;

/**
 * A simple value of a SOAP reply; toString gives its text.
 */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
