package chunk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Arrays;

/**
 * A {@link Chunk} that is loaded in full and only consumed once the load completes.
 */
public abstract class DataChunk extends Chunk {

    private static final int READ_GRANULARITY = 16 * 1024;

    private byte[] data;

    private volatile boolean loadCanceled;

    /**
     * @param dataSource A {@link DataSource} used to load the data.
     * @param dataSpec Defines the data to be loaded.
     * @param type The chunk type.
     * @param format The format of the chunk.
     * @param trackSelectionReason The track selection reason.
     * @param trackSelectionData The track selection data.
     * @param data An optional recycled array that can be used as a holder for the data.
     */
    public DataChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            int type,
            Format format,
            int trackSelectionReason,
            Object trackSelectionData,
            byte[] data) {
        super(
                dataSource,
                dataSpec,
                type,
                format,
                trackSelectionReason,
                trackSelectionData,
                C.TIME_UNSET,
                C.TIME_UNSET);
        // A null recycled array becomes an empty one, so ensureDataCapacity can always read its
        // length.
        this.data = data == null ? Util.EMPTY_BYTE_ARRAY : data;
    }

    /**
     * Keeps at least READ_GRANULARITY free bytes past requiredLength, growing by one step at a
     * time. For example, a 5-byte array at limit 0 grows to 16389. Each read adds at most one
     * step, so one step of growth is always enough.
     */
    private void ensureDataCapacity(int requiredLength) {
        if (data.length < requiredLength + READ_GRANULARITY) {
            data = Arrays.copyOf(data, data.length + READ_GRANULARITY);
        }
    }

    @Override
    public final void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public final void load() throws IOException {
        try {
            dataSource.open(dataSpec);
            // Every call reads the whole dataSpec from its start. Nothing from an earlier attempt
            // is kept.
            int limit = 0;
            int bytesRead = 0;
            // A read result of -1 marks the end of the input.
            while (bytesRead != C.RESULT_END_OF_INPUT && !loadCanceled) {
                ensureDataCapacity(limit);
                bytesRead = dataSource.read(data, limit, READ_GRANULARITY);
                if (bytesRead != C.RESULT_END_OF_INPUT) {
                    limit += bytesRead;
                }
            }
            // A canceled load never passes partial data to consumeData.
            if (!loadCanceled) {
                consumeData(data, limit);
            }
        } finally {
            DataSourceUtil.closeQuietly(dataSource);
        }
    }

    /**
     * Called by {@link #load()} to allow the caller to consume the data that was loaded.
     *
     * @param data An array containing the data.
     * @param limit The limit of the data.
     */
    protected abstract void consumeData(byte[] data, int limit);

    // Data access.

  /**
   * Gets the data that was loaded.
   *
   * <p>Note: This array may be longer than the length of the loaded data. It should not be used
   * beyond the length of the data.
   */
  public byte[] getData() {
    return data;
  }
}
