package one.bugu.android.demon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.zalbetro.android.framework.LKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.constant.HttpConstant;

/**
 * Access to the phone's contacts: whether the app may read them, a cursor over names and numbers,
 * and their upload to the server, which keeps them for the invite list.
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

    /**
     * Sends every contact (friendName, phone) to the server; nothing when they can't be read or
     * there are none.
     */
    public void uploadContacts(Context context) {
        Cursor cursor = getCursor(context);
        if (cursor == null) {
            return;
        }
        List<Map<String, String>> book = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<>();
                contact.put("friendName", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                contact.put("phone", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                book.add(contact);
            }
        } finally {
            cursor.close();
        }
        if (book.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString(context, "token"));
        map.put("addrList", book);
        LKUtil.getHttpManager().postBody(HttpConstant.UPLOAD_CONTACTS, map, new BaseHttpAsycResponceHandler<String>() {
        });
    }
}
