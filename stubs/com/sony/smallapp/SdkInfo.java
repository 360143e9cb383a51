/*
 * Stand-in for the Xperia Small App host's SDK, which no package registry serves: the version of the
 * Small App API that this stand-in host implements.
 */
package com.sony.smallapp;

public final class SdkInfo {

    private SdkInfo() {
    }

    public static final class VERSION {
        /** This stand-in host implements level 2 of the Small App API. */
        public static final int API_LEVEL = 2;

        private VERSION() {
        }
    }
}
