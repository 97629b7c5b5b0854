// Stands in for the vCard library's contact-data composer (vcard.tools.core), which no registry
// serves: build() turns contact data rows (mimetype -> rows of data columns) into vCard text, the
// work of vcard.compose.builder.ContactDataBuilder.buildVcard, which it hands on to.
package vcard.tools.core;

import android.content.Context;

import java.util.Map;

public class ContactDataBuilder extends vcard.compose.builder.ContactDataBuilder {
    public ContactDataBuilder(Context context) {
        super(context);
    }

    public String build(Map data) {
        return buildVcard(data);
    }
}
