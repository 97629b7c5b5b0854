// Stands in for the vCard library's parser (vcard.tools.core), which no registry serves: reads vCard
// text with vinnie (the reader under ez-vcard) and hands each property to the listener.
package vcard.tools.core;

import com.github.mangstadt.vinnie.VObjectProperty;
import com.github.mangstadt.vinnie.io.Context;
import com.github.mangstadt.vinnie.io.SyntaxRules;
import com.github.mangstadt.vinnie.io.VObjectDataAdapter;
import com.github.mangstadt.vinnie.io.VObjectReader;
import com.github.mangstadt.vinnie.io.Warning;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import vcard.io.parser.VCardListener;
import vcard.io.parser.VCardProperty;

public class XmlParser {
    private VCardListener handler;
    /** Lines the reader could not take, in the last parse. */
    protected int malformedLines;

    public void setHandler(VCardListener handler) {
        this.handler = handler;
    }

    public void parse(InputStream in) throws IOException {
        malformedLines = 0;
        VObjectReader reader = new VObjectReader(new InputStreamReader(in, StandardCharsets.UTF_8), SyntaxRules.vcard());
        handler.onParseStart();
        reader.parse(new VObjectDataAdapter() {
            @Override
            public void onComponentBegin(String name, Context context) {
                handler.onVCardStart();
            }

            @Override
            public void onComponentEnd(String name, Context context) {
                handler.onVCardEnd();
            }

            @Override
            public void onProperty(VObjectProperty property, Context context) {
                handler.onProperty(new VCardProperty(property));
            }

            @Override
            public void onWarning(Warning warning, VObjectProperty property, Exception e, Context context) {
                malformedLines++;
            }
        });
        reader.close();
        handler.onParseEnd();
    }
}
