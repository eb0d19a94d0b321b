package com.melnonor.gridmak.Lulli;

/**
 * A PIP theme row: CategoryName is the server folder, DirName the zip name ("theme1.zip", which
 * unzips into the folder "theme1"), Smallpreview the preview file on the server.
 */
public class PipTheme {
    private String CategoryName;
    private String DirName;
    private String Smallpreview;

    public PipTheme(String CategoryName, String DirName, String Smallpreview) {
        this.CategoryName = CategoryName;
        this.DirName = DirName;
        this.Smallpreview = Smallpreview;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getDirName() {
        return DirName;
    }

    public String getSmallpreview() {
        return Smallpreview;
    }
}
