/*
 * Sends one click report over HTTP on a worker thread. The URL comes from client.urlProvider for
 * the click type. The whole body is read through HttpClient's shared buffer, and the "result"
 * object is parsed from it. A negative code, or any exception, goes to HttpClient.reportError.
 * client.loading stays true for the run and is cleared in the innermost finally, after which the
 * optional callback receives mustExit.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.json.JSONObject;

/**
 * Fetches one URL on a worker thread, reports a negative result code or a failed fetch, and always
 * clears the busy flag; the callback, if one is given, is called at the end (the shown-ad report
 * passes none).
 */
final class HttpFetchTask implements Runnable
{
    /**
     * Passed to buildClickUrl to choose the request URL.
     */
    private final String clickType;
    private final HostCallback callback;
    /**
     * Passed unchanged to the callback; the task does not act on it.
     */
    private final boolean mustExit;
    final HttpClient client;
    
    HttpFetchTask(HttpClient client, String clickType, HostCallback callback, boolean mustExit)
    {
        this.client = client;
        this.clickType = clickType;
        this.callback = callback;
        this.mustExit = mustExit;
    }

    public final void run()
    {
        // Set before any network work so the client sees a fetch in progress until the finally
        // clears it.
        client.loading = true;
        HttpConnection httpconnection = null;
        InputStream inputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try
        {
            String requestUrl = client.urlProvider.buildClickUrl(clickType);
            // true asks for timeout exceptions.
            httpconnection = (HttpConnection)Connector.open(requestUrl, Connector.READ_WRITE, true);
            // 获取响应
            inputstream = httpconnection.openInputStream();
            bytearrayoutputstream = new ByteArrayOutputStream();
            int read;
            // Reads until end of stream, copying each chunk of up to the buffer's length into the
            // byte stream.
            while((read = inputstream.read(HttpClient.buffer, 0, HttpClient.buffer.length)) != -1) 
            {
                bytearrayoutputstream.write(HttpClient.buffer, 0, read);
            }

            byte data[] = bytearrayoutputstream.toByteArray();
            // An empty body is not parsed and reports no error.
            if(data != null && data.length > 0)
            {
                String text = new String(data, "UTF-8");
                // Expects {"result":{"code":..,"msg":..}}; a missing key throws, is caught below
                // and reported with code -1.
                JSONObject json = new JSONObject(text).getJSONObject("result");
                int code = json.getInt("code");	
                String message = json.getString("msg");
                // Zero and positive codes are ignored.
                if(code < 0)
                    HttpClient.reportError(code, message);
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            // A failed fetch is reported as a negative result code is.
            HttpClient.reportError(-1, ioexception.toString());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            HttpClient.reportError(-1, exception.toString());
        }finally{
	        try{
		        if(bytearrayoutputstream != null)
		            bytearrayoutputstream.close();
		        if(inputstream != null)
	                inputstream.close();
	            if(httpconnection != null)
	                httpconnection.close();
	
	        }catch(IOException ioexception){
	        	ioexception.printStackTrace();
	        }finally{
		        // Cleared before the callback so the callback sees no fetch in progress; the
		        // callback runs on this worker thread.
		        client.loading = false;
		        if(callback != null)
		            callback.clickHandled(mustExit);
	        }
        }
    }
}
