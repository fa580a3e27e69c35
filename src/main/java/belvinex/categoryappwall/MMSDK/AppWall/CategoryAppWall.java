/*
 * Builds an app-wall panel in code for an Activity and fills it with a list of apps fetched from a
 * web service. A caller first takes the panel from layout_recycle. When the device is online, that
 * method creates a coloured header bar, a small label and a three-column RecyclerView. The caller
 * then invokes one of the six Get* entry points. An entry point that passes its check stores a tab
 * name, and its loader sets the header text, label and colour, then enqueues a Retrofit call whose
 * non-empty result becomes the grid's adapter. Tapping a grid item reports that app's id with the
 * stored tab name, then opens the app's URL.
 */
package belvinex.categoryappwall.MMSDK.AppWall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import belvinex.categoryappwall.MMSDK.listener.RecyclerClickListener;
import belvinex.categoryappwall.MMSDK.listener.RecyclerTouchListener;
import belvinex.categoryappwall.MMSDK.model.AllAppResponse;
import belvinex.categoryappwall.MMSDK.model.Apps;
import belvinex.categoryappwall.MMSDK.model.CheckSuccess;
import belvinex.categoryappwall.MMSDK.rest.ApiClient;
import belvinex.categoryappwall.MMSDK.rest.ApiInterface;
import belvinex.categoryappwall.MMSDK.rest.AppStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryAppWall {

    /**
     * The Activity from the latest public call. Every entry point overwrites it, and the views,
     * the adapter and the click handler use it as their context.
     */
    private Activity c;

    SharedPreferences preferences;
    /**
     * Header bar size: full width, with a fixed pixel height chosen by layout_recycle from the
     * screen-height band.
     */
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams paramsmText;
    private LinearLayout.LayoutParams paramsmText1;
    private LinearLayout.LayoutParams paramsmText11;
    /**
     * Whole-panel size: full width, with a height that wraps its content.
     */
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams params2;
    /**
     * Screen size in pixels, read again on each layout_recycle call. Only height is used to pick a
     * size band.
     */
    private int width;
    private int height;
    private LinearLayout layoutrecycle;
    private MoreAppsAdapter moreAppsAdapter;
    private RecyclerView recyclerView;
    /**
     * App list from the latest successful response. The click handler indexes it with the tapped
     * row's position.
     */
    private List<Apps> categoryList1;
    /**
     * Title shown centred inside the header bar.
     */
    private TextView TV_Title;
    /**
     * Small right-aligned label under the header that names the list shown, such as G or EA.
     */
    private TextView TV_Title1;
    /**
     * Header bar. Each loader sets its background colour for its category.
     */
    LinearLayout letters;
    /**
     * Tab name sent with every click report. Each entry point sets it before its loader runs, so
     * it always names the list last requested.
     */
    String tabName;

    /**
     * Does nothing while offline, or when layout_recycle has not run online: it needs TV_Title,
     * TV_Title1, letters and recyclerView, which only layout_recycle creates, and only online.
     */
    public void GetGeneralStart(Activity c) {
        this.c = c;
        if (AppStatus.getInstance(this.c).isOnline() && recyclerView != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(c);
            // The tab name is set before the loader runs, because the click handler reads this
            // field at tap time rather than capturing it.
            tabName="CGeneralAppWall";
            getGeneralStartApps();
        }
    }

    public void GetAdultStart(Activity c) {
        this.c = c;
        if (AppStatus.getInstance(this.c).isOnline() && recyclerView != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(c);
            tabName="CAdultAppWall";
            getAdultStartApps();
        }
    }

    public void GetReligiousStart(Activity c) {
        this.c = c;
        if (AppStatus.getInstance(this.c).isOnline() && recyclerView != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(c);
            tabName="CReligiousAppWall";
            getReligiousStartApps();
        }
    }

    public void GetGeneralExit(Activity c) {
        this.c = c;
        if (AppStatus.getInstance(this.c).isOnline() && recyclerView != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(c);
            // Exit lists use tab names with an extra E, so clicks on them are reported separately
            // from clicks on the start lists of the same category.
            tabName="CEGeneralAppWall";
            getGeneralExitApps();
        }
    }

    public void GetAdultExit(Activity c) {
        this.c = c;
        if (AppStatus.getInstance(this.c).isOnline() && recyclerView != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(c);
            tabName="CEAdultAppWall";
            getAdultExitApps();
        }
    }

    public void GetReligiousExit(Activity c) {
        this.c = c;
        if (AppStatus.getInstance(this.c).isOnline() && recyclerView != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(c);
            tabName="CEReligiousAppWall";
            getReligiousExitApps();
        }
    }


    /**
     * Returns a new panel that the caller must attach. Calling it again replaces every view field,
     * so later loaders write only into the newest panel.
     */
    public LinearLayout layout_recycle(Activity c) {
        this.c = c;
        // getSize reports pixels, and only the resulting height chooses the size bands below.
        Display display = this.c.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Online, the header, label and grid are all built. Offline, only an empty vertical
        // container is built and recyclerView is not created here.
        if (AppStatus.getInstance(this.c).isOnline()) {
            layoutrecycle = new LinearLayout(this.c);
            letters = new LinearLayout(this.c);
            TV_Title = new TextView(this.c);
            TV_Title1 = new TextView(this.c);
            paramsmText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText.gravity = Gravity.CENTER;
            paramsmText11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsmText11.gravity = Gravity.RIGHT;
            paramsmText11.setMargins(0, 0, 10, 0);


            // Header height by screen height in pixels: up to 900 gives 48, up to 1280 gives 72,
            // up to 1920 gives 96, and above that 114. For example, a 1000 pixel tall screen gets
            // 72. The title size is 20 in every band.
            if (height <= 900) {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 900 && height <= 1280) {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 72);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 1280 && height <= 1920) {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 114);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }


            // Eight-digit colour in ARGB form, giving white with slight transparency.
            layoutrecycle.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
            params.gravity = Gravity.CENTER;
            layoutrecycle.setLayoutParams(params);
            layoutrecycle.setGravity(Gravity.CENTER);
            layoutrecycle.setOrientation(LinearLayout.VERTICAL);

            letters.setOrientation(LinearLayout.HORIZONTAL);
            params1.gravity = Gravity.CENTER;
            letters.setGravity(Gravity.CENTER);
            letters.setLayoutParams(params1);


            // Full-width wrapper that centres the title inside the header bar.
            RelativeLayout layoutlt1 = new RelativeLayout(this.c);
            LinearLayout.LayoutParams paramsLt1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutlt1.setLayoutParams(paramsLt1);
            paramsLt1.gravity = Gravity.CENTER;
            layoutlt1.setGravity(Gravity.CENTER);

            RelativeLayout layoutlt2 = new RelativeLayout(this.c);
            LinearLayout.LayoutParams paramsLt2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLt2.gravity = Gravity.RIGHT;
            layoutlt2.setLayoutParams(paramsLt2);
            layoutlt2.setGravity(Gravity.RIGHT);

            TV_Title.setGravity(Gravity.CENTER);
            TV_Title.setTextColor(Color.parseColor("#FAFAFA"));
            TV_Title.setTypeface(Typeface.SERIF);
            TV_Title.setSingleLine(true);
            paramsmText.gravity = Gravity.CENTER;

            TV_Title.setLayoutParams(paramsmText);
            layoutlt1.addView(TV_Title);


            // The label is small grey text, right-aligned and vertically centred, with the 10
            // pixel right margin set on paramsmText11.
            TV_Title1.setGravity(Gravity.RIGHT);
            TV_Title1.setTextColor(Color.parseColor("#757575"));
            TV_Title1.setTypeface(Typeface.SERIF);
            TV_Title1.setSingleLine(true);
            paramsmText11.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            TV_Title1.setLayoutParams(paramsmText11);
            TV_Title1.setTextSize(10);

            recyclerView = new RecyclerView(this.c);
            recyclerView.setClickable(true);
            recyclerView.setFocusable(true);
            recyclerView.setLongClickable(true);
            // Three columns, scrolling vertically. The item touch listener passes a view and a row
            // position to onClick.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this.c, 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.c, recyclerView, new RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The click is reported before the URL is opened, so the tap is counted even
                    // when no app can handle the link.
                    Log.d("APPWALL_DEV",""+tabName);
                    ClicksCount(categoryList1.get(position).getId(),tabName);
                    // Opens the app URL with whatever handles ACTION_VIEW for it, if anything does.
                    try {
                        CategoryAppWall.this.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(categoryList1.get(position).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Log.d("APPWALL_DEV", "no app opens " + categoryList1.get(position).getAppUrl());
                    }
                }
            }));

            // The order of these addView calls fixes the vertical order: header bar, then label,
            // then grid.
            letters.addView(layoutlt1);


            layoutrecycle.addView(letters);

            layoutrecycle.addView(TV_Title1);

            layoutrecycle.addView(recyclerView);
        } else {

            // The local TV_Title shadows the field and is never attached. Only the size params
            // take effect here.
            layoutrecycle = new LinearLayout(this.c);


            TextView TV_Title = new TextView(this.c);
            paramsmText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            if (height <= 900) {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 900 && height <= 1280) {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 72);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (height > 1280 && height <= 1920) {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                TV_Title.setTextSize(20);
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 114);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            // With no children, this wrap-content panel takes no height on screen until content is
            // added.
            layoutrecycle.setLayoutParams(params);

            layoutrecycle.setOrientation(LinearLayout.VERTICAL);

        }

        // The caller gets either the full panel or the empty offline one, and must attach it for
        // it to appear.
        return layoutrecycle;
    }


    /**
     * Title, label and header colour are set synchronously before the request, so they show even
     * if the request fails or returns nothing.
     */
    private void getGeneralStartApps() {
        TV_Title.setText("Ads By Sampleware");
        TV_Title1.setText("G");
        letters.setBackgroundColor(Color.parseColor("#0077C0"));
        // Each call builds its service proxy from ApiClient. enqueue runs the request in the
        // background, and Retrofit on Android delivers the callbacks on the main thread, which
        // lets them update views.
        Call<AllAppResponse> call = ApiClient.createService(ApiInterface.class).getGeneralStart();
        call.enqueue(new Callback<AllAppResponse>() {
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {
                // An error status has no body, and leaves the grid as it is.
                if (response.body() == null) {
                    return;
                }
                categoryList1 = response.body().getApps();
                // Only a non-empty list gets a new adapter. That adapter wraps the same list
                // object the click handler indexes, so a tapped position matches the drawn row.
                if(categoryList1.size()>0){
                    moreAppsAdapter = new MoreAppsAdapter(c, categoryList1);
                    recyclerView.setAdapter(moreAppsAdapter);
                }
                call.cancel();
            }
            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Same flow as getGeneralStartApps, with label A, the adult colour and the adult start
     * endpoint.
     */
    private void getAdultStartApps() {
        TV_Title.setText("Ads By Sampleware");
        TV_Title1.setText("A");
        letters.setBackgroundColor(Color.parseColor("#C42A00"));
        Call<AllAppResponse> call = ApiClient.createService(ApiInterface.class).getAdultStart();
        call.enqueue(new Callback<AllAppResponse>() {
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {
                if (response.body() == null) {
                    return;
                }
                categoryList1 = response.body().getApps();
                if(categoryList1.size()>0){
                    moreAppsAdapter = new MoreAppsAdapter(c, categoryList1);
                    recyclerView.setAdapter(moreAppsAdapter);
                }
                call.cancel();
            }
            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Same flow as getGeneralStartApps, with label R, the religious colour and the religious start
     * endpoint.
     */
    private void getReligiousStartApps() {
        TV_Title.setText("Ads By Sampleware");
        TV_Title1.setText("R");
        letters.setBackgroundColor(Color.parseColor("#009519"));
        Call<AllAppResponse> call = ApiClient.createService(ApiInterface.class).getReligiousStart();
        call.enqueue(new Callback<AllAppResponse>() {
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {
                if (response.body() == null) {
                    return;
                }
                categoryList1 = response.body().getApps();
                if(categoryList1.size()>0){
                    moreAppsAdapter = new MoreAppsAdapter(c, categoryList1);
                    recyclerView.setAdapter(moreAppsAdapter);

                }
                call.cancel();
            }
            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Exit lists reuse their category's start colour. Only the label, here EG, and the endpoint
     * differ.
     */
    private void getGeneralExitApps() {
        TV_Title.setText("Ads By Sampleware");
        TV_Title1.setText("EG");
        letters.setBackgroundColor(Color.parseColor("#0077C0"));
        Call<AllAppResponse> call = ApiClient.createService(ApiInterface.class).getGeneralExit();
        call.enqueue(new Callback<AllAppResponse>() {
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {
                if (response.body() == null) {
                    return;
                }
                categoryList1 = response.body().getApps();
                if(categoryList1.size()>0){
                    moreAppsAdapter = new MoreAppsAdapter(c, categoryList1);
                    recyclerView.setAdapter(moreAppsAdapter);
                }
                call.cancel();
            }
            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Same flow as getGeneralExitApps, with label EA, the adult colour and the adult exit
     * endpoint.
     */
    private void getAdultExitApps() {
        TV_Title.setText("Ads By Sampleware");
        TV_Title1.setText("EA");
        letters.setBackgroundColor(Color.parseColor("#C42A00"));
        Call<AllAppResponse> call = ApiClient.createService(ApiInterface.class).getAdultExit();
        call.enqueue(new Callback<AllAppResponse>() {
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {
                if (response.body() == null) {
                    return;
                }
                categoryList1 = response.body().getApps();
                if(categoryList1.size()>0){
                    moreAppsAdapter = new MoreAppsAdapter(c, categoryList1);
                    recyclerView.setAdapter(moreAppsAdapter);

                }
                call.cancel();
            }
            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Same flow as getGeneralExitApps, with label ER, the religious colour and the religious exit
     * endpoint.
     */
    private void getReligiousExitApps() {
        TV_Title.setText("Ads By Sampleware");
        TV_Title1.setText("ER");
        letters.setBackgroundColor(Color.parseColor("#009519"));
        Call<AllAppResponse> call = ApiClient.createService(ApiInterface.class).getReligiousExit();
        call.enqueue(new Callback<AllAppResponse>() {
            @Override
            public void onResponse(Call<AllAppResponse> call, Response<AllAppResponse> response) {
                if (response.body() == null) {
                    return;
                }
                categoryList1 = response.body().getApps();
                if(categoryList1.size()>0){
                    moreAppsAdapter = new MoreAppsAdapter(c, categoryList1);
                    recyclerView.setAdapter(moreAppsAdapter);

                }
                call.cancel();
            }
            @Override
            public void onFailure(Call<AllAppResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }


    /**
     * Fire-and-forget click report that sends the app id and tab name to the Clicks endpoint. Both
     * the reply and any failure are ignored, so nothing is retried or shown to the user.
     */
    private void ClicksCount(String ClickedAppId,String ClickedAdulttyp){
        Call<CheckSuccess> call = ApiClient.createService(ApiInterface.class).Clicks(ClickedAppId,ClickedAdulttyp);
        call.enqueue(new Callback<CheckSuccess>() {
            @Override
            public void onResponse(Call<CheckSuccess> call, Response<CheckSuccess> response) {
                call.cancel();
            }
            @Override
            public void onFailure(Call<CheckSuccess> call, Throwable t) {

                call.cancel();
            }
        });
    }

}
