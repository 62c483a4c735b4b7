/*
 * getResultContentWithMultiFormData builds the whole multipart header text first, then streams the
 * file between it and a closing boundary, and reads the answer through HttpClientUtil.
 * getErrorTips turns an upload error id into the reason text.
 */
package com.nortalix.meixian.newuc.paike;

import com.nortalix.meixian.util.HttpClientUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one file with form fields as multipart/form-data. Runs the request on the calling thread.
 */
public class UploadPhoto {

	/**
	 * Returns the answer body, or null when the request fails or the server answers with an error
	 * status.
	 */
	public String getResultContentWithMultiFormData(String url, HashMap<String, String> params,
			String fileField, String filePath) {
		// Each request gets its own boundary, e.g. ----1234567890123, used to open every part and,
		// with two more dashes, to close the body.
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			StringBuilder sb = new StringBuilder();
			// Each field becomes a part: a boundary line, its disposition header, a blank line,
			// then the value.
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append("--").append(boundary).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n");
				sb.append(e.getValue()).append("\r\n");
			}
			// The file part's headers end with a blank line; the raw file bytes follow directly,
			// and the tail's leading CRLF ends them.
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(fileField)
					.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
			sb.append("Content-Type: application/octet-stream\r\n\r\n");
			// Lengths are taken from the encoded bytes, so non-ASCII field values are counted
			// correctly.
			byte[] head = sb.toString().getBytes("UTF-8");
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Streams the file instead of buffering the whole body in memory.
			conn.setFixedLengthStreamingMode((int) (head.length + file.length() + tail.length));

			OutputStream out = conn.getOutputStream();
			out.write(head);
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write(tail);
			out.close();

			// getInputStream throws an IOException for HTTP error statuses, which the catch below
			// turns into null.
			return HttpClientUtil.readString(conn.getInputStream());
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				// Runs on success and on failure alike.
				conn.disconnect();
			}
		}
	}

	/**
	 * Reason shown after "第n张图片上传失败，". -1 stands for an empty or unsuccessful answer; other
	 * negative ids are the server's own.
	 */
	public static String getErrorTips(int id) {
		// Example: -1 gives 请稍后重试, -3 gives 错误码：-3.
		return id == -1 ? "请稍后重试" : "错误码：" + id;
	}
}
