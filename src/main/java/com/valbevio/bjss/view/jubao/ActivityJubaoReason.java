/*
 * Shows six fixed report reasons in a RecyclerView through AdapterCheck and returns the checked
 * one to its caller. Each reason is a map with a display name, a "c" checked flag and an integer
 * id from 0 to 5. The header button runs save, which sends the chosen map back as JSON under
 * "data" with RESULT_OK, the form ActivityJubao parses for request code 0. With nothing checked it
 * shows a toast and stays open.
 */
package com.valbevio.bjss.view.jubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterCheck;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityJubaoReason extends BaseActivity {

    /**
     * This same list instance is given to AdapterCheck, and save reads each entry's "c" value from
     * it.
     */
    private List list;

    private RecyclerView activity_jubao_reason_rv;
    private AdapterCheck adapterCheck;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jubao_reason);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("\u4e3e\u62a5\u7406\u7531", "\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        activity_jubao_reason_rv=findViewById(R.id.activity_jubao_reason_rv);
        activity_jubao_reason_rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list=new ArrayList();
        // The list is filled before the adapter is built, so the adapter starts with all six
        // entries.
        loadData();
        adapterCheck=new AdapterCheck(activity,list);
        activity_jubao_reason_rv.setAdapter(adapterCheck);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    /**
     * Every entry starts unchecked; its id becomes the reportType that ActivityJubao sends.
     */
    private void loadData() {
        Map map1=new HashMap();
        map1.put("name","\u6076\u610f\u653b\u51fb\uff0c\u4fae\u8fb1\u8c29\u9a82");
        map1.put("c",false);
        map1.put("id",0);

        Map map2=new HashMap();
        map2.put("name","\u4fb5\u6743\uff0c\u76d7\u7528\u4ed6\u4eba\u4f5c\u54c1");
        map2.put("c",false);
        map2.put("id",1);

        Map map3=new HashMap();
        map3.put("name","\u8272\u60c5\u4f4e\u4fd7");
        map3.put("c",false);
        map3.put("id",2);

        Map map4=new HashMap();
        map4.put("name","\u653f\u6cbb\u654f\u611f");
        map4.put("c",false);
        map4.put("id",3);

        Map map5=new HashMap();
        map5.put("name","\u9020\u8c23\u4f20\u8c23\uff0c\u5783\u573e\u5e7f\u544a");
        map5.put("c",false);
        map5.put("id",4);

        Map map6=new HashMap();
        map6.put("name","\u5176\u4ed6");
        map6.put("c",false);
        map6.put("id",5);
        
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);
    }
    private void save(){
        Map item=null;
        // Scans all entries without stopping, so if several were checked the last one wins, e.g.
        // ids 1 and 3 both checked returns id 3.
        for (int i=0;i<list.size();i++){
            Map itemMap=(Map)list.get(i);
            Boolean checked=(Boolean)itemMap.get("c");
            if(checked){
                item=itemMap;
            }
        }
        if(item!=null){
            Intent intent=new Intent();
            // The whole map is serialized, including the "c" flag; the caller reads only name and
            // id.
            intent.putExtra("data",JsonHelper.getInstance().mapToJson(item));
            setResult(RESULT_OK,intent);
            finish();
        }else {
            // With no checked entry the screen stays open and no result is set.
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u4e3e\u62a5\u7406\u7531");
        }
    }
}
