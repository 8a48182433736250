/*
 * Fixed-capacity char accumulator that drops characters once full, returns the filled prefix from
 * toString and reuses its storage after clear.
 */
package text;

public class CharBuffer {

  private char[] buffer;
  private int position;

  public CharBuffer(int maxLength) {
    this.buffer = new char[maxLength];
  }

  public void append(char c) {
    // append stops one slot short of capacity, while appendString can fill the last slot; with
    // capacity 4, append stores at most 3 chars.
    if (position < buffer.length - 1) {
      buffer[position++] = c;
    }
  }

  public void appendString(String str) {
    char[] srcBuffer = str.toCharArray();
    int length = Math.min(srcBuffer.length, buffer.length - position);

    System.arraycopy(srcBuffer, 0, buffer, position, length);
    position += length;
  }

  public void clear() {
    this.position = 0;
  }

  public int getPosition() {
    return position;
  }

  @Override
  public String toString() {
    return new String(buffer, 0, position);
  }
}
