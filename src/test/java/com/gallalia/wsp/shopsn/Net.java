/*
 * Shared helpers for tests that drive the app against a local shop server. Waiting works by idling
 * the main looper over and over, so answers the app posts back to the main thread are delivered
 * between checks. The view helpers read, tap and lay out screens, and the intent helpers check
 * which screen a tap started by reading the application's queue of started activities.
 */
package com.gallalia.wsp.shopsn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpShopCart;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import shopserver.ShopServer;

/** Test helpers: the shop server for each test, waiting for the app's network answers, reading and tapping views. */
public final class Net {

    private Net() {
    }

    /** The shop server's stand-in, started with fresh seed data before each test and stopped after it. */
    public static class Server extends ExternalResource {
        private ShopServer server;

        @Override
        protected void before() throws IOException {
            server = ShopServer.launch();
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** Stops the server before the test ends. */
        public void stop() {
            server.stop();
        }
    }

    /** Runs the main looper until CONDITION holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline uses the wall clock, since the network work runs on real threads outside
        // the looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs any callbacks already posted to the main thread, so the condition
            // sees their effects.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short pause gives background requests time to finish and post before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting on the main looper");
    }

    /** Stores what LoginActivity stores after zhangsan (uid 1 of the shop's seed data) signs in. */
    public static void signIn(Context context) {
        // Writing all five keys makes the app treat the user as signed in; the id and token here
        // are the same ones cart() sends.
        SharedPreferencesUtils.setStringValue(context, "appUserId", "1");
        SharedPreferencesUtils.setStringValue(context, "appusername", "zhangsan");
        SharedPreferencesUtils.setStringValue(context, "appToken", "tk-1-7f3a9c2e");
        SharedPreferencesUtils.setStringValue(context, "appMobile", "13800000001");
        SharedPreferencesUtils.setStringValue(context, "appUserType", "1");
    }

    /** Zhangsan's cart rows as the shop lists them. */
    public static ArrayList<ParentBean2.DataBean.NiuReponseBean> cart() {
        Answer cart = new Answer();
        // await returns once either callback has run, so this expects a successful answer.
        HttpShopCart.shopCartList("{\"uid\":1,\"shop_id\":\"0\",\"token\":\"tk-1-7f3a9c2e\"}", cart);
        // The parsed rows are copied into a new ArrayList that callers can change.
        return new ArrayList<>(new Gson().fromJson(cart.await().response, ParentBean2.class).getData().getNiu_reponse());
    }

    /** Measures and lays out VIEW at exactly WIDTH x HEIGHT pixels. */
    public static <T extends View> T layout(T view, int width, int height) {
        // Exact specs force the given size whatever the layout params say, and layout places the
        // view at the origin so child positions can be read.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** Waits until LIST has row POSITION, lays the list out at 480 x 5000 and returns that row's view. */
    public static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The 5000 px height is meant to lay out every row; a row beyond it would have no view
        // holder.
        return layout(list, 480, 5000).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds row I the way the list does and returns its view. */
    public static View bound(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound outside any layout, so this works for nested lists
        // that were never measured; the view is not attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL that the image loader was asked to show in VIEW. */
    public static Object imageUrl(ImageView view) throws ReflectiveOperationException {
        // The tag is expected to hold the loader's request object; getDeclaredField looks only at
        // that object's own class, so a model field inherited from a superclass is not found.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen started next, checked to be a SCREEN. */
    public static Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen in start order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps view ID of FROM and returns the screen it started, checked to be a SCREEN. */
    public static Intent leadsTo(Activity from, int id, Class<?> screen) {
        // Nothing is cleared first, so this checks the oldest unchecked start; calls in a row stay
        // in step only if each tap starts exactly one screen.
        from.findViewById(id).performClick();
        return started(screen);
    }

    /** Forgets the screens started so far, taps V and returns the screen it starts, checked to be a SCREEN. */
    public static Intent opens(View v, Class<?> screen) {
        // Clearing first means the screen checked is the one this tap started, not one left from
        // earlier steps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        return started(screen);
    }

    public static Intent opens(Activity from, int id, Class<?> screen) {
        return opens(from.findViewById(id), screen);
    }

    /** Taps the positive button of the latest dialog, an AlertDialog, and runs the main looper. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work that the button posted to the main thread run before the caller checks
        // results.
        ShadowLooper.idleMainLooper();
    }

    /** A callback that keeps what it was told and on which thread. */
    public static class Answer extends StringCallback {
        public String response;
        public Exception error;
        /**
         * thread is written after the result, so it serves as the done flag that await polls.
         */
        public Thread thread;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
            thread = Thread.currentThread();
        }

        @Override
        public void onResponse(String response, int id) {
            this.response = response;
            thread = Thread.currentThread();
        }

        public Answer await() {
            Net.await(() -> thread != null);
            return this;
        }
    }
}
