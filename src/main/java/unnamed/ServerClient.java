/*
 * Sends a command to the server and unwraps its framed reply. buildQuery assembles the user,
 * version, run, click and pack-tag parameters from "HAIDAOSOFTINFO" entries, using defaults when
 * an entry is absent. requestData posts that query with the command, checks the '#'…'%' frame and
 * error prefixes, and returns the body. Failures reach the caller as the thrown exception,
 * whatever its type.
 */
package unnamed;

public final class ServerClient {
	private HttpConnector connection = new HttpConnector();
	private static String buildQuery() {
		// This is the query used when no user name is set.
		String query = "userid=0&pwd=";
		if(UserInfo.getUserName() != null) {
			try {
				KeyValue pwdKV = RecordStoreUtil.findEntry("USER", "HAIDAOSOFTINFO");
				String pwd = null;
				if(pwdKV != null) {
					// The password is the part of the stored value after the first '^'.
					pwd = pwdKV.getValue().substring(
							pwdKV.getValue().indexOf("^") + 1);
				}
				query = "userid=" + UserInfo.getUserName() + "&pwd="
						+ pwd;

			} catch (Exception e) {
			}
		}
		KeyValue verKV = RecordStoreUtil.findEntry("VERSION", "HAIDAOSOFTINFO");

		if (verKV != null) {
			query += ("&VER=" + verKV.getValue());
		} else {
			// A missing version is sent as 1.20 and also appended to the store.
			query += "&VER=1.20";
			RecordStoreUtil.appendEntry("VERSION:1.20", "HAIDAOSOFTINFO");
		}

		KeyValue runKV = RecordStoreUtil.findEntry("RUN", "HAIDAOSOFTINFO");
		if (runKV != null) {
			query += "&RUN=" + runKV.getValue();
		} else {
			query += "&RUN=1";
		}

		KeyValue clkKV = RecordStoreUtil.findEntry("CLK", "HAIDAOSOFTINFO");
		if (clkKV != null) {
			// The stored CLK value is sent under the parameter name CLC.
			query += "&CLC=" + clkKV.getValue();
		} else {
			query += "&CLC=0";
		}

		KeyValue packtagKV = RecordStoreUtil.findEntry("PACKTAG",
				"HAIDAOSOFTINFO");
		if (packtagKV != null) {
			query += "&PACKTAG=" + packtagKV.getValue();
		} else {
			query += "&PACKTAG=OFFICAL";
		}
		return query;
	}

	public final String requestData(String command) {
		try {
			// Whitespace around the frame is no part of the reply.
			String response = connection.postRequest(buildQuery(), command).trim();

			// "ERROR-" is six characters, so the message carries only what follows it.
			if (response.startsWith("ERROR-")) {
				throw new Exception("客户端错误:连接异常-"
						+ response.substring(6));
			} else if (!response.trim().startsWith("#")) {
				throw new Exception("数据头不完整");
			} else if (!response.trim().endsWith("%")) {
				throw new Exception("数据尾不完整");
			} else if (response.trim().length() > 2) {
				response = response.substring(1, response.length() - 1);
			} else if (response.length() == 2) {
				return "";
			}
			

			// Server-side messages are passed on as exceptions, with the four-character prefix
			// removed.
			if (response.startsWith("MSG-")) {
					throw new Exception("服务器端返回信息-" + response.substring(4));
			}
			if (response.startsWith("ERR-")) {
					throw new Exception("服务器端错误信息-" + response.substring(4));
			} else {
				return response;
			}

		} catch (Throwable ex) {
			// The throw keyword shows the compiler that control never falls through. sneakyThrow
			// itself throws before it returns.
			throw sneakyThrow(ex);
		}
	}

	// Rethrows the original exception unchanged, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so it never fails at runtime. That lets a checked exception
		// escape a method that doesn't declare it.
		throw (T) thrown;
	}
}
