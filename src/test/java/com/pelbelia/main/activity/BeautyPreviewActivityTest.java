/*
 * Drives BeautyPreviewActivity under Robolectric and checks its effects through the stub pusher
 * and through reflected fields. open builds a fresh activity, runs it through setup and returns
 * the pusher held by its push view holder. openPanel clicks the beauty button and needs open to
 * have run first. One test follows the preview, the mNoAccept flag and the panel from creation to
 * destroy. The other saves a value with the mh beauty setting on and checks that a later run
 * applies it.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelbelia.beauty.utils.MhDataManager;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.im.utils.ChatLiveImUtil;
import com.pelbelia.main.R;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeautyPreviewActivityTest {

    private ActivityController<BeautyPreviewActivity> mController;
    private BeautyPreviewActivity mActivity;

    private TXLivePusher open() {
        mController = Robolectric.buildActivity(BeautyPreviewActivity.class).setup();
        mActivity = mController.get();
        // The pusher is private to the holder, so it is read by reflection; it is the stub that
        // records preview state and beauty values.
        return ReflectionHelpers.getField(mActivity.mPushViewHolder, "mLivePusher");
    }

    private ViewGroup openPanel() {
        mActivity.findViewById(R.id.btn_beauty).performClick();
        ViewGroup root = mActivity.findViewById(R.id.root);
        // Takes the panel to be the last child the click added to the root view.
        return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void previewAndPanelLastAsLongAsTheScreen() {
        TXLivePusher pusher = open();
        assertTrue(pusher.isPreviewing());
        // mNoAccept sits on the IM singleton, so its value outlasts the activity: it must be true
        // while the screen is up and false again after destroy.
        assertTrue(ReflectionHelpers.getField(ChatLiveImUtil.getInstance(), "mNoAccept"));
        ViewGroup panel = openPanel();
        assertEquals(3, panel.getChildCount());
        View wrap = mActivity.findViewById(R.id.wrap);
        assertEquals(View.INVISIBLE, wrap.getVisibility());
        ((SeekBar) panel.getChildAt(1)).setProgress(40);
        assertEquals(40, (int) pusher.getBeautyValues().get("white"));
        // The first back press closes the panel and shows wrap again without finishing; only the
        // second press finishes the activity.
        mActivity.onBackPressed();
        assertEquals(View.VISIBLE, wrap.getVisibility());
        assertFalse(mActivity.isFinishing());
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
        // The preview and the flag are checked only after the lifecycle has run through to
        // destroy.
        mController.pause().stop().destroy();
        assertFalse(pusher.isPreviewing());
        assertFalse(ReflectionHelpers.getField(ChatLiveImUtil.getInstance(), "mNoAccept"));
    }

    @Test
    public void savedMhValuesAreInForceInANewRun() {
        CommonAppConfig.getInstance().getSharedPreferences().edit().putBoolean("mh_beauty_enable", true).commit();
        // Clearing the singleton makes the manager get built again and read the preference just
        // written, not reuse an instance left by an earlier test.
        ReflectionHelpers.setStaticField(MhDataManager.class, "sInstance", null);
        open();
        ViewGroup panel = openPanel();
        // With the mh setting on, the panel has five children against three without it, and child
        // 4 drives thin_face.
        assertEquals(5, panel.getChildCount());
        ((SeekBar) panel.getChildAt(4)).setProgress(70);
        mActivity.findViewById(R.id.btn_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted to the main looper, so the save is done before
        // the next run.
        ShadowLooper.idleMainLooper();
        // A new run makes the manager anew from the saved settings.
        ReflectionHelpers.setStaticField(MhDataManager.class, "sInstance", null);
        // The reopened activity must push 70 to thin_face without the panel being touched.
        assertEquals(70, (int) open().getBeautyValues().get("thin_face"));
    }
}
