/*
 * Gives views access to the bus returned by LiveDataBus.get(): setMessageChange posts an EaseEvent
 * to the channel named by its event field, and observers subscribe through getMessageChange.
 */
package com.valbevio.bjss.im.fragment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.hyphenate.easeui.model.EaseEvent;
import com.valbevio.bjss.im.mutil.LiveDataBus;

public class MessageViewModel extends AndroidViewModel {
    private LiveDataBus messageObservable;

    public MessageViewModel(Application application) {
        super(application);
        messageObservable = LiveDataBus.get();
    }

    public void setMessageChange(EaseEvent event){
        messageObservable.with(event.event).postValue(event);
    }
    public LiveDataBus getMessageChange(){
        return messageObservable;
    }
}
