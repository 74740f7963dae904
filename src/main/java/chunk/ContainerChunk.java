package chunk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunk;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;

/**
 * A {@link Chunk} that uses an {@link ChunkExtractor} to extract samples from its data.
 */
public class ContainerChunk extends BaseMediaChunk {

    /**
     * Extractor state survives between load attempts. It is initialised only when nothing has been
     * consumed yet.
     */
    private final ChunkExtractor extractorWrapper;
    private final int chunkOffset;
    private final long sampleOffsetUs;

    /**
     * Volatile so that a cancel set on another thread is seen by the read loop in load().
     */
    private volatile boolean loadCanceled;

    /**
     * Number of bytes consumed from the start of dataSpec. A later call to load() resumes from
     * here instead of starting over.
     */
    private long loadPosition;
    private boolean loadCompleted;

    public ContainerChunk(DataSource dataSource,
                          DataSpec dataSpec,
                          Format format,
                          int trackSelectionReason,
                          Object trackSelectionData,
                          long startTimeUs,
                          long endTimeUs,
                          long clippedStartTimeUs,
                          long clippedEndTimeUs,
                          long chunkIndex,
                          int chunkOffset,
                          long sampleOffsetUs,
                          ChunkExtractor extractorWrapper) {
        super(dataSource, dataSpec, format, trackSelectionReason, trackSelectionData, startTimeUs,
                endTimeUs, clippedStartTimeUs, clippedEndTimeUs, chunkIndex);
        this.chunkOffset = chunkOffset;
        this.sampleOffsetUs = sampleOffsetUs;
        this.extractorWrapper = extractorWrapper;
    }

    @Override
    public final void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public final void load() throws IOException {
        // Load the chunk, passing dataSource.open a dataSpec equal to the remaining portion of the
        // chunk whose data has not yet been consumed.
        if (loadPosition == 0) {
            // Configure the output and set it as the target for the extractor wrapper.
            BaseMediaChunkOutput baseChunkOutput = getOutput();
            // The offset must be set before init, which hands this output to the extractor.
            baseChunkOutput.setSampleOffsetUs(sampleOffsetUs);
            // The clip bounds are shifted into the extractor's timebase. For example, a clipped
            // start of 10,000,000 with an offset of 2,000,000 becomes 8,000,000. The sentinel is
            // passed through unshifted, since subtracting from it could overflow.
            extractorWrapper.init(
                    createOutput(baseChunkOutput),
                    clippedStartTimeUs == C.TIME_UNSET ? C.TIME_UNSET : clippedStartTimeUs - sampleOffsetUs,
                    clippedEndTimeUs == C.TIME_UNSET ? C.TIME_UNSET : clippedEndTimeUs - sampleOffsetUs);
        }

        try {
            DataSpec loadDataSpec = dataSpec.subrange(loadPosition);
            ExtractorInput inputStream =
                    new DefaultExtractorInput(dataSource, loadDataSpec.position, dataSource.open(loadDataSpec));
            try {
                while (!loadCanceled && extractorWrapper.read(inputStream)) {}
            } finally {
                // Runs on failure and on cancel too, so progress is always recorded. For example,
                // dataSpec.position 1000 and a stream at 5096 give a loadPosition of 4096.
                loadPosition = inputStream.getPosition() - dataSpec.position;
            }
        } finally {
            // The source is closed on every path, including when open or read throws.
            DataSourceUtil.closeQuietly(dataSource);
        }
        // A canceled load never counts as complete. An exception skips this line, so the flag
        // stays false.
        loadCompleted = !loadCanceled;
    }

    @Override
    public long getNextChunkIndex() {
        // For example, chunkIndex 10 with chunkOffset 3 gives 13.
        return chunkIndex + chunkOffset;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    /**
     * Forms a {@link ChunkExtractor.TrackOutputProvider} from a {@link BaseMediaChunkOutput} for use
     * when loading the chunk.
     * <p>
     * Subclasses can override to decorate or wrap the {@link BaseMediaChunkOutput}.
     * </p>
     *
     * @param baseChunkOutput The {@link BaseMediaChunkOutput}.
     * @return The {@link ChunkExtractor.TrackOutputProvider}.
     */
    protected ChunkExtractor.TrackOutputProvider createOutput(BaseMediaChunkOutput baseChunkOutput) {
        return baseChunkOutput;
    }
}
