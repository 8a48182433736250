// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): an enum field, kept as its number.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public class PBEnumField extends PBField<Integer> {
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
        writeVarint(out, value);
    }

    @Override
    void readFrom(int wireType, Reader in) throws InvalidProtocolBufferMicroException {
        expect(wireType, WIRE_VARINT);
        set((int) in.readVarint());
    }

    @Override
    void copyFrom(PBField<?> other) {
        value = ((PBEnumField) other).value;
        hasFlag = other.hasFlag;
    }
}
