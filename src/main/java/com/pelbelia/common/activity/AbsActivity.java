/*
 * Base activity that inflates the layout from getLayoutId and then runs main. It passes destroy
 * and activity-result events on to registered listeners, so helpers can react without subclassing.
 */
package com.pelbelia.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends Activity {

    protected Context mContext;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    public interface LifeCycleListener {
        default void onDestroy() {
        }

        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    protected abstract int getLayoutId();

    protected abstract void main();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // main runs after setContentView, so subclasses can look up views there.
        main();
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Listeners run in registration order; a listener added twice runs twice.
        mLifeCycleListeners.add(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLifeCycleListeners.forEach(LifeCycleListener::onDestroy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every listener sees every result, so each one must filter by its own request codes.
        mLifeCycleListeners.forEach(listener -> listener.onActivityResult(requestCode, resultCode, data));
    }
}
