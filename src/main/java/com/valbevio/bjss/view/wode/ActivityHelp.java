/*
 * Shows a help screen whose title and list of question-and-answer entries both depend on the
 * "type" string passed in the launching Intent. The BaseActivity hooks split the work: setView
 * inflates the layout, initView finds the RecyclerView and gives it a vertical layout,
 * setFieldData reads the type, and initData picks the title and fills the list. initData relies on
 * the type already being read and the RecyclerView already being found, so those hooks must run
 * before it. The list is built once as a fixed set of maps and handed to AdapterHelp.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterHelp;
import com.valbevio.bjss.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityHelp extends BaseActivity {

    /*帮助类型 1发布 2认证 3举报 4比赛 5部落 6必友 7圆桌 8规则*/
    private String  type = "";

    /**
     * Vertical list that shows one help entry per row through AdapterHelp.
     */
    private RecyclerView activity_help_rv;

    /**
     * Raw list of Map entries, each with a "title" and a "content" key; filled by loadDataByType
     * and shared with the adapter.
     */
    private List  list;
    private AdapterHelp adapterHelp;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_help_rv = findViewById(R.id.activity_help_rv);
        // A LinearLayoutManager built this way lays rows out vertically, top to bottom, in list
        // order.
        activity_help_rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Concatenating with "" turns a missing extra (null) into the text "null", so the switch
        // statements never get a null String, which would throw a NullPointerException; "null"
        // simply matches no case.
        type = ""+getIntent().getStringExtra("type");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any type outside "1" to "8" falls through every case, leaving an empty title here and,
        // in loadDataByType, an empty list.
        String title = "";
        switch (type){
            case "1":
                title = "发布帮助";
                break;
            case "2":
                title = "认证帮助";
                break;
            case "3":
                title = "举报帮助";
                break;
            case "4":
                title = "比赛帮助";
                break;
            case "5":
                title = "部落帮助";
                break;
            case "6":
                title = "必友帮助";
                break;
            case "7":
                title = "圆桌帮助";
                break;
            case "8":
                title = "规则";
                break;
        }
        setTitleParams(title, null,null);
        // The list must exist before loadDataByType runs, because that method only appends to it
        // and never creates it.
        list = new ArrayList();
        loadDataByType();
        // The adapter gets the already filled list, so no change notification is needed for this
        // first display.
        adapterHelp = new AdapterHelp(activity,list);
        activity_help_rv.setAdapter(adapterHelp);
    }

    /**
     * Help entries are read-only text, so no listeners are attached.
     */
    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    /**
     * Appends a fixed set of entries for the current type, in display order, with the counts 1
     * gives 6, 2 gives 2, 3 gives 2, 4 gives 3, 5 gives 4, 6 gives 4, 7 gives 4 and 8 gives 3; any
     * other type adds nothing. Calling it twice would add every entry again, because it never
     * clears the list.
     */
    private void loadDataByType(){

        switch (type){
            case "1":
                // Each entry is a fresh map holding only the "title" and "content" keys; the
                // numeric prefix in the title is typed into the text, not computed from the
                // position.
                Map map = new HashMap();
                map.put("title","1.如何发布寻思");
                map.put("content","寻思的发布只需点击底部的“＋”号，选择寻思，即可进入编辑页面。");
                Map map1 = new HashMap();
                map1.put("title","2.如何发布论题？");
                map1.put("content","论题分为双方辩论与共同讨论。双方辩论意指论题中有明确的对立观点，比如是、否；正确、不正确等；共同讨论意指论题具有足够开放的观点可供探讨，有更多视角解读的可能。论题的发布，需要进入“必加思索辩手”部落，发布");
                Map map2 = new HashMap();
                map2.put("title","3.如何发布原创？");
                map2.put("content","为建立更好的原创氛围，原创的发布需达到V2等级以上。原创的发布只需点击底部的“+”号，选择原创，即可进入编辑页面。");
                Map map3 = new HashMap();
                map3.put("title","4.如何发表观点？");
                map3.put("content","点击进一个论题详情，点击底部的“写观点”即可。如是双方辩论，需要在写观点前进行正反方的选择。");
                Map map4 = new HashMap();
                map4.put("title","5.如何添加话题与标签？");
                map4.put("content","目前只支持发布寻思、论题、原创时进行话题与标签的添加，在相对应的发表页面点击“添加标签”即可添加，点击#即可进行话题添加。");
                Map map5 = new HashMap();
                map5.put("title","6.如何根据寻思提论题？");
                map5.put("content","在寻思详情的底部点击“提论题”，即可进入论题编辑页面，在编辑页面您同样可以选择发布双方辩论或共同讨论。");
                // The order of these add calls is the order the rows appear, so it must stay in
                // step with the numbers written in the titles.
                list.add(map);
                list.add(map1);
                list.add(map2);
                list.add(map3);
                list.add(map4);
                list.add(map5);
                break;
            case "2":
                // Variable names only need to differ within the whole switch, because all cases
                // share one scope, so each case uses its own name pattern.
                Map map11 = new HashMap();
                map11.put("title","1.如何进行个人认证？");
                map11.put("content","在我的页面，点击“申请认证”，选择“Indiv个人”,即可进行个人认证。个人认证的权益是为日后开发的功能与运营机制准备。");
                Map map22 = new HashMap();
                map22.put("title","2.如何进行学历认证？");
                map22.put("content"," 在我的页面，点击“申请认证”，选择“Univ.校园”,即可进行学历认证，学历认证可选择是否进入校圈，与学长学弟们进行交流。");
                list.add(map11);
                list.add(map22);
                break;
            case "3":
                Map map111= new HashMap();
                map111.put("title","1.如何举报违规用户及内容？");
                map111.put("content","若您看到某个用户有违规操作，可点击用户的头像，进入该用户的个人主页后，点击右上角的“...”，选择举报即可。若您想举报寻思、论题、原创，请点击该内容详情页右上角的“...”后再点击“举报”。若您想举报评论和讨论，请长按评论或质疑的内容进行举报。");
                Map map222 = new HashMap();
                map222.put("title","2.我的内容违规了怎么办？");
                map222.put("content","您的内容若是违规，工作人员会联系您进行修订；若是涉及到国家法规等方面的违规，工作人员会进行删除处理，希望您能理解。");
                list.add(map111);
                list.add(map222);
                break;
            case "4":
                Map map1111= new HashMap();
                map1111.put("title","1.如何参加比赛？");
                map1111.put("content","【必加思索】辩论杯每月9日开启报名，您可在每月的9日在带有“赛”标识的论题下进行报名。");
                Map map2222 = new HashMap();
                map2222.put("title","2.比赛的规则是什么？");
                // A single content string can hold several lines separated by \n characters, so
                // one row can show a numbered list of rules.
                map2222.put("content","1.比赛在开赛前一周开始报名，报名时自动生成持方且不可更改；\n2.报名人数满足后开赛，否则比赛自动取消，比赛为期7天；\n3.比赛中不可查看持方的其他观点，比如您是正方，则不可查看其他正方观点；\n4.每位用户只可发布一条观点，在相反方下进行质疑所获支持数纳入胜负标准；\n5.比赛设立三个奖项，以观点的点赞数、讨论数、讨论的点赞数的总和为胜负标准；\n6.比赛支持分享，但不支持恶意刷票，一经发现终身不得参加比赛。");
                Map map3333 = new HashMap();
                map3333.put("title","3.参加比赛能获得什么？");
                map3333.put("content","除了能获得对应的奖金外，亦有机会成长为主席或裁判；而更重要的是，比赛过程中获得观点碰撞，思想交流是无法用金钱来衡量的。");
                list.add(map1111);
                list.add(map2222);
                list.add(map3333);
                break;
            case "5":
                Map map11111= new HashMap();
                map11111.put("title","1.如何创建部落？");
                map11111.put("content","部落目前只对个别用户开放，如果您收到必加思索的系统消息，即可创建部落。");
                Map map22222 = new HashMap();
                map22222.put("title","2.如何加入部落？");
                map22222.put("content","部落的加入需要视具体部落而定；等级部落需要达到该等级后即可自主加入；需要申请的部落需要进行申请，部落创建者进行同意后才可加入。");
                Map map33333 = new HashMap();
                map33333.put("title","3.如何发布部落内容？");
                map33333.put("content","您成为部落用户后，即可在相对应的部落下面进行内容发布；您发布时可以选择是否投放到首页，选择了是后您的内容将会被更多人看到。");
                Map map44444 = new HashMap();
                map44444.put("title","4.被禁言怎么办");
                map44444.put("content","被禁言后您可以与必加思索官方（微信号：example_service01）联系，我们会与部落创建者进行联系，是否解禁最终还是取决于部落创建者哦。");
                list.add(map11111);
                list.add(map22222);
                list.add(map33333);
                list.add(map44444);
                break;
            case "6":
                Map map111111= new HashMap();
                map111111.put("title","1.什么是必友？");
                map111111.put("content","【必友】是必加思索的用户通过在平台内部的活动所建立的必友形象，用户与用户之间可以在必友页面通过好奇之后成为好友，并进行私信聊天的功能");
                Map map222222 = new HashMap();
                map222222.put("title","2.谁可以使用必友功能？");
                map222222.put("content","所有人都可以使用必友功能，不过目前的规则是只有同等级的必友可以互相好奇，高等级的必友可以好奇低等级的必友，反之，低等级的必友好奇高等级的必友有一定的限制哦。");
                Map map333333 = new HashMap();
                map333333.put("title","3.必友功能可以做什么？");
                map333333.put("content","在必友页面，小必为大家提供了“构建”自己形象的功能，如修改名字，上传形象等；除此之外，遇到感兴趣的必友，您还可以通过好奇对方与对方成为好友，实现一对一的有质量的交流");
                Map map444444 = new HashMap();
                map444444.put("title","4.我们做必友的初衷是什么？");
                map444444.put("content","这个就说来话长了，概括一下就是，我们希望为彼此想要交流的必友们建立一个沟通的桥梁，这个桥梁并非单方面的，必须双方面都有交流的愿望之后才能建立。更准确一点说，我们相信兴趣交友是潜在的需求（前提是真正的兴趣交友），当然这和社区的内容并不冲突，小必相信任何一个人都是既有交流的需要也有表达的需要，这就是我们的初衷。");
                list.add(map111111);
                list.add(map222222);
                list.add(map333333);
                list.add(map444444);
                break;
            case "7":
                Map map1111111= new HashMap();
                map1111111.put("title","1.如何发起？");
                map1111111.put("content","可在精选话题，特定部落下发起圆桌。");
                Map map2222222 = new HashMap();
                map2222222.put("title","2.谁可以发起？");
                map2222222.put("content","暂时由等级以上必友、认证必友发起圆桌。");
                Map map3333333 = new HashMap();
                map3333333.put("title","3.可以无限创建圆桌吗？创建后圆桌没有人怎么办？");
                map3333333.put("content","非会员当天只能创建5个圆桌，会员暂不限制；创建圆桌后您可邀请必友或好友参加，二十四个小时之内若没有人参与，则该圆桌会关闭哦。");
                Map map4444444 = new HashMap();
                map4444444.put("title","4.可以说说圆桌的玩法吗？");
                map4444444.put("content","小必鼓励个性创造，圆桌怎么玩取决于创建者，可以在圆桌讨论某个话题，也可以唱唱歌聊聊天...这次是初级版本的圆桌，必友们若是有新奇的玩法也可@小必。需要注意的是，若您被创建者踢出圆桌，则无法再次进入该圆桌，还请友善讨论哦");
                list.add(map1111111);
                list.add(map2222222);
                list.add(map3333333);
                list.add(map4444444);
                break;
            case "8":
                Map map11111111= new HashMap();
                // For this type the titles carry only a number such as "1.", and the whole text
                // sits in the content.
                map11111111.put("title","1.");
                map11111111.put("content","您可选择常规与预告两种模式，选择常规后即可直接开启圆桌，选择预告后圆桌会在您设定的时间内开启；\n发起预告后，将会通知关注您的必友，您也可以邀请好友加入；常规模式建议确定有小伙伴一起参加再开启；");
                Map map22222222 = new HashMap();
                map22222222.put("title","2.");
                // As in the contest rules above, each \n-separated line here becomes its own line
                // inside one row.
                map22222222.put("content","您可开启付费进入，开启后必友进入需要支付20麦芒；\n若您上麦需要申请，则所有必友上麦都需要经过您的同意，请尽量保持在圆桌内处理上麦申请；\n非会员圆桌时长暂定为1个小时，会提前提醒您是否需要续费；\n会员不限时；");
                Map map33333333 = new HashMap();
                map33333333.put("title","3.");
                map33333333.put("content","圆桌鼓励友好讨论、聊天，与必友建立真实的关联，请大家不要聊敏感边缘内容，包括但不限于引战、自杀言论、暴力、违禁物品，造谣他人、泄露他人隐私，违反《宪法》等，也请圆桌创建者做到监督的职责，若您在聊天过程中被举报且受理成功，将无法继续使用圆桌功能。");
                list.add(map11111111);
                list.add(map22222222);
                // This is the last case; its three entries are added in the same order as their
                // numbered titles.
                list.add(map33333333);
                break;
        }

    }

}
