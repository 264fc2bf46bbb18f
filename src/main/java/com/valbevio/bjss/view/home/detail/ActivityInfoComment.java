/*
 * Screen for writing a comment or a reply: it prefills the editor and a media strip from intent
 * extras, lets the user add an image or a meme, insert a link and toggle a forward flag, and then
 * posts to a server endpoint. The "type" extra picks the mode. Type "25" is a reply to a system
 * message: it hides the link, gif and forward controls and sends through releaseSystem. Any other
 * type goes through release, which packs text spans and media into a pushContent list. The media
 * container is shared state: the intent prefill, the image upload and the meme dialog add to it,
 * and both send methods read its pure list.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//评论
public class ActivityInfoComment extends BaseActivity {
    private NestedScrollView activity_info_comment_sv;
    private TextView activity_info_comment_zhuanfa_tv;
    private LinearLayout activity_info_comment_zhuanfa_ll;
    private RelativeLayout activity_info_comment_img_rl;
    private RelativeLayout activity_info_comment_link_rl;
    private RelativeLayout activity_info_comment_back;
    private RelativeLayout activity_info_comment_fabu;
    private BaseEditText activity_info_comment_et;
    private BaseTextView btv_reference;//引用
    private LinearLayout activity_release_zhiyi_oper_gif;
    private BaseTextView btv_title;
    private BaseTextView btv_right;
    private MediaContainer activity_info_comment_mc;
    /**
     * Forward flag. It starts from the "zhuanfa" extra, flips on each tap of the forward row, is
     * drawn by setZhuanFaState and is sent by release as isreplay "1" or "0".
     */
    private boolean checked = false;
    /**
     * Filled from the intent only in type "25" mode; releaseSystem sends it as msgId.
     */
    private String sysMsgId="";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info_comment);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_info_comment_statusbar));
        activity_info_comment_sv=findViewById(R.id.activity_info_comment_sv);
        activity_info_comment_zhuanfa_tv=findViewById(R.id.activity_info_comment_zhuanfa_tv);
        activity_info_comment_zhuanfa_ll=findViewById(R.id.activity_info_comment_zhuanfa_ll);
        activity_info_comment_img_rl=findViewById(R.id.activity_info_comment_img_rl);
        activity_info_comment_link_rl=findViewById(R.id.activity_info_comment_link_rl);
        activity_info_comment_back=findViewById(R.id.activity_info_comment_back);
        activity_info_comment_fabu=findViewById(R.id.activity_info_comment_fabu);
        activity_info_comment_et=findViewById(R.id.activity_info_comment_et);
        btv_reference=findViewById(R.id.btv_reference);
        activity_release_zhiyi_oper_gif=findViewById(R.id.activity_release_zhiyi_oper_gif);
        btv_title = findViewById(R.id.btv_title);
        btv_right = findViewById(R.id.btv_right);
        activity_info_comment_mc=findViewById(R.id.activity_info_comment_mc);
        // The add tile is hidden, so new media comes in through the image and gif buttons instead
        // of the strip.
        activity_info_comment_mc.setShowAdd(false);
        activity_info_comment_mc.setShowDelIcon(true);
        activity_info_comment_mc.setDelResId(R.mipmap.shanchu7_15);
        activity_info_comment_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {
            // The container handles its own clicks: a tap opens the media viewer and the delete
            // icon removes that item. A long press does nothing.
            @Override
            public void onItemClick(MediaContainer mediaContainer, List listData, int positon, Map checkItem) {
                mediaContainer.showMedia(listData, positon, checkItem);
            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List listData, Map map) {
                mediaContainer.delMedia(listData, map);
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List listData, int positon, Map checkItem) {

            }
        });

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_info_comment_zhuanfa_ll,true);
        setClickListener(activity_info_comment_back,true);
        setClickListener(activity_info_comment_fabu,true);
        setClickListener(activity_info_comment_img_rl,true);
        setClickListener(activity_info_comment_link_rl,true);
        setClickListener(activity_release_zhiyi_oper_gif,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // The "imgs" and "spans" extras are JSON lists. The container is cleared before the
        // prefill so it holds just the images that were passed in.
        List imgs= JsonHelper.getInstance().jsonToList(getIntent().getStringExtra("imgs"));
        activity_info_comment_mc.clearData();
        activity_info_comment_mc.addAll(imgs);
        activity_info_comment_mc.getAdapter().notifyDataSetChanged();

        String content=""+getIntent().getStringExtra("content");
        List spanList = JsonHelper.getInstance().jsonToList(getIntent().getStringExtra("spans"));
        // Rebuilds styled text by laying the saved span list over the plain content for the
        // editor.
        SpannableString spannableStringBySpans = AppUtil.getSpannableStringBySpans(activity, spanList, content, activity_info_comment_et);
        activity_info_comment_et.setText(spannableStringBySpans);
        if (activity_info_comment_et.getText().length() != 0) {
            // The length guard skips the selection on empty text. The cursor lands
            // after the last character.
            activity_info_comment_et.setSelection(activity_info_comment_et.getText().length());
        }

        // The "" prefix keeps equals from throwing when the extra is missing. A missing type then
        // reads as "null" and falls into the comment branch.
        if((""+getIntent().getStringExtra("type")).equals("25")){
            btv_title.setText("写回复");
            activity_release_zhiyi_oper_gif.setVisibility(View.GONE);
            btv_right.setText("发送");
            activity_info_comment_link_rl.setVisibility(View.GONE);
            activity_info_comment_zhuanfa_ll.setVisibility(View.GONE);
           sysMsgId=""+getIntent().getStringExtra("sysMsgId");
        }else{
            // The forward flag defaults to false, and the icon is redrawn at once so it matches
            // the flag.
            checked=getIntent().getBooleanExtra("zhuanfa",false);
            setZhuanFaState();
        }
        // The null check comes first so a missing quote yields an empty string. The quote label is
        // made visible only when it has text.
        String commentQuoteText = getIntent().getStringExtra("commentQuoteText") != null ? "" + getIntent().getStringExtra("commentQuoteText") : "";
        if(!TextUtils.isEmpty(commentQuoteText)){
            btv_reference.setText(commentQuoteText);
            btv_reference.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
         KeyBoardUtil.setKeyboard(activity);
        // Posts to the current thread's looper. After 800 ms the editor takes focus and the soft
        // keyboard is requested for it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //显示键盘
                activity_info_comment_et.setFocusable(true);
                activity_info_comment_et.requestFocus();
                inputManager.showSoftInput(activity_info_comment_et);
            }
        }, 800);
    }

    //设置转发状态

    private void setZhuanFaState(){
        if(checked){
            activity_info_comment_zhuanfa_tv.setBackgroundResource(R.mipmap.gx);
        }else{
            activity_info_comment_zhuanfa_tv.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
        }
    }

    //选择图片
    private void selectImg(){
        // Slots left out of a total of one. An empty strip gives 1 and opens the picker; one item
        // gives 0 and stops with a toast.
        int maxSelectNum = 1 - activity_info_comment_mc.getPureList().size();
        if (maxSelectNum == 0) {
            ToastUtil.showToast("最多选择1个照片哦");
            return;
        }
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false,
                maxSelectNum, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick with request code 1 uploads the returned images straight into the
        // media container. A null data intent is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Upload.uploadImgs(this, data, activity_info_comment_mc, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_info_comment_zhuanfa_ll:
                checked=!checked;
                setZhuanFaState();
                break;
            case R.id.activity_info_comment_back:
                finish();
                break;
            case R.id.activity_info_comment_fabu:
                // Read again at send time: "25" replies to a system message, and every other value
                // posts a comment.
                String type=""+getIntent().getStringExtra("type");
                if(type.equals("25")){
                    releaseSystem();
                }else{
                    release();
                }
                    break;
            case R.id.activity_info_comment_img_rl:
                selectImg();
                break;
            case R.id.activity_info_comment_link_rl:
                showLinkDialog();
                break;
            case R.id.activity_release_zhiyi_oper_gif://gif
                selectGif();
                break;
        }
    }
    /**
     * Becomes true when the meme dialog opens and false once its add callback reports success.
     */
    private boolean isChooseGifBiaoqing=false;
    private void selectGif() {
        isChooseGifBiaoqing=true;
        MemeUtil.getInstance().showMemeDialogInComment(activity, activity_info_comment_mc, true, new MemeUtil.OnAddMemeSuccessListener() {
            @Override
            public void onSuccess(List list, MediaContainer mediaContainer) {
                isChooseGifBiaoqing=false;
            }
        });
    }
    private void showLinkDialog() {
        ReleaseUtil.showLinkDialog(activity, null, null, activity_info_comment_et);
    }
    private void releaseSystem(){
        Map<Object, Object> params=new HashMap<>();
        List pureList = activity_info_comment_mc.getPureList();
       String imgUrl="";
        // The loop overwrites imgUrl on each pass, so the last item's img_url_big is the one sent.
        // An empty strip leaves imgUrl empty.
        for (int i = 0; i < pureList.size(); i++) {
            Map imgMap = (Map) pureList.get(i);
            imgUrl = imgMap.get("img_url_big").toString();
        }
        String text=activity_info_comment_et.getText().toString();
        // Text or an image is enough to send. Only when both are empty does it stop with a toast.
        if(TextUtils.isEmpty(imgUrl)&&TextUtils.isEmpty(text)){
            ToastUtil.showToast("没有内容");
            return;
        }
        params.put("msgId",sysMsgId);
        params.put("replayContent",text);
        params.put("replayUrl",imgUrl);
        // A status equal to AskServer.OK shows a toast and closes the screen. Any other status
        // shows the server's message and keeps the screen open.
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/replaySuggestionById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("网络开小差了");
            }
            @Override
            public void success(Object res) {
                ApiResultEntity resultEntity=(ApiResultEntity)res;
                if(resultEntity.getStatus()==AskServer.OK){
                    ToastUtil.showToast("回复成功");
                    finish();
                }else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }
            @Override
            public void complete() {
            }
        },0);
    }
    private void release() {
        // Each extra is prefixed with "", so a missing one becomes the text "null". That is why
        // parentCommentId is checked against both "" and "null" and sent as an empty string in
        // either case.
        String replayUserId=""+getIntent().getStringExtra("replayUserId");
        String rootCommentId=""+getIntent().getStringExtra("firstLevelCommentId");
        String parentCommentId=""+getIntent().getStringExtra("parentCommentId");
        String type=""+getIntent().getStringExtra("type");
        String articalId=""+getIntent().getStringExtra("articalId");
        String replaytype=""+getIntent().getStringExtra("replaytype");
        String replayXunsiId=""+getIntent().getStringExtra("replayXunsiId");
        String commentQuoteText=getIntent().getStringExtra("commentQuoteText") != null ? "" + getIntent().getStringExtra("commentQuoteText") : "";
        Map<String,Object> params=new HashMap<>();
        params.put("replayUserId", replayUserId);
        params.put("rootCommentId", rootCommentId);
        if (checked) {
            params.put("isreplay", "1");
        } else {
            params.put("isreplay", "0");
        }
        if(parentCommentId.equals("")||parentCommentId.equals("null")){
            params.put("parentCommentId","");
        }else{
            params.put("parentCommentId", parentCommentId);
        }


        //添加评论内容
        List pushContent=new ArrayList();
        // pushContent holds one type_text entry with the plain text and its span list, followed by
        // one type_img entry per media item that wraps the item's map.
        SpanUtil spanUtil = new SpanUtil();
        List<Map> spanList = spanUtil.getEditTextSpans(activity_info_comment_et);
        String editContent = activity_info_comment_et.getText().toString();
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "type_text");
        map.put("text_spans", spanList);
        map.put("text_content", editContent);
        pushContent.add(map);

        List imgList=new ArrayList();
        List pureList = activity_info_comment_mc.getPureList();
        for (int i = 0; i < pureList.size(); i++) {
            Map imgMap = (Map) pureList.get(i);
            Map imgMapCopy = new HashMap();
            imgMapCopy.put("type", "type_img");
            imgMapCopy.put("img_info", imgMap);
            imgList.add(imgMapCopy);
        }
        pushContent.addAll(imgList);
        // Whitespace-only text with no media counts as empty. The check runs after pushContent is
        // built but before any request is made.
        if(editContent.trim().equals("")&&imgList.size()==0){
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        params.put("pushContent",pushContent);

        String url;
        // Each positive code shares an endpoint with its negative twin. "0"/"-1" are picture
        // comments with reply fields and an optional quote, "2"/"-2" are speech comments, and
        // "3"/"-3" are article comments with an optional quote. Any other type leaves url empty,
        // so the request goes to the bare base URL.
        switch (type){
            case "0":
            case "-1":
                params.put("picId", articalId);
                params.put("replaytype", replaytype);
                params.put("replayXunsiId", replayXunsiId);
                if(!TextUtils.isEmpty(commentQuoteText)){
                    //引用
                    params.put("commentQuoteText", commentQuoteText);
                }
                url="/xunsicomment/addCommentToPic";
                break;
            case "2":
             case "-2":
                params.put("speechId", articalId);
                url="/speechcomment/addCommentToSpeech";
                break;
            case "3":
            case "-3":
                params.put("articleId", articalId);
                if(!TextUtils.isEmpty(commentQuoteText)){
                    //引用
                    params.put("commentQuoteText", commentQuoteText);
                }
                url="/articleComment/addCommentToArticle";
                break;
            default:
                url="";
        }
        // The send button is disabled before the request, and the complete callback re-enables it.
        disabled(activity_info_comment_fabu);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {

            @Override
            public void success(Object res) {
                // Only an OK status shows a toast and closes the screen. Other statuses leave the
                // screen open and say nothing.
                ApiResultEntity resultEntity=(ApiResultEntity)res;
                // Non-200 results leave the screen open with no toast.
                if(resultEntity.getStatus()==AskServer.OK){
                    ToastUtil.showToast("评论成功");
                    finish();
                }
            }
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("网络开小差了");
            }
            @Override
            public void complete() {
            enabled(activity_info_comment_fabu);
            }
        },0);
    }
}
