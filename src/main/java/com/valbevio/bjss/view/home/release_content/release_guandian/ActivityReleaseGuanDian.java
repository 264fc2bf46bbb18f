/*
 * Screen for writing a viewpoint post, entered through one of four launchers that tag the intent
 * with a "from" code of "0", "1", "3" or "4" plus ids. setFieldData copies the extras into fields,
 * and initData builds four handlers that share the rich text view and reach the activity's state
 * through its getters and setters. Clicks, the back key, and saving state are routed to those
 * handlers or to the rich text view. The draft timer in HandlerDraft is cancelled in onPause and
 * onDestroy, and the rich text content is saved as JSON under "gdData" in onSaveInstanceState.
 */
package com.valbevio.bjss.view.home.release_content.release_guandian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.view.home.release_content.release_guandian.handler.HandlerDraft;
import com.valbevio.bjss.view.home.release_content.release_guandian.handler.HandlerEdit;
import com.valbevio.bjss.view.home.release_content.release_guandian.handler.HandlerGuanDian;
import com.valbevio.bjss.view.home.release_content.release_guandian.handler.HandlerRelease;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;
import com.valbevio.bjss.widget.WidgetLunTi;

public class ActivityReleaseGuanDian extends BaseActivity {

    @Aiv(R.id.activity_release_guandian_widgetlunti)
    private WidgetLunTi activity_release_guandian_widgetlunti;

    @Aiv(R.id.activity_release_guandian_richInfoView)
    private RichInfoView activity_release_guandian_richInfoView;

    @Aiv(isClickable = true,value = R.id.activity_release_guandian_release_luntititle_ll)
    private LinearLayout activity_release_guandian_release_luntititle_ll;

    @Aiv(R.id.activity_release_guandian_release_luntititle)
    private BaseTextView activity_release_guandian_release_luntititle;

    @Aiv(R.id.activity_release_guandian_release_lunti_ll)
    private LinearLayout activity_release_guandian_release_lunti_ll;

    @Aiv(isClickable = true,value = R.id.activity_release_guandian_release_lunti_up)
    private LinearLayout activity_release_guandian_release_lunti_up;

    @Aiv(R.id.activity_release_guandian_release_lunti_misk)
    private BaseTextView activity_release_guandian_release_lunti_misk;

    @Aiv(isClickalpha = false, isClickable = true,value = R.id.activity_release_guandian_release)
    private RelativeLayout activity_release_guandian_release;

    @Aiv(isClickable = true,value = R.id.activity_release_guandian_back)
    private RelativeLayout activity_release_guandian_back;

    @Aiv(R.id.activity_release_guandian_dragrl)
    private DragChildRelativeLayout activity_release_guandian_dragrl;

    @Aiv(R.id.activity_release_guandian_luntibg)
    private BaseTextView activity_release_guandian_luntibg;

    @Aiv(R.id.activity_release_guandian_chourl)
    private RelativeLayout activity_release_guandian_chourl;

    @Aiv(R.id.activity_release_guandian_chouimg)
    private ImageView activity_release_guandian_chouimg;

    //音频
    @Aiv(R.id.activity_release_guandian_audioPlayerView)
    private AudioPlayerView activity_release_guandian_audioPlayerView;

    //handler
    private HandlerGuanDian handlerGuanDian;
    private HandlerDraft handlerDraft;
    private HandlerEdit handlerEdit;
    private HandlerRelease handlerRelease;

    /**
     * Holds the launcher code: "0" from show, "1" from showVoice, "3" from showInEdit, "4" from
     * showInCaoGao; with no extra it becomes the text "null".
     */
    private String from="";
    private String speechflag="";
    /**
     * Set in setFieldData to the extra prefixed with "", so launches without it hold the text
     * "null" rather than null.
     */
    private String speechId;
    private String thesisId="";
    private String thesisTitle="";

    /**
     * Read without the "" prefix in setFieldData, so it is null for every launcher except
     * showInCaoGao.
     */
    private String draftId="";
    /**
     * Not read from the intent; it changes only through setDataId.
     */
    private String dataId="";

