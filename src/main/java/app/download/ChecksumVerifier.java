/*
 * Declares a check of a file path against an expected checksum, selected by an integer type.
 */
package app.download;

public interface ChecksumVerifier {
    /**
     * 校验
     */
    boolean verify(int type, String path, String checkSum);
}
