package com.melnonor.gridmak.Lulli;

/**
 * A PIP background: type is "Backgrounds", "Patterns", "Textures" or "Gradiants"; image is an
 * asset path such as "pip/backgrounds/1.png".
 */
public class PipBackground {
    private String type;
    private String image;

    public PipBackground(String type, String image) {
        this.type = type;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
