// Stand-in for ksoap2-android, which no registry here serves: only what the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP operation call: its namespace, its name and its properties in order.
 */
public class SoapObject {
    public final String namespace;
    public final String name;
    public final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }
}
