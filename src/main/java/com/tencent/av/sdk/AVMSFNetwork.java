/*
 * Carries commands between an audio/video engine and an instant-messaging transport. Callers pass
 * CmdOperInfo or IdOperInfo records to sendCmd, openId2TinyId or tinyId2OpenId, which pick an
 * IMSdkInt or IMMsfCoreProxy request and attach a callback object holding the record's seq. Those
 * callbacks, and the registered push listener, turn replies, pushes and errors into new records
 * and pass them to the *Java wrappers, which post the native on* methods to the main looper. init
 * must run first: it stores the config used for id conversion, registers the push listener and
 * caches the self tiny id that outgoing message heads read.
 */
package com.tencent.av.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.av.utils.PhoneNumberInfo;
import com.tencent.av.utils.PhoneNumberUtils;
import com.tencent.imsdk.IMMsfCoreProxy;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.openqq.IMCmdListener;
import com.tencent.openqq.IMError;
import com.tencent.openqq.IMPushListener;
import com.tencent.openqq.IMReqListener;
import com.tencent.openqq.IMSdkInt;
import com.tencent.openqq.IMUserId;
import com.tencent.openqq.IMUserIdListener;
import com.tencent.openqq.protocol.imsdk.general;
import com.tencent.openqq.protocol.imsdk.head.C2CInfo;
import com.tencent.openqq.protocol.imsdk.head.ContentHead;
import com.tencent.openqq.protocol.imsdk.head.PhoneInfo;
import com.tencent.openqq.protocol.imsdk.head.RoutineHead;
import com.tencent.openqq.protocol.imsdk.sharp;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MSF接口实现
 *
 */

public class AVMSFNetwork{
	/**
	 * Result code reported to the native callbacks on success. Failures use one of the two codes
	 * below.
	 */
	public final static int AV_OK = 0;

	// 接口库错误（6020） - 内部错误 
	public final static int AV_ERR_IMSDK_FAILED = 6020;
	// 接口库错误（6021） - 逻辑超时 
	public final static int AV_ERR_IMSDK_TIMEOUT = 6021;

	/**
	 * Only ordinals are used, stored as ints in CmdOperInfo and handed to native code, so
	 * reordering the constants changes the values exchanged.
	 */
	public enum CMD_CHANNEL_TYPE { 
		C2S_REQUEST,
		C2S_RESPONSE,
		S2C_REQUEST,
		S2C_RESPONSE;
	} 
	/**
	 * sendCmd only acts on PAIR (ordinal 1) and MULTI (ordinal 2). A record with NULL (0) for a
	 * non-VOIP server is dropped with no callback.
	 */
	public enum ROOM_TYPE { 
		NULL,
		PAIR,
		MULTI;
	} 
	/**
	 * In sendCmd, VOIP is tested before room type. APP and INFO matter only for MULTI rooms.
	 */
	public enum SERVER_TYPE { 
		NULL,
		APP,
		INFO,
		VOIP;
	} 
	
	/**
	 * Mutable record for one command, used for outgoing commands and for results built by
	 * callbacks. seq ties a reply to its request. Error results carry a null cmdBuf and len 0.
	 */
	public  static class CmdOperInfo {
		public short seq = 0;
		public byte [] cmdBuf;
		public int curRetryCount=0;
		public long relationId=0;
		public int len=0;
		public int cmdChannelType =0;
		public int serverType =0;
		public int roomType =0;
		public String selfPhone="";
		public String peerPhone="";
		public int subServiceType=0;
		CmdOperInfo (){
		}
	}
	
	/**
	 * Record for id conversion. identifierList and tinyIdList are parallel arrays, and callbacks
	 * pass empty arrays rather than null on failure.
	 */
	public  static class IdOperInfo {
		public short seq = 0;
		public String [] identifierList;
		public long [] tinyIdList;
		int curRetryCount=0;
		IdOperInfo (){
		}
	}
	

	public int nativeObj = 0;
	/**
	 * Cached self tiny id, where 0 means not fetched yet. createImReqBody reads this field
	 * directly, so getTinyId (called by init) must have run first.
	 */
	private long  m_tinyId = 0;
	public static String LOGTAG = "AVMSFNetwork";
	
	public static String getLogDir(){
		return TIMManager.getInstance().getLogPath();
	}

	public static boolean isEnablePrintLog(){
		return TIMManager.getInstance().getIsLogPrintEnabled();
	}
	
	/**
	 * Writing counts as enabled for every level except OFF.
	 */
	public static boolean isEnableWriteLog(){
		return TIMLogLevel.OFF != TIMManager.getInstance().getLogLevel();
	}
	
