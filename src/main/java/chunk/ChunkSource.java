package chunk;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.chunk.ChunkHolder;

import java.util.List;

/**
 * A source of media chunks.
 */
public interface ChunkSource {

    /**
     * Releases the source.
     */
    void release();

    /**
     * Reports an underlying error of the source, if there is one.
     */
    void maybeThrowError();

    /**
     * Provides the next chunk to load.
     *
     * @param playbackPositionUs The current playback position in microseconds.
     * @param loadPositionUs The requested position from which the next load should start.
     * @param queue A read only view of the currently buffered {@link MediaChunk}s.
     * @param out A holder to populate.
     */
    void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends MediaChunk> queue,
                      ChunkHolder out);

    /**
     * Receives the same read-only view of buffered chunks as getNextChunk. The wildcard type also
     * stops callers from adding chunks to it.
     */
    int getPreferredQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue);

    /**
     * Called when a chunk obtained from this source has finished loading.
     *
     * @param chunk The chunk whose load has been completed.
     */
    void onChunkLoaded(Chunk chunk);

    /**
     * Called when loading a chunk obtained from this source fails.
     */
    boolean onChunkLoadError(
            Chunk chunk,
            boolean cancelable,
            LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy);

    /**
     * Returns whether an ongoing load of a chunk should be canceled.
     *
     * @param playbackPositionUs The current playback position in microseconds.
     * @param loadingChunk The currently loading {@link Chunk}.
     * @param queue A read only view of the currently buffered {@link MediaChunk}s.
     * @return Whether the ongoing load of {@code loadingChunk} should be canceled.
     */
    boolean shouldCancelLoad(long playbackPositionUs, Chunk loadingChunk,
                             List<? extends MediaChunk> queue);

    /**
     * Takes a position in microseconds, like the other positions in this interface, together with
     * ExoPlayer seek parameters.
     */
    long getAdjustedSeekPosition(long positionUs, SeekParameters seekParameters);

}
