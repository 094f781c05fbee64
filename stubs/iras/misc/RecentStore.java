// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Most-recently-used file list, kept in the user preferences under the application name, so it
 * survives restarts. The newest entry comes first; duplicates are removed and the list is cut to
 * maxEntries.
 */
public class RecentStore {

    private final Preferences prefs;
    private final int maxEntries;
    private final List<String> list = new ArrayList<String>();

    /** Loads the stored list of appName. */
    public RecentStore(String appName, int maxEntries) {
        this.prefs = Preferences.userRoot().node(appName).node("recent");
        this.maxEntries = maxEntries;
        for (int i = 0; i < maxEntries; i++) {
            String path = prefs.get(key(i), null);
            if (path != null && !list.contains(path)) {
                list.add(path);
            }
        }
    }

    /** Puts path at the front (removing an earlier copy), trims, and stores the list. */
    public void add(String path) {
        list.remove(path);
        list.add(0, path);
        while (list.size() > maxEntries) {
            list.remove(list.size() - 1);
        }
        for (int i = 0; i < maxEntries; i++) {
            if (i < list.size()) {
                prefs.put(key(i), list.get(i));
            } else {
                prefs.remove(key(i));
            }
        }
    }

    /** A copy of the entries, newest first. */
    public List<String> getList() {
        return new ArrayList<String>(list);
    }

    private static String key(int i) {
        return "file" + i;
    }
}
