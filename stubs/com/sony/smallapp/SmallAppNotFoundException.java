/*
 * Stand-in for the Xperia Small App host's SDK, which no package registry serves: thrown when an intent
 * names no Small App that the host can run.
 */
package com.sony.smallapp;

public class SmallAppNotFoundException extends Exception {

    public SmallAppNotFoundException(String message) {
        super(message);
    }
}
