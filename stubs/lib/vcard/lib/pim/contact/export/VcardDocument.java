// Stands in for the vCard export library's document (vcard.lib.pim.contact.export), which no
// registry serves: what VcardComposer writes.
package vcard.lib.pim.contact.export;

import java.util.ArrayList;
import java.util.List;

public class VcardDocument {
    public String name;
    public List<VcardPhone> phones = new ArrayList<VcardPhone>();
    public List<VcardField> fields = new ArrayList<VcardField>();
    public List<String> emails = new ArrayList<String>();
    public byte[] photo;
}
