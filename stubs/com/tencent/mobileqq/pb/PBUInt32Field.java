// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): an unsigned 32-bit field.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public class PBUInt32Field extends PBField<Integer> {
    private int value;

    public void set(int value) {
        this.value = value;
        hasFlag = true;
    }

    public int get() {
        return value;
    }

    @Override
    void writeTo(int fieldNumber, ByteArrayOutputStream out) {
        writeTag(out, fieldNumber, WIRE_VARINT);
        writeVarint(out, value & 0xFFFFFFFFL);
    }

    @Override
    void readFrom(int wireType, Reader in) throws InvalidProtocolBufferMicroException {
        expect(wireType, WIRE_VARINT);
        set((int) in.readVarint());
    }

    @Override
    void copyFrom(PBField<?> other) {
        value = ((PBUInt32Field) other).value;
        hasFlag = other.hasFlag;
    }
}
