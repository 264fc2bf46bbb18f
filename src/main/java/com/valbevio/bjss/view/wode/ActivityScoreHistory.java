/*
 * Shows a user's points history: a header with level badge, progress bar and next-level message,
 * filled from a JSON string in the launching intent's "title" extra, and below it a paged list of
 * point records fetched from the server. initView finds the views, bindListener wires
 * pull-to-refresh and load-more, and initData fills the header, attaches the adapter to the shared
 * list and starts the first refresh. Refresh and load-more both go through getData and share the
 * page and isRefresh fields. setData then either replaces the list or extends it, depending on
 * isRefresh.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterScoreHistory;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityScoreHistory extends BaseActivity {

    private BaseRecyclerView activity_score_history_rv;
    private TextView activity_score_history_level_start, activity_score_history_level_end;
    private BaseTextView activity_score_history_level_icon, activity_auther_history_info_tv;
    private BaseTextView activity_score_history_progressTv;

    /**
     * Backing list handed to AdapterScoreHistory; it is changed in place and the adapter notified,
     * so reassigning it would detach the adapter from the data shown.
     */
    private List list;
    private ProgressBar activity_score_history_progressbar;

    private AdapterScoreHistory adapterScoreHistory;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_history);
    }

    @Override
    protected void setFieldData(Bundle mBundle) {

    }

    @Override
    protected void initView(Bundle mBundle) {
        setTitleParams("积分记录", null, null);
        activity_score_history_level_icon = findViewById(R.id.activity_score_history_level_icon);
        activity_score_history_level_start = findViewById(R.id.activity_score_history_level_start);
        activity_score_history_level_end = findViewById(R.id.activity_score_history_level_end);
        activity_score_history_progressbar = findViewById(R.id.activity_score_history_progressbar);
        activity_score_history_progressTv = findViewById(R.id.activity_score_history_progressTv);
        activity_score_history_rv = findViewById(R.id.activity_score_history_rv);
        activity_score_history_rv.setLayoutManager(new LinearLayoutManager(activity));
        activity_auther_history_info_tv = findViewById(R.id.activity_auther_history_info_tv);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle mBundle) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLoadMoreLayout) {
                // Refresh restarts at page 1; isRefresh tells setData to clear the old records
                // before adding the result.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLoadMoreLayout) {
                // Load-more advances the page before asking; getData rolls it back if the request
                // fails or the status is not OK.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        setTitleData();
        list = new ArrayList();
        adapterScoreHistory = new AdapterScoreHistory(activity, list);
        activity_score_history_rv.setAdapter(adapterScoreHistory);
        // The first page is loaded through the refresh path rather than by calling getData
        // directly.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


    }

    /**
     * Parses the intent's "title" JSON into a map and fills the badge, progress bar and info
     * label; if the extra does not parse to a map, the header stays as laid out.
     */
    private void setTitleData() {
        String title = getIntent().getStringExtra("title");
        Map titleMap = JsonHelper.getInstance().jsonToMap(title);
        if (titleMap == null) {
            return;
        }
        int level = -1;
        try {
            // A missing key concatenates to the text "null", which fails to parse and leaves level
            // at -1, so setLevelIcon hides the badge.
            level = Integer.parseInt(titleMap.get("level") + "");
        } catch (Exception e) {
            // level stays -1
        }
        setLevelIcon(level);

        int score = -1;
        int nextScore;
        // If targetPoints fails, nextMaxPoints is never parsed and the catch sets nextScore to -1;
        // if only nextMaxPoints fails, score keeps its value but nextScore is still -1, and either
        // way the error branch below is taken.
        try {
            score = Integer.parseInt(titleMap.get("targetPoints") + "");
            nextScore = Integer.parseInt(titleMap.get("nextMaxPoints") + "");
        } catch (Exception e) {
            nextScore = -1;
        }

        String nextLevelPoints = titleMap.get("nextlevelpoints") + "";
        String pushPoints = titleMap.get("pushpoints") + "";
        String runticketpoints = titleMap.get("runticketpoints") + "";
        String fanspoints = titleMap.get("fanspoints") + "";

        // Percentage toward the next level, e.g. 30 of 120 points gives 25, while 150 of 100 gives
        // 150 and is capped to 100.
        int progress = (int) (score * 100.0 / nextScore);
        if (progress > 100) {
            progress = 100;
        }
        if (score != -1 && nextScore != -1) {
            setCurrentProgress(progress, score + "/" + nextScore);
        } else {
            setCurrentProgress(0, "参数错误");
        }
        activity_auther_history_info_tv.setText("还差" + nextLevelPoints + "积分（且需同时获得" + pushPoints + "发布积分，"
                + runticketpoints + "跑票积分，以及被" + fanspoints + "人关注）即可获得v" + (level + 1) + "（" + getNameByLevel(level + 1) + "）等级");
        // The label finally shows nextLevelMsg; a missing key yields the text "null" through
        // string concatenation.
        activity_auther_history_info_tv.setText(titleMap.get("nextLevelMsg") + "");
    }

    private void getData() {
        // Captured at call time so the rollback applies to the request that advanced the page,
        // e.g. a failed load-more of page 3 resets page to 2 and the next load-more asks for page
        // 3 again.
        final boolean loadMore = !isRefresh;
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        // Fixed size of 20 records per page.
        map.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycreatorcenter/getUserPointsList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                if (loadMore) {
                    page--;
                }
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToList(apiResultEntity.getData()));
                } else {
                    if (loadMore) {
                        page--;
                    }
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped whatever the outcome, since either a refresh or a
                // load-more may have started this request.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();

            }
        }, 0);
    }

    /**
     * A null result leaves the list untouched, even on refresh. isRefresh is read when the
     * response arrives, so on refresh the old records are cleared before the new page is appended.
     */
    private void setData(List data) {
        if (data == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterScoreHistory.notifyDataSetChanged();
    }

    /**
     * Sets the badge and the start and end markers around the bar for levels 0 to 7; -1 hides the
     * badge and any other value changes nothing.
     */
    private void setLevelIcon(int level) {
        switch (level) {
            case -1:
                activity_score_history_level_icon.setVisibility(View.INVISIBLE);
                break;
            case 0://初来乍到
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.chulaizhadao8_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v18_10);
                break;
            case 1://初出茅庐
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.chuchumaolu8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v18_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v28_10);
                break;
            case 2://后起之秀
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.houqizhixiu8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v28_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v38_10);
                break;
            case 3://能言善辩
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.nengyanshanbian8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v38_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v48_10);
                break;
            case 4://才华出众
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.caihuachuzhong8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v48_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v58_10);
                break;
            case 5://力压群雄
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.liyaqunxiong8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v58_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v68_10);
                break;
            case 6://舌战群儒
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.shezhanqunru8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v68_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v78_10);
                break;
            case 7://登峰造极
                activity_score_history_level_icon.setBackgroundResource(R.mipmap.dengfengzaoji8_10);
                activity_score_history_level_start.setBackgroundResource(R.mipmap.v68_10);
                activity_score_history_level_end.setBackgroundResource(R.mipmap.v78_10);
                // At level 7 the score label over the bar is hidden.
                activity_score_history_progressTv.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Sets the bar and the label text, then moves the label sideways so it centres over the filled
     * point of the bar.
     */
    public void setCurrentProgress(final int progress, final String score) {
        activity_score_history_progressbar.setProgress(progress);
        activity_score_history_progressTv.setText(score);
        // Posted so the label's width is read after it has been measured with the new text.
        activity_score_history_progressTv.post(new Runnable() {
            @Override
            public void run() {
                // i is a 45dp inset on both sides of the screen; the left margin is the filled
                // point minus half the label width, clamped between the insets. E.g. screen 1080,
                // i 135, progress 50, width 100: 405 + 135 - 50 = 490; at progress 0 the result 85
                // is raised to 135.
                int i = (int) dp2dx(45);
                int lineWidth = mScreenWidth - i - i;
                int itemWidth = activity_score_history_progressTv.getWidth();
                int current = (int) (lineWidth * progress * 1.0 / 100.0) + i - (int) (itemWidth * 0.5);
                if (current < i) {
                    current = i;
                }
                if (current > mScreenWidth - i - itemWidth) {
                    current = mScreenWidth - i - itemWidth;
                }
                // The cast needs the label's parent to give it margin layout params.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) activity_score_history_progressTv.getLayoutParams();
                marginLayoutParams.setMargins(current, 0, 0, 0);
                activity_score_history_progressTv.setLayoutParams(marginLayoutParams);
            }
        });
    }

    /**
     * Maps levels 0 to 7 to their fixed titles and any other value to the same error text the
     * progress label uses.
     */
    private String getNameByLevel(int level) {
        String name;
        switch (level) {
            case 0://初来乍到
                name = "初来乍到";
                break;
            case 1://初出茅庐
                name = "初出茅庐";
                break;
            case 2://后起之秀
                name = "后起之秀";
                break;
            case 3://能言善辩
                name = "能言善辩";
                break;
            case 4://才华出众
                name = "才华出众";
                break;
            case 5://力压群雄
                name = "力压群雄";
                break;
            case 6://舌战群儒
                name = "舌战群儒";
                break;
            case 7://登峰造极
                name = "登峰造极";
                break;
            default:
                name = "参数错误";
                break;
        }
        return name;
    }
}
