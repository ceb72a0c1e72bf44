// Stand-in for Google Play Games Services v2: saved games. open() gives the saved game's contents (a new, empty one
// when asked to create it), commitAndClose() keeps what was written, discardAndClose()
// drops it; opening an unknown name without create fails.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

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
    }

    public Task<DataOrConflict<Snapshot>> open(final String fileName, final boolean createIfNotFound, int conflictPolicy) {
        return PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            byte[] saved = PlayGames.savedGames.get(fileName);
            if (saved == null && !createIfNotFound) {
                throw new IllegalArgumentException("No saved game named " + fileName);
            }
            // The conflict policy is ignored and no conflict is ever reported, unlike the real
            // client.
            return new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName), saved == null ? new byte[0] : saved));
        });
    }

    public Task<SnapshotMetadata> commitAndClose(final Snapshot snapshot, SnapshotMetadataChange change) {
        return PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            // The metadata change is ignored.
            PlayGames.savedGames.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().written());
            return snapshot.getMetadata();
        });
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return PlayGames.answer(() -> null);
    }
}
