/*
 * Holds one network request's parameters and, in b(), copies them into a new c object along with
 * the static values a and b, then sends it through j. Type 0 also passes up to two parsed headers
 * and the body and goes through j.a; any other type passes only the URL and the o.a(context) value
 * to j.c. An h thrown inside is rethrown, while any other Throwable is printed and turns into a
 * null result. a() does nothing here; d and e override it.
 */
package com.autonavi.tbt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a extends be {
	public com.amap.api.navi.h c;
	String d = null;
	int e = 0;
	String f_2 = null;
	int g = 0;
	int h = 0;
	byte[] i_2 = null;
	ax j = null;
	Context k_2 = null;
	/**
	 * Static, so every instance shares them; each later call to b() copies the current values of a
	 * and b into its request.
	 */
	public static int a = 5000;
	public static int b = 5000;

	public a(com.amap.api.navi.h callback, Context context,
			String url, int requestType, String headers, int taskId,
			int callbackId, byte[] body) {
		this.c = callback;
		this.d = url;
		this.e = requestType;
		this.f_2 = headers;
		this.g = taskId;
		this.h = callbackId;
		this.i_2 = body;
		this.j = ax.a(false);
		this.k_2 = context;
	}

	@Override
	public void a() {

	}

	public byte[] b() throws h {
		byte[] result = null;
		Map<String, String> mHeaders = new HashMap<String, String>();
		c mParam = new c();
		mParam.a(a);
		mParam.b(b);

		try {
			switch (this.e) {
			case 0:
				mHeaders.clear();
				// 只取前两行 key:value 形式的请求头
				if (f_2 != null && f_2.length() > 0) {
					// At least two lines are needed, so a single-line string adds no header;
					// "K:v\nX:y" yields K→v and X→y, and text after a second colon is dropped.
					String[] lines = f_2.split("\n");
					if (lines != null && lines.length > 1) {
						String header1[] = lines[0].split(":");
						if (header1 != null && header1.length > 1) {
							mHeaders.put(header1[0], header1[1]);
						}
						String header2[] = lines[1].split(":");
						if (header2 != null && header2.length > 1) {
							mHeaders.put(header2[0], header2[1]);
						}
					}
				}
				mParam.a(mHeaders);
				mParam.a(this.d);
				mParam.a(o.a(this.k_2));
				mParam.a(this.i_2);

				result = j.a(mParam);
				break;
			default:
				mParam.a(this.d);
				mParam.a(o.a(this.k_2));
				result = j.c(mParam);
				break;
			}

		} catch (h e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

}
