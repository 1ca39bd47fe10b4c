/*
 * Builds the home screen: six category cards and, when the server returns slides, an
 * auto-advancing slider. onCreateView creates one onClick handler, keyed on a type string, and
 * hands it to Method and later to the slider adapter. It then calls home() if the network is up,
 * and home() fetches the home data and fills the slider. The handler either adds an image, SMS or
 * favourites fragment over this one, or opens MeterShip. For a slide it calls getImage or getSms,
 * which fetch one item, put it alone in the matching Constant list and open ImageShow or SmsView
 * at position 0. The slider timer started in home() is cancelled in onDestroyView.
 */
package com.weltatec.lovemeter.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.activity.ImageShow;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.activity.MeterShip;
import com.weltatec.lovemeter.activity.SmsView;
import com.weltatec.lovemeter.adapter.SliderAdapter;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.item.SmsList;
import com.weltatec.lovemeter.response.HomeRP;
import com.weltatec.lovemeter.response.SingleImageRP;
import com.weltatec.lovemeter.response.SingleSmsRP;
import com.weltatec.lovemeter.rest.ApiClient;
import com.weltatec.lovemeter.rest.ApiInterface;
import com.weltatec.lovemeter.util.API;
import com.weltatec.lovemeter.util.Constant;
import com.weltatec.lovemeter.util.Method;
import com.rd.PageIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private Method method;
    private OnClick onClick;
    private ProgressBar progressBar;
    /**
     * conMain is shown only after a status "1" home response. conNoData is shown on any other
     * status or on a network failure. conSlider is hidden when the slide list is empty.
     */
    private ConstraintLayout conNoData, conMain, conSlider;
    private MaterialCardView cardLovership, cardFriendship, cardRelationship
            , cardSms, cardImage, cardFavourite;
    private MaterialTextView txtLovership, txtFriendship, txtRelationship, txtSms, txtImage, txtFavourite;


    private ViewPager viewPager;
    private PageIndicatorView pageIndicatorView;

    /**
     * Created only when there are at least two slides. Otherwise it stays null, which is why
     * onDestroyView checks it.
     */
    private Timer timer;
    /**
     * Moves the pager one page forward and wraps from the last page back to 0. It is posted
     * through handler because a Timer runs its task on its own background thread, while the
     * ViewPager must be changed on the thread that owns the view.
     */
    private Runnable update;
    /**
     * With these two values the first slide change comes 0.5 s after scheduling and then one every
     * 3 s.
     */
    private final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    private final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    /**
     * Bound to the Looper of the thread that creates the fragment, so runnables posted from the
     * timer run there.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment, container, false);

        // toolbar is a static field on MainActivity and may be null, hence the check.
        if (MainActivity.toolbar != null) {
            MainActivity.toolbar.setTitle(getResources().getString(R.string.home));
        }

        // Single dispatcher for navigation on this screen, keyed on type. sliderType is read only
        // in the "slider" case, where anything other than "image" is treated as SMS.
        onClick = (position, id, type, title, sliderType) -> {
            Intent in;
            Fragment fragment;
            Bundle bundle;
            switch (type) {
                case "latestImage":
                    fragment = new ImageFragment();
                    bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("title", title);
                    bundle.putString("type", type);
                    fragment.setArguments(bundle);
                    // add, not replace, keeps this fragment under the new one, and the back stack
                    // entry is named by the title so back removes the added fragment.
                    // commitAllowingStateLoss lets the commit run even after the activity has
                    // saved its state, but then the transaction is not restored from that state.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            add(R.id.frameLayout_main, fragment, title).addToBackStack(title).commitAllowingStateLoss();
                    break;
                case "latestSms":
                    fragment = new SmsFragment();
                    bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("title", title);
                    bundle.putString("type", type);
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().
                            add(R.id.frameLayout_main, fragment, title).addToBackStack(title).commitAllowingStateLoss();
                    break;
                case "favourite":
                    fragment = new ImageSmsFragment();
                    bundle = new Bundle();
                    // Favourites ignore the passed id and title and use an empty id plus the
                    // favourite string resource as title and tag.
                    bundle.putString("id", "");
                    bundle.putString("title", getResources().getString(R.string.favourite));
                    bundle.putString("type", "favourite");
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().
                            add(R.id.frameLayout_main, fragment, getResources().getString(R.string.favourite)).
                            addToBackStack(getResources().getString(R.string.favourite)).commitAllowingStateLoss();
                    break;
                // Slide taps fetch the single item first, so navigation happens later in the
                // network callback of getImage or getSms.
                case "slider":
                    if (sliderType.equals("image")) {
                        getImage(id, type, title);
                    } else {
                        getSms(id, type, title);
                    }
                    break;
                // Any type not matched above, including the loveShip, friendShip and relationShip
                // card types, opens MeterShip with the type as an extra.
                default:
                    in = new Intent(getActivity(), MeterShip.class);
                    in.putExtra("type", type);
                    startActivity(in);
                    break;
            }
        };

        // Must come after onClick is assigned, since Method is built with the handler instance
        // held at this point.
        method = new Method(getActivity(), onClick);

        // Loads the bundled font from assets once and applies it to the six card labels below.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "font/nexa_bold.otf");

        progressBar = view.findViewById(R.id.progressBar_home);
        conNoData = view.findViewById(R.id.con_noDataFound);
        conMain = view.findViewById(R.id.con_main_home);

        conSlider = view.findViewById(R.id.con_slider_home);
        viewPager = view.findViewById(R.id.viewPager_home);
        pageIndicatorView = view.findViewById(R.id.pageIndicatorView_home);

        cardLovership = view.findViewById(R.id.cardView_loveShip_homeFragment);
        cardFriendship = view.findViewById(R.id.cardView_friendShip_homeFragment);
        cardRelationship = view.findViewById(R.id.cardView_relationship_homeFragment);
        cardSms = view.findViewById(R.id.cardView_sms_homeFragment);
        cardImage = view.findViewById(R.id.cardView_image_homeFragment);
        cardFavourite = view.findViewById(R.id.cardView_favourite_homeFragment);

        txtLovership = view.findViewById(R.id.textView_loveShip_homeFragment);
        txtFriendship = view.findViewById(R.id.textView_friendship_homeFragment);
        txtRelationship = view.findViewById(R.id.textView_relationship_homeFragment);
        txtSms = view.findViewById(R.id.textView_sms_homeFragment);
        txtImage = view.findViewById(R.id.textView_image_homeFragment);
        txtFavourite = view.findViewById(R.id.textView_favourite_homeFragment);

        // All three regions start hidden; when the request ends, home() reveals conMain or
        // conNoData.
        progressBar.setVisibility(View.GONE);
        conNoData.setVisibility(View.GONE);
        conMain.setVisibility(View.GONE);

        txtLovership.setTypeface(face);
        txtFriendship.setTypeface(face);
        txtRelationship.setTypeface(face);
        txtSms.setTypeface(face);
        txtImage.setTypeface(face);
        txtFavourite.setTypeface(face);

        // Each card passes position 0 and an empty id, and only the type (plus a title for SMS and
        // image) differs. Those type strings are the keys that onClick switches on.
        cardLovership.setOnClickListener(v -> method.click(0, "", "loveShip", "", ""));
        cardFriendship.setOnClickListener(v -> method.click(0, "", "friendShip", "", ""));
        cardRelationship.setOnClickListener(v -> method.click(0, "", "relationShip", "", ""));
        cardSms.setOnClickListener(v -> method.click(0, "", "latestSms",
                getResources().getString(R.string.latest_sms), ""));
        cardImage.setOnClickListener(v -> method.click(0, "", "latestImage",
                getResources().getString(R.string.latest_image), ""));
        cardFavourite.setOnClickListener(v -> method.click(0, "", "favourite", "", ""));

        // Without a network the home request is never sent, so the screen stays blank apart from
        // the alert.
        if (method.isNetworkAvailable()) {
            home();
        } else {
            method.alertBox(getActivity().getString(R.string.internet_connection));
        }

        return view;
    }

    /**
     * Loads the home data and sets up the slider. The view fields must already be bound, because
     * the callbacks use them.
     */
    public void home() {

        // Skipped when the fragment is detached, since building the request needs the activity.
        if (getActivity() != null) {

            progressBar.setVisibility(View.VISIBLE);

            // The request body is the API object's fields as JSON plus method_name, encoded by
            // API.toBase64 and sent with Retrofit's enqueue, so the result arrives in the
            // callbacks below.
            JsonObject object = (JsonObject) new Gson().toJsonTree(new API(getActivity()));
            object.addProperty("method_name", "get_home");

            ApiClient.getClient().create(ApiInterface.class).getHome(API.toBase64(object.toString())).enqueue(new Callback<HomeRP>() {
                @Override
                public void onResponse(Call<HomeRP> call, Response<HomeRP> response) {

                    // Guards against the fragment having been detached while the request was in
                    // flight; getResources and the alerts need an attached activity.
                    if (getActivity() != null) {
                        try {

                            // A null body or a missing slide list throws inside this try and ends
                            // in the generic retry alert.
                            HomeRP data = response.body();

                            if (data.getStatus().equals("1")) {

                                if (data.getSliderLists().size() != 0) {

                                    int width = method.getScreenWidth();

                                    // The pager height is width / 1.8 so slides keep a fixed
                                    // aspect ratio. For example, a 1080 px wide screen gives a 600
                                    // px tall pager.
                                    viewPager.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (width / 1.8)));

                                    // The page dots are shown only when there is more than one
                                    // slide.
                                    if (data.getSliderLists().size() > 1) {
                                        pageIndicatorView.setVisibility(View.VISIBLE);
                                    } else {
                                        pageIndicatorView.setVisibility(View.GONE);
                                    }

                                    SliderAdapter adapter = new SliderAdapter(getActivity(), "slider",
                                            data.getSliderLists(), onClick);
                                    viewPager.setAdapter(adapter);

                                    update = () -> {
                                        // Example with 3 slides: page 0 goes to 1, 1 goes to 2,
                                        // and 2 (count − 1) wraps to 0.
                                        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                                            viewPager.setCurrentItem(0, true);
                                        } else {
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                        }
                                    };

                                    // With one slide there is nothing to rotate, so no timer is
                                    // created and timer stays null.
                                    if (adapter.getCount() > 1) {
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                handler.post(update);
                                            }
                                        }, DELAY_MS, PERIOD_MS);
                                    }

                                } else {
                                    conSlider.setVisibility(View.GONE);
                                }

                                conMain.setVisibility(View.VISIBLE);

                            } else {
                                method.alertBox(data.getMessage());
                                conNoData.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            Log.d("exception_error", e.toString());
                            method.alertBox(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Outside the attached check, so the spinner is hidden after every response.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<HomeRP> call, Throwable t) {
                    Log.e("fail", t.toString());
                    progressBar.setVisibility(View.GONE);
                    conNoData.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        method.alertBox(getResources().getString(R.string.failed_try_again));
                    }
                }
            });

        }

    }

    /**
     * Fetches one image by id for a tapped slide and opens ImageShow on it. The non-cancelable
     * dialog blocks further taps until a callback dismisses it.
     */
    public void getImage(String id, String type, String title) {
        if (getActivity() != null) {

            final ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setMessage(getResources().getString(R.string.loading));
            pd.setCancelable(false);
            pd.show();

            JsonObject object = (JsonObject) new Gson().toJsonTree(new API(getActivity()));

            // A logged-out user is sent as user_id "0".
            if (method.isLogin()) {
                object.addProperty("user_id", method.userId());
            } else {
                object.addProperty("user_id", "0");
            }
            object.addProperty("image_sms_id", id);
            object.addProperty("method_name", "get_single_image_sms");

            ApiClient.getClient().create(ApiInterface.class).getSingleImage(API.toBase64(object.toString())).enqueue(new Callback<SingleImageRP>() {
                @Override
                public void onResponse(Call<SingleImageRP> call, Response<SingleImageRP> response) {
                    if (getActivity() != null) {
                        try {

                            SingleImageRP data = response.body();

                            // Status "1" with a success other than "1" shows getMsg. Status "2"
                            // goes to method.suspend, and any other status shows getMessage.
                            if (data.getStatus().equals("1")) {
                                if (data.getSuccess().equals("1")) {

                                    // The shared list is replaced by just this item, so position 0
                                    // in the intent is its index there.
                                    Constant.imageLists.clear();
                                    Constant.imageLists.add(new ImageList(data.getId(), data.getCat_id(), data.getImage_b()
                                            , data.getImage_s(), data.getCategory_name(), data.getIs_fav()));

                                    startActivity(new Intent(getActivity(), ImageShow.class).
                                            putExtra("position", 0).
                                            putExtra("type", type).
                                            putExtra("title", title));

                                } else {
                                    method.alertBox(data.getMsg());
                                }
                            } else if (data.getStatus().equals("2")) {
                                method.suspend(data.getMessage());
                            } else {
                                method.alertBox(data.getMessage());
                            }

                        } catch (Exception e) {
                            Log.d("exception_error", e.toString());
                            method.alertBox(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    // Dismissed after each response whether or not the fragment is attached;
                    // onFailure dismisses it too, so the dialog closes once the call completes.
                    pd.dismiss();
                }

                @Override
                public void onFailure(Call<SingleImageRP> call, Throwable t) {
                    Log.e("fail", t.toString());
                    pd.dismiss();
                    if (getActivity() != null) {
                        method.alertBox(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    /**
     * Same flow as getImage but for a text item. It posts text_sms_id with get_single_text_sms,
     * puts the single SmsList in Constant.smsLists and opens SmsView at position 0.
     */
    public void getSms(String id, String type, String title) {
        if (getActivity() != null) {

            final ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setMessage(getResources().getString(R.string.loading));
            pd.setCancelable(false);
            pd.show();

            JsonObject object = (JsonObject) new Gson().toJsonTree(new API(getActivity()));

            if (method.isLogin()) {
                object.addProperty("user_id", method.userId());
            } else {
                object.addProperty("user_id", "0");
            }
            object.addProperty("text_sms_id", id);
            object.addProperty("method_name", "get_single_text_sms");

            ApiClient.getClient().create(ApiInterface.class).getSingleSms(API.toBase64(object.toString())).enqueue(new Callback<SingleSmsRP>() {
                @Override
                public void onResponse(Call<SingleSmsRP> call, Response<SingleSmsRP> response) {
                    if (getActivity() != null) {

                        try {

                            SingleSmsRP data = response.body();

                            if (data.getStatus().equals("1")) {
                                if (data.getSuccess().equals("1")) {

                                    Constant.smsLists.clear();
                                    Constant.smsLists.add(new SmsList(data.getId(), data.getSms(), data.getCat_id()
                                            , data.getCategory_name(), data.getIs_fav()));

                                    startActivity(new Intent(getActivity(), SmsView.class).
                                            putExtra("position", 0).
                                            putExtra("type", type).
                                            putExtra("title", title));

                                } else {
                                    method.alertBox(data.getMsg());
                                }
                            } else if (data.getStatus().equals("2")) {
                                method.suspend(data.getMessage());
                            } else {
                                method.alertBox(data.getMessage());
                            }
                        } catch (Exception e) {
                            Log.d("exception_error", e.toString());
                            method.alertBox(getResources().getString(R.string.failed_try_again));
                        }
                    }
                    pd.dismiss();
                }

                @Override
                public void onFailure(Call<SingleSmsRP> call, Throwable t) {
                    Log.e("fail", t.toString());
                    pd.dismiss();
                    if (getActivity() != null) {
                        method.alertBox(getResources().getString(R.string.failed_try_again));
                    }
                }
            });
        }
    }

    /**
     * Stops the slider timer so no further page changes are scheduled once the view is gone. A
     * cancelled Timer cannot be rescheduled, so home() creates a new one each time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

}
