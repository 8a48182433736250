// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): an unsigned 64-bit field.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public class PBUInt64Field extends PBField<Long> {
    private long value;

    public void set(long value) {
        this.value = value;
        hasFlag = true;
    }

    public long get() {
        return value;
    }

    @Override
    void writeTo(int fieldNumber, ByteArrayOutputStream out) {
        writeTag(out, fieldNumber, WIRE_VARINT);
        writeVarint(out, value);
    }

    @Override
    void readFrom(int wireType, Reader in) throws InvalidProtocolBufferMicroException {
        expect(wireType, WIRE_VARINT);
        set(in.readVarint());
    }

    @Override
    void copyFrom(PBField<?> other) {
        value = ((PBUInt64Field) other).value;
        hasFlag = other.hasFlag;
    }
}
