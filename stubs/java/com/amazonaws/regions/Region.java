// Stand-in for the AWS Android SDK's region, named as the server's bucket list gives it.
package com.amazonaws.regions;

public class Region {
    public final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(String name) {
        return new Region(name);
    }
}
