/*
 * Holds one lazily created, shared registry of open dialogs. Callers add a dialog when showing it
 * and remove it when it closes, and finishAllDialog dismisses each registered dialog that is still
 * showing, then empties the list.
 */
package com.sp.sdk.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的浮窗弹窗, 以便一起关闭。
 */
public class DialogManager {

    private static DialogManager instance;
    private List<Dialog> dialogs = new ArrayList<>();

    public static DialogManager getAppManager() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so adding the same dialog twice keeps two entries.
     */
    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    /**
     * 关闭全部弹窗。关闭时弹窗会自己 removeDialog, 所以先拷贝一份再关。
     */
    public void finishAllDialog() {
        List<Dialog> copy = new ArrayList<>(dialogs);
        for (Dialog dialog : copy) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Clearing here also drops registered dialogs that were not showing.
        dialogs.clear();
    }
}
