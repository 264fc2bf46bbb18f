// Stand-in for the JPush SDK's JPushMessageReceiver, which no registry serves: the base of the app's
// push receiver. It hands the alias results that JPushInterface (stand-in) broadcasts to
// onAliasOperatorResult; no messages or notifications arrive here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0)));
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
