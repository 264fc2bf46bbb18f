package com.valbevio.bjss.view.jubao;

/**
 * 举报配置
 */
public class JuBaoConfig {
    //举报用户类型
    public static final String TYPE_USER="per";
    //学问门户
    public static final String TYPE_XUEFU="article";
    //观点
    public static final String TYPE_GUANDIAN_FAYAN="speech";
    //论题
    public static final String TYPE_LUNTI="thesis";
    //照片评论
    public static final String TYPE_PHOTOCOMMENT="photocomment";
    //相册评论
    public static final String TYPE_ALBUMCOMMENT="albumcomment";
    //学问评论
    public static final String TYPE_COMMENT_XUEFU="commentarticle";
    //观点评论
    public static final String TYPE_COMMENT_GUANDIAN="commentspeech";
    //讯思评论
    public static final String TYPE_COMMENT_XUNSI="commentpic";

    //讯思进入举报
    public static final String TYPE_XUNSI="xunsi";

    //知益进入举报
    public static final String TYPE_ZHIYI="question";

}
