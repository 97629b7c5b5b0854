// Stands in for the vCard parser library's property (vcard.io.parser), which no registry serves.
// Read by vinnie (the reader under ez-vcard); bare 2.1-style parameters count as TYPE values, and
// TYPE is always present, upper-cased.
package vcard.io.parser;

import com.github.mangstadt.vinnie.VObjectProperty;
import com.github.mangstadt.vinnie.io.VObjectPropertyValues;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VCardProperty {
    private final VObjectProperty property;
    private final Map<String, Collection<String>> parameters = new HashMap<String, Collection<String>>();

    public VCardProperty(VObjectProperty property) {
        this.property = property;
        List<String> types = new ArrayList<String>();
        for (Map.Entry<String, List<String>> e : property.getParameters()) {
            String name = e.getKey() == null ? "TYPE" : e.getKey().toUpperCase();
            if (name.equals("TYPE")) {
                for (String v : e.getValue()) {
                    for (String t : v.split(",")) types.add(t.toUpperCase());
                }
            } else {
                parameters.put(name, e.getValue());
            }
        }
        parameters.put("TYPE", types);
    }

    public String getName() {
        return property.getName().toUpperCase();
    }

    /** The value split at unescaped semicolons (N, ADR, ORG give their parts) and unescaped. */
    public List<String> getValues() {
        return VObjectPropertyValues.parseSemiStructured(property.getValue());
    }

    public Map<String, Collection<String>> getParameters() {
        return parameters;
    }

    /** The base64 value of PHOTO or LOGO. */
    public byte[] getBinaryValue() {
        return Base64.getMimeDecoder().decode(property.getValue());
    }
}
