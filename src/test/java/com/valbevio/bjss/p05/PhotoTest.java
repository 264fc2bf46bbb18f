package com.valbevio.bjss.p05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityAddPhoto;
import com.valbevio.bjss.view.wode.ActivityAlbumDetails;
import com.valbevio.bjss.view.wode.ActivityMyPhoto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** My photos: albums (ActivityMyPhoto), creating one (ActivityAddPhoto), adding photos to it (ActivityAlbumDetails). */
public class PhotoTest extends P05Base {

    @Test
    public void createAnAlbumWithACoverAndAddPhotosToIt() throws Exception {
        Map<String, Object> me = loggedIn("13800000061", "albums");
        ActivityHome home = openMeTab("albums");
        home.findViewById(R.id.ll_myonclick_photo).performClick();
        ActivityMyPhoto myPhoto = opened(home, ActivityMyPhoto.class);
        idleUntil(() -> server.calls().contains("/photoAlbum/getUserPhotoAlbumInfoByPage"));

        myPhoto.findViewById(R.id.btv_add_photo).performClick();
        ActivityAddPhoto add = opened(myPhoto, ActivityAddPhoto.class);
        ((EditText) add.findViewById(R.id.activity_photo_name)).setText("Trip");
        ((EditText) add.findViewById(R.id.activity_photo_js)).setText("by the sea");
        add.findViewById(R.id.activity_create_photo_img).performClick();
        pickImages(add, imageFile(add, "cover.jpg"));
        idleUntil(() -> server.fileKeys().size() > 0);
        settle();
        add.findViewById(R.id.tv_save_photo).performClick();
        idleUntil(add::isFinishing);
        List<Map<String, Object>> albums = server.records("album");
        assertEquals(1, albums.size());
        assertEquals("Trip", albums.get(0).get("photoName"));
        assertEquals("by the sea", albums.get(0).get("photoDescr"));
        String cover = "" + albums.get(0).get("photoCover");
        assertTrue(cover, server.fileKeys().stream().anyMatch(cover::endsWith));   // the uploaded file

        // back on my albums, the new one is listed
        resumeAgain(myPhoto);
        RecyclerView rv = myPhoto.findViewById(R.id.fragment_photo_imgrv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("Trip", ((TextView) rv.getChildAt(0).findViewById(R.id.item_photo_name)).getText().toString());

        rv.getChildAt(0).performClick();
        ActivityAlbumDetails details = opened(myPhoto, ActivityAlbumDetails.class);
        TextView title = details.findViewById(R.id.activity_photo_detail_name);
        idleUntil(() -> "Trip".contentEquals(title.getText()));
        details.findViewById(R.id.activity_add_img).performClick();
        pickImages(details, imageFile(details, "a.jpg"), imageFile(details, "b.jpg"));
        idleUntil(() -> server.records("photo").size() == 2);
        TextView info = details.findViewById(R.id.activity_buluo_detail_info);
        idleUntil(() -> info.getText().toString().startsWith("2张"));
        assertEquals("" + albums.get(0).get("id"), "" + server.records("photo").get(0).get("albumId"));
    }
}
