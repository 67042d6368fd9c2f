package com.hpplay.model;

/**
 * Stand-in for the cast-receiver SDK's bean of a known phone (not in the tree, not served).
 */
public class UserDevice {
    private final String id;
    private final String name;

    public UserDevice(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
