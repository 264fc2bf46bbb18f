/*
 * Shows a local image under a tiled watermark, shares it as a picture to five social platforms
 * through UMShareUtil, and offers actions on the shown content: collect, pin, anonymous, delete,
 * edit, report, copy link and topic. show() starts it with the image path and the content map as
 * JSON. setFieldData unwraps that map, and initData sizes the image, draws the watermark, sets
 * first button visibility from the map and asks the server for button states. Each successful
 * reply lands in setBtnStatus, which stores statusMap and resets visibility and labels. Most
 * actions read statusMap to pick a toggle value and call getBtnStatus again once the server
 * accepts them.
 */
package com.valbevio.bjss.view.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ImgUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umshare.share.UMShareUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

//文章分享Activity
public class ActivityArticalOper extends BaseActivity {
    //分享图片控件
    @Aiv(R.id.activity_share_img)
    private ImageView activity_share_img;

    //分享图片LinearLayout
    @Aiv(R.id.activity_share_ll)
    private LinearLayout activity_share_ll;

    //水印
    @Aiv(R.id.activity_share_water_ll)
    private LinearLayout activity_share_water_ll;

    //分享到微信按钮
    @Aiv(value = R.id.activity_share_weixin_ll, isClickable = true)
    private LinearLayout activity_share_weixin_ll;

    //分享到朋友圈按钮
    @Aiv(value = R.id.activity_share_circle_ll, isClickable = true)
    private LinearLayout activity_share_circle_ll;

    //分享到微博按钮
    @Aiv(value = R.id.activity_share_weibo_ll, isClickable = true)
    private LinearLayout activity_share_weibo_ll;

    //分享到qq按钮
    @Aiv(value = R.id.activity_share_qq_ll, isClickable = true)
    private LinearLayout activity_share_qq_ll;

    //分享到qq空间按钮
    @Aiv(value = R.id.activity_share_qzone_ll, isClickable = true)
    private LinearLayout activity_share_qzone_ll;

    //分享操作区域
    @Aiv(value = R.id.activity_share_oper_ll)
    private LinearLayout activity_share_oper_ll;

    //论题按钮
    @Aiv(value = R.id.activity_share_lunti_ll, isClickable = true)
    private LinearLayout activity_share_lunti_ll;
    //收藏按钮
    @Aiv(value = R.id.activity_share_shoucang_ll, isClickable = true)
    private LinearLayout activity_share_shoucang_ll;
    //收藏图标
    @Aiv(R.id.activity_share_shoucang_icon)
    private TextView activity_share_shoucang_icon;
    //收藏文字
    @Aiv(R.id.activity_share_shoucang_tv)
    private BaseTextView activity_share_shoucang_tv;

    //置顶按钮
    @Aiv(value = R.id.activity_share_top_ll, isClickable = true)
    private LinearLayout activity_share_top_ll;

    //置顶文字
    @Aiv(R.id.activity_share_top_tv)
    private BaseTextView activity_share_top_tv;

    //举报按钮
    @Aiv(value = R.id.activity_share_jubao_ll, isClickable = true)
    private LinearLayout activity_share_jubao_ll;

    //编辑按钮
    @Aiv(value = R.id.activity_share_bianji_ll, isClickable = true)
    private LinearLayout activity_share_bianji_ll;

    //删除按钮
    @Aiv(value = R.id.activity_share_del_ll, isClickable = true)
    private LinearLayout activity_share_del_ll;

    //保存按钮
    @Aiv(value = R.id.activity_share_save_ll, isClickable = true)
    private LinearLayout activity_share_save_ll;

    //匿名按钮
    @Aiv(value = R.id.activity_share_niming_ll, isClickable = true)
    private LinearLayout activity_share_niming_ll;

    //匿名文字
    @Aiv(R.id.activity_share_niming_tv)
    private BaseTextView activity_share_niming_tv;

    //复制按钮
    @Aiv(value = R.id.activity_share_copy_ll, isClickable = true)
    private LinearLayout activity_share_copy_ll;

    //申请资料按钮
    @Aiv(value = R.id.activity_share_ziliao_ll, isClickable = true)
    private LinearLayout activity_share_ziliao_ll;


    //执行类型
    private String execType = "";
    //界面传过来的数据
    private Map map;
    private Intent intent = new Intent();
    //友盟工具类
    private UMShareUtil umShareUtil;

