// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): a bytes field.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public class PBBytesField extends PBField<ByteStringMicro> {
    private ByteStringMicro value = ByteStringMicro.EMPTY;

    public void set(ByteStringMicro value) {
        this.value = value;
        hasFlag = true;
    }

    public ByteStringMicro get() {
        return value;
    }

    @Override
    void writeTo(int fieldNumber, ByteArrayOutputStream out) {
        writeBytes(out, fieldNumber, value.toByteArray());
    }

    @Override
    void readFrom(int wireType, Reader in) throws InvalidProtocolBufferMicroException {
        expect(wireType, WIRE_LENGTH_DELIMITED);
        set(ByteStringMicro.copyFrom(in.readBytes()));
    }

    @Override
    void copyFrom(PBField<?> other) {
        value = ((PBBytesField) other).value;
        hasFlag = other.hasFlag;
    }
}
