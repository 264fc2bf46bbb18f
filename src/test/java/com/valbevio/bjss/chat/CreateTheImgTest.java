/*
 * Drives the custom-picture page of ActivityCreateTheImg end to end. First, a save with no picture
 * must raise a toast. Then the picker and the cropper are answered by hand with a small JPEG
 * written to the cache directory. Finally, a save with a nickname must finish the activity and
 * leave a biyou record with that name and both image fields set. Each result can only be delivered
 * after the matching activity start has been taken from the shadow queue, so the steps must run in
 * this order.
 */
package com.valbevio.bjss.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.valbevio.bjss.R;
import com.valbevio.bjss.im.fragment.FragmentTheCustomSelect;
import com.valbevio.bjss.util.clipphoto.MainImageActivity;
import com.valbevio.bjss.view.home.ActivityCreateTheImg;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** ActivityCreateTheImg's custom page (FragmentTheCustomSelect): a chosen picture, cropped, uploaded and saved. */
public class CreateTheImgTest extends ChatBase {

    @Test
    public void aChosenPictureBecomesTheCustomBiyouImage() throws Exception {
        loggedIn("13800000829", "me829");
        // Granted on the shadow application before the activity starts, so any permission check
        // made when the picker opens already sees all three.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
        ActivityCreateTheImg create = start(ActivityCreateTheImg.class, new Intent().putExtra("isEdt", false));
        android.view.View page = create.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentTheCustomSelect).findFirst().get().getView();
        page.findViewById(R.id.btv_ina_select).performClick();
        // Pressing the save button before any picture is chosen only gives this toast. The same
        // button is pressed again at the end to save for real.
        until(create, () -> "还没有上传哦".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.ll_create_info).performClick();
        until(create, () -> shadowOf(create).peekNextStartedActivityForResult() != null);
        // peekNextStartedActivityForResult leaves the entry in place, while
        // getNextStartedActivityForResult removes it. That is why the test waits with peek and
        // only then takes the intent it must answer.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        File picked = new File(create.getCacheDir(), "custom.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 40x40 bitmap, JPEG-compressed at quality 90, gives a real image file whose
            // path can stand in the picker's result.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The result is delivered for the exact intent that was taken, with RESULT_OK and a
        // one-entry selection list. On this, the activity goes on to start the cropper.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        until(create, () -> shadowOf(create).peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MainImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The cropper's images do not decode under Robolectric: its answer (head and big picture) is sent as it sends it.
        File head = new File(create.getCacheDir(), "head.jpg");
        // The copy gives the head picture its own existing file, while the big picture reuses the
        // picked one.
        java.nio.file.Files.copy(picked.toPath(), head.toPath());
        shadowOf(create).receiveResult(cropIntent, Activity.RESULT_OK, new Intent()
                .putExtra("image_head_url", Uri.fromFile(head)).putExtra("image_bighead_url", Uri.fromFile(picked)));
        // The prompt row disappearing is the visible sign that the crop result was taken in.
        until(create, () -> page.findViewById(R.id.ll_create_info).getVisibility() == android.view.View.GONE);

        ((EditText) page.findViewById(R.id.edt_nickname)).setText("自创的我");
        page.findViewById(R.id.btv_ina_select).performClick();
        until(create, create::isFinishing);
        List<Map<String, Object>> made = server.records("biyou");
        // The last biyou record is the one this save made. The image fields are only checked to be
        // non-empty, since their values depend on the upload.
        Map<String, Object> biyou = made.get(made.size() - 1);
        assertEquals("自创的我", biyou.get("biyouName"));
        assertTrue(String.valueOf(biyou.get("image")).length() > 0 && String.valueOf(biyou.get("headImage")).length() > 0);
    }
}
