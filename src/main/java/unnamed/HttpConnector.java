package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpConnector
{

  /**
   * 打开一个http连接
   * @param body String
   * @param urlQuery String
   * @return HttpConnection
   */
  private static HttpConnection openPostConnection(String body, String urlQuery)
  {
    // All exceptions are swallowed. The result is null if opening or sending the body failed.
    HttpConnection hc = null;
    try
    {
      // The urlQuery argument becomes the query string of a fixed endpoint. The body argument is
      // sent as the UTF-8 POST body.
      hc = (HttpConnection) Connector.open("http://data.lottery.example/DataProvider.aspx?" + urlQuery, Connector.READ_WRITE, true);
      hc.setRequestMethod(HttpConnection.POST);
      OutputStream out = hc.openOutputStream();
      byte[] postData = body.getBytes("UTF-8");
      out.write(postData);
      out.close();
    }
    catch (Exception e)
    {
      // A connection whose body was not sent is closed and not handed on.
      try
      {
        hc.close();
      }
      catch (Exception closing)
      {
      }
      hc = null;
    }
    return hc;
  }

  /**
   * http POST请求
   * @param urlQuery String
   * @param body String
   * @return String
   */
  public final String postRequest(String urlQuery, String body)
  {
    // Returns the trimmed response body, or text starting with "ERROR-" on any failure. Callers
    // distinguish the two by that prefix.
    HttpConnection hc = null;
    DataInputStream in = null;
    try
    {
      // The argument order follows openPostConnection(body, urlQuery), not this method's
      // (urlQuery, body).
      hc = openPostConnection(body, urlQuery);
      if (hc == null)
      {
        return "ERROR-" + "网络连接失败";
      }
      int rc = hc.getResponseCode();
      if (rc == HttpConnection.HTTP_OK)
      {
        in = hc.openDataInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int ch;
        try
        {
          // The body is read byte by byte to end-of-stream and decoded as UTF-8 in one go, so
          // multibyte characters stay intact.
          while ( (ch = in.read()) != -1)
          {
            buf.write(ch);
          }
          byte[] data = buf.toByteArray();
          String resp = new String(data, "UTF-8");
          return resp.trim();
        }
        catch (Exception e)
        {
          return "ERROR-" + e.getMessage();
        }
      }
      else
      {
        // A non-200 status is returned as "ERROR-" plus the code, e.g. "ERROR-404".
        return "ERROR-" + rc;
      }
    }
    catch (Exception e)
    {
      return "ERROR-" + e.getMessage();
    }
    finally
    {
      // Close errors are ignored so they cannot replace the value already returned.
      try
      {
        if (hc != null)
        {
          hc.close();
        }
        if (in != null)
        {
          in.close();
        }
      }
      catch (Exception e)
      {
      }
    }
  }

}
