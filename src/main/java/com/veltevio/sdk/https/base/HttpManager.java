/*
 * Sends a body to an HTTP endpoint by POST and returns the decrypted reply: the body is
 * XXTea-encrypted with an app key and Base64-encoded before writing, and a 200 response is read
 * fully, Base64-decoded and XXTea-decrypted with the same key. openUrl lets the caller pass the
 * key and defaults to Config.CP_APP_KEY; openUrlByDataReport always uses Config.CP_APP_KEY. Each
 * call opens its own connection, and failures inside the request end in a null return rather than
 * an exception.
 */
package com.veltevio.sdk.https.base;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.veltevio.sdk.config.CheckList;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.util.XXTea;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpManager {

	/**
	 * Both timeouts are in milliseconds, capping the connect and each read wait at 20 seconds.
	 */
	private static final int CONNECT_TIME_OUT = 20000;
	private static final int READ_TIME_OUT = 20000;
	public static final String KEY = "YOUR_KEY_HERE";

	public static byte[] openUrl(String urlPath, byte[] jsonString) {
		return openUrl(urlPath, jsonString, Config.CP_APP_KEY);
	}

	/**
	 * jsonString must be non-null, because its length is read before the try block and a null
	 * would throw there instead of returning null.
	 */
	public static byte[] openUrl(String urlPath, byte[] jsonString,
			String appKey) {
		byte[] bytesResp = null;
		byte[] bys = null;
		byte[] b64Dst = null;

		//【加密key】
		if (TextUtils.isEmpty(appKey)) {
			return null;
		}
		//【加密url】
		if (urlPath == null) {
			return null;
		}
		//【加密xxea】
		bys = XXTea.XXTeaEncrypt(jsonString, jsonString.length,
				appKey.getBytes());
		if (bys == null) {
			return null;
		}
		//【base64加密】
		b64Dst = Base64.encode(bys, Base64.DEFAULT);
		if (b64Dst == null) {
			return null;
		}

		// 【开始链接】
		HttpURLConnection conn = null;
		OutputStream os = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {

			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setReadTimeout(READ_TIME_OUT);

			//【写入】
			os = conn.getOutputStream();
			bos = new BufferedOutputStream(os);
			bos.write(b64Dst);
			bos.flush();
			bos.close();
			os.flush();
			os.close();

			//【读取】
			int code = conn.getResponseCode();
			// Any status other than 200 is logged and falls through to the final return null.
			if (code == 200) {
				InputStream is = conn.getInputStream();
				bis = new BufferedInputStream(is);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedOutputStream bos1 = new BufferedOutputStream(baos);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = bis.read(buffer)) != -1) {
					bos1.write(buffer, 0, count);
				}

				// 【读取】
				bos1.flush();
				bos1.close();
				bis.close();
				is.close();
				baos.flush();
				bytesResp = baos.toByteArray();
				baos.close();

				//【解密】
				if (bytesResp.length != 1) {

					//base64解密
					byte[] b64DeDst = Base64
							.decode(bytesResp, Base64.DEFAULT);

					//xxtea解密
					byte[] xxDst = XXTea.XXTeaDecrypt(b64DeDst,
							b64DeDst.length, appKey.getBytes());

					// The finally block disconnects again, since it also runs on this return.
					conn.disconnect();

					return xxDst;
				}
				// A body of exactly one byte skips decoding and is returned as received; an empty
				// or longer body goes through Base64 and XXTea.
				return bytesResp;

			} else {

				Log.e("IBridgeApi", "code:" + code);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			// Catching Throwable means errors as well as exceptions end in the null return below.
			t.printStackTrace();
		}

		finally {
			// Close failures are ignored so that the disconnect below still runs.
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
			}

			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
			}

			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 数据上报
	 */
	public static byte[] openUrlByDataReport(String urlPath, byte[] jsonString) {
		// Same round trip as openUrl but with the fixed Config.CP_APP_KEY, no empty-key check and
		// no one-byte raw case: every 200 body is decoded and decrypted.
		byte[] bytesResp = null;
		if (urlPath == null) {
			return null;
		}
		byte[] xxDst = XXTea.XXTeaEncrypt(jsonString, jsonString.length,
				Config.CP_APP_KEY.getBytes());

		if (xxDst == null) {

			if (CheckList.isLogOpen) {
				Log.i("IBridgeApi", "httpManager xxDst Error");
			}

			return null;
		}
		byte[] b64Dst = Base64.encode(xxDst, Base64.DEFAULT);
		if (b64Dst == null) {

			if (CheckList.isLogOpen) {
				Log.i("IBridgeApi", "httpManager b64Dst Error");
			}

			return null;
		}
		HttpURLConnection connDataReport = null;
		try {
			URL urlDataReport = new URL(urlPath);
			// 每次上报都需要新的连接，HttpURLConnection 不能重复使用
			connDataReport = (HttpURLConnection) urlDataReport
					.openConnection();
			connDataReport.setRequestMethod("POST");
			connDataReport.setUseCaches(false);
			connDataReport.setDoOutput(true);
			connDataReport.setDoInput(true);
			connDataReport.setConnectTimeout(CONNECT_TIME_OUT);
			connDataReport.setReadTimeout(READ_TIME_OUT);

			OutputStream os = connDataReport.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(os);

			bos.write(b64Dst);
			bos.flush();
			bos.close();
			os.flush();
			os.close();

			int code = connDataReport.getResponseCode();

			if (code == 200) {
				InputStream is = connDataReport.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				BufferedOutputStream bos1 = new BufferedOutputStream(baos);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = bis.read(buffer)) != -1) {

					bos1.write(buffer, 0, count);
				}

				bos1.flush();
				bos1.close();
				bis.close();
				is.close();
				baos.flush();
				bytesResp = baos.toByteArray();

				baos.close();

				// A body that is not valid Base64 makes Base64.decode throw
				// IllegalArgumentException, which the catch below turns into a null return.
				byte[] b64DeDst = Base64.decode(bytesResp, Base64.DEFAULT);

				byte[] xxDstResp = XXTea.XXTeaDecrypt(b64DeDst,
						b64DeDst.length, Config.CP_APP_KEY.getBytes());

				return xxDstResp;
			} else {

				return null;

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (connDataReport != null) {
				connDataReport.disconnect();
			}
		}

		return null;
	}
}
