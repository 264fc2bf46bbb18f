package com.valbevio.bjss.view.home;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.XRecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feed list whose row layout depends on the `type` argument. setData turns each server page into
 * flat maps tagged with "replaytype" and display flags, then hands them to AdapterInfo through the
 * shared `list`.
 */
public class FragmentInfo extends BaseFragment {
    private XRecyclerView fragment_info_rv;
    private AdapterInfo adapterInfo;
    private String type = "1";
    private String range = "";
    private List list;
    private BaseTextView btv_ref_num;
    private boolean isHintRef = true;
    private Map cerMap;
    private Map friendsMap;
    private Map recommendMap;
    private Map relateTopicMap;
    private int mTotal = 0;
    private Map expandMap = null;
    /**
     * A null page is ignored. On refresh the list is cleared first, except for type 3, and the new
     * page is appended. A page that has no rows stops before the adapter is notified.
     */
    private void setData(Map map){
        if(map==null){
            return;
        }
        if(type.equals("5")||type.equals("8")||type.equals("14")){
            expandMap= (Map<String, String>) map.get("expand");
            if(type.equals("8")&&getArguments().getBoolean("showNew_Hot",false)){
                setIconRoom(expandMap);
            }

            if(type.equals("5")||type.equals("14")){
                setIconRoom(expandMap);
            }
        }

        // Type 3 is one fixed page, so load-more is turned off. "rows" is replaced by listA, so
        // only what is added to listA reaches the list below. Type 3 is not in the conversion set,
        // so those maps pass through unchanged.
        if(type.equals("3")){
            refreshLoadmoreLayout.setEnableLoadMore(false);
            List listA=new ArrayList();
            map.put("rows",listA);
            Map<String, String> m1=new HashMap<>();
            m1.put("name","辩手");
            m1.put("replaytype","207");
            m1.put("id","-1");
            // A missing count concatenates to the text "null".
            m1.put("num",""+map.get("debaterCount"));
            List<Map<String, String>> list1= (List) map.get("debater");
            if(list1==null){list1=new ArrayList<>();}
            // Debater rows are tagged in place, which changes the response's own maps.
            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).put("replaytype","209");
            }

            Map<String, String> m2=new HashMap<>();
            m2.put("name","历史赛事");
            m2.put("replaytype","207");
            m2.put("id","0");
            m2.put("num",""+map.get("gameCount"));
            List<Map<String, String>> list2= (List) map.get("game");
            if(list2==null){list2=new ArrayList<>();}


            Map<String, String> m3=new HashMap<>();
            m3.put("name","寻思精选");
            m3.put("replaytype","207");
            m3.put("id","1");
            m3.put("num",""+map.get("xunsiCount"));
            List<Map<String, String>> list3= (List) map.get("xunsi");
            if(list3==null){list3=new ArrayList<>();}


            Map<String, String> m4=new HashMap<>();
            m4.put("name","论题精选");
            m4.put("replaytype","207");
            m4.put("id","2");
            m4.put("num",""+map.get("thesisCount"));
            List<Map<String, String>> list4= (List) map.get("thesis");
            if(list4==null){list4=new ArrayList<>();}


            Map<String, String> m5=new HashMap<>();
            m5.put("name","观点精选");
            m5.put("replaytype","207");
            m5.put("id","3");
            m5.put("num",""+map.get("speechCount"));
            List<Map<String, String>> list5= (List) map.get("speech");
            if(list5==null){list5=new ArrayList<>();}


