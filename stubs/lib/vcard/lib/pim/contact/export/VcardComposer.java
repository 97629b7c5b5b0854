// Stands in for the vCard export library's composer (vcard.lib.pim.contact.export), which no
// registry serves: writes a VcardDocument as vCard 3.0 text with ez-vcard.
package vcard.lib.pim.contact.export;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Photo;
import ezvcard.property.Telephone;

public class VcardComposer {
    public String compose(VcardDocument document) {
        VCard vcard = new VCard();
        vcard.setFormattedName(document.name);
        for (VcardPhone phone : document.phones) {
            Telephone tel = vcard.addTelephoneNumber(phone.number,
                    phone.type == 2 ? TelephoneType.CELL : phone.type == 3 ? TelephoneType.WORK : TelephoneType.HOME);
            if (phone.preferred) {
                tel.getTypes().add(TelephoneType.PREF);
            }
        }
        for (String email : document.emails) {
            vcard.addEmail(email);
        }
        for (VcardField field : document.fields) {
            vcard.addExtendedProperty(field.name, field.value);
        }
        if (document.photo != null) {
            vcard.addPhoto(new Photo(document.photo, ImageType.PNG));
        }
        return Ezvcard.write(vcard).version(VCardVersion.V3_0).prodId(false).go();
    }
}
