/*
 * Copies the two entries of a PayTask.payV2 answer map into final fields when it is built; a null
 * map or a missing key leaves that value null.
 */
package com.ralbenex.photoretouch.pay;

import java.util.Map;

/**
 * The answer of PayTask.payV2: its "resultStatus" and "result" entries.
 */
public class PayResult {
	private final String resultStatus;
	private final String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
		result = rawResult == null ? null : rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
