// Stands in for the vCard export library's phone (vcard.lib.pim.contact.export); type is a
// ContactsContract Phone type code.
package vcard.lib.pim.contact.export;

public class VcardPhone {
    public String number;
    public int type;
    public boolean preferred;
}
