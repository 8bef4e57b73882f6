/*
 * Same flow as d, but reports to c.b. Status 1 with the data when b() returns bytes, 3 for an h
 * with code 23, and 2 for any other outcome. The report is made in finally while holding the lock
 * on c.f_2.
 */
package com.autonavi.tbt;

import android.content.Context;

public class e extends a {
	public e(com.amap.api.navi.h callback, Context context,
			String url, int requestType, String headers, int taskId,
			int callbackId, byte[] body) {

		super(callback, context, url, requestType, headers, taskId,
				callbackId, body);
	}

	@Override
	public void a() {
		byte[] result = null;
		int status = 2;

		try {
			result = b();
			status = (null != result) ? 1 : 2;
		} catch (h e) {
			if (e.a() == 23) {
				// 错误码23单独上报为状态3
				status = 3;
			} else {
				status = 2;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			synchronized (c.f_2) {
				if (c != null && c.b != null) {
					if(result!=null){
						c.b.receiveNetData(g, h, result, result.length);
					}

	                c.b.setNetRequestState(g, h, status);
				}
			}
		}

	}

}
