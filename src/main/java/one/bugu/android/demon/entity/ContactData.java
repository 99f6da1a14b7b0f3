package one.bugu.android.demon.entity;

/**
 * The table of phone contacts kept in the local database (LKUtil.getDBManager()); the app drops it on
 * an update and at logout.
 */
public class ContactData {
}
