/*
 * Path constants for saved photos: DIR_ROOT is the FileUtils root path, a separator, and "bugu/".
 */
package one.bugu.android.demon.ui.view.choosePhoto;

import java.io.File;

import one.bugu.android.demon.util.FileUtils;

public class TakePhotoContant {
    public static final String APP_NAME="bugu";
    public static final String BASE_DIR=APP_NAME+File.separator;
    public static final String DIR_ROOT= FileUtils.getRootPath()+File.separator+TakePhotoContant.BASE_DIR;

}
