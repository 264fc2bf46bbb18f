/*
 * Empty subclass; all its behaviour comes from Umeng's ShareCallbackActivity.
 */
package com.calrivia.xunsi.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity{
}
