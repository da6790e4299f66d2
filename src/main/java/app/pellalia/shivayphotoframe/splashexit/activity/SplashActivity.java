/*
 * Runs a full-screen launch screen that loads interstitial and native ads, shows a grid of
 * promoted apps, and routes icon taps to the editor, the saved creations or the store page.
 * onCreate builds both interstitials, binds the three icons and the three-column grid, may show a
 * one-time auto-start prompt on four listed device makers, asks for storage and camera permission,
 * and on launches flagged fromShare schedules a rating dialog. App lists arrive through the
 * ApiClient callback onAppsLoaded and are kept in static AppPrefs lists; checkAndLoadSplash either
 * uses the network or falls back to a cached JSON response. A connectivity receiver is registered
 * in onResume and unregistered in onPause, so those two calls must stay paired.
 */
package app.pellalia.shivayphotoframe.splashexit.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.activity.MainActivity;
import app.pellalia.shivayphotoframe.activity.MyCreationActivity;
import app.pellalia.shivayphotoframe.splashexit.adapter.AppListAdapter;
import app.pellalia.shivayphotoframe.splashexit.api.ApiClient;
import app.pellalia.shivayphotoframe.splashexit.model.AppInfo;
import app.pellalia.shivayphotoframe.splashexit.receiver.NetworkReceiver;
import app.pellalia.shivayphotoframe.splashexit.token.RegistrationIntentService;
import app.pellalia.shivayphotoframe.splashexit.util.AppPrefs;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three icons and as the ApiClient callback; both API fetches
 * pass this activity as the target of their results.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, ApiClient.ApiCallback {

    /**
     * A single request code covers storage-write and camera together, and
     * onRequestPermissionsResult matches on it.
     */
    private static final int STORAGE_REQUEST_CODE = 1;
    /**
     * Passed with MainActivity to startActivityForResult; onActivityResult only forwards to super,
     * so no result is acted on here.
     */
    private static final int REQUEST_START_GALLERY_NEW = 151;
    private ImageView startIcon, rateIcon, creationIcon;
    private LinearLayout nativeAdContainer;
    private RecyclerView appList;
    private ApiClient apiClient;
    int launchCount = 1;
    private int initialCount = 1;
    private boolean fromShare;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private Animation zoomInAnimation, zoomOutAnimation;
    /**
     * Component of the device maker's auto-start settings screen; onCreate sets both just before
     * showAutoStartDialog, whose OK button reads them.
     */
    String autoStartPackage, autoStartActivity;
    private TextView permissionText;
    /**
     * A new instance is created on every onResume and unregistered in the matching onPause.
     */
    private NetworkReceiver networkReceiver;
    private AppListAdapter appListAdapter;
    String[] requiredLibs = {"ffmpeg"};


    /**
     * Sets the static rateDialogShown before showing, so for the rest of the process onCreate
     * takes its launch-counter branch instead. The dialog is translucent and non-cancelable; "rate
     * now" stores isRate, opens the store page and always dismisses, and the close icon only
     * dismisses.
     */
    private void showRateDialog(Context context) {
        AppPrefs.rateDialogShown = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        dialog.setCancelable(false);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivCloseRate);
        ImageView ivRate = (ImageView) dialog.findViewById(R.id.iv_rate);
        TextView tvRate = (TextView) dialog.findViewById(R.id.tv_rateNow);
        LinearLayout llRateing = (LinearLayout) dialog.findViewById(R.id.ll_Rateing);


        // Spins the rate image about its own center, one full turn per 8000 ms, repeating without
        // end; the linear interpolator keeps the speed even.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(8000);
        rotate.setRepeatCount(Animation.INFINITE);
        ivRate.startAnimation(rotate);

        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the launch is tried, so isRate stays true even when no store app
                // exists and the toast is shown instead.
                AppPrefs.putBoolean(SplashActivity.this, "isRate", true);
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }


    /**
     * Builds a new adapter on each call, so a later list wholly replaces the shown one rather than
     * adding to it.
     */
    private void showAppList(ArrayList<AppInfo> appInfo) {
        appList.setVisibility(View.VISIBLE);
        appListAdapter = new AppListAdapter(this, appInfo);
        appList.setAdapter(appListAdapter);
    }


    /**
     * Shows a non-cancelable dialog asking the user to allow auto-start, with a zoom effect on its
     * text. OK opens the screen named by autoStartPackage and autoStartActivity only if the
     * package manager resolves it; whatever happens, the dialog closes and isPermission is stored,
     * so onCreate does not show it again.
     */
    private void showAutoStartDialog(Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission);
        dialog.setCancelable(false);

        // Zoom-in's listener starts zoom-out when it ends, while zoom-out's listener does nothing,
        // so the text zooms in and then out once per dialog.
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        permissionText = (TextView) dialog.findViewById(R.id.textView);
        permissionText.startAnimation(zoomInAnimation);
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                permissionText.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        TextView txtDescription = ((TextView) dialog.findViewById(R.id.txtDescription2));
        // description2 is a format string whose placeholder is filled with the app name.
        txtDescription.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));

        TextView txtOk = ((TextView) dialog.findViewById(R.id.txtOk));
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(autoStartPackage, autoStartActivity));
                    // Hands this app's package name to the target settings screen.
                    intent.putExtra("extra_pkgname", getPackageName());
                    // Resolving first means startActivity is only reached when a matching default
                    // activity exists; on a device without that screen nothing opens and the
                    // dialog still closes.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    dialog.dismiss();
                    // Inside finally, so the flag is saved even when resolving or launching threw.
                    AppPrefs.putBoolean(SplashActivity.this, "isPermission", true);
                }
            }
        });


        dialog.show();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("Low_Memory", "SplashActivity low memory jordan");
    }


    /**
     * Only builds the AdMob interstitial and its listener; loading needs a separate requestAdMobAd
     * call, which onCreate makes right after.
     */
    private void loadAdMobInterstitial(Context context) {

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);

        adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));

        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads once the ad is closed, so another interstitial is ready for the next
                // time one is shown.
                requestAdMobAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }


    /**
     * Builds the FB interstitial for the fb_inter placement with a listener whose onAdLoaded shows
     * it at once; this method itself starts no load.
     */
    private void loadFbInterstitial(Context context) {

        fbInterstitial = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));

        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showFbInterstitialAd();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }


    /**
     * Asks for storage-write and camera in one request, so the result arrays use the same order:
     * storage at index 0, camera at index 1.
     */
    private void requestStoragePermissions() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, STORAGE_REQUEST_CODE);
    }


    /**
     * Reached whenever storage-write is held: from onCreate when it is already granted, or from
     * the result callback when index 0 is granted, even if camera was denied.
     */
    private void onPermissionGranted() {
        AppPrefs.markStorageRequested(AppPrefs.storageKey);
    }


    /**
     * Must run after setContentView; makes this activity the click handler of the three icons that
     * onClick switches on.
     */
    private void bindViews() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        appList = (RecyclerView) findViewById(R.id.rvApplist);
        startIcon = (ImageView) findViewById(R.id.iv_start);
        startIcon.setOnClickListener(this);
        rateIcon = (ImageView) findViewById(R.id.iv_rate);
        rateIcon.setOnClickListener(this);
        creationIcon = (ImageView) findViewById(R.id.iv_creation);
        creationIcon.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // Tells the RecyclerView that changes to its items do not change its own size.
        appList.setHasFixedSize(true);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(layoutManager);
    }


    private void fetchSplashConfig() {
        // The third argument tells the two requests apart; fetchAdConfig passes true for the ads
        // URL.
        apiClient.fetch(this, AppPrefs.splashApiUrl, false);
    }

    private void startRegistrationIfNeeded() {
        // Starts the registration service only while the stored "token" flag is false.
        if (!AppPrefs.getBoolean(this, "token")) {
            Intent intent = new Intent(SplashActivity.this, RegistrationIntentService.class);
            startService(intent);
        }
    }


    private void fetchAdConfig() {
        apiClient.fetch(this, AppPrefs.adsApiUrl, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back opens ExitActivity in a fresh task that clears this one, rather than just finishing
        // this screen.
        Intent intent = new Intent(this, ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Gets this activity as its context; a fresh instance per resume means onPause unregisters
        // exactly the one registered here.
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    // Offline fallback: reads the cached splash response and shows its app list.
    private void parseSplashJson() {
        String jsonResponse = AppPrefs.getString(SplashActivity.this, "splash_json");
        // A missing or empty cached response does nothing, leaving the grid hidden.
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {

                JSONObject jsonObject = new JSONObject(jsonResponse);

                // getBoolean throws when status is absent or not a boolean; the catch below
                // swallows that and nothing is shown.
                if (jsonObject.getBoolean("status")) {

                    // Only a non-empty value overwrites the static link, so a blank one keeps
                    // whatever value it already held.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppPrefs.acLink = jsonObject.optString("ac_link");

                    }

                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppPrefs.privacyLink = jsonObject.optString("privacy_link");

                    }

                    // getJSONArray throws when data is missing; an empty array leaves the grid
                    // unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray.length() != 0) {

                        ArrayList<AppInfo> newApp = apiClient.parseApps(jsonArray);
                        showAppList(newApp);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    private void requestAdMobAd() {
        // The null check allows calls made before loadAdMobInterstitial; onAdClosed also comes
        // here to fetch the next ad.
        if (adMobInterstitial != null)
            adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    private void showFbInterstitialAd() {
        if (fbInterstitial != null) {
            // Shows only after checking that the ad has not expired, so an invalidated ad is never
            // shown.
            if (!fbInterstitial.isAdInvalidated())
                fbInterstitial.show();
        }
    }


    /**
     * Loads a native ad for the fb_native placement. When it loads, the container is shown, its
     * children are replaced by an inflated ad_unit layout, text fields and the AdChoices view are
     * filled, and the views are registered with the SDK. Errors are only logged, leaving the
     * container as it was.
     */
    public void loadFbNativeAd(final LinearLayout adContainer) {

        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

                Log.i("hiks", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                adContainer.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // attachToRoot is false so the layout params come from adContainer while the view
                // is added explicitly after the old children are removed.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);


                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);


                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when there is no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adOptionsView = new AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adOptionsView);


                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The SDK fills the media view and icon; only the title and the button respond to
                // taps.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();

    }

    /**
     * Opens any URI with ACTION_VIEW; only ActivityNotFoundException is caught and turned into a
     * toast.
     */
    public void openMarketUrl(String url) {
        Uri market = Uri.parse(url);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, market);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onAppsLoaded(ArrayList<AppInfo> appList, boolean isMoreList) {

        if (!isMoreList) {
            if (appList != null && appList.size() > 0)
                AppPrefs.appList = appList;
            else
                AppPrefs.appList = new ArrayList<>();
            showAppList(AppPrefs.appList);

        } else {
            if (appList != null && appList.size() > 0)
                AppPrefs.moreAppList = appList;
            else
                AppPrefs.moreAppList = new ArrayList<>();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    // The storage result is recorded on its own, whatever happens to camera.
                    boolean storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storageGranted) {
                        onPermissionGranted();
                    }
                    boolean cameraGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (storageGranted && cameraGranted) {

                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                        // A denial asks again at once while the system can still prompt; after
                        // "never ask again" it would deny at once, so it is not asked again.
                        requestStoragePermissions();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Rate opens this package's store page, start opens MainActivity for a result, and
        // creation opens MyCreationActivity.
        switch (view.getId()) {

            case R.id.iv_rate:
                openMarketUrl("market://details?id=" + getPackageName());
                break;

            case R.id.iv_start:
                startActivityForResult(new Intent(SplashActivity.this, MainActivity.class), REQUEST_START_GALLERY_NEW);
                break;

            case R.id.iv_creation:
                startActivity(new Intent(SplashActivity.this, MyCreationActivity.class));
                break;

        }
    }

    /**
     * True only when both are granted; with either missing, onCreate requests both again.
     */
    public boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Defaults to false when the launching intent has no fromShare extra.
        fromShare = getIntent().getBooleanExtra("fromShare", false);

        loadAdMobInterstitial(this);
        requestAdMobAd();

        loadFbInterstitial(this);
        // The FB listener's onAdLoaded callback also calls this, so showing is retried after a
        // load completes.
        showFbInterstitialAd();

        // Created before any fetch, since parseSplashJson and checkAndLoadSplash both use it.
        apiClient = new ApiClient();
        bindViews();
        setupRecyclerView();

        // Only while isPermission is unset. For the four listed makers the target component is set
        // and the dialog shown; any other maker gets no dialog and the flag stays unset, so this
        // check repeats every launch.
        if (!AppPrefs.getBoolean(this, "isPermission")) {
            ////// show auto_start dialogue

            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                autoStartPackage = "com.miui.securitycenter";
                autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                showAutoStartDialog(this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                autoStartPackage = "com.coloros.safecenter";
                autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                showAutoStartDialog(this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                autoStartPackage = "com.vivo.permissionmanager";
                autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                showAutoStartDialog(this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                autoStartPackage = "com.huawei.systemmanager";
                autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                showAutoStartDialog(this);
            }
        }

        if (!hasStoragePermissions()) {
            requestStoragePermissions();
        } else {
            onPermissionGranted();
        }
        if (fromShare) {
            // First branch: rating not yet shown in this process and not stored as rated, so the
            // dialog opens after 1500 ms. Otherwise the counter runs: a stored 2 becomes 3 with no
            // dialog, while a stored 4 is reset to 0 and the dialog opens, so from 0 it appears on
            // every fifth such launch.
            if (!AppPrefs.rateDialogShown && !AppPrefs.getBoolean(this, "isRate")) {
                // The Handler is bound to the main thread's looper, so the dialog is built on the
                // UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRateDialog(SplashActivity.this);
                    }
                }, 1500);
            } else {
                int counts = AppPrefs.getInt(this, "isOpenCount");
                if (counts < 4)
                {
                    AppPrefs.putInt(this, "isOpenCount", ++counts);
                } else {
                    AppPrefs.putInt(this, "isOpenCount", 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRateDialog(SplashActivity.this);
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * Offline, it shows the cached splash response and returns, skipping the native ad,
     * registration and fetches. Online, it loads the native ad, starts registration if needed,
     * shows a non-empty cached AppPrefs.appList at once, always refetches the splash list, and
     * fetches the ad list only while moreAppList is empty.
     */
    public void checkAndLoadSplash() {
        if (!AppPrefs.isOnline(this)) {
            parseSplashJson();
            return;
        }
        loadFbNativeAd(nativeAdContainer);
        startRegistrationIfNeeded();
        if (AppPrefs.appList.size() > 0) {
            showAppList(AppPrefs.appList);
        }
        fetchSplashConfig();
        if (AppPrefs.moreAppList.size() <= 0) {
            fetchAdConfig();
        }
    }

}
