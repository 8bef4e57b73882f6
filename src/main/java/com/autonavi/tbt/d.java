/*
 * Runs b() and reports to c.a: status 1 with the data when bytes come back, 3 for an h with code
 * 23, and 2 otherwise. Reporting sits in finally under a lock on c.f_2, so the state is sent even
 * when b() fails.
 */
package com.autonavi.tbt;

import android.content.Context;

public class d extends a {
	public d(com.amap.api.navi.h callback, Context context,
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
			// 返回为null表示失败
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
				if (c != null && c.a != null) {
					if(result!=null){
						c.a.receiveNetData(g, h, result, result.length);
					}

	                c.a.setNetRequestState(g, h, status);
				}
			}
		}
	}


}
