/*
 * Packs bits, most significant first, into bytes written to an OutputStream. writeBit buffers up
 * to eight bits and flushes a full byte only when the ninth bit arrives, so finish must be called
 * to emit the last, zero-padded byte.
 */
package encoding;

import com.googlecode.mp4parser.h264.Debug;

import java.io.IOException;
import java.io.OutputStream;

public class BitOutputStream {

  private final OutputStream out;
  private int bitCount;
  private int[] bitBuffer;

  public BitOutputStream(OutputStream out) {
    this.bitBuffer = new int[8];
    this.out = out;
  }

  private void flushByte() throws IOException {
    int firstByte = bitBuffer[0] << 7 | bitBuffer[1] << 6 | bitBuffer[2] << 5 | bitBuffer[3] << 4 |
      bitBuffer[4] << 3 | bitBuffer[5] << 2 | bitBuffer[6] << 1 | bitBuffer[7];
    out.write(firstByte);
  }

  public void finish() throws IOException {
    for (int i = bitCount; i < 8; i++) {
      bitBuffer[i] = 0;
    }
    bitCount = 0;
    flushByte();
  }

  public void writeBit(int bit) throws IOException {
    Debug.print(bit);
    if (bitCount == 8) {
      bitCount = 0;
      flushByte();
    }
    bitBuffer[bitCount++] = bit;
  }

  /**
   * Goes straight to the stream, ahead of any bits still held in the buffer.
   */
  public void writeByte(int b) throws IOException {
    out.write(b);
  }

  public void writeBits(long bits, int numberOfBits) throws IOException {
    for (int i = 0; i < numberOfBits; i++) {
      writeBit((int)(bits >> (numberOfBits - i - 1)) & 1);
    }
  }

  /**
   * With bitCount 3 this writes 5 zero bits, with 0 it writes 8, and with 8 it writes none.
   */
  public void padToByte() throws IOException {
    writeBits(0, 8 - bitCount);
  }
}
