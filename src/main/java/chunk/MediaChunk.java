package chunk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.util.Assertions;

/**
 * An abstract base class for {@link Chunk}s that contain media samples.
 */
public abstract class MediaChunk extends Chunk {

    /**
     * The chunk index.
     */
    public final long chunkIndex;

    /**
     * The type passed up is fixed for every media chunk.
     */
    public MediaChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long chunkIndex) {
        super(dataSource, dataSpec, C.DATA_TYPE_MEDIA, trackFormat, trackSelectionReason,
                trackSelectionData, startTimeUs, endTimeUs);
        // This runs after the super call, so a null trackFormat fails here rather than earlier.
        Assertions.checkNotNull(trackFormat);
        this.chunkIndex = chunkIndex;
    }

    /**
     * Returns the next chunk index, or -1 if the chunk index is -1.
     */
    public long getNextChunkIndex() {
        // The -1 marker propagates unchanged. For example, index 7 gives 8.
        return chunkIndex != C.INDEX_UNSET ? (chunkIndex + 1) : C.INDEX_UNSET;
    }

    /**
     * Returns whether the chunk has been fully loaded.
     *
     * @return True if the chunk has been fully loaded.
     */
    public abstract boolean isLoadCompleted();
}
