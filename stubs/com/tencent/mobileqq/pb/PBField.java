// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): one field of a message,
// written and read in the protobuf wire format.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public abstract class PBField<T> {
    static final int WIRE_VARINT = 0;
    static final int WIRE_LENGTH_DELIMITED = 2;

    protected boolean hasFlag;

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public boolean has() {
        return hasFlag;
    }

    abstract void writeTo(int fieldNumber, ByteArrayOutputStream out);

    abstract void readFrom(int wireType, Reader in) throws InvalidProtocolBufferMicroException;

    abstract void copyFrom(PBField<?> other);

    static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    static void writeTag(ByteArrayOutputStream out, int fieldNumber, int wireType) {
        writeVarint(out, ((long) fieldNumber << 3) | wireType);
    }

    static void writeBytes(ByteArrayOutputStream out, int fieldNumber, byte[] bytes) {
        writeTag(out, fieldNumber, WIRE_LENGTH_DELIMITED);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    static void expect(int wireType, int expected) throws InvalidProtocolBufferMicroException {
        if (wireType != expected) {
            throw new InvalidProtocolBufferMicroException("wire type " + wireType + ", expected " + expected);
        }
    }

    /** Reads the wire format from a byte array. */
    static final class Reader {
        private final byte[] buf;
        private int pos;
        private final int end;

        Reader(byte[] buf, int pos, int end) {
            this.buf = buf;
            this.pos = pos;
            this.end = end;
        }

        boolean atEnd() {
            return pos >= end;
        }

        long readVarint() throws InvalidProtocolBufferMicroException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new InvalidProtocolBufferMicroException("truncated varint");
                }
                int b = buf[pos++] & 0xFF;
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new InvalidProtocolBufferMicroException("malformed varint");
        }

        byte[] readBytes() throws InvalidProtocolBufferMicroException {
            long length = readVarint();
            if (length < 0 || length > end - pos) {
                throw new InvalidProtocolBufferMicroException("truncated field");
            }
            byte[] out = new byte[(int) length];
            System.arraycopy(buf, pos, out, 0, out.length);
            pos += out.length;
            return out;
        }

        void skip(int wireType) throws InvalidProtocolBufferMicroException {
            switch (wireType) {
                case WIRE_VARINT:
                    readVarint();
                    break;
                case 1:
                    skipFixed(8);
                    break;
                case WIRE_LENGTH_DELIMITED:
                    readBytes();
                    break;
                case 5:
                    skipFixed(4);
                    break;
                default:
                    throw new InvalidProtocolBufferMicroException("wire type " + wireType);
            }
        }

        private void skipFixed(int n) throws InvalidProtocolBufferMicroException {
            if (n > end - pos) {
                throw new InvalidProtocolBufferMicroException("truncated field");
            }
            pos += n;
        }
    }
}
