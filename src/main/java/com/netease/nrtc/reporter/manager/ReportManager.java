/*
 * Collects engine events into per-type reporters and uploads them as one multipart POST. start
 * creates a background handler thread and schedules flushTask every 60 seconds, and addEvent also
 * posts a flush after every 20th accepted event. flush drains each reporter that holds events into
 * one JSON object, wraps it with a common header and sends it. stop cancels the timer and runs a
 * last flush before quitting the thread; start must come first, because the handler only exists
 * after it.
 */
package com.netease.nrtc.reporter.manager;

import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.base.HandlerUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.device.DeviceUtils;
import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.sdk.NRtc;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {

	/**
	 * The field is static, so it is shared by every report. It goes into the header only after
	 * setSessionId has stored a non-null value.
	 */
	private static String sessionId;

	/**
	 * Counts events since the last flush that uploaded something; addEvent uses it to trigger a
	 * flush at each multiple of 20.
	 */
	private int eventCount = 0;
	private Handler handler;
	private HashMap<Class, Reporter> reporters = new HashMap<Class, Reporter>();
	private final AtomicBoolean running = new AtomicBoolean();

	/**
	 * Runs on the handler thread and re-arms itself. Every run, whether timed or posted by
	 * addEvent, pushes the next timed flush 60 seconds further out.
	 */
	private Runnable flushTask = new Runnable() {
		@Override
		public void run() {
			flush();
			scheduleFlush(60 * 1000);
		}
	};

	/**
	 * Reporters are looked up by the event's exact runtime class, so only these seven event
	 * classes are ever stored; other events are still counted.
	 */
	private ReportManager() {
		reporters.put(com.netease.nrtc.reporter.exception.ExceptionEvent.class, new com.netease.nrtc.reporter.exception.ExceptionEventReporter());
		reporters.put(com.netease.nrtc.reporter.login.LoginEvent.class, new com.netease.nrtc.reporter.login.LoginEventReporter());
		reporters.put(com.netease.nrtc.reporter.traffic.TrafficEvent.class, new com.netease.nrtc.reporter.traffic.TrafficEventReporter());
		reporters.put(com.netease.nrtc.reporter.stream.push.PushEvent.class, new com.netease.nrtc.reporter.stream.push.PushEventReporter());
		reporters.put(com.netease.nrtc.reporter.stream.pull.PullEvent.class, new com.netease.nrtc.reporter.stream.pull.PullEventReporter());
		reporters.put(com.netease.nrtc.reporter.network.NetworkEvent.class, new com.netease.nrtc.reporter.network.NetworkEventReporter());
		reporters.put(com.netease.nrtc.reporter.api.ApiEvent.class, new com.netease.nrtc.reporter.api.ApiEventReporter());
	}

	private static class SingletonHolder {
		static final ReportManager INSTANCE = new ReportManager();
	}

	public static ReportManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void start() {
		HandlerThread handlerThread = new HandlerThread("report_manager");
		handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper());
		scheduleFlush(60 * 1000);
		// running is set only after the first flush is scheduled, so addEvent drops events until
		// start has finished.
		running.set(true);
	}

	public void stop() {
		running.set(false);
		Handler handler = this.handler;
		handler.removeCallbacks(flushTask);
		// The final flush is posted rather than run here so that it executes on the handler thread
		// after any flush already queued. Only then is the thread quit.
		handler.post(new Runnable() {
			@Override
			public void run() {
				flush();
				HandlerUtil.quit(handler);
			}
		});
	}

	public void addEvent(ReportEvent event) {
		if (!running.get()) {
			return;
		}
	  	synchronized (this) {
			Class reporterClaz = event.getClass();
			Reporter r = reporters.get(reporterClaz);
			if (r!=null) {
				r.add(event);
			}
			eventCount += 1;
		}

		// Example: the 20th, 40th and 60th counted events each post flushTask; flush resets the
		// count to 0 only when it actually uploads something.
		if (eventCount % 20 == 0 && handler != null) {
			handler.post(flushTask);
		}
	}

	private void flush() {
		JSONObject event = new JSONObject();

		boolean hasAny = false;
		synchronized (this) {
			try {
				Set<Map.Entry<Class, Reporter>> entrySet = reporters.entrySet();
				Iterator<Map.Entry<Class, Reporter>> entryIterator = entrySet.iterator();
				while (entryIterator.hasNext()) {
					Map.Entry<Class, Reporter> entry = entryIterator.next();
					Reporter r = entry.getValue();
					if (r.hasEvents()) {
						event.put(r.name(), r.toJson());
						hasAny = true;
						// The reset happens while the lock is held and before the upload, so
						// events added during the network call go into a fresh batch.
						r.reset();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (!hasAny) {
			return;
		}

		upload(event);

		eventCount = 0;
	}

	public JSONObject buildCommonHeader() throws JSONException {

		JSONObject header = new JSONObject();

		// 版本号
		header.put("ver", "2.0");
		// sdk类型
		header.put("sdk_type", "nrtc");
		// 当前事件戳
		header.put("time", System.currentTimeMillis());
		// session id
		if (sessionId != null) {
			header.put("session_id", sessionId);
		}

		// device id
		String deviceId = DeviceUtils.getDeviceId(EngineConfig.appContext);
		header.put("device_id", deviceId);

		return  header;
	}

	private JSONObject wrapEvent(JSONObject event) {
		JSONObject reportObj = new JSONObject();
		try {
			reportObj.put("common", buildCommonHeader());
			reportObj.put("event", event);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return reportObj;
	}

	private void writeReportBody(PrintWriter writer, JSONObject event) {
		// report body
		JSONObject reportBody = wrapEvent(event);
		// The report is a single form part named reporterHeader, whose value is the JSON
		// {"common": header, "event": events}.
		writer.append("--" + BOUNDARY).append(LINE_CRLF);
		writer.append("Content-Disposition: form-data; name=\"reporterHeader\"").append(LINE_CRLF);
		writer.append(LINE_CRLF);
		writer.append(reportBody.toString()).append(LINE_CRLF);
		writer.flush();
	}

	private static final String BOUNDARY = "----WebKitFormBoundaryyEePCbPKpBvrs9OE";

	private static final String LINE_CRLF = "\r\n";

	private HttpClient.HttpResult upload(final JSONObject event) {

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		headers.put("appkey", EngineConfig.appKey);
		headers.put("sdktype", "nrtc");
		headers.put("sdkver", NRtc.version().versionName);
		headers.put("platform", "Android");

		HttpClient.HttpResult result = HttpClient.postMultipart("http://stats.example/statics/report/common/form", BOUNDARY, "\r\n",
				headers, (writer, os) -> writeReportBody(writer, event));

		// A null result is logged as code 0 with empty content.
		Trace.info("ReportManager",
				"reporter code=" + (result == null ? 0 : result.code) + " result=" + ((result == null) ? "" : result.content));

		return result;
	}

	public static void setSessionId(String id) {
        Trace.info("ReportManager", "sessinId " + id);
		sessionId = id;
	}

	/**
	 * Removing pending posts first keeps at most one flushTask queued at a time.
	 */
	private void scheduleFlush(long delay) {
		handler.removeCallbacks(flushTask);
		handler.postDelayed(flushTask, delay);
	}
}
