/*
 * Shows image thumbnails as square tiles in two columns, with one extra footer row that holds a
 * progress bar. Item count, view type and binding follow the same footer scheme: the position
 * equal to the list size is the footer, and hideHeader together with headerHidden keeps its
 * spinner hidden. Each tile has a favourite icon whose state comes from the item's is_fav string.
 * A tap bounces the icon and then either sends the change through method.addToFav, updating the
 * item and the icon from the callback, or, when nobody is logged in, opens the Login screen. A tap
 * on the picture itself goes to method.click with the item id, the adapter's type and the category
 * name.
 */
package com.weltatec.lovemeter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.activity.Login;
import com.weltatec.lovemeter.interfaces.FavouriteIF;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.util.Method;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<ImageList> imageLists;
    private Method method;
    /**
     * Passed unchanged into every picture click.
     */
    private String type;
    /**
     * Screen width minus seven 2 dp gaps, in pixels; each tile is half of it on both sides.
     */
    private int columnWidth;
    private Animation myAnim;

    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    // this adapter's own loading footer, and whether hideHeader has hidden it
    private ProgressViewHolder progressViewHolder;
    private boolean headerHidden = false;


    public ImageAdapter(Activity activity, List<ImageList> imageLists, String type, OnClick onClick) {

        this.activity = activity;
        this.imageLists = imageLists;
        this.type = type;
        this.method = new Method(activity, onClick);

        // One 2 dp gap in pixels, e.g. 5.5 px at density 2.75.
        float cardViewMarginPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());

        // Worked example: 1080 − 7 × 5.5 = 1041.5 is cast to 1041, so each tile is 520 px square.
        columnWidth = (int) (method.getScreenWidth() - cardViewMarginPadding * 7);

        // A single bounce animation, loaded once and reused by every favourite icon.
        myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View listItem = LayoutInflater.from(activity).inflate(R.layout.image_adapter, parent, false);
            return new ImageAdapter.ViewHolder(listItem);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View listItem = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            progressViewHolder = new ImageAdapter.ProgressViewHolder(listItem);
            return progressViewHolder;
        }
        return null;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final ImageAdapter.ViewHolder viewHolder = (ImageAdapter.ViewHolder) holder;

            // The tile is square because width and height are both half of columnWidth.
            viewHolder.con.setLayoutParams(new ConstraintLayout.LayoutParams(columnWidth / 2, columnWidth / 2));

            Glide.with(activity).load(imageLists.get(position).getImage_s()).placeholder(R.drawable.placeholder_rectangle).into(viewHolder.imageView);

            // is_fav is compared as a string; only exactly "true" shows the filled icon, and any
            // other value shows the outline.
            if (imageLists.get(position).getIs_fav().equals("true")) {
                viewHolder.imageViewFavourite.setImageResource(R.drawable.ic_fav_hov);
            } else {
                viewHolder.imageViewFavourite.setImageResource(R.drawable.ic_fav);
            }

            // The bounce starts at once, before the login check and before any answer to the
            // favourite request.
            viewHolder.imageViewFavourite.setOnClickListener(view -> {
                viewHolder.imageViewFavourite.startAnimation(myAnim);
                // Only a logged-in user can change favourites; anyone else is sent to the Login
                // screen.
                if (method.isLogin()) {
                    // An empty fav value leaves both the item and the icon as they are. "true"
                    // sets the filled icon, and any other value sets the outline. The stored
                    // is_fav flag is updated together with the icon, so a later rebind shows the
                    // same state.
                    FavouriteIF favouriteIF = (id, fav) -> {
                        if (!fav.equals("")) {
                            if (fav.equals("true")) {
                                imageLists.get(position).setIs_fav("true");
                                viewHolder.imageViewFavourite.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav_hov));
                            } else {
                                imageLists.get(position).setIs_fav("false");
                                viewHolder.imageViewFavourite.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_fav));
                            }
                        }
                    };
                    // Sends the item id, the kind "image" and the current user id; the icon
                    // changes only when favouriteIF is called back.
                    method.addToFav(imageLists.get(position).getId(), "image", method.userId(), favouriteIF);
                } else {
                    // This static flag on Method is already set when the Login screen starts.
                    Method.loginBack = true;
                    activity.startActivity(new Intent(activity,Login.class));
                }
            });

            // The picture tap passes the category name, not an image title, and an empty last
            // argument.
            viewHolder.imageView.setOnClickListener(view -> method.click(position, imageLists.get(position).getId(), type, imageLists.get(position).getCategory_name(), ""));
        } else if (headerHidden) {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // The extra one is the loading footer, so even an empty list gives one row.
        return imageLists.size() + 1;
    }

    /**
     * Sets the flag so footers bound later stay hidden, then hides the spinner of the footer
     * created last, if there is one.
     */
    public void hideHeader() {
        headerHidden = true;
        if (progressViewHolder != null) {
            progressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    // the position after the last item holds the loading footer
    private boolean isHeader(int position) {
        return position == imageLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView imageViewFavourite;
        private ConstraintLayout con;

        public ViewHolder(View itemView) {
            super(itemView);

            con = itemView.findViewById(R.id.con_image_adapter);
            imageView = itemView.findViewById(R.id.imageView_image_adapter);
            imageViewFavourite = itemView.findViewById(R.id.imageView_fav_image_adapter);
        }
    }
}
