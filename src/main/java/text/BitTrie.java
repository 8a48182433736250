/*
 * Binary trie keyed by strings of bits: put walks or creates one child per character, sending '0'
 * left and any other character right, and stores the value at the end, while child steps one bit
 * during lookup.
 */
package text;

public class BitTrie {

  private BitTrie left;
  private BitTrie right;
  private Object value;

  public void put(String bitString, Object value) {
    if (bitString.length() == 0) {
      this.value = value;
      return;
    }

    BitTrie subTrie;
    if (bitString.charAt(0) == '0') {
      if (left == null) {
        left = new BitTrie();
      }
      subTrie = left;
    } else {
      if (right == null) {
        right = new BitTrie();
      }
      subTrie = right;
    }
    subTrie.put(bitString.substring(1), value);
  }

  public BitTrie child(int bit) {
    return bit == 0 ? left : right;
  }

  public Object getValue() {
    return this.value;
  }

}
