package com.melnonor.gridmak.Lulli;

/**
 * An ABC row: CategoryName is the folder under ABCs/, ABCs the file in it ("A.png"). For a
 * category row, ABCs is the category icon "favicon.png".
 */
public class ABCsItem {
    private String CategoryName;
    private String ABCs;

    public ABCsItem(String CategoryName, String ABCs) {
        this.CategoryName = CategoryName;
        this.ABCs = ABCs;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getABCs() {
        return ABCs;
    }
}
