/*
 * Builds signed GET URLs for two endpoints of an ad server, an ad request and a click report. Each
 * builder URL-encodes a query string that carries a JSON blob of device details and a token from
 * TokenSource. It then signs the method, base URL and query with GradientUtil.signWithKey and
 * appends the result as sig. In each build, generateToken must run before signing, because it is
 * what sets the signKey field that the signature uses.
 */
package unnamed;

import org.json.JSONObject;

public final class AdRequestBuilder {
   private static final int[] ORDER_A = new int[]{1, 0, 1, 2, 3, 3, 2, 0, 1, 0, 0, 1, 1, 3, 2, 2, 0, 2, 3, 3};
   private static final int[] ORDER_B = new int[]{0, 2, 4, 3, 1, 2, 0, 3, 3, 1, 0, 1, 2, 4, 2, 4, 4, 1, 0, 3};
   /**
    * Indexed by seed % 5 and seed % 3; each entry plus one is how many key characters
    * generateToken picks, from 1 to 15.
    */
   private static final int[][] POSITION_TABLE = new int[][]{{0, 10, 5}, {6, 1, 11}, {12, 7, 2}, {3, 13, 8}, {9, 4, 14}};
   private String signKey;

   AdRequestBuilder() {
   }

   /**
    * If a put fails, the stack trace is printed and the JSON built so far is still returned; ts is
    * 1 on a simulator and 0 otherwise.
    */
   private static String buildDeviceParams() {
      JSONObject params = new JSONObject();

      try {
         params.put("cid", HttpClient.getDeviceId());
         params.put("po", "Java");
         params.put("dv", HttpClient.getPlatform());
         params.put("dd", HttpClient.getPlatform());
         if(HttpClient.instance.isSimulator()) {
            params.put("ts", 1);
         } else {
            params.put("ts", 0);
         }

         params.put("w", InputDispatcher.screenWidth);
         params.put("h", InputDispatcher.screenHeight);
         params.put("sv", "1.1");
      } catch (Exception e) {
         e.printStackTrace();
      }

      return params.toString();
   }

   final String buildRequestUrl() {
      String baseUrl = "http://gw.youmi.net/reqad";
      StringBuffer url = new StringBuffer();
      url.append(baseUrl);
      url.append("?");
      StringBuffer query = new StringBuffer();
      query.append("aid=").append(GradientUtil.urlEncode(HttpClient.getAppId()));
      query.append("&da=").append(GradientUtil.urlEncode(buildDeviceParams()));
      query.append("&out=").append(GradientUtil.urlEncode("0"));
      // generateToken runs here, before the signing below, and refreshes signKey as a side effect.
      query.append("&rt=").append(GradientUtil.urlEncode(generateToken()));
      query.append("&src=").append(GradientUtil.urlEncode("0"));
      query.append("&ver=").append(GradientUtil.urlEncode("1.0"));
      String params = query.toString();
      url.append(params);
      query.delete(0, query.length());
      // The signed text is GET, the encoded base URL and the encoded query joined by '&', so the
      // query is encoded twice; any change to parameter order or values changes the signature.
      query.append(GradientUtil.urlEncode("GET")).append("&");
      query.append(GradientUtil.urlEncode(baseUrl)).append("&");
      query.append(GradientUtil.urlEncode(params));
      String signature = GradientUtil.signWithKey(query.toString(), this.signKey);
      url.append("&").append("sig=").append(GradientUtil.urlEncode(signature));
      return url.toString();
   }

   /**
    * Same scheme as buildRequestUrl, adding the ad id and detail text held on HttpClient.instance
    * and the click type as ct.
    */
   final String buildClickUrl(String clickType) {
      String baseUrl = "http://gw.youmi.net/clkad";
      StringBuffer url = new StringBuffer();
      url.append(baseUrl).append("?");
      StringBuffer query = new StringBuffer();
      query.append("adid=").append(GradientUtil.urlEncode(HttpClient.instance.adId));
      query.append("&aid=").append(GradientUtil.urlEncode(HttpClient.getAppId()));
      query.append("&ct=").append(GradientUtil.urlEncode(clickType));
      query.append("&da=").append(GradientUtil.urlEncode(buildDeviceParams()));
      query.append("&out=").append(GradientUtil.urlEncode("0"));
      query.append("&rt=").append(GradientUtil.urlEncode(this.generateToken()));
      query.append("&sd=").append(GradientUtil.urlEncode(HttpClient.instance.adDetailText));
      query.append("&src=").append(GradientUtil.urlEncode("0"));
      query.append("&ver=").append(GradientUtil.urlEncode("1.0"));
      String params = query.toString();
      url.append(params);
      query.delete(0, query.length());
      query.append(GradientUtil.urlEncode("GET")).append("&");
      query.append(GradientUtil.urlEncode(baseUrl)).append("&");
      query.append(GradientUtil.urlEncode(params));
      String signature = GradientUtil.signWithKey(query.toString(), this.signKey);
      url.append("&").append("sig=").append(GradientUtil.urlEncode(signature));
      return url.toString();
   }

   private final String generateToken() {
      TokenSource source = TokenSource.getInstance();
      String token = source.getToken();
      int seed = source.getSeed();
      // Example: seed 7 gives row 2, column 1 and table value 7, so 8 characters are picked. Each
      // index ORDER_A[i] * 5 + ORDER_B[i] lies in 0 to 19; for i = 0 it is 1 * 5 + 0 = 5.
      int row = seed % 5;
      int column = seed % 3;
      int length = POSITION_TABLE[row][column];
      ++length;
      StringBuffer key = new StringBuffer();

      // picks characters of the key material in a fixed order; the seed decides how many
      for(int i = 0; i < length; ++i) {
         key.append("YOUR_SECRET_KEY_HERE".charAt(ORDER_A[i] * 5 + ORDER_B[i]));
      }

      // The app secret goes in front of the picked characters, and the joined string becomes the
      // signing key.
      key.insert(0, HttpClient.appSecret);
      this.signKey = key.toString();
      return token;
   }
}
