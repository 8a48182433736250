package media.mp4;

import com.coremedia.iso.c_2;
import com.coremedia.iso.g_2;
import com.coremedia.iso.i_2;
import com.googlecode.mp4parser.e_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * amf box
 */
public class AmfSampleEntry extends com.coremedia.iso.boxes.sampleentry.a_2 {
    public static final String AMF0_TYPE = "amf0";


    public AmfSampleEntry() {
        super(AMF0_TYPE);
    }

    /**
     * Writes the box header, then an 8-byte block whose last two bytes carry n, then the child
     * boxes; k reads the same layout back.
     */
    @Override
    public void a(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(X());

        ByteBuffer buffer = ByteBuffer.allocate(8);

        // Bytes 0 to 5 stay zero as reserved space; n fills bytes 6 and 7.
        buffer.position(6);
        i_2.f(buffer, this.n);

        writableByteChannel.write((ByteBuffer) buffer.rewind());

        M(writableByteChannel);
    }

    @Override
    public long getSize() {
        long s = P() + 8;

        // A header of 16 bytes is used when l_2 is set or the size does not fit in 32 bits,
        // otherwise 8.
        return s + (l_2 || s >= 0x100000000L ? 16 : 8);
    }

    @Override
    public void k(e_2 dataSource, ByteBuffer headerBuffer, long contentSize, c_2 boxParser) throws IOException {
        ByteBuffer sampleEntry = ByteBuffer.allocate(8);

        dataSource.read(sampleEntry);

        sampleEntry.position(6);
        this.n = g_2.i(sampleEntry);

        // The 8 bytes just read are deducted so the children parse only the remaining content.
        T(dataSource, contentSize - 8, boxParser);
    }
}
