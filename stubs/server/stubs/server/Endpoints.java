// Stand-in for the app's backend (which can't be had): the endpoint table and the record kinds of
// stubs.server.BackendStandIn. Every endpoint the app's code calls is one line here.
package stubs.server;

/**
 * The data that drives {@link BackendStandIn}.
 *
 * <p>TABLE: one line per endpoint: {@code path op kind [option ...]}. A path written {@code path?param=value} is the variant
 * of that endpoint used when the request body holds param = value. kind may name several kinds joined by
 * "|"; "content" means xunsi|thesis|speech|article|challenge. Options:
 * <ul>
 * <li>{@code pub} no login needed (otherwise a missing/unknown token answers 501);
 * <li>{@code id=P} the body parameter holding the record id (a list or "a,b" for batch deletes); without it the
 *     first body parameter named *Id / id whose value is a record of the kind is used; a user lookup without an
 *     id is the caller, another kind's lookup without an id is the caller's latest record of it;
 * <li>{@code mine}, {@code owner=P} lists: records owned by the caller / by the user in body P (caller if empty);
 *     with {@code party=f} also the records whose field f is the caller (a bubble dialog's thrower);
 * <li>{@code where=f:v;..} fixed filters (v "@me" = caller id, "!@me" = not the caller, "@P" = body P, empty = f empty or
 *     absent: top-level comments, whose replies name their root in rootCommentId);
 * <li>{@code rel=R[:P]} records the caller (or the user in body P) holds relation R on; {@code relof=R[:P]} users holding R on body P (or on
 *     the caller); {@code relowner=R} records whose owner the caller holds R on (e.g. content of followed users);
 *     {@code relonmine=R} records of the users holding R on one of the caller's records (who is curious about me);
 * <li>{@code set=k:v;..} fields set on the record (update, add, get, spend, verify; v "@P,Q" = the first of body P, Q given); {@code rename=a:b;..} body
 *     parameter a is stored as field b (addall: a plain element of the list is parameter value; a list: a filters on field b;
 *     a.k: field k of the map a);
 * <li>{@code join=field:kind[:fk[:f=v]];..} adds lists of other records (fk: their field equal to this id; "owner": records of this one's owner;
 *     kind written K.g: only each record's field g, e.g. the words of keyword records); {@code joinper=spec;..} the
 *     per= counts of each joined record (e.g. the contents collected in each bookmark);
 * <li>toggle: relation kind R in the kind column, {@code of=K} the target's kind, {@code on=P[:v,..]} desired
 *     state from body P (default on-values 1/yes/true/follow/vote/add), {@code on=+} always on, {@code on=!}
 *     always off, none = flip; {@code flag=a,b} names of the state in the answer ({@code vals=on,off}, default
 *     1,0), {@code count=name} number holding R on the target, {@code side=P} stores a side and answers
 *     sideVoteCount per side, {@code keep=P[:K],..} stores body P on the relation (the bookmark a collect goes in; with K and no P sent, the caller's
 *     first record of K) and its message;
 *     {@code notify=T} leaves a message of type T for the target's owner ({@code T:c} one per target, each user adding a
 *     msgcollect of collectType c); {@code ask=f:v} a target whose field f is v is asked, not joined: only its message is left
 *     (an application); {@code for=P} the target's owner sets the relation of the user in body P; {@code answer=T:f:yes,no}
 *     that user's message T on the target gets f = yes or no;
 * <li>toggle: {@code lacking=K:f,..:name:v} while the caller has no K record with every field f filled, nothing is done and
 *     only name = v is answered; {@code first=name} answers name "0" when the relation just made is the caller's only one, else "1";
 * <li>{@code n=name:spec;..} counts: rel:R (held by the user), of:R (held on the user), mine:K, featured:K,
 *     unread:msgType, has:K[:on,off] (true, or on, if the user owns a record of K), by:K:f (distinct owners of the records of K whose f is the user),
 *     got:R (held on the user's records, e.g. likes received); on a user page/list/get: the counts of each user answered;
 * <li>readall: {@code cat=P:t0,t1,..} only the messages of the type at the index body P names;
 * <li>{@code ornull} a get that finds no record answers data null; {@code via=f} the id names a record whose field f names
 *     the one answered (a speech's thesis); {@code bump=P:f} a get whose body P is given adds one to the record's f (a browse);
 * <li>{@code empty=f,..} a list field the record lacks is answered [];
 * <li>{@code invitees=K:L:f:P} users the caller invited by its K records whose f is body P: those listed in L, or all
 *     it follows where the record's inviteType is all; {@code inviteflag=name:K:L:f:P:R} page rows get name "2" where
 *     the row's user holds R on body P, "1" where invited (as invitees), else "0";
 * <li>codelogin with {@code invite}: a valid inviteCode stands in for the SMS code (the inviter of a new user);
 * <li>invitecard: the caller with joinTime (days since joining), pushCodeCount (characters of its posts' texts),
 *     pushContentCount (its posts) and createShareTime (today);
 * <li>spend: {@code amt=P} (or {@code amt=P:field} of the record in body P, or {@code amt=P:field:f} of the record its f
 *     names where it names one (a 学富's note), then {@code gain=f:g} adds its g to the caller's f), {@code to=P} the
 *     user credited (the author where body P names a post, the priced record's owner where body P priced it);
 *     wrong/missing {@code cyberPwd} answers 579, a balance ({@code cyberAmount}) below the amount 577;
 * <li>spend: {@code holds=R} the caller then holds R on the priced record (a paid note subscribed to); get: {@code unpaid=g:v} a record whose g is 1 answers the mark's off value as v to a caller not its owner (a paid note not paid for), {@code unpaid=g:v:w} also g as w to one not its owner holding the mark's R (a subscriber);
 * <li>{@code paywall=f:R:n:g:p} (get) a post answers g "1" and p of the record its f names where that record's g is "1" (a paid note),
 *     to a caller who neither wrote the post nor holds R on that record, unless the post is among its first n; else g "0";
 * <li>setall: the caller's records of the kind become copies of the records of kind {@code of=K} listed in a bare
 *     JSON array body (answered with the listed ids);
 * <li>{@code imfriend} (toggle of a user's record) the two owners become chat-server friends while each holds R on
 *     the other's record, and stop being friends otherwise;
 * <li>{@code need=field:status} the caller's counter field must be above 0 (then is decremented) else status;
 * <li>{@code box=f} answers field f as {f: value};
 * <li>{@code lock=K:f:n} a lock dialog's numbers: of the posts of K whose f is the record, officeCount (featured 1), featuredCount (recommended), remainCount (past the first n), and freezeAmount the caller's balance;
 * <li>{@code locked=f:R:path} a user answers isLock "false" to another caller while its f is "1", unless each holds R on the other or the caller paid it through path; else "true";
 *     {@code locked=f:R:path:n} (page/feed of owner= a user) a caller that user answers "false" gets only the first n rows (total counts all);
 * <li>{@code aboutpost} page rows of comments as footprint rows {queryType, dataType, ptime, messageCommentData,
 *     message<Kind>Data: the post commented on};
 * <li>{@code all=P:v} body P = v asks for all (P does not filter the list then);
 * <li>classes: {@code cls=type=spec;..} answers [{type, total: count spec (rel: or mine:), imageList: a picture field of the first two held}] for the kinds held; {@code group=L[:D]} a page's or list's rows by day as {D (default sortTime), L: [rows]};
 * <li>{@code impressed=name} a user answered with the impressions given to it (rows as getImpressionList answers them);
 * <li>{@code whisperto} a user answered with dialogueStatus toward the caller: 3 and whisperConnId where the caller has whispered
 *     to it, 1 and notDialogueMsg where its whisper settings turn the caller away (openStatus 0; sendType 3 users it follows;
 *     sendType 2, a level bar that nothing names, is not applied), else 0;
 * <li>{@code received=f:g} (delete) all the records given to the caller (field f) whose g is a listed value (an id, or a word);
 * <li>{@code opers} a post answered with what the caller may do with it (xBtnStatus; collect as on every post): save for all,
 *     report and copy link on another's, edit, delete and anonymity (not in a tribe, a voice game or an article) on one's own,
 *     top where pushtopType; isAnon (its isanon) and isPushTop its state;
 * <li>{@code tribeowner} (update) the owner of the post's tribe (groupId) may update it too;
 * <li>{@code picked} a daily pick (collectType 1..4, collectId) answered with the fields of the post it picks;
 * <li>{@code preview} a get answer also carries userName and textContent (the first text block) of the post;
 * <li>{@code unwrap} the fields of a map-valued field (a draft's content DTO) are answered as the record's own too;
 * <li>{@code selfas=name} the record is also answered nested in itself under name (a search row's content map);
 * <li>{@code authors=name} a page/feed answer also lists the distinct authors of the matched records under name;
 * <li>{@code about=P} a page answer also carries the fields of the record named by body P (e.g. its counts);
 * <li>{@code per=name:spec;..} per-record counts put in each record answered: of:R (relations R held on it),
 *     users:K:f (distinct owners of the records of K whose field f is its id or lists it, "a,b"), me:R (1 if the caller holds R on it, else 0), mine:R (true if the caller holds R on its owner), sub:K:f (records
 *     of kind K whose field f is its id); {@code keyed=P:V:code=field,..} stores body V under the field
 *     that body P's code names;
 * <li>{@code msg=name:template} answers name as the template with each {field} of the answer filled in (a row's summary line;
 *     msg=userId:{userId} answers a number as the text a screen compares);
 * <li>{@code alias=a:b;..} answers field a also as b; {@code mark=R:f[:on,off[,owner]];..} answers f as the caller's
 *     standing toward each record (owns it / is that user, holds R on it, or not); {@code role=f:owner,member} (with relof) answers
 *     f per listed user, the target's owner being listed too;
 * <li>{@code wrap=name} each page row answered as {name: record};
 * <li>{@code applied=R:f:P} page rows get f "1" where the caller holds R on the row with field P equal to body P, else "0";
 * <li>{@code dismiss=P:f} (op dismiss) removes the record owned by user body P whose f is body f, the caller owning record f;
 * <li>{@code pluck=f} a list answer (or a page's rows) holds only each record's field f (e.g. the ids of related content);
 * <li>{@code ownerof=P:k} a page answer also carries k = the user owning the record in body P;
 * <li>{@code relvia=R:f} records whose field f is a record the caller holds R on (content of joined tribes);
 * <li>{@code tied=P:f:K:L:g} records whose f is body P, or named in field g of a K record whose list L holds body P or
 *     whose applyType is all (a club's feed: the posts published into it and the theses invited to it);
 * <li>{@code tally=R:f} answers f = the number of relations R held on the record;
 * <li>{@code browse=R} a get with browseStatus 1 stores a visit by a caller other than the owner as relation R on the record;
 *     {@code visits=name:R:list:count} answers name = {list: the users holding R on the record since today, newest last,
 *     count: how many};
 * <li>{@code ref=f:a,b,..} answers fields a, b, .. of the record whose id is the record's field f (a flag's book);
 * <li>{@code expand=P} a page answer also carries expand = the record in body P, rewardBubble "1" while the caller is its toUserId and it is not recognized;
 * <li>{@code rooms=P:R} a page answer also carries expand = {createAudio: "1" where the caller owns the record in body P or holds R
 *     on it, else "0"; createAudioUserList: the hosts of the voice rooms made for it (roomTypeId) and the users who entered them};
 * <li>{@code shares=name:K:fk:f:code=label[/label2],..} answers name = a row per code {scoreType, scoreName, scorePercent "N%": its
 *     share of the codes listed that field f of the K records whose fk is this record gives}; label2 where its shadowType is not 1;
 * <li>{@code defaults} a get answers the fields a new record of the kind is given (a paid note's price);
 * <li>{@code changed=P:t:name} (update) a body P other than the record's P stamps the time in its t; (get) answers name "1"
 *     while t is under a month old, else "0" (a note's 付费订阅 may change once a month);
 * <li>{@code newcount=f} a page answer also carries f = the number of matching records (the new ones); {@code found=f} f = "1"
 *     where a record matched, else "0";
 * <li>{@code nest=name} a page/feed answer {name: {rows,total}}; groups: {@code n=name:kind:f=v;..} answers
 *     name: [records] and nameCount per group; search: {userInfo, bookShadow, dataInfo} pages matching searchKey (in a string field or the words of a post's text blocks).
 * <li>{@code points=remark:n[:P:m]} (add) a new record earns the caller a points record of n (m where body P is 1);
 *     {@code levels=m0,m1,..} a user answered with targetPoints (its points), nextMaxPoints (the mark of the level after
 *     its own), scaleValue (their share, at most 1) and nextLevelMsg; {@code opens=name:L;..} name true from level L;
 *     {@code unfilled=name:f,..} name true while one of the user's fields f is empty;
 * <li>n= (and USER_COUNTS) also: {@code level:m0,m1,..} the highest level whose mark the user's points reach; {@code days:f} days
 *     since the user's date f, today being day 1; {@code list:K:f} the user's list field name with the f of its records of K;
 * <li>{@code aslist=P,..} body P is stored as a list (a JSON list or a plain value; "" none);
 * <li>{@code num=P,..} body P, a whole number sent as text, is stored as a number (a setting's index);
 * <li>{@code kept=P} (with rel=) only the relations that keep body P, where sent (a folder's collects);
 * <li>{@code holds=R} (add) the caller holds relation R on the new record (a tribe's creator is its first member);
 * <li>{@code makes=K:P:f,..} (add, update) body P names a K record (its name); where none holds it, the caller makes it with body f, ..
 *     (a post's new topic and its focus); the record keeps that K record's id under K's id key (topicId);
 * </ul>
 * List answers not named here are plain rows of the kind; page answers are {rows,total}; feed answers are
 * {rows,total} of wrapper rows {dataType, DTO key: record, followUserInfo: author}.
 */
