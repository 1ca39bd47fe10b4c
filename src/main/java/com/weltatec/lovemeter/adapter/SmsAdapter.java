/*
 * Lists SMS texts as cards, followed by one extra footer row that holds a progress bar. The
 * position equal to the list size is the footer; every other position is an SMS card whose HTML
 * text is rendered with Html.fromHtml. The footer holder is remembered so hideHeader can hide its
 * spinner at once, and headerHidden keeps it hidden on later binds. Card taps pass the SMS's
 * category id and category name, with the adapter's type, to a Method built with the caller's
 * OnClick.
 */
package com.weltatec.lovemeter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.SmsList;
import com.weltatec.lovemeter.util.Method;

import java.util.List;

public class SmsAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<SmsList> smsLists;
    private Method method;
    /**
     * Passed unchanged into every card click.
     */
    private String type;

    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    // this adapter's own loading footer, and whether hideHeader has hidden it
    private ProgressViewHolder progressViewHolder;
    private boolean headerHidden = false;


    public SmsAdapter(Activity activity, List<SmsList> smsLists, String type, OnClick onClick) {

        this.activity = activity;
        this.smsLists = smsLists;
        this.type = type;

        this.method = new Method(activity, onClick);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View listItem = LayoutInflater.from(activity).inflate(R.layout.sms_adapter, parent, false);
            return new SmsAdapter.ViewHolder(listItem);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View listItem = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            // Kept so hideHeader can reach the footer; creating a new footer replaces this
            // reference.
            progressViewHolder = new SmsAdapter.ProgressViewHolder(listItem);
            return progressViewHolder;
        }
        return null;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final SmsAdapter.ViewHolder viewHolder = (SmsAdapter.ViewHolder) holder;

            // The stored text is HTML, so it shows as styled text and not as raw markup.
            viewHolder.textViewSms.setText(Html.fromHtml(smsLists.get(position).getSms()));

            // The tap passes the SMS's category id and category name, not an id of the message
            // itself.
            viewHolder.cardView.setOnClickListener(view -> method.click(position, smsLists.get(position).getCat_id(), type, smsLists.get(position).getCategory_name(), ""));
        } else if (headerHidden) {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the loading footer, so an empty list still shows one row.
        return smsLists.size() + 1;
    }

    /**
     * The flag makes later binds of the footer hide the spinner, and the null check covers a
     * footer that has not been created yet.
     */
    public void hideHeader() {
        headerHidden = true;
        if (progressViewHolder != null) {
            progressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    // the position after the last item holds the loading footer
    private boolean isHeader(int position) {
        return position == smsLists.size();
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

        private MaterialTextView textViewSms;
        private MaterialCardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewSms = itemView.findViewById(R.id.textView_sms_adapter);
            cardView = itemView.findViewById(R.id.cardView_sms);

        }
    }
}