	/**
	 * Fetches lazily and caches the value. If IMSdkInt returns 0, the fetch repeats on every call.
	 */
	public long getTinyId()
	{
		if (m_tinyId == 0)
		{
			m_tinyId = IMSdkInt.get().getTinyId();
		}
		
		Log.i(LOGTAG, "getTinyId. , m_tinyId = "+m_tinyId);
	
		return m_tinyId;
	}
	
	public AVMSFNetwork ()
	{
		nativeObj = 0;
	}
	
	public native void onInit(int result, long selfTinyid);
	/**
	 * Posts to the main looper, so the native onInit runs after the caller, e.g. init, has
	 * returned.
	 */
	private void onInitJava(final int result, final long selfTinyid){
		
		AVUILoopProxy.postTaskToMainLooper(new Runnable()
		{
			public void run()
			{	
				onInit(result, selfTinyid);
				
			}
		});
		
	}
	
	public native void onUninit(int result);
	/**
	 * Same posting pattern as onInitJava, so uninit returns before native onUninit runs.
	 */
	private void onUninitJava(final int result){
		
		AVUILoopProxy.postTaskToMainLooper(new Runnable()
		{
			public void run()
			{	
				onUninit(result);
				
			}
		});
		 
	}
	
	public native void onRecvCmd(int result,  CmdOperInfo opInfo);
	/**
	 * Single funnel for every command reply, push and failure. Each caller builds a fresh record,
	 * so the posted task is its only user.
	 */
	private void onRecvCmdJava(final int result,  final CmdOperInfo opInfo){
		
		AVUILoopProxy.postTaskToMainLooper(new Runnable()
		{
			public void run()
			{	
				onRecvCmd(result,  opInfo);
				
			}
		});
	
	}
	
	public native void onOpenId2TinyId(int result,  IdOperInfo opInfo);
	/**
	 * The same IdOperInfo is handed to native after logging on the main looper.
	 */
	public void onOpenId2TinyIdJava(final int result,  final IdOperInfo opInfo){
		AVUILoopProxy.postTaskToMainLooper(new Runnable()
		{
			public void run()
			{	
				// There is no null check here, unlike the reverse path. opInfo and identifierList
				// must be non-null, and tinyIdList at least as long. The callbacks below always
				// supply arrays, possibly empty.
				Log.i(LOGTAG, "onOpenId2TinyIdJava. retCode = "+result+", count = "+opInfo.identifierList.length);
				for (int i = 0; i < opInfo.identifierList.length; ++i)
				{
					Log.i(LOGTAG, "onOpenId2TinyIdJava. retCode = "+result+", openId = "+opInfo.identifierList[i]+", tinyId = "+opInfo.tinyIdList[i]);
				}

				onOpenId2TinyId(result,  opInfo);
			}
		});
		
	}
	
	public native void onTinyId2OpenId(int result,  IdOperInfo opInfo);
	public void onTinyId2OpenIdJava(final int result,  final IdOperInfo opInfo){
		
		AVUILoopProxy.postTaskToMainLooper(new Runnable()
		{
			public void run()
			{	
				// The guard covers only logging. opInfo is still forwarded to native even when
				// null.
				if (null != opInfo && null != opInfo.identifierList)
				{
					Log.i(LOGTAG, "onTinyId2OpenIdJava. retCode = "+result+", count = "+opInfo.identifierList.length);
					for (int i = 0; i < opInfo.identifierList.length; ++i) 
					{
						Log.i(LOGTAG, "onTinyId2OpenIdJava. retCode = "+result+", openId = "+opInfo.identifierList[i]+", tinyId = "+opInfo.tinyIdList[i]);
					}
				}
					
				onTinyId2OpenId(result,  opInfo);
			} 
		});
		
	}
		
	
	/**
	 * Set by init. openId2TinyId reads account_type and app_id_at3rd from it, so calling that
	 * before init throws NullPointerException.
	 */
	private  AVContext.Config mConfig = null;
		
	/**
	 * Creates the callbacks before registering the push listener so pushes reach a live object,
	 * then always reports AV_OK together with the tiny id.
	 */
	public void init(Context context, AVContext.Config config){
		Log.i(LOGTAG, "init. , context = "+context+", accountType = "+config.account_type+", AppIdAt3rd = "+config.app_id_at3rd+", identifier = "+config.identifier+", sdkAppId = "+config.sdk_app_id);
		
		mConfig = config;
		mCallbackC2SRequestPair = new CallbackC2SRequestPair();
		mCallbackS2CRequestPair = new CallbackS2CRequestPair();
		mCallbackS2CResponePair = new CallbackS2CResponePair();
		// Server-pushed requests arrive through CallbackS2CRequestPair.onRecv from here on.
		IMSdkInt.get().setSharpSvrPushListener(mCallbackS2CRequestPair);
		onInitJava(AV_OK,getTinyId());
		
	}
	
	/**
	 * Only reports AV_OK asynchronously through onUninitJava.
	 */
	public void uninit(){
		Log.i(LOGTAG, "uninit.");
		onUninitJava(AV_OK);	
	}
	
