package com.gallalia.wsp.shopsn;

import static org.junit.Assert.fail;

import android.content.Context;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.Call;

/** Test helper: waits on the main looper for the app's network answers. */
public final class Net {

    private Net() {
    }

    /** Runs the main looper until CONDITION holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting on the main looper");
    }

    /** Stores what LoginActivity stores after zhangsan (uid 1 of the shop's seed data) signs in. */
    public static void signIn(Context context) {
        SharedPreferencesUtils.setStringValue(context, "appUserId", "1");
        SharedPreferencesUtils.setStringValue(context, "appusername", "zhangsan");
        SharedPreferencesUtils.setStringValue(context, "appToken", "tk-1-7f3a9c2e");
        SharedPreferencesUtils.setStringValue(context, "appMobile", "13800000001");
        SharedPreferencesUtils.setStringValue(context, "appUserType", "1");
    }

    /** A callback that keeps what it was told and on which thread. */
    public static class Answer extends StringCallback {
        public String response;
        public Exception error;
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