            // A header is added only when its section has rows, and it goes directly before them.
            if(list2.size()!=0){
                listA.add(m2);
                listA.addAll(list2);
            }

        }

        Map m1=new HashMap<>();
        Map m2=new HashMap<>();
        // Type 9 nests users under userInfo and content under dataInfo. `map` is reassigned to
        // dataInfo, so every later read of rows, total and groupId, and setZhanWei, sees dataInfo.
        // m1 and m2 are declared outside so the refresh block can place them.
        if(type.equals("9")){
            Map userMap = (Map) map.get("userInfo");
            if(userMap==null){
                userMap=new HashMap<>();
            }
            List listA= (List) userMap.get("rows");
            if(listA==null){listA=new ArrayList();}

            // Requires userInfo.total as an Integer. More than 10 users appends a "more" marker
            // row after them.
            if(((Integer) userMap.get("total"))>10){
                Map<String, String> m22=new HashMap<>();
                m22.put("more","more");
                listA.add(m22);
            }


            m1.put("replaytype","201");
            m1.put("list",listA);

            Map ShadowMap = (Map) map.get("bookShadow");
            if(ShadowMap==null){
                ShadowMap=new HashMap<>();
            }
            List listB= (List) ShadowMap.get("rows");
            if(listA==null){listB=new ArrayList();}

            m2.put("replaytype","238");
            m2.put("rows",listB);

            map= (Map) map.get("dataInfo");
        }
        if (isRefresh) {
            if (!type.equals("3")) {
                if (type.equals("12")) {
                    if (getArguments().getBoolean("isSearch", false)) {
                        list.clear();
                    } else {
                        list.clear();
                    }
                } else {
                    list.clear();
                }
            }
            String searchType = getArguments().getString("searchType");
            // The && short-circuit means searchType is only dereferenced for type 9, where the
            // argument must be present. The user block and the book block go ahead of the content
            // rows.
            if (type.equals("9") && searchType.equals("all")) {
                list.add(m1);
                list.add(m2);
            }
        }


        List infoList;
        // Type 24 nests its rows under choiceContList, and mTotal keeps its previous value for
        // that type.
        if(type.equals("24")){
            infoList= (List) ((Map) map.get("choiceContList")).get("rows");
        }else{
            infoList= (List) map.get("rows");
            try {
                // A missing total becomes "null", which fails to parse. mTotal then keeps its
                // previous value.
                mTotal=Integer.parseInt(""+map.get("total"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if(infoList==null){
            return;
        }

        // In type 0, usageType 1 or 2 marks a recommended item. For usageType 2, the followed
        // user's comment parts are split into textMap and imgList and stored back on that comment
        // map. Text parts merge, so later keys overwrite earlier ones.
        if(type.equals("0")){
            for (int i = 0; i < infoList.size(); i++) {
                Map map_= (Map) infoList.get(i);
                String usageType=""+map_.get("usageType");
                if(usageType.equals("1")){
                    map_.put("isTjpl",true);
                }else if(usageType.equals("2")){
                    map_.put("isTjpl",true);
                    Map<String, Map> followUserMap= (Map) map_.get("followUserInfo");
                    if(followUserMap==null){followUserMap=new HashMap<>();}
                    Map m = followUserMap.get("followUserComment");
                    if(m==null){m= new HashMap<>();}
                    List<Map<String,String>> l = (List) m.get("pushContent");
                    if(l==null){
                        l=new ArrayList<>();
                    }
                    Map<String,String> textMap=new HashMap<>();
                    List<Map> imgList=new ArrayList<>();
                    List<Map> audioList=new ArrayList<>();
                   for (int j = 0; j < l.size(); j++) {
                       Map<String, String> m22 = l.get(j);
                       // This local `type` hides the field for the rest of the loop.
                       String type = "" + m22.get("type");
                       if (type.equals("type_text")) {
                           textMap.putAll(m22);
                       }else if(type.equals("type_img")){
                           imgList.add(m22);
                       }else if(type.equals("type_audio")){
                           audioList.add(map_);
                       }
                   }
                    m.put("textMap",textMap);
                    m.put("imgList",imgList);
                }
            }
        }


        List datatList;
        // These types arrive as wrapper rows carrying "dataType". Each case unwraps the nested
        // object and tags it. An unknown dataType has no default and is dropped. A missing nested
        // object becomes an empty map holding only the tags. All other types use the server rows
        // as they are.
        if(type.equals("0")||type.equals("1")||type.equals("2")||type.equals("5")||type.equals("7")
                ||type.equals("8")||type.equals("9")||type.equals("10")||type.equals("11")
                ||type.equals("12")||type.equals("13")||type.equals("14")||type.equals("19")
                ||type.equals("22")||type.equals("24")||type.equals("30")||type.equals("31")
                ||type.equals("32")||type.equals("33")){
            datatList=new ArrayList<>();
            for (int i = 0; i < infoList.size(); i++) {
                Map map1 = (Map) infoList.get(i);
                String dataType=""+map1.get("dataType");
                switch (dataType){
                    case "impression":{
                        // 印象
                        Map mm= (Map) map1.get("userImpress");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","232");
                        datatList.add(mm);
                    }
                    break;
                    case "bookFlag":{
                        // 书影
                        Map mm= (Map) map1.get("followUserBookflag");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","234");
                        datatList.add(mm);
                    }
                    break;
                    case "article":{
                        //article;文章
                        Map mm= (Map) map1.get("articleListDataDTO");
                        if(mm==null){mm= new HashMap<>();}
                        // String concatenation stores "null" when usageType is absent.
                        mm.put("usageType", "" + map1.get("usageType"));
                        mm.put("followUserInfo", map1.get("followUserInfo"));
                        mm.put("isTjpl", map1.get("isTjpl"));
                        // Type 11 also carries collectXsId, plus bookmarkId when that argument is
                        // given.
                        if (type.equals("11")) {
                            mm.put("collectXsId", map1.get("collectXsId"));
                          if(getArguments().getString("bookmarkId")!=null){
                              mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                          }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "creative":{
                        // 创作
                        Map singleContentMap= (Map) map1.get("creative");
                        if(singleContentMap==null){singleContentMap=new HashMap<>();}
                        singleContentMap.put("usageType", "" + map1.get("usageType"));
                        singleContentMap.put("isTjpl", map1.get("ptime"));
                        singleContentMap.put("messageTitle", map1.get("messageTitle"));
                        singleContentMap.put("replaytype", "210");
                        datatList.add(singleContentMap);
                    }
                    break;
                    case "challenge":{
                        //challenge挑战
                        Map mm= (Map) map1.get("challengeListDTO");
                        // A challenge can come as either the list DTO or the detail DTO; the list
                        // DTO wins.
                        if(mm==null){mm= (Map) map1.get("challengeDetailDTO");}
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + map1.get("usageType"));
                        mm.put("followUserInfo", map1.get("followUserInfo"));
                        mm.put("isTjpl", map1.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", map1.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "speech":{
                        //speech
                        Map mm= (Map) map1.get("speechListDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + map1.get("usageType"));
                        mm.put("followUserInfo", map1.get("followUserInfo"));
                        mm.put("isTjpl", map1.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", map1.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "thesis":{
                        //thesis
                        Map mm= (Map) map1.get("thesisListDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + map1.get("usageType"));
                        mm.put("followUserInfo", map1.get("followUserInfo"));
                        mm.put("isTjpl", map1.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", map1.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "commentAlbum":{
                        // 评论相册
                        Map mm= (Map) map1.get("userCommentAlbum");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","229");
                        datatList.add(mm);
                    }
                    break;
                    case "commentPhoto":{
                        // 评论照片
                        Map mm= (Map) map1.get("userCommentPhoto");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","230");
                        datatList.add(mm);
                    }
                    break;
                    case "group":{
                        // 共同关注
                        Map singleContentMap= (Map) map1.get("myFollowGroupDataDTO");
                        if(singleContentMap==null){singleContentMap=new HashMap<>();}
                        singleContentMap.put("xunSiContType", "0");
                        singleContentMap.put("replaytype", "202");
                        singleContentMap.put("usageType", "" + map1.get("usageType"));
                        singleContentMap.put("followUserInfo", map1.get("followUserInfo"));
                        singleContentMap.put("isTjpl", map1.get("isTjpl"));
                        datatList.add(singleContentMap);
                    }
                    break;
                    case "xunsi":{
                        //xunsi
                        Map mm= (Map) map1.get("xunSiListDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + map1.get("usageType"));
                        mm.put("followUserInfo", map1.get("followUserInfo"));
                        mm.put("isTjpl", map1.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", map1.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "topic":{
                        //热门话题
                        Map mm= (Map) map1.get("searchTopicInfoDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","237");
                        datatList.add(mm);
                    }
                    break;
                    case "uploadPhoto":{
                        // 上传照片
                        Map mm= (Map) map1.get("uploadPhotoList");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","228");
                        datatList.add(mm);
                    }
                    break;
                    case "createPhotoAlbum":{
                        // 创建相册
                        Map mm= (Map) map1.get("createPhotoAlbum");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","227");
                        datatList.add(mm);
                    }
                    break;
                    case "todayFollowTopic":{
                        // 今日关注话题
                        Map mm= (Map) map1.get("todayFollowTopic");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","235");
                        mm.put("todayTopicTotalCount",mm.get("todayTopicTotalCount"));
                        datatList.add(mm);
                    }
                    break;
                    case "todayGroup":{
                        //今日小组
                        Map mm= (Map) map1.get("myfollowTodayGroup");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","226");
                        mm.put("todayFollowUserTotalCount",map1.get("todayGroupTotalCount"));
                        datatList.add(mm);
                    }
                    break;
                    case "audioFollowtRoom":{
                        //今日关注房间
                        Map mm= (Map) map1.get("audioRoomDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","236");
                        datatList.add(mm);
                    }
                    break;
                    case "followUser":{
                        Map mm= (Map) map1.get("followUserInfo");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","206");
                        datatList.add(mm);
                    }
                    break;
                    case "toadyFollowUser":{
                        //今日关注用户
                        Map mm= (Map) map1.get("followUserInfo");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype", "225");
                        mm.put("todayFollowUserTotalCount",map1.get("todayFollowUserTotalCount"));
                        datatList.add(mm);
                    }
                    break;
                    case "todayBatchImpression":{
                        //今日批量印象
                        Map mm= (Map) map1.get("userImpress");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype", "232");
                        datatList.add(mm);
                    }
                    break;
                    case "lookHere":{
                        // lookHere builds a fresh map holding only the message and its tag.
                        Map<String, String> singleContentMap = new HashMap<>();
                        singleContentMap.put("lookHereMsg", "" + map1.get("lookHereMsg"));
                        singleContentMap.put("replaytype", "231");
                        datatList.add(singleContentMap);
                    }break;
                }
            }
        }else {
            datatList=infoList;
        }

        // Type 0 swaps identities: the item takes the followed user's original fields, and
        // followUserInfo.myFollowUser takes the item's author fields. The snapshot has to be taken
        // before the puts below, or putAll would only write the item's own values back. Rows
        // tagged 206 are user rows already and are skipped.
        if(type.equals("0")){
            for (int i = 0; i < datatList.size(); i++) {
                Map singleContentMap = (Map) datatList.get(i);
                if((""+singleContentMap.get("replaytype")).equals("206")){
                    continue;
                }
                Map followUserInfo = (Map) singleContentMap.get("followUserInfo");
               if(followUserInfo!=null){
                   Map myFollowUser = (Map) followUserInfo.get("myFollowUser");
                   if(myFollowUser==null){   myFollowUser=new HashMap<>();}
                   Map copyMap= CopyUtil.copyMap(myFollowUser);

                       myFollowUser.put("userId",singleContentMap.get("userId"));
                       myFollowUser.put("nickname",singleContentMap.get("nickName"));
                       myFollowUser.put("authtype",singleContentMap.get("authtype"));
                       myFollowUser.put("authname",singleContentMap.get("authname"));
                       myFollowUser.put("headphoto",singleContentMap.get("headphoto"));
                       myFollowUser.put("level",singleContentMap.get("level"));

                    // The anonymity flag is kept under isOnClickAnon before both spellings are
                    // forced to "no".
                    singleContentMap.put("isOnClickAnon",singleContentMap.get("isanon"));
                    singleContentMap.put("isAnon","no");
                       singleContentMap.put("isanon","no");
                       singleContentMap.putAll(copyMap);
               }
            }
        }

        List adapterList=datatList;
        // Type 6 keeps at most three images per content item (counter values 1 to 3) and every
        // non-image part, in their original order. For example, 5 images and 2 text parts leave 3
        // images and 2 text parts.
        if(type.equals("6")){
            // 每条内容最多保留三张图片
            for (int i = 0; i < datatList.size(); i++) {
                Map stringStringMap = (Map) datatList.get(i);
                String replaytype=""+stringStringMap.get("replaytype");
                if(replaytype.equals("0")){
                    // This local `list` hides the field inside this block.
                    List<Map<String,String >> list= (List) stringStringMap.get("pushContent");
                    if(list==null){
                        list=new ArrayList<>();
                    }
                    List<Map<String,String >> list2=new ArrayList<>();
                    int integer=0;
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        Map<String, String> stringStringMap1 = list.get(i1);
                        if((""+stringStringMap1.get("type")).equals("type_img")){
                            integer++;
                            if(integer<4){
                                list2.add(stringStringMap1);
                            }
                        }else{
                            list2.add(stringStringMap1);
                        }
                    }
                    stringStringMap.put("pushContent",list2);

                }
            }
        }


        // The related-topic card is inserted only on refresh. With 0 rows it becomes the only row;
        // with 1 it goes first; with 2 it goes second; with 3 it goes third. With more rows it
        // goes first for type 0 and third otherwise.
        if(type.equals("5")||type.equals("19")||type.equals("0")){
            if(isRefresh) {
                if (relateTopicMap != null) {
                    if (relateTopicMap.size() != 0) {
                        switch (adapterList.size()) {
                            case 0:
                                adapterList.add(relateTopicMap);
                                break;
                            case 1:
                                adapterList.add(0, relateTopicMap);
                                break;
                            case 2:
                                adapterList.add(1, relateTopicMap);
                                break;
                            case 3:
                                adapterList.add(2, relateTopicMap);
                                break;
                            default:
                                if(type.equals("0")){
                                    adapterList.add(0, relateTopicMap);
                                }else {
                                    adapterList.add(2, relateTopicMap);
                                }
                                break;
                        }
                    }
                }
            }
        }


        boolean showOperll = getArguments().getBoolean("showOperll", true);
        boolean selfMode = getArguments().getBoolean("selfMode", false);
        boolean showUserInfo = getArguments().getBoolean("showUserInfo", true);
        boolean showZanLl = getArguments().getBoolean("showZanLl", false);
        boolean showCollectionLl = getArguments().getBoolean("showCollectionLl", false);


        // This runs after the topic insert, so for type 0 the recommended users end up above the
        // topic card.
        if (type.equals("0") && isRefresh) {
            //添加推荐用户
            if (recommendMap!=null) {
                adapterList.add(0, recommendMap);
            }
        }
        if (type.equals("1") && isRefresh) {
            //添加朋友圈默认数据
            if (range.equals("0")) {
                if(friendsMap!=null){
                    // Math.min keeps the index in range. With 3 rows the friends card goes last;
                    // with 8 rows it sits at position 5.
                    adapterList.add(Math.min(5, adapterList.size()), friendsMap);
                }
            }
        }

        if(type.equals("30")&&isRefresh){
            //认证
            if(cerMap!=null){
                adapterList.add(0,cerMap);
            }
        }


        // Every row gets the display flags, including the shared injected maps, which are
        // therefore rewritten on each refresh. An exception on one row is printed and the loop
        // moves on to the next.
        for (int i = 0; i < adapterList.size(); i++) {
            Map stringStringMap = (Map) adapterList.get(i);
            try {
                stringStringMap.put("dataType", type);
                stringStringMap.put("dataRange", range);
                stringStringMap.put("showOperll", showOperll);
                stringStringMap.put("selfMode", selfMode);
                stringStringMap.put("showUserInfo", showUserInfo);
                stringStringMap.put("showZanLl", showZanLl);
                stringStringMap.put("showCollectionLl", showCollectionLl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On load-more this appends after the rows already shown.
        list.addAll(adapterList);

        if (type.equals("31")) {
            getSquareTopics(false);
        }

        adapterInfo.notifyDataSetChanged();

        // 刷新时回滚到顶部
        if(isRefresh&&list.size()!=0){
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) fragment_info_rv.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        setZhanWei(map);

        // The update hint shows once per fragment instance, because isHintRef is cleared after the
        // first display.
        if(isRefresh&&isHintRef){
           if(type.equals("14")
                   ||type.equals("8")
                   ||type.equals("5")
                   ||type.equals("20")){
               // For these types groupId is read as the count of new items and must be numeric. A
               // value of 0 shows the "nothing new" text instead.
               int groupId=Integer.parseInt(""+map.get("groupId"));
               if(groupId==0){
                   btv_ref_num.setText("当前暂无内容更新~");
                   btv_ref_num.setVisibility(View.VISIBLE);
                   hideRef(btv_ref_num);
                   isHintRef=false;
               }else {
                   btv_ref_num.setText("已为您更新了"+groupId+"条内容~");
                   btv_ref_num.setVisibility(View.VISIBLE);
                   hideRef(btv_ref_num);
                   isHintRef=false;
               }
           }

        }
    }

    /**
     * Hides the hint after 1800 ms. new Handler() binds to the calling thread's Looper, so this
     * must be called on the main thread.
     */
    private void hideRef(final TextView tv){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        },1800);
    }
}
