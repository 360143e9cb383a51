/*
 * Binds a list of NavDrawerItem entries to card rows inflated from fav_card_list, each showing an
 * icon, a title and an optional counter. Every row starts compact with a placeholder image;
 * tapping the image expands the card to wrap its content and loads the photo whose path
 * ListFav.photoPath derives from the title. If that file is missing, it shows a toast, starts
 * DeleteFavOp with the path and name, and 25 ms later reopens ListFav. Each click listener keeps
 * its own expanded flag, while toAnim, Pos and the three animation fields are overwritten by every
 * getView call.
 */
package com.solvevik.cameraW.AlbumAdapter.P;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevik.cameraW.DeleteFavOp;
import com.solvevik.cameraW.ListFav;
import com.solvevik.cameraW.R;

import java.io.File;
import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

    /**
     * These hold only the view and position from the most recent getView call, not those of any
     * particular row.
     */
    View toAnim;
    int Pos;
    /**
     * Reloaded on every getView; the listeners read animation when clicked, so they use whichever
     * instance the latest bind loaded.
     */
    Animation animation, eachAnim, out;
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public CardListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;


    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflation happens only when no recycled view is supplied; recycled rows are reset
        // further down instead.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fav_card_list, null);
        }

        toAnim = convertView;
        Pos = position;

        final RelativeLayout relative = convertView.findViewById(R.id.favcarI);
        final ImageView imgIcon = convertView.findViewById(R.id.icon);
        TextView txtTitle = convertView.findViewById(R.id.title);
        TextView txtCount = convertView.findViewById(R.id.counter);
        final ImageView imgPhoto = convertView.findViewById(R.id.cont);

        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());
        eachAnim = AnimationUtils.loadAnimation(context, R.anim.anm);
        animation = AnimationUtils.loadAnimation(context, R.anim.fade);
        out = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        // A recycled row may come back expanded, so every row starts compact with the placeholder.
        // Compact height is 73 dp in pixels, truncated by the cast. For example, at density 1.5,
        // 73 * 1.5 = 109.5 becomes 109 px.
        final int compactHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73,
                context.getResources().getDisplayMetrics());
        relative.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, compactHeight));
        imgPhoto.setImageResource(R.drawable.ic_location);

        // A new listener replaces the old one on each bind, so a recycled row's expanded flag
        // starts false again, matching the compact reset above.
        imgPhoto.setOnClickListener(new View.OnClickListener() {

            /**
             * This row's own state, read and flipped by its click listener only.
             */
            private boolean mExpanded = false;

            @Override
            public void onClick(View arg0) {
                int expandedHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;

                RelativeLayout.LayoutParams mCompressedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, compactHeight);
                RelativeLayout.LayoutParams mExpandedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, expandedHeight);

                if (!mExpanded) {

                    // The title is the only key used to find the photo file.
                    String path = ListFav.photoPath(navDrawerItems.get(position).getTitle());

                    File img = new File(path);

                    if (img.exists()) {

                        // This relies on favcarI carrying a LayoutTransition; enabling CHANGING
                        // animates the height change from compact to wrap content.
                        relative.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                        relative.setLayoutParams(mExpandedParams);
                        relative.requestLayout();
                        imgPhoto.startAnimation(animation);
                        imgPhoto.setImageURI(Uri.parse(path));
                        mExpanded = true;
                    } else {

                        try {

                            // Same path as above, recomputed from the same title.
                            String pathD = ListFav.photoPath(navDrawerItems.get(position).getTitle());
                            Toast.makeText(context, "Image Doesn't Exist\nWait For List to Refresh", Toast.LENGTH_SHORT).show();

                            Intent d = new Intent(context, DeleteFavOp.class);
                            d.putExtra("DeleteFile", pathD);
                            d.putExtra("Name", navDrawerItems.get(position).getTitle());
                            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(d);

                        } catch (Exception ex) {

                            System.out.println(ex);

                        } finally {


                            // Being in finally, the ListFav reopen is scheduled even if starting
                            // DeleteFavOp throws; the Handler posts to the looper of the thread
                            // handling the click.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {


                                    Intent g = new Intent(context, ListFav.class);
                                    g.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(g);


                                }

                            }, 25);

                        }
                    }

                } else if (mExpanded) {

                    // Collapsing restores the placeholder and the compact height, the same state
                    // getView sets on bind.
                    imgPhoto.startAnimation(animation);
                    imgPhoto.setImageResource(R.drawable.ic_location);
                    relative.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    relative.setLayoutParams(mCompressedParams);
                    relative.requestLayout();
                    mExpanded = false;
                }
            }
        });


        // GONE removes the counter from layout entirely, so the title can use its space.
        if (navDrawerItems.get(position).getCounterVisibility()) {
            txtCount.setText(navDrawerItems.get(position).getCount());
            txtCount.setVisibility(View.VISIBLE);
        } else {

            txtCount.setVisibility(View.GONE);
        }


        return convertView;
    }

}
