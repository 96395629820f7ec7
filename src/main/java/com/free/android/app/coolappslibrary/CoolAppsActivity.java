/*
 * Fills a vertical RecyclerView with app entries and lets the user leave for the home screen
 * through a close label. On creation it uses the shared settings to choose between a remote fetch
 * and the stored list. Results reach the screen through listener objects that are handed this
 * activity. addApps appends to the same apps list the adapter was built on, then posts an update
 * to the UI thread. A shrunken, blurred copy of the configured background bitmap is shown behind
 * the list and faded with an animation, and views are looked up once and kept in a map keyed by
 * id.
 */
package com.free.android.app.coolappslibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.android.app.coolapps.AppClickListener;
import com.free.android.app.coolapps.AppsRepository;
import com.free.android.app.coolapps.AppsStore;
import com.free.android.app.coolapps.AppsUpdatedRunnable;
import com.free.android.app.coolapps.CachedAppsFailureListener;
import com.free.android.app.coolapps.CachedAppsListener;
import com.free.android.app.coolapps.CoolApp;
import com.free.android.app.coolapps.CoolAppsAdapter;
import com.free.android.app.coolapps.CoolAppsAnims;
import com.free.android.app.coolapps.CoolAppsDimens;
import com.free.android.app.coolapps.CoolAppsIds;
import com.free.android.app.coolapps.CoolAppsLayouts;
import com.free.android.app.coolapps.CoolAppsOptions;
import com.free.android.app.coolapps.CoolAppsSettings;
import com.free.android.app.coolapps.CoolAppsStrings;
import com.free.android.app.coolapps.FetchAppsTask;
import com.free.android.app.coolapps.FetchedAppsFailureListener;
import com.free.android.app.coolapps.FetchedAppsListener;
import com.free.android.app.coolapps.RowPaddingDecoration;
import com.free.android.app.coolapps.StartupAppsFailureListener;
import com.free.android.app.coolapps.StartupAppsListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows a list of apps over a blurred background.
 */
public final class CoolAppsActivity extends Activity implements View.OnClickListener {

    /**
     * Tag for every Log.d call in this activity.
     */
    private static final String LOG_TAG = "Cool apps lib";
    /**
     * Field initialisers run before the constructor body, so the store exists by the time onCreate
     * uses it.
     */
    public final AppsStore appsStore = new AppsStore(this);
    public final CoolAppsSettings settings;
    /**
     * Built from the settings chosen in the constructor, so it reads the same cache and refresh
     * options as this activity.
     */
    public final AppsRepository appsRepository;
    /**
     * Backing list handed to the adapter in onCreate; it is appended to and never replaced, so the
     * adapter always sees the current contents.
     */
    public final ArrayList<CoolApp> apps = new ArrayList<>();

    public CoolAppsActivity() {
        // Shared settings instance, created on first use
        CoolAppsSettings instance = CoolAppsSettings.instance;
        if (instance == null) {
            instance = new CoolAppsSettings();
            CoolAppsSettings.instance = instance;
        }
        settings = instance;
        appsRepository = new AppsRepository(settings);
    }

