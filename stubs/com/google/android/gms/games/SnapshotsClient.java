// Stand-in for Google Play Games Services v2: saved games. open() gives the saved game's contents (a new, empty one
// when asked to create it), commitAndClose() keeps what was written; opening an unknown name without create fails.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SnapshotsClient {
    SnapshotsClient() {
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return data == null;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        TaskCompletionSource<DataOrConflict<Snapshot>> source = new TaskCompletionSource<>();
        synchronized (PlayGames.class) {
            byte[] saved = PlayGames.savedGames.get(fileName);
            if (!PlayGames.signedIn) {
                source.setException(new IllegalStateException("Not signed in"));
            } else if (saved == null && !createIfNotFound) {
                source.setException(new IllegalArgumentException("No saved game named " + fileName));
            } else {
                source.setResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName), saved == null ? new byte[0] : saved)));
            }
        }
        return source.getTask();
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        TaskCompletionSource<SnapshotMetadata> source = new TaskCompletionSource<>();
        synchronized (PlayGames.class) {
            if (PlayGames.signedIn) {
                PlayGames.savedGames.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().written());
                source.setResult(snapshot.getMetadata());
            } else {
                source.setException(new IllegalStateException("Not signed in"));
            }
        }
        return source.getTask();
    }
}
