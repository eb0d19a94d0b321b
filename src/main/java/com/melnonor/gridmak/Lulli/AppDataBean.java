package com.melnonor.gridmak.Lulli;

/**
 * An app of the more-apps grid: its name, its package (for the store page) and its icon URL.
 */
public class AppDataBean {
    private String AppName;
    private String PackageName;
    private String IconURL;

    public AppDataBean(String AppName, String PackageName, String IconURL) {
        this.AppName = AppName;
        this.PackageName = PackageName;
        this.IconURL = IconURL;
    }

    public String getAppName() {
        return AppName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getIconURL() {
        return IconURL;
    }
}
