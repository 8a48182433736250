// Stand-in for the Tencent IM SDK's sharp (AV signalling) protocol (com.tencent.openqq.protocol.imsdk, not served): the
// answer to a signalling message, an error code and message and the answer's bytes; read by the pb stand-in.
package com.tencent.openqq.protocol.imsdk;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class sharp {
    private sharp() {
    }

    public static final class CmdErrorCode extends MessageMicro<CmdErrorCode> {
        public final PBUInt32Field uint32_code = field(new PBUInt32Field());
        public final PBBytesField bytes_err_msg = field(new PBBytesField());
    }

    public static final class RspBody extends MessageMicro<RspBody> {
        public final CmdErrorCode msg_cmd_error_code = field(new CmdErrorCode());
        public final PBBytesField bytes_rsp_data = field(new PBBytesField());
    }
}
