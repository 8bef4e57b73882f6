/*
 * An immutable pair of an int icon and a name, both fixed by the constructor, with no setters to
 * change them later.
 */
package com.example.trafficmanager3.entity;

/**
 * One entry of the home menu grid: its icon and its name.
 */
public class HomeItemSelect {
    private int icon;
    private String name;

    public HomeItemSelect(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
