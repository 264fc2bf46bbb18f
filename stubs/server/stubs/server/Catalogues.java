// Stand-in for the app's backend (which can't be had): the operator's catalogues, the records that only the operator
// fills and users choose from, which stubs.server.BackendStandIn holds from its start.
package stubs.server;

/**
 * The data {@link BackendStandIn} loads at its start.
 *
 * <p>RECORDS: one line per record: {@code kind field=value ...} (no spaces in a value; a value starting with [ or { is
 * JSON). Pictures are the app's own placeholders.
 */
final class Catalogues {
    private Catalogues() {
    }

    static final String RECORDS = """
        # labels: the editors' 标签 picker (name, sort), the followed labels and the label pages
        label       name=读书 sort=1 remark=好书共读 img=android.resource://com.valbevio.bjss/drawable/def_icon
        label       name=电影 sort=2 remark=光影之间 img=android.resource://com.valbevio.bjss/drawable/def_icon
        label       name=旅行 sort=3 remark=在路上 img=android.resource://com.valbevio.bjss/drawable/def_icon
        label       name=考研 sort=4 remark=一起上岸 img=android.resource://com.valbevio.bjss/drawable/def_icon
        # topics: the first login's choice, the topic lists and pages; focus=1 shows on home's 聚焦
        topic       name=读书 topicName=读书 topicname=读书 focus=1 topicBackground=每周读一本书 topicImg=android.resource://com.valbevio.bjss/drawable/topic_bg topicIcon=android.resource://com.valbevio.bjss/drawable/topic_bg
        topic       name=电影 topicName=电影 topicname=电影 topicBackground=聊聊最近看的电影 topicImg=android.resource://com.valbevio.bjss/drawable/topic_bg topicIcon=android.resource://com.valbevio.bjss/drawable/topic_bg
        topic       name=考研 topicName=考研 topicname=考研 topicBackground=备考路上互相打气 topicImg=android.resource://com.valbevio.bjss/drawable/topic_bg topicIcon=android.resource://com.valbevio.bjss/drawable/topic_bg
        topic       name=旅行 topicName=旅行 topicname=旅行 topicBackground=去过的和想去的地方 topicImg=android.resource://com.valbevio.bjss/drawable/topic_bg topicIcon=android.resource://com.valbevio.bjss/drawable/topic_bg
        # hope tags (我的期望)
        hopemodel   hopeText=找到工作
        hopemodel   hopeText=去旅行
        hopemodel   hopeText=考上研究生
        hopemodel   hopeText=交到朋友
        # biyou moods
        moodmodel   moodName=开心 moodUrl=android.resource://com.valbevio.bjss/drawable/mood_kaixin
        moodmodel   moodName=平静 moodUrl=android.resource://com.valbevio.bjss/drawable/mood_pingjing
        moodmodel   moodName=期待 moodUrl=android.resource://com.valbevio.bjss/drawable/mood_qidai
        # VIP tiers: vipType 0 monthly, 1 quarterly, 2 yearly (renewed), 3 one month, 4 three months; prices in 麦芒
        vipmodel    vipType=0 castAmount=30 preferentialAmount=25 vipDescr=连续包月,每月25麦芒
        vipmodel    vipType=2 castAmount=360 preferentialAmount=238 vipDescr=连续包年,每年238麦芒
        vipmodel    vipType=3 castAmount=30 preferentialAmount=30 vipDescr=开通1个月,30麦芒
        # schools
        school      officeSchoolName=北湖大学 officeSchoolLogo=android.resource://com.valbevio.bjss/drawable/def_icon
        school      officeSchoolName=南山师范学院 officeSchoolLogo=android.resource://com.valbevio.bjss/drawable/def_icon
        school      officeSchoolName=东城第一中学 officeSchoolLogo=android.resource://com.valbevio.bjss/drawable/def_icon
        # majors: the first level, and under each the second
        dict        dictType=major first=[{"majorName":"工学"},{"majorName":"理学"},{"majorName":"文学"}] second=[[{"majorName":"计算机"},{"majorName":"土木工程"}],[{"majorName":"物理学"},{"majorName":"数学"}],[{"majorName":"汉语言文学"},{"majorName":"新闻学"}]]
        # book and film types (shadowType as the book choosers ask for them)
        dict        dictType=bookShadowType shadowType=1 shadowTypeName=书籍
        dict        dictType=bookShadowType shadowType=2 shadowTypeName=电影
        dict        dictType=bookShadowType shadowType=3 shadowTypeName=电视剧
        dict        dictType=bookShadowType shadowType=4 shadowTypeName=纪录片
        # creative types, in the order the editor shows them: 小说, 诗歌, 散文, 日记, 其他
        dict        dictType=creativeType chooseStatus=true
        dict        dictType=creativeType chooseStatus=true
        dict        dictType=creativeType chooseStatus=true
        dict        dictType=creativeType chooseStatus=true
        dict        dictType=creativeType chooseStatus=true
        # bubble kinds (scopeBubble=1: thrown to a chosen scope) and the scopes
        bubbletype  bubbleContent=开心事 hotBubble=1 scopeBubble=0
        bubbletype  bubbleContent=深夜的话 hotBubble=0 scopeBubble=0
        bubbletype  bubbleContent=找搭子 hotBubble=0 scopeBubble=1
        dict        dictType=biyou_bubble_scope name=同城 value=1 image=android.resource://com.valbevio.bjss/drawable/ic_bubbles_dx
        dict        dictType=biyou_bubble_scope name=同校 value=2 image=android.resource://com.valbevio.bjss/drawable/ic_bubbles_dx
        # bubbles on sale (去购买): price in 麦芒 (value) and the bubbles bought (impressionNum, added by buyBubble)
        dict        dictType=biyou_bubble_buy name=1个气泡 value=6 impressionNum=1
        dict        dictType=biyou_bubble_buy name=5个气泡 value=25 impressionNum=5
        dict        dictType=biyou_bubble_buy name=10个气泡 value=45 impressionNum=10
        # biyou pictures: by gender (the values the app sends), and the cartoons
        biyouimage  gender=male imageId=m1 image=android.resource://com.valbevio.bjss/drawable/ic_virtualman_y
        biyouimage  gender=female imageId=f1 image=android.resource://com.valbevio.bjss/drawable/ic_virtualwoman_y
        biyouimage  gender=oteher imageId=o1 image=android.resource://com.valbevio.bjss/drawable/ic_biyou
        dict        dictType=biyou_image_man image=android.resource://com.valbevio.bjss/drawable/ic_virtualman_y
        dict        dictType=biyou_image_woman image=android.resource://com.valbevio.bjss/drawable/ic_virtualwoman_y
        # honour badges (giverNum: how many of it a user may give)
        badge       badgeName=闪耀之星 badgeImage=android.resource://com.valbevio.bjss/drawable/def_icon giverNum=1
        badge       badgeName=热心必友 badgeImage=android.resource://com.valbevio.bjss/drawable/def_icon giverNum=1
        # hot search words
        searchkey   keyword=考研经验
        searchkey   keyword=读书打卡
        searchkey   keyword=周末去哪儿
        # the administrator: the login of this phone answers issuperUser 1 (设为重点论题 and the topic editor's super-user rows)
        admin       phone=13800000000
        """;
}
