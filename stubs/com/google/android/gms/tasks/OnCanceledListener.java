// Stand-in for Google Play services Tasks: called when a task is cancelled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
