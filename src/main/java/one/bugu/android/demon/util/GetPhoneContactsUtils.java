package one.bugu.android.demon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

/**
 * Access to the phone's contacts: whether the app may read them, and a cursor over names and
 * numbers.
 */
public class GetPhoneContactsUtils {
    private static volatile GetPhoneContactsUtils singleton = null;

    private GetPhoneContactsUtils() {

    }

    public static GetPhoneContactsUtils getInstance() {
        if (singleton == null) {
            synchronized (GetPhoneContactsUtils.class) {
                if (singleton == null)
                    singleton = new GetPhoneContactsUtils();
            }
        }
        return singleton;
    }

    /**
     * True when READ_CONTACTS is granted.
     */
    public boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every phone number with its contact's name; null when the contacts can't be read (some
     * systems report the permission as granted and then answer no cursor).
     */
    public Cursor getCursor(Context context) {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        try {
            return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);
        } catch (SecurityException e) {
            return null;
        }
    }
}
