package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the photos and videos it makes, in the gallery's DCIM folder.
 */
public class AppPaths {

    public static String appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getPath() + File.separator + "obralia";
}
