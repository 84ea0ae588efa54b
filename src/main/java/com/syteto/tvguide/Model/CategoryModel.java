/*
 * Immutable holder of a static page's id, shown name and matching key, set once in the constructor
 * and only read afterwards.
 */
package com.syteto.tvguide.Model;

/**
 * A static page of the info screen; key is the page's description, which InfoAdapter matches.
 */
public class CategoryModel {

    private String id;
    private String name;
    private String key;

    public CategoryModel(String id, String name, String key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
