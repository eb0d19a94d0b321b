package com.melnonor.gridmak.Lulli;

/**
 * A photo-frame row: DirName is the frame's folder (on the server and under Frames/), ZipName the
 * zip in it, Smallpreview the preview file on the server.
 */
public class PhotoFrame {
    private String DirName;
    private String ZipName;
    private String Smallpreview;

    public PhotoFrame(String DirName, String ZipName, String Smallpreview) {
        this.DirName = DirName;
        this.ZipName = ZipName;
        this.Smallpreview = Smallpreview;
    }

    public String getDirName() {
        return DirName;
    }

    public String getZipName() {
        return ZipName;
    }

    public String getSmallpreview() {
        return Smallpreview;
    }
}
