/*
 * Shows a user's notes, one row per note map, with the time, the quoted source text and the note
 * text. The menu button passes the note map to ActivityNote.showMenuDialog, so the context must be
 * an ActivityNote. Tapping the quoted text opens the matching detail screen for the noted content,
 * chosen by its collectType, unless the content is marked deleted.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.wode.ActivityNote;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 个人笔记列表
 */

public class AdapterNote extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Entries are Maps read by key; the reference is the caller's list, not a copy.
     */
    private List list;

    public AdapterNote(Context context, List list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same layout, so getItemViewType is left at its default.
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_note, null);
        return new VH(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
    {
        // Each field is shown by string concatenation, with no formatting of ptime.
        Map note = (Map) list.get(position);

        VH holder = (VH) hold;

        holder.item_note_time.setText(note.get("ptime") + "");

        holder.item_note_ori.setText(note.get("tagContent") + "");

        holder.item_note_tv.setText(note.get("notesContent") + "");
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Listeners are set once per holder and resolve the note at click time through
     * getAdapterPosition.
     */
    class VH extends RecyclerView.ViewHolder
    {
        BaseTextView item_note_time;
        RelativeLayout item_note_menu;
        BaseTextView item_note_ori, item_note_tv;

        public VH(View itemview)
        {
            super(itemview);
            item_note_time = itemview.findViewById(R.id.item_note_time);
            item_note_menu = itemview.findViewById(R.id.item_note_menu);
            item_note_ori = itemview.findViewById(R.id.item_note_ori);
            item_note_tv = itemview.findViewById(R.id.item_note_tv);

            //菜单
            item_note_menu.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // NO_POSITION means the row is gone or the layout is pending, so the tap is
                    // ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    Map note = (Map) list.get(pos);

                    ((ActivityNote) context).showMenuDialog(note);
                }
            });

            //笔记正文(原文)
            item_note_ori.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    Map item = (Map) list.get(pos);

                    //内容类型
                    String collectType = item.get("collectType") + "";
                    //内容ID
                    String collectId = item.get("collectId") + "";
                    //内容是否删除了
                    String collectFlag = item.get("collectFlag") + "";
                    //笔记ID
                    String noteId = item.get("noteId") + "";

                    // collectFlag "0" means the noted content was deleted: show a toast and open
                    // nothing.
                    if (collectFlag.equals("0"))
                    {
                        ToastUtil.showToast("该内容已删除");
                        return;
                    }

                    // Content type picks the detail screen, which gets the content id and the note
                    // id. For example, collectType "3" with collectId 42 opens the viewpoint
                    // detail for 42 in note mode. Types other than "1", "3" and "5" do nothing.
                    switch (collectType)
                    {
                        case "1":
                            //记巡思
                            ActivityDetailXunSi.showInBiji((Activity) context, collectId, noteId);
                            break;
                        case "3":
                            //学·观点
                            ActivityDetailGuanDian.showInBiji((Activity) context, collectId, noteId);
                            break;
                        case "5":
                            //记学覆
                            ActivityDetailXueFu.showInBiji((Activity) context, collectId, noteId);
                            break;
                    }
                }
            });


        }
    }

}
