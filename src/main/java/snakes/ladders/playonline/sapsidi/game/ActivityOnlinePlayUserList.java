/*
 * Shows a paged list of other players read from the Firebase Realtime Database node
 * "users_smart_snakelist", lets the user filter it by name, and sends a play request to a chosen
 * player through an HTTP POST to FCM. onCreate reads the signed-in user's name, email, id and
 * token from shared preferences, binds the views and starts the first page load. CallServerAPiData
 * fetches up to 15 records ordered by email, and the scroll listener asks for the next page,
 * starting at the last email shown. Two lists are shared: ArrDataUserList is what the adapter
 * shows, and ArrDataUserListSearch holds every loaded record so a search can rebuild the visible
 * list. The fields pagecode and IsLAstLoading coordinate paging, pull-to-refresh and interstitial
 * display across the callbacks.
 */
package snakes.ladders.playonline.sapsidi.game;

import adapter.AdapterUserList;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import model.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

public class ActivityOnlinePlayUserList extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Backing list handed to the adapter. Search and paging both change it in place and then
     * notify the adapter, so it must stay the same list object for the adapter to see updates.
     */
    private final ArrayList<UserData> ArrDataUserList = new ArrayList<>();
    /**
     * Every record loaded so far, except the current user. Search filters from this copy, so
     * clearing the query can restore the full loaded list.
     */
    private final ArrayList<UserData> ArrDataUserListSearch = new ArrayList<>();
    private SharedPreferences prefSnakeData;
    /**
     * The current user's details from the "userSnake" preferences, empty string when absent; they
     * become the data fields of a play request.
     */
    private String StrtName,StrtEmail,StrUserID,StrToken;
    private Toolbar toolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView nodata;
    private RelativeLayout relativeLoader;
    private StartAppAd startAppAd;
    private InterstitialAd interstitialAd;
    /**
     * Page counter. 0 means the first page, which clears the lists and queries without a cursor.
     * Each scroll-triggered load adds one, refresh resets it, and every third page shows an ad.
     */
    private int pagecode = 0;
    private AdapterUserList mAdapterUserList;
    /**
     * Gate for scroll paging: the scroll listener only starts a load while this is true. It is set
     * false as a load starts, and the query callbacks set it again.
     */
    private boolean IsLAstLoading=true;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Email of the last record in the visible list, used as the startAt cursor of the next page
     * query.
     */
    private String mLastKey;
    private final String StrMessage = "play game";
    /**
     * Set from the tapped row before the send thread starts; the background thread and the result
     * dialogs read them.
     */
    private String opponent_token = "",StrOppName = "";
    /**
     * Shown while a request is being sent and dismissed at the end of sendNotificationTouser.
     */
    private ProgressDialog loading;
    private AdView mAdView;
    private RelativeLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_play_user_list);

        prefSnakeData  = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);
        StrtName       = prefSnakeData.getString("name", "");
        StrtEmail      = prefSnakeData.getString("email", "");
        StrUserID      = prefSnakeData.getString("g_id", "");
        StrToken       = prefSnakeData.getString("token", "");

        // Must run before the RecyclerView setup below, because it assigns recyclerView, the
        // loader and the swipe layout; they are null until then.
        GetUData();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActivityOnlinePlayUserList.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given ArrDataUserList itself, so later clear and add calls appear after
        // notifyDataSetChanged.
        mAdapterUserList = new AdapterUserList(ActivityOnlinePlayUserList.this, ArrDataUserList);
        recyclerView.setAdapter(mAdapterUserList);
        mAdapterUserList.setOnItemClickListener(new AdapterUserList.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // Only a type 0 tap sends a request; an empty list, a -1 position or any other
                // type does nothing.
                if(ArrDataUserList.size()>0) {
                    if(position!=-1) {
                        UserData mData = ArrDataUserList.get(position);
                        if (type == 0) {

                            opponent_token = mData.getToken().trim();
                            StrOppName = mData.getName().trim();
                            // A blank token means the player cannot be reached, so a toast is
                            // shown instead of opening the progress dialog.
                            if (!opponent_token.equalsIgnoreCase("")) {

                                loading = ProgressDialog.show(ActivityOnlinePlayUserList.this,
                                        "", "Sending Notification...",
                                        false,
                                        false);

                                // Android does not allow network I/O on the main thread, so the
                                // POST runs on a new thread; sendNotificationTouser posts its
                                // result back through a main-looper Handler.
                                Thread thread = new Thread(new Runnable() {
                                    public void run() {
                                        sendNotificationTouser();
                                    }
                                });
                                thread.start();
                            } else {
                                Utils.showToastLong("This Player removed from online platform, Please send request to other player!", ActivityOnlinePlayUserList.this);

                            }
                        }
                    }
                }
            }
        });
        try {
            // Any exception here is swallowed. The instance is reused by every page query in
            // CallServerAPiData.
            mFirebaseInstance = FirebaseDatabase.getInstance();
        }catch (Exception ignored){}

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                //check for scroll down
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // A new page loads only when no load is pending, the last item is reached and
                    // the last child's bottom edge is inside the view. With 15 items, first
                    // visible position 9 and 6 visible children, 6 + 9 >= 15 passes.
                    if (IsLAstLoading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
                                if (Utils.isNetworkAvailable(ActivityOnlinePlayUserList.this)) {
                                    // Clearing the flag before the query keeps further scroll
                                    // events from starting duplicate loads while it runs.
                                    IsLAstLoading = false;
                                    pagecode = pagecode + 1;
                                    // pagecode runs 1, 2, 3…, so pages 3, 6, 9 trigger an ad. The
                                    // Facebook interstitial is shown if it is loaded and valid;
                                    // otherwise a ready StartApp ad is shown and then reloaded for
                                    // the next time.
                                    if (pagecode % 3 == 0) {
                                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                            if (!interstitialAd.isAdInvalidated()) {
                                                interstitialAd.show();
                                            } else if (startAppAd.isReady()) {
                                                startAppAd.showAd();
                                                startAppAd.loadAd();
                                            }
                                        } else {
                                            if (startAppAd.isReady()) {
                                                startAppAd.showAd();
                                                startAppAd.loadAd();
                                            }
                                        }
                                    }
                                    CallServerAPiData();
                                } else {
                                    Utils.showToastShort("Internet connection is lost..", ActivityOnlinePlayUserList.this);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The first load shows the loader and hides the list. When offline, a retry dialog opens
        // with the action tag that its retry handler matches.
        if (Utils.isNetworkAvailable(getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            CallServerAPiData();
        } else {
            DialogINternetNotFound("GetArrDataUserList");
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once when offline; the posted runnable then only shows a
                // toast.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getBaseContext())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        if (Utils.isNetworkAvailable(getBaseContext())) {
                            // Resetting to page 0 makes CallServerAPiData clear both lists and
                            // query without startAt. The flag stays false until the result
                            // arrives.
                            IsLAstLoading = false;
                            pagecode = 0;
                            CallServerAPiData();
                        } else {
                            Utils.showToastShort("No Internet Connection !", ActivityOnlinePlayUserList.this);
                        }
                    }
                });
            }
        });

        // A Facebook banner is added to the container only when it loads and is not invalidated.
        // On an error or an invalidated ad, a StartApp banner is added instead.
        mAdView = new AdView(this, getString(R.string.fb_ad_id_banner), AdSize.BANNER_HEIGHT_50);
        bannerContainer = findViewById(R.id.bannerContainer);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadStartBanner();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                if(mAdView!=null){
                    if(!mAdView.isAdInvalidated()){
                        bannerContainer.addView(mAdView);
                    }else{
                        loadStartBanner();
                    }
                }else{
                    loadStartBanner();
                }
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mAdView.loadAd();
        AdSettings.addTestDevice("7ada82ea-ea78-42c5-b3c9-e41197c964c4");
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_ad_id_interstisial));
        interstitialAd.setAdListener(new InterstitialAdListener(){
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After the ad is closed, it is reloaded if it is no longer loaded or has been
                // invalidated, so a later third page has an ad ready.
                if(interstitialAd!=null){
                    if (interstitialAd.isAdLoaded()) {
                        if(interstitialAd.isAdInvalidated()){
                            interstitialAd.loadAd();
                        }
                    }else{
                        interstitialAd.loadAd();
                    }
                }
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
        // StartApp interstitial used as the fallback when the Facebook interstitial is
        // unavailable, loaded ahead of time so isReady can pass later.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
    }
    /**
     * Adds a new StartApp banner to bannerContainer on each call.
     */
    private void loadStartBanner(){
        Banner startAppBanner = new Banner(this);
        bannerContainer.addView(startAppBanner);
    }


    /**
     * Retry dialog that can only be closed by its button. When tapped online with the
     * "GetArrDataUserList" action, it reloads the list. When still offline, it opens a fresh copy
     * of itself with the same action before closing this one. Exceptions while building the dialog
     * are swallowed.
     */
    private void DialogINternetNotFound(final String action) {
        final Dialog dialog_noInternet;
        try {
            dialog_noInternet = new Dialog(ActivityOnlinePlayUserList.this);
            dialog_noInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_noInternet.setContentView(R.layout.dialog_nointernet_connected);
            dialog_noInternet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_noInternet.setCanceledOnTouchOutside(false);
            TextView mTxtDone = dialog_noInternet.findViewById(R.id.txtDialogRetryOk);
            mTxtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(ActivityOnlinePlayUserList.this)) {
                        if(action.equalsIgnoreCase("GetArrDataUserList")){
                            relativeLoader.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            CallServerAPiData();
                        }
                    } else {
                        DialogINternetNotFound(action);
                    }
                    dialog_noInternet.dismiss();
                }
            });
            dialog_noInternet.show();
        } catch (Exception ignored) {
        }
    }
    /**
     * Same retry logic as DialogINternetNotFound, but it can be closed by touching outside or by
     * Cancel, and a retry while offline hands over to the no-internet dialog.
     */
    private void ServerError(final String action) {
        final Dialog dialog;
        try {
            dialog = new Dialog(ActivityOnlinePlayUserList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_server_not_responce);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView mTxtCancel = dialog.findViewById(R.id.txtCancel);
            TextView mTxtTryAgain = dialog.findViewById(R.id.txtAgain);
            mTxtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mTxtTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(ActivityOnlinePlayUserList.this)) {
                        if(action.equalsIgnoreCase("GetArrDataUserList")){
                            relativeLoader.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            CallServerAPiData();
                        }
                    } else {
                        DialogINternetNotFound(action);
                    }
                    dialog.dismiss();

                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }
    /**
     * Binds the toolbar and list views. The loader stays hidden until a load begins.
     */
    private void GetUData(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Online Players");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        recyclerView        = findViewById(R.id.recyclerView);
        nodata              = findViewById(R.id.nodata);
        relativeLoader      = findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Builds the page query. Page 0 takes the first 15 records by email. Later pages use
     * startAt(mLastKey), which includes the cursor record itself; the callback drops that record.
     * The listener fires once per call, so each scroll or refresh issues a new query.
     */
    private void CallServerAPiData(){

        relativeLoader.setVisibility(View.VISIBLE);
        Query mRef;
        if(pagecode==0){
            mRef = mFirebaseInstance.getReference("users_smart_snakelist").orderByChild("email").limitToFirst(15);

        }else{
            mRef = mFirebaseInstance.getReference("users_smart_snakelist").orderByChild("email").startAt(mLastKey).limitToFirst(15);
        }

        mRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only a first-page result replaces the data; later pages append to both lists.
                if(pagecode==0){
                    ArrDataUserList.clear();
                    ArrDataUserListSearch.clear();
                }

                // i counts every child, including null records and the current user's, so only the
                // very first child of a later page is skipped.
                int i = 0;
                for (DataSnapshot userSnapshot: dataSnapshot.getChildren()) {
                    UserData mData = userSnapshot.getValue(UserData.class);
                    if(mData!=null) {
                        // Removes the signed-in user from the list by a case-insensitive email
                        // match.
                        if (!mData.getEmail().equalsIgnoreCase(StrtEmail)) {
                            if(pagecode==0){
                                ArrDataUserList.add(mData);
                                ArrDataUserListSearch.add(mData);
                            }else {
                                // startAt repeats the last entry of the previous page
                                if (i > 0) {
                                    ArrDataUserList.add(mData);
                                    ArrDataUserListSearch.add(mData);
                                }
                            }
                        }
                    }
                    i++;

                }
                // The cursor comes from the visible list. An empty list keeps the previous cursor.
                if (!ArrDataUserList.isEmpty()) {
                    mLastKey=ArrDataUserList.get(ArrDataUserList.size()-1).getEmail();
                }
                relativeLoader.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapterUserList.notifyDataSetChanged();
                // On later pages, loading is stopped only when the list holds more than (pagecode
                // + 1) * 15 entries. For pagecode 2 with 43 entries, 45 < 43 fails, so the flag
                // goes back to true and scrolling can fetch again.
                if (pagecode > 0) {
                    if (((pagecode + 1) * 15) < ArrDataUserList.size()) {
                        IsLAstLoading = false;
                    } else {
                        IsLAstLoading = true;
                    }
                } else {
                    IsLAstLoading = true;
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Restores the list, hides the loader, offers a retry through the server-error
                // dialog and reopens paging so the user can scroll again.
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                relativeLoader.setVisibility(View.GONE);
                ServerError("GetArrDataUserList");
                IsLAstLoading = true;
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // Back always opens MainActivitySL and finishes this screen instead of returning through
        // the back stack.
        startBackActivity();

    }
    private void startBackActivity() {
        startActivity(new Intent(ActivityOnlinePlayUserList.this, MainActivitySL.class));
        finish();
    }
    @Override
    protected void onDestroy() {
        // Releases the interstitial before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds an FCM data message holding the sender's name, email, id and token, the message "play
     * game" and type "request". It is addressed through registration_ids to the single opponent
     * token with high priority. The response is parsed on the main thread. Any exception is only
     * printed and no result dialog appears, but loading is dismissed after the try block either
     * way.
     */
    private void sendNotificationTouser() {
        JSONObject jPayload = new JSONObject();
        JSONObject jNotification = new JSONObject();
        try {
            jNotification.put("StrtName", StrtName);
            jNotification.put("StrtEmail", StrtEmail);
            jNotification.put("StrMessage", StrMessage);
            jNotification.put("StrToken", StrToken);
            jNotification.put("StrUserID", StrUserID);
            jNotification.put("type","request");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(opponent_token);
            jPayload.put("registration_ids", jsonArray);
            jPayload.put("priority", "high");
            jPayload.put("data", jNotification);
            URL url = new URL(Utils.FCM_SEND_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "key=YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            OutputStream outputStream = conn.getOutputStream();
            // The body is written as JSON bytes in the platform default charset. Reading the input
            // stream then completes the request and returns the server reply.
            outputStream.write(jPayload.toString().getBytes());
            InputStream in = conn.getInputStream();
            final String resp = convertStreamToString(in);
            conn.disconnect();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject mainObj = new JSONObject(resp);
                        // Android's org.json getString turns the numeric success count into text,
                        // so one delivered message compares equal to "1" and shows the
                        // confirmation. Any other count shows the failure dialog.
                        if (mainObj.getString("success").equalsIgnoreCase("1")) {
                            TokenFoundDialog();
                        } else {
                            NoTokenFoundDialog();
                        }

                    }catch (JSONException e){e.printStackTrace();}
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        loading.dismiss();
    }
    /**
     * The "\\A" delimiter only matches at the start of input, so next() returns the whole stream
     * as one token; an empty stream gives "". The commas followed by newlines do not affect JSON
     * parsing.
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next().replace(",", ",\n") : "";
    }

    /**
     * Confirmation naming the opponent; it can only be closed with its button, and exceptions
     * while building it are swallowed.
     */
    private void TokenFoundDialog(){
        final Dialog dialog;
        try{
            dialog = new Dialog(ActivityOnlinePlayUserList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_token_found_done);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView mTxtDone  = dialog.findViewById(R.id.txtDialogRetryOk);
            TextView mTxtMsg   = dialog.findViewById(R.id.txtMsg);

            mTxtMsg.setText("You sent request to "+StrOppName+".\n\nPlease wait till "+StrOppName+" accept your request.");

            mTxtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }catch (Exception e){}
    }
    /**
     * Shown when the FCM reply does not report one success. It names the opponent and can only be
     * closed with its button.
     */
    private void NoTokenFoundDialog(){

        final Dialog dialog;
        try{
            dialog = new Dialog(ActivityOnlinePlayUserList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_token_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView mTxtDone  = dialog.findViewById(R.id.txtDialogRetryOk);
            TextView mTxtMsg   = dialog.findViewById(R.id.txtMsg);

            mTxtMsg.setText("We didn't send your Play request to "+StrOppName+", Because we haven't Autorization ID of  "+StrOppName+"\n\nSo, Please Restart your App.");

            mTxtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }catch (Exception e){}


    }
    /**
     * Adds a search field to the toolbar that filters the loaded players by name as the user
     * types.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mainactivity_search, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint("Search Player...");
        final EditText mSearchTextView = searchView.findViewById(R.id.search_src_text);
        mSearchTextView.setTextColor(Color.parseColor("#f2f2f2"));
        mSearchTextView.setHintTextColor(Color.parseColor("#f7f7f7"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only closes the search view; the list stays filtered by the last
                // typed text.
                searchView.clearFocus();
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // A non-empty query rebuilds the visible list from the full copy by
                // case-insensitive substring match on the name, so "ann" keeps "Joanna". Records
                // loaded later by paging are added to both lists regardless of the filter.
                if(s.length()>0){
                    ArrDataUserList.clear();
                    for(UserData mData : ArrDataUserListSearch){
                        if(mData.getName().toLowerCase().contains(s.toLowerCase())){
                            ArrDataUserList.add(mData);
                        }
                    }
                    mAdapterUserList.notifyDataSetChanged();
                }else{
                    // An empty query restores every loaded record in load order.
                    ArrDataUserList.clear();
                    ArrDataUserList.addAll(ArrDataUserListSearch);
                    mAdapterUserList.notifyDataSetChanged();
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
