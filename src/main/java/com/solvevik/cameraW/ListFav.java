/*
 * Shows the lines of the private .CameraW file as a list of cards and offers Location, Share and
 * Delete actions on each row. onCreate starts FavListSync to read the file off the main thread,
 * and onResume reads it again on the main thread through listViewOnResume. Both loads fill the
 * shared fields data, dataNew, FavDrawer, navDrawerItems and adapter, and the activity's lock
 * keeps them apart. The context menu maps a row back to its line through dataNew, and photoPath
 * turns that line into the picture's place on external storage. The activity finishes itself when
 * paused, when the file has no lines, or on a load error.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solvevik.cameraW.AlbumAdapter.P.CardListAdapter;
import com.solvevik.cameraW.AlbumAdapter.P.NavDrawerItem;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;

public class ListFav extends Activity {

    /**
     * Buffer for the lines read from .CameraW. The first load can store up to 1000 lines; each
     * load then replaces it with an array exactly as long as the lines it read, and the next load
     * writes into that array.
     */
    String data[] = new String[1000];
    /**
     * Trimmed copy of the lines in file order. Position n of the list view is line n here, which
     * is how the context menu finds the chosen row's name.
     */
    String dataNew[];
    /**
     * Second trimmed copy of the same lines, used as the card titles.
     */
    String FavDrawer[];
    File Fav;

    TypedArray navMenuIcons;

    ArrayList<NavDrawerItem> navDrawerItems;
    ListView listView;

    CardListAdapter adapter;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favlist);

        listView = findViewById(R.id.listFav);

        try {

            // The private file that openFileOutput(".CameraW") writes; countLine reads the same path.
            File gal = getFileStreamPath(".CameraW");
            // When the file exists the list is loaded in the background; otherwise the activity
            // shows a toast and closes.
            if (gal.exists()) {
                FavListSync fls = new FavListSync();
                fls.execute();
                System.out.println("geoGallery File Exists");
            } else {
                Toast.makeText(getApplicationContext(), "No Geo-Tagged Images Captured", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero lines, whether from an empty file or a failed read in countLine, closes the
        // activity with a toast.
        int length = countLine();
        if (length >= 1) {
            listViewOnResume();
        } else {
            Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The row's line, such as "-12.34_156.78", becomes the menu title.
        menu.setHeaderTitle(dataNew[info.position]);
        menu.setHeaderIcon(R.drawable.ic_context);
        String[] menuItems = getResources().getStringArray(R.array.ContextMenu);
        // Each item gets its array index as its id, so onContextItemSelected can index the same
        // array by getItemId.
        for (int I = 0; I < menuItems.length; I++) {
            menu.add(Menu.NONE, I, I, menuItems[I]);
        }

    }

    public boolean onContextItemSelected(MenuItem Item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) Item.getMenuInfo();
        int menuItemIndex = Item.getItemId();
        String[] menuItems = getResources().getStringArray(R.array.ContextMenu);
        String menuItemName = menuItems[menuItemIndex];
        String itemName = dataNew[info.position];
        // Actions are chosen by the item's text, so an entry of R.array.ContextMenu acts only if
        // it reads exactly Location, Share or Delete; any other entry just returns true.
        if (menuItemName.equals("Location")) {
            Intent l = new Intent(ListFav.this, LocationHandler.class);
            l.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // LocationHandler parses the coordinates out of the line itself.
            l.putExtra("location", itemName);
            startActivity(l);
        } else if (menuItemName.equals("Share")) {
            // Share receives a file URI string built from the picture path.
            String path = "file://" + photoPath(itemName);
            Intent s = new Intent(ListFav.this, ShareHandler.class);
            s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            s.putExtra("photoURI", path);
            startActivity(s);
        } else if (menuItemName.equals("Delete")) {
            // Delete receives both the picture path and the raw line.
            String path = photoPath(itemName);
            Intent d = new Intent(this, DeleteFavOp.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            d.putExtra("DeleteFile", path);
            d.putExtra("Name", itemName);
            startActivity(d);
        }

        return true;
    }


    public void onPause() {
        // Leaving the foreground closes the activity, so every visit starts a fresh onCreate and
        // reload.
        finish();
        super.onPause();
    }

    public void onDestroy() {
        finish();
        super.onDestroy();
    }

    /**
     * Where the camera screens save the photo named by a line of .CameraW.
     */
    public static String photoPath(String name) {
        // For the line "-12.34_156.78" this gives the public Pictures directory plus
        // CameraW/-12.34_156.78.JPEG.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraW" + File.separator + name + ".JPEG").getPath();
    }

    /**
     * Re-reads .CameraW only to count its lines. An error is printed and the count reached so far
     * is returned, which is 0 if the file could not be opened.
     */
    public int countLine() {
        int nLines = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(getFileStreamPath(".CameraW")));
            while ((reader.readLine()) != null) {
                nLines++;
            }
            System.out.println("Count of Line: " + nLines);
            reader.close();

        } catch (Exception e) {
            System.out.println("ERROR Line Counting\n" + e);
        }
        return nLines;

    }

    public class FavListSync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // onResume runs the same load on the main thread at the same time; holding the
            // activity's lock keeps the two from filling the shared fields at once.
            synchronized (ListFav.this) {
                try {
                    FileInputStream fin = openFileInput(".CameraW");
                    DataInputStream myDIS = new DataInputStream(fin);
                    String store;
                    int i = 0;
                    while ((store = myDIS.readLine()) != null) {
                        data[i] = store;
                        System.out.println(data[i]);
                        i++;
                    }
                    myDIS.close();

                    // Two separate trimmed copies are made, and data ends up pointing at
                    // FavDrawer.
                    dataNew = new String[i];
                    System.arraycopy(data, 0, dataNew, 0, i);
                    data = dataNew;

                    FavDrawer = new String[i];
                    System.arraycopy(data, 0, FavDrawer, 0, i);
                    data = FavDrawer;

                    // The loop bound is this second count of the file, which equals i while the
                    // file is unchanged between the two reads.
                    int count = countLine();

                    System.out.println("onCreate: " + count);

                    // nav drawer icons from resources
                    navMenuIcons = getResources().obtainTypedArray(R.array.icon);

                    navDrawerItems = new ArrayList<NavDrawerItem>();

                    System.out.println(1);

                    // The adapter is rebuilt on every pass over the same growing list, so the last
                    // one holds all items; with zero lines no adapter is made here.
                    for (int I = 0; I < count; I++) {
                        // Every card uses the first icon of R.array.icon, or resource id 0 if that
                        // entry is not a resource.
                        navDrawerItems.add(new NavDrawerItem(FavDrawer[I], navMenuIcons.getResourceId(0, 0)));
                        adapter = new CardListAdapter(getApplicationContext(), navDrawerItems);
                    }
                    // The TypedArray is released after the loop, once its icon id has been copied
                    // into the items.
                    navMenuIcons.recycle();
                    return null;

                } catch (Exception a) {
                    System.out.println("Error: No Favorite\n" + a);
                    // The activity closes on failure; onPostExecute still runs with whatever
                    // adapter was set before.
                    finish();
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the load. It attaches the adapter built in the
            // background and starts the fade-in, with items starting 0.3 of the animation's
            // duration apart.
            listView = findViewById(R.id.listFav);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anm);
            LayoutAnimationController controller =
                    new LayoutAnimationController(animation, 0.3f);
            listView.setVerticalFadingEdgeEnabled(true);
            listView.setAdapter(adapter);
            listView.setLayoutAnimation(controller);
            listView.startAnimation(animation);
            // Long-pressing a row opens the menu built in onCreateContextMenu.
            registerForContextMenu(listView);
        }
    }

    /**
     * Same load as FavListSync but on the main thread, attaching the adapter directly; any failure
     * toasts "ERROR" and finishes. Synchronized so that it waits for a FavListSync load under way.
     */
    public synchronized void listViewOnResume() {

        listView = findViewById(R.id.listFav);

        try {
            FileInputStream fin = openFileInput(".CameraW");
            DataInputStream myDIS = new DataInputStream(fin);
            String store = "";
            int i = 0;
            while ((store = myDIS.readLine()) != null) {
                data[i] = store;
                System.out.println(data[i]);
                i++;
            }
            myDIS.close();

            dataNew = new String[i];
            System.arraycopy(data, 0, dataNew, 0, i);
            data = dataNew;

            FavDrawer = new String[i];
            System.arraycopy(data, 0, FavDrawer, 0, i);
            data = FavDrawer;

            int count = countLine();

            System.out.println("onCreate: " + count);

            // nav drawer icons from resources
            navMenuIcons = getResources().obtainTypedArray(R.array.icon);

            navDrawerItems = new ArrayList<NavDrawerItem>();

            // Same card building as in doInBackground, but the adapter is attached here at once,
            // without the layout animation.
            for (int I = 0; I < count; I++) {
                navDrawerItems.add(new NavDrawerItem(FavDrawer[I], navMenuIcons.getResourceId(0, 0)));
                adapter = new CardListAdapter(getApplicationContext(), navDrawerItems);
            }
            navMenuIcons.recycle();
            listView.setAdapter(adapter);
            registerForContextMenu(listView);

        } catch (Exception a) {
            System.out.println("Error\n" + a);
            Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
            finish();
        }

    }
}
