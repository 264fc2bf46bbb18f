package com.valbevio.bjss.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.span.HorizontalAlignTextSpan;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.span.XForegroundColorSpan;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengShiming;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengYulan;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.web.ActivityWeb;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppUtil {

	public static SpannableString getSpannableStringBySpans(final Context context, List spans, String contentStr, final TextView tv_home_content, boolean repair) {
		if(spans==null) {
			spans = new ArrayList();
		}
		if(StringUtil.isEmpty(contentStr)){
			return new SpannableString("");
		}

		tv_home_content.setMovementMethod(XLinkMovementMethod.getInstance());
		if(tv_home_content instanceof EditText){
			tv_home_content.setFocusable(true);
		}

		SpannableString ss = new SpannableString(contentStr);
		for(int position = 0; position < spans.size(); position++) {

			final Map map = (Map) spans.get(position);

			String spanType = "" + map.get("type");
			int spanStart = 0;
			int spanEnd = 0;
			if(map.get("spanStart") instanceof Integer && map.get("spanEnd") instanceof Integer) {
				spanStart = (Integer) map.get("spanStart");
				spanEnd = (Integer) map.get("spanEnd");
			} else {
				try {
					spanStart = Integer.parseInt("" + map.get("spanStart"));
					spanEnd = Integer.parseInt("" + map.get("spanEnd"));
				} catch (Exception e) {
				}
			}
			final Map data = (Map) map.get("data");

			int colorInt = Color.BLACK;
			if(map.get("color") != null) {
				try {
					colorInt = Color.parseColor("" + map.get("color"));
				} catch (Exception e) {
				}
			}

			switch (spanType) {
				case "UnderlineSpan"://笔记
					BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#fb9f86"));

					ClickableSpan clickableSpan4 = new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							String noteContent = "" + map.get("noteContent");
							showBijiDialog((FragmentActivity) context, noteContent);
						}

						@Override
						public void updateDrawState(@NonNull TextPaint ds) {
							ds.setUnderlineText(false);//无下划线
						}
					};

					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(clickableSpan4, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(backgroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "StyleSpan_BOLD"://加粗
					StyleSpan styleSpan = new SpanUtil().getStyleSpan(Typeface.BOLD);
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(styleSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "StyleSpan_ITALIC"://斜体
					StyleSpan styleSpan2 = new SpanUtil().getStyleSpan(Typeface.ITALIC);
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(styleSpan2, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "ForegroundColorSpan"://颜色
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorInt);
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;

				case "XReplacementSpan":
					if(repair) {
						XReplacementSpan xReplacementSpan = new XReplacementSpan(tv_home_content, colorInt);

						if(data != null) {
							xReplacementSpan.setData(data);

							//TODO 设置替换图片
							if(("" + data.get("type")).equals("100")) {
								xReplacementSpan.setImgRes(R.mipmap.lianjie7_30);
							}
						}
						if(spanStart <= spanEnd && spanEnd <= ss.length()) {
							ss.setSpan(xReplacementSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}else {
						XForegroundColorSpan foregroundColorSpan_X = new XForegroundColorSpan(colorInt);
						if(spanStart <= spanEnd && spanEnd <= ss.length()) {
							ss.setSpan(foregroundColorSpan_X, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					int finalSpanStart1 = spanStart;
					int finalSpanEnd1 = spanEnd;
					ClickableSpan clickableSpan3 = new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							if(data != null) {
								String xType = "" + data.get("type");
								Map params = (Map) data.get("params");

								//TODO 处理点击跳转事件
								if(xType.equals("1")) {//	设置   ------------------------------
								} else if(xType.equals("2")) {//	文章
									if(params!=null) {
										ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
									}
								} else if(xType.equals("3")) {//	文章内容
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");//	（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思,group：规则，url：链接，commentpic：图片评论）

										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("4")) {//	学术规范
								} else if(xType.equals("5")) {//	转载
								} else if(xType.equals("6")) {//	热赞词
								} else if(xType.equals("7")) {//	作者
									Intent intent = new Intent(context, ActivityRenZhengYulan.class);
									context.startActivity(intent);
								} else if(xType.equals("8")) {//	用户（个人主页）
									if(params!=null) {
										String dataType = "" + params.get("dataType");
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "url":
												ActivityRule.show(context, "2");
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("9")) {//	表情（普通）
								} else if(xType.equals("10")) {//	部落（详情）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("11")) {//	部落（专题）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("12")) {//	子问
								} else if(xType.equals("13")) {//	圈子（话题）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("14")) {//	圈子（详情）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("15")) {//	规则
									String dataType = "" + params.get("dataType");
									if(dataType.equals("group")){
										if(params!=null) {
											String flag = "" + params.get("flag");
											if(flag.equals("0")) {
												ToastUtil.showToast("您已经创建过部落了");
												return;
											}
											int index = 0;
											int indexInner = 0;
											try {
												index = (Integer) params.get("index");
												indexInner = (Integer) params.get("indexInner");
											} catch (Exception e) {
											}
											ActivityBuluoCreate.show((Activity) context, "" + params.get("typeId"), index, indexInner);
										}
									} else if(dataType.equals("url")){
										ActivityRule.show(context, "3");
									}

								} else if(xType.equals("16")) {//	纹身馆
								} else if(xType.equals("17")) {//	数影(内页)
								} else if(xType.equals("18")) {//	数影
									ActivityShuYingContent.show(context,""+ params.get("typeId"));
								} else if(xType.equals("19")) {//	纹身馆（内页）
									ActivityHomePage.show(context, "" + params.get("typeId"));
								} else if(xType.equals("20")) {//	注册认证
									//	链接（0：URL，1：来源，2：注册协议，3：部落规则）
									ActivityRule.show(context, "2");
								} else if(xType.equals("21")) {//	裁纹纪（内页）
									ActivityCzjContent.show(context, "" + params.get("typeId"));
								} else if(xType.equals("22")) {//	纹身店（内页）
									ActivityHomePage.show(context, "" + params.get("typeId"));
								} else if(xType.equals("23")) {//	裁纹纪（二级内页）
									ActivityCzjContent.show(context, "" + params.get("typeId"));
								} else if(xType.equals("24")) {//	社团
									ActivitySheTuanDetail.show(context, "" + params.get("typeId"));
								} else if(xType.equals("26")) {//	TODO  论题（我的观点文章修改用）
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								} else if(xType.equals("27")) {//	TODO  Web（消息链接用）
									ActivityWeb.show(context, "" + params.get("typeId"), "消息", false);
								} else if(xType.equals("28")) {//	认证学校
									Intent intent = new Intent(context, ActivityRenZhengSchool.class);
									context.startActivity(intent);
								} else if(xType.equals("29")) {//	实名认证
									Intent intent = new Intent(context, ActivityRenZhengShiming.class);
									context.startActivity(intent);
								} else if(xType.equals("30")) {//	未注册
									if(params!=null) {
										//“注册用户之间”
										String dataType = "" + params.get("dataType");//（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思,group：规则，url：链接）
										switch (dataType) {
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("31")) {//	复制体论题
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								} else if(xType.equals("32")) {//	复制体论题用
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								} else if(xType.equals("33")) {//	复制体学辅
									ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
								} else if(xType.equals("35")) {//	条例编号
									ActivityRule.show(context, "" + params.get("typeId"));
								} else if(xType.equals("36")) {//	话题
									ActivityTopicContent.show(context, "" + params.get("typeId"), "" + params.get("topicName"), "" + params.get("topicContextCount"), "" + params.get("topicImg"), "" + params.get("isFollow"));
								} else if(xType.equals("37")) {//	寻思（星球）
									ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
								} else if(xType.equals("38")) {//	论题（星球）
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								}else if(xType.equals("39")) {//	学辅（星球）
									ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
								}else if(xType.equals("40")) {//	观点（星球）
									ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
								}else if(xType.equals("41")) {//	寻思（课程）
								}else if(xType.equals("42")) {//	论题（课程）
								}else if(xType.equals("43")) {//	学辅（课程）
								}else if(xType.equals("44")) {//	论坛首页
									ActivityHomePage.show((Activity) context,"" + params.get("typeId"));
								}else if(xType.equals("45")) {//	星球用户
									ActivityHomePage.show((Activity) context,"" + params.get("typeId"));
								}
								//星球帖子展开
								else if(xType.equals("52")) {//	星球帖子
									String dataType = "" + params.get("dataType");
									//	（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
									if(dataType.equals("xunsi")) {
										ActivityDetailXunSi.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"));
									}
									if(dataType.equals("thesis")) {
										ActivityDetailLunti.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"), "" + params.get("thesistype"));

									}
									if(dataType.equals("speech")) {
										ActivityDetailGuanDian.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"));
									}
									if(dataType.equals("article")) {
										ActivityDetailXueFu.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"));
									}
								}//结束星球日报展开
								else if(xType.equals("100")) {//	链接
									String xTypeUrl = "" + data.get("url");
									L.i("xType==="+xType);
									L.i("xType=url=="+xTypeUrl);
									if(xTypeUrl.contains("http://app.example/share_web/content/") || xTypeUrl.contains("http://192.168.31.189:8080/share_web/content/") || xTypeUrl.contains("https://www.app.example/share_web/content/")) {
										try {
											String contentAll = xTypeUrl.split("share_web/content/")[1];
											String contentType = contentAll.split("/")[0];
											String contentId = contentAll.split("/")[1];
											if(!StringUtil.isEmpty(contentId)) {
												switch (contentType) {
													case "thesis":
														ActivityDetailLunti.showTwo((Activity) context, contentId);
														break;
													case "xunsi":
														ActivityDetailXunSi.show((Activity) context, contentId);
														break;
													case "article":
														ActivityDetailXueFu.show((Activity) context, contentId);
														break;
													case "speech":
														ActivityDetailGuanDian.show((Activity) context, contentId);
														break;
													case "challenge":
														ActivityDetailZhiYi.show((Activity) context, contentId);
														break;
													default:
														break;
												}
											}
										}catch (Exception e){
											e.printStackTrace();
										}
									}else {
										ActivityWeb.show(context, xTypeUrl, ss.subSequence(finalSpanStart1, finalSpanEnd1).toString(), false);
									}
								} else if(xType.equals("200")) {//	@用户
									String typeId = "" + data.get("userId");// 	用户Id
									if (typeId.equals("null")) {
										typeId = "" + data.get("id");// 	用户Id
									}
									String nickName = "" + data.get("nickName");//	用户昵称
									if(nickName.equals("null")) {
										nickName = "" + data.get("nickName");
									}
									ActivityHomePage.show(context, typeId);
								} else if(xType.equals("61")) {//	聊天（文章）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("62")) {//	聊天（观点）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("63")) {//	聊天（观点）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("64")) {//	聊天（观点）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								}
							}
						}

						@Override
						public void updateDrawState(@NonNull TextPaint ds) {
							ds.setUnderlineText(false);//无下划线
						}
					};
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(clickableSpan3, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "HorizontalAlignTextSpan":
					HorizontalAlignTextSpan horizontalAlignTextSpan = new HorizontalAlignTextSpan((int) tv_home_content.getTextSize(), tv_home_content.getWidth());
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(horizontalAlignTextSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
			}
		}
		return ss;
	}



}
