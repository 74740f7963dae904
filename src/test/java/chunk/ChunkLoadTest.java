/*
 * Loads three chunk types from in-memory ByteArrayDataSources: DataChunk's read loop,
 * SingleSampleChunk writing its whole input to a SampleQueue as one sample, and ContainerChunk
 * handing its input and time bounds to a ChunkExtractor. Each test builds the chunk, calls init
 * where an output is needed, then load, and inspects what came through.
 */
package chunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChunkLoadTest {
  private final Format format = new Format.Builder().setSampleMimeType("video/avc").build();
  private final DataSpec spec = new DataSpec(Uri.EMPTY);

  @Test
  public void dataChunkReadsWholeSourceInSteps() throws IOException {
    // Holds -1 until consumeData runs; the subclass records the limit it is given.
    int[] consumed = {-1};
    DataChunk chunk =
        new DataChunk(new ByteArrayDataSource(new byte[] {1, 2, 3, 4, 5}), spec, 4, format, 0, null, null) {
          @Override
          protected void consumeData(byte[] data, int limit) {
            consumed[0] = limit;
          }
        };
    chunk.load();
    // The last limit passed is 5, the number of bytes in the source.
    assertEquals(5, consumed[0]);
    // The data array is 32768 long, far more than the five bytes read, so consumeData must go by
    // limit, not by the array's length.
    assertEquals(32768, chunk.getData().length);
  }

  @Test
  public void singleSampleChunkWritesInputAsOneSample() throws IOException {
    SampleQueue queue = SampleQueue.createWithoutDrm(new DefaultAllocator(true, 1024));
    SingleSampleChunk chunk = new SingleSampleChunk(new ByteArrayDataSource(new byte[100]), spec,
        format, 0, null, 5_000, 6_000, 0, C.TRACK_TYPE_TEXT, format);
    // The output's only queue is registered under the same text track type passed to the chunk.
    chunk.init(new BaseMediaChunkOutput(new int[] {C.TRACK_TYPE_TEXT}, new SampleQueue[] {queue}));
    chunk.load();
    assertTrue(chunk.isLoadCompleted());
    assertEquals(format, queue.getUpstreamFormat());
    // One write: all 100 input bytes form a single sample.
    assertEquals(1, queue.getWriteIndex());
    FormatHolder holder = new FormatHolder();
    DecoderInputBuffer buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
    queue.read(holder, buffer, 0, true); // the format comes first
    assertEquals(C.RESULT_BUFFER_READ, queue.read(holder, buffer, 0, true));
    // The sample's time is the 5_000 start time given to the chunk, and its data fills 100 bytes.
    assertEquals(5_000, buffer.timeUs);
    assertEquals(100, buffer.data.position());
  }

  @Test
  public void containerChunkFeedsExtractorWithShiftedBounds() throws IOException {
    long[] bounds = new long[2];
    int[] bytes = {0};
    // Records the bounds init receives and skips up to 16 bytes per read, adding up what was
    // skipped, until the input ends.
    ChunkExtractor extractor = new ChunkExtractor() {
      @Override public ChunkIndex getChunkIndex() { return null; }
      @Override public Format[] getSampleFormats() { return null; }
      @Override public void release() {}
      @Override public void init(TrackOutputProvider output, long startTimeUs, long endTimeUs) {
        bounds[0] = startTimeUs;
        bounds[1] = endTimeUs;
      }
      @Override public boolean read(ExtractorInput input) throws IOException {
        int skipped = input.skip(16);
        // false tells the chunk there is nothing left to read.
        if (skipped == C.RESULT_END_OF_INPUT) return false;
        bytes[0] += skipped;
        return true;
      }
    };
    // The expected results follow from these arguments: 10_000_000 less the 2_000_000 offset gives
    // the start bound 8_000_000, TIME_UNSET stays unset, and chunk index 10 plus 3 gives 13.
    ContainerChunk chunk = new ContainerChunk(new ByteArrayDataSource(new byte[40]), spec, format, 0,
        null, 0, 20_000_000, 10_000_000, C.TIME_UNSET, 10, 3, 2_000_000, extractor);
    // An output with no tracks is enough, since this extractor writes no samples.
    chunk.init(new BaseMediaChunkOutput(new int[0], new SampleQueue[0]));
    chunk.load();
    assertArrayEquals(new long[] {8_000_000, C.TIME_UNSET}, bounds);
    // However the skips split them, they must cover all 40 input bytes.
    assertEquals(40, bytes[0]);
    assertTrue(chunk.isLoadCompleted());
    assertEquals(13, chunk.getNextChunkIndex());
  }
}