    /**
     * Launch code "0"; no speechId or draftId extras are put, so those fields end up "null" and
     * null.
     */
    public static void show(Activity activity,String thesisId,String thesisTitle,String thesisType,String speechflag,String groupId,int requestCode){
        Intent intent=new Intent(activity,ActivityReleaseGuanDian.class);
        intent.putExtra("thesisId",thesisId);
        intent.putExtra("thesisTitle",thesisTitle);
        intent.putExtra("thesisType",thesisType);
        intent.putExtra("groupId",groupId);
        // Concatenation turns a null speechflag into the text "null".
        intent.putExtra("speechflag",""+speechflag);
        intent.putExtra("from","0");
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Same extras as show, differing only in the launch code "1".
     */
    public static void showVoice(Activity activity,String thesisId,String thesisTitle,String thesisType,String speechflag,String groupId,int requestCode){
        Intent intent=new Intent(activity,ActivityReleaseGuanDian.class);
        intent.putExtra("thesisId",thesisId);
        intent.putExtra("thesisTitle",thesisTitle);
        intent.putExtra("thesisType",thesisType);
        intent.putExtra("groupId",groupId);
        intent.putExtra("speechflag",""+speechflag);
        intent.putExtra("from","1");
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Launch code "3"; no thesisId or thesisTitle are put, so both fields end up as the text
     * "null".
     */
    public static void showInEdit(Activity activity,String groupId,String speechId,int requestCode){
        Intent intent=new Intent(activity,ActivityReleaseGuanDian.class);
        intent.putExtra("groupId",""+groupId);
        intent.putExtra("speechId",""+speechId);
        intent.putExtra("from","3");
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Launch code "4"; this is the only launcher that supplies draftId.
     */
    public static void showInCaoGao(Activity activity,String thesisId,String groupId,String draftId,int requestCode){
        Intent intent=new Intent(activity,ActivityReleaseGuanDian.class);
        intent.putExtra("thesisId",thesisId);
        intent.putExtra("groupId",""+groupId);
        intent.putExtra("draftId",""+draftId);
        intent.putExtra("from","4");
        activity.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_guandian);
    }

    @Override
    protected void initView(Bundle savdInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_release_guandian_statusbar));
        activity_release_guandian_richInfoView.setUse(0);
        activity_release_guandian_richInfoView.init(this);
        activity_release_guandian_audioPlayerView.setActivity(this);
        // The audio player can be dragged inside the drag layout along both axes.
        activity_release_guandian_dragrl.addDragView(activity_release_guandian_audioPlayerView);
        activity_release_guandian_dragrl.setCanDragHorizontal(true);
        activity_release_guandian_dragrl.setCanDragVertical(true);
        activity_release_guandian_dragrl.setDrag_mode(1);

        // These three listeners return true, consuming any touch that reaches the views so it does
        // not pass to views beneath them.
        activity_release_guandian_release_lunti_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        activity_release_guandian_release_lunti_misk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        activity_release_guandian_chourl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // The "" prefix turns missing extras into the text "null" instead of null.
        from=""+getIntent().getStringExtra("from");
        speechId=""+getIntent().getStringExtra("speechId");
        draftId=getIntent().getStringExtra("draftId");
        thesisId=""+getIntent().getStringExtra("thesisId");
        thesisTitle=""+getIntent().getStringExtra("thesisTitle");
        speechflag=""+getIntent().getStringExtra("speechflag");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        // handlerGuanDian.initData runs only after all four handlers are assigned, so any handler
        // getter it calls on this activity returns a non-null value.
        handlerGuanDian=new HandlerGuanDian(this,activity_release_guandian_richInfoView,activity_release_guandian_audioPlayerView);
        handlerDraft=new HandlerDraft(this,activity_release_guandian_richInfoView);

        handlerEdit=new HandlerEdit(this,activity_release_guandian_richInfoView);
        handlerRelease=new HandlerRelease(this,activity_release_guandian_richInfoView);
        // savedInstanceState may carry the "gdData" JSON written in onSaveInstanceState.
        handlerGuanDian.initData(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the rich text view after super, so results from screens it
        // opened reach it.
        activity_release_guandian_richInfoView.handleOnActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_release_guandian_back:
                // The back button and the system back key both open the save dialog instead of
                // closing the screen directly.
                handlerDraft.showSaveDialog();
                break;
            case R.id.activity_release_guandian_release_lunti_up:
                handlerGuanDian.onUpClick();
                break;
            case R.id.activity_release_guandian_release:
                handlerRelease.release();
                break;
            case R.id.activity_release_guandian_release_luntititle_ll:
                handlerGuanDian.onTitleClick();
                break;
        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The rich text view's list is serialized to JSON before super, so a recreated activity
        // can restore it through initData.
        outState.putString("gdData",JsonHelper.getInstance().listToJson(activity_release_guandian_richInfoView.getList()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key alone never finishes the activity.
        handlerDraft.showSaveDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling again here also stops the timer if it was started after onPause.
        handlerDraft.cancelCountDownTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The draft timer is stopped whenever the screen leaves the foreground.
        handlerDraft.cancelCountDownTimer();
    }

    public HandlerGuanDian getHandlerGuanDian() {
        return handlerGuanDian;
    }

    public String getSpeechflag() {
        return speechflag;
    }

    public String getSpeechId() {
        return speechId;
    }

    public String getThesisId() {
        return thesisId;
    }

    public String getThesisTitle() {
        return thesisTitle;
    }

    public String getFrom() {
        return from;
    }

    public String getDraftId() {
        return draftId;
    }

    /**
     * These setters overwrite values copied from the intent in setFieldData.
     */
    public void setSpeechflag(String speechflag) {
        this.speechflag = speechflag;
    }

    public void setSpeechId(String speechId) {
        this.speechId = speechId;
    }

    public void setThesisId(String thesisId) {
        this.thesisId = thesisId;
    }

    public void setThesisTitle(String thesisTitle) {
        this.thesisTitle = thesisTitle;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public HandlerDraft getHandlerDraft() {
        return handlerDraft;
    }

    public HandlerEdit getHandlerEdit() {
        return handlerEdit;
    }

    public HandlerRelease getHandlerRelease() {
        return handlerRelease;
    }

    /**
     * The view getters let code that holds this activity, such as the handlers, update the bound
     * views.
     */
    public WidgetLunTi getActivity_release_guandian_widgetlunti() {
        return activity_release_guandian_widgetlunti;
    }

    public LinearLayout getActivity_release_guandian_release_luntititle_ll() {
        return activity_release_guandian_release_luntititle_ll;
    }

    public BaseTextView getActivity_release_guandian_release_luntititle() {
        return activity_release_guandian_release_luntititle;
    }

    public LinearLayout getActivity_release_guandian_release_lunti_ll() {
        return activity_release_guandian_release_lunti_ll;
    }

    public LinearLayout getActivity_release_guandian_release_lunti_up() {
        return activity_release_guandian_release_lunti_up;
    }

    public BaseTextView getActivity_release_guandian_release_lunti_misk() {
        return activity_release_guandian_release_lunti_misk;
    }

    public RelativeLayout getActivity_release_guandian_release() {
        return activity_release_guandian_release;
    }

    /**
     * This replaces only the field; the view in the layout and the id-based routing in onClick
     * stay unchanged.
     */
    public void setActivity_release_guandian_release(RelativeLayout activity_release_guandian_release) {
        this.activity_release_guandian_release = activity_release_guandian_release;
    }

    public BaseTextView getActivity_release_guandian_luntibg() {
        return activity_release_guandian_luntibg;
    }

    public void setActivity_release_guandian_luntibg(BaseTextView activity_release_guandian_luntibg) {
        this.activity_release_guandian_luntibg = activity_release_guandian_luntibg;
    }

    public RelativeLayout getActivity_release_guandian_chourl() {
        return activity_release_guandian_chourl;
    }

    public void setActivity_release_guandian_chourl(RelativeLayout activity_release_guandian_chourl) {
        this.activity_release_guandian_chourl = activity_release_guandian_chourl;
    }

    public ImageView getActivity_release_guandian_chouimg() {
        return activity_release_guandian_chouimg;
    }

    public void setActivity_release_guandian_chouimg(ImageView activity_release_guandian_chouimg) {
        this.activity_release_guandian_chouimg = activity_release_guandian_chouimg;
    }
}
