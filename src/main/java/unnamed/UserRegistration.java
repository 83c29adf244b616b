/*
 * Sends a registration request to the server. When the reply starts with "REG-" and has a
 * non-empty remainder, the USER entry is removed and "USER:" plus that remainder is appended. Any
 * other reply or failure is rethrown as a plain Exception carrying only its message.
 */
package unnamed;

/**
 * 注册用户
 */
public final class UserRegistration {

    public void registerUser()
            throws Exception
    {
        try {
           
            String strResp = new ServerClient().requestData("REG:");

            if (strResp.startsWith("REG-")) {
                strResp = strResp.substring(4);
                if (!strResp.equals("")) {
                    RecordStoreUtil.removeEntry("USER", "HAIDAOSOFTINFO");
                    RecordStoreUtil.appendEntry("USER:" + strResp, "HAIDAOSOFTINFO");
                }
            } else {
                throw new Exception("用户注册失败:" + strResp);
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
