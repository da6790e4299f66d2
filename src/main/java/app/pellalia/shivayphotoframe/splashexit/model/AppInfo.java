/*
 * Immutable value holding a promoted app's display name, the package name its store link is built
 * from, and the URL its icon is downloaded from.
 */
package app.pellalia.shivayphotoframe.splashexit.model;

/** One promoted app of the API's list. */
public class AppInfo {

    private String name;
    private String packageName;
    private String iconUrl;

    public AppInfo(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
