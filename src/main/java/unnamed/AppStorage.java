/*
 * Keeps a process-wide key-to-object map and a debug flag in static fields. getStore returns the
 * live map itself, so all callers share and can change every entry.
 */
package unnamed;

import java.util.HashMap;

public class AppStorage {

    public static HashMap<String, Object> store = new HashMap<String, Object>();

    public static boolean debug = false;

    public static HashMap<String, Object> getStore(){
        return AppStorage.store;
    }

    public static void putValue(String key, Object value){
        // Removing first ends the same as a plain put: the key's old value is replaced.
        if (AppStorage.store.containsKey(key)) {
            AppStorage.store.remove(key);
        }
        AppStorage.store.put(key,value);
    }

    public static void setDebug(boolean debug) {
        AppStorage.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
