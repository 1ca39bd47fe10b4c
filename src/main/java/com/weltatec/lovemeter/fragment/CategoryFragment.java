/*
 * Loads the categories of one type page by page into a two-column grid and opens a list fragment
 * when one is tapped. Each request sends the type and paginationIndex; the reply is appended to
 * categoryLists, the adapter is made on the first non-empty page and refreshed after later ones.
 * The endless scroll listener asks for more near the end until an empty page sets isOver. The
 * fragment's own paginationIndex, not the listener's page number, picks the page that is fetched.
 */
package com.weltatec.lovemeter.fragment;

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
import com.weltatec.lovemeter.adapter.CategoryAdapter;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.CategoryList;
import com.weltatec.lovemeter.response.CategoryRP;
import com.weltatec.lovemeter.rest.ApiClient;
import com.weltatec.lovemeter.rest.ApiInterface;
import com.weltatec.lovemeter.util.API;
import com.weltatec.lovemeter.util.EndlessRecyclerViewScrollListener;
import com.weltatec.lovemeter.util.Method;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged category grid for SMS or images (the "type" argument). A tap opens that category's
 * SmsFragment or ImageFragment.
 */
public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private String type;
    private ProgressBar progressBar;
    private ConstraintLayout conNoData;
    private List<CategoryList> categoryLists;
    private CategoryAdapter categoryAdapter;
    private OnClick onClick;
    private Method method;
    /**
     * Set once a later page comes back empty; after that, scrolling only hides the adapter's
     * header.
     */
    private Boolean isOver = false;
    /**
     * Pages start at 1; onLoadMore raises it just before each further fetch.
     */
    private int paginationIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_fragment, container, false);

        type = getArguments().getString("type");

        // Any type other than "latestSms", "latestImage" and "favourite" takes the category
        // branch of the list fragments.
        onClick = (position, id, type1, title, sliderType) -> {
            // type here is this fragment's field, not the type1 argument of the click, so "sms"
            // opens SmsFragment and any other type opens ImageFragment.
            Fragment fragment = type.equals("sms") ? new SmsFragment() : new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("title", title);
            bundle.putString("type", "category");
            fragment.setArguments(bundle);
            // Added on top with the title as back stack name, so MainActivity's listener sets the
            // toolbar to this category.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_main, fragment, title).addToBackStack(title).commitAllowingStateLoss();
        };

        method = new Method(getActivity(), onClick);

        categoryLists = new ArrayList<>();
        conNoData = root.findViewById(R.id.con_noDataFound);
        progressBar = root.findViewById(R.id.progressbar_image);
        recyclerView = root.findViewById(R.id.recyclerView_image);

        // Both start hidden; category() shows the progress bar for the first page only.
        progressBar.setVisibility(View.GONE);
        conNoData.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 1 take one of the two columns; any other type spans the full
                // row.
                return (categoryAdapter.getItemViewType(position) == 1) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver) {
                    // Waits one second, then moves to the next page and fetches it; the listener
                    // won't call again until the list has grown.
                    new Handler().postDelayed(() -> {
                        paginationIndex++;
                        callData();
                    }, 1000);
                } else {
                    if (categoryAdapter != null) {
                        categoryAdapter.hideHeader();
                    }
                }
            }
        });

        callData();
        return root;
    }

    public void callData() {
        if (method.isNetworkAvailable()) {
            category();
        } else {
            method.alertBox(getResources().getString(R.string.internet_connection));
        }
    }

    public void category() {
        if (getActivity() != null) {

            // No adapter yet means the first load, so the spinner shows and the list restarts
            // empty; later pages keep it hidden and append.
            if (categoryAdapter == null) {
                progressBar.setVisibility(View.VISIBLE);
                categoryLists.clear();
            }

            JsonObject object = (JsonObject) new Gson().toJsonTree(new API(getActivity()));
            object.addProperty("type", type);
            object.addProperty("page", paginationIndex);
            object.addProperty("method_name", "get_category");

            ApiClient.getClient().create(ApiInterface.class).getCategory(API.toBase64(object.toString())).enqueue(new Callback<CategoryRP>() {
                @Override
                public void onResponse(Call<CategoryRP> call, Response<CategoryRP> response) {
                    if (getActivity() != null) {
                        try {
                            CategoryRP data = response.body();
                            if (data.getStatus().equals("1")) {
                                // An empty page after the first ends paging. An empty first page
                                // leaves the adapter null, so the no-data view shows below
                                // instead.
                                if (data.getCategoryLists().size() == 0) {
                                    if (categoryAdapter != null) {
                                        categoryAdapter.hideHeader();
                                        isOver = true;
                                    }
                                } else {
                                    categoryLists.addAll(data.getCategoryLists());
                                }

                                // Example: page 1 brings 12 categories, so the adapter is made;
                                // page 2 brings 8 and the count becomes 20 through
                                // notifyDataSetChanged; page 3 brings none and sets isOver.
                                if (categoryAdapter == null) {
                                    if (categoryLists.size() == 0) {
                                        conNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        categoryAdapter = new CategoryAdapter(getActivity(), categoryLists, type, onClick);
                                        recyclerView.setAdapter(categoryAdapter);
                                    }
                                } else {
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any status but "1" shows the server message and the no-data
                                // view, whatever is already listed.
                                method.alertBox(data.getMessage());
                                conNoData.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // A null body or a null list lands here and shows the generic failure
                            // text.
                            Log.d("exception_error", e.toString());
                            method.alertBox(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Runs even when the fragment has left its activity, since it only touches
                    // this fragment's own view.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<CategoryRP> call, Throwable t) {
                    Log.e("fail", t.toString());
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        method.alertBox(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

}