	/* sharp impl sub cmd */
	public final static int MSG_SUB_TYPE_SHARP = 17;
	/* 双人音视频 */
	public final static int MSG_SUB_TYPE_C2C_RICHTEXT_MSG = 37;
	
	/**
	 * Used as the content head type of every message built by createImReqBody.
	 */
	public final static int MSG_TYPE_C2C = 561;   // 腾讯内部C2C消息类型
	public final static int MSG_TYPE_C2C_TEMP = 562;   // 临时会话类型
	public final static int MSG_TYPE_NOT_TENCENT = 560;   // 非腾讯内部C2C消息类型	
	public static final int MSG_SUB_TYPE_TIPS = 38;					// Tips 消息	
	public final static int MSG_SUB_TYPE_HAS_READ = 40;			// 消息已读通知消息
	public static final int MSG_SUB_TYPE_OPERATE_PUSH = 54;	// 他人接听来电请求等推送
	
	/**
	 * Sends the buffer as a quality report with type 1. Success or failure is only logged and
	 * never reaches native code.
	 */
	public void sendBuffer(byte [] buffer)
	{
		Log.i(LOGTAG, "sendBuffer. ");
		TIMIntManager.getInstance().requestQualityReport(1, buffer, new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
			    Log.e(LOGTAG, "requestQualityReport failed: " + code + " desc: " + desc);
			}
			
			@Override
			public void onSuccess() {
				Log.d(LOGTAG, "requestQualityReport succ");
			}
		});
	}
	
	/**
	 * Builds a routine head from tiny id and phone numbers. Each non-empty phone is parsed into
	 * PhoneNumberInfo: nation is its country code or the literal "86" when that is empty, prefix
	 * is set only when an area code exists, and the raw number becomes the mobile field.
	 */
	private 	RoutineHead createRoutineHead_voip(long uintSelfUin, String selfPhone, String peerPhone)
	{
		C2CInfo msgC2CInfo = new C2CInfo();
		RoutineHead msgRoutineHead = new RoutineHead();
		Log.d(LOGTAG, "createRoutineHead_voip selfTinyId: " + uintSelfUin +",fromphone: " + selfPhone +",tophone: " + peerPhone);
		msgC2CInfo.uint64_from_uin.set(uintSelfUin);
		msgC2CInfo.enum_from_uin_type.set(5);

		
		// 填写phoneinfo
		PhoneInfo phoneInfo = new PhoneInfo();
		String internationalPhone = selfPhone;
		// With an empty self phone, only the from uin and its type are set.
		if (!TextUtils.isEmpty(internationalPhone)) 
		{
			PhoneNumberInfo info = PhoneNumberUtils.getPhoneNumberInfo(internationalPhone);
			if (!TextUtils.isEmpty(info.countryCode))
			{
				phoneInfo.bytes_nation.set(ByteStringMicro.copyFromUtf8(info.countryCode));
			}
			else
			{
				phoneInfo.bytes_nation.set(ByteStringMicro.copyFromUtf8("86"));
			}
			if (!TextUtils.isEmpty(info.areaCode))
			{
				phoneInfo.bytes_prefix.set(ByteStringMicro.copyFromUtf8(info.areaCode));
				
			}
			phoneInfo.bytes_uin_mobile.set(ByteStringMicro.copyFromUtf8(info.rawPhoneNum));

			msgC2CInfo.msg_from_phoneinfo.set(phoneInfo);
			
		}
		PhoneInfo peerPhoneInfo = new PhoneInfo();
		String peerInternationalPhone = peerPhone;
		// Only the peer side sets to-uin type 6 and a to-uin. With an empty peer phone, the head
		// has no destination uin at all.
		if (!TextUtils.isEmpty(peerInternationalPhone)) 
		{
			PhoneNumberInfo info = PhoneNumberUtils.getPhoneNumberInfo(peerInternationalPhone);
			if (!TextUtils.isEmpty(info.countryCode))
			{
				peerPhoneInfo.bytes_nation.set(ByteStringMicro.copyFromUtf8(info.countryCode));
			}
			else
			{
				peerPhoneInfo.bytes_nation.set(ByteStringMicro.copyFromUtf8("86"));
			}
			if (!TextUtils.isEmpty(info.areaCode))
			{
				peerPhoneInfo.bytes_prefix.set(ByteStringMicro.copyFromUtf8(info.areaCode));
				
			}
			peerPhoneInfo.bytes_uin_mobile.set(ByteStringMicro.copyFromUtf8(info.rawPhoneNum));

			msgC2CInfo.msg_to_phoneinfo.set(peerPhoneInfo);
			msgC2CInfo.enum_to_uin_type.set(6);

			// The raw number must be all digits and within long range. Otherwise Long.valueOf
			// throws NumberFormatException out through sendCmd.
			msgC2CInfo.uint64_to_uin.set(Long.valueOf(info.rawPhoneNum));
			
		
		}
		
		
		msgRoutineHead.msg_c2c_info.set(msgC2CInfo);
		
		return msgRoutineHead;
		
	}	
	/**
	 * Plain peer-to-peer head: both ends use uin type 5, and the peer uin is the caller's
	 * relationId.
	 */
	private 	RoutineHead createRoutineHead_normal(long uintSelfUin, long uintPeerUin)
	{
		RoutineHead msgRoutineHead = new RoutineHead();
		C2CInfo msgC2CInfo = new C2CInfo();
		msgC2CInfo.enum_from_uin_type.set(5);
		msgC2CInfo.uint64_from_uin.set(uintSelfUin);
		msgC2CInfo.enum_to_uin_type.set(5);
		msgC2CInfo.uint64_to_uin.set(uintPeerUin);
		msgRoutineHead.msg_c2c_info.set(msgC2CInfo);
		
		return msgRoutineHead;
	}
	
	/**
	 * Same as the normal head except the destination uses type 6 and carries relationId as the
	 * room id.
	 */
	private 	RoutineHead createRoutineHead_cc(long uintSelfUin, long intRoomId)
	{
		Log.d(LOGTAG, "createRoutineHead_cc selfTinyId: " + uintSelfUin +", relationId: " + intRoomId);
		RoutineHead msgRoutineHead = new RoutineHead();
		C2CInfo msgC2CInfo = new C2CInfo();
		msgC2CInfo.enum_from_uin_type.set(5);
		msgC2CInfo.uint64_from_uin.set(uintSelfUin);
		msgC2CInfo.enum_to_uin_type.set(6);
		msgC2CInfo.uint64_to_uin.set(intRoomId);
		msgRoutineHead.msg_c2c_info.set(msgC2CInfo);
		
		return msgRoutineHead;
	}
	
	/**
	 * Subtype is always 0, and each call takes a new sequence number and random value.
	 */
	private 	ContentHead createContentHead(int intCmd)
	{
		
		ContentHead msgContentHead = new ContentHead();
		msgContentHead.uint32_type.set(intCmd);
		msgContentHead.uint32_subtype.set(0);
		// Masking keeps the low 16 bits. For example, a counter of 65537 (0x10001) gives seq 1, so
		// the sequence wraps after 65535.
		msgContentHead.uint32_seq.set(IMMsfCoreProxy.get().msgSeq.incrementAndGet() & 0xffff);
		msgContentHead.uint32_rand.set(IMMsfCoreProxy.get().random.nextInt());
		// Client time is whole seconds since the epoch, cast to int.
		msgContentHead.uint32_client_time.set((int) (System.currentTimeMillis() / 1000));
		
		return msgContentHead;
	}
	
	/**
	 * Wraps opInfo.cmdBuf in a general request. The routine head is chosen by subServiceType: 3150
	 * or 3124 gives the phone-based head, 3155 the relationId room head, and anything else the
	 * peer head with relationId.
	 */
	private general.ReqBody createImReqBody(CmdOperInfo opInfo) {
		
		general.ReqBody reqBody = new general.ReqBody();
		// Each nested message is marked present so it is written on serialization.
		reqBody.msg_msg.setHasFlag(true);
		reqBody.msg_msg.msg_msg_head.setHasFlag(true);
		reqBody.msg_msg.msg_msg_head.msg_content_head.setHasFlag(true);
		reqBody.msg_msg.msg_msg_head.msg_content_head.set(createContentHead(MSG_TYPE_C2C));
		reqBody.msg_msg.msg_msg_head.msg_routine_head.setHasFlag(true);
		if ((opInfo.subServiceType == 3150) || (opInfo.subServiceType == 3124))
		{
			// Reads m_tinyId rather than getTinyId, so an uncached 0 would be sent as the sender.
			reqBody.msg_msg.msg_msg_head.msg_routine_head.set(createRoutineHead_voip(m_tinyId, opInfo.selfPhone, opInfo.peerPhone));
		}
		else
		{
			if(opInfo.subServiceType == 3155)
			{
				reqBody.msg_msg.msg_msg_head.msg_routine_head.set(createRoutineHead_cc(m_tinyId, opInfo.relationId));
			}
			else
			{
				reqBody.msg_msg.msg_msg_head.msg_routine_head.set(createRoutineHead_normal(m_tinyId, opInfo.relationId));
			}
		}
	
		reqBody.msg_msg.msg_msg_head.msg_routine_head.msg_inst_ctrl.setHasFlag(true);
		reqBody.msg_msg.msg_msg_head.msg_routine_head.msg_inst_ctrl.msg_from_inst.setHasFlag(true);
		// Product id comes from the SDK app id held by IMMsfCoreProxy.
		reqBody.msg_msg.msg_msg_head.msg_routine_head.msg_inst_ctrl.msg_from_inst.uint32_productid.set(IMMsfCoreProxy.get().getSdkAppId());
				
		reqBody.msg_msg.msg_msg_body.setHasFlag(true);
		reqBody.msg_msg.msg_msg_body.msg_content.setHasFlag(true);
		// cmdBuf must be non-null. The whole array is copied regardless of len.
		reqBody.msg_msg.msg_msg_body.msg_content.set(ByteStringMicro.copyFrom(opInfo.cmdBuf));
		
		
		return reqBody;
	}

	
	/**
	 * Each byte becomes a space plus two lowercase hex digits, e.g. {0x0A, -1} gives " 0a ff". The
	 * & 0xFF stops negative bytes from widening to "ffffffff".
	 */
	private static String byte2hex(byte[] b) // 二进制转字符串
	{ 
		String stmp = ""; 
		String hexString = "";
		for (int n = 0; n < b.length; n++) 
		{ 
			stmp = (Integer.toHexString(b[n] & 0xFF)); 
			hexString = hexString +" "+(stmp.length() == 1? "0" + stmp : stmp); 
		} 
		return hexString;
	} 
	 
	/**
	 * Serializes and sends under cmd. On success it parses a sharp.RspBody: a parse failure or
	 * non-zero error code goes to listener.onError with FAIL, otherwise bytes_rsp_data goes to
	 * onRecv. A null listener means fire-and-forget, used for responses to server requests.
	 */
	private void sendIMMsg(String cmd, final CmdOperInfo opInfo, final IMPushListener listener)
	{ 
		Log.d(LOGTAG, "sendIMMsg: " + cmd + ",serverType: " + opInfo.serverType);
		general.ReqBody reqBody = createImReqBody(opInfo);
		IMMsfCoreProxy.get().request(cmd,reqBody.toByteArray(),new IMCmdListener(){
			
			@Override
			public void onSucc(byte[] cmdBuf) {
		
				sharp.RspBody rsp_body = new sharp.RspBody();
				
				try {
					rsp_body.mergeFrom(cmdBuf);
				} catch (InvalidProtocolBufferMicroException e) {
					if (listener != null) {
						listener.onError(IMError.FAIL, "can not parse response data");
					}
					return;
				}


				// The numeric server code is only logged. The listener sees FAIL plus the server's
				// message.
				if (rsp_body.msg_cmd_error_code.uint32_code.get() != 0) 
				{
					Log.d(LOGTAG, "sharp svr ret: " + rsp_body.msg_cmd_error_code.uint32_code.get() + " err msg: " + rsp_body.msg_cmd_error_code.bytes_err_msg.get().toStringUtf8());
					if (listener != null)
					{
						listener.onError(IMError.FAIL, rsp_body.msg_cmd_error_code.bytes_err_msg.get().toStringUtf8());
					}
					return;
				}
				if (listener != null)
				{
					Log.d(LOGTAG, "call sharp svr rsp listener");
					listener.onRecv(rsp_body.bytes_rsp_data.get().toByteArray());
				}
				
			}	
			
			@Override
			public void onError(IMError errorCode, String errorMsg) {
				Log.d(LOGTAG, "send cmd fail : " + errorCode + " desc: " + errorMsg);
				if (listener != null) listener.onError(errorCode, errorMsg);		
			}
			
		});
		
	}
	
	
	/**
	 * Routes by server type, then room type, then channel. VOIP and PAIR requests go through
	 * sendIMMsg with a reply callback, while S2C responses go without one. Other channel types
	 * only log an error, and unmatched room or server types are dropped silently, leaving native
	 * code with no result.
	 */
	public void sendCmd( final CmdOperInfo opInfo){
		Log.i(LOGTAG, "sendCmd. relationId = "+opInfo.relationId+", len = "+opInfo.len+", cmdChannelType = "+opInfo.cmdChannelType+", serverType = "+opInfo.serverType+", roomType = "+opInfo.roomType);

		if (opInfo.serverType == SERVER_TYPE.VOIP.ordinal())
		{
			if (opInfo.cmdChannelType == CMD_CHANNEL_TYPE.C2S_REQUEST.ordinal())
			{
				// The callback keeps opInfo.seq so its reply record can be matched to this
				// request.
				sendIMMsg("im_open_msg.sharp_cs_voip",opInfo, new CallbackVoipC2SResponse(opInfo.seq));
			}
			else if(opInfo.cmdChannelType == CMD_CHANNEL_TYPE.S2C_RESPONSE.ordinal())
			{
				sendIMMsg("im_open_msg.sharp_cs_voip",opInfo, null);
			}
			else
			{
				Log.e(LOGTAG, "send. cmd type error.");
			}
		}
		else
		{
				
			if  (opInfo.roomType == ROOM_TYPE.PAIR.ordinal() )
			{
				if (opInfo.cmdChannelType == CMD_CHANNEL_TYPE.C2S_REQUEST.ordinal())
				{
					sendIMMsg("im_open_msg.sharp",opInfo, new CallbackC2SResponePair(opInfo.seq));
				}
				else if(opInfo.cmdChannelType == CMD_CHANNEL_TYPE.S2C_RESPONSE.ordinal())
				{
					sendIMMsg("im_open_msg.sharp",opInfo, null);
				}
				else
				{
					Log.e(LOGTAG, "send. cmd type error.");
				}
			}
			else if(opInfo.roomType == ROOM_TYPE.MULTI.ordinal())
			{
					// For example, serverType 1 (APP) with roomType 2 (MULTI) goes to
					// requestMultiVideoApp. cmdChannelType is not checked on this branch.
					if (opInfo.serverType == SERVER_TYPE.APP.ordinal())
					{
						CallbackC2SResponeMulti callbackRsp = new CallbackC2SResponeMulti(opInfo.seq);
						IMSdkInt.get().requestMultiVideoApp(opInfo.cmdBuf, callbackRsp);
					}
					else if(opInfo.serverType == SERVER_TYPE.INFO.ordinal())
					{
						CallbackC2SResponeMulti callbackRsp = new CallbackC2SResponeMulti(opInfo.seq);
						IMSdkInt.get().requestMultiVideoInfo(opInfo.cmdBuf, callbackRsp);
					}
			}

		}	
		
	}
	
	
	/**
	 * Builds one IMUserId for each identifier, using the stored config's account type and app id.
	 * Integer.parseInt throws NumberFormatException if app_id_at3rd is not numeric. An empty list
	 * still sends a request.
	 */
	public void openId2TinyId( IdOperInfo opInfo)
	{
		int count = opInfo.identifierList.length;
		Log.i(LOGTAG, "OpenId2TinyId count = "+count);
		ArrayList<IMUserId> imuserList = new ArrayList<IMUserId>();
		for(int i = 0; i < count; i++)
		{
			IMUserId imuser = new IMUserId();
			imuser.setUidType(mConfig.account_type);
			imuser.setUserAppId(Integer.parseInt(mConfig.app_id_at3rd));
			imuser.setUserId(opInfo.identifierList[i]);
			imuserList.add(imuser);
			Log.i(LOGTAG, "OpenId2TinyId openId = "+opInfo.identifierList[i]);
		}
		CallbackOpenId2TinyId  callbackOpenId2TinyId = new CallbackOpenId2TinyId(opInfo.seq);
		IMSdkInt.get().userIdToTinyId(imuserList, callbackOpenId2TinyId);
	}
	
	/**
	 * Boxes each tiny id into a list and sends it with a callback carrying opInfo.seq.
	 */
	public void tinyId2OpenId( IdOperInfo opInfo)
	{
		int count = opInfo.tinyIdList.length;
		Log.i(LOGTAG, "TinyId2OpenId count = "+count);
		ArrayList<Long> tinyIdList = new ArrayList<Long>();
		for( int i = 0; i < count; i++)
		{
			tinyIdList.add(opInfo.tinyIdList[i]);
			Log.i(LOGTAG, "TinyId2OpenId tinyId = "+opInfo.tinyIdList[i]);
		}
		CallbackTinyId2OpenId	callbackTinyId2OpenId = new CallbackTinyId2OpenId(opInfo.seq);
		IMSdkInt.get().tinyIdToUserId(tinyIdList, callbackTinyId2OpenId);
		
	}

	
	/**
	 * Only logs the outcome. Nothing is forwarded to native code.
	 */
	public class CallbackC2SRequestPair implements  IMReqListener {
		
		
		public CallbackC2SRequestPair (){
		}

		@Override
		public void onSucc() {
			Log.i(LOGTAG, "send c2s req successfully.");
		}

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "send c2s req failed.");
			
		}
		
	}
	
	/**
	 * Turns a pair reply into a C2S_RESPONSE record with room type PAIR. serverType stays 0.
	 */
	public class CallbackC2SResponePair implements  IMPushListener {
		short mSeq;
		
		public CallbackC2SResponePair (short seq){
			mSeq = seq;
		}
		

		@Override
		public void onRecv(byte[] cmdBuf) {
			Log.i(LOGTAG, "recv c2s rsp successfully.");
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = mSeq;
		    opInfo.cmdBuf = cmdBuf;
		    opInfo.len = cmdBuf.length;
		    opInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			opInfo.roomType = ROOM_TYPE.PAIR.ordinal();
			onRecvCmdJava(AV_OK,	 opInfo);
		}

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "recv c2s rsp failed.");
			
			int result = 0;
			// TIMEOUT maps to 6021 and every other error to 6020. The callbacks below use the same
			// mapping.
			if (errorCode==IMError.TIMEOUT){
				result = AV_ERR_IMSDK_TIMEOUT;
			} else {
				result = AV_ERR_IMSDK_FAILED;
			}
			
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = mSeq;
		    opInfo.cmdBuf = null;
		    opInfo.len = 0;
		    opInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			opInfo.roomType = ROOM_TYPE.PAIR.ordinal();
			onRecvCmdJava(result,	opInfo);
			
		}

		
	}
	
	/**
	 * Same as the pair callback but for multi-room requests, with room type MULTI. serverType
	 * stays 0 whether the request went to APP or INFO.
	 */
	public class CallbackC2SResponeMulti implements  IMCmdListener {
		short mSeq;
		
		public CallbackC2SResponeMulti (short seq){
			mSeq = seq;
		}

		@Override
		public void onSucc(byte[] cmdBuf) {
			Log.i(LOGTAG, "recv c2s rsp successfully.");
			
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = mSeq;
		    opInfo.cmdBuf = cmdBuf;
		    opInfo.len = cmdBuf.length;
		    opInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			opInfo.roomType = ROOM_TYPE.MULTI.ordinal();
			onRecvCmdJava(AV_OK,	 opInfo);
		}

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "send c2s req failed. errInfo = "+errorMsg);
			
			int result = 0;
			if (errorCode==IMError.TIMEOUT){
				result = AV_ERR_IMSDK_TIMEOUT;
			} else {
				result = AV_ERR_IMSDK_FAILED;
			}
			
			
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = mSeq;
		    opInfo.cmdBuf = null;
		    opInfo.len = 0;
		    opInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			opInfo.roomType = ROOM_TYPE.MULTI.ordinal();
			onRecvCmdJava(result,	opInfo);
		}

	
		
	}
	
	/**
	 * For VOIP replies: sets serverType VOIP and leaves roomType at 0 (NULL), unlike the pair and
	 * multi callbacks.
	 */
	public class CallbackVoipC2SResponse implements  IMPushListener {
		short mSeq;
		
		public CallbackVoipC2SResponse (short seq){
			mSeq = seq;
		}

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "send c2s req failed. errInfo = "+errorMsg);
			
			int result = 0;
			if (errorCode==IMError.TIMEOUT){
				result = AV_ERR_IMSDK_TIMEOUT;
			} else {
				result = AV_ERR_IMSDK_FAILED;
			}
			
			
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = mSeq;
		    opInfo.cmdBuf = null;
		    opInfo.len = 0;
			opInfo.serverType = SERVER_TYPE.VOIP.ordinal();
		    opInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
		
			onRecvCmdJava(result,	opInfo);
			
		}

		@Override
		public void onRecv(byte[] cmdBuf) {
			
			Log.i(LOGTAG, "recv c2s rsp successfully.");
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = mSeq;
		    opInfo.cmdBuf = cmdBuf;
		    opInfo.len = cmdBuf.length;
			opInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			opInfo.serverType = SERVER_TYPE.VOIP.ordinal();
			onRecvCmdJava(AV_OK, opInfo);
			
		}
		
	}
	
	private CallbackC2SRequestPair  mCallbackC2SRequestPair;
	
	/**
	 * Registered by init for server pushes. Having no request to match, it reports seq 0 with
	 * channel S2C_REQUEST and room PAIR.
	 */
	public class CallbackS2CRequestPair implements IMPushListener {
	
		
		public CallbackS2CRequestPair (){
		}

		@Override
		public void onRecv(byte[] cmdBuf) {
			Log.i(LOGTAG, "recv s2c req successfully.");

			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = 0;
		    opInfo.cmdBuf = cmdBuf;
		    opInfo.len = cmdBuf.length;
			opInfo.cmdChannelType = CMD_CHANNEL_TYPE.S2C_REQUEST.ordinal();
			opInfo.roomType = ROOM_TYPE.PAIR.ordinal();
			onRecvCmdJava(AV_OK,	 opInfo);
		}

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "recv s2c req failed.");
			
			int result = 0;
			if (errorCode==IMError.TIMEOUT){
				result = AV_ERR_IMSDK_TIMEOUT;
			} else {
				result = AV_ERR_IMSDK_FAILED;
			}
			
			CmdOperInfo opInfo = new CmdOperInfo();
			opInfo.seq = 0;
		    opInfo.cmdBuf = null;
		    opInfo.len = 0;
			opInfo.cmdChannelType = CMD_CHANNEL_TYPE.S2C_REQUEST.ordinal();
			opInfo.roomType = ROOM_TYPE.PAIR.ordinal();
			onRecvCmdJava(result,	 opInfo);
		}
	
	}

	private CallbackS2CRequestPair  mCallbackS2CRequestPair;
	
	/**
	 * Only logs the outcome of sending a server-to-client response.
	 */
	public class CallbackS2CResponePair implements  IMReqListener {
		
		

		@Override
		public void onSucc() {
			Log.i(LOGTAG, "send s2c rsp successfully.");

		}

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "send s2c rsp failed.");
			
		}
		
	}
	
	private CallbackS2CResponePair  mCallbackS2CResponePair;	 

	/**
	 * On success, fills parallel arrays from each IMUserId and reports AV_OK. Errors and empty
	 * results report empty arrays with a failure code.
	 */
	public class CallbackOpenId2TinyId implements IMUserIdListener {
		short mSeq;
		
		public CallbackOpenId2TinyId (short seq){
			mSeq = seq;
		}
		
		

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "on openId2TinyId failed. errInfo = "+errorMsg);
			int result = 0;
			if (errorCode==IMError.TIMEOUT){
				result = AV_ERR_IMSDK_TIMEOUT;
			} else {
				result = AV_ERR_IMSDK_FAILED;
			}

			IdOperInfo opInfo = new IdOperInfo();
			opInfo.seq = mSeq;
			opInfo.identifierList=new String [0];
		    opInfo.tinyIdList= new long [0];
			onOpenId2TinyIdJava(result, opInfo);
		}

		@Override
		public void onSucc(List userIdList) {
			
			// An empty result counts as failure and reports 6020, although the transport called
			// onSucc.
			if (userIdList.size()>0)
			{
				Log.i(LOGTAG, "on openId2TinyId successfully.");
				int count = userIdList.size();
				IdOperInfo opInfo = new IdOperInfo();
				opInfo.seq = mSeq;
				opInfo.identifierList=new String [count];
			    opInfo.tinyIdList= new long [count];
				for (int i = 0; i < count; ++i)
				{
					// Each element must be an IMUserId, or the cast throws ClassCastException.
					IMUserId imUser = (IMUserId) userIdList.get(i);
					opInfo.identifierList[i] = imUser.getOpenId();
					opInfo.tinyIdList[i] = imUser.getTinyId();
				}
				
				onOpenId2TinyIdJava(AV_OK, opInfo);
			}
			else
			{
				Log.e(LOGTAG, "on openId2TinyId failed. userIdList.size() = "+userIdList.size());
				IdOperInfo opInfo = new IdOperInfo();
				opInfo.seq = mSeq;
				opInfo.identifierList=new String [0];
				opInfo.tinyIdList= new long [0];
				onOpenId2TinyIdJava(AV_ERR_IMSDK_FAILED, opInfo);
			}
		}
		
	}
	
	/**
	 * Mirror of CallbackOpenId2TinyId for the reverse lookup, with the same empty-list rule and
	 * error mapping.
	 */
	public class CallbackTinyId2OpenId implements IMUserIdListener {
		short mSeq;
		
		public CallbackTinyId2OpenId (short seq){
			mSeq = seq;
		}
		

		@Override
		public void onError(IMError errorCode, String errorMsg) {
			Log.e(LOGTAG, "on tinyId2OpenId failed. errInfo = "+errorMsg);
			int result = 0;
			if (errorCode==IMError.TIMEOUT){
				result = AV_ERR_IMSDK_TIMEOUT;
			} else {
				result = AV_ERR_IMSDK_FAILED;
			}

			IdOperInfo opInfo = new IdOperInfo();
			opInfo.seq = mSeq;
			opInfo.identifierList=new String [0];
		    opInfo.tinyIdList= new long [0];
			onTinyId2OpenIdJava(result, opInfo);
		}

		@Override
		public void onSucc(List userIdList) {
			// This logs success before the size check, so an empty result logs both success and
			// failure.
			Log.i(LOGTAG, "on tinyId2OpenId successfully.");
			
			if (userIdList.size()>0)
			{
				int count = userIdList.size();
				IdOperInfo opInfo = new IdOperInfo();
				opInfo.seq = mSeq;
				opInfo.identifierList = new String[count];
				opInfo.tinyIdList = new long[count];
				for (int i = 0; i < count; ++i) {
					IMUserId imUser = (IMUserId) userIdList.get(i);
					opInfo.identifierList[i] = imUser.getOpenId();
					opInfo.tinyIdList[i] = imUser.getTinyId();
				}
				onTinyId2OpenIdJava(AV_OK, opInfo);						
			}
			else
			{
				Log.e(LOGTAG, "on tinyId2OpenId failed. userIdList.size() = "+userIdList.size());
				IdOperInfo opInfo = new IdOperInfo();
				opInfo.seq = mSeq;
				opInfo.identifierList= new String[0];
				opInfo.tinyIdList=new long [0];
				onTinyId2OpenIdJava(AV_ERR_IMSDK_FAILED, opInfo);
			}
		}
		
	}

}
