/*
 * Feeds a RecyclerView with category cards followed by one extra footer row that holds a progress
 * bar. getItemCount reports the list size plus one, getItemViewType marks the position equal to
 * the list size as the footer, and onCreateViewHolder and onBindViewHolder both switch on that
 * type. The footer holder is remembered so hideHeader can hide its spinner at once, and the
 * headerHidden flag keeps it hidden when the footer is bound again later. Card size is worked out
 * once in the constructor from the screen width, and taps pass the item's id and name, with the
 * adapter's type, to a Method built with the caller's OnClick.
 */
package com.weltatec.lovemeter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.CategoryList;
import com.weltatec.lovemeter.util.Method;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<CategoryList> categoryLists;
    private Method method;
    /**
     * Passed unchanged into every click, so the receiver sees which list the tap came from.
     */
    private String type;
    /**
     * Screen width minus margins, in pixels; each card takes half of it as width and a fifth of it
     * as height.
     */
    private int columnWidth;

    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    // this adapter's own loading footer, and whether hideHeader has hidden it
    private ProgressViewHolder progressViewHolder;
    private boolean headerHidden = false;


    public CategoryAdapter(Activity activity, List<CategoryList> categoryLists, String type, OnClick onClick) {

        this.activity = activity;
        this.categoryLists = categoryLists;
        this.method = new Method(activity, onClick);
        this.type = type;

        float density = activity.getResources().getDisplayMetrics().density;
        // Two plus two dp of margin and padding in pixels, e.g. 4 × 2.75 = 11 px on a screen of
        // density 2.75.
        float cardViewMarginPadding = ((2 + 2) * density);

        // Three gaps are removed to leave room for two columns, e.g. 1080 − 33 = 1047 px, which
        // gives cards of 523 by 209 px.
        columnWidth = (int) (method.getScreenWidth() - cardViewMarginPadding * 3);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View listItem = LayoutInflater.from(activity).inflate(R.layout.category_adapter, parent, false);
            return new CategoryAdapter.ViewHolder(listItem);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View listItem = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            // Kept so hideHeader can reach the footer; if a new footer is created, this reference
            // moves to it.
            progressViewHolder = new CategoryAdapter.ProgressViewHolder(listItem);
            return progressViewHolder;
        }
        return null;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final CategoryAdapter.ViewHolder viewHolder = (CategoryAdapter.ViewHolder) holder;

            // The card gets fresh FrameLayout params on every bind, so its size always follows
            // columnWidth and not the size in the layout file.
            viewHolder.cardView.setLayoutParams(new FrameLayout.LayoutParams(columnWidth / 2, columnWidth / 5));

            Glide.with(activity).load(categoryLists.get(position).getCategory_image_thumb()).placeholder(R.drawable.placeholder_rectangle).into(viewHolder.imageView);

            viewHolder.textView.setText(categoryLists.get(position).getCategory_name());

            // When tapped, the lambda reads the id and the name from the list at the position it
            // was bound with, and passes an empty string as the last argument.
            viewHolder.cardView.setOnClickListener(view -> method.click(position, categoryLists.get(position).getCid(), type, categoryLists.get(position).getCategory_name(), ""));
        } else if (headerHidden) {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // The extra one is the footer row, so an empty list still shows a single loading row.
        return categoryLists.size() + 1;
    }

    /**
     * The flag is set first so that footers bound later stay hidden; then the spinner of the last
     * created footer, if there is one, is hidden at once.
     */
    public void hideHeader() {
        headerHidden = true;
        if (progressViewHolder != null) {
            progressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    // the position after the last item holds the loading footer
    private boolean isHeader(int position) {
        return position == categoryLists.size();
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
        private MaterialTextView textView;
        private MaterialCardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView_category_adapter);
            textView = itemView.findViewById(R.id.textView_category_adapter);
            cardView = itemView.findViewById(R.id.cardView_category_adapter);
        }
    }
}
