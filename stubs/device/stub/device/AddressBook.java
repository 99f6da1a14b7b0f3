// Part of the host (Android's part, done by Robolectric): the phone's address book, a contacts provider
// holding the contacts the system property contacts names, as "name:phone,name:phone" (none by default).
package stub.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class AddressBook extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every contact's name and number, in the columns asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        String book = System.getProperty("contacts", "");
        for (String entry : book.isEmpty() ? new String[0] : book.split(",")) {
            String[] parts = entry.split(":", 2);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(Phone.DISPLAY_NAME)) {
                    row[i] = parts[0].trim();
                } else if (columns[i].equals(Phone.NUMBER) && parts.length > 1) {
                    row[i] = parts[1].trim();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
