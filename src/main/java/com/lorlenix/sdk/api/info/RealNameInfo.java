/*
 * Immutable result of a real-name check, holding the age and adult flag taken from the server
 * reply.
 */
package com.lorlenix.sdk.api.info;

public class RealNameInfo {
    private final int age;
    private final boolean adult;

    public RealNameInfo(int age, boolean adult) {
        this.age = age;
        this.adult = adult;
    }

    public int getAge() {
        return age;
    }

    public boolean isAdult() {
        return adult;
    }
}
