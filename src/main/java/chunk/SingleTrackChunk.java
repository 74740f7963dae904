/*
 * Loads a media initialization chunk by feeding its bytes through a chunk extractor into an output
 * supplied beforehand. setOutput must be called before the first load, because the extractor is
 * initialized with that field only while loadPosition is zero. Reading stops when the load is
 * cancelled or when the extractor reports no more input, and the consumed offset is kept so that a
 * retried load continues from it.
 */
package chunk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;

public final class SingleTrackChunk extends Chunk {

    private final ChunkExtractor extractorWrapper;

    private volatile boolean loadCanceled;

    /**
     * Offset into the data spec already consumed by the extractor; zero means the extractor has
     * not been initialized yet.
     */
    private long loadPosition;

    private ChunkExtractor.TrackOutputProvider output;

    public SingleTrackChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format format,
            int trackSelectionReason,
            Object trackSelectionData,
            ChunkExtractor extractorWrapper) {
        super(
                dataSource,
                dataSpec,
                C.DATA_TYPE_MEDIA_INITIALIZATION,
                format,
                trackSelectionReason,
                trackSelectionData,
                C.TIME_UNSET,
                C.TIME_UNSET);
        this.extractorWrapper = extractorWrapper;
    }

    @Override
    public void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public void load() throws IOException {

        if (loadPosition == 0) {
            extractorWrapper.init(output, C.TIME_UNSET, C.TIME_UNSET);
        }

        try {
            DataSpec loadDataSpec = dataSpec.subrange(loadPosition);
            ExtractorInput inputStream =
                    new DefaultExtractorInput(
                            dataSource, loadDataSpec.position, dataSource.open(loadDataSpec));
            try {
                while (!loadCanceled && extractorWrapper.read(inputStream)) {
                    // Do nothing.
                }
            } finally {
                // Recorded even when reading throws, relative to the spec's start: if the spec
                // starts at 100 and the input stops at 612, loadPosition becomes 512 and the next
                // load opens the subrange from 512.
                loadPosition = inputStream.getPosition() - dataSpec.position;
            }
        } finally {
            DataSourceUtil.closeQuietly(dataSource);
        }
    }

    public void setOutput(ChunkExtractor.TrackOutputProvider output) {
        this.output = output;
    }
}
