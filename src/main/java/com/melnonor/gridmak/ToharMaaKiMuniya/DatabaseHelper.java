/*
 * Creates and seeds a local SQLite database of content catalogs (PIP themes, photo frames, sticker
 * categories, ABC letters, backgrounds and two app lists) and reads them back as model objects.
 * onCreate builds all seven tables and fills them through insert; onUpgrade drops them and reruns
 * onCreate. Every public getter runs one SELECT through query, which copies each row into a String
 * array. The getter then passes the array's entries to a model constructor by position, so each
 * SELECT's column order decides which value becomes which argument.
 */
package com.melnonor.gridmak.ToharMaaKiMuniya;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnonor.gridmak.Lulli.ABCsItem;
import com.melnonor.gridmak.Lulli.AppDataBean;
import com.melnonor.gridmak.Lulli.PhotoFrame;
import com.melnonor.gridmak.Lulli.PipBackground;
import com.melnonor.gridmak.Lulli.PipTheme;
import com.melnonor.gridmak.Lulli.StickerItem;

import java.util.ArrayList;

/**
 * The app's database. Schema and seed rows are created in onCreate, so the database ships with
 * the app. Rows come back in insertion order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gridmak.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the version stored in
     * the database file, so changed seed rows reach existing installs only after raising it.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PIP themes: Themes/<CategoryName>/<DirName> on the server; "theme1.zip" unzips into
        // the folder "theme1".
        db.execSQL("CREATE TABLE PipThemes (id INTEGER PRIMARY KEY AUTOINCREMENT, CategoryName TEXT, DirName TEXT, Smallpreview TEXT)");
        // id is left to AUTOINCREMENT, so on a new database these rows get ids 1, 2 and 3, the
        // order the ORDER BY id readers return.
        insert(db, "INSERT INTO PipThemes (CategoryName, DirName, Smallpreview) VALUES (?, ?, ?)",
                new String[][]{
                        {"Nature", "theme1.zip", "theme1.jpg"},
                        {"Nature", "theme2.zip", "theme2.jpg"},
                        {"Love", "theme3.zip", "theme3.jpg"}});

        // Photo frames: PhotoFrames/<DirName>/<ZipName> on the server, unzipped into
        // Frames/<DirName>/.
        db.execSQL("CREATE TABLE PhotoFrames (id INTEGER PRIMARY KEY AUTOINCREMENT, DirName TEXT, ZipName TEXT, Smallpreview TEXT)");
        insert(db, "INSERT INTO PhotoFrames (DirName, ZipName, Smallpreview) VALUES (?, ?, ?)",
                new String[][]{
                        {"Frame1", "Frame1.zip", "preview.jpg"},
                        {"Frame 2", "Frame2.zip", "preview.jpg"},
                        {"Frame3", "Frame3.zip", "preview.jpg"}});

        // Sticker categories: Stickers/<Sticker>/<Images> on the sticker server.
        db.execSQL("CREATE TABLE StickerCategories (id INTEGER PRIMARY KEY AUTOINCREMENT, Sticker TEXT, Images TEXT)");
        insert(db, "INSERT INTO StickerCategories (Sticker, Images) VALUES (?, ?)",
                new String[][]{
                        {"Emoji", "Emoji.zip"},
                        {"Love", "Love.zip"},
                        {"Party", "Party.zip"}});

        // ABCs: ABCs/<CategoryName>/<ABCs> on the sticker server.
        db.execSQL("CREATE TABLE ABCs (id INTEGER PRIMARY KEY AUTOINCREMENT, CategoryName TEXT, ABCs TEXT)");
        // Letters repeat across categories, so a file name alone does not pick a row; both ABC
        // readers filter or group by CategoryName.
        insert(db, "INSERT INTO ABCs (CategoryName, ABCs) VALUES (?, ?)",
                new String[][]{
                        {"Classic", "A.png"},
                        {"Classic", "B.png"},
                        {"Classic", "C.png"},
                        {"Bubble", "A.png"},
                        {"Bubble", "B.png"}});

        // PIP backgrounds: Image is an asset path.
        db.execSQL("CREATE TABLE Backgrounds (id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, Image TEXT)");
        // These Type strings are the exact values getAllBackgrounds must be given to find rows.
        insert(db, "INSERT INTO Backgrounds (Type, Image) VALUES (?, ?)",
                new String[][]{
                        {"Backgrounds", "pip/backgrounds/1.png"},
                        {"Backgrounds", "pip/backgrounds/2.png"},
                        {"Patterns", "pip/patterns/1.png"},
                        {"Patterns", "pip/patterns/2.png"},
                        {"Textures", "pip/textures/1.png"},
                        {"Textures", "pip/textures/2.png"},
                        {"Gradiants", "pip/gradiants/1.png"},
                        {"Gradiants", "pip/gradiants/2.png"}});

        // More apps: today's picks and the general list.
        db.execSQL("CREATE TABLE TodayApps (id INTEGER PRIMARY KEY AUTOINCREMENT, AppName TEXT, PackageName TEXT, IconURL TEXT)");
        insert(db, "INSERT INTO TodayApps (AppName, PackageName, IconURL) VALUES (?, ?, ?)",
                new String[][]{
                        {"Sketch Maker", "com.example.sketchmaker", "http://downloads.example/icons/sketchmaker.png"}});
        db.execSQL("CREATE TABLE Apps (id INTEGER PRIMARY KEY AUTOINCREMENT, AppName TEXT, PackageName TEXT, IconURL TEXT)");
        insert(db, "INSERT INTO Apps (AppName, PackageName, IconURL) VALUES (?, ?, ?)",
                new String[][]{
                        {"Photo Blur", "com.example.photoblur", "http://downloads.example/icons/photoblur.png"},
                        {"Collage Maker", "com.example.collagemaker", "http://downloads.example/icons/collagemaker.png"}});
    }

    /**
     * Runs the same statement once per row, binding the row's strings to the ? placeholders left
     * to right, so each row must list its values in the INSERT's column order.
     */
    private void insert(SQLiteDatabase db, String sql, String[][] rows) {
        for (String[] row : rows) {
            db.execSQL(sql, row);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table onCreate creates is dropped first, so an upgrade discards the existing rows
        // and reseeds them from onCreate.
        db.execSQL("DROP TABLE IF EXISTS PipThemes");
        db.execSQL("DROP TABLE IF EXISTS PhotoFrames");
        db.execSQL("DROP TABLE IF EXISTS StickerCategories");
        db.execSQL("DROP TABLE IF EXISTS ABCs");
        db.execSQL("DROP TABLE IF EXISTS Backgrounds");
        db.execSQL("DROP TABLE IF EXISTS TodayApps");
        db.execSQL("DROP TABLE IF EXISTS Apps");
        onCreate(db);
    }

    /**
     * PIP themes.
     */
    public ArrayList<PipTheme> getAllData() {
        ArrayList<PipTheme> list = new ArrayList<>();
        // row[0], row[1] and row[2] follow the SELECT's column order; reordering the columns would
        // swap the constructor arguments.
        for (String[] row : query("SELECT CategoryName, DirName, Smallpreview FROM PipThemes ORDER BY id")) {
            list.add(new PipTheme(row[0], row[1], row[2]));
        }
        return list;
    }

    public ArrayList<PhotoFrame> getAllPhotoFrameData() {
        ArrayList<PhotoFrame> list = new ArrayList<>();
        for (String[] row : query("SELECT DirName, ZipName, Smallpreview FROM PhotoFrames ORDER BY id")) {
            list.add(new PhotoFrame(row[0], row[1], row[2]));
        }
        return list;
    }

    /**
     * Sticker categories: getSticker() is the category, getImages() its zip name.
     */
    public ArrayList<StickerItem> getAllStrickers() {
        ArrayList<StickerItem> list = new ArrayList<>();
        for (String[] row : query("SELECT Sticker, Images FROM StickerCategories ORDER BY id")) {
            list.add(new StickerItem(row[0], row[1]));
        }
        return list;
    }

    /**
     * One row per ABC category, in order of first appearance; getABCs() is "favicon.png".
     */
    public ArrayList<ABCsItem> getAllABCsByCategory() {
        ArrayList<ABCsItem> list = new ArrayList<>();
        // Example: seed ids 1 to 3 are Classic and 4 to 5 Bubble, so MIN(id) puts Classic first,
        // then Bubble, and GROUP BY collapses the five rows to these two.
        for (String[] row : query("SELECT CategoryName FROM ABCs GROUP BY CategoryName ORDER BY MIN(id)")) {
            list.add(new ABCsItem(row[0], "favicon.png"));
        }
        return list;
    }

    /**
     * The ABC files of one category.
     */
    public ArrayList<ABCsItem> getAllABCs(String category) {
        ArrayList<ABCsItem> list = new ArrayList<>();
        // The category is bound as a parameter and compared exactly; "Classic" yields A, B and C
        // in id order, and an unknown category yields an empty list.
        for (String[] row : query("SELECT CategoryName, ABCs FROM ABCs WHERE CategoryName = ? ORDER BY id", category)) {
            list.add(new ABCsItem(row[0], row[1]));
        }
        return list;
    }

    /**
     * Backgrounds of one type: "Backgrounds", "Patterns", "Textures" or "Gradiants".
     */
    public ArrayList<PipBackground> getAllBackgrounds(String type) {
        ArrayList<PipBackground> list = new ArrayList<>();
        // Example: "Patterns" yields its two seed rows in id order; a type with no rows yields an
        // empty list.
        for (String[] row : query("SELECT Type, Image FROM Backgrounds WHERE Type = ? ORDER BY id", type)) {
            list.add(new PipBackground(row[0], row[1]));
        }
        return list;
    }

    public ArrayList<AppDataBean> getTodayAppData() {
        return getApps("SELECT AppName, PackageName, IconURL FROM TodayApps ORDER BY id");
    }

    public ArrayList<AppDataBean> getAppdata() {
        return getApps("SELECT AppName, PackageName, IconURL FROM Apps ORDER BY id");
    }

    /**
     * Shared by both app-list getters, which differ only in the table they select from; row
     * entries go to AppDataBean in SELECT column order.
     */
    private ArrayList<AppDataBean> getApps(String sql) {
        ArrayList<AppDataBean> list = new ArrayList<>();
        for (String[] row : query(sql)) {
            list.add(new AppDataBean(row[0], row[1], row[2]));
        }
        return list;
    }

    /**
     * Runs a query; each row comes back as the strings of its columns.
     */
    private ArrayList<String[]> query(String sql, String... args) {
        ArrayList<String[]> rows = new ArrayList<>();
        // Each call opens the database and closes it at the end, so no connection is held between
        // getter calls; on a new install the first call triggers onCreate.
        SQLiteDatabase db = getReadableDatabase();
        // With no args the varargs parameter is an empty array, which suits a statement without
        // placeholders.
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Sized from the cursor, so each array has exactly as many slots as the SELECT lists
            // columns.
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // getString returns the column value as text; a NULL column comes back as null in
                // the array.
                row[i] = cursor.getString(i);
            }
            rows.add(row);
        }
        // Closed only after every row is copied, so the returned arrays stay usable once the
        // cursor and database are gone.
        cursor.close();
        db.close();
        return rows;
    }
}
