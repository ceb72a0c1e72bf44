// Stand-in for Google Play services Tasks: called with the task when it completes, whatever the outcome.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
