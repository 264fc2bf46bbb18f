package com.valbevio.bjss.voiceroom.widget;

/**
 * One entry of a PopupMenuView: the view id it stands for and the string resource shown.
 */
public class OptionMenu {
    private int id;
    private int titleRes;

    public OptionMenu(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