    //存储按钮状态的map
    private Map statusMap;
    //当前用户选择的书签id
    private String bookId = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);

        // Widths are fixed before any visibility is decided, so a button that setBtnStatus shows
        // later already has its one-fifth width.
        setOperBtnWidth();

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        //获取传来的数据
        map = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("data") + "");
        // The extra is concatenated with "" first, so a missing extra is parsed as the text
        // "null". The content sits one level down, so the field keeps the inner "data" object. If
        // that key is absent, map becomes null and initData hides the whole action area.
        if (map != null) {
            map = (Map) map.get("data");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here because share() and onDestroy() both use it, and onDestroy() releases it.
        umShareUtil = new UMShareUtil();

        // Runs whether or not map is present, so the image and watermark are always set up.
        addWater();
        if (map != null) {
            // The action area shows as soon as map exists. The server reply in setBtnStatus also
            // sets it visible again.
            activity_share_oper_ll.setVisibility(View.VISIBLE);

            //判断是否需要显示论题，需要就显示，不需要就隐藏
            if ("1001".equals(map.get("show_tilunti") + "")) {
                // Only the exact text "1001" of show_tilunti shows the topic button. setBtnStatus
                // never touches this button, so this choice is the final one.
                activity_share_lunti_ll.setVisibility(View.VISIBLE);
            } else {
                activity_share_lunti_ll.setVisibility(View.GONE);
            }

            //1.判断是否显示收藏
            //2.判断是否显示举报
            //3.判断是否显示编辑
            //4.判断是否显示保存
            //5.判断是否匿名

            getBtnStatus();

            // The server reply is handled in setBtnStatus, which sets every button except the
            // topic one, so for those buttons whichever of the two runs last decides what shows.
            // This nested "data" is two levels below the intent JSON. If it is missing, only the
            // topic and action-area choices above apply.
            Map data = (Map) map.get("data");
            if (data != null) {
                if ((data.get("flag") + "").equals("-1")) {
                    // With flag "-1" the user id becomes the text "null". The creator branch below
                    // is then taken only if the stored user id equals that text. Otherwise the
                    // other branch hides edit, delete, anonymous and data-request.
                    data.put("userId", "null");
                }
                //如果可以置顶
                if ((data.get("pushtopType") + "").equals("1")) {
                    // The pin label here is "部落置顶", while setBtnStatus uses "置顶". The text a user
                    // sees depends on which of the two ran last.
                    activity_share_top_ll.setVisibility(View.VISIBLE);
                    //如果已经置顶
                    if ((data.get("topType") + "").equals("1")) {
                        activity_share_top_tv.setText("已置顶");
                    } else//如果未置顶
                    {
                        activity_share_top_tv.setText("部落置顶");
                    }
                } else {
                    activity_share_top_ll.setVisibility(View.GONE);
                }

                // A missing userId key yields the text "null" through the concatenation, which
                // then takes part in the comparison below.
                String userID = data.get("userId") + "";
                //如果当前用户是该讯思的创建者
                if (spUtil.getUserId().equals(userID)) {
                    // For the creator, report, copy link and data-request are hidden. Edit and
                    // delete keep whatever visibility they already had.
                    activity_share_jubao_ll.setVisibility(View.GONE);
                    activity_share_copy_ll.setVisibility(View.GONE);
                    activity_share_ziliao_ll.setVisibility(View.GONE);


                    //如果该讯思有groupId说明是从部落而来，就不能再显示匿名
                    if (StringUtil.isEmpty(data.get("groupId") + "")) {
                        // Re-reads the same entry that was already checked as non-null above. If
                        // it ever returned here, the final hiding of the collect button would also
                        // be skipped.
                        data = (Map) map.get("data");
                        if (data == null) return;
                        //如果是由语音群聊发出的，不显示匿名按钮
                        if ((data.get("voiceGameType") + "").equals("1"))
                        {
                            activity_share_niming_ll.setVisibility(View.GONE);
                        } else//如果不是语音群聊发出的就再判断是不是讯思
                        {
                            // Decision trace: voiceGameType "1" hides the button. Otherwise
                            // xunSiContType "0" with replaytype "3" hides it. Any other
                            // combination, for example xunSiContType "1", shows it.
                            if ((data.get("xunSiContType") + "").equals("0"))//如果是讯思
                            {//如果该讯思是帖子
                                if ((data.get("replaytype") + "").equals("3"))
                                {
                                    activity_share_niming_ll.setVisibility(View.GONE);
                                }
                                else
                                {
                                    activity_share_niming_ll.setVisibility(View.VISIBLE);
                                }
                            } else//如果选择的不是讯思
                            {
                                activity_share_niming_ll.setVisibility(View.VISIBLE);
                            }
                        }

                        // This label is "取消匿名" when anonymous, but setBtnStatus writes "已匿名" for
                        // the same state.
                        if (AppUtil.isAnon(data)) {
                            activity_share_niming_tv.setText("取消匿名");
                        } else {
                            activity_share_niming_tv.setText("匿名");
                        }

                    } else//如果该讯思是从部落而来，隐藏匿名按钮
                    {
                        activity_share_niming_ll.setVisibility(View.GONE);
                    }
                } else//如果不是该讯思的创建者，所有编辑按钮隐藏
                {
                    // A non-creator loses every owner action. Report and copy link are left as the
                    // layout or an earlier reply set them.
                    activity_share_ziliao_ll.setVisibility(View.GONE);
                    activity_share_bianji_ll.setVisibility(View.GONE);
                    activity_share_del_ll.setVisibility(View.GONE);
                    activity_share_niming_ll.setVisibility(View.GONE);
                }
            }
        } else {
            // getBtnStatus is not called on this path, so nothing will show the action area again
            // for this screen.
            activity_share_oper_ll.setVisibility(View.GONE);
        }

        //初始隐藏收藏
        activity_share_shoucang_ll.setVisibility(View.GONE);
    }

    //获取分享页面按钮显示的状态
    private void getBtnStatus() {
        // Starts from the map askServer.getUserId() returns and adds the content type and id from
        // getType() and getId(). These are empty strings when map is null.
        Map m = askServer.getUserId();

        m.put("collectType", getType());
        m.put("collectId", getId());

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/getContentDetailBtnStatus", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The reply data is converted with objToMap. A null result makes setBtnStatus
                    // return without changing any view.
                    setBtnStatus(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //根据返回的集合来设置按钮显示状态
    private void setBtnStatus(Map map) {
        // A null map leaves all buttons as they are and keeps the previous statusMap.
        if (map == null) return;

        activity_share_oper_ll.setVisibility(View.VISIBLE);

        // Kept so the click handlers can choose toggle values. It is replaced, not merged, on each
        // reply, and stays null until the first successful reply.
        statusMap = map;
        //收藏
        if ((map.get("collectBtnStatus") + "").equals("true")) {
            activity_share_shoucang_ll.setVisibility(View.VISIBLE);
            // State fields use the text "yes". Any other value, or a missing key, counts as not
            // collected.
            if ((map.get("isCollect") + "").equals("yes")) {

                activity_share_shoucang_icon.setBackgroundResource(R.mipmap.shoucanghou7_24);
                activity_share_shoucang_tv.setText("已收藏");
            } else {
                activity_share_shoucang_icon.setBackgroundResource(R.mipmap.shoucang7_24);
                activity_share_shoucang_tv.setText("收藏");

            }
        } else {
            activity_share_shoucang_ll.setVisibility(View.GONE);
        }

        //举报
        if ((map.get("reportBtnStatus") + "").equals("true")) {
            activity_share_jubao_ll.setVisibility(View.VISIBLE);
        } else {
            activity_share_jubao_ll.setVisibility(View.GONE);
        }

        //编辑
        if ((map.get("editBtnStatus") + "").equals("true")) {
            activity_share_bianji_ll.setVisibility(View.VISIBLE);
        } else {
            activity_share_bianji_ll.setVisibility(View.GONE);
        }

        //删除
        if ((map.get("delBtnStatus") + "").equals("true")) {
            activity_share_del_ll.setVisibility(View.VISIBLE);
        } else {
            activity_share_del_ll.setVisibility(View.GONE);
        }

        //保存
        if ((map.get("saveImgBtnStatus") + "").equals("true")) {
            activity_share_save_ll.setVisibility(View.VISIBLE);
        } else {
            activity_share_save_ll.setVisibility(View.GONE);
        }

        //匿名
        if ((map.get("anonBtnStatus") + "").equals("true")) {
            activity_share_niming_ll.setVisibility(View.VISIBLE);
            // Only "yes" gives the "已匿名" label. niming() decides the new state with AppUtil.isAnon
            // on this same map, not with this comparison.
            if ((map.get("isAnon") + "").equals("yes")) {
                activity_share_niming_tv.setText("已匿名");
            } else {
                activity_share_niming_tv.setText("匿名");
            }
        } else {
            activity_share_niming_ll.setVisibility(View.GONE);
        }

        //置顶
        if ((map.get("pushTopBtnStatus") + "").equals("true")) {
            activity_share_top_ll.setVisibility(View.VISIBLE);
            // isPushTop is also what top() reads to build its request, so this label and the next
            // pin request come from the same reply.
            if ((map.get("isPushTop") + "").equals("yes")) {
                activity_share_top_tv.setText("已置顶");
            } else {
                activity_share_top_tv.setText("置顶");
            }
        } else {
            activity_share_top_ll.setVisibility(View.GONE);
        }

        //复制
        if ((map.get("copyLinkBtnStatus") + "").equals("true")) {
            activity_share_copy_ll.setVisibility(View.VISIBLE);
        } else {
            activity_share_copy_ll.setVisibility(View.GONE);
        }

        //申请资料
        if ((map.get("applyDataBtnStatus") + "").equals("true")) {
            activity_share_ziliao_ll.setVisibility(View.VISIBLE);
        } else {
            activity_share_ziliao_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The five platform buttons map to the codes 1 to 5 that share() switches on.
            case R.id.activity_share_weixin_ll:
                share(1);
                break;
            case R.id.activity_share_circle_ll:
                share(2);
                break;
            case R.id.activity_share_weibo_ll:
                share(3);
                break;
            case R.id.activity_share_qq_ll:
                share(4);
                break;
            case R.id.activity_share_qzone_ll:
                share(5);
                break;

            case R.id.activity_share_lunti_ll: {//点击论题
                // Topic creation needs the content map. Without it the click does nothing.
                if (map == null) {
                    return;
                }
                AppUtil.createLuntiByXunsi(activity, map);
            }
            break;

            case R.id.activity_share_shoucang_ll://点击收藏
                //已收藏则取消收藏，否则查询书签
                if ((statusMap.get("isCollect") + "").equals("yes")) {
                    cancelCollection();
                } else {
                    // Not yet collected: the bookmark list is fetched first, and that reply
                    // decides between a direct collect and the bookmark dialog.
                    getShowCollectionList();
                }
                break;
            case R.id.activity_share_jubao_ll:
                jubao();
                break;
            case R.id.activity_share_bianji_ll:
                edit();
                break;
            case R.id.activity_share_save_ll:
                saveImg();
                break;
            case R.id.activity_share_niming_ll:
                niming();
                break;
            case R.id.activity_share_copy_ll:
                getCopyUrl();
                break;

            case R.id.activity_share_top_ll:
                top();
                break;

            case R.id.activity_share_del_ll:
                showDelDialog();
                break;

            default:
                break;
        }
    }

    //获取复制链接
    private void getCopyUrl() {
        // Uses the keys dataType and dataId, while the collect requests use collectType and
        // collectId for the same two values.
        Map m = askServer.getUserId();
        m.put("dataType", getType());
        m.put("dataId", getId());
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/visitor/getUrl", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The reply data is turned to text, passed through
                    // TypeConvertUtil.nullOfString, and copied as is.
                    copyText(TypeConvertUtil.nullOfString(resultEntity.getData() + ""));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Puts the text on the system clipboard as plain text with the label "Label", then confirms
     * with a toast. Clipboard errors are not caught.
     */
    private void copyText(String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.showToast("复制成功");
    }

    //保存图片
    private void saveImg() {
        // Renders the on-screen share area, the same view share() renders, into a bitmap. If
        // rendering yields null, nothing is saved and no toast appears.
        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_share_ll);
        if (bitmap == null) {
            return;
        }
        // The file name is the current time in milliseconds plus ".jpg". A non-null return from
        // saveBitmapToGallery counts as success.
        if (ImgUtil.saveBitmapToGallery(activity, System.currentTimeMillis() + ".jpg", bitmap) != null) {
            ToastUtil.showToast("保存成功");
        } else {
            ToastUtil.showToast("保存失败");
        }
    }

    //置顶
    private void top() {
        // Needs both the content and at least one status reply, because topType comes from
        // statusMap.
        if (map == null || statusMap == null) {
            return;
        }

        Map m = new HashMap();

        // topType mirrors the current state from the last reply: "yes" sends "1", anything else
        // sends "0". The new state is read back through getBtnStatus after success.
        if ((statusMap.get("isPushTop") + "").equals("yes")) {
            m.put("topType", "1");
        } else {
            m.put("topType", "0");
        }
        m.put("pushContId", getId());
        m.put("dataType", getType());
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/pushTopContentById", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    //之后需要更新按钮展示
                    getBtnStatus();

                    // The result carries the id and needRefresh, but the screen stays open, so the
                    // caller receives it only when the user leaves. The shared-preference flag
                    // separately marks the tribe detail page for refresh.
                    Intent intent = new Intent();
                    intent.putExtra("id", getId());
                    intent.putExtra("needRefresh", true);
                    setResult(RESULT_OK, intent);//通知调用方刷新
                    //  刷新部落详情页面
                    spUtil.setValue("needFragmentInfoRefresh", true);
                } else {
                    // Server-side refusals show the server's message here. Network failures show a
                    // fixed text in fail().
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //展示要删除的对话框
    private void showDelDialog() {
        if (map == null) {
            return;
        }
        // The dialog is built from dialog_alert. Cancel only dismisses it, and confirm dismisses
        // it before starting the delete request.
        DiyDialog.show(ActivityArticalOper.this, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);

                // These keys are read from the top-level content map, not from its nested "data"
                // entry that initData uses.
                String type = map.get("xunSiContType") + "";
                String subType = map.get("replaytype") + "";
                // speechCount is passed through StringUtil.formatNull with "0" as the fallback, so
                // the test below compares against the text "0".
                String commentCount = StringUtil.formatNull(map.get("speechCount") + "", "0", true);

                //如果是以贴论论且已有评论，删除后变成公共论题
                boolean isGongGongLunTi = type.equals("0") && subType.equals("1") && !commentCount.equals("0");
                // Example: xunSiContType "0", replaytype "1" and speechCount "3" give the warning
                // that the topic becomes public. With speechCount "0", the plain confirmation is
                // shown.
                if (isGongGongLunTi) {
                    dialog_alert_title.setText("删除后论题将变成公共论题，确定要删除吗？");
                } else {
                    dialog_alert_title.setText("确定要删除吗？");
                }

                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");

                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        // Dismissing first means a failed request leaves no dialog open. Only a
                        // toast reports the failure.
                        delFromServer();
                    }
                });
            }
        }, false);
    }

    //从服务端删除
    private void delFromServer() {
        // The endpoint path and id key are chosen below from xunSiContType and replaytype. The
        // request starts from the user-id map.
        String subUrl = "";
        Map m = askServer.getUserId();
        String currentId = "";

        if ((map.get("xunSiContType") + "").equals("0"))//如果是讯思
        {
            // replaytype picks both the endpoint and the id field: 3 article, 2 speech, 1 thesis,
            // 4 challenge, 0 picture.
            switch (map.get("replaytype") + "")//根据类型区分是什么讯思
            {
                //如果是帖子
                case "3": {
                    subUrl = "/ArticleInfo/delArticleById";
                    currentId = map.get("articleId") + "";
                    m.put("articleId", currentId);
                }
                break;
                //如果是评论
                case "2": {
                    subUrl = "/pushSpeech/delSpeechById";
                    currentId = map.get("speechId") + "";
                    m.put("speechId", currentId);
                }
                break;
                //如果是以贴论论
                case "1": {
                    subUrl = "/pushThesisController/delThesisById";
                    currentId = map.get("thesisId") + "";
                    m.put("thesisId", currentId);
                }
                break;
                //如果是对战
                case "4": {
                    subUrl = "/challenge/delChallengeById";
                    currentId = map.get("challengeId") + "";
                    m.put("challengeId", currentId);
                }
                break;
                //如果是图片
                case "0": {
                    // The picture case sends targetXunSiId under the key picId, the same as the
                    // xunSiContType "1" branch.
                    subUrl = "/pushXunSi/delPicById";
                    currentId = map.get("targetXunSiId") + "";
                    m.put("picId", currentId);
                }
                break;
            }
        } else if ((map.get("xunSiContType") + "").equals("1"))
        {
            subUrl = "/pushXunSi/delPicById";
            currentId = map.get("targetXunSiId") + "";
            m.put("picId", currentId);
        }

        // Copied into a final local so the anonymous callback can return it to the caller.
        final String finalId = currentId;
        // If no branch matched, subUrl is still empty, so the request goes to AskServer.url_pro
        // itself with only the user-id fields.
        String url = AskServer.url_pro + subUrl;

        //请求接口
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", url, m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Intent intent = new Intent();
                    // Unlike pin and onActivityResult, this result carries only the id, without
                    // needRefresh, and the screen closes right away.
                    intent.putExtra("id", finalId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //匿名
    private void niming() {
        if (map == null) {
            return;
        }
        // Starts from an empty HashMap rather than askServer.getUserId(), as top() does as well.
        Map m = new HashMap();
        m.put("dataId", getId());
        m.put("dataType", getType());

        // Sends the opposite of the current state: anonymous now sends "no", otherwise "yes". The
        // button is then reloaded from the server.
        if (AppUtil.isAnon(statusMap)) {
            m.put("isAnon", "no");
        } else {
            m.put("isAnon", "yes");
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsidetail/executeIsAnonStatusById", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    //刷新按钮显示
                    getBtnStatus();
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //举报
    private void jubao() {
        if (map == null) {
            return;
        }
        // Opens the report screen for the same type and id that the status request uses.
        ActivityJubao.show(activity, getType(), getId());
    }


    //查询所有的书签
    public void getShowCollectionList() {
        Map m = new HashMap();
        // The list request carries only queryType "all", with no user-id fields.
        m.put("queryType", "all");

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/getMyBookMarkListById", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                // Non-200 responses and network failures are reported to the user.
                if (resultEntity.getStatus() == AskServer.OK) {
                    //获取内容

                    Map map = (Map) resultEntity.getData();

                    // The local map below shadows the field and holds the response payload, not
                    // the content. Entries of mybookList are copied into item, and a missing or
                    // empty list leaves item empty.
                    List item = new ArrayList();

                    if (map.get("mybookList") != null) {
                        List mybooklist = (List) map.get("mybookList");
                        if (mybooklist.size() > 0) {
                            for (int i = 0; i < mybooklist.size(); i++) {
                                item.add(mybooklist.get(i));
                            }
                        }
                    }

                    //如果只有一条数据，直接收藏
                    if (item.size() == 1) {
                        // Exactly one bookmark collects directly through collection(), with no
                        // bookmark id. Zero or several bookmarks open the chooser dialog.
                        collection();
                    } else {
                        //打开收藏夹显示
                        showCollectionDialog(activity, item);
                    }
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }


    //收藏夹选择弹窗
    public void showCollectionDialog(FragmentActivity activity, List list) {
        // Cleared so that confirming without a new pick shows "请选择" instead of reusing an old
        // choice.
        bookId = "";
        DiyDialog.show(activity, R.layout.dialog_collection_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                RelativeLayout ll_cc_a = view.findViewById(R.id.ll_cc_a);
                RelativeLayout ll_cc_b = view.findViewById(R.id.ll_cc_b);
                RelativeLayout ll_cc_c = view.findViewById(R.id.ll_cc_c);
                RelativeLayout ll_cc_d = view.findViewById(R.id.ll_cc_d);
                BaseTextView tv_col_name_a = view.findViewById(R.id.tv_col_name_a);//书签名字
                BaseTextView tv_col_name_b = view.findViewById(R.id.tv_col_name_b);
                BaseTextView tv_col_name_c = view.findViewById(R.id.tv_col_name_c);
                BaseTextView tv_col_name_d = view.findViewById(R.id.tv_col_name_d);

                BaseTextView tv_col_contont_a = view.findViewById(R.id.tv_col_contont_a);//书签内容数
                BaseTextView tv_col_contont_b = view.findViewById(R.id.tv_col_contont_b);
                BaseTextView tv_col_contont_c = view.findViewById(R.id.tv_col_contont_c);
                BaseTextView tv_col_contont_d = view.findViewById(R.id.tv_col_contont_d);

                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);//取消按钮
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);//确定按钮

                TextView item_choose_a = view.findViewById(R.id.item_choose_a);
                TextView item_choose_b = view.findViewById(R.id.item_choose_b);
                TextView item_choose_c = view.findViewById(R.id.item_choose_c);
                TextView item_choose_d = view.findViewById(R.id.item_choose_d);

                /* 设置值区域*/
                //设置元素的隐藏逻辑
                //设置元素值的逻辑
                if (list.size() == 1) {
                    // Slot mapping: the last list element always goes to slot d, and earlier ones
                    // fill a, b, c in order. Example with three bookmarks: items 0 and 1 go to a
                    // and b, item 2 goes to d, and c is hidden. Sizes other than 1 to 4 leave the
                    // layout's default slot visibility untouched.
                    Map mapA = (Map) list.get(0);

                    ll_cc_a.setVisibility(View.GONE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_d.setText(mapA.get("bookmarkName") + "");
                    tv_col_contont_d.setText(mapA.get("bookmarkCount") + "" + "内容");
                }

                if (list.size() == 2) {
                    Map mapA = (Map) list.get(0);
                    Map mapB = (Map) list.get(1);

                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(mapA.get("bookmarkName") + "");
                    tv_col_contont_a.setText(mapA.get("bookmarkCount") + "" + "内容");

                    tv_col_name_d.setText(mapB.get("bookmarkName") + "");
                    tv_col_contont_d.setText(mapB.get("bookmarkCount") + "" + "内容");
                }

                if (list.size() == 3) {
                    Map mapA = (Map) list.get(0);
                    Map mapB = (Map) list.get(1);
                    Map mapC = (Map) list.get(2);

                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(mapA.get("bookmarkName") + "");
                    tv_col_contont_a.setText(mapA.get("bookmarkCount") + "" + "内容");

                    tv_col_name_b.setText(mapB.get("bookmarkName") + "");
                    tv_col_contont_b.setText(mapB.get("bookmarkCount") + "" + "内容");

                    tv_col_name_d.setText(mapC.get("bookmarkName") + "");
                    tv_col_contont_d.setText(mapC.get("bookmarkCount") + "" + "内容");
                }

                if (list.size() == 4) {
                    Map mapA = (Map) list.get(0);
                    Map mapB = (Map) list.get(1);
                    Map mapC = (Map) list.get(2);
                    Map mapD = (Map) list.get(3);

                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.VISIBLE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(mapA.get("bookmarkName") + "");
                    tv_col_contont_a.setText(mapA.get("bookmarkCount") + "" + "内容");

                    tv_col_name_b.setText(mapB.get("bookmarkName") + "");
                    tv_col_contont_b.setText(mapB.get("bookmarkCount") + "" + "内容");

                    tv_col_name_c.setText(mapC.get("bookmarkName") + "");
                    tv_col_contont_c.setText(mapC.get("bookmarkCount") + "" + "内容");

                    tv_col_name_d.setText(mapD.get("bookmarkName") + "");
                    tv_col_contont_d.setText(mapD.get("bookmarkCount") + "" + "内容");
                }

                //视图点击事件区域
                //设置点击事件
                ll_cc_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot a always refers to the first element. The guard keeps an empty list
                        // from throwing.
                        if (list.isEmpty()) return;
                        Map mapA = (Map) list.get(0);

                        // bookId is a field and is cleared when the dialog opens, so a choice
                        // from an earlier dialog does not pass the empty check on confirm.
                        bookId = mapA.get("bookmarkId").toString();

                        item_choose_a.setBackgroundResource(R.mipmap.gx);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot b is element 1, so lists shorter than two ignore the click.
                        if (list.size() < 2) return;
                        Map mapA = (Map) list.get(1);
                        bookId = mapA.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.gx);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot c is element 2 and is only shown for a four-item list, so shorter
                        // lists ignore the click.
                        if (list.size() < 3) return;
                        Map mapA = (Map) list.get(2);
                        bookId = mapA.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.gx);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot d is always the last element, matching the filling above. Example:
                        // a list of 2 picks element 1. Sizes outside 1 to 4 leave mapA null, and
                        // the click is ignored.
                        Map mapA = null;

                        if (list.size() == 1) {
                            mapA = (Map) list.get(0);
                        }
                        if (list.size() == 2) {
                            mapA = (Map) list.get(1);
                        }
                        if (list.size() == 3) {
                            mapA = (Map) list.get(2);
                        }
                        if (list.size() == 4) {
                            mapA = (Map) list.get(3);
                        }

                        if (mapA == null) return;
                        // The chosen id goes into the field, because the confirm button reads it
                        // later. Exactly one check mark is then set to gx and the other three to
                        // uncheck.
                        bookId = mapA.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.gx);
                    }
                });

                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty bookId means no slot was tapped since the dialog opened. The
                        // dialog stays open with a toast.
                        if (TextUtils.isEmpty(bookId)) {
                            ToastUtil.showToast("请选择");
                        } else {
                            diyDialog.dismiss();
                            // The dialog is dismissed before the request, and the button states
                            // are reloaded when the server reply succeeds.
                            collection(bookId);
                        }
                    }
                });
            }
        }, false);
    }

    //执行收藏的网络操作
    private void collection() {
        Map m = askServer.getUserId();

        // The user-id map is built before this check. Without content or a status reply, nothing
        // is sent.
        if (map == null || statusMap == null) {
            return;
        }

        m.put("collectType", getType());
        m.put("collectId", getId());
        // execType "yes" adds the content without naming a bookmark. It is used only when the user
        // has exactly one bookmark.
        m.put("execType", "yes");

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    //更新按钮展示
                    getBtnStatus();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //取消收藏
    private void cancelCollection() {
        Map m = askServer.getUserId();

        if (map == null || statusMap == null) {
            return;
        }

        m.put("collectType", getType());
        m.put("collectId", getId());
        // Same endpoint as collecting, with execType "no". It is reached from the collect button
        // when isCollect is "yes".
        m.put("execType", "no");

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    //更新按钮展示
                    getBtnStatus();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //执行收藏到指定书签的网络操作
    private void collection(String bookmarkId) {
        Map m = askServer.getUserId();

        if (map == null || statusMap == null) {
            return;
        }

        m.put("collectType", getType());
        m.put("collectId", getId());

        // The value is taken from the current isCollect. Example: isCollect "yes" sends "no". On
        // the dialog path isCollect was not "yes" when the list was requested, so this normally
        // sends "yes".
        if ((statusMap.get("isCollect") + "").equals("yes")) {
            m.put("execType", "no");
        } else {
            m.put("execType", "yes");
        }
        // Only this variant sends bookmarkId. The other two variants leave it out.
        m.put("bookmarkId", bookmarkId);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", m, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    //更新按钮展示
                    getBtnStatus();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    /**
     * Returns "" when there is no content. Otherwise the id is derived from the content map by
     * AppUtil.getOuterId.
     */
    public String getId() {
        if (map == null) {
            return "";
        }
        return AppUtil.getOuterId(map);
    }

    /**
     * Returns "" when there is no content. Otherwise the type text is derived from the content map
     * by AppUtil.getTypeString.
     */
    public String getType() {
        if (map == null) {
            return "";
        }
        return AppUtil.getTypeString(map);
    }

    private void edit() {
        if (map == null) return;
        // Hands the content map to AppUtil.edit. Any result for this screen comes back through
        // onActivityResult.
        AppUtil.edit(activity, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1000 to 1003 with RESULT_OK are treated the same way: report the id with
        // needRefresh and close. Other codes or results only go to super.
        if (requestCode == 1000 && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            intent.putExtra("id", getId());
            intent.putExtra("needRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("id", getId());
            intent.putExtra("needRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("id", getId());
            intent.putExtra("needRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("id", getId());
            intent.putExtra("needRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //分享操作
    private void share(int share_type) {
        // Called before the bitmap check, so it runs even when nothing ends up being shared.
        ShareCount.share(this);

        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_share_ll);
        if (bitmap == null) {
            return;
        }

        // A UUID name means each share writes a new file rather than overwriting the last one.
        String picName = StringUtil.UUID() + ".jpg";

        // The file goes into the app's external files folder "img_temp". That path comes from
        // getExternalFilesDir.
        File imgFile = ImgUtil.saveBitmapFile(bitmap, activity.getExternalFilesDir("img_temp").getPath(), picName);

        // Only an existing file is shared. Otherwise a toast reports the missing file.
        if (imgFile.exists()) {
            // Only errors are surfaced, as a toast and a log line. Start, result and cancel are
            // ignored.
            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtil.showToast(throwable.getMessage());
                    L.i("分享错误" + throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            };

            //获取分享图片的shareAction
            ShareAction shareAction = umShareUtil.getImgShareAction(activity, "", imgFile, R.mipmap.logo8_10);

            //根据不同类型分享不同的平台
            switch (share_type) {
                //微信好友
                case 1:
                    // Codes 1 to 5 pick WeChat friend, WeChat moments, Sina Weibo, QQ and Qzone.
                    // Any other code builds the action but shares nothing.
                    umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.WEIXIN, umShareListener);
                    break;
                //朋友圈
                case 2:
                    umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                    break;
                //新浪微博
                case 3:
                    umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.SINA, umShareListener);
                    break;
                //qq
                case 4:
                    umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.QQ, umShareListener);
                    break;
                //qq空间
                case 5:
                    umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.QZONE, umShareListener);
                    break;
            }
        } else {
            ToastUtil.showToast("分享的文件不存在");
        }
    }


    //添加水印
    private void addWater() {
        //设置宽高
        int[] params = ImgUtil.getLocalImgWidthHeight(activity, getIntent().getStringExtra("path"), true, -(2 * 15));

        // params[0] and params[1] come from ImgUtil.getLocalImgWidthHeight for the same path, with
        // the adjustment argument -(2 * 15). They set the image view's width and height.
        ViewGroup.LayoutParams layoutParams = activity_share_img.getLayoutParams();
        layoutParams.width = params[0];
        layoutParams.height = params[1];
        activity_share_img.setLayoutParams(layoutParams);

        // The image is loaded by GlideUtil into the resized view using fit-center.
        GlideUtil.setNormalBmp_fitCenter(activity, getIntent().getStringExtra("path"), activity_share_img, true);

        //添加水印
        int textHeight = 5 * 60;
        // Integer division gives whole rows only. Example: an image 1250 high gives 1250 / 300 = 4
        // rows, and an image under 300 high gives none.
        int count = params[1] / textHeight;

        // Clears old rows so a second call does not stack watermarks.
        activity_share_water_ll.removeAllViews();

        for (int i = 0; i < count; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            // The row is added before its layout params are read, because the parent supplies
            // them. A view that is not yet attached has none.
            activity_share_water_ll.addView(relativeLayout);

            ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = textHeight;

            relativeLayout.setLayoutParams(lp);

            TextView t = new TextView(activity);

            t.setBackgroundResource(R.drawable.water_share);

            // Each mark is a 300 by 100 pixel view with the water_share background, turned -40
            // degrees.
            t.setRotation(-40);

            relativeLayout.addView(t);

            // The cast holds because the text view's parent is the RelativeLayout row it was just
            // added to.
            RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) t.getLayoutParams();
            tlp.width = 5 * 60;
            tlp.height = 20 * 5;
            // The rules and margins below change this same params object after it is set on the
            // view.
            t.setLayoutParams(tlp);

            // Even rows sit on the left and odd rows on the right, each centred vertically, which
            // gives a zigzag.
            if (i % 2 == 0) {
                tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tlp.addRule(RelativeLayout.CENTER_VERTICAL);
                // The margin is random in 0 to 149 pixels, so the pattern differs between
                // openings. The right-side rows use the same range.
                tlp.leftMargin = new Random().nextInt(10 * 15);
            } else {
                tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tlp.addRule(RelativeLayout.CENTER_VERTICAL);
                tlp.rightMargin = new Random().nextInt(10 * 15);
            }
        }
    }


    /**
     * 设置操作按钮的宽度
     */
    private void setOperBtnWidth() {
        //保存
        setViewWidthFifthOfScreen(activity_share_save_ll);
        //收藏
        setViewWidthFifthOfScreen(activity_share_shoucang_ll);
        //论题
        setViewWidthFifthOfScreen(activity_share_lunti_ll);
        //编辑
        setViewWidthFifthOfScreen(activity_share_bianji_ll);
        //匿名
        setViewWidthFifthOfScreen(activity_share_niming_ll);
        //复制链接
        setViewWidthFifthOfScreen(activity_share_copy_ll);
        //举报
        setViewWidthFifthOfScreen(activity_share_jubao_ll);
        //删除
        setViewWidthFifthOfScreen(activity_share_del_ll);
        //置顶
        setViewWidthFifthOfScreen(activity_share_top_ll);
        //申请资料
        setViewWidthFifthOfScreen(activity_share_ziliao_ll);
    }

    /**
     * 设置一个view的宽度为屏幕宽度的五分之一
     */
    private void setViewWidthFifthOfScreen(View v) {
        ViewGroup.LayoutParams slp = v.getLayoutParams();
        // Width is 20% of the screen. Example: a 1080-pixel-wide screen gives 216 pixels per
        // button.
        slp.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.2);
        v.setLayoutParams(slp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper created in initData. The helper does not outlive this screen.
        umShareUtil.release(activity);
    }

    /**
     * The content map travels as JSON in the "data" extra, and setFieldData parses it back. The
     * caller gets a result under request code 6630 carrying "id", plus "needRefresh" for pin and
     * edit returns.
     */
    public static void show(Activity a, String path, Map map) {
        Intent intent = new Intent(a, ActivityArticalOper.class);
        intent.putExtra("path", path);
        intent.putExtra("data", JsonHelper.getInstance().mapToJson(map));
        a.startActivityForResult(intent, 6630);//6630 讯思分享的请求码
    }
}
