// Stand-in for the Tencent IM SDK's general message protocol (com.tencent.openqq.protocol.imsdk, not served): the request
// that carries one message (its heads and its content bytes); written and read by the pb stand-in.
package com.tencent.openqq.protocol.imsdk;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;

public final class general {
    private general() {
    }

    public static final class MsgHead extends MessageMicro<MsgHead> {
        public final head.RoutineHead msg_routine_head = field(new head.RoutineHead());
        public final head.ContentHead msg_content_head = field(new head.ContentHead());
    }

    public static final class MsgBody extends MessageMicro<MsgBody> {
        public final PBBytesField msg_content = field(new PBBytesField());
    }

    public static final class Msg extends MessageMicro<Msg> {
        public final MsgHead msg_msg_head = field(new MsgHead());
        public final MsgBody msg_msg_body = field(new MsgBody());
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        public final Msg msg_msg = field(new Msg());
    }
}
