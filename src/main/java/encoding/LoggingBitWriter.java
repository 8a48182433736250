/*
 * Extends the bit writer with methods that print a field name and its value through Debug around
 * each write, plus an Exp-Golomb variable-length code for unsigned and signed integers built on
 * writeUnsigned.
 */
package encoding;

import com.googlecode.mp4parser.h264.Debug;

import java.io.IOException;
import java.io.OutputStream;

public class LoggingBitWriter extends BitOutputStream {

  public LoggingBitWriter(OutputStream out) {
    super(out);
  }

  public void writeBooleanLogged(boolean bit, String name) throws IOException {
    int iBit = bit ? 1 : 0;
    Debug.print(name + "\t");
    writeBit(iBit);
    Debug.println("\t" + bit);
  }

  /**
   * Same most-significant-first loop as writeBits, with the name and value logged around it.
   */
  public void writeLongLogged(long bits, int numberOfBits, String name) throws IOException {
    Debug.print(name + "\t");
    for (int i = 0; i < numberOfBits; i++) {
      writeBit((int)(bits >> (numberOfBits - i - 1)) & 1);
    }
    Debug.println("\t" + bits);
  }

  public void writeSignedIntLogged(int value, String name) throws IOException {
    Debug.print(name + "\t");
    // Maps 0 to 0, 1 to 1, 3 to 5, -1 to 2 and -2 to 4. The result is then written with
    // writeUnsigned.
    writeUnsigned((value << 1) * (value < 0 ? -1 : 1) + (value <= 0 ? 0 : -1));
    Debug.println("\t" + value);
  }

  public void notImplemented() {
    throw new IllegalStateException("todo");
  }

  /**
   * Writes a 1 stop bit and zero-pads to the byte boundary; finish is still needed because
   * writeBit leaves a full buffer pending until the next bit.
   */
  public void writeEndMarker() throws IOException {
    writeBit(1);
    padToByte();
    finish();
  }

  public void writeRawBits(int value, int bits) throws IOException {
    writeBits(value, bits);
  }

  public void writeBitsLogged(int value, int numberOfBits, String name) throws IOException {
    Debug.print(name + "\t");
    writeBits(value, numberOfBits);
    Debug.println("\t" + value);
  }

  public void writeUnsigned(int value) throws IOException {
    int prefixZeroCount = 0;
    int base = 0;
    int encodedValueLimit = 0;
    // Finds the smallest i with value below 2^(i+1) - 1, leaving base at 2^i - 1. For value 3 the
    // limits 1, 3, 7 give i = 2 and base 3, so the output is 00, then 1, then 00.
    for (int i = 0; i < 15; i++) {
      encodedValueLimit = base + (1 << i);
      if (value < encodedValueLimit) {
        prefixZeroCount = i;
        break;
      }
      base = encodedValueLimit;
    }

    writeBits(0, prefixZeroCount);
    writeBit(1);
    writeBits(value - base, prefixZeroCount);
  }

  public void writeUnsignedLogged(int value, String name) throws IOException {
    Debug.print(name + "\t");
    writeUnsigned(value);
    Debug.println("\t" + value);
  }

}
