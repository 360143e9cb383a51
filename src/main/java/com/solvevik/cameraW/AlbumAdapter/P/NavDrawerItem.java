package com.solvevik.cameraW.AlbumAdapter.P;

/**
 * One card of the favourites list: its title (the photo's name) and icon, with a counter that is
 * hidden.
 */
public class NavDrawerItem {

    private final String title;
    private final int icon;
    private final String count = "0";
    private final boolean isCounterVisible = false;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }

    public boolean getCounterVisibility() {
        return isCounterVisible;
    }
}
