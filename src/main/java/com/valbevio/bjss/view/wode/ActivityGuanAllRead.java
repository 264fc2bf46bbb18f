/*
 * Shows the full comment view for one item, identified by the aid intent extra, by hosting
 * FragmentZhiYi, and opens ActivityReleaseZhiYi from the discuss area using details fetched from
 * the server. initData fetches those details through getGuanDianData, which stores the result in
 * contentMap, and a click on rl_discuss does nothing until that map has arrived. onCreate adds the
 * fragment with arguments built from the same aid. onActivityResult refetches the details and
 * refreshes the fragment whenever another activity returns.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.detail.FragmentZhiYi;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityGuanAllRead extends BaseActivity {

    private RelativeLayout rl_discuss;
    /**
     * Last fetched detail map; it stays null until the first successful response and is replaced
     * on each refetch.
     */
    private Map contentMap = null;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guan_all);
    }

    /**
     * Only aid is put in the intent; getGuanDianData and setArguments read it back.
     */
    public static void show(Context context, Map map, String aid) {

        Intent intent = new Intent(context, ActivityGuanAllRead.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    /**
     * Takes the anonymity flag from "isAnon" and falls back to "isanon". A missing key becomes the
     * string "null" through + "", so both "null" and "" trigger the fallback. An empty notesId
     * selects the overload without a note id. The (boolean) cast unboxes speechPositionIsCancel,
     * so a missing or null value throws NullPointerException.
     */
    public void zhiyi(String notesId, Map data) {
        if (data == null) {
            return;
        }
        String isanon = data.get("isAnon") + "";
        if (isanon.equals("null") || isanon.equals("")) {
            isanon = data.get("isanon") + "";
        }
        String speechPositionStatus = data.get("speechPositionStatus") + "";
        if (TextUtils.isEmpty(notesId)) {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "", isanon, speechPositionStatus, (boolean) data.get("speechPositionIsCancel"));
        } else {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "", isanon, speechPositionStatus, (boolean) data.get("speechPositionIsCancel"), notesId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FragmentZhiYi fragment = new FragmentZhiYi();
            setArguments(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_message_activity, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code. When a fragment exists, it refetches the details
        // and refreshes the first fragment, which the cast requires to be the FragmentZhiYi added
        // in onCreate.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            getGuanDianData();
            FragmentZhiYi fragment = (FragmentZhiYi) fragments.get(0);
            fragment.refresh();
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        rl_discuss=findViewById(R.id.rl_discuss);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        rl_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks made before getGuanDianData has stored a response; this path
                // always passes an empty notesId.
                if (contentMap != null) {
                    zhiyi("", contentMap);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getGuanDianData();

    }

    private void getGuanDianData() {
        // A missing extra becomes the string "null" through + "", and notesId is sent empty.
        String id = getIntent().getStringExtra("aid")+"";
        Map data = askServer.getUserId();
        data.put("speechId", id + "");
        data.put("notesId", "");
        String url = AskServer.url_pro + "/speechdetail/getSpeechDetailInfo";
        askServer.request_content(activity, "POST_CONTENT", "api", url, data, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Only stores the map; nothing from it is displayed here.
     */
    private void setData(Map data) {
        contentMap = data;
    }

    /**
     * Reuses any existing argument bundle so that keys set elsewhere survive, then adds the
     * display flags and the aid as "id".
     */
    private void setArguments(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        bundle = bundle != null ? bundle : new Bundle();
        bundle.putInt("commentType", 0);
        bundle.putBoolean("isGuanAll", true);
        bundle.putBoolean("isLineMax", true);
        bundle.putString("id",  getIntent().getStringExtra("aid") + "");
        bundle.putInt("sortType", 0);
        fragment.setArguments(bundle);
    }
}
