// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): an enum field, kept as its number.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

public class PBEnumField extends PBUInt32Field {

    /** An enum goes out as a signed int32: a negative number is sign-extended, not masked. */
    @Override
    void writeTo(int fieldNumber, ByteArrayOutputStream out) {
        writeTag(out, fieldNumber, WIRE_VARINT);
        writeVarint(out, get());
    }
}
