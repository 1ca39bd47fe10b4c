/*
 * Shows a paged, vertical list of SMS texts from one of three sources, chosen by the "type"
 * argument: favourites, latest, or one category given by "id". onCreateView reads the arguments,
 * wires up the views and a scroll listener, then calls callData. callData picks a user id and
 * hands off to smsList, which posts a Base64-encoded JSON request and appends the reply to
 * smsLists, the same list the adapter displays. The scroll listener and the response handler share
 * paginationIndex and isOver, which drive paging and stop it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.activity.SmsView;
import com.weltatec.lovemeter.adapter.SmsAdapter;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.SmsList;
import com.weltatec.lovemeter.response.SmsRP;
import com.weltatec.lovemeter.rest.ApiClient;
import com.weltatec.lovemeter.rest.ApiInterface;
import com.weltatec.lovemeter.util.API;
import com.weltatec.lovemeter.util.Constant;
import com.weltatec.lovemeter.util.EndlessRecyclerViewScrollListener;
import com.weltatec.lovemeter.util.Method;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsFragment extends Fragment {

    private RecyclerView recyclerView;
    private String id, type, title;
    private ProgressBar progressBar;
    private ConstraintLayout conNoData;
    private OnClick onClick;
    /**
     * Passed by reference to the adapter built in smsList, so appending here and then calling
     * notifyDataSetChanged is enough to show new rows; it is also copied out on every click.
     */
    private List<SmsList> smsLists;
    private SmsAdapter smsAdapter;
    private Method method;
    /**
     * Set once a later page comes back empty. From then on, scroll requests only hide the
     * adapter's header instead of fetching.
     */
    private Boolean isOver = false;
    /**
     * Page number sent as "page". It starts at 1 for the first load and is incremented just before
     * each further fetch, so the second request sends 2.
     */
    private int paginationIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.image_fragment, container, false);

        // The arguments must carry "type": a missing bundle or key gives a null that throws at the
        // equals calls below. "id" is used only for category lists.
        id = getArguments().getString("id");
        title = getArguments().getString("title");
        type = getArguments().getString("type");

        // Only the latest-SMS screen retitles the shared toolbar, and only while MainActivity has
        // set it.
        if (type.equals("latestSms") && MainActivity.toolbar !=null) {
            MainActivity.toolbar.setTitle(title);
        }

        // Before opening SmsView, the current list replaces the contents of the static
        // Constant.smsLists, and the tapped position goes along as an extra. The lambda's id and
        // type parameters shadow the fields, so the type sent is the caller's.
        onClick = (position, id, type, title, sliderType) -> {
            Constant.smsLists.clear();
            Constant.smsLists.addAll(smsLists);
            startActivity(new Intent(getActivity(), SmsView.class)
                    .putExtra("position", position)
                    .putExtra("type", type)
                    .putExtra("title", title));
        };

        // Method receives this click handler as well as the activity.
        method = new Method(getActivity(), onClick);

        smsLists = new ArrayList<>();
        conNoData = root.findViewById(R.id.con_noDataFound);
        progressBar = root.findViewById(R.id.progressbar_image);
        recyclerView = root.findViewById(R.id.recyclerView_image);

        // Both views start hidden. smsList shows the spinner on the first load and the no-data
        // view when nothing arrives.
        progressBar.setVisibility(View.GONE);
        conNoData.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The page argument from the listener is ignored; paging follows paginationIndex instead.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver) {
                    // Each load-more waits 1000 ms on a Handler before incrementing the page and
                    // fetching.
                    new Handler().postDelayed(() -> {
                        paginationIndex++;
                        callData();
                    }, 1000);
                } else {
                    if (smsAdapter != null) {
                        smsAdapter.hideHeader();
                    }
                }
            }
        });

        callData();
        return root;
    }

    /**
     * Sends the logged-in user's id, or "0" when no one is logged in. Without a network connection
     * it only hides the spinner and shows an alert.
     */
    public void callData() {
        if (method.isNetworkAvailable()) {
            if (method.isLogin()) {
                smsList(method.userId());
            } else {
                smsList("0");
            }
        } else {
            progressBar.setVisibility(View.GONE);
            method.alertBox(getResources().getString(R.string.internet_connection));
        }
    }

    /**
     * Does nothing once the fragment has no activity. The request JSON starts from a serialized
     * API object, then adds the user id, the page, and the type-specific method name and filters.
     */
    public void smsList(String userId) {
        if (getActivity() != null) {

            // A null adapter means no rows have been shown yet, so this counts as the first load:
            // the spinner is turned on and the list is emptied.
            if (smsAdapter == null) {
                progressBar.setVisibility(View.VISIBLE);
                smsLists.clear();
            }

            JsonObject paramObject = (JsonObject) new Gson().toJsonTree(new API(getActivity()));
            paramObject.addProperty("user_id", userId);
            paramObject.addProperty("page", paginationIndex);
            if (type.equals("favourite")) {
                paramObject.addProperty("type", "sms");
                paramObject.addProperty("method_name", "get_favourite_list");
            } else if (type.equals("latestSms")) {
                paramObject.addProperty("method_name", "get_latest_sms");
            } else {
                paramObject.addProperty("cat_id", id);
                paramObject.addProperty("method_name", "get_text_sms");
            }

            // The JSON is Base64-encoded by API.toBase64 and sent as the single "data" form field.
            // The callback may run after the fragment has lost its activity, hence the checks
            // below.
            ApiClient.getClient().create(ApiInterface.class).getSms(API.toBase64(paramObject.toString())).enqueue(new Callback<SmsRP>() {
                @Override
                public void onResponse(Call<SmsRP> call, Response<SmsRP> response) {
                    if (getActivity() != null) {
                        try {
                            SmsRP resp = response.body();
                            // Status "1" is success. Status "2" passes the message to
                            // method.suspend, and any other status shows the message along with
                            // the no-data view.
                            if (resp.getStatus().equals("1")) {
                                // isOver is set only when an adapter exists. An empty first page
                                // leaves the adapter null, so the branch below shows the no-data
                                // view instead.
                                if (resp.getSmsLists().size() == 0) {
                                    if (smsAdapter != null) {
                                        smsAdapter.hideHeader();
                                        isOver = true;
                                    }
                                } else {
                                    smsLists.addAll(resp.getSmsLists());
                                }

                                // The adapter is built once, on the first non-empty page, and
                                // later pages only notify it. For example, page 1 with 10 items
                                // creates it, and page 2 with 10 more gives 20 rows through
                                // notifyDataSetChanged.
                                if (smsAdapter == null) {
                                    if (smsLists.size() == 0) {
                                        conNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        smsAdapter = new SmsAdapter(getActivity(), smsLists, "sms", onClick);
                                        recyclerView.setAdapter(smsAdapter);
                                    }
                                } else {
                                    smsAdapter.notifyDataSetChanged();
                                }
                            } else if (resp.getStatus().equals("2")) {
                                method.suspend(resp.getMessage());
                            } else {
                                method.alertBox(resp.getMessage());
                                conNoData.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.d("exception_error", e.toString());
                            method.alertBox(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // The spinner is hidden whether or not the activity is still attached.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<SmsRP> call, Throwable t) {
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
