/*
 * Shows dialogs one at a time through a singleton whose list and showing flag are static. A dialog
 * shown while another is up waits in the list, and dismissDialog shows the next one. Dialogs must
 * be dismissed through dismissDialog, or the queued ones never appear. When nothing is left, the
 * list and the instance are discarded.
 */
package com.evmeto.xl.douyutv.manager;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogQueue {
    private DialogQueue() {
        dialogQueue = new ArrayList<>();
        showing = false;
    }

    /**
     * Nulls the list and the instance, so the next getInstance builds a fresh list and resets
     * showing to false.
     */
    private static void clearQueue(){
        dialogQueue.clear();
        dialogQueue = null;
        instance = null;
    }

    private static DialogQueue instance;

    public static synchronized DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue();
        }
        return instance;
    }

    private static List<Dialog> dialogQueue;
    private static boolean showing;

    public void showDialog(Dialog dialog) {
        if (showing) {
            dialogQueue.add(dialog);
        }
        else {
            dialog.show();
            showing = true;
        }
    }

    /**
     * Removes the dialog only if it is at the head of the list. The whole state is discarded only
     * when the list is empty and nothing is showing.
     */
    private static void removeFromQueue(Dialog dialog){
        if (dialog != null && dialogQueue.size()>0){
            if (dialog.equals(dialogQueue.get(0))){
                dialogQueue.remove(dialog);
            }
        }
        if (dialogQueue != null){
            if (dialogQueue.size()<1 && !showing){
                clearQueue();
            }
        }
    }

    /**
     * Example: A is showing and B is queued. Dismissing A sets showing to false, shows B (showing
     * becomes true), then removes B from the head. The list is now empty but showing is true, so
     * the state is kept.
     */
    public void dismissDialog(Dialog dialog){
        if (dialog != null) {
            dialog.dismiss();
            showing = false;
        }
        if (dialogQueue != null && dialogQueue.size()>0){
            showDialog(dialogQueue.get(0));
            removeFromQueue(dialogQueue.get(0));
        }
        else {
            clearQueue();
        }
    }

}
