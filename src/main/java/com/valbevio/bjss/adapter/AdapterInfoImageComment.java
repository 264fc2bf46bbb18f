/*
 * Binds a list of comment maps, one per row, to RecyclerView rows. Each row shows the commenter's
 * header, a reply line with the answered nickname coloured blue, an optional author badge, and a
 * long-press action bar offering copy plus either delete or report. The maps also hold view state:
 * the "l" key marks the row whose bar is open. The long-press handlers set it on one row and clear
 * it on all others, and copy, delete or report clear it again before rebinding. Content taps and
 * deletes go to the OnItemClickListener, so setListener must be called before either can fire.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.List;
import java.util.Map;

public class AdapterInfoImageComment extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private boolean isComment=true;
    private String showMsg;
    private int type;

    private boolean isOperation = false;
    /**
     * Chooses the report category sent to ActivityJubao: "albumcomment" when true, "photocomment"
     * otherwise. It is set through setIsXC.
     */
    private boolean isCommentAlbum = false;
    /**
     * Receives content taps (the row's nickName and commentId) and delete requests for the
     * signed-in user's own comments. The click handlers call it without a null check.
     */
    private OnItemClickListener listener;

    public void setIsXC(boolean isCommentAlbum) {
        this.isCommentAlbum = isCommentAlbum;
    }

    public OnItemClickListener getListener() {

        return listener ;
    }

    public void setListener(OnItemClickListener onContentClickListener) {
        this.listener = onContentClickListener;
    }

    /**
     * Callbacks the host implements. onDelComment gets the row's map and adapter position, so the
     * host can remove that item itself.
     */
    public interface OnItemClickListener {
        void onContentClick(String name,String id);
        void onDelComment(Map map,int position);
    }

    /**
     * The adapter holds the caller's list reference and reads and writes its maps in place. Each
     * element must be a Map, and the "l" flags written here are visible to the caller.
     */
    public AdapterInfoImageComment(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setType(int type) {
        this.type=type;
    }

    public void setIsComment(boolean isComment,String showMsg){
        this.isComment=isComment;
        this.showMsg=showMsg;
    }
    public void setIsOperation(boolean operation){
        this.isOperation = operation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout. It is inflated with a null parent, so it is not attached
        // here and RecyclerView adds it itself.
        return new VH_Comment(LayoutInflater.from(context).inflate(R.layout.item_info_photocomment, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each element is read as a Map of the comment's fields. A missing key prints as "null"
        // wherever it is joined with a string below.
        Map map= (Map) list.get(position);
        VH_Comment vh= (VH_Comment) holder;
        //头像区域
        AppUtil.setUserInfo(context,map,vh.item_release_comment_icon,vh.item_release_comment_renzheng,vh.
                item_release_comment_nickName,vh.item_release_comment_time,vh.include_userinfo_level, vh.img_active,vh.img_creator,true,true);
        //评论内容
        boolean commentAlbum = TypeConvertUtil.stringToBoolean("" + map.get("commentAlbum"));
        // A comment on the photo or album itself (commentAlbum) reads "@nick：text", a reply to a
        // comment "回复 nick：text", nick being whom it answers. With prefix "回复 " (3 chars)
        // and nick "Tom：" (4 chars), the blue span covers indices 3 to 7, so only the replied-to
        // name is coloured.
        String prefix = commentAlbum ? "" : "回复 ";
        // When commentAlbum is true the nickname gets a leading "@". Either way a full-width colon
        // follows it, and that colon falls inside the coloured span.
        String replyNickName = commentAlbum ? "@" + map.get("replayUserNickName") + "：" : map.get("replayUserNickName") + "：";
        // String concatenation turns a missing commentText into the text "null" rather than
        // throwing.
        String commentText = map.get("commentText")+"";
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(prefix + replyNickName +commentText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
        // The span ends exactly where commentText begins. SPAN_EXCLUSIVE_INCLUSIVE means text
        // inserted right at that end would also be coloured.
        contentBuilder.setSpan(colorSpan, prefix.length(), (prefix + replyNickName).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        vh.item_release_comment_content.setText(contentBuilder);

        //设置昵称和作者标志
        SpannableStringBuilder builder=new SpannableStringBuilder();
        // Builds the nickname row: the plain nickname, followed by the author icon when the map
        // flags it.
        String nick = map.get("nickName") + "";
        nick = StringUtil.isEmpty(nick) ? map.get("nickName") + "" : nick;
        builder.append(nick);
        // Only the exact string "true" shows the badge. The literal "imgreplace" is placeholder
        // text whose whole length is covered by CenterImageSpan, so the icon is drawn in its
        // place.
        if((map.get("pushAuthorTag")+"").equals("true")){
            SpannableString str=new SpannableString("imgreplace");
            str.setSpan(new CenterImageSpan(context, R.mipmap.zuozhe6_3),0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("").append(str);
        }
        vh.item_release_comment_nickName.setText(builder);
        //判断评论是否被删除了
        if((map.get("flag")+"").equals("0")){
            vh.item_release_comment_content.setText("该评论已删除");
        }

        // The "l" key is written only by this adapter's handlers, always as a Boolean, and an
        // absent key means the bar is closed. Any non-Boolean value here would fail the cast.
        boolean l = map.get("l") != null ? (boolean) map.get("l") : false;
        if (l) {
            //显示弹出的布局
            vh.item_info_comment_long_ll.setVisibility(View.VISIBLE);
            //判断展示的文字 item_info_comment_long_icon2   item_info_comment_long_tv2
            String s = SPUtil.getInstance(context).getUserId();
            // Same ownership test as the bar's click handler: a matching signed-in user id gets
            // the delete icon and label, any other id the report ones. This keeps what the bar
            // shows in line with what tapping it does.
            if(s.equals(map.get("userId")+"")){//自己的评论
                vh.item_info_comment_long_icon2.setBackgroundResource(R.mipmap.shanchu9_18);
                vh.item_info_comment_long_tv2.setText("删除");
            } else {
                vh.item_info_comment_long_icon2.setBackgroundResource(R.mipmap.jubao9_18);
                vh.item_info_comment_long_tv2.setText("举报");
            }
        }else {
            //隐藏弹出的布局
            vh.item_info_comment_long_ll.setVisibility(View.GONE);
        }

        if (SPUtil.getInstance(context).getUserId().equals(map.get("userId") + "")) {
            vh.item_info_comment_long_1.setVisibility(View.VISIBLE);
        } else {
            vh.item_info_comment_long_1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up its views once and wires every row listener in the constructor. Each listener
     * re-reads the position with getAdapterPosition and does nothing for NO_POSITION, so it acts
     * on the row as it is now, not as it was bound.
     */
    private class VH_Comment extends RecyclerView.ViewHolder {
        //回复评论
        BaseTextView include_userinfo_level;
        LinearLayout ll_show;
        ImageView item_release_comment_icon;
        TextView item_release_comment_renzheng;
        BaseTextView item_release_comment_nickName;
        BaseTextView item_release_comment_time;
        EllipsizeEndTextView item_release_comment_content;

        boolean canResponseClick = true;
        //点击头像以后跳转到相应的详情
        RelativeLayout item_info_comment_userinfo_rl;

        //弹出的布局
        LinearLayout item_info_comment_long_ll;
        //原来的复制布局
        LinearLayout item_info_comment_long_1;
        //第二个布局
        LinearLayout item_info_comment_long_2;
        //图标和文字
        BaseTextView item_info_comment_long_icon2,item_info_comment_long_tv2;
        //小图标
        ImageView img_active,img_creator;

        public VH_Comment(View v) {
            super(v);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);

            item_info_comment_long_ll = v.findViewById(R.id.item_info_comment_long_ll);
            item_info_comment_long_1 = v.findViewById(R.id.item_info_comment_long_1);
            item_info_comment_long_2 = v.findViewById(R.id.item_info_comment_long_2);
            item_info_comment_long_icon2 = v.findViewById(R.id.item_info_comment_long_icon2);
            item_info_comment_long_tv2 = v.findViewById(R.id.item_info_comment_long_tv2);

            //小图标

            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);

            ll_show = v.findViewById(R.id.ll_show);
            item_release_comment_icon=v.findViewById(R.id.item_release_comment_icon);
            item_release_comment_renzheng=v.findViewById(R.id.item_release_comment_renzheng);
            item_release_comment_nickName=v.findViewById(R.id.item_release_comment_nickName);
            item_release_comment_time=v.findViewById(R.id.item_release_comment_time);
            item_release_comment_content=v.findViewById(R.id.item_release_comment_content);
            item_info_comment_userinfo_rl=v.findViewById(R.id.item_info_comment_userinfo_rl);
            // Long-pressing the content opens this row's bar. Deleted comments consume the press
            // and open nothing. Otherwise "l" is set true here and false on every other map, and
            // each row is refreshed so only one bar stays visible. For example, with five rows and
            // a press on row 2, rows 0, 1, 3 and 4 are cleared and rebound, then row 2.
            item_release_comment_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        // Returning false leaves the press unconsumed while the holder has no
                        // adapter position.
                        return false;
                    }
                    Map map = (Map) list.get(pos);
                    String atrString = "" + map.get("flag");
                    if (atrString.equals("0")) {
                        return true;
                    } else {
                        map.put("l", true);
                        for (int i = 0; i < list.size(); i++) {
                            if (i != pos) {
                                ((Map) list.get(i)).put("l", false);
                                notifyItemChanged(i);
                            }
                        }
                        notifyItemChanged(pos);
                        canResponseClick = false;
                        return true;
                    }
                }
            });
            // Like the content long-press, this opens the bar for this row and clears "l" on the
            // others.
            ll_show.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    Map map = (Map) list.get(pos);
                    String atrString = "" + map.get("flag");
                    if (atrString.equals("0")) {
                        return true;
                    } else {
                        map.put("l", true);
                        for (int i = 0; i < list.size(); i++) {
                            if (i != pos) {
                                ((Map) list.get(i)).put("l", false);
                                notifyItemChanged(i);
                            }
                        }
                        notifyItemChanged(pos);
                        canResponseClick = false;
                        return true;
                    }
                }
            });

            // Tapping the avatar area opens the commenter's home page, unless
            // AppUtil.canInUserInfo refuses this map.
            item_info_comment_userinfo_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });

            //复制
            item_info_comment_long_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    // copy also clears "l" and rebinds the row, so the bar closes after copying.
                    copy(map,pos,item_release_comment_content);
                }
            });
            //删除和举报
            item_info_comment_long_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    //判断是不是自己的评论，如果是自己的评论就删除操作，不是的话就是举报操作
                    String s = SPUtil.getInstance(context).getUserId();
                    // For the user's own comment, the host gets the map and position and performs
                    // the deletion. For anyone else's, the report screen opens with this comment's
                    // id, which requires context to be an Activity.
                    if (s.equals(map.get("userId") + "")) {
                        //自己的评论-删除操作
                        listener.onDelComment(map,pos);
                    } else {
                        //别人的评论-举报操作
                        ActivityJubao.show((Activity) context, isCommentAlbum ? "albumcomment" : "photocomment", map.get("id") + "");
                    }
                    // Closes the bar on this map and rebinds its position, whichever branch ran.
                    map.put("l",false);
                    notifyItemChanged(pos);

                }
            });



            item_release_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    // Passes the commenter's nickName and commentId to the host, each as the text
                    // "null" if absent.
                    listener.onContentClick(map.get("nickName") + "", map.get("commentId") + "");
                }
            });
        }
    }

    //复制文本
    public void copy(Map map,int pos,TextView textView) {
        // Puts the comment text on the system clipboard as plain text, or the deleted notice when
        // flag is "0". It then clears "l" so the action bar closes, rebinds pos and shows a toast.
        SpannableString string;
        String atrString = "" + map.get("flag");
        if (atrString.equals("0")) {
            string = new SpannableString("该评论已删除");
        } else {
            string = new SpannableString("" + map.get("commentText"));
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", string);
        clipboard.setPrimaryClip(clip);
        //将标记去掉
        map.put("l", false);
        notifyItemChanged(pos);
        ToastUtil.showToast("复制成功");
    }
}