final class Endpoints {
    private Endpoints() {
    }

    /**
     * kind, id alias put in answers, feed dataType and the key a feed row holds the record under, defaults; a default
     * written {@code name=@spec} is not stored but counted for each record answered, spec as in {@code per=} (a tribe's
     * members, and its posts: the content whose groupId is the tribe). A post's flag is 1, one that stands (the detail screens
     * read 0 as hidden, -1 as deleted): a deleted post leaves the store, and no endpoint hides one.
     */
    static final String KINDS = """
        user        userId        user       user                  canUse=true authtype=0 authname= openStatus=1 sendType=1
        xunsi       picId         xunsi      xunSiListDTO          replaytype=0 xunSiContType=0 flag=1
        thesis      thesisId      thesis     thesisListDTO         replaytype=1 xunSiContType=0 flag=1
        speech      speechId      speech     speechListDTO         replaytype=2 xunSiContType=0 flag=1
        article     articleId     article    articleListDataDTO    replaytype=3 xunSiContType=0 flag=1
        challenge   challengeId   challenge  challengeListDTO      replaytype=4 xunSiContType=0 flag=1
        creative    creativeId    creative   creative              replaytype=210 payAmount=10 contentCount=@sub:article:creativeId browseCount=@of:look topicCount=@of:creativefollow
        topic       topicId       topic      searchTopicInfoDTO    browseCount=0
        tribe       groupId       group      myFollowGroupDataDTO  joinCount=@of:join contentCount=@sub:content:groupId
        bookshadow  shadowId      bookFlag   followUserBookflag
        impression  impressId     impression userImpress
        comment     commentId
        room        roomId        room       room                  flag=1 roomPrice=20
        assoc       assocId
        album       albumId       album      album                 browseCount=0
        photo       photoDetailId
        albumcomment albumCommentId
        biyou       biyouId
        bubble      bubbleId
        bubbletype  bubbleId
        dialog      dialogId
        message     msgId
        whisper     whisperConnId                                  finishStatus=1
        draft       draftId
        note        noteId
        school      officeSchoolId
        badge       badgeId
        label       labelId
        bookmark    bookmarkId
        daily       dailyId
        flag        flagId                                         flagStatus=0
        recycle     recycleId
        shield      shieldPrimaryId
        order       orderId
        """;

    /** Counts every user answer carries, computed for that user (specs as in {@code n=}; of:R = R held on the user). */
    static final String USER_COUNTS = "myconcercount:rel:follow;benoticecount:of:follow;pushcount:mine:content;"
            + "notecount:mine:note;photoalbumCount:mine:album;bookFlagCount:mine:flag;dailyCount:mine:daily;"
            + "level:level:0,0,100,500,2000,5000,10000,20000;hopeList:list:hope:hopeText";

