// Stands in for the shrunk copy of the vCard parser library: g is its parser
// (vcard.tools.core.XmlParser); a(listener) sets the listener, a(stream) parses.
package b.a.a;

import java.io.IOException;
import java.io.InputStream;

import vcard.io.parser.VCardListener;
import vcard.tools.core.XmlParser;

public class g extends XmlParser {
    public void a(VCardListener listener) {
        setHandler(listener);
    }

    public void a(InputStream in) throws IOException, b.a.a.a.b {
        parse(in);
        if (malformedLines > 0) {
            throw new b.a.a.a.b(malformedLines + " malformed vCard lines");
        }
    }
}
