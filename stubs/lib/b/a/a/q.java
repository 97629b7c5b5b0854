// Stands in for the shrunk (obfuscated) copy of the vCard parser library, which no registry serves:
// q is its parser factory (vcard.tools.core.XmlParserFactory).
package b.a.a;

public class q {
    public static g a() {
        return new g();
    }
}