    /** path op kind options (see the class comment). */
    static final String TABLE = """
        # login and account
        /userlogin/getSmsCaptcha                           sms        user         pub
        /userlogin/mobileCodeLogin                         codelogin  user         pub
        /userlogin/mobilePasswordLogin                     pwdlogin   user         pub
        /userlogin/newThirdPartyLogin                      thirdlogin user         pub
        /userlogin/newThirdPartyBindMobile                 bindphone  user         pub
        /userlogin/forgetPassword                          verify     user         pub
        /userlogin/userSetPassword                         verify     user         pub
        /userlogin/checkMobilePhoneAccessCode              codelogin  user         pub invite
        /inviteCode/checkInviteCode                        check      user         pub field=inviteCode
        /userlogin/checkUserPohoneCode                     verify     user         code=captcha
        /userlogin/replacePhoneByuserId                    verify     user         phone=replacePhone code=captcha rename=replacePhone:phone
        /writtenoff/writtenOffAccount                      verify     user         phone=- code=captchaCode set=writtenoffAccount:true
        /cyberPay/setUpCyberPayPwd                         verify     user         phone=- set=setupCyberPwd:true;payPwdSetting:1
        /writtenoff/cancelWrittenOffAccount                update     user         set=writtenoffAccount:false
        /userlogin/loginOut                                logout     user
        /userlogin/switchAccount                           switchacct user         id=switchUserId
        /userlogin/addAccount                              addacct    user
        /userlogin/getNewAccount                           get        user
        /userlogin/saveImproveUserInfoById                 update     user         set=updateDefaultStatus:1 aslist=hopeList
        /userlogin/chooseLabel                             toggle     labelfollow  of=label on=+ flag=isFollow
        /userlogin/getAllLabel                             list       label
        /userlogin/getNoteInfoById                         note       quote
        /artcenter/changeRegFollowUserById                 update     user         set=regFollowTopicStatus:1
        /index/registerShowList                            get        user         join=topicInfoList:topic;groupLayerList:tribe
        /index/saveTopicAndGroup                           relset     user         lists=topicIdList:topicfollow;groupIdList:join set=regFollowTopicStatus:1
        /qn/getQiNiuToken                                  qntoken    file
        # user profile, settings (stored on the user record)
        /myaceauth/getMyDataInfoById                       get        user         headmap id=userId
        /myaceauth/editUserInfo                            update     user
        /myaceauth/addUserHeadImage                        update     user         rename=imageInfo.imgurlsmall:headphoto
        /myaceauth/getAccountInfo                          get        user         alias=id:ownerKeyId
        /myaceauth/getMyAceInfo                            get        user
        /myaceauth/addUserAuthInfo                         add        auth         set=verifystatus:0
        /myaceauth/bindThirdInfo                           bindthird  user
        /myaceauth/unbindThirdInfo                         bindthird  user
        /myaceauth/changeMyCommentSecretSetting            update     user
        /myaceauth/getMyCommentSecretSetting               get        user
        /myaceauth/choosePushMsgSwitch                     update     user         keyed=getInteger:states:1=pushAtMe,2=pushComment,3=pushNewSpeech,4=pushHasFans,5=pushChallenge,6=groupApply,7=followUserPush,8=followTopicPush,9=followBookshadowPush,10=joinGroupPush
        /myaceauth/getPushMsgSwitchStatus                  get        user
        /myaceauth/getUserHomePageSettingSecretById        get        user
        /myaceauth/saveCommentShowSetting                  update     user
        /myaceauth/settingFollowCommentStatus              update     user
        /myaceauth/settingLockUserHome                     update     user
        /myaceauth/settingMyPayThesisApply                 update     user
        /myaceauth/settingUserHomePageSecret               update     user
        /myaceauth/whisperSetting                          update     user
        /myaceauth/addFeedbackById                         add        feedback
        /myaceauth/reportById                              add        report
        /myaceauth/getBlackListByToken                     page       user         rel=black alias=id:blackid
        /myaceauth/moveBlackInfo                           toggle     black        of=user id=blackId on=! flag=blcakoutType
        /mycenter/blackUserById                            toggle     black        of=user id=userId flag=blcakoutType
        /myaceauth/getClassificationList                   classes    user         owner=queryUserId cls=group=rel:join;topic=mine:topic;bookShadow=mine:bookshadow;creative=mine:creative;bookFlag=mine:flag;daily=mine:daily
        /myaceauth/getMyJoinTribeList                      page       tribe        mine alias=groupName:tribename tally=join:tribejoincount per=lastupadteartcount:sub:content:groupId
        /myaceauth/getMyJoinTribeList?searchType=1         page       tribe        rel=join alias=groupName:tribename tally=join:tribejoincount per=lastupadteartcount:sub:content:groupId
        /myaceauth/getMyJoinTribeListV21                   page       tribe        rel=join:queryUserId alias=groupName:tribename tally=join:tribejoincount per=lastupadteartcount:sub:content:groupId
        /mycenter/getMyCenterInfo                          get        user         impressed=myUserPressionList mark=-:inviteCodeIsShow:1,1,0 n=tlsShow:has:room:1,0;joinTime:days:createTime
        /mycenter/getHomePageCenterInfo                    get        user         id=queryUserId whisperto
        /mycenter/getHomePageUserInfo                      get        user         id=userId mark=follow:concernFlag:1,0,0;-:homepageType:1,1,0 n=joinTime:days:createTime locked=lockUserHomeType:follow:/mycenter/payLockUserHomePageById
        /mycenter/getHomeUserInfo                          get        user         id=userId
        /mycenter/getUserAuthStatus                        get        user
        /mycenter/getUploadGifStatusByUserId               get        user
        /mycenter/getTaskLightInfoById                     tasks      light
        /mycenter/lightTaskByType                          tasks      light
        /mycenter/changeAuthStatusById                     update     user
        /mycenter/getMyAuthListById                        list       auth         mine
        /mycenter/getCloneUserInfoList                     clones     user
        /mycenter/addRemarkByUserId                        add        remark
        /mycenter/addOrCancelConnWith                      toggle     follow       of=user id=aimUserId on=operationType flag=followstatus,concernFlag,isFollow notify=followMe
        /mycenter/removeFansConnWith                       unrel      follow       id=userIds
        /mycenter/getMyConcernCountList                    counts     user         n=myconcerncount:rel:follow;followTopiccount:rel:topicfollow;followLabelcount:rel:labelfollow;concernThesiscount:rel:thesisfollow
        /mycenter/getMyConcernPageList                     page       user         rel=follow
        /mycenter/getMyConcernPageList?concernType=1       page       user         relof=follow:userId mark=follow:concernFlag:concernBoth,concernNone
        /mycenter/getMyConcernUserPageList                 page       user         rel=follow
        /mycenter/getMyConcernThesisList                   page       thesis       rel=thesisfollow alias=thesisTitle:title
        /mycenter/getMyFollowLabelList                     page       label        rel=labelfollow per=follow:of:labelfollow
        /mycenter/getMyfollowTopicList                     page       topic        rel=topicfollow
        /mycenter/getMyTopicInfoListById                   page       topic        mine
        /mycenter/getMyTopicInfoListById?queryType=follow  page       topic        rel=topicfollow
        /mycenter/getMyPushContentCountList                counts     user         n=xunsi:mine:xunsi;thesis:mine:thesis;speech:mine:speech;challenge:mine:challenge;article:mine:article;all:mine:content;dongtaiNum:mine:content;jingxuanNum:featured:content;photoalbumCount:mine:album owner=userId
        /mycenter/getMyPushContentListByPage               feed       content      owner=userId alias=createTime:ptime locked=lockUserHomeType:follow:/mycenter/payLockUserHomePageById:5
        /mycenter/getChoiceContentById                     feed       content      owner=userId where=featured:1 alias=createTime:ptime
        /mycenter/homePageTopContentById                   update     content      id=collectId set=homePageTopType:1
        /mycenter/getLockUserHomePageInfo                  get        user         id=userId lock=content:userId:5
        /mycenter/payLockUserHomePageById                  spend      user         amt=cyberAmount to=userId
        /mycreatorcenter/getCreatorCenter                  get        user         levels=0,0,100,500,2000,5000,10000,20000 opens=createBookShadowStatus:2;createCreativeStatus:3;createGroupStatus:4 unfilled=completeUserInfoStatus:headphoto,gender,birthday,rigion,hangye,personProfile
        /mycreatorcenter/getHistoryLightTagIcon            list       light        mine
        /mycreatorcenter/getSelectContentCountList         counts     user         n=xunsitotalCount:mine:xunsi;thesistotalCount:mine:thesis;speechtotalCount:mine:speech;articletotalCount:mine:article
        /mycreatorcenter/getSelectContentListByPage        feed       content      owner=userId where=featured:1
        /mycreatorcenter/getUserPointsList                 list       points       mine alias=createTime:ptime
        /mycreatorcenter/updateShareCount                  add        share
        /userHomePage/getCommentSettingInfoById            get        user
        /userHomePage/settingCommentInfo                   update     user         num=settingType
        /userHomePage/getMajorList                         get        dict         where=dictType:major
        /userHomePage/getUserRelateUserList                list       user         rel=follow owner=queryUserId
        /userHomePage/pushContentStatusById                get        user
        /vip/getLoginUserVipStatus                         get        user
        /vip/getVipUserCenterInfo                          get        user         join=vipModelList:vipmodel alias=cyberAmount:usabelAmount
        /vip/payVipById                                    spend      user         amt=amount set=isVip:true
        /vip/cancelContinuousVip                           update     user         set=continuousVip:0
        /vip/delImageKeyById                               delete     keyword      id=imageKeyWord received=userId:keyWords
        /vip/getMyHomeUserListByPage                       page       visit        where=visitedUserId:@me group=visitorList
        /visitor/getUrl                                    url        visit
        /artcenter/getAmusingUserListByPage                page       user         mark=follow:followStatus:true,false
        /artcenter/getBookShadowCreativeAuth               get        user
        /artcenter/getFollowGroupDetailInfoList            page       tribe        rel=join
        /artcenter/getFollowUserDetailInfoList             page       user         rel=follow
        /artcenter/getMyFollowContInfoById                 page       user         rel=follow
        /artcenter/getNewRegUserPushPic                    get        user
        /cyberPay/appreciateUser                           spend      user         amt=reciateCyberAmount to=reciateContId
        /cyberPay/appreciateUser?reciateContType=7         spend      user         amt=reciateContId:payAmount:creativeId to=reciateContId holds=creativefollow
        /cyberPay/pressDraftCreative                       spend      user         amt=reciateCyberAmount
        /cyberPay/checkCyberIsSetUp                        get        user         alias=cyberAmount:cyberMoney
        /cyberPay/getMyCyberAmountById                     get        user
        /cyberPay/getMyCyberStreamByNewQueryType           stream     pay          kinds=receive:/thesisdetail/payApplyUserPushSpeech;reward:/cyberPay/appreciateUser,/cyberPay/pressDraftCreative alias=reciateContId:contId;reciateContType:contType
        /wechatPay/createPayOrder                          payorder   order
        # home feed and content (xunsi = picture post, thesis = lunti, speech = guandian, article = xuefu, challenge = zhiyi)
        /myfollow/getMyNewFollowListByPage                 feed       content      relowner=follow
        /myfollow/getIndexRecommendContentListByPage       feed       content
        /myfollow/getNewContentListByPage                  feed       content
        /myfollow/getTopicFocusInfo                        list       topic        where=focus:1
        /myfollow/getMyFollowRoomListByPage                page       room         relowner=follow per=onlineUserCount:users:roomtoken:roomId;onlookersCount:of:roomjoin
        /myfollow/addNotinterestedById                     toggle     notinterested id=collectId on=+
        /myfollow/addPointlessSpeckById                    toggle     pointless    id=collectId on=+
        /myfollow/userSettingNotSeeContById                toggle     notsee       id=collectId on=+
        /activity/getIndexBannerListInfo                   list       banner
        /SquareController/getChoiceContentListByPage       groups     content      n=game:thesis:gameStatus=1;debater:user:debaterStatus=1;xunsi:xunsi:featured=1;thesis:thesis:featured=1;speech:speech:featured=1
        /SquareController/getSquareLabelListByPage         page       content      rename=labelname:labelnames
        /SquareController/getSquareLabelListByPage?queryType=xunsi page   xunsi        rename=labelname:labelnames
        /SquareController/getSquareLabelListByPage?queryType=thesis page  thesis       rename=labelname:labelnames
        /SquareController/getSquareLabelListByPage?queryType=article page article      rename=labelname:labelnames
        /SquareController/getSquareTopicAllListByPage      feed       content      newcount=groupId
        /SquareController/getFocusTopicInfoListByTopicName feed       content
        /SquareController/getIndexTopicInfoListByPage      feed       content
        /SquareController/getSquareTopicListByPage         page       topic
        /SquareController/getTopicInfoList                 page       topic
        /SquareController/getRelatedTopicByName            list       topic
        /SquareController/getMyRecentTopicInfoById         list       topic        mine
        /SquareController/getLabelInfoList                 list       label        alias=name:labelname;img:labelimg
        /SquareController/getBasicTopicInfoById            get        topic        id=topicId bump=browseStatus:browseCount
        /SquareController/checkUserCreateTopic             get        user         set=isCreate:true
        /SquareController/editTopicBackgroundById          update     topic        id=topicId
        /SquareController/followLabelById                  toggle     labelfollow  of=label id=labelId on=isFollow flag=isFollow
        /SquareController/followTopicByTopId               toggle     topicfollow  of=topic id=topicId on=isFollow flag=isFollow count=followUserCount
        /SquareController/applyTopicExclusiveById          add        topicapply
        /SquareController/getApplyTopicExclusiveUserList   page       topicapply
        /SquareController/removeApplyTopicById             dismiss    topicapply   dismiss=removeUserId:topicId
        /SquareController/settingTopicExclusiveStatus      update     topic        id=topicId
        /SquareController/getChoiceTopicUserList           page       user
        /SquareController/getTodayFollowTopicDetailByPage  page       topic        rel=topicfollow
        /pushXunSi/getIndexPushXunSiInfoByPage             page       xunsi
        /pushXunSi/pushXunsi                               add        xunsi        rename=xunsititle:xunsiTitle points=发布寻思:1:originalStatus:2 makes=topic:topicname:focus
        /pushXunSi/editXunsiById                           update     xunsi        id=id rename=xunsititle:xunsiTitle makes=topic:topicname:focus
        /pushXunSi/delPicById                              delete     xunsi        id=picId
        /pushXunSi/checkPushPicAnon                        get        user
        /pushXunSi/getMoreTopicInfo                        page       topic        nest=pageResult found=hasTopic
        /pushXunSi/getPushPageApplyThesisUser              get        thesis       ornull join=userHeadList:speech:thesisid alias=thesistitle:thesisTitle per=applyCount:sub:speech:thesisid
        /pushXunSi/getRedirectDetailStatusById             get        content      id=collectId
        /pushXunSi/getXunSiAtUserListByPage                page       user         rel=follow
        /pushXunSi/heatOrChannelHeatById                   toggle     heat         of=content id=aimId on=operationType count=heatCount flag=isLike notify=heat
        /pushXunSi/pushXunSiBubblePage                     get        user         join=topicList:topic;bookShadowList:bookshadow
        /pushXunSi/delPicOrArticleCommentById              delete     comment      id=commentId
        /pushXunSi/editReplayPicDataById                   update     xunsi        id=picId
        /xunsidetail/getXunSiDetailInfo                    get        xunsi        id=picId
        /xunsidetail/getXunsiThesisDetailByPage            page       thesis       where=quotexunsiId:@picId
        /xunsidetail/executeIsAnonStatusById               update     content      id=dataId rename=isAnon:isanon
        /xunsidetail/getHeatUserListByType                 page       user         relof=heat:heatTypeId
        /xunsidetail/pushPicUpFeaturedById                 toggle     featured     of=xunsi id=picId flag=featured
        /xunsicomment/addCommentToPic                      add        comment      notify=comment
        /xunsicomment/getXunSiCommentList                  page       comment      nest=pageResult about=picId where=rootCommentId: join=childCommentList:comment:rootCommentId per=commentContextCount:sub:comment:rootCommentId
        /xunsicomment/getXunSiDetailCommentList            get        comment      id=rootCommentId join=childCommentList:comment:rootCommentId per=commentUserCount:sub:comment:rootCommentId
        /xunsicomment/foldCommentById                      update     comment      id=commentId
        /replayXunsi/getReplayDataInfoByType               get        content      id=contId preview
        /replayXunsi/replayXunSiComment                    add        xunsi        set=replaytype:0
        /replayXunsi/replayXunsiDataInfo                   add        xunsi        set=xunSiContType:1 notify=comment
        /pushThesisController/pushThesis                   add        thesis       rename=pushContent:thesisContent;gametype:gameType points=发布论题:1 makes=topic:topicname:focus set=verifyStatus:1
        /pushThesisController/editThesisById               update     thesis       id=id rename=pushContent:thesisContent;gametype:gameType makes=topic:topicname:focus
        /pushThesisController/delThesisById                delete     thesis       id=thesisId
        /pushThesisController/getIndexPushAndNewThesisListByPage page       thesis
        /pushThesisController/getIndexThesisTagListByPage  feed       thesis
        /pushThesisController/getHistoryGameThesisListByPage page       thesis
        /pushThesisController/getLikeThesisListByPage      page       thesis
        /thesisdetail/getThesisDetailInfo                  get        thesis       id=queryId mark=signup:loginUserIsSignUp:1,0
        /thesisdetail/getThesisDetailInfo?idType=speech    get        thesis       id=queryId via=thesisid mark=signup:loginUserIsSignUp:1,0
        /thesisdetail/followThesisById                     toggle     thesisfollow of=thesis id=thesisId count=followCount flag=isLike
        /thesisdetail/thesisVoteOrCancelVote               toggle     vote         of=thesis id=thesisId side=cons on=voteType:0
        /thesisdetail/chooseRandomSpeechTypeById           get        thesis       id=thesisId
        /thesisdetail/freeApplyFriendPushSpeech            add        thesisapply  rename=applyUserId:targetId
        /thesisdetail/getInviteFriendsInfoList             page       user         rel=follow
        /thesisdetail/getInviteVoteUserList                page       user         rel=follow
        /thesisdetail/getOfferedFriendsInfoList            page       speechinvite
        /thesisdetail/getPayApplyPushSpeechUserInfoList    page       user         rel=follow applied=thesisapply:isApply:thesisId msg=userInfoCountMsg:{pushcount}内容·{benoticecount}粉丝
        /thesisdetail/getThesisFollowUserInfo              page       user         relof=thesisfollow:thesisId
        /thesisdetail/getThesisHeatUserListById            page       user         relof=heat:thesisId
        /thesisdetail/getThesisSpeechListByType            page       speech       nest=pageResult about=thesisId where=thesisid:@thesisId rename=cons:speechflag
        /thesisdetail/inviteFriendsPushSpeech              add        speechinvite
        /thesisdetail/inviteVoteThesisUser                 add        voteinvite   set=inviteStatus:1
        /thesisdetail/payApplyUserPushSpeech               spend      user         amt=cyberAmount to=applyUserId
        /thesisdetail/pushThesisUpFeaturedById             toggle     featured     of=thesis id=thesisId flag=featured
        /thesisdetail/replayThesis                         add        xunsi        set=xunSiContType:1 notify=comment
        /thesisGame/clickRemindMeById                      toggle     remind       of=thesis id=thesisId
        /thesisGame/gameSignUp                             toggle     signup       id=gameId on=+
        /thesisGame/getGameHonors                          list       honor
        /thesisGame/getGameSignUpUserListByPage            page       user         relof=signup:thesisId
        /thesisGame/getIsInvitedUserListByPage             page       speechinvite
        /thesisGame/getLookOnGameInfoById                  get        thesis       id=thesisId mark=lookon:logUserIsLookOnStatus:1,0 tally=lookon:lookonCount
        /thesisGame/getNoticePopInfoById                   get        user
        /thesisGame/getNotInvitedUserListByPage            page       user         rel=follow
        /thesisGame/getlookOnGameUserList                  page       user         relof=lookon:thesisId
        /thesisGame/inviteUserAddGameById                  add        speechinvite
        /thesisGame/lookOnGameById                         toggle     lookon       of=thesis id=thesisId on=+
        /vioceThesis/checkVoiceThesisRoomPassord           match      thesis       id=thesisId field=password
        /vioceThesis/forestallingAnchorByThesisId          update     thesis       id=thesisId set=anchor:@me
        /vioceThesis/getVoiceThesisRoomList                page       thesis
        /vioceThesis/getvoiceDebaterUserList               page       user         relof=debate:thesisId nest=debater
        /vioceThesis/payPlayBack                           spend      user         amt=reciateCyberAmount
        /pushSpeech/pushSpeech                             add        speech       rename=pushContent:speechPushcount
        /pushSpeech/editSpeechById                         update     speech       id=id rename=pushContent:speechPushcount
        /pushSpeech/delSpeechById                          delete     speech       id=speechId
        /pushSpeech/delSpeechCommentById                   delete     comment      id=commentId
        /pushSpeech/checkUserPushSpeechIsAnon              get        user
        /pushSpeech/getAtUserListBySpeechId                page       user         rel=follow
        /pushSpeech/getIndexPushAndNewSpeechListByPage     page       speech
        /speechdetail/getSpeechDetailInfo                  get        speech       id=speechId mark=vote:speechPositionIsCancel:true,false
        /speechdetail/getApplyPushSpeechUserListByPage     page       speechinvite
        /speechdetail/getSpeechHeatUserInfoById            page       user         relof=heat:speechId
        /speechdetail/pushSpeechUpFeaturedById             toggle     featured     of=speech id=speechId flag=featured
        /speechdetail/replaySpeech                         add        xunsi        set=xunSiContType:1 notify=comment
        /speechdetail/replaySpeechComment                  add        xunsi        set=replaytype:0
        /speechdetail/runTicketByUserId                    toggle     runticket    of=speech id=speechId count=runTicketCount flag=isFeatured
        /speechdetail/voteSpeechById                       toggle     vote         of=speech id=speechId side=positionStatus on=voteType:vote mark=vote:speechPositionIsCancel:true,false alias=supporter:supportStr;opponent:opponentStr
        /speechcomment/addCommentToSpeech                  add        comment      notify=comment
        /speechcomment/getSpeechCommentList                page       comment      nest=pageResult about=speechId where=rootCommentId: join=childCommentList:comment:rootCommentId per=commentContextCount:sub:comment:rootCommentId
        /speechcomment/getSpeechDetailCommentList          get        comment      id=rootCommentId join=childCommentList:comment:rootCommentId per=commentUserCount:sub:comment:rootCommentId
        /ArticleInfo/pushArtic                             add        article      rename=articletitle:articleTitle points=发布学府:10 makes=topic:topicname:focus set=verifystatus:1
        /ArticleInfo/editArticById                         update     article      id=id rename=articletitle:articleTitle makes=topic:topicname:focus
        /ArticleInfo/delArticleById                        delete     article      id=articleId
        /ArticleInfo/getArticleDetailInfoById              get        article      id=articleId paywall=creativeId:creativefollow:3:isfree:payAmount
        /ArticleInfo/getArticleListByPage                  page       article
        /ArticleInfo/pushArticleUpFeaturedById             toggle     featured     of=article id=articleId flag=featured
        /ArticleInfo/replayArtic                           add        xunsi        set=xunSiContType:1 notify=comment
        /articleComment/addCommentToArticle                add        comment      notify=comment
        /articleComment/getArticleCommentList              page       comment      nest=pageResult about=articleId where=rootCommentId: join=childCommentList:comment:rootCommentId per=commentContextCount:sub:comment:rootCommentId
        /articleComment/getArticleDetailCommentList        get        comment      id=rootCommentId join=childCommentList:comment:rootCommentId per=commentUserCount:sub:comment:rootCommentId
        /articleComment/replayArticleComment               add        xunsi        set=replaytype:0
        /challenge/pushChallenge                           add        challenge
        /challenge/editChallengeById                       update     challenge    id=id
        /challenge/delChallengeById                        delete     challenge    id=challengeId
        /challenge/getChallengeBySpeechId                  page       challenge    nest=pageResult about=speechId
        /challenge/getChallengeDetailById                  get        challenge    id=challengeId join=childChallengeList:challenge:parentChallengeId
        /challenge/getEditChallengeDataInfoById            get        challenge    id=id
        /challenge/getIndexChallengeListByPage             feed       challenge
        /challenge/replayChallenge                         add        xunsi        set=xunSiContType:1 notify=comment
        /challenge/supportOrOpposeChallengeById            toggle     agree        of=challenge id=challengeId count=agreeCount flag=isClick
        /relateCont/getRelatedArticleDetailInfoById        get        article      id=articleId
        /relateCont/getRelatedContIdListByParam            list       content      pluck=id
        /relateCont/getRelatedPicDetailInfoById            get        xunsi        id=picId
        /relateCont/getRelatedSpeechDetailInfoById         get        speech       id=speechId
        /myheatAndCollect/executeCollectInfo               toggle     collect      of=content id=collectId on=execType flag=isCollect vals=yes,no keep=bookmarkId:bookmark notify=recommend:17
        /myheatAndCollect/getContentDetailBtnStatus        get        content      id=collectId opers
        /myheatAndCollect/getMyCollectDataInfoByPage       feed       content      rel=collect kept=bookmarkId
        /myheatAndCollect/getMyHeatDataInfoByPage          feed       content      rel=heat
        /myheatAndCollect/getMyFootPointCommentListByPage  page       comment      mine aboutpost
        /search/getHotSearchKey                            list       searchkey
        /search/getSearchDataInfoByPage                    search     content|tribe|topic
        /search/getSearchThesisDataByPage                  page       thesis       selfas=replayThesisContent
        /search/getSearchTopicListByPage                   page       topic
        /search/getUserInfoBySearchKey                     page       user         mark=follow:followStatus:1,0
        /officialChoice/getOfficialChoiceInfoList          feed       content      where=featured:1 nest=choiceContList authors=choiceUserList
        /officialChoice/getOfficialChoiceUserDetailList    page       user         wrap=userDetailInfo mark=follow:followStatus:true,false n=choiceCount:featured:content;followUserCount:of:follow;sendFeaturedCount:rel:featured
        /mydraftbox/saveMyDraftBoxByParam                  add        draft
        /mydraftbox/getDraftBoxDataInfoByPage              page       draft        mine unwrap alias=xunsititle:title;articletitle:title;thesistitle:title;createTime:ptime
        /mydraftbox/getDraftBoxDataById                    get        draft        id=draftId unwrap alias=xunsititle:title;articletitle:title;thesistype:thesisType;leftopinion:leftOpinion;rightopinion:rightOpinion
        /mydraftbox/delDraftBoxById                        delete     draft        id=draftId
        /mydraftbox/batchDelDraftBox                       delete     draft        id=draftBoxIds
        /recycle/getRecycleListByPage                      page       recycle      mine alias=thesisContent:pushContent;speechPushcount:pushContent
        /recycle/resumeRecucleContById                     restore    recycle      id=list
        /indexshield/getShieldIndexContentList             page       shield       mine
        /indexshield/shieldIndexContentById                add        shield
        /indexshield/unLockShieldById                      delete     shield       id=shieldPrimaryId
        /notes/addNotesById                                add        note
        /notes/deleteNotesById                             delete     note         id=noteId
        /notes/editNotesById                               update     note         id=noteId
        /notes/getNotesListByPage                          page       note         mine alias=createTime:ptime
        /bookMark/addBookMarkById                          add        bookmark     rename=bookMarkName:bookmarkName;bookMarkDescr:bookmarkDescr
        /bookMark/getMyBookMarkListById                    get        user         join=mybookList:bookmark:userId set=isCreate:true joinper=bookmarkCount:sub:collect:bookmarkId
        /bookMark/moveBookMarkById                         update     collect      id=collectXsId
        /dailyCast/getDailyCastList                        list       daily
        /dailyCast/getHistoryDailyCastList                 page       daily
        /dailyCast/getHistoryDailyPageByUserId             page       daily        owner=queryUserId
        /dailyCast/getHistoryDetailDailyCastList           list       daily        picked
        # tribes (buluo), schools, clubs (shetuan)
        /tribe/createTribe                                 add        tribe        rename=name:groupName points=创建部落:20 holds=join
        /tribe/editTribeInfoById                           update     tribe        id=id rename=name:groupName
        /tribe/getAllGroupBySearch                         page       tribe
        /tribe/getAllTribeByPage                           page       tribe
        /tribe/getGroupRelateCreativeInfoByPage            page       creative
        /tribe/getGroupShareInfoByGroupType                get        tribe        id=groupId alias=remark:content;groupId:groupCode;createTime:ptime
        /tribe/getMyeysGroupDetailInfo                     get        eyes         id=collectId empty=imageInfoList
        /tribe/getMyeysGroupInfoByPage                     page       eyes
        /tribe/getTribeChoiceDataInfoListByPage            feed       content      where=groupChoice:1
        /tribe/getTribeDataInfoListByPage                  feed       content      newcount=groupId rooms=groupId:join
        /tribe/getTribeFollowUserList                      page       user         rel=follow inviteflag=isApply:tribeinvite:joinUserList:groupId:tribeId:join
        /tribe/getTribeInfoByUserId                        get        tribe        id=tribeId alias=groupName:name
        /tribe/getTribeReCommendListByPage                 page       tribe
        /tribe/getTribeTrendsListByPage                    feed       content      relvia=join:groupId
        /tribe/getTribebasicInfo                           get        tribe        id=groupId mark=join:tribeType:1,0,3 tally=join:joinCount
        /tribe/pushTopContentById                          update     content      id=pushContId set=topType:1
        /tribe/settingGroupChoice                          update     content      id=dataId tribeowner
        /tribe/settingPrivateLayer                         update     tribe        id=groupId
        /tribeuser/applyJoinTribe                          toggle     join         of=tribe id=groupId on=+ count=joinCount notify=groupApply keep=reason ask=joinType:1
        /tribeuser/quitGroupByUserId                       toggle     join         of=tribe id=groupId on=! count=joinCount
        /tribeuser/configTribeManagerInfo                  add        tribemanager
        /tribeuser/executeApplyGroupById                   toggle     join         of=tribe id=groupId for=applyUserId on=groupStatus:1 count=joinCount answer=groupApply:groupStatus:2,1
        /tribeuser/executeInviteGroupById                  update     message      id=msgId
        /tribeuser/getMyIsApplyUserList                    page       user         invitees=tribeinvite:joinUserList:groupId:groupId
        /tribeuser/getMyTribeListInfoByPage                page       tribe        rel=join owner=queryUserId
        /tribeuser/getMyTribeUserListByPage                page       user         relof=join:groupId role=role:1,0 mark=taboo:forbidType:1,2
        /tribeuser/getTabooTribeUserList                   page       user         rel=taboo
        /tribeuser/inviteUserJoinTribeById                 add        tribeinvite
        /tribeuser/openSeasonUserById                      toggle     taboo        of=user id=userId on=!
        /tribeuser/removeUserByGroup                       unrel      join         id=userId target=groupId
        /tribeuser/tabooTribeUserById                      toggle     taboo        of=user id=userId on=+
        /officeSchool/getAllGroupListByPage                page       tribe        alias=groupName:groupLayerName;icon:groupIcon mark=join:joining:1,0,1 tally=join:joinCount
        /officeSchool/getHighSchoolListByPage              page       school       per=joinTotalCount:of:idealschool;isJoinSchool:me:idealschool
        /officeSchool/getIndexGroupTagListByPage           list       tribe
        /officeSchool/getIndexReCommendListByPage          page       tribe        alias=groupName:groupLayerName;icon:groupIcon mark=join:tribeType:1,0,3 tally=join:joinCount
        /officeSchool/getJoinOfficeSchoolGroupUserList     page       user         relof=schooljoin:officeSchoolId mark=follow:followStatus:true,false
        /officeSchool/getSearchGroupListByPage             page       tribe        alias=groupName:groupLayerName;icon:groupIcon mark=join:tribeType:1,0,3 tally=join:joinCount
        /officeSchool/getSettingIdealSchoolGroupUserList   page       user         relof=idealschool:officeSchoolId mark=follow:followStatus:true,false
        /officeSchool/getUserJoinGroupStatus               get        user
        /officeSchool/joinOfficeSchoolGroupById            toggle     schooljoin   of=school id=officeSchoolId on=+
        /officeSchool/officeSchoolGroupListByPage          page       school       per=joinTotalCount:of:schooljoin;isJoinSchool:me:schooljoin
        /officeSchool/searchSchoolName                     page       school
        /officeSchool/settingIdealSchoolGroupById          toggle     idealschool  of=school id=officeSchoolId on=settingType
        /association/addAssociation                        add        assoc
        /association/applyAssocPushSpeech                  add        associnvite
        /association/applyAssociactionByUserId             toggle     assocjoin    of=assoc id=assocId on=+ count=assocUserCount
        /association/quitAssociationById                   toggle     assocjoin    of=assoc id=assocId on=! count=assocUserCount
        /association/getApplyThesisAssocList               page       assoc        tally=assocjoin:assocuserCount
        /association/getAssociationContentByPage           feed       content      tied=assocId:groupId:associnvite:assocIds:thesisId
        /association/getAssociationListByPage              page       assoc        tally=assocjoin:assocUserCount
        /association/getAssociationuserList                page       user         relof=assocjoin:assocId nest=domeUser ownerof=assocId:managerUser
        /association/getBasicAssociactionInfo              get        assoc        id=assocId mark=assocjoin:assocRole:1,0,2 tally=assocjoin:assocUserCount
        /association/getOfferedApplyThesisAssocList        page       associnvite
        /association/getShareAssocInfoById                 get        assoc        id=assocId tally=assocjoin:assocUserCount
        /inviteCode/getApplyUserInfoListByPage             page       user         where=invitedBy:@me
        /inviteCode/getGroupInviteCodePopInfo              get        tribe        id=groupId
        /inviteCode/getInviteCodeInfo                      get        user
        /inviteCode/getInviteCodePopInfo                   get        user
        /inviteCode/getShareInviteCodeInfoById             invitecard user
        /inviteCode/saveUserOrnaments                      update     user         rename=id:ornamentId
        /badgeHonor/getAllBadgeHonorList                   badges     badge
        /badgeHonor/getBadgeHonorLogList                   badges     badgelog
        /badgeHonor/getHomeBadgeHonorList                  page       badgelog     where=recipientUserId:@queryUserId pluck=badgeImage
        /badgeHonor/giverBadgeHonor                        badges     badgelog
        /debater/authDebaterNow                            update     user         set=debaterStatus:1
        /debater/getDebaterStatusById                      get        user
        /debater/getHelpMeDebaterUserList                  page       user         rel=follow per=isHelp:sub:message:debaterId n=gameCount:rel:signup;heatCount:got:heat;runticketCount:got:runticket;agreeCount:got:agree;challengeCount:mine:challenge;followCount:of:follow
        /debater/pushDebaterHelpMsgById                    add        message      set=msgType:debaterHelp
        /userFlag/addBookFlagById                          add        flag
        /userFlag/finishBookFlagById                       update     flag         id=shadowId set=flagStatus:1
        /userFlag/getBookUserFlagListByPage                page       flag
        /userFlag/getUserBookFlagListByPage                page       flag         owner=queryUserId all=flagStatus:-1 ref=shadowId:shadowName,shadowType,shadowDescr,shadowCover alias=shadowDescr:shaowDescr;shadowCover:shaowCover
        /userHope/delMyHopeTextById                        delete     hope         id=hopeText
        /userHope/executeMyHopeById                        hopes      hope         set=popMyHopeStatus:1
        /userHope/getMyHopeInfoById                        list       hope         mine pluck=hopeText
        /userHope/getUserHopeModel                         list       hopemodel    pluck=hopeText
        /userHope/skipHopepageById                         update     user         set=popMyHopeStatus:1
        /userImpression/addNewImpressionById               addall     impresslog   list=addImpressList rename=queryUserId:targetUserId
        /userImpression/delUserCustomImpress               delete     impression   id=impressId
        /userImpression/getImpressionList                  impressions impression
        /userImpression/userCustomizeImpression            add        impression   set=sysImpress:1
        /userImpression/vipUserBatchDelMyImpress           delete     impresslog   id=impressIds received=targetUserId:impressId
        /userImpression/vipUserDelMyImpress                delete     impresslog   id=impressId received=targetUserId:impressId
        # books and films (bookshadow), creative centre
        /bookshadow/addBookShadow                          add        bookshadow   rename=shaowDescr:shadowDescr;shaowCover:shadowCover points=创建书影档案:10
        /bookshadow/editBookShadowById                     update     bookshadow   id=shadowId rename=shaowDescr:shadowDescr;shaowCover:shadowCover
        /bookshadow/followOrCancelFollowShadowById         toggle     shadowfollow of=bookshadow id=shadowId on=followType count=followUserCount flag=shadowFollowStatus
        /bookshadow/getBookShadowBasicDetail               get        bookshadow   id=shadowId browse=look
        /bookshadow/getBookShadowListByPage                feed       bookshadow
        /bookshadow/getBookShadowTakeListByPage            feed       content      newcount=groupId rooms=shadowId:shadowfollow
        /bookshadow/getBookShadowTypeInfoList              list       dict         where=dictType:bookShadowType
        /bookshadow/getBookShadowyTypeListByPage           page       bookshadow
        /bookshadow/getMyBookShadowByType                  page       bookshadow   mine
        /bookshadow/getMyBookShadowByType?queryType=follow page       bookshadow   rel=shadowfollow
        /bookshadow/getMyBookShadowByTypeV21               page       bookshadow   owner=queryUserId
        /bookshadow/getNameCount                           page       bookshadow
        /bookshadow/getRelateGroupBookBasicInfo            get        bookshadow   id=shadowId
        /bookshadow/getRelateGroupBookShadowInfoByPage     page       bookshadow   join=readUserList:shadowfollow:targetId tally=shadowfollow:readUserCount
        /bookshadow/getRelateGroupBookUserInfoListByPage   page       user         relof=shadowfollow:shadowId mark=follow:followStatus:true,false
        /bookshadow/getSquareBookSHadowList                page       bookshadow
        /bookshadow/getUserLevelPushContentAuth            get        user
        /bookshadow/pushContentChooseBookShadow            page       bookshadow   mine
        /bookshadow/pushContentChooseBookShadow?queryType=book page   bookshadow   where=shadowType:1
        /bookshadow/pushContentChooseBookShadow?queryType=movie page  bookshadow   where=shadowType:2
        /bookshadow/pushContentChooseBookShadow?queryType=tv page     bookshadow   where=shadowType:3
        /bookshadow/pushContentChooseBookShadow?queryType=doc page    bookshadow   where=shadowType:4
        /bookShadowScore/addBookShadowScoreById            add        bookscore
        /bookShadowScore/addCustomScoreTypeByBookId        add        scoretype
        /bookShadowScore/getBookShadowCustomScoreDetail    get        bookshadow   id=shadowId shares=bookShadowScoreList:xunsi:shadowId:bookScore:2=有用/喜悦,1=无用/痛苦,3=鸡肋/经典 alias=shadowName:bookshadowName;shadowCover:bookshadowCover;shadowType:bookshadowType
        /bookShadowScore/getBookShadowScoreTypeListByBookId get        bookshadow   id=shadowId join=customScoreList:scoretype:shadowId
        /bookShadowScore/getBookShadowScoreUserDetailByPage page       xunsi        where=shadowId:@shadowId;bookScore:!0;bookScore:! ref=shadowId:shadowType alias=bookScore:shadowScoreType;shadowType:bookshadowType
        /creative/addMyCreative                            add        creative     points=创建笔记:20 set=verifyStatus:1
        /creative/editCreativeById                         update     creative     id=creativeId
        /creative/followCreativeById                       toggle     creativefollow of=creative id=creativeId on=followType
        /creative/getArticleIndexListPage                  page       article      newcount=groupId
        /creative/getCreateiveType                         list       dict         where=dictType:creativeType
        /creative/getCreativeBasicInfoById                 get        creative     id=creativeId mark=creativefollow:loguserTopicStatus unpaid=isfree:2:0 browse=look visits=visitsUserInfo:look:userInfoList:todaylookUpCount msg=userId:{userId}
        /creative/getCreativeCollectionList                page       creative
        /creative/getCreativeContextListById               page       article      newcount=groupId
        /creative/getLockCreativeInfo                      get        creative     id=creativeId lock=article:creativeId:3
        /creative/getMyCreateiveListByPage                 page       creative     mine
        /creative/getMyCreateiveListByPage?queryType=follow page      creative     rel=creativefollow
        /creative/getMyCreateiveListByPageV21              page       creative     owner=queryUserId
        /creative/getPayCreativeAmount                     get        creative     defaults
        /creative/getSettingCreativeInfo                   get        creative     id=creativeId changed=isfree:isfreeTime:freeSettingStatus
        /creative/getTodayLookUpUserListById               page       user         relof=look:creativeId
        /creative/settingCreativeInfo                      update     creative     id=creativeId changed=isfree:isfreeTime:freeSettingStatus
        # biyou (virtual friends), bubbles, whispers, voice rooms, messages
        /biyou/curiosityBiyouById                          toggle     curious      of=biyou id=biyouId on=operateType:add count=curiousCount imfriend lacking=biyou:biyouName,biyouHeadImage,biyouDescr:logUserCuriousType:-1 first=popCuriosityStatus
        /biyou/editBiyouInfoByToken                        update     biyou
        /biyou/editOrAddBiyouMood                          setall     mood         of=moodmodel
        /biyou/getBiyouBasicInfo                           get        biyou        id=biyouId join=moodModelList:mood:owner;imageWords:keyword.keyWords:owner tally=curious:curiousCount
        /biyou/getBiyouMoodModelList                       get        user         join=moodModelList:moodmodel
        /biyou/getBiyouUserInfo                            get        biyou        id=biyouId join=moodModelList:mood:owner;imageWords:keyword.keyWords:owner tally=curious:curiousCount
        /biyou/getCreateImageBygender                      list       biyouimage
        /biyou/getCuriosityBiyouList                       list       biyou        relonmine=curious group=curUserList:time
        /biyou/getCuriosityUserListByPage                  page       user         relof=curious
        /biyou/getEditBiyouInfo                            get        biyou
        /biyou/getFindBiyouUserInfoList                    list       biyou        where=userId:!@me
        /biyou/getMyImageWord                              list       keyword      mine
        /biyou/getRegisterStatusById                       imreg      biyou
        /biyou/getVipTobeAddKeyWords                       list       keyword      where=userId:!@me pluck=keyWords
        /biyou/removeHuanxinFriend                         unfriend   biyou        id=userHuanxinId
        /biyou/saveBiyouImageInfo                          add        biyou        set=biyouCartoon:@image;biyouHeadImage:@headImage,image
        /biyou/saveCartoon                                 update     biyou        rename=id:biyouCartoonId
        /biyou/setLoginUserOnLineStatus                    update     user
        /biyou/updateBiyouInfo                             update     biyou
        /biyou/vipAddMyKeyWord                             add        keyword      rename=word:keyWords
        /biyou/vipBatchAddMyKeyWord                        addall     keyword      list=wordsArray rename=value:keyWords
        /biyouBubble/bubbleReportInfoById                  add        report
        /biyouBubble/buyBubble                             spend      user         amt=id:value gain=bubbleNum:impressionNum
        /biyouBubble/chatBubble                            add        bubblechat
        /biyouBubble/chatBubbleListByPage                  page       dialog       mine party=toUserId alias=createTime:ptime
        /biyouBubble/chatListPageByChatId                  page       bubblechat   where=dialogId:@dialogId alias=content:bubContent;createTime:showTime expand=dialogId
        /biyouBubble/deleteBubbleById                      delete     bubble       id=userBubId
        /biyouBubble/deleteDialogById                      delete     dialog       id=dialogId
        /biyouBubble/discardDialogById                     delete     dialog       id=dialogId
        /biyouBubble/getBubbleList                         list       bubbletype   per=peopleNum:users:scooped:bubbleId
        /biyouBubble/getIndexBubbleList                    list       bubbletype
        /biyouBubble/getNewBubble                          counts     user         n=number:by:dialog:toUserId
        /biyouBubble/getUserBubbleStatus                   get        user
        /biyouBubble/myBubbleListByPage                    page       bubble       mine alias=id:userBubId;userBubContent:newContent;createTime:ptime
        /biyouBubble/openUserBubble                        scoop      bubble       id=bubbleId need=bubbleNum:702
        /biyouBubble/recognizedDialog                      update     dialog       id=dialogId set=recognized:1
        /biyouBubble/saveUserBubble                        add        bubble       need=bubbleNum:701
        /whisper/editWhisperConfigById                     update     user
        /whisper/finishWhisperById                         update     whisper      id=whisperConnId set=finishStatus:0;openWhisper:0
        /whisper/firstSendWhisperContent                   add        whisper      rename=sendUserId:toUserId notify=whisper
        /whisper/getReceiveWhisperDetailListByPage21       whisperchat whispermsg
        /whisper/getReceiveWhisperListByPage               page       whisper      where=toUserId:@me alias=whisperContent:sendWhisperMsg;createTime:ptime
        /whisper/getSendWhisperDetailListByPage21          whisperchat whispermsg
        /whisper/getSendWhisperListByPage                  page       whisper      mine
        /whisper/getUserWhisperConfigById                  get        user
        /whisper/openWhisperById                           update     whisper      id=whisperConnId set=finishStatus:1
        /whisper/replayWhisperMsgById                      add        whispermsg
        /whisper/updateWhisperBackgroundPicture            update     whisper      id=whisperConnId
        /whisper/whisperReportInfoById                     add        report
        /agoraRadio/applyUserAudioRoomById                 add        roomapply
        /agoraRadio/audioReport                            add        report
        /agoraRadio/checkRoomBlackStatusById               roomcheck  room         id=roomId
        /agoraRadio/checkUserApplyInRoomById               get        room         id=roomId
        /agoraRadio/createAudioRoom                        add        room
        /agoraRadio/dismissAudioRoom                       delete     room         id=roomId
        /agoraRadio/getAccessTokenByRoom                   roomtoken  room         id=roomId
        /agoraRadio/getAllAudioRoomListByPage              page       room         per=onlineUserCount:users:roomtoken:roomId;onlookersCount:of:roomjoin
        /agoraRadio/getApplyUserListByRoom                 page       user         relof=roomjoin:roomId
        /agoraRadio/getAudioOnlineInfoByRoom               roominfo   room         id=roomId
        /agoraRadio/getAudioRoomListByType                 page       room         per=onlineUserCount:users:roomtoken:roomId;onlookersCount:of:roomjoin
        /agoraRadio/getMyAudioRoomListByPage               page       room         mine per=onlineUserCount:users:roomtoken:roomId;onlookersCount:of:roomjoin
        /agoraRadio/getMyOnlookersAudioRoomListByPage      page       room         rel=roomjoin per=onlineUserCount:users:roomtoken:roomId;onlookersCount:of:roomjoin
        /agoraRadio/getRtmAccessTokenByToken               roomtoken  room         id=roomId
        /agoraRadio/getUserInfoByUid                       get        user         id=uid
        /agoraRadio/masterCloseAudioRoom                   update     room         id=roomId set=flag:2
        /agoraRadio/masterOpenAudioRoom                    update     room         id=roomId set=flag:1
        /agoraRadio/onlookersRoom                          toggle     roomjoin     of=room id=roomId on=+
        /agoraRadio/payToRoom                              spend      user         amt=roomId:roomPrice
        /agoraRadio/upMic                                  add        mic          set=forbidMic:1
        /agoraRadio/userJoinRoomById                       get        room         id=roomId set=upMic:true
        /userMessage/execThankPushTag                      update     message      id=msgId set=thankPushFlag:1
        /userMessage/executeDebaterhelpById                update     message      id=msgId
        /userMessage/executeTopicExclusive                 update     message      id=msgId
        /userMessage/getCommendMyContentListByPage         page       message      mine where=msgType:recommend join=newMsgUserCollectList:msgcollect:msgId alias=createTime:ptime
        /userMessage/getCommentAndReplayMessageListByPage  page       message      mine where=msgType:comment alias=createTime:ptime
        /userMessage/getFollowAndMsgReadStatus             msgstat    message
        /userMessage/getHeatAndSupportListBypage           page       message      mine where=msgType:heat alias=createTime:ptime
        /userMessage/getMessageAtMeListByPage              page       message      mine where=msgType:atMe alias=createTime:ptime
        /userMessage/getMessageFollowMeListByPage          page       message      mine where=msgType:followMe alias=createTime:ptime
        /userMessage/getMessageGroupApplyListByPage        page       message      mine where=msgType:groupApply alias=createTime:ptime
        /userMessage/getMessageInviteMeListByPage          page       message      mine where=msgType:invite alias=createTime:ptime
        /userMessage/getMessageSpeechChallengeListByPage   page       message      mine where=msgType:challenge alias=createTime:ptime
        /userMessage/getMessageSystemListByPage            page       message      mine where=msgType:system alias=createTime:ptime
        /userMessage/getShowUserGroupApply                 counts     user         n=isShowGroupApply:has:tribe
        /userMessage/getUserMessageIndexDataInfo           counts     message      n=heatSupportCount:unread:heat;commentReplayCount:unread:comment;recommendMeCount:unread:recommend;speechChallengeCount:unread:challenge;atMeCount:unread:atMe;inviteCount:unread:invite;followMeCount:unread:followMe;groupApplyCount:unread:groupApply;systemNoticeCount:unread:system
        /userMessage/newExecThankPushTag                   update     msgcollect   id=msgUserCollectId set=thankPushFlag:1
        /userMessage/newMsgCollectUserInfoByParam          page       msgcollect   where=collectType:@msgType;toUserId:@me alias=id:msgUserCollectId;createTime:ptime
        /userMessage/replaySuggestionById                  update     message      id=msgId
        /userMessage/setAllMessageReadStatus               readall    message
        /userMessage/setMessageReadStatus                  update     message      id=msgId set=isread:1
        /userMessage/setMessageReadStatus?setUpType=all    readall    message      cat=msgId:heat,comment,recommend,challenge,atMe,invite,followMe,groupApply,system
        /userMessage/thankAddImpressById                   update     message      id=msgId set=thanked:1
        /userMessage/thankCyberContentById                 update     message      id=msgId set=thanked:1
        # photo albums
        /photoAlbum/addAlbumComment                        add        albumcomment notify=comment
        /photoAlbum/addPhotoAlbum                          add        album
        /photoAlbum/addPhotoalbumComment                   add        albumcomment notify=comment
        /photoAlbum/delAlbumCommentById                    delete     albumcomment id=albumCommentId
        /photoAlbum/delPhotoDetailById                     delete     photo        id=photoDetailId
        /photoAlbum/delPhotoalbumById                      delete     album        id=albumId
        /photoAlbum/delPhotoalbumCommentById               delete     albumcomment id=commentId
        /photoAlbum/editPhotoAlbum                         update     album        id=photoId
        /photoAlbum/editPhotoDescrById                     update     photo        id=photoDetailId rename=photoDetailDescr:photoDescr
        /photoAlbum/getAlbumCommentListByPage              page       albumcomment where=albumId:@albumId
        /photoAlbum/getCommentSecretSettingById            get        album|photo  id=photoalbumId set=secretSettingStatus:true
        /photoAlbum/getPhotoalbumCommentListByPage         page       albumcomment
        /photoAlbum/getUserPhotoAlbumInfoByPage            page       album        owner=queryUserId per=photoCount:sub:photo:albumId
        /photoAlbum/getUserPhotoListByPage                 page       photo        where=albumId:@albumId per=loginUserIsHeat:me:photoheat;photoHeatCount:of:photoheat;commentCount:sub:albumcomment:albumPhotoId group=photoList:pushDate
        /photoAlbum/getUserPhtotAlbumBasicInfo             get        album        id=albumId per=photoCount:sub:photo:albumId;photoHeatCount:of:albumheat;loginUserIsHeat:me:albumheat;commentTotalCount:sub:albumcomment:albumId;followStatus:mine:follow
        /photoAlbum/heatOrCancelAlbumById                  toggle     albumheat    of=album id=albumId on=heatType count=photoHeatCount flag=loginUserIsHeat
        /photoAlbum/heatOrCancelPhotoDetailById            toggle     photoheat    of=photo id=photoDetailId on=heatType count=photoHeatCount flag=loginUserIsHeat
        /photoAlbum/uploadPhotoInfo                        addall     photo        list=uploadPhotoList
        # dictionaries
        /systemDict/getDictList/biyou_bubble_buy           get        user         join=dataList:dict:-:dictType=biyou_bubble_buy box=cyberAmount
        /systemDict/getDictList/biyou_bubble_scope         list       dict         where=dictType:biyou_bubble_scope
        /systemDict/getDictList/biyou_image_man            list       dict         where=dictType:biyou_image_man
        /systemDict/getDictList/biyou_image_woman          list       dict         where=dictType:biyou_image_woman
        /systemDict/getDictList/userOrnaments              get        user         join=userOrnaments:dict:-:dictType=userOrnaments
        """;
}
