/*
 * Runs the opinion-publishing page of ActivityReleaseGuanDian. initData links the rich editor to
 * the audio player and checks publish permission. It then restores saved or draft content and
 * fires two separate requests: one for the anonymity state and one for the topic detail. The topic
 * reply fills the header views and then opens the side-choice dialog, which stores the chosen side
 * on the activity as speechflag. getResultMap later reads that flag, the draft and data ids and
 * the editor items to build either a publish payload or a draft body. All state lives on the
 * activity and the two views given to the constructor.
 */
package com.valbevio.bjss.view.home.release_content.release_guandian.handler;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.WidgetLunTi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerGuanDian {
    private RichInfoView activity_release_guandian_richInfoView;
    private ActivityReleaseGuanDian activityReleaseGuanDian;
    private AudioPlayerView activity_release_guandian_audioPlayerView;

    public HandlerGuanDian(ActivityReleaseGuanDian activityReleaseGuanDian, RichInfoView activity_release_guandian_richInfoView, AudioPlayerView activity_release_guandian_audioPlayerView) {
        this.activityReleaseGuanDian = activityReleaseGuanDian;
        this.activity_release_guandian_richInfoView = activity_release_guandian_richInfoView;
        this.activity_release_guandian_audioPlayerView = activity_release_guandian_audioPlayerView;
    }

    //初始化
    public void initData(Bundle savedInstanceState) {
        // These values are read from the activity at call time; from values 3 and 4 change both
        // where the content comes from and, later, whether the side dialog appears.
        String from = activityReleaseGuanDian.getFrom();
        String thesisId = activityReleaseGuanDian.getThesisId();
        String speechId = activityReleaseGuanDian.getSpeechId();
        activityReleaseGuanDian.getSpeechflag();
        //判断是否有发布观点权限
        if (!StringUtil.isEmpty(thesisId)) {
            // A thesis id takes priority; the speech id is checked under a different permission
            // key only when no thesis id is present, and with neither id no check is made.
            ReleaseUtil.checkReleasePermission(activityReleaseGuanDian, "pushThesisSpeech", thesisId);
        } else if (!StringUtil.isEmpty(speechId)) {
            ReleaseUtil.checkReleasePermission(activityReleaseGuanDian, "pushspeech", speechId);
        }

        KeyBoardUtil.setKeyboard(activityReleaseGuanDian);
        //设置富文本(初始化)
        activity_release_guandian_richInfoView.setThesisId(thesisId);
        // A trailing text item is added to the editor before its item list is handed to the audio
        // player below.
        activity_release_guandian_richInfoView.addTextItemInLast(false, false);
        activity_release_guandian_richInfoView.setAudioPlayerView(activity_release_guandian_audioPlayerView);
        activity_release_guandian_audioPlayerView.setList(activity_release_guandian_richInfoView.getList());

        // A new FragmentAudio is created on each initData call and given to the player.
        FragmentAudio fragmetAudio = new FragmentAudio();
        activity_release_guandian_audioPlayerView.setFragmentAudioIn_initData(fragmetAudio);

        //有保存的数据，直接恢复
        if (savedInstanceState != null) {
            // Editor items saved under the gdData key are parsed as a JSON list; when parsing
            // yields null the editor keeps the text item added above.
            String gdData = savedInstanceState.getString("gdData");
            List<Map> list = JsonHelper.getInstance().jsonToList(gdData);
            if (list != null) {
                activity_release_guandian_richInfoView.setRichData(list);
            }
        }

        //从草稿箱或者再发布过来，获取草稿箱内容
        if (from.equals("3") || from.equals("4")) {
            // Draft content is loaded through the edit handler instead of asking for the anonymity
            // state; getAnonState may switch to this same path itself when the server reports a
            // draft.
            activityReleaseGuanDian.getHandlerEdit().getEditData();
        } else {//请求匿名状态
            getAnonState();
        }

        //请求论题数据
        getLunTiData(thesisId, speechId);

    }

    //持方弹窗
    public void showChiFangDialog(String left, String right, String randomSpeechFlag) {
        // Both values are read when the topic reply arrives, not when the page opened, so a from
        // changed to 4 by getAnonState before this call also counts here.
        String from = activityReleaseGuanDian.getFrom();
        String speechflag = activityReleaseGuanDian.getSpeechflag();

        // The dialog is skipped when a side is already stored or when the page shows a draft or
        // republish.
        if (!StringUtil.isEmpty(speechflag) || from.equals("3") || from.equals("4")) {
            if (randomSpeechFlag.equals("true")) {
                if (speechflag.equals("left")) {//选择正方

                } else if (speechflag.equals("right")) {//选择反方

                }
            }
        } else {
            // Prefixing with an empty string turns a missing extra into the text null, so only an
            // explicit 0 takes the open-ended branch; every other value, a missing one included,
            // opens the dialog.
            String thesisType = "" + activityReleaseGuanDian.getIntent().getStringExtra("thesisType");
            if (thesisType.equals("0")) {//适用于开放式的立观点
                activityReleaseGuanDian.setSpeechflag("openMinded");//开放式的立观点
            } else {
                // The keyboard is hidden before the dialog shows; each choice button reopens it
                // through the rich view.
                new InputManager(activityReleaseGuanDian).hideSoftInput(100);
                DiyDialog.show(activityReleaseGuanDian, R.layout.dialog_chifang, new DiyDialog.OnGetViewListener() {
                    @Override
                    public void getView(View view, DiyDialog diyDialog) {
                        // Any dismissal runs onDis; if no side is stored by then the whole page
                        // finishes, so the user cannot write an opinion without choosing.
                        diyDialog.setDis(new DiyDialog.Dis() {
                            @Override
                            public void onDis() {
                                L.i("----------" + activityReleaseGuanDian.getSpeechflag());
                                if (StringUtil.isEmpty(activityReleaseGuanDian.getSpeechflag())) {
                                    activityReleaseGuanDian.finish();
                                }
                            }
                        });

                        LinearLayout dialog_chifang_zheng = view.findViewById(R.id.dialog_chifang_zheng);
                        LinearLayout dialog_chifang_fan = view.findViewById(R.id.dialog_chifang_fan);
                        LinearLayout dialog_chifang_yiqi = view.findViewById(R.id.dialog_chifang_yiqi);

                        //设置正反方的文本，为空则保持默认
                        if (!StringUtil.isEmpty(left)) {
                            ((TextView) view.findViewById(R.id.dialog_chifang_zheng_tv)).setText(left);
                        }
                        if (!StringUtil.isEmpty(right)) {
                            ((TextView) view.findViewById(R.id.dialog_chifang_fan_tv)).setText(right);
                        }

                        dialog_chifang_zheng.setOnClickListener(new View.OnClickListener() {//点击选择左边
                            @Override
                            public void onClick(View v) {
                                // The flag is set before dismiss so that onDis, which runs on
                                // dismissal, sees a chosen side and does not finish the activity;
                                // the other two buttons keep the same order.
                                activityReleaseGuanDian.setSpeechflag("left");//左边
                                diyDialog.dismiss();
                                activity_release_guandian_richInfoView.showKeyBoard();
                            }
                        });
                        dialog_chifang_fan.setOnClickListener(new View.OnClickListener() {//点击选择右边
                            @Override
                            public void onClick(View v) {
                                activityReleaseGuanDian.setSpeechflag("right");//右边
                                diyDialog.dismiss();
                                activity_release_guandian_richInfoView.showKeyBoard();
                            }
                        });
                        dialog_chifang_yiqi.setOnClickListener(new View.OnClickListener() {//点击选择中立
                            @Override
                            public void onClick(View v) {
                                // Neutral stores the same openMinded value that an open-ended
                                // topic type gets without any dialog.
                                activityReleaseGuanDian.setSpeechflag("openMinded");//中立
                                diyDialog.dismiss();
                                activity_release_guandian_richInfoView.showKeyBoard();
                            }
                        });
                    }
                }, true);
            }
        }
    }

    //抽签
    private void choujiang() {
        // The overlay is shown and the side is decided and stored as speechflag right away, before
        // any animation; tapping the image only plays the result.
        RelativeLayout chourlLayout = activityReleaseGuanDian.getActivity_release_guandian_chourl();
        ImageView imageView = activityReleaseGuanDian.getActivity_release_guandian_chouimg();
        chourlLayout.setVisibility(View.VISIBLE);
        Random random = new Random();
        // index 0 means left and 1 means right; any other value returns with the overlay shown and
        // no flag set.
        final int index = RandomUtil.nextInt(random, 0, 2);
        if (index == 0) {
            activityReleaseGuanDian.setSpeechflag("left");
        } else if (index == 1) {
            activityReleaseGuanDian.setSpeechflag("right");
        } else {
            return;
        }

        final int finalRes;
        int[] zhengArr = new int[]{R.drawable.gzheng, R.drawable.gzheng, R.drawable.gzheng, R.drawable.gzheng};
        int[] fanArr = new int[]{R.drawable.gfan, R.drawable.gfan, R.drawable.gfan, R.drawable.gfan};

        // nextInt indexes the four-element arrays, so it has to stay within 0 to 3.
        int nextInt = RandomUtil.nextInt(random, 0, 4);
        int res = 0;
        if (index == 0) {
            res = zhengArr[nextInt];
        } else if (index == 1) {
            res = fanArr[nextInt];
        }
        // Copied into a final local so the anonymous listener below can capture it.
        finalRes = res;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gif plays once; when it ends, a 2000 ms delay keeps the result on screen
                // before the overlay hides and showConf reports the drawn side.
                GlideUtil.setGifOnce(activityReleaseGuanDian, finalRes, imageView, new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        super.onAnimationStart(drawable);
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chourlLayout.setVisibility(View.GONE);
                                showConf(index, chourlLayout);
                            }
                        }, 2000);
                    }
                });
                // Clearing the listener after the first tap stops a second tap from restarting the
                // gif and queuing another showConf.
                imageView.setOnClickListener(null);
            }
        });
    }

    //显示抽签结果
    private void showConf(int index, View chourlLayout) {
        // 发送请求；
        Map params = new HashMap();
        // The drawn side is sent as speechType together with both ids as the activity holds them.
        params.put("thesisId", activityReleaseGuanDian.getThesisId());
        params.put("speechId", activityReleaseGuanDian.getSpeechId());
        if (index == 0) {
            params.put("speechType", "left");
        } else if (index == 1) {
            params.put("speechType", "right");
        }
        activityReleaseGuanDian.askServer.postBody(activityReleaseGuanDian, AskServer.url_pro + "/thesisdetail/chooseRandomSpeechTypeById", params, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // A network failure starts a new draw, which shows the overlay again and may pick
                // the other side.
                choujiang();
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = (Map) apiResultEntity.getData();
                    // randomSpeechFlag from the reply decides whether the redraw button is offered
                    // in the result dialog.
                    String randomSpeechFlag = "" + map.get("randomSpeechFlag");
                    DiyDialog.show(activityReleaseGuanDian, R.layout.dialog_conf, new DiyDialog.OnGetViewListener() {
                        @Override
                        public void getView(View view, DiyDialog diyDialog) {
                            view.findViewById(R.id.cha).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing with the cross also hides the overlay, which the
                                    // delayed runnable has normally hidden already.
                                    chourlLayout.setVisibility(View.GONE);
                                    diyDialog.dismiss();
                                }
                            });
                            TextView titlea = view.findViewById(R.id.titlea);
                            if (index == 0) {
                                titlea.setText("您已抽中正方！");
                                L.i("=======3");
                            } else if (index == 1) {
                                titlea.setText("您已抽中反方！");
                            }
                            view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diyDialog.dismiss();
                                }
                            });

                            view.findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {//重抽
                                @Override
                                public void onClick(View v) {
                                    diyDialog.dismiss();
                                    // Redraw dismisses this dialog and runs the whole draw again,
                                    // replacing speechflag with a new random side.
                                    choujiang();
                                }
                            });

                            if (randomSpeechFlag.equals("true")) {//如果可以重抽，显示重抽按钮
                                view.findViewById(R.id.fh).setVisibility(View.VISIBLE);
                            } else {//否则隐藏
                                view.findViewById(R.id.fh).setVisibility(View.GONE);
                            }
                        }
                    }, false);
                } else {
                    // A non-OK status starts a new draw and also lets the activity handle the
                    // reply.
                    choujiang();
                    activityReleaseGuanDian.apiNotDone(apiResultEntity);
                }

            }

            @Override
            public void complete() {

            }
        });
    }

    //获取匿名状态
    private void getAnonState() {
        // Asks the server whether this user must post anonymously on the thesis and whether a
        // draft already exists for it; the base params come from getUserId with thesisId added.
        AskServer askServer = activityReleaseGuanDian.askServer;
        final String thesisId = activityReleaseGuanDian.getThesisId();

        Map params = askServer.getUserId();
        params.put("thesisId", thesisId);
        askServer.request_content(activityReleaseGuanDian, "POST_CONTENT", "api",
                AskServer.url_pro + "/pushSpeech/checkUserPushSpeechIsAnon",
                params, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        activityReleaseGuanDian.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity entity = (ApiResultEntity) result;
                        if (entity.getStatus() == AskServer.OK) {
                            Map dataMap = activityReleaseGuanDian.objToMap(entity.getData());
                            // A null data map stops here, leaving the anonymity switch as the rich
                            // view had it and loading no draft.
                            if (dataMap == null) {
                                return;
                            }
                            String chooseIsanon = "" + dataMap.get("chooseIsanon");
                            activity_release_guandian_richInfoView.setIsAnon(chooseIsanon);//存到rich中
                            // Only the exact text yes locks the switch after the value has been
                            // stored; any other value leaves it editable.
                            if (chooseIsanon.equals("yes")) {//若匿名状态为必须匿名，按下不可取消
                                activity_release_guandian_richInfoView.setAnonEnable(false);
                            }

                            String draftId = "" + dataMap.get("draftId");//草稿id，若有则请求草稿内容
                            if (StringUtil.isEmpty(draftId)) {
                                return;
                            }

                            // With a draft present the page switches to draft mode: the id is
                            // stored, from becomes 4 so the side dialog is skipped if the topic
                            // reply comes later, and the draft body is fetched.
                            activityReleaseGuanDian.setDraftId(draftId);
                            activityReleaseGuanDian.setFrom("4");//设置来源为从草稿箱拉数据
                            activityReleaseGuanDian.getHandlerEdit().getEditData();

                        } else {
                            activityReleaseGuanDian.apiNotDone(entity);
                        }

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    //获取论题详情数据
    public void getLunTiData(String thesisId, String speechId) {
        // The detail query is keyed by thesis id when present, otherwise by speech id, and idType
        // tells the server which one; with neither id no request is sent, so the header stays
        // hidden and the side dialog never opens.
        AskServer askServer = activityReleaseGuanDian.askServer;
        Map params = askServer.getUserId();
        if (!StringUtil.isEmpty(thesisId)) {//论题id存在，则按论题查询论题信息
            params.put("queryId", thesisId);
            params.put("idType", "thesis");
        } else {
            if (StringUtil.isEmpty(speechId)) {//论题id与观点id都不存在，不请求
                return;
            }
            //观点id存在，则按观点查询论题信息
            params.put("queryId", speechId);
            params.put("idType", "speech");
        }
        askServer.request_content(activityReleaseGuanDian, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/getThesisDetailInfo",
                params, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        activityReleaseGuanDian.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity entity = (ApiResultEntity) result;
                        // objToMap may return null; setLunTiData checks for that itself.
                        if (entity.getStatus() == AskServer.OK) {
                            //设置论题相关数据
                            setLunTiData(activityReleaseGuanDian.objToMap(entity.getData()));
                        } else {
                            activityReleaseGuanDian.apiNotDone(entity);
                        }

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    //设置论题相关数据
    private void setLunTiData(Map map) {
        // The reply arrives asynchronously, so a missing map or an activity that is already
        // finishing or destroyed ends the method before any view is touched.
        if (map == null) {
            return;
        }
        if (activityReleaseGuanDian.isFinishing() || activityReleaseGuanDian.isDestroyed()) {
            return;
        }
        WidgetLunTi activity_release_guandian_widgetlunti = activityReleaseGuanDian.getActivity_release_guandian_widgetlunti();
        LinearLayout activity_release_guandian_release_luntititle_ll = activityReleaseGuanDian.getActivity_release_guandian_release_luntititle_ll();
        BaseTextView activity_release_guandian_release_luntititle = activityReleaseGuanDian.getActivity_release_guandian_release_luntititle();
        activity_release_guandian_widgetlunti.setDataInPage(activityReleaseGuanDian, map);
        // A missing thesistitle shows as the text null because of the string concatenation.
        activity_release_guandian_release_luntititle.setText("" + map.get("thesistitle"));

        if (activity_release_guandian_release_luntititle_ll.getVisibility() != View.VISIBLE) {
            activity_release_guandian_release_luntititle_ll.setVisibility(View.VISIBLE);
        }

        // showChiFangDialog runs on every detail reply that gets past the guards above; missing
        // opinions reach it as the text null rather than Java null.
        String randomSpeechFlag = "" + map.get("randomSpeechFlag");//是否可以重抽
        showChiFangDialog("" + map.get("leftOpinion"), "" + map.get("rightOpinion"), randomSpeechFlag);

        BaseTextView activity_release_guandian_luntibg = activityReleaseGuanDian.getActivity_release_guandian_luntibg();
        // Only the first text block of thesisContent and its spans are shown as background text;
        // an absent or empty list hides that view.
        List<Map> thesisContent = (List<Map>) map.get("thesisContent");
        if (thesisContent == null || thesisContent.size() == 0) {
            activity_release_guandian_luntibg.setVisibility(View.GONE);
        } else {
            activity_release_guandian_luntibg.setVisibility(View.VISIBLE);
            String content = AppUtil.getFirstTextContent(thesisContent);
            List<Map> spans = AppUtil.getFirstTextSpans(thesisContent);
            activity_release_guandian_luntibg.setText(AppUtil.getSpannableStringBySpans(activityReleaseGuanDian, spans, content, activity_release_guandian_luntibg));
        }
    }

    //点击标题，展开论题
    public void onTitleClick() {
        // Expanding hides the keyboard and swaps the title row for the full panel; the row becomes
        // INVISIBLE rather than GONE, so it keeps its layout space.
        activityReleaseGuanDian.inputManager.hideSoftInput(100);
        LinearLayout activity_release_guandian_release_lunti_ll = activityReleaseGuanDian.getActivity_release_guandian_release_lunti_ll();
        BaseTextView activity_release_guandian_release_luntititle = activityReleaseGuanDian.getActivity_release_guandian_release_luntititle();
        activity_release_guandian_release_lunti_ll.setVisibility(View.VISIBLE);
        ((ViewGroup) activity_release_guandian_release_luntititle.getParent()).setVisibility(View.INVISIBLE);
    }

    //收起论题
    public void onUpClick() {
        // Reverses onTitleClick: the full panel leaves the layout and the title row shows again,
        // while the keyboard is left as it is.
        LinearLayout activity_release_guandian_release_lunti_ll = activityReleaseGuanDian.getActivity_release_guandian_release_lunti_ll();
        BaseTextView activity_release_guandian_release_luntititle = activityReleaseGuanDian.getActivity_release_guandian_release_luntititle();
        activity_release_guandian_release_lunti_ll.setVisibility(View.GONE);
        ((ViewGroup) activity_release_guandian_release_luntititle.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Collects editor content and page state into a request map. With isRelease true it validates
     * the content and returns a flat publish map, or null after a toast. With false it skips
     * validation and wraps the same fields in a draft body. HandlerRelease aborts on the null
     * return.
     */
    public Map getResultMap(boolean isRelease) {
        AskServer askServer = activityReleaseGuanDian.askServer;
        String thesisId = activityReleaseGuanDian.getThesisId();
        // getThesisTitle must not return null here because trim is called on it.
        String thesisTitle = activityReleaseGuanDian.getThesisTitle().trim();
        String speechflag = activityReleaseGuanDian.getSpeechflag();
        String draftId = activityReleaseGuanDian.getDraftId();
        String anon = activity_release_guandian_richInfoView.isAnon();

        List<Map> pushList = activity_release_guandian_richInfoView.getList();
        pushList = AppUtil.filter(pushList);

        // hasText is computed over the whole filtered list before shuying items are split off, so
        // a text item anywhere counts.
        boolean hasText = false;
        for (int i = 0; i < pushList.size(); i++) {
            Map item = pushList.get(i);
            if (("" + item.get("type")).equals("type_text")) {
                hasText = true;
                break;
            }
        }
        List<Map> filePushList = new ArrayList<>();
        String shadowId = "";
        // Shuying items are taken out of the content and only the shadowId of the last one is
        // kept; every other item goes into filePushList, which is sent as pushContent, while the
        // validation below still counts the shuying items.
        for (int i = 0; i < pushList.size(); i++) {
            Map item = pushList.get(i);
            if (("" + item.get("type")).equals("type_shuying")) {
                Map infoMap = (Map) item.get("shuying_info");
                shadowId = "" + infoMap.get("shadowId");
            } else {
                filePushList.add(item);
            }
        }

        AppUtil.removeEndSpace(filePushList);


        if (isRelease) {
            if (pushList.size() == 0) {
                ToastUtil.showToast("请添加内容");
                return null;
            }

            // A single text item is rejected when it holds only spaces and line breaks; for
            // example, a space, two newlines and a space trim to empty.
            if (pushList.size() == 1) {
                Map map = pushList.get(0);
                if (map.get("type").toString().equals("type_text")) {
                    if (TextUtils.isEmpty(map.get("text_content").toString().trim().replace("\n", ""))) {
                        ToastUtil.showToast("请输入内容");
                        return null;
                    }
                    map.put("text_content", map.get("text_content").toString());
                }
            }

            // Text is required unless an audio item comes first. The loop stops at the first audio
            // item, and the first non-audio item before it fails when no text exists. For example,
            // [audio, image] passes, while [image, audio] without text is rejected.
            for (int i = 0; i < pushList.size(); i++) {
                Map item = pushList.get(i);

                if (("" + item.get("type")).equals("type_audio")) {//遇到音频则不再要求文字
                    break;
                }

                if (hasText == false) {
                    ToastUtil.showToast("请输入文字内容");
                    return null;
                }
            }
        }

        try {
            //把白色的全部变成灰色
            if (filePushList.size() > 0) {
                for (int i = 0; i < filePushList.size(); i++) {
                    Map map = filePushList.get(i);
                    if (map.get("color") != null && "#ffffff".equals("" + map.get("color"))) {
                        map.put("color", "#333333");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both return shapes share this map; shadowId is added only when a shuying item was found.
        Map params = askServer.getUserId();
        params.put("thesisid", thesisId);
        params.put("thesistitle", thesisTitle);
        params.put("isanon", anon);
        params.put("speechflag", speechflag);
        params.put("pushContent", filePushList);

        String dataId = activityReleaseGuanDian.getDataId();

        // Publishing returns the flat map, and HandlerRelease adds id to it when editing.
        if (isRelease) {
            if (!StringUtil.isEmpty(shadowId)) {
                params.put("shadowId", shadowId);
            }
            return params;
        }

        // Draft saving nests the content map under pushSpeechContentDTO and places draftId,
        // dataType speech, and the optional shadowId and dataId beside it; draftId is put even
        // when null or empty.
        Map bodyMap = new HashMap();
        bodyMap.put("pushSpeechContentDTO", params);
        bodyMap.put("draftId", draftId);
        bodyMap.put("dataType", "speech");
        if (!StringUtil.isEmpty(shadowId)) {
            bodyMap.put("shadowId", shadowId);
        }
        if (!TextUtils.isEmpty(dataId)) {
            bodyMap.put("dataId", dataId);
        }

        return bodyMap;
    }
}
