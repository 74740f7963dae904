/*
 * Loads a chunk's whole byte range and writes it to one track of the chunk output as a single
 * key-frame sample at the chunk start time. load first declares the track format, then streams
 * every byte into the track while counting them in loadPosition, then writes one sample's metadata
 * covering all the counted bytes. loadPosition persists across calls, so a later load opens only
 * the part of the data spec after it.
 */
package chunk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunk;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * A {@link Chunk} whose data is written to a single track as one sample.
 */
public final class SingleSampleChunk extends BaseMediaChunk {
    /**
     * Format declared on the output track before any data; it comes from the trackFormat argument,
     * separate from the chunk format handed to the superclass.
     */
    private final Format format;

    private final int trackType;

    private boolean loadCompleted;

    /**
     * Bytes of the data spec already appended to the track; it is also the resume point for a
     * later load and, at the end, the sample size.
     */
    private long loadPosition;

    public SingleSampleChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format format,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long chunkIndex,
            int trackType,
            Format trackFormat) {
        super(
                dataSource,
                dataSpec,
                format,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs,
                C.TIME_UNSET,
                C.TIME_UNSET,
                chunkIndex);
        this.trackType = trackType;
        this.format = trackFormat;
    }

    @Override
    public void cancelLoad() {
        // Do nothing
    }

    @Override
    public void load() throws IOException {
        BaseMediaChunkOutput output = getOutput();
        // Timestamps in the sample metadata are written unchanged, with no offset added.
        output.setSampleOffsetUs(0);
        TrackOutput trackOutput = output.track(0, trackType);
        trackOutput.format(format);
        long length;
        try {
            DataSpec loadDataSpec = dataSpec.subrange(loadPosition);
            length = dataSource.open(loadDataSpec);
            // -1 means the length is unknown.
            if (length != C.LENGTH_UNSET) {
                // Turns the opened remaining length into an end offset measured from the chunk
                // start, to match the input's starting position of loadPosition; 3000 bytes
                // remaining after 2000 already read gives 5000.
                length += loadPosition;
            }
            DefaultExtractorInput inputStream =
                    new DefaultExtractorInput(dataSource, loadPosition, length);
            int bytesAppended = 0;
            while (bytesAppended != C.RESULT_END_OF_INPUT) {
                // Each count is added at the top of the next pass, so the end-of-input result is
                // never added; reads of 4096, then 1000, then end of input leave loadPosition at
                // 5096.
                loadPosition += bytesAppended;
                bytesAppended =
                        trackOutput.sampleData(inputStream, Integer.MAX_VALUE, /* allowEndOfInput= */ true);
            }
            int sampleSize = (int) loadPosition;
            // One sample at startTimeUs, flagged as a key frame, whose size is every byte
            // appended, with zero offset and no crypto data.
            trackOutput.sampleMetadata(startTimeUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, null);
        } finally {
            DataSourceUtil.closeQuietly(dataSource);
        }
        loadCompleted = true;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }
}
