/*
 * Reads the device's phone contacts through the contacts provider and returns them as MyContacts
 * objects ordered by display name. Only rows whose number starts with "01" are kept, and linked
 * hash sets drop entries that are equal under MyContacts equality while keeping the sort order.
 */
package com.calvoto.gcounty.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class DeviceUtil {

    public ArrayList<MyContacts> getContactList(Context context) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.Data.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone._ID
        };

        // Sorts by display name with localized collation, so the order follows the device's
        // locale.
        Cursor cursor = context.getContentResolver()
                .query(uri, projection, null, null, "display_name COLLATE LOCALIZED ASC");

        ArrayList<MyContacts> contactsList;
        LinkedHashSet<MyContacts> contactsSet = new LinkedHashSet<>();

        // A null or empty cursor skips the loop and yields an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            // Loop for every contact in the phone
            do {
                // Column indexes follow the projection order: 0 is the number and 1 the display
                // name.
                MyContacts contactsObj = new MyContacts(cursor.getString(0), cursor.getString(1));
                // A number such as "0101234567" is kept; "+82..." or a null number is dropped.
                if (contactsObj.getPhone() != null && contactsObj.getPhone().startsWith("01")) {
                    contactsSet.add(contactsObj);
                    LogUtil.d("<<CONTACTS>>", "name = " + contactsObj.getFullName() + ", phone = " + contactsObj.getPhone());
                }
            } while (cursor.moveToNext());
        }
        LogUtil.d("contactsSet.size = " + contactsSet.size());
        contactsList = new ArrayList<>(contactsSet);
        // The cursor is closed only after its rows have been copied into the set.
        if (cursor != null) {
            cursor.close();
        }
        // A LinkedHashSet keeps the name sort through this pass.
        HashSet hs = new LinkedHashSet();
        hs.addAll(contactsList);
        contactsList.clear();
        contactsList.addAll(hs);
        LogUtil.d("contactsList.size = " + contactsList.size());
        return contactsList;
    }

}
