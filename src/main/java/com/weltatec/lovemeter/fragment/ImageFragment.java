/*
 * Shows a two-column, paged grid of images for a category, for the latest images or for the user's
 * image favourites, as chosen by the type argument. onCreateView reads the arguments, sets up the
 * grid and an endless-scroll listener, then calls callData, which picks the user id and calls
 * imageData. Each later page comes from onLoadMore incrementing paginationIndex, and imageLists
 * collects every page. On a tap the whole list is copied into Constant.imageLists before ImageShow
 * opens. The fragment listens on GlobalBus from onCreateView to onDestroyView so that favourite
 * changes refresh the affected row.
 */
package com.weltatec.lovemeter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.activity.ImageShow;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.adapter.ImageAdapter;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.response.ImageRP;
import com.weltatec.lovemeter.rest.ApiClient;
import com.weltatec.lovemeter.rest.ApiInterface;
import com.weltatec.lovemeter.util.API;
import com.weltatec.lovemeter.util.Constant;
import com.weltatec.lovemeter.util.EndlessRecyclerViewScrollListener;
import com.weltatec.lovemeter.util.Events;
import com.weltatec.lovemeter.util.GlobalBus;
import com.weltatec.lovemeter.util.Method;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageFragment extends Fragment {

    private Method method;
    private OnClick onClick;
    private List<ImageList> imageLists;
    private EndlessRecyclerViewScrollListener eScrollListener;

    private String id, title, type;
    private ImageAdapter imageAdapter;
    private RecyclerView recyclerView;
    private ConstraintLayout conNoData;
    private ProgressBar progressbar;
    /**
     * Set once an empty page arrives after the adapter exists; from then on onLoadMore stops
     * requesting pages.
     */
    private Boolean isOver = false;
    /**
     * One-based page number sent as "page". The first request uses 1, and each later request
     * increments it first.
     */
    private int paginationIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);

        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        GlobalBus.getBus().register(this);

        id = getArguments().getString("id");
        title = getArguments().getString("title");
        type = getArguments().getString("type");

        if (type.equals("latestImage")) {
            if (MainActivity.toolbar != null) {
                MainActivity.toolbar.setTitle(title);
            }
        }

        // The lambda's id, type and title are its own parameters, not the fragment's fields. It
        // hands the whole loaded list to ImageShow through Constant.imageLists, so position is the
        // tapped index in that list.
        onClick = (position, id, type, title, sliderType) -> {
            Constant.imageLists.clear();
            Constant.imageLists.addAll(imageLists);
            startActivity(new Intent(getActivity(), ImageShow.class).
                    putExtra("position", position).
                    putExtra("type", type).
                    putExtra("title", title));
        };

        method = new Method(getActivity(), onClick);

        imageLists = new ArrayList<>();

        conNoData = view.findViewById(R.id.con_noDataFound);
        progressbar = view.findViewById(R.id.progressbar_image);
        recyclerView = view.findViewById(R.id.recyclerView_image);

        progressbar.setVisibility(View.GONE);
        conNoData.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Items of view type 1 take one of the two columns; any other view type spans both.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (imageAdapter.getItemViewType(position) == 1) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        eScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // Each page request waits 1 s. Once isOver is set, the adapter header is hidden
                // instead.
                if (!isOver) {
                    new Handler().postDelayed(() -> {
                        paginationIndex++;
                        callData();
                    }, 1000);
                } else {
                    if (imageAdapter != null) {
                        imageAdapter.hideHeader();
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(eScrollListener);

        callData();

        return view;
    }

    /**
     * Sends a logged-out user as user id "0". With no network only an alert is shown.
     */
    private void callData() {
        if (method.isNetworkAvailable()) {
            if (method.isLogin()) {
                imageData(method.userId());
            } else {
                imageData("0");
            }
        } else {
            method.alertBox(getResources().getString(R.string.internet_connection));
        }
    }

    /**
     * Refreshes only the row at the event's position in this adapter.
     */
    @Subscribe
    public void getNotify(Events.FavouriteImage event) {
        if (imageAdapter != null) {
            imageAdapter.notifyItemChanged(event.getPosition());
        }
    }

    public void imageData(String userId) {
        if (getActivity() != null) {

            // A null adapter means no page has been shown yet. This is the first load, so the
            // spinner is shown and the list starts empty.
            if (imageAdapter == null) {
                progressbar.setVisibility(View.VISIBLE);
                imageLists.clear();
            }

            JsonObject object = (JsonObject) new Gson().toJsonTree(new API(getActivity()));
            object.addProperty("user_id", userId);
            object.addProperty("page", paginationIndex);

            // The type argument selects the endpoint: "favourite" asks for the image favourites,
            // "latestImage" for the newest images, and anything else for the category whose id
            // came in the arguments.
            if (type.equals("favourite")) {
                object.addProperty("type", "image");
                object.addProperty("method_name", "get_favourite_list");
            } else if (type.equals("latestImage")) {
                object.addProperty("method_name", "get_latest_image");
            } else {
                object.addProperty("cat_id", id);
                object.addProperty("method_name", "get_image_sms");
            }

            ApiClient.getClient().create(ApiInterface.class)
                    .getImage(API.toBase64(object.toString())).enqueue(new Callback<ImageRP>() {
                @Override
                public void onResponse(Call<ImageRP> call, Response<ImageRP> response) {
                    if (getActivity() != null) {

                        try {

                            ImageRP data = response.body();

                            if (data.getStatus().equals("1")) {

                                // An empty page ends paging only when an adapter already exists.
                                // An empty first page instead leads to the no-data view below.
                                if (data.getImageLists().size() == 0) {
                                    if (imageAdapter != null) {
                                        imageAdapter.hideHeader();
                                        isOver = true;
                                    }
                                } else {
                                    imageLists.addAll(data.getImageLists());
                                }

                                if (imageAdapter == null) {
                                    if (imageLists.size() == 0) {
                                        conNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        imageAdapter = new ImageAdapter(getActivity(), imageLists, "image", onClick);
                                        recyclerView.setAdapter(imageAdapter);
                                    }
                                } else {
                                    // Later pages were appended to imageLists, the list passed to
                                    // the adapter, and a full refresh redraws it.
                                    imageAdapter.notifyDataSetChanged();
                                }
                            } else if (data.getStatus().equals("2")) {
                                method.suspend(data.getMessage());
                            } else {
                                method.alertBox(data.getMessage());
                                conNoData.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            Log.d("exception_error", e.toString());
                            method.alertBox(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Hidden after every response, whether or not the fragment is still attached.
                    progressbar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ImageRP> call, Throwable t) {
                    Log.e("fail", t.toString());
                    progressbar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        method.alertBox(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    /**
     * Unregisters from GlobalBus to balance the register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBus.getBus().unregister(this);
    }
}
