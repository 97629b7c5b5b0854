// Stands in for the vCard library's composer (vcard.compose.builder), which no registry serves:
// buildVcard() turns contact data rows (mimetype -> rows keyed by the contacts data columns, type
// codes as in ContactsContract) into vCard 3.0 text, written by ez-vcard. IM rows are left out.
package vcard.compose.builder;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;

public class ContactDataBuilder {
    private final Context context;

    public ContactDataBuilder(Context context) {
        this.context = context;
    }

    private static List<ContentValues> rows(Map<String, List<ContentValues>> data, String kind) {
        List<ContentValues> rows = data.get(kind);
        return rows == null ? Collections.<ContentValues>emptyList() : rows;
    }

    private static int type(ContentValues row) {
        try {
            return Integer.parseInt(row.getAsString("data2"));
        } catch (Exception e) {
            return 0;
        }
    }

    public String buildVcard(Map<String, List<ContentValues>> data) {
        VCard vcard = new VCard();
        for (ContentValues row : rows(data, StructuredName.CONTENT_ITEM_TYPE)) {
            vcard.setFormattedName(row.getAsString("data1"));
        }
        for (ContentValues row : rows(data, Photo.CONTENT_ITEM_TYPE)) {
            vcard.addPhoto(new ezvcard.property.Photo(row.getAsByteArray("data15"), ImageType.PNG));
        }
        for (ContentValues row : rows(data, Phone.CONTENT_ITEM_TYPE)) {
            String number = row.getAsString("data1");
            switch (type(row)) {
            case 1: vcard.addTelephoneNumber(number, TelephoneType.HOME); break;
            case 2: vcard.addTelephoneNumber(number, TelephoneType.CELL); break;
            case 3: vcard.addTelephoneNumber(number, TelephoneType.WORK); break;
            case 4: vcard.addTelephoneNumber(number, TelephoneType.WORK, TelephoneType.FAX); break;
            case 5: vcard.addTelephoneNumber(number, TelephoneType.HOME, TelephoneType.FAX); break;
            case 17: vcard.addTelephoneNumber(number, TelephoneType.WORK, TelephoneType.CELL); break;
            default: vcard.addTelephoneNumber(number, TelephoneType.VOICE);
            }
        }
        for (ContentValues row : rows(data, Email.CONTENT_ITEM_TYPE)) {
            int t = type(row);
            vcard.addEmail(row.getAsString("data1"), t == 2 ? EmailType.WORK : t == 1 ? EmailType.HOME : EmailType.INTERNET);
        }
        for (ContentValues row : rows(data, StructuredPostal.CONTENT_ITEM_TYPE)) {
            Address adr = new Address();
            adr.setStreetAddress(row.getAsString("data4"));
            adr.setLocality(row.getAsString("data7"));
            adr.setRegion(row.getAsString("data8"));
            adr.setPostalCode(row.getAsString("data9"));
            adr.getTypes().add(type(row) == 2 ? AddressType.WORK : AddressType.HOME);
            vcard.addAddress(adr);
        }
        for (ContentValues row : rows(data, Organization.CONTENT_ITEM_TYPE)) {
            vcard.setOrganization(row.getAsString("data1"));
            if (row.getAsString("data4") != null) {
                vcard.addTitle(row.getAsString("data4"));
            }
        }
        for (ContentValues row : rows(data, Note.CONTENT_ITEM_TYPE)) {
            vcard.addNote(row.getAsString("data1"));
        }
        for (ContentValues row : rows(data, Nickname.CONTENT_ITEM_TYPE)) {
            vcard.setNickname(row.getAsString("data1"));
        }
        for (ContentValues row : rows(data, Event.CONTENT_ITEM_TYPE)) {
            if (type(row) == Event.TYPE_BIRTHDAY) {
                vcard.setBirthday(new Birthday(row.getAsString("data1")));
            }
        }
        return Ezvcard.write(vcard).version(VCardVersion.V3_0).prodId(false).go();
    }
}
