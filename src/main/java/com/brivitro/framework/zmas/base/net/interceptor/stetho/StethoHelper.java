/*
 * A process-wide NetworkReporter that passes requests, responses, response streams and feed
 * lookups to a single NetworkRecorder and hands out request ids. Its enabled flag stays false
 * until setEnabled(true) is called, and NetworkTraceEventListener checks it before filling
 * per-phase durations.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.base.net.interceptor.data.NetworkFeedBean;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class StethoHelper implements NetworkReporter {

	/**
	 * Created lazily on the first getInstance call and then reused for every later caller.
	 */
	private static StethoHelper instance;
	private NetworkRecorder recorder;
	/**
	 * This counter is static, so ids from nextRequestId run 0, 1, 2... across the process,
	 * separately from the trace ids that NetworkTraceEventListener assigns.
	 */
	private static AtomicInteger counter = new AtomicInteger(0);
	private boolean enabled;

	private StethoHelper() {
		this.recorder = new NetworkRecorder();
	}

	public static StethoHelper getInstance() {
		if (instance == null) {
			instance = new StethoHelper();
		}
		return instance;
	}

	@Override
	public void dataReceived(String requestId, int dataLength, int encodedDataLength) {

	}

	@Override
	public void dataSent(String requestId, int dataLength, int encodedDataLength) {

	}

	@Override
	@Nullable
	public InputStream interpretResponseStream(String requestId, @Nullable String firstChunk, @Nullable String remainingChunks, @Nullable InputStream in, ReadProgressListener listener) {
		// Returns whatever stream the recorder produces for this request id, which the annotation
		// allows to be null.
		return recorder.interpretResponseStream(requestId, firstChunk, remainingChunks, in);
	}

	@Override
	public NetworkFeedBean getFeedBean(String requestId) {
		return recorder.getFeedBean(requestId);
	}

	@Override
	public void reportResponseFailure(ResponseFailure entry) {

	}

	@Override
	public void reportExchange(ExchangeInfo entry) {

	}

	@Override
	public void reportError(ErrorInfo entry) {

	}

	@Override
	public void updateExchange(ExchangeInfo entry) {

	}

	@Override
	public void reportResponse(ResponseInfo responseInfo) {
		// Requests and responses go to the same recorder that getFeedBean later queries by request
		// id.
		recorder.recordResponse(responseInfo);
	}

	@Override
	public void reportRequest(RequestInfo requestInfo) {
		recorder.recordRequest(requestInfo);
	}


	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String nextRequestId() {
		return String.valueOf(counter.getAndIncrement());
	}

	@Override
	public void responseReadFinished(String requestId) {

	}

	@Override
	public void responseReadFailed(String requestId, String errorText) {

	}

	@Override
	public void httpExchangeFailed(String requestId, String errorText) {

	}

	@Override
	public void webSocketCreated(String requestId, String url) {

	}

	@Override
	public void webSocketClosed(String requestId) {

	}

	@Override
	public void webSocketFrameError(String requestId, String errorMessage) {

	}


}
