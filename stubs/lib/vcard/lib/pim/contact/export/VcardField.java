// Stands in for the vCard export library's extra field (vcard.lib.pim.contact.export).
package vcard.lib.pim.contact.export;

public class VcardField {
    public String name;
    public String value;
}
