/*
 * Robolectric tests for the favourites list kept in the private .CameraW file, one photo name per
 * line. setUp writes two lines and creates a 40x30 JPEG only for KEPT at the path
 * ListFav.photoPath gives, so GONE is a card whose photo is missing. The tests click cards, open
 * the long-press menu and start LocationHandler, DeleteFavOp and ShareHandler directly. They check
 * the started intents, the rewritten file and whether each screen finishes, through the write and
 * read helpers.
 */
package com.solvevik.cameraW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The geo-tagged favourites, their map, deleting and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * The first two underscore-separated parts serve as latitude and longitude, as the map test
     * shows.
     */
    private static final String KEPT = "48.1_11.5_101010";
    private static final String GONE = "1.5_2.5_111111";
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Each line ends in a newline, matching what DeleteFavOp writes back.
        write(KEPT + "\n" + GONE + "\n");
        // Only KEPT gets a photo on disk; GONE stays without one.
        photo = new File(ListFav.photoPath(KEPT));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Phone.jpeg(40, 30));
        }
    }

    private static void write(String lines) throws Exception {
        // MODE_PRIVATE overwrites the file, so each call replaces the whole list.
        try (FileOutputStream out = Phone.app().openFileOutput(".CameraW", Context.MODE_PRIVATE)) {
            out.write(lines.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read() throws Exception {
        try (FileInputStream in = Phone.app().openFileInput(".CameraW")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String started(Intent next) {
        return next.getComponent().getClassName();
    }

    @Test
    public void cardsExpandToThePhotoOrDeleteAMissingOne() {
        ListFav list = Robolectric.buildActivity(ListFav.class).setup().get();
        // Runs the tasks posted during setup before the list is inspected.
        Phone.idle(0);
        ListView listView = list.findViewById(R.id.listFav);
        assertEquals(2, listView.getAdapter().getCount());

        View gone = listView.getAdapter().getView(1, null, listView);
        // Clicking a card whose photo is missing starts DeleteFavOp for that name instead of
        // expanding the card.
        gone.findViewById(R.id.cont).performClick();
        Intent delete = Phone.nextStarted();
        assertEquals(DeleteFavOp.class.getName(), started(delete));
        assertEquals(ListFav.photoPath(GONE), delete.getStringExtra("DeleteFile"));
        assertEquals(GONE, delete.getStringExtra("Name"));
        // After 25 ms the list itself starts again, so it shows the list without the deleted
        // entry.
        Phone.idle(25);
        assertEquals(ListFav.class.getName(), started(Phone.nextStarted()));

        View card = listView.getAdapter().getView(0, null, listView);
        View frame = card.findViewById(R.id.favcarI);
        ImageView cont = card.findViewById(R.id.cont);
        // The first click expands the card to the photo's own width of 40; the second returns to
        // the location icon and a fixed height.
        cont.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, frame.getLayoutParams().height);
        assertEquals(40, cont.getDrawable().getIntrinsicWidth());
        cont.performClick();
        assertEquals(R.drawable.ic_location, shadowOf(cont.getDrawable()).getCreatedFromResId());
        assertTrue(frame.getLayoutParams().height > 0);
    }

    @Test
    public void eachCardExpandsOnItsOwnAndARecycledRowStartsCompact() throws Exception {
        // Here GONE gets a photo too, so both cards can expand.
        try (FileOutputStream out = new FileOutputStream(ListFav.photoPath(GONE))) {
            out.write(Phone.jpeg(40, 30));
        }
        ListView listView = Robolectric.buildActivity(ListFav.class).setup().get().findViewById(R.id.listFav);
        View first = listView.getAdapter().getView(0, null, listView);
        View second = listView.getAdapter().getView(1, null, listView);
        first.findViewById(R.id.cont).performClick();
        second.findViewById(R.id.cont).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, second.findViewById(R.id.favcarI).getLayoutParams().height);

        // Reusing the expanded second row for position 0 must reset it to the compact state: fixed
        // height and location icon.
        View recycled = listView.getAdapter().getView(0, second, listView);
        assertTrue(recycled.findViewById(R.id.favcarI).getLayoutParams().height > 0);
        ImageView cont = recycled.findViewById(R.id.cont);
        assertEquals(R.drawable.ic_location, shadowOf(cont.getDrawable()).getCreatedFromResId());
        cont.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, recycled.findViewById(R.id.favcarI).getLayoutParams().height);
    }

    @Test
    public void longPressOffersLocationShareAndDelete() {
        ListFav list = Robolectric.buildActivity(ListFav.class).setup().get();
        ListView listView = list.findViewById(R.id.listFav);
        // Position 0 is the KEPT row; the same info goes to menu creation and to every selected
        // item.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(listView, 0, 0);
        ContextMenu menu = new ContextMenuBuilder(list);
        list.onCreateContextMenu(menu, listView, info);
        assertEquals(3, menu.size());

        // Menu order is map, share, delete; each row names the activity, the extra key and its
        // expected value.
        String[][] targets = {{LocationHandler.class.getName(), "location", KEPT},
                {ShareHandler.class.getName(), "photoURI", "file://" + photo.getPath()},
                {DeleteFavOp.class.getName(), "DeleteFile", photo.getPath()}};
        for (int i = 0; i < 3; i++) {
            // The subclass supplies the long-pressed row's info, which the plain item would not
            // carry.
            list.onContextItemSelected(new RoboMenuItem(menu.getItem(i).getItemId()) {
                @Override
                public ContextMenu.ContextMenuInfo getMenuInfo() {
                    return info;
                }
            });
            Intent next = Phone.nextStarted();
            assertEquals(targets[i][0], started(next));
            assertEquals(targets[i][2], next.getStringExtra(targets[i][1]));
        }
    }

    @Test
    public void emptyOrMissingFavouritesClose() throws Exception {
        // An empty file and a missing file show different toasts, but both close the list.
        write("");
        ListFav list = Robolectric.buildActivity(ListFav.class).setup().get();
        assertTrue(list.isFinishing());
        assertEquals("Nothing Found", ShadowToast.getTextOfLatestToast());

        Phone.app().deleteFile(".CameraW");
        list = Robolectric.buildActivity(ListFav.class).setup().get();
        assertTrue(list.isFinishing());
        assertTrue(ShadowToast.showedToast("No Geo-Tagged Images Captured"));
    }

    @Test
    public void locationHandlerLoadsTheMapOfTheName() {
        LocationHandler map = Robolectric.buildActivity(LocationHandler.class, new Intent().putExtra("location", KEPT)).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) map.findViewById(R.id.webView));
        // The coordinates are joined with a comma into a maps search address.
        assertEquals("https://www.google.com/maps/search/48.1,11.5", web.getLastLoadedUrl());
        assertFalse(map.isFinishing());

        // Negative values keep their signs.
        map = Robolectric.buildActivity(LocationHandler.class, new Intent().putExtra("location", "-33.86_-151.21_101010")).setup().get();
        web = shadowOf((android.webkit.WebView) map.findViewById(R.id.webView));
        assertEquals("https://www.google.com/maps/search/-33.86,-151.21", web.getLastLoadedUrl());

        // A name without coordinates loads no page and closes the screen.
        map = Robolectric.buildActivity(LocationHandler.class, new Intent().putExtra("location", "IMG_x")).setup().get();
        assertNull(shadowOf((android.webkit.WebView) map.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(map.isFinishing());
    }

    @Test
    public void deleteFavOpRemovesThePhotoAndItsLine() throws Exception {
        Intent intent = new Intent().putExtra("DeleteFile", photo.getPath()).putExtra("Name", KEPT);
        assertTrue(Robolectric.buildActivity(DeleteFavOp.class, intent).setup().get().isFinishing());
        assertFalse(photo.exists());
        // Only the KEPT line is removed; GONE stays, with its newline.
        assertEquals(GONE + "\n", read());

        // With no list file, DeleteFavOp still finishes and creates none.
        Phone.app().deleteFile(".CameraW");
        intent = new Intent().putExtra("DeleteFile", photo.getPath()).putExtra("Name", GONE);
        assertTrue(Robolectric.buildActivity(DeleteFavOp.class, intent).setup().get().isFinishing());
        assertFalse(Phone.app().getFileStreamPath(".CameraW").exists());
    }

    @Test
    public void shareHandlerOffersTheJpeg() {
        String uri = "file://" + photo.getPath();
        ShareHandler share = Robolectric.buildActivity(ShareHandler.class, new Intent().putExtra("photoURI", uri)).setup().get();
        assertTrue(share.isFinishing());
        Intent chooser = Phone.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream extra is the passed URI string, parsed.
        assertEquals(Uri.parse(uri), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
