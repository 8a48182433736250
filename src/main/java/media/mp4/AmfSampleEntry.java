package media.mp4;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.googlecode.mp4parser.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * amf box
 */
public class AmfSampleEntry extends AbstractSampleEntry {
    public static final String AMF0_TYPE = "amf0";


    public AmfSampleEntry() {
        super(AMF0_TYPE);
    }

    /**
     * Writes the box header, then an 8-byte block whose last two bytes carry the data reference
     * index, then the child boxes; parse reads the same layout back.
     */
    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(getHeader());

        ByteBuffer buffer = ByteBuffer.allocate(8);

        // Bytes 0 to 5 stay zero as reserved space; the data reference index fills bytes 6 and 7.
        buffer.position(6);
        IsoTypeWriter.writeUInt16(buffer, this.dataReferenceIndex);

        writableByteChannel.write((ByteBuffer) buffer.rewind());

        writeContainer(writableByteChannel);
    }

    @Override
    public long getSize() {
        long s = getContainerSize() + 8;

        // A header of 16 bytes is used when largeBox is set or the size does not fit in 32 bits,
        // otherwise 8.
        return s + (largeBox || s >= 0x100000000L ? 16 : 8);
    }

    @Override
    public void parse(DataSource dataSource, ByteBuffer headerBuffer, long contentSize, BoxParser boxParser) throws IOException {
        ByteBuffer sampleEntry = ByteBuffer.allocate(8);

        dataSource.read(sampleEntry);

        sampleEntry.position(6);
        this.dataReferenceIndex = IsoTypeReader.readUInt16(sampleEntry);

        // The 8 bytes just read are deducted so the children parse only the remaining content.
        initContainer(dataSource, contentSize - 8, boxParser);
    }
}
