// Stand-in for the Tencent IM SDK's message head protocol (com.tencent.openqq.protocol.imsdk, not served): the heads of a
// one-to-one message, with the fields the AV SDK's network channel fills; written and read by the pb stand-in.
package com.tencent.openqq.protocol.imsdk;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class head {
    private head() {
    }

    public static final class PhoneInfo extends MessageMicro<PhoneInfo> {
        public final PBBytesField bytes_nation = field(new PBBytesField());
        public final PBBytesField bytes_prefix = field(new PBBytesField());
        public final PBBytesField bytes_uin_mobile = field(new PBBytesField());
    }

    public static final class C2CInfo extends MessageMicro<C2CInfo> {
        public final PBUInt64Field uint64_from_uin = field(new PBUInt64Field());
        public final PBEnumField enum_from_uin_type = field(new PBEnumField());
        public final PhoneInfo msg_from_phoneinfo = field(new PhoneInfo());
        public final PBUInt64Field uint64_to_uin = field(new PBUInt64Field());
        public final PBEnumField enum_to_uin_type = field(new PBEnumField());
        public final PhoneInfo msg_to_phoneinfo = field(new PhoneInfo());
    }

    public static final class InstInfo extends MessageMicro<InstInfo> {
        public final PBUInt32Field uint32_productid = field(new PBUInt32Field());
    }

    public static final class InstCtrl extends MessageMicro<InstCtrl> {
        public final InstInfo msg_from_inst = field(new InstInfo());
    }

    public static final class RoutineHead extends MessageMicro<RoutineHead> {
        public final C2CInfo msg_c2c_info = field(new C2CInfo());
        public final InstCtrl msg_inst_ctrl = field(new InstCtrl());
    }

    public static final class ContentHead extends MessageMicro<ContentHead> {
        public final PBUInt32Field uint32_type = field(new PBUInt32Field());
        public final PBUInt32Field uint32_subtype = field(new PBUInt32Field());
        public final PBUInt32Field uint32_seq = field(new PBUInt32Field());
        public final PBUInt32Field uint32_rand = field(new PBUInt32Field());
        public final PBUInt32Field uint32_client_time = field(new PBUInt32Field());
    }
}
