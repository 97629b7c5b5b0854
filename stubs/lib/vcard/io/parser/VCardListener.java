// Stands in for the vCard parser library's listener (vcard.io.parser), which no registry serves:
// the callbacks that vcard.tools.core.XmlParser (and its shrunk copy b.a.a.g) make while reading.
package vcard.io.parser;

public interface VCardListener {
    void onParseStart();
    void onVCardStart();
    void onProperty(VCardProperty property);
    void onVCardEnd();
    void onParseEnd();
}