    /**
     * Launch the App Store at the correct page
     */
    public static final void openAppStore(CoolAppsActivity context, int index) {
        // The index is a position in apps; a position outside the list makes ArrayList.get throw
        // before any intent is built.
        String appPackage = context.apps.get(index).packageName;
        String url = "market://details?id=" + appPackage;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            Toast.makeText(context, context.getString(CoolAppsStrings.cool_apps_no_application_to_open_with), Toast.LENGTH_LONG).show();
        }
    }

    public static final void addApps(CoolAppsActivity context, ArrayList<CoolApp> newApps) {
        // New entries go after the current ones, so repeated calls accumulate and duplicates are
        // kept.
        context.apps.addAll(newApps);
        // Callers may run on a background thread, so the view update is posted to the UI thread.
        context.runOnUiThread(new AppsUpdatedRunnable(context));
    }

    public final void exitToHome() {
        Log.d(LOG_TAG, "FINISHING APP");
        // The activity finishes first, and the home screen is then started in a new task.
        finish();

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory( Intent.CATEGORY_HOME );
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    public final void loadApps() {
        // Worked cases: useCache true with any mode but ALWAYS_REFRESH reads the cache; useCache
        // true with ALWAYS_REFRESH and canFetch true fetches; useCache false with canFetch false
        // still reads the cache.
        if ((settings.useCache && settings.refreshMode != CoolAppsOptions.RefreshMode.ALWAYS_REFRESH) || !appsRepository.canFetch(this)) {
            appsStore.loadCachedApps(appsRepository, new CachedAppsListener(this), new CachedAppsFailureListener(this));
            return;
        }

        // This is fetching remote apps because either caching is disabled, or it needs to refresh always
        class OnAppsResponse extends Lambda<Unit> implements Function1<String, Unit> {
            OnAppsResponse() {
                // Arity 1, matching the single String argument of invoke.
                super(1);
            }

            @Override
            public Unit invoke(String message) {
                appsRepository.parseApps(appsStore, message, new FetchedAppsListener(CoolAppsActivity.this), new FetchedAppsFailureListener(CoolAppsActivity.this));
                return Unit.INSTANCE;
            }
        }
        // Runs on the shared thread pool rather than the serial executor, so it does not wait
        // behind other AsyncTasks; with an English default locale the last argument is
        // language=en.
        new FetchAppsTask(new OnAppsResponse()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, settings.appsUrl, "domain=" + settings.domain, "language=" + Locale.getDefault().getLanguage());
    }

    /**
     * The close label is the only view given this listener, so any click here leaves for the home
     * screen.
     */
    @Override
    public void onClick(View v) {
        Log.d(LOG_TAG, "override fun onClick(v: View) {");
        exitToHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the view lookups below, which search this layout.
        setContentView(CoolAppsLayouts.activity_cool_apps);

        ((AppCompatTextView) findCachedView(CoolAppsIds.cool_apps_close_tv)).setOnClickListener(this);

        ((RecyclerView) findCachedView(CoolAppsIds.coolAppsRecyclerView)).addItemDecoration(new RowPaddingDecoration(
                getResources().getDimensionPixelSize(CoolAppsDimens.cool_apps_row_padding)));
        ((RecyclerView) findCachedView(CoolAppsIds.coolAppsRecyclerView)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) findCachedView(CoolAppsIds.coolAppsRecyclerView);
        // Vertical and not reversed, so entries appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter shares the apps list, so entries added later through addApps show up once
        // the update runnable runs.
        CoolAppsAdapter adapter = new CoolAppsAdapter(this, apps, new AppClickListener(this));
        recyclerView.setAdapter(adapter);

        // Even when a refresh is due, loadApps falls back to the cache if caching applies or
        // fetching is impossible; otherwise the stored list loads with the startup listeners.
        if (settings.needsRefresh(appsStore)) {
            loadApps();
        } else {
            appsStore.loadCachedApps(appsRepository, new StartupAppsListener(this), new StartupAppsFailureListener(this));
        }

        Bitmap bitmap = settings.backgroundBitmap;
        Bitmap cachedBlurredBackgroundImg = null;
        // Blur a scaled down copy of the background image
        if (bitmap != null) {
            try {
                // Scaling to 30% shrinks the blur work: a 1080x1920 bitmap becomes 324x576.
                Bitmap overlay = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.3f), Math.round(bitmap.getHeight() * 0.3f), false);
                // A same-sized copy serves as the blur's output target, so the scaled source is
                // not overwritten.
                cachedBlurredBackgroundImg = Bitmap.createBitmap(overlay);
                final RenderScript rs = RenderScript.create(this);
                final Allocation input = Allocation.createFromBitmap(rs, overlay);
                final Allocation output = Allocation.createFromBitmap(rs, cachedBlurredBackgroundImg);

                // The element is four 8-bit channels per pixel.
                final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
                script.setRadius(17.5f);
                script.setInput(input);
                script.forEach(output);

                // Moves the blurred pixels from the output allocation back into the bitmap that
                // will be shown.
                output.copyTo(cachedBlurredBackgroundImg);
                // Frees the native RenderScript objects once the bitmap holds the result.
                script.destroy();
                input.destroy();
                output.destroy();
                rs.destroy();
            } catch (Throwable t) {
                // A failure anywhere in scaling or blurring leaves no blurred image, so the image
                // view keeps what the layout gave it.
                cachedBlurredBackgroundImg = null;
            }
        }

        if (cachedBlurredBackgroundImg != null) {
            ((AppCompatImageView) findCachedView(CoolAppsIds.blurred_bg_img_view)).setImageBitmap(cachedBlurredBackgroundImg);
        }
        // The fade runs whether or not a blurred image was set.
        Animation animation = AnimationUtils.loadAnimation(this, CoolAppsAnims.fade_slightly_back_anim);
        ((AppCompatImageView) findCachedView(CoolAppsIds.blurred_bg_img_view)).startAnimation(animation);
    }

    /**
     * Created on the first lookup; maps view ids to the views found for them.
     */
    public HashMap<Integer, View> viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A missing view is stored as null, and because get then returns null it is searched for
        // again on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
