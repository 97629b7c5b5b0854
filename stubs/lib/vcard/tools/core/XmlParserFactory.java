// Stands in for the vCard library's parser factory (vcard.tools.core), which no registry serves.
package vcard.tools.core;

public class XmlParserFactory {
    public static XmlParser newParser() {
        return new XmlParser();
    }
}
