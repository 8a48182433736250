// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): a message, itself a field
// of the message that holds it. Its fields are numbered 1, 2, ... in the order a message registers them with field(); the
// service's own numbering is not known here, so these bytes are this stand-in's, read back by mergeFrom.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {
    private final List<PBField<?>> fields = new ArrayList<PBField<?>>();

    protected final <F extends PBField<?>> F field(F f) {
        fields.add(f);
        return f;
    }

    /** Copies the fields of value into this message. */
    public void set(T value) {
        copyFrom(value);
        hasFlag = true;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fields.size(); i++) {
            PBField<?> f = fields.get(i);
            if (f.hasFlag) {
                f.writeTo(i + 1, out);
            }
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        mergeFrom(new Reader(data, 0, data.length));
        return (T) this;
    }

    private void mergeFrom(Reader in) throws InvalidProtocolBufferMicroException {
        while (!in.atEnd()) {
            long tag = in.readVarint();
            int fieldNumber = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            if (fieldNumber >= 1 && fieldNumber <= fields.size()) {
                fields.get(fieldNumber - 1).readFrom(wireType, in);
            } else {
                in.skip(wireType);
            }
        }
    }

    @Override
    void writeTo(int fieldNumber, ByteArrayOutputStream out) {
        writeBytes(out, fieldNumber, toByteArray());
    }

    @Override
    void readFrom(int wireType, Reader in) throws InvalidProtocolBufferMicroException {
        expect(wireType, WIRE_LENGTH_DELIMITED);
        byte[] bytes = in.readBytes();
        mergeFrom(new Reader(bytes, 0, bytes.length));
        hasFlag = true;
    }

    @Override
    void copyFrom(PBField<?> other) {
        MessageMicro<?> src = (MessageMicro<?>) other;
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).copyFrom(src.fields.get(i));
        }
        hasFlag = other.hasFlag;
    }
}
