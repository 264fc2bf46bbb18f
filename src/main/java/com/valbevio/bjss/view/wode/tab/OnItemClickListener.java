/*
 * Callbacks for the chip adapters, each given the row view, its adapter position and the row's
 * data map.
 */
package com.valbevio.bjss.view.wode.tab;

import android.view.View;

import java.util.Map;

public interface OnItemClickListener {
    void OnItemClick(View productView, int position, Map bean);
    void OnItemLongClick(View productView, int position, Map bean);
    void OnItemRemoveClick(View productView, int position, Map bean);
    void OnItemAddClick(View productView, int position, Map bean);

}
