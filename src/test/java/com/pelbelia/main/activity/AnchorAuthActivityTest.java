/*
 * Robolectric tests that drive the authentication screen against a local AppServer. Each test
 * starts the server on a free port over a fresh temp folder and points the host preference at it.
 * Helpers open the activity, reach views and the adapter list, and simulate picker answers.
 * waitFor polls while running the main looper so that results posted by HttpClient arrive.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AuthImageAdapter;
import com.pelbelia.server.AppServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AnchorAuthActivityTest {

    private HttpServer mServer;
    private File mData;
    private AnchorAuthActivity mActivity;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps an earlier test's folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        mData = Files.createTempDirectory(null).toFile();
        // Port 0 lets the system choose a free port, which is read back below.
        mServer = AppServer.start(0, mData);
        // commit writes synchronously, so the host is in place before the activity reads it.
        CommonAppConfig.getInstance().getSharedPreferences().edit()
                .putString("host", "http://localhost:" + mServer.getAddress().getPort()).commit();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted callbacks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File image(int width) throws Exception {
        File file = File.createTempFile("image", null);
        // A black JPEG of the given width and 20 pixels high, so a width of 40 exercises the
        // square crop.
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private void open(String application) throws Exception {
        if (application != null) {
            Files.writeString(new File(mData, "auth.json").toPath(), application);
        }
        mActivity = Robolectric.buildActivity(AnchorAuthActivity.class).setup().get();
        // Waits until the adapter list has been filled.
        waitFor(() -> list().size() > 0);
    }

    private List<UploadBean> list() {
        // Reads the activity's private adapter by reflection.
        return ReflectionHelpers.<AuthImageAdapter>getField(mActivity, "mAdapter").getList();
    }

    private View view(int id, int child) {
        View view = mActivity.findViewById(id);
        // A negative child index means the view itself.
        return child < 0 ? view : ((ViewGroup) view).getChildAt(child);
    }

    private void assertText(int res) {
        assertEquals(WordUtil.getString(res), ((TextView) view(R.id.btn_submit, -1)).getText());
    }

    private void submit(String toast) throws InterruptedException {
        view(R.id.btn_submit, -1).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    // Taps the view, picks the item and answers as the camera, album or recorder would (0: cancel).
    private void choose(int id, int item, int width) throws Exception {
        File file = width == 0 ? null : image(width);
        // On the wall, the first tile is tapped.
        view(id, id == R.id.recyclerView ? 0 : -1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera request carries an output URI, so the image is placed in IMAGE_PATH under that
        // name. Other pickers get the file's URI in the result data instead.
        if (output != null && file != null) {
            Files.copy(file.toPath(), new File(CommonAppConfig.IMAGE_PATH, output.getLastPathSegment()).toPath());
        }
        // A width of 0 answers RESULT_CANCELED with no data.
        shadowOf(mActivity).receiveResult(intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                output != null || file == null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    private Object drawable(int id) {
        return ((ImageView) view(id, 0)).getDrawable();
    }

    @Test
    public void openShowsTheHeldApplication() throws Exception {
        // A saved application with status 2 shows the check_fail label, a wall of w.jpg followed
        // by an add slot, and a visible play icon for the video.
        open("{status:2,thumb:'p.jpg',video:'v.mp4',video_thumb:'c.jpg',backwall_list:['w.jpg']}");
        assertText(R.string.check_fail);
        assertEquals("w.jpg", list().get(0).getRemoteFileName());
        assertTrue(list().get(1).isEmpty());
        assertEquals(View.VISIBLE, view(R.id.icon_play, -1).getVisibility());
        // Tapping child 1, which is the delete label in UploadImageView, clears the video and
        // hides the play icon.
        view(R.id.btn_video, 1).performClick();
        assertEquals(View.INVISIBLE, view(R.id.icon_play, -1).getVisibility());
        submit(WordUtil.getString(R.string.auth_tip_36));
    }

    @Test
    public void photoWallAndVideoAreChosenInTurn() throws Exception {
        open(null);
        // A cancelled pick leaves the photo without an image, so its delete label stays hidden.
        choose(R.id.btn_photo, 0, 0);
        assertEquals(View.GONE, view(R.id.btn_photo, 1).getVisibility());
        choose(R.id.btn_photo, 0, 40);
        // The 40x20 photo was cropped to 20 pixels wide.
        assertEquals(20, ((BitmapDrawable) drawable(R.id.btn_photo)).getBitmap().getWidth());
        submit(WordUtil.getString(R.string.auth_tip_33));
        choose(R.id.recyclerView, 1, 40);
        // The wall pick keeps its full width of 40, and a new add slot follows it.
        assertEquals(40, BitmapFactory.decodeFile(list().get(0).getOriginFile().getPath()).getWidth());
        assertTrue(list().get(1).isEmpty());
        submit(WordUtil.getString(R.string.auth_tip_36));
        choose(R.id.btn_video, 0, 8);
        assertEquals(View.VISIBLE, view(R.id.icon_play, -1).getVisibility());
        // With the chosen files removed, submitting shows upload_type_error, leaves the activity
        // open and leaves no dialog showing.
        for (File chosen : new File(CommonAppConfig.IMAGE_PATH).listFiles()) {
            chosen.delete();
        }
        submit(WordUtil.getString(R.string.upload_type_error));
        assertFalse(mActivity.isFinishing());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        // Deleting the photo changes the submit toast to auth_tip_32.
        view(R.id.btn_photo, 1).performClick();
        submit(WordUtil.getString(R.string.auth_tip_32));
    }

    @Test
    public void submitSendsTheApplicationForReview() throws Exception {
        open(null);
        choose(R.id.btn_photo, 0, 40);
        choose(R.id.recyclerView, 1, 8);
        choose(R.id.btn_video, 0, 8);
        submit("Submitted, please wait for the review");
        assertTrue(mActivity.isFinishing());
        // Three files reached the server's files folder.
        assertEquals(3, new File(mData, "files").list().length);
        open(null);
        // Reopening loads the stored photo from its remote URL, and the check passes once the
        // bitmap arrives.
        waitFor(() -> drawable(R.id.btn_photo) instanceof BitmapDrawable);
        assertText(R.string.video_status_verify);
        assertFalse(view(R.id.btn_submit, -1).isEnabled());
        // The submitted application shows the video_status_verify label, a disabled submit button,
        // a wall of one entry and no delete label on the photo.
        assertEquals(1, list().size());
        assertEquals(View.GONE, view(R.id.btn_photo, 1).getVisibility());
    }
}
