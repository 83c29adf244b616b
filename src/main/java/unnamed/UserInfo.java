/*
 * Returns the stored USER value up to its first '^', or null when no entry exists; the value must
 * contain '^'.
 */
package unnamed;

public final class UserInfo {
	public static String getUserName(){
		KeyValue userInfo;
		String userName = null;
		if((userInfo = RecordStoreUtil.findEntry("USER", "HAIDAOSOFTINFO")) != null){
			userName = userInfo.getValue().substring(0, userInfo.getValue().indexOf("^"));
		}
		
		return userName;
	}
}
